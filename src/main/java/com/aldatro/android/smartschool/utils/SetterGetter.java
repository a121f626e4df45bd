/*
 * Holds two process-wide mutable static strings, empty by default, shared by any code that reads
 * or writes them.
 */
package com.aldatro.android.smartschool.utils;

public class SetterGetter {
	public static String subjectname="";
	public static String comefrom="";
}
