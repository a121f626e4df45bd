/*
 * Holds one subscription course entry as public serializable fields, sorted by standard_code.
 */
package com.aldatro.android.smartschool.model;

public class CourseListBuySubscriptionList implements java.io.Serializable,Comparable<CourseListBuySubscriptionList>
{
public String standard_code ="";
	public String course_id;
	public String board_name;
	public String standard_name;
	public String description;
	public String price;
	public String price_2;
	public String price_description;
	public String price_description_2;
	public String extend_days;
	public String validity;
	public String subject_code;


	@Override
	 public int compareTo(CourseListBuySubscriptionList other) 
	 {
		
		// String.compareTo compares character by character, so "10" sorts before "9". The ""
		// default keeps this side non-null.
		return this.standard_code.compareTo(other.standard_code);
	 }
}
