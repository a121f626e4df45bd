/*
 * Shows a three-column grid of chapters for one course, built from the arguments the fragment was
 * created with. onCreateView inflates the layout, takes the activity's support fragment manager,
 * then runs referView, applyTypeFace and initialize in that order. referView copies the arguments
 * into fields and initialize hands some of them to ChapterNewAdapter, so the order matters: run
 * earlier, the adapter would get unset values.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.ChapterNewAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;

import java.util.ArrayList;

public class ChapterfragmentNew extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    RecyclerView grdvwboard;
    FragmentManager fragmentManager;
    private ArrayList<String> board_name_list = new ArrayList<String>();
    String service_pathurl, folder_board_name,inner_path,subject_name,frag_type,subject_path,path,sub_path;
    String service_path_new[];
    String name_array[];
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> newList = new ArrayList<>();
    TextView titleheader;
    TextView txtstuname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chapter_new_layout, container, false);
        context = getActivity();
        grdvwboard = (RecyclerView) view.findViewById(R.id.recyclerView_chapter);
        // getActivity() is not null here because onCreateView runs only while the fragment is
        // attached.
        fragmentManager = getActivity().getSupportFragmentManager();
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        Bundle bundle = getArguments();

        // With no arguments every field keeps its default: newList stays the empty list set at its
        // declaration, so the grid shows nothing. A bundle lacking a key sets that field to null,
        // the lists included.
        if (bundle != null) {
            board_name_list = bundle.getStringArrayList("name_list");
            service_path_new = bundle.getStringArray("service_pathurl");
            inner_path=bundle.getString("inner_path");
            // subject_path and subject_name are both read from the same "coursename" key; only
            // subject_name reaches the adapter.
            subject_path=bundle.getString("coursename");
            subject_name=bundle.getString("coursename");
            frag_type=bundle.getString("frag_type");
            path=bundle.getString("path");
            subjectList = bundle.getStringArrayList("subjectList");
            newList = bundle.getStringArrayList("new_list");
            name_array = bundle.getStringArray("name_array");
            folder_board_name=bundle.getString("board_name");
            sub_path=bundle.getString("sub_path");

        }

        }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        ChapterNewAdapter mAdapter = new ChapterNewAdapter(context,inner_path,subject_name,newList,fragmentManager,service_path_new);
        // Three items per row; the adapter gets the list read from "new_list", not name_list or
        // subjectList.
        grdvwboard.setLayoutManager(new GridLayoutManager(context, 3));
        grdvwboard.setAdapter(mAdapter);

    }

}
