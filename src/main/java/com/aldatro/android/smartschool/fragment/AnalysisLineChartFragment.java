/*
 * Builds a horizontal list of per-date usage totals for the standard stored in preferences.
 * onCreateView inflates the layout and calls setData, which loads usage rows from the local
 * database and hands them to calc. calc collects the distinct subjects and dates and sums each
 * date's time values. Only when at least one date exists does it wire a RecyclerViewAdapter with
 * the totals, the raw rows and the subject names.
 */
package com.aldatro.android.smartschool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.RecyclerViewAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AnalysisLineChartFragment extends Fragment {
    View view;
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    /**
     * Cleared at the start of each calc call, so recreating the view does not append a second set
     * of totals.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    /**
     * Passed unchanged to the adapter's constructor as frag_type.
     */
    String frag_type="analysis_line_chart_frag";
    private RecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.analysis_line_chart,container,false);
        recyclerView=(RecyclerView)view.findViewById(R.id.line_chart_recyclerview);
        setData();
        return view;
    }

    private void setData() {
        // The query runs synchronously inside onCreateView, so the layout is returned only after
        // all rows are read and the totals are built.
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        listSize = databaseHandler.getStudentAppusageDesc();
        calc(listSize);
    }

    public void calc(List<SaveStudentAppUsageDesc> list) {
        List<String> datelist = new ArrayList<String>();
        List<String> subject_name = new ArrayList<String>();
        saveApplicationUsageData.clear();
        String date = "siddi";
        // All is added before deduplication, so it always ends up in the subject list, but passing
        // through the HashSet leaves the final order of subjects, All included, unspecified.
        subject_name.add("All");
        for (int i = 0; i < list.size(); i++) {
            // Subjects named dummy, in any case, are left out of the subject list, though their
            // rows still count toward the dates and totals below.
            if (list.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext())) && !list.get(i).getSubject().equalsIgnoreCase("dummy")) {
                String name = list.get(i).getSubject();
                subject_name.add(name);
            }
        }
        // Create a new HashSet
        HashSet<String> list_name = new HashSet<>();
        // Add the elements to set
        list_name.addAll(subject_name);
        // Clear the list
        subject_name.clear();
        // add the elements of set
// with no duplicates to the list
        subject_name.addAll(list_name);

        // Dates are deduplicated the same way, so their order, and with it the order of the list
        // items, is not guaranteed to be chronological.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                String name = list.get(i).getDate();
                datelist.add(name);
            }
        }
        // Create a new HashSet
        HashSet<String> list_date = new HashSet<>();
        // Add the elements to set
        list_date.addAll(datelist);
        // Clear the list
        datelist.clear();
        // add the elements of set
// with no duplicates to the list
        datelist.addAll(list_date);

        // With no rows for the current standard the adapter is never set and the list stays empty.
        if (datelist.size() > 0) {
            for (int i = 0; i < datelist.size(); i++) {
                SaveApplicationUsageData saveApplicationUsage = new SaveApplicationUsageData();
                double total_sum = 0.0;
                // Summation here is filtered by the current standard.
                for (int j = 0; j < list.size(); j++) {
                    // Dates are compared ignoring case; every entry in datelist came from a
                    // matching row, so date is always overwritten before it is stored.
                    if (datelist.get(i).equalsIgnoreCase(list.get(j).getDate()) && list.get(j).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                        date = list.get(j).getDate();
                        // The time text "mm:ss" is summed in seconds. For example, "1:30" and
                        // "2:45" sum to 4:15, shown as 4.15. Any other format throws
                        // NumberFormatException.
                        double sum = RecyclerViewAdapter.toSeconds(list.get(j).getTime());
                        total_sum = total_sum + sum;
                    }
                }
                saveApplicationUsage.setDate(date);
                saveApplicationUsage.setTime(RecyclerViewAdapter.toMinutesAndSeconds(total_sum));
                saveApplicationUsageData.add(saveApplicationUsage);
            }
            FragmentManager fragmentManager=getChildFragmentManager();
            // The child fragment manager is handed to the adapter, so any fragments it adds are
            // tied to this fragment rather than to the activity.
            recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData, list, subject_name, FacebookSdk.getApplicationContext(),fragmentManager,frag_type);
            // Not reversed: items run left to right in datelist order.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }
}
