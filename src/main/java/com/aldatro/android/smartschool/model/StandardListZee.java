package com.aldatro.android.smartschool.model;

/**
 * A standard offered by an access code, by id and name.
 */
public class StandardListZee {

    /**
     * The id is a String, so compare ids with equals, not ==.
     */
    String standard_id, standard_name;

    public StandardListZee() {
    }

    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }
}
