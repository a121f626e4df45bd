/*
 * Serializable subject entry sorted by description; isselected starts false.
 */
package com.aldatro.android.smartschool.model;

public class PracticeSubjectList implements java.io.Serializable,Comparable<PracticeSubjectList>

{
   public String description;
   public String features;
	public boolean isselected = false;
	@Override
	 public int compareTo(PracticeSubjectList other) 
	 {
		
		// A null description on either object throws NullPointerException.
		return this.description.compareTo(other.description);
	 }

}
