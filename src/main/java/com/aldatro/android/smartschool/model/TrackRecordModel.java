/*
 * Serializable test result per user, subject, chapter and content, with counts kept as Strings and
 * two int flags.
 */
package com.aldatro.android.smartschool.model;

public class TrackRecordModel implements java.io.Serializable
{
public String user_name;
	public String subject_id;
	public String chapter_id;
	public String content_id;
	public String date;
	public String correct;
	public String incorrect;
	public String notattempted;
	//Test type
	public int defaultorcustom;
	//Sync state with the server
	public int syncstatus;
	public String record_id;
	
}
