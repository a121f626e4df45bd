/*
 * Lists the user's subscriptions as board-and-standard labels in a two-column grid, and lets the
 * user go on to the main menu. initialize chooses a student or teacher layout from the username.
 * After sortStandard runs, it builds three parallel lists from the inherited userSubscriptionList
 * and hands them, with that list, to ChangeClassAdapter. The submit button opens
 * SmartSchoolMenuActivityFinal.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.ChangeClassAdapter;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;

public class ChangeClassActivityFinal extends BaseActivityFinal implements ActivitySetup {

    TextView titleheader;
    ImageView rectback;
    RecyclerView grdvwboard;
    /**
     * horizontalList and board_nameList get identical labels; both, like standard_list, hold one
     * entry per subscription in the same index order.
     */
    private ArrayList<String> horizontalList;
    private ArrayList<String> board_nameList;
    Button submit_btn;
    LinearLayout student_layout, teacher_layout;
    FragmentManager fragmentManager;
    ArrayList<String> standard_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        titleheader = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
        grdvwboard = findViewById(R.id.grdvwboard);
        submit_btn = findViewById(R.id.submit_button);
        student_layout = findViewById(R.id.student_layout);
        teacher_layout = findViewById(R.id.teacher_layout);
    }

    @Override
    public void setUpActionBar() {

    }


    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        titleheader.setText(getString(R.string.change_class));

        // Only the first character of the stored username is checked, ignoring case: "s123" and
        // "S123" show the student layout, and anything else shows the teacher layout.
        if (AppPreference.getUserName(this).substring(0, 1).equalsIgnoreCase("S")) {
            student_layout.setVisibility(View.VISIBLE);
            teacher_layout.setVisibility(View.GONE);
        } else {
            student_layout.setVisibility(View.GONE);
            teacher_layout.setVisibility(View.VISIBLE);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        horizontalList = new ArrayList<String>();
        board_nameList = new ArrayList<String>();
        // sortStandard runs before the loop, so the labels follow whatever order it leaves
        // userSubscriptionList in, and the adapter receives that same order.
        sortStandard();
        for (int j = 0; j < userSubscriptionList.size(); j++) {
            try {
                // Integer.valueOf runs before any add on this row, so a non-numeric code throws
                // before the lists change, and the catch then adds exactly one entry to each. For
                // example, code "10" gives "<board> - " plus RomanNumerals(10), while code "KG"
                // falls back to "<board> - KG".
                horizontalList.add(userSubscriptionList.get(j).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(j).getStandardCode())));
                board_nameList.add(userSubscriptionList.get(j).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(j).getStandardCode())));
                standard_list.add(userSubscriptionList.get(j).getStandardName());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                horizontalList.add(userSubscriptionList.get(j).getBoardName() + " - " + userSubscriptionList.get(j).getStandardCode());
                board_nameList.add(userSubscriptionList.get(j).getBoardName() + " - " + userSubscriptionList.get(j).getStandardCode());
                standard_list.add(userSubscriptionList.get(j).getStandardName());
            }

        }

        // The grid has two columns. The adapter also receives userSubscriptionList, so its
        // positions must match the label lists built above.
        grdvwboard.setLayoutManager(new GridLayoutManager(this, 2));

        ChangeClassAdapter adapter = new ChangeClassAdapter(ChangeClassActivityFinal.this, horizontalList, board_nameList, userSubscriptionList, fragmentManager, standard_list);
        grdvwboard.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeClassActivityFinal.this, SmartSchoolMenuActivityFinal.class);
                startActivityWithAnimation(intent);
            }
        });

    }


}
