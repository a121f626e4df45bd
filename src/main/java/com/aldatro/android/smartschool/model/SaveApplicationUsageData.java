package com.aldatro.android.smartschool.model;

/**
 * Usage time summed for one date, as the usage charts plot it. time is a number kept as text.
 */
public class SaveApplicationUsageData implements java.io.Serializable {

    /**
     * time must be parsed before plotting or adding. Both fields are Strings, so the object
     * serializes as it stands.
     */
    String date, time;

    public SaveApplicationUsageData() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
