package com.aldatro.android.smartschool.model;

/**
 * A video shown on the home list: its name, thumbnail and URL.
 */
public class HomeVideoClass {

    /**
     * All three stay null until set; the only constructor takes no arguments.
     */
    String name, thumbnail, url;

    public HomeVideoClass() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
