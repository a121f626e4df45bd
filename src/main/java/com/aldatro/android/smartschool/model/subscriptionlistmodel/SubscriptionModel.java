/*
 * Gson wrapper for the user_subscription_list array of a subscription response.
 */
package com.aldatro.android.smartschool.model.subscriptionlistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionModel {

    /**
     * Starts as an empty list, so Gson leaves it empty rather than null when the key is absent.
     * The setter stores the caller's list reference as is.
     */
    @SerializedName("user_subscription_list")
    @Expose
    private List<UserSubscriptionList> userSubscriptionList = new ArrayList<UserSubscriptionList>();

    /**
     * 
     * @return
     *     The userSubscriptionList
     */
    public List<UserSubscriptionList> getUserSubscriptionList() {
        return userSubscriptionList;
    }

    /**
     * 
     * @param userSubscriptionList
     *     The user_subscription_list
     */
    public void setUserSubscriptionList(List<UserSubscriptionList> userSubscriptionList) {
        this.userSubscriptionList = userSubscriptionList;
    }

}
