package com.aldatro.android.smartschool.model;

/**
 * One rendition of a video: its public quality name, its rendition and its link.
 */
public class VideoQuality {

    /**
     * All three are free Strings. This class fixes no set of quality names or renditions and does
     * not check that link is well formed.
     */
    String quality, rendition, link;

    public VideoQuality() {
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getRendition() {
        return rendition;
    }

    public void setRendition(String rendition) {
        this.rendition = rendition;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
