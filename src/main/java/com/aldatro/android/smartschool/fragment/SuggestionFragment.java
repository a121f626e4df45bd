/*
 * Lists the suggestions passed in through the fragment arguments, reusing the chapter-list layout.
 * onAttach keeps the context, then onCreateView inflates the layout and calls referView,
 * applyTypeFace and initialize in that order. referView hides the two floating action buttons that
 * the shared layout contains. initialize reads the list from the arguments, shows a "There are no
 * suggestions" card when the list is empty and binds a SuggestionAdapter to the RecyclerView in
 * every case.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.SuggestionAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.SuggestionModel;

import java.util.ArrayList;

public class SuggestionFragment extends Fragment implements FragmentSetup {

    View view;
    private Context context;
    /**
     * This is the RecyclerView that the shared layout names chapterList; here it holds suggestions
     * rather than chapters.
     */
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    FloatingActionButton choose_book_btn, ask_doubt_btn;
    TextView textView;
    /**
     * The card holding textView is shown only when the suggestion list is empty, and is hidden
     * otherwise.
     */
    CardView cardView;
    /**
     * The list arrives through the arguments under the key "suggestions_list". If no arguments are
     * set, it stays null, and the size check in initialize then throws NullPointerException.
     */
    ArrayList<SuggestionModel> suggestions_list;
    String[] suggestiondesc = new String[]{"Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsumLorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The chapter-topic layout is inflated again here, so its ids (chapterList, topics,
        // no_records and the two buttons) must exist in it for referView to work.
        view = inflater.inflate(R.layout.studychapterfragment, container, false);
        // referView has to run before initialize, because initialize uses chapterList, cardView
        // and textView.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the layout manager and the adapter; it is set before
        // onCreateView, so initialize can use it.
        this.context = context;
    }

    @Override
    public void referView() {
        chapterList = view.findViewById(R.id.chapterList);
        cardView = view.findViewById(R.id.topics);
        textView = view.findViewById(R.id.no_records);
        choose_book_btn = view.findViewById(R.id.choose_book_btn);
        // Both buttons belong to the shared layout and have no role on this screen, so they are
        // hidden as soon as the views are found.
        choose_book_btn.setVisibility(View.GONE);
        ask_doubt_btn = view.findViewById(R.id.ask_doubt_btn);
        ask_doubt_btn.setVisibility(View.GONE);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

                linearLayoutManager = new LinearLayoutManager(context);
                // The layout manager is attached before the adapter, giving a vertical,
                // top-to-bottom list.
                chapterList.setLayoutManager(linearLayoutManager);

        Bundle args = getArguments();
        if(args!=null){

           // getSerializable returns a Serializable, so this cast is unchecked. If the list held
           // another element type, the error would show up only when the adapter reads the items,
           // not here.
           suggestions_list =  (ArrayList<SuggestionModel>) args.getSerializable("suggestions_list");

        }

        // With an empty list, the card becomes visible with the message and the adapter below is
        // still set, with zero rows. With, say, three items, the card is hidden and three rows are
        // shown.
        if (suggestions_list.size() == 0) {
                    cardView.setVisibility(View.VISIBLE);
                    textView.setText("There are no suggestions");
                } else {
                    cardView.setVisibility(View.GONE);
                }

        // The adapter is set whether or not the list is empty, so the RecyclerView always has an
        // adapter after initialize.
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(context, suggestions_list);
                chapterList.setAdapter(suggestionAdapter);

    }
}
