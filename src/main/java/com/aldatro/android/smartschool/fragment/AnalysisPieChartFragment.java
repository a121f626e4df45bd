/*
 * Shows a pie chart of average video-watched percentages per subject for the standard stored in
 * preferences. onCreateView clears the list and map fields, then initializeview reads the usage
 * report from the local database, drops duplicate rows and sums each subject's watched percentage
 * into hashMap. It copies the map into finalUsageReportData and passes that to setpiechart, which
 * divides each sum by a count carried in the subject key and sets the slices and the centre text.
 * With no rows the chart gets no data.
 */
package com.aldatro.android.smartschool.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.FinalUsageReportData;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AnalysisPieChartFragment extends Fragment {
    View view;
    PieChart pieChart;
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    HashMap<String, Double> hashMap = new HashMap<String, Double>();
    List<FinalUsageReportData> finalUsageReportData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.analysis_pie_chart, container, false);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        // The fields outlive the view, so they are emptied here; otherwise a recreated view would
        // add the old sums to the new ones.
        saveStudentUsageReports.clear();
        hashMap.clear();
        finalUsageReportData.clear();
        initializeview();
        return view;
    }

    private void initializeview() {
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        saveStudentUsageReports = databaseHandler.getStudentUsageReport();
        if (saveStudentUsageReports.size() > 0) {
            // de duplicate
            Set<SaveStudentUsageReport> set = new TreeSet<>(new Comparator<SaveStudentUsageReport>() {

                @Override
                public int compare(SaveStudentUsageReport o1, SaveStudentUsageReport o2) {
                    int c = o1.getStandard_name().compareToIgnoreCase(o2.getStandard_name());
                    if (c != 0) {
                        return c;
                    }
                    c = o1.getSubject_name().compareToIgnoreCase(o2.getSubject_name());
                    if (c != 0) {
                        return c;
                    }
                    c = o1.getChapter_name().compareToIgnoreCase(o2.getChapter_name());
                    if (c != 0) {
                        return c;
                    }
                    return o1.getMedia_name().compareToIgnoreCase(o2.getMedia_name());
                }
            });
            set.addAll(saveStudentUsageReports);
            saveStudentUsageReports = new ArrayList<>();
            saveStudentUsageReports.addAll(set);
            for (SaveStudentUsageReport i : saveStudentUsageReports) {
                String standard_name = i.getStandard_name();
                String subject_name = i.getSubject_name();
                // Only the current standard is summed; the map key is the subject name exactly as
                // stored, so names differing only in case become separate slices.
                if (standard_name.equalsIgnoreCase(AppPreference.getStandardname(getContext()))) {
                    double video_play_percent = 0.0;
                    if (hashMap.containsKey(subject_name)) {
                        video_play_percent = hashMap.get(subject_name);
                    }
                    // Throws NumberFormatException if the stored percentage is not a number, and
                    // that exception propagates out of onCreateView.
                    video_play_percent = video_play_percent + Double.parseDouble(i.getVideo_watched_percentage());
                    hashMap.put(subject_name, video_play_percent);
                }
                // Writes the running totals to standard output after every row, not only at the
                // end.
                System.out.println("");
                for (String key : hashMap.keySet()) {
                    System.out.printf("%s: %.2f%n", key, hashMap.get(key));
                }
            }
            // HashMap iteration order is unspecified and not tied to the sorted row order, so
            // slice order and colour assignment follow the map.
            Iterator iterator = hashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                FinalUsageReportData obj = new FinalUsageReportData();
                Map.Entry mapElement = (Map.Entry) iterator.next();
                Log.d("Key Value", mapElement.getKey() + " " + String.valueOf(mapElement.getValue()));
                obj.setSubject_name((String) mapElement.getKey());
                obj.setPercentage((Double) mapElement.getValue());
                finalUsageReportData.add(obj);
            }
            Log.i("usage_report", String.valueOf(hashMap));
            setpiechart(finalUsageReportData);
        }
    }

    private void setpiechart(List<FinalUsageReportData> finalUsageReportData) {
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.99f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleRadius(60);
        ArrayList<PieEntry> yValues = new ArrayList<>();
        int total_percentage = 0;
        for (int i = 0; i < finalUsageReportData.size(); i++) {
            // Each key must contain a comma: the part before the first comma is the slice label
            // and the part after it is parsed as a float divisor; a key with no comma makes
            // substring(0, -1) throw.
            String subject_name = finalUsageReportData.get(i).getSubject_name().substring(0, finalUsageReportData.get(i).getSubject_name().indexOf(","));
            String valuename = finalUsageReportData.get(i).getSubject_name().substring(finalUsageReportData.get(i).getSubject_name().indexOf(",") + 1, finalUsageReportData.get(i).getSubject_name().length());
            Float originalvalue = (float) finalUsageReportData.get(i).getPercentage();
            // Example: key Maths,4 with a summed 180.0 gives 180 / 4 = 45.0, rounded half-up to
            // two decimals; a divisor of 0 yields Infinity or NaN, which the BigDecimal
            // constructor rejects with NumberFormatException.
            Float totalcal = originalvalue / Float.parseFloat(valuename);
            BigDecimal bd = new BigDecimal(totalcal);
            // setting precision to nearest hundredth
            BigDecimal res = bd.setScale(2, RoundingMode.HALF_UP);
            totalcal = res.floatValue();
            yValues.add(new PieEntry(totalcal, subject_name));
            // The running total is truncated to int at each step: slices 45.5 and 30.7 give 45,
            // then (int)(45 + 30.7) = 75.
            total_percentage = (int) (total_percentage + totalcal);
        }


        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Integer division: 75 over 2 slices shows 37%; the empty check avoids dividing by zero.
        int overall = yValues.isEmpty() ? 0 : total_percentage / yValues.size();
        pieChart.setCenterText(overall + "%" + "\n" + "Overall");
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100.f);//in percentage start of the line
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(.8f);
        // Colours are applied in slice order and repeat from the start when there are more slices
        // than colours.
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(7f);
        pieChart.setData(data);

    }
}
