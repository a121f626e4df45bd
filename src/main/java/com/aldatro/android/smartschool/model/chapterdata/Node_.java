package com.aldatro.android.smartschool.model.chapterdata;

/**
 * A child node of a chapter node in a chapter XML document.
 */
public class Node_ {

    /**
     * These are the same fields as Node, without a child list, so nesting ends at this type.
     */
    String label, icon;
    /**
     * Read from the element path_chapter.
     */
    String pathChapter;
    String description;

    /**
     * Every field stays null until its setter runs.
     */
    public Node_() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPathChapter() {
        return pathChapter;
    }

    public void setPathChapter(String pathChapter) {
        this.pathChapter = pathChapter;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
