/*
 * Serializable wrapper around one standard name, ordered by String.compareTo, which throws if
 * either name is null.
 */
package com.aldatro.android.smartschool.model;

public class StandardNameModel implements java.io.Serializable,Comparable<StandardNameModel>
{

	public String standard_name;
	@Override
	 public int compareTo(StandardNameModel other) 
	 {
		
		return this.standard_name.compareTo(other.standard_name);
	 }
	
}
