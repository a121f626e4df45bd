/*
 * Shows a finished test one question per page, with numbered tabs whose circles are coloured by
 * each answer's status. initialize reads questions and per-question records from the Intent in one
 * of two shapes chosen by the frag_type extra: practice sends nested lists of model objects, and
 * any other value sends question models plus string maps. Index i of both lists must describe the
 * same question, since setupViewPager gives both to page i and tab i is coloured from record i.
 * Buttons step the pager, and next hides on the last page.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.ReviewTestQuestionFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.SessionTestRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestReviewActivityFinal extends BaseActivityFinal implements ActivitySetup
{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView txtheading;
    ImageView rectback;
    /**
     * Practice mode only: nested lists from the Intent, of which just the first inner list is
     * read.
     */
    ArrayList<ArrayList<Questionsofquiz>> questions ;
    ArrayList<ArrayList<SessionTestRecord>> sessionTestRecords;
    /**
     * Practice mode only: field-by-field copies of the first inner lists, one per question, in
     * question order; setupViewPager and the tab listeners read these, not the originals.
     */
    ArrayList<SessionTestRecord> newsession;
    ArrayList<Questionsofquiz> newquestions;
    /**
     * Other modes: questions and their status maps, each map read under the key status.
     */
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    ArrayList<HashMap<String ,String>> session_test_record;
    /**
     * Index of the tab given the review highlight on first display; it stays 0, so the first
     * question starts highlighted.
     */
    int selected_position=0;
    Button btnnextitem,btnprevious;
    LinearLayout ll_gohome;
    /**
     * Read in initialize and read again by setupViewPager, so it must be assigned before the pager
     * is built.
     */
    String frag_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testreview_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }
    @Override
    public void referView()
    {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            txtheading = (TextView)findViewById(R.id.txtheading);
            rectback = (ImageView)findViewById(R.id.rectback);
            btnnextitem = (Button)findViewById(R.id.btnnextitem);
            btnprevious = (Button)findViewById(R.id.btnpreviousitem);

    }

    @Override
    public void setUpActionBar()
    {

    }

    @Override
    public void applyTypeFace()
    {

    }

    @Override
    public void initialize()
    {
        txtheading.setText("Test Review");
        frag_type = getIntent().getStringExtra("frag_type");
        // Only a non-null value equal to practice, ignoring case, selects the nested-list path;
        // null or any other string falls to the map path.
        if(frag_type!=null && frag_type.equalsIgnoreCase("practice"))
        {
            questions = (ArrayList<ArrayList<Questionsofquiz>>) getIntent().getSerializableExtra("questionslist");
            sessionTestRecords = (ArrayList<ArrayList<SessionTestRecord>>) getIntent().getSerializableExtra("session_test_record");
            newsession = new ArrayList<>();
            // Copies the nine fields of each record into a fresh SessionTestRecord, reading the
            // source fields directly and writing through setters; only inner list 0 is used, so
            // further inner lists are ignored.
            for(int k=0; k<sessionTestRecords.get(0).size(); k++) {
                SessionTestRecord sessionTestRecord = new SessionTestRecord();
                sessionTestRecord.setStatus(sessionTestRecords.get(0).get(k).status);
                sessionTestRecord.setChapter_id(sessionTestRecords.get(0).get(k).chapter_id);
                sessionTestRecord.setPage_no(sessionTestRecords.get(0).get(k).page_no);
                sessionTestRecord.setIfincorrect(sessionTestRecords.get(0).get(k).ifincorrect);
                sessionTestRecord.setChapter_name(sessionTestRecords.get(0).get(k).chapter_name);
                sessionTestRecord.setChapters(sessionTestRecords.get(0).get(k).chapters);
                sessionTestRecord.setSolution(sessionTestRecords.get(0).get(k).solution);
                sessionTestRecord.setCorrect(sessionTestRecords.get(0).get(k).correct);
                sessionTestRecord.setUranswer(sessionTestRecords.get(0).get(k).uranswer);
                newsession.add(sessionTestRecord);
            }
            // The same copy for questions: fourteen fields per question from inner list 0, kept in
            // the same order so question j and record j stay paired.
            newquestions = new ArrayList<>();
            for(int j=0; j<questions.get(0).size(); j++) {
                Questionsofquiz questionsofquiz = new Questionsofquiz();
                questionsofquiz.setTime(questions.get(0).get(j).time);
                questionsofquiz.setSubject_name(questions.get(0).get(j).subject_name);
                questionsofquiz.setSolution(questions.get(0).get(j).solution);
                questionsofquiz.setQuestion_orig(questions.get(0).get(j).question_orig);
                questionsofquiz.setOption5(questions.get(0).get(j).option5);
                questionsofquiz.setOption4(questions.get(0).get(j).option4);
                questionsofquiz.setOption3(questions.get(0).get(j).option3);
                questionsofquiz.setOption2(questions.get(0).get(j).option2);
                questionsofquiz.setOption1(questions.get(0).get(j).option1);
                questionsofquiz.setMarked(questions.get(0).get(j).marked);
                questionsofquiz.setImage_url(questions.get(0).get(j).image_url);
                questionsofquiz.setCorrect(questions.get(0).get(j).correct);
                questionsofquiz.setChapter_id(questions.get(0).get(j).chapter_id);
                questionsofquiz.setChapter_name(questions.get(0).get(j).chapter_name);
                newquestions.add(questionsofquiz);
            }

            // One page per copied question; newsession must hold at least as many records, since
            // page j and tab j read record j.
            setupViewPager(viewPager,newquestions.size());
            // A limit equal to the page count keeps every question page alive once created, so
            // swiping back does not rebuild them.
            viewPager.setOffscreenPageLimit(newquestions.size());
            // Builds one tab per adapter page, titled from getPageTitle, so tab i matches page i.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Takes the TabLayout's first child as the container of tab views and its i-th
                // child as the view of tab i; the circle backgrounds and margins are set on that
                // view.
                final View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                final int finalI = i;
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                // Right margin of 50 pixels between tab circles; requestLayout at the end of the
                // loop applies the changed params.
                p.setMargins(0, 0, 50, 0);
                // Initial colouring: the selected_position tab gets the review circle, and the
                // others follow their record's status; a status other than not_attempted, correct
                // or incorrect leaves the tab background unchanged. For example, with statuses
                // correct, incorrect, not_attempted, tab 0 shows the review circle, tab 1 the
                // wrong circle and tab 2 the unattempted one.
                if(i==selected_position)
                {
                    tab.setBackgroundResource(R.drawable.circlebtnfor_review);
                }
                else if(newsession.get(i).getStatus().equalsIgnoreCase("not_attempted"))
                {
                    tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                }
                else if(newsession.get(i).getStatus().equalsIgnoreCase("correct"))
                {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                else if(newsession.get(i).getStatus().equalsIgnoreCase("incorrect"))
                {
                    tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                }
                // Adds one listener per tab, all on the same TabLayout, so every selection change
                // calls all n listeners and each one only restyles the tab view it captured as tab
                // and finalI.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabs) {
                        int position = tabs.getPosition();
                        // Each listener compares the newly selected position with its own index:
                        // the match gets the review circle and every other tab is reset to its
                        // status colour.
                        if(position==finalI)
                        {
                            tab.setBackgroundResource(R.drawable.circlebtnfor_review);
                        }
                        else if(newsession.get(finalI).getStatus().equalsIgnoreCase("not_attempted"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                        }
                        else if(newsession.get(finalI).getStatus().equalsIgnoreCase("correct"))
                        {
                            tab.setBackgroundResource(R.drawable.circleselectorfortest);
                        }
                        else if(newsession.get(finalI).getStatus().equalsIgnoreCase("incorrect"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabs) {
                        // Also restores the status circle when a tab loses selection;
                        // onTabSelected already does the same for non-matching tabs, so a tab that
                        // loses selection returns to its status colour either way.
                        if(newsession.get(finalI).getStatus().equalsIgnoreCase("not_attempted"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                        }
                        else if(newsession.get(finalI).getStatus().equalsIgnoreCase("correct"))
                        {
                            tab.setBackgroundResource(R.drawable.circleselectorfortest);
                        }
                        else if(newsession.get(finalI).getStatus().equalsIgnoreCase("incorrect"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                tab.requestLayout();

            }

        }

        else
        {
            // Map path: records are maps read by the status key, and questions_of_quiz sets the
            // page count, so session_test_record needs an entry at each of its indexes.
            session_test_record = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("session_test_record");
            questions_of_quiz = (ArrayList<QuestionsofQuizModel>) getIntent().getSerializableExtra("questionslist");

            setupViewPager(viewPager,questions_of_quiz.size());
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                final int finalI = i;
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 50, 0);
                if(i==selected_position)
                {
                    tab.setBackgroundResource(R.drawable.circlebtnfor_review);
                }
                else if(session_test_record.get(i).get("status").equalsIgnoreCase("not_attempted"))
                {
                    tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                }
                else if(session_test_record.get(i).get("status").equalsIgnoreCase("correct"))
                {
                    tab.setBackgroundResource(R.drawable.circleselectorfortest);
                }
                else if(session_test_record.get(i).get("status").equalsIgnoreCase("incorrect"))
                {
                    tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                }
                // The same per-tab listener scheme as the practice branch, reading status from the
                // record maps instead of SessionTestRecord objects.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabs) {
                        int position = tabs.getPosition();
                        if(position==finalI)
                        {
                            tab.setBackgroundResource(R.drawable.circlebtnfor_review);
                        }
                        else if(session_test_record.get(finalI).get("status").equalsIgnoreCase("not_attempted"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                        }
                        else if(session_test_record.get(finalI).get("status").equalsIgnoreCase("correct"))
                        {
                            tab.setBackgroundResource(R.drawable.circleselectorfortest);
                        }
                        else if(session_test_record.get(finalI).get("status").equalsIgnoreCase("incorrect"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabs) {
                        if(session_test_record.get(finalI).get("status").equalsIgnoreCase("not_attempted"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_unattempted_selector_test);
                        }
                        else if(session_test_record.get(finalI).get("status").equalsIgnoreCase("correct"))
                        {
                            tab.setBackgroundResource(R.drawable.circleselectorfortest);
                        }
                        else if(session_test_record.get(finalI).get("status").equalsIgnoreCase("incorrect"))
                        {
                            tab.setBackgroundResource(R.drawable.circle_wrong_selector_test);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                tab.requestLayout();

            }
        }

        // The back arrow acts like the system back button.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // ViewPager clamps the requested index to its page range, so pressing next on the last
        // page or previous on the first leaves the page unchanged.
        btnnextitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides next on the last page and shows it elsewhere; previous stays visible
                // throughout. This listener only fires on page changes, so the button's state
                // before the first change comes from the layout.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    btnnextitem.setVisibility(View.GONE);
                } else {
                   btnnextitem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Builds every question page up front and installs the adapter; it must run after the list
     * fields for the current mode are filled, since it indexes them by page.
     */
    private void setupViewPager(ViewPager viewPager, int tablimit) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for(int j=0;j<tablimit;j++)
        {
            ReviewTestQuestionFragment reviewTestQuestionFragment = new ReviewTestQuestionFragment();
            Bundle bundle = new Bundle();
            // Page numbers are 1-based strings, so page j = 0 is sent as "1", matching the tab
            // title added below.
            bundle.putString("page_no","" +(j+1));

            // Practice pages get one copied SessionTestRecord and Questionsofquiz plus frag_type;
            // other pages get one status map and one QuestionsofQuizModel and no frag_type extra.
            if(frag_type!=null && frag_type.equalsIgnoreCase("practice"))
            {
                bundle.putSerializable("session_test_record",newsession.get(j));
                bundle.putSerializable("questionslist", newquestions.get(j));
                bundle.putString("frag_type", frag_type);
            }
            else
            {
                bundle.putSerializable("session_test_record",session_test_record.get(j));
                bundle.putSerializable("questionslist", questions_of_quiz.get(j));
            }

            reviewTestQuestionFragment.setArguments(bundle);
            adapter.addFragment(reviewTestQuestionFragment,"" +(j+1));
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Pager adapter over a prebuilt list of fragments with a parallel title list; entry i of each
     * list belongs to the same page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment created in setupViewPager rather than building one on demand.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together, keeping fragments and titles aligned by index.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Supplies the tab text read by setupWithViewPager, such as "3" for the third question.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
