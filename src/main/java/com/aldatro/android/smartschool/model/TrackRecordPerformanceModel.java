/*
 * Serializable per-user, per-chapter tally of correct, incorrect and unattempted answers, kept as
 * Strings.
 */
package com.aldatro.android.smartschool.model;

public class TrackRecordPerformanceModel implements java.io.Serializable
{
	
	public String username;
	public String chapter_id;
	public String correct;
	public String incorrect;
	public String notattempted;

}
