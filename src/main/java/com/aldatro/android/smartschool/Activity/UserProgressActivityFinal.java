/*
 * Shows the signed-in student's study time per date as a horizontal chart list, or a "No data
 * found." dialog. onCreate binds the views, then initialize sets the class label and calls
 * setData, which reads every usage row from DatabaseHandler and hands them to calc. calc keeps the
 * rows whose user, board and standard match the stored preferences, totals them by date into
 * SaveApplicationUsageData entries, builds the subject list, and passes both to
 * RecyclerViewAdapter. The back arrow and the system back key both open
 * SmartSchoolMenuActivityFinal instead of finishing this screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.RecyclerViewAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserProgressActivityFinal extends BaseActivityFinal implements ActivitySetup {
    ImageView rectback;
    TextView txtheading, txtclass;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Per-date totals built by calc. calc appends to this list and never clears it, so each call
     * adds another set of entries.
     */
    List<SaveApplicationUsageData> saveApplicationUsageData = new ArrayList<>();
    /**
     * Passed unchanged to RecyclerViewAdapter together with the support fragment manager.
     */
    String frag_type = "home_frag";
    /**
     * Holds every usage row from the database, unfiltered; calc checks each row against the
     * preferences itself.
     */
    List<SaveStudentAppUsageDesc> listSize = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_progress);
        // Views must be bound before initialize runs, because it writes into txtclass and, through
        // calc, the recycler view.
        referView();
        initialize();
    }

    @Override
    public void referView() {
        rectback = findViewById(R.id.rectback);
        txtheading = findViewById(R.id.txtheading);
        txtclass = findViewById(R.id.class_name);
        recyclerView = (RecyclerView) findViewById(R.id.line_chart_recyclerview);

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProgressActivityFinal.this,SmartSchoolMenuActivityFinal.class);
                startActivityWithAnimation(intent);
            }
        });
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SmartSchoolMenuActivityFinal.class);
        startActivityWithAnimation(intent);
    }

    @Override
    public void initialize() {
        String classname = AppPreference.getStandardname(UserProgressActivityFinal.this);
        // For example, a stored standard of "8" shows "8 Class".
        txtclass.setText(classname+" Class");
        setData();
    }
    private void setData(){
        DatabaseHandler databaseHandler2 = new DatabaseHandler(UserProgressActivityFinal.this);
        listSize = databaseHandler2.getStudentAppusageDesc();
        calc(listSize);
    }

    /**
     * Makes three passes over listSize, and each pass re-checks the same user, board and standard
     * match against AppPreference. The first pass collects subject names, the second collects
     * dates, and the third sums the time for each date.
     */
    public void calc(List<SaveStudentAppUsageDesc> listSize) {
        ArrayList<String> subjectname = new ArrayList<>();
        List<String> templist = new ArrayList<>();
        List<String> templist1 = new ArrayList<>();
        String lDate = "siddi";
        // "All" is always the first subject entry, so the list has at least one item, and the
        // later de-duplication keeps it at index 0.
        templist1.add("All");
        String subjectpathval=AppPreference.getSubjectCode(UserProgressActivityFinal.this);
        // The stored code is a colon-separated list of comma-separated records whose first field
        // is the subject name; for example, "Math,M1:Science,S2" yields ["Math", "Science"].
        String[] product_name = subjectpathval.split(":");
        for(int i = 0; i < product_name.length; i++) {
            String[] subj_name = product_name[i].split(",");
            subjectname.add(i,subj_name[0]);
        }
        for (int i = 0; i < listSize.size(); i++) {
            String subj=listSize.get(i).getSubject();
            // Rows whose subject is "dummy" are skipped only here, so they still count toward the
            // dates and times below.
            if (listSize.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext())) &&
                    listSize.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext())) &&
                    listSize.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext())) && !listSize.get(i).getSubject().equalsIgnoreCase("dummy")) {
                String name = listSize.get(i).getSubject();
                templist1.add(name);
            }
        }
        // Passing the list through a LinkedHashSet drops duplicates while keeping first-seen
        // order; for example, ["All","Math","Math","Art"] becomes ["All","Math","Art"]. The match
        // is case-sensitive, so "Math" and "math" both stay.
        LinkedHashSet hs1 = new LinkedHashSet();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);
        for (int i = 0; i < listSize.size(); i++) {
            if (listSize.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext())) &&
                    listSize.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext())) &&
                    listSize.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext()))) {
                String name = listSize.get(i).getDate();
                templist.add(name);
            }
        }
        LinkedHashSet hs = new LinkedHashSet();
        hs.addAll(templist);
        templist.clear();
        templist.addAll(hs);
        // When no row matches the current user, board and standard, this whole block is skipped,
        // and neither the chart nor the dialog appears.
        if (templist.size() > 0) {
            for (int j = 0; j < templist.size(); j++) {
                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                double time = 0.00;
                for (int k = 0; k < listSize.size(); k++) {
                    if (listSize.get(k).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getApplicationContext())) &&
                            listSize.get(k).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(getApplicationContext())) &&
                            listSize.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(getApplicationContext())) &&
                            (templist.get(j).equalsIgnoreCase(listSize.get(k).getDate()))) {
                        // lDate ends up holding the stored spelling of the last matching row for
                        // this date, and that becomes the label written to obj.
                        lDate = listSize.get(k).getDate();
                        // Time is stored as "m:ss" and summed in seconds.
                        time = time  + RecyclerViewAdapter.toSeconds(listSize.get(k).getTime());
                    }
                }
                obj.setDate(lDate);
                obj.setTime(RecyclerViewAdapter.toMinutesAndSeconds(time));
                saveApplicationUsageData.add(obj);
            }

            // Merges the subjects found in the usage rows with those from the stored subject code,
            // keeping the usage subjects first and dropping repeats; for example, ["All","Math"]
            // plus ["Math","Art"] gives ["All","Math","Art"].
            Set<String> sett = new LinkedHashSet<>(templist1);
            sett.addAll(subjectname);
            List<String> templist2 = new ArrayList<>(sett);

            // More than one entry means at least one non-"dummy" subject besides "All" was found.
            // Otherwise the dialog is shown, even when dated rows exist.
            if (templist1.size() > 1) {
                FragmentManager fm = getSupportFragmentManager();
                recyclerViewAdapter = new RecyclerViewAdapter(saveApplicationUsageData, listSize, templist2, getApplicationContext(), fm, frag_type);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                // The horizontal layout makes the adapter's items scroll sideways.
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(recyclerViewAdapter);
            }else {
                final CustomDialog dialog = new CustomDialog(UserProgressActivityFinal.this);
                dialog.show();
                // The dialog cannot be cancelled and its cancel button is hidden, so OK is the
                // only way to close it.
                dialog.setCancelable(false);
                dialog.getTv_msg().setText("No data found.");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
