/*
 * Bean for one chapter entry read from a chapter XML document: label, icon, chapter path and
 * description strings, plus a list of child entries, all set through setters.
 */
package com.aldatro.android.smartschool.model.chapterdata;

import java.util.List;

/**
 * A chapter node of a chapter XML document, with its child nodes.
 */
public class Node {

    String label, icon;
    /**
     * Read from the element path_chapter.
     */
    String pathChapter;
    String description;
    /**
     * Children are Node_ objects, which carry the same four strings but no list, so nesting stops
     * one level below this node; null until setNode is called.
     */
    List<Node_> node;

    public Node() {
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

    public List<Node_> getNode() {
        return node;
    }

    public void setNode(List<Node_> node) {
        this.node = node;
    }
}
