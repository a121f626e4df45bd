package com.aldatro.android.smartschool.model;

/**
 * One audio track of a video. Serializable, because a list of them travels in an Intent.
 */
public class AudioTrackList implements java.io.Serializable {

    /**
     * Both fields are Strings, so the whole object serializes without further work.
     */
    String audio_name, audio_url;

    public AudioTrackList() {
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }
}
