/*
 * Builds a test-analysis screen for one subject from the data passed in the launching Intent. It
 * shows an overall pie chart of correct, incorrect and not-attempted answers, and a stacked bar
 * chart with one bar per chapter, both drawn with MPAndroidChart. onCreate binds the views in
 * referView before initialize reads the extras, because initialize writes into those views.
 * initialize picks a display name and icon from the subject name, then calls setPieChart and then
 * drawBarchart; both read chapter_bar_data, so that extra must be present. The review button
 * passes the session record and question list on to TestReviewActivity, and onResume adds an
 * AChartEngine pie view to the chart layout.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import org.achartengine.renderer.DefaultRenderer;

public class TestanalysisActivity extends BaseActivityFinal implements ActivitySetup{
    BarChart barChart,barChart1;
    PieChart pieChart;
    private GraphicalView mChartView;
    /**
     * These are the series and renderer passed to ChartFactory in onResume. They are created once
     * per activity instance, so the repaint on a later resume reuses the same objects.
     */
    private CategorySeries mSeries = new CategorySeries("");
    private DefaultRenderer mRenderer = new DefaultRenderer();
    LinearLayout test_review_layout;
    /**
     * Overall counts parsed from the string extras in initialize; they are copied into VALUES.
     */
    double correct = 0.0,incorrect=0.0,not_attempted=0.0;
    ImageView subject_image,test_review;
    /**
     * Label order matches the VALUES indexes: 0 correct, 1 not attempted, 2 incorrect.
     */
    private static String[] NAME_LIST = new String[]{"Correct", "Not Attempted", "Incorrect"};
    private double[] VALUES;
    LinearLayout card;
    String subject_name;
    TextView sub_name,tv1,tv2;
    /**
     * Per-chapter correct, incorrect and not-attempted counts from the "chapterbarchart" extra.
     * setPieChart and drawBarchart both iterate it, so a missing extra makes them throw
     * NullPointerException.
     */
    ArrayList<ChapterDetailModel> chapter_bar_data;
    /**
     * This field and questions_of_quiz are not read here; they are forwarded unchanged to
     * TestReviewActivity.
     */
    ArrayList<HashMap<String, String>> session_test_record;
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    LinearLayout ll_gohome, ll_reviewtest;
    RippleView rectback;
    TextView txtheading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testanalysis_activity);
        // referView must run before initialize, which sets text, visibility and listeners on the
        // views found here.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }



    /**
     * Required by ActivitySetup and left empty; the heading text is set in initialize.
     */
    @Override
    public void setUpActionBar() {

    }


    @Override
    public void referView() {
        ll_gohome = (LinearLayout) findViewById(R.id.ll_gohome);
        txtheading = (TextView) findViewById(R.id.txtheading);
        ll_reviewtest = (LinearLayout) findViewById(R.id.ll_reviewtest);
        rectback=(RippleView)findViewById(R.id.rectback);
        barChart=(BarChart) findViewById(R.id.barchart);
        pieChart=(PieChart)findViewById(R.id.piechart);
        barChart1=(BarChart)findViewById(R.id.barchart1);
        test_review_layout=(LinearLayout)findViewById(R.id.test_review_layout);
        subject_image=(ImageView)findViewById(R.id.subjectImage);
        sub_name=(TextView) findViewById(R.id.subjectName);
        test_review=(ImageView)findViewById(R.id.button_review);
        tv1=(TextView)findViewById(R.id.all_performance);
        tv2=(TextView)findViewById(R.id.chapter_performance);
        card=(LinearLayout)findViewById(R.id.subjectCard1);
        // The subject card is hidden here and is never made visible elsewhere in this class.
        card.setVisibility(View.GONE);
    }

    @Override
    public void initialize() {
        subject_name=getIntent().getStringExtra("subject_name");
        // Double.valueOf throws NumberFormatException for non-numeric text and
        // NullPointerException when the extra is missing, so the caller must send all three counts
        // as numeric strings.
        correct=Double.valueOf(getIntent().getStringExtra("correct"));
        incorrect=Double.valueOf(getIntent().getStringExtra("incorrect"));
        not_attempted=Double.valueOf(getIntent().getStringExtra("not_attempted"));
        // These are unchecked casts of Serializable extras; a list of another element type only
        // fails later, when an element is used.
        chapter_bar_data=(ArrayList<ChapterDetailModel>) getIntent().getSerializableExtra("chapterbarchart");
        session_test_record=(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("session_test_record");
        questions_of_quiz=(ArrayList<QuestionsofQuizModel>) getIntent().getSerializableExtra("questionslist");
        // VALUES is filled in NAME_LIST order, so not_attempted goes to index 1 and incorrect to
        // index 2.
        VALUES = new double[3];
        VALUES[0] = correct;
        VALUES[1] = not_attempted;
        VALUES[2] = incorrect;
        pieChart.setVisibility(View.VISIBLE);
        test_review_layout.setVisibility(View.VISIBLE);
        // Only three names get a different label. For example, "general knowledge" in any case
        // shows "GK"; any other name is shown as received. A null subject_name throws here.
        if (subject_name.equalsIgnoreCase("General Knowledge")){
            sub_name.setText("GK");
        }else if (subject_name.equalsIgnoreCase("English grammar")){
            sub_name.setText("English Grammar");
        }
        else if (subject_name.equalsIgnoreCase("Competitive physics")){
            sub_name.setText("Competitive Physics");
        }
        else{
            sub_name.setText(subject_name);
        }
        // The first case-insensitive match wins. Several names share an icon, such as "Maths
        // Library" using the Maths icon. A name not listed here leaves subject_image as the layout
        // set it.
        if (subject_name.equalsIgnoreCase("Maths")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.math_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Science")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.sci_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("EVS")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.evs_new_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Computers")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.com_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("English")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.eng_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Hindi")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.hindi__round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("General Knowledge")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.gk_round_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Scholar Zone")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.analysis1).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("History")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.his__round_icons2).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Civics")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.civic_round_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Geography")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.geo_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Economics")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.eco_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Physics")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.phy__round_icons2).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Chemistry")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.chem_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Biology")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.bio_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Accountancy")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.acc_round_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Business Studies")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.business_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Maths Library")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.math_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("EVS Library")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.evs_new_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Science Library")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.sci_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Fun with GK")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.gk_round_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Art")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.art_round_icon).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Rhymes")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.rhym_round_icons2).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("English grammar")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.eng_round_icons).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("All")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.profits).into(subject_image);
        }
        else if (subject_name.equalsIgnoreCase("Competitive physics")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.competetive_physics_round).into(subject_image);
        }

        else if (subject_name.equalsIgnoreCase("Test your IQ")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.iq_round).into(subject_image);
        }

        else if (subject_name.equalsIgnoreCase("NTSE - SAT")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.ntse_sat_round).into(subject_image);
        }

        else if (subject_name.equalsIgnoreCase("NTSE - MAT")){
            Picasso.with(TestanalysisActivity.this).load(R.mipmap.ntse_mat_round).into(subject_image);
        }
        // The pie chart is built before the bar chart. Both take their numbers from
        // chapter_bar_data.
        setPieChart(VALUES);
        drawBarchart();

        // The home row is hidden, so the listener below only has an effect if the row is made
        // visible again.
        ll_gohome.setVisibility(View.GONE);
        txtheading.setText("Test Analysis");
        ll_gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TestanalysisActivity.this, SmartSchoolMenuActivityFinal.class);
                // With CLEAR_TOP, if the menu activity is already in the task, the activities
                // above it are finished and it comes to the front.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithAnimation(it);

            }
        });

        test_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TestanalysisActivity.this, TestReviewActivity.class);
                // This forwards the same records and question list this screen received, so the
                // review screen sees the same quiz.
                intent.putExtra("session_test_record",session_test_record);
                intent.putExtra("questionslist",questions_of_quiz);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithAnimation(intent);
            }
        });

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The back ripple behaves exactly like the system Back button.
                    onBackPressed();


            }
        });
    }

    /**
     * Draws one stacked bar per chapter on barChart1, with the segments ordered bottom to top as
     * not attempted, incorrect, correct. Zero segments are dropped, and x-axis labels are
     * shortened chapter names.
     */
    private void drawBarchart() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        barChart1.setDrawGridBackground(true);
        barChart1.setDrawBarShadow(false);
        barChart1.setHighlightFullBarEnabled(true);
        // Both y-axes start at zero with a step of one, so the tick labels are whole answer
        // counts.
        YAxis rightAxis = barChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setGranularity(1f);
        YAxis leftAxis = barChart1.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setGranularity(1f);
        final ArrayList stackvalue=new ArrayList();
        final ArrayList labels= new ArrayList();
        // colors is one flat list for all chapters, with one colour per non-zero segment in the
        // same order the segments are built below. For example, chapters (correct 2, incorrect 0,
        // not attempted 1) and (3, 1, 0) give orange, green, red, green.
        ArrayList<Integer> colors = new ArrayList<>();
        tv2.setText("Chapter-wise Performance");
        for (int k=0;k<chapter_bar_data.size();k++) {
            int correct=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).correct));
            int incorrect=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).incorrect));
            int notattempted=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).notattempted));
            if (notattempted>0) {
                colors.add(Color.parseColor("#EF7F1A"));
            }if (incorrect>0) {
                colors.add(Color.parseColor("#F6454F"));

            }if (correct>0) {
                colors.add(Color.parseColor("#54B77E"));
            }
            labels.add(String.valueOf(correct)+String.valueOf(incorrect)+String.valueOf(notattempted));

        }
        for (int i = 0; i < chapter_bar_data.size(); i++) {
            // The segment order here must match the order in which the colour loop above appends
            // colours.
            Integer[] arr = {chapter_bar_data.get(i).notattempted,chapter_bar_data.get(i).incorrect,chapter_bar_data.get(i).correct};
            List<Integer> list = new ArrayList<Integer>(Arrays.asList(arr));
            // drop empty segments so each stack only holds non-zero parts
            list.removeAll(Arrays.asList(0));
            // After the zero removal, not attempted 1, incorrect 0, correct 2 becomes {1f, 2f},
            // and a chapter with all zeros gets an empty array.
            float[] floatarray=new float[list.size()];
            int j=0;
            for (int value:list) {

                floatarray[j++] = value;

            }
            // The x value is the chapter index, which the axis formatter uses to look up the label
            // in stackvalue.
            BarEntry entry = new BarEntry(i, floatarray);

            String chapterName = chapter_bar_data.get(i).chapter_fullname;
            // The label is the first five characters of the chapter name, or the whole name if it
            // is shorter. For example, "Photosynthesis" becomes "Photo". A null chapter_fullname
            // throws here.
            stackvalue.add(chapterName.substring(0,Math.min(5, chapterName.length())));
            entries.add(entry);
        }

      BarDataSet set = new BarDataSet(entries, "");
        barChart1.setDrawValueAboveBar(false);
        set.setColors(colors);
        Legend l=barChart1.getLegend();
        l.setEnabled(false);
        Description description=barChart1.getDescription();
        description.setEnabled(false);
        barChart1.setFitBars(true);
        barChart1.animateY(2000);
        barChart1.setPinchZoom(true);
        set.setDrawValues(true);
        // When there are more than eight chapters, the chart starts zoomed by two on both axes
        // around the point (2, 2). Pinch zoom and horizontal scrolling then let the user reach the
        // other bars.
        if (entries.size()>8) {
            barChart1.zoom(2,2,2,2);
        }else {
            barChart1.zoom(0,0,0,0);
        }

        barChart1.setScaleEnabled(true);
        barChart1.setDoubleTapToZoomEnabled(false);
        barChart1.setHorizontalScrollBarEnabled(true);
        BarData data = new BarData(set);
        XAxis xaxis = barChart1.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setGranularity(1f);
        // The formatter truncates the axis value to an index into stackvalue. Positions outside
        // the list throw inside the try block and get an empty label instead of a crash.
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                int index = (int) v;
                try {
                    return (String) stackvalue.get(index);
                }
                catch (Exception e){
                    return "";
                }
            }

        });
        // The data is attached after all the styling, and invalidate asks the chart to redraw with
        // it.
        barChart1.setData(data);
        barChart1.setFitBars(true);
        barChart1.invalidate();
    }

    /**
     * Draws a donut chart with up to three slices. Each slice is the total of one category summed
     * over every chapter, and its colour is chosen from its label.
     */
    private void setPieChart(double[] VALUES ) {
        ArrayList<Double> values1= new ArrayList<>();
        ArrayList<String> labels= new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        tv1.setText("Overall Subject Performance");

        // totals over all chapters as pie data entries
        double correct = 0, incorrect= 0, notattempted=0;
        // A chapter's count is added only when it is positive. For example, chapters with correct
        // 2 and 3 and incorrect 0 and 1 give correct 5 and incorrect 1.
        for (int k=0;k<chapter_bar_data.size();k++) {
            int correct1=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).correct));
            int incorrect1=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).incorrect));
            int notattempted1=Integer.parseInt(String.valueOf(chapter_bar_data.get(k).notattempted));
            if (correct1>0) {
                correct= correct+(double) chapter_bar_data.get(k).correct;
            }if (incorrect1>0) {
                incorrect= incorrect+(double) chapter_bar_data.get(k).incorrect;

            }if (notattempted1>0) {
                notattempted=notattempted+(double) chapter_bar_data.get(k).notattempted;
            }
        }
        // Only categories with a total above zero get a value and a label, so values1 and labels
        // stay index-aligned in the order Correct, Incorrect, Not Attempted. If every total is
        // zero, the chart gets no entries.
        if (correct>0) {
            values1.add(correct);
            labels.add("Correct");
        }if (incorrect>0) {
            values1.add(incorrect);
            labels.add("Incorrect");

        }if (notattempted>0) {
            values1.add(notattempted);
            labels.add("Not Attempted");
        }
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(30f);
        pieChart.setTransparentCircleRadius(0f);
        // The colour is chosen by label rather than by position, so each category keeps its colour
        // whichever ones are present. For example, with only Incorrect and Not Attempted, the
        // result is red then orange.
        for (int k=0;k<values1.size();k++) {
            if (values1.get(k)>0) {
                entries1.add(new PieEntry(Float.parseFloat(String.valueOf(values1.get(k))),labels.get(k)));
            }if (labels.get(k).equalsIgnoreCase("Correct")){
                colors.add(Color.parseColor("#54B77E"));
            }else if (labels.get(k).equalsIgnoreCase("Incorrect")){
                colors.add(Color.parseColor("#F6454F"));
            }else if (labels.get(k).equalsIgnoreCase("Not Attempted")){
                colors.add(Color.parseColor("#EF7F1A"));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Slice labels are placed outside the donut and joined to their slices by two-part lines;
        // the lengths below set the size of each part.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setColors(colors);
        // Each pass overwrites the single value-line colour, so three labels leave PASTEL_COLOR[2
        // % length] as the colour in effect.
        for (int k=0;k<labels.size();k++) {
            dataSet.setValueLineColor(PerformanceAnalysisFragment.PASTEL_COLOR[k% PerformanceAnalysisFragment.PASTEL_COLOR.length]);
        }
        PieData data = new PieData(dataSet);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setData(data);
    }

    @Override
    public void applyTypeFace() {

    }
    @Override
    protected void onResume() {
        super.onResume();

        // The AChartEngine view is created only on the first resume and added once. Later resumes
        // just repaint it, so the layout never gets a second copy.
        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
            mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
            mRenderer.setClickEnabled(false);
            mRenderer.setSelectableBuffer(10);
            mChartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChartView.getCurrentSeriesAndPoint();
                }
            });
            // The long press is consumed only when getCurrentSeriesAndPoint returns a point under
            // the touch; otherwise it passes on.
            mChartView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mChartView.getCurrentSeriesAndPoint() != null;
                }
            });
            // The chart view fills the layout with id chart in both directions.
            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            mChartView.repaint();
        }
    }
}
