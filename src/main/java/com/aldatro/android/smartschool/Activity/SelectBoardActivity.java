/*
 * Shows a grid of education boards built from a course list that the server returns in a
 * length-prefixed text format. SetterGetter.comefrom, read in initialize, picks both the heading
 * and the source: "subscription" loads priced subscription courses after a network check, and any
 * other value loads the sign-up course list. Each parser splits the reply into per-course records,
 * keeps one board entry per distinct name, sorts them and hands the boards plus
 * buy_subscription_list to a SelectBoardAdapter. The three lists are static, so their contents
 * outlive one instance until onCreate clears them again.
 */
package com.aldatro.android.smartschool.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SelectBoardAdapter;
import com.aldatro.android.smartschool.adapter.SelectBoardAdapterSignup;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.BoardModel;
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

public class SelectBoardActivity extends BaseActivityFinal implements ActivitySetup {
	/**
	 * Parsed subscription courses, one entry per record. It is replaced with a new list on each
	 * subscription parse and passed to the adapter alongside the boards.
	 */
	public static List<CourseListBuySubscriptionList> buy_subscription_list=new ArrayList<>();
	SelectBoardAdapterSignup	adapter;
	GridView grdvwboard;
	TextView txtheading;
	/**
	 * One entry per distinct board name, compared ignoring case. Each entry holds the course id of
	 * the first course seen with that board.
	 */
	public static List<BoardLists> board_list=new ArrayList<>();
	/**
	 * Sign-up courses appended by parse. parse never clears this list, so the clear in onCreate is
	 * what stops a second load from doubling the entries.
	 */
	public static ArrayList<BoardModel> boardModels=new ArrayList<>();
	RippleView rectback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectboardforsignupgrid_activity);
		// Cleared before any request starts so the grid is built only from this screen's own
		// response.
		buy_subscription_list.clear();
		board_list.clear();
		boardModels.clear();
		// referView must run before initialize, which uses txtheading and rectback.
		referView();
		setUpActionBar();
		applyTypeFace();
		initialize();
		
	}

	@Override
	public void referView() {
		grdvwboard=(GridView)findViewById(R.id.grdvwboard);
		txtheading=(TextView) findViewById(R.id.txtheading);
		rectback = findViewById(R.id.rectback);

	}

	@Override
	public void setUpActionBar() {
		
	}

	@Override
	public void initialize() {
	// comefrom must be non-null here. "addmoretry" only changes the heading and still loads the
	// sign-up list below.
	if(SetterGetter.comefrom.equalsIgnoreCase("subscription"))
	{
		txtheading.setText("Select Board for Subscription");
	}else if(SetterGetter.comefrom.equalsIgnoreCase("addmoretry"))
		{
		txtheading.setText("Select Board");
		}
	else
	{
		txtheading.setText("Select Board for SignUp");
	}
		rectback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Only the subscription path checks connectivity first. The sign-up path relies on its
		// error callback to report a failure.
		if(!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
			getBoard();
		}else{
			if(isNetworkAvailable(SelectBoardActivity.this)){
				getListOfCourseforBuySubscription();
			} else{
				final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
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
	 * Posts the username and DEVICE_ID, then routes the plain-text reply by its leading keyword.
	 */
	private void getListOfCourseforBuySubscription() {
		final Progress pd=new Progress(SelectBoardActivity.this);
		pd.setCancelable(false);
		pd.show();
		StringRequest strRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/app/user_app/18_11_2016/refresh_courses_3.php",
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

								// The prefix checks take fixed-length substrings. A reply shorter
								// than 5 or 6 characters throws StringIndexOutOfBoundsException,
								// the catch below swallows it with no message, and the grid stays
								// empty.
								String res = correct_returnstring(response);

								// Only the first "found" is stripped before the rest is passed on.
								// insert_buy_subscriptions expects that rest to begin with "found"
								// a second time.
								if (res.substring(0, 5).equalsIgnoreCase("found")) {
									String str_whole_list = res.substring(5, res.length());
									insert_buy_subscriptions(str_whole_list);
								} else if (res.substring(0, 6).equalsIgnoreCase("logout")) {
									LogOutApp();
								} else if(res.equalsIgnoreCase("not_found")){
									final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
									dialog.show();
									dialog.getTv_msg().setText("Nothing found here");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} else{
									final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("username", AppPreference.getUserName(SelectBoardActivity.this));
				params.put("uuid", DEVICE_ID);
				return params;
			}
		};
		strRequest.setShouldCache(false);
		MySingleton.getInstance(SelectBoardActivity.this).addToRequestQueue(strRequest);
	}

	public void showSnakebarLocal(String msg){
		// A Snackbar needs a view to attach to, so with nothing focused the message is dropped
		// silently.
		if(getCurrentFocus() == null ){
			return;
		}
		// LENGTH_INDEFINITE keeps the bar up until the Close action dismisses it.
		final Snackbar snackbar = Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackbar.dismiss();
			}
		});
		snackbar.getView().setBackgroundColor(ContextCompat.getColor(this , R.color.sky_blue));
		snackbar.setActionTextColor(Color.BLUE);

		TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(this , R.color.bluecolordark));
		textView.setTypeface(Typeface.SANS_SERIF);
		// This call replaces the sans-serif face set just above, so the text ends up default bold.
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		snackbar.show();
	}

	/**
	 * Reads fields that are each preceded by a 4-digit decimal length. For example, "found" +
	 * "0001" + "2" says the count is 1 digit long and there are 2 records. Each record is then
	 * nine fields in fixed order, so "0004CBSE" yields "CBSE".
	 */
	private void insert_buy_subscriptions(String res) {
		String str_whole_list = res;
		buy_subscription_list = new ArrayList<>();
		buy_subscription_list.clear();
		if (str_whole_list.substring(0, 5).equalsIgnoreCase("found")) {
			str_whole_list = str_whole_list.substring(5, str_whole_list.length());
			String len_total = str_whole_list.substring(0, 4);
			str_whole_list = str_whole_list.substring(4, str_whole_list.length());
			// A malformed length or count throws NumberFormatException, and a length running past
			// the end throws StringIndexOutOfBoundsException. Both escape to the caller's catch,
			// so no adapter is set.
			int total_len = Integer.valueOf(len_total);
			String tot = str_whole_list.substring(0, total_len);
			int total_no = Integer.valueOf(tot);
			str_whole_list = str_whole_list.substring(total_len, str_whole_list.length());

			// Each field consumes its 4-character header and then exactly that many characters, so
			// the field order below must match the server's order exactly or every later field
			// shifts.
			for (int i = 0; i < total_no; i++) {
				String course_code_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String course_code = str_whole_list.substring(0, Integer.valueOf(course_code_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(course_code_len), str_whole_list.length());

				String board_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String board_name = str_whole_list.substring(0, Integer.valueOf(board_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(board_len), str_whole_list.length());

				String standard_name_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String standard_name = str_whole_list.substring(0, Integer.valueOf(standard_name_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(standard_name_len), str_whole_list.length());

				String description_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String description = str_whole_list.substring(0, Integer.valueOf(description_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(description_len), str_whole_list.length());


				String price_description_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String price_description = str_whole_list.substring(0, Integer.valueOf(price_description_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(price_description_len), str_whole_list.length());

				String price_description_2_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String price_description_2 = str_whole_list.substring(0, Integer.valueOf(price_description_2_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(price_description_2_len), str_whole_list.length());

				//Price1


				String price_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String price = str_whole_list.substring(0, Integer.valueOf(price_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(price_len), str_whole_list.length());

				//Price2
				String price_2_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String price_2 = str_whole_list.substring(0, Integer.valueOf(price_2_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(price_2_len), str_whole_list.length());


				String validity_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String validity = str_whole_list.substring(0, Integer.valueOf(validity_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(validity_len), str_whole_list.length());

				CourseListBuySubscriptionList courseListBuySubscriptionList = new  CourseListBuySubscriptionList();

				courseListBuySubscriptionList.course_id = course_code;
				courseListBuySubscriptionList.board_name = board_name;
				courseListBuySubscriptionList.standard_name = standard_name;
				// Removes every "st", "nd", "rd" and "th" from the standard name, so "10th"
				// becomes "10" and "2nd" becomes "2".
				courseListBuySubscriptionList.standard_code = standard_name.replaceAll("st", "").replaceAll("nd", "").replaceAll("rd", "").replaceAll("th", "");
				courseListBuySubscriptionList.description = description;
				courseListBuySubscriptionList.price_description = price_description;
				courseListBuySubscriptionList.price_description_2 = price_description_2;
				courseListBuySubscriptionList.price = price;
				courseListBuySubscriptionList.price_2 = price_2;
				courseListBuySubscriptionList.validity = validity;

				// extend_days is today plus validity days, formatted dd-MM-yyyy, so validity "30"
				// gives the date 30 days from now. A non-numeric validity throws out of the loop
				// and the list is left half-built.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, Integer.valueOf(validity));
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

				courseListBuySubscriptionList.extend_days = sdf.format(c.getTime());
				buy_subscription_list.add(courseListBuySubscriptionList);
			}
			board_list = new ArrayList<>();

			// Removes duplicate boards by name, ignoring case. The first course seen for a board
			// supplies its course_id, so later courses of that board add nothing here.
			for(int i=0; i<buy_subscription_list.size(); i++){
				CourseListBuySubscriptionList courseListBuySubscriptionList =  new  CourseListBuySubscriptionList();
				courseListBuySubscriptionList = buy_subscription_list.get(i);
				boolean found = false;
				for(int j=0; j<board_list.size(); j++){
					BoardLists boardListe = new BoardLists();
					if(board_list.get(j).board_name.equalsIgnoreCase(courseListBuySubscriptionList.board_name)){
						found = true;
					}
				}
				if(!found) {
					BoardLists boardLists = new BoardLists();
					boardLists.board_name = courseListBuySubscriptionList.board_name;
					boardLists.course_id = courseListBuySubscriptionList.course_id;
					board_list.add(boardLists);
				}
			}
			// Sorting after removing duplicates makes the grid order alphabetical ignoring case,
			// whatever order the server sent the records in.
			sortBoard();
			SelectBoardAdapter adapter = new SelectBoardAdapter(SelectBoardActivity.this, board_list,buy_subscription_list);
			grdvwboard.setAdapter(adapter);

		} else {
			// Reached only when the stripped reply lacks its second "found" marker.
			final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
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
	 * Sorts board_list in place by board_name using compareToIgnoreCase. A null board_name would
	 * throw.
	 */
	public void sortBoard(){
		Collections.sort(board_list, new Comparator<BoardLists>() {
			@Override
			public int compare(BoardLists s1, BoardLists s2) {
				return s1.board_name.compareToIgnoreCase(s2.board_name);
			}
		});
	}

	/**
	 * Requests the sign-up course list. The reply must start with "found", checked
	 * case-sensitively here unlike the subscription path, and the remainder goes to parse.
	 */
	private void getBoard() {
		final Progress pd=new Progress(SelectBoardActivity.this);
		pd.setCancelable(false);
		pd.show();
		StringRequest strRequest = new StringRequest(Request.Method.GET, "https://www.learning-portal.example/app/user_app/18_11_2016/get_courses_sign_up.php" ,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							hideKeyboard();
							if (pd != null) {
								pd.dismiss();
							}

							try {
								String resArray = correct_returnstring(response);
								if (resArray.substring(0, 5).equals("found")) {

									String str_whole_list = resArray.substring(5, resArray.length());



									parse(str_whole_list);
								} else {
									// Any reply not starting with exactly "found" shows this toast
									// and leaves the grid empty.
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("username", AppPreference.getUserName(SelectBoardActivity.this));
				params.put("uuid", DEVICE_ID);
				return params;
			}
		};
		strRequest.setShouldCache(false);
		MySingleton.getInstance(SelectBoardActivity.this).addToRequestQueue(strRequest);
	}

	/**
	 * Uses the same length-prefixed format as insert_buy_subscriptions but with four fields per
	 * record: course code, board name, standard name and description. The input must again begin
	 * with its own "found" marker.
	 */
	private void parse(String str_whole_list) {

		if (str_whole_list.substring(0, 5).equals("found")) {

			str_whole_list = str_whole_list.substring(5, str_whole_list.length());
			String len_total = str_whole_list.substring(0, 4);
			str_whole_list = str_whole_list.substring(4, str_whole_list.length());
			int total_len = Integer.parseInt(len_total);
			String tot = str_whole_list.substring(0, total_len);
			int total_no = Integer.parseInt(tot);
			str_whole_list = str_whole_list.substring(total_len, str_whole_list.length());

			for (int i = 0; i < total_no; i++) {

				String course_code_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String course_code = str_whole_list.substring(0, Integer.valueOf(course_code_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(course_code_len), str_whole_list.length());

				String board_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String board_name = str_whole_list.substring(0, Integer.valueOf(board_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(board_len), str_whole_list.length());

				String standard_name_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String standard_name = str_whole_list.substring(0, Integer.valueOf(standard_name_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(standard_name_len), str_whole_list.length());


				String description_len = str_whole_list.substring(0, 4);
				str_whole_list = str_whole_list.substring(4, str_whole_list.length());
				String description = str_whole_list.substring(0, Integer.valueOf(description_len));
				str_whole_list = str_whole_list.substring(Integer.valueOf(description_len), str_whole_list.length());

				BoardModel boardModel = new BoardModel();

				boardModel.setCourse_id(course_code);
				boardModel.setBoard_name(board_name);
				boardModel.setStandard_name(standard_name);
				boardModel.setDescription(description);

				boardModels.add(boardModel);
			}
			// Rebuilt from scratch, so boards from an earlier parse are not carried over, even
			// though boardModels itself only grows.
			board_list = new ArrayList<>();

			for(int i=0; i<boardModels.size(); i++){
				BoardModel boardModel =  boardModels.get(i);
				boolean found = false;
				for(int j=0; j<board_list.size(); j++){

					if(board_list.get(j).board_name.equalsIgnoreCase(boardModel.getBoard_name())){
						found = true;
					}
				}
				if(!found) {
					BoardLists boardLists = new BoardLists();
					boardLists.board_name = boardModel.getBoard_name();
					boardLists.course_id = boardModel.getCourse_id();
					board_list.add(boardLists);
				}
			}
			sortBoard();
			// buy_subscription_list is passed as well, but this path does not fill it.
			SelectBoardAdapter adapter = new SelectBoardAdapter(SelectBoardActivity.this, board_list,buy_subscription_list);
			grdvwboard.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void applyTypeFace() {	}
}
