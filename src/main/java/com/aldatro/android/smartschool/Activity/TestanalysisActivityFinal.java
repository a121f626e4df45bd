/*
 * Builds a quiz result screen from data passed in the launching Intent: the subject name, three
 * overall counts, per-chapter results, the session record and the question list. onCreate binds
 * the views in referView before initialize reads the extras, sets the subject label and icon, and
 * builds the charts. setPieChart draws an overall donut chart and drawBarchart draws a stacked bar
 * per chapter, both with MPAndroidChart. Both charts total their numbers from chapter_bar_data.
 * The review button passes the session record and questions on to TestReviewActivityFinal, and
 * onResume attaches an AChartEngine pie view to the chart layout once, then repaints it on later
 * resumes.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.aldatro.android.smartschool.fragment.PerformanceAnalysisFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.ChapterDetailModel;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class TestanalysisActivityFinal extends BaseActivityFinal implements ActivitySetup {
    PieChart pieChart;
    BarChart barChart, barChart1;
    LinearLayout card;
    LinearLayout ll_reviewtest;
    ImageView rectback;
    TextView txtheading;
    LinearLayout test_review_layout;
    ImageView subject_image;
    TextView sub_name, tv1, tv2;
    Button test_review;
    ArrayList<HashMap<String, String>> session_test_record;
    ArrayList<ChapterDetailModel> chapter_bar_data;
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    String subject_name;
    /**
     * The overall counts are parsed from string extras in initialize, and are only packed into
     * VALUES.
     */
    double correct = 0.0;
    double incorrect = 0.0;
    double not_attempted = 0.0;

    private CategorySeries mSeries = new CategorySeries("");
    private DefaultRenderer mRenderer = new DefaultRenderer();
    /**
     * AChartEngine state used by onResume; while mChartView is null, its view has not yet been
     * created and added to the layout.
     */
    private GraphicalView mChartView;
    private double[] VALUES;
    private static String[] NAME_LIST = new String[]{"Correct", "Not Attempted", "Incorrect"};
    TextView txtcorrect, txtincorrect, txtnotattempted, txttotal_questions;
    LinearLayout layout_count, layout_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testanalysis_activity);
        // referView has to run before initialize, because initialize and both chart builders write
        // into the views it looks up.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        ll_reviewtest = (LinearLayout) findViewById(R.id.ll_reviewtest);
        rectback = (ImageView) findViewById(R.id.rectback);
        barChart = (BarChart) findViewById(R.id.barchart);
        pieChart = (PieChart) findViewById(R.id.piechart);
        barChart1 = (BarChart) findViewById(R.id.barchart1);
        test_review_layout = (LinearLayout) findViewById(R.id.test_review_layout);
        subject_image = (ImageView) findViewById(R.id.subjectImage);
        sub_name = (TextView) findViewById(R.id.subjectName);
        test_review = (Button) findViewById(R.id.button_review);
        tv1 = (TextView) findViewById(R.id.all_performance);
        tv2 = (TextView) findViewById(R.id.chapter_performance);
        card = (LinearLayout) findViewById(R.id.subjectCard1);
        // The subject card starts hidden and nothing in this class shows it again.
        card.setVisibility(View.GONE);
        txtcorrect = (TextView) findViewById(R.id.txtcorrect);
        txtincorrect = (TextView) findViewById(R.id.txtincorrect);
        txtnotattempted = (TextView) findViewById(R.id.txtnotattempted);
        layout_count = (LinearLayout) findViewById(R.id.layout_count);
        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        txttotal_questions = (TextView) findViewById(R.id.total);

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }


    @Override
    public void initialize() {
        // The subject_name extra must be present, because the equalsIgnoreCase chains below call
        // methods on it.
        subject_name = getIntent().getStringExtra("subject_name");
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on a missing extra, so the caller must send all three counts as numeric strings.
        correct = Double.valueOf(getIntent().getStringExtra("correct"));
        incorrect = Double.valueOf(getIntent().getStringExtra("incorrect"));
        not_attempted = Double.valueOf(getIntent().getStringExtra("not_attempted"));
        // These are unchecked casts of serializable extras. chapter_bar_data must be non-null,
        // because setPieChart and drawBarchart both loop over it.
        chapter_bar_data = (ArrayList<ChapterDetailModel>) getIntent().getSerializableExtra("chapterbarchart");
        session_test_record = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("session_test_record");
        questions_of_quiz = (ArrayList<QuestionsofQuizModel>) getIntent().getSerializableExtra("questionslist");
        // The order is correct, not attempted, incorrect, which matches the order of NAME_LIST.
        VALUES = new double[]{correct, not_attempted, incorrect};
        pieChart.setVisibility(View.VISIBLE);
        test_review_layout.setVisibility(View.GONE);
        // Only three subjects get a different display name, and matching ignores case: "general
        // knowledge" shows as "GK". Any other name is shown as received.
        if (subject_name.equalsIgnoreCase("General Knowledge")) {
            sub_name.setText("GK");
        } else if (subject_name.equalsIgnoreCase("English grammar")) {
            sub_name.setText("English Grammar");
        } else if (subject_name.equalsIgnoreCase("Competitive physics")) {
            sub_name.setText("Competitive Physics");
        } else {
            sub_name.setText(subject_name);
        }
        // The first case-insensitive match picks the icon. A name that matches nothing leaves
        // subject_image as the layout defines it. The "Library" variants and "English grammar"
        // reuse the icons of their base subjects.
        if (subject_name.equalsIgnoreCase("Maths")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.math_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Science")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.sci_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("EVS")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.evs_new_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Computers")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.com_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("English")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.eng_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Hindi")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.hindi__round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("General Knowledge")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.gk_round_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Scholar Zone")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.analysis1).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("History")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.his__round_icons2).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Civics")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.civic_round_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Geography")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.geo_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Economics")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.eco_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Physics")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.phy__round_icons2).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Chemistry")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.chem_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Biology")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.bio_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Accountancy")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.acc_round_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Business Studies")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.business_round_icons).into(subject_image);
        }

        //For Library Activity
        else if (subject_name.equalsIgnoreCase("Maths Library")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.math_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("EVS Library")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.evs_new_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Science Library")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.sci_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Fun with GK")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.gk_round_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Art")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.art_round_icon).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Rhymes")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.rhym_round_icons2).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("English grammar")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.eng_round_icons).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("All")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.profits).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Competitive physics")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.competetive_physics_round).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("Test your IQ")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.iq_round).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("NTSE - SAT")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.ntse_sat_round).into(subject_image);
        } else if (subject_name.equalsIgnoreCase("NTSE - MAT")) {
            Picasso.with(TestanalysisActivityFinal.this).load(R.mipmap.ntse_mat_round).into(subject_image);
        }

        // setPieChart also fills the correct, incorrect, not attempted and total count labels.
        // Neither chart builder depends on the other.
        setPieChart(VALUES);
        drawBarchart();
        txtheading.setText("Test Analysis");
        test_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestanalysisActivityFinal.this, TestReviewActivityFinal.class);
                intent.putExtra("session_test_record", session_test_record);
                intent.putExtra("questionslist", questions_of_quiz);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a TestReviewActivityFinal is already in the
                // task, the activities above it are finished and the intent goes to that instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithAnimation(intent);
            }
        });
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow behaves the same as the system back action.
                onBackPressed();
            }
        });
    }

    /**
     * Builds one stacked bar per chapter at x = chapter index, with only its nonzero counts
     * stacked bottom to top as not attempted, incorrect, correct. A color list is built in step
     * with the segments, and each bar is labelled with the first five characters of the chapter
     * name.
     */
    private void drawBarchart() {
        int correct;
        int incorrect;
        int notattempted;
        ArrayList<BarEntry> entries = new ArrayList<>();
        barChart1.setDrawGridBackground(true);
        barChart1.setDrawBarShadow(false);
        barChart1.setHighlightFullBarEnabled(true);
        YAxis rightAxis = barChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both Y axes start at zero with a step of one, so the ticks fall on whole question
        // counts.
        rightAxis.setAxisMinValue(0f);
        rightAxis.setGranularity(1f);
        YAxis leftAxis = barChart1.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setGranularity(1f);
        final ArrayList<String> stackvalue = new ArrayList<>();
        ArrayList<String> list1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        tv2.setText("Chapter-wise Performance");
        // This first pass collects only the colors. For each chapter it adds one color per nonzero
        // count, in the same not attempted, incorrect, correct order the stacks use, so the flat
        // color list lines up with the flat sequence of segments.
        for (int i = 0; i < chapter_bar_data.size(); i++) {
            correct = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).correct));
            incorrect = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).incorrect));
            notattempted = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).notattempted));
            int total = correct + incorrect + notattempted;
            // Orange is for not attempted, red for incorrect and green for correct. Skipping a
            // zero count here must match the zero removal in the second loop, or later segments
            // would take the wrong color.
            if (notattempted > 0) {
                colors.add(Color.parseColor("#EF7F1A"));
            }
            if (incorrect > 0) {
                colors.add(Color.parseColor("#F6454F"));
            }
            if (correct > 0) {
                colors.add(Color.parseColor("#54B77E"));
            }
            list1.add(String.valueOf(correct) + String.valueOf(incorrect) + String.valueOf(notattempted));
        }
        for (int i = 0; i < chapter_bar_data.size(); i++) {

            // For example, correct 4, incorrect 0 and notattempted 2 give loc {2, 0, 4}. removeAll
            // drops every zero, leaving {2, 4}, so the stack is [2, 4] with colors orange then
            // green.
            Integer[] loc = {(chapter_bar_data.get(i).notattempted), (chapter_bar_data.get(i).incorrect), (chapter_bar_data.get(i).correct)};
            //convert array to list
            List<Integer> list = new ArrayList<>(Arrays.asList(loc));

            // Remove zero counts from the list.
            list.removeAll(Arrays.asList(0));
            // Convert integer list to float array
            float[] result = new float[list.size()];
            // This copies the remaining counts into the float array that a stacked BarEntry needs.
            // A chapter whose counts are all zero gets an empty stack.
            int index = 0;
            for (int y : list)
                result[index++] = (int) y;

            // The x value is the loop index, and the axis formatter later uses it as the index
            // into stackvalue.
            BarEntry v2e1 = new BarEntry(i, result);
            String chapterName = chapter_bar_data.get(i).chapter_fullname;
            // Math.min keeps substring in range for short names: "Fractions" becomes "Fract" and
            // "Sets" stays "Sets".
            stackvalue.add(chapterName.substring(0, Math.min(5, chapterName.length())));
            entries.add(v2e1);

        }

        BarDataSet bardataset = new BarDataSet(entries, "");
        barChart1.setDrawValueAboveBar(false);
        // One color is set per segment across all bars, taken from the list built in the first
        // loop.
        bardataset.setColors(colors);
        barChart1.getLegend().setEnabled(false);
        barChart1.getDescription().setEnabled(false);
        barChart1.setFitBars(true);
        barChart1.animateY(2000);
        barChart1.setPinchZoom(true);
        bardataset.setDrawValues(true);
        // With more than 8 chapters the chart starts zoomed in by a factor of 2 on both axes.
        // Pinch zoom and scaling stay enabled so the user can move around.
        if (entries.size() > 8) {
            barChart1.zoom(2f, 2f, 2f, 2f);
        } else {
            barChart1.zoom(0f, 0f, 0f, 0f);
        }
        barChart1.setScaleEnabled(true);
        barChart1.setDoubleTapToZoomEnabled(false);
        barChart1.setHorizontalScrollBarEnabled(true);
        BarData data = new BarData(bardataset);
        XAxis xAxis = barChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // This maps each X value to its chapter label by casting it to an int index into
        // stackvalue.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int val = (int) value;
                String label = "";

                // An axis value with no matching chapter, such as a negative or past-the-end
                // index, gets an empty label because the exception is caught.
                try {
                    label = stackvalue.get(val);
                } catch (Exception e) {
                    label = "";
                }
                return label;

            }
        });
        barChart1.setData(data);
        barChart1.setFitBars(true);
        barChart1.invalidate();
    }

    /**
     * Sums the chapter counts into overall correct, incorrect and not attempted totals, writes
     * them and their sum into the count labels, and draws a donut with one slice per nonzero
     * total. The center shows the percentage correct.
     */
    private void setPieChart(double[] VALUES) {
        ArrayList<Double> values = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> valuename = new ArrayList<>();
        tv1.setText("Overall Subject Performance");
        double correct_test = 0.0;
        double incorrect_test = 0.0;
        double notattempted_test = 0.0;

        // Each count is added only when it is positive, so zero or negative chapter values do not
        // change the totals.
        for (int i = 0; i < chapter_bar_data.size(); i++) {
            int correct = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).correct));
            int incorrect = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).incorrect));
            int notattempted = Integer.parseInt(String.valueOf(chapter_bar_data.get(i).notattempted));
            if (correct > 0) {
                correct_test += Double.valueOf(chapter_bar_data.get(i).correct);
            }
            if (incorrect > 0) {
                incorrect_test += Double.valueOf(chapter_bar_data.get(i).incorrect);
            }
            if (notattempted > 0) {
                notattempted_test += Double.valueOf(chapter_bar_data.get(i).notattempted);
            }
        }
        txtcorrect.setText(String.valueOf((int) correct_test));
        txtincorrect.setText(String.valueOf((int) incorrect_test));
        txtnotattempted.setText(String.valueOf((int) notattempted_test));
        // The total is the number of questions shown and is also the divisor of the correct
        // percentage.
        int total = (int) correct_test + (int) incorrect_test + (int) notattempted_test;
        //set total question
        txttotal_questions.setText(String.valueOf(total));
        // Chapters (3 correct, 1 incorrect, 0 not attempted) and (2, 0, 1) give totals 5, 1 and 1,
        // so total is 7 and the percentage is 500 / 7 = 71.43. When total is 0, correct_test is
        // also 0, and the branch below shows "0%" instead of this value.
        double total_percentage = (100 * correct_test) / total;

        // Only nonzero totals get a slice, always in the order Correct, Incorrect, Not Attempted,
        // with values and name kept index-aligned.
        if (correct_test > 0) {
            values.add(correct_test);
            name.add("Correct");
        }
        if (incorrect_test > 0) {
            values.add(incorrect_test);
            name.add("Incorrect");
        }
        if (notattempted_test > 0) {
            values.add(notattempted_test);
            name.add("Not Attempted");
        }

        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(30f);
        pieChart.setTransparentCircleRadius(0f);
        // The colors are chosen by slice name, not by position, so each category keeps its color
        // (green, red or blue) whichever slices are missing.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) > 0.0) {
                valuename.add(new PieEntry(Float.parseFloat(String.valueOf(values.get(i))), name.get(i)));
            }
            if (name.get(i).equalsIgnoreCase("Correct")) {
                colors.add(Color.parseColor("#4FCF4C"));
            } else if (name.get(i).equalsIgnoreCase("Incorrect")) {
                colors.add(Color.parseColor("#E83B3B"));
            } else if (name.get(i).equalsIgnoreCase("Not Attempted")) {
                colors.add(Color.parseColor("#333399"));
            }
        }
        PieDataSet dataSet = new PieDataSet(valuename, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Numeric values are not drawn on the slices. Category names sit outside the slices on
        // leader lines shaped by the offsets and lengths set below.
        dataSet.setDrawValues(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setColors(colors);
        for (int i = 0; i < name.size(); i++) {
            dataSet.setValueLineColor(PerformanceAnalysisFragment.PASTEL_COLOR[i % PerformanceAnalysisFragment.PASTEL_COLOR.length]);
        }
        PieData data = new PieData(dataSet);
        data.setValueTextSize(13f);

        data.setValueTextColor(Color.WHITE);
        // For the example above the center reads "71.43%". It reads "0%" when nothing was answered
        // correctly.
        if (correct_test > 0) {
            pieChart.setCenterText((String.format("%.2f", total_percentage) + "%"));
        } else {
            pieChart.setCenterText(("0%"));
        }
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setData(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AChartEngine view is created and added to R.id.chart only on the first resume. Later
        // resumes repaint it instead of adding another view.
        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
            mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
            mRenderer.setClickEnabled(false);
            mRenderer.setSelectableBuffer(10);
            mChartView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
                }
            });
            mChartView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
                    // When no slice is under the press, returning false lets the event go on to
                    // other handlers. A press on a slice is consumed.
                    if (seriesSelection == null) {
                        // no chart element was long pressed, so let something
                        // else handle the event
                        return false;
                    } else {
                        return true;
                    }
                }
            });
            layout.addView(mChartView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The existing chart view is redrawn from the current mSeries and mRenderer.
            mChartView.repaint();
        }
    }
}
