/*
 * Builds a horizontal list of per-day app usage totals for the student's current standard from
 * rows stored in the local database. onCreateView clears earlier results and calls setData, which
 * loads every usage row through DatabaseHandler and passes them to calc. calc keeps only rows
 * whose standard matches the saved standard name and sums the time of each distinct date into one
 * SaveApplicationUsageData. It also builds a subject filter list headed by "All". The totals, the
 * raw rows and the filter list go to RecyclerViewAdapter together with frag_type.
 */
package com.aldatro.android.smartschool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.LinkedHashSet;
import java.util.List;

public class LineChartFragment extends Fragment {
    private RecyclerView recyclerView;
    View view;
    /**
     * Holds whatever setData last loaded; it is replaced, not appended to, on each load.
     */
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;
    String frag_type="line_chart_frag";

    public LineChartFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.line_chart, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        // The totals list is a field and calc appends to it, so a view recreated on the same
        // fragment instance would otherwise show each day twice.
        if (saveApplicationUsageData.size() > 0) {
            saveApplicationUsageData.clear();
        }
        setData();
        return view;
    }


    private void setData() {
        DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
        listSize = databaseHandler1.getStudentAppusageDesc();
        calc(listSize);
    }

    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs){
        ArrayList<String> subjectname = new ArrayList<String>();
        List<String> templist = new ArrayList<String>();
        List<String> templist1 = new ArrayList<String>();
        String date="alex";
        templist1.add("All");
        // Each ':'-separated piece of the saved subject code contributes its text before the first
        // ',', e.g. "a,1:b,2" gives [a, b].
        String [] subjectpathval= AppPreference.getSubjectCode(getActivity()).split(":");
        for(int i=0;i<subjectpathval.length;i++){
            String [] subj=subjectpathval[i].split(",");
            subjectname.add(i,subj[0]);
        }
        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            saveStudentAppUsageDescs.get(i).getSubject();
            // Subjects named "dummy" are left out of the filter list, though their times still
            // count toward the daily totals below.
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext())) && !saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                String name = saveStudentAppUsageDescs.get(i).getSubject();
                templist1.add(name);
            }
        }
        // Removes repeated subjects while keeping first-seen order, so "All" stays first; this
        // matching is case-sensitive, unlike the equalsIgnoreCase checks above.
        LinkedHashSet hs1 = new LinkedHashSet();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);

        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {
            if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                String name = saveStudentAppUsageDescs.get(i).getDate();
                templist.add(name);
            }
        }
        // Same dedupe for dates, giving one entry per distinct date in the order the rows came
        // from the database.
        LinkedHashSet hs = new LinkedHashSet();
        hs.addAll(templist);
        templist.clear();
        templist.addAll(hs);

        // With no rows for the current standard, nothing is set on the RecyclerView, so it stays
        // empty.
        if (templist.size() > 0) {
            for (int j = 0; j < templist.size(); j++) {
                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                double time=0.0;
                for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {
                    // Every row of this standard with this date is added in. Each date came from
                    // such a row, so at least one matches and date always takes the last matching
                    // row's date.
                    if (saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext())) && templist.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {
                        date= saveStudentAppUsageDescs.get(k).getDate();

                       // "m:ss" is converted to seconds before summing, so 1:30 plus 0:45 gives
                       // 2:15. A value with no digits throws NumberFormatException.
                       time+=RecyclerViewAdapter.toSeconds(saveStudentAppUsageDescs.get(k).getTime());
                    }
                }
                obj.setDate(date);
                // The total in seconds is written back in the m.ss form, e.g. 2:15 as 2.15.
                obj.setTime(RecyclerViewAdapter.toMinutesAndSeconds(time));
                saveApplicationUsageData.add(obj);

            }


            // Filter list is "All", then the subjects seen in usage rows, then any saved subject
            // codes not yet present, e.g. [All, b] with [a, b] gives [All, b, a].
            LinkedHashSet<String> newSet = new LinkedHashSet<>(templist1);
            newSet.addAll(subjectname);
            List<String> templist2 = new ArrayList<String>(newSet);


            FragmentManager fragmentManager=getChildFragmentManager();
            // This fragment's child manager is handed to the adapter, together with the
            // application context rather than the activity.
            recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData, saveStudentAppUsageDescs, templist2, FacebookSdk.getApplicationContext(),fragmentManager,frag_type);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }
}
