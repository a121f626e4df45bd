package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.Country_list;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen and the start of the app. A country code and a mobile number make the user name,
 * the same way the sign-up and forgot-password screens build it. A right login stores the user,
 * the customer name and the subscription list, keeps the login row for offline use and opens the
 * home menu. A user who is already logged in goes straight to the menu.
 */
public class MainActivityFinal extends BaseActivityFinal implements ActivitySetup {

    /**
     * The white-label customer this build belongs to; every *_with_customer call sends it.
     */
    public static final String CUSTOMER_NAME = "DemoSchool";

    TextView txtheading;
    EditText edtusername, edtpassword;
    Button btnlogin;
    TextView btnforgotpassword, btnsignup;
    MaterialSpinner spnrcountry;
    String country_code;
    List<Country_list> country_list = new ArrayList<>();
    List<String> country_name = new ArrayList<>();
    List<String> short_country_name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The customer name must be stored before any screen that sends it is opened, so it is
        // set here, at the start of the app.
        AppPreference.setCustomerName(MainActivityFinal.this, CUSTOMER_NAME);

        // The user id is set only by a successful login (or sign-up) and cleared by logout, so a
        // stored id means the user is still logged in.
        if (!AppPreference.getUserID(MainActivityFinal.this).equalsIgnoreCase("")) {
            openMenu();
            return;
        }

        setContentView(R.layout.activity_main_final);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        getcountry_list();
    }

    @Override
    public void referView() {
        txtheading = findViewById(R.id.txtheading);
        spnrcountry = findViewById(R.id.spnrcountry);
        edtusername = findViewById(R.id.edtusername);
        edtpassword = findViewById(R.id.edtpassword);
        btnlogin = findViewById(R.id.btnlogin);
        btnforgotpassword = findViewById(R.id.btnforgotpassword);
        btnsignup = findViewById(R.id.btnsignup);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Login");

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtusername.getText().toString().trim().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_user_name), edtusername);
                } else if (edtpassword.getText().toString().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_password), edtpassword);
                } else if (isNetworkAvailable(MainActivityFinal.this)) {
                    loginSmartSchool();
                } else {
                    // Without a network only a login kept on this device can be used.
                    loginOffline();
                }
            }
        });

        btnforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityFinal.this, ForgorPasswordActivityFinal.class);
                startActivityWithAnimation(i);
            }
        });

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comefrom puts the board and standard screens in sign-up mode.
                SetterGetter.comefrom = "";
                Intent i = new Intent(MainActivityFinal.this, SelectBoardActivityFinal.class);
                startActivityWithAnimation(i);
            }
        });
    }

    /**
     * Loads the country list and fills the spinner with short labels, as the sign-up and
     * forgot-password screens do. The first country is the default.
     */
    private void getcountry_list() {
        StringRequest str = new StringRequest(Request.Method.GET, "https://www.learnportal.example/api/user_app/18_11_2016/country.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response country " + response);
                        if (!response.equalsIgnoreCase("[]")) {
                            try {
                                JSONArray json = new JSONArray(response);
                                for (int i = 0; i < json.length(); i++) {
                                    try {
                                        Country_list hc_list = new Country_list();
                                        JSONObject json_object = json.getJSONObject(i);
                                        hc_list.setCountry_name(json_object.getString("country_name"));
                                        hc_list.setCity_name(json_object.getString("city_name"));
                                        country_list.add(hc_list);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // "India[+91]" is shown as "Ind[+91]".
                                for (int i = 0; i < country_list.size(); i++) {
                                    String full_name = country_list.get(i).getCountry_name();
                                    country_name.add(full_name);
                                    short_country_name.add(full_name.substring(0, 3) + full_name.substring(full_name.indexOf("[")));
                                }
                                // One row comes per city, so each country is kept once, in order.
                                LinkedHashSet<String> newSet = new LinkedHashSet<>(country_name);
                                country_name.clear();
                                country_name.addAll(newSet);

                                LinkedHashSet<String> newSet1 = new LinkedHashSet<>(short_country_name);
                                short_country_name.clear();
                                short_country_name.addAll(newSet1);

                                spnrcountry.setItems(short_country_name);
                                if (spnrcountry.getSelectedIndex() == 0 && country_name.size() > 0) {
                                    country_code = country_name.get(0);
                                }

                                spnrcountry.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                        // The short label is matched back to its full name.
                                        for (int i = 0; i < country_name.size(); i++) {
                                            String full_name = country_name.get(i);
                                            String short_name = full_name.substring(0, 3) + full_name.substring(full_name.indexOf("["));
                                            if (spnrcountry.getItems().get(position).equals(short_name)) {
                                                country_code = full_name;
                                            }
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        str.setShouldCache(false);
        MySingleton.getInstance(MainActivityFinal.this).addToRequestQueue(str);
    }

    /**
     * The user name as the server and the local login table key it: the dialing code between the
     * brackets of the chosen country plus the mobile number, so "India[+91]" and "9876543210" give
     * "+919876543210". Before the country list has loaded (as when the app starts without a
     * network) the code is taken from a login kept on this device for that number, if any.
     */
    private String getLoginUserName() {
        String code = "";
        String number = edtusername.getText().toString().trim();
        if (country_code != null && country_code.contains("[") && country_code.contains("]")) {
            code = country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]"));
        } else if (country_code == null) {
            Cursor cursor = new DatabaseHandler(MainActivityFinal.this).getReadableDatabase().query(
                    DatabaseHandler.LOGIN_DETAILS_TABLE, new String[]{"user_id"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String kept = cursor.getString(0);
                if (kept.matches("\\+\\d{1,4}" + Pattern.quote(number))) {
                    code = kept.substring(0, kept.length() - number.length());
                }
            }
            cursor.close();
        }
        return code + number;
    }

    /**
     * Posts the login. The reply is "found" followed by the student's name (a 4-digit length, then
     * the name) and the subscription list (which itself starts with "found"), or an error word such
     * as invalid_username or invalid_password.
     */
    private void loginSmartSchool() {
        hideKeyboard();
        final String username = getLoginUserName();
        final String password = edtpassword.getText().toString();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (pd != null) {
                    pd.dismiss();
                }
                try {
                    response = correct_returnstring(response);
                    if (response.length() >= 5 && response.substring(0, 5).equalsIgnoreCase("found")) {
                        // The name is followed by the subscription list in the form the menu
                        // parses again on start.
                        int name_length = Integer.valueOf(response.substring(5, 9));
                        String name = response.substring(9, 9 + name_length);
                        String subscription = response.substring(9 + name_length);
                        login_success(username, password, name, subscription);
                    } else if (response.equalsIgnoreCase("invalid_username")) {
                        showMessage(getString(R.string.incorrect_username));
                    } else if (response.equalsIgnoreCase("invalid_password")) {
                        showMessage("Incorrect password");
                    } else {
                        showMessage(getString(R.string.problem_at_server));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("uuid", DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(MainActivityFinal.this));
                return params;
            }
        };
        // One attempt only, as on the other account screens.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }

    /**
     * Stores the subscription list, the first allowed subscription as the current class and the
     * student's name, keeps the login for offline use and opens the menu. With no allowed
     * subscription the user is told that it has expired and stays here.
     */
    private void login_success(String username, String password, String name, String subscription) {
        prepare_for_login_view(subscription);
        // A list without its "found" start was already reported by the parser.
        if (!subscription.substring(0, 5).equalsIgnoreCase("found")) {
            return;
        }

        UserSubscriptionList current = null;
        for (int i = 0; i < userSubscriptionList.size(); i++) {
            if (userSubscriptionList.get(i).getIsAllowed() != 0) {
                current = userSubscriptionList.get(i);
                break;
            }
        }
        if (current == null) {
            showMessage("Your subscription has expired. Please Buy subscription to continue access.");
            return;
        }

        AppPreference.setUsersubscription(MainActivityFinal.this, subscription);
        return_current_class_key(current.getStandardName());
        AppPreference.setBoardname(MainActivityFinal.this, current.getBoardName());
        AppPreference.setStandardname(MainActivityFinal.this, current.getStandardName());
        AppPreference.setBasefolder(MainActivityFinal.this, current.getBaseFolder());
        AppPreference.setStandardcode(MainActivityFinal.this, current.getStandardCode());
        AppPreference.setSubjectCode(MainActivityFinal.this, current.getSubjectCode());
        AppPreference.setLife_time(MainActivityFinal.this, current.getIsLifetime());
        AppPreference.setValidtill(MainActivityFinal.this, current.getValidTill());
        AppPreference.setValidtillnumber(MainActivityFinal.this, current.getValidTillnumber());

        AppPreference.setUserID(MainActivityFinal.this, "1");
        AppPreference.setUserName(MainActivityFinal.this, username);
        AppPreference.setUserPass(MainActivityFinal.this, password);
        AppPreference.setName(MainActivityFinal.this, name);

        DatabaseHandler db = new DatabaseHandler(MainActivityFinal.this);
        if (getStoredPassword(username) == null) {
            db.insertLoginDetails(username, password);
        } else {
            db.updateLoginDetails(username, password);
        }
        openMenu();
    }

    /**
     * Logs in against the login kept on this device by an earlier online login, using the
     * subscription list stored then. Without a stored list (the sign-up's verify step keeps a
     * login before the OTP is accepted) the menu could not start, so the user needs the network.
     */
    private void loginOffline() {
        hideKeyboard();
        String username = getLoginUserName();
        String password = edtpassword.getText().toString();
        String stored_password = getStoredPassword(username);
        if (stored_password == null || AppPreference.getUsersubscription(MainActivityFinal.this).equals("")) {
            showMessage(getResources().getString(R.string.no_internet_error));
        } else if (!DatabaseHandler.checkPassword(password, stored_password)) {
            showMessage("Incorrect password");
        } else {
            AppPreference.setUserID(MainActivityFinal.this, "1");
            AppPreference.setUserName(MainActivityFinal.this, username);
            AppPreference.setUserPass(MainActivityFinal.this, password);
            openMenu();
        }
    }

    /**
     * Reads the password hash kept in the local login table for this user, or null when there is
     * no row for the user.
     */
    private String getStoredPassword(String username) {
        String stored_password = null;
        SQLiteDatabase db = new DatabaseHandler(MainActivityFinal.this).getReadableDatabase();
        Cursor cursor = db.query(DatabaseHandler.LOGIN_DETAILS_TABLE, new String[]{"password"},
                "user_id = ?", new String[]{username}, null, null, null);
        if (cursor.moveToFirst()) {
            stored_password = cursor.getString(0);
        }
        cursor.close();
        return stored_password;
    }

    private void openMenu() {
        Intent intent = new Intent(MainActivityFinal.this, SmartSchoolMenuActivityFinal.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithAnimation(intent);
        finish();
    }

    private void showMessage(String message) {
        final CustomDialog dialog = new CustomDialog(MainActivityFinal.this);
        dialog.show();
        dialog.getTv_msg().setText(message);
        dialog.getLl_cancel().setVisibility(View.GONE);
        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
