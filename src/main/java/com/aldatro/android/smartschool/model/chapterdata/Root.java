package com.aldatro.android.smartschool.model.chapterdata;

import java.util.List;

/**
 * The top of a chapter XML document: its list of chapter nodes.
 */
public class Root {

    /**
     * Null until setNode is called. An empty document should yield an empty list rather than this
     * null.
     */
    List<Node> node;

    public Root() {
    }

    public List<Node> getNode() {
        return node;
    }

    public void setNode(List<Node> node) {
        this.node = node;
    }
}
