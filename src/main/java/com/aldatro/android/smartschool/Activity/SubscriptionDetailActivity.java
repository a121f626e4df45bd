/*
 * Shows one subscription plan passed in through the launching Intent and runs its purchase as a
 * chain of four server calls around a Paytm checkout. Tapping submit posts the username, course
 * and partner id to get an order id and price. parseresponse splits those out of a length-prefixed
 * reply, getHash asks the server for a checksum over the order fields, and StartTransactions opens
 * the Paytm payment screen with those same fields. After any payment result other than failure,
 * SaveTransactionDetail reports the order and gateway ids, and on success refreshMainSmartSchool
 * reloads the user's subscriptions and restarts the menu screen. Each step starts only from the
 * previous step's success callback, and the fields transaction_id and partner_id carry state
 * between steps.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.appsflyer.AppsFlyerLib;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubscriptionDetailActivity extends BaseActivityFinal implements ActivitySetup {

    RippleView rectback;
    RelativeLayout buylayout;
    TextView txtheading;
    /**
     * Plan values copied from the Intent extras in initialize. An absent extra stays null, and
     * where it is joined into a label it appears as the word null, for example "Rs. null".
     */
    String course_id, board_name, standard_name, price, price_off, description, validity, extend_days, standard_code;
    TextView txtboard_standard, txtprice, txtoffer_price, txtpricevalidity, txtdesciption, txtvalidity, txtextenddays;

    //--- edittext ----
    EditText edtdist_id;
    //--- button -----
    Button btnsubmit;
    //--- transaction id ----
    String transaction_id = "", payment_type = "", amount = "";
    /**
     * Partner id sent with the order-id request. Any non-empty discount code typed before submit
     * replaces it, and the replacement stays for later taps even if the field is then cleared.
     */
    String partner_id = "ssd01a";

    /**
     * The layout must be set before referView looks up views in it, and initialize must run last
     * because it writes to and attaches listeners on the views that referView assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_detail_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {

        buylayout = (RelativeLayout) findViewById(R.id.buylayout);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        txtboard_standard = (TextView) findViewById(R.id.txtboard_standard);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtoffer_price = (TextView) findViewById(R.id.txtoffer_price);
        txtpricevalidity = (TextView) findViewById(R.id.txtpricevalidity);
        txtdesciption = (TextView) findViewById(R.id.txtdesciption);
        txtvalidity = (TextView) findViewById(R.id.txtvalidity);
        txtextenddays = (TextView) findViewById(R.id.txtextenddays);
        //---- edittext------
        edtdist_id = (EditText) findViewById(R.id.edtdist_id);
        //---- button -----
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
    }

    /**
     * Left empty, but onCreate still calls it between setUpActionBar and initialize, so setup
     * added here runs after the views are bound.
     */
    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {

    }

    /**
     * Reads the plan extras, fills the labels and attaches the back and submit handlers. It
     * depends on referView having filled every view field first.
     */
    @Override
    public void initialize() {

        txtheading.setText("Subscription Details");
        course_id = getIntent().getStringExtra("course_id");
        board_name = getIntent().getStringExtra("board_name");
        standard_name = getIntent().getStringExtra("standard_name");
        price = getIntent().getStringExtra("price");
        price_off = getIntent().getStringExtra("price_off");
        description = getIntent().getStringExtra("description");
        validity = getIntent().getStringExtra("validity");
        extend_days = getIntent().getStringExtra("extend_days");
        standard_code = getIntent().getStringExtra("standard_code");

        // The price label and the price-validity label get the same text, for example "Rs. 499"
        // for a price extra of 499.
        txtprice.setText("Rs. " + price);
        txtpricevalidity.setText("Rs. " + price);
        txtdesciption.setText(description);
        txtvalidity.setText("Validity: " + validity + " Day(s)");
        txtextenddays.setText("Extend Subscription to : " + extend_days);

        try {
            // A numeric code is shown through RomanNumerals: board_name X with code 10 gives X
            // followed by whatever RomanNumerals returns for 10. A non-numeric or absent code
            // makes Integer.valueOf throw NumberFormatException, and the catch shows the raw code
            // instead.
            txtboard_standard.setText(board_name + " " + RomanNumerals(Integer.valueOf(standard_code)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            txtboard_standard.setText(board_name + " " + standard_code);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Submit is the only entry into GETTRANSACTIONID in this class. Without a connection only
        // a toast is shown and nothing is sent.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //---- check discount code ---
                String disc_code = edtdist_id.getText().toString();
                // An empty field keeps the current partner_id, so the default is sent unless a
                // code has been typed at some point.
                if (!disc_code.isEmpty()) {
                    partner_id = disc_code;
                }
                //---- end of discount code -----
                if (isNetworkAvailable(getApplicationContext()))
                    GETTRANSACTIONID();
                else
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the Paytm payment screen for an order the server has already signed. The map must
     * carry the same keys and values that getHash sent to the checksum endpoint: order id, the
     * inherited MID, channelid, Industrytypeid and website, the amount, the mobile number as both
     * customer id and mobile, and callback plus order id. The gateway checks CHECKSUMHASH against
     * those values, so a change in either place needs the same change in the other.
     */
    private void StartTransactions(String MRNO, String TXN_AMOUNT, String EMAIL, String MOB_NO, String checksum) {
        // Uses the production gateway, so payments made here are real.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", MRNO);
        paramMap.put("MID", MID);
        paramMap.put("CUST_ID", MOB_NO);
        paramMap.put("CHANNEL_ID", channelid);
        paramMap.put("INDUSTRY_TYPE_ID", Industrytypeid);
        paramMap.put("WEBSITE", website);
        paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paramMap.put("MOBILE_NO", MOB_NO);
        paramMap.put("CHECKSUMHASH", checksum);
        paramMap.put("CALLBACK_URL", callback + MRNO);
        PaytmOrder Order = new PaytmOrder(paramMap);
        // The second argument is the optional client certificate, and null leaves it unset.
        Service.initialize(Order, null);
        // start payment service call here
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            // UI errors and the network-unavailable callback below do nothing, so the user sees no
            // message for either.
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {


            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // Only a STATUS of TXN_FAILURE counts as failure. Every other status takes the
                // success branch and moves on to saving the transaction.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_FAILURE")) {
                    Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Payment Transaction is successful", Toast.LENGTH_LONG).show();

                    // The gateway echoes the ORDER_ID that was sent. It replaces transaction_id
                    // here, and SaveTransactionDetail reads that field when it sends.
                    transaction_id = inResponse.getString("ORDERID");
                    payment_type = inResponse.getString("PAYMENTMODE");
                    // TXNID is the gateway's own transaction id, which is sent to the server as
                    // tracking_id.
                    String trac_id = inResponse.getString("TXNID");
                    inResponse.getString("BANKTXNID");
                    amount = inResponse.getString("TXNAMOUNT");
                    // payment_type is overwritten with a fixed label, so the PAYMENTMODE value
                    // read above is not kept.
                    payment_type = "Paytm";
                    // The amount passed on is the TXN_AMOUNT this order was opened with, not the
                    // TXNAMOUNT from the response. It becomes the revenue value in the analytics
                    // event.
                    if (isNetworkAvailable(getApplicationContext()))
                        SaveTransactionDetail(trac_id, TXN_AMOUNT);
                    else
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(getApplicationContext(), inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(getApplicationContext(), inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the payment screen makes no server call. Tapping submit again
                // starts over at GETTRANSACTIONID and asks for a fresh order id.
                Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled ", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * First step: asks the server for an order id and price for course_id under partner_id. A
     * reply that starts with done continues to parseresponse. The replies not_found and
     * invalid_partner, and any other reply, each show a dialog, and the chain stops there.
     */
    private void GETTRANSACTIONID() {
        hideKeyboard();
        // The dialog cannot be cancelled, so submit cannot be tapped again until the reply or
        // error listener dismisses it.
        final Progress progressDialog = new Progress(SubscriptionDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/paytm_app/get_transaction_id_2.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so an exception thrown while
                        // parsing does not leave it on screen.
                        if (response != null) {
                            hideKeyboard();
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            try {
                                // The raw body goes through the inherited correct_returnstring
                                // before any matching. A reply shorter than four characters makes
                                // substring throw, and the catch below only prints it, so no
                                // dialog is shown.
                                String result = correct_returnstring(response);
                                String msg = result.substring(0, 4);
                                // Only the first four characters are tested for done because the
                                // order data follows straight after that word. The other codes are
                                // compared with the whole string.
                                if (msg.equalsIgnoreCase("done")) {
                                    parseresponse(result);
                                } else if (result.equalsIgnoreCase("not_found")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username or password");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (result.equalsIgnoreCase("invalid_partner")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid discount code");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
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
                                // This catch also covers exceptions thrown by parseresponse on a
                                // malformed reply. Those are only printed, and the screen goes
                                // back to idle.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        showSnakebar("There is some problem at our server");
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the parameters when it sends the request, so partner_id here
                // already reflects the discount-code check done on submit.
                Map<String, String> paramsBaseActivity = new HashMap<String, String>();
                paramsBaseActivity.put("username", AppPreference.getUserName(getApplicationContext()));
                paramsBaseActivity.put("course_id", course_id);
                paramsBaseActivity.put("partner_id", partner_id);
                return paramsBaseActivity;
            }
        };

        // Turns off Volley's response cache so each order id comes from the server.
        stringRequest.setShouldCache(false);

        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Splits a reply made of done, a four-digit length, the order id, another four-digit length,
     * and the price. Example: done0005AB123000599.00 leaves 0005AB123000599.00, reads length 5,
     * and takes AB123 as transaction_id. From 000599.00 it then reads length 5 and takes 99.00 as
     * the price. A non-digit length, or a length longer than the text that remains, throws into
     * the caller's catch.
     */
    private void parseresponse(String result) {
        String transaction_length = result.substring(4, result.length());
        // Each length field is exactly four decimal characters with leading zeros, so a value can
        // be at most 9999 characters long.
        int trans_length = Integer.parseInt(transaction_length.substring(0, 4));
        String afterlenght = transaction_length.substring(4, transaction_length.length());
        // Stored in the field because SaveTransactionDetail sends it later. The payment result
        // then overwrites it with the gateway's echo of the same order id.
        transaction_id = afterlenght.substring(0, trans_length);
        String Price_afterlenght = afterlenght.substring(trans_length, afterlenght.length());
        int price_length = Integer.parseInt(Price_afterlenght.substring(0, 4));
        Price_afterlenght = Price_afterlenght.substring(4, Price_afterlenght.length());
        String price_string = Price_afterlenght.substring(0, price_length);

        // The mobile number is the stored username with +91 removed, for example +911234567890
        // becomes 1234567890. It serves as both customer id and mobile number, and the email
        // argument is empty.
        getHash(transaction_id, price_string, "", AppPreference.getUserName(getApplicationContext()).replace("+91", ""));
    }

    /**
     * Second step: asks the server to sign the order fields. When the JSON reply has CHECKSUMHASH,
     * it passes the same values plus the checksum to StartTransactions. A JSON reply without that
     * key shows a server-problem dialog. A body that is not JSON makes the JSONObject constructor
     * throw, and that exception is only printed. The parameters are captured by the inner classes,
     * so they must not be reassigned.
     */
    private void getHash(String mrno, String price_string, String s, String replace) {
        hideKeyboard();
        final Progress progressDialog = new Progress(SubscriptionDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/paytm_app/generateChecksum.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            try {
                                JSONObject mainobject = new JSONObject(response);
                                if (mainobject.has("CHECKSUMHASH")) {
                                    String checksum = mainobject.getString("CHECKSUMHASH");
                                    // The values are forwarded unchanged so that the order opened
                                    // with Paytm matches the one that was signed.
                                    StartTransactions(mrno, price_string, s, replace, checksum);
                                } else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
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
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                // These entries mirror the map in StartTransactions one for one, apart from
                // CHECKSUMHASH, which this call produces.
                Map<String, String> paramsBaseActivity = new HashMap<>();
                paramsBaseActivity.put("ORDER_ID", mrno);
                paramsBaseActivity.put("MID", MID);
                paramsBaseActivity.put("CUST_ID", replace);
                paramsBaseActivity.put("CHANNEL_ID", channelid);
                paramsBaseActivity.put("INDUSTRY_TYPE_ID", Industrytypeid);
                paramsBaseActivity.put("WEBSITE", website);
                paramsBaseActivity.put("TXN_AMOUNT", price_string);
                paramsBaseActivity.put("MOBILE_NO", replace);
                paramsBaseActivity.put("CALLBACK_URL", callback + mrno);
                return paramsBaseActivity;
            }
        };
        // Uncached like the other requests, so every tap gets a freshly computed checksum.
        stringRequest1.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest1);

    }

    /**
     * Third step: tells the server that the payment for transaction_id went through and sends the
     * gateway's tracking id. A reply that starts with done logs a Subscription event to AppsFlyer
     * and moves on to refreshMainSmartSchool. The replies invalid_access and dberror, and any
     * other reply, show a dialog and end the chain. revenue is final because the listener captures
     * it.
     */
    private void SaveTransactionDetail(String tracking_id, final String revenue) {
        hideKeyboard();
        final Progress progressDialog = new Progress(SubscriptionDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/paytm_app/add_subscription_after_payment.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            hideKeyboard();
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            try {
                                String result = correct_returnstring(response);
                                // As in GETTRANSACTIONID, a reply shorter than four characters
                                // throws here and is only printed by the catch.
                                String result_msg = result.substring(0, 4);
                                if (result_msg.equalsIgnoreCase("done")) {
                                    // The event sends the revenue as the amount string and the
                                    // content id as the course id. Currency is fixed to INR, and
                                    // the customer id is the stored username.
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put("af_revenue", revenue);
                                    eventValue.put("af_content_type", "Subscription");
                                    eventValue.put("af_content_id", course_id);
                                    eventValue.put("af_currency", "INR");
                                    eventValue.put("af_param_1","android");
                                    eventValue.put("af_customer_user_id", AppPreference.getUserName(SubscriptionDetailActivity.this));
                                    AppsFlyerLib.getInstance().trackEvent(SubscriptionDetailActivity.this, "Subscription", eventValue);
                                    // Runs only after the server has accepted the save, so the
                                    // subscription list is fetched once the purchase is recorded.
                                    refreshMainSmartSchool();
                                } else if (result.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid transaction id");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (result.equalsIgnoreCase("dberror")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Something went wrong with our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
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
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramsBaseActivity = new HashMap<>();
                // Read from the field at send time, so it holds the ORDERID set in
                // onTransactionResponse.
                paramsBaseActivity.put("transaction_id", transaction_id);
                paramsBaseActivity.put("tracking_id", tracking_id);
                return paramsBaseActivity;
            }
        };

        stringRequest.setShouldCache(false);

        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Final step: fetches the user's subscriptions again for this username and device id. When the
     * reply starts with found, the rest is stored through AppPreference.setUsersubscription and
     * the menu activity is started. A reply starting with logout calls the inherited LogOutApp.
     * Anything else shows a try-again-later dialog.
     */
    private void refreshMainSmartSchool() {

        final Progress progressDialog = new Progress(SubscriptionDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/refresh_main.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            try {
                                String result = correct_returnstring(response);
                                // found has five characters, so everything from index 5 on is
                                // stored. For example, found1,4,7 stores 1,4,7.
                                String msg = result.substring(0, 5);
                                if (msg.equalsIgnoreCase("found")) {
                                    String users_subscriptions = result.substring(5, result.length());
                                    AppPreference.setUsersubscription(SubscriptionDetailActivity.this, users_subscriptions);
                                    Intent intent = new Intent(SubscriptionDetailActivity.this, SmartSchoolMenuActivityFinal.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the
                                    // current task, so going back from the menu does not return to
                                    // this purchase screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityWithAnimation(intent);
                                } else if (result.substring(0, 6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                } else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivity.this);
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        showSnakebar("There is some problem at our server");
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramsBaseActivity = new HashMap<>();
                paramsBaseActivity.put("username", AppPreference.getUserName(getApplicationContext()));
                // The inherited DEVICE_ID is sent as uuid alongside the username.
                paramsBaseActivity.put("uuid", DEVICE_ID);
                return paramsBaseActivity;
            }
        };

        stringRequest.setShouldCache(false);

        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }
}
