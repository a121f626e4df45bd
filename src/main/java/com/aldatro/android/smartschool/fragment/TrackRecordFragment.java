/*
 * Shows the student's saved track-record entries for chapters in a list, or a prompt to take a
 * test when there are none. onCreateView inflates the layout, then calls the FragmentSetup steps
 * in order: referView binds the views, applyTypeFace, then initialize. initialize reads both lists
 * from the fragment arguments and hands them to TrackRecordAdapterRecycler. Tapping the test
 * button marks the practice tab in the host activity's bottom navigation and swaps
 * PracticeSelectSubjectFragment into the main content container.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.TrackRecordAdapterRecycler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.LookUpTableModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceAnalysisModel;

import java.util.ArrayList;

public class TrackRecordFragment extends Fragment implements FragmentSetup{
    View view;
    FragmentManager fragmentManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView chapterList;
    private Context context;
    CardView cardView;
    TrackRecordAdapterRecycler trackRecordAdapter;
    FloatingActionButton choose_book_btn, ask_doubt_btn;
    ImageView test_topic;
    Button take_test_btn;
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    ArrayList<LookUpTableModel> chapter_list;

    String[] date = {"20/10/2016","22/10/2016","24/10/2016","26/10/2016","28/10/2016"};
    String[] time = {"02:05 PM","03:05 PM","04:05 PM","05:05 PM","06:05 PM"};
    String[] markscore = {"5/20","7/20","6/20","8/20","9/20"};
    String[] correct = {"7","5","8","6","9"};
    String[] incorerct = {"7","5","7","8","6"};
    String[] unanswered = {"6","2","1","3","4"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field before the setup calls because referView looks up every
        // child through it; attachToRoot is false so the fragment system adds it to the container
        // itself.
        view = inflater.inflate(R.layout.studychapterfragment, container, false);
        // Order matters: initialize uses the views that referView binds, so swapping these calls
        // would leave them null.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this context is already set when initialize builds
        // the layout manager and adapter.
        this.context = context;
    }

    @Override
    public void referView() {
        chapterList = (RecyclerView) view.findViewById(R.id.chapterList);
        cardView = (CardView) view.findViewById(R.id.topics);
        choose_book_btn = (FloatingActionButton) view.findViewById(R.id.choose_book_btn);
        // The shared layout has two floating buttons that this screen keeps hidden.
        choose_book_btn .setVisibility(View.GONE);
        ask_doubt_btn = (FloatingActionButton)view.findViewById(R.id.ask_doubt_btn);
        ask_doubt_btn.setVisibility(View.GONE);
        test_topic = (ImageView)view.findViewById(R.id.test_topic);
        take_test_btn = (Button)view.findViewById(R.id.take_test_btn);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The lists come only from the arguments; if none were set, track_record_list stays null
        // and the size check below cannot run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            track_record_list = (ArrayList<TrackRecordPerformanceAnalysisModel>) bundle.getSerializable("track_record_list");
            chapter_list = (ArrayList<LookUpTableModel>) bundle.getSerializable("chapter_list");
        }

        // An empty list shows the test prompt image and button, for example size 0 gives VISIBLE;
        // any entries hide both so only the list shows.
        if(track_record_list.size() == 0)
        {
            test_topic.setVisibility(View.VISIBLE);
            take_test_btn.setVisibility(View.VISIBLE);
        }
        else
        {
            test_topic.setVisibility(View.GONE);
            take_test_btn.setVisibility(View.GONE);
        }

        take_test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragmentManager is assigned here at click time, and replaceFragment depends on
                // it being set before it runs.
                fragmentManager = getActivity().getSupportFragmentManager();
                ((SmartSchoolMenuActivityFinal)context).bottomNavigationView.getMenu().findItem(R.id.nav_practice).setChecked(true);

                PracticeSelectSubjectFragment practiceSelectSubjectFragment = new PracticeSelectSubjectFragment();
                replaceFragment(practiceSelectSubjectFragment);
            }
        });

        linearLayoutManager = new LinearLayoutManager(context);
        chapterList.setLayoutManager(linearLayoutManager);
        // The adapter gets both the record list and the chapter lookup list, so both arguments
        // should be present.
        trackRecordAdapter = new TrackRecordAdapterRecycler(context,track_record_list,chapter_list);
        chapterList.setAdapter(trackRecordAdapter);

    }

    /**
     * Replaces whatever is in content_smartschool with the enter/exit animations and puts the
     * change on the back stack, so Back returns here; commitAllowingStateLoss lets the commit go
     * through even after the activity has saved its state.
     */
    private void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.content_smartschool, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
