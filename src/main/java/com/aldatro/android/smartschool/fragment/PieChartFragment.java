/*
 * Shows a student's usage report for one subject or for "All" subjects. When the view is created,
 * stored video and interactive usage rows are read from the local database and duplicates are
 * dropped. The rows are then filtered to the signed-in user, board, standard, chosen book and
 * online mode, and their watched percentages are summed per subject. setpiechart and setpiechart1
 * turn those sums into progress bars, counts and pie data. Both paths share counters such as
 * Total_topic_count, so initializeview must run before initializeview1. A separate POST request
 * fetches app-usage time and quiz counts and fills four more cards when it answers.
 */
package com.aldatro.android.smartschool.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.aldatro.android.smartschool.MyValueFormatter;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.FinalUsageReportData;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveBook;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.newPercentFormatter;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Holds the views and the working lists for one report screen. The lists, maps and counters are
 * instance fields, so they live as long as the fragment instance rather than its view.
 * onCreateView resets them before each rebuild.
 */
public class PieChartFragment extends Fragment {
    View view;
    PieChart pieChart, pieChart1;
    /**
     * Shows the video count that setpiechart derives from the summed percentages.
     */
    TextView module_count;
    /**
     * Shows the interactive count that setpiechart1 derives from the summed percentages.
     */
    TextView interactive_count;
    /**
     * Subject chosen by the caller, read from the "subject_name" argument. "All", in any case,
     * selects the summed and averaged report. Any other value is matched against the grouped
     * subject names, which hold only the text before the comma.
     */
    String sub_name;
    LinearLayout topic;
    LinearLayout topic1;
    LinearLayout publisher_layout;
    TextView publisher_name;
    TextView publisher_board_name;
    /**
     * Percentage text of the interactive card; only setpiechart1 writes it.
     */
    TextView tv_prog;
    /**
     * Progress bar of the interactive card, set from the truncated percentage in setpiechart1.
     */
    ProgressBar progressBar;
    CardView topic_learn_layout;
    CardView interactive_layout;
    /**
     * Percentage text of the video card; only setpiechart writes it.
     */
    TextView tv_prog_video;
    /**
     * Progress bar of the video card, set from the truncated percentage in setpiechart.
     */
    ProgressBar progressBar2;
    CardView video_layout;
    /**
     * This card and the three below, with their texts, are filled only by the response of
     * getTotalAppUsageData.
     */
    CardView total_appusage_layout;
    CardView module_visited_layout;
    CardView quiz_attempted_layout;
    CardView quiz_submit_layout;
    TextView tv_total_app_usage;
    TextView tv_module_visited;
    TextView tv_quiz_attempted;
    TextView tv_quiz_submit;
    /**
     * Each call in the loops below sets the data set's single value-line color, so the color at
     * the last index wins; with two entries that is index 1. The slice colors come from the chart
     * library's ColorTemplate.JOYFUL_COLORS, not from this array.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138),
            Color.rgb(254, 149, 7),
            Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134),
            Color.rgb(53, 194, 209)
    };
    /**
     * Subject names from the "subject_name_list" argument. A usage row counts once for every entry
     * equal to its pre-comma name, so a name listed twice adds that row's percentage twice.
     */
    ArrayList<String> subject_name_lsit = new ArrayList<>();
    /**
     * Video usage rows from the database; initializeview replaces the list with its deduplicated,
     * sorted copy.
     */
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Interactive usage rows from the database; initializeview1 replaces the list with its
     * deduplicated, sorted copy.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports = new ArrayList<>();
    /**
     * Video sums keyed by the row's whole subject string, including the part after the comma.
     * LinkedHashMap keeps first-insertion order, and finalUsageReportData keeps that order too.
     */
    LinkedHashMap<String, Double> hashMap = new LinkedHashMap<>();
    /**
     * Interactive sums, keyed and ordered the same way as hashMap.
     */
    LinkedHashMap<String, Double> hashMap1 = new LinkedHashMap<>();
    /**
     * Video sums copied into report objects. initializeview only appends to it, so onCreateView
     * must clear it first.
     */
    List<FinalUsageReportData> finalUsageReportData = new ArrayList<>();
    /**
     * Interactive sums copied into report objects; like finalUsageReportData, it is only appended
     * to and relies on the clear in onCreateView.
     */
    List<FinalUsageReportData> finalUsageReportData1 = new ArrayList<>();
    List<SaveApplicationUsageData> subjectApplicationUsageData = new ArrayList<>();
    /**
     * Sum shown in total_topic_learn. For a single subject, setpiechart assigns it and
     * setpiechart1 then adds to it, so the text shows both averages added together.
     */
    int Total_topic_count = 0;
    /**
     * Video count shown in module_count; assigned for a single subject, added to for "All".
     */
    int Total_topic_learned_count = 0;
    /**
     * Interactive count shown in interactive_count; setpiechart1 always adds to it.
     */
    int Total_topic_learned_count_interactive = 0;
    /**
     * Book choice found for the current row's subject. These are fields, so they are reset before
     * each lookup; otherwise the previous subject's choice would carry over.
     */
    String choose_board_name, choose_book_name;
    TextView total_topic_learn;
    /**
     * Book choices, read from the database again on every lookup.
     */
    List<SaveBook> saveBookList = new ArrayList<>();
    /**
     * Formatted app-usage time, written only in the request's response.
     */
    String duration;

    public PieChartFragment() {
        // Required empty public constructor
    }


    /**
     * Requires arguments: with a null bundle, getString throws NullPointerException. The whole
     * report is built synchronously from the local database before the view is returned. Only the
     * network cards fill in later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.pie_chart, container, false);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        pieChart1 = (PieChart) view.findViewById(R.id.piechart1);
        module_count = (TextView) view.findViewById(R.id.module_count);
        interactive_count = (TextView) view.findViewById(R.id.interactive_count);
        topic = (LinearLayout) view.findViewById(R.id.topics);
        topic1 = (LinearLayout) view.findViewById(R.id.topics1);
        publisher_layout = (LinearLayout) view.findViewById(R.id.publisher_layout);
        publisher_name = (TextView) view.findViewById(R.id.publisher);
        publisher_board_name = (TextView) view.findViewById(R.id.board_publisher);
        tv_prog = (TextView) view.findViewById(R.id.tv_prog);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        topic_learn_layout = (CardView) view.findViewById(R.id.topics_learn_layout);
        interactive_layout = (CardView) view.findViewById(R.id.interactive_layout);
        tv_prog_video = (TextView) view.findViewById(R.id.tv_prog_video);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar3);
        video_layout = (CardView) view.findViewById(R.id.video_layout);
        total_appusage_layout = (CardView) view.findViewById(R.id.total_app_usage_layout);
        module_visited_layout = (CardView) view.findViewById(R.id.module_visited_layout);
        quiz_attempted_layout = (CardView) view.findViewById(R.id.quiz_attempted_layout);
        quiz_submit_layout = (CardView) view.findViewById(R.id.quiz_submit_layout);
        tv_total_app_usage = (TextView) view.findViewById(R.id.total_app_usage_count);
        tv_module_visited = (TextView) view.findViewById(R.id.module_visited_count);
        tv_quiz_attempted = (TextView) view.findViewById(R.id.quiz_attempted_count);
        tv_quiz_submit = (TextView) view.findViewById(R.id.quiz_submit_count);

        Bundle bundle = this.getArguments();
        // A missing "subject_name" leaves sub_name null, and the equalsIgnoreCase calls in
        // setpiechart and setpiechart1 then throw as soon as any grouped entry exists.
        sub_name = bundle.getString("subject_name");
        total_topic_learn = (TextView) view.findViewById(R.id.total_topic_lerned);
        subjectApplicationUsageData = (List<SaveApplicationUsageData>) bundle.getSerializable("list");
        subject_name_lsit = bundle.getStringArrayList("subject_name_list");
        // The fields survive a view rebuild while the fragment instance lives on. Without these
        // clears and resets, sums and counts from an earlier view would be added again.
        saveStudentUsageReports.clear();
        saveStudentInteractiveUsageReports.clear();
        hashMap.clear();
        hashMap1.clear();
        finalUsageReportData.clear();
        finalUsageReportData1.clear();
        Total_topic_count = 0;
        Total_topic_learned_count = 0;
        Total_topic_learned_count_interactive = 0;
        // Video runs before interactive because setpiechart assigns Total_topic_count for a single
        // subject and setpiechart1 adds to it. In the other order, the interactive average would
        // be overwritten rather than summed.
        initializeview();
        initializeview1();

        // Started last. Volley delivers its answer on the main thread after this method has
        // returned.
        getTotalAppUsageData();

        return view;
    }

    private void initializeview1() {
        // A new handler for each call. The list it returns is replaced below by the deduplicated
        // copy.
        DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
        saveStudentInteractiveUsageReports = databaseHandler2.getStudentInteractiveUsageReport();
        // With no stored rows, nothing else in this method runs. The interactive card, chart and
        // counters then keep their inflated state and zero values.
        if (saveStudentInteractiveUsageReports.size() > 0) {
            // Rows equal on all nine compared fields, ignoring case, give 0 and are dropped as
            // duplicates when added. Any pair that differs is ordered by those fields. Every field
            // compared must be non-null, or compare throws.
            Set<SaveStudentInteractiveUsageReport> set = new TreeSet(new Comparator<SaveStudentInteractiveUsageReport>() {
                @Override
                public int compare(SaveStudentInteractiveUsageReport o1, SaveStudentInteractiveUsageReport o2) {
                    if (o1.getUser_name().equalsIgnoreCase(o2.getUser_name()) && o1.getBoard_name().equalsIgnoreCase(o2.getBoard_name()) &&
                            o1.getStandard_name().equalsIgnoreCase(o2.getStandard_name()) && o1.getSubject_name().equalsIgnoreCase(o2.getSubject_name()) && o1.getChapter_name().equalsIgnoreCase(o2.getChapter_name())
                            && o1.getMedia_name().equalsIgnoreCase(o2.getMedia_name())
                            && o1.getBook_board_name().equalsIgnoreCase(o2.getBook_board_name())
                            && o1.getBook_name().equalsIgnoreCase(o2.getBook_name())
                            && o1.getMode().equalsIgnoreCase(o2.getMode())) {
                        return 0;
                    }
                    // Unequal rows are ordered by their joined keys, ignoring case. The set
                    // therefore yields rows sorted by user, board, standard, subject and the
                    // remaining fields, not in database order.
                    return usageKey(o1.getUser_name(), o1.getBoard_name(), o1.getStandard_name(), o1.getSubject_name(), o1.getChapter_name(),
                            o1.getMedia_name(), o1.getBook_board_name(), o1.getBook_name(), o1.getMode())
                            .compareToIgnoreCase(usageKey(o2.getUser_name(), o2.getBoard_name(), o2.getStandard_name(), o2.getSubject_name(), o2.getChapter_name(),
                            o2.getMedia_name(), o2.getBook_board_name(), o2.getBook_name(), o2.getMode()));
                }
            });
            // TreeSet.add keeps an element already present, so of each duplicate group the first
            // row in database order stays.
            set.addAll(saveStudentInteractiveUsageReports);
            // A fresh list replaces the field with the set's sorted contents.
            saveStudentInteractiveUsageReports = new ArrayList<>();
            saveStudentInteractiveUsageReports.addAll(set);
            for (SaveStudentInteractiveUsageReport obj : saveStudentInteractiveUsageReports) {
                String user_name = obj.getUser_name();
                String board_name = obj.getBoard_name();
                String standard_name = obj.getStandard_name();
                String subject_name = obj.getSubject_name();
                String book_name = obj.getBook_name();
                // The subject string must hold a comma; without one, indexOf gives -1 and
                // substring throws StringIndexOutOfBoundsException. For "Maths,40" the name is
                // "Maths".
                String subject_name_new = obj.getSubject_name().substring(0, subject_name.indexOf(","));
                String book_board_name = obj.getBook_board_name();
                String application_mode = obj.getMode();

                // database boardname and std

                if (user_name.equalsIgnoreCase(AppPreference.getUserName(getContext()))) {
                    if (board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext())) && standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {

                        // Every entry of the subject list equal to the row's name processes the
                        // row again. Rows whose name is absent from the list add nothing.
                        for (int i = 0; i < subject_name_lsit.size(); i++) {
                            choose_board_name = null;
                            choose_book_name = null;
                            if (subject_name_lsit.get(i).equalsIgnoreCase(subject_name_new)) {
                                // The book list is read again for each match. If several book rows
                                // match user, board, standard and subject, the last one's choice
                                // is kept.
                                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                                saveBookList = databaseHandler.getBook_details();
                                String app_user_name = AppPreference.getUserName(getContext());
                                String app_board_name = AppPreference.getBoardname(getContext());
                                String app_standard_name = AppPreference.getStandardname(getContext());
                                Boolean offlinemode = Boolean.valueOf(AppPreference.getOffline(getContext()));
                                // Only rows whose mode equals "online", ignoring case, are summed
                                // on any branch below.
                                String mode = "online";

                                if (saveBookList.size() > 0) {
                                    for (int j = 0; j < saveBookList.size(); j++) {
                                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name)) {
                                            if (saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && (saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name))) {
                                                if (saveBookList.get(j).getSubject_name().equalsIgnoreCase(subject_name_new)) {
                                                    choose_book_name = saveBookList.get(j).getChoose_book_name();
                                                    choose_board_name = saveBookList.get(j).getChoose_board_name();
                                                }
                                            }
                                        }
                                    }
                                }
                                // With a chosen board, the row counts only when its book board and
                                // book name both equal the choice, ignoring case.
                                if (choose_board_name != null) {
                                    if (book_board_name.equalsIgnoreCase(choose_board_name) && book_name.equalsIgnoreCase(choose_book_name) && (application_mode.equalsIgnoreCase(mode))) {
                                        double percentage = 0.0;
                                        // hashmap contains key so add the previous percentage with current from list
                                        if (hashMap1.containsKey(subject_name)) {
                                            percentage += hashMap1.get(subject_name);
                                        }
                                        // A non-numeric percentage throws NumberFormatException,
                                        // which nothing here catches, so onCreateView fails.
                                        // Example: rows 30 and 50 under "Maths,40" leave 80.0
                                        // under that key.
                                        percentage += Double.parseDouble(obj.getVideo_watched_percentage());

                                        hashMap1.put(subject_name, percentage);
                                    }
                                } else if (book_board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext()))) {
                                    if (choose_book_name == null) {
                                        choose_book_name = "Default";
                                    }
                                    if (choose_book_name != null) {
                                        if (book_name.equalsIgnoreCase(choose_book_name) && (application_mode.equalsIgnoreCase(mode))) {
                                            double percentage = 0.0;
                                            // hashmap contains key so add the previous percentage with current from list
                                            if (hashMap1.containsKey(subject_name)) {
                                                percentage += hashMap1.get(subject_name);
                                            }
                                            percentage += Double.parseDouble(obj.getVideo_watched_percentage());

                                            hashMap1.put(subject_name, percentage);
                                        }
                                    } else {
                                        if (application_mode.equalsIgnoreCase(mode)) {
                                            double percentage = 0.0;
                                            // hashmap contains key so add the previous percentage with current from list
                                            if (hashMap1.containsKey(subject_name)) {
                                                percentage += hashMap1.get(subject_name);
                                            }
                                            percentage += Double.parseDouble(obj.getVideo_watched_percentage());

                                            hashMap1.put(subject_name, percentage);
                                        }
                                    }
                                }


                            }
                        }
                    }

                }
                // Prints the running totals to standard output after every row, not only once at
                // the end.
                System.out.println("");
                for (String key : hashMap1.keySet()) {
                    System.out.printf("%s: %.2f%n", key, hashMap1.get(key));
                }
            }
            // Turns the sums into report objects in the map's insertion order. The subject names
            // here still carry the part after the comma.
            Iterator<Map.Entry<String, Double>> iterator = hashMap1.entrySet().iterator();
            while (iterator.hasNext()) {
                FinalUsageReportData obj = new FinalUsageReportData();
                Map.Entry<String, Double> entry = iterator.next();
                Log.d("Key Value", entry.getKey() + " " + entry.getValue());
                obj.setSubject_name(entry.getKey());
                obj.setPercentage(entry.getValue());
                finalUsageReportData1.add(obj);
            }

            List<FinalUsageReportData> TotalUsageReportData = new ArrayList<>();
            ArrayList<String> subjectname = new ArrayList<String>();
            String name = "";
            double average = 0.0;
            // The saved subject code is split on ":" into entries, and each entry keeps its text
            // before the first ",". This list fixes the order of the grouped report. Example:
            // "Maths,a:Science,b" gives Maths, then Science.
            String[] subjectpathval = AppPreference.getSubjectCode(getActivity()).split(":");
            for (int i = 0; i < subjectpathval.length; i++) {
                subjectname.add(i, subjectpathval[i].split(",")[0]);
            }
            // Each configured subject starts with a percentage of 0.0, but only its name is read
            // below.
            for (int i = 0; i < subjectname.size(); i++) {
                FinalUsageReportData subjectname1 = new FinalUsageReportData();
                subjectname1.setSubject_name(subjectname.get(i));
                subjectname1.setPercentage(0.0);
                TotalUsageReportData.add(subjectname1);
            }
            List<FinalUsageReportData> templist2 = new ArrayList<>();
            // Groups the summed entries by the name before the comma, ignoring case. Keys
            // "Maths,40" at 80 and "maths,50" at 20 give one entry: name "maths", percentage 100
            // and average 50. The name and average both come from the last key that matched.
            for (int i = 0; i < TotalUsageReportData.size(); i++) {
                Boolean is_subject_duplicate = false;
                double percentage_value = 0.0;
                FinalUsageReportData data = new FinalUsageReportData();
                String sub_name = TotalUsageReportData.get(i).getSubject_name();

                for (int j = 0; j < finalUsageReportData1.size(); j++) {
                    String sub_name2 = finalUsageReportData1.get(j).getSubject_name().substring(0, finalUsageReportData1.get(j).getSubject_name().indexOf(","));
                    if (sub_name.equalsIgnoreCase(sub_name2)) {
                        is_subject_duplicate = true;
                        name = finalUsageReportData1.get(j).getSubject_name().substring(0, finalUsageReportData1.get(j).getSubject_name().indexOf(","));
                        percentage_value = percentage_value + finalUsageReportData1.get(j).getPercentage();
                        // Parses the text after the first comma as a double; a non-numeric value
                        // throws NumberFormatException.
                        average = Double.parseDouble(finalUsageReportData1.get(j).getSubject_name().
                                substring(finalUsageReportData1.get(j).getSubject_name().indexOf(",") + 1,
                                        finalUsageReportData1.get(j).getSubject_name().length()));
                    }
                }
                // Subjects without any usage row are left out. The list can therefore be shorter
                // than the saved subject count used as the "All" divisor.
                if (is_subject_duplicate == true) {
                    data.setSubject_name(name);
                    data.setPercentage(percentage_value);
                    data.setAverage(average);
                    templist2.add(data);
                }
            }
            Log.i("subject_list_name", TotalUsageReportData.toString());
            Log.i("usage_report", String.valueOf(hashMap));
            // When nothing matched, setpiechart1 is not called, and the interactive card and its
            // counter keep their prior state.
            if (templist2.size() > 0) {
                setpiechart1(templist2);
            }
        }

    }

    /**
     * Runs the same pipeline as initializeview1 over the video usage table, filling hashMap and
     * finalUsageReportData and ending in setpiechart.
     */
    private void initializeview() {
        DatabaseHandler databaseHandler2 = new DatabaseHandler(getContext());
        saveStudentUsageReports = databaseHandler2.getStudentUsageReport();
        // With no stored video rows, the video card, chart and counters keep their inflated state.
        if (saveStudentUsageReports.size() > 0) {
            // Uses the same nine-field duplicate rule and key ordering as the interactive set in
            // initializeview1.
            Set<SaveStudentUsageReport> set = new TreeSet(new Comparator<SaveStudentUsageReport>() {
                @Override
                public int compare(SaveStudentUsageReport o1, SaveStudentUsageReport o2) {
                    if (o1.getUser_name().equalsIgnoreCase(o2.getUser_name()) && o1.getBoard_name().equalsIgnoreCase(o2.getBoard_name()) &&
                            o1.getStandard_name().equalsIgnoreCase(o2.getStandard_name()) && o1.getSubject_name().equalsIgnoreCase(o2.getSubject_name()) && o1.getChapter_name().equalsIgnoreCase(o2.getChapter_name())
                            && o1.getMedia_name().equalsIgnoreCase(o2.getMedia_name())
                            && o1.getBook_board_name().equalsIgnoreCase(o2.getBook_board_name())
                            && o1.getBook_name().equalsIgnoreCase(o2.getBook_name()
                    ) && o1.getMode().equalsIgnoreCase(o2.getMode())) {
                        return 0;
                    }
                    return usageKey(o1.getUser_name(), o1.getBoard_name(), o1.getStandard_name(), o1.getSubject_name(), o1.getChapter_name(),
                            o1.getMedia_name(), o1.getBook_board_name(), o1.getBook_name(), o1.getMode())
                            .compareToIgnoreCase(usageKey(o2.getUser_name(), o2.getBoard_name(), o2.getStandard_name(), o2.getSubject_name(), o2.getChapter_name(),
                            o2.getMedia_name(), o2.getBook_board_name(), o2.getBook_name(), o2.getMode()));
                }
            });
            set.addAll(saveStudentUsageReports);
            saveStudentUsageReports = new ArrayList<>();
            saveStudentUsageReports.addAll(set);
            for (SaveStudentUsageReport obj : saveStudentUsageReports) {
                String user_name = obj.getUser_name();
                String board_name = obj.getBoard_name();
                String standard_name = obj.getStandard_name();
                String subject_name = obj.getSubject_name();
                String book_name = obj.getBook_name();
                // Needs a comma in the subject string for the same reason as in initializeview1.
                String subject_name_new = obj.getSubject_name().substring(0, subject_name.indexOf(","));
                String book_board_name = obj.getBook_board_name();
                String application_mode = obj.getMode();

                // database boardname and std

                if (user_name.equalsIgnoreCase(AppPreference.getUserName(getContext()))) {
                    if (board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext())) && standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {

                        for (int i = 0; i < subject_name_lsit.size(); i++) {

                            // Here the book choice is reset only when the subject matches, just
                            // before the lookup that may set it.
                            if (subject_name_lsit.get(i).equalsIgnoreCase(subject_name_new)) {
                                choose_book_name = null;
                                choose_board_name = null;
                                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                                saveBookList = databaseHandler.getBook_details();
                                String app_user_name = AppPreference.getUserName(getContext());
                                String app_board_name = AppPreference.getBoardname(getContext());
                                String app_standard_name = AppPreference.getStandardname(getContext());
                                Boolean offlinemode = Boolean.valueOf(AppPreference.getOffline(getContext()));
                                String mode = "online";

                                if (saveBookList.size() > 0) {
                                    for (int j = 0; j < saveBookList.size(); j++) {
                                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name)) {
                                            if (saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && (saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name))) {
                                                if (saveBookList.get(j).getSubject_name().equalsIgnoreCase(subject_name_new)) {
                                                    choose_book_name = saveBookList.get(j).getChoose_book_name();
                                                    choose_board_name = saveBookList.get(j).getChoose_board_name();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Same choice as the interactive path: a chosen board needs a
                                // matching book board and book. Otherwise, a row on the student's
                                // own board needs the book name, or "Default". Every other row is
                                // skipped.
                                if (choose_board_name != null) {
                                    if (book_board_name.equalsIgnoreCase(choose_board_name) && book_name.equalsIgnoreCase(choose_book_name) && (application_mode.equalsIgnoreCase(mode))) {
                                        double percentage = 0.0;
                                        // hashmap contains key so add the previous percentage with current from list
                                        if (hashMap.containsKey(subject_name)) {
                                            // The previous sum is assigned rather than added.
                                            // Because the value starts at 0.0, the result equals
                                            // the += form in initializeview1.
                                            percentage = hashMap.get(subject_name);
                                        }
                                        // A non-numeric percentage throws NumberFormatException
                                        // here too, uncaught.
                                        percentage = percentage + Double.parseDouble(obj.getVideo_watched_percentage());

                                        hashMap.put(subject_name, percentage);
                                    }
                                } else if (book_board_name.equalsIgnoreCase(AppPreference.getBoardname(getContext()))) {
                                    if (choose_book_name == null) {
                                        choose_book_name = "Default";
                                    }
                                    if (choose_book_name != null) {
                                        if (book_name.equalsIgnoreCase(choose_book_name) && (application_mode.equalsIgnoreCase(mode))) {
                                            double percentage = 0.0;
                                            // hashmap contains key so add the previous percentage with current from list
                                            if (hashMap.containsKey(subject_name)) {
                                                percentage = hashMap.get(subject_name);
                                            }
                                            percentage = percentage + Double.parseDouble(obj.getVideo_watched_percentage());

                                            hashMap.put(subject_name, percentage);
                                        }
                                    } else {
                                        if (application_mode.equalsIgnoreCase(mode)) {
                                            double percentage = 0.0;
                                            // hashmap contains key so add the previous percentage with current from list
                                            if (hashMap.containsKey(subject_name)) {
                                                percentage = hashMap.get(subject_name);
                                            }
                                            percentage = percentage + Double.parseDouble(obj.getVideo_watched_percentage());

                                            hashMap.put(subject_name, percentage);
                                        }
                                    }
                                }


                            }
                        }
                    }

                }
                System.out.println("");
                for (String key : hashMap.keySet()) {
                    System.out.printf("%s: %.2f%n", key, hashMap.get(key));
                }
            }
            // Copies the video sums into report objects, keeping insertion order and the full
            // subject strings.
            Iterator<Map.Entry<String, Double>> iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                FinalUsageReportData obj = new FinalUsageReportData();
                Map.Entry<String, Double> entry = iterator.next();
                Log.d("Key Value", entry.getKey() + " " + entry.getValue());
                obj.setSubject_name(entry.getKey());
                obj.setPercentage(entry.getValue());
                finalUsageReportData.add(obj);
            }

            List<FinalUsageReportData> TotalUsageReportData = new ArrayList<>();
            ArrayList<String> subjectname = new ArrayList<String>();
            String name = "";
            double average = 0.0;
            String[] subjectpathval = AppPreference.getSubjectCode(getActivity()).split(":");
            for (int i = 0; i < subjectpathval.length; i++) {
                subjectname.add(i, subjectpathval[i].split(",")[0]);
            }
            for (int i = 0; i < subjectname.size(); i++) {
                FinalUsageReportData subjectname1 = new FinalUsageReportData();
                subjectname1.setSubject_name(subjectname.get(i));
                subjectname1.setPercentage(0.0);
                TotalUsageReportData.add(subjectname1);
            }
            // Groups by the name before the comma. Only the last matching key's number after the
            // comma survives as the average.
            List<FinalUsageReportData> templist2 = new ArrayList<>();
            for (int i = 0; i < TotalUsageReportData.size(); i++) {
                Boolean is_subject_duplicate = false;
                double percentage_value = 0.0;
                FinalUsageReportData data = new FinalUsageReportData();
                String sub_name = TotalUsageReportData.get(i).getSubject_name();

                for (int j = 0; j < finalUsageReportData.size(); j++) {
                    String sub_name2 = finalUsageReportData.get(j).getSubject_name().substring(0, finalUsageReportData.get(j).getSubject_name().indexOf(","));
                    if (sub_name.equalsIgnoreCase(sub_name2)) {
                        is_subject_duplicate = true;
                        name = finalUsageReportData.get(j).getSubject_name().substring(0, finalUsageReportData.get(j).getSubject_name().indexOf(","));
                        percentage_value = percentage_value + finalUsageReportData.get(j).getPercentage();
                        average = Double.parseDouble(finalUsageReportData.get(j).getSubject_name().
                                substring(finalUsageReportData.get(j).getSubject_name().indexOf(",") + 1,
                                        finalUsageReportData.get(j).getSubject_name().length()));
                    }
                }
                if (is_subject_duplicate == true) {
                    data.setSubject_name(name);
                    data.setPercentage(percentage_value);
                    data.setAverage(average);
                    templist2.add(data);
                }
            }
            Log.i("subject_list_name", TotalUsageReportData.toString());
            Log.i("usage_report", String.valueOf(hashMap));
            // setpiechart runs only when at least one configured subject had video usage.
            if (templist2.size() > 0) {
                setpiechart(templist2);
            }
        }
    }


    /**
     * Fills the interactive card. When sub_name matches an entry, that subject's watched share is
     * shown. When sub_name is "All", the per-subject ratios are averaged over the saved subject
     * count into the progress bar and text. The card is shown while the pie itself stays hidden.
     */
    private void setpiechart1(List<FinalUsageReportData> values) {
        // Chart styling: no description, padding around the pie, a white hole of 20 percent of the
        // radius, no transparent ring and rotation allowed.
        pieChart1.getDescription().setEnabled(false);
        pieChart1.setExtraOffsets(5, 10, 5, 10);

        pieChart1.setDragDecelerationFrictionCoef(0.99f);

        pieChart1.setDrawHoleEnabled(true);
        pieChart1.setHoleColor(Color.WHITE);

        pieChart1.setHoleRadius(20f);
        pieChart1.setTransparentCircleRadius(0f);

        pieChart1.setRotationEnabled(true);

        ArrayList<PieEntry> name = new ArrayList<PieEntry>();
        int total_modul_count = 0;
        float actual_count = 0;
        float total_avg = 0;
        // Read once before the loop and used only as the divisor for "All".
        int subject_count = AppPreference.getSubject_count(getContext());
        for (int i = 0; i < values.size(); i++) {
            // An entry whose name equals sub_name takes this branch first, so a subject literally
            // named "All" is shown alone rather than averaged.
            if (sub_name.equalsIgnoreCase(values.get(i).getSubject_name())) {
                String piechart_board_name = null;
                String piechart_book_name = null;
                // Adds to the value setpiechart may already have assigned. Example: a video
                // average of 40, then an interactive average of 25, shows 65.
                Total_topic_count = Total_topic_count + (int) values.get(i).getAverage();
                total_topic_learn.setText(String.valueOf(Total_topic_count));
                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                // Looks up the book choice for sub_name. The last matching row wins, and the
                // publisher texts are written only when a board was chosen.
                saveBookList = databaseHandler.getBook_details();
                String app_user_name = AppPreference.getUserName(getContext());
                String app_board_name = AppPreference.getBoardname(getContext());
                String app_standard_name = AppPreference.getStandardname(getContext());
                Boolean offlinemode = Boolean.valueOf(AppPreference.getOffline(getContext()));

                if (saveBookList.size() > 0) {
                    for (int j = 0; j < saveBookList.size(); j++) {
                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name)) {
                            if (saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && (saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name))) {
                                if (saveBookList.get(j).getSubject_name().equalsIgnoreCase(sub_name)) {
                                    piechart_board_name = saveBookList.get(j).getChoose_board_name();
                                    piechart_book_name = saveBookList.get(j).getChoose_book_name();
                                }
                            }
                        }
                    }
                }
                if (piechart_board_name != null) {
                    publisher_board_name.setText(piechart_board_name + "-");
                    publisher_name.setText(piechart_book_name);
                    publisher_layout.setVisibility(View.GONE);
                } else {
                    publisher_layout.setVisibility(View.GONE);
                }


                String subject_name = values.get(i).getSubject_name();
                double valuename = values.get(i).getAverage();
                Float count = (float) values.get(i).getPercentage();
                // integer part of the summed percentage, with its last two digits dropped
                String total_interactive = String.valueOf(count).substring(0, String.valueOf(count).indexOf("."));
                // Example: 1500.0 gives "1500", length 4, kept as "15"; 80.0 gives "80", length 2,
                // kept whole. From 10,000,000 up, Float.toString uses E notation, so only the
                // digit before the point remains.
                if (total_interactive.length() == 3) {
                    total_interactive = total_interactive.substring(0, 1);
                } else if (total_interactive.length() == 4) {
                    total_interactive = total_interactive.substring(0, 2);
                } else if (total_interactive.length() == 5) {
                    total_interactive = total_interactive.substring(0, 3);
                } else if (total_interactive.length() == 6) {
                    total_interactive = total_interactive.substring(0, 4);

                } else if (total_interactive.length() == 7) {
                    total_interactive = total_interactive.substring(0, 5);
                }
                // Ratio of the summed percentage to the number after the comma. Example: 1500 over
                // 20 gives 75, so the watched slice is 75 and the unwatched slice 25. A divisor of
                // 0 gives Infinity, or NaN when the sum is also 0.
                float value = (count / (Float.parseFloat(String.valueOf(valuename))));
                float actualcount = Float.valueOf(value);
                float value1 = 100 - actualcount;
                if ((subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1)).equalsIgnoreCase("General Knowledge")) {
                    name.add(new PieEntry(actualcount, "Interactives Watched"));
                    name.add(new PieEntry(value1, "Interactives Not Watched"));
                } else {
                    name.add(new PieEntry(actualcount, "Interactives Watched"));
                    name.add(new PieEntry(value1, "Interactives Not Watched"));
                }
                // The cast truncates, so 75.9 shows as 75 on the bar while the text reads
                // "75.90%". String.format uses the default locale, so the decimal separator may be
                // a comma.
                progressBar.setProgress((int) actualcount);
                String actualcount1 = String.format("%.2f", actualcount);
                tv_prog.setText(actualcount1.concat("%"));
                actual_count = actual_count + actualcount;

                // The data set has an empty label. The PieData formatter set below is applied to
                // every data set and replaces MyValueFormatter.
                PieDataSet dataSet = new PieDataSet(name, "");
                dataSet.setValueFormatter(new MyValueFormatter());
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                dataSet.setValueLinePart1OffsetPercentage(100.f);
                dataSet.setValueLinePart1Length(1f);
                dataSet.setValueLinePart2Length(0.3f);
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                for (int k = 0; k < name.size(); ++k) {
                    dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
                }

                PieData data = new PieData(dataSet);
                data.setValueTextSize(13f);
                data.setValueTextColor(Color.BLACK);

                data.setValueFormatter(new newPercentFormatter());
                // With percent values on, each slice shows its share of the total. The two slices
                // add to 100, so the shares equal the values.
                pieChart1.setUsePercentValues(true);
                pieChart1.setEntryLabelColor(Color.BLACK);
                pieChart1.setEntryLabelTextSize(12f);
                pieChart1.setData(data);
                // Adds to the counter. If the grouped list holds several entries named sub_name,
                // their counts add up.
                Total_topic_learned_count_interactive = Integer.parseInt(total_interactive) + Total_topic_learned_count_interactive;
                interactive_count.setText(String.valueOf(Total_topic_learned_count_interactive));
                interactive_count.setVisibility(View.VISIBLE);
                pieChart1.setVisibility(View.GONE);
                topic1.setVisibility(View.GONE);
                topic_learn_layout.setVisibility(View.GONE);
                interactive_layout.setVisibility(View.VISIBLE);

            } else if (sub_name.equalsIgnoreCase("All")) {

                name.clear();
                // Each subject's number after the comma is added to the total shown in
                // total_topic_learn.
                Total_topic_count = Total_topic_count + (int) values.get(i).getAverage();
                total_topic_learn.setText(String.valueOf(Total_topic_count));

                String subject_name = values.get(i).getSubject_name();
                double valuename = values.get(i).getAverage();
                Float count = (float) values.get(i).getPercentage();
                // Math.round on a float rounds halves up, so 1499.5 becomes 1500 before it joins
                // the module total.
                int t_module = Math.round(count);
                total_modul_count = total_modul_count + t_module;


                // Each subject's share is added here and averaged over the saved subject count
                // after the loop.
                float value = (count / (Float.parseFloat(String.valueOf(valuename))));
                actual_count = actual_count + value;
                total_avg = (float) (total_avg + values.get(i).getAverage());

                subject_name = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
            }

        }
        // Totals for "All" are applied once after the loop. With no entries, the total stays 0 and
        // shows "0.00%". Until the study screen has saved the subject count it is 0, and the
        // average is not a number, as for the video pie.
        if (sub_name.equalsIgnoreCase("All")) {
            // Example: ratios 30 and 45 with a saved subject count of 3 give 25.0, because
            // subjects without usage still count in the divisor.
            actual_count = actual_count / subject_count;
            progressBar.setProgress((int) actual_count);
            String actual_count2 = String.format("%.2f", actual_count);
            tv_prog.setText(actual_count2.concat("%"));

            // Drops the last two digits of the rounded sum, as the single-subject path does. Sums
            // of 1500 and 420 give 1920, shown as "19".
            String total_count1 = String.valueOf(total_modul_count);
            if (total_count1.length() == 3) {
                total_count1 = total_count1.substring(0, 1);
            } else if (total_count1.length() == 4) {
                total_count1 = total_count1.substring(0, 2);
            } else if (total_count1.length() == 5) {
                total_count1 = total_count1.substring(0, 3);
            } else if (total_count1.length() == 6) {
                total_count1 = total_count1.substring(0, 4);

            } else if (total_count1.length() == 7) {
                total_count1 = total_count1.substring(0, 5);
            }

            // Added to the counter, which onCreateView reset to 0 before this run.
            Total_topic_learned_count_interactive = Integer.parseInt(total_count1) + Total_topic_learned_count_interactive;
            interactive_count.setText(String.valueOf(Total_topic_learned_count_interactive));
            interactive_count.setVisibility(View.VISIBLE);

            actual_count = actual_count + total_avg;
            PieDataSet dataSet = new PieDataSet(name, "");
            dataSet.setValueFormatter(new MyValueFormatter());
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            dataSet.setValueLinePart1OffsetPercentage(100.f);
            dataSet.setValueLinePart1Length(1f);
            dataSet.setValueLinePart2Length(0.3f);
            dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
            for (int k = 0; k < name.size(); ++k) {
                dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
            }

            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueTextColor(Color.BLACK);

            data.setValueFormatter(new newPercentFormatter());
            pieChart1.setUsePercentValues(true);
            pieChart1.setEntryLabelColor(Color.BLACK);
            pieChart1.setEntryLabelTextSize(12f);
            pieChart1.setData(data);
            pieChart1.setVisibility(View.GONE);
            topic1.setVisibility(View.GONE);
            topic_learn_layout.setVisibility(View.GONE);
            interactive_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the video card the way setpiechart1 fills the interactive one, with two differences.
     * For a single subject it assigns Total_topic_count and Total_topic_learned_count instead of
     * adding to them. It also saves the progress through AppPreference.set_user_Progress. For
     * "All", the averaged watched and unwatched slices are added to the pie after the loop.
     */
    private void setpiechart(List<FinalUsageReportData> values) {
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 10);

        pieChart.setDragDecelerationFrictionCoef(0.99f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setHoleRadius(20f);
        pieChart.setTransparentCircleRadius(0f);

        pieChart.setRotationEnabled(true);

        ArrayList<PieEntry> name = new ArrayList<PieEntry>();
        int total_modul_count = 0;
        float actual_count = 0;
        float total_avg = 0;
        int subject_count = AppPreference.getSubject_count(getContext());
        for (int i = 0; i < values.size(); i++) {
            if (sub_name.equalsIgnoreCase(values.get(i).getSubject_name())) {
                // Assignment, not addition. This runs before setpiechart1, which then adds its own
                // average.
                Total_topic_count = (int) values.get(i).getAverage();
                total_topic_learn.setText(String.valueOf(Total_topic_count));
                String subject_name = values.get(i).getSubject_name();
                String piechart_board_name = null;
                String piechart_book_name = null;
                DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
                saveBookList = databaseHandler.getBook_details();
                String app_user_name = AppPreference.getUserName(getContext());
                String app_board_name = AppPreference.getBoardname(getContext());
                String app_standard_name = AppPreference.getStandardname(getContext());
                Boolean offlinemode = Boolean.valueOf(AppPreference.getOffline(getContext()));
                // Finds the book choice for sub_name; the last matching row's board and book are
                // kept.
                if (saveBookList.size() > 0) {
                    for (int j = 0; j < saveBookList.size(); j++) {
                        if (saveBookList.get(j).getUser_name().equalsIgnoreCase(app_user_name)) {
                            if (saveBookList.get(j).getBoard_name().equalsIgnoreCase(app_board_name) && (saveBookList.get(j).getStandard_name().equalsIgnoreCase(app_standard_name))) {
                                if (saveBookList.get(j).getSubject_name().equalsIgnoreCase(sub_name)) {
                                    piechart_board_name = saveBookList.get(j).getChoose_board_name();
                                    piechart_book_name = saveBookList.get(j).getChoose_book_name();
                                }
                            }
                        }
                    }
                }
                if (piechart_board_name != null) {
                    publisher_board_name.setText(piechart_board_name + "-");
                    publisher_name.setText(piechart_book_name);
                    publisher_layout.setVisibility(View.GONE);
                } else {
                    publisher_layout.setVisibility(View.GONE);
                }
                double valuename = values.get(i).getAverage();

                Float count = (float) values.get(i).getPercentage();
                // integer part of the summed percentage, with its last two digits dropped
                String total_count1 = String.valueOf(count).substring(0, String.valueOf(count).indexOf("."));
                // Example: 250.5 gives "250" and then "2"; 99.0 stays "99".
                if (total_count1.length() == 3) {
                    total_count1 = total_count1.substring(0, 1);
                } else if (total_count1.length() == 4) {
                    total_count1 = total_count1.substring(0, 2);
                } else if (total_count1.length() == 5) {
                    total_count1 = total_count1.substring(0, 3);
                } else if (total_count1.length() == 6) {
                    total_count1 = total_count1.substring(0, 4);

                } else if (total_count1.length() == 7) {
                    total_count1 = total_count1.substring(0, 5);
                }
                // Assigned, so a second entry with the same name replaces the first one's count.
                Total_topic_learned_count = Integer.parseInt(total_count1);
                // Example: a summed 600 over 8 gives 75, with an unwatched slice of 25 beside it.
                float value = (count / (Float.parseFloat(String.valueOf(valuename))));
                float actualcount = Float.valueOf(value);
                float value1 = 100 - actualcount;
                if ((subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1)).equalsIgnoreCase("General Knowledge")) {
                    name.add(new PieEntry(actualcount, "Videos Watched"));
                    name.add(new PieEntry(value1, "Videos Not Watched"));
                } else {
                    name.add(new PieEntry(actualcount, "Videos Watched"));
                    name.add(new PieEntry(value1, "Videos Not Watched"));
                }
                progressBar2.setProgress((int) actualcount);
                String actualcount1 = String.format("%.2f", actualcount);
                tv_prog_video.setText(actualcount1.concat("%"));
                // Stores the truncated percentage in preferences, where other screens can read it;
                // 75.9 is stored as 75.
                AppPreference.set_user_Progress(getContext(), (int) actualcount);
                actual_count = actual_count + actualcount;

                PieDataSet dataSet = new PieDataSet(name, "");
                dataSet.setValueFormatter(new MyValueFormatter());
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                dataSet.setValueLinePart1OffsetPercentage(100.f);
                dataSet.setValueLinePart1Length(1f);
                dataSet.setValueLinePart2Length(0.3f);
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                for (int k = 0; k < name.size(); ++k) {
                    dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
                }

                PieData data = new PieData(dataSet);
                data.setValueTextSize(13f);
                data.setValueTextColor(Color.BLACK);

                data.setValueFormatter(new newPercentFormatter());
                pieChart.setUsePercentValues(true);
                pieChart.setEntryLabelColor(Color.BLACK);
                pieChart.setEntryLabelTextSize(12f);
                pieChart.setData(data);
                module_count.setText(String.valueOf(Total_topic_learned_count));
                module_count.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.GONE);
                topic.setVisibility(View.GONE);
                topic_learn_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
            } else if (sub_name.equalsIgnoreCase("All")) {
                name.clear();
                // Adds every subject's number after the comma to the total shown in
                // total_topic_learn.
                Total_topic_count = Total_topic_count + (int) values.get(i).getAverage();
                total_topic_learn.setText(String.valueOf(Total_topic_count));

                String subject_name = values.get(i).getSubject_name();
                double valuename = values.get(i).getAverage();
                Float count = (float) values.get(i).getPercentage();
                // Rounded before summing, so 249.6 counts as 250 toward the module total.
                int t_module = Math.round(count);
                total_modul_count = total_modul_count + t_module;

                // Each subject's ratio is summed here and divided by the saved subject count after
                // the loop.
                float value = (count / (Float.parseFloat(String.valueOf(valuename))));
                actual_count = actual_count + value;
                total_avg = (float) (total_avg + values.get(i).getAverage());

                subject_name = subject_name.substring(0, 1).toUpperCase() + subject_name.substring(1);
            }
        }
        if (sub_name.equalsIgnoreCase("All")) {
            // The pie slice, the progress bar and text use the average over the saved subject
            // count. A subject_count of 0 gives infinity.
            float final_value = actual_count / subject_count;
            float total_value = 100 - final_value;
            name.add(new PieEntry(final_value, " Videos Watched"));
            name.add(new PieEntry(total_value, "Videos Not Watched"));
            // For two subjects at 30 and 45, the bar and the pie slice show 37.5.
            progressBar2.setProgress((int) final_value);
            String actual_count2 = String.format("%.2f", final_value);
            tv_prog_video.setText(actual_count2.concat("%"));
            AppPreference.set_user_Progress(getContext(), (int) final_value);
            // Drops the last two digits of the rounded sum. Sums of 600 and 350 give 950, shown as
            // "9".
            String total_count1 = String.valueOf(total_modul_count);
            if (total_count1.length() == 3) {
                total_count1 = total_count1.substring(0, 1);
            } else if (total_count1.length() == 4) {
                total_count1 = total_count1.substring(0, 2);
            } else if (total_count1.length() == 5) {
                total_count1 = total_count1.substring(0, 3);
            } else if (total_count1.length() == 6) {
                total_count1 = total_count1.substring(0, 4);

            } else if (total_count1.length() == 7) {
                total_count1 = total_count1.substring(0, 5);
            }
            // Added to the counter, which starts from the 0 set in onCreateView unless a subject
            // named "All" also took the first branch.
            Total_topic_learned_count = Total_topic_learned_count + Integer.parseInt(total_count1);
            module_count.setText(String.valueOf(Total_topic_learned_count));
            module_count.setVisibility(View.VISIBLE);

            actual_count = actual_count + total_avg;
            PieDataSet dataSet = new PieDataSet(name, "");
            dataSet.setValueFormatter(new MyValueFormatter());
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            dataSet.setValueLinePart1OffsetPercentage(100.f);
            dataSet.setValueLinePart1Length(1f);
            dataSet.setValueLinePart2Length(0.3f);
            dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
            for (int k = 0; k < name.size(); ++k) {
                dataSet.setValueLineColor(JOYFUL_COLORS[k % JOYFUL_COLORS.length]);
            }

            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueTextColor(Color.BLACK);

            data.setValueFormatter(new newPercentFormatter());
            pieChart.setUsePercentValues(true);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.setEntryLabelTextSize(12f);
            pieChart.setData(data);
            pieChart.setVisibility(View.GONE);
            topic.setVisibility(View.GONE);
            topic_learn_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Posts the action and the user name. On a successful answer it fills the four usage cards;
     * each failure path leaves them as they are.
     */
    private void getTotalAppUsageData() {
        // Volley calls both listeners on the main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(Request.Method.POST, "https://learning-portal.example/white_lable/grid_data/update_module.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status leaves the four cards unchanged. A missing key makes
                    // getString throw JSONException, which the catch below absorbs.
                    if (object.getString("status").equalsIgnoreCase("success")) {
                        String total_app_usage = object.getString("total_app_usage");
                        String module_visited =  object.getString("module_visited");
                        String quiz_attempted =  object.getString("quiz_attempted");
                        String quiz_submit =  object.getString("quiz_submit");



                            // total_app_usage is divided by 1000 and truncated to whole seconds.
                            // Example: 3725000 gives 3725 s, which is 1 h, 2 min and 5 s.
                            long learningTime = Long.parseLong(total_app_usage);
                            double second = learningTime/1000.0;
                            long learnvalue = (long) (second);
                            long hours = learnvalue / 3600;
                            long minutes = (learnvalue % 3600) / 60;
                            long seconds = learnvalue % 60;

                            // Without hours, the text starts with a space and shows minutes and
                            // seconds. Otherwise it shows all three parts, each padded to two
                            // digits. The unit words come from string resources.
                            if (hours == 0) {
                                // getString needs the fragment to be attached. After the student
                                // leaves, it throws IllegalStateException, which the catch below
                                // absorbs.
                                duration = String.format(" %02d "+getString(R.string.mins)+" %02d "+getString(R.string.secs), minutes, seconds);
                            } else {
                                duration = String.format("%02d "+getString(R.string.hrs)+" %02d "+getString(R.string.mins)+" %02d "+getString(R.string.secs), hours, minutes, seconds);
                            }
                            Log.i("duration",duration);
                            if (!duration.substring(0, 2).equalsIgnoreCase("00")) {
                                tv_total_app_usage.setText(duration);
                            } else {
                                tv_total_app_usage.setText(duration.substring(6));
                            }

                            total_appusage_layout.setVisibility(View.VISIBLE);
                        // The remaining cards are filled only after the duration is done. A
                        // non-numeric total_app_usage throws first, so none of the four cards is
                        // shown.
                        tv_module_visited.setText(module_visited);
                        module_visited_layout.setVisibility(View.VISIBLE);
                        tv_quiz_attempted.setText(quiz_attempted);
                        quiz_attempted_layout.setVisibility(View.VISIBLE);
                        tv_quiz_submit.setText(quiz_submit);
                        quiz_submit_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Every parse or format failure only prints the stack trace; the student sees
                    // no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // Any request failure, not only a lost connection, shows the no-internet message,
                // unless the student has left the screen.
                if (!isAdded()) {
                    return;
                }
                final CustomDialog dialog = new CustomDialog(getActivity());
                dialog.show();
                dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                // Only the OK button stays visible, and it dismisses the dialog.
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_user_quiz_usage_module_report");
                params.put("username", AppPreference.getUserName(getActivity()));
                return params;
            }
        };
        // Turns off Volley's response cache, so every view creation asks the server again.
        request.setShouldCache(false);
        // Queued on the request queue shared through MySingleton. This class never cancels the
        // request, so an answer can arrive after the view is gone.
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /** Joins a usage row's compared fields, so that rows can be ordered by them. */
    private static String usageKey(String... fields) {
        // The newline separator keeps field boundaries apart, so fields "ab" and "c" give a
        // different key from "a" and "bc".
        return TextUtils.join("\n", fields);
    }
}
