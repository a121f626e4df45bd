/*
 * Serializable record of a subject, a category and an int score.
 */
package com.aldatro.android.smartschool.model;

public class TotalRecordTest implements java.io.Serializable
{
		
	public String Subject;
	public int score;
	public String category;
	
}
