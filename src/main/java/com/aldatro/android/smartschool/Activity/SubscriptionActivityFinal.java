/*
 * Lists the user's subscriptions and lets the user add one by typing an access code. initialize
 * turns the stored subscription string into the list shown through SubscriptionAdapter. A floating
 * menu either opens board selection or opens the access-code dialog. A submitted code is sent by
 * AddSubscription as a Volley POST, and parse routes the reply to a result dialog. After a
 * successful add, refreshMainSmartSchool fetches the new subscription string, stores it and
 * restarts the menu screen as a fresh task. SetterGetter.comefrom is shared static state: it is
 * set when leaving for board selection and cleared on every back navigation from here.
 */
package com.aldatro.android.smartschool.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appsflyer.AppsFlyerLib;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SubscriptionAdapter;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionActivityFinal extends BaseActivityFinal implements ActivitySetup {

    String [] boardclassname={"CBSE XI","ICSE IX"};
    String [] subscriptionamt={"Rs. 999","Rs. 968"};
    String [] validdate={"27 Nov 2017","07 July 2018"};
    String standard_code,subject_code,base_folder,standard_name_local,board_name_local;
    TextView txtheading;
    ImageView imgaddsubscription;
    RippleView rectback;
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    FloatingActionButton choose_book_btn;
    /**
     * The access-code dialog currently shown. It is null until accesscodepopup first runs, and is
     * read by the cancel button and the add response so either can close it.
     */
    AlertDialog alertDialog;

    /**
     * Overlay shown only while fab_menu is expanded; the update listener in referView toggles it.
     */
    View bg;
    com.getbase.floatingactionbutton.FloatingActionButton fab_online,fab_accesscode;

    FloatingActionsMenu fab_menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptionactivity);
        // Order matters: initialize uses txtheading, rectback, chapterList and imgaddsubscription,
        // which stay null until referView has looked them up.
        this.referView();
        this.setUpActionBar();
        this.applyTypeFace();
        this.initialize();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void referView() {
        bg=findViewById(R.id.bg);
        fab_menu=(FloatingActionsMenu)findViewById(R.id.fab_menu);
        fab_online=(com.getbase.floatingactionbutton.FloatingActionButton)findViewById(R.id.fab_online);
        fab_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.collapse();
                // Records in shared static state that board selection was opened from here;
                // rectback and onBackPressed reset it to an empty string.
                SetterGetter.comefrom="subscription";
                Intent intent=new Intent(SubscriptionActivityFinal.this,SelectBoardActivityFinal.class);
                startActivityWithAnimation(intent);
            }
        });
        fab_accesscode=(com.getbase.floatingactionbutton.FloatingActionButton)findViewById(R.id.fab_accesscode);
        fab_accesscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.collapse();
                accesscodepopup();
            }
        });

        txtheading=findViewById(R.id.txtheading);
        rectback=findViewById(R.id.rectback);
        chapterList = (RecyclerView) findViewById(R.id.chapterList);
        imgaddsubscription=findViewById(R.id.imgaddsubscription);
        choose_book_btn = (FloatingActionButton) findViewById(R.id.choose_book_btn);

        choose_book_btn.setVisibility(View.GONE);

        // Keeps bg in step with the menu: it is visible while expanded and gone once collapsed,
        // whether by a tap elsewhere or by the fab_online and fab_accesscode handlers calling
        // collapse.
        fab_menu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                bg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                bg.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Subscriptions");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetterGetter.comefrom="";
                onBackPressed();
            }
        });
        // Both calls must come before the adapter below is built, because it is constructed
        // directly on userSubscriptionList.
        prepare_for_login_view(AppPreference.getUsersubscription(this));
        sortStandard();
        linearLayoutManager = new LinearLayoutManager(this);
        chapterList.setLayoutManager(linearLayoutManager);
        SubscriptionAdapter adapter=new SubscriptionAdapter(this,userSubscriptionList);
        chapterList.setAdapter(adapter);

        imgaddsubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Resets comefrom after the default back handling, so every return path from this screen
     * clears it, not only the rectback button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SetterGetter.comefrom="";
    }


//CODE FOR ADD EXISTING SUBSCRIPTION......

    private void accesscodepopup() {

        // Builds the access-code dialog from a custom layout. Its own add and cancel buttons are
        // wired up, and the dialog is stored in alertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_accesscode_editor, null);
        builder.setView(dialogLayout);

        final EditText editText = (EditText) dialogLayout.findViewById(R.id.accesscode);
        Button btnadd = (Button) dialogLayout.findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String accesscode = editText.getText().toString();
                // Only an exactly empty field is rejected. A code of spaces passes this check and
                // is sent unchanged.
                if (accesscode.equals("")) {
                    editText.setError("Enter Access Code");
                    editText.requestFocus();

                } else {
                    // When offline, a message dialog opens on top and the access-code popup stays
                    // open, so the user can retry once connected.
                    if (isNetworkAvailable(getApplicationContext())) {
                        AddSubscription(accesscode);
                    }else {
                        final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
                        dialog.show();
                        dialog.getTv_msg().setText("No internet connection");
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

        Button btncancel = (Button) dialogLayout.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });
        // Assigned before show. The button listeners read the field only at click time, so by then
        // it refers to this dialog.
        alertDialog = builder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Posts the access code with the stored username. The progress dialog blocks input until
     * either listener dismisses it.
     */
    private void AddSubscription(final String Access_Code) {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/user_app/18_11_2016/add_access_code.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            hideKeyboard();

                            if (pd != null) {
                                pd.dismiss();
                            }

                            try {


                                // On a reply, the access-code popup is closed before parse shows
                                // its result dialog. On a network error it stays open, so the code
                                // can be resent.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                // Any exception thrown while parsing is only printed, so no result
                                // dialog appears in that case.
                                parse(response, Access_Code);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pd != null) {
                            pd.dismiss();
                        }

                        // A transport or HTTP failure gets only a snackbar message; no dialog is
                        // opened.
                        showSnakebar("There is some problem at our server");

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String username = AppPreference.getUserName(getApplicationContext());
                params.put("username", username);
                params.put("access_code", Access_Code);

                return params;
            }

        };

        // Caching is disabled so that each submission reaches the server again.
        postRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionActivityFinal.this).addToRequestQueue(postRequest);


    }

    /**
     * Handles the add-code reply after passing it through correct_returnstring. Replies are
     * matched in this order: a "done" prefix, then the exact tokens invalid_username, dberror and
     * invalid_access, then a leading "0" with a length-prefixed message. Anything else gets a
     * generic server-error dialog.
     */
    private void parse(String upperstr, String Access_Code) {
        String str = correct_returnstring(upperstr);


        // Success is detected by prefix only, so any text may follow "done".
        if (str.substring(0, 4).equals("done")) {

            String mainstr = str.substring(4, str.length());

            // Analytics event for a code-based subscription: zero revenue in INR, the access code
            // as content id, and the username as customer id.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", "0.0");
            eventValue.put("af_content_type", "Subscription_Using_Code");
            eventValue.put("af_content_id",Access_Code);
            eventValue.put("af_currency", "INR");
            eventValue.put("af_param_1", "android");
            eventValue.put("af_customer_user_id", AppPreference.getUserName(this));

            AppsFlyerLib.getInstance().trackEvent(this, "Subscription Using Code", eventValue);



            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("Subscription has been successfully added.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The subscription list is reloaded only when the user acknowledges the
                    // success dialog.
                    refreshMainSmartSchool();
                }
            });


        } else if (str.equals("invalid_username")) {

            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("This username does not exist.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // An unknown username ends the session once the user taps OK.
                    LogOutApp();
                }
            });

        } else if (str.equals("dberror")) {

            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("Some error in the database at our server. Please try after sometime.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else if (str.equals("invalid_access")) {

            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("Invalid access");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else if (str.substring(0, 1).equals("0")) {
            // "0" + three-digit length + message text
            String str1 = str.substring(1, str.length());

            // Example: for the reply "0005Hello world", str1 is "005Hello world" and lengthstr is
            // "005", so length is 5. temp is "Hello world", so the dialog shows "Hello".
            String lengthstr = str1.substring(0, 3);
            int length = Integer.parseInt(lengthstr);
            String temp = str1.substring(3, str1.length());
            String anotherinfo = temp.substring(0, length);

            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText(anotherinfo);
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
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
     * Fetches the current subscription string for this username and device. On success it replaces
     * the stored value and restarts the menu screen.
     */
    private void refreshMainSmartSchool() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/user_app/18_11_2016/refresh_main.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String upperstr) {

                        Log.e("REPONCE_REFRESH",upperstr);
                        if (upperstr != null) {
                            hideKeyboard();

                            if (pd != null) {
                                pd.dismiss();
                            }

                            try {


                                String str = correct_returnstring(upperstr);

                                // Matched case-insensitively. For example, "foundABC" stores "ABC"
                                // as the new subscription string.
                                if (str.substring(0, 5).equalsIgnoreCase("found")) {
                                    //here we will be catching subscription and continue with Smart School
                                    String subscriptionstring = str.substring(5, str.length());
                                    AppPreference.setUsersubscription(SubscriptionActivityFinal.this, subscriptionstring);
                                    Intent intent = new Intent(SubscriptionActivityFinal.this, SmartSchoolMenuActivityFinal.class);
                                    // NEW_TASK together with CLEAR_TASK removes this screen and
                                    // all earlier ones, so the menu activity becomes the root of a
                                    // new task and reads the updated subscription.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityWithAnimation(intent);
                                } else if (str.substring(0, 6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                } else {
                                    // showing some problem pop up.
                                    final CustomDialog dialog = new CustomDialog(SubscriptionActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // The cancel option is hidden after the OK handler is set, so
                                    // this dialog offers OK alone.
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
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
                Map<String, String> params = new HashMap<String, String>();

                String username = AppPreference.getUserName(getApplicationContext());
                params.put("username", username);
                // The device identifier comes from the static BaseActivityFinal.DEVICE_ID and is
                // sent together with the username.
                params.put("uuid", BaseActivityFinal.DEVICE_ID);

                return params;
            }

        };

        postRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionActivityFinal.this).addToRequestQueue(postRequest);
    }
}
