package com.aldatro.android.smartschool.Activity;

import static com.aldatro.android.smartschool.AppTestCase.kept;
import static com.aldatro.android.smartschool.AppTestCase.log;
import static com.aldatro.android.smartschool.AppTestCase.logSince;
import static com.aldatro.android.smartschool.AppTestCase.nextScreen;
import static com.aldatro.android.smartschool.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PracticeSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.PracticeTestSelectSubjectFragment;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the user does on the practice tab and in a test, for the practice-test tests. */
final class PracticeSteps {

    /**
     * The seed student's user name; the server's track rows are checked against it.
     */
    static final String STUDENT = "+919876543210";
    /**
     * Option number n (1-based) is OPTIONS[n - 1], so at most five options can be answered.
     */
    static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4, R.id.option5};

    private PracticeSteps() {
    }

    /** Seconds of a "m:ss" clock text. */
    static int seconds(String clock) {
        // "1:05" gives 65 and "10:00" gives 600. Text without a colon throws
        // ArrayIndexOutOfBoundsException; text that is not digits throws NumberFormatException.
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Opens the practice tab of the bottom navigation and waits for its subjects and last tests. */
    static PracticeSelectSubjectFragment practiceTab(SmartSchoolMenuActivityFinal menu) {
        menu.findViewById(R.id.nav_practice).performClick();
        // The fragment appears before its data, so this waits until both the subject strip and the
        // last-tests list have rows.
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PracticeSelectSubjectFragment
                && ((RecyclerView) menu.findViewById(R.id.line_chart_recyclerview)).getChildCount() > 0
                && ((RecyclerView) menu.findViewById(R.id.last_viewed_test_recyclerview)).getChildCount() > 0);
        return (PracticeSelectSubjectFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
    }

    /** Taps the icon at this place of the subject strip ("All" first, then the subjects in order)
     *  and waits for the subject's chapters. */
    static PracticeTestSelectSubjectFragment subject(PracticeSelectSubjectFragment tab, int place) {
        // The fragment shown before the tap is kept, so the wait below cannot succeed on the old
        // chapter list.
        Fragment shown = tab.getChildFragmentManager().findFragmentById(R.id.child_container);
        RecyclerView strip = tab.getView().findViewById(R.id.line_chart_recyclerview);
        // Place 0 is "All", so place 1 is the first subject.
        strip.getChildAt(place).findViewById(R.id.subjectImage).performClick();
        waitFor(() -> {
            Fragment chapters = tab.getChildFragmentManager().findFragmentById(R.id.child_container);
            return chapters != shown && chapters instanceof PracticeTestSelectSubjectFragment && chapters.getView() != null
                    && ((ListView) chapters.getView().findViewById(R.id.listviewpracticeselectsubject)).getChildCount() > 0;
        });
        return (PracticeTestSelectSubjectFragment) tab.getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    /** The chapter names the chapter list shows, top to bottom. */
    static List<String> chapterNames(PracticeTestSelectSubjectFragment chapters) {
        ListView list = chapters.getView().findViewById(R.id.listviewpracticeselectsubject);
        List<String> names = new ArrayList<>();
        // A ListView holds child views only for the rows it has laid out, so the list sees only
        // the rows that fit on the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txttopicname)).getText().toString());
        }
        return names;
    }

    /**
     * Returns null when no shown row has this name: indexOf gives -1 and getChildAt(-1) gives
     * null.
     */
    static View chapterRow(PracticeTestSelectSubjectFragment chapters, String name) {
        ListView list = chapters.getView().findViewById(R.id.listviewpracticeselectsubject);
        return list.getChildAt(chapterNames(chapters).indexOf(name));
    }

    /** Taps one chapter, waits for its instructions and presses Start there. */
    static StartTestActivityFinal startOneChapter(SmartSchoolMenuActivityFinal menu, PracticeTestSelectSubjectFragment chapters, String name) {
        // Tapping the row opens that chapter's instructions; ticking its checkbox selects it for
        // startChapters instead.
        chapterRow(chapters, name).performClick();
        Intent instructions = nextScreen(menu);
        assertEquals(PracticeInstructionActivityFinal.class.getName(), instructions.getComponent().getClassName());
        PracticeInstructionActivityFinal screen = Robolectric.buildActivity(PracticeInstructionActivityFinal.class, instructions).setup().get();
        assertEquals(name, ((TextView) screen.findViewById(R.id.chapter_name)).getText().toString());
        screen.findViewById(R.id.start_test).performClick();
        // Start on the instructions screen starts the test screen, which is built from that
        // intent.
        return Robolectric.buildActivity(StartTestActivityFinal.class, nextScreen(screen)).setup().get();
    }

    /** Ticks these chapters and presses Start Test. */
    static StartTestActivityFinal startChapters(SmartSchoolMenuActivityFinal menu, PracticeTestSelectSubjectFragment chapters, String... names) {
        for (String name : names) {
            chapterRow(chapters, name).findViewById(R.id.imgcheckbox).performClick();
        }
        chapters.getView().findViewById(R.id.btnstarttest).performClick();
        Intent test = nextScreen(menu);
        assertEquals(StartTestActivityFinal.class.getName(), test.getComponent().getClassName());
        return Robolectric.buildActivity(StartTestActivityFinal.class, test).setup().get();
    }

    static ViewPager pager(android.app.Activity screen) {
        return screen.findViewById(R.id.viewpager);
    }

    /** The view of a page (1-based) of the test or review pager. */
    static View page(android.app.Activity screen, int pageNo) {
        // Pages are 1-based here; page 1 is adapter item 0.
        Fragment page = ((FragmentStatePagerAdapter) pager(screen).getAdapter()).getItem(pageNo - 1);
        return page.getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers page by page as the pager shows them, pressing Next between pages: an option
     *  number, or "" to leave the question out. Ends on the last page. */
    static void answer(StartTestActivityFinal test, String... answers) {
        // There must be exactly one answer per page, "" included.
        assertEquals(answers.length, pager(test).getAdapter().getCount());
        for (int i = 0; i < answers.length; i++) {
            // Each Next must move exactly one page; this fails if the pager skipped a page or
            // stayed where it was.
            assertEquals(i, pager(test).getCurrentItem());
            // "" taps nothing; "3" taps OPTIONS[2], that is option3.
            if (!answers[i].isEmpty()) {
                ((RadioButton) page(test, i + 1).findViewById(OPTIONS[Integer.parseInt(answers[i]) - 1])).performClick();
            }
            // There is no Next after the last answer, so the pager ends on the last page, where
            // End Test shows.
            if (i < answers.length - 1) {
                test.findViewById(R.id.btnnextitem).performClick();
            }
        }
    }

    /** Presses End Test (on the last page) and returns its question. */
    static CustomDialogtoEndTest endTest(StartTestActivityFinal test) {
        // End Test must be visible, so this is called only on the last page.
        assertEquals(View.VISIBLE, test.findViewById(R.id.btnendtest).getVisibility());
        test.findViewById(R.id.btnendtest).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogtoEndTest);
        return (CustomDialogtoEndTest) ShadowDialog.getLatestDialog();
    }

    /** Answers, ends the test with Yes and opens the result the test screen starts. */
    static TestanalysisActivityFinal finish(StartTestActivityFinal test, String... answers) {
        answer(test, answers);
        // getTv_OK is the Yes of the end-test question.
        endTest(test).getTv_OK().performClick();
        Intent result = nextScreen(test);
        assertEquals(TestanalysisActivityFinal.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(TestanalysisActivityFinal.class, result).setup().get();
    }

    /** Waits until the stub server has kept this many things of this kind since the given line. */
    static List<JSONObject> waitForKept(String kind, int fromLine, int count) {
        // Waits for at least count rows and returns every row kept since fromLine, so the list can
        // hold more than count.
        waitFor(() -> kept(kind, fromLine).size() >= count);
        return kept(kind, fromLine);
    }
}
