/*
 * Plain serializable holder of board, standard, subject and chapter ids and names; only
 * standard_id is an int.
 */
package com.aldatro.android.smartschool.model;

public class LookUpTableModel implements java.io.Serializable
{

	public String board_id;
	public String board_name;
	public int standard_id;
	public String standard_name;
	public String subject_id;
	public String subject_name;
	public String chapter_id;
	public String chapter_name;
}
