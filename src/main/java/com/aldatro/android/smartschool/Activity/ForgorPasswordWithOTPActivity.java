/*
 * Finishes a password reset: the user enters the one-time code sent to the number in the
 * "username" extra, plus a new password typed twice. A BroadcastReceiver registered in onCreate
 * for "OTP_REC" can fill the code field, and onDestroy unregisters it. The set-password button
 * validates the fields in a fixed order, then Setpassword posts the number, password and code. On
 * success the new credentials go to DatabaseHandler and the task restarts at MainActivityFinal.
 * The resend button, handled by this class's onClick, repeats the code request through its own
 * GETOTP and stays on this screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgorPasswordWithOTPActivity extends BaseActivityFinal implements ActivitySetup,View.OnClickListener{

    TextView numbertv;
    RippleView rectback;
    EditText edtforgot_otp, edtforgotpass, edtre_enterpass;
    Button btnforgotsetpass, btnforgot_resendotp;
    /**
     * The empty default is replaced in onCreate by the intent extra. The previous screen supplies
     * that extra as the trimmed number without "+91", and every request here adds the prefix back.
     */
    String username="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpasswordwithotp);

        // This is read before referView, because referView builds the numbertv label from it.
        username = getIntent().getStringExtra("username");

        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        // The receiver is registered after referView has set edtforgot_otp, so a broadcast can
        // always write to the field. It is paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter("OTP_REC"));
    }

    /**
     * Runs on the main thread for each "OTP_REC" broadcast. Only an "OTP" extra of exactly four
     * characters is copied into the code field, which matches the four-digit minimum the submit
     * check expects, and the cursor is then moved to the end. Broadcasts with no extras, no "OTP"
     * key or any other length are ignored.
     */
    private BroadcastReceiver receiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String otp="";
            if (extras != null) {
                if (extras.containsKey("OTP")) {
                    otp=extras.getString("OTP");

                    if (otp!=null && otp.length()==4){
                        edtforgot_otp.setText(otp);
                        edtforgot_otp.setSelection(edtforgot_otp.getText().length());
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate. Without it, the receiver would
        // outlive the activity and Android would report it as leaked.
        unregisterReceiver(receiver);
    }

    @Override
    public void referView() {
        numbertv = (TextView) findViewById(R.id.numbertv);
        rectback = (RippleView) findViewById(R.id.rectback);
        edtforgot_otp = (EditText) findViewById(R.id.edtforgot_otp);
        edtforgotpass = (EditText) findViewById(R.id.edtforgotpass);
        edtre_enterpass = (EditText) findViewById(R.id.edtre_enterpass);
        btnforgotsetpass = (Button) findViewById(R.id.btnforgotsetpass);
        btnforgot_resendotp = (Button) findViewById(R.id.btnforgot_resendotp);

        // Only the resend button is routed to this class's onClick; the other buttons get their
        // own listeners in initialize.
        btnforgot_resendotp.setOnClickListener(this);

        // Masks the start of the number by keeping everything from index 4 on. For example,
        // "9876543210" shows as "SMS to [****543210]". Values shorter than ten characters leave
        // the label as the layout defines it.
        if (!username.equals("") && username.length()>=10){
            String prefix="SMS to [****";
            prefix=prefix+username.substring(4,username.length())+"]";
            numbertv.setText(prefix);
        }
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

        btnforgotsetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and stop at the first failure. For example, code
                // "12" gives the four-digit message, while passwords "abcde" and "abcdf" pass both
                // length checks but fail the match test. Only minimum lengths are enforced, so a
                // code longer than four characters still passes.
                if (edtforgot_otp.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_forgotpass_empty_otp), edtforgot_otp);
                } else if (edtforgot_otp.getText().length() < 4){
                    errorMsg("Please enter 4 digit OTP", edtforgot_otp);
                }else if (edtforgotpass.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_reg_password_empty), edtforgotpass);
                } else if (edtforgotpass.getText().length() < 5) {
                    errorMsg("Password should be minimum of 5 character length.", edtforgotpass);
                } else if (edtre_enterpass.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_reg_confirm_password_empty), edtre_enterpass);
                } else if (edtre_enterpass.getText().length() < 5) {
                    errorMsg("Password should be minimum of 5 character length.", edtre_enterpass);
                } else if (!(edtre_enterpass.getText().toString().equals(edtforgotpass.getText().toString()))) {
                    errorMsg(getString(R.string.activity_reg_confirmpassword_not_same), edtre_enterpass);
                } else {
                    // When offline, the reset is not attempted and a one-button CustomDialog
                    // explains why.
                    if (isNetworkAvailable(ForgorPasswordWithOTPActivity.this)){
                        Setpassword();
                    }
                    else {
                        final CustomDialog dialog=new CustomDialog(ForgorPasswordWithOTPActivity.this);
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

    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Posts the username with "+91", the new password and the OTP to forgot_password.php. On
     * "done" it stores the new credentials locally and restarts at MainActivityFinal.
     */
    private void Setpassword() {
        // The keyboard is hidden and a progress dialog that cannot be cancelled blocks further
        // taps until Volley calls one of the listeners.
        hideKeyboard();
        Progress pd=new Progress(ForgorPasswordWithOTPActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/forgot_password.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE",response);

                        if (response != null) {
                            hideKeyboard();
                            if (pd != null)
                                pd.dismiss();
                            try {
                                // The reply is matched ignoring case. "invalid_username" and
                                // "invalid_otp" have their own messages, and anything unrecognised
                                // gets the generic server message.
                                String straction = correct_returnstring(response);
                                if (straction.equalsIgnoreCase("done")) {
                                    DatabaseHandler db = new DatabaseHandler(ForgorPasswordWithOTPActivity.this);
                                    String code="+91";
                                    // The local record is written under the same "+91"-prefixed
                                    // number that was sent to the server, together with the new
                                    // password as typed.
                                    db.updateLoginDetails(code+username.trim(), edtforgotpass.getText().toString());
                                    Toast.makeText(getApplicationContext(),
                                            "password successfully changed", Toast.LENGTH_SHORT).show();
                                    Intent gotonext = new Intent(ForgorPasswordWithOTPActivity.this, MainActivityFinal.class);
                                    // NEW_TASK combined with CLEAR_TASK empties the back stack, so
                                    // Back from MainActivityFinal does not return to either reset
                                    // screen.
                                    gotonext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityWithAnimation(gotonext);
                                } else if (straction.equalsIgnoreCase("invalid_username")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (straction.equalsIgnoreCase("invalid_otp")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid OTP");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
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
                                // An exception while handling the reply is only printed; the
                                // progress dialog was already dismissed above.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures, including timeouts, close the progress and show the
                        // generic server text through showSnakebar.
                        if (pd != null)
                            pd.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the request body, so the current field
                // values are sent. The password and code are trimmed, and a username of
                // "9876543210" goes out as "+919876543210".
                Map<String, String> params = new HashMap<String, String>();
                String code = "+91";
                params.put("username", code+username.trim());
                params.put("password", edtforgotpass.getText().toString().trim());
                params.put("otp", edtforgot_otp.getText().toString().trim());
                return params;
            }
        };

        // No retry policy is set here, so Volley's default timeout and retry settings apply to
        // this request.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ForgorPasswordWithOTPActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnforgot_resendotp:
                // When offline, the message is attached to the password field through errorMsg
                // rather than shown in a dialog.
                if (isNetworkAvailable(getApplicationContext())) {
                    GETOTP();
                }else{
                    errorMsg("No internet connection",edtforgotpass);
                }
                break;
        }
    }

    /**
     * Resends the code for the stored number. On "done" it only shows a toast and stays on this
     * screen, where the new code can be typed or filled by the "OTP_REC" receiver. No retry policy
     * is set, so Volley's defaults apply.
     */
    private void GETOTP() {
        hideKeyboard();
        Progress pd=new Progress(ForgorPasswordWithOTPActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/forgot_password_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            hideKeyboard();
                            if (pd != null)
                                pd.dismiss();
                            try {
                                String straction = correct_returnstring(response);
                                if (straction.equalsIgnoreCase("done")) {
                                    Toast.makeText(getApplicationContext(),"OTP Sent",
                                            Toast.LENGTH_SHORT).show();
                                } else if (straction.equalsIgnoreCase("invalid_username")) {
                                    // The three replies other than "done" reuse the dialog pattern
                                    // from Setpassword; any unrecognised reply gets the generic
                                    // server message.
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (straction.equalsIgnoreCase("problem")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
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
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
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
                                // An exception while handling the reply is only printed; the
                                // progress was closed before parsing began.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd != null)
                            pd.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String code = "+91";
                // Only the "+91"-prefixed number is sent, which is the same value the first screen
                // sends.
                params.put("username", code+username.trim());
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ForgorPasswordWithOTPActivity.this).addToRequestQueue(stringRequest);
    }
}
