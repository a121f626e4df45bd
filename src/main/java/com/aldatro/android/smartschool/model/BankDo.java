/*
 * Carries three text values of a JSON reply, each read from the key named in its SerializedName
 * annotation into the field beside it. A key missing from the reply leaves its field null.
 */
package com.aldatro.android.smartschool.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the subscription calls' reply: response is "success" when the call worked.
 */
public class BankDo {

    /**
     * Expose only matters when the Gson instance is built to skip fields without it; all three
     * fields here carry it, so they stay included.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("subscription_type")
    @Expose
    private String subscription_type;
    @SerializedName("standard_id")
    @Expose
    private String standard_id;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public void setSubscription_type(String subscription_type) {
        this.subscription_type = subscription_type;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }
}
