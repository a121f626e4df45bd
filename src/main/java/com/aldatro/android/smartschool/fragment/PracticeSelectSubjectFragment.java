/*
 * Practice screen fragment that shows the student's board and class, a horizontal strip of
 * practice subjects and a list of past tests rebuilt from two server feeds. Creating or resuming
 * the view runs referView then initialize, which first requests quiz questions; only once they are
 * stored in the local database does getSession fetch test records and group both tables into
 * ten-record blocks for LastReviewedTestAdapter. When the network is up, initialize also requests
 * the subject list, whose length-prefixed reply fill_subject_list decodes, saves to preferences
 * and the database, and hands to PracticeSelectsubjectAdapter. The fields questionsofquizs and
 * sessionTestRecords are refilled by these callbacks and shared between them.
 */
package com.aldatro.android.smartschool.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.ProfileUpdateActivityFinal;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.LastReviewedTestAdapter;
import com.aldatro.android.smartschool.adapter.PracticeSelectsubjectAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeSelectSubjectFragment extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    RecyclerView grdvwboard;
    FrameLayout frameLayout;
    TextView txtheading;
    /**
     * Five icon resources paired by index with the five button backgrounds in colours; both arrays
     * are handed unchanged to PracticeSelectsubjectAdapter.
     */
    int[] icons = {R.mipmap.study1, R.mipmap.practice1, R.mipmap.analysis1, R.mipmap.ask_a_doubt, R.mipmap.red_icon};
    int[] colours = {R.drawable.studybutton, R.drawable.practicebutton, R.drawable.analysisbutton, R.drawable.askadoubtbutton, R.drawable.redbutton};
    TextView txthometext, titleheader;
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    ArrayList<String> subjectname = new ArrayList<>();
    ArrayList<String> subject_path = new ArrayList<>();
    /**
     * Overwritten for every decoded subject, so after fill_subject_list it holds the description
     * of the last record in the reply.
     */
    String standard_code;
    Button btnsubscribe;
    Button sync_from_server;
    TextView txtstulocation, txtstuname, txtstudent_name;
    ImageView im;
    ImageView imgprofile;
    /**
     * Rows read back from the local quiz-question table; reloaded in each response handler rather
     * than kept in step with the database.
     */
    ArrayList<Questionsofquiz> questionsofquizs;
    ArrayList<SessionTestRecord> sessionTestRecords;
    LinearLayout popular_videos;
    CardView cardView;

    private RecyclerView recyclerView;
    private LastReviewedTestAdapter recyclerViewAdapter;
    ImageView practice_info;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.select_subject_practice_gridactivity, container, false);
        setHasOptionsMenu(true);
        ((SmartSchoolMenuActivityFinal) context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);
        referView();
        applyTypeFace();
        initialize();

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the refresh, notification and sync toolbar actions while this fragment is shown.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.sync).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void referView() {
        imgprofile = (ImageView) view.findViewById(R.id.imgprofile);
        // The title header, the smartschool_image view and the subscribe button belong to the
        // activity's toolbar, not to this fragment's layout, so they are looked up through the
        // activity.
        titleheader = (TextView) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        grdvwboard = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        txtstulocation = (TextView) view.findViewById(R.id.txtstulocation);
        txtstuname = (TextView) view.findViewById(R.id.txtstuname);
        im = (ImageView) ((SmartSchoolMenuActivityFinal) getActivity()).im.findViewById(R.id.smartschool_image);
        txthometext = (TextView) view.findViewById(R.id.txthometext);
        popular_videos = (LinearLayout) view.findViewById(R.id.img_scrollview);
        cardView = (CardView) view.findViewById(R.id.topics);
        frameLayout = (FrameLayout) view.findViewById(R.id.child_container);
        txtheading = (TextView) view.findViewById(R.id.txtheading);
        txtstudent_name = (TextView) view.findViewById(R.id.txtname);
        ((SmartSchoolMenuActivityFinal) context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.last_viewed_test_recyclerview);
        btnsubscribe = (Button) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        AppPreference.getName(context).replaceAll("\\s.*", "");

        // Hides the activity's smartschool_image while this screen is up.
        im.setVisibility(View.GONE);

        // An empty stored profile-image value clears the avatar; otherwise Picasso loads a picture
        // whose file name is the stored user name, showing profile_placeholder both while loading
        // and on failure.
        if (AppPreference.getprofile_img(getActivity()).equalsIgnoreCase("")) {
            imgprofile.setImageBitmap(null);
        } else {
            Picasso.with(getActivity()).load("https://media.example/portal/quiz_engine/student/images/profile_pic/" + AppPreference.getUserName(getActivity()) + ".jpg").error(R.drawable.profile_placeholder).placeholder(R.drawable.profile_placeholder).into(imgprofile);
        }
        // Tapping the avatar opens ProfileUpdateActivityFinal.
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent edit = new Intent(getActivity(), ProfileUpdateActivityFinal.class);
                startActivity(edit);
            }
        });
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // Starts the question download first, because the past-test list built later in getSession
        // needs the question table filled.
        txtheading.setText("Test");
        // get the all questions of quiz data
        getQuestionofQuiz();
        // set the board_name-standard
        if (!(AppPreference.getBoardname(context).equalsIgnoreCase(""))) {
            AppPreference.getCountryname(context);

            try {
                // A numeric standard code goes through BaseActivityFinal.RomanNumerals; any
                // non-numeric code makes Integer.valueOf throw, and the handler shows "NUR" for
                // "NURSERY" or the raw code for anything else, always after the board name and " -
                // ".
                txthometext.setText(AppPreference.getBoardname(context) + " - " + BaseActivityFinal.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")) {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + "NUR");
                } else {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
                }
            }
        }
        txtstuname.setText(AppPreference.getName(context));
        //if check the internet
        boolean isConnected = ((SmartSchoolMenuActivityFinal) context).isNetworkAvailable(getActivity());
        // The subject list is requested only when the host activity reports a connection; offline,
        // the strip keeps whatever adapter it already had.
        if (isConnected) {
            practiceSubjectListSmartSchool();
        }

    }


    // get the all question of quiz----------
    private void getQuestionofQuiz() {
        // Posts action get_quiz_data with the stored customer and user names; on a reply, the
        // question table is replaced and getSession is chained so test records are loaded only
        // after the questions.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/portal/white_lable/level_one.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (response != null) {
                            try {
                                // Existing rows are deleted before the reply is parsed, so a reply
                                // that fails to parse leaves the table empty or holding only the
                                // rows stored before the failing element.
                                DatabaseHandler db = new DatabaseHandler(getActivity());

                                questionsofquizs = db.getQuestionQuiz();
                                if (questionsofquizs.size() > 0) {
                                    db.delete_question();

                                }

                                JSONArray jsonArray = new JSONArray(response);

                                for (int j = 0; j < jsonArray.length(); j++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    String user_name = jsonObject.getString("user_name");
                                    String standard = jsonObject.getString("standard_name");
                                    String subject = jsonObject.getString("subject_name");
                                    String board = jsonObject.getString("board_name");

                                    // Chapter name, image URL and options have double quotes
                                    // turned into #sa and single quotes into *sa before storage,
                                    // while question, question_orig and solution go the other way,
                                    // turning #sa and *sa back into quotes; the backslash in
                                    // "\\*sa" is needed because * is a regex operator in the
                                    // pattern.
                                    String chapter_name = jsonObject.getString("chapter_name").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String chapter_id = jsonObject.getString("chapter_id");
                                    String correct = jsonObject.getString("correct");
                                    String image_url = jsonObject.getString("image_url").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String marked = jsonObject.getString("marked");
                                    String option1 = jsonObject.getString("option1").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String option2 = jsonObject.getString("option2").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String option3 = jsonObject.getString("option3").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String option4 = jsonObject.getString("option4").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String option5 = jsonObject.getString("option5").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String question = jsonObject.getString("question").replaceAll("#sa", "\"").replaceAll("\\*sa", "'");
                                    String question_orig = jsonObject.getString("question_orig").replaceAll("#sa", "\"").replaceAll("\\*sa", "'");
                                    String solution = jsonObject.getString("solution").replaceAll("#sa", "\"").replaceAll("\\*sa", "'");
                                    // A non-numeric time value throws NumberFormatException, which
                                    // the outer catch logs, ending the loop and skipping
                                    // getSession.
                                    int time = Integer.parseInt(jsonObject.getString("time"));

                                    Questionsofquiz questionsofquiz = new Questionsofquiz(standard, chapter_id, chapter_name, correct, image_url, marked, option1, option2, option3, option4, option5, question, question_orig, solution, time, subject, board, user_name);

                                    // Each question row is inserted through its own new
                                    // DatabaseHandler.
                                    DatabaseHandler dbh = new DatabaseHandler(getActivity());
                                    dbh.addQuizQuestions(questionsofquiz);
                                }
                                getSession();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored here, so the stored questions and the past-test
                    // list stay as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_quiz_data");
                params.put("customer_name", AppPreference.getCustomerName(getActivity()));
                params.put("user_name", AppPreference.getUserName(getActivity()));


                return params;
            }
        };
        // Caching is off so each call reaches the server instead of reusing an earlier reply.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    // get test history
    private void getSession() {


        // Posts action get_test_record_data; the reply replaces the session-record table and then
        // rebuilds the past-test list from both tables.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/portal/white_lable/level_one.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (response != null) {
                            try {
                                DatabaseHandler db = new DatabaseHandler(getActivity());

                                sessionTestRecords = db.getSessionTestRecord();
                                if (sessionTestRecords.size() > 0) {
                                    db.delete_session();

                                }
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String user_name = jsonObject.getString("user_name");
                                    String standard_name = jsonObject.getString("standard_name");
                                    String board_name = jsonObject.getString("board_name");
                                    String uranswer = jsonObject.getString("uranswer");
                                    String correct = jsonObject.getString("correct");
                                    // Solution text has #sa and *sa turned back into quotes, while
                                    // chapters and chapter_name have quotes encoded the other way,
                                    // matching the treatment in getQuestionofQuiz.
                                    String solution = jsonObject.getString("solution").replaceAll("#sa", "\"").replaceAll("\\*sa", "'");
                                    String chapters = jsonObject.getString("chapters").replaceAll("\"", "#sa").replaceAll("'", "*sa");

                                    String chapter_name = jsonObject.getString("chapter_name").replaceAll("\"", "#sa").replaceAll("'", "*sa");
                                    String ifincorrect = jsonObject.getString("ifincorrect");
                                    String page_no = jsonObject.getString("page_no");
                                    String chapter_id = jsonObject.getString("chapter_id");
                                    String status = jsonObject.getString("status");


                                    SessionTestRecord sessionTestRecord = new SessionTestRecord(standard_name, uranswer, correct, solution, chapters, chapter_name, ifincorrect, page_no, chapter_id, status, board_name, user_name);

                                    DatabaseHandler dbh = new DatabaseHandler(getActivity());
                                    dbh.addSessionTestRecord(sessionTestRecord);
                                }
                                // add the data on recyclrView

                                DatabaseHandler db1 = new DatabaseHandler(context);

                                // Both tables are read back from the database rather than from the
                                // parsed reply, so rows stored earlier, possibly for other users,
                                // boards or classes, are included before filtering.
                                questionsofquizs = db1.getQuestionQuiz();
                                sessionTestRecords = db1.getSessionTestRecord();

                                // When either table is empty, neither the list nor the visibility
                                // of popular_videos and cardView is changed.
                                if ((questionsofquizs.size() > 0) && (sessionTestRecords.size() > 0)) {
                                    int size = 10;

                                    List<List<Questionsofquiz>> partitions = new ArrayList<List<Questionsofquiz>>();
                                    // one test is a block of 10 consecutive records
                                    for (int i = 0; i < questionsofquizs.size(); i += size) {
                                        // Only the first row of each block is checked against the
                                        // stored user, board and standard name, and a matching
                                        // block is kept whole; for example 25 rows give blocks
                                        // 0–9, 10–19 and 20–24, each kept or dropped as a unit.
                                        if ((questionsofquizs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(context))) && (questionsofquizs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(context))) && (questionsofquizs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(context)))) {
                                            // subList is a view on questionsofquizs, so these
                                            // blocks stay tied to that list object until it is
                                            // reassigned on the next load.
                                            partitions.add(questionsofquizs.subList(i, Math.min(i + size, questionsofquizs.size())));
                                        }

                                    }

                                    List<List<SessionTestRecord>> partitionssessionTestRecords = new ArrayList<List<SessionTestRecord>>();
                                    for (int i = 0; i < sessionTestRecords.size(); i += size) {
                                        if ((sessionTestRecords.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(context))) && (sessionTestRecords.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(context))) && (sessionTestRecords.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(context)))) {
                                            // Session records are cut and filtered the same way,
                                            // ten per block, judged by the first row of each
                                            // block.
                                            partitionssessionTestRecords.add(sessionTestRecords.subList(i, Math.min(i + size, sessionTestRecords.size())));
                                        }
                                    }


                                    // Both block lists are reversed, so the blocks stored last are
                                    // shown first.
                                    Collections.reverse(partitions);
                                    Collections.reverse(partitionssessionTestRecords);

                                    // The layout switch depends only on question blocks; session
                                    // blocks may number fewer or more.
                                    if (partitions.size() > 0) {

                                        int i = 0;
                                        ArrayList<String> list = new ArrayList<String>();


                                        // Builds labels "1" to "n", one per question block; three
                                        // blocks give "1", "2", "3".
                                        for (int k = 0; k < partitions.size(); k++) {

                                            i = i + 1;
                                            list.add(String.valueOf(i));

                                        }
                                        // With at least one matching test, the past-test section
                                        // is shown and the topics card hidden.
                                        popular_videos.setVisibility(View.VISIBLE);
                                        cardView.setVisibility(View.GONE);
                                        //setting add in the adpter
                                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                                        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerView.setLayoutManager(layoutManager2);
                                        recyclerViewAdapter = new LastReviewedTestAdapter(context, partitions, partitionssessionTestRecords, list);
                                        recyclerView.setAdapter(recyclerViewAdapter);


                                    } else {
                                        // When no block matches the current user, board and
                                        // standard, the past-test section is hidden and the topics
                                        // card shown in its place.
                                        popular_videos.setVisibility(View.GONE);
                                        cardView.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_test_record_data");
                params.put("customer_name", AppPreference.getCustomerName(getActivity()));
                params.put("user_name", AppPreference.getUserName(getActivity()));


                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }


    // get the list of practice subjects from server
    private void practiceSubjectListSmartSchool() {
        // A non-cancelable progress dialog covers the request; it is dismissed on any non-null
        // reply and in the error listener.
        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();
        // Posts the stored user name, password, board, standard and customer name, and expects a
        // text reply, not JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/portal/user_app/18_11_2016/quiz_engine_app/subject_new_with_customer.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {

                                String inputstring = "";
                                // The reply goes through the host activity's correct_returnstring
                                // before being matched against the status words below.
                                inputstring = ((SmartSchoolMenuActivityFinal) context).correct_returnstring(response);
                                // "invalid_access" means practice is unavailable for this class;
                                // it shows a dialog with only an OK button that closes it.
                                if (inputstring.equalsIgnoreCase("invalid_access")) {

                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("Practice is currently unavailable for this class");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();

                                        }
                                    });

                                } else if (inputstring.equalsIgnoreCase("dberror")) {

                                    // "dberror" shows the problem_at_server message in the same
                                    // OK-only dialog.
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText(R.string.problem_at_server);
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();

                                        }
                                    });

                                } else if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {
                                    //now parse the string
                                    inputstring = inputstring.substring(5, inputstring.length());
                                    // The first five characters are the "found" marker; the rest
                                    // is the encoded subject list passed to fill_subject_list.
                                    fill_subject_list(inputstring);
                                } else {

                                    // Any reply that is not one of the known status words shows
                                    // the problem_at_server dialog.
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText(R.string.problem_at_server);
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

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
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    // A failed request dismisses the progress dialog and shows a snackbar through
                    // the host activity instead of a dialog.
                    if (pd != null) {
                        pd.dismiss();
                        }

                        ((SmartSchoolMenuActivityFinal) context).showSnakebar("There is some problem at our server");

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }
        };
        // Caching is off so each call reaches the server instead of reusing an earlier reply.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Decodes the length-prefixed subject payload, stores it, and binds the horizontal subject
     * strip; an empty payload shows the no_assessment_available dialog instead.
     */
    private void fill_subject_list(String inputstring) {
        practiceSubjectListArrayList = new ArrayList<>();
        practiceSubjectListArrayList.clear();
        // Records repeat until the string is used up: a four-digit length and that many characters
        // of description, then another four-digit length and that many characters of features; for
        // example "0007Physics0002xy" yields description "Physics" and features "xy".
        if (inputstring.length() > 0) {
            int len_string;

            // each field is a 4-digit length followed by that many characters
            while (inputstring.length() > 0) {
                PracticeSubjectList practiceSubjectList = new PracticeSubjectList();
                // The four-character prefix must be numeric, and the string must hold at least
                // that many more characters; otherwise Integer.valueOf or substring throws, and
                // the caller's catch logs it.
                len_string = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                practiceSubjectList.description = inputstring.substring(0, len_string);
                standard_code = inputstring.substring(0, len_string);
                inputstring = inputstring.substring(len_string, inputstring.length());
                len_string = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                practiceSubjectList.features = inputstring.substring(0, len_string);
                inputstring = inputstring.substring(len_string, inputstring.length());
                practiceSubjectListArrayList.add(practiceSubjectList);
            }
            // Sorting relies on PracticeSubjectList being Comparable, so the order comes from its
            // compareTo.
            Collections.sort(practiceSubjectListArrayList);

            // convert to json string
            Gson gson = new Gson();
            // The list is saved to preferences as JSON before "All" is added, so the stored copy
            // holds only the server's subjects.
            String practicesubject = gson.toJson(practiceSubjectListArrayList);
            AppPreference.setPracticeSubjectCode(context, practicesubject);


            //created variable for sqllite database insertion
            String user_name = AppPreference.getUserName(context);
            String standard_name = AppPreference.getStandardname(context);
            String board_name = AppPreference.getBoardname(context);

            // Each decoded subject is inserted as a new database row tagged with the stored
            // standard, board and user name.
            for (int i = 0; i < practiceSubjectListArrayList.size(); i++) {
                PracticeSubjectNameList practiceSubjectNameList = new PracticeSubjectNameList(standard_name, practiceSubjectListArrayList.get(i).description, board_name, user_name);
                DatabaseHandler db4 = new DatabaseHandler(context);
                db4.addPracticeSubject(practiceSubjectNameList);
            }
            // A synthetic "All" entry is added after saving and then sorted again, so where it
            // appears depends on compareTo.
            PracticeSubjectList ss = new PracticeSubjectList();
            ss.description = "All";
            practiceSubjectListArrayList.add(ss);
            Collections.sort(practiceSubjectListArrayList);

            FragmentManager fm = getChildFragmentManager();
            // The child fragment manager is passed so fragments the adapter places in
            // child_container belong to this fragment; the adapter also gets popular_videos and
            // cardView, whose visibility it can change.
            PracticeSelectsubjectAdapter v = new PracticeSelectsubjectAdapter(context, practiceSubjectListArrayList, colours, icons, popular_videos, fm, frameLayout, cardView);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
            layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            grdvwboard.setLayoutManager(layoutManager2);
            grdvwboard.setAdapter(v);


        } else {

            // Reached when "found" is followed by nothing, meaning no subjects for this class.
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText(R.string.no_assessment_available);
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });
        }


    }
    @Override
    public void onResume() {
        super.onResume();

        // The help overlay appears only while the practice flag in preferences is still false.
        if(!AppPreference.getpractice(context)){
            showOverLay();
        }
        // Rebinds views and repeats every network load each time the fragment resumes, including
        // right after onCreateView on first display.
        referView();
        initialize();

    }

    private void showOverLay() {

        // The flag is set before the dialog is shown, so the overlay is not offered again even if
        // the screen is left without dismissing it.
        AppPreference.setpractice(context,true);
        // A translucent, title-less theme lets the help image lie over the whole screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        //setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout relativeLayout  =(RelativeLayout)dialog.findViewById(R.id.content);
        ImageView img =(ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.review_last_attempted_test);

        // A tap anywhere on the content area closes the overlay.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
