/*
 * Board name plus a selected flag, which starts false.
 */
package com.aldatro.android.smartschool.model;

public class BoardSlideerBarModel {
    public boolean selected = false;
    public String BoardName;
}
