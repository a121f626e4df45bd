/*
 * Pairs a video id with a saved position, both Strings, so callers convert the position to a
 * number themselves.
 */
package com.aldatro.android.smartschool.model;

public class Resume_video_table {

    String video_id, video_pos;

    /**
     * Leaves both fields null.
     */
    public Resume_video_table() {
    }

    /**
     * Order is id then position.
     */
    public Resume_video_table(String video_id, String video_pos) {
        this.video_id = video_id;
        this.video_pos = video_pos;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public void setVideo_pos(String video_pos) {
        this.video_pos = video_pos;
    }
}
