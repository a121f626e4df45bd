/*
 * Declares the Retrofit calls the app makes to its two endpoints. Each method posts a form-encoded
 * body with an action field, normally one of the ACTION_ constants, plus the customer name and any
 * fields specific to that call. Retrofit converts the response into a BatchDo, a list of BatchDo,
 * or a BankDo, wrapped in a Call that the caller runs.
 */
package com.aldatro.android.smartschool.api;

import com.aldatro.android.smartschool.model.BankDo;
import com.aldatro.android.smartschool.model.BatchDo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestAPI {

    /**
     * This is the only call routed to API_NEW_STANDARD, and the only BatchDo call that expects a
     * single object rather than a list.
     */
    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW_STANDARD)
    Call<BatchDo> requestGetStandard(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<List<BatchDo>> requestGetBranchList(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );

    /**
     * Sends exactly the same fields to the same URL as requestGetBranchList; only the action value
     * a caller passes can make the two requests differ.
     */
    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<List<BatchDo>> requestBranchListZee(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<List<BatchDo>> requestGetBatches(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_branch_id) String branch_id,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );

    /**
     * Sends the username and a standard_id together with the customer, so the caller must already
     * hold the standard id.
     */
    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<BankDo> updateStandardForSubscription(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_username) String username,
            @Field(KeyAbstract.key_standard_id) String standard_id,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<BankDo> getStandardId(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_customer_name) String customer_name,
            @Field(KeyAbstract.key_standard_name) String standard_name,
            @Field(KeyAbstract.key_board_name) String board_name
    );

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<BankDo> updateUserSubscription(
            @Field(KeyAbstract.key_action) String action,
            @Field(KeyAbstract.key_username) String username,
            @Field(KeyAbstract.key_customer_name) String customer_name
    );
}
