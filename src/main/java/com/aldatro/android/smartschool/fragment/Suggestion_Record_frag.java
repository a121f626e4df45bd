/*
 * Shows a horizontal list of practice subjects for the signed-in user, board and standard,
 * together with the progress-card data passed in the arguments. onCreateView inflates the
 * test-analysis layout and runs referView, applyTypeFace and initialize in that order, and
 * referView hides the header and count rows. initialize reads the practice-subject rows from the
 * local database, keeps those whose user, board and standard match the stored preferences, removes
 * duplicate subject names and binds a Suggestion_Record_Adapter. The adapter is built with the
 * child fragment manager and the frag_type tag.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.Suggestion_Record_Adapter;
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
import java.util.Set;

public class Suggestion_Record_frag extends Fragment implements FragmentSetup {

    View view;
    LinearLayout layout_header, layout_count;
    private Context context;
    /**
     * This list comes from the arguments under "progress_card_data" and is passed to the adapter
     * as it stands; it stays null when no arguments are set.
     */
    ArrayList<ProgressCardModel> progress_card_data;
    RecyclerView recyclerView;
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<SaveStudentAppUsageDesc>();
    /**
     * This list is never filled in the shown code, so the adapter receives it empty.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<SaveApplicationUsageData>();
    Suggestion_Record_Adapter suggestion_record_adapter;
    ArrayList<String> subjectname = new ArrayList<String>();
    /**
     * This tag is handed to the adapter together with the other values.
     */
    String frag_type = "suggestion_record_frag";
    List<PracticeSubjectNameList> practiceSubjectNameLists = new ArrayList<PracticeSubjectNameList>();
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.testanalysislayout, container, false);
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
        // The test-analysis layout is reused; its line_chart_recyclerview holds the subject list
        // here.
        recyclerView = view.findViewById(R.id.line_chart_recyclerview);
        layout_header = view.findViewById(R.id.layout_header);
        layout_count = view.findViewById(R.id.layout_count);
        // The header and count rows of the reused layout are hidden, because this screen shows
        // only the list.
        layout_header.setVisibility(View.GONE);
        layout_count.setVisibility(View.GONE);

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        Bundle args = getArguments();
        if (args != null) {

            progress_card_data = (ArrayList<ProgressCardModel>) args.getSerializable("progress_card_data");

        }

        DatabaseHandler db = new DatabaseHandler(getContext());
        listSize = db.getStudentAppusageDesc();
        DatabaseHandler db1 = new DatabaseHandler(context);
        practiceSubjectNameLists = db1.getPracticeSubject();
        ArrayList<String> templist2 = new ArrayList<String>();
        // When the table has no rows, no layout manager or adapter is set and the RecyclerView
        // stays empty.
        if (practiceSubjectNameLists.size() > 0) {
            for (int i = 0; i < practiceSubjectNameLists.size(); i++) {
                // All three fields must match the stored preferences, ignoring case. For example,
                // with preferences u1/B1/8, the rows (u1,B1,8,Maths), (U1,b1,8,Maths) and
                // (u1,B1,9,Science) give [Maths, Maths].
                if ((AppPreference.getUserName(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getUser_name())) &&
                        (AppPreference.getBoardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).getBoard_name())) &&
                        (AppPreference.getStandardname(context).equalsIgnoreCase(practiceSubjectNameLists.get(i).standard_name))) {
                    templist2.add(practiceSubjectNameLists.get(i).getSubject_name());

                }
            }

            // remove duplicate subject names, keeping their order
            Set<String> hs = new LinkedHashSet<>();
            // Because a LinkedHashSet keeps the first occurrence of each name, [Maths, Maths,
            // Physics] becomes [Maths, Physics].
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);
            FragmentManager fragmentManager;
            // The adapter is given this fragment's child fragment manager, not the activity's.
            fragmentManager = getChildFragmentManager();
            suggestion_record_adapter = new Suggestion_Record_Adapter(saveApplicationUsageData, templist2, getActivity(), fragmentManager, frag_type, progress_card_data);
            // The list scrolls horizontally, not in reverse order.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(suggestion_record_adapter);
        }

    }
}
