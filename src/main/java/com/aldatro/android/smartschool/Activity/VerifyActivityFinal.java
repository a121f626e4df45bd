/*
 * Runs the last step of sign-up. A one-time code, either typed in or delivered by a local
 * "OTP_REC" broadcast, is posted together with the sign-up details taken from the launching
 * intent. On success the user's subscriptions are fetched. insert_subscriptions_of_user cuts that
 * length-prefixed text reply into UserSubscriptionList items, stores the chosen board data in
 * AppPreference and opens SmartSchoolMenuActivityFinal in a cleared task. Alongside this it
 * records the gap between server and device clocks and runs a contact lookup by phone that may
 * post the user's details as attribute pairs. Every request is a Volley StringRequest handed to
 * MySingleton, except that final JSON post, which uses HttpURLConnection in an AsyncTask.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appsflyer.AppsFlyerLib;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.connectiondetector.ConnectionDetector;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.boardlist.BoardList;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ActivitySetup steps, which onCreate calls in a fixed order, and acts as the click
 * listener for the resend button only; the other buttons get their own anonymous listeners.
 */
public class VerifyActivityFinal extends BaseActivityFinal implements ActivitySetup, View.OnClickListener {

    RippleView rectback;
    TextView txtheading;
    TextView numbertv;
    Button btnverifysignup;
    EditText etotp;
    TextView txt;
    Button resendotp;
    /**
     * Holds the code last read from the EditText. The sign-up request reads it in getParams when
     * Volley builds the body, so it must be set before RegisterSmartSchool is queued.
     */
    String otp = "";
    String username;
    String city;
    /**
     * uuid is the device's Settings.Secure.ANDROID_ID, sent as system_uuid at sign-up and as uuid
     * in the refresh request.
     */
    String uuid = "", signupemail;
    String password;
    /**
     * Starts as an empty string so the masking check in referView and the later trim calls still
     * work when the intent carries no mobile extra.
     */
    String mobile = "";
    /**
     * Copied from intent extras in referView; country_code is put in front of mobile to form the
     * username sent to the sign-up, resend and refresh endpoints.
     */
    String country_code, branch_id, batch_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity);
        // referView must run before initialize, because initialize sets text and listeners on
        // views that referView looks up; reversing the two gives a NullPointerException.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        // The receiver is registered only after etotp exists, because onReceive writes into it.
        // onDestroy removes it again, and the pair must stay matched, since unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(receiver, new IntentFilter("OTP_REC"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Fills in the code from an OTP_REC broadcast and submits it without a button press. Only a
     * four-character OTP extra triggers this, so "1234" submits while "12345" or a missing extra
     * is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("OTP")) {
                    String message = bundle.getString("OTP");
                    if (message != null) {
                        char otp_a[] = message.toCharArray();
                        if (otp_a.length == 4) {
                            etotp.setText(message);
                            // Reading back from the field keeps otp equal to what the user sees,
                            // and getParams later sends that value.
                            otp = etotp.getText().toString();
                            // Two network checks run in turn: the inherited isNetworkAvailable
                            // first, then ConnectionDetector. Each failure shows its own toast.
                            // Unlike the button path, this path does not call getLeadID.
                            if (isNetworkAvailable(getApplicationContext())) {
                                if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {
                                    RegisterSmartSchool();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No internet connection",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please connnect to Internet",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
        }
    };


    @Override
    public void referView() {
        // ANDROID_ID is read here, before any request can start, so uuid is set by the time a
        // request body is built.
        uuid = Settings.Secure.getString(VerifyActivityFinal.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        btnverifysignup = (Button) findViewById(R.id.btnverifysignup);
        numbertv = (TextView) findViewById(R.id.numbertv);
        txt = (TextView) findViewById(R.id.txt);
        // Only mobile is guarded by hasExtra. The other extras become null when absent, and
        // username, signupemail and password are trimmed later, so those three must be present.
        if (getIntent().hasExtra("mobile")) {
            mobile = getIntent().getStringExtra("mobile");
        }
        username = getIntent().getStringExtra("username");
        signupemail = getIntent().getStringExtra("signupemail");
        city = getIntent().getStringExtra("city");
        password = getIntent().getStringExtra("password");
        country_code = getIntent().getStringExtra("country_code");
        branch_id = getIntent().getStringExtra("branch_id");
        batch_id = getIntent().getStringExtra("batch_id");
        resendotp = (Button) findViewById(R.id.resendotp);
        resendotp.setOnClickListener(this);
        // Shows every character from index 4 onward after a fixed mask. For mobile "0123456789"
        // this gives "SMS to [****456789]". Numbers shorter than 10 characters leave numbertv
        // unchanged.
        if (!mobile.equals("") && mobile.length() >= 10) {
            String modifymobile = mobile.substring(4, mobile.length());
            String tv = "SMS to [****" + modifymobile + "]";
            numbertv.setText(tv);
        }
        etotp = (EditText) findViewById(R.id.etotp);
        rectback = (RippleView) findViewById(R.id.rectback);
        txtheading = (TextView) findViewById(R.id.txtheading);
    }

    @Override
    public void initialize() {
        txtheading.setText("Verify");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnverifysignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field sets an error on the EditText and sends nothing. Any non-empty
                // text is sent as it is, with no length check, unlike the four-character rule on
                // the broadcast path.
                otp = etotp.getText().toString();
                if (otp.equals("")) {
                    etotp.setError("Please enter otp");
                } else {
                    if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {
                        // Both requests start together: the sign-up post is queued on Volley and
                        // the lead lookup is queued right after it, without waiting for the
                        // sign-up reply.
                        RegisterSmartSchool();
                        getLeadID();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the code and the sign-up details. The plain-text reply is compared case-insensitively:
     * "done" continues to the subscription refresh, "free_trial_already_given" and "invalid_otp"
     * write a message into txt, and any other text only closes the progress dialog.
     */
    private void RegisterSmartSchool() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        // The dialog cannot be cancelled, so it blocks further taps until one of the two listeners
        // dismisses it.
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.edu-portal.example/user_app/18_11_2016/sign_up_new.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE register ", response);
                if (response != null) {
                    hideKeyboard();
                    DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                    // Credentials go into the local database for every non-null reply before the
                    // reply text is checked, so an invalid_otp reply also stores them.
                    db.insertLoginDetails(country_code + mobile.trim(), password.trim());
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        if (response.equalsIgnoreCase("done")) {
                            refreshMainSmartSchool();
                        } else if (response.equalsIgnoreCase("free_trial_already_given")) {
                            errorMsg("Already Register", txt);
                        } else if (response.equalsIgnoreCase("invalid_otp")) {
                            errorMsg("invalid Otp", txt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            // Volley calls this when it builds the form body, so it reads the fields as they are
            // at that moment, not when the request was created. Board and standard names come from
            // AppPreference and so must have been saved earlier.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", country_code + mobile.trim());
                params.put("name", username.trim());
                params.put("email_id", signupemail.trim());
                params.put("city", city);
                params.put("board_name", AppPreference.getBoardname(getApplicationContext()));
                params.put("standard_name", AppPreference.getStandardname(getApplicationContext()));
                params.put("password", password.trim());
                params.put("otp", otp);
                params.put("system_uuid", uuid);
                params.put("branch_id", branch_id);
                params.put("batch_id", batch_id);
                return params;
            }
        };
        // setShouldCache(false) keeps Volley from storing this reply in its cache.
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks the server to send a new code to country_code plus mobile. Only a "done" reply gives
     * feedback, as a toast; any other reply just closes the progress dialog.
     */
    private void GETOTP() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.edu-portal.example/user_app/18_11_2016/sign_up_otp.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "responce getotp " + response);
                if (response != null) {
                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        if (response.equalsIgnoreCase("done")) {
                            Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", country_code + mobile.trim());
                return params;
            }
        };
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {

    }

    /**
     * Only the resend button is wired to this listener, in referView; any other view id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.resendotp) {
            if (isNetworkAvailable(VerifyActivityFinal.this)) {
                GETOTP();
            } else {
                Toast.makeText(getApplicationContext(), "No internet conncetion", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the user's subscription data after a successful sign-up. The reply goes through
     * correct_returnstring and is then dispatched on its first characters: "found" passes the rest
     * on, "logout" calls LogOutApp, and anything else shows a server-problem dialog.
     */
    private void refreshMainSmartSchool() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.edu-portal.example/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE_REFRESH", response);
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String res = correct_returnstring(response);
                                // A result shorter than five characters, or one of exactly five
                                // that is not "found", makes substring throw. The catch only
                                // prints the trace, so no dialog is shown.
                                String found = res.substring(0, 5);
                                if (found.equalsIgnoreCase("found")) {
                                    // Drops the first five characters; prepare_for_login_view1
                                    // both stores and parses what remains.
                                    res = res.substring(5, res.length());

                                    prepare_for_login_view1(res);

                                } else if (res.substring(0, 6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                } else {
                                    final CustomDialog dialog = new CustomDialog(VerifyActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {


            // Unlike the sign-up body, mobile is sent untrimmed here.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", country_code + mobile);
                params.put("uuid", uuid);
                return params;
            }

        };
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Saves the raw subscription string in AppPreference before parsing it, so the stored copy is
     * kept even if parsing then throws.
     */
    private void prepare_for_login_view1(String call_string) {

        AppPreference.setUsersubscription(VerifyActivityFinal.this, call_string);

        insert_subscriptions_of_user(call_string);
    }

    /**
     * Parses a length-prefixed stream in which every value is a 4-digit decimal length followed by
     * that many characters. After a leading "found", the first value is the entry count. Each
     * entry then carries eight values in a fixed order: lifetime flag, valid-till seconds, allowed
     * flag, board, standard, base folder, standard code and subject code.
     */
    private void insert_subscriptions_of_user(String resp) {
        userSubscriptionList = new ArrayList<>();
        userSubscriptionList.clear();
        // getServerDa only queues a request, so parsing below continues before its reply arrives.
        // Its result goes to AppPreference, not to this method.
        getServerDa();
        // A substring or Integer.valueOf failure anywhere below, such as a short string or a
        // non-digit length, is not caught here. It propagates to the try block in
        // refreshMainSmartSchool's listener.
        String found = resp.substring(0, 5);
        if (found.equalsIgnoreCase("found")) {

            // Each value is preceded by a 4-digit length prefix
            resp = resp.substring(5, resp.length());
            // Example: "found" + "0001" + "3" reads a length of 1 and then total_entries 3,
            // leaving resp at the first entry.
            int length = Integer.valueOf(resp.substring(0, 4));
            resp = resp.substring(4, resp.length());
            String to_integer = resp.substring(0, length);
            int total_entries = Integer.valueOf(to_integer);
            resp = resp.substring(length, resp.length());
            // Becomes 1 once any entry has an allowed flag of 1 and never returns to 0, so one
            // allowed entry is enough to proceed.
            int is_allowed = 0;

            for (int x = 0; x < total_entries; x++) {
                int lifetime_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                String lifetime_string = resp.substring(0, lifetime_length);
                int is_lifetime = Integer.valueOf(lifetime_string);
                resp = resp.substring(lifetime_length, resp.length());

                String formated_date;
                int valid_till_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                String val_till_to_integer = resp.substring(0, valid_till_length);
                resp = resp.substring(valid_till_length, resp.length());
                // The valid-till value is parsed as a Long even for lifetime entries, so it must
                // be numeric there too. Its raw digits are also kept on the item and in
                // AppPreference.
                Long token = Long.valueOf(val_till_to_integer);
                Log.e("datetime", String.valueOf(token));
                if (is_lifetime == 1) {
                    formated_date = "Unlimited";
                } else {
                    // The value is treated as seconds since the epoch. new Date(0).getTime() is 0,
                    // so token 60 becomes 60000 ms. The display string is only logged; in it,
                    // Calendar.MONTH is zero-based and HOUR is the 12-hour field.
                    long val = new Date(0).getTime() + token * 1000;
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTimeInMillis(val);
                    String valid_till_display = calendar1.get(Calendar.YEAR) + " Years " + calendar1.get(Calendar.MONTH) + " Month " + calendar1.get(Calendar.DAY_OF_MONTH) + " Days " + calendar1.get(Calendar.HOUR) + " Hours " + calendar1.get(Calendar.MINUTE) + " Minutes " + calendar1.get(Calendar.SECOND) + " Seconds ";
                    Date date = calendar1.getTime();
                    // SimpleDateFormat uses the device's default time zone, so the same token can
                    // show a different clock time on devices in different zones.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    System.out.println(formatter.format(date));
                    formated_date = formatter.format(date);
                    Log.e("valid_till_display", valid_till_display);
                    Log.e("valid_till_display date", formated_date);

                }
                int is_allowed_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                String is_allowed_to_integer = resp.substring(0, is_allowed_length);
                int entry_allowed = Integer.valueOf(is_allowed_to_integer);
                resp = resp.substring(is_allowed_length, resp.length());
                if (entry_allowed == 1) {
                    is_allowed = 1;
                }

                int board_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                // These inherited fields are overwritten for every entry. After the loop they hold
                // the last parsed entry's values, and the success branch below stores those.
                board_name_local = resp.substring(0, board_length);
                resp = resp.substring(board_length, resp.length());

                int std_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                standard_name_local = resp.substring(0, std_length);
                resp = resp.substring(std_length, resp.length());

                int fold_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                base_folder = resp.substring(0, fold_length);
                resp = resp.substring(fold_length, resp.length());

                int std_code = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                standard_code = resp.substring(0, std_code);
                resp = resp.substring(std_code, resp.length());

                int sub_length = Integer.valueOf(resp.substring(0, 4));
                resp = resp.substring(4, resp.length());
                subject_code = resp.substring(0, sub_length);

                resp = resp.substring(sub_length, resp.length());
                UserSubscriptionList userSubscriptionList_object = new UserSubscriptionList();
                userSubscriptionList_object.setIsLifetime(is_lifetime);
                userSubscriptionList_object.setValidTill(formated_date);
                userSubscriptionList_object.setIsAllowed(entry_allowed);
                userSubscriptionList_object.setBoardName(board_name_local);
                userSubscriptionList_object.setStandardName(standard_name_local);
                userSubscriptionList_object.setBaseFolder(base_folder);
                userSubscriptionList_object.setStandardCode(standard_code);
                userSubscriptionList_object.setValidTillnumber(val_till_to_integer);

                // The lifetime and valid-till preferences are also rewritten on each pass, so the
                // last entry wins here as well.
                AppPreference.setLife_time(VerifyActivityFinal.this, is_lifetime);
                AppPreference.setValidtill(VerifyActivityFinal.this, val_till_to_integer);
                AppPreference.setValidtillnumber(VerifyActivityFinal.this, String.valueOf(token));
                AppPreference.setName(VerifyActivityFinal.this, username.trim());
                userSubscriptionList_object.setSubjectCode(subject_code);
                userSubscriptionList.add(userSubscriptionList_object);

            }

            // Sorting uses UserSubscriptionList's natural ordering and happens after parsing, so
            // it does not change which entry's values the shared fields hold.
            Collections.sort(userSubscriptionList);
            board_list = new ArrayList<>();
            for (int y = 0; y < userSubscriptionList.size(); y++) {
                // Only allowed entries go into board_list, one per board name compared
                // case-insensitively. The first allowed entry in sorted order supplies that
                // board's folder, standard and subject.
                if (userSubscriptionList.get(y).getIsAllowed() != 0) {
                    UserSubscriptionList userSubscriptionList_object1 = new UserSubscriptionList();
                    userSubscriptionList_object1 = userSubscriptionList.get(y);
                    boolean is_exact = false;
                    for (int z = 0; z < board_list.size(); z++) {

                        if (board_list.get(z).getBoardName().equalsIgnoreCase(
                                userSubscriptionList_object1.getBoardName()))
                            is_exact = true;

                    }
                    if (!is_exact) {
                        BoardList boardList_object = new BoardList();
                        boardList_object.setBoardName(userSubscriptionList.get(y).getBoardName());
                        boardList_object.setBaseFolder(userSubscriptionList.get(y).getBaseFolder());
                        boardList_object.setStandard_name(userSubscriptionList.get(y).getStandardName());
                        boardList_object.setSubject_code(userSubscriptionList.get(y).getSubjectCode());
                        board_list.add(boardList_object);
                    }
                }


            }
            Collections.sort(board_list);
            board_list.size();

            // With no allowed entry the user stays on this screen and sees an expiry message.
            // Otherwise the parsed values are stored and the menu opens.
            if (is_allowed == 0) {

                final CustomDialog dialog = new CustomDialog(VerifyActivityFinal.this);
                dialog.show();
                dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            } else {


                // The user id is saved as "1", and the login name is saved as country_code plus
                // mobile, matching the username sent to the server.
                AppPreference.setUserID(VerifyActivityFinal.this, "1");
                AppPreference.setUserID(VerifyActivityFinal.this, "1");
                AppPreference.setBoardname(VerifyActivityFinal.this, board_name_local);
                AppPreference.setStandardname(VerifyActivityFinal.this, standard_name_local);
                AppPreference.setBasefolder(VerifyActivityFinal.this, base_folder);
                AppPreference.setStandardcode(VerifyActivityFinal.this, standard_code);
                AppPreference.setSubjectCode(VerifyActivityFinal.this, subject_code);

                AppPreference.setUserName(VerifyActivityFinal.this, country_code + mobile);
                AppPreference.setUserPass(VerifyActivityFinal.this, password);

                // The AppsFlyer customer id is read back from AppPreference, so it equals the user
                // name saved just above.
                AppsFlyerLib.getInstance().setCustomerUserId(AppPreference.getUserName(this));
                Intent intent = new Intent(VerifyActivityFinal.this, SmartSchoolMenuActivityFinal.class);

                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back
                // from the menu does not return to verification.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityWithAnimation(intent);

            }
        } else {

            // Reached when the string passed in does not begin with "found".
            final CustomDialog dialog = new CustomDialog(VerifyActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Reads the server's current time from the server_date field of a JSON reply, saves it, then
     * passes it to insertOffset. A JSON error skips the offset but still closes the dialog; a
     * network error just closes the dialog.
     */
    public void getServerDa() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.edu-portal.example/user_app/18_11_2016/current_server_date.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);

                            String server_date = jobj.getString("server_date");
                            AppPreference.set_server_date(VerifyActivityFinal.this, Long.valueOf(server_date));

                            Long server_date_long = AppPreference.get_server_date(VerifyActivityFinal.this);
                            insertOffset(server_date_long);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                }) {

        };
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Stores the server-minus-device difference in seconds, plus the device time corrected by it.
     * Example: server 1000 and device 990 give an offset of 10 and a last system date of 1000, the
     * server value. date_long must not be null, since it is unboxed for the subtraction.
     */
    @Override
    public void insertOffset(Long date_long) {
        long unixTime = (new Date().getTime()) / 1000;
        Long long_officet = date_long - unixTime;
        AppPreference.setOffset(this, long_officet);
        AppPreference.setLast_System_Date(this, unixTime + long_officet);

        Log.i("Offset", String.valueOf(long_officet));
        Log.i("Last_System_Date", String.valueOf(unixTime + long_officet));
    }

    /**
     * Looks up a contact by the phone number country_code plus mobile. A null reply or an empty
     * JSON array means none was found, and the sign-up details are then sent through
     * SendSignupDetails. A non-empty reply is only parsed, and network errors are ignored.
     */
    private void getLeadID() {
        String url = "https://api-in21.leadsquared.com/v2/LeadManagement.svc/RetrieveLeadByPhoneNumber?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY&phone=" + country_code + mobile.trim();
        StringRequest request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "responce getotp " + response);
                if (response != null && !response.equalsIgnoreCase("[]")) {
                    try {
                        // Each element is only read as a JSON object; a malformed reply lands in
                        // the catch and nothing further is sent.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonArray.getJSONObject(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The array order is email, first name, phone, city and source, each an object
                    // with "Attribute" and "Value" keys.
                    JSONObject name = new JSONObject();
                    try {
                        name.put("Attribute", "EmailAddress");
                        name.put("Value", signupemail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject Fname = new JSONObject();
                    try {
                        Fname.put("Attribute", "FirstName");
                        Fname.put("Value", username);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject fphone = new JSONObject();
                    try {
                        fphone.put("Attribute", "Phone");
                        fphone.put("Value", country_code + mobile.trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject cityy = new JSONObject();
                    try {
                        cityy.put("Attribute", "mx_City");
                        cityy.put("Value", city);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject sourc = new JSONObject();
                    try {
                        sourc.put("Attribute", "Source");
                        // Source is the fixed text "DTA" for every contact sent from here.
                        sourc.put("Value", "DTA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray array = new JSONArray();
                    array.put(name);
                    array.put(Fname);
                    array.put(fphone);
                    array.put(cityy);
                    array.put(sourc);

                    Log.i("Array", array.toString());
                    // A new task object is created for each send, because an AsyncTask instance
                    // can execute only once. params[0] is the capture URL and params[1] the JSON
                    // body.
                    SendSignupDetails sendSignupDetails = new SendSignupDetails();
                    sendSignupDetails.execute("https://api-in21.leadsquared.com/v2/LeadManagement.svc/Lead.Capture?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY",
                            array.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

        };
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Posts a JSON body with HttpURLConnection off the main thread and returns the response text.
     * After any exception it returns whatever was read before it, which may be an empty string.
     */
    private class SendSignupDetails extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            Log.e("TAG", params[1]);


            StringBuffer result = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // The body is written and closed before getInputStream is called, and
                // getInputStream is where the response is read.
                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());

                os.writeBytes(params[1].toString());
                os.flush();
                os.close();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);

                // Reads one char at a time with the platform's default charset until read returns
                // -1 at the end of the stream.
                int data = isw.read();
                while (data != -1) {
                    char current = (char) data;
                    data = isw.read();
                    result.append(current);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // disconnect runs in finally, so the connection is released after success and
                // failure alike.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            Log.e("TAG", result.toString());
            return result.toString();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("TAG", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("Status");
                status.equalsIgnoreCase("Success");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
