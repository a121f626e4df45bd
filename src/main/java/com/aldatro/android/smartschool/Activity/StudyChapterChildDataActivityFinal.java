/*
 * Shows the chapters of one course section as a vertical list and opens a topic screen for the
 * tapped chapter. onCreate runs referView, which binds views and picks subject artwork from the
 * stored course name. It then runs initialize, which reads the chapter list, heading and topic URL
 * from the launching Intent, fills the RecyclerView and wires clicks. The chapter list read from
 * the Intent is kept in menuItemsChild and shared by the adapter and the click listener, so a
 * tapped position maps straight to a map entry.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.StudyChapterChildDataAdapter;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.ItemClickSupport;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class StudyChapterChildDataActivityFinal extends BaseActivityFinal implements ActivitySetup {

    public static final String KEY_LABEL = "label";
    static final String KEY_THUMBNAIL = "thumbnail";
    static final String KEY_URL_PATH = "urlpath";
    private RecyclerView chapterList;
    TextView titleheader;
    ImageView rectback;
    public Context context;
    FloatingActionButton ask_doubt_btn, choose_book_btn;
    ImageView gradient_subject_bg, icon_subject;
    StudyChapterChildDataAdapter chapterListAdapter;
    String topic_url;
    ArrayList<HashMap<String, String>> menuItemsChild;
    /**
     * Seven fixed colours handed to the adapter together with the chapter list; how they are
     * applied to rows is decided inside the adapter.
     */
    int[] colours = new int[]{
            Color.parseColor("#e47501"),
            Color.parseColor("#59d863"), Color.parseColor("#facd31"), Color.parseColor("#ad5ce9"),
            Color.parseColor("#e56d6a"), Color.parseColor("#20d9fb"), Color.parseColor("#303F9F")};
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_study_chapter_child_data);
        referView();
        setUpActionBar();
        applyTypeFace();
        // initialize must run after referView, since it writes to titleheader, rectback and
        // chapterList, which are only assigned there.
        initialize();
    }

    @Override
    public void referView() {
        // context is set first because every lookup below, including the stored course name, goes
        // through it.
        context = this;
        String coursename = AppPreference.getCourseName(context);
        chapterList = (RecyclerView) findViewById(R.id.recyclerView_chapter);
        titleheader = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        gradient_subject_bg = (ImageView) findViewById(R.id.gradient_subject_wise);
        icon_subject = (ImageView) findViewById(R.id.img_subject_wise);

        // Course names are compared ignoring case, so "Science" and "SCIENCE" both select the
        // science artwork; a name matching none of the branches leaves both image views with
        // whatever the layout gives them.
        if (coursename.equalsIgnoreCase("science")) {
            Picasso.with(context).load(R.drawable.science_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.scient_chapter_zee).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("economics")) {
            Picasso.with(context).load(R.drawable.economics_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.economic_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("geography")) {
            Picasso.with(context).load(R.drawable.geography_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.geography_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("maths")) {
            Picasso.with(context).load(R.drawable.maths_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.maths_chaper_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("political science")) {
            Picasso.with(context).load(R.drawable.political_science_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.political_science_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("social and political life")) {
            Picasso.with(context).load(R.drawable.political_science_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.political_science_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("hindi")) {
            Picasso.with(context).load(R.drawable.hindi_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.hindi_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("english")) {
            Picasso.with(context).load(R.drawable.english_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.english_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("history")) {
            Picasso.with(context).load(R.drawable.history_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.history_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("evs")) {
            Picasso.with(context).load(R.drawable.evs_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.evs_chapter_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("physics")) {
            Picasso.with(context).load(R.drawable.physics_background_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.physics_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("chemistry")) {
            Picasso.with(context).load(R.drawable.chem_background_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.chemistry_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("biology")) {
            Picasso.with(context).load(R.drawable.bio_background_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.bio_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("accountancy")) {
            Picasso.with(context).load(R.drawable.accountance_background_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.accountancy_icon).into(icon_subject);
        } else  if (coursename.equalsIgnoreCase("business studies")) {
            Picasso.with(context).load(R.drawable.business_background_bg).into(gradient_subject_bg);
            Picasso.with(context).load(R.drawable.business_icon).into(icon_subject);
        }
    }

    @Override
    public void setUpActionBar() {
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        //get values from intent
        menuItemsChild = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("menuItemsChild");
        String headername = getIntent().getStringExtra("headername");
        topic_url = getIntent().getStringExtra("topic_url");

        // When not in offline mode the heading is re-decoded: its chars are turned into ISO-8859-1
        // bytes and read back as UTF-8. For example a heading holding the two chars Ã and ©
        // becomes bytes C3 A9, which decode to é. In offline mode the text is shown as received.
        if (!AppPreference.getOffline(context)) {
            try {
                String title_name = new String(headername.getBytes("ISO-8859-1"), "utf-8");
                titleheader.setText(title_name);
            } catch (UnsupportedEncodingException e) {
                // ISO-8859-1 and UTF-8 are charsets every Java platform must support, so this
                // branch is not expected to run.
                throw new RuntimeException(e);
            }
        } else {
            titleheader.setText(headername);
        }
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button, returning to the previous
                // screen.
                onBackPressed();
            }
        });

        // An empty list skips the layout manager and adapter, so the RecyclerView stays without
        // content.
        if (!menuItemsChild.isEmpty()) {
            linearLayoutManager = new LinearLayoutManager(context);
            chapterList.setLayoutManager(linearLayoutManager);
            chapterListAdapter = new StudyChapterChildDataAdapter(this, menuItemsChild, colours);
            chapterList.setAdapter(chapterListAdapter);
        }

        // The click listener is attached whatever the list size; each tap forwards the tapped
        // entry's description as the next heading, its path_chapter as the next topic URL, and the
        // whole list again under menuItemsChild, so the next screen receives the same extras this
        // one reads.
        ItemClickSupport.addTo(chapterList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(StudyChapterChildDataActivityFinal.this, StudyChapterTopicActivityFinal.class);
                intent.putExtra("headername", menuItemsChild.get(position).get("description"));
                intent.putExtra("topic_url", menuItemsChild.get(position).get("path_chapter"));
                intent.putExtra("menuItemsChild", menuItemsChild);
                startActivityWithAnimation(intent);

            }
        });
    }

}
