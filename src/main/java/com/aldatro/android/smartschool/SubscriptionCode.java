/*
 * Lets a signed-in user redeem a subscription access code and then reloads their subscription
 * list. Pressing next checks the field and posts the code to an access-code check. Depending on
 * the JSON reply, the code is handed to a standard selection screen, the server's error is shown
 * under the field, or the code is posted to an add-code service. A successful add triggers a
 * refresh request whose length-prefixed reply is decoded into subscription records, saved to
 * preferences and reduced to a board list, and then the task is cleared for the success screen.
 * Each Volley step opens its own non-cancelable progress dialog and closes it in its listeners.
 */
package com.aldatro.android.smartschool;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.SelectStandardForZee;
import com.aldatro.android.smartschool.Activity.SubscriptionSuccess;
import com.aldatro.android.smartschool.api.ApiUtils;
import com.aldatro.android.smartschool.model.BankDo;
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
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Helpers called here without a receiver are inherited members, not declared in this class:
 * network check, keyboard hiding, snackbar, progress start/stop, animated start, logout, and the
 * subscription and board list fields.
 */
public class SubscriptionCode extends BaseActivityFinal {

    TextView txtheading;
    ImageView rectback;
    EditText edtsubscribe;
    TextInputLayout subscription;
    Button next;

    /**
     * Each parsed subscription record overwrites these fields, so after a refresh they hold the
     * last record in the server's order. Those values are then saved as the current board,
     * standard, folder and codes.
     */
    String board_name_local,standard_name_local,base_folder,standard_code,subject_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_code);
        txtheading=findViewById(R.id.txtheading);
        rectback=findViewById(R.id.rectback);
        edtsubscribe=findViewById(R.id.subscription_code);
        subscription=findViewById(R.id.textinput_subscription_code);
        next=findViewById(R.id.next_bn);
        txtheading.setText("Subscription Code");
        // Stores this screen's name in the current-activity preference for code that reads it
        // later.
        AppPreference.setCurrent_Activity(SubscriptionCode.this,"SubscriptionCode");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed. Only a completely empty field is rejected, so a code
                // made of spaces still reaches the server.
                String strcode=edtsubscribe.getText().toString();
                if(edtsubscribe.getText().length()==0)
                {
                    subscription.setError("Please enter access code");
                    subscription.setErrorEnabled(true);
                }
                else {
                    // Clears any earlier error, including one set from a server reply, before the
                    // connectivity check decides whether a request is queued.
                    subscription.setErrorEnabled(false);
                    if(isNetworkAvailable(getApplicationContext())) {
                        check_access_code(strcode);
                    }
                    else
                    {
                        // Without connectivity no request is made; a one-button dialog reports it
                        // and the field keeps its text for another try.
                        final CustomDialog dialog = new CustomDialog(SubscriptionCode.this);
                        dialog.show();
                        dialog.getTv_msg().setText("No internet connection");
                        // Hiding the cancel area leaves OK as the only button. Every dialog in
                        // this activity is built the same way.
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Overriding without calling super means the system back action does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * First step of redemption: asks the access-code service whether the code is valid and what
     * kind it is. The result decides between the standard selection screen and AddSubscription.
     */
    private void check_access_code(final String Access_Code) {
        final Progress progressDialog=new Progress(SubscriptionCode.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The reply is a JSON object with a response field. On success it also carries a type; on
        // error it carries a message.
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, "https://www.learnhub.example/svc/white_lable/whitelable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                if(response!=null)
                {
                    // The spinner is closed before parsing, so a malformed body that throws below
                    // still leaves the screen usable.
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String response_msg = jsonObject.getString("response");
                        if (response_msg.equalsIgnoreCase("success")) {

                            String type = jsonObject.getString("type");
                            // A type equal to this literal sends the user to pick a standard.
                            // Every other type is redeemed at once through AddSubscription with
                            // the same code.
                            if (type.equalsIgnoreCase("any1")) {
                                Intent i = new Intent(SubscriptionCode.this, SelectStandardForZee.class);
                                // The entered code travels under the access_code extra; this
                                // activity stays on the back stack because no finish or task flags
                                // are used.
                                i.putExtra("access_code", Access_Code);
                                startActivityWithAnimation(i);
                            } else {
                                AddSubscription(Access_Code);
                            }
                        } else if (response_msg.equalsIgnoreCase("error")) {
                            String message = jsonObject.getString("message");
                            subscription.setError(message);
                            subscription.setErrorEnabled(true);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the spinner; the user sees no message
                // and can press next again.
                if(progressDialog!=null)
                    progressDialog.dismiss();
            }
        }){
            // Volley sends these as a form-encoded POST body; customer name and username are read
            // from stored preferences at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "check_access_code");
                params.put("access_code", Access_Code);
                params.put("customer_name",AppPreference.getCustomerName(SubscriptionCode.this));
                params.put("username",AppPreference.getUserName(SubscriptionCode.this));
                return params;
            }
        };
        // 7.5 s timeout, no retries
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        // Caching is off so each press reaches the server.
        mStringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionCode.this).addToRequestQueue(mStringRequest);
    }

    /**
     * Second step for codes that need no standard choice: posts the code to the add-code service
     * and hands the plain-text reply to parse. This request keeps Volley's default retry policy,
     * unlike the access-code check.
     */
    private void AddSubscription(final String Access_Code)
    {
        // Closes the keyboard before the progress dialog so it does not stay over the dialog.
        hideKeyboard();
        final Progress progressDialog=new Progress(SubscriptionCode.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, "https://www.learnhub.example/svc/user_app/18_11_2016/add_access_code.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(response!=null)
                {
                    hideKeyboard();
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    try {
                        // Anything parse throws, such as a reply too short for its prefix checks,
                        // is caught here and only printed.
                        parse(response,Access_Code);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                // Unlike the access-code check, a failure here is reported with a snackbar.
                showSnakebar("There is some problem at our server");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("access_code", Access_Code);
                params.put("customer_name", AppPreference.getCustomerName(SubscriptionCode.this));
                return params;
            }
        };
        mStringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionCode.this).addToRequestQueue(mStringRequest);
    }
    /**
     * Decodes the add-code reply after correct_returnstring normalises it. The reply is checked in
     * a fixed order: a done prefix, three exact status words, a length-prefixed message starting
     * with 0, and then a generic server error.
     */
    private void parse(String returnstring,final String access_Code) {
        final String comp = correct_returnstring(returnstring);


        // The prefix test runs first and needs at least four characters; a shorter reply throws
        // and ends in AddSubscription's catch with no dialog.
        if (comp.substring(0, 4).equals("done")) {
            String returnstring1 = comp.substring(4, comp.length());
            final Map m = new HashMap<String, String>();
            // After a successful add, the subscription list is fetched again; the text after done
            // is not used.
            refreshMainSmartSchool();

        }
        else  if (comp.equals("invalid_username")) {

            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
            dialog.show();
            dialog.getTv_msg().setText("This username does not exist.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            // For an unknown username, logout happens only after the user presses OK.
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LogOutApp();
                }
            });
        }
        else if (comp.equals("dberror")) {
            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
            dialog.show();
            dialog.getTv_msg().setText("Some error in the database at our server. Please try after sometime.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else if (comp.equals("invalid_access")) {
            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
            dialog.show();
            dialog.getTv_msg().setText("Invalid access");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else if (comp.substring(0,1).equals("0")) {
            // "0" + 3-digit message length + message
            final String returnstring1 = comp.substring(1,comp.length());
            // The three digits after the leading 0 give the message length, so at most 999
            // characters can be declared.
            final int length_messge = Integer.parseInt(returnstring1.substring(0,3));
            final String message = returnstring1.substring(3,returnstring1.length());
            final String error_message = message.substring(0,length_messge);
            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
            dialog.show();
            dialog.getTv_msg().setText(error_message);
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        else {
            // Any reply that matches none of the earlier forms gets this generic message.
            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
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
     * Reloads all subscriptions for this user and device once a code has been added. A found reply
     * is stored and decoded, a logout reply signs the user out, and anything else shows an error
     * dialog.
     */
    private void refreshMainSmartSchool()
    {
        final Progress progressDialog=new Progress(SubscriptionCode.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, "https://www.learnhub.example/svc/user_app/18_11_2016/refresh_main_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH",response);
                if(response!=null)
                {
                    hideKeyboard();
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    try {
                        String response_msg=correct_returnstring(response);
                        // The five-character check runs before the logout check; a reply shorter
                        // than five characters throws and is only printed.
                        if(response_msg.substring(0,5).equalsIgnoreCase("found"))
                        {
                            // The text after the first found prefix is both stored raw in
                            // preferences and decoded. The decoder then expects that remainder to
                            // start with found as well.
                            String responseval=response_msg.substring(5,response_msg.length());
                            AppPreference.setUsersubscription(SubscriptionCode.this,responseval);
                            insert_subscriptions_of_user(responseval);
                        }
                        else  if(response_msg.substring(0,6).equalsIgnoreCase("logout")) {
                            LogOutApp();
                        }
                        else
                        {
                            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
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
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the spinner; no message is shown and the user stays on this
                // screen.
                if(progressDialog!=null)
                    progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                // Sends the device identifier held by the base activity, so the server sees which
                // device is refreshing.
                params.put("uuid", BaseActivityFinal.DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(SubscriptionCode.this));
                return params;
            }
        };
        mStringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionCode.this).addToRequestQueue(mStringRequest);
    }



    // Parses the length-prefixed subscription list returned by the server
    private void insert_subscriptions_of_user(String inputstring)
    {
        // A new list is created on each call, so records from earlier calls are never mixed in.
        userSubscriptionList = new ArrayList<>();
        userSubscriptionList.clear();
        // Input without the found prefix falls to the error dialog at the end, and nothing is
        // saved or started.
        if (inputstring.substring(0,5).equalsIgnoreCase("found"))
        {
            String inputstring1 = inputstring.substring(5,inputstring.length());
            // Layout after found: a 4-digit width, then the record count written in that many
            // digits. Example: "found0001" + "2" means width 1 and count 2, and the records
            // follow.
            int size_count = Integer.valueOf(inputstring1.substring(0, 4));
            inputstring1 = inputstring1.substring(4, inputstring1.length());
            int count = Integer.valueOf(inputstring1.substring(0, size_count));
            inputstring1 = inputstring1.substring(size_count, inputstring1.length());
            for (int i = 0; i < count; i++) {
                // Every field that follows is a 4-digit length and then that many characters.
                // Example: "00011" gives is_lifetime 1, and "0003abc" gives a three-character
                // value. A missing or non-numeric length throws.
                int offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());
                int is_lifetime = Integer.valueOf(inputstring1.substring(0, offset));
                inputstring1 = inputstring1.substring(offset, inputstring1.length());
                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());
                String valid_till = inputstring1.substring(0, offset);
                inputstring1 = inputstring1.substring(offset, inputstring1.length());

                // valid_till is always parsed as a number, even for lifetime records. A
                // non-numeric value throws before the display text is chosen.
                Long valid_till_number=Long.valueOf(valid_till);
                Log.e("datetime",String.valueOf(valid_till_number));
                String valid_till_display="",valid_till_display1="";
                // Lifetime records show Unlimited and skip the date conversion.
                if(is_lifetime==1)
                {
                    valid_till_display="Unlimited";
                }
                else {

                    // valid_till is in seconds since the epoch
                    Date inputdate = new Date(0);
                    // valid_till is taken as seconds since the epoch and multiplied by 1000 for
                    // milliseconds; Date(0).getTime() contributes zero.
                    Long inputdatelong=inputdate.getTime() + (valid_till_number * 1000L);

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(inputdatelong);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Calendar.HOUR is the 12-hour field and Calendar.MONTH counts from zero.
                    // These values go only into valid_till_display1, which is only logged.
                    int hr = c.get(Calendar.HOUR);
                    int min = c.get(Calendar.MINUTE);
                    int sec=c.get(Calendar.SECOND);

                    valid_till_display1=mYear+" Years "+mMonth+" Month "+mDay+" Days "+hr+" Hours "+min+" Minutes "+sec+" Seconds ";


                    Date date1 = c.getTime();

                   // The shown expiry uses the device's default time zone and a 24-hour clock, as
                   // in "yyyy/MM/dd HH:mm:ss".
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    System.out.println(sdf.format(date1));
                    valid_till_display=sdf.format(date1);

                    Log.e("valid_till_display",valid_till_display1);
                    Log.e("valid_till_display date",valid_till_display);

                }
                // The remaining fields come in fixed order: allowed flag, board name, standard
                // name, base folder, standard code and subject code. They are read the same
                // length-prefixed way.
                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());
                int is_allowed = Integer.valueOf(inputstring1.substring(0, offset));
                inputstring1 = inputstring1.substring(offset, inputstring1.length());
                offset = Integer.valueOf(inputstring1.substring(0, 4));
                inputstring1 = inputstring1.substring(4, inputstring1.length());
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

                // valid_till_display goes into the record for showing, and the raw seconds text is
                // kept separately as the number.
                UserSubscriptionList obj = new UserSubscriptionList();
                obj.setIsLifetime(is_lifetime);
                obj.setValidTill(valid_till_display);
                obj.setIsAllowed(is_allowed);
                obj.setBoardName(board_name_local);
                obj.setStandardName(standard_name_local);
                obj.setBaseFolder(base_folder);
                obj.setStandardCode(standard_code);
                obj.setValidTillnumber(valid_till);
                // These preferences are written for every record, so after the loop they hold the
                // last record's lifetime flag and expiry.
                AppPreference.setLife_time(SubscriptionCode.this,is_lifetime);
                AppPreference.setValidtill(SubscriptionCode.this,valid_till);
                AppPreference.setValidtillnumber(SubscriptionCode.this,String.valueOf(valid_till_number));
                obj.setSubjectCode(subject_code);
                userSubscriptionList.add(obj);

            }

            // Sorting uses UserSubscriptionList's natural ordering and runs after all records are
            // parsed, so it does not change which record set the fields above.
            Collections.sort(userSubscriptionList);

            // Builds one entry per board name from allowed subscriptions only; records with an
            // allowed flag of zero are skipped.
            board_list = new ArrayList<>();
            for (int i = 0; i < userSubscriptionList.size(); i++) {
                if (userSubscriptionList.get(i).getIsAllowed()==0) {
                } else if (userSubscriptionList.get(i).getIsAllowed() != 0) {
                    UserSubscriptionList u = new UserSubscriptionList();
                    u = userSubscriptionList.get(i);
                    boolean found = false;
                    // Board names are compared case-insensitively. Only the first allowed record
                    // per board in sorted order supplies the base folder, standard and subject
                    // code.
                    for (int j = 0; j < board_list.size(); j++) {
                        UserSubscriptionList usl = new UserSubscriptionList();
                        usl = userSubscriptionList.get(i);
                        if (board_list.get(j).getBoardName().equalsIgnoreCase(u.getBoardName())) {
                            found = true;
                        }
                    }
                    if (found == false) {
                        BoardList obj = new BoardList();
                        obj.setBoardName(userSubscriptionList.get(i).getBoardName());
                        obj.setBaseFolder(userSubscriptionList.get(i).getBaseFolder());
                        obj.setStandard_name(userSubscriptionList.get(i).getStandardName());
                        obj.setSubject_code(userSubscriptionList.get(i).getSubjectCode());
                        board_list.add(obj);
                    }
                }
            }

            // The board list is sorted with BoardList's own ordering before the success screen is
            // opened.
            Collections.sort(board_list);
            int x = board_list.size();
            AppPreference.setUserID(SubscriptionCode.this, "1");
            AppPreference.setUserID(SubscriptionCode.this, "1");
            // Called with the standard name of the last parsed record, and with null if the count
            // was zero and no earlier call set it.
            return_current_class_key(standard_name_local);
            // Current selection preferences come from the last parsed record, not from the sorted
            // lists.
            AppPreference.setBoardname(SubscriptionCode.this, board_name_local);
            AppPreference.setStandardname(SubscriptionCode.this, standard_name_local);
            AppPreference.setBasefolder(SubscriptionCode.this, base_folder);
            AppPreference.setStandardcode(SubscriptionCode.this, standard_code);
            AppPreference.setSubjectCode(SubscriptionCode.this, subject_code);
            try {
                JSONObject params = new JSONObject();
                params.put("USER", AppPreference.getUserName(SubscriptionCode.this));
                params.put("ISLOGIN", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(SubscriptionCode.this, SubscriptionSuccess.class);
            // Clearing the task means pressing back from the success screen cannot return to code
            // entry.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityWithAnimation(i);
        }
        else
        {
            // Reached when the stored remainder does not start with found.
            final CustomDialog dialog=new CustomDialog(SubscriptionCode.this);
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

    /**
     * Sends a standard id to the user-subscription check and stores the subscription type it
     * returns. It closes the progress that getStandardId opened, in every outcome.
     */
    private void updateStandardSubscription(String strStandardId)
    {
        ApiUtils.getAPIService().updateStandardForSubscription("check_user_subscription",
                AppPreference.getUserName(SubscriptionCode.this),
                strStandardId
                , AppPreference.getCustomerName(SubscriptionCode.this)).enqueue(new Callback<BankDo>() {
            @Override
            public void onResponse(Call<BankDo> call, retrofit2.Response<BankDo> response) {
                try
                {
                    dismissProgress();
                    if(response.isSuccessful())
                    {
                        BankDo bankDo=response.body();
                        // A success response stores the server's subscription type; any other
                        // response value resets the stored type to "0".
                        if(bankDo.getResponse().equals("success"))
                        {
                            String strSubscriptionType=bankDo.getSubscription_type();
                            AppPreference.setSubscriptionType(SubscriptionCode.this,strSubscriptionType);
                            Log.e("Subscription updated","Subscription updated successfully");
                        }
                        else
                        {
                            AppPreference.setSubscriptionType(SubscriptionCode.this,"0");
                        }
                    }
                    else
                    {
                        // An HTTP error only shows a toast and leaves the stored subscription type
                        // unchanged.
                        Toast.makeText(getApplicationContext(),"Server error",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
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

    /**
     * Resolves a standard and board name to a standard id, then chains into
     * updateStandardSubscription. The progress dialog opened here stays up across both calls.
     */
    private void getStandardId(String standard_name, String board_name)
    {
        startProgress(SubscriptionCode.this);
        ApiUtils.getAPIService().getStandardId("get_standard_customer",
                AppPreference.getCustomerName(SubscriptionCode.this),
                standard_name
                ,board_name).enqueue(new Callback<BankDo>() {
            @Override
            public void onResponse(Call<BankDo> call, retrofit2.Response<BankDo> response) {
                try
                {
                    if(response.isSuccessful())
                    {
                        BankDo bankDo=response.body();
                        if(bankDo.getResponse().equals("success"))
                        {
                            String strStandardId=bankDo.getStandard_id();
                            // Progress is not dismissed on this path because
                            // updateStandardSubscription closes it when it finishes.
                            updateStandardSubscription(strStandardId);
                        }
                        else
                        {
                            // An unknown standard resets the subscription type to "0" and stops
                            // the chain here.
                            dismissProgress();
                            AppPreference.setSubscriptionType(SubscriptionCode.this,"0");
                        }
                    }
                    else
                    {
                        // A failed HTTP status closes progress and only shows a toast; the
                        // subscription type is left unchanged.
                        dismissProgress();
                        Toast.makeText(getApplicationContext(),"Server error",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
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
