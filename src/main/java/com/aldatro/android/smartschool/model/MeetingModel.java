/*
 * Holds a meeting's title and file as two package-private strings, reached through getters and
 * setters.
 */
package com.aldatro.android.smartschool.model;

public class MeetingModel {

    String meeting_title, meeting_file;
    /**
     * Leaves both fields null until the setters run.
     */
    public MeetingModel(){}
    /**
     * Argument order is title then file; both are Strings, so a swap compiles unnoticed.
     */
    public MeetingModel(String meeting_title, String meeting_file) {
        this.meeting_title = meeting_title;
        this.meeting_file = meeting_file;
    }

    public String getMeeting_title() {
        return meeting_title;
    }

    public void setMeeting_title(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getMeeting_file() {
        return meeting_file;
    }

    public void setMeeting_file(String meeting_file) {
        this.meeting_file = meeting_file;
    }
}
