/*
 * Shows a student's results for one subject or for all subjects as a donut pie chart, count and
 * percentage texts, a stacked bar chart of not attempted, incorrect and correct counts, and a
 * picture behind the pie. onCreateView inflates the layout and binds the views. initialize then
 * reads the lists and the subject name from the fragment arguments, draws the pie with setPieChart
 * and then the bars with drawBarchart. When the subject is "All", the bars total per-subject
 * records filtered by the stored board and standard; for any other subject, each chapter gets its
 * own bar. calc can fill a horizontal RecyclerView with daily usage totals, and onResume adds a
 * separate achartengine pie view only once.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.PerformanceAnalysisAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.ChapterBarDataProgressCardModel;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.TotalPieChartProgressCardModel;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Works as a FragmentSetup: onCreateView runs referView, applyTypeFace and initialize in that
 * order. The charts take their data only from the arguments Bundle and from AppPreference.
 */
public class PerformanceDataFragment extends Fragment implements FragmentSetup {

    BarChart barChart;
    PieChart pieChart;
    BarChart barChart1;
    View view;
    RecyclerView recyclerView;
    private PerformanceAnalysisAdapter recyclerViewAdapter;
    ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card;
    /**
     * Static, so every instance of this fragment shares it; initialize sets it to two or three
     * scores just before setPieChart runs.
     */
    private static double[] VALUES = null;
    private static int[] COLORS = new int[]{android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.RED};
    public static final int[] PIECOLORS = {R.drawable.correct_gradient_color, R.drawable.incorrect_gradient, R.drawable.not_attempted_gradient};
    /**
     * Series and renderer for the achartengine pie view that onResume builds; the series starts
     * with a blank title and is not filled anywhere in this class.
     */
    private CategorySeries mSeries = new CategorySeries("");
    private DefaultRenderer mRenderer = new DefaultRenderer();
    /**
     * Stays null until the first onResume, and that null check is what makes the chart view get
     * added to the layout only once.
     */
    private GraphicalView mChartView;
    /**
     * Static label list; initialize replaces it with two or three labels so its length matches
     * VALUES.
     */
    private static String[] NAME_LIST = {"Correct", "Not Attempted", "Incorrect"};
    /**
     * Four colors picked by index modulo 4, both for "All" pie slices and for the value line
     * color, e.g. slice index 5 takes PASTEL_COLOR[1].
     */
    public static final int[] PASTEL_COLOR = new int[]{Color.parseColor("#4FCF4C"), Color.parseColor("#5B5BEC"), Color.parseColor("#42C8DA"), Color.parseColor("#D85BEC")};
    TextView tv1, tv2,tv_percentage,tv_total_questions;
    LinearLayout topics_learned, topics_learned1,marks_graph,layout_count;
    /**
     * Host context saved in onAttach. drawBarchart and setPieChart pass it to AppPreference and
     * Picasso, which works because onAttach runs before onCreateView in the fragment lifecycle.
     */
    private Context context;
    ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card;
    ArrayList<ProgressCardModel> progress_card_data;
    /**
     * Subject names from the "subject_list" argument; setPieChart adds one pie slice per entry, so
     * its size sets the slice count and how many times the pie picture is loaded.
     */
    ArrayList<String> templist = new ArrayList<>();
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    /**
     * Daily usage rows appended by calc; the list is not cleared between calls, so a second call
     * adds its rows after the first call's rows.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    public static final int[] PASTEL_COLOR1 = new int[]{
    };
    String subject_name;
    TextView txtcorrect, txtincorrect, txtnotattempted;
    LinearLayout layout_header;
    ImageView piechart_img;
    /**
     * Tag handed to PerformanceAnalysisAdapter in calc.
     */
    String frag_type = "performance_analysis_frag";
    TextView txttotal_questions;

    /**
     * The view is inflated without attaching it to container, because the fragment manager adds
     * the returned view itself. referView must run before initialize, since the chart methods
     * write into the views it binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.performance_data_layout, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    /**
     * Keeps the host context for later AppPreference reads and Picasso loads.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void referView() {

        // Every lookup runs on the view inflated in onCreateView, so this must come after the
        // inflate. barChart1 is the bar chart that drawBarchart fills.
        barChart = (BarChart) view.findViewById(R.id.barchart);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        barChart1 = (BarChart) view.findViewById(R.id.barchart1);
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        topics_learned = (LinearLayout) view.findViewById(R.id.topics);
        topics_learned1 = (LinearLayout) view.findViewById(R.id.topics1);
        tv1 = (TextView) view.findViewById(R.id.all_performance);
        tv2 = (TextView) view.findViewById(R.id.chapter_performance);
        marks_graph = (LinearLayout) view.findViewById(R.id.marks_graph);
        txtcorrect = (TextView) view.findViewById(R.id.txtcorrect);
        txtincorrect = (TextView) view.findViewById(R.id.txtincorrect);
        txtnotattempted = (TextView) view.findViewById(R.id.txtnotattempted);
        layout_count = (LinearLayout) view.findViewById(R.id.layout_count);
        layout_header = (LinearLayout) view.findViewById(R.id.layout_header);
        piechart_img = (ImageView) view.findViewById(R.id.piechart_img);
        tv_percentage = (TextView)view.findViewById(R.id.percentagetxt);
        txttotal_questions  = (TextView)view.findViewById(R.id.total);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        // The arguments must carry the three serialized lists, the subject name and the subject
        // list. Without a Bundle the lists stay null, and the lines after this block dereference
        // them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            total_pie_data_progress_card = (ArrayList<TotalPieChartProgressCardModel>) bundle.getSerializable("total_pie_data_progress_card");
            chapter_bar_data_progress_card = (ArrayList<ChapterBarDataProgressCardModel>) bundle.getSerializable("chapter_bar_data_progress_card");
            progress_card_data = (ArrayList<ProgressCardModel>) bundle.getSerializable("progress_card_data");
            subject_name = bundle.getString("subject_name");
            templist = (ArrayList<String>) bundle.getStringArrayList("subject_list");
        }

        // The score list needs at least three items. If the third score is nonzero, all three
        // labels and values are kept; otherwise only the first two are kept, e.g. scores 4, 2, 0
        // give VALUES {4, 2}. Both arrays are static, so the latest call wins for every instance.
        if (total_pie_data_progress_card.get(2).score != 0) {
            NAME_LIST = new String[]{"Correct", "Not Attempted", "Incorrect"};
            VALUES = new double[]{total_pie_data_progress_card.get(0).score, total_pie_data_progress_card.get(1).score, total_pie_data_progress_card.get(2).score};
        } else {
            NAME_LIST = new String[]{"Correct", "Incorrect"};
            VALUES = new double[]{total_pie_data_progress_card.get(0).score, total_pie_data_progress_card.get(1).score};

        }

        // Both branches hide the topic and marks sections. Only a non-empty chapter list also
        // shows the count row, the header and the pie picture.
        if(chapter_bar_data_progress_card.size()==0){
            topics_learned.setVisibility(View.GONE);
            topics_learned1.setVisibility(View.GONE);
            marks_graph.setVisibility(View.GONE);
        }else {
            topics_learned.setVisibility(View.GONE);
            topics_learned1.setVisibility(View.GONE);
            marks_graph.setVisibility(View.GONE);
            layout_count.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.VISIBLE);
            piechart_img.setVisibility(View.VISIBLE);
        }
        // The pie goes first and sets tv1 and the count texts; the bars then set tv2 and
        // barChart1. Neither step reads what the other one wrote.
        setPieChart(VALUES);
        drawBarchart();
    }

    /**
     * Builds the usage rows and subject list for the horizontal RecyclerView. The subject code
     * preference is made of groups split on ':', and the first ',' field of each group is a
     * subject name, e.g. "Maths,1:Science,2" yields Maths and Science. Usage records count only
     * when their standard matches the stored standard name, ignoring case.
     */
    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs, ArrayList<ProgressCardModel> progress_card_data) {
        ArrayList<String> subjectname = new ArrayList<>();
        // This local list hides the field of the same name; here it collects distinct dates.
        List<String> templist = new ArrayList<>();
        List<String> templist1 = new ArrayList<>();
        String date = "siddi";
        // "All" is added first so it reaches the adapter's subject list, but the HashSet pass
        // below does not keep it in first position.
        templist1.add("All");
        String subjectCode = AppPreference.getSubjectCode(getActivity());
        String[] subjectpathval = subjectCode.split(":");
        for (int i = 0; i < subjectpathval.length; i++) {
            String[] subj = subjectpathval[i].split(",");
            subjectname.add(i, subj[0]);
        }
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            String subject = saveStudentAppUsageDescs.get(i).getSubject();
            // Subject names are collected only from records of the current standard whose subject
            // is not "dummy".
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))
                    && !saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                String name = saveStudentAppUsageDescs.get(i).getSubject();
                templist1.add(name);
            }
        }

        // The HashSet round trip removes duplicate subjects; the resulting list order follows the
        // set's iteration order, not the order of insertion.
        HashSet set1 = new HashSet();
        set1.addAll(templist1);
        templist1.clear();
        templist1.addAll(set1);

        // Every record of the current standard adds its date, including "dummy" records, so those
        // dates still get a usage row.
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                String name = saveStudentAppUsageDescs.get(i).getDate();
                templist.add(name);
            }
        }

        // Dates are deduplicated the same way, so each distinct date yields one usage row.
        HashSet set = new HashSet();
        set.addAll(templist);
        templist.clear();
        templist.addAll(set);
        // With no dates, nothing is added and the RecyclerView keeps whatever adapter it already
        // had.
        if (templist.size() > 0) {
            for (int j = 0; j < templist.size(); j++) {

                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                Double time = 0.0;

                // Sums the time strings of all records on this date. Each ':' becomes '.' before
                // parsing, so "2:15" is read as 2.15, and "2:15" plus "1:30" gives 3.45.
                for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {
                    if (saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext())) && templist.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {

                        // date ends as the last matching record's date. Every entry in the date
                        // list came from a matching record, so at least one record matches, and
                        // obj never keeps the initial value.
                        date = saveStudentAppUsageDescs.get(k).getDate();
                        String entrytime = saveStudentAppUsageDescs.get(k).getTime();
                        String totaltime = entrytime.replace(":", ".");
                        time += Double.parseDouble(totaltime);
                    }
                }
                obj.setDate(date);
                obj.setTime(String.valueOf(time));
                saveApplicationUsageData.add(obj);
            }
            // Joins the subjects seen in usage records with the subjects from the preference,
            // dropping duplicates; the final order is again the set's iteration order.
            Set<String> set8 = new HashSet<>(templist1);
            set8.addAll(subjectname);
            List<String> listWithoutDuplicates = new ArrayList<>(set8);
            // The child fragment manager ties any fragments the adapter uses to this fragment, not
            // to the activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            recyclerViewAdapter = new PerformanceAnalysisAdapter(saveApplicationUsageData, listWithoutDuplicates, FacebookSdk.getApplicationContext(), fragmentManager, frag_type, progress_card_data);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);

        }
    }

    /**
     * Fills barChart1 with one stacked bar per subject when subject_name is "All", otherwise one
     * bar per chapter. Each stack keeps only nonzero counts, in the order not attempted,
     * incorrect, correct. names collects one color per kept segment, in that same order and across
     * all bars, and setColors then uses that list.
     */
    private void drawBarchart() {
        final ArrayList<String> stackvalue;
        ArrayList<Integer> names = new ArrayList<>();
        // The bar title depends on whether the fragment shows all subjects or a single subject.
        if (subject_name.equalsIgnoreCase("All")) {
            tv2.setText("Subject-wise Performance");
        } else {
            tv2.setText("Chapter-wise Performance");
        }
        if (subject_name.equalsIgnoreCase("All")) {
            // Both Y axes start at zero and step by 1, so axis labels are whole counts.
            ArrayList<BarEntry> entries = new ArrayList<>();
            barChart1.setDrawGridBackground(true);
            barChart1.setDrawBarShadow(false);
            barChart1.setHighlightFullBarEnabled(true);
            YAxis rightAxis = barChart1.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinValue(0f);
            rightAxis.setGranularity(1f);
            YAxis leftAxis = barChart1.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisMinValue(0f);
            leftAxis.setGranularity(1f);

            // stackvalue1 points to the same list as stackvalue, so labels added to stackvalue
            // below are seen by the axis formatter.
            stackvalue = new ArrayList<>();
            ArrayList<String> stackvalue1 = stackvalue;
            List<String> sub_name = new ArrayList<>();
            String board_name = AppPreference.getBoardname(context);

            // Collects subject names from records matching the stored board and standard. Two
            // names only change case for display, so the case-insensitive match in the totals loop
            // still finds their records; "General Knowledge" is shown as "GK".
            for (int i = 0; i < progress_card_data.size(); i++) {
                if (progress_card_data.get(i).board_name.equalsIgnoreCase(board_name) && progress_card_data.get(i).standard_name.equalsIgnoreCase(AppPreference.getStandardname(context))) {
                    String subname = progress_card_data.get(i).subject_name;
                    if (subname.equalsIgnoreCase("English grammar")) {
                        sub_name.add("English Grammar");
                    } else if (subname.equalsIgnoreCase("Competitive physics")) {
                        sub_name.add("Competitive Physics");
                    } else if (subname.equalsIgnoreCase("General Knowledge")) {
                        sub_name.add("GK");
                    } else
                        sub_name.add(subname);
                }
            }
            // The LinkedHashSet removes duplicates but keeps first-seen order, so bar x positions
            // follow the order in which subjects first appear.
            LinkedHashSet hs = new LinkedHashSet();
            hs.addAll(sub_name);
            sub_name.clear();
            sub_name.addAll(hs);
            int correct, incorrect, notattempted;
            // Marks that at least one record matched the current subject; it is reset after each
            // bar it lets through.
            Boolean is_standard = false;
            String standard_name = AppPreference.getStandardname(context);
            for (int j = 0; j < sub_name.size(); j++) {
                correct = 0;
                incorrect = 0;
                notattempted = 0;
                // Totals per subject. E.g. two Maths records with correct, incorrect, not
                // attempted of (3,1,0) and (2,0,4) sum to correct 5, incorrect 1, not attempted 4.
                for (int i = 0; i < progress_card_data.size(); i++) {
                    if (progress_card_data.get(i).board_name.equalsIgnoreCase(board_name) && progress_card_data.get(i).standard_name.equalsIgnoreCase(standard_name)) {
                        if (sub_name.get(j).equalsIgnoreCase(progress_card_data.get(i).subject_name)) {
                            is_standard = true;
                            correct = correct + Integer.parseInt(String.valueOf(progress_card_data.get(i).correct));
                            incorrect = incorrect + Integer.parseInt(String.valueOf(progress_card_data.get(i).incorrect));
                            notattempted = notattempted + Integer.parseInt(String.valueOf(progress_card_data.get(i).notattempted));
                        }
                    }
                }
                if (is_standard) {
                    is_standard = false;
                    // Colors are added only for nonzero counts and in the same order as the counts
                    // array below, so each color lines up with one stack segment. For the totals
                    // 5, 1, 4 the colors are orange, red, green.
                    if (notattempted > 0) {
                        names.add(Color.parseColor("#EF7F1A"));
                    }
                    if (incorrect > 0) {
                        names.add(Color.parseColor("#F6454F"));
                    }
                    if (correct > 0) {
                        names.add(Color.parseColor("#54B77E"));
                    }
                    // removeAll with a list holding boxed 0 removes every zero, e.g. {0, 2, 5}
                    // becomes [2, 5]: a two-segment stack colored red then green.
                    Integer[] counts = {notattempted, incorrect, correct};
                    List<Integer> list1 = new ArrayList<>(Arrays.asList(counts));
                    list1.removeAll(Arrays.asList(0));
                    float arr[] = new float[list1.size()];
                    int i = 0;
                    for (Integer value : list1) {
                        arr[i++] = value;
                    }
                    // The x position is the subject's index in sub_name, and its label goes to the
                    // next slot of stackvalue.
                    BarEntry entry = new BarEntry(j, arr);
                    stackvalue.add(sub_name.get(j));
                    entries.add(entry);
                }
            }

            barChart1.setDrawValueAboveBar(false);
            String[] ss = new String[stackvalue.size()];
            BarDataSet bardataset = new BarDataSet(entries, "");
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.parseColor("#EF7F1A"));
            colors.add(Color.parseColor("#F6454F"));
            colors.add(Color.parseColor("#54B77E"));
            bardataset.setColors(names);


            barChart1.getDescription().setEnabled(false);
            barChart1.getLegend().setEnabled(false);
            barChart1.animateY(2000);
            BarData data = new BarData(bardataset);
            bardataset.setDrawValues(true);
            barChart1.setPinchZoom(true);
            // Sets the starting zoom from the number of bars: more than 3 bars zoom 3x along the x
            // axis, exactly 3 bars zoom 1.5x, and fewer bars pass zero scale factors.
            if (entries.size() > 3) {
                barChart1.zoom(3f, 0f, 0, 2.5f);
            } else if (entries.size() > 2) {
                barChart1.zoom(1.5f, 0f, 0, 0.5f);
            } else {
                barChart1.zoom(0, 0f, 0, 0f);
            }
            barChart1.setScaleEnabled(true);
            barChart1.setDoubleTapToZoomEnabled(false);
            barChart1.setHorizontalScrollBarEnabled(true);

            XAxis xAxis = barChart1.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);

            // The formatter truncates the axis value to an int and returns the label at that
            // index. Any failed lookup, such as an index past the end, returns an empty label,
            // e.g. value 1.0 with two labels gives the second label and 5.0 gives "".
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                public String getFormattedValue(float value, AxisBase axis) {
                    int stack_value = (int) value;
                    try {
                        return stackvalue1.get(stack_value);
                    } catch (Exception e) {
                        return "";
                    }
                }
            });

            // Data is set after all configuration. setFitBars pads the x range so the first and
            // last bars show in full, and invalidate redraws the chart.
            barChart1.setData(data);
            barChart1.setFitBars(true);
            barChart1.invalidate();

        } else {

            // Chapter branch: same axis setup as the subject branch, with values drawn inside the
            // bars.
            ArrayList<BarEntry> entries = new ArrayList<>();
            barChart1.setDrawGridBackground(true);
            barChart1.setDrawBarShadow(false);
            barChart1.setHighlightFullBarEnabled(true);
            barChart1.setDrawValueAboveBar(false);
            YAxis rightAxis = barChart1.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinValue(0f);
            rightAxis.setGranularity(1f);
            YAxis leftAxis = barChart1.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisMinValue(0f);
            leftAxis.setGranularity(1f);


            stackvalue = new ArrayList<>();
            // This stackvalue1 is a separate list and stays empty; the formatter below reads
            // stackvalue.
            ArrayList<String> stackvalue1 = new ArrayList<>();


            for (int i = 0; i < chapter_bar_data_progress_card.size(); i++) {
                // The chapter counts are strings; Integer.valueOf throws NumberFormatException on
                // any text that is not a number. Zeros are removed exactly as in the subject
                // branch.
                Integer[] counts = {Integer.valueOf(chapter_bar_data_progress_card.get(i).notattempted), Integer.valueOf(chapter_bar_data_progress_card.get(i).incorrect), Integer.valueOf(chapter_bar_data_progress_card.get(i).correct)};
                List<Integer> list1 = new ArrayList<>(Arrays.asList(counts));
                list1.removeAll(Arrays.asList(0));
                float arr[] = new float[list1.size()];
                int i1 = 0;
                for (Integer value : list1) {
                    arr[i1++] = value;
                }
                // The same three counts are parsed again to choose the segment colors, with the
                // same nonzero rule as the stack values, so colors and segments stay aligned.
                int correct = Integer.parseInt(String.valueOf(chapter_bar_data_progress_card.get(i).correct));
                int incorrect = Integer.parseInt(String.valueOf(chapter_bar_data_progress_card.get(i).incorrect));
                int notattempted = Integer.parseInt(String.valueOf(chapter_bar_data_progress_card.get(i).notattempted));
                int total_marks = correct + incorrect + notattempted;
                if (notattempted > 0) {
                    names.add(Color.parseColor("#EF7F1A"));
                }
                if (incorrect > 0) {
                    names.add(Color.parseColor("#F6454F"));
                }
                if (correct > 0) {
                    names.add(Color.parseColor("#54B77E"));
                }
                // The x position is the chapter index i, and one label is appended per chapter, so
                // x position and label index always match.
                BarEntry entry = new BarEntry(i, arr);
                String chapter = chapter_bar_data_progress_card.get(i).chapter;
                // axis label is the first five characters of the chapter name
                stackvalue.add(chapter.substring(0, Math.min(5, chapter.length())));
                entries.add(entry);
            }

            String[] ss = new String[stackvalue.size()];

            BarDataSet bardataset = new BarDataSet(entries, "");
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.parseColor("#EF7F1A"));
            colors.add(Color.parseColor("#F6454F"));
            colors.add(Color.parseColor("#54B77E"));
            bardataset.setColors(names);
            barChart1.getDescription().setEnabled(false);
            barChart1.getLegend().setEnabled(false);
            barChart1.animateY(2000);
            BarData data = new BarData(bardataset);

            bardataset.setDrawValues(true);
            barChart1.setPinchZoom(true);
            // More than 8 chapters zoom 2x on both axes, centered at (2, 2); otherwise the call
            // passes zero scale factors.
            if (entries.size() > 8) {

                barChart1.zoom(2f, 2f, 2f, 2f);
            } else {
                barChart1.zoom(0, 0f, 0, 0f);
            }

            barChart1.setScaleEnabled(true);
            barChart1.setDoubleTapToZoomEnabled(false);
            barChart1.setHorizontalScrollBarEnabled(true);

            XAxis xAxis = barChart1.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);

            // Reads stackvalue, which is fully filled before the chart asks for any label.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    int stack_value = (int) value;
                    try {
                        return stackvalue.get(stack_value);
                    } catch (Exception e) {
                        return "";
                    }
                }
            });

            barChart1.setData(data);
            barChart1.setFitBars(true);
            barChart1.invalidate();
        }
    }

    /**
     * Adds up the chapter counts into the three count texts, the total and the percentage. It then
     * picks the picture behind the pie and builds a donut of equal slices, one per templist entry,
     * colored by subject.
     */
    private void setPieChart(double[] VALUES) {
        ArrayList<Double> list = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<Integer> list1 = new ArrayList<>();
        ArrayList<PieEntry> valuename = new ArrayList<>();
        // The pie title names the subject unless subject_name is "All".
        if (subject_name.equalsIgnoreCase("All")) {
            tv1.setText("Overall Performance");
        } else {
            tv1.setText("Overall " + subject_name + " Performance");
        }
        double notattempted1 = 0;
        double correct1 = 0;
        double incorrect1 = 0;



        // Only positive counts are added. E.g. chapters (3,1,0) and (2,2,1) give correct 5,
        // incorrect 3, not attempted 1.
        for (int i = 0; i < chapter_bar_data_progress_card.size(); i++) {

             int correct = Integer.parseInt(chapter_bar_data_progress_card.get(i).correct);
             int incorrect = Integer.parseInt(chapter_bar_data_progress_card.get(i).incorrect);
             int notattempted = Integer.parseInt(chapter_bar_data_progress_card.get(i).notattempted);
            if(correct > 0){
                correct1 = correct1 + Double.valueOf(chapter_bar_data_progress_card.get(i).correct);
            }
            if(incorrect > 0){
                incorrect1 = incorrect1 + Double.valueOf(chapter_bar_data_progress_card.get(i).incorrect);
            }
            if(notattempted > 0){
                notattempted1 = notattempted1 + Double.valueOf(chapter_bar_data_progress_card.get(i).notattempted);
            }
        }

        // The sums are whole numbers stored in doubles, so the int cast only drops the ".0" for
        // display.
        txtcorrect.setText(String.valueOf((int) correct1));
        txtincorrect.setText(String.valueOf((int) incorrect1));
        txtnotattempted.setText(String.valueOf((int) notattempted1));
        int correct_count = (int) correct1;
        int incorrect_count = (int) incorrect1;
        int notattempted_count = (int) notattempted1;
        int total_questions = correct_count+incorrect_count+notattempted_count;
        txttotal_questions.setText(String.valueOf(total_questions));

        // Percentage is correct times 100 over the total, rounded: 5 of 9 is 55.56, which shows as
        // 56. With a zero total, 0.0/0 is NaN, Math.round(NaN) is 0, and the else branch shows
        // "0%".
        double total_questions_percentage = (correct1*100)/total_questions;
        int rounded_percentage = (int ) Math.round(total_questions_percentage);
        String percentage = String.valueOf(rounded_percentage);
        if(correct1 > 0) {
            tv_percentage.setText(percentage + "%");
        }else {
            tv_percentage.setText("0%");
        }

        // Adds one slice of fixed value 15 per templist entry, named by mapping subject_name. E.g.
        // "Civics" and "Social and Political Science" become "Political Science", "Maths Library"
        // becomes "Maths", and "Fun with GK" becomes "General Knowledge". All slices get the same
        // name, so the slices are always equal in size.
        for (int i = 0; i < templist.size(); i++) {
            list.add(15.0);
            if (subject_name.equalsIgnoreCase("Maths")) {
                name.add("Maths");

            } else if (subject_name.equalsIgnoreCase("All")) {
                name.add("All");
            } else if (subject_name.equalsIgnoreCase("Science")) {
                name.add("Science");
            } else if (subject_name.equalsIgnoreCase("EVS")) {
                name.add("EVS");
            }else if (subject_name.equalsIgnoreCase("Computers")) {
                name.add("Computers");
            } else if (subject_name.equalsIgnoreCase("English")) {
                name.add("English");
            } else if (subject_name.equalsIgnoreCase("Hindi")) {
                name.add("Hindi");
            } else if (subject_name.equalsIgnoreCase("Fun with GK")) {
                name.add("General Knowledge");
            } else if (subject_name.equalsIgnoreCase("History")) {
                name.add("History");
            } else if (subject_name.equalsIgnoreCase("Civics")) {
                name.add("Political Science");
            } else if (subject_name.equalsIgnoreCase("Political Science")) {
                name.add("Political Science");
            } else if (subject_name.equalsIgnoreCase("Social and Political Science")) {
                name.add("Political Science");
            } else if (subject_name.equalsIgnoreCase("Geography")) {
                name.add("Geography");
            } else if (subject_name.equalsIgnoreCase("Economics")) {
                name.add("Economics");
            }else if (subject_name.equalsIgnoreCase("Physics")) {
                name.add("Physics");
            } else if (subject_name.equalsIgnoreCase("Chemistry")) {
                name.add("Chemistry");
            } else if (subject_name.equalsIgnoreCase("Biology")) {
                name.add("Biology");
            }
            else if (subject_name.equalsIgnoreCase("Accountancy")) {
                name.add("Accountancy");
            }
            else if (subject_name.equalsIgnoreCase("Business Studies")) {
                name.add("Business Studies");
            }
            else if (subject_name.equalsIgnoreCase("Maths Library")) {
                name.add("Maths");

            }
            else if (subject_name.equalsIgnoreCase("EVS Library")) {
                name.add("EVS");
            }
            else if (subject_name.equalsIgnoreCase("Science Library")) {
                name.add("Science");
            }
            else if (subject_name.equalsIgnoreCase("English grammar")) {
                name.add("English");
            }
            else if (subject_name.equalsIgnoreCase("Competitive physics")) {
                name.add("Physics");
            }
            else if (subject_name.equalsIgnoreCase("Test your IQ")) {
                name.add("IQ");
            }
            else if (subject_name.equalsIgnoreCase("NTSE_MAT")) {
                name.add("NTSE_MAT");
            }
            else if (subject_name.equalsIgnoreCase("NTSE_SAT")) {
                name.add("NTSE_SAT");
            }

        }
        // Picks the picture behind the pie by subject: the colored picture when the percentage is
        // above zero, otherwise the plain overall picture, also for NaN. The same picture loads
        // once per templist entry, so an empty templist leaves the ImageView unchanged.
        for (int i = 0; i < templist.size(); i++) {
            if (subject_name.equalsIgnoreCase("Maths")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.maths_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("All")) {
                if(total_questions_percentage > 0){
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_colourfil).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Science")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.science_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("EVS")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.evs_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("English")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.eng_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Hindi")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.hindi_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("History")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.history_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Civics")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.political_pie_chaart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Political Science")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.political_pie_chaart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Social and Political Science")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.political_pie_chaart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Geography")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.geo_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Economics")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.eco_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Physics")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.physics_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Chemistry")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.chemistry_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Biology")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.bio_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Accountancy")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.accountancy_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Business Studies")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.business_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Maths Library")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.maths_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("EVS Library")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.evs_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Science Library")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.science_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("English grammar")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.eng_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Competitive physics")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.physics_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Fun with GK")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.physics_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            }else if (subject_name.equalsIgnoreCase("Computers")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.business_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("Test your IQ")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.eng_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("NTSE-MAT")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.maths_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            } else if (subject_name.equalsIgnoreCase("NTSE_SAT")) {
                if(total_questions_percentage > 0) {
                    Picasso.with(context).load(R.drawable.evs_pie_chart_bg).into(piechart_img);
                }else {
                    Picasso.with(context).load(R.drawable.over_all_pie_chart_bg).into(piechart_img);
                }
            }

        }
        // Donut style: description off, a white hole at radius 30, and no transparent ring around
        // the hole.
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(30);
        pieChart.setTransparentCircleRadius(0);
        // Positive values become pie entries; all values are 15.0, so every slice is added. Colors
        // come from the display name, and "All" slices cycle PASTEL_COLOR by index, e.g. four
        // slices take the four colors in order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > 0) {
                valuename.add(new PieEntry(Float.parseFloat(String.valueOf(list.get(i))), name.get(i)));
            }
            if (name.get(i).equalsIgnoreCase("Maths") || name.get(i).equalsIgnoreCase("NTSE_MAT")) {
                list1.add(getResources().getColor(R.color.maths_color));
            }else if (name.get(i).equalsIgnoreCase("Science")) {
                list1.add(getResources().getColor(R.color.science_color));
            }else if (name.get(i).equalsIgnoreCase("Hindi")) {
                list1.add(getResources().getColor(R.color.hindi_color));
            }else if (name.get(i).equalsIgnoreCase("History")) {
                list1.add(getResources().getColor(R.color.history_color));
            }else if (name.get(i).equalsIgnoreCase("English") || name.get(i).equalsIgnoreCase("IQ")) {
                list1.add(getResources().getColor(R.color.eng_color));
            }else if (name.get(i).equalsIgnoreCase("Economics")) {
                list1.add(getResources().getColor(R.color.eco_color));
            }else if (name.get(i).equalsIgnoreCase("Geography")) {
                list1.add(getResources().getColor(R.color.geo_color));
            }
            else if (name.get(i).equalsIgnoreCase("Political Science")) {
                list1.add(getResources().getColor(R.color.political_color));
            }else if (name.get(i).equalsIgnoreCase("EVS") || name.get(i).equalsIgnoreCase("NTSE_SAT")) {
                list1.add(getResources().getColor(R.color.evs_color));
            } else if (name.get(i).equalsIgnoreCase("Physics")) {
                list1.add(getResources().getColor(R.color.physics_color));
            } else if (name.get(i).equalsIgnoreCase("Chemistry")) {
                list1.add(getResources().getColor(R.color.chemistry_color));
            } else if (name.get(i).equalsIgnoreCase("Accountancy")) {
                list1.add(getResources().getColor(R.color.accountancy_color));
            }
            else if (name.get(i).equalsIgnoreCase("Biology")) {
                list1.add(getResources().getColor(R.color.bio_color));
            }
            else if (name.get(i).equalsIgnoreCase("Business Studies")) {
                list1.add(getResources().getColor(R.color.business_color));
            }
            else if (name.get(i).equalsIgnoreCase("Computers")) {
                list1.add(getResources().getColor(R.color.business_color));
            }
            else if (name.get(i).equalsIgnoreCase("Fun with GK") || name.get(i).equalsIgnoreCase("General Knowledge")) {
                list1.add(getResources().getColor(R.color.physics_color));
            }
            else if (name.get(i).equalsIgnoreCase("All")) {
                list1.add(PASTEL_COLOR[i % PASTEL_COLOR.length]);
            }
        }

        // Slices get a 3-pixel gap and move 5 pixels out when selected. Values, entry labels and
        // the legend are all hidden, so only the colored slices show.
        PieDataSet dataSet = new PieDataSet(valuename, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        dataSet.setColors(list1);
        // Each call replaces the previous line color, so the last index decides, e.g. three names
        // leave PASTEL_COLOR[2].
        for (int i = 0; i < name.size(); i++) {
            dataSet.setValueLineColor(PASTEL_COLOR[i % PASTEL_COLOR.length]);
        }
        PieData data = new PieData(dataSet);
        data.setValueTextSize(13f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setData(data);
    }


    /**
     * On the first resume, builds the achartengine pie view with clicks turned off, adds it to the
     * chart layout filling its parent, and repaints it. Later resumes reuse the same view and only
     * repaint it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.chart);
            mChartView = ChartFactory.getPieChartView(getActivity(), mSeries, mRenderer);
            mRenderer.setClickEnabled(false);
            mRenderer.setSelectableBuffer(10);
            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mChartView.repaint();
        } else {
            mChartView.repaint();
        }
    }

}
