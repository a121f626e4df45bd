/*
 * Per-chapter ids, names and integer answer counts, serializable for bundles.
 */
package com.aldatro.android.smartschool.model;

import java.io.Serializable;

public class ChapterDetailModel implements Serializable{

   public String chapter_id,chapter,chapter_fullname;
   public int correct,incorrect,notattempted;
}
