/*
 * Serializable result row for one date: a score and three counts, all Strings.
 */
package com.aldatro.android.smartschool.model;

public class TrackRecordPerformanceAnalysisModel implements java.io.Serializable
{
public String date;
	public String score;
	public String correct;
	public String incorrect;
	public String notattempted;
	
}
