/*
 * Holds the string constants shared by the network layer: form field names, the two endpoint URLs
 * and the values sent in the action field. RequestAPI reads them inside its annotations, so they
 * must stay compile-time constants.
 */
package com.aldatro.android.smartschool.api;

public class KeyAbstract {
    
    /**
     * These are the field names as they appear in the POST body, so changing a value changes what
     * is sent, not just the Java name; key_zee_branch_name sends its field as branch_name.
     */
    public static final String key_action = "action";
    public static final String key_web_code = "web_code";
    public static final String key_customer_name = "customer_name";
    public static final String key_username = "username";
    public static final String key_email = "email";
    public static final String key_mobile_number = "mobile_number";
    public static final String key_secret_key = "secret_key";
    public static final String key_standard_name = "standard_name";
    public static final String key_branch_id = "branch_id";
    public static final String key_standard_id = "standard_id";
    public static final String key_board_name = "board_name";
    public static final String key_batch_id = "batch_id";
    public static final String key_batch_name = "batch_name";
    public static final String key_course_id = "course_id";
    public static final String key_zee_branch_name = "branch_name";
    public static final String key_discounts = "discounts";
    public static final String key_subscription_days = "subscription_days";
    public static final String key_price_description = "price_description";
    public static final String key_price = "price";
    public static final String key_price_2 = "price_2";
    public static final String key_live_key = "live_key";
    public static final String key_student_id = "student_id";
    public static final String key_response = "response";
    public static final String key_subscription_type = "subscription_type";
    public static final String key_description = "description";
    
    public static final String API_NEW = "https://app.example/white_lable/whitelable.php";
    public static final String API_NEW_STANDARD = "https://app.example/white_lable/grid_data/api_webservice.php";
    
    /**
     * These are passed as the action argument of RequestAPI calls; most calls share API_NEW, so
     * the URL alone does not tell the operations apart.
     */
    public static final String ACTION_CHECK_USER_SUBSCRIPTION = "check_user_subscription";
    public static final String ACTION_UPDATE_USER_SUBSCRIPTION = "update_user_subscription";
    public static final String ACTION_FETCH_CLIENT_COURSES = "fetch_client_courses";
    public static final String ACTION_GET_ALL_BATCHES = "get_list_of_batches";
    public static final String ACTION_GET_ALL_BRANCHES = "get_list_of_branches_with_batches";
    public static final String ACTION_GET_PAYMENT_DETAILS = "get_payment_details_new";
    public static final String ACTION_GET_STANDARD_CUSTOMER = "get_standard_customer";
}
