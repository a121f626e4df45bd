/*
 * Serializable chapter suggestion sorted only by chapter_name; score and the double suggestion
 * value play no part in the ordering.
 */
package com.aldatro.android.smartschool.model;

public class SuggestionModel implements java.io.Serializable,Comparable<SuggestionModel>
{
public String chapter_name;
public String score;
public double suggestion;
	public String suggestion_text;
	
	@Override
	 public int compareTo(SuggestionModel other) 
	 {
		return this.chapter_name.compareTo(other.chapter_name);
	 }
}
