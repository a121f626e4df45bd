/*
 * Handles the first step of a password reset: it fetches a country list, lets the user pick a
 * country, and posts the username with that country's bracketed code to request an OTP. The
 * country request starts from referView. Its response fills the spinner with shortened names and
 * keeps the matching full name in country_code, which the submit handler, the request parameters
 * and the success branch all read. On a "done" reply the country name is saved to AppPreference
 * and ForgorPasswordWithOTPActivityFinal opens with the username and code; any other reply shows a
 * dialog.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgorPasswordActivityFinal extends BaseActivityFinal implements ActivitySetup {

    TextView titleheader;
    /**
     * Holds the full country_name entry of the selected country. It is null until the country
     * response arrives, and it must contain '[' and ']', because later substrings cut around them
     * to get the saved name and the code sent to the server.
     */
    String country_code;
    EditText edtforgotusername;
    Button btnforgotsubmit, btnforgotcancel;
    ImageView rectback;
    MaterialSpinner spnrcountry;
    /**
     * country_list holds parsed entries in response order. country_name and short_country_name are
     * filled from it and then de-duplicated separately, so their indices need not line up after
     * the first entry.
     */
    List<Country_list> country_list = new ArrayList<>();
    List<String> country_name = new ArrayList<>();
    List<String> short_country_name = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();

    }

    @Override
    public void referView() {
        btnforgotsubmit = findViewById(R.id.btnforgotsubmit);
        rectback = findViewById(R.id.rectback);
        edtforgotusername = findViewById(R.id.edtforgotusername);
        btnforgotcancel = findViewById(R.id.btnforgotcancel);
        spnrcountry = findViewById(R.id.spnrcountry);
        titleheader = findViewById(R.id.txtheading);
        // getcountry_list is fired from referView, so the request is queued before initialize
        // wires the buttons; its response arrives later on the main thread.
        titleheader.setText(getString(R.string.forgot_password));

        getcountry_list();
    }

    @Override
    public void setUpActionBar() {

    }


    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnforgotcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnforgotsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean is_digit = TextUtils.isDigitsOnly(edtforgotusername.getText());

                // An empty username stops here with an inline error. Otherwise network
                // availability is checked, and a missing country blocks submission only when the
                // network is up, so offline users see the no-internet dialog instead.
                if (edtforgotusername.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_user_name), edtforgotusername);
                } else {
                    if (country_code == null && isNetworkAvailable(ForgorPasswordActivityFinal.this)) {
                        // country_code stays null until the country list has loaded.
                        showSnakebar("Please select a country");
                    } else if (isNetworkAvailable(ForgorPasswordActivityFinal.this)) {
                        GETOTP();
                    } else {
                        // The dialog's cancel area is hidden, leaving one OK button that only
                        // dismisses it; each server reply below uses the same pattern.
                        final CustomDialog dialog = new CustomDialog(ForgorPasswordActivityFinal.this);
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
            }
        });

    }

    /**
     * Loads the country list with an uncached GET request through the shared MySingleton queue.
     */
    private void getcountry_list() {
        StringRequest str = new StringRequest
                (Request.Method.GET, "https://www.app-server.example/api/user_app/18_11_2016/country.php", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        // A body of "[]" skips parsing, which leaves the spinner empty and
                        // country_code null.
                        if (!response.equalsIgnoreCase("[]")) {
                            try {
                                JSONArray json = new JSONArray(response);
                                for (int i = 0; i < json.length(); i++) {
                                    // Each element is parsed separately, so an element missing
                                    // country_name or city_name is skipped without dropping the
                                    // rest.
                                    try {
                                        Country_list hc_list = new Country_list();
                                        JSONObject json_object = json.getJSONObject(i);
                                        String country_name = json_object.getString("country_name");
                                        String city_name = json_object.getString("city_name");
                                        hc_list.setCountry_name(country_name);
                                        hc_list.setCity_name(city_name);
                                        country_list.add(hc_list);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Each short label is the first three characters plus everything
                                // from the first '[' onward; for example, "Abcdef [12]" becomes
                                // "Abc[12]".
                                for (int i = 0; i < country_list.size(); i++) {
                                    country_name.add(country_list.get(i).getCountry_name());
                                    String new_name = country_list.get(i).getCountry_name().substring(0, 3);
                                    String new_country_code = country_list.get(i).getCountry_name().substring(country_list.get(i).getCountry_name().indexOf("["));
                                    short_country_name.add(new_name + new_country_code);
                                }
                                // LinkedHashSet removes repeated names while keeping first-seen
                                // order. Each list is de-duplicated separately, which is why the
                                // selection listener rebuilds short names instead of indexing
                                // country_name by position.
                                LinkedHashSet<String> newSet = new LinkedHashSet(country_name);
                                country_name.clear();
                                country_name.addAll(newSet);

                                LinkedHashSet<String> newSet1 = new LinkedHashSet(short_country_name);
                                short_country_name.clear();
                                short_country_name.addAll(newSet1);

                                // Both lists took their first entry from the first country, so
                                // when the spinner reports index 0 after setItems, country_code
                                // defaults to the first full name without any tap.
                                spnrcountry.setItems(short_country_name);
                                int pos = spnrcountry.getSelectedIndex();
                                if (pos == 0) {
                                    country_code = country_name.get(0);
                                }

                                spnrcountry.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                        // Each full name is shortened the same way as the spinner
                                        // labels and compared with the chosen label; if several
                                        // full names shorten to the same label, the last one
                                        // checked wins.
                                        for (int i = 0; i < country_name.size(); i++) {
                                            // spinner items hold the shortened form of each full country name
                                            String full_name = country_name.get(i);
                                            String short_name = full_name.substring(0, 3) + full_name.substring(full_name.indexOf("["));
                                            if (spnrcountry.getItems().get(position).equals(short_name)) {
                                                country_code = country_name.get(i);
                                            }
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // Failures do nothing here, so the spinner stays empty and country_code stays
                    // null, which the submit handler reports as no country selected.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                });
        str.setShouldCache(false);
        MySingleton.getInstance(ForgorPasswordActivityFinal.this).addToRequestQueue(str);
    }


    /**
     * matches needs the whole string to fit the pattern: "Ab1" and "A" pass, while "1ab", "a.b"
     * and an empty string fail.
     */
    public boolean isValidWord(String w) {
        return w.matches("[A-Za-z][^.]*"); // starts with a letter and contains no dot
    }


    /**
     * Posts the reset request while a non-cancelable progress dialog is shown; the dialog is
     * dismissed in the error handler or when a non-null reply arrives.
     */
    private void GETOTP() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.app-server.example/api/user_app/18_11_2016/forgot_password_otp_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        // The reply goes through correct_returnstring before it is compared,
                        // ignoring case, with the status words "done", "invalid_username" and
                        // "problem".
                        response = correct_returnstring(response);

                        if (response.equalsIgnoreCase("done")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.otp_sent), Toast.LENGTH_SHORT).show();
                            // With country_code "Abcdef [12]", the saved country name is "Abcdef "
                            // (everything before '['), and the country_code extra is "12", the
                            // text between the brackets.
                            AppPreference.setCountryname(ForgorPasswordActivityFinal.this, country_code.substring(0, country_code.indexOf("[")));
                            Intent i = new Intent(ForgorPasswordActivityFinal.this, ForgorPasswordWithOTPActivityFinal.class);
                            i.putExtra("username", edtforgotusername.getText().toString().trim());
                            i.putExtra("country_code", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")));
                            startActivityWithAnimation(i);
                        } else if (response.equalsIgnoreCase("invalid_username")) {
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.incorrect_phone));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (response.equalsIgnoreCase("problem")) {
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.problem_sending_otp));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivityFinal.this);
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
                        // Exceptions from the substring calls or the dialogs are only logged; by
                        // this point the progress dialog has already been dismissed.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts land here; the progress dialog is closed before the
                // snackbar so the screen can be used again.
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                // getParams runs when the queue sends the request, so it reads country_code and
                // the text field at that moment. The username sent is the bracketed code followed
                // by the typed text, so "12" and "987" become "12987".
                params.put("username", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")) + edtforgotusername.getText().toString().trim());
                params.put("customer_name", AppPreference.getCustomerName(ForgorPasswordActivityFinal.this));

                return params;
            }
        };
        // A 7500 ms timeout with zero retries means only one attempt is made; with no retry, the
        // backoff multiplier has no effect.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }
}
