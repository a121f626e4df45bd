/*
 * Serializable wrapper around one subject name, ordered by String.compareTo; a null name throws.
 */
package com.aldatro.android.smartschool.model;

public class SubjectNameModel implements java.io.Serializable,Comparable<SubjectNameModel>

{

	
	public String subject_name;
	
	@Override
	 public int compareTo(SubjectNameModel other) 
	 {
		return this.subject_name.compareTo(other.subject_name);
	 }
}
