/*
 * Collects a student's name, contact numbers and school name from a form, checks the required
 * fields locally, and posts them with the stored user's username and password to a remote endpoint
 * through the app's shared Volley queue. The submit button's listener runs the checks and only
 * then calls submitRequest. submitRequest shows a non-cancelable progress dialog, and the response
 * or error callback dismisses it. A plain-text reply of "done" resets the form, and any other
 * reply except "not_found" opens an error dialog.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

public class RequestDemoActivity extends BaseActivityFinal {

    /**
     * Form inputs. The alternate contact field is the only one with no check, so it may be sent as
     * an empty string.
     */
    TextInputEditText studentNameET, alternateContactET, contactNoET, schoolNameET ;

    RippleView rectback;
    TextView txtheading;
    Button submitRequestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reqest_demo);

        studentNameET = findViewById(R.id.student_name);
        contactNoET = findViewById(R.id.student_contact);
        alternateContactET = findViewById(R.id.student_contact_alternate);
        schoolNameET = findViewById(R.id.school_name);
        rectback = findViewById(R.id.rectback);
        txtheading = findViewById(R.id.txtheading);
        submitRequestBtn = findViewById(R.id.submit_request);

        txtheading.setText("Request Counseling");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time. Lengths are measured after trimming, so a name of " A " counts
                // as 1 character and is rejected. Any 10 characters pass as a contact because
                // there is no digit or format check.
                if(studentNameET.getText().toString().trim().length()<2){
                    studentNameET.setError("Invalid name");
                    studentNameET.requestFocus();
                } else if(contactNoET.getText().toString().trim().length()<10){
                    contactNoET.setError("Invalid contact number");
                    contactNoET.requestFocus();
                } else if(schoolNameET.getText().toString().trim().length()<2){
                    schoolNameET.setError("Invalid school name");
                    schoolNameET.requestFocus();
                } else{
                    // Values are trimmed again here so the server receives the same text that the
                    // length checks measured.
                    submitRequest(studentNameET.getText().toString().trim(), contactNoET.getText().toString().trim(), alternateContactET.getText().toString().trim(), schoolNameET.getText().toString().trim());
                }
            }
        });
    }

    private void submitRequest(final String studentName, final String contactNo, final String alternateContact, final String schoolName) {
        hideKeyboard();
        // Made non-cancelable so it stays up until one of the callbacks below dismisses it.
        final Progress pd = new Progress(RequestDemoActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/app/user_app/18_11_2016/request_demo.php",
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
                                // The reply is compared after trimming and ignoring case, so
                                // "DONE\n" also counts as success. The fields are cleared and
                                // focus returns to the name so another request can be typed.
                                if (response.trim().equalsIgnoreCase("done")) {
                                    Toast.makeText(getApplicationContext(), "Request submitted successfully , we will get back to you soon.", Toast.LENGTH_SHORT).show();
                                    studentNameET.setText("");
                                    contactNoET.setText("");
                                    alternateContactET.setText("");
                                    schoolNameET.setText("");
                                    studentNameET.requestFocus();
                                }
                                else if (!response.trim().equalsIgnoreCase("not_found")){
                                    final CustomDialog dialog = new CustomDialog(RequestDemoActivity.this);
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

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }



                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and HTTP error statuses land here. The form
                        // stays filled in so the user can tap submit again.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body. Username and password come from
                // AppPreference, and the rest are the trimmed values captured as final parameters.
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("password", AppPreference.getUserPass(getApplicationContext()));
                params.put("student_name", studentName);
                params.put("student_contact", contactNo);
                params.put("alternate_contact", alternateContact);
                params.put("school_name", schoolName);
                return params;
            }
        };
        // 2500 ms timeout with zero retries, so a slow reply is reported as an error after one
        // attempt instead of the request being sent again.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                0,
                1f));
        // Caching is off so every tap reaches the server.
        strRequest.setShouldCache(false);
        MySingleton.getInstance(RequestDemoActivity.this).addToRequestQueue(strRequest);
    }
}
