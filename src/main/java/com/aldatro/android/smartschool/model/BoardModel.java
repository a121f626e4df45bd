package com.aldatro.android.smartschool.model;

/**
 * One course of the course list (course id, board, standard and description), read from the
 * length-prefixed course reply; its fields and accessors are those of CourseDo.
 */
public class BoardModel extends CourseDo {
}
