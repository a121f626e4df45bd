/*
 * Lets the user pick a board or branch from a grid, either for sign-up or for buying a
 * subscription, depending on SetterGetter.comefrom. onCreate empties the shared static lists,
 * binds the views and calls initialize, which sets the heading and then starts one of two Volley
 * POST requests. The branch request parses a JSON array into branchNames and shows it through
 * SelectBoardAdapter. The subscription request decodes a length-prefixed text payload into
 * buy_subscription_list, reduces it to one entry per board in board_list, sorted by name, and
 * shows those boards through SelectBoardAdapterSignup. Results are kept in public static lists,
 * which outlive the activity instance until the next onCreate clears them.
 */
package com.aldatro.android.smartschool.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SelectBoardAdapter;
import com.aldatro.android.smartschool.adapter.SelectBoardAdapterSignup;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.BoardModel;
import com.aldatro.android.smartschool.model.BranchName;
import com.aldatro.android.smartschool.model.CourseListBuySubscriptionList;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the ActivitySetup steps referView, setUpActionBar, applyTypeFace and initialize,
 * which onCreate calls in that order; initialize needs the views that referView looks up.
 */
public class SelectBoardActivityFinal extends BaseActivityFinal implements ActivitySetup {

    GridView grdvwboard;
    TextView txtheading;
    ImageView rectback;
    /**
     * Full decoded course rows from the subscription response; each decode assigns a new list to
     * this field rather than reusing the old one.
     */
    public static List<CourseListBuySubscriptionList> buy_subscription_list = new ArrayList<>();
    /**
     * One entry per distinct board name, compared case-insensitively, holding the course id of the
     * first course seen for that board; rebuilt by both decoders and ordered by sortBoard.
     */
    public static List<BoardLists> board_list = new ArrayList<>();
    /**
     * Items shown by SelectBoardAdapterSignup on the subscription path, or filled by parse; rows
     * are only appended, never replaced, so the clear in onCreate is what keeps repeated visits
     * from piling up rows.
     */
    public static ArrayList<BoardModel> boardModels = new ArrayList<>();
    /**
     * Branches decoded from the JSON response, one per array element, shown by SelectBoardAdapter.
     */
    public static ArrayList<BranchName> branchNames = new ArrayList<>();
    /**
     * Assigned only on the subscription path, after decoding succeeds.
     */
    SelectBoardAdapterSignup adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectboardforsignupgrid_activity);
        // The decoders append to these static lists, so leftovers from an earlier visit to this
        // screen would otherwise show up as duplicate grid entries; clearing must happen before
        // any request is started.
        buy_subscription_list.clear();
        board_list.clear();
        boardModels.clear();
        branchNames.clear();
        // referView must run before initialize, which writes to txtheading and sets a listener on
        // rectback.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        grdvwboard = findViewById(R.id.grdvwboard);
        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
    }

    /**
     * Left empty: this screen sets up no action bar and no custom typefaces.
     */
    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    /**
     * Chooses the heading and the data source from SetterGetter.comefrom, compared
     * case-insensitively: "subscription" loads the paid course list, while "addmoretry" and any
     * other value load branches; those two differ only in heading text.
     */
    @Override
    public void initialize() {
        if (SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
            txtheading.setText("Select Standard for Subscription");
        } else if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
            txtheading.setText("Select Standard");
        } else {
            txtheading.setText("Select Standard for SignUp");
        }
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the subscription path checks connectivity first; the branch request is sent
        // straight away and, on failure, only closes its progress dialog.
        if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
            getBranches();
        } else {  //this is for subscription
            if (!isNetworkAvailable(SelectBoardActivityFinal.this)) {
                // With no network, a one-button dialog shows the no-internet message and no
                // request is sent, so the grid stays empty until the screen is opened again.
                final CustomDialog dialog = new CustomDialog(SelectBoardActivityFinal.this);
                dialog.show();
                dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                getListOfCourseforBuySubscription();
            }
        }

    }

    /**
     * Posts an action name and a fixed customer name, expects a JSON array of objects with string
     * fields branch_name and branch_id, appends each as a BranchName to branchNames and binds the
     * whole list to the grid. The non-cancelable progress dialog blocks the screen until either
     * listener closes it.
     */
    private void getBranches() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strreqadd = new StringRequest(Request.Method.POST, "https://api.example/white_lable/branches.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {

                                // For example [{"branch_name":"A","branch_id":"1"}] yields one
                                // BranchName with name A and id 1. A body that is not a JSON
                                // array, or an element missing either key, throws into the catch;
                                // branches added before the failing element stay in branchNames,
                                // but no adapter is set, so the grid stays empty.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BranchName branchName = new BranchName();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String branch_name = jsonObject.getString("branch_name");
                                    String branch_id = jsonObject.getString("branch_id");
                                    branchName.setBranch_name(branch_name);
                                    branchName.setBranch_id(branch_id);
                                    branchNames.add(branchName);
                                }

                                // The adapter is created only after the loop, so the grid receives
                                // the full list at once.
                                SelectBoardAdapter selectBoardAdapter = new SelectBoardAdapter(SelectBoardActivityFinal.this, branchNames);
                                grdvwboard.setAdapter(selectBoardAdapter);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the progress dialog; no message is shown to
                        // the user.
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "get_list_of_branches");
                params.put("customer_name", "DemoSchool");
                return params;
            }
        };

        // A 7500 ms timeout with zero retries means a slow server fails on the first attempt and
        // is not asked again; with no retries the backoff multiplier has no effect.
        int socketTimeout = 7500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreqadd.setRetryPolicy(policy);
        // Caching is off, so every visit fetches a fresh branch list.
        strreqadd.setShouldCache(false);
        MySingleton.getInstance(SelectBoardActivityFinal.this).addToRequestQueue(strreqadd);
    }

    /**
     * Posts the stored user name, DEVICE_ID and stored customer name, then routes the response by
     * its prefix after correct_returnstring: "found" goes to insert_buy_subscriptions, "logout" to
     * LogOutApp, exactly "not_found" to an info dialog, and anything else to a server-error
     * dialog. No retry policy is set here, so Volley's default applies, unlike getBranches.
     */
    private void getListOfCourseforBuySubscription() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strreqadd = new StringRequest(Request.Method.POST, "https://api.example/user_app/refresh_courses_3_razor.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String responsecorrected;
                        Log.e("REPONCECOURSSUBSCRIPTIN", response);
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                responsecorrected = correct_returnstring(response);
                                // The tests are case-insensitive and run in order; "not_found"
                                // fails both prefix tests (its first five letters are "not_f") and
                                // is caught only by the third, whole-string test. A corrected
                                // response shorter than five characters, or shorter than six when
                                // it does not start with "found", throws from substring and lands
                                // in the catch, so nothing is shown.
                                if (responsecorrected.substring(0, 5).equalsIgnoreCase("found")) {
                                    // Strips the first "found" and passes the rest on whole;
                                    // insert_buy_subscriptions then requires that rest to begin
                                    // with "found" again.
                                    String Responceval = responsecorrected.substring(5, responsecorrected.length());
                                    insert_buy_subscriptions(Responceval);
                                } else if (responsecorrected.substring(0, 6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                } else if (responsecorrected.equalsIgnoreCase("not_found")) {
                                    final CustomDialog dialog = new CustomDialog(SelectBoardActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Nothing found here");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    // Any other reply, including an empty field layout or an
                                    // unknown keyword, gets this generic server-error dialog.
                                    final CustomDialog dialog = new CustomDialog(SelectBoardActivityFinal.this);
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


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebarLocal("Please check internet connection");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectBoardActivityFinal.this));
                params.put("uuid", DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(SelectBoardActivityFinal.this));
                return params;
            }
        };

        strreqadd.setShouldCache(false);
        MySingleton.getInstance(SelectBoardActivityFinal.this).addToRequestQueue(strreqadd);
    }

    /**
     * Shows an indefinite snackbar that stays until its Close action dismisses it; it needs a
     * focused view to attach to, so when no view has focus the message is dropped without any
     * notice.
     */
    public void showSnakebarLocal(String message) {
        if (getCurrentFocus() == null) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        // The bar background and message text take their colors from app resources, and the action
        // text is plain blue.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue));
        snackbar.setActionTextColor(Color.BLUE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.bluecolordark));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        snackbar.show();
    }

    /**
     * Decodes a payload of length-prefixed fields. After a "found" prefix, a four-digit width
     * tells how many digits the row count takes, then the count follows; each row holds nine
     * fields in fixed order, each written as a four-digit length followed by that many characters.
     * Example: "found" + "0001" + "1" + "0002" + "c1" + ... gives width 1, count 1, and course_id
     * "c1" for the first row.
     */
    private void insert_buy_subscriptions(String RespnceString) {
        buy_subscription_list = new ArrayList<CourseListBuySubscriptionList>();
        buy_subscription_list.clear();
        if (RespnceString.substring(0, 5).equalsIgnoreCase("found")) {
            int Size_Count;
            int size_count;
            String inputstring;
            // inputstring shrinks as fields are read: every step takes a prefix with substring and
            // keeps the remainder, so fields must appear exactly in this order and every length
            // must match its character count.
            inputstring = RespnceString.substring(5, RespnceString.length());
            //---size of size count---
            size_count = Integer.valueOf(inputstring.substring(0, 4));
            // Integer.valueOf throws NumberFormatException on a width that is not all digits; that
            // exception propagates to the catch in the response listener.
            inputstring = inputstring.substring(4, inputstring.length());
            //---size count---
            Size_Count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count, inputstring.length());

            // A count larger than the rows actually present makes substring throw partway through;
            // rows added before that stay in buy_subscription_list, but board_list and the grid
            // are not built.
            for (int i = 0; i < Size_Count; i++) {
                //---size of course id---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<course_id>course id---
                String course_id = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());


                //---size of board name count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<board name>board name---
                String board_name = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---size of standard name count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<standard_name>standard name---
                String standard_name = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---size of description count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<description>description---
                String description = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---size of price description count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<price description>price description---
                String price_description = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---size of price description 2 count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<price description 2>price description 2---
                String price_description_2 = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---Sizeof price count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<price>price---
                String price = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---Sizeof price 2 count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<price 2>price 2---
                String price_2 = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                //---Sizeof validity count---
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                //---<validity>validity---
                String validity = inputstring.substring(0, size_count);
                inputstring = inputstring.substring(size_count, inputstring.length());

                CourseListBuySubscriptionList tempobj = new CourseListBuySubscriptionList();
                tempobj.course_id = course_id;
                tempobj.board_name = board_name;
                tempobj.standard_name = standard_name;
                // Removes every "st", "nd", "rd" and "th" anywhere in the name, so "10th" gives
                // "10" and "1st" gives "1"; those letter pairs are removed wherever else they
                // occur in the name too.
                tempobj.standard_code = standard_name.replaceAll("st", "").replaceAll("nd", "").replaceAll("rd", "").replaceAll("th", "");
                tempobj.description = description;
                tempobj.price_description = price_description;
                tempobj.price_description_2 = price_description_2;
                tempobj.price = price;
                tempobj.price_2 = price_2;
                tempobj.validity = validity;

                // extend_days is today plus the validity in days, formatted dd-MM-yyyy; for
                // validity "30" it is the date thirty days after today. A validity that is not a
                // plain integer throws here.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, Integer.valueOf(validity));
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                String extend_days = sdf1.format(c.getTime());
                tempobj.extend_days = extend_days;
                buy_subscription_list.add(tempobj);
            }

            // Keeps the first course seen for each board name, compared case-insensitively; rows
            // for boards "A", "a" and "B" give two entries, "A" with the first row's course id,
            // and "B". The inner loop keeps scanning after a match, but the result is the same.
            board_list = new ArrayList<BoardLists>();
            for (int filterlist = 0; filterlist < buy_subscription_list.size(); filterlist++) {
                CourseListBuySubscriptionList currentObj = new CourseListBuySubscriptionList();
                currentObj = buy_subscription_list.get(filterlist);
                boolean found = false;

                for (int filterboard = 0; filterboard < board_list.size(); filterboard++) {
                    BoardLists boardobj = new BoardLists();
                    if (board_list.get(filterboard).board_name.equalsIgnoreCase(currentObj.board_name)) {
                        found = true;
                    }
                }

                if (found != true) {
                    BoardLists tempboardobj = new BoardLists();
                    tempboardobj.board_name = currentObj.board_name;
                    tempboardobj.course_id = currentObj.course_id;
                    board_list.add(tempboardobj);
                }
            }
            // Sorting comes before the BoardModel list is built, so the grid shows boards in
            // case-insensitive alphabetical order.
            sortBoard();
            // One button per board; tapping it opens that board's standards.
            for (BoardLists board : board_list) {
                BoardModel boardModel = new BoardModel();
                boardModel.setCourse_id(board.course_id);
                boardModel.setBoard_name(board.board_name);
                boardModels.add(boardModel);
            }
            // boardModels is not cleared in this method, so a second decode in the same activity
            // instance would append its boards after the first set.
            adapter = new SelectBoardAdapterSignup(SelectBoardActivityFinal.this, boardModels);
            grdvwboard.setAdapter(adapter);
        } else {
            // Reached when the text after the first "found" does not itself begin with "found".
            final CustomDialog dialog = new CustomDialog(SelectBoardActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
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
     * Sorts board_list in place by board_name, ignoring case; both decoders call it after building
     * the list.
     */
    public void sortBoard() {
        Collections.sort(board_list, new Comparator<BoardLists>() {
            @Override
            public int compare(BoardLists o1, BoardLists o2) {
                String boardname1 = o1.board_name;
                String boardname2 = o2.board_name;
                return boardname1.compareToIgnoreCase(boardname2);
            }
        });
    }


    /**
     * Same parameters as the subscription call, but sent as a GET to the sign-up course list. A
     * "found" prefix, matched case-sensitively here, hands the remainder to parse; anything else
     * shows a short toast.
     */
    private void getBoard() {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest strreqadd = new StringRequest(Request.Method.GET, "https://api.example/user_app/get_courses_sign_up_with_customer.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String responsecorrected;
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                responsecorrected = correct_returnstring(response);
                                if (responsecorrected.substring(0, 5).equals("found")) {
                                    String Responceval = responsecorrected.substring(5, responsecorrected.length());
                                    parse(Responceval);


                                } else {
                                    // Unlike the subscription path, there is no logout or
                                    // not-found branch; every other reply gets this one toast.
                                    Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses", Toast.LENGTH_SHORT).show();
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
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebarLocal("Please check internet connection");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectBoardActivityFinal.this));
                params.put("uuid", DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(SelectBoardActivityFinal.this));
                return params;
            }
        };
        strreqadd.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strreqadd);
    }

    /**
     * Decodes the same length-prefixed layout as insert_buy_subscriptions, but with four fields
     * per row: course id, board name, standard name and description, each a four-digit length
     * followed by its text. Each row becomes a BoardModel appended to boardModels, then board_list
     * is rebuilt with one entry per board and sorted. Integer.parseInt throws
     * NumberFormatException on a non-numeric width.
     */
    private void parse(String inputstring) {
        // As on the subscription path, the string passed in must itself begin with "found", after
        // the caller has already stripped one; here the match is case-sensitive.
        if (inputstring.substring(0, 5).equals("found")) {
            String course_id = "";
            String board_name = "";
            String standard_name = "";
            String description = "";
            String string = inputstring.substring(5, inputstring.length());
            //----LENGTH OF THE ROW COUNT FIELD
            int size_count = Integer.parseInt(string.substring(0, 4));
            string = string.substring(4, string.length());
            //----COUNT OF ROWS TO FOLLOW
            int count = Integer.parseInt(string.substring(0, size_count));
            string = string.substring(size_count, string.length());
            // Example row "0002c10001B00035th0000": "0002" then "c1" gives course_id "c1", "0001"
            // then "B" gives board "B", "0003" then "5th" gives standard "5th", and "0000" gives
            // an empty description.
            for (int i = 0; i < count; i++) {
                //----COURSE ID SIZE
                int coursid_size = Integer.parseInt(string.substring(0, 4));
                string = string.substring(4, string.length());
                //----COURSE ID
                course_id = string.substring(0, coursid_size);
                string = string.substring(coursid_size, string.length());

                //----BOARD NAME SIZE
                int boards_size = Integer.parseInt(string.substring(0, 4));
                string = string.substring(4, string.length());
                //----BOARD NAME
                board_name = string.substring(0, boards_size);
                string = string.substring(boards_size, string.length());

                //----STANDARD NAME SIZE
                int stad_size = Integer.parseInt(string.substring(0, 4));
                string = string.substring(4, string.length());
                //----STANDARD NAME
                standard_name = string.substring(0, stad_size);
                string = string.substring(stad_size, string.length());

                //----DESCRIPTION SIZE
                int descrip_size = Integer.parseInt(string.substring(0, 4));
                string = string.substring(4, string.length());
                //----DESCRIPTION
                description = string.substring(0, descrip_size);
                string = string.substring(descrip_size, string.length());

                BoardModel tempobj = new BoardModel();
                tempobj.setCourse_id(course_id);
                tempobj.setBoard_name(board_name);
                tempobj.setStandard_name(standard_name);
                tempobj.setDescription(description);
                boardModels.add(tempobj);
            }

            // Same first-seen, case-insensitive de-duplication as the subscription path, keyed on
            // getBoard_name.
            board_list = new ArrayList<BoardLists>();
            for (int filterlist = 0; filterlist < boardModels.size(); filterlist++) {
                BoardModel currentObj = boardModels.get(filterlist);
                boolean found = false;

                for (int filterboard = 0; filterboard < board_list.size(); filterboard++) {
                    if (board_list.get(filterboard).board_name.equalsIgnoreCase(currentObj.getBoard_name())) {
                        found = true;
                    }
                }

                if (found != true) {
                    BoardLists tempboardobj = new BoardLists();
                    tempboardobj.board_name = currentObj.getBoard_name();
                    tempboardobj.course_id = currentObj.getCourse_id();
                    board_list.add(tempboardobj);
                }
            }
            // Leaves board_list in case-insensitive alphabetical order by board name.
            sortBoard();

        } else {
            Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses", Toast.LENGTH_SHORT).show();
        }

    }


}
