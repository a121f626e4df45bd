/*
 * Holds one completed lecture video: its image and video links, lecture name, topic and start
 * date-time. All values are Strings set by the constructor or setters, with no checks on them.
 */
package com.aldatro.android.smartschool.model;

public class CompletedVideo {
    /**
     * The start date and time are kept as text, so ordering or comparing by time needs parsing
     * elsewhere.
     */
    String lecture_video_image, lecture_video_url, lecture_name, lecture_topic, lecture_start_date_and_time;

    public CompletedVideo(String lecture_video_image, String lecture_video_url, String lecture_name, String lecture_topic, String lecture_start_date_and_time) {
        this.lecture_video_image = lecture_video_image;
        this.lecture_video_url = lecture_video_url;
        this.lecture_name = lecture_name;
        this.lecture_topic = lecture_topic;
        this.lecture_start_date_and_time = lecture_start_date_and_time;
    }

    /**
     * Leaves every field null until the setters fill them in.
     */
    public CompletedVideo() {

    }

    public String getLecture_video_image() {
        return lecture_video_image;
    }

    public void setLecture_video_image(String lecture_video_image) {
        this.lecture_video_image = lecture_video_image;
    }

    public String getLecture_video_url() {
        return lecture_video_url;
    }

    public void setLecture_video_url(String lecture_video_url) {
        this.lecture_video_url = lecture_video_url;
    }

    public String getLecture_name() {
        return lecture_name;
    }

    public void setLecture_name(String lecture_name) {
        this.lecture_name = lecture_name;
    }

    public String getLecture_topic() {
        return lecture_topic;
    }

    public void setLecture_topic(String lecture_topic) {
        this.lecture_topic = lecture_topic;
    }

    public String getLecture_start_date_and_time() {
        return lecture_start_date_and_time;
    }

    public void setLecture_start_date_and_time(String lecture_start_date_and_time) {
        this.lecture_start_date_and_time = lecture_start_date_and_time;
    }
}
