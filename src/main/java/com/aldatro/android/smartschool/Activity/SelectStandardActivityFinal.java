/*
 * Lets the user pick a school standard (class) for the board named in the "board_name" intent
 * extra, with two modes chosen by SetterGetter.comefrom. The subscription mode loads a priced
 * course list (getListOfCourseforBuySubscription into insert_buy_subscriptions); every other mode
 * loads the sign-up course list (getBoard into parse into setstandard). A tap on a grid item's
 * sign button runs a fixed chain: listner, Addmoretryoperation, refreshMainSmartSchool,
 * prepare_for_login_view1, insert_subscriptions_of_user, which saves the chosen standard to
 * preferences and restarts at the menu. Each server reply is a length-prefixed text record that
 * every parser reads by cutting fields off the front of the string.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SelectStandardSubscriptionAdapter;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.BoardModel;
import com.aldatro.android.smartschool.model.CourseListBuySubscriptionList;
import com.aldatro.android.smartschool.model.boardlist.BoardList;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets DEVICE_ID, hideKeyboard, correct_returnstring, showSnakebar, LogOutApp and
 * startActivityWithAnimation from BaseActivityFinal, and the four setup hooks from ActivitySetup.
 */
public class SelectStandardActivityFinal extends BaseActivityFinal implements ActivitySetup{
	
	GridView grdvwboard;
    ImageView rectback;
	String board_name;


	TextView txtheading;
	
	/**
	 * These three lists are static, so they outlive this activity and are shared by every
	 * instance; parse clears or replaces boardModels and board_list, and
	 * insert_subscriptions_of_user replaces boardLists.
	 */
	public static List<BoardLists> board_list = new ArrayList<>();
	public static List<BoardList> boardLists = new ArrayList<>();
	public static ArrayList<BoardModel> boardModels = new ArrayList<>();

    /**
     * The list that listner indexes by grid position; it is filled only by setstandard, and items
     * are appended, never cleared.
     */
    List<CourseListBuySubscriptionList>buy_subscription_list = new ArrayList<>();
	
	/**
	 * Captured from the tapped item in listner and read back only after the two server round
	 * trips, in insert_subscriptions_of_user, which saves them to preferences.
	 */
	String current_standard_code;
    String current_standard_name;
    String current_subject_code;
	
	/**
	 * Runs the ActivitySetup hooks in the order the code needs: referView must bind the views
	 * before initialize writes the heading and attaches the back-button listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectboardforsignupgrid_activity);
		referView();
		setUpActionBar();
		applyTypeFace();
		initialize();

	}

	@Override
	public void referView(){
		grdvwboard=(GridView)findViewById(R.id.grdvwboard);
		txtheading=(TextView)findViewById(R.id.txtheading);
		rectback=(ImageView)findViewById(R.id.rectback);
	}

	@Override
	public void setUpActionBar(){}

	@Override
	public void applyTypeFace(){}

	/**
	 * Reads the board name, sets the heading for the current mode, then starts exactly one of the
	 * two list loads; SetterGetter.comefrom must be non-null, because every branch calls
	 * equalsIgnoreCase on it.
	 */
	@Override
	public void initialize(){

		board_name= getIntent().getStringExtra("board_name");

		// The board name is saved in every mode except subscription; Addmoretryoperation later
		// sends AppPreference.getBoardname, so the value stored here is what the server receives
		// for the board.
		if(!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
			AppPreference.setBoardname(SelectStandardActivityFinal.this, board_name);
		}
        if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
            AppPreference.setBoardname(SelectStandardActivityFinal.this, board_name);
        }

		
		if(SetterGetter.comefrom.equalsIgnoreCase("subscription")){
			txtheading.setText("Select Standard for Subscription");
		}else if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")){
            txtheading.setText("Select Standard");
        } else{
			txtheading.setText("Select Standard for SignUp");
		}

		rectback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		
		
		// Only the subscription path checks connectivity first; the sign-up path calls getBoard
		// directly and relies on the error listener's snackbar when the network fails.
		if(!SetterGetter.comefrom.equalsIgnoreCase("subscription")){
			getBoard();
		}else {
            if(BaseActivityFinal.isNetworkAvailable(SelectStandardActivityFinal.this)) {
                getListOfCourseforBuySubscription();
            }else{
                // The dialog's cancel row is hidden, so OK is the only way to close it, and the
                // screen then stays empty.
                final CustomDialog dialog = new CustomDialog(this);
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
	
	
	
	/**
	 * Fetches the sign-up course list behind a non-cancelable progress dialog; on success it hands
	 * the text after the first "found" marker to parse, which fills the grid.
	 */
	private void getBoard() {
		final Progress pd = new Progress(SelectStandardActivityFinal.this);
		pd.setCancelable(false);
		pd.show();
		
		
		StringRequest sr=new StringRequest(Request.Method.GET, "https://www.learning-portal.example/app/user_app/18_11_2016/get_courses_sign_up_with_customer.php", new Listener<String>() {

			@Override
			public void onResponse(String response) {

				// Volley calls this listener on the main thread, so the progress dialog and Toast
				// can be touched directly here.
				if (response!=null) {
					hideKeyboard();
					if(pd!=null){
						pd.dismiss();
					}

					// A reply shorter than five characters makes substring throw; the catch below
					// only prints the trace, so the user sees no message in that case.
					try {
						String inputstring=correct_returnstring(response);
						if (inputstring.substring(0, 5).equals("found")) {
							inputstring = inputstring.substring(5, inputstring.length());
							// parse checks again for its own "found" prefix, so after
							// correct_returnstring the reply has to start with the marker twice,
							// as in "foundfound0002...".
							parse(inputstring);
						} 
						else{
							Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new ErrorListener() {
			// A network or HTTP failure closes the progress dialog and shows a snackbar that stays
			// until Close is tapped, using the local variant defined below.
			@Override
			public void onErrorResponse(VolleyError v) {
				if(pd!=null){
					pd.dismiss();
				}
				showSnakebarLocal("Please check internet connection");
			}
		}){

			// Builds the username, DEVICE_ID and customer-name parameters from stored preferences
			// each time Volley asks for them.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> parent_params = new HashMap<>();
				parent_params.put("username", AppPreference.getUserName(SelectStandardActivityFinal.this));
				parent_params.put("uuid", DEVICE_ID);
				parent_params.put("customer_name", AppPreference.getCustomerName(SelectStandardActivityFinal.this));
				return parent_params;
			}
		};
		// Turning off caching means Volley neither stores nor reuses this reply, so each call asks
		// the server again.
		sr.setShouldCache(false);
		MySingleton.getInstance(SelectStandardActivityFinal.this).addToRequestQueue(sr);
	}
	
	 /**
	  * Shows an indefinite snackbar with a Close action, tinted with the app's colours.
	  */
	 public void showSnakebarLocal(String message) {
	        // Snackbar.make needs a view to anchor to; if nothing has focus the message is
	        // silently dropped.
	        if (getCurrentFocus() == null) {
	            return;
	        }
	        final Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);

	        snackbar.setAction("Close", new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                snackbar.dismiss();
	            }
	        });
	        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue));
	        snackbar.setActionTextColor(Color.BLUE);
	        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
	        textView.setTextColor(ContextCompat.getColor(this, R.color.bluecolordark));
	        textView.setTypeface(Typeface.SANS_SERIF);
	        // The second setTypeface replaces the first, so the text ends up in the default bold
	        // face.
	        textView.setTypeface(Typeface.DEFAULT_BOLD);
	        snackbar.show();
	    }
	
	
	/**
	 * Decodes the course list into boardModels, then derives a list of distinct board names, then
	 * shows the standards of the selected board. The format after "found" is a 4-digit length,
	 * then a count of that length, then count records of four fields (course_id, board_name,
	 * standard_name, description), each field being a 4-digit length followed by that many
	 * characters.
	 */
	private void parse(String inputstring) {
        
        if (inputstring.substring(0, 5).equals("found")) {
            inputstring = inputstring.substring(5, inputstring.length());
            // each field is preceded by its length as 4 digits
            int size_count = Integer.parseInt(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            String temp = inputstring.substring(0, size_count);
            int loop_count = Integer.parseInt(temp);
            inputstring = inputstring.substring(size_count, inputstring.length());

            // Cleared before decoding, so a repeated load replaces rather than accumulates the
            // static model list.
            boardModels.clear();
            for (int i = 0; i < loop_count; i++) {

                //course_id
                int size = Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String course_id = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());





                //board_name
                size = Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String board_name = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                //standard_name
                size = Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String standard_name = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                //description
                size = Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String description = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                BoardModel obj = new BoardModel();
                obj.setCourse_id(course_id);
                obj.setBoard_name(board_name);
                obj.setStandard_name(standard_name);
                obj.setDescription(description);
                boardModels.add(obj);

            }

            // Keeps the first course_id seen for each board name, comparing case-insensitively, so
            // "CBSE" and "cbse" count as one board.
            board_list = new ArrayList<>();
            for (int i = 0; i < boardModels.size(); i++) {

                BoardModel obj = boardModels.get(i);
                boolean is_board_present = false;
                for (int j = 0; j < board_list.size(); j++) {
                    if (board_list.get(j).board_name.equalsIgnoreCase(obj.getBoard_name())) {
                        is_board_present = true;
                    }
                }
                if (!is_board_present) {
                    BoardLists obj2 = new BoardLists();
                    obj2.board_name = obj.getBoard_name();
                    obj2.course_id = obj.getCourse_id();
                    board_list.add(obj2);
                }

            }
            sortBoard();
            setstandard();
        } else {
            Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses",
                    Toast.LENGTH_SHORT).show();
        }
	}
    /**
     * Sorts board_list alphabetically by board name, ignoring case.
     */
    public void sortBoard() {

        Collections.sort(board_list, new Comparator<BoardLists>() {
            @Override
            public int compare(BoardLists lhs, BoardLists rhs) {
                String lsb = lhs.board_name;
                String rsb = rhs.board_name;
                return lsb.compareToIgnoreCase(rsb);
            }
        });

    }

	/**
	 * Copies every model whose board equals the intent's board_name, ignoring case, into the field
	 * list, sorts it by standard and binds it to the grid together with listner.
	 */
	private void setstandard() {

		for (int i = 0; i < boardModels.size(); i++) {
			if (boardModels.get(i).getBoard_name().equalsIgnoreCase(board_name)) {
                CourseListBuySubscriptionList obj = new CourseListBuySubscriptionList();
                obj.course_id = boardModels.get(i).getCourse_id();
                obj.board_name = boardModels.get(i).getBoard_name();
                obj.standard_name = boardModels.get(i).getStandard_name();
                obj.description = boardModels.get(i).getDescription();
                buy_subscription_list.add(obj);
			}
		}

        sortStandardSubscription(buy_subscription_list);
        SelectStandardSubscriptionAdapter boardAdapter=new SelectStandardSubscriptionAdapter(this,buy_subscription_list);
        // Attaching listner here is what makes the sign button work in the sign-up path; listner
        // indexes the same field list that was just sorted, so grid positions match list
        // positions.
        boardAdapter.setListner(listner);
        grdvwboard.setAdapter(boardAdapter);

    }

    /**
     * Fetches the priced course list for the subscription mode with a POST carrying the action
     * name and customer name; the reply is routed on its prefix to parsing, logout or an error
     * dialog.
     */
    private void getListOfCourseforBuySubscription(){
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/app/white_lable/grid_data/api_webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCECOURSSUBSCRIPTIN", response);
                        if (response != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String checkresult = correct_returnstring(response);
                                // insert_buy_subscriptions also expects its own "found" prefix, so
                                // the marker must appear twice in this reply as well.
                                if (checkresult.substring(0, 5).equalsIgnoreCase("found")) {
                                    String responseval = checkresult.substring(5, checkresult.length());
                                    insert_buy_subscriptions(responseval);
                                }
                                else if (checkresult.substring(0, 6).equalsIgnoreCase("logout")){
                                    LogOutApp();
                                }
                                else {
                                    final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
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
                                Log.e("buysubscr_error", e.getMessage());
                            }
                        }


                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("Please check internet connection");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> parent_params = new HashMap<>();
                parent_params.put("action", "fetch_client_courses1");
                parent_params.put("customer_name", AppPreference.getCustomerName(SelectStandardActivityFinal.this));
                return parent_params;
            }
        };
        sr.setShouldCache(false);
        MySingleton.getInstance(SelectStandardActivityFinal.this).addToRequestQueue(sr);
    }

    /**
     * Decodes the priced course list; each record has ten length-prefixed fields in this order:
     * course_id, board_name, standard_name, standard_code, description, price_description,
     * price_description_2, price, price_2, validity. Only records for the selected board are kept
     * and shown.
     */
    private void insert_buy_subscriptions(String inputstring){
        // A local list, separate from the field of the same name, collects the matches, so the
        // field that listner reads is untouched in this mode.
        List<CourseListBuySubscriptionList>buy_subscription_list = new ArrayList<>();
        buy_subscription_list.clear();

        if (inputstring.substring(0, 5).equalsIgnoreCase("found")){
            inputstring = inputstring.substring(5, inputstring.length());
            // Same header as in parse: a 4-digit length, then the record count written with that
            // many digits.
            int size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            String tempcount = inputstring.substring(0, size_count);
            int loop_count = Integer.valueOf(tempcount);
            inputstring = inputstring.substring(size_count, inputstring.length());


            for (int i = 0; i < loop_count; i++){
                //course_id
                int size = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String course_id = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());
                //board_name
                size = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String board_name_new = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                //standard_name
                size = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String standard_name = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                // The standard_code field sits between standard_name and description; removing or
                // reordering any read here shifts every later field of every record.
                size = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String standard_code = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                //description
                size = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String description = inputstring.substring(0, size);
                inputstring = inputstring.substring(size, inputstring.length());

                //price_description
                int size1 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String price_description = inputstring.substring(0, size1);
                inputstring = inputstring.substring(size1, inputstring.length());

                //price_description2
                size1 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String price_description_2 = inputstring.substring(0, size1);
                inputstring = inputstring.substring(size1, inputstring.length());

                //price
                size1 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String price = inputstring.substring(0, size1);
                inputstring = inputstring.substring(size1, inputstring.length());

                //price_2
                int size2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String price_2 = inputstring.substring(0, size2);
                inputstring = inputstring.substring(size2, inputstring.length());

                //validity
                int size3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String validity = inputstring.substring(0, size3);
                inputstring = inputstring.substring(size3, inputstring.length());
                // Every field is consumed even for records of other boards; the filter only
                // decides whether an object is built, which keeps the string aligned for the next
                // record.
                if (board_name_new.equalsIgnoreCase(board_name)){
                    CourseListBuySubscriptionList obj = new CourseListBuySubscriptionList();
                    obj.course_id = course_id;
                    obj.board_name = board_name_new;
                    obj.standard_name = standard_name;
                    obj.standard_code = standard_code;
                    obj.description = description;
                    obj.price_description = price_description;
                    obj.price_description_2 = price_description_2;
                    obj.price = price;
                    obj.price_2 = price_2;
                    obj.validity = validity;
                    obj.subject_code = subject_code;
                    // extend_days is today's date moved forward by validity days and formatted
                    // dd-MM-yyyy; validity "30" gives the date thirty days ahead, and a
                    // non-integer validity throws NumberFormatException.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, Integer.valueOf(validity));
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    String extend_days = sdf1.format(c.getTime());
                    obj.extend_days = extend_days;
                    buy_subscription_list.add(obj);
                }
            }



            BoardLists obj = new BoardLists();
            List<BoardLists>board_list = new ArrayList<>();
            for (int i = 0; i < buy_subscription_list.size(); i++) {

                BoardLists boardListss = new BoardLists();
                boardListss.board_name = "CBSE2";
                boardListss.course_id = "dfhfghgfh";
                board_list.add(boardListss);

                boolean is_board_present = false;
                for (int j = 0; j < board_list.size(); j++) {
                    if (board_list.get(j).board_name.equalsIgnoreCase(buy_subscription_list.get(i).board_name)) {
                        is_board_present = true;
                    }
                }
                if (!is_board_present) {
                    obj.board_name = buy_subscription_list.get(i).board_name;
                    obj.course_id = buy_subscription_list.get(i).course_id;
                    board_list.add(obj);
                }
            }

            int size = board_list.size();
            // Only the local list is sorted and shown, and unlike setstandard, no listener is
            // attached to this adapter.
            sortStandardSubscription(buy_subscription_list);
            final SelectStandardSubscriptionAdapter boardAdapterSubscription = new SelectStandardSubscriptionAdapter(this, buy_subscription_list);
            grdvwboard.setAdapter(boardAdapterSubscription);
        }
        else {
            final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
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
     * Sorts in place by standard_name: names starting with a digit compare by their leading
     * number, other names compare alphabetically ignoring case, and all non-digit names come
     * before all digit names. For example "10th", "UKG", "9th", "LKG" become "LKG", "UKG", "9th",
     * "10th". Every standard_name must be non-empty, or charAt(0) throws.
     */
    public void sortStandardSubscription(List<CourseListBuySubscriptionList>buy_subscription_list) {

        Collections.sort(buy_subscription_list, new Comparator<CourseListBuySubscriptionList>() {
            @Override
            public int compare(CourseListBuySubscriptionList lhs, CourseListBuySubscriptionList rhs) {
                String lsb = lhs.standard_name;
                String rsb = rhs.standard_name;
                boolean lHasNum = Character.isDigit(lsb.charAt(0));
                boolean rHasNum = Character.isDigit(rsb.charAt(0));

                // True when both names start with a digit or neither does; mixed pairs fall
                // through to the fixed ordering below.
                if ((lHasNum && rHasNum) || (!lHasNum && !rHasNum)) {
                    int lInt = 0;
                    int rInt = 0;

                    // Collects the leading digits of each name, so "10th" yields "10" and "9th"
                    // yields "9", and compares them numerically rather than as text.
                    if (lHasNum) {
                        String l = "";
                        String r = "";

                        for (int i = 0; i < lsb.length() && Character.isDigit(lsb.charAt(i)); i++) {
                            l += lsb.charAt(i);
                        }
                        for (int i = 0; i < rsb.length() && Character.isDigit(rsb.charAt(i)); i++) {
                            r += rsb.charAt(i);
                        }

                        lInt = Integer.valueOf(l);
                        rInt = Integer.valueOf(r);
                        // Returns 9 - 10 = -1 for "9th" against "10th", putting 9th first, where
                        // plain text comparison would have put "10th" first.
                        return (lInt - rInt);
                    }
                    return lsb.compareToIgnoreCase(rsb);
                } else if (lHasNum) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

	/**
	 * Handles taps from the adapter; only the view with id btnsign acts, and pos indexes
	 * buy_subscription_list, the field list filled by setstandard.
	 */
	SelectStandardSubscriptionAdapter.onClick listner = new SelectStandardSubscriptionAdapter.onClick() {
		@Override
		public void onclick(View view, int pos) {
			if (view.getId() == R.id.btnsign) {
				if(BaseActivityFinal.isNetworkAvailable(getApplicationContext())) {
					// LKG, UKG and NURSERY keep their full name as the standard code, compared
					// ignoring case.
					if ((buy_subscription_list.get(pos).standard_name).equalsIgnoreCase("LKG") ||
							(buy_subscription_list.get(pos).standard_name).equalsIgnoreCase("UKG") ||
							(buy_subscription_list.get(pos).standard_name).equalsIgnoreCase("NURSERY")) {

						current_standard_code = buy_subscription_list.get(pos).standard_name;
						current_standard_name = buy_subscription_list.get(pos).standard_name;
						current_subject_code = buy_subscription_list.get(pos).subject_code;

					} else {
                        // Other standards drop their last two characters to form the code, so
                        // "10th" gives "10" and "1st" gives "1"; a name shorter than two
                        // characters makes substring throw.
                        current_standard_code = buy_subscription_list.get(pos).standard_name.substring(0, buy_subscription_list.get(pos).standard_name.length() - 2);
						current_standard_name = buy_subscription_list.get(pos).standard_name;
						current_subject_code = buy_subscription_list.get(pos).subject_code;
					}
					// The full standard name, not the shortened code, is what the server receives.
					Addmoretryoperation(buy_subscription_list.get(pos).standard_name);
				}else{
					Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

    /**
     * Asks the server to add a free trial for the chosen standard, using the username, board name
     * and customer name from preferences plus DEVICE_ID; only a "done" reply continues to
     * refreshMainSmartSchool.
     */
    private void Addmoretryoperation(final String standar_name) {
		hideKeyboard();
		final Progress pd = new Progress(SelectStandardActivityFinal.this);
		pd.setCancelable(false);
		pd.show();

		StringRequest sr=new StringRequest(Request.Method.POST, "https://www.learning-portal.example/app/user_app/18_11_2016/add_more_free_trial_with_customer.php",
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

								// Unlike the list loaders, this reply is compared whole, ignoring
								// case, with no correct_returnstring and no "found" prefix.
								if (response.equalsIgnoreCase("done")) {
									Map<String, String> params = new HashMap<>();
									refreshMainSmartSchool();

								} else if (response.equalsIgnoreCase("invalid_access")) {
									alert("invalid access - Any of the field is empty");
								} else if (response.equalsIgnoreCase("invalid_standard")) {
									alert("invalid standard");
								} else if (response.equalsIgnoreCase("invalid_username")) {
									alert("invalid username");
								} else if (response.equalsIgnoreCase("invalid_uuid")) {
									alert("uuid is not same as uuid stored in database");
								} else if (response.equalsIgnoreCase("free_trial_already_given")) {
									alert("Free trial of this standard has already been given to this user");
								}else {
									final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
									dialog.show();
									dialog.getTv_msg().setText("There is some problem at our server, Try again");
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
				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError v) {
				if (pd != null) {
					pd.dismiss();
				}
				// A failed request only shows a snackbar; the selection stays on screen.
				showSnakebar("There is some problem at our server");
			}
		}){

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> parent_params = new HashMap<>();
				parent_params.put("username", AppPreference.getUserName(getApplicationContext()));
				// The board name comes from preferences, which initialize set from the intent in
				// every mode except subscription.
				parent_params.put("board_name",AppPreference.getBoardname(getApplicationContext()));
				parent_params.put("standard_name", standar_name);
				parent_params.put("system_uuid", DEVICE_ID);
				parent_params.put("customer_name", AppPreference.getCustomerName(getApplicationContext()));

				return parent_params;
			}
		};
		sr.setShouldCache(false);
		MySingleton.getInstance(SelectStandardActivityFinal.this).addToRequestQueue(sr);
	}
	/**
	 * Shows a one-button dialog; pressing OK clears the task and opens the menu, so this screen
	 * cannot be returned to with Back.
	 */
	private void alert(String message){
		final CustomDialog dialog = new CustomDialog(this);
		dialog.show();
		dialog.getTv_msg().setText(message);
		dialog.getLl_cancel().setVisibility(View.GONE);
		dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// NEW_TASK together with CLEAR_TASK removes every activity of the task before the
				// menu starts.
				Intent i=new Intent(SelectStandardActivityFinal.this, SmartSchoolMenuActivityFinal.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivityWithAnimation(i);
			}
		});
	}

	/**
	 * Fetches the user's subscription list once the trial is added; a "found" reply goes to
	 * prepare_for_login_view1, a "logout" reply ends the session, and anything else shows an error
	 * dialog.
	 */
	private void refreshMainSmartSchool() {
		final Progress pd = new Progress(SelectStandardActivityFinal.this);
		pd.setCancelable(false);
		pd.show();

		StringRequest sr=new StringRequest(Request.Method.POST, "https://www.learning-portal.example/app/user_app/18_11_2016/refresh_main_with_customer.php",

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.e("REPONCE_REFRESH", response);
						if (response != null) {
							hideKeyboard();
							if (pd != null) {
								pd.dismiss();
							}
							try {
								String checkresult = correct_returnstring(response);
								// The text after this first "found" is passed on, and
								// insert_subscriptions_of_user checks for a second "found" in it.
								if (checkresult.substring(0, 5).equalsIgnoreCase("found")) {
									String responseval = checkresult.substring(5, checkresult.length());
									prepare_for_login_view1(responseval);

								} else if (checkresult.substring(0, 6).equalsIgnoreCase("logout")) {
									LogOutApp();
								} else {
									final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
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
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError v) {
				if (pd != null) {
					pd.dismiss();
				}
				showSnakebar("There is some problem at our server");
			}
		}){

			// Sends the username, DEVICE_ID and customer name read from preferences.
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> parent_params = new HashMap<>();
				parent_params.put("username", AppPreference.getUserName(getApplicationContext()));
				parent_params.put("uuid", DEVICE_ID);
				parent_params.put("customer_name", AppPreference.getCustomerName(SelectStandardActivityFinal.this));

				return parent_params;
			}
		};
		sr.setShouldCache(false);
		MySingleton.getInstance(SelectStandardActivityFinal.this).addToRequestQueue(sr);

	}

	/**
	 * Stores the raw subscription payload in preferences before parsing it, so it is saved even if
	 * parsing later throws.
	 */
	private void prepare_for_login_view1(String responseval) {
		AppPreference.setUsersubscription(SelectStandardActivityFinal.this, responseval);
		insert_subscriptions_of_user(responseval);
	}

	/**
	 * Decodes the user's subscriptions, derives one entry per board into the static boardLists,
	 * and saves the chosen standard if any subscription is allowed. Each record has eight
	 * length-prefixed fields in this order: is_lifetime, valid_till, is_allowed, board_name,
	 * standard_name, base_folder, standard_code, subject_code.
	 */
	private void insert_subscriptions_of_user(String inputstring){
		userSubscriptionList = new ArrayList<UserSubscriptionList>();
		userSubscriptionList.clear();
		boolean popup_flag = false;

		if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {
			inputstring = inputstring.substring(5, inputstring.length());
			int size_count = Integer.valueOf(inputstring.substring(0, 4));
			inputstring = inputstring.substring(4, inputstring.length());
			String tempcount = inputstring.substring(0, size_count);
			int loop_count = Integer.valueOf(tempcount);
			inputstring = inputstring.substring(size_count, inputstring.length());
			// An empty count, as in "0001" + "0", leaves popup_flag false and leads to the
			// expired-subscription dialog.
			for (int i = 0; i < loop_count; i++) {
				//is_lifetime
				int size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				int is_lifetime = Integer.valueOf(inputstring.substring(0, size));
				inputstring = inputstring.substring(size, inputstring.length());


				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				String valid_till = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				// valid_till must be numeric even for lifetime records, because it is parsed
				// before is_lifetime is checked.
				Long valid_till_number = Long.valueOf(valid_till);

				Log.e("datetime", String.valueOf(valid_till_number));

				String valid_till_display = null;

				// Lifetime records show "Unlimited"; all others treat valid_till as seconds since
				// the epoch.
				if (is_lifetime == 1) {
					valid_till_display = "Unlimited";
				} else {
					// new Date(0).getTime() is 0, so the millisecond value is just valid_till
					// times 1000; "3600" becomes 3,600,000 ms, one hour after the epoch, shown in
					// the device's time zone.
					Date inputdate = new Date(0);
					Long inputdatelong = inputdate.getTime() + (valid_till_number * 1000);
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(inputdatelong);

					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);
					int hr = c.get(Calendar.HOUR);
					int min = c.get(Calendar.MINUTE);
					int sec = c.get(Calendar.SECOND);


					// Log-only breakdown; Calendar.MONTH is zero-based and Calendar.HOUR is on a
					// 12-hour clock, so these numbers differ from the formatted string below.
					String valid_till_display1 = mYear + " Years " + mMonth + " Month " + mDay + " Days " + hr + " Hours " + min + " Minutes " + sec + " Seconds ";
					Date date = c.getTime();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					System.out.println(dateFormat.format(date));
					String validtill = dateFormat.format(date);
					Log.e("valid_till_display", valid_till_display1);
					Log.e("valid_till_display date", validtill);
					valid_till_display = validtill;
				}

				//is_allowed
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				int is_allowed = Integer.valueOf(inputstring.substring(0, size));
				inputstring = inputstring.substring(size, inputstring.length());

				if (is_allowed == 1) {
					popup_flag = true;
				}


				//board_name
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				board_name_local = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				//standard_name
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				standard_name_local = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				//base_folder
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				base_folder = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				//standard_code
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				standard_code = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				//subject_code
				size = Integer.valueOf(inputstring.substring(0, 4));
				inputstring = inputstring.substring(4, inputstring.length());
				subject_code = inputstring.substring(0, size);
				inputstring = inputstring.substring(size, inputstring.length());

				UserSubscriptionList obj = new UserSubscriptionList();

				obj.setIsLifetime(is_lifetime);
				obj.setValidTill(valid_till_display);
				obj.setIsAllowed(is_allowed);
				obj.setBoardName(board_name_local);
				obj.setStandardName(standard_name_local);
				obj.setBaseFolder(base_folder);
				obj.setStandardCode(standard_code);
				obj.setSubjectCode(subject_code);

				userSubscriptionList.add(obj);
			}

			/** SORTING THE ARRAYLIST  **/
			Collections.sort(userSubscriptionList);

			boardLists = new ArrayList<>();
			for (int i = 0; i < userSubscriptionList.size(); i++) {
				// Only allowed records are considered, and a board is added only if no earlier
				// allowed record in the sorted list has the same name, ignoring case; each board
				// therefore keeps the base folder, standard and subject code of its first allowed
				// record.
				if (!(userSubscriptionList.get(i).getIsAllowed() == 0)) {
					boolean is_Standard_present = false;
					UserSubscriptionList obj = new UserSubscriptionList();
					obj = userSubscriptionList.get(i);
					for (int j = 0; j < i; j++) {
						obj = new UserSubscriptionList();
						obj = userSubscriptionList.get(j);
						if (obj.getIsAllowed() != 0 && userSubscriptionList.get(i).getBoardName().equalsIgnoreCase(obj.getBoardName())) {
							is_Standard_present = true;
						}
					}
					if (!is_Standard_present) {
						BoardList obj2 = new BoardList();
						obj2.setBoardName(userSubscriptionList.get(i).getBoardName());
						obj2.setBaseFolder(userSubscriptionList.get(i).getBaseFolder());
						obj2.setStandard_name(userSubscriptionList.get(i).getStandardName());
						obj2.setSubject_code(userSubscriptionList.get(i).getSubjectCode());
						boardLists.add(obj2);
					}
				}
			}

			/** SORTING THE ARRAYLIST  **/
			Collections.sort(boardLists);

			int size_board = boardLists.size();


			// If no record has is_allowed equal to 1, nothing is saved to preferences and the user
			// stays on this screen after the dialog.
			if (!popup_flag) {

				final CustomDialog dialog = new CustomDialog(this);
				dialog.show();
				dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
				dialog.getLl_cancel().setVisibility(View.GONE);
				dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			} else {
				// Saves the standard chosen in listner, which is only known because listner ran
				// before this whole request chain started.
				AppPreference.setStandardcode(SelectStandardActivityFinal.this, current_standard_code);
				AppPreference.setStandardname(SelectStandardActivityFinal.this, current_standard_name);
				// Every record whose standard code matches, ignoring case, overwrites the subject
				// code, so the last match wins; with no match, the value taken from the tapped
				// grid item is kept.
				for (int i = 0; i < userSubscriptionList.size(); i++) {
					if (userSubscriptionList.get(i).standardCode.equalsIgnoreCase(current_standard_code)) {
						current_subject_code = userSubscriptionList.get(i).getSubjectCode();
					}
				}

				AppPreference.setSubjectCode(SelectStandardActivityFinal.this, current_subject_code);
				final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
				dialog.show();
				dialog.getTv_msg().setText("Successfully added");
				dialog.getLl_cancel().setVisibility(View.GONE);
				// OK clears the task and opens the menu, which then starts from the newly saved
				// board, standard and subject.
				dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent i = new Intent(SelectStandardActivityFinal.this, SmartSchoolMenuActivityFinal.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivityWithAnimation(i);
					}
				});
			}
		} else {
			final CustomDialog dialog = new CustomDialog(SelectStandardActivityFinal.this);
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



}
