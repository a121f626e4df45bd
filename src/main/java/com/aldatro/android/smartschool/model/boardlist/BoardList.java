/*
 * Gson-mapped record for one board entry. It holds the board name, base folder, subject code,
 * standard name and standard code as strings read from the matching JSON keys. Instances sort by
 * board name.
 */
package com.aldatro.android.smartschool.model.boardlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardList implements Comparable<BoardList> {

    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("base_folder")
    @Expose
    private String baseFolder;
    @SerializedName("subject_code")
    @Expose
    private String subject_code;
    @SerializedName("standard_name")
    @Expose
    private String standard_name;
    @SerializedName("standard_code")
    @Expose
    private String standard_code;

    /**
     * 
     * @return
     *     The boardName
     */
    public String getBoardName() {
        return boardName;
    }

    /**
     * 
     * @param boardName
     *     The board_name
     */
    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    /**
     * 
     * @return
     *     The baseFolder
     */
    public String getBaseFolder() {
        return baseFolder;
    }

    /**
     * 
     * @param baseFolder
     *     The base_folder
     */
    public void setBaseFolder(String baseFolder) {
        this.baseFolder = baseFolder;
    }

    public String getSubject_code() {
		return subject_code;
	}

	public void setSubject_code(String subject_code) {
		this.subject_code = subject_code;
	}

	public String getStandard_name() {
		return standard_name;
	}

	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}

	public String getStandard_code() {
		return standard_code;
	}

	public void setStandard_code(String standard_code) {
		this.standard_code = standard_code;
	}

    /**
     * Orders board names case-sensitively and lexicographically, so "CBSE" sorts before "ICSE" and
     * any uppercase name before "cbse". It throws NullPointerException if this entry's or the
     * other entry's boardName is null.
     */
    @Override
    public int compareTo(BoardList u) {
        return boardName.compareTo(u.boardName);
    }
}
