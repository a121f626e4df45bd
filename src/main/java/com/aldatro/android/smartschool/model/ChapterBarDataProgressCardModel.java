/*
 * Per-chapter counts as text for progress bars, sortable by chapter name.
 */
package com.aldatro.android.smartschool.model;

import java.io.Serializable;

public class ChapterBarDataProgressCardModel implements Serializable, Comparable<ChapterBarDataProgressCardModel> {

   public String chapter, correct, incorrect, notattempted, chapter_id;

    @Override
    public int compareTo(ChapterBarDataProgressCardModel o) {
        // Plain string order: "Chapter 10" sorts before "Chapter 2"; a null chapter throws.
        return this.chapter.compareTo(o.chapter);
    }
}
