/*
 * Serializable per-chapter result with counts kept as Strings, sorted by board, standard, subject,
 * then chapter name.
 */
package com.aldatro.android.smartschool.model;

public class ProgressCardModel implements java.io.Serializable,Comparable<ProgressCardModel>
{
public String board_name;
	public String standard_name;
	public String subject_name;
	public String chapter_name;
	public String chapter_id;
	public String correct;
	public String incorrect;
	public String notattempted;
	
	@Override
	 public int compareTo(ProgressCardModel other) 
	 {
		// Each later key is compared only on a tie. For example, boards "A" vs "A" tie, then
		// standards "8" vs "9" give a negative result before subjects are read.
		int compare = this.board_name.compareTo(other.board_name);
		  if(compare == 0)
		  {
		   compare = this.standard_name.compareTo(other.standard_name);
		  }
		  
		  if(compare == 0)
		  {
		   compare = this.subject_name.compareTo(other.subject_name);
		  }
		  
		  if(compare == 0)
		  {
			   compare = this.chapter_name.compareTo(other.chapter_name);
		  }
		  
		  return compare;
	 }
}
