/*
 * Setup steps the fragments run from onCreateView: bind views, apply fonts, initialize.
 */
package com.aldatro.android.smartschool.management;

public interface FragmentSetup {

    void referView();
    void applyTypeFace();
    void initialize();
}
