/*
 * Shows one subject's study time as a line chart, with a spinner that chooses a last-week,
 * last-two-months or overall view. onCreateView reads the usage records and the subject name from
 * the fragment arguments. It counts distinct dates through check_date_Data and check_MonthData to
 * decide which spinner options exist, then installs the adapter. The spinner selection calls
 * setChartData, setMonthData or setOveralldata; each sums per-date times into the shared map hm
 * through calc or calc1, rebuilds the working list saveApplicationUsageData from it, builds labels
 * and points, and passes them to setData, which styles the chart and writes the total time text.
 * Every builder first clears the chart, hm and the working list, because these are shared between
 * views.
 */
package com.aldatro.android.smartschool.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.utils.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that is also its own spinner listener, so each spinner selection rebuilds the chart
 * from the same input list held in subjectApplicationUsageData.
 */
public class Subject_LineChart_Fragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;


    /**
     * Spinner options. It starts with three entries and onCreateView replaces it with a shorter
     * array when too few distinct dates exist, so its order must match the position checks in
     * onItemSelected.
     */
    String [] date;
    private LineChart chart;
    TextView subject_name;
    TextView learning_time;
    TextView activity_time;
    /**
     * duration holds the text that setData last wrote into learning_time.
     */
    TextView learn;String duration="";
    ImageView clock;
    CardView total_time_layout;
    CardView topics;
    CardView topics1;
    /**
     * Per-date totals keyed by the record's date string. A LinkedHashMap keeps insertion order, so
     * after calc1's presorting, iteration runs in date order. Every builder shares this map and
     * clears it before summing.
     */
    LinkedHashMap<String, Double> hm = new LinkedHashMap<String, Double>();
    /**
     * After check_date_Data or check_MonthData, onCreateView reads only the size of this list,
     * which equals the number of distinct dates.
     */
    ArrayList<Entry> yVals1 = new ArrayList<>();
    ArrayList<String> xVals1 = new ArrayList<String>();;
    Spinner dateSpinner;
    String sub_name;
    String name;
    /**
     * Y-axis labels from the check methods, of the form "0\nmin", "1\nmin" and so on.
     */
    ArrayList<String> yyVals1=new ArrayList<>();
    List<SaveStudentAppUsageDesc> listSize=new ArrayList<>();
    /**
     * Working list with one record per date, rebuilt from hm by each builder; setChartData and
     * setMonthData replace it with a subList view of itself.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData=new ArrayList<>();
    /**
     * Input records taken from the "list" argument; calc1 sorts this list in place, so after
     * onCreateView it is in date order.
     */
    List<SaveApplicationUsageData> subjectApplicationUsageData=new ArrayList<>();
    /**
     * Becomes false when there are fewer than 7 distinct dates, which removes the last-week
     * option.
     */
    boolean weekly_data=true;
    /**
     * Becomes false when there are fewer than 60 distinct dates, which removes the two-month
     * option.
     */
    boolean monthly_data=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding a serializable list under "list" and
        // a non-empty string under "subject_name"; both are dereferenced without checks, and an
        // empty name would make substring throw.
        view=inflater.inflate(R.layout.subject_line_chart,container,false);
        Bundle bundle=getArguments();
        subjectApplicationUsageData = (List<SaveApplicationUsageData>) bundle.getSerializable("list");
        Log.i("save_list", String.valueOf(subjectApplicationUsageData.size()));
        dateSpinner=(Spinner) view.findViewById(R.id.spinner);
        learning_time=(TextView) view.findViewById(R.id.learning_time);
        subject_name=(TextView) view.findViewById(R.id.sub_name);
        sub_name=bundle.getString("subject_name");
        // Full three-option set, kept only when both the weekly and the monthly checks below pass.
        date=new String[]{getActivity().getString(R.string.last_week), getActivity().getString(R.string.last_two_months), getActivity().getString(R.string.overall)};
        // Capitalised subject name that setData uses to pick the line colour; for example "maths"
        // becomes "Maths".
        name=sub_name.substring(0,1).toUpperCase() + sub_name.substring(1);
        // With a Hindi locale the title is the localized subject string. Several variants, such as
        // "Maths Library", "Test your IQ" or "NTSE - SAT", share one string. A name that matches
        // none leaves the layout's own text.
        if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("hi")){
            if(sub_name.equalsIgnoreCase("Maths")){
                subject_name.setText(getString(R.string.maths));
            }
            if(sub_name.equalsIgnoreCase("Maths Library")){
                subject_name.setText(getString(R.string.maths));
            }
            else if(sub_name.equalsIgnoreCase("Science")){
                subject_name.setText(getString(R.string.science));
            }
            else if(sub_name.equalsIgnoreCase("Science Library")){
                subject_name.setText(getString(R.string.science));
            }
            else if(sub_name.equalsIgnoreCase("Computers")){
                subject_name.setText(getString(R.string.computers));
            }
            else if(sub_name.equalsIgnoreCase("English")){
                subject_name.setText(getString(R.string.english));
            }
            else if(sub_name.equalsIgnoreCase("English grammar")){
                subject_name.setText(getString(R.string.english));
            }
            else if(sub_name.equalsIgnoreCase("Hindi")){
                subject_name.setText(getString(R.string.hindi));
            }
            else if(sub_name.equalsIgnoreCase("All")){
                subject_name.setText(getString(R.string.all));
            }
            else if(sub_name.equalsIgnoreCase("Scholar Zone")){
                subject_name.setText(getString(R.string.scholar_zone));
            }
            else if(sub_name.equalsIgnoreCase("EVS")){
                subject_name.setText(getString(R.string.evs));
            }
            else if(sub_name.equalsIgnoreCase("General Knowledge")){
                subject_name.setText(getString(R.string.gk));
            }
            else if(sub_name.equalsIgnoreCase("History")){
                subject_name.setText(getString(R.string.history));
            }
            else if(sub_name.equalsIgnoreCase("Civics")){
                subject_name.setText(getString(R.string.civics));
            }
            else if(sub_name.equalsIgnoreCase("Political Science")){
                subject_name.setText(getString(R.string.political_science));
            }
            else if(sub_name.equalsIgnoreCase("Social and Political Science")){
                subject_name.setText(getString(R.string.social_political));
            }
            else if(sub_name.equalsIgnoreCase("Geography")){
                subject_name.setText(getString(R.string.geography));
            }
            else if(sub_name.equalsIgnoreCase("Economics")){
                subject_name.setText(getString(R.string.economics));
            }
            else if(sub_name.equalsIgnoreCase("Physics")){
                subject_name.setText(getString(R.string.physics));
            }
            else if(sub_name.equalsIgnoreCase("Chemistry")){
                subject_name.setText(getString(R.string.chemistry));
            }
            else if(sub_name.equalsIgnoreCase("Biology")){
                subject_name.setText(getString(R.string.biology));
            }
            else if(sub_name.equalsIgnoreCase("Accountancy")){
                subject_name.setText(getString(R.string.accountancy));
            }
            else if(sub_name.equalsIgnoreCase("Business Studies")){
                subject_name.setText(getString(R.string.business_studies));
            }
            else if(sub_name.equalsIgnoreCase("EVS Library")){
                subject_name.setText(getString(R.string.evs));
            }
            else if(sub_name.equalsIgnoreCase("Fun with GK")){
                subject_name.setText(getString(R.string.gk));
            }
            else if(sub_name.equalsIgnoreCase("Art")){
                subject_name.setText(getString(R.string.art));
            }
            else if(sub_name.equalsIgnoreCase("Rhymes")){
                subject_name.setText(getString(R.string.rhymes));
            }
            else if(sub_name.equalsIgnoreCase("Competitive physics")){
                subject_name.setText(getString(R.string.physics));
            }
            else if(sub_name.equalsIgnoreCase("Test your IQ")){
                subject_name.setText(getString(R.string.scholar_zone));
            }
            else if(sub_name.equalsIgnoreCase("NTSE - SAT")){
                subject_name.setText(getString(R.string.scholar_zone));
            }
            else if(sub_name.equalsIgnoreCase("NTSE - MAT")){
                subject_name.setText(getString(R.string.scholar_zone));
            }
            else if(sub_name.equalsIgnoreCase("Special Learning Zone")){
                subject_name.setText(getString(R.string.special_learning));
            }
        }
        else{
            // Other locales show the capitalised name followed by the progress string.
            subject_name.setText( sub_name.substring(0, 1).toUpperCase() + sub_name.substring(1) + " " +getString(R.string.progress));
        }
        learn=(TextView) view.findViewById(R.id.learn);
        chart=(LineChart) view.findViewById(R.id.chart1);
        clock=(ImageView) view.findViewById(R.id.clock_image);
        topics=(CardView) view.findViewById(R.id.topics);
        topics1=(CardView) view.findViewById(R.id.topics1);
        activity_time=(TextView) view.findViewById(R.id.activity_time);
        total_time_layout=(CardView)view.findViewById(R.id.total_time_layout);
        // The chart is set up only when records exist; otherwise the empty-state card topics1 is
        // shown and the chart controls are hidden.
        if(subjectApplicationUsageData.size()>0){
            // check_date_Data fills yVals1 with one entry per distinct date, so its size decides
            // whether a week view is possible. For example, records on 5 distinct dates leave only
            // the overall option.
            check_date_Data(subjectApplicationUsageData);
            if(yVals1.size()<7){
                date=new String[]{getString(R.string.overall)};
                weekly_data=false;
            }
            // check_MonthData gives the same distinct-date count, now checked against 60. When the
            // weekly check has already failed, the count is below 7 and so also below 60, leaving
            // only the overall option.
            check_MonthData(subjectApplicationUsageData);
            if(yVals1.size()<60 && !weekly_data){
                date=new String[]{getString(R.string.overall)};
                monthly_data=false;
            }
            // Between 7 and 59 distinct dates gives the week and overall options; with 60 or more,
            // the three-entry array from above stays.
            if(yVals1.size()<60 && weekly_data){
                date=new String[]{getString(R.string.last_week), getString(R.string.overall)};
                monthly_data=false;
            }
            // Any record whose time string is not exactly "0.0" shows the chart views and installs
            // the adapter, and the work repeats for every such record. If every time is "0.0", no
            // adapter is set and no chart is drawn here.
            for(int i=0;i<subjectApplicationUsageData.size();i++){
                String time=subjectApplicationUsageData.get(i).getTime();
                if(!time.equalsIgnoreCase("0.0")){

                    learning_time.setVisibility(View.VISIBLE);
                    learn.setVisibility(View.VISIBLE);
                    clock.setVisibility(View.VISIBLE);
                    topics1.setVisibility(View.GONE);
                    total_time_layout.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                    subject_name.setVisibility(View.VISIBLE);
                    activity_time.setVisibility(View.VISIBLE);
                    dateSpinner.setVisibility(View.VISIBLE);
                    dateSpinner.setOnItemSelectedListener(this);
                    // Once it has an adapter, the spinner reports its first item, so
                    // onItemSelected draws the initial chart for position 0.
                    ArrayAdapter aa = new ArrayAdapter(getActivity(),R.layout.spinner_item,date);
                    aa.setDropDownViewResource(R.layout.spinner_item);
                    //Setting the ArrayAdapter data on the Spinner
                    dateSpinner.setAdapter(aa);
                }
            }
        }
        else{
            // Empty input: only the empty-state card stays visible.
            learning_time.setVisibility(View.GONE);
            learn.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            total_time_layout.setVisibility(View.GONE);
            topics1.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            subject_name.setVisibility(View.GONE);
            activity_time.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Counts distinct dates like check_date_Data, but sums through calc1, whose sort of the input
     * makes hm's keys chronological. Afterwards yVals1 has one entry per distinct date with that
     * date's own total, and yyVals1 holds y labels from 0 up to the last total plus 9.
     */
    private void check_MonthData(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        xVals1 =new ArrayList<String>();;
        yVals1=new ArrayList<>();
        yyVals1=new ArrayList<>();
        // Clearing the chart, hm and the working list first keeps totals from an earlier pass from
        // being added a second time.
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc1(subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // Each map entry becomes a record whose time is the date's summed total as a string, which
        // later parsing reads back with Float.parseFloat.
        Iterator it=hm.entrySet().iterator();
        while(it.hasNext()){
            SaveApplicationUsageData obj=new SaveApplicationUsageData();
            Map.Entry pair=(Map.Entry)it.next();
            Log.d("Key Value", pair.getKey()+" "+pair.getValue());
            obj.setDate((String) pair.getKey());
            obj.setTime(String.valueOf(pair.getValue()));
            saveApplicationUsageData.add(obj);
        }
        // Dates are compared as strings, which orders yyyy-MM-dd values chronologically.
        Collections.sort(saveApplicationUsageData,new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        float time=0;
        String hrs_spent="";
        for(int j=0;j<saveApplicationUsageData.size();j++){
            time=Float.parseFloat(saveApplicationUsageData.get(j).getTime());
            yVals1.add(new Entry((float) j, time));
        }
        // The label count depends on the last point's value; for example, a final total of 12.7
        // gives 22 labels, 0 to 21.
        int y_axis=(int) time;
        hrs_spent=String.valueOf(y_axis);
        y_axis=(int) time + 10;
        for(int j=0;j<y_axis;j++){
            yyVals1.add(j + "\n" +getString(R.string.min));
        }
    }

    /**
     * Same pass as check_MonthData but through calc, so hm keeps the input order until the sort
     * below. Here yVals1 holds running totals; for example, daily totals 2, 3 and 5 give points 2,
     * 5 and 10. onCreateView reads only the list's size.
     */
    private void check_date_Data(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        xVals1 =new ArrayList<String>();;
        yVals1=new ArrayList<>();
        yyVals1=new ArrayList<>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc(subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        Iterator it=hm.entrySet().iterator();
        while(it.hasNext()){
            SaveApplicationUsageData obj=new SaveApplicationUsageData();
            Map.Entry pair=(Map.Entry)it.next();
            Log.d("Key Value", pair.getKey()+" "+pair.getValue());
            obj.setDate((String) pair.getKey());
            obj.setTime(String.valueOf(pair.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData,new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        float spent_time=0;
        String hrs_spent="";
        for(int j=0;j<saveApplicationUsageData.size();j++){
            // Characters 8 and 9 of the date are the day of month. The parsed value is only
            // logged, but a date shorter than 10 characters would throw here.
            int column = Integer.parseInt(saveApplicationUsageData.get(j).getDate().substring(8, 10));
            Log.i("column", String.valueOf(column));
            spent_time+=Float.parseFloat(saveApplicationUsageData.get(j).getTime());
            yVals1.add(new Entry((float) j, spent_time));
        }
        // The label count follows the grand total; for example, a running total of 10 gives labels
        // 0 to 19.
        int y_axis=(int) spent_time;
        hrs_spent=String.valueOf(y_axis);
        y_axis=(int) spent_time + 10;
        for(int j=0;j<y_axis;j++){
            yyVals1.add(j + "\n" +getString(R.string.min));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(weekly_data && !monthly_data){
            if(position==0){
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setChartData(subjectApplicationUsageData);
            }
            else if(position==1){
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setOveralldata(subjectApplicationUsageData);
            }
        }
        else if(weekly_data && monthly_data){
            if(position==0){
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setChartData(subjectApplicationUsageData);
            }
            else if(position==1){
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setMonthData(subjectApplicationUsageData,"month_data");
            }
            else{
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setOveralldata(subjectApplicationUsageData);
            }
        }
        else{
            // Only the overall option exists, so positions other than 0 do nothing.
            if(position==0){
                chart.clear();
                hm.clear();
                saveApplicationUsageData.clear();
                setOveralldata(subjectApplicationUsageData);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Plots one point per distinct date with that date's total, labels each point "DD Mon", and
     * sums all totals into the learning time that setData shows. When the total is zero, the chart
     * controls are hidden and the empty-state card is shown instead.
     */
    private void setOveralldata(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        // Local point, label and y-label lists, so this view does not reuse anything left in
        // yVals1, xVals1 or yyVals1.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals=new ArrayList<>();
        ArrayList<String> yyVals=new ArrayList<>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc(subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        Iterator it=hm.entrySet().iterator();
        while(it.hasNext()){
            SaveApplicationUsageData obj=new SaveApplicationUsageData();
            Map.Entry pair=(Map.Entry)it.next();
            Log.d("Key Value", pair.getKey()+" "+pair.getValue());
            obj.setDate((String) pair.getKey());
            obj.setTime(String.valueOf(pair.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData,new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        for(int k=0;k<saveApplicationUsageData.size();k++){
            Log.i("date", saveApplicationUsageData.get(k).getDate().substring(8, 10));
            // Characters 5 and 6 of a yyyy-MM-dd date pick the month name, giving labels such as
            // "07 Mar"; label k belongs to point k through the x-axis formatter.
            String month = saveApplicationUsageData.get(k).getDate().substring(5, 7);
            if (month.equalsIgnoreCase("01")) {
                String months = "Jan";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            }
            else if (month.equalsIgnoreCase("02")) {
                String months = "Feb";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("03")) {
                String months = "Mar";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("04")) {
                String months = "April";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("05")) {
                String months = "May";
                String date = saveApplicationUsageData.get(k).getDate().substring(8) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("06")) {
                String months = "June";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("07")) {
                String months = "July";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("08")) {
                String months = "Aug";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("09")) {
                String months = "Sep";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("10")) {
                String months = "Oct";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("11")) {
                String months = "Nov";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("12")) {
                String months = "Dec";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            }

        }
        double spent_time=0;
        float time=0;
        for(int j=0;j<saveApplicationUsageData.size();j++){
            int column = Integer.parseInt(saveApplicationUsageData.get(j).getDate().substring(8, 10));
            Log.i("column", String.valueOf(column));
            time=Float.parseFloat(saveApplicationUsageData.get(j).getTime());
            spent_time+=Double.parseDouble(saveApplicationUsageData.get(j).getTime());
            // With a single input record, a zero point at x=0 is added before the value at x=1, so
            // the chart has two points to connect; for example, one record of 4.2 gives (0,0) and
            // (1,4.2). The test uses the raw record count, so two records on one date still give a
            // single point.
            if(subjectApplicationUsageData.size()>1){
                yVals.add(new Entry((float) j, time));
            }
            else{
                yVals.add(new Entry((float)0, (float)0));
                yVals.add(new Entry((float)1, time));
            }
        }
        // The total is read as minutes, with the two decimal digits taken as seconds, and
        // converted to seconds for setData; for example, 12.3 formats as "12.30" and gives
        // 12*60+30 = 750. Locale.US fixes '.' as the separator that split relies on.
        double decimal = spent_time;
        String numString = String.format(Locale.US, "%.2f", decimal);
        String[] token = numString.split("\\.");
        int intVal = Integer.parseInt(token[0]);
        int newVal  = Integer.parseInt(token[1]);
        newVal  += intVal * 60;
        long sl = newVal;
        // The y labels run from 0 to the integer total plus 9, so every plotted value has a label.
        int y_axis=(int) spent_time + 10;
        for(int j=0;j<y_axis;j++){
            yyVals.add(j+ "\n" + getString(R.string.min));
        }
        // A positive total shows the chart and passes 5 as the x-axis label count.
        if(spent_time>0){
            topics1.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            dateSpinner.setVisibility(View.VISIBLE);
            subject_name.setVisibility(View.VISIBLE);
            activity_time.setVisibility(View.VISIBLE);
            learn.setVisibility(View.VISIBLE);
            total_time_layout.setVisibility(View.VISIBLE);
            setData(xVals, yVals, yyVals,sl,5,"overall");
        }
        else{
            // Zero total: the empty-state card replaces the chart, the spinner and the time text.
            topics1.setVisibility(View.VISIBLE);
            total_time_layout.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            learning_time.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            subject_name.setVisibility(View.GONE);
            activity_time.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            learn.setVisibility(View.GONE);
        }
    }
    /**
     * Draws the last seven calendar days ending today. Each day gets its aggregated total, or 0
     * when no record matches, so the line has one point per day at x 0 to 6. The labels come from
     * the generated dates, not from the data.
     */
    private void setChartData(List<SaveApplicationUsageData> subjectApplicationUsageData) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals=new ArrayList<>();
        ArrayList<String> yyVals=new ArrayList<>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc(subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        Iterator it=hm.entrySet().iterator();
        while(it.hasNext()){
            SaveApplicationUsageData obj=new SaveApplicationUsageData();
            Map.Entry pair=(Map.Entry)it.next();
            Log.d("Key Value", pair.getKey()+" "+pair.getValue());
            obj.setDate((String) pair.getKey());
            obj.setTime(String.valueOf(pair.getValue()));
            saveApplicationUsageData.add(obj);
        }
        Collections.sort(saveApplicationUsageData,new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        // Keeps the seven latest distinct dates. This needs at least seven, which the weekly_data
        // gate ensures before this view is offered. Dates older than these seven are never
        // compared with the window below.
        saveApplicationUsageData=saveApplicationUsageData.subList(saveApplicationUsageData.size()-7,saveApplicationUsageData.size());
        // Today and the six days before it are formatted as yyyy-MM-dd in the default time zone,
        // so they compare directly with the record date strings; c steps back one day at a time.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String todays_date = formatter1.format(date);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        Date newDate = c.getTime();
        String yesterday_date = formatter1.format(newDate);
        c.add(Calendar.DATE, -1);
        Date newDate1 = c.getTime();
        String yesterday1_date = formatter1.format(newDate1);
        c.add(Calendar.DATE, -1);
        Date newDate2 = c.getTime();
        String yesterday2_date = formatter1.format(newDate2);
        c.add(Calendar.DATE, -1);
        Date newDate3 = c.getTime();
        String yesterday3_date = formatter1.format(newDate3);
        c.add(Calendar.DATE, -1);
        Date newDate4 = c.getTime();
        String yesterday4_date = formatter1.format(newDate4);
        c.add(Calendar.DATE, -1);
        Date newDate5 = c.getTime();
        String yesterday5_date = formatter1.format(newDate5);
        Log.i("date", yesterday5_date+yesterday4_date+yesterday3_date+yesterday2_date+yesterday1_date+yesterday_date+todays_date);
        // Oldest day first, so list index j is both the point's x value and its label index.
        ArrayList<String> date_list=new ArrayList<>();
        date_list.add(yesterday5_date);
        date_list.add(yesterday4_date);
        date_list.add(yesterday3_date);
        date_list.add(yesterday2_date);
        date_list.add(yesterday1_date);
        date_list.add(yesterday_date);
        date_list.add(todays_date);
        for(int i=0;i<date_list.size();i++){
            Log.i("date", date_list.get(i).substring(8, 10));
            // The month name comes from characters 5 and 6 of the generated date, as in the other
            // label loops.
            String month=date_list.get(i).substring(5, 7);
            if (month.equalsIgnoreCase("01")) {
                String months = "Jan";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            }
            else if (month.equalsIgnoreCase("02")) {
                String months = "Feb";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("03")) {
                String months = "Mar";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("04")) {
                String months = "April";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("05")) {
                String months = "May";
                String date1 = date_list.get(i).substring(8) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("06")) {
                String months = "June";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("07")) {
                String months = "July";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("08")) {
                String months = "Aug";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("09")) {
                String months = "Sep";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("10")) {
                String months = "Oct";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("11")) {
                String months = "Nov";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            } else if (month.equalsIgnoreCase("12")) {
                String months = "Dec";
                String date1 = date_list.get(i).substring(8, 10) + " " + months;
                xVals.add(date1);
            }
        }
        float time=0;
        float spent_time=0;
        // Each window day is compared with each kept date. A day without a match gets a zero
        // point; for example, records only today and two days ago give 0,0,0,0,v1,0,v2.
        for(int j=0;j<date_list.size();j++){
            boolean match=false;
            for(int i=0;i<saveApplicationUsageData.size();i++){
                if(date_list.get(j).equalsIgnoreCase(saveApplicationUsageData.get(i).getDate())){
                    time=Float.parseFloat(saveApplicationUsageData.get(i).getTime());
                    spent_time+=Float.parseFloat(saveApplicationUsageData.get(i).getTime());
                    yVals.add(new Entry((float) j, time));
                    match=true;
                }
            }
            if(!match){
                yVals.add(new Entry((float) j, (float) 0));
            }
        }
        // Same minutes-and-seconds conversion as in setOveralldata, applied only to the totals
        // that fall inside the window.
        double decimal = spent_time;
        String numString = String.format(Locale.US, "%.2f", decimal);
        String[] token = numString.split("\\.");
        int intVal = Integer.parseInt(token[0]);
        int newVal  = Integer.parseInt(token[1]);
        newVal  += intVal * 60;
        long sl = newVal;
        int y_axis=(int) spent_time + 10;
        for(int j=0;j<y_axis;j++){
            yyVals.add(j + "\n" + getString(R.string.min));
        }
        // Seven points are needed before drawing, with 7 as the x-axis label count.
        if(yVals.size()>=7){
            setData(xVals, yVals, yyVals,sl,7,"weekly");
        }
    }
    /**
     * Builds one styled LineDataSet from the points and attaches axis formatters that turn whole
     * positions into labels from xVals and yyVals. It then sets the data and writes learningTime,
     * in seconds, as text into learning_time. count sets how many x labels the axis aims for, and
     * month_data picks the legend text.
     */
    private void setData(List<String> xVals, ArrayList<Entry> yVals, ArrayList<String> yyVals, long learningTime,int count, String month_data)
    {
        chart.getXAxis().setDrawGridLines(false);
        chart.setScaleEnabled(true);
        LineDataSet set2;
        // Only the exact "month_data" key from setMonthData uses the month legend; "weekly" and
        // "overall" both use the date legend.
        if(month_data.equalsIgnoreCase("month_data")){
            set2 = new LineDataSet(yVals, getString(R.string.month));
        }
        else{
            set2 = new LineDataSet(yVals, getString(R.string.date));
        }
        // Smoothed cubic line with filled area and circled points; the highlight colour applies
        // when a point is tapped.
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setDrawFilled(true);
        set2.setDrawCircles(true);
        set2.setLineWidth(2f);
        set2.setDrawCircleHole(true);
        set2.setHighLightColor(Color.rgb(244, 117, 117));

        // The line and fill colours follow the capitalised subject name; names not listed keep the
        // data set's default colour.
        if(name.equalsIgnoreCase("Maths")){
            set2.setColor(getResources().getColor(R.color.maths_color));
            set2.setFillColor(getResources().getColor(R.color.maths_color));
        }
        else if(name.equalsIgnoreCase("Science")){
            set2.setColor(getResources().getColor(R.color.science_color));
            set2.setFillColor(getResources().getColor(R.color.science_color));
        }
        else if(name.equalsIgnoreCase("Hindi")){
            set2.setColor(getResources().getColor(R.color.hindi_color));
            set2.setFillColor(getResources().getColor(R.color.hindi_color));
        }
        else if(name.equalsIgnoreCase("History")){
            set2.setColor(getResources().getColor(R.color.history_color));
            set2.setFillColor(getResources().getColor(R.color.history_color));
        }
        else if(name.equalsIgnoreCase("English")){
            set2.setColor(getResources().getColor(R.color.eng_color));
            set2.setFillColor(getResources().getColor(R.color.eng_color));
        }
        else if(name.equalsIgnoreCase("Economics")){
            set2.setColor(getResources().getColor(R.color.eco_color));
            set2.setFillColor(getResources().getColor(R.color.eco_color));
        }
        else if(name.equalsIgnoreCase("Geography")){
            set2.setColor(getResources().getColor(R.color.geo_color));
            set2.setFillColor(getResources().getColor(R.color.geo_color));
        }
        else if(name.equalsIgnoreCase("Political Science")){
            set2.setColor(getResources().getColor(R.color.political_color));
            set2.setFillColor(getResources().getColor(R.color.political_color));
        }
        else if(name.equalsIgnoreCase("EVS")){
            set2.setColor(getResources().getColor(R.color.evs_color));
            set2.setFillColor(getResources().getColor(R.color.evs_color));
        }
        else if(name.equalsIgnoreCase("Physics")){
            set2.setColor(getResources().getColor(R.color.physics_color));
            set2.setFillColor(getResources().getColor(R.color.physics_color));
        }
        else if(name.equalsIgnoreCase("Chemistry")){
            set2.setColor(getResources().getColor(R.color.chemistry_color));
            set2.setFillColor(getResources().getColor(R.color.chemistry_color));
        }
        else if(name.equalsIgnoreCase("Accountancy")){
            set2.setColor(getResources().getColor(R.color.accountancy_color));
            set2.setFillColor(getResources().getColor(R.color.accountancy_color));
        }
        else if(name.equalsIgnoreCase("Biology")){
            set2.setColor(getResources().getColor(R.color.bio_color));
            set2.setFillColor(getResources().getColor(R.color.bio_color));
        }
        else if(name.equalsIgnoreCase("Business Studies")){
            set2.setColor(getResources().getColor(R.color.business_color));
            set2.setFillColor(getResources().getColor(R.color.business_color));
        }
        else if(name.equalsIgnoreCase("All")){
            set2.setColor(getResources().getColor(R.color.over_all_color));
            set2.setFillColor(getResources().getColor(R.color.over_all_color));
        }

        // Fill alpha 100 out of 255 keeps the filled area translucent under the line.
        set2.setFillAlpha(100);
        set2.setDrawHorizontalHighlightIndicator(false);
        // The fill reaches down to the left axis minimum, which is fixed at 0 below, so the area
        // starts at the zero line.
        set2.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yAxisRight = chart.getAxisRight();
        // Only the left axis is kept, with about four labels; the x label count comes from the
        // caller.
        yAxisRight.setEnabled(false);
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setAxisLineColor(getActivity().getResources().getColor(R.color.white));
        yAxisLeft.setLabelCount(4);
        xAxis.setLabelCount(count);
        chart.animateXY(2000, 2000);
        yAxisLeft.setAxisMinValue(0f);
        chart.invalidate();

        // A y value is truncated to an index into yyVals; positions outside the list, including
        // negative ones, fall back to an empty label.
        IAxisValueFormatter formatter1 = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                try{
                    String f=yyVals.get(position);
                    return f;
                }catch(Exception e){
                    return "";
                }
            }
        };


        yAxisLeft.setGranularity(1f); // minimum axis-step (interval) is 1
        // Granularity 1 keeps labels on whole positions, so each label maps to exactly one list
        // entry.
        yAxisLeft.setValueFormatter(formatter1);
        // X positions map to the "DD Mon" labels; positions past the label list show nothing.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                try{
                    String f=xVals.get(position);
                    return f;
                }catch(Exception e){
                    return "";
                }
            }
        };


        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
        LineData data = new LineData(set2);
        data.setValueTextSize(9f);
        // Values are not drawn beside the points, so the text size set just before has no visible
        // effect.
        data.setDrawValues(false);
        chart.setData(data);
        // learningTime is split into hours, minutes and seconds; for example, 750 gives 0 h, 12
        // min, 30 s, formatted as " 12 <mins> 30 <secs>" with the localized unit strings.
        long hours = learningTime / 3600;
        long minutes = (learningTime % 3600) / 60;
        long seconds = learningTime % 60;int i = 0;

        // Without hours, the text starts with a space and leaves out the hours field.
        if(hours==0) {
            i=2;
            duration = String.format(" %02d "+getString(R.string.mins)+" %02d "+getString(R.string.secs), minutes, seconds);
        }
        else{
            i=2;
            duration = String.format("%02d "+getString(R.string.hrs)+" %02d "+getString(R.string.mins)+" %02d "+getString(R.string.secs), hours, minutes, seconds);
        }
        if(!duration.substring(0,i).equalsIgnoreCase("00")){
            learning_time.setText(duration);
        }
        else{
            learning_time.setText(duration.substring(6));
        }

    }
    /**
     * Plots the 60 latest distinct dates with one point each for its total. It relies on calc1
     * having sorted the input, so hm and therefore the working list are already in date order
     * without another sort.
     */
    private void setMonthData(List<SaveApplicationUsageData> subjectApplicationUsageData, String month_data) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<String> xVals=new ArrayList<>();
        ArrayList<String> yyVals=new ArrayList<>();
        chart.clear();
        hm.clear();
        saveApplicationUsageData.clear();
        calc1(subjectApplicationUsageData);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        Iterator it=hm.entrySet().iterator();
        while(it.hasNext()){
            SaveApplicationUsageData obj=new SaveApplicationUsageData();
            Map.Entry pair=(Map.Entry)it.next();
            Log.d("Key Value", pair.getKey()+" "+pair.getValue());
            obj.setDate((String) pair.getKey());
            obj.setTime(String.valueOf(pair.getValue()));
            saveApplicationUsageData.add(obj);
        }
        // Needs at least 60 distinct dates, which monthly_data guarantees before the two-month
        // option is offered.
        saveApplicationUsageData=saveApplicationUsageData.subList(saveApplicationUsageData.size()-60,saveApplicationUsageData.size());
        for(int k=0;k<saveApplicationUsageData.size();k++){
            Log.i("date", saveApplicationUsageData.get(k).getDate().substring(8, 10));
            String month = saveApplicationUsageData.get(k).getDate().substring(5, 7);
            if (month.equalsIgnoreCase("01")) {
                String months = "Jan";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            }
            else if (month.equalsIgnoreCase("02")) {
                String months = "Feb";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("03")) {
                String months = "Mar";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("04")) {
                String months = "April";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("05")) {
                String months = "May";
                String date = saveApplicationUsageData.get(k).getDate().substring(8) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("06")) {
                String months = "June";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("07")) {
                String months = "July";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("08")) {
                String months = "Aug";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("09")) {
                String months = "Sep";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("10")) {
                String months = "Oct";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("11")) {
                String months = "Nov";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            } else if (month.equalsIgnoreCase("12")) {
                String months = "Dec";
                String date = saveApplicationUsageData.get(k).getDate().substring(8, 10) + " " + months;
                xVals.add(date);
            }
        }
        float time=0;
        float spent_time=0;
        // Each point's x is its index in the 60-day list, matching the label at the same index.
        for(int j=0;j<saveApplicationUsageData.size();j++){
            time=Float.parseFloat(saveApplicationUsageData.get(j).getTime());
            spent_time+=Float.parseFloat(saveApplicationUsageData.get(j).getTime());
            yVals.add(new Entry((float) j, time));
        }
        // The same conversion turns the 60-day total into seconds for the time text.
        double decimal = spent_time;
        String numString = String.format(Locale.US, "%.2f", decimal);
        String[] token = numString.split("\\.");
        int intVal = Integer.parseInt(token[0]);
        int newVal  = Integer.parseInt(token[1]);
        newVal  += intVal * 60;
        long sl = newVal;
        int y_axis=(int) spent_time + 10;
        for(int j=0;j<y_axis;j++){
            yyVals.add(j + "\n" + getString(R.string.min));
        }
        // Draws with four x labels and passes month_data through so the legend shows the month
        // text.
        if(yVals.size()>=2){
            setData(xVals, yVals, yyVals,sl,4,month_data);
        }
    }
    /**
     * Sorts the given list by date in place, then adds each record's time to its date's total in
     * hm, so hm's insertion order is chronological. Times are parsed after ':' is replaced with
     * '.', so "3:45" counts as 3.45; a non-numeric time throws NumberFormatException. The totals
     * are also printed to standard output.
     */
    public void calc1(List<SaveApplicationUsageData> saveStudentAppUsageDescs) {
        Collections.sort(saveStudentAppUsageDescs,new Comparator<SaveApplicationUsageData>() {
            @Override
            public int compare(SaveApplicationUsageData o1, SaveApplicationUsageData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        double price;
        for (SaveApplicationUsageData i : saveStudentAppUsageDescs) {
            String name = i.getDate();
            // A date seen before continues from its stored total; a new date starts from 0.
            if (hm.containsKey(name)) {
                price = hm.get(name);
            } else {
                price = 0;
            }
            price += Double.parseDouble(i.getTime().replace(":", "."));
            hm.put(name, price);
        }
        System.out.println("");
        for (String key : hm.keySet()) {
            System.out.printf("%s: %.2f%n", key, hm.get(key));
        }
    }
    /**
     * Same summing as calc1 but without sorting, so hm keeps the input order; for example, records
     * "2.5" and "1.25" on one date total 3.75. Callers clear hm first, because otherwise totals
     * would build up across calls.
     */
    public void calc(List<SaveApplicationUsageData> saveStudentAppUsageDescs) {
        double price;
        for (SaveApplicationUsageData i : saveStudentAppUsageDescs) {
            String name = i.getDate();
            if (hm.containsKey(name)) {
                price = hm.get(name);
            } else {
                price = 0;
            }
            price += Double.parseDouble(i.getTime().replace(":", "."));
            hm.put(name, price);
        }
        System.out.println("");
        for (String key : hm.keySet()) {
            System.out.printf("%s: %.2f%n", key, hm.get(key));
        }
    }

}
