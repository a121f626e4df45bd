/*
 * Runs a timed multiple-choice test, from parsing the questions through grading, local storage and
 * upload. It parses a length-prefixed question string passed in the launching intent, shows one
 * StartTestQuestionFragment per ViewPager page, and times the session with a count-up chronometer
 * and a fifteen-minute countdown. On submit it tallies the answers in session_test_record overall
 * and per chapter, merges them into the local score and track_record tables, posts them with
 * Volley, and opens TestanalysisActivityFinal. The fields questions_of_quiz, parameters_of_quiz,
 * session_test_record and chapter_bar_data carry data between these stages, so parsing must
 * succeed and generate_all_graphs must run before the offline save. Unsynced track records are
 * then pushed, and the server's reply sets their sync status or replaces their record id.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.database.DbManager;
import com.aldatro.android.smartschool.fragment.StartTestQuestionFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.ChapterDetailModel;
import com.aldatro.android.smartschool.model.LookUpTableModel;
import com.aldatro.android.smartschool.model.ParameterofQuizModel;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.QuizUsageData;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.model.TrackRecordModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartTestActivityFinal extends BaseActivityFinal implements ActivitySetup {

    /**
     * Back arrow in the header; a tap routes to onBackPressed, so it gets the same cancel-test
     * confirmation as the system back key.
     */
    ImageView rectback;
    TextView txtheading;
    /**
     * True while the chronometer is running. The timer icon, the end-test dialog and the back
     * dialog all flip it together with the play/pause icon, so the icon always shows the action
     * the next tap will take.
     */
    boolean isstart = true;
    /**
     * One map per question record, read here through the keys status, chapter_id, chapter_name,
     * uranswer, correct, solution, chapters, ifincorrect and page_no. This class only reads it. A
     * status of correct or incorrect counts as answered and anything else counts as not attempted.
     */
    public ArrayList<HashMap<String, String>> session_test_record = new ArrayList<>();
    /**
     * Result of the latest unsynced track_record query; sync_to_server walks it to build the
     * upload.
     */
    List<TrackRecordModel> trackRecordModelList;
    /**
     * Rows that share a candidate record id; get_random_code keeps drawing ids until this comes
     * back empty.
     */
    List<TrackRecordModel> trackrecordlist;
    /**
     * Chapter lookup rows for one chapter id; non-empty means the chapter_record row already
     * exists and no insert is needed.
     */
    List<LookUpTableModel> lookUpTableModels;
    List<LookUpTableModel> lookUpTableModelsnew;
    /**
     * Score rows for one username and chapter; the first row's totals are the base that the
     * session scores are added to.
     */
    List<TrackRecordPerformanceModel> trackRecordPerformanceModels;
    /**
     * Quiz usage rows read back after each submit; every row whose username matches the current
     * user is posted again through sendusagedata.
     */
    List<QuizUsageData> quizUsageDatalist;
    ProgressBar progressBar;
    private TabLayout tabLayout;
    Chronometer mChronometer;
    LinearLayout ll_testdata;
    LinearLayout test_progress;
    FrameLayout frame_ll;
    ImageView imgtesttimer, imgslide;
    Button btnnextitem, btnprevious, btnendtest;
    private ViewPager viewPager;
    String subject_name;
    String questions_response;
    /**
     * Totals computed by the end-test button from session_test_record, then passed as strings to
     * the analysis screen.
     */
    int correct = 0;
    int incorrect = 0;
    int not_attempted = 0;
    String type;
    String timeleft;
    String timeval;
    TextView txt_testtime, tvprog;
    /**
     * One parsed question per page, in the order they appear in the response; index i becomes page
     * i + 1 and tab "i+1".
     */
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    /**
     * Holds exactly one header entry after a successful parse. insert_chapter_record_if_missing
     * refuses to insert unless the size is exactly one, and send_score_of_quiz_offline reads
     * element 0.
     */
    ArrayList<ParameterofQuizModel> parameters_of_quiz;
    /**
     * Per-chapter correct, incorrect and not-attempted tallies, rebuilt from scratch by
     * generate_all_graphs on every end-test tap and consumed by the offline save and the analysis
     * screen.
     */
    ArrayList<ChapterDetailModel> chapter_bar_data;
    /**
     * Chapter names from the intent; sendquizsubmit sends only the first one as chapter_name, so
     * the list must hold at least one entry before that request builds its parameters.
     */
    ArrayList<String> chapternamelist;
    ArrayList<HashMap<String, HashMap<String, String>>> chapterwise_redcord = new ArrayList<>();
    /**
     * Milliseconds counted by the chronometer, refreshed on each tick and at every stop. Resuming
     * sets the base to now minus this value so paused time is not counted. Example: paused at
     * 90000 ms, resume sets base = elapsedRealtime() - 90000 and the display continues from
     * 00:01:30.
     */
    long elapsedMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before referView looks up views, and initialize uses those
        // views, so these calls run in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starttestlayout);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.round_tabs);
        btnendtest = findViewById(R.id.btnendtest);
        txt_testtime = findViewById(R.id.txt_testtime);
        imgtesttimer = findViewById(R.id.imgtesttimer);
        frame_ll = findViewById(R.id.frame_ll);
        ll_testdata = findViewById(R.id.ll_testdata);
        btnnextitem = findViewById(R.id.btnnextitem);
        btnprevious = findViewById(R.id.btnpreviousitem);
        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
        mChronometer = findViewById(R.id.chronometer);
        imgslide = findViewById(R.id.imgslide);
        progressBar = findViewById(R.id.progressBar2);
        tvprog = (TextView) findViewById(R.id.tv_prog);
        test_progress = findViewById(R.id.test_progress);
        // Makes the countdown ring and its label visible before setTimer starts updating them.
        test_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The chapter name is later forwarded to the analysis screen as subject_name.
        subject_name = getIntent().getStringExtra("chapter_name");
        // If this extra is missing, getList calls substring on null, the catch block dismisses the
        // progress dialog and the activity finishes immediately.
        questions_response = getIntent().getStringExtra("questions_response");
        chapternamelist = getIntent().getStringArrayListExtra("chapternamelist");
        txtheading.setText("Test");
        // Starts the slide animation on imgslide as soon as the test screen opens.
        Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        imgslide.startAnimation(animSlide);
        // Parses the questions, builds the pager and tabs, and starts both timers; nothing below
        // works on questions until this returns.
        prepare_view_for_new_quiz(questions_response);

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnendtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counters are reset first so that repeated taps, after cancelling the
                // confirmation, recount from zero rather than accumulating.
                correct = 0;
                incorrect = 0;
                not_attempted = 0;
                // Only questions that have an entry in session_test_record are counted here.
                // Matching is case-insensitive, and any status other than correct or incorrect
                // falls into not_attempted.
                for (int i = 0; i < session_test_record.size(); i++) {
                    if (session_test_record.get(i).get("status").equalsIgnoreCase("correct")) {
                        correct++;
                    } else if (session_test_record.get(i).get("status").equalsIgnoreCase("incorrect")) {
                        incorrect++;
                    } else {
                        not_attempted++;
                    }
                }
                // Builds chapter_bar_data now, so the per-chapter tallies are ready when the
                // confirmation's Yes button triggers the offline save.
                generate_all_graphs();
                // Every branch passes the not-attempted count through; endTest itself chooses the
                // confirmation wording from it.
                if (not_attempted > 0) {
                    if (not_attempted == 1) {
                        endTest(not_attempted);
                    } else {
                        endTest(not_attempted);
                    }
                } else {
                    endTest(0);
                }
            }
        });
        imgtesttimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing stops the chronometer, captures the elapsed time and shows frame_ll. The
                // fifteen-minute CountDownTimer from setTimer is not touched here and keeps
                // running while paused.
                if (isstart == true) {
                    isstart = false;
                    mChronometer.stop();
                    elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
                    imgtesttimer.setImageResource(R.mipmap.play_icon);
                    frame_ll.setVisibility(View.VISIBLE);
                } else {
                    isstart = true;
                    imgtesttimer.setImageResource(R.mipmap.pause_icon);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String currentTime = timeleft;
                    frame_ll.setVisibility(View.GONE);
                    try {
                        // Rebasing to now minus the saved elapsed time makes the display continue
                        // exactly where it stopped.
                        mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                        mChronometer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        btnnextitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps a target past the last page, so tapping next on the last page
                // simply stays there.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A target of -1 on the first page is clamped to page 0 by ViewPager.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page the next button is swapped for the end-test button, which is
                // the way to submit from the pager.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    btnnextitem.setVisibility(View.GONE);
                    btnendtest.setVisibility(View.VISIBLE);
                } else {
                    btnnextitem.setVisibility(View.VISIBLE);
                    btnendtest.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Keeps elapsedMillis current to the last tick, about once per second, so code
                // that stops the chronometer without recomputing, such as onBackPressed, still has
                // a recent value for resuming.
                elapsedMillis = SystemClock.elapsedRealtime() - arg0.getBase();
            }
        });

    }

    /**
     * Builds the adapter with one fragment per question. Each fragment receives its 1-based page
     * number as a string and its QuestionsofQuizModel, which must be Serializable for
     * putSerializable. The titles "1", "2", … become the tab labels once
     * tabLayout.setupWithViewPager runs. tablimit must not exceed questions_of_quiz.size().
     */
    private void setupViewPager(ViewPager viewPager, int tablimit) {
        StartTestActivityFinal.ViewPagerAdapter adapter = new StartTestActivityFinal.ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < tablimit; i++) {
            StartTestQuestionFragment startTestQuestionFragment = new StartTestQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("page_no", i + 1 + "");
            bundle.putSerializable("questionslist", questions_of_quiz.get(i));
            startTestQuestionFragment.setArguments(bundle);
            adapter.addFragment(startTestQuestionFragment, (i + 1) + "");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Stops the clock and records the elapsed time so it can be stored as quiz usage, then asks
     * for confirmation. The dialog is made non-cancelable, so the user has to choose Yes or No.
     */
    private void endTest(int not_attempted) {
        mChronometer.stop();
        elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;
        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivityFinal.this);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getLl_cancel().setVisibility(View.VISIBLE);
        dialog.getTv_OK().setText(getString(R.string.yes));
        dialog.getTv_Cancel().setText(getString(R.string.no));
        // Zero unanswered questions gets the plain submit question; otherwise the count goes in
        // the middle of the text. For example, 3 gives not_answered + " 3 " +
        // questions_are_you_sure.
        if (not_attempted == 0) {
            dialog.getTv_msg().setText(getString(R.string.are_you_sure_submit_quiz));
        } else if (not_attempted == 1) {
            dialog.getTv_msg().setText(getString(R.string.not_answered) + " " + not_attempted + " " + getString(R.string.questions_are_you_sure));
        } else {
            dialog.getTv_msg().setText(getString(R.string.not_answered) + " " + not_attempted + " " + getString(R.string.questions_are_you_sure));
        }
        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The usage row gets a fresh ten-digit id, today's date as yyyy-MM-dd and the
                // elapsed milliseconds as text, for example "754000" for a 12:34 session.
                String random_id = generate_ten_digit_random_code();
                Date todayDate = Calendar.getInstance().getTime();
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                final String todayString = formatter.format(todayDate);
                QuizUsageData quizUsageData = new QuizUsageData(random_id,
                        AppPreference.getUserName(StartTestActivityFinal.this), todayString, String.valueOf(elapsedMillis));
                DatabaseHandler databaseHandler = new DatabaseHandler(StartTestActivityFinal.this);
                databaseHandler.insert_student_quiz_usage(quizUsageData);
                // Every stored usage row for the current user is re-sent on each submit, matched
                // case-insensitively on the username, not just the row inserted a moment ago.
                quizUsageDatalist = databaseHandler.get_studen_quiz_usage();
                if (quizUsageDatalist.size() > 0) {
                    for (int i = 0; i < quizUsageDatalist.size(); i++) {
                        if (AppPreference.getUserName(StartTestActivityFinal.this).equalsIgnoreCase(quizUsageDatalist.get(i).getUsername())) {
                            sendusagedata(quizUsageDatalist.get(i).getRandom_id(), quizUsageDatalist.get(i).getDate(), quizUsageDatalist.get(i).getTime());
                        }
                    }
                }
                // Despite its name, this is the method, not the AsyncTask class. It runs on the UI
                // thread, saves and uploads the scores, starts the analysis screen and calls
                // finish.
                savetoDataBaseAsync();
                type = "quiz_submit";
                // Queued after finish() has been requested; finish only schedules destruction, so
                // this request is still added to the queue.
                sendquizsubmit(type);
            }
        });
        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No resumes the test: the dialog closes, the pause icon returns and the
                // chronometer is rebased so the time spent on the dialog is not counted.
                dialog.dismiss();
                isstart = true;
                imgtesttimer.setImageResource(R.mipmap.pause_icon);
                frame_ll.setVisibility(View.GONE);
                try {
                    mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                    mChronometer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a status update for the current chapter as form parameters; the type argument is
     * quiz_submit on submission and quiz_attempt when the test is abandoned. The reply is only
     * parsed to read its response field and errors are ignored, so nothing here depends on the
     * outcome.
     */
    private void sendquizsubmit(final String quiz_submit) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/white_lable/grid_data/update_module.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(StartTestActivityFinal.this));
                params.put("action", "update_quiz_and_submitted");
                params.put("board_name", AppPreference.getBoardname(StartTestActivityFinal.this));
                params.put("standard_name", AppPreference.getStandardname(StartTestActivityFinal.this));
                params.put("subject_name", AppPreference.getSub_name(StartTestActivityFinal.this));
                // Throws if chapternamelist is null or empty when Volley builds the request body.
                params.put("chapter_name", chapternamelist.get(0));
                params.put("type", quiz_submit);
                return params;
            }
        };
        // Caching is disabled so a repeated identical POST is always sent to the server again.
        stringRequest.setShouldCache(false);
        // Uses the application context so the request's context is not tied to this activity,
        // which may already be finishing.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Posts one quiz usage record (random id, date, elapsed time) for the current student, tagged
     * with the current customer name. As with sendquizsubmit, the reply is only parsed and errors
     * are ignored.
     */
    private void sendusagedata(final String random_id, final String date, final String time) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/white_lable/partner.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", AppPreference.getUserName(StartTestActivityFinal.this));
                params.put("action", "update_usage_data_app_and_quize");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivityFinal.this));
                params.put("date", date);
                params.put("time", time);
                params.put("random_id", random_id);
                params.put("type", "quiz_usage");
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreference.getquiz(this);
    }

    /**
     * Does not call super, so the back key never closes the screen directly. It pauses the
     * chronometer and asks whether to cancel the test.
     */
    @Override
    public void onBackPressed() {
        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;
        mChronometer.stop();
        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivityFinal.this);
        dialog.show();
        dialog.getTv_msg().setText(getString(R.string.are_you_sure_cancel_test));
        dialog.getLl_cancel().setVisibility(View.VISIBLE);
        dialog.getTv_OK().setText(getString(R.string.yes));
        dialog.getTv_Cancel().setText(getString(R.string.no));
        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abandoning reports quiz_attempt and finishes without saving any scores or
                // session records locally.
                dialog.dismiss();
                String type = "quiz_attempt";
                sendquizsubmit(type);
                finish();
            }
        });
        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Resuming rebases the chronometer from elapsedMillis, which is only as fresh as
                // the last tick because this path does not recompute it when stopping.
                isstart = true;
                imgtesttimer.setImageResource(R.mipmap.pause_icon);
                frame_ll.setVisibility(View.GONE);
                try {
                    mChronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
                    mChronometer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Thin entry point that hands the raw response to the synchronous getList(String).
     */
    private void prepare_view_for_new_quiz(String input) {
        getList(input);
    }

    /**
     * Parses the quiz response, where each field is preceded by its length as four digits,
     * then builds the question pager and starts the timers.
     */
    public void getList(String input) {
        // Both lists are recreated so a second parse does not append to an earlier quiz.
        questions_of_quiz = new ArrayList<>();
        parameters_of_quiz = new ArrayList<>();
        // The progress dialog is non-cancelable and is dismissed on both the success and failure
        // paths.
        Progress pd = new Progress(StartTestActivityFinal.this);
        pd.setCancelable(false);
        pd.show();
        String inputstring = input;
        ParameterofQuizModel obj_upper = new ParameterofQuizModel();
        try {
            // Each field is four decimal digits giving its length in characters, then that many
            // characters. For example "0005Hello0003abc" yields "Hello" and leaves "0003abc" for
            // the next field. Seven header fields come first, in this fixed order.
            int offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.server_time = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            // The header is stored before any question is read, so parameters_of_quiz holds one
            // entry even if question parsing later fails.
            parameters_of_quiz.add(obj_upper);

            // Question records repeat until the string is used up. A truncated final record makes
            // substring or Integer.valueOf throw, which aborts the whole quiz through the catch
            // below.
            while (inputstring.length() > 0) {
                QuestionsofQuizModel obj = new QuestionsofQuizModel();

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.question = inputstring.substring(0, offset);
                obj.question_orig = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                // The options are one length-prefixed block that itself contains up to five
                // length-prefixed options.
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String local_options = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                // Options default to empty strings, so a block with fewer than five entries leaves
                // the rest blank. For example, the block "0001A0001B" gives option1 "A", option2
                // "B", and empty option3 to option5.
                obj.option1 = "";
                obj.option2 = "";
                obj.option3 = "";
                obj.option4 = "";
                obj.option5 = "";
                int length_of_option;
                if (local_options.length() > 0) {
                    length_of_option = Integer.parseInt(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option1 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option2 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option3 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option4 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option5 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                // After the options come five more fields in fixed order: correct answer,
                // solution, image url, chapter id and chapter name.
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.correct = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.solution = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.image_url = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_id = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_name = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                // Every question starts unmarked as "-1" with zero time; the fragments are handed
                // these same model objects.
                obj.marked = "-1";
                obj.time = 0;
                questions_of_quiz.add(obj);
            }

            mChronometer.setText("00:00:00");
            setupViewPager(viewPager, questions_of_quiz.size());
            // Setting the offscreen limit to the question count keeps every page attached, so
            // FragmentStatePagerAdapter does not destroy and recreate distant question fragments
            // while the user moves around.
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());
            int selected_position = 0;
            tabLayout.setupWithViewPager(viewPager);
            // Tabs are styled through tabLayout's first child, the container the code treats as
            // holding one view per tab. Each gets a right margin of 50 px, and only position 0
            // starts with the filled circle background.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View tab = vg.getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 50, 0);
                tab.requestLayout();
                if (i == selected_position) {
                    tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                } else {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                // Each loop pass registers its own listener, so N questions give N listeners.
                // Every one of them repaints all tabs on selection, so the visible result is the
                // same. onTabUnselected resets only the tab view captured in its own pass.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabs) {
                        int position = tabs.getPosition();
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                            View tab = vg.getChildAt(i);
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                            if (position == i) {
                                tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                            } else {
                                tab.setBackgroundResource(R.drawable.circleselectorfortest);
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabs) {
                        tab.setBackgroundResource(R.drawable.circleselectorfortest);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            // The count-up chronometer and the fifteen-minute countdown start only after the pager
            // is built.
            mChronometer.start();
            setTimer();
            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (pd.isShowing()) {
                pd.dismiss();
            }
            finish();
        }
    }

    /**
     * Holds prebuilt fragments and their titles in two parallel lists indexed by page position.
     * addFragment must be called for every page before the adapter is set on the pager, because
     * getCount is read from the fragment list.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Parses the quiz response in the background and then builds the question pager.
     */
    private class getList extends AsyncTask<String, Void, Void> {
        /**
         * Background version of the parser. It fills the same activity fields from the worker
         * thread, and onPostExecute then reads them on the UI thread.
         */
        Progress pd;
        int selected_position = 0;
        int initialposition = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are reset on the UI thread before doInBackground starts appending to them.
            questions_of_quiz = new ArrayList<>();
            parameters_of_quiz = new ArrayList<>();
            pd = new Progress(StartTestActivityFinal.this);
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }

        }

        /**
         * Splits the length-prefixed response into the quiz parameters and its questions.
         */
        @Override
        protected Void doInBackground(String... params) {
            // Reads the same length-prefixed layout as getList(String): seven header fields, then
            // repeated question records with a nested option block. There is no catch here, so
            // malformed input throws on the worker thread.
            String inputstring = params[0];
            ParameterofQuizModel obj_upper = new ParameterofQuizModel();
            int offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.server_time = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.board_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.standard_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj_upper.subject_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());

            parameters_of_quiz.add(obj_upper);

            // Loops until the input is consumed; each pass reads exactly one question record.
            while (inputstring.length() > 0) {
                QuestionsofQuizModel obj = new QuestionsofQuizModel();

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.question = inputstring.substring(0, offset);
                obj.question_orig = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                String local_options = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                obj.option1 = "";
                obj.option2 = "";
                obj.option3 = "";
                obj.option4 = "";
                obj.option5 = "";
                int length_of_option;
                if (local_options.length() > 0) {
                    length_of_option = Integer.parseInt(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option1 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option2 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option3 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option4 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                if (local_options.length() > 0) {
                    length_of_option = Integer.valueOf(local_options.substring(0, 4));
                    local_options = local_options.substring(4, local_options.length());
                    obj.option5 = local_options.substring(0, length_of_option);
                    local_options = local_options.substring(length_of_option, local_options.length());
                }

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.correct = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.solution = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.image_url = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_id = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                obj.chapter_name = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());


                obj.marked = "-1";
                obj.time = 0;
                questions_of_quiz.add(obj);
            }
            return null;
        }

        /**
         * Runs on the UI thread once parsing is done and sets up the pager and its tabs.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Builds the pager as getList(String) does but with a 20 px tab margin. Unlike that
            // method, it starts only the chronometer and not the countdown from setTimer.
            mChronometer.setText("00:00:00");
            setupViewPager(viewPager, questions_of_quiz.size());
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View tab = vg.getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 20, 0);
                tab.requestLayout();
                // Ends up holding the index of the last tab once the loop completes.
                initialposition = i;
                if (i == selected_position) {
                    tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                } else {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabs) {
                        int position = tabs.getPosition();
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                            View tab = vg.getChildAt(i);
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                            if (position == i) {
                                tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                            } else {
                                tab.setBackgroundResource(R.drawable.circleselectorfortest);
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabs) {
                        tab.setBackgroundResource(R.drawable.circleselectorfortest);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            mChronometer.start();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

        }
    }

    /**
     * Incremented once per countdown tick.
     */
    int i = 0;

    private void setTimer() {
        // Counts down 15 × 60000 = 900000 ms with a tick every 1000 ms. It runs independently of
        // the chronometer pause.
        new CountDownTimer(15 * 60000, 1000) {
            public void onTick(long millisUntilFinished) {
                i++;
                // millisUntilFinished    The amount of time until finished.
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                // Splits the remaining time for display. For example, 754321 ms gives 754321 /
                // 60000 = 12 minutes and 754321 / 1000 % 60 = 34 seconds, shown as "12:34"; 185000
                // ms gives 3 and 5, padded to "3:05".
                long elapsedMinutes = millisUntilFinished / minutesInMilli;
                long elapsedSeconds = millisUntilFinished / secondsInMilli % 60;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The cast applies to millisUntilFinished before the multiplication, so the
                    // arithmetic is int. The largest product is 900000 × 100 = 90,000,000, which
                    // fits. For example, 450000 ms left gives 50 percent.
                    progressBar.setProgress((int) millisUntilFinished * 100 / 900000);
                } else {
                    progressBar.setProgress((int) millisUntilFinished * 100 / 900000);
                }
                if (elapsedSeconds < 10)
                    tvprog.setText(elapsedMinutes + ":" + "0" + elapsedSeconds);
                else
                    tvprog.setText(elapsedMinutes + ":" + elapsedSeconds);

                // Once fewer than three whole minutes remain, the ring switches to the red
                // drawable; this is reapplied on every later tick.
                if (elapsedMinutes < 3) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.style_circlular_red));
                }
            }

            // When time runs out the screen closes without the end-test dialog, so no scores or
            // usage data are saved.
            public void onFinish() {
                tvprog.setText("00:00");
                progressBar.setProgress(0);
                finish();
            }
        }.start();
    }

    /**
     * Marks the quiz help as seen in preferences and shows the help layout on a translucent
     * full-screen dialog. Tapping anywhere on its content view closes it.
     */
    private void showOverLay() {
        AppPreference.setquiz(this, true);
        final Dialog dialog = new Dialog(StartTestActivityFinal.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the chronometer if the views were bound.
        if (mChronometer != null)
            mChronometer.stop();
    }

    /**
     * Rebuilds chapter_bar_data, one entry per distinct chapter_id in first-seen order, from
     * session_test_record. Status matching here is case-sensitive, and any status other than
     * exactly not_attempted or correct counts as incorrect. For example, records [c1 correct, c1
     * not_attempted, c2 incorrect] give c1 {correct 1, notattempted 1} and c2 {incorrect 1}.
     */
    private void generate_all_graphs() {
        chapter_bar_data = new ArrayList<>();
        int total_correct = 0;
        int total_incorrect = 0;
        int total_unattempted = 0;
        for (int index = 0; index < session_test_record.size(); index++) {

            HashMap<String, String> obj = new HashMap<>();
            obj = session_test_record.get(index);

            // get question overall performance
            if (obj.get("status").equals("not_attempted")) {
                total_unattempted++;
            } else if (obj.get("status").equals("correct")) {
                total_correct++;
            } else {
                total_incorrect++;
            }


            // chapterwise performance
            boolean found = false;
            // Chapter ids are compared case-insensitively. The matching entry's counters are
            // incremented in place, and set() writes back the same object.
            for (int index2 = 0; index2 < chapter_bar_data.size(); index2++) {
                ChapterDetailModel obj_chapter_model = new ChapterDetailModel();
                obj_chapter_model = chapter_bar_data.get(index2);
                if (obj_chapter_model.chapter_id.equalsIgnoreCase(obj.get("chapter_id"))) {
                    found = true;
                    if (obj.get("status").equals("not_attempted")) {
                        obj_chapter_model.notattempted++;
                    } else if (obj.get("status").equals("correct")) {
                        obj_chapter_model.correct++;
                    } else {
                        obj_chapter_model.incorrect++;
                    }
                    chapter_bar_data.set(index2, obj_chapter_model);
                }
            }
            if (found == false) {
                // create a new one
                ChapterDetailModel obj_chapter_model = new ChapterDetailModel();
                String name_of_chapter = obj.get("chapter_name");
                // The short label is the first five characters, so "Algebra" becomes "Algeb" while
                // a name such as "Sets" stays whole. The full name is kept separately for display
                // and lookup.
                obj_chapter_model.chapter = name_of_chapter.substring(0, Math.min(5, name_of_chapter.length()));
                obj_chapter_model.chapter_fullname = name_of_chapter;
                obj_chapter_model.chapter_id = obj.get("chapter_id");
                if (obj.get("status").equals("not_attempted")) {
                    obj_chapter_model.notattempted = 1;
                    obj_chapter_model.correct = 0;
                    obj_chapter_model.incorrect = 0;
                } else if (obj.get("status").equals("correct")) {
                    obj_chapter_model.notattempted = 0;
                    obj_chapter_model.correct = 1;
                    obj_chapter_model.incorrect = 0;
                } else {
                    obj_chapter_model.notattempted = 0;
                    obj_chapter_model.correct = 0;
                    obj_chapter_model.incorrect = 1;
                }
                chapter_bar_data.add(obj_chapter_model);
            }
        }
    }

    /**
     * Saves the session offline. For each chapter in chapter_bar_data it ensures a chapter_record
     * lookup row exists and merges the tallies into the score table. It then writes one
     * track_record row that joins all chapters with underscores, with sync_status 0 so
     * sync_to_server picks it up. It requires a successful parse, since it reads
     * parameters_of_quiz element 0.
     */
    private void send_score_of_quiz_offline() {

        ParameterofQuizModel model = new ParameterofQuizModel();
        model = parameters_of_quiz.get(0);

        // generate common date number
        String random_record_id_track_record = "";
        String date_number = "";

        String chapter_id_total = "";
        String subject_id_local = "";
        String correct_total = "";
        String incorrect_total = "";
        String notattempted_total = "";

        int return_value;
        // send score of different chapters
        date_number = Long.toString(Calendar.getInstance().getTimeInMillis() / 1000);
        // A record id unused in track_record. "crash" means the lookup loop threw, and the whole
        // save is abandoned before anything is written.
        random_record_id_track_record = get_random_code("track_record");
        if (random_record_id_track_record.equalsIgnoreCase("crash")) {
            return;
        }

        // The joined fields keep chapter order. For example, c1 with 2/1/0 and c2 with 1/0/3 give
        // chapter ids "c1_c2", correct "2_1", incorrect "1_0" and notattempted "0_3".
        for (int index3 = 0; index3 < chapter_bar_data.size(); index3++) {
            ChapterDetailModel obj = new ChapterDetailModel();
            obj = chapter_bar_data.get(index3);
            int temp_var;

            // send chapter details to total
            if (chapter_id_total.equalsIgnoreCase("")) {
                chapter_id_total = chapter_id_total + obj.chapter_id;
            } else {
                chapter_id_total = chapter_id_total + "_" + obj.chapter_id;
            }

            temp_var = obj.correct;
            if (correct_total.equals("")) {
                correct_total = correct_total + temp_var;
            } else {
                correct_total = correct_total + "_" + temp_var;
            }

            temp_var = obj.incorrect;
            if (incorrect_total.equals("")) {
                incorrect_total = incorrect_total + temp_var;
            } else {
                incorrect_total = incorrect_total + "_" + temp_var;
            }

            temp_var = obj.notattempted;
            if (notattempted_total.equals("")) {
                notattempted_total = notattempted_total + temp_var;
            } else {
                notattempted_total = notattempted_total + "_" + temp_var;
            }

            // add the chapter name and chapter code
            return_value = insert_chapter_record_if_missing(obj.chapter_id, obj.chapter_fullname);
            // A failure here stops the save midway: score rows for the chapters already processed
            // remain, but no track_record row is written.
            if (return_value == -1) {
                return;
            }

            // get the subject id
            if (subject_id_local.equals("")) {
                subject_id_local = get_subject_id_from_chapter_id(obj.chapter_id);
                if (subject_id_local.equalsIgnoreCase("crash")) {
                    return;
                }
            }

            insert_quiz_score_offline(AppPreference.getUserName(StartTestActivityFinal.this), obj.chapter_id, String.valueOf(obj.correct), String.valueOf(obj.incorrect), String.valueOf(obj.notattempted));
        }

        // The record is stored with default_or_custom 0, an empty content id and sync_status 0.
        // With an empty chapter_bar_data it is still written, but with empty joined fields and an
        // empty subject id.
        insert_quiz_track_record_offline(random_record_id_track_record, date_number, AppPreference.getUserName(StartTestActivityFinal.this), 0, "", chapter_id_total, subject_id_local, correct_total, incorrect_total, notattempted_total, 0);

    }

    /**
     * Math.random() is below 1, so the floor term is 0 to 8999999999 and the result is 1000000000
     * to 9999999999, always ten digits. For example, 0.5 gives 4500000000 + 1000000000 =
     * 5500000000.
     */
    private String generate_ten_digit_random_code() {
        long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;
        String randomNumber = String.valueOf(number);
        return randomNumber;
    }

    /**
     * Draws ten-digit ids until table_name has no row with that record_id. getAllTrackRecord turns
     * database errors into an empty list, so a failing lookup makes the current candidate count as
     * free. "crash" is returned only if an exception escapes to this level.
     */
    private String get_random_code(String table_name) {
        String random_record_id;
        try {
            do {
                random_record_id = generate_ten_digit_random_code();
                trackrecordlist = getAllTrackRecord(random_record_id, table_name);

                if (!trackrecordlist.isEmpty()) {
                    continue;
                } else {
                    return random_record_id;
                }
            }
            while (true);
        } catch (Exception exception) {
            return "crash";
        }
    }

    /**
     * Returns 1 when the chapter already has a lookup row or after an insert is attempted, and -1
     * otherwise. A failed lookup also returns an empty list, which leads to an insert attempt.
     * insertInLookUpTable catches its own exceptions, so 1 only means the call returned.
     */
    private int insert_chapter_record_if_missing(String chapter_id_local, String chapter_name_local) {
        try {
            // select if chapter exists
            lookUpTableModels = getLookUpRecord(chapter_id_local);
            if (!lookUpTableModels.isEmpty()) {
                return 1;
            }

            // we have to insert it
            // the quiz parameters must hold exactly one entry
            if (parameters_of_quiz.size() != 1) {
                return -1;
            }

            ParameterofQuizModel obj_values = new ParameterofQuizModel();
            obj_values = parameters_of_quiz.get(0);
            insertInLookUpTable(obj_values, chapter_id_local, chapter_name_local);
            return 1;
        } catch (Exception exception) {
            return -1;
        }
    }

    /**
     * Returns the subject_id of the first lookup row for the chapter. "crash" stands for both no
     * row and a query failure.
     */
    private String get_subject_id_from_chapter_id(String chapter_id_local) {
        try {
            lookUpTableModelsnew = getLookUpRecord(chapter_id_local);

            if (!lookUpTableModelsnew.isEmpty()) {
                return lookUpTableModelsnew.get(0).subject_id;
            } else {
                return "crash";
            }
        } catch (Exception exception) {
            return "crash";
        }
    }

    /**
     * Read-modify-write merge of one chapter's session tallies into the user's running totals,
     * using only the first matching score row. For example, stored 4/2/1 plus session 1/0/3 are
     * written as 5/2/4. Non-numeric stored text throws NumberFormatException, which is swallowed,
     * and nothing is written.
     */
    private void insert_quiz_score_offline(String username_local, String chapter_id_local, String correct_local, String incorrect_local, String notattempted_local) {
        try {
            String correct_total;
            String incorrect_total;
            String notattempted_total;
            trackRecordPerformanceModels = getTrackRecordPerformance(username_local, chapter_id_local);
            if (!trackRecordPerformanceModels.isEmpty()) {
                correct_total = trackRecordPerformanceModels.get(0).correct;
                incorrect_total = trackRecordPerformanceModels.get(0).incorrect;
                notattempted_total = trackRecordPerformanceModels.get(0).notattempted;

                // update the scores by adding scores from this session
                String correctTotal = String.valueOf(Integer.valueOf(correct_total).intValue() + Integer.valueOf(correct_local).intValue());
                String incorrectTotal = String.valueOf(Integer.valueOf(incorrect_total).intValue() + Integer.valueOf(incorrect_local).intValue());
                String notattemptedTotal = String.valueOf(Integer.valueOf(notattempted_total).intValue() + Integer.valueOf(notattempted_local).intValue());
                updatetrackrecordPerformance(username_local, chapter_id_local, correctTotal, incorrectTotal, notattemptedTotal);
            } else {
                // insert new record
                insertInTrackrecordPerformance(username_local, chapter_id_local, correct_local, incorrect_local, notattempted_local);
            }

        } catch (Exception exception) {

        }

    }

    /**
     * Reorders the arguments for insertInCOMPLETE_TRACK_RECORD_TABLE, which takes the username
     * before the date. Any exception is swallowed.
     */
    private void insert_quiz_track_record_offline(String record_id_track_record, String date_number, String username_local, int default_or_custom, String content_id, String chapter_id_local, String subject_id_local, String correct_local, String incorrect_local, String notattempted_local, int sync_status) {
        try {
            insertInCOMPLETE_TRACK_RECORD_TABLE(record_id_track_record, username_local, default_or_custom, content_id, date_number, chapter_id_local, subject_id_local, correct_local, incorrect_local, notattempted_local, sync_status);
        } catch (Exception exception) {

        }
    }

    /**
     * Runs synchronously on the UI thread. The progress dialog is shown and dismissed around the
     * offline save only. It then syncs pending records, stores and uploads every question and
     * session record, opens the analysis screen and finishes.
     */
    public void savetoDataBaseAsync() {
        Progress pd = new Progress(this);
        if (pd != null) {
            pd.setCancelable(false);
            pd.show();
        }
        send_score_of_quiz_offline();
        pd.dismiss();
        sync_to_server();
        JSONArray questionArray = new JSONArray();
        for (int i = 0; i < questions_of_quiz.size(); i++) {
            String user_name = AppPreference.getUserName(StartTestActivityFinal.this);
            String standard = AppPreference.getStandardname(StartTestActivityFinal.this);
            String board = AppPreference.getBoardname(StartTestActivityFinal.this);
            String chapter_id = questions_of_quiz.get(i).chapter_id;
            String chapter_name = questions_of_quiz.get(i).chapter_name;
            String correct = questions_of_quiz.get(i).correct;
            String image_url = questions_of_quiz.get(i).image_url;
            String marked = questions_of_quiz.get(i).marked;
            String option1 = questions_of_quiz.get(i).option1;
            String option2 = questions_of_quiz.get(i).option2;
            String option3 = questions_of_quiz.get(i).option3;
            String option4 = questions_of_quiz.get(i).option4;
            String option5 = questions_of_quiz.get(i).option5;
            // The local database copy of question, question_orig and solution replaces both quote
            // kinds with "#"; the other fields are stored unchanged. For example, It's "x" is
            // stored as It#s #x#.
            String question = questions_of_quiz.get(i).question.replaceAll("\"", "#").replaceAll("'", "#");
            String question_orig = questions_of_quiz.get(i).question_orig.replaceAll("\"", "#").replaceAll("'", "#");
            String solution = questions_of_quiz.get(i).solution.replaceAll("\"", "#").replaceAll("'", "#");
            int time = questions_of_quiz.get(i).time;
            String subject_name = AppPreference.getSub_name(StartTestActivityFinal.this);
            JSONObject question_object = new JSONObject();
            try {
                question_object.put("user_name", AppPreference.getUserName(StartTestActivityFinal.this));
                question_object.put("standard_name", AppPreference.getStandardname(StartTestActivityFinal.this));
                question_object.put("board_name", AppPreference.getBoardname(StartTestActivityFinal.this));
                question_object.put("subject_name", AppPreference.getSub_name(StartTestActivityFinal.this));
                question_object.put("chapter_id", questions_of_quiz.get(i).chapter_id);
                // The upload copy uses different markers: double quotes become #sa and single
                // quotes become *sa. The same example becomes It*sas #sax#sa.
                question_object.put("chapter_name", questions_of_quiz.get(i).chapter_name.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("correct", questions_of_quiz.get(i).correct);
                question_object.put("image_url", questions_of_quiz.get(i).image_url.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("marked", questions_of_quiz.get(i).marked);
                question_object.put("option1", questions_of_quiz.get(i).option1.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("option2", questions_of_quiz.get(i).option2.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("option3", questions_of_quiz.get(i).option3.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("option4", questions_of_quiz.get(i).option4.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("option5", questions_of_quiz.get(i).option5.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("question", questions_of_quiz.get(i).question.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("question_orig", questions_of_quiz.get(i).question_orig.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("solution", questions_of_quiz.get(i).solution.replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                question_object.put("time", questions_of_quiz.get(i).time);
                questionArray.put(question_object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Questionsofquiz questionsofquiz = new Questionsofquiz(standard, chapter_id, chapter_name, correct, image_url,
                    marked, option1, option2, option3, option4, option5, question, question_orig, solution, time, subject_name, board, user_name);
            // A new DatabaseHandler is created for each row added.
            DatabaseHandler db = new DatabaseHandler(StartTestActivityFinal.this);
            db.addQuizQuestions(questionsofquiz);
        }
        JSONArray session_test_array = new JSONArray();
        for (int i = 0; i < session_test_record.size(); i++) {
            JSONObject session_object = new JSONObject();
            String user_name = AppPreference.getUserName(StartTestActivityFinal.this);
            String standard = AppPreference.getStandardname(StartTestActivityFinal.this);
            String board = AppPreference.getBoardname(StartTestActivityFinal.this);
            String uranswer = session_test_record.get(i).get("uranswer");
            String correct = session_test_record.get(i).get("correct");
            String solution = session_test_record.get(i).get("solution");
            String chapters = session_test_record.get(i).get("chapters");
            String chapter_name = session_test_record.get(i).get("chapter_name");
            String ifincorrect = session_test_record.get(i).get("ifincorrect");
            String page_no = session_test_record.get(i).get("page_no");
            String chapter_id = session_test_record.get(i).get("chapter_id");
            String status = session_test_record.get(i).get("status");
            try {
                session_object.put("user_name", AppPreference.getUserName(StartTestActivityFinal.this));
                session_object.put("standard_name", AppPreference.getStandardname(StartTestActivityFinal.this));
                session_object.put("board_name", AppPreference.getBoardname(StartTestActivityFinal.this));
                session_object.put("uranswer", session_test_record.get(i).get("uranswer"));
                session_object.put("correct", session_test_record.get(i).get("correct"));
                // The solution, chapters and chapter_name values must be non-null, because
                // replaceAll on null throws a NullPointerException that the JSONException catch
                // does not handle.
                session_object.put("solution", session_test_record.get(i).get("solution").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                session_object.put("chapters", session_test_record.get(i).get("chapters").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                session_object.put("chapter_name", session_test_record.get(i).get("chapter_name").replaceAll("\"", "#sa").replaceAll("'", "*sa"));
                session_object.put("ifincorrect", session_test_record.get(i).get("ifincorrect"));
                session_object.put("page_no", session_test_record.get(i).get("page_no"));
                session_object.put("chapter_id", session_test_record.get(i).get("chapter_id"));
                session_object.put("status", session_test_record.get(i).get("status"));
                session_test_array.put(session_object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SessionTestRecord sessionTestRecord = new SessionTestRecord(standard, uranswer,
                    correct, solution, chapters, chapter_name, ifincorrect, page_no,
                    chapter_id, status, board, user_name);

            DatabaseHandler db = new DatabaseHandler(StartTestActivityFinal.this);
            db.addSessionTestRecord(sessionTestRecord);
        }

        DatabaseHandler data = new DatabaseHandler(StartTestActivityFinal.this);
        List<Questionsofquiz> get_questionsofquiz = new ArrayList<>();
        get_questionsofquiz = data.getQuestionQuiz();
        List<SessionTestRecord> get_session_test_record = new ArrayList<>();
        get_session_test_record = data.getSessionTestRecord();
        if (get_questionsofquiz.size() > 0) {
            if (get_session_test_record.size() > 0) {
            }
        }
        // Both arrays are sent as single string parameters; the requests go out after the local
        // rows are already written.
        sendquestiondata(questionArray);
        sendsessiondata(session_test_array);

        // The counts come from the end-test button, and chapter_bar_data, session_test_record and
        // questions_of_quiz travel as Serializable extras. finish() removes the test screen so
        // back does not return to it.
        Intent intent = new Intent(StartTestActivityFinal.this, TestanalysisActivityFinal.class);
        intent.putExtra("subject_name", subject_name);
        intent.putExtra("correct", correct + "");
        intent.putExtra("incorrect", incorrect + "");
        intent.putExtra("not_attempted", not_attempted + "");
        intent.putExtra("chapterbarchart", chapter_bar_data);
        intent.putExtra("session_test_record", session_test_record);
        intent.putExtra("questionslist", questions_of_quiz);
        startActivityWithAnimation(intent);
        finish();
    }

    /**
     * AsyncTask form of the save. Here only send_score_of_quiz_offline runs off the UI thread. Its
     * onPostExecute stores questions with their text unchanged and does not post the question or
     * session JSON arrays.
     */
    private class savetoDataBaseAsync extends AsyncTask<String, Void, String> {
        final Progress pd = new Progress(StartTestActivityFinal.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }

        }

        @Override
        protected String doInBackground(final String... params) {
            send_score_of_quiz_offline();
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (pd != null) {
                pd.dismiss();
            }
            // Runs after the background save, so the new track_record row is already in the table
            // when the unsynced rows are read.
            sync_to_server();
            for (int i = 0; i < questions_of_quiz.size(); i++) {
                String user_name = AppPreference.getUserName(StartTestActivityFinal.this);
                String standard = AppPreference.getStandardname(StartTestActivityFinal.this);
                String board = AppPreference.getBoardname(StartTestActivityFinal.this);
                String chapter_id = questions_of_quiz.get(i).chapter_id;
                String chapter_name = questions_of_quiz.get(i).chapter_name;
                String correct = questions_of_quiz.get(i).correct;
                String image_url = questions_of_quiz.get(i).image_url;
                String marked = questions_of_quiz.get(i).marked;
                String option1 = questions_of_quiz.get(i).option1;
                String option2 = questions_of_quiz.get(i).option2;
                String option3 = questions_of_quiz.get(i).option3;
                String option4 = questions_of_quiz.get(i).option4;
                String option5 = questions_of_quiz.get(i).option5;
                String question = questions_of_quiz.get(i).question;
                String question_orig = questions_of_quiz.get(i).question_orig;
                String solution = questions_of_quiz.get(i).solution;
                int time = questions_of_quiz.get(i).time;
                String subject_name = AppPreference.getSub_name(StartTestActivityFinal.this);

                Questionsofquiz questionsofquiz = new Questionsofquiz(standard, chapter_id, chapter_name, correct, image_url,
                        marked, option1, option2, option3, option4, option5, question, question_orig, solution, time, subject_name, board, user_name);
                DatabaseHandler db = new DatabaseHandler(StartTestActivityFinal.this);
                db.addQuizQuestions(questionsofquiz);
            }
            for (int i = 0; i < session_test_record.size(); i++) {
                String user_name = AppPreference.getUserName(StartTestActivityFinal.this);
                String standard = AppPreference.getStandardname(StartTestActivityFinal.this);
                String board = AppPreference.getBoardname(StartTestActivityFinal.this);
                String uranswer = session_test_record.get(i).get("uranswer");
                String correct = session_test_record.get(i).get("correct");
                String solution = session_test_record.get(i).get("solution");
                String chapters = session_test_record.get(i).get("chapters");
                String chapter_name = session_test_record.get(i).get("chapter_name");
                String ifincorrect = session_test_record.get(i).get("ifincorrect");
                String page_no = session_test_record.get(i).get("page_no");
                String chapter_id = session_test_record.get(i).get("chapter_id");
                String status = session_test_record.get(i).get("status");
                SessionTestRecord sessionTestRecord = new SessionTestRecord(standard, uranswer,
                        correct, solution, chapters, chapter_name, ifincorrect, page_no,
                        chapter_id, status, board, user_name);
                DatabaseHandler db = new DatabaseHandler(StartTestActivityFinal.this);
                db.addSessionTestRecord(sessionTestRecord);
            }
            DatabaseHandler data = new DatabaseHandler(StartTestActivityFinal.this);
            List<Questionsofquiz> get_questionsofquiz = new ArrayList<>();
            get_questionsofquiz = data.getQuestionQuiz();
            List<SessionTestRecord> get_session_test_record = new ArrayList<>();
            get_session_test_record = data.getSessionTestRecord();
            if (get_questionsofquiz.size() > 0) {
                if (get_session_test_record.size() > 0) {
                }
            }

            Intent intent = new Intent(StartTestActivityFinal.this, TestanalysisActivityFinal.class);
            intent.putExtra("subject_name", subject_name);
            intent.putExtra("correct", correct + "");
            intent.putExtra("incorrect", incorrect + "");
            intent.putExtra("not_attempted", not_attempted + "");
            intent.putExtra("chapterbarchart", chapter_bar_data);
            intent.putExtra("session_test_record", session_test_record);
            intent.putExtra("questionslist", questions_of_quiz);
            startActivityWithAnimation(intent);
            finish();
        }
    }

    /**
     * Uploads all session records of this test in one request as a JSON array string under the
     * session_test_record action. The reply is only parsed and errors are ignored.
     */
    private void sendsessiondata(final JSONArray session_test_array) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/white_lable/partner_level_one.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "session_test_record");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivityFinal.this));
                params.put("user_name", AppPreference.getUserName(StartTestActivityFinal.this));
                params.put("session_array", String.valueOf(session_test_array));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Uploads the question set under the last_attempted_test action in the same way as
     * sendsessiondata.
     */
    private void sendquestiondata(final JSONArray questionArray) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/white_lable/partner_level_one.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "last_attempted_test");
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivityFinal.this));
                params.put("user_name", AppPreference.getUserName(StartTestActivityFinal.this));
                params.put("questions_array", String.valueOf(questionArray));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads up to 999 of the user's track_record rows with sync_status 0. Each row is sent twice:
     * on its own as JSON through postsyncdata, and as part of one combined string built from
     * size-prefixed fields and posted by postSyncToServerTest. With no rows it shows "Complete"
     * and sends nothing.
     */
    private void sync_to_server() {
        try {
            String username = AppPreference.getUserName(this);
            String syncstatus = String.valueOf(0);

            //generate msg for post
            String created_returnstring = "";
            trackRecordModelList = getAllTrackRecordUsinSyncStatus(username, syncstatus);

            int iterator = 0;
            String record_id_local;
            int default_or_custom_int;
            String default_or_custom_string;
            String content_id_local;
            String date_string;
            String chapter_id_local;
            String subject_id_local;
            String correct_local;
            String incorrect_local;
            String notattempted_local;

            if (trackRecordModelList.isEmpty()) {
                Toast.makeText(StartTestActivityFinal.this, "Sync to server status : Complete", Toast.LENGTH_SHORT).show();
                return;
            } else {
                iterator = trackRecordModelList.size();
            }
            if (trackRecordModelList.size() == 0)
                iterator = trackRecordModelList.size();
            JSONArray array = new JSONArray();
            int i = 0;
            // Each field is appended as the output of generate_size_string followed by the value
            // itself, in a fixed order of nine fields that the server splits by position.
            for (i = 0; i < trackRecordModelList.size(); i++) {
                TrackRecordModel row_track_record = trackRecordModelList.get(i);
                record_id_local = row_track_record.record_id;
                default_or_custom_int = row_track_record.defaultorcustom;
                default_or_custom_string = String.valueOf(default_or_custom_int);
                content_id_local = row_track_record.content_id;
                date_string = row_track_record.date;
                chapter_id_local = row_track_record.chapter_id;
                subject_id_local = row_track_record.subject_id;
                correct_local = row_track_record.correct;
                incorrect_local = row_track_record.incorrect;
                notattempted_local = row_track_record.notattempted;

                JSONObject data = new JSONObject();
                try {
                    data.put("record_id", record_id_local);
                    data.put("user_name", AppPreference.getUserName(this));
                    data.put("default_or_custom", default_or_custom_string);
                    data.put("content_id", content_id_local);
                    data.put("date", date_string);
                    data.put("chapter_id", chapter_id_local);
                    data.put("subject_id", subject_id_local);
                    data.put("correct", correct_local);
                    data.put("incorrect", incorrect_local);
                    data.put("notattempted", notattempted_local);
                    data.put("sync_date", "");
                    array.put(data);
                    // Connectivity is checked per row, so without a network one no-connection
                    // toast is shown per pending row, plus one more after the loop.
                    if (isNetworkAvailable(StartTestActivityFinal.this)) {
                        postsyncdata(data);
                    } else {
                        final Toast toast = new Toast(StartTestActivityFinal.this);
                        ImageView imageView = new ImageView(StartTestActivityFinal.this);
                        imageView.setImageResource(R.drawable.no_internet_conn_img);
                        toast.setView(imageView);
                        toast.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // append each field of the record, prefixed with its size
                created_returnstring += generate_size_string(record_id_local);
                created_returnstring += record_id_local;
                created_returnstring += generate_size_string(default_or_custom_string);
                created_returnstring += default_or_custom_string;
                created_returnstring += generate_size_string(content_id_local);
                created_returnstring += content_id_local;
                created_returnstring += generate_size_string(date_string);
                created_returnstring += date_string;
                created_returnstring += generate_size_string(chapter_id_local);
                created_returnstring += chapter_id_local;
                created_returnstring += generate_size_string(subject_id_local);
                created_returnstring += subject_id_local;
                created_returnstring += generate_size_string(correct_local);
                created_returnstring += correct_local;
                created_returnstring += generate_size_string(incorrect_local);
                created_returnstring += incorrect_local;
                created_returnstring += generate_size_string(notattempted_local);
                created_returnstring += notattempted_local;

            }


            // Only the combined post's reply drives local status updates through
            // post_sync_to_server_parse_data.
            if (isNetworkAvailable(StartTestActivityFinal.this)) {
                postSyncToServerTest(created_returnstring);
            } else {
                final Toast toast = new Toast(StartTestActivityFinal.this);
                ImageView imageView = new ImageView(StartTestActivityFinal.this);
                imageView.setImageResource(R.drawable.no_internet_conn_img);
                toast.setView(imageView);
                toast.show();
            }
        } catch (Exception exception) {
            Toast.makeText(StartTestActivityFinal.this, "Sync to server status : Problem accessing local database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts one performance record as JSON under update_performance_data. A 7500 ms timeout with
     * zero retries means a slow reply is not re-sent. A reply whose response field is "error"
     * shows its message field in a dialog.
     */
    private void postsyncdata(final JSONObject array) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/white_lable/partner.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseStr = jsonObject.getString("response");
                        if (!responseStr.equalsIgnoreCase("success") && responseStr.equalsIgnoreCase("error")) {
                            final CustomDialog dialog = new CustomDialog(StartTestActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText(jsonObject.getString("message"));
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
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_performance_data");
                params.put("data_json", String.valueOf(array));
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivityFinal.this));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

// Access the RequestQueue through your singleton class.
        MySingleton.getInstance(StartTestActivityFinal.this).addToRequestQueue(stringRequest);
    }


    /**
     * Posts the combined record string together with the stored username, password and customer
     * name. The reply is passed through correct_returnstring; a "done" prefix carries per-record
     * results, and "not_found" shows an invalid-access dialog. A transport error shows a snackbar.
     */
    private void postSyncToServerTest(final String create_returnstring) {
        hideKeyboard();
        new Progress(StartTestActivityFinal.this);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.learning.example/user_app/18_11_2016/quiz_engine_app/sync_to_server_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", response);
                if (response != null) {
                    hideKeyboard();
                    try {
                        String responsedata = correct_returnstring(response);
                        // A reply shorter than four characters makes substring throw, which the
                        // catch swallows, so no dialog is shown.
                        String first_four_char = responsedata.substring(0, 4);
                        if (first_four_char.equalsIgnoreCase("done")) {
                            // strip the leading "done" marker and parse the per-record results
                            responsedata = responsedata.substring(4, responsedata.length());
                            post_sync_to_server_parse_data(responsedata);
                        } else if (responsedata.equalsIgnoreCase("not_found")) {
                            final CustomDialog dialog = new CustomDialog(StartTestActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText("Invalid access");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            final CustomDialog dialog = new CustomDialog(StartTestActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.problem_at_server));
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
            public void onErrorResponse(VolleyError error) {
                showSnakebar(getString(R.string.problem_at_server));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(StartTestActivityFinal.this));
                params.put("password", AppPreference.getUserPass(StartTestActivityFinal.this));
                params.put("data", create_returnstring);
                params.put("customer_name", AppPreference.getCustomerName(StartTestActivityFinal.this));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(StartTestActivityFinal.this).addToRequestQueue(stringRequest);
    }

    /**
     * Each entry is a four-digit id length, the record id, then one digit. For example,
     * "00101234567890" followed by "1" marks record 1234567890 as synced. Codes 1 and 2 set
     * sync_status to 1, code 3 gives the record a fresh id, and other codes are skipped.
     */
    private void post_sync_to_server_parse_data(String innerString) {
        try {
            // each entry: four-digit length, the record id, then a one-digit sync result
            while (innerString.length() > 0) {
                int length_of_record_id = Integer.valueOf(innerString.substring(0, 4));
                innerString = innerString.substring(4, innerString.length());
                String record_id_local = innerString.substring(0, length_of_record_id);
                innerString = innerString.substring(length_of_record_id, innerString.length());
                // Only one character is read for the result, so codes are limited to 0 to 9.
                int sync_result_int = Integer.valueOf(innerString.substring(0, 1));
                innerString = innerString.substring(1, innerString.length());

                if (sync_result_int == 1 || sync_result_int == 2) {
                    int rawaffected = updatetrackrecordPerformancewithSync(AppPreference.getUserName(StartTestActivityFinal.this), record_id_local, "sync_status", "1");
                    if (rawaffected == 0) {
                        Toast.makeText(StartTestActivityFinal.this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                    }
                } else if (sync_result_int == 3) {
                    // generate a new id and update the record
                    String random_record_id_track_record = get_random_code("track_record");
                    if (random_record_id_track_record.equalsIgnoreCase("crash")) {
                        continue;
                    }
                    int rawaffected = updatetrackrecordPerformancewithSync(AppPreference.getUserName(StartTestActivityFinal.this), record_id_local, "record_id", random_record_id_track_record);
                    if (rawaffected == 0) {
                        Toast.makeText(StartTestActivityFinal.this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            return;
        } catch (Exception exception) {

            return;
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Looks up rows in table_name, which is concatenated unescaped, so callers must pass a fixed
     * table name. Columns are read by position 0 to 10, so the table's column order must match.
     * Any error returns an empty list, the same as no rows. The database is opened and closed on
     * each call.
     */
    public List<TrackRecordModel> getAllTrackRecord(String record_id, String table_name) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM " + table_name + " WHERE record_id = '" + escapeSql(record_id) + "'";
        Cursor cursor = null;
        try {
            Log.v("Select query  val ", selectQuery);
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }

        return trackrecordList;
    }

    /**
     * Reads chapter_record rows for one chapter id by column position, with standard_id as an int.
     * Errors return an empty list without logging.
     */
    public List<LookUpTableModel> getLookUpRecord(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM " + "chapter_record" + " WHERE chapter_id = '" + escapeSql(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel trackdata = new LookUpTableModel();
                    trackdata.chapter_id = cursor.getString(0);
                    trackdata.subject_id = cursor.getString(1);
                    trackdata.standard_id = cursor.getInt(2);
                    trackdata.board_id = cursor.getString(3);
                    trackdata.chapter_name = cursor.getString(4);
                    trackdata.subject_name = cursor.getString(5);
                    trackdata.standard_name = cursor.getString(6);
                    trackdata.board_name = cursor.getString(7);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }

        return trackrecordList;
    }

    /**
     * Inserts a chapter lookup row that combines the chapter id and name with the quiz header's
     * board, standard and subject. Failures are only printed, and the database is closed in every
     * case.
     */
    public void insertInLookUpTable(ParameterofQuizModel parameterofQuizModel, String chapter_id, String chapter_name) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("chapter_id", chapter_id);
            values.put("chapter_name", chapter_name);
            values.put("standard_id", parameterofQuizModel.standard_id);
            values.put("subject_id", parameterofQuizModel.subject_id);
            values.put("board_id", parameterofQuizModel.board_id);
            values.put("subject_name", parameterofQuizModel.subject_name);
            values.put("standard_name", parameterofQuizModel.standard_name);
            values.put("board_name", parameterofQuizModel.board_name);
            DbManager.getInstance().insertsinglerecored("chapter_record", values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Reads the score rows for a username and chapter, with columns 0 to 4 as username, chapter
     * id, correct, incorrect and notattempted, all as text. Errors return an empty list.
     */
    public List<TrackRecordPerformanceModel> getTrackRecordPerformance(String username_local, String chapter_id_local) {
        List<TrackRecordPerformanceModel> trackrecordList = new ArrayList<TrackRecordPerformanceModel>();
        String selectQuery = "SELECT  * FROM " + "score" + " WHERE username= '" + escapeSql(username_local) + "' AND chapter_id= '" + escapeSql(chapter_id_local) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordPerformanceModel trackdata = new TrackRecordPerformanceModel();
                    trackdata.username = cursor.getString(0);
                    trackdata.chapter_id = cursor.getString(1);
                    trackdata.correct = cursor.getString(2);
                    trackdata.incorrect = cursor.getString(3);
                    trackdata.notattempted = cursor.getString(4);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }

        return trackrecordList;
    }

    /**
     * Sets one column, named by field_name, on the track_record row that matches the username and
     * record id. It returns the number of rows changed, and 0 on error, so callers cannot tell a
     * failure from no matching row.
     */
    public int updatetrackrecordPerformancewithSync(String user_name, String record_id, String field_name, String fieldvalue) {
        int rawaffected;
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put(field_name, fieldvalue);
            rawaffected = DbManager.getInstance().updaterecord("track_record", values, "username = ? AND record_id = ?", user_name, record_id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
        return rawaffected;
    }

    /**
     * Selects the unsynced rows for the user; LIMIT 999 caps one sync pass, and later rows wait
     * for the next sync.
     */
    public List<TrackRecordModel> getAllTrackRecordUsinSyncStatus(String username, String syncstatus) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM " + "track_record" + " WHERE username = '" + escapeSql(username) + "' AND sync_status= '" + escapeSql(syncstatus) + " ' LIMIT 999";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }

        return trackrecordList;
    }

    /**
     * Overwrites the chapter's score totals with already-summed values, so callers must add the
     * session counts first, as insert_quiz_score_offline does.
     */
    public void updatetrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            DbManager.getInstance().updaterecord("score", values, "username = ? AND chapter_id = ?", user_name, chapter_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Creates the first score row for a user and chapter from this session's counts alone.
     */
    public void insertInTrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("username", user_name);
            values.put("chapter_id", chapter_id);
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            DbManager.getInstance().insertsinglerecored("score", values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Writes one track_record row; sync_status is 0 for new rows until a server reply sets it to 1
     * through updatetrackrecordPerformancewithSync.
     */
    public void insertInCOMPLETE_TRACK_RECORD_TABLE(String record_id, String username, int default_or_custom, String content_id, String date, String chapter_id, String subject_id, String correct, String incorrect, String notattempted, int sync_status) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("record_id", record_id);
            values.put("username", username);
            values.put("default_or_custom", default_or_custom);
            values.put("content_id", content_id);
            values.put("date", date);
            values.put("chapter_id", chapter_id);
            values.put("subject_id", subject_id);
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            values.put("sync_status", sync_status);
            DbManager.getInstance().insertsinglerecored("track_record", values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }
}
