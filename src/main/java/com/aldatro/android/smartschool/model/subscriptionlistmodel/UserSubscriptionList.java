/*
 * One subscription entry deserialized by Gson. It holds the is_lifetime and is_allowed flags as
 * boxed integers, a valid_till string, the board and standard names, the standard and subject
 * codes, and a base folder. Entries sort by standard code, so sorting a list places entries with
 * equal standard codes next to each other. validTillnumber sits outside the annotated JSON mapping
 * and is filled by callers through its setter.
 */
package com.aldatro.android.smartschool.model.subscriptionlistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSubscriptionList implements Comparable<UserSubscriptionList>{

    /**
     * Boxed, so a missing or null key yields null. Unboxing the getter's result into an int would
     * then throw NullPointerException.
     */
    @SerializedName("is_lifetime")
    @Expose
    private Integer isLifetime;
    /**
     * Kept as the raw string from JSON; this class does no date parsing.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("is_allowed")
    @Expose
    private Integer isAllowed;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("standard_name")
    @Expose
    private String standardName;
    @SerializedName("base_folder")
    @Expose
    private String baseFolder;
    /**
     * Public as well as having accessors, and compareTo reads it directly on the other instance.
     */
    @SerializedName("standard_code")
    @Expose
    public  String standardCode;
    @SerializedName("subject_code")
    @Expose
    private String subjectCode;
    private String validTillnumber;

    public String getValidTillnumber() {
		return validTillnumber;
	}

	public void setValidTillnumber(String validTillnumber) {
		this.validTillnumber = validTillnumber;
	}

	/**
     * 
     * @return
     *     The isLifetime
     */
    public Integer getIsLifetime() {
        return isLifetime;
    }

    /**
     * 
     * @param isLifetime
     *     The is_lifetime
     */
    public void setIsLifetime(Integer isLifetime) {
        this.isLifetime = isLifetime;
    }

    /**
     * 
     * @return
     *     The validTill
     */
    public String getValidTill() {
        return validTill;
    }

    /**
     * 
     * @param validTill
     *     The valid_till
     */
    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    /**
     * 
     * @return
     *     The isAllowed
     */
    public Integer getIsAllowed() {
        return isAllowed;
    }

    /**
     * 
     * @param isAllowed
     *     The is_allowed
     */
    public void setIsAllowed(Integer isAllowed) {
        this.isAllowed = isAllowed;
    }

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
     *     The standardName
     */
    public String getStandardName() {
        return standardName;
    }

    /**
     * 
     * @param standardName
     *     The standard_name
     */
    public void setStandardName(String standardName) {
        this.standardName = standardName;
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

    /**
     * 
     * @return
     *     The standardCode
     */
    public String getStandardCode() {
        return standardCode;
    }

    /**
     * 
     * @param standardCode
     *     The standard_code
     */
    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    /**
     * 
     * @return
     *     The subjectCode
     */
    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * 
     * @param subjectCode
     *     The subject_code
     */
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Compares standard codes as strings, not numbers: "10" sorts before "9" because '1' precedes
     * '9', and "09" sorts before "10". A null standardCode on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(UserSubscriptionList u) {
    	return standardCode.compareTo(u.standardCode);
    }
}
