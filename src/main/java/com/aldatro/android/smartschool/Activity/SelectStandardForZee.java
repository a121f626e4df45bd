/*
 * Lets the user pick a class (standard) for the access code passed in the starting Intent, then
 * runs a chain of form POSTs that ends on a success screen. getStandard fills the grid from a JSON
 * array. Submit sends the chosen value through updateStandard. On "success", AddSubscription runs
 * and its reply goes to parse; a "done" reply triggers refreshMainSmartSchool, whose "found"
 * payload insert_subscriptions_of_user decodes into subscription and board lists. The chosen class
 * is shared through AppPreference rather than a field, so the grid adapter and the submit handler
 * meet only there.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SelectStandardForAnyone;
import com.aldatro.android.smartschool.api.ApiUtils;
import com.aldatro.android.smartschool.model.BankDo;
import com.aldatro.android.smartschool.model.StandardListZee;
import com.aldatro.android.smartschool.model.boardlist.BoardList;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each network step shows its own non-cancelable Progress dialog and closes it in both the success
 * and error listeners, so a stalled request blocks the screen until Volley gives up.
 */
public class SelectStandardForZee extends BaseActivityFinal {
    GridView grdvwboard;
    /**
     * Read once from the Intent extra "access_code" and passed unchanged to every request in the
     * chain.
     */
    String access_code;
    Button submit;
    ConstraintLayout bottom_layout;
    /**
     * Starts empty for each activity instance; getStandard appends one entry per array element and
     * hands the same list to the grid adapter.
     */
    List<StandardListZee> standardListZees = new ArrayList<>();
    TextView txtheading;
    ImageView rectback;

    /**
     * Wires the views, clears any earlier class choice, starts loading the class list at once, and
     * installs the submit handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_standard_for_zee);
        grdvwboard = (GridView) findViewById(R.id.grdvwboard);

        txtheading = (TextView)findViewById(R.id.txtheading);
        rectback = (ImageView)findViewById(R.id.rectback);
        txtheading.setText("Select Class");
        // Clearing the stored class name here means the submit check below sees "" until a new
        // choice is stored during this visit, so a choice from an earlier screen is not sent by
        // mistake.
        AppPreference.set_class_name(this,"");


        // May be null if the Intent lacks the extra; the value then goes as-is into the request
        // parameters.
        access_code = getIntent().getStringExtra("access_code");
        submit = (Button) findViewById(R.id.submit_button);
        bottom_layout = (ConstraintLayout) findViewById(R.id.bottom_layout);

        // Runs before the listeners are set, but the reply always arrives on a later main-thread
        // pass, so the grid is filled only after onCreate returns.
        getStandard(access_code);
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored name blocks submission with a toast; any non-empty value,
                // whatever its form, goes to updateStandard.
                if(AppPreference.get_class_name(SelectStandardForZee.this).equalsIgnoreCase("")){
                    Toast.makeText(SelectStandardForZee.this, "please select standard", Toast.LENGTH_SHORT).show();
                }else{
                    updateStandard(access_code, AppPreference.get_class_name(SelectStandardForZee.this));
                }
            }
        });
    }

    /**
     * Posts the chosen class for the access code. Only a JSON reply whose "response" is "success"
     * moves the chain on to AddSubscription. "error" shows the server's "message" in a one-button
     * dialog, and any other value leaves the screen unchanged.
     */
    private void updateStandard(final String access_code, final String class_name) {
        final Progress progressDialog = new Progress(SelectStandardForZee.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/white_lable/whitelable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                // The progress dialog is closed before parsing, so a reply that is not valid JSON
                // is only printed by the catch and the user stays on this screen with no message.
                if (response != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        String response_msg = object.getString("response");
                        if (response_msg.equalsIgnoreCase("success")) {
                            AddSubscription(access_code);
                        } else if (response_msg.equalsIgnoreCase("error")) {
                            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
                            dialog.show();
                            dialog.getTv_msg().setText(object.getString("message"));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            // The value stored as the class name is sent under the key standard_id, so whatever
            // the grid stores must be the standard's id form expected by the server.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "update_access_code_standard");
                params.put("access_code", access_code);
                params.put("standard_id", class_name);
                params.put("customer_name", AppPreference.getCustomerName(SelectStandardForZee.this));
                return params;
            }
        };

        // 7500 ms timeout with 0 retries means exactly one attempt; on timeout only the error
        // listener runs, which just closes the progress dialog.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(7500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(SelectStandardForZee.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the standards for the current board, customer and access code. The reply must be a
     * top-level JSON array whose objects each carry string fields standard_name and standard_id.
     */
    private void getStandard(final  String access_code) {
        final Progress progressDialog = new Progress(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/white_lable/whitelable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                if (response != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        // If the reply is not a JSON array this throws before the bottom bar and
                        // submit button are made visible, so the user cannot submit at all.
                        JSONArray jsonArray = new JSONArray(response);
                        bottom_layout.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                        // An object missing either key throws mid-loop; entries already added stay
                        // in the list, but the adapter is never set because the catch skips the
                        // remaining lines.
                        for(int i =0 ; i<jsonArray.length();i++){
                            StandardListZee standardListZee = new StandardListZee();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String standard_name = jsonObject.getString("standard_name");
                            String standard_id = jsonObject.getString("standard_id");
                            standardListZee.setStandard_name(standard_name);
                            standardListZee.setStandard_id(standard_id);
                            standardListZees.add(standardListZee);
                        }
                        // The adapter also receives the access code, so anything it does with a
                        // selection can tie that choice to this code.
                        SelectStandardForAnyone ss= new SelectStandardForAnyone(SelectStandardForZee.this, standardListZees, access_code);
                        grdvwboard.setAdapter(ss);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            // board_name comes from AppPreference, so it reflects whatever board was stored before
            // this screen opened.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_all_standard_from_customer");
                params.put("board_name",AppPreference.getBoardname(SelectStandardForZee.this));
                params.put("customer_name",AppPreference.getCustomerName(SelectStandardForZee.this));
                params.put("customer_access_code",access_code);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(7500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(SelectStandardForZee.this).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Registers the access code for the stored username and customer at a second endpoint. Its
     * reply is a plain prefixed string, not JSON, and is decoded by parse.
     */
    private void AddSubscription(final String Access_Code) {
        hideKeyboard();
        final Progress progressDialog = new Progress(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.school-portal.example/user_app/18_11_2016/add_access_code.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The keyboard is hidden before and after the request; the progress dialog is
                // closed before parsing so any dialog parse opens is not hidden behind it.
                if (response != null) {
                    hideKeyboard();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        // Exceptions from parse, such as a reply too short for its substring
                        // calls, land in this catch and end the flow with no visible message.
                        parse(response, Access_Code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Uses the Volley default retry policy here, unlike updateStandard, so a failure
                // reaches this message only after those attempts are used up.
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("access_code", Access_Code);
                params.put("customer_name", AppPreference.getCustomerName(SelectStandardForZee.this));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SelectStandardForZee.this).addToRequestQueue(stringRequest);
    }

    /**
     * Decodes the add-access-code reply after correct_returnstring has processed it. Branches are
     * tried in order: prefix "done", exact "invalid_username", "dberror", "invalid_access", then a
     * leading "0" carrying a length-prefixed message; anything else gets a generic server-problem
     * dialog.
     */
    private void parse(final String returnstring, String Access_Code) {
        String handy = correct_returnstring(returnstring);

        // substring(0, 4) needs at least four characters, so a reply like "ok" throws here before
        // any of the exact-match branches is tried.
        if (handy.substring(0, 4).equals("done")) {
            handy = handy.substring(4, handy.length());
            HashMap<String, String> parameters = new HashMap<String, String>();
            // Success continues the chain by reloading the user's subscriptions; the text after
            // "done" is not used further.
            refreshMainSmartSchool();
        } else if (handy.equals("invalid_username")) {


            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText("This username does not exist.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // An unknown username logs the user out, but only after they dismiss the
                    // dialog.
                    LogOutApp();
                }
            });
        } else if (handy.equals("dberror")) {

            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText("Some error in the database at our server. Please try after sometime.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (handy.equals("invalid_access")) {


            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText("Invalid access");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (handy.substring(0, 1).equals("0")) {
            // Layout after the "0": three digits giving the message length, then the message. For
            // "0005Hello!" the length is 5 and the dialog shows "Hello"; characters past the
            // length are ignored, and a message shorter than the length throws.
            handy = handy.substring(1, handy.length());
            int length = 0;
            length = Integer.parseInt(handy.substring(0, 3));
            handy = handy.substring(3, handy.length());
            final String error_message = handy.substring(0, length);


            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText(error_message);
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {


            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem at our server");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the user's full subscription string for this device (DEVICE_ID) and customer. A
     * "found" reply is both stored raw in AppPreference and decoded; a "logout" reply ends the
     * session.
     */
    private void refreshMainSmartSchool() {
        final Progress progressDialog = new Progress(SelectStandardForZee.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/user_app/18_11_2016/refresh_main_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH",response);
                if (response != null) {

                    hideKeyboard();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        // substring(0, 5) and later substring(0, 6) throw on shorter replies,
                        // which the catch below absorbs without showing a dialog.
                        String handy = correct_returnstring(response);
                        String Responseval;

                        if (handy.substring(0, 5).equalsIgnoreCase("found")) {

                            Responseval = handy.substring(5, handy.length());

                            // Stores the payload after the leading "found";
                            // insert_subscriptions_of_user then checks for a second "found" at its
                            // start, so the server must send the word twice for decoding to
                            // proceed.
                            AppPreference.setUsersubscription(SelectStandardForZee.this,Responseval);

                            insert_subscriptions_of_user(Responseval);
                        } else if (handy.substring(0, 6).equalsIgnoreCase("logout")) {

                            // Matched case-insensitively, so "LOGOUT…" also logs out; any text
                            // after the six letters is ignored.
                            LogOutApp();
                        }  else {
                            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));

                // DEVICE_ID is not set in this activity; it comes from the base class and
                // identifies the device to the refresh endpoint.
                params.put("uuid", DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(SelectStandardForZee.this));
                return params;
            }

        };

        jsonObjectRequest.setShouldCache(false);

        MySingleton.getInstance(SelectStandardForZee.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Decodes a length-prefixed subscription record list, stores the last record's board, class
     * and validity in AppPreference, and opens SubscriptionSuccess on a fresh task. Any malformed
     * length or number throws NumberFormatException or StringIndexOutOfBoundsException up to
     * refreshMainSmartSchool's catch, so no partial success screen is shown.
     */
    private void insert_subscriptions_of_user(final String inputstring) {

        // Replaces the inherited list with a new one on each call, so records from an earlier
        // decode never mix with these.
        userSubscriptionList = new ArrayList<UserSubscriptionList>();
        userSubscriptionList.clear();

        // A payload that does not start with "found" skips all decoding and shows the
        // subscription-list error dialog at the end.
        if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {

            String inputstring1 = inputstring.substring(5, inputstring.length());

            // The record count is itself width-prefixed: a 4-digit width, then that many digits.
            // "found" + "0002" + "03" gives size_count 2 and count 3.
            int size_count = Integer.valueOf(inputstring1.substring(0, 4));
            inputstring1 = inputstring1.substring(4, inputstring1.length());

            int count = Integer.valueOf(inputstring1.substring(0, size_count));

            inputstring1 = inputstring1.substring(size_count, inputstring1.length());

            // each field is a 4-digit length followed by that many characters
            for (int i = 0; i < count; i++) {

                int is_lifetime;

                // Each record has seven fields, each a 4-digit length then that many characters,
                // in this order: is_lifetime, valid_till, is_allowed, board name, standard name,
                // base folder, standard code and subject code. For "0001" + "1", offset is 1 and
                // is_lifetime is 1.
                int offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                is_lifetime = Integer.valueOf(inputstring1.substring(0, offset));
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                String valid_till = "";

                String datetime;
                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                valid_till = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());
                // valid_till must be all digits; an empty field or one with letters throws here
                // even for lifetime records, whose value is otherwise unused for display.
                Long valid_till_number = Long.valueOf(valid_till);

                Log.e("datetime", String.valueOf(valid_till_number));

                // Only is_lifetime equal to 1 means unlimited; 0, 2 or any other value is treated
                // as a dated subscription.
                if (is_lifetime != 1) {
                    Date mydate = new Date(0L); // 0 needs to be typed as long
                    // valid_till is seconds since the Unix epoch; multiplying by 1000 gives
                    // milliseconds. 86400 becomes 86400000, one day after the epoch.
                    Long dateinmilli = mydate.getTime() + valid_till_number * 1000;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dateinmilli);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    int hr = c.get(Calendar.HOUR);
                    int min = c.get(Calendar.MINUTE);
                    int sec = c.get(Calendar.SECOND);
                    String valid_till_display = mYear + " Years " + mMonth + " Month " + mDay + " Days " + hr + " Hours " + min + " Minutes " + sec + " Seconds ";

                    Date date = c.getTime();
                    // Formatted in the device's default time zone, so 86400 shows as "1970/01/02
                    // 00:00:00" on a UTC device and a different clock time elsewhere.
                    // valid_till_display is only logged.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    System.out.println(dateFormat.format(date));
                    final String validtill = dateFormat.format(date);
                    Log.e("valid_till_display", valid_till_display);
                    Log.e("valid_till_display date", validtill);
                    datetime = validtill;
                }
                else {
                    datetime = "Unlimited";
                }

                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                // is_allowed is read as an integer; only 0 excludes the record from the board list
                // built below.
                int is_allowed = Integer.valueOf(inputstring1.substring(0, offset));
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                // These fields are overwritten by each record, so after the loop they hold the
                // last record's values, which are the ones saved to AppPreference further down.
                board_name_local = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                standard_name_local = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                base_folder = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                standard_code = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());


                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());

                subject_code = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());


                UserSubscriptionList obj = new UserSubscriptionList();
                obj.setIsLifetime(is_lifetime);
                obj.setValidTill(datetime);
                obj.setIsAllowed(is_allowed);
                obj.setBoardName(board_name_local);
                obj.setStandardName(standard_name_local);
                obj.setBaseFolder(base_folder);
                obj.setStandardCode(standard_code);
                obj.setValidTillnumber(valid_till);

                // Written once per record, so the stored lifetime flag and validity end up
                // matching the last record in server order, before any sorting.
                AppPreference.setLife_time(SelectStandardForZee.this,is_lifetime);
                AppPreference.setValidtill(SelectStandardForZee.this,valid_till);
                AppPreference.setValidtillnumber(SelectStandardForZee.this,String.valueOf(valid_till_number));

                obj.setSubjectCode(subject_code);

                userSubscriptionList.add(obj);
            }

            // Sorts by UserSubscriptionList's natural ordering, which must be defined by that
            // class for this call to compile; the board loop below therefore visits records in
            // that order.
            Collections.sort(userSubscriptionList);

            board_list = new ArrayList<>();

            // one board entry per distinct board name among allowed subscriptions
            for (int i = 0; i < userSubscriptionList.size(); i++) {
                // Keeps one BoardList per board name, compared case-insensitively, taken from the
                // first allowed record in sorted order; its base folder, standard name and subject
                // code come from that record only. Two allowed records "CBSE" and "cbse" yield a
                // single entry.
                if (userSubscriptionList.get(i).getIsAllowed() != 0) {
                    UserSubscriptionList test_obj = new UserSubscriptionList();
                    test_obj = userSubscriptionList.get(i);
                    boolean test = false;
                    for (int j = 0; j < board_list.size(); j++) {
                        new UserSubscriptionList();
                        BoardList test_Board_obj = board_list.get(j);
                        if (userSubscriptionList.get(i).getBoardName().equalsIgnoreCase(test_Board_obj.getBoardName())) {
                            test = true;
                        }
                    }
                    if (test == false) {
                        BoardList obj = new BoardList();
                        obj.setBoardName(userSubscriptionList.get(i).getBoardName());
                        obj.setBaseFolder(userSubscriptionList.get(i).getBaseFolder());
                        obj.setStandard_name(userSubscriptionList.get(i).getStandardName());
                        obj.setSubject_code(userSubscriptionList.get(i).getSubjectCode());

                        board_list.add(obj);
                    }
                }
            }

            // BoardList also needs a natural ordering; the sorted list stays in the inherited
            // board_list field for other code to use.
            Collections.sort(board_list);

            board_list.size();


            AppPreference.setUserID(this,"1");
            AppPreference.setUserID(this,"1");

            // Passes the last decoded standard name, not one chosen from the sorted lists.
            return_current_class_key(standard_name_local);

            // If count is 0 the loop never runs and these preferences are set from whatever the
            // inherited fields held before this call.
            AppPreference.setBoardname(this,board_name_local);

            AppPreference.setStandardname(this,standard_name_local);

            AppPreference.setBasefolder(this,base_folder);

            AppPreference.setStandardcode(this,standard_code);

            AppPreference.setSubjectCode(this,subject_code);

            try {
                JSONObject tags = new JSONObject();
                tags.put("USER", AppPreference.getUserName(this));
                tags.put("ISLOGIN", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it,
            // so Back from the success screen cannot return to class selection.
            Intent i = new Intent(SelectStandardForZee.this, SubscriptionSuccess.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityWithAnimation(i);
        } else {


            // Reached only when the stored payload lacks its own leading "found".
            final CustomDialog dialog = new CustomDialog(SelectStandardForZee.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Asks the Retrofit API service for the user's current subscription type and stores it in
     * AppPreference when the body's response equals "success" (case-sensitive). The progress
     * indicator from startProgress is closed on every path: success, HTTP error, exception or
     * failure.
     */
    private void updateSubscription() {
        startProgress(this);
        ApiUtils.getAPIService().updateUserSubscription("update_user_subscription", AppPreference.getUserName(SelectStandardForZee.this), AppPreference.getCustomerName(SelectStandardForZee.this)).enqueue(new Callback<BankDo>() {
            @Override
            public void onResponse(Call<BankDo> call, retrofit2.Response<BankDo> response) {
                try {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        BankDo bankDo = response.body();
                        // A successful HTTP status with an empty body makes bankDo null; the
                        // resulting exception is caught below, which also closes the progress
                        // indicator.
                        if (bankDo.getResponse().equals("success")) {
                            String strSubscriptionType = bankDo.getSubscription_type();
                            AppPreference.setSubscriptionType(SelectStandardForZee.this, strSubscriptionType);
                            Log.e("Subscription updated", "Subscription updated successfully");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<BankDo> call, Throwable t) {
                dismissProgress();
            }
        });
    }

}
