/*
 * Serializable pair of a board name and a course id, sorted by board name; compareTo throws
 * NullPointerException on a null name.
 */
package com.aldatro.android.smartschool.model.boardlist;

import java.io.Serializable;

public class BoardLists implements Serializable,Comparable<BoardLists> {
 public String  board_name;
 public String course_id;
@Override
public int compareTo(BoardLists another) {
	return board_name.compareTo(another.board_name);
}

}
