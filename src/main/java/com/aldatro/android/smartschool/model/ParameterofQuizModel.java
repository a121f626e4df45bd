/*
 * Serializable set of board, standard and subject ids and names plus a server time, all Strings.
 */
package com.aldatro.android.smartschool.model;

public class ParameterofQuizModel implements java.io.Serializable
{

	public String board_id;
	public String standard_id;
	public String subject_id;

	public String board_name;
	public String standard_name;
	public String subject_name;
	public String server_time;
}
