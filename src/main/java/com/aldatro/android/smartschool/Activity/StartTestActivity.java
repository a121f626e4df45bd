/*
 * Runs a timed quiz from a question payload passed in the launching intent, then records and
 * reports the result. A background task parses the payload into one quiz-parameter record and a
 * list of question models, and each question becomes a numbered pager page with a circular tab. A
 * chronometer runs throughout and can be paused; pause, back and end share the isstart and
 * elapsedMillis pair so the clock resumes where it stopped. Ending the test tallies
 * session_test_record into totals and per-chapter counts, asks for confirmation, writes score and
 * track-record rows into local SQLite tables, starts a server sync of unsynced track records,
 * stores questions and session records through DatabaseHandler, and opens the analysis screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.model.TrackRecordModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements the ActivitySetup hooks, which onCreate calls in a fixed order so that the views
 * exist before initialize wires listeners and starts parsing.
 */
public class StartTestActivity extends BaseActivityFinal implements ActivitySetup {

    /**
     * Holds the "chapter_name" intent extra and is what the analysis screen receives as
     * "subject_name"; locals of the same name in savetoDataBaseAsync shadow it only inside their
     * loops.
     */
    String subject_name;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    Button btnendtest, btnnextitem;
    TextView txt_testtime;
    ImageView imgtesttimer, imgslide;
    FrameLayout frame_ll;
    String timeval, timeleft;
    LinearLayout ll_testdata;
    Chronometer mChronometer;
    /**
     * True while the chronometer is counting. The timer button, endTest, onBackPressed and the
     * dialogs' NO buttons all flip it together with the play/pause icon, so it also tells the
     * timer button which way to toggle.
     */
    boolean isstart = true;
    /**
     * Filled by getList.doInBackground; index i backs pager page i + 1, and the same list is
     * stored in the database and passed to the analysis screen when the test ends.
     */
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    /**
     * After parsing it holds exactly one entry, the payload header;
     * insert_chapter_record_if_missing refuses to insert when the size is anything other than one.
     */
    ArrayList<ParameterofQuizModel> parameters_of_quiz;
    /**
     * Each map describes one answered or skipped question and is read by key: "status" decides the
     * tallies, "chapter_id" and "chapter_name" group chapter bars, and the other keys are copied
     * into SessionTestRecord rows.
     */
    public ArrayList<HashMap<String, String>> session_test_record = new ArrayList<HashMap<String, String>>();
    /**
     * These three totals are recomputed from session_test_record on every end-test tap and are
     * sent to the analysis screen as strings.
     */
    int correct = 0;
    int incorrect = 0;
    int not_attempted = 0;
    String questions_response;
    ArrayList<HashMap<String, HashMap<String, String>>> chapterwise_redcord = new ArrayList<>();
    /**
     * Rebuilt by generate_all_graphs on every end-test tap, with one entry per distinct
     * chapter_id, and read by send_score_of_quiz_offline and the analysis intent.
     */
    ArrayList<ChapterDetailModel> chapter_bar_data;
    ArrayList<String> chapternamelist;

    /**
     * These lists hold the most recent result of each local query; each helper overwrites its own
     * field on every call, so they carry no state between calls.
     */
    List<TrackRecordModel> trackrecordlist;
    List<LookUpTableModel> lookUpTableModels;
    List<LookUpTableModel> lookUpTableModelsnew;
    List<TrackRecordPerformanceModel> trackRecordPerformanceModels;
    List<TrackRecordModel> trackRecordModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four setup calls run in this order because initialize uses views that referView has
        // already looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starttestlayout);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }


    @Override
    public void referView() {
        // Every view used later is resolved here once; initialize and the async tasks assume these
        // fields are non-null.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.round_tabs);
        btnendtest = (Button) findViewById(R.id.btnendtest);
        txt_testtime = (TextView) findViewById(R.id.txt_testtime);
        imgtesttimer = (ImageView) findViewById(R.id.imgtesttimer);
        frame_ll = (FrameLayout) findViewById(R.id.frame_ll);
        ll_testdata = (LinearLayout) findViewById(R.id.ll_testdata);
        btnnextitem = (Button) findViewById(R.id.btnnextitem);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        imgslide = (ImageView) findViewById(R.id.imgslide);
    }

    @Override
    public void applyTypeFace() {
    }

    @Override
    public void setUpActionBar() {
    }

    @Override
    public void initialize() {
        // The extras are read once; questions_response is the length-prefixed payload that getList
        // parses.
        subject_name = getIntent().getStringExtra("chapter_name");
        questions_response = getIntent().getStringExtra("questions_response");
        chapternamelist = getIntent().getStringArrayListExtra("chapternamelist");

        Animation slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        imgslide.startAnimation(slideup);

        // Parsing runs asynchronously, so the pager has no adapter until getList.onPostExecute
        // runs; anything that touches pages must wait for it.
        prepare_view_for_new_quiz(questions_response);
        btnendtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counters are reset first because the user can tap end, choose NO, and tap
                // end again; without the reset the totals would accumulate across taps.
                correct = 0;
                incorrect = 0;
                not_attempted = 0;
                // A status of "correct" or "incorrect", in any letter case, counts as such, and
                // every other status counts as not attempted. For example, statuses correct,
                // Incorrect and not_attempted give 1, 1 and 1.
                for (int i = 0; i < session_test_record.size(); i++) {
                    if (session_test_record.get(i).get("status").equalsIgnoreCase("correct")) {
                        correct++;
                    } else if (session_test_record.get(i).get("status").equalsIgnoreCase("incorrect")) {
                        incorrect++;
                    } else {
                        not_attempted++;
                    }
                }

                // Chapter bars are built before the dialog opens, so chapter_bar_data is ready
                // when YES starts savetoDataBaseAsync, which reads it in the background.
                generate_all_graphs();

                // Whatever the branch, endTest receives the number of unanswered questions, and it
                // uses that number to choose the dialog text.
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
        // The button toggles the clock. Pausing stores the elapsed time and shows frame_ll;
        // resuming hides frame_ll and restarts the chronometer from the stored time.
        imgtesttimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isstart) {
                    isstart = false;
                    mChronometer.stop();
                    // The elapsed time is taken after stop, so it counts exactly the running time.
                    // For example, a base of 100,000 and a real time of 190,000 store 90,000 ms.
                    elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
                    imgtesttimer.setImageResource(R.mipmap.play_icon);
                    frame_ll.setVisibility(View.VISIBLE);
                } else {
                    isstart = true;
                    imgtesttimer.setImageResource(R.mipmap.pause_icon);
                    SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
                    frame_ll.setVisibility(View.GONE);
                    try {
                        // Setting the base to now minus elapsedMillis makes the display continue
                        // from the paused value. For example, resuming at 500,000 with 90,000
                        // stored gives a base of 410,000, shown as 00:01:30.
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
            public void onClick(View v) {
                // Moves forward one page; ViewPager limits the index to the last page, so a tap on
                // the last page does not move.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == viewPager.getAdapter().getCount() - 1) {
                    btnnextitem.setVisibility(View.GONE);
                } else {
                    btnnextitem.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tick listener keeps elapsedMillis current between pauses, so any code that reads it
        // while the clock runs sees a recent value.
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
            }
        });
    }

    /**
     * Builds one question fragment per record, passing a 1-based page number and the question
     * model as a Serializable argument. The titles "1", "2" and so on become the tab labels when
     * tabLayout is linked to the pager. number_of_record must not exceed questions_of_quiz.size(),
     * or get(i) throws.
     */
    private void setupViewPager(ViewPager viewPager, int number_of_record) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < number_of_record; i++) {
            StartTestQuestionFragment startTestQuestionFragment = new StartTestQuestionFragment();
            Bundle questions_of_quiz_bundle = new Bundle();
            // The page number is 1-based and a string, so the first fragment receives "1".
            questions_of_quiz_bundle.putString("page_no", "" + (i + 1));
            questions_of_quiz_bundle.putSerializable("questionslist", questions_of_quiz.get(i));
            startTestQuestionFragment.setArguments(questions_of_quiz_bundle);
            adapter.addFragment(startTestQuestionFragment, "" + (i + 1));
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Pauses the clock in the same way as the timer button, then asks for confirmation. The dialog
     * is made non-cancelable so that only YES or NO can close it, and each path leaves the clock
     * in a known state.
     */
    private void endTest(int no_of_notattempted) {
        mChronometer.stop();
        elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;
        String msg;
        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivity.this);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getTv_OK().setText("YES");
        dialog.getTv_Cancel().setText("NO");
        // The message depends on the count. For example, 0 asks only for confirmation, 1 says "1
        // question", and 3 says "3 questions".
        if (no_of_notattempted == 0) {

            dialog.getTv_msg().setText("Are you sure you want to submit the quiz?");

        } else if (no_of_notattempted == 1) {
            msg = "You have not answered " + no_of_notattempted + " question .\nAre you sure you want to submit the quiz?";
            dialog.getTv_msg().setText(msg);
        } else {
            msg = "You have not answered " + no_of_notattempted + " questions .\nAre you sure you want to submit the quiz?";
            dialog.getTv_msg().setText(msg);
        }

        // YES saves and leaves the screen through savetoDataBaseAsync, which finishes this
        // activity when it completes; the clock stays stopped.
        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new savetoDataBaseAsync().execute();
            }
        });
        // NO resumes the test exactly as the timer button's resume branch does, restoring the
        // icon, the overlay and the chronometer base.
        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Keeps prebuilt fragments and their titles in two parallel lists that share an index, so
     * addFragment must always add to both. getItem returns the stored instance rather than
     * creating a new one.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount(), because the list is indexed directly.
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
     * Holds the milliseconds the chronometer had counted when it was last stopped or ticked; it is
     * the value every resume path subtracts from the current real time.
     */
    long elapsedMillis = 0;

    @Override
    protected void onResume() {
        super.onResume();
        AppPreference.getquiz(StartTestActivity.this);
    }

    /**
     * Does not call super, so Back never closes the screen directly. It pauses the clock and
     * offers an exit dialog; Yes finishes without saving any results, and No resumes the clock
     * from elapsedMillis.
     */
    @Override
    public void onBackPressed() {

        imgtesttimer.setImageResource(R.mipmap.play_icon);
        isstart = false;
        mChronometer.stop();
        elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();

        final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(StartTestActivity.this);
        dialog.show();
        dialog.getTv_msg().setText("Do you want to exit the test?");
        dialog.getLl_cancel().setVisibility(View.VISIBLE);
        dialog.getTv_OK().setText("Yes");
        dialog.getTv_Cancel().setText("No");
        dialog.getTv_OK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StartTestActivity.this.finish();
            }
        });
        dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Starts the background parse of the payload; the call returns before any questions exist.
     */
    private void prepare_view_for_new_quiz(String response) {
        new getList().execute(response);
    }

    private void showOverLay() {
        AppPreference.setquiz(StartTestActivity.this, true);
        final Dialog dialog = new Dialog(StartTestActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the payload off the UI thread and then builds the pager and tabs on it.
     * selected_position is the tab highlighted first.
     */
    private class getList extends AsyncTask<String, Void, Void> {
        com.aldatro.android.smartschool.staticfunction.Progress pd;
        int selected_position = 0;
        int initialposition = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are recreated on the UI thread before parsing starts, so each parse begins
            // empty and the background thread only appends to them.
            questions_of_quiz = new ArrayList<QuestionsofQuizModel>();
            parameters_of_quiz = new ArrayList<ParameterofQuizModel>();
            // A non-cancelable progress dialog blocks input until onPostExecute dismisses it.
            pd = new com.aldatro.android.smartschool.staticfunction.Progress(StartTestActivity.this);
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected Void doInBackground(String... param) {
            // the response is a chain of fields, each preceded by its length as four digits
            String response = param[0];
            ParameterofQuizModel parameter_of_quiz = new ParameterofQuizModel();
            int size_server_time = Integer.valueOf(response.substring(0, 4));
            String into_server_time = response.substring(4, response.length());
            parameter_of_quiz.server_time = into_server_time.substring(0, size_server_time);
            String into_board_name_size = into_server_time.substring(size_server_time, into_server_time.length());
            int size_board_name = Integer.valueOf(into_board_name_size.substring(0, 4));

            String into_board_name = into_board_name_size.substring(4, into_board_name_size.length());
            parameter_of_quiz.board_name = into_board_name.substring(0, size_board_name);
            String into_board_name_into_board_id_size = into_board_name.substring(size_board_name, into_board_name.length());

            int size_board_id = Integer.valueOf(into_board_name_into_board_id_size.substring(0, 4));
            String into_board_id = into_board_name_into_board_id_size.substring(4, into_board_name_into_board_id_size.length());

            parameter_of_quiz.board_id = into_board_id.substring(0, size_board_id);
            String into_standard_name_into_standard_id_size = into_board_id.substring(size_board_id, into_board_id.length());

            int size_standard_name = Integer.valueOf(into_standard_name_into_standard_id_size.substring(0, 4));

            String into_standard_name = into_standard_name_into_standard_id_size.substring(4, into_standard_name_into_standard_id_size.length());
            parameter_of_quiz.standard_name = into_standard_name.substring(0, size_standard_name);
            String into_standard_name_into_standard_id_id_size = into_standard_name.substring(size_standard_name, into_standard_name.length());

            int size_standard_id = Integer.valueOf(into_standard_name_into_standard_id_id_size.substring(0, 4));
            String into_standard_id = into_standard_name_into_standard_id_id_size.substring(4, into_standard_name_into_standard_id_id_size.length());

            parameter_of_quiz.standard_id = into_standard_id.substring(0, size_standard_id);
            String into_subject_name__into_subject_id__size = into_standard_id.substring(size_standard_id, into_standard_id.length());

            int size_subject_name = Integer.valueOf(into_subject_name__into_subject_id__size.substring(0, 4));
            String into_subject_name = into_subject_name__into_subject_id__size.substring(4, into_subject_name__into_subject_id__size.length());

            parameter_of_quiz.subject_name = into_subject_name.substring(0, size_subject_name);
            String into_subject_name_into_subject_id_size = into_subject_name.substring(size_subject_name, into_subject_name.length());

            int size_subject_id = Integer.valueOf(into_subject_name_into_subject_id_size.substring(0, 4));
            String into_subject_id = into_subject_name_into_subject_id_size.substring(4, into_subject_name_into_subject_id_size.length());
            parameter_of_quiz.subject_id = into_subject_id.substring(0, size_subject_id);
            String into_size_question = into_subject_id.substring(size_subject_id, into_subject_id.length());


            // The single header record is stored before the question loop, so parameters_of_quiz
            // has one entry even when the payload has no questions.
            parameters_of_quiz.add(parameter_of_quiz);
            // Each pass takes one whole question and leaves the rest in into_size_question. The
            // loop ends only when the remainder is exactly empty, so the payload must end on a
            // field boundary.
            while (into_size_question.length() > 0) {
                QuestionsofQuizModel questionsofQuizModels = new QuestionsofQuizModel();
                int question_size = Integer.valueOf(into_size_question.substring(0, 4));
                String into_question = into_size_question.substring(4, into_size_question.length());
                questionsofQuizModels.question = into_question.substring(0, question_size);

                // The question text is stored twice; both copies are later saved to the database
                // as question and question_orig.
                questionsofQuizModels.question_orig = into_question.substring(0, question_size);
                String into_options_size = into_question.substring(question_size, into_question.length());

                // All options come inside a single length-prefixed block. The fields after the
                // block (correct, solution, image_url, chapter_id, chapter_name) are read from
                // what follows it.
                int options_size = Integer.valueOf(into_options_size.substring(0, 4));
                String options = into_options_size.substring(4, into_options_size.length());
                String ques_option = options.substring(0, options_size);
                String into_correct_option = options.substring(options_size, options.length());

                // All five options start empty, so a question with fewer options keeps "" for the
                // rest instead of null.
                questionsofQuizModels.option1 = "";
                questionsofQuizModels.option2 = "";
                questionsofQuizModels.option3 = "";
                questionsofQuizModels.option4 = "";
                questionsofQuizModels.option5 = "";
                int len = 0;
                // len is a cursor inside the options block. For example, the block "0001A0002BC"
                // (11 chars) reads size 1 and sets len to 5, giving option1 "A". It then reads
                // size 2 and sets len to 11, giving option2 "BC". Since 11 is not greater than 11,
                // options 3 to 5 stay empty.
                if (ques_option.length() > len) {
                    int option1_size = Integer.parseInt(ques_option.substring(len, len + 4));
                    len = len + 4;
                    len = len + option1_size;
                    questionsofQuizModels.option1 = ques_option.substring(len - option1_size, len);
                }

                if (ques_option.length() > len) {
                    int option2_size = Integer.valueOf(ques_option.substring(len, len + 4));
                    len = len + 4;
                    len = len + option2_size;
                    questionsofQuizModels.option2 = ques_option.substring(len - option2_size, len);
                }

                if (ques_option.length() > len) {
                    int option3_size = Integer.valueOf(ques_option.substring(len, len + 4));
                    len = len + 4;
                    len = len + option3_size;
                    questionsofQuizModels.option3 = ques_option.substring(len - option3_size, len);
                }

                if (ques_option.length() > len) {
                    int option4_size = Integer.valueOf(ques_option.substring(len, len + 4));
                    len = len + 4;
                    len = len + option4_size;
                    questionsofQuizModels.option4 = ques_option.substring(len - option4_size, len);
                }

                if (ques_option.length() > len) {
                    int option5_size = Integer.valueOf(ques_option.substring(len, len + 4));
                    len = len + 4;
                    len = len + option5_size;
                    questionsofQuizModels.option5 = ques_option.substring(len - option5_size, len);
                }


                // After the options block come the correct answer and the solution, each with its
                // own four-digit length prefix.
                int correct_option_size = Integer.valueOf(into_correct_option.substring(0, 4));
                String into_correct_option_size = into_correct_option.substring(4, into_correct_option.length());
                questionsofQuizModels.correct = into_correct_option_size.substring(0, correct_option_size);

                String into_solution_size = into_correct_option_size.substring(correct_option_size, into_correct_option_size.length());

                int solution_size = Integer.valueOf(into_solution_size.substring(0, 4));
                String into_solution = into_solution_size.substring(4, into_solution_size.length());
                questionsofQuizModels.solution = into_solution.substring(0, solution_size);

                String into_image_url_size = into_solution.substring(solution_size, into_solution.length());

                int image_url_size = Integer.valueOf(into_image_url_size.substring(0, 4));
                String into_image_url = into_image_url_size.substring(4, into_image_url_size.length());
                questionsofQuizModels.image_url = into_image_url.substring(0, image_url_size);
                String into_chapter_id_size = into_image_url.substring(image_url_size, into_image_url.length());

                int chapter_id_size = Integer.valueOf(into_chapter_id_size.substring(0, 4));
                String into_chapter_id = into_chapter_id_size.substring(4, into_chapter_id_size.length());
                questionsofQuizModels.chapter_id = into_chapter_id.substring(0, chapter_id_size);
                String into_chapter_name_size = into_chapter_id.substring(chapter_id_size, into_chapter_id.length());

                int chapter_name_size = Integer.valueOf(into_chapter_name_size.substring(0, 4));
                String into_chapter_name = into_chapter_name_size.substring(4, into_chapter_name_size.length());
                questionsofQuizModels.chapter_name = into_chapter_name.substring(0, chapter_name_size);
                // Whatever follows chapter_name becomes the input for the next question.
                into_size_question = into_chapter_name.substring(chapter_name_size, into_chapter_name.length());

                // These are the starting values of marked and time for every question;
                // savetoDataBaseAsync copies whatever values the models hold at submit time.
                questionsofQuizModels.marked = "-1";
                questionsofQuizModels.time = 0;

                questions_of_quiz.add(questionsofQuizModels);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The display is reset and the clock starts only after the pages exist, so time spent
            // parsing is not counted.
            mChronometer.setText("00:00:00");
            setupViewPager(viewPager, questions_of_quiz.size());
            // The offscreen limit equals the number of questions, so every question fragment stays
            // created while the user swipes between pages.
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Child 0 of the TabLayout is its tab strip; each of its children is one tab's
                // view. Each tab gets a 20-pixel right margin, and only the tab at
                // selected_position gets the filled circle.
                final View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 20, 0);
                tab.requestLayout();
                initialposition = i;
                if (i == selected_position) {
                    tab.setBackgroundResource(R.drawable.circlebuttonfortest);
                } else {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                // On selection, every tab is restyled, so exactly the tab at the selected position
                // shows the filled background.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                            if (position == i) {
                                tabView.setBackgroundResource(R.drawable.circlebuttonfortest);
                            } else {
                                tabView.setBackgroundResource(R.drawable.circleselectorfortest);
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab unselectedTab) {
                        tab.setBackgroundResource(R.drawable.circleselectorfortest);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            mChronometer.start();
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the chronometer's ticking when the screen is destroyed; the null check covers
        // destruction before referView assigned it.
        if (mChronometer != null) {
            mChronometer.stop();
        }
    }

    /**
     * Groups session_test_record by chapter_id, compared case-insensitively, keeping chapters in
     * order of first appearance. For example, A correct, A incorrect and B not_attempted give A
     * with correct 1 and incorrect 1, and B with not attempted 1.
     */
    private void generate_all_graphs() {
        chapter_bar_data = new ArrayList<ChapterDetailModel>();
        for (int i = 0; i < session_test_record.size(); i++) {
            ChapterDetailModel chapterDetailModel = new ChapterDetailModel();
            HashMap<String, String> data = new HashMap<String, String>();
            data = session_test_record.get(i);
            boolean added = false;
            if (!data.get("status").equals("not_attempted")) {
                if (data.get("status").equals("correct")) {
                } else {
                }
            }
            // The inner loop searches the existing chapters for a match; if one is found, only the
            // counter for this record's status increases.
            for (int j = 0; j < chapter_bar_data.size(); j++) {
                ChapterDetailModel chapterDetailModel1 = new ChapterDetailModel();
                chapterDetailModel1 = chapter_bar_data.get(j);
                if (chapterDetailModel1.chapter_id.equalsIgnoreCase(data.get("chapter_id"))) {
                    if (data.get("status").equals("not_attempted")) {
                        chapterDetailModel1.notattempted = ++chapterDetailModel1.notattempted;
                    } else if (data.get("status").equals("correct")) {
                        chapterDetailModel1.correct = ++chapterDetailModel1.correct;
                    } else {
                        chapterDetailModel1.incorrect = ++chapterDetailModel1.incorrect;
                    }
                    chapter_bar_data.set(j, chapterDetailModel1);
                    added = true;
                }
            }
            if (!added) {
                String chapter_name = data.get("chapter_name");
                // The short label is the first five characters of the chapter name or the whole
                // name if shorter. For example, "Algebra" gives "Algeb" and "Sets" stays "Sets".
                chapterDetailModel.chapter = chapter_name.substring(0, Math.min(5, chapter_name.length()));
                chapterDetailModel.chapter_fullname = chapter_name;
                chapterDetailModel.chapter_id = data.get("chapter_id");
                if (data.get("status").equals("not_attempted")) {
                    chapterDetailModel.notattempted = 1;
                    chapterDetailModel.correct = 0;
                    chapterDetailModel.incorrect = 0;
                } else if (data.get("status").equals("correct")) {
                    chapterDetailModel.notattempted = 0;
                    chapterDetailModel.correct = 1;
                    chapterDetailModel.incorrect = 0;
                } else {
                    chapterDetailModel.notattempted = 0;
                    chapterDetailModel.correct = 0;
                    chapterDetailModel.incorrect = 1;
                }
                chapter_bar_data.add(chapterDetailModel);
            }
        }

    }

    /**
     * Saves the finished test and moves to analysis. The local score and track-record tables are
     * written in the background. Then, on the UI thread, the task starts the server sync, stores
     * questions and session records through DatabaseHandler, and launches the analysis screen.
     */
    private class savetoDataBaseAsync extends AsyncTask<String, Void, String> {
        final com.aldatro.android.smartschool.staticfunction.Progress pd = new com.aldatro.android.smartschool.staticfunction.Progress(StartTestActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // The local tables are written before onPostExecute, so sync_to_server can already
            // find the new track record with sync status 0.
            send_score_of_quiz_offline();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the sync starts; the sync's network request
            // completes later, while the loops below are running or after they finish.
            if (pd != null) {
                pd.dismiss();
            }

            // Starts the upload of unsynced track records; its network callback may run after this
            // activity has finished.
            sync_to_server();

            for (int i = 0; i < questions_of_quiz.size(); i++) {
                String username = AppPreference.getUserName(StartTestActivity.this);
                String standard_name = AppPreference.getStandardname(StartTestActivity.this);
                String board_name = AppPreference.getBoardname(StartTestActivity.this);
                String chapter_id = questions_of_quiz.get(i).chapter_id;
                String chapter_name = questions_of_quiz.get(i).chapter_name;
                // This local correct is the question's correct-answer text and shadows the int
                // field; the intent below still sends the field's total.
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
                // The subject name stored with each question comes from AppPreference, not from
                // the intent extra held in the field.
                String subject_name = AppPreference.getSub_name(StartTestActivity.this);
                Questionsofquiz questionsofquiz = new Questionsofquiz(standard_name, chapter_id, chapter_name, correct, image_url, marked, option1,
                        option2, option3, option4, option5,
                        question, question_orig, solution, time, subject_name, board_name, username);

                DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
                db.addQuizQuestions(questionsofquiz);
            }

            // Copies each session-record map into a SessionTestRecord row by key; a missing key is
            // stored as null.
            for (int i = 0; i < session_test_record.size(); i++) {
                String username = AppPreference.getUserName(StartTestActivity.this);
                String standard_name = AppPreference.getStandardname(StartTestActivity.this);
                String board_name = AppPreference.getBoardname(StartTestActivity.this);
                String uranswer = session_test_record.get(i).get("uranswer");
                String correct = session_test_record.get(i).get("correct");
                String solution = session_test_record.get(i).get("solution");
                String chapters = session_test_record.get(i).get("chapters");
                String chapter_name = session_test_record.get(i).get("chapter_name");
                String ifincorrect = session_test_record.get(i).get("ifincorrect");
                String page_no = session_test_record.get(i).get("page_no");
                String chapter_id = session_test_record.get(i).get("chapter_id");
                String status = session_test_record.get(i).get("status");

                SessionTestRecord sessionTestRecord = new SessionTestRecord(standard_name, uranswer, correct, solution, chapters, chapter_name,
                        ifincorrect, page_no, chapter_id, status, board_name, username);
                DatabaseHandler databaseHandler = new DatabaseHandler(StartTestActivity.this);
                databaseHandler.addSessionTestRecord(sessionTestRecord);
            }

            DatabaseHandler db = new DatabaseHandler(StartTestActivity.this);
            List<Questionsofquiz> questionsofquizList = new ArrayList<Questionsofquiz>();
            questionsofquizList = (List<Questionsofquiz>) db.getQuestionQuiz();

            List<SessionTestRecord> sessionTestRecordList = new ArrayList<SessionTestRecord>();
            sessionTestRecordList = (List<SessionTestRecord>) db.getSessionTestRecord();

            int total_test = 0;
            int total_wrong_answers = 0;
            if (questionsofquizList.size() > 0) {
                total_test = questionsofquizList.size();
                total_wrong_answers = sessionTestRecordList.size();
            }
            // The analysis screen receives the three totals as strings and the chapter bars,
            // session records and questions as Serializable extras. finish() then removes the test
            // screen from the back stack.
            Intent intent = new Intent(StartTestActivity.this, TestanalysisActivity.class);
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
     * Writes this test's results locally in three steps: a unique record code, one score update
     * per chapter, then a single track-record row. The per-chapter counts are joined with "_". For
     * example, chapters 12 (2, 1, 0) and 15 (0, 1, 3) give chapter "12_15", correct "2_0",
     * incorrect "1_1" and not attempted "0_3". The date is Unix seconds.
     */
    private void send_score_of_quiz_offline() {
        ParameterofQuizModel parameterofQuizModel = new ParameterofQuizModel();
        parameterofQuizModel = parameters_of_quiz.get(0);
        Calendar calendar = Calendar.getInstance();
        long unixTime = calendar.getTimeInMillis() / 1000;
        String date = Long.toString(unixTime);
        String chapter_id_content = "";
        String correct_content = "";
        String incorrect_content = "";
        String notattempted_content = "";
        String subject_id_holder = "";

        //get random code
        String record_code = get_random_code("track_record");
        // If no record code can be produced, nothing is written for this test.
        if (record_code.equalsIgnoreCase("crash")) {
            return;
        }

        for (int i = 0; i < chapter_bar_data.size(); i++) {
            ChapterDetailModel chapterDetailModel = new ChapterDetailModel();
            chapterDetailModel = chapter_bar_data.get(i);

            if (chapter_id_content.equalsIgnoreCase("")) {
                chapter_id_content = chapter_id_content + chapterDetailModel.chapter_id;
            } else {
                chapter_id_content = chapter_id_content + "_" + chapterDetailModel.chapter_id;
            }

            int value = chapterDetailModel.correct;
            if (correct_content.equals("")) {
                correct_content = correct_content + value;
            } else {
                correct_content = correct_content + "_" + value;
            }

            value = chapterDetailModel.incorrect;
            if (incorrect_content.equals("")) {
                incorrect_content = incorrect_content + value;
            } else {
                incorrect_content = incorrect_content + "_" + value;
            }

            value = chapterDetailModel.notattempted;
            if (notattempted_content.equals("")) {
                notattempted_content = notattempted_content + value;
            } else {
                notattempted_content = notattempted_content + "_" + value;
            }

            //use chapter id to check if record present in look up table or not, if not present insert it ..else skip it
            int chapter_check_code = insert_chapter_record_if_missing(chapterDetailModel.chapter_id, chapterDetailModel.chapter_fullname);
            // A failed chapter lookup returns early, so score rows already written for earlier
            // chapters remain, but the track-record row is never inserted.
            if (chapter_check_code == -1) {
                return;
            }

            // use chapter id to get subject id, which will add in track_record table
            if (subject_id_holder.equals("")) {
                // Only the first chapter's subject id is looked up, and it is stored for the whole
                // record.
                subject_id_holder = get_subject_id_from_chapter_id(chapterDetailModel.chapter_id);
                if (subject_id_holder.equalsIgnoreCase("crash")) {
                    return;
                }
            }

            //add entry to score table CORRESPONDING TO EACH CHAPTER ..ABORT NEVER
            insert_quiz_score_offline(AppPreference.getUserName(this), chapterDetailModel.chapter_id,
                    String.valueOf(chapterDetailModel.correct),
                    String.valueOf(chapterDetailModel.incorrect),
                    String.valueOf(chapterDetailModel.notattempted)
            );
        }
        //insert entry corresponding to complete_track_record
        insert_quiz_track_record_offline(record_code, date, AppPreference.getUserName(this),
                0, "", chapter_id_content, subject_id_holder, correct_content,
                incorrect_content, notattempted_content, 0
        );

    }

    /**
     * Math.random() is in [0, 1), so the floor is in 0 to 8,999,999,999; adding 1,000,000,000
     * gives 1,000,000,000 to 9,999,999,999, which is always ten digits.
     */
    private String generate_ten_digit_random_code() {
        long x = (long) Math.floor(Math.random() * 9000000000.0);
        x = x + 1000000000;
        return String.valueOf(x);
    }

    /**
     * Draws codes until the table has no row with that record_id, and returns "crash" if an
     * exception escapes. Callers must check for "crash" before using the value.
     */
    private String get_random_code(String table) {
        try {
            String record_id;
            do {
                record_id = generate_ten_digit_random_code();
                trackrecordlist = getAllTrackRecord(record_id, table);
            } while (!trackrecordlist.isEmpty());

            return record_id;
        } catch (Exception E) {
            return "crash";
        }

    }

    /**
     * Returns 1 if chapter_record already has the chapter or an insert was attempted, and -1 if
     * the quiz header is not exactly one record or the lookup throws. New rows take board,
     * standard and subject from that header.
     */
    private int insert_chapter_record_if_missing(String chapter_id, String chapter_name) {
        try {
            lookUpTableModels = getLookUpRecord(chapter_id);
            if (lookUpTableModels.isEmpty()) {
                // insert the content in look up table
                if (parameters_of_quiz.size() == 1) {
                    ParameterofQuizModel parent_parameters_of_quiz = new ParameterofQuizModel();
                    parent_parameters_of_quiz = parameters_of_quiz.get(0);
                    insertInLookUpTable(parent_parameters_of_quiz, chapter_id, chapter_name);
                } else {
                    return -1;
                }
                return 1;
            } else {
                return 1;
            }
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Returns the subject_id of the first chapter_record row for the chapter, or "crash" when
     * there is no row or the query throws.
     */
    private String get_subject_id_from_chapter_id(String chapter_id) {
        String local_subject_id = "";
        try {
            lookUpTableModelsnew = getLookUpRecord(chapter_id);
            if (!lookUpTableModelsnew.isEmpty()) {
                local_subject_id = lookUpTableModelsnew.get(0).subject_id;
                return local_subject_id;
            }
        } catch (Exception ex) {

        }
        return "crash";

    }

    /**
     * Adds this test's counts to the user's existing score row for the chapter, or inserts a new
     * row. For example, a stored 3, 1, 0 plus 2, 1, 0 becomes "5", "2", "0". The counts are stored
     * as strings and parsed with Integer.valueOf; a parse error is swallowed and the row stays
     * unchanged.
     */
    private void insert_quiz_score_offline(String uname, String chapter_id, String correct, String incorrect,
                                           String notattempted) {

        try {

            trackRecordPerformanceModels = getTrackRecordPerformance(uname, chapter_id);

            if (!trackRecordPerformanceModels.isEmpty())
            {
                //update the score
                String old_correct = trackRecordPerformanceModels.get(0).correct;
                String old_incorrect = trackRecordPerformanceModels.get(0).incorrect;
                String old_notattempted = trackRecordPerformanceModels.get(0).notattempted;

                String new_correct = String.valueOf((Integer.valueOf(old_correct) + (Integer.valueOf(correct))));
                String new_incorrect = String.valueOf((Integer.valueOf(old_incorrect) + (Integer.valueOf(incorrect))));
                String new_notattempted = String.valueOf((Integer.valueOf(old_notattempted) + (Integer.valueOf(notattempted))));

                updatetrackrecordPerformance(uname, chapter_id, new_correct, new_incorrect, new_notattempted);
            } else {
                insertInTrackrecordPerformance(uname, chapter_id, correct, incorrect,
                        notattempted);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Writes one track_record row from the joined per-chapter strings; any exception is swallowed.
     */
    private void insert_quiz_track_record_offline(String record_code, String date, String uname, int defaultorcustom, String content_id,
                                                  String chapter_id_content, String local_subject_id,
                                                  String correct_content, String incorrect_content, String notattempted_content, int status
    ) {

        try {
            insertInCOMPLETE_TRACK_RECORD_TABLE(record_code, uname, defaultorcustom, content_id, date, chapter_id_content, local_subject_id, correct_content,
                    incorrect_content, notattempted_content, status);

        } catch (Exception ex) {
        }
    }

    /**
     * Collects at most 999 of the user's track_record rows with sync status "0" and builds one
     * payload from them. Each record contributes nine values in a fixed order, each preceded by
     * generate_size_string of it: record_id, default_or_custom, content_id, date, chapter_id,
     * subject_id, correct, incorrect and not attempted. No unsynced rows shows "Complete"; no
     * network shows a dialog and sends nothing.
     */
    private void sync_to_server() {
        try {
            String data_to_be_send_to_server = "";
            trackRecordModelList = getAllTrackRecordUsinSyncStatus(AppPreference.getUserName(this), "0");

            if (!trackRecordModelList.isEmpty())
            {
                if (trackRecordModelList.size() != 0) {
                    int would_be_sent_now_record_count = trackRecordModelList.size();// max 999

                    for (int i = 0; i < trackRecordModelList.size(); i++) {
                        TrackRecordModel trackRecordModel = trackRecordModelList.get(i);

                        String record_id_send = trackRecordModel.record_id;
                        String default_or_custom = String.valueOf(trackRecordModel.defaultorcustom);
                        String content_id = trackRecordModel.content_id;
                        String date = trackRecordModel.date;
                        String chapter_id_content = trackRecordModel.chapter_id;
                        String subject_id = trackRecordModel.subject_id;

                        String correct_content = trackRecordModel.correct;
                        String incorrect_content = trackRecordModel.incorrect;
                        String notattempted_content = trackRecordModel.notattempted;

                        String record_id_size = generate_size_string(record_id_send);
                        data_to_be_send_to_server += record_id_size;
                        data_to_be_send_to_server += record_id_send;

                        String default_or_custom_size = generate_size_string(default_or_custom);
                        data_to_be_send_to_server += default_or_custom_size;
                        data_to_be_send_to_server += default_or_custom;

                        String content_id_size = generate_size_string(content_id);
                        data_to_be_send_to_server += content_id_size;
                        data_to_be_send_to_server += content_id;

                        String date_size = generate_size_string(date);
                        data_to_be_send_to_server += date_size;
                        data_to_be_send_to_server += date;

                        String chapter_id_content_size = generate_size_string(chapter_id_content);
                        data_to_be_send_to_server += chapter_id_content_size;
                        data_to_be_send_to_server += chapter_id_content;

                        String subject_id_size = generate_size_string(subject_id);
                        data_to_be_send_to_server += subject_id_size;
                        data_to_be_send_to_server += subject_id;

                        String correct_content_size = generate_size_string(correct_content);
                        data_to_be_send_to_server += correct_content_size;
                        data_to_be_send_to_server += correct_content;

                        String incorrect_content_size = generate_size_string(incorrect_content);
                        data_to_be_send_to_server += incorrect_content_size;
                        data_to_be_send_to_server += incorrect_content;

                        String notattempted_content_size = generate_size_string(notattempted_content);
                        data_to_be_send_to_server += notattempted_content_size;
                        data_to_be_send_to_server += notattempted_content;

                    }

                    // The request is sent only when a network is available; otherwise the rows
                    // keep sync status 0 and a later call to sync_to_server can pick them up
                    // again.
                    boolean isOnline = isNetworkAvailable(this);
                    if (isOnline) {
                        postSyncToServerTest(data_to_be_send_to_server);
                    } else {
                        final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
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
            } else {
                Toast.makeText(this, "Sync to server status : Complete", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Sync to server status : Problem accessing local database", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts the payload with Volley as form parameters username, password and data, all read from
     * AppPreference, with caching turned off. The reply is passed through correct_returnstring and
     * then dispatched by its content.
     */
    private void postSyncToServerTest(final String data_to_be_send_to_server) {
        hideKeyboard();
        new com.aldatro.android.smartschool.staticfunction.Progress(this);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://www.quizserver.example/user_app/quiz_engine_app/sync_to_server.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response1) {
                        Log.e("REPONCE", response1);
                        if (response1 != null) {
                            hideKeyboard();
                            try {
                                String response = correct_returnstring(response1);
                                // A reply starting with "done" carries per-record statuses after
                                // those four characters. A reply shorter than four characters
                                // throws here, and the catch only prints the exception.
                                if (response.substring(0, 4).equalsIgnoreCase("done")) {
                                    String data = response.substring(4, response.length());
                                    post_sync_to_server_parse_data(data);
                                } else if (response.equalsIgnoreCase("not_found")) {
                                    final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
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
                                    final CustomDialog dialog = new CustomDialog(StartTestActivity.this);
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
            // A transport or HTTP failure only shows a message; the local rows keep sync status 0.
            @Override
            public void onErrorResponse(VolleyError error) {
                showSnakebar("There is some problem at our server");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(StartTestActivity.this));
                params.put("password", AppPreference.getUserPass(StartTestActivity.this));
                params.put("data", data_to_be_send_to_server);
                return params;
            }

        };
        // Adding request to request queue
        jsonObjReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    /**
     * Walks the reply and updates the local track_record row for each record code. For example,
     * "00101234567890" followed by "1" is code "1234567890" with status 1. Statuses 1 and 2 set
     * sync_status to "1". Status 3 gives the row a fresh record_id and leaves its sync status
     * unchanged, so the next sync sends it again under the new code. Other statuses are skipped.
     */
    private void post_sync_to_server_parse_data(String data) {

        // each entry: record code length as four digits, the record code, then a one digit status
        int currentlen = 0;
        try {
            while (data.length() > currentlen) {
                int record_code_length = Integer.valueOf(data.substring(currentlen, currentlen + 4));
                currentlen += 4;
                currentlen += record_code_length;
                String record_code = data.substring(currentlen - record_code_length, currentlen);
                // The status is a single digit read directly after the code, and the cursor then
                // moves past it to the next entry's length prefix.
                int status = Integer.valueOf(data.substring(currentlen, currentlen + 1));
                ++currentlen;

                // updatetrackrecordPerformancewithSync returns 0 when it throws, and that 0 is
                // reported as a storage problem.
                if (status == 1 || status == 2) {
                    String status_ret = "1";
                    int status_ret_held = updatetrackrecordPerformancewithSync(AppPreference.getUserName(this), record_code, "sync_status", status_ret);

                    if (status_ret_held == 0) {
                        Toast.makeText(this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                    }
                } else if (status == 3) {
                    // If a new code cannot be generated, the record keeps its old id and is left
                    // as it is.
                    String code_isgenerted = get_random_code("track_record");
                    if (code_isgenerted.equalsIgnoreCase("crash")) {

                    } else {
                        int status_ret_held = updatetrackrecordPerformancewithSync(AppPreference.getUserName(this), record_code, "record_id", code_isgenerted);

                        if (status_ret_held == 0) {
                            Toast.makeText(this, "Problem storing status in the local database", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

    }

    // doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns every row of the named table whose record_id matches, mapping columns by position 0
     * to 10, so the table's column order must match. The table name is inserted into the query as
     * given; get_random_code passes "track_record". On any error it returns an immutable empty
     * list, and the finally block always closes the cursor and the database.
     */
    public List<TrackRecordModel> getAllTrackRecord(String record_id, String tablename) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM " + tablename + " WHERE record_id = '" + escapeSql(record_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackRecordModel = new TrackRecordModel();
                    trackRecordModel.record_id = cursor.getString(0);
                    trackRecordModel.user_name = cursor.getString(1);
                    trackRecordModel.defaultorcustom = cursor.getInt(2);
                    trackRecordModel.content_id = cursor.getString(3);
                    trackRecordModel.date = cursor.getString(4);
                    trackRecordModel.chapter_id = cursor.getString(5);
                    trackRecordModel.subject_id = cursor.getString(6);
                    trackRecordModel.correct = cursor.getString(7);
                    trackRecordModel.incorrect = cursor.getString(8);
                    trackRecordModel.notattempted = cursor.getString(9);
                    trackRecordModel.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackRecordModel);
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
     * Returns the chapter_record rows for one chapter, read by column position. Callers treat an
     * empty result as "chapter not yet known", and the same empty list is returned on error.
     */
    public List<LookUpTableModel> getLookUpRecord(String chapter_id) {
        List<LookUpTableModel> registerUser_Data_List = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '" + escapeSql(chapter_id) + "'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel lookUpTableModels = new LookUpTableModel();
                    lookUpTableModels.chapter_id = cursor.getString(0);
                    lookUpTableModels.subject_id = cursor.getString(1);
                    lookUpTableModels.standard_id = cursor.getInt(2);
                    lookUpTableModels.board_id = cursor.getString(3);
                    lookUpTableModels.chapter_name = cursor.getString(4);
                    lookUpTableModels.subject_name = cursor.getString(5);
                    lookUpTableModels.standard_name = cursor.getString(6);
                    lookUpTableModels.board_name = cursor.getString(7);

                    registerUser_Data_List.add(lookUpTableModels);

                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(registerUser_Data_List));
            }

        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }
        return registerUser_Data_List;
    }

    /**
     * Adds one chapter_record row that links the chapter to the board, standard and subject ids
     * and names from the payload header. Insert errors are printed and not reported to the caller.
     */
    public void insertInLookUpTable(ParameterofQuizModel parameterofQuizModel, String chapter_id, String chapter_name) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues userDataValues = new ContentValues();
            userDataValues.put("chapter_id", chapter_id);
            userDataValues.put("chapter_name", chapter_name);
            userDataValues.put("standard_id", parameterofQuizModel.standard_id);
            userDataValues.put("subject_id", parameterofQuizModel.subject_id);
            userDataValues.put("board_id", parameterofQuizModel.board_id);
            userDataValues.put("subject_name", parameterofQuizModel.subject_name);
            userDataValues.put("standard_name", parameterofQuizModel.standard_name);
            userDataValues.put("board_name", parameterofQuizModel.board_name);
            DbManager.getInstance().insertsinglerecored("chapter_record", userDataValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the user's score rows for one chapter, whose columns are username, chapter_id,
     * correct, incorrect and not attempted; insert_quiz_score_offline uses only the first row.
     */
    public List<TrackRecordPerformanceModel> getTrackRecordPerformance(String uname, String chapter_id) {
        List<TrackRecordPerformanceModel> trackrecordperformanceList = new ArrayList<TrackRecordPerformanceModel>();
        String selectQuery = "SELECT  * FROM score WHERE username= '" + escapeSql(uname) + "' AND chapter_id= '" + escapeSql(chapter_id) + "'";

        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();

            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordPerformanceModel trackRecordPerformanceModel = new TrackRecordPerformanceModel();
                    trackRecordPerformanceModel.username = cursor.getString(0);
                    trackRecordPerformanceModel.chapter_id = cursor.getString(1);
                    trackRecordPerformanceModel.correct = cursor.getString(2);
                    trackRecordPerformanceModel.incorrect = cursor.getString(3);
                    trackRecordPerformanceModel.notattempted = cursor.getString(4);
                    trackrecordperformanceList.add(trackRecordPerformanceModel);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordperformanceList));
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
        return trackrecordperformanceList;
    }

    /**
     * Sets one column of the track_record row matched by username and record_id to value. The
     * column name comes from the caller, for example "sync_status" or "record_id". It returns the
     * result of updaterecord, or 0 if an exception is thrown.
     */
    public int updatetrackrecordPerformancewithSync(String uname, String record_id, String column, String value) {
        int userDataList = 0;
        try {
            DbManager.getInstance().openDatabase();
            ContentValues userDataValues = new ContentValues();
            userDataValues.put(column, value);

            userDataList = DbManager.getInstance().updaterecord("track_record", userDataValues, "username = ? AND " +
                    "record_id = ?", uname, record_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
        return userDataList;
    }

    /**
     * Selects at most 999 of the user's track_record rows whose sync_status matches the given
     * string; this is the batch that sync_to_server uploads.
     */
    public List<TrackRecordModel> getAllTrackRecordUsinSyncStatus(String username, String SyncStatus) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT  * FROM track_record WHERE username = '" + escapeSql(username) + "' AND sync_status= '" + escapeSql(SyncStatus) + " ' LIMIT 999";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackRecordModel = new TrackRecordModel();
                    trackRecordModel.record_id = cursor.getString(0);
                    trackRecordModel.user_name = cursor.getString(1);
                    trackRecordModel.defaultorcustom = cursor.getInt(2);
                    trackRecordModel.content_id = cursor.getString(3);
                    trackRecordModel.date = cursor.getString(4);
                    trackRecordModel.chapter_id = cursor.getString(5);
                    trackRecordModel.subject_id = cursor.getString(6);
                    trackRecordModel.correct = cursor.getString(7);
                    trackRecordModel.incorrect = cursor.getString(8);
                    trackRecordModel.notattempted = cursor.getString(9);
                    trackRecordModel.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackRecordModel);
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
     * Overwrites the stored counts with the totals computed by the caller; it does not add to them
     * itself.
     */
    public void updatetrackrecordPerformance(String uname, String chapter_id, String correct, String incorrect, String notattempted) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues userDataValues = new ContentValues();
            userDataValues.put("correct", correct);
            userDataValues.put("incorrect", incorrect);
            userDataValues.put("notattempted", notattempted);
            DbManager.getInstance().updaterecord("score", userDataValues, "username = ? AND chapter_id = ?", uname, chapter_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Inserts the first score row for a user and chapter; insert_quiz_score_offline calls it only
     * after finding no existing row.
     */
    public void insertInTrackrecordPerformance(String uname, String chapter_id, String correct, String incorrect, String notattempted) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues userDataValues = new ContentValues();
            userDataValues.put("username", uname);
            userDataValues.put("chapter_id", chapter_id);
            userDataValues.put("correct", correct);
            userDataValues.put("incorrect", incorrect);
            userDataValues.put("notattempted", notattempted);
            DbManager.getInstance().insertsinglerecored("score", userDataValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Writes one track_record row. The two int parameters are stored as Integer values, and a new
     * row gets sync_status 0 from its caller, so sync_to_server will select it.
     */
    public void insertInCOMPLETE_TRACK_RECORD_TABLE(String record_id, String uname, int defaultorcustom, String content_id, String date, String chapter_id,
                                                    String subject_id, String correct, String incorrect, String notattempted, int sync_status) {

        try {
            DbManager.getInstance().openDatabase();
            ContentValues userDataValues = new ContentValues();
            userDataValues.put("record_id", record_id);
            userDataValues.put("username", uname);
            userDataValues.put("default_or_custom", Integer.valueOf(defaultorcustom));
            userDataValues.put("content_id", content_id);
            userDataValues.put("date", date);
            userDataValues.put("chapter_id", chapter_id);
            userDataValues.put("subject_id", subject_id);
            userDataValues.put("correct", correct);
            userDataValues.put("incorrect", incorrect);
            userDataValues.put("notattempted", notattempted);
            userDataValues.put("sync_status", Integer.valueOf(sync_status));
            DbManager.getInstance().insertsinglerecored("track_record", userDataValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

}
