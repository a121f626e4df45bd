/*
 * Shows a fixed list of thirteen class titles, KG through 12th, in a vertical RecyclerView backed
 * by ClassListAdapter. onCreateView inflates the layout, hides the toolbar's subscribe button and
 * shows "Select Standard" as the title. It then calls init, which builds the list and passes the
 * activity's FragmentManager so the adapter can open the download screen.
 */
package com.aldatro.android.smartschool.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;

import java.util.ArrayList;

public class ClassListFragment extends Fragment {
    RecyclerView classList;
    LinearLayoutManager linearLayoutManager;
    ClassListAdapter classListAdapter;
    FragmentManager fragmentManager;
    Button btnsubscribe;
    TextView titleheader;
View view;
    public ClassListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.class_list_frag, container, false);

        // The host must be SmartSchoolMenuActivityFinal; any other activity makes these casts
        // throw ClassCastException.
        titleheader=(TextView)((SmartSchoolMenuActivityFinal)getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe=(Button)((SmartSchoolMenuActivityFinal)getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        btnsubscribe.setVisibility(View.GONE);
        titleheader.setText("Select Standard");
        titleheader.setVisibility(View.VISIBLE);
        // init needs view already assigned, because it looks up the RecyclerView inside it.
        init();

        return  view;
    }

    private void init() {

        classList=(RecyclerView)view.findViewById(R.id.classList);
        // These titles are also the class names the adapter sends to the server.
        ArrayList<String> titlelist = new ArrayList<>();
        titlelist.add("KG");
        titlelist.add("1st");
        titlelist.add("2nd");
        titlelist.add("3rd");
        titlelist.add("4th");
        titlelist.add("5th");
        titlelist.add("6th");
        titlelist.add("7th");
        titlelist.add("8th");
        titlelist.add("9th");
        titlelist.add("10th");
        titlelist.add("11th");
        titlelist.add("12th");

        // The activity's manager, not a child manager, is used so the download screen replaces the
        // activity's content container.
        fragmentManager=getActivity().getSupportFragmentManager();
        linearLayoutManager = new LinearLayoutManager(getContext());
        classList.setLayoutManager(linearLayoutManager);

        classListAdapter = new ClassListAdapter(getContext(), titlelist, fragmentManager);
        classList.setAdapter(classListAdapter);
    }

}
