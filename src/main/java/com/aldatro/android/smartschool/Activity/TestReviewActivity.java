/*
 * Shows a read-only review of a finished test as one swipeable page per question, with a numbered
 * tab strip whose circle backgrounds mark each question as not attempted, correct or incorrect.
 * The intent extra "frag_type" picks the input format: "practice" passes nested lists of
 * Questionsofquiz and SessionTestRecord objects, and any other value or none passes a list of
 * QuestionsofQuizModel with status maps. initialize reads the extras into fields, setupViewPager
 * builds one ReviewTestQuestionFragment per question from those same fields, and the tab loop then
 * colours tabs by matching index. Views must be bound by referView before initialize runs.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.ReviewTestQuestionFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.SessionTestRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestReviewActivity extends BaseActivityFinal implements ActivitySetup {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView txtheading;
    RippleView rectback;
    LinearLayout ll_gohome;
    String frag_type;
    Button btnnextitem;
    /**
     * Practice-mode input as received, where only the inner list at index 0 is read.
     */
    ArrayList<ArrayList<Questionsofquiz>> questions;
    ArrayList<ArrayList<SessionTestRecord>> sessionTestRecords;
    /**
     * Practice-mode lists rebuilt from index 0 of the nested lists, and indexed in step with the
     * pager pages.
     */
    ArrayList<Questionsofquiz>newquestions;
    ArrayList<SessionTestRecord>newsession;
    /**
     * Non-practice input, where element i holds the per-question fields keyed by name, including
     * "status", for page i.
     */
    ArrayList<HashMap<String,String>> session_test_record;
    ArrayList<QuestionsofQuizModel> questions_of_quiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testreview_activity);
        // Runs first so that the view fields used by initialize are set.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        txtheading=(TextView)findViewById(R.id.txtheading);
        ll_gohome=(LinearLayout)findViewById(R.id.ll_gohome);
        rectback=(RippleView)findViewById(R.id.rectback);
        btnnextitem=(Button)findViewById(R.id.btnnextitem);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Test Review");
        ll_gohome.setVisibility(View.GONE);
        // The check is case-insensitive and null-safe, so a missing extra selects the non-practice
        // branch, both here and in setupViewPager.
        frag_type=getIntent().getStringExtra("frag_type");
        if(frag_type!=null&&frag_type.equalsIgnoreCase("practice")) {
            questions = (ArrayList<ArrayList<Questionsofquiz>>) getIntent().getSerializableExtra("questionslist");
            // Both extras are expected to hold at least one inner list, since only get(0) is read
            // and an empty outer list would throw.
            sessionTestRecords = (ArrayList<ArrayList<SessionTestRecord>>) getIntent().getSerializableExtra("session_test_record");
            // Builds fresh SessionTestRecord objects by copying fields one at a time from the
            // first inner list, keeping the same order so that record i matches question i.
            newsession=new ArrayList<>();
            for(int i=0;i<sessionTestRecords.get(0).size();i++){
                SessionTestRecord sessionTestRecord=new SessionTestRecord();
                sessionTestRecord.setStatus(sessionTestRecords.get(0).get(i).status);
                sessionTestRecord.setChapter_id(sessionTestRecords.get(0).get(i).chapter_id);
                sessionTestRecord.setPage_no(sessionTestRecords.get(0).get(i).page_no);
                sessionTestRecord.setIfincorrect(sessionTestRecords.get(0).get(i).ifincorrect);
                sessionTestRecord.setChapter_name(sessionTestRecords.get(0).get(i).chapter_name);
                sessionTestRecord.setChapters(sessionTestRecords.get(0).get(i).chapters);
                sessionTestRecord.setSolution(sessionTestRecords.get(0).get(i).solution);
                sessionTestRecord.setCorrect(sessionTestRecords.get(0).get(i).correct);
                sessionTestRecord.setUranswer(sessionTestRecords.get(0).get(i).uranswer);
                newsession.add(sessionTestRecord);
            }
            // Same field-by-field rebuild for questions, so the page count equals the size of the
            // first inner question list.
            newquestions=new ArrayList<>();
            for(int i=0;i<questions.get(0).size();i++){
                Questionsofquiz questionsofquiz=new Questionsofquiz();
                questionsofquiz.setTime(questions.get(0).get(i).time);
                questionsofquiz.setSubject_name(questions.get(0).get(i).subject_name);
                questionsofquiz.setSolution(questions.get(0).get(i).solution);
                questionsofquiz.setQuestion_orig(questions.get(0).get(i).question_orig);
                questionsofquiz.setOption5(questions.get(0).get(i).option5);
                questionsofquiz.setOption4(questions.get(0).get(i).option4);
                questionsofquiz.setOption3(questions.get(0).get(i).option3);
                questionsofquiz.setOption2(questions.get(0).get(i).option2);
                questionsofquiz.setOption1(questions.get(0).get(i).option1);
                questionsofquiz.setMarked(questions.get(0).get(i).marked);
                questionsofquiz.setImage_url(questions.get(0).get(i).image_url);
                questionsofquiz.setCorrect(questions.get(0).get(i).correct);
                questionsofquiz.setChapter_id(questions.get(0).get(i).chapter_id);
                questionsofquiz.setChapter_name(questions.get(0).get(i).chapter_name);
                newquestions.add(questionsofquiz);
            }
            // Must run after newsession and newquestions are filled, because setupViewPager reads
            // them by index for each page.
            setupViewPager(viewPager,newquestions.size());
            // Keeps every page alive instead of the default one neighbour per side, so swiping
            // back never rebuilds a review page; for 12 questions the limit is 12.
            viewPager.setOffscreenPageLimit(newquestions.size());
            tabLayout.setupWithViewPager(viewPager);
            // Tab i is paired with newsession.get(i), so the session list must be at least as long
            // as the question list.
            for(int i=0;i<tabLayout.getTabCount();i++) {
                // The first child of the TabLayout is the strip that holds the tab views, so child
                // i of it is the view for tab i.
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                // Adds a 20-pixel right margin between the circular tabs, and requestLayout below
                // applies the change.
                p.setMargins(0, 0, 20, 0);
                // A status that matches none of the three values leaves the tab's default
                // background unchanged.
                if (newsession.get(i).getStatus().equalsIgnoreCase("not_attempted")) {
                    tab.setBackgroundResource(R.drawable.circularshapebluebackgroundnotattempted);
                } else if (newsession.get(i).getStatus().equalsIgnoreCase("correct")) {
                    tab.setBackgroundResource(R.drawable.circularshapetabbackground);
                } else if (newsession.get(i).getStatus().equalsIgnoreCase("incorrect")) {
                    tab.setBackgroundResource(R.drawable.circularshapetabbackgroundincorrect);
                }
                tab.requestLayout();
            }
        }
        else{
            // Non-practice mode uses the lists directly, with no rebuild step, and both must have
            // the same order and length.
            session_test_record=(ArrayList<HashMap<String,String>>)getIntent().getSerializableExtra("session_test_record");
            questions_of_quiz=(ArrayList<QuestionsofQuizModel>)getIntent().getSerializableExtra("questionslist");
            setupViewPager(viewPager,questions_of_quiz.size());
            viewPager.setOffscreenPageLimit(questions_of_quiz.size());
            tabLayout.setupWithViewPager(viewPager);
            for(int i=0;i<tabLayout.getTabCount();i++) {
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 20, 0);
                // Here the status comes from the "status" key of map i rather than from a getter.
                if (session_test_record.get(i).get("status").equalsIgnoreCase("not_attempted")) {
                    tab.setBackgroundResource(R.drawable.circularshapebluebackgroundnotattempted);
                } else if (session_test_record.get(i).get("status").equalsIgnoreCase("correct")) {
                    tab.setBackgroundResource(R.drawable.circularshapetabbackground);
                } else if (session_test_record.get(i).get("status").equalsIgnoreCase("incorrect")) {
                    tab.setBackgroundResource(R.drawable.circularshapetabbackgroundincorrect);
                }
                tab.requestLayout();
            }
        }
        ll_gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TestReviewActivity.this,SmartSchoolMenuActivityFinal.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of
                // the menu activity, so the user returns to it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithAnimation(intent);
            }
        });
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnnextitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward, which has the same effect as swiping to the next
                // question.
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Compares against the last index, so for 10 pages the check matches position 9.
                if(position==viewPager.getAdapter().getCount()-1){
                    btnnextitem.setVisibility(View.GONE);
                }else{
                    btnnextitem.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void applyTypeFace() {

    }
    /**
     * Builds the adapter up front with all fragments in page order, and each page receives only
     * its own record and question through its arguments Bundle.
     */
    private void setupViewPager(ViewPager viewPager,int length) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for(int i=0;i<length;i++) {
            ReviewTestQuestionFragment reviewTestQuestionFragment=new ReviewTestQuestionFragment();
            Bundle bundle=new Bundle();
            // Page numbers are 1-based strings, so i=0 gives "1", matching the tab title added
            // below.
            bundle.putString("page_no",""+(i+1));
            if(frag_type!=null&&frag_type.equalsIgnoreCase("practice")) {
                // frag_type is forwarded to the fragment only in practice mode, and its absence
                // tells the fragment to treat the arguments as a map and a QuestionsofQuizModel.
                bundle.putSerializable("session_test_record",newsession.get(i));
                bundle.putSerializable("questionslist", newquestions.get(i));
                bundle.putString("frag_type",frag_type);
            }
            else{
                bundle.putSerializable("session_test_record",session_test_record.get(i));
                bundle.putSerializable("questionslist", questions_of_quiz.get(i));
            }
            reviewTestQuestionFragment.setArguments(bundle);
            adapter.addFragment(reviewTestQuestionFragment, ""+(i+1));
        }
        // Setting the adapter here gives tabLayout.setupWithViewPager one tab per added fragment.
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments created ahead of time and hands them out by position, with a parallel title
     * list kept the same length by addFragment.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance at this position rather than creating one, and the
            // state adapter may destroy and request it again as pages scroll out of range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds a fragment and its title together so that the two lists stay index-aligned for
         * getItem and getPageTitle.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
