/*
 * Collects a student's name, contact numbers and school and posts them as a counselling request.
 * The submit listener checks the fields in order and stops at the first failure. Only when all
 * checks pass does submitRequest send a form POST with the entries, plus the stored username,
 * password and customer name from AppPreference. The reply decides the outcome: 'done' clears the
 * form, 'not_found' does nothing, any other reply opens an error dialog, and a network failure
 * shows a snackbar.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

public class RequestDemoActivityFinal extends BaseActivityFinal {

    TextInputEditText studentNameET, contactNoET, alternateContactET, schoolNameET;
    ImageView rectback;
    TextView txtheading;
    Button submitRequestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reqest_demo);

        studentNameET = (TextInputEditText) findViewById(R.id.student_name);
        contactNoET = (TextInputEditText) findViewById(R.id.student_contact);
        alternateContactET = (TextInputEditText) findViewById(R.id.student_contact_alternate);
        schoolNameET = (TextInputEditText) findViewById(R.id.school_name);
        rectback = (ImageView) findViewById(R.id.rectback);
        txtheading = (TextView) findViewById(R.id.txtheading);
        submitRequestBtn = (Button) findViewById(R.id.submit_request);
        txtheading.setText("Request Counseling");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submitRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lengths are checked after trimming, and the first failure wins. The name and
                // school need at least 2 characters and the contact at least 10; for example, ' Al
                // ' trims to 'Al' and passes. The alternate number is not checked and may be
                // empty.
                if(studentNameET.getText().toString().trim().length()<2)
                {
                    studentNameET.setError("Invalid name");
                    studentNameET.requestFocus();
                }
                else if(contactNoET.getText().toString().trim().length()<10)
                {
                    contactNoET.setError("Invalid contact number");
                    contactNoET.requestFocus();
                }
                else if(schoolNameET.getText().toString().trim().length()<2)
                {
                    schoolNameET.setError("Invalid school name");
                    schoolNameET.requestFocus();
                }
                else {
                    submitRequest(studentNameET.getText().toString().trim(), contactNoET.getText().toString().trim(), alternateContactET.getText().toString().trim(), schoolNameET.getText().toString().trim());
                }
            }
        });
    }

    private void submitRequest(final String studentName, final String contactNo, final String alternateContact, final String schoolName) {

        // The keyboard is hidden here and again when the reply arrives, so the progress dialog and
        // any message are not covered.
        hideKeyboard();
        // The dialog cannot be cancelled; only onResponse or onErrorResponse closes it.
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/request_demo_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "responce getotp " + response);
                if (response != null) {
                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        // The reply is compared after trimming and ignoring case, so 'DONE\n'
                        // counts as success.
                        if (response.trim().equalsIgnoreCase("done")) {
                            Toast.makeText(getApplicationContext(), "Request submitted successfully , we will get back to you soon.", Toast.LENGTH_SHORT).show();
                            // All four fields are cleared and the name field takes focus, so the
                            // same request is not resent by accident and the next one can be typed
                            // at once.
                            studentNameET.setText("");
                            contactNoET.setText("");
                            alternateContactET.setText("");
                            schoolNameET.setText("");
                            studentNameET.requestFocus();
                        } else if (response.trim().equalsIgnoreCase("not_found")) {
                        } else {
                            // Any reply other than 'done' or 'not_found' lands here. The dialog's
                            // cancel part is hidden, so only OK closes it.
                            final CustomDialog dialog = new CustomDialog(RequestDemoActivityFinal.this);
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
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                // showSnakebar comes from BaseActivityFinal. Unlike the 'not_found' case, a
                // network failure always tells the user.
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the credentials and customer
                // name are read from preferences at send time, not when the button is pressed.
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("password", AppPreference.getUserPass(getApplicationContext()));
                params.put("student_name", studentName);
                params.put("student_contact", contactNo);
                params.put("alternate_contact", alternateContact);
                params.put("school_name", schoolName);
                params.put("customer_name", AppPreference.getCustomerName(getApplicationContext()));
                return params;
            }
        };
        // The timeout is 2500 ms with 0 retries, so a slow request fails once and goes to
        // onErrorResponse instead of being posted again.
        str.setRetryPolicy(new DefaultRetryPolicy(2500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every submission is sent to the server.
        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }
}
