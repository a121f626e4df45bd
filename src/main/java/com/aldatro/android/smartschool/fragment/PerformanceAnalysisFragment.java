/*
 * Shows a student's test results as charts, with a horizontal list of subjects underneath.
 * onCreateView inflates the layout, referView binds the chart and list views, and initialize reads
 * the arguments bundle. From that bundle it draws a donut pie of the overall totals and a
 * three-bar chart summed over chapters, then calls calc to choose where the subject names come
 * from. If a practice subject code is stored in preferences, names come from the local database;
 * otherwise a POST request fetches them and fill_subject_list parses the reply. Both paths end by
 * giving "All" plus the subject names to a PerformanceAnalysisAdapter, and onResume adds a
 * separate achartengine pie view once.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.PerformanceAnalysisAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.ChapterBarDataProgressCardModel;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.TotalPieChartProgressCardModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * As a FragmentSetup, its referView, applyTypeFace and initialize hooks are called by onCreateView
 * in that order.
 */
public class PerformanceAnalysisFragment extends Fragment implements FragmentSetup {

    /**
     * Static, so the totals written by initialize are shared by every instance of this fragment;
     * it holds two or three scores depending on whether the third overall total is zero.
     */
    private static double[] VALUES;
    PieChart pieChart;
    View view;
    BarChart barChart, barChart1;
    ArrayList<String> subjectname = new ArrayList<>();
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<>();
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    RecyclerView recyclerView;
    private PerformanceAnalysisAdapter recyclerViewAdapter;
    // Green, blue and red

    private static int[] COLORS = {Color.GREEN, Color.BLUE, Color.RED};

    public static final int[] PIECOLORS = {
            R.drawable.correct_gradient_color,
            R.drawable.incorrect_gradient,
            R.drawable.not_attempted_gradient
    };

    public static final int[] PASTEL_COLOR = {
            Color.parseColor("#54B77E"),
            Color.parseColor("#F6454F"),
            Color.parseColor("#6AD9D9")
    };

    public static final int[] PASTEL_COLOR1 = {

    };

    private Context context;
    /**
     * Static like VALUES, and replaced in initialize so its length matches the VALUES array built
     * alongside it.
     */
    private static String[] NAME_LIST = {"Correct", "Not Attempted", "Incorrect"};

    /**
     * Per-chapter correct, incorrect and not-attempted counts, held as strings and summed by
     * drawBarchart.
     */
    ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card;
    /**
     * Overall totals, read by position 0, 1 and 2 in initialize to build VALUES.
     */
    ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card;
    /**
     * Passed through unchanged to each PerformanceAnalysisAdapter this fragment creates.
     */
    ArrayList<ProgressCardModel> progress_card_data;


    // The chart view that displays the data
    private GraphicalView mChartView;

    /**
     * Series and renderer given to the achartengine pie view that onResume builds.
     */
    private CategorySeries mSeries = new CategorySeries("");
    private DefaultRenderer mRenderer = new DefaultRenderer();
    ArrayList<String> subject_path = new ArrayList<>();
    /**
     * Rows loaded from the database in initialize and handed to calc.
     */
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    /**
     * Passed to every adapter created here; this class adds no entries to it.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    /**
     * Given to the adapter along with the subject names so it receives this screen's type tag.
     */
    String frag_type = "performance_analysis_frag";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        view=inflater.inflate(R.layout.performance_test_analysis,container,false);
        // Must run before initialize, since setPieChart and drawBarchart draw into the views found
        // here.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for preference lookups, database access and the casts to BaseActivityFinal in the
        // network callbacks, which require the host activity to be a BaseActivityFinal.
        this.context = context;
    }

    @Override
    public void referView() {
        barChart = view.findViewById(R.id.barchart);
        pieChart = view.findViewById(R.id.piechart);
        barChart1 = view.findViewById(R.id.barchart1);
        recyclerView = view.findViewById(R.id.line_chart_recyclerview);
    }
    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        // The three lists arrive as Serializable values under these keys, set by whoever creates
        // this fragment.
        Bundle bundle = getArguments();
        if (bundle != null){
            total_pie_data_progress_card = (ArrayList<TotalPieChartProgressCardModel>) bundle.getSerializable("total_pie_data_progress_card");
            chapter_bar_data_progress_card = (ArrayList<ChapterBarDataProgressCardModel>) bundle.getSerializable("chapter_bar_data_progress_card");
            progress_card_data = (ArrayList<ProgressCardModel>) bundle.getSerializable("progress_card_data");
        }

        // A zero third total switches to a two-slice pie. For example, totals 6, 3, 0 give VALUES
        // {6, 3} and NAME_LIST {"Correct", "Incorrect"}, while totals 6, 3, 2 keep all three.
        if (total_pie_data_progress_card.get(2).score == 0){
            NAME_LIST = new String[]{"Correct","Incorrect"};
            VALUES = new double[]{total_pie_data_progress_card.get(0).score,total_pie_data_progress_card.get(1).score};
        }else {
            NAME_LIST = new String[]{"Correct","Not Attempted", "Incorrect"};
            VALUES = new double[]{total_pie_data_progress_card.get(0).score,total_pie_data_progress_card.get(1).score, total_pie_data_progress_card.get(2).score};
        }
        // The pie and bar charts are filled synchronously here; the subject list may be filled
        // later if calc goes to the network.
        setPieChart(VALUES);
        drawBarchart();

        DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
        listSize = databaseHandler1.getStudentAppusageDesc();
        calc(listSize,progress_card_data);

    }

    public void calc(List<SaveStudentAppUsageDesc> list,ArrayList<ProgressCardModel> progress_card_data) {
        // A stored subject code sends the list to the local database path; without one, the names
        // are requested from the server.
        String subCode = AppPreference.getPracticeSubjectCode(context);
        if (subCode != null) {
            setOfflineData();
        } else {
            practiceSubjectListSmartSchool();
        }
    }



    private void setOfflineData() {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        practiceSubjectNameLists = databaseHandler.getPracticeSubject();
        ArrayList<String> templist2 = new ArrayList<>();
        templist2.add("All");
        // If the database returns no rows, no adapter is set and the list stays empty.
        if (practiceSubjectNameLists.size() > 0) {
            for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                // Keeps only rows whose user, board and standard match the stored preferences,
                // compared case-insensitively.
                if (AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name()) && AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name()) && AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)) {
                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());
                }
            }
            // The LinkedHashSet drops repeated names but keeps first-seen order, so "All" stays
            // first. For example, All, Maths, Science, Maths becomes All, Maths, Science.
            LinkedHashSet hs = new LinkedHashSet();
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);
            FragmentManager fragmentManager = getChildFragmentManager();
            recyclerViewAdapter = new PerformanceAnalysisAdapter(saveApplicationUsageData, templist2, getActivity(), fragmentManager,frag_type,progress_card_data);

            // Horizontal and not reversed, so "All" appears at the start of the row.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);

        }

    }

    private void practiceSubjectListSmartSchool() {

        // Made non-cancelable so it stays up until one of the two callbacks dismisses it.
        Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/user_app/18_11_2016/quiz_engine_app/subject_new_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null){
                if (pd != null) {
                    pd.dismiss();
                }
                try {
                    // The host activity's correct_returnstring turns the raw reply into a status
                    // text: "invalid_access", "dberror", or a "found" prefix followed by the
                    // record stream.
                    String temp = ((BaseActivityFinal) context).correct_returnstring(response);
                    if (temp.equalsIgnoreCase("invalid_access")) {
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        dialog.show();
                        dialog.getTv_msg().setText("Invalid access");
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else if (temp.equalsIgnoreCase("dberror")) {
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
                    } else if (temp.substring(0, 5).equalsIgnoreCase("found")) {
                        fill_subject_list(temp.substring(5, temp.length()));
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
                // Form fields sent in the POST body, all read from stored preferences.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }
        };
        // Turns off Volley's response cache, so every call reaches the server.
        stringRequest.setShouldCache(false);
        // The request goes on the shared queue held by MySingleton, which runs it and delivers the
        // callbacks.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    // Parses records of two length-prefixed fields (4-digit length, then text): description and features
    private void fill_subject_list(String temp) {


        String temp_no;
        int length;
        int length1;
        practiceSubjectListArrayList = new ArrayList<PracticeSubjectList>();
        practiceSubjectListArrayList.clear();
        if (temp.length() > 0) {

            // Each pass consumes one whole record. For example, "0005Maths0003abc" reads length 5
            // and description "Maths", leaves "0003abc", reads length 3 and features "abc", and
            // then temp is empty, so the loop ends.
            while (temp.length() > 0) {
                PracticeSubjectList practiceSubjectList = new PracticeSubjectList();
                temp_no = temp.substring(0, 4);
                length = Integer.valueOf(temp_no);
                temp = temp.substring(4, temp.length());
                temp_no = temp.substring(0, length);
                practiceSubjectList.description = temp_no;
                temp = temp.substring(length, temp.length());
                temp_no = temp.substring(0, 4);
                length1 = Integer.valueOf(temp_no);
                temp = temp.substring(4, temp.length());
                temp_no = temp.substring(0, length1);
                practiceSubjectList.features = temp_no;
                temp = temp.substring(length1, temp.length());
                practiceSubjectListArrayList.add(practiceSubjectList);
            }

            // Sorted by PracticeSubjectList's own ordering before the descriptions are copied, so
            // the list shows "All" followed by the sorted descriptions.
            Collections.sort(practiceSubjectListArrayList);
            ArrayList<String> templist2 = new ArrayList<>();
            templist2.add("All");
            for (int i = 0; i < practiceSubjectListArrayList.size(); i++) {
                templist2.add(practiceSubjectListArrayList.get(i).description);
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            recyclerViewAdapter = new PerformanceAnalysisAdapter(saveApplicationUsageData, templist2, getActivity(), fragmentManager,frag_type,progress_card_data);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);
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

    private void drawBarchart() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        barChart1.setDrawGridBackground(true);
        barChart1.setDrawBarShadow(true);
        barChart1.setHighlightFullBarEnabled(true);
        barChart1.getAxisRight().setDrawGridLines(false);
        YAxis leftAxis = barChart1.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        final ArrayList<String> stackvalue = new ArrayList<>();
        stackvalue.add("Correct");
        stackvalue.add("In Correct");
        stackvalue.add("Not Attempted");


        ArrayList<String> list = new ArrayList<>();
        int correct = 0;
        int incorrect = 0;
        int notattempted = 0;

        // Each count is a string parsed with Integer.parseInt and summed across chapters. For
        // example, chapters (3, 1, 0) and (2, 2, 1) give totals 5, 3 and 1.
        for (int i =0;i<chapter_bar_data_progress_card.size();i++){
            correct = correct + Integer.parseInt(chapter_bar_data_progress_card.get(i).correct);
            incorrect = incorrect + Integer.parseInt(chapter_bar_data_progress_card.get(i).incorrect);
            notattempted = notattempted + Integer.parseInt(chapter_bar_data_progress_card.get(i).notattempted);
        }

        list.add(String.valueOf(correct));
        list.add(String.valueOf(incorrect));
        list.add(String.valueOf(notattempted));


        // One bar per total at x = 0, 1 and 2, in the order correct, incorrect, not attempted.
        for (int i = 0; i < list.size(); i++) {
            entries.add(new BarEntry(i, Float.parseFloat(list.get(i))));
        }
        barChart1.getDescription().setEnabled(false);
        BarDataSet bardataset = new BarDataSet(entries, "");
        // Bars grow upward from zero over 2000 milliseconds.
        barChart1.animateY(2000);
        BarData data = new BarData(bardataset);
        // Colors are applied by entry index, so each bar takes the PASTEL_COLOR entry at its own
        // position.
        bardataset.setColors(PASTEL_COLOR);

        XAxis xAxis = barChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // A granularity of 1 keeps axis labels on whole x positions, so each label lines up with
        // one bar.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Truncates the x position to an index into stackvalue. Positions outside 0 to 2
                // make get throw, and the catch returns an empty label instead.
                int k = (int) value;
                String name = "";


                try {
                    return stackvalue.get(k);
                } catch (Exception e) {
                    return name;
                }

            }
        });
        barChart1.setData(data);
        barChart1.setFitBars(true);
        // Triggers a redraw so the new data and axis settings are shown.
        barChart1.invalidate();
    }

    private void setPieChart(double[] VALUES) {
        ArrayList<Double> values=new ArrayList<>();
        ArrayList<String> name=new ArrayList<>();
        ArrayList<Integer> names=new ArrayList<>();
        ArrayList<PieEntry> valuename=new ArrayList<>();

        // In the three-value case, each positive value becomes a slice with its label; zero or
        // negative values are left out. For example, {6, 0, 2} gives two slices: "Correct" 6 and
        // "Not Attempted" 2.
        if(VALUES.length == 3) {
            for (int j = 0; j < VALUES.length; j++) {
                if (j == 0) {
                    if(VALUES[j] > 0) {
                        values.add(VALUES[j]);
                        names.add(Color.parseColor("#1CBD72"));
                        name.add("Correct");
                    }
                } else if (j == 1) {
                    if(VALUES[j] > 0) {
                        values.add(VALUES[j]);
                        names.add(Color.parseColor("#1435B0"));
                        name.add("In Correct");
                    }
                } else if (j == 2) {
                    if(VALUES[j] > 0) {
                        values.add(VALUES[j]);
                        names.add(Color.parseColor("#DC5657"));
                        name.add("Not Attempted");
                    }
                }

            }
        }else {
            // In the two-value case, index 0 is labelled "Correct" and index 1 "In Correct", again
            // only when the value is positive.
            for (int j=0; j<VALUES.length;j++) {
                if (j == 0) {
                    if(VALUES[j] > 0) {
                        values.add(VALUES[j]);
                        names.add(Color.parseColor("#1CBD72"));
                        name.add("Correct");
                    }
                } else if (j == 1) {
                    if(VALUES[j] > 0) {
                        values.add(VALUES[j]);
                        names.add(Color.parseColor("#DC5657"));
                        name.add("In Correct");
                    }

                }
            }
        }

        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.99f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        // The hole takes 30 percent of the radius, and a transparent-circle radius of 0 means no
        // translucent ring is drawn around it.
        pieChart.setHoleRadius(30f);
        pieChart.setTransparentCircleRadius(0f);

        for(int i=0;i<values.size();i++){
            // Each double goes through its string form to become the float PieEntry needs; for
            // example, 6.0 becomes "6.0" and then 6.0f.
            valuename.add(new PieEntry(Float.parseFloat(String.valueOf(values.get(i))),name.get(i)));
        }

        PieDataSet dataSet = new PieDataSet(valuename, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(90.f);
        dataSet.setValueLinePart1Length(1f);
        dataSet.setValueLinePart2Length(.2f);
        // Slice colors cycle through PASTEL_COLOR by slice position, not by category name.
        dataSet.setColors(PASTEL_COLOR);

        // The data set holds a single value-line color, so each pass overwrites it and the loop
        // ends on PASTEL_COLOR[(n-1) % 3]. For example, two slices leave PASTEL_COLOR[1].
        for(int i=0;i<name.size();i++) {

            dataSet.setValueLineColor(PASTEL_COLOR[i%PASTEL_COLOR.length]);
        }

        // Value text is white on the slices, while the category labels drawn outside are black.
        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setData(data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume builds the view and adds it to the layout, so returning to the
        // screen does not stack duplicate charts; later resumes only repaint.
        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.chart);
            mChartView = ChartFactory.getPieChartView(getActivity(), mSeries, mRenderer);
            // Click handling is turned off on the renderer, and the selectable buffer is set to
            // 10.
            mRenderer.setClickEnabled(false);
            mRenderer.setSelectableBuffer(10);
            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mChartView.repaint();
        } else {
            mChartView.repaint();
        }
    }

}
