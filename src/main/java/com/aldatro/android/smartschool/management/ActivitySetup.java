/*
 * Setup steps each activity implements, adding action bar setup to the fragment steps.
 */
package com.aldatro.android.smartschool.management;

public interface ActivitySetup {

    void setUpActionBar();
    void referView();
    void applyTypeFace();
    void initialize();
}
