/*
 * Maps one JSON subscription entry to fields through Gson's @SerializedName keys, exposes them
 * through getters and setters, and compares itself with a UserSubscriptionList by standard code.
 * The two flag-like fields are boxed Integers, so an absent JSON key leaves them null rather than
 * 0.
 */
package com.aldatro.android.smartschool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;

public class OfflineUserList implements  Comparable<UserSubscriptionList>
{

    /**
     * Unboxing a null Integer, as in an assignment to int or a comparison == 1, throws
     * NullPointerException, so check for null first.
     */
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
    @SerializedName("standard_code")
    @Expose
    private String standardCode;
    @SerializedName("subject_code")
    @Expose
    private String subjectCode;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("is_lifetime")
    @Expose
    private Integer isLifetime;


    public Integer getIsLifetime() {
        return isLifetime;
    }

    public void setIsLifetime(Integer isLifetime) {
        this.isLifetime = isLifetime;
    }
    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
    public Integer getIsAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(Integer isAllowed) {
        this.isAllowed = isAllowed;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getBaseFolder() {
        return baseFolder;
    }

    public void setBaseFolder(String baseFolder) {
        this.baseFolder = baseFolder;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }


    /**
     * Reads standardCode directly from the UserSubscriptionList argument, so that field must stay
     * visible to this package. A null standardCode on this object throws, and the order is by
     * character rather than by number.
     */
    @Override
    public int compareTo(UserSubscriptionList compareUsersubscription)
    {
        return this.standardCode.compareTo(compareUsersubscription.standardCode);


    }
}
