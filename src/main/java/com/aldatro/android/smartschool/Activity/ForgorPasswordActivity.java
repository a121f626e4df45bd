/*
 * Asks for the phone number of an account whose password is forgotten and requests that a one-time
 * code be sent to it. The submit listener validates the field, checks connectivity and calls
 * GETOTP, which posts the number with "+91" prefixed. The server reply, passed through
 * correct_returnstring, decides the next step: a toast and a move to ForgorPasswordWithOTPActivity
 * on "done", or a one-button CustomDialog in every other case. The number is handed on without the
 * prefix, because that screen adds it again.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

public class ForgorPasswordActivity extends BaseActivityFinal implements ActivitySetup {

    Button btnforgotsubmit,btnforgotcancel;
    RippleView rectback;
    EditText edtforgotusername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword_activity);


        // The order matters because initialize attaches listeners to the views that referView
        // fills.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        btnforgotsubmit = (Button) findViewById(R.id.btnforgotsubmit);
        rectback = (RippleView) findViewById(R.id.rectback);
        edtforgotusername = (EditText) findViewById(R.id.edtforgotusername);
        btnforgotcancel = (Button) findViewById(R.id.btnforgotcancel);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The back ripple and the cancel button both just leave the screen through onBackPressed.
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

                // isDigitsOnly returns true for an empty field, but the empty case is caught
                // first, so this flag only matters for non-empty input.
                boolean validation = TextUtils.isDigitsOnly(edtforgotusername.getText());

                if (edtforgotusername.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_user_name), edtforgotusername);
                }
                else if ( validation==true && edtforgotusername.getText().length()!=10){
                    errorMsg("Please enter 10 digit phone number.",edtforgotusername);
                }
                else {
                    // When offline, no request is made. The dialog hides its cancel area, so OK is
                    // the only control, and OK just dismisses it.
                    if (isNetworkAvailable(ForgorPasswordActivity.this)){
                        GETOTP();
                    }
                    else {
                        final CustomDialog dialog=new CustomDialog(ForgorPasswordActivity.this);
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

    public boolean isValidWord(String word) {
        final String pattern_regex = "[A-Za-z][^.]*";
        return word.matches(pattern_regex);
    }

    private void GETOTP() {
        // The keyboard is hidden and a progress dialog that cannot be cancelled is shown, so the
        // field can't be edited or resubmitted while Volley works.
        hideKeyboard();
        Progress pd=new Progress(ForgorPasswordActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/forgot_password_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            hideKeyboard();
                            // The progress dialog is closed before the reply is inspected, so
                            // every branch below, including the exception path, leaves the screen
                            // usable.
                            if (pd != null)
                                pd.dismiss();
                            try {
                                String straction = correct_returnstring(response);
                                // Matching ignores case. On "done", the trimmed number without the
                                // prefix is passed to the next screen as the "username" extra.
                                if (straction.equalsIgnoreCase("done")) {
                                    Toast.makeText(getApplicationContext(),"OTP Sent",
                                            Toast.LENGTH_SHORT).show();
                                    Intent ii=new Intent(ForgorPasswordActivity.this,ForgorPasswordWithOTPActivity.class);
                                    ii.putExtra("username",edtforgotusername.getText().toString().trim());
                                    startActivityWithAnimation(ii);
                                } else if (straction.equalsIgnoreCase("invalid_username")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect phone number");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (straction.equalsIgnoreCase("problem")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Problem in sending OTP message");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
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
                            } catch (Exception e) {
                                // An exception while handling the reply is only printed; nothing
                                // else is shown to the user.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley network and HTTP failures, including timeouts, end here. The
                        // progress is closed and the generic server text is shown through
                        // showSnakebar instead of a dialog.
                        if (pd != null)
                            pd.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams while building the request body, so the field is read at
                // send time. For example, " 9876543210 " is trimmed and sent as "+919876543210".
                params.put("username", "+91"+edtforgotusername.getText().toString().trim());
                return params;
            }
        };

        // A 7500 ms timeout with zero retries means the POST goes out once, and a slow server
        // yields a single error callback after about 7.5 seconds. The backoff multiplier has no
        // effect when there are no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500 ,
                0, // 0 means no retry
                1f));

        // Caching is turned off for this request, and it is then handed to the queue held by
        // MySingleton. Volley runs it asynchronously and delivers the reply to the listeners
        // above.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
