/*
 * Maps a batch response from JSON through Gson: batch and branch ids and names, a response string
 * and a list of CourseDo entries. The JSON names differ from some field names, so the annotations,
 * not the Java names, decide which keys are read.
 */
package com.aldatro.android.smartschool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BatchDo {

    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("batch_id")
    @Expose
    private String batch_id;

    @SerializedName("branch_id")
    @Expose
    private String branch_id;

    /**
     * The JSON key "message" fills this course list; when the key is absent the list stays the
     * empty one made here.
     */
    @SerializedName("message")
    @Expose
    private ArrayList<CourseDo> courseData = new ArrayList<>();
    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Filled from the JSON key "branch_name".
     */
    @SerializedName("branch_name")
    @Expose
    private String zee_branch_name;

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public ArrayList<CourseDo> getCourseData() {
        return courseData;
    }

    public void setCourseData(ArrayList<CourseDo> courseData) {
        this.courseData = courseData;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getZee_branch_name() {
        return zee_branch_name;
    }

    public void setZee_branch_name(String zee_branch_name) {
        this.zee_branch_name = zee_branch_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }
}
