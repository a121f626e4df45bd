/*
 * Describes a scheduled lecture video by image, URL, name, topic and start date-time, all
 * package-private Strings. They are set through the constructor or setters and read through
 * getters, with nothing validated or parsed.
 */
package com.aldatro.android.smartschool.model;

public class UpcomingVideo {

    String lecture_video_image, lecture_video_url, lecture_name, lecture_topic, lecture_start_date_and_time;


    /**
     * All five parameters are Strings, so a call that swaps two of them still compiles; the
     * expected order is image, url, name, topic, start.
     */
    public UpcomingVideo(String lecture_video_image, String lecture_video_url, String lecture_name, String lecture_topic,
                         String lecture_start_date_and_time) {
        this.lecture_video_image = lecture_video_image;
        this.lecture_video_url = lecture_video_url;
        this.lecture_name = lecture_name;
        this.lecture_topic = lecture_topic;
        this.lecture_start_date_and_time = lecture_start_date_and_time;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public UpcomingVideo() {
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

    /**
     * Returns the start exactly as stored; any parsing into a date is left to the caller.
     */
    public String getLecture_start_date_and_time() {
        return lecture_start_date_and_time;
    }

    public void setLecture_start_date_and_time(String lecture_start_date_and_time) {
        this.lecture_start_date_and_time = lecture_start_date_and_time;
    }
}
