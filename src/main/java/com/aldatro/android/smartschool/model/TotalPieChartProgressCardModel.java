/*
 * Serializable pair of a category label and an int score.
 */
package com.aldatro.android.smartschool.model;

public class TotalPieChartProgressCardModel implements java.io.Serializable
{
public String category;
	public int score;
}
