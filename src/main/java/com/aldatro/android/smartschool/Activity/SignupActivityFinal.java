/*
 * Collects a new user's sign-up details, fills the country, city, branch and batch pickers from
 * the server, and posts a "new_signup" request before moving to VerifyActivityFinal with the
 * entered values. onCreate starts two independent loads: the Volley country list, which feeds
 * spnrcountry and the txtCity suggestions, and the Retrofit branch list, whose selection triggers
 * getBatches. The spinner listeners write the shared fields country_code, strBranchId, strBatchId
 * and strBatchnamme, and the request bodies read them at send time. country_code holds a full
 * label such as "India[+91]", and the code splits it at "[" and "]" to get the country name for
 * preferences and the dialing prefix for the mobile number. The sign-up button runs its field
 * checks in a fixed order, then asks Firebase Messaging for a device token, and only after that
 * succeeds does it call Signup.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.api.ApiUtils;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.BatchDo;
import com.aldatro.android.smartschool.model.Country_list;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SignupActivityFinal extends BaseActivityFinal implements ActivitySetup {


    /**
     * City input with suggestions; its adapter is replaced each time the country changes, and its
     * text is what gets sent as "city".
     */
    AutoCompleteTextView txtCity;

    ImageView rectback;

    TextView txtheading;

    Button btnsignup;

    EditText edtusername;

    EditText edtsignupmobile;

    EditText edtsignupemail;

    EditText edtsignupcity;

    TextView btngotologin;

    /**
     * Tapping this image flips `checked` and swaps its drawable between the tick and untick
     * states.
     */
    ImageView imgcheckbox;

    TextView txtcallterms;

    MaterialSpinner spnrcountry;

    EditText edtsignup_password;

    EditText edtsignup_confirmpassword;

    Spinner spnBranch;

    Spinner spnBatch;
    // Empty, as the server takes "no branch" and "no batch", until a spinner sets them.
    String strBranchId = "", strBatchId = "";
    /**
     * Branches from the last successful getBranches response; spinner positions index straight
     * into it because branch_name is built in the same order.
     */
    private ArrayList<BatchDo> zeeBranchList;
    /**
     * Batches for the current branch, replaced on every getBatches response; batch spinner
     * positions index into it the same way.
     */
    private ArrayList<BatchDo> batchList;
    /**
     * Set together with strBatchId by the batch spinner; it is only passed on to
     * VerifyActivityFinal, not sent in the sign-up request.
     */
    String strBatchnamme;


    /**
     * Terms agreement flag toggled by imgcheckbox; sign-up stops with an error while it is false.
     */
    boolean checked = false;
    /**
     * One entry per country/city row returned by the server, so a country with several cities
     * appears once per city.
     */
    List<Country_list> country_list = new ArrayList<>();
    /**
     * Full country labels, de-duplicated in first-seen order after the country list loads.
     */
    List<String> country_name = new ArrayList<>();
    /**
     * Cities of the currently selected country; cleared and refilled on each country selection
     * before a new adapter is built over it.
     */
    List<String> city_name = new ArrayList<>();
    String[] city;
    String[] countryname = {"India[+91]", "UAE[+971]", "Nepal[+977]"};
    /**
     * Short labels shown in the country spinner: the first three characters of the name plus the
     * bracketed code, e.g. "India[+91]" becomes "Ind[+91]".
     */
    List<String> short_country_name = new ArrayList<>();
    /**
     * Full label of the selected country, e.g. "India[+91]"; it stays null until the country list
     * loads, and the sign-up button will not proceed online while it is null.
     */
    String country_code;

    /**
     * Device messaging token, assigned in the sign-up button's completion listener just before
     * Signup is called.
     */
    String token;

    /**
     * Shared instance whose startProgress and dismissProgress wrap the branch and batch requests.
     */
    BaseActivityFinal baseActivityFinal = BaseActivityFinal.getInstance();
    /**
     * Both name lists are replaced with new lists on each response, so adapters never see stale
     * entries.
     */
    List<String> branch_name = new ArrayList<>();
    List<String> batch_name = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before referView looks up views. The country request is queued
        // first, but its response is delivered on the main thread only after onCreate returns, so
        // spnrcountry and txtCity are bound by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);
        city = getResources().getStringArray(R.array.city);
        getcountry_list();

        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();

        // Started after initialize so the branch and batch spinners exist; it runs in parallel
        // with the country request.
        getBranches();


    }

    /**
     * Fetches rows of country_name and city_name, builds the full and short country lists, fills
     * the spinner, loads the first country's cities, and installs the listener that reloads cities
     * on each selection.
     */
    private void getcountry_list() {
        StringRequest str = new StringRequest(Request.Method.GET, "https://www.learnportal.example/api/user_app/18_11_2016/country.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        // An empty array leaves the spinner empty and country_code null, so the
                        // sign-up button later shows the server-problem message.
                        if (response.equalsIgnoreCase("[]")) {

                        } else {
                            try {
                                JSONArray json = new JSONArray(response);

                                for (int i = 0; i < json.length(); i++) {
                                    // Each row is parsed in its own try, so a row missing a key is
                                    // skipped and the rest still load.
                                    try {
                                        Country_list country_list1 = new Country_list();
                                        JSONObject jobj = json.getJSONObject(i);
                                        String country_name = jobj.getString("country_name");
                                        String city_name = jobj.getString("city_name");
                                        country_list1.setCountry_name(country_name);
                                        country_list1.setCity_name(city_name);
                                        country_list.add(country_list1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                }

                                for (int i = 0; i < country_list.size(); i++) {
                                    country_name.add(country_list.get(i).getCountry_name());
                                    // Builds the short label from a full name, e.g. "Nepal[+977]"
                                    // gives "Nep" plus "[+977]", i.e. "Nep[+977]".
                                    String new_name = country_list.get(i).getCountry_name().substring(0, 3);
                                    String new_country_code = country_list.get(i).getCountry_name().substring(country_list.get(i).getCountry_name().indexOf("["));
                                    short_country_name.add(new_name + new_country_code);

                                }
                                // LinkedHashSet drops the repeats made by multiple cities per
                                // country while keeping server order, so index 0 of both lists is
                                // the first country returned.
                                Set<String> uniqueCountry = new LinkedHashSet<String>(country_name);
                                country_name.clear();
                                country_name.addAll(uniqueCountry);

                                Set<String> shortuniqueCountry = new LinkedHashSet<String>(short_country_name);
                                short_country_name.clear();
                                short_country_name.addAll(shortuniqueCountry);


                                // Sets the items in the spinner, which then shows the first one as
                                // selected.
                                spnrcountry.setItems(short_country_name);

                                int pos = spnrcountry.getSelectedIndex();
                                // After setItems the selection is index 0, so the first country's
                                // cities are loaded here without waiting for the user to pick.
                                if (pos == 0) {

                                    country_code = country_name.get(0);
                                    // Collects every city whose row matches the chosen full label,
                                    // ignoring case.
                                    for (int j = 0; j < country_list.size(); j++) {
                                        if (country_code.equalsIgnoreCase(country_list.get(j).getCountry_name())) {
                                            String city = country_list.get(j).getCity_name();

                                            city_name.add(city);
                                        }
                                    }

                                    ArrayAdapter<String> cadapter = new ArrayAdapter<String>
                                            (SignupActivityFinal.this, android.R.layout.simple_dropdown_item_1line, city_name);
                                    // Set The Adapter
                                    txtCity.setAdapter(cadapter);
                                    // Suggestions appear after the first typed character.
                                    txtCity.setThreshold(1);
                                }

                                spnrcountry.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                                        // Cleared first because the new adapter is built over this
                                        // same list.
                                        city_name.clear();

                                        // The selected short label is matched back to its full
                                        // name, which becomes country_code.
                                        for (int i = 0; i < country_name.size(); i++) {
                                            String full_name = country_name.get(i);
                                            // Rebuilds each full name's short label and compares
                                            // it with the tapped item, e.g. tapped "Ind[+91]"
                                            // matches "India[+91]", which then becomes
                                            // country_code.
                                            if (spnrcountry.getItems().get(position).equals(full_name.substring(0, 3) + full_name.substring(full_name.indexOf("[")))) {
                                                country_code = country_name.get(i);
                                            }
                                        }
                                        for (int j = 0; j < country_list.size(); j++) {
                                            if (country_code.equalsIgnoreCase(country_list.get(j).getCountry_name())) {
                                                String city = country_list.get(j).getCity_name();
                                                city_name.add(city);
                                            }
                                        }

                                        // A fresh adapter is set so the dropdown reflects the
                                        // refilled city_name list.
                                        ArrayAdapter<String> cadapter = new ArrayAdapter<String>
                                                (SignupActivityFinal.this, android.R.layout.simple_dropdown_item_1line, city_name);
                                        // Set The Adapter
                                        txtCity.setAdapter(cadapter);
                                        txtCity.setThreshold(1);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            // A failed country request leaves the spinner empty and country_code null.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        // Caching is off so each screen opening asks the server again rather than reusing a stored
        // response.
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivityFinal.this).addToRequestQueue(str);
    }

    @Override
    public void referView() {

        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
        btnsignup = findViewById(R.id.btnsignup);
        edtusername = findViewById(R.id.edtusername);
        edtsignupmobile = findViewById(R.id.edtsignupmobile);
        edtsignupemail = findViewById(R.id.edtsignupemail);
        edtsignupcity = findViewById(R.id.edtsignupcity);
        btngotologin = findViewById(R.id.btngotologin);
        imgcheckbox = findViewById(R.id.imgcheckbox);
        txtcallterms = findViewById(R.id.txtcallterms);
        spnrcountry = findViewById(R.id.spnrcountry);
        edtsignup_password = findViewById(R.id.edtsignuppassword);
        edtsignup_confirmpassword = findViewById(R.id.edtsignupconfirmpassword);
        txtCity = findViewById(R.id.autCity);
        spnBranch = findViewById(R.id.branch_spin);
        spnBatch = findViewById(R.id.batch_spin);

    }

    /**
     * Empty; present to satisfy ActivitySetup.
     */
    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    /**
     * Sets the heading and attaches the click handlers for back, terms, the agreement checkbox,
     * sign-up and go-to-login.
     */
    @Override
    public void initialize() {

        txtheading.setText(getString(R.string.create_an_account));

        rectback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        txtcallterms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(SignupActivityFinal.this, TermsAndConditionActivityFinal.class);
                startActivityWithAnimation(i);

            }
        });

        imgcheckbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag and its icon together so the image always shows the current
                // state.
                if (checked) {
                    checked = false;
                    imgcheckbox.setImageResource(R.drawable.untickradio);

                } else {
                    checked = true;
                    imgcheckbox.setImageResource(R.drawable.green_tick);

                }


            }
        });


        // Runs the checks below in order; the first failing one shows its message on the related
        // view and nothing is sent.
        btnsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Allows only ASCII letters and spaces in the name, e.g. "Ann Lee" passes and
                // "Ann2" fails.
                Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                Matcher ms = ps.matcher(edtusername.getText().toString());
                boolean bs = ms.matches();

                if (!bs) {
                    errorMsg(getString(R.string.enter_alphabets_only), edtusername);
                } else if (edtusername.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_user_name), edtusername);

                } else if (edtsignupmobile.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_mobileno), edtsignupmobile);

                } else if (edtsignup_password.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_password), edtsignup_password);

                } else if (edtsignup_password.getText().length() < 5) {
                    errorMsg(getString(R.string.password_character_long), edtsignup_password);

                } else if (!(edtsignup_confirmpassword.getText().toString().equals(edtsignup_password.getText().toString()))) {
                    errorMsg(getString(R.string.activity_reg_confirmpassword_not_same), edtsignup_confirmpassword);

                } else if (edtsignupemail.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_email_empty), edtsignupemail);
                } else if (!isValidEmail(edtsignupemail.getText().toString())) {
                    errorMsg(getString(R.string.activity_forgotPass_emailNotValid), edtsignupemail);
                } else if (txtCity.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_signup_empty_city), txtCity);
                } else if (!checked) {
                    errorMsg(getString(R.string.agree_terms_conditions), txtcallterms);
                } else if (country_code == null && isNetworkAvailable(SignupActivityFinal.this)) {
                    showSnakebar(getString(R.string.problem_at_server));
                } else if (isNetworkAvailable(SignupActivityFinal.this)) {

                    // The token is fetched asynchronously; Signup runs only in the success path,
                    // and on failure the listener just logs and returns with no progress or
                    // message shown.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        Log.w("ContentValues", "Fetching FCM registration token failed", task.getException());
                                        return;
                                    }

                                    // Get new FCM registration token
                                     token = task.getResult();

                                    Log.e("Token", "Token received");
                                    Signup(token);
                                }
                            });




                } else {
                    // Offline: a single-button dialog that only dismisses itself.
                    final CustomDialog dialog = new CustomDialog(SignupActivityFinal.this);
                    dialog.show();
                    dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                    dialog.getLl_cancel().setVisibility(View.GONE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

        btngotologin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(SignupActivityFinal.this, MainActivityFinal.class);
                // Clearing the task makes the login screen the only activity, so back does not
                // return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityWithAnimation(i);



            }
        });

    }

    /**
     * Returns false when the typed city exactly matches one of the current country's suggestions,
     * and true otherwise.
     */
    private boolean isValid() {
        for (String s : city_name) {
            if (s.equals(txtCity.getText().toString()))
                return false;
        }
        return true;
    }

    /**
     * Posts the sign-up form; the progress dialog cannot be cancelled, which keeps the user from
     * submitting again until a response or error arrives.
     */
    private void Signup(final String token) {
        com.aldatro.android.smartschool.staticfunction.Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/api/white_lable/future_app/loginin_signup_apis.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        // The progress dialog is dismissed only inside this branch and in the
                        // error listener.
                        if (response != null) {

                            if (pd != null) {
                                pd.dismiss();
                            }


                            try {
                                final JSONObject object = new JSONObject(response);
                                // The server replies with a JSON "response" of "success" or
                                // "error"; any other value just closes the progress, and a parse
                                // failure is caught and printed.
                                String response_msg = object.getString("response");
                                if (response_msg.equalsIgnoreCase("success")) {

                                    // Stores the name part of the label, e.g. "India[+91]" gives
                                    // "India".
                                    AppPreference.setCountryname(SignupActivityFinal.this, country_code.substring(0, country_code.indexOf("[")));
                                    Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();
                                    AppPreference.setType(SignupActivityFinal.this, "3");
                                    Intent i = new Intent(SignupActivityFinal.this, VerifyActivityFinal.class);
                                    // Passes the code between the brackets, e.g. "India[+91]"
                                    // gives "+91".
                                    i.putExtra("country_code", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")));
                                    i.putExtra("mobile", edtsignupmobile.getText().toString().trim());
                                    i.putExtra("username", edtusername.getText().toString().trim());
                                    i.putExtra("signupemail", edtsignupemail.getText().toString().trim());
                                    i.putExtra("city", txtCity.getText().toString().trim());
                                    i.putExtra("password", edtsignup_password.getText().toString().trim());
                                    // The branch and batch ids come from the spinner selections.
                                    // They stay empty if the branch or batch lists never loaded.
                                    i.putExtra("branch_id", strBranchId);
                                    i.putExtra("batch_id", strBatchId);
                                    i.putExtra("batch_name", strBatchnamme);
                                    startActivityWithAnimation(i);

                                } else if (response_msg.equalsIgnoreCase("error")) {

                                    // Shows the server's "message" text with only an OK button.
                                    final CustomDialog dialog = new CustomDialog(SignupActivityFinal.this);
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
                // A network or timeout error only closes the progress; no message is shown.
                if (pd != null) {
                    pd.dismiss();
                }

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the body, so the values are read from the fields
                // and views at send time.
                Map<String, String> params = new HashMap<>();
                params.put("action", "new_signup");
                // The dialing code is prefixed to the trimmed number, e.g. "+91" followed by the
                // digits typed.
                params.put("mobile_no", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")) + edtsignupmobile.getText().toString().trim());
                params.put("name", edtusername.getText().toString());
                params.put("email_id", edtsignupemail.getText().toString());
                params.put("city", txtCity.getText().toString());
                params.put("system_uuid", DEVICE_ID);
                params.put("password", edtsignup_password.getText().toString());
                params.put("customer_name",  AppPreference.getCustomerName(SignupActivityFinal.this));
                params.put("branch_id",  strBranchId);
                params.put("batch_id",  strBatchId);
                // The token passed into Signup is what is sent as device_token.
                params.put("device_token", token);
                return params;
            }
        };
        // A 7500 ms timeout with zero retries makes a single attempt; the backoff multiplier has
        // no effect with no retries.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivityFinal.this).addToRequestQueue(str);

    }

    /**
     * Posts the prefixed mobile number as "username" and reads a plain-text reply: "done" opens
     * verification, "username_used" offers login, and anything else shows the server-problem
     * dialog.
     */
    private void GETOTP() {
        hideKeyboard();
        com.aldatro.android.smartschool.staticfunction.Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/api/user_app/18_11_2016/sign_up_otp_with_customer.php",
                new Response.Listener<String>() {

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
                                    AppPreference.setCountryname(SignupActivityFinal.this, country_code.substring(0, country_code.indexOf("[")));
                                    Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();

                                    Intent i = new Intent(SignupActivityFinal.this, VerifyActivityFinal.class);
                                    i.putExtra("country_code", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")));
                                    i.putExtra("mobile", edtsignupmobile.getText().toString().trim());
                                    i.putExtra("username", edtusername.getText().toString().trim());
                                    i.putExtra("signupemail", edtsignupemail.getText().toString().trim());
                                    i.putExtra("city", txtCity.getText().toString().trim());
                                    i.putExtra("password", edtsignup_password.getText().toString().trim());
                                    startActivityWithAnimation(i);

                                } else if (response.equalsIgnoreCase("username_used")) {

                                    final CustomDialog dialog = new CustomDialog(SignupActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg()
                                            .setText(
                                                    "Already Registered with this number " + edtsignupmobile.getText().toString().trim()
                                                            + ". Use that number for login.");
                                    // The cancel button is shown here and the OK button is
                                    // relabelled "Login", giving the user two choices.
                                    dialog.getLl_cancel().setVisibility(View.VISIBLE);
                                    dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.getTv_OK().setText("Login");
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Intent i = new Intent(SignupActivityFinal.this, MainActivityFinal.class);
                                            // Same task clearing as the go-to-login link, so back
                                            // does not return to sign-up.
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivityWithAnimation(i);
                                        }
                                    });

                                } else {

                                    final CustomDialog dialog = new CustomDialog(SignupActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText(getString(R.string.problem_at_server));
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
                if (pd != null) {
                    pd.dismiss();
                }
                // Errors close the progress and show a snackbar instead of a dialog.
                showSnakebar("There is some problem at our server");

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")) + edtsignupmobile.getText().toString().trim());
                params.put("customer_name", AppPreference.getCustomerName(SignupActivityFinal.this));
                return params;
            }
        };
        // A 2500 ms timeout with zero retries allows one attempt.
        str.setRetryPolicy(new DefaultRetryPolicy(2500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivityFinal.this).addToRequestQueue(str);

    }

    /**
     * Loads the branches for the stored customer name through Retrofit, fills spnBranch, and
     * selects the first branch, which in turn loads its batches.
     */
    private void getBranches() {
        baseActivityFinal.startProgress(SignupActivityFinal.this);

        Call<List<BatchDo>> call = ApiUtils.getAPIService().requestBranchListZee("get_list_of_branches_with_batches",  AppPreference.getCustomerName(SignupActivityFinal.this));

        call.enqueue(new Callback<List<BatchDo>>() {
            @Override
            public void onResponse(Call<List<BatchDo>> call, retrofit2.Response<List<BatchDo>> response) {
                try {
                    // Dismissed first so every outcome of this callback ends the progress started
                    // above.
                    baseActivityFinal.dismissProgress();
                    if (response.isSuccessful()) {
                        // The body is cast to ArrayList; an exception here, including a null body
                        // reaching size(), lands in the catch and only dismisses progress.
                        zeeBranchList = (ArrayList<BatchDo>) response.body();
                        branch_name = new ArrayList<>();
                        Log.e("Branch List size", "Branch list Size=" + zeeBranchList.size());
                        for (int i = 0; i < zeeBranchList.size(); i++) {
                            branch_name.add(zeeBranchList.get(i).getZee_branch_name());

                        }

                        // Both overrides return the default views unchanged.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupActivityFinal.this, R.layout.spinner_text_item, branch_name) {


                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);

                                return v;
                            }

                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnBranch.setAdapter(adapter);

                        // Each branch pick stores its id and reloads the batch spinner for that
                        // branch.
                        spnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                strBranchId = zeeBranchList.get(position).getBranch_id();
                                getBatches();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // After setAdapter a non-empty spinner is at position 0, so the first
                        // branch's id is set and its batches requested without a user tap; an
                        // empty list gives no valid position and skips this.
                        int pos = spnBranch.getSelectedItemPosition();
                        if (pos == 0) {
                            strBranchId = zeeBranchList.get(pos).getBranch_id();
                            getBatches();


                        }

                    } else {
                        baseActivityFinal.dismissProgress();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    baseActivityFinal.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<List<BatchDo>> call, Throwable t) {
                // On failure the branch and batch ids keep whatever values they had.
                baseActivityFinal.dismissProgress();
            }
        });
    }

    /**
     * Requests batches for the current strBranchId, so it must run after that id is set; each
     * response replaces batchList and the batch adapter.
     */
    private void getBatches() {
        baseActivityFinal.startProgress(SignupActivityFinal.this);
        Call<List<BatchDo>> call = ApiUtils.getAPIService().requestGetBatches("get_list_of_batches", strBranchId, AppPreference.getCustomerName(SignupActivityFinal.this));
        call.enqueue(new Callback<List<BatchDo>>() {
            @Override
            public void onResponse(Call<List<BatchDo>> call, retrofit2.Response<List<BatchDo>> response) {
                try {
                    baseActivityFinal.dismissProgress();
                    if (response.isSuccessful()) {
                        batchList = (ArrayList<BatchDo>) response.body();
                        batch_name = new ArrayList<>();
                        Log.e("Batch List size", "Batch list Size=" + batchList.size());
                        for (int i = 0; i < batchList.size(); i++) {
                            batch_name.add(batchList.get(i).getBatchName());

                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupActivityFinal.this, R.layout.spinner_text_item, batch_name) {


                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);

                                return v;
                            }

                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnBatch.setAdapter(adapter);

                        spnBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The id and name are taken from the same batchList entry so they
                                // always describe one batch.
                                strBatchId = batchList.get(position).getBatch_id();
                                strBatchnamme = batchList.get(position).getBatchName();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        int pos = spnBatch.getSelectedItemPosition();
                        // Defaults to the first batch of a non-empty list so an id is ready even
                        // if the user never opens the batch spinner.
                        if (pos == 0) {
                            strBatchId = batchList.get(pos).getBatch_id();
                            strBatchnamme = batchList.get(pos).getBatchName();

                        }

                    } else {
                        baseActivityFinal.dismissProgress();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    baseActivityFinal.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<List<BatchDo>> call, Throwable t) {
                // A failed batch request only dismisses the progress.
                baseActivityFinal.dismissProgress();
            }
        });
    }


}
