/*
 * Serializable quiz question with five option strings, the correct answer, a solution, an image
 * URL and an int time, all public fields.
 */
package com.aldatro.android.smartschool.model;

public class QuestionsofQuizModel implements  java.io.Serializable
{

	public String question;
	public String question_orig;

	public String option1;
	public String option2;
	public String option3;
	public String option4;
	public String option5;
	public String chapter_name;
	public String chapter_id;
	public String correct;
	public int time;
	public String solution;
	public String marked;
	public String image_url;
	
}
