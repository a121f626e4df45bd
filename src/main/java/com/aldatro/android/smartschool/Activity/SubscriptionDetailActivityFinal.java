package com.aldatro.android.smartschool.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.api.ApiUtils;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.BankDo;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/*
 ********Subscription wrt course id*********
 */
public class SubscriptionDetailActivityFinal extends BaseActivityFinal implements ActivitySetup, PaymentResultWithDataListener {

    RelativeLayout buylayout;
    TextView txtheading, txtboard_standard, txtprice, txtoffer_price, txtpricevalidity, txtdesciption, txtvalidity, txtextenddays;
    ImageView rectback;
    /**
     * All but standrd_name_for_subscription are copied from the launching Intent in initialize;
     * standrd_name_for_subscription is standard_name with the ordinal letter pairs removed, so
     * that it can be parsed as an integer for the heading.
     */
    String board_name, standard_name, price, price_off, description, validity, extend_days, standard_code, standrd_name_for_subscription;
    Button btnsubmit;

    // Paytm
    String transaction_id = "", payment_type = "", amount = "", course_id = "", partner_id = "";

    /**
     * Optional discount code entry; its text is copied into partner_id on submit, and only when it
     * is non-empty.
     */
    EditText edtdist_id;

    /**
     * Filled from the JSON reply in GetOrderId. final_amount is read again by sendPaymentstatus,
     * so that request relies on an order having been created earlier in the same screen.
     */
    String order_id, final_amount, currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_detail_activity);

        // Order matters: referView must bind the views before initialize writes text into them and
        // attaches listeners, otherwise the fields are still null and initialize throws.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    /**
     * Binds every widget this screen uses; each cast assumes the subscription_detail_activity
     * layout defines that id with that view type, or a ClassCastException is thrown at startup.
     */
    @Override
    public void referView() {
        buylayout = (RelativeLayout) findViewById(R.id.buylayout);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        txtboard_standard = (TextView) findViewById(R.id.txtboard_standard);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtoffer_price = (TextView) findViewById(R.id.txtoffer_price);
        txtpricevalidity = (TextView) findViewById(R.id.txtpricevalidity);
        txtdesciption = (TextView) findViewById(R.id.txtdesciption);
        txtvalidity = (TextView) findViewById(R.id.txtvalidity);
        txtextenddays = (TextView) findViewById(R.id.txtextenddays);
        edtdist_id = (EditText) findViewById(R.id.edtdist_id);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
    }

    /**
     * Empty; the heading and the back arrow are the txtheading and rectback views that initialize
     * sets up.
     */
    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Subscription Details");
        // Every extra is read as a String, and a missing extra gives null. standard_name and
        // board_name are dereferenced further down without a check, so the caller must always
        // supply both.
        course_id = getIntent().getStringExtra("course_id");
        board_name = getIntent().getStringExtra("board_name");
        standard_name = getIntent().getStringExtra("standard_name");
        price = getIntent().getStringExtra("price");
        price_off = getIntent().getStringExtra("price_off");
        description = getIntent().getStringExtra("description");
        validity = getIntent().getStringExtra("validity");
        extend_days = getIntent().getStringExtra("extend_days");
        standard_code = getIntent().getStringExtra("standard_code");

        // Removes the letter pairs st, nd, rd and th wherever they appear. For example, 10th
        // becomes 10 and 2nd becomes 2. A name that keeps other characters after this fails
        // Integer.valueOf below.
        standrd_name_for_subscription = standard_name.replaceAll("st", "").replaceAll("nd", "").replaceAll("rd", "").replaceAll("th", "");
        Log.i("standard_code", standard_code);

        // Both price views show the same full price, and price is also the value GetOrderId later
        // sends as amount.
        txtprice.setText("Rs. " + price);
        txtpricevalidity.setText("Rs. " + price);
        txtdesciption.setText(description);

        txtvalidity.setText("Validity: " + validity + " Day(s)");
        txtextenddays.setText("Extend Subscription to : " + extend_days);

        // A numeric standard goes through RomanNumerals. The board CBSE is labelled INDIA instead
        // of its own name, and any other board is shown by name.
        try {
            if (board_name.equalsIgnoreCase("CBSE")) {
                txtboard_standard.setText("INDIA " + RomanNumerals(Integer.valueOf(standrd_name_for_subscription)));
            } else {
                txtboard_standard.setText(board_name + " " + RomanNumerals(Integer.valueOf(standrd_name_for_subscription)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (board_name.equalsIgnoreCase("CBSE")) {
                txtboard_standard.setText("INDIA " + standard_code);
            } else {
                txtboard_standard.setText(board_name + " " + standard_code);
            }
        }
        rectback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // partner_id is only overwritten with non-empty text. If the user submits with a
                // code, then clears the field and submits again, the earlier code stays in
                // partner_id and is still sent as discount_code.
                String str_edtdist_id = edtdist_id.getText().toString();
                if(!str_edtdist_id.isEmpty()) {
                    partner_id = str_edtdist_id;
                }
                // The network check runs before any progress dialog appears, so a tap while
                // offline only shows a toast and sends nothing.
                if(isNetworkAvailable(getApplicationContext())) {
                    GetOrderId();
                }else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Starts the Razorpay path. It posts the course, discount code, price and user identity with
     * action create_order_in_server and expects a JSON reply carrying id, amount and currency.
     */
    private void GetOrderId() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        // Non-cancelable, so back or outside taps cannot close it; only the success or error
        // listener below dismisses it.
        pd.setCancelable(false);
        pd.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.portal.example/app/white_lable/razorpay_api.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if a key is absent or the reply is not JSON. The catch
                        // then only prints the trace, so no checkout opens and the user sees no
                        // message.
                        order_id=jsonObject.getString("id");
                        final_amount=jsonObject.getString("amount");
                        currency=jsonObject.getString("currency");
                        // The three values are also kept in fields; sendPaymentstatus later sends
                        // final_amount as the paid amount.
                        startPayment(order_id,final_amount,currency);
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
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so the current course_id,
                // partner_id and price are read then, not at the moment GetOrderId was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","create_order_in_server");
                params.put("course_id",course_id);
                params.put("discount_code",partner_id);
                params.put("amount",price);
                params.put("username",AppPreference.getUserName(SubscriptionDetailActivityFinal.this));
                params.put("customer_name",AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));
                return params;
            }
        };
        // Caching is off, so every submit posts to the server instead of being answered from a
        // stored reply.
        strReq.setShouldCache(false);
        // Enqueued on the app-wide queue from MySingleton; the listeners above run when the
        // request finishes.
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Opens Razorpay Checkout for the server-created order. The outcome arrives later through
     * onPaymentSuccess or onPaymentError, which this activity receives because it implements
     * PaymentResultWithDataListener.
     */
    public void startPayment(String order_id,String final_amount,String currency) {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            // theme.color is stored as one flat key with a dot in its name, because JSONObject.put
            // does not split names into nested objects.
            JSONObject options = new JSONObject();

            options.put("name", "SmartSchool");
            options.put("order_id", order_id);
            options.put("theme.color", "#3399cc");
            options.put("currency", currency);

            // Any exception while building the options or opening the checkout is logged and
            // swallowed, leaving the user on this screen with no message.
            checkout.open(activity, options);
        } catch (Exception e) {
            Log.e("ImageCropActivity", "Error in starting Razorpay Checkout", e);
        }
    }

    // Start Transaction
    private void StartTransactions(String ORDER_ID, String TXN_AMOUNT, String EMAIL, String MOBILE_NO, String hash) {
        // Instantiate Paytm Payment SDK
        PaytmPGService Service = PaytmPGService.getProductionService();

        // Create hash map containing all merchant related details
        Map<String, String> paramMap = new HashMap<String, String>();
        // These keys and values mirror the map that getHash sent to obtain the hash, with the
        // returned hash added as CHECKSUMHASH.
        paramMap.put("ORDER_ID", ORDER_ID);
        // MID, channelid, Industrytypeid, website and callback are not declared in this class.
        paramMap.put("MID", MID);
        // The mobile number doubles as the customer id, as it does in getHash.
        paramMap.put("CUST_ID", MOBILE_NO);
        paramMap.put("CHANNEL_ID", channelid);
        paramMap.put("INDUSTRY_TYPE_ID", Industrytypeid);
        paramMap.put("WEBSITE", website);
        paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paramMap.put("MOBILE_NO", MOBILE_NO);
        paramMap.put("CHECKSUMHASH", hash);
        // The callback URL is the callback prefix with the order id appended, matching what
        // getHash sent.
        paramMap.put("CALLBACK_URL", callback + ORDER_ID);

        // Create paytm order object
        PaytmOrder Order = new PaytmOrder(paramMap);
        // Initialize Paytm Order Object
        Service.initialize(Order, null);
        // start payment service call here
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            // Empty, like networkNotAvailable, so these outcomes show nothing to the user.
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // Called with the result of the transaction.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_FAILURE")) {
                    // Only STATUS TXN_FAILURE counts as failure; any other status takes the
                    // success branch below and records the payment.
                    Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Payment Transaction is successful", Toast.LENGTH_LONG).show();
                    // transaction_id is overwritten with the ORDERID the service returns, and
                    // SaveTransactionDetail sends this field.
                    transaction_id = inResponse.getString("ORDERID");
                    payment_type = inResponse.getString("PAYMENTMODE");
                    String TXNID = inResponse.getString("TXNID");
                    String BANKTXNID = inResponse.getString("BANKTXNID");
                    amount = inResponse.getString("TXNAMOUNT");
                    // Overrides the PAYMENTMODE value read above, so after a success payment_type
                    // always ends as Paytm.
                    payment_type = "Paytm";

                    if (isNetworkAvailable(getApplicationContext())) {
                        // TXNID becomes tracking_id in SaveTransactionDetail.
                        SaveTransactionDetail(TXNID, TXN_AMOUNT);
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    }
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
                // Toast is shown saying error loading.
                Toast.makeText(getApplicationContext(), inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // When the transaction is cancelled
                Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Get Transaction ID
    private void GETTRANSACTIONID() {
        // Starts the Paytm path. It asks the server for a transaction id for the user, course and
        // partner_id, then branches on the plain-text reply after it passes through
        // correct_returnstring.
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.portal.example/app/user_app/18_11_2016/paytm_app/get_transaction_id_2.php", new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String correctresponse = correct_returnstring(response);
                                // A reply starting with done goes on to parseresponse. not_found
                                // and invalid_partner must match the whole reply. substring(0, 4)
                                // throws on a reply shorter than four characters, and the catch
                                // below then only logs, so no dialog appears.
                                if (correctresponse.substring(0, 4).equalsIgnoreCase("done")) {
                                    //trasaction id found successfully
                                    parseresponse(correctresponse);
                                } else if (correctresponse.equalsIgnoreCase("not_found")) {
                                    // not a valid user
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username or password");
                                    // Hiding the cancel row leaves OK as the only button, and OK
                                    // just dismisses; every dialog in this class is built this
                                    // way.
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                else if (correctresponse.equalsIgnoreCase("invalid_partner")) {
                                    // not a valid partner
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid discount code");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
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
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // partner_id is sent here under its own name, while GetOrderId sends the same
                // field as discount_code.
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("course_id", course_id);
                params.put("partner_id", partner_id);

                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    // Response layout: "done", then 4-digit length + transaction id, then 4-digit length + price
    private void parseresponse(String correctresponse) {
        // Example: done0005AB1230003150 leaves 0005AB1230003150. The length 0005 gives
        // transaction_id AB123, the remaining 0003150 gives length 3, and the price is 150.
        String partstring = correctresponse.substring(4, correctresponse.length());
        // Each length field is exactly four decimal digits. Non-digits or a remainder that is too
        // short throw here, and the exception escapes to the catch in GETTRANSACTIONID's listener,
        // which only logs it.
        int transidlenght = Integer.parseInt(partstring.substring(0, 4));
        partstring = partstring.substring(4, partstring.length());
        // Stored in the field as well as passed on, so the payment callback and
        // SaveTransactionDetail share this value.
        transaction_id = partstring.substring(0, transidlenght);
        partstring = partstring.substring(transidlenght, partstring.length());
        transidlenght = Integer.parseInt(partstring.substring(0, 4));
        partstring = partstring.substring(4, partstring.length());
        String price_string = partstring.substring(0, transidlenght);
        // The email argument is an empty string. The mobile is the username with every +91
        // removed, so a username made of +91 and ten digits leaves just the ten digits.
        getHash(transaction_id, price_string, "", AppPreference.getUserName(getApplicationContext()).replace("+91", ""));
    }

    // Get Hash
    private void getHash(final String transaction_id, final String price_string, final String s, final String mobile) {
        // Asks the server to compute a checksum over these order values. Only a JSON reply that
        // contains CHECKSUMHASH moves on to StartTransactions.
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.portal.example/app/user_app/18_11_2016/paytm_app/generateChecksum_with_customer.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // Other JSON replies get the generic server dialog. A non-JSON reply
                        // throws in the JSONObject constructor and is only logged.
                        if (jobj.has("CHECKSUMHASH")) {
                            String CHECKSUM = jobj.getString("CHECKSUMHASH");
                            // Passes the same transaction_id, price and mobile along, so the order
                            // that StartTransactions builds matches the values the hash was
                            // requested for.
                            StartTransactions(transaction_id, price_string, s, mobile, CHECKSUM);
                        } else {
                            final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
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
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramMap = new HashMap<String, String>();
                // parameters passed to the server to generate the checksum hash
                paramMap.put("ORDER_ID", transaction_id);
                paramMap.put("MID", MID);
                paramMap.put("CUST_ID", mobile);
                paramMap.put("CHANNEL_ID", channelid);
                paramMap.put("INDUSTRY_TYPE_ID", Industrytypeid);
                paramMap.put("WEBSITE", website);
                paramMap.put("TXN_AMOUNT", price_string);
                paramMap.put("MOBILE_NO", mobile);
                paramMap.put("CALLBACK_URL", callback + transaction_id);
                // customer_name is the one key in this map that StartTransactions does not repeat
                // in the order.
                paramMap.put("customer_name",AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));

                return paramMap;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    // Save Transaction Details
    private void SaveTransactionDetail(final String tracking_id, final String TXN_AMOUNT) {
        // Records the completed Paytm payment. A reply starting with done leads to
        // refreshMainSmartSchool, while invalid_access and dberror must match the whole reply to
        // get their own messages.
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal.example/app/user_app/18_11_2016/paytm_app/add_subscription_after_payment_with_customer.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String correctresponse = correct_returnstring(response);
                                if (correctresponse.substring(0, 4).equalsIgnoreCase("done")) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // Reloads the stored subscription and, if that succeeds,
                                    // restarts at the menu.
                                    refreshMainSmartSchool();
                                } else if (correctresponse.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid transaction id");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (correctresponse.equalsIgnoreCase("dberror")) {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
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
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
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
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // transaction_id is read from the field set in the payment callback, not passed
                // in; tracking_id is the gateway TXNID.
                params.put("transaction_id", transaction_id);
                params.put("tracking_id", tracking_id);
                params.put("customer_name",AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));
                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    private void refreshMainSmartSchool() {
        // Fetches the user's subscription string for this username and device. The reply is
        // checked for the prefix found, then for logout, and anything else gets a retry-later
        // dialog.
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal.example/app/user_app/18_11_2016/refresh_main_with_customer.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String correctresponse = correct_returnstring(response);
                                // Example: the reply foundABC stores ABC through
                                // setUsersubscription before the menu opens.
                                if (correctresponse.substring(0, 5).equalsIgnoreCase("found")) {
                                    String responsevalue = correctresponse.substring(5, correctresponse.length());
                                    AppPreference.setUsersubscription(SubscriptionDetailActivityFinal.this, responsevalue);
                                    Intent i = new Intent(SubscriptionDetailActivityFinal.this, SmartSchoolMenuActivityFinal.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the task, including this one, so pressing back on the menu
                                    // does not return to the payment screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityWithAnimation(i);
                                } else if (correctresponse.substring(0, 6).equalsIgnoreCase("logout")) {
                                    // Taken when the server answers logout for this username and
                                    // device id.
                                    LogOutApp();
                                } else {
                                    final CustomDialog dialog = new CustomDialog(SubscriptionDetailActivityFinal.this);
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

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                // DEVICE_ID is not declared in this class; it is sent as uuid.
                params.put("uuid", DEVICE_ID);
                params.put("customer_name",AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));
                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    // RAZOR PAY
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        Log.i("payment_id",razorpayPaymentID);
        // The server first receives the signature and order id. The payment status is sent only
        // after that capture request answers success.
        sendCaptureSignature(razorpayPaymentID,paymentData.getSignature(),paymentData.getOrderId());
    }

    /**
     * Reports the paid subscription with action online_payment, sending the standard, board,
     * validity, order amount, username, payment id and client name.
     */
    private void sendPaymentstatus(String razorpayPaymentID, String razorpay_signature,String razorpay_order_id) {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal.example/app/white_lable/grid_data/api_webservice.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                String responseValue=jsonObject.getString("response");
                                // Only a response value of Success, in any letter case, shows a
                                // dialog; any other value leaves the screen unchanged with no
                                // message.
                                if(responseValue.equalsIgnoreCase("Success")){
                                    final CustomDialog dialog=new CustomDialog(SubscriptionDetailActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Payment Successfull");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The refresh starts only when the user presses OK, so
                                            // the subscription is reloaded after the success has
                                            // been acknowledged.
                                            refreshMainSmartSchool();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","online_payment");
                params.put("standard",standard_code);
                params.put("board", AppPreference.getBoardname(SubscriptionDetailActivityFinal.this));
                params.put("validty", validity);
                // final_amount comes from the order reply in GetOrderId, not from the price extra
                // shown on screen.
                params.put("amount", final_amount);
                params.put("username", AppPreference.getUserName(SubscriptionDetailActivityFinal.this));
                params.put("payment_id", razorpayPaymentID);
                params.put("client", AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));

                Log.i("action", "online_payment");
                Log.i("standard",standard_code);
                Log.i("board", AppPreference.getBoardname(SubscriptionDetailActivityFinal.this));
                Log.i("validity", validity);
                Log.i("amount", final_amount);
                Log.i("username", AppPreference.getUserName(SubscriptionDetailActivityFinal.this));
                Log.i("payment_id", razorpayPaymentID);
                Log.i("client", AppPreference.getCustomerName(SubscriptionDetailActivityFinal.this));
                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Posts the signature and order id with action capture_signature_and_payid; the payment id
     * itself is sent in the next request, sendPaymentstatus.
     */
    private void sendCaptureSignature(String razorpayPaymentID, String razorpay_signature,String razorpay_order_id) {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal.example/app/white_lable/razorpay_api.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                String responseValue=jsonObject.getString("response");
                                // The comparison ignores case, so Success also passes. Any other
                                // value ends the chain without a message, leaving no status report
                                // sent.
                                if(responseValue.equalsIgnoreCase("success")){
                                    sendPaymentstatus(razorpayPaymentID,razorpay_signature,razorpay_order_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","capture_signature_and_payid");
                params.put("razorpay_signature", razorpay_signature);
                params.put("razorpay_order_id", razorpay_order_id);
                params.put("username", AppPreference.getUserName(SubscriptionDetailActivityFinal.this));
                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    @Override
    public void onPaymentError(int errorCode, String errorDescription, PaymentData paymentData) {
        // Every payment error, whatever its code, is reported as a cancellation of the order.
        // paymentData is dereferenced without a check, so a null value throws here.
        senderrorData(paymentData.getOrderId());
    }

    /**
     * Sends action request_canceled with the order id. A Success reply shows Payment Cancelled and
     * nothing else follows; the user stays on this screen.
     */
    private void senderrorData(String orderId) {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal.example/app/white_lable/grid_data/api_webservice.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                String responseValue=jsonObject.getString("response");
                                if(responseValue.equalsIgnoreCase("Success")){
                                    final CustomDialog dialog=new CustomDialog(SubscriptionDetailActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Payment Cancelled");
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
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","request_canceled");
                params.put("razorpay_order_id", orderId);
                return params;
            }
        };
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Fetches the subscription type through Retrofit and stores it with setSubscriptionType.
     * Unlike the Volley calls, it uses the base class's startProgress and dismissProgress in place
     * of a local Progress dialog.
     */
    private void updateSubscription() {

        startProgress(this);
        String action = "update_user_subscription";
        String userId = AppPreference.getUserName(this);
        String customerName = AppPreference.getCustomerName(this);
        Call<BankDo> call = ApiUtils.getAPIService().updateUserSubscription(action, userId, customerName);

        call.enqueue(new Callback<BankDo>() {
            @Override
            public void onResponse(Call<BankDo> call, retrofit2.Response<BankDo> response) {
                try {
                    // The progress is dismissed before the reply is examined, so it closes on
                    // every reply; the catch dismisses it again.
                    dismissProgress();
                    if (response.isSuccessful()) {
                        BankDo bankDo = response.body();
                        // This comparison is case-sensitive, unlike the Volley checks. A null body
                        // or a null response field throws and is caught below.
                        if (bankDo.getResponse().equals("success")) {
                            String strSubscriptionType = bankDo.getSubscription_type();
                            AppPreference.setSubscriptionType(SubscriptionDetailActivityFinal.this, strSubscriptionType);
                            Log.e("Subscription updated", "Subscription updated successfully");
                        }
                    } else {
                        // A non-2xx reply only shows a toast; no retry is made.
                        Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<BankDo> call, Throwable t) {
                // A network failure closes the progress without showing any message.
                dismissProgress();
            }
        });
    }

}
