/*
 * Builds a horizontally scrolling list of test records, one column per practice subject of the
 * signed-in student. initialize takes the progress card data from the fragment arguments, then
 * loads all practice subjects from the local database. It keeps only those whose user, board and
 * standard match the values in AppPreference and drops repeated names. That ordered name list, the
 * progress data and the instruction card go to TrackTestRecordAdapter, which gets this fragment's
 * child FragmentManager.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.TrackTestRecordAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class TrackTestRecordFrag extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    RecyclerView recyclerView;
    TrackTestRecordAdapter trackTestRecordAdapter;
    CardView info;
    ArrayList<ProgressCardModel> progress_card_data;
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    ArrayList<String> subjectname = new ArrayList<>();
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<>();
    /**
     * This tag is passed to the adapter so it can tell which screen created it.
     */
    String frag_type = "track_test_record_frag";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is stored before referView runs, because referView finds the RecyclerView and
        // card through it.
        view = inflater.inflate(R.layout.performance_test_analysis, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void referView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.line_chart_recyclerview);
        info = (CardView) view.findViewById(R.id.instruction_cardview);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments progress_card_data stays null and is passed to the adapter as is.
            progress_card_data = (ArrayList<ProgressCardModel>) bundle.getSerializable("progress_card_data");
        }

        // Two handlers are made, one from getContext() and one from the context saved in onAttach;
        // both are used only for reads here.
        DatabaseHandler databaseHandler1 = new DatabaseHandler(getContext());
        listSize = databaseHandler1.getStudentAppusageDesc();
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        practiceSubjectNameLists = databaseHandler.getPracticeSubject();
        ArrayList<String> templist2 = new ArrayList<>();
        // If the database holds no practice subjects, no adapter is set and the list stays empty.
        if (practiceSubjectNameLists.size() > 0) {
            for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                // The comparisons ignore case: a row with user "ravi", board "CBSE", standard "8"
                // matches preferences "Ravi", "cbse", "8" and its subject name is kept.
                if (AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name()) &&
                        AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name()) &&
                        AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name)) {
                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());
                }
            }

            // drop duplicate subject names while keeping their order
            LinkedHashSet<String> hs = new LinkedHashSet<>();
            // Example: ["Maths", "Science", "Maths"] becomes ["Maths", "Science"], the first
            // occurrence fixing the position.
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);

            // The child manager scopes any fragments the adapter shows to this fragment rather
            // than the activity.
            FragmentManager fragmentManager = getChildFragmentManager();

                trackTestRecordAdapter = new TrackTestRecordAdapter(saveApplicationUsageData, templist2, getActivity(), fragmentManager, frag_type, progress_card_data,info);
                // HORIZONTAL with reverseLayout false lays the subject columns left to right in
                // list order.
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(horizontalLayoutManager);
                recyclerView.setAdapter(trackTestRecordAdapter);
        }
    }
}
