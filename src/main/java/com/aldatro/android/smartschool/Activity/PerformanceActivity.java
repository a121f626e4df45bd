/*
 * Shows a student's test performance as a fragment: cascading board, class and subject spinners
 * feed three tabs with a chart analysis, a dated track record and per-chapter suggestions. Stored
 * scores are joined to chapter names from the local database, written into one length-prefixed
 * string and parsed back into progress_card_data, which every spinner step then filters. Choosing
 * a board fills the class spinner, choosing a class fills the subject spinner, and choosing a
 * subject builds the lists that setupViewPager hands to the tab fragments. On start a Volley POST
 * fetches the practice subjects and stores them locally. Either sync button downloads test
 * records, chapter names and usage data, merges them into track_record, rebuilds the score table
 * and redraws the spinners.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.BoardNameAdapter;
import com.aldatro.android.smartschool.adapter.StandardNamePerformanceAdapter;
import com.aldatro.android.smartschool.adapter.SubjectAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.database.DbManager;
import com.aldatro.android.smartschool.fragment.PerformanceAnalysisFragment;
import com.aldatro.android.smartschool.fragment.Suggestion_Record_frag;
import com.aldatro.android.smartschool.fragment.TrackTestRecordFrag;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.ChapterBarDataProgressCardModel;
import com.aldatro.android.smartschool.model.LookUpTableModel;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.model.StandardNameModel;
import com.aldatro.android.smartschool.model.SubjectNameModel;
import com.aldatro.android.smartschool.model.SuggestionModel;
import com.aldatro.android.smartschool.model.TotalPieChartProgressCardModel;
import com.aldatro.android.smartschool.model.TrackRecordModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceAnalysisModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceModel;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.DeactivatedViewPager;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * onCreateView calls the three FragmentSetup hooks in a fixed order: referView binds the widgets,
 * applyTypeFace does nothing here, and initialize starts loading and wires the listeners.
 * initialize uses the fields that referView sets, so the order matters.
 */
public class PerformanceActivity extends Fragment implements FragmentSetup {

    /**
     * Pager for the three tabs. It gets an adapter only in setupViewPager, which runs once a
     * subject is chosen and at least one practice subject matches the current user, board and
     * standard.
     */
    private DeactivatedViewPager viewPager;
    ImageView rectback;
    View view;
    private TabLayout tabLayout;
    /**
     * Host activity, captured in onAttach. The code casts it to SmartSchoolMenuActivityFinal and
     * BaseActivityFinal, so the fragment works only inside a host of those types.
     */
    private Context context;
    PerformanceAnalysisFragment analysis;
    ImageView practice_info;
    TextView titleheader;
    Button btnsyncfrmserver;
    /**
     * Empty-state panel. It shows when no board has scores or no practice subject matches the
     * current user, board and standard, and it is hidden once both are present.
     */
    LinearLayout ll_notest;
    /**
     * Every practice subject row read from DatabaseHandler; it is filtered by user, board and
     * standard into templist2.
     */
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<>();
    /**
     * Distinct subject names for the current user's board and standard. The list is never emptied,
     * only de-duplicated through a HashSet after each append, so it keeps names from earlier
     * passes. A non-empty list is the condition for subject_change_progress_card to build the
     * tabs.
     */
    ArrayList<String> templist2 = new ArrayList<>();
    Spinner spnrsubjectname, spnrclassname, spnrboardname;
    /**
     * Set by fill_subject_list to the description of each subject entry it parses, so it ends up
     * holding the last one.
     */
    String standard_code;
    TextView txtheading, txtstuname;

    /**
     * The bar, pie and suggestion lists are rebuilt on every subject choice and then put into the
     * tab fragments' argument bundles by setupViewPager.
     */
    ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card;
    ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card;
    /**
     * One entry per scored chapter, parsed and sorted by prepare_view_for_progress_card. Every
     * spinner step filters this list, so it must be filled before the board spinner gets an
     * adapter.
     */
    ArrayList<ProgressCardModel> progress_card_data;
    /**
     * Distinct class names for the selected board. Spinner position i is index i here because the
     * class adapter is built from this list.
     */
    ArrayList<StandardNameModel> standard_list_progress_card;
    /**
     * Distinct subject names for the selected board and class, indexed the same way as the subject
     * spinner.
     */
    ArrayList<SubjectNameModel> subject_list_progress_card;
    /**
     * Per-chapter totals summed from track_record during a sync, before they are written to the
     * score table.
     */
    ArrayList<TrackRecordPerformanceModel> rebuild_score_list;
    /**
     * Dated score rows for the chosen subject, newest first, passed to the Track Record tab.
     */
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    ArrayList<SuggestionModel> suggestions_list;
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    /**
     * Board names shown in the board spinner. The list is created once and never cleared, so a
     * later rebuild appends only boards not already present, compared ignoring case.
     */
    ArrayList<BoardLists> board_list_progress_card = new ArrayList<>();
    /**
     * Scratch holders for query results. Each one is overwritten by the method that fills it and
     * read right after.
     */
    List<TrackRecordModel> trackRecordModelList, trackrecordlist,trackRecordModelListSave,trackRecordModelListafterdelete;
    List<TrackRecordPerformanceModel> trackRecordPerformanceModels;
    List<LookUpTableModel> lookUpTableModelsnew,lookUpTableModelstrackrecord,lookUpTableModelsnewSave;

    /**
     * Chapter-name strings built by fill_track_record_list, one per track record and in the same
     * order as track_record_list.
     */
    ArrayList<LookUpTableModel> lookUpTableModelArrayList;
    /**
     * A toolbar button and a button in this layout; both start the same server sync.
     */
    Button sync_from_server, new_sync_from_server;
    //Suggestion
    public Suggestion_Record_frag suggestions;
    /*Track_record*/
    public TrackTestRecordFrag trackRecordFragment;

    /**
     * Runs after onAttach, so context is already set when it is cast below. The inflated view is
     * kept in a field because referView finds every widget through it. setHasOptionsMenu lets
     * onPrepareOptionsMenu hide two of the host's menu items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.performance_activity, container, false);
        setHasOptionsMenu(true);
        ((SmartSchoolMenuActivityFinal) context).bottomNavigationView.getMenu().findItem(R.id.nav_performance_summary).setChecked(true);
        referView();
        applyTypeFace();
        initialize();
        return view;

    }

    /**
     * Hides the host's refresh and sync items while this screen shows. findItem returns null for
     * an id the menu lacks, so the host menu must define both.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.sync).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preference flag records that the help overlays were shown. showOverLay sets it
        // before displaying anything, so the overlays appear only while the stored flag is still
        // false.
        if (!AppPreference.getper(context)) {
            showOverLay();
        }
    }

    /**
     * Each overlay method sets the flag, shows a full-screen translucent dialog with one help
     * image, then calls the next method. All three dialogs are therefore open together. The one
     * shown last sits on top, so the user sees them in reverse call order, and each tap on a
     * dialog's content area dismisses that dialog and reveals the one beneath.
     */
    private void showOverLay() {

        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = dialog.findViewById(R.id.content);
        ImageView img = dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.subjectwise_analysis);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Called after show, so this dialog lies under the next one.
        showOverLay1();
    }

    private void showOverLay1() {

        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = dialog.findViewById(R.id.content);
        ImageView img = dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.overall_analysis);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        showOverLay2();
    }

    /**
     * Last overlay in the chain. It calls nothing further, so it is the topmost dialog and the
     * first the user dismisses.
     */
    private void showOverLay2() {

        AppPreference.setper(context, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);

        RelativeLayout layout = dialog.findViewById(R.id.content);
        ImageView img = dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.per_h);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void referView() {

        rectback = view.findViewById(R.id.rectback);
        viewPager = view.findViewById(R.id.viewpager);
        txtheading = view.findViewById(R.id.txtheading);
        spnrboardname = view.findViewById(R.id.spnrboardname);
        spnrclassname = view.findViewById(R.id.spnrclassname);
        spnrsubjectname = view.findViewById(R.id.spnrsubjectname);
        tabLayout = view.findViewById(R.id.tabs);
        btnsyncfrmserver = view.findViewById(R.id.btnsyncfrmserver);
        ll_notest = view.findViewById(R.id.ll_notest);
        titleheader = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        sync_from_server = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        practice_info = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.video_info);
        // The toolbar's info icon is hidden while this screen shows.
        practice_info.setVisibility(View.GONE);
        new_sync_from_server = view.findViewById(R.id.btn_new_sync_from_server);
        AppPreference.getBoardname(context);
        AppPreference.getStandardname(context);
    }

    @Override
    public void applyTypeFace() {
    }

    /**
     * Starts the online subject fetch when the network is available, or shows a no-internet dialog
     * otherwise. In both cases the locally stored scores are loaded right after, so a user without
     * a connection still sees earlier results.
     */
    @Override
    public void initialize() {
        txtheading.setText("Performance");

        if (((BaseActivityFinal) context).isNetworkAvailable(getActivity())) {
            practiceSubjectListSmartSchool();
        } else {
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            // The dialog is shown first and then filled in. Its cancel area is hidden, so OK is
            // the only button.
            dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


        // Runs synchronously on the main thread, before the Volley reply can arrive. It fills the
        // board spinner, and that spinner's selection callback then cascades through class and
        // subject.
        get_full_score_offline(AppPreference.getUserName(context));
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each listener rebuilds the next level: a new board rebuilds the classes, a new class
        // rebuilds the subjects, and a new subject rebuilds the tabs. Setting a new adapter moves
        // a spinner to its first item, and the resulting selection event is what drives this
        // chain.
        spnrboardname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                board_change_progress_card();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnrclassname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                standard_change_progress_card();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnrsubjectname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                subject_change_progress_card();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both sync buttons share one action. It downloads the user's data and ends by rebuilding
        // the scores shown here.
        sync_from_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                postSyncFromServerTest();
            }
        });

        new_sync_from_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                postSyncFromServerTest();
            }
        });



    }

    /**
     * Creates new tab fragments on each call and passes them the current lists as Serializable
     * arguments. It must therefore run after subject_change_progress_card has rebuilt the chart,
     * track record and suggestion lists. The child fragment manager is used because the pages live
     * inside this fragment.
     */
    private void setupViewPager(final ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        analysis = new PerformanceAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("total_pie_data_progress_card", total_pie_data_progress_card);
        bundle.putSerializable("chapter_bar_data_progress_card", chapter_bar_data_progress_card);
        bundle.putSerializable("progress_card_data", progress_card_data);
        analysis.setArguments(bundle);
        // Track test record
        trackRecordFragment = new TrackTestRecordFrag();
        Bundle bundletrackrecord = new Bundle();
        bundletrackrecord.putSerializable("track_record_list", track_record_list);
        bundletrackrecord.putSerializable("progress_card_data", progress_card_data);
        trackRecordFragment.setArguments(bundletrackrecord);
        // Suggestion
        suggestions = new Suggestion_Record_frag();
        Bundle bundlesuggestions = new Bundle();
        bundlesuggestions.putSerializable("suggestions_list", suggestions_list);
        bundlesuggestions.putSerializable("progress_card_data", progress_card_data);
        suggestions.setArguments(bundlesuggestions);
        // Tab order follows the addFragment calls: Analysis, Track Record, Suggestions.
        adapter.addFragment(analysis, "Analysis");
        adapter.addFragment(trackRecordFragment, "Track Record");
        adapter.addFragment(suggestions, "Suggestions");
        // Setting a new adapter replaces the previous pages. The tab labels come from
        // getPageTitle, which tabLayout.setupWithViewPager reads.
        viewPager.setAdapter(adapter);


    }

    // Quotes a value for use as a string literal in a raw SQL query
    private static String sqlValue(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
        // O'Neil becomes 'O''Neil'. String.valueOf turns a null first into the text null.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Joins each score row to its chapter_record row and appends eight fields, each after the size
     * prefix from generate_size_string, in the order prepare_view_for_progress_card reads them
     * back. A score row whose chapter has no chapter_record row is skipped. When the user has no
     * score rows nothing is parsed and the spinners stay as they were. Any exception ends the
     * method silently.
     */
    private void get_full_score_offline(String username_local) {

        String complete_string = "";
        String chapter_id_local;
        String chapter_name_local;
        String subject_name_local;
        String standard_name_local;
        String board_name_local;
        String correct_local;
        String incorrect_local;
        String notattempted_local;
        try {
            trackRecordPerformanceModels = getTrackRecordPerformance(username_local);

            if (!trackRecordPerformanceModels.isEmpty()) {
                for (int i = 0; i < trackRecordPerformanceModels.size(); i++) {
                    TrackRecordPerformanceModel row = trackRecordPerformanceModels.get(i);

                    chapter_id_local = row.chapter_id;
                    correct_local = row.correct;
                    incorrect_local = row.incorrect;
                    notattempted_local = row.notattempted;
                    // Only the first matching chapter_record row supplies the names.
                    lookUpTableModelsnew = getLookUpRecord(chapter_id_local);

                    if (!lookUpTableModelsnew.isEmpty()) {
                        LookUpTableModel row_2 = lookUpTableModelsnew.get(0);
                        chapter_name_local = row_2.chapter_name;
                        subject_name_local = row_2.subject_name;
                        standard_name_local = row_2.standard_name;
                        board_name_local = row_2.board_name;
                        // The field order must match prepare_view_for_progress_card exactly:
                        // chapter id, chapter name, subject, standard, board, correct, incorrect,
                        // not attempted. The OK handler in saveSyncFromServer builds the same
                        // string and must be changed in step with this one.
                        complete_string += ((BaseActivityFinal) context).generate_size_string(chapter_id_local);
                        complete_string += chapter_id_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(chapter_name_local);
                        complete_string += chapter_name_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(subject_name_local);
                        complete_string += subject_name_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(standard_name_local);
                        complete_string += standard_name_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(board_name_local);
                        complete_string += board_name_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(correct_local);
                        complete_string += correct_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(incorrect_local);
                        complete_string += incorrect_local;
                        complete_string += ((BaseActivityFinal) context).generate_size_string(notattempted_local);
                        complete_string += notattempted_local;

                    }
                }
                // Parsed once, after every row has been appended.
                prepare_view_for_progress_card(complete_string);
            }

        } catch (Exception error) {

        }
    }

    /**
     * Reads every score row of the user. Columns are read by position, so the score table's column
     * order must be username, chapter_id, correct, incorrect, notattempted. Any error returns an
     * empty list, which callers treat like having no scores.
     */
    public List<TrackRecordPerformanceModel> getTrackRecordPerformance(String username_local) {
        List<TrackRecordPerformanceModel> trackrecordList = new ArrayList<TrackRecordPerformanceModel>();
        String selectQuery = "SELECT  * FROM score WHERE username= " + sqlValue(username_local);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;

        try {
            // Each query method opens the shared database and closes it in finally, so every exit
            // path closes it once.
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
            // moveToFirst is false for an empty result, so no rows gives an empty list without
            // entering the loop.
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
     * Fetches the chapter_record rows for one chapter id. Columns are read by position:
     * chapter_id, subject_id, standard_id as an int, board_id, chapter_name, subject_name,
     * standard_name, board_name. Any error gives an empty list.
     */
    public List<LookUpTableModel> getLookUpRecord(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = " + sqlValue(chapter_id);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;

        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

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

    // Each field in the input is preceded by its length as a 4-digit number
    private void prepare_view_for_progress_card(String inputstring) {
        int offset;
        // A new list is made on each call, so a rebuild replaces the previous data rather than
        // adding to it.
        progress_card_data = new ArrayList<ProgressCardModel>();
        ProgressCardModel obj;
        // Consumes the string from the front, eight length-prefixed fields per model, until
        // nothing is left. For example 000212 gives chapter id 12, and a following 0004Sets gives
        // chapter name Sets. A prefix that is not a number, or a length past the end, throws, and
        // the callers' catch blocks absorb the error.
        while (inputstring.length() > 0) {
            obj = new ProgressCardModel();
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.chapter_id = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.chapter_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.subject_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.standard_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.board_name = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.correct = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.incorrect = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            offset = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            obj.notattempted = inputstring.substring(0, offset);
            inputstring = inputstring.substring(offset, inputstring.length());
            progress_card_data.add(obj);
        }
        // Sorted by the model's natural order before boards are collected, so boards appear in the
        // order that sort first meets them.
        Collections.sort(progress_card_data);
        fill_board_progress_card(progress_card_data);
    }

    /**
     * Appends each board name not yet in board_list_progress_card, compared ignoring case, so CBSE
     * and cbse share one entry. It then shows or hides the empty panel and gives the board spinner
     * a new adapter, which starts the class and subject cascade.
     */
    private void fill_board_progress_card(ArrayList<ProgressCardModel> progress_card_data) {
        ProgressCardModel obj2;
        BoardLists obj4;
        for (int index = 0; index < progress_card_data.size(); ++index) {
            obj2 = new ProgressCardModel();
            obj2 = progress_card_data.get(index);
            int found = 0;
            for (int index2 = 0; index2 < board_list_progress_card.size(); ++index2) {
                BoardLists obj3 = new BoardLists();
                // Linear scan; found stays 1 once any existing board matches.
                if (board_list_progress_card.get(index2).board_name.equalsIgnoreCase(obj2.board_name)) {
                    found = 1;
                }
            }
            if (found == 0) {
                obj4 = new BoardLists();
                obj4.board_name = obj2.board_name;
                board_list_progress_card.add(obj4);
            }
        }

        if (!board_list_progress_card.isEmpty()) {

            ll_notest.setVisibility(View.GONE);
        } else {

            ll_notest.setVisibility(View.VISIBLE);
        }
        BoardNameAdapter adapter = new BoardNameAdapter(context, board_list_progress_card);
        spnrboardname.setAdapter(adapter);
    }

    /**
     * Collects the distinct class names, ignoring case, of progress rows whose board matches the
     * selected board, sorts them and installs them in the class spinner. Position -1 means no
     * board is selected. The list field is already reset to empty at that point, but the class
     * spinner keeps its old adapter.
     */
    private void board_change_progress_card() {
        standard_list_progress_card = new ArrayList<StandardNameModel>();
        standard_list_progress_card.clear();
        StandardNamePerformanceAdapter classadapter;
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        }
        BoardLists obj1;
        StandardNameModel obj4;
        obj1 = new BoardLists();
        // Spinner position is used as the list index. This holds because the board adapter was
        // built from this same list.
        obj1 = board_list_progress_card.get(selected_board_index_progress_card);

        for (int index = 0; index < progress_card_data.size(); ++index) {

            ProgressCardModel obj2 = new ProgressCardModel();
            obj2 = progress_card_data.get(index);
            if (obj2.board_name.equalsIgnoreCase(obj1.board_name)) {
                int found = 0;

                for (int index2 = 0; index2 < standard_list_progress_card.size(); ++index2) {

                    StandardNameModel obj3 = new StandardNameModel();

                    if (standard_list_progress_card.get(index2).standard_name.equalsIgnoreCase(obj2.standard_name)) {
                        found = 1;
                    }
                }
                if (found == 0) {
                    obj4 = new StandardNameModel();

                    obj4.standard_name = obj2.standard_name;

                    standard_list_progress_card.add(obj4);
                }
            }
        }
        Collections.sort(standard_list_progress_card);
        classadapter = new StandardNamePerformanceAdapter(context, standard_list_progress_card);
        spnrclassname.setAdapter(classadapter);
    }

    /**
     * Needs valid board and class positions. It collects the distinct subject names of rows
     * matching both, ignoring case, sorts them and installs them in the subject spinner. For
     * example, rows (CBSE, 8, Maths), (CBSE, 8, maths) and (CBSE, 9, Science) with CBSE and 8
     * selected give one subject, Maths.
     */
    private void standard_change_progress_card() {
        subject_list_progress_card = new ArrayList<SubjectNameModel>();
        subject_list_progress_card.clear();

        SubjectAdapter subjectadapter = null;
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        }
        BoardLists obj1;
        SubjectNameModel obj4;
        obj1 = new BoardLists();
        obj1 = board_list_progress_card.get(selected_board_index_progress_card);
        String board_name = obj1.board_name;
        int selected_standard_index_progress_card = spnrclassname.getSelectedItemPosition();
        if (selected_standard_index_progress_card == -1) {
            return;
        }
        StandardNameModel obj3;
        obj3 = new StandardNameModel();
        obj3 = standard_list_progress_card.get(selected_standard_index_progress_card);
        String standard_name = obj3.standard_name;
        for (int index = 0; index < progress_card_data.size(); ++index) {
            ProgressCardModel obj2 = new ProgressCardModel();
            obj2 = progress_card_data.get(index);
            // Board and standard are both compared ignoring case, as they were when the spinner
            // lists were built.
            if (obj2.board_name.equalsIgnoreCase(board_name) && obj2.standard_name.equalsIgnoreCase(standard_name)) {
                int found = 0;
                for (int index2 = 0; index2 < subject_list_progress_card.size(); ++index2) {
                    SubjectNameModel obj5 = new SubjectNameModel();
                    if (subject_list_progress_card.get(index2).subject_name.equalsIgnoreCase(obj2.subject_name)) {
                        found = 1;
                    }
                }
                if (found == 0) {
                    obj4 = new SubjectNameModel();
                    obj4.subject_name = obj2.subject_name;
                    subject_list_progress_card.add(obj4);
                }
            }
        }
        Collections.sort(subject_list_progress_card);
        subjectadapter = new SubjectAdapter(context, subject_list_progress_card);
        spnrsubjectname.setAdapter(subjectadapter);
    }

    /**
     * With board, class and subject chosen, walks progress_card_data once. For each matching
     * chapter it adds to three totals, adds a bar entry and adds a suggestion entry. The totals
     * become the three pie slices. It then rebuilds the track record list and the practice subject
     * names. It builds the tabs only when at least one practice subject exists for the current
     * user, board and standard; otherwise the empty panel shows.
     */
    private void subject_change_progress_card() {
        String board_name;
        String standard_name;
        String subject_name;
        ProgressCardModel obj2;
        ChapterBarDataProgressCardModel obj4;
        TotalPieChartProgressCardModel obj5;
        int selected_board_index_progress_card = spnrboardname.getSelectedItemPosition();
        if (selected_board_index_progress_card == -1) {
            return;
        }
        BoardLists obj1 = new BoardLists();
        obj1 = board_list_progress_card.get(selected_board_index_progress_card);
        board_name = obj1.board_name;
        int selected_standard_index_progress_card = spnrclassname.getSelectedItemPosition();
        if (selected_standard_index_progress_card == -1) {
            return;
        }
        StandardNameModel obj3 = new StandardNameModel();
        obj3 = standard_list_progress_card.get(selected_standard_index_progress_card);
        standard_name = obj3.standard_name;
        int selected_subject_index_progress_card = spnrsubjectname.getSelectedItemPosition();
        if (selected_subject_index_progress_card == -1) {
            return;
        }
        SubjectNameModel obj6 = new SubjectNameModel();
        obj6 = subject_list_progress_card.get(selected_subject_index_progress_card);
        subject_name = obj6.subject_name;
        // All three lists are replaced here, so the tabs built later never see entries from an
        // earlier subject.
        total_pie_data_progress_card = new ArrayList<TotalPieChartProgressCardModel>();
        chapter_bar_data_progress_card = new ArrayList<ChapterBarDataProgressCardModel>();
        suggestions_list = new ArrayList<SuggestionModel>();

        int total_correct = 0;
        int total_incorrect = 0;
        int total_unattempted = 0;
        int correct_inner, incorrect_inner, unattempted_inner, total_inner;
        String name_of_chapter;
        double correct_percentage_inner;

        for (int index = 0; index < progress_card_data.size(); ++index) {
            obj2 = new ProgressCardModel();
            obj2 = progress_card_data.get(index);
            if (obj2.board_name.equalsIgnoreCase(board_name) && obj2.standard_name.equalsIgnoreCase(standard_name) && obj2.subject_name.equalsIgnoreCase(subject_name)) {
                // Counts are stored as decimal strings; Integer.valueOf throws on anything else.
                total_unattempted += Integer.valueOf(obj2.notattempted);
                total_correct += Integer.valueOf(obj2.correct);
                total_incorrect += Integer.valueOf(obj2.incorrect);
                obj4 = new ChapterBarDataProgressCardModel();
                name_of_chapter = obj2.chapter_name;
                // A bar label keeps at most the first five characters: Algebra becomes Algeb, and
                // Sets stays Sets.
                obj4.chapter = name_of_chapter.substring(0, Math.min(5, name_of_chapter.length()));
                obj4.chapter_id = obj2.chapter_id;
                obj4.notattempted = obj2.notattempted;
                obj4.correct = obj2.correct;
                obj4.incorrect = obj2.incorrect;
                chapter_bar_data_progress_card.add(obj4);
                correct_inner = Integer.valueOf(obj2.correct);
                incorrect_inner = Integer.valueOf(obj2.incorrect);
                unattempted_inner = Integer.valueOf(obj2.notattempted);
                // Example: 3 correct, 1 incorrect and 0 not attempted give a total of 4 and 75
                // percent.
                total_inner = correct_inner + incorrect_inner + unattempted_inner;
                SuggestionModel obj7 = new SuggestionModel();
                correct_percentage_inner = 0;
                // A chapter with no questions would divide by zero, so its percentage stays 0.
                if (total_inner > 0) {
                    correct_percentage_inner = ((double) correct_inner / (double) total_inner) * 100;
                }
                // A chapter with fewer than five questions still shows its score and grade, but
                // gets -1 as its suggestion value, which suggestion_from_percentage maps to Try
                // more questions. Example: 2 correct, 1 incorrect and 1 not attempted give 50.00%
                // (Total = 4 , Grade = C2) with that advice.
                if (total_inner >= 5) {
                    obj7.chapter_name = obj2.chapter_name;
                    // String.format uses the default locale, so the decimal separator may not be a
                    // dot on some devices.
                    obj7.score = String.format("%.2f", correct_percentage_inner) + "% (Total = " + total_inner + " , Grade = " + grade_from_percentage(correct_percentage_inner) + ")";
                    // The raw percentage is kept as a double alongside the text, and the
                    // suggestion models' natural order may use it when sorting.
                    obj7.suggestion = correct_percentage_inner;
                    obj7.suggestion_text = suggestion_from_percentage(correct_percentage_inner);
                } else {
                    obj7.chapter_name = obj2.chapter_name;
                    obj7.score = String.format("%.2f", correct_percentage_inner) + "% (Total = " + total_inner + " , Grade = " + grade_from_percentage(correct_percentage_inner) + ")";
                    obj7.suggestion = -1;
                    obj7.suggestion_text = suggestion_from_percentage(obj7.suggestion);
                }
                suggestions_list.add(obj7);

            }
        }
        // Both lists are put in their models' natural order before they reach the tabs.
        Collections.sort(suggestions_list);
        Collections.sort(chapter_bar_data_progress_card);
        // There are always three pie slices, in this order, even when every total is zero.
        obj5 = new TotalPieChartProgressCardModel();
        obj5.category = "Correct";
        obj5.score = total_correct;
        total_pie_data_progress_card.add(obj5);
        obj5 = new TotalPieChartProgressCardModel();
        obj5.category = "Incorrect";
        obj5.score = total_incorrect;
        total_pie_data_progress_card.add(obj5);
        obj5 = new TotalPieChartProgressCardModel();
        obj5.category = "Not attempted";
        obj5.score = total_unattempted;
        total_pie_data_progress_card.add(obj5);
        // Runs before setupViewPager so the Track Record tab receives this subject's list.
        fill_track_record_list(AppPreference.getUserName(context), board_name, standard_name, subject_name);
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // Practice subjects come from local storage, which fill_subject_list writes after the
        // server reply. Before that reply arrives the table may hold only rows from earlier runs.
        practiceSubjectNameLists = databaseHandler.getPracticeSubject();
        if (practiceSubjectNameLists.size() > 0) {
            for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                // Names are matched to the user, board and standard stored in preferences, not to
                // the spinner selection.
                if (AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name()) &&
                        AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name()) &&
                        AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)) {
                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());
                }
            }

            // The round trip through a HashSet removes repeated names but leaves their order
            // unspecified.
            HashSet hs = new HashSet();
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);

        }
        if (templist2.size() > 0) {

            // Rebuilds the adapter and all three fragments on every subject change.
            setupViewPager(viewPager);
            // With three pages, a limit of three keeps every tab alive while the user switches
            // between them.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);


            ll_notest.setVisibility(View.GONE);
        }else {

            ll_notest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the user's credentials, board, standard and customer name, and Volley delivers the
     * reply on the main thread. After correct_returnstring the reply is invalid_access, dberror,
     * or found followed by subject records for fill_subject_list; anything else gets the
     * server-problem dialog. The progress dialog cannot be cancelled, so it blocks input until a
     * reply or an error arrives.
     */
    private void practiceSubjectListSmartSchool() {

        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/user_app/18_11_2016/quiz_engine_app/subject_new_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null) {

                    try {
                        // Dismissed before the reply is examined, so every branch, including the
                        // dialogs, runs with the progress already gone.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        String returnstring = ((BaseActivityFinal) context).correct_returnstring(response);
                        if (returnstring.equalsIgnoreCase("invalid_access")) {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.performance_currently_unavailable));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (returnstring.equalsIgnoreCase("dberror")) {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.problem_at_server));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (returnstring.substring(0, 5).equalsIgnoreCase("found")) {


                            // The five-character found marker is removed before parsing.
                            fill_subject_list(returnstring.substring(5, returnstring.length()));
                        } else {

                            final CustomDialog dialog = new CustomDialog(getActivity());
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
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivityFinal) context).showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the POST body, read from preferences when the request is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("customer_name", AppPreference.getCustomerName(context));

                return params;
            }
        };
        // Caching is turned off, so each visit fetches the current list.
        str.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(str);
    }

    /**
     * Parses pairs of length-prefixed fields, description then features, into subject entries. It
     * sorts them, stores them as JSON in preferences, and records each description as a practice
     * subject for the current user, board and standard. It then refreshes templist2 and, if a
     * subject is already selected, re-runs subject_change_progress_card, so the tabs appear even
     * when the spinner cascade finished before this reply. An empty payload shows the
     * no-assessment dialog instead.
     */
    private void fill_subject_list(String inputstring) {
        practiceSubjectListArrayList = new ArrayList<>();
        practiceSubjectListArrayList.clear();
        int offset = 0;
        if (inputstring.length() > 0) {
            while (inputstring.length() > 0) {
                PracticeSubjectList practiceSubjectList = new PracticeSubjectList();
                // Example: 0005Maths0003abc gives description Maths and features abc.
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                practiceSubjectList.description = inputstring.substring(0, offset);
                standard_code = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());
                offset = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                practiceSubjectList.features = inputstring.substring(0, offset);
                inputstring = inputstring.substring(offset, inputstring.length());

                practiceSubjectListArrayList.add(practiceSubjectList);
            }
            // Sorting happens before serializing, so the stored JSON keeps the sorted order.
            Collections.sort(practiceSubjectListArrayList);
            Gson gson = new Gson();
            String json = gson.toJson(practiceSubjectListArrayList);
            AppPreference.setPracticeSubjectCode(context, json);


            String user_name_online = AppPreference.getUserName(context);
            String standard_name = AppPreference.getStandardname(context);
            String board_name = AppPreference.getBoardname(context);


            for (int i = 0; i < practiceSubjectListArrayList.size(); i++) {
                // One row per subject description, each inserted through its own DatabaseHandler.
                // Whatever the handler does with a repeated subject, the HashSet below removes
                // repeated names.
                PracticeSubjectNameList practiceSubjectNameList = new PracticeSubjectNameList(standard_name, practiceSubjectListArrayList.get(i).description, board_name, user_name_online);
                DatabaseHandler databaseHandler4 = new DatabaseHandler(context);
                databaseHandler4.addPracticeSubject(practiceSubjectNameList);
            }
            // practiceSubjectNameLists is re-read here, so this check sees the rows just inserted.
            practiceSubjectNameLists = new DatabaseHandler(context).getPracticeSubject();
            if (practiceSubjectNameLists.size() > 0) {
                for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                    if (AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name()) &&
                            AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name()) &&
                            AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)) {
                        templist2.add(practiceSubjectNameLists.get(i).getSubject_name());
                    }
                }

                HashSet hs = new HashSet();
                hs.addAll(templist2);
                templist2.clear();
                templist2.addAll(hs);
                // Position -1 means the subject spinner has no selection yet. In that case the
                // cascade's own call to subject_change_progress_card builds the tabs later.
                if (templist2.size() > 0 && spnrsubjectname.getSelectedItemPosition() != -1) {

                    ll_notest.setVisibility(View.GONE);
                    subject_change_progress_card();
                } else {
                    ll_notest.setVisibility(View.VISIBLE);
                }

            } else {

                ll_notest.setVisibility(View.VISIBLE);
            }

        } else {
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText(getString(R.string.no_assessment_available));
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
     * Maps a correct percentage to a grade using inclusive lower bounds: 91 and above A1, 81 A2,
     * 71 B1, 61 B2, 51 C1, 41 C2, 33 D, 21 E1, anything lower E2. A value between bounds takes the
     * lower grade, so 90.5 is A2 and 32.9 is E1.
     */
    private String grade_from_percentage(double score) {
        if (score >= 91) {
            return "A1";
        } else if (score >= 81) {
            return "A2";
        } else if (score >= 71) {
            return "B1";
        } else if (score >= 61) {
            return "B2";
        } else if (score >= 51) {
            return "C1";
        } else if (score >= 41) {
            return "C2";
        } else if (score >= 33) {
            return "D";
        } else if (score >= 21) {
            return "E1";
        } else {
            return "E2";
        }
    }

    /**
     * Uses the same bounds as grade_from_percentage, except that everything from 0 up to just
     * under 41 gives Needs improvement. A negative score, such as the -1 set for chapters with
     * fewer than five questions, gives Try more questions.
     */
    private String suggestion_from_percentage(double score) {
        if (score >= 91) {
            return "Excellent";
        } else if (score >= 81) {
            return "Very good";
        } else if (score >= 71) {
            return "Good";
        } else if (score >= 61) {
            return "Above average";
        } else if (score >= 51) {
            return "Average";
        } else if (score >= 41) {
            return "Below average";
        } else if (score >= 33) {
            return "Needs improvement";
        } else if (score >= 21) {
            return "Needs improvement";
        } else if (score >= 0) {
            return "Needs improvement";
        } else {
            return "Try more questions";
        }
    }

    /**
     * Looks up the subject id for the chosen board, class and subject names. It then turns each of
     * the user's default test records for that subject, newest first, into a dated score row. Each
     * record's counts are underscore lists summed by get_total_sum_from_string.
     */
    private void fill_track_record_list(String username_local, String board_name_local, String standard_name_local, String subject_name_local) {

        track_record_list = new ArrayList<TrackRecordPerformanceAnalysisModel>();
        lookUpTableModelArrayList = new ArrayList<LookUpTableModel>();
        String subject_id_local = get_subject_id_track_record(board_name_local, standard_name_local, subject_name_local);
        String date_local;
        int correct_local;
        int incorrect_local;
        int notattempted_local;
        // No matching chapter_record row gives an empty id. The method then returns with
        // track_record_list already reset to empty, so the Track Record tab gets an empty list.
        if (subject_id_local.equals("")) {
            return;
        }
        try {
            trackRecordModelList = getAllTrackRecord(username_local, subject_id_local);

            if (!trackRecordModelList.isEmpty()) {
                for (int i = 0; i < trackRecordModelList.size(); i++) {
                    TrackRecordModel row = trackRecordModelList.get(i);
                    // convert date into correct format
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    String datevalue = row.date;
                    // date holds seconds since the epoch; multiplying by 1000L in long arithmetic
                    // gives milliseconds. Date text that is not a number throws, and the catch
                    // below keeps only the rows added so far.
                    long datev = Long.valueOf(datevalue) * 1000L;
                    // The pattern uses hh with a, which is a 12-hour clock with AM or PM, in the
                    // device's time zone.
                    date_local = dateFormat.format(Long.valueOf(datev));
                    // Example: 3_1_4 sums to 8.
                    correct_local = get_total_sum_from_string(row.correct);
                    incorrect_local = get_total_sum_from_string(row.incorrect);
                    notattempted_local = get_total_sum_from_string(row.notattempted);
                    TrackRecordPerformanceAnalysisModel obj = new TrackRecordPerformanceAnalysisModel();
                    obj.date = date_local;
                    obj.correct = String.valueOf(correct_local);
                    obj.incorrect = String.valueOf(incorrect_local);
                    obj.notattempted = String.valueOf(notattempted_local);
                    int total_local = correct_local + incorrect_local + notattempted_local;
                    String score_local;
                    // A record with no questions shows N/A instead of dividing by zero. Otherwise
                    // the score is a percentage with two decimals; 8 correct out of 10 gives
                    // 80.00.
                    if (total_local <= 0) {
                        score_local = "N/A";
                    } else {
                        double percent_local = (double) ((double) correct_local / (double) total_local) * 100;
                        score_local = String.format("%.2f", percent_local);
                    }
                    obj.score = score_local;

                    // chapter_id holds several chapter ids joined by underscores. Each id's name
                    // is looked up and appended with no separator, so 12_15 gives the name of
                    // chapter 12 followed directly by the name of chapter 15.
                    List<String> chapterlist = Arrays.asList((row.chapter_id).split("_"));
                    String chapterlistrecord = "";
                    for (int j = 0; j < chapterlist.size(); j++) {
                        chapterlistrecord += getLookUpRecordchapter(chapterlist.get(j));
                    }
                    LookUpTableModel lookUpTableModel = new LookUpTableModel();
                    lookUpTableModel.chapter_name = chapterlistrecord;
                    lookUpTableModelArrayList.add(lookUpTableModel);
                    track_record_list.add(obj);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Returns the subject_id of the first chapter_record row matching the board, standard and
     * subject names. It returns an empty string when nothing matches or the lookup fails.
     */
    private String get_subject_id_track_record(String board_name_local, String standard_name_local, String subject_name_local) {
        String subject_id_local = "";
        try {
            lookUpTableModelstrackrecord = getLookUpRecordforTrackRecord(board_name_local, standard_name_local, subject_name_local);

            if (!lookUpTableModelstrackrecord.isEmpty()) {
                LookUpTableModel row = lookUpTableModelstrackrecord.get(0);
                subject_id_local = row.subject_id;

            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return subject_id_local;
    }

    /**
     * Finds chapter_record rows by the three names, each quoted through sqlValue, and reads their
     * columns in the same positional order as getLookUpRecord. Any error gives an empty list.
     */
    public List<LookUpTableModel> getLookUpRecordforTrackRecord(String board_name_local, String standard_name_local, String subject_name_local) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT * FROM chapter_record WHERE board_name=" + sqlValue(board_name_local) + " AND standard_name=" + sqlValue(standard_name_local) + " AND subject_name=" + sqlValue(subject_name_local);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;

        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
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
     * Reads the user's records for one subject whose default_or_custom is 0, newest date first.
     * Columns are read by position: record_id, username, default_or_custom, content_id, date,
     * chapter_id, subject_id, correct, incorrect, notattempted, sync_status.
     */
    public List<TrackRecordModel> getAllTrackRecord(String username_local, String subject_id_local) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM track_record WHERE username=" + sqlValue(username_local) + " AND subject_id=" + sqlValue(subject_id_local) + " AND default_or_custom='0' ORDER BY date DESC";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;

        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);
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
     * Adds the given seconds to the epoch and builds day/month/year , hour:minute from the
     * deprecated Date getters. These use the device's time zone, count months from 0 and years
     * from 1900, and pad no values with zeros.
     */
    private String parse_date_track_record(int inputdate_number) {
        Date inputdate = new Date(0);
        Date afterAddingtime = new Date(inputdate.getTime() + (inputdate_number * 1000));
        String complete_string = String.valueOf(afterAddingtime.getDate() + "/" + afterAddingtime.getMonth() + "/" + afterAddingtime.getYear());
        complete_string += " , " + String.valueOf(afterAddingtime.getHours()) + ":" + String.valueOf(afterAddingtime.getMinutes());
        return complete_string;
    }

    // Sums the numbers of an underscore-separated list such as "3_1_4"
    private int get_total_sum_from_string(String inputstring) {
        int shouldcontinue = 1;
        int total_sum = 0;
        String mylocalstring;
        int foundlocation;
        int mynewlength;
        // Takes the number before each underscore and adds it; the part after the last underscore
        // is added at the end. Example: 3_1_4 adds 3, then 1, then 4, for a total of 8. An empty
        // string gives 0. A leading underscore sends the whole text to Integer.valueOf, which
        // throws NumberFormatException to the caller.
        while (shouldcontinue == 1) {
            foundlocation = inputstring.indexOf("_");
            mynewlength = inputstring.length();
            if (foundlocation > 0) {
                mylocalstring = inputstring.substring(0, foundlocation);
                total_sum += Integer.valueOf(mylocalstring);
                // The remainder is advanced only when something follows the underscore. A trailing
                // underscore such as "3_" ends the loop.
                if (mynewlength >= foundlocation + 2) {
                    inputstring = inputstring.substring(foundlocation + 1, mynewlength);
                } else {
                    break;
                }
            } else {
                if (!inputstring.equals("")) {
                    total_sum += Integer.valueOf(inputstring);
                }
                break;
            }
        }
        return total_sum;
    }

    /**
     * Posts the username, password and customer name. A reply starting with done passes the rest
     * to save_sync_from_server_data, which stores the data and starts the task that finishes the
     * sync. A not_found reply shows the incorrect-username dialog, and anything else shows the
     * server-problem dialog.
     */
    private void postSyncFromServerTest() {
        ((BaseActivityFinal) context).hideKeyboard();
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/user_app/18_11_2016/quiz_engine_app/sync_from_server1_with_customer_tab.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null) {
                    ((BaseActivityFinal) context).hideKeyboard();
                    try {
                        String returnstring = ((BaseActivityFinal) context).correct_returnstring(response);
                        // A reply shorter than four characters makes substring throw. The catch
                        // prints the error, and the progress is still dismissed below.
                        if (returnstring.substring(0, 4).equalsIgnoreCase("done")) {
                            String inputstring = returnstring.substring(4, returnstring.length());
                            save_sync_from_server_data(AppPreference.getUserName(context), inputstring);
                            if (pd != null) {
                                pd.dismiss();
                            }
                        } else if (returnstring.equalsIgnoreCase("not_found")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.incorrect_username));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            final CustomDialog dialog = new CustomDialog(context);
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
                    // Runs after every branch, including a caught exception, so the progress never
                    // stays on screen after a reply.
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivityFinal) context).showSnakebar("Could not connect to the server. Check your internet connection and try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("customer_name", AppPreference.getCustomerName(context));

                return params;
            }
        };
        str.setShouldCache(false);
        // Timeout of 2500 ms, zero retries and a backoff multiplier of 1, so a slow server fails
        // once and the sync request is not posted again.
        str.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1f));
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Expects the payload to start with found, followed by a section of test records, a section of
     * chapter names, and the usage data left for saveSyncFromServer. Each section begins with a
     * count written as a 4-digit length and then that many digits. When any row fails to store, a
     * storing-problem dialog appears and the method returns, keeping the rows already written and
     * skipping everything after.
     */
    private void save_sync_from_server_data(final String username_local, String inputstring) {

        if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {
            inputstring = inputstring.substring(5, inputstring.length());
        } else {
            final CustomDialog dialog = new CustomDialog(context);

            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received data");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return;
        }

        try {

            // Example: 000213 reads size 2 from 0002, then 13 from the next two characters, giving
            // 13 records.
            int size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            int count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count, inputstring.length());
            String record_id_local;
            int date_local = 0;
            int default_or_custom_local = 0;
            String content_id_local = "";
            String chapter_id_local = "";
            String subject_id_local = "";
            String correct_local = "";
            String incorrect_local = "";
            String notattempted_local = "";

            // Each test record has nine length-prefixed fields: record id, default or custom,
            // content id, date, chapter ids, subject id, correct, incorrect, not attempted. The
            // default-or-custom and date fields must be integers.
            for (int i = 0; i < count; ++i) {
                int offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                record_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                default_or_custom_local = Integer.valueOf(inputstring.substring(0, offset2));
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                content_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                date_local = Integer.valueOf(inputstring.substring(0, offset2));
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                chapter_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                subject_id_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                correct_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                incorrect_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                offset2 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                notattempted_local = inputstring.substring(0, offset2);
                inputstring = inputstring.substring(offset2, inputstring.length());
                TrackRecordModel row_2;
                String random_record_id_track_record;
                boolean rowsAffected;
                boolean track_record_record_present = false;
                int rawaffected;
                // Looks up the current user's local record that has the same record id.
                trackrecordlist = getAllTrackRecordSave(record_id_local, "track_record");
                // There are three outcomes. An identical local record is left alone. A differing
                // local record with sync status 0 is moved to a new id and the server copy is
                // inserted. A differing record with any other status is kept, and the server copy
                // is not stored.
                if (!trackrecordlist.isEmpty()) {
                    row_2 = trackrecordlist.get(0);
                    // Every field must match, compared ignoring case, with the date compared as
                    // text.
                    if (row_2.defaultorcustom == default_or_custom_local &&
                            row_2.content_id.equalsIgnoreCase(content_id_local) &&
                            (row_2.date.equalsIgnoreCase(String.valueOf(date_local)) &&
                                    row_2.chapter_id.equalsIgnoreCase(chapter_id_local) &&
                                    row_2.subject_id.equalsIgnoreCase(subject_id_local) &&
                                    row_2.correct.equalsIgnoreCase(correct_local) &&
                                    (row_2.incorrect.equalsIgnoreCase(incorrect_local) && (row_2.notattempted.equalsIgnoreCase(notattempted_local))))) {
                        track_record_record_present = true;
                    }
                    // An unsynced local record that differs is kept under a new id before the server copy is stored
                    if (!track_record_record_present && row_2.syncstatus == 0) {
                        // get_random_code returns a ten-digit id not yet used in the table, or
                        // crash when it fails.
                        random_record_id_track_record = get_random_code("track_record");
                        if (random_record_id_track_record.equalsIgnoreCase("crash")) {
                            final CustomDialog dialog = new CustomDialog(context);

                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.problem_storing_data));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                        // update track_record
                        rawaffected = updatetrackrecordPerformance(AppPreference.getUserName(context), record_id_local, "record_id", random_record_id_track_record);
                        // If no row was renamed, the sync stops before inserting the server copy
                        // under the same id.
                        if (rawaffected == 0) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(R.string.problem_storing_data));
                            dialog.getLl_cancel().setVisibility(View.GONE);

                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            return;
                        }
                        int i1 = R.string.problem_storing_data;
                        // The server copy is stored under the original id with sync status 1.
                        rowsAffected = insert_quiz_track_record_offline(record_id_local, date_local, username_local, default_or_custom_local, content_id_local, chapter_id_local, subject_id_local, correct_local, incorrect_local, notattempted_local, 1);
                        if (!rowsAffected) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText(getString(i1));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                } else {
                    // No local record has this id, so the server copy is inserted with sync status
                    // 1.
                    int i1 = R.string.problem_storing_data;
                    rowsAffected = insert_quiz_track_record_offline(record_id_local, date_local, username_local, default_or_custom_local, content_id_local, chapter_id_local, subject_id_local, correct_local, incorrect_local, notattempted_local, 1);
                    if (!rowsAffected) {
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText(getString(i1));
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        return;
                    }
                }
            }
            // Second section: chapter names, eight fields per row. A row is inserted only when no
            // chapter_record row has its chapter id, so existing names are never overwritten.
            size_count = Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4, inputstring.length());
            count = Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count, inputstring.length());
            String chapter_name_local = "";
            String subject_name_local = "";
            String standard_name_local = "";
            String standard_id_local = "";
            String board_name_local = "";
            String board_id_local = "";
            for (int i = 0; i < count; ++i) {
                int offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                chapter_id_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                subject_id_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                standard_id_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                board_id_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                chapter_name_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                subject_name_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                standard_name_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                offset3 = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                board_name_local = inputstring.substring(0, offset3);
                inputstring = inputstring.substring(offset3, inputstring.length());
                boolean chapter_record_present = false;
                lookUpTableModelsnewSave = getLookUpRecordSave(chapter_id_local);
                if (!lookUpTableModelsnewSave.isEmpty()) {
                    chapter_record_present = true;
                }
                boolean rowsAffected;
                if (!chapter_record_present) {
                    int i1 = R.string.problem_storing_data;
                    // insert into table=chapter_record
                    rowsAffected = insertInLookUpTable(chapter_id_local, subject_id_local, standard_id_local, board_id_local, chapter_name_local, subject_name_local, standard_name_local, board_name_local);
                    if (!rowsAffected) {

                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText(getString(i1));
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                }
            }

            // clear the stored per-chapter scores and rebuild them from track_record
            deleteTRACK_SUBJECT_WISE_PERFORMANCE_TABLE(username_local);
            // The rebuild reads every record the user has, not only those synced now, so the score
            // table reflects local and server records together.
            trackRecordModelListafterdelete = getAllTrackRecordAfterDelete(username_local);

            rebuild_score_list = new ArrayList<TrackRecordPerformanceModel>();

            if (!trackRecordModelListafterdelete.isEmpty()) {
                for (int i2 = 0; i2 < trackRecordModelListafterdelete.size(); ++i2) {
                    TrackRecordModel row_4 = trackRecordModelListafterdelete.get(i2);

                    int default_or_custom_4 = row_4.defaultorcustom;

                    // Only default records, those with value 0, count toward chapter scores; other
                    // records stay in track_record but add nothing here.
                    if (default_or_custom_4 == 0) {
                        String chapter_id_collection = row_4.chapter_id;
                        String correct_collection = row_4.correct;
                        String incorrect_collection = row_4.incorrect;
                        String notattempted_collection = row_4.notattempted;
                        fill_rebuild_score_list(chapter_id_collection, correct_collection, incorrect_collection, notattempted_collection);
                    }
                }

                // One score row per chapter. If an insert fails, the sync stops here with the
                // score table only partly rebuilt and the usage data not processed.
                for (int index = 0; index < rebuild_score_list.size(); ++index) {
                    TrackRecordPerformanceModel obj = new TrackRecordPerformanceModel();
                    obj = rebuild_score_list.get(index);
                    boolean rowsAffected = insertInTrackrecordPerformance(username_local, obj.chapter_id, obj.correct, obj.incorrect, obj.notattempted);
                    if (!rowsAffected) {
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.show();
                        dialog.getTv_msg().setText(getString(R.string.problem_storing_data));
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                }
            }

            // The remaining string, which now starts at the usage sections, is parsed off the main
            // thread by saveSyncFromServer.
            new saveSyncFromServer(inputstring, username_local).execute();
        } catch (Exception error) {
            // A parse error in any section above is only printed, and the usage task is then never
            // started.
            error.printStackTrace();
        }
    }

    /**
     * The table name is concatenated unquoted, so callers pass a fixed name. The user comes from
     * preferences rather than from a parameter. Columns are read in the same positional order as
     * getAllTrackRecord.
     */
    public List<TrackRecordModel> getAllTrackRecordSave(String record_id_local, String table_name) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM " + table_name + " WHERE username=" + sqlValue(AppPreference.getUserName(context)) + " AND record_id=" + sqlValue(record_id_local);
        Cursor cursor = null;
        try {
            Log.v("Select query  val ", selectQuery);


            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);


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

    private String generate_ten_digit_random_code() {
        // Math.random is in [0,1); multiplied by 9000000000, floored and raised by 1000000000, it
        // gives 1000000000 to 9999999999, always ten digits.
        long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;
        String randomNumber = String.valueOf(number);
        return randomNumber;
    }

    /**
     * Draws random ten-digit ids until the table has no row with that id. The caller turns the
     * crash return value into the storing-problem dialog.
     */
    private String get_random_code(String table_name) {
        String random_record_id;
        try {
            do {
                random_record_id = generate_ten_digit_random_code();

                trackRecordModelListSave = getAllTrackRecordSaveRandom(random_record_id, table_name);

            } while (!trackRecordModelListSave.isEmpty());

        } catch (Exception error) {
            return "crash";
        }
        return random_record_id;
    }

    /**
     * Checks the id across all users, unlike getAllTrackRecordSave, so an id that passes is unused
     * in the whole table.
     */
    public List<TrackRecordModel> getAllTrackRecordSaveRandom(String random_record_id, String table_name) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM " + table_name + " WHERE record_id=" + sqlValue(random_record_id);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);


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
     * Sets one column of the user's record with the given id and returns the number of rows
     * changed, or 0 on error. The sync uses it to move a record to a new record_id.
     */
    public int updatetrackrecordPerformance(String user_name, String record_id, String field_name, String fieldvalue) {
        try {
            int result = 0;
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put(field_name, fieldvalue);
            // updating row
            result = DbManager.getInstance().updaterecord("track_record", values, "username = ? AND record_id = ?",
                    user_name, record_id);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Wraps the insert so any exception becomes false. The date comes second here but fifth in
     * insertInCOMPLETE_TRACK_RECORD_TABLE, and the call below puts it in that position.
     */
    private boolean insert_quiz_track_record_offline(String record_id_track_record, int date_number, String username_local, int default_or_custom, String content_id,
                                                     String chapter_id_local, String subject_id_local, String correct_local, String incorrect_local, String notattempted_local, int sync_status) {
        try {
            return insertInCOMPLETE_TRACK_RECORD_TABLE(record_id_track_record, username_local, default_or_custom, content_id, date_number, chapter_id_local, subject_id_local, correct_local, incorrect_local, notattempted_local, sync_status);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes one track_record row by column name, so column order does not matter here, unlike the
     * positional reads. Returns DbManager's success flag, or false on exception.
     */
    public boolean insertInCOMPLETE_TRACK_RECORD_TABLE(String record_id, String username, int default_or_custom, String content_id,
                                                       int date, String chapter_id, String subject_id, String correct,
                                                       String incorrect, String notattempted, int sync_status) {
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

            boolean rowsAffected = DbManager.getInstance().insertsinglerecored("track_record", values);

            return rowsAffected;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the chapter name of the last matching row. With no match, or on error, it returns
     * the chapter_name of a fresh LookUpTableModel, whatever that model's default value is.
     */
    public String getLookUpRecordchapter(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = " + sqlValue(chapter_id);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        LookUpTableModel trackdata = new LookUpTableModel();
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            if (cursor.moveToFirst()) {
                do {

                    trackdata = new LookUpTableModel();
                    trackdata.chapter_name = cursor.getString(4);

                    trackrecordList.add(trackdata);

                } while (cursor.moveToNext());

                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            return trackdata.chapter_name;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();
        }

        return trackdata.chapter_name;
    }

    /**
     * Same query and column order as getLookUpRecord. The sync uses it only to test whether a
     * chapter id already has a row.
     */
    public List<LookUpTableModel> getLookUpRecordSave(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = " + sqlValue(chapter_id);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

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
     * Inserts one chapter_record row by column name and returns false on any error.
     */
    public boolean insertInLookUpTable(String chapter_id, String subject_id, String standard_id, String board_id,
                                       String chapter_name, String subject_name, String standard_name, String board_name) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("chapter_id", chapter_id);
            values.put("chapter_name", chapter_name);
            values.put("standard_id", standard_id);
            values.put("subject_id", subject_id);
            values.put("board_id", board_id);
            values.put("subject_name", subject_name);
            values.put("standard_name", standard_name);
            values.put("board_name", board_name);

            boolean rowsAffected = DbManager.getInstance().insertsinglerecored("chapter_record", values);

            return rowsAffected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes every score row of the user. The sync calls it before inserting the rebuilt totals
     * and ignores its result.
     */
    public boolean deleteTRACK_SUBJECT_WISE_PERFORMANCE_TABLE(String username_local) {
        boolean rowdeleted = false;
        try{
        DbManager.getInstance().openDatabase();
        rowdeleted = DbManager.getInstance().delete("score", "username",
                username_local);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
        return rowdeleted;
    }

    /**
     * Reads every track_record row of the user, across all subjects and both default_or_custom
     * values, by column position.
     */
    public List<TrackRecordModel> getAllTrackRecordAfterDelete(String username_local) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();
        String selectQuery = "SELECT * FROM track_record WHERE username=" + sqlValue(username_local);
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {

            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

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
     * Walks four underscore lists in step, taking one chapter id and its three counts on each
     * pass. Example: chapters 12_15, correct 3_2, incorrect 1_0 and not attempted 0_1 give (12, 3,
     * 1, 0) and then (15, 2, 0, 1). The lists must hold the same number of items, because the loop
     * stops as soon as any one of them has no underscore left.
     */
    private void fill_rebuild_score_list(String chapter_id_collection, String correct_collection, String incorrect_collection, String notattempted_collection) {
        String mylocalstring_1;
        String mylocalstring_2;
        String mylocalstring_3;
        String mylocalstring_4;
        int shouldcontinue = 1, foundlocation_1, foundlocation_2, foundlocation_3, foundlocation_4;
        while (shouldcontinue == 1) {
            foundlocation_1 = chapter_id_collection.indexOf("_");
            foundlocation_2 = correct_collection.indexOf("_");
            foundlocation_3 = incorrect_collection.indexOf("_");
            foundlocation_4 = notattempted_collection.indexOf("_");

            if (foundlocation_1 > 0 && foundlocation_2 > 0 && foundlocation_3 > 0 && foundlocation_4 > 0) {
                mylocalstring_1 = chapter_id_collection.substring(0, foundlocation_1);
                mylocalstring_2 = correct_collection.substring(0, foundlocation_2);
                mylocalstring_3 = incorrect_collection.substring(0, foundlocation_3);
                mylocalstring_4 = notattempted_collection.substring(0, foundlocation_4);
                // fill the rebuild_score_list
                insert_or_update_rebuild_score_list(mylocalstring_1, mylocalstring_2, mylocalstring_3, mylocalstring_4);
                chapter_id_collection = chapter_id_collection.substring(foundlocation_1 + 1);
                correct_collection = correct_collection.substring(foundlocation_2 + 1);
                incorrect_collection = incorrect_collection.substring(foundlocation_3 + 1);
                notattempted_collection = notattempted_collection.substring(foundlocation_4 + 1);
            } else {
                // The final item is added only when all four remainders are non-empty.
                if (!chapter_id_collection.equals("") && !correct_collection.equals("") && !incorrect_collection.equals("") && !notattempted_collection.equals("")) {
                    insert_or_update_rebuild_score_list(chapter_id_collection, correct_collection, incorrect_collection, notattempted_collection);
                }
                break;
            }
        }
    }

    /**
     * Adds the counts to this chapter's existing entry, matched ignoring case, or appends a new
     * entry. Example: chapter 12 holding 3 correct, plus 2 more, gives 5. The updated entry
     * replaces the old one at the same index, so the list keeps first-appearance order.
     */
    private void insert_or_update_rebuild_score_list(String chapter_id_local, String correct_local, String incorrect_local, String notattempted_local) {
        TrackRecordPerformanceModel obj;
        int found = 0;
        for (int index = 0; index < rebuild_score_list.size(); ++index) {
            obj = new TrackRecordPerformanceModel();
            obj = rebuild_score_list.get(index);
            if (obj.chapter_id.equalsIgnoreCase(chapter_id_local)) {
                found = 1;
                TrackRecordPerformanceModel obj2 = new TrackRecordPerformanceModel();
                obj2.chapter_id = chapter_id_local;
                obj2.correct = String.valueOf(Integer.valueOf(obj.correct) + Integer.valueOf(correct_local));
                obj2.incorrect = String.valueOf(Integer.valueOf(obj.incorrect) + Integer.valueOf(incorrect_local));
                obj2.notattempted = String.valueOf(Integer.valueOf(obj.notattempted) + Integer.valueOf(notattempted_local));
                rebuild_score_list.remove(index);
                rebuild_score_list.add(index, obj2);
                break;
            }
        }
        if (found == 0) {
            TrackRecordPerformanceModel obj3 = new TrackRecordPerformanceModel();
            obj3.chapter_id = chapter_id_local;
            obj3.correct = correct_local;
            obj3.incorrect = incorrect_local;
            obj3.notattempted = notattempted_local;
            rebuild_score_list.add(obj3);
        }
    }
    /**
     * Writes one rebuilt chapter total into score, which get_full_score_offline reads later.
     */
    public boolean insertInTrackrecordPerformance(String user_name, String chapter_id, String correct, String incorrect, String notattempted) {
        try {
            DbManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("username", user_name);
            values.put("chapter_id", chapter_id);
            values.put("correct", correct);
            values.put("incorrect", incorrect);
            values.put("notattempted", notattempted);
            boolean rowsAffected = DbManager.getInstance().insertsinglerecored("score", values);
            return rowsAffected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbManager.getInstance().closeDatabase();
        }
    }
    /**
     * Runs get_full_score_offline on a background thread behind a progress dialog that cannot be
     * cancelled. It then refreshes the empty panel and the board spinner on the main thread.
     */
    private class get_full_score_offlineAsync extends AsyncTask<String, Void, String> {
        final Progress pd = new Progress(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            get_full_score_offline(AppPreference.getUserName(context));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
            if (!board_list_progress_card.isEmpty()) {


                ll_notest.setVisibility(View.GONE);
            } else {

                ll_notest.setVisibility(View.VISIBLE);
            }
            BoardNameAdapter adapter = new BoardNameAdapter(context, board_list_progress_card);
            spnrboardname.setAdapter(adapter);
        }
    }

    /**
     * Parses the two usage sections at the end of the sync payload, replacing the user's stored
     * usage rows with the server's. The parsing happens in doInBackground. onPostExecute then
     * shows a success dialog whose OK button rebuilds the score view.
     */
    private class saveSyncFromServer extends AsyncTask<String, String, String> {
        int count;
        int size_count;
        final Progress pd = new Progress(context);
        String inputstring;
        String username_local;


        public saveSyncFromServer(String inputstring, String username_local) {
            this.inputstring = inputstring;
            this.username_local = username_local;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.show();
                pd.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // First section: app usage entries, counted the same way as the record sections,
                // with eight fields each.
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                count = Integer.valueOf(inputstring.substring(0, size_count));
                inputstring = inputstring.substring(size_count, inputstring.length());

                int offset2;
                String random_id = "";
                String username = "";
                String board_name = "";
                String standard_name = "";
                String subject_name = "";
                String date = "";
                String time = "";
                String book_name = "";
                List<SaveStudentAppUsageDesc> studentAppusageDescList = new ArrayList<>();
                DatabaseHandler data = new DatabaseHandler(getContext());
                studentAppusageDescList=data.getStudentAppusageDesc();
                // The user's existing rows are deleted only when the stored list is non-empty.
                // Each new row is stored with the flag 1.
                if (studentAppusageDescList.size()>0){
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    databaseHandler.delete_student_usage(AppPreference.getUserName(context));
                }
                for (int m = 0; m < count; m++) {

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    random_id = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    username = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    board_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    standard_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    subject_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    date = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    time = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    book_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());


                    SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id,date,time,subject_name,standard_name,board_name,username,book_name,"1");
                    DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
                    databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);

                }
                // Second section: chart entries with thirteen fields each.
                size_count = Integer.valueOf(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());
                count = Integer.valueOf(inputstring.substring(0, size_count));
                inputstring = inputstring.substring(size_count, inputstring.length());

                String random_chart_id;
                String username_chart;
                String board_name_chart;
                String standard_name_chart;
                String subject_name_chart;
                String chapter_chart;
                String media_name;
                String total_module_count;
                String interactive_module_count;
                String book_name_chart;
                String book_board_name;
                String mode;
                String video_watched_percentage;
                String chapter_module_count;

                List<SaveStudentUsageReport> studentusagereportlist = new ArrayList<>();
                DatabaseHandler dataUsageReport = new DatabaseHandler(getContext());
                studentusagereportlist=dataUsageReport.getStudentUsageReport();
                // Plain and interactive usage rows are cleared separately, each only when its own
                // list is non-empty.
                if (studentusagereportlist.size()>0){
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    databaseHandler.delete_Video_usage(AppPreference.getUserName(context));
                }

                List<SaveStudentInteractiveUsageReport> studentInteractiveUsageReportList = new ArrayList<>();
                DatabaseHandler data2 = new DatabaseHandler(getContext());
                studentInteractiveUsageReportList = data2.getStudentInteractiveUsageReport();
                if (studentInteractiveUsageReportList.size() > 0) {
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    databaseHandler.delete_Interactive_usage(AppPreference.getUserName(context));
                }

                for (int n = 0; n < count; n++) {

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    random_chart_id = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    username_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    board_name_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    standard_name_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    subject_name_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    chapter_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    media_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    total_module_count = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    interactive_module_count = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    book_name_chart = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    book_board_name = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    mode = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    video_watched_percentage = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());

                    offset2 = Integer.valueOf(inputstring.substring(0, 4));
                    inputstring = inputstring.substring(4, inputstring.length());
                    chapter_module_count = inputstring.substring(0, offset2);
                    inputstring = inputstring.substring(offset2, inputstring.length());
                    // An empty interactive module count marks a plain usage row; otherwise the row
                    // goes to the interactive report. The subject field stores the name followed
                    // by the matching count after a comma, so Maths and 4 give Maths,4.
                    if (interactive_module_count.equalsIgnoreCase("")){

                        SaveStudentUsageReport studentUsageReport = new SaveStudentUsageReport(random_chart_id,standard_name_chart,
                                subject_name_chart+","+chapter_module_count,chapter_chart,media_name,
                                total_module_count,chapter_module_count,video_watched_percentage,board_name_chart,
                                username_chart,book_name_chart,book_board_name,mode,"1");
                        DatabaseHandler databaseHandler3 = new DatabaseHandler(getContext());
                        databaseHandler3.addStudentUsageReport(studentUsageReport);

                    }
                    else {
                        SaveStudentInteractiveUsageReport saveStudentInteractiveUsageReport = new SaveStudentInteractiveUsageReport(random_chart_id,standard_name_chart,
                                subject_name_chart+","+interactive_module_count,chapter_chart,media_name,
                                total_module_count,interactive_module_count,video_watched_percentage,board_name_chart,
                                username_chart,book_name_chart,book_board_name,mode,"1");
                        DatabaseHandler databaseHandler3 = new DatabaseHandler(getContext());
                        databaseHandler3.addStudentInteractiveUsageReport(saveStudentInteractiveUsageReport);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                // The dialog is dismissed only if it is still showing.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }


            // The dialog cannot be cancelled, so OK is the only way to close it, and OK always
            // rebuilds the progress card.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.show();
            dialog.setCancelable(false);
            dialog.getTv_msg().setText(getString(R.string.sync_from_server_successful));
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {

                        // Uses the same encoding as get_full_score_offline, and the two must be
                        // kept in step. Unlike that method, this one shows a No data found toast
                        // when the user has no score rows.
                        String complete_string = "";
                        String chapter_id_local;
                        String chapter_name_local;
                        String subject_name_local;
                        String standard_name_local;
                        String board_name_local;
                        String correct_local;
                        String incorrect_local;
                        String notattempted_local;

                        trackRecordPerformanceModels = getTrackRecordPerformance(username_local);

                        if (!trackRecordPerformanceModels.isEmpty()) {
                            for (int i = 0; i < trackRecordPerformanceModels.size(); i++) {
                                TrackRecordPerformanceModel row = trackRecordPerformanceModels.get(i);

                                chapter_id_local = row.chapter_id;
                                correct_local = row.correct;
                                incorrect_local = row.incorrect;
                                notattempted_local = row.notattempted;
                                lookUpTableModelsnew = getLookUpRecord(chapter_id_local);

                                if (!lookUpTableModelsnew.isEmpty()) {
                                    LookUpTableModel row_2 = lookUpTableModelsnew.get(0);
                                    chapter_name_local = row_2.chapter_name;
                                    subject_name_local = row_2.subject_name;
                                    standard_name_local = row_2.standard_name;
                                    board_name_local = row_2.board_name;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(chapter_id_local);
                                    complete_string += chapter_id_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(chapter_name_local);
                                    complete_string += chapter_name_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(subject_name_local);
                                    complete_string += subject_name_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(standard_name_local);
                                    complete_string += standard_name_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(board_name_local);
                                    complete_string += board_name_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(correct_local);
                                    complete_string += correct_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(incorrect_local);
                                    complete_string += incorrect_local;
                                    complete_string += ((BaseActivityFinal) context).generate_size_string(notattempted_local);
                                    complete_string += notattempted_local;

                                }
                            }
                            // Parsing refills progress_card_data and the board spinner, which
                            // starts the spinner cascade again with the synced data.
                            prepare_view_for_progress_card(complete_string);
                        } else {
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception error) {

                    }

                }
            });
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i of each belongs to page i.
     * addFragment appends to both at once, which keeps them the same length.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. FragmentStatePagerAdapter may destroy and restore pages
            // beyond the offscreen limit, but with three pages and a limit of three all of them
            // stay alive.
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


}
