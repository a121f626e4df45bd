/*
 * Drives the practice-test screens end to end under Robolectric against the stub server and checks
 * the rules they keep rather than their layout. Each test logs in as the seed student and notes
 * the size of the server log. It then acts through the screens with the PracticeSteps helpers and
 * judges only the log lines written after that snapshot, along with the activity's records and
 * local tables. The quiz reply in the first test is built by hand with lp and question, so every
 * field carries its own explicit length.
 */
package com.aldatro.android.smartschool.Activity;

import static com.aldatro.android.smartschool.Activity.PracticeSteps.STUDENT;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.chapterNames;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.chapterRow;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.endTest;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.finish;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.page;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.pager;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.practiceTab;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.startOneChapter;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.subject;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.text;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.waitForKept;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PracticeSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.PracticeTestSelectSubjectFragment;
import com.aldatro.android.smartschool.model.TrackRecordModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the practice-test jobs rest on: how a quiz reply is read and scored, what leaving a
 * test keeps, what the server's refusals show, and a track record whose id the server has taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeTestRulesTest extends AppTestCase {


    /** LP(x): the 4-digit length of x, then x. */
    private static String lp(String x) {
        // The length is padded to at least four digits, so lp("CBSE") gives "0004CBSE" and lp("")
        // gives "0000".
        return String.format("%04d", x.length()) + x;
    }

    private static String question(String text, String options, String correct, String solution, String image, String chapterId, String chapter) {
        // The seven fields go in fixed order. The options argument is already a run of lp pieces
        // and gets prefixed again: lp("yes") + lp("no") is "0003yes0002no", 13 characters, which
        // becomes "00130003yes0002no".
        return lp(text) + lp(options) + lp(correct) + lp(solution) + lp(image) + lp(chapterId) + lp(chapter);
    }

    @Test
    public void aQuizReplyIsReadFieldByFieldAndEachQuestionScoredByItsLastChoice() throws Exception {
        // The header is seven length-prefixed fields, and the questions follow it directly with no
        // count between them.
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // A reply after "found": its header, then ten questions (two or five options, a picture,
        // HTML) of two chapters that take turns.
        StringBuilder reply = new StringBuilder(lp("1797000000") + lp("CBSE") + lp("1") + lp("10th") + lp("102") + lp("Maths") + lp("1021"));
        reply.append(question("Is 7 a prime number?", lp("yes") + lp("no"), "1", "7 has no factors but 1 and 7.",
                "https://www.lessons.example/files/content/lectures/completed.jpg", "10211", "Real Numbers"));
        reply.append(question("The square of x is", lp("2x") + lp("x<sup>2</sup>") + lp("x/2") + lp("x + 2") + lp("x - 2"), "2",
                "x times x.", "", "10212", "Polynomials"));
        // Questions 3 to 10 all have option 4 as the answer. Odd i goes to chapter 10211 and even
        // i to 10212, so together with questions 1 and 2 each chapter holds five questions: 1, 3,
        // 5, 7 and 9 against 2, 4, 6, 8 and 10.
        for (int i = 3; i <= 10; i++) {
            reply.append(question("Question " + i, lp("a") + lp("b") + lp("c") + lp("d"), "4", "d.", "",
                    i % 2 == 1 ? "10211" : "10212", i % 2 == 1 ? "Real Numbers" : "Polynomials"));
        }
        Intent intent = new Intent(menu, StartTestActivityFinal.class).putExtra("chapter_name", "Maths")
                .putExtra("questions_response", reply.toString())
                .putStringArrayListExtra("chapternamelist", new ArrayList<>(Arrays.asList("Real ", "Polyn")));
        StartTestActivityFinal test = Robolectric.buildActivity(StartTestActivityFinal.class, intent).setup().get();
        // Snapshot of the log, so the track check below reads only what submitting this test
        // writes.
        int before = log().size();

        // The pager has one page per question parsed from the reply.
        assertEquals(10, pager(test).getAdapter().getCount());
        View twoOptions = page(test, 1);
        assertEquals("no", text(twoOptions, R.id.option2));
        // With two options, option3 and the views after it stay hidden. A non-empty image field
        // shows imgquestion, and an empty one hides it, as on page 2.
        assertEquals(View.GONE, twoOptions.findViewById(R.id.option3).getVisibility());
        assertEquals(View.VISIBLE, twoOptions.findViewById(R.id.imgquestion).getVisibility());
        View fiveOptions = page(test, 2);
        // Option text is rendered as HTML, so the sup tags drop out and "x<sup>2</sup>" reads
        // "x2".
        assertEquals("x2", text(fiveOptions, R.id.option2));
        assertEquals("x - 2", text(fiveOptions, R.id.option5));
        assertEquals(View.GONE, fiveOptions.findViewById(R.id.imgquestion).getVisibility());

        ((RadioButton) twoOptions.findViewById(R.id.option2)).performClick();
        // Picking option 2 marks question 1 incorrect. The later pick of option 1 overwrites that
        // same entry instead of adding one, so the list keeps one entry per question.
        assertEquals("incorrect", test.session_test_record.get(0).get("status"));
        ((RadioButton) twoOptions.findViewById(R.id.option1)).performClick();
        assertEquals(10, test.session_test_record.size());
        assertEquals("correct", test.session_test_record.get(0).get("status"));
        assertEquals("0", test.session_test_record.get(0).get("ifincorrect"));
        // Question 2 (answer 2) gets option 1, which is wrong, and question 3 (answer 4) gets
        // option 4, which is right. That leaves 2 correct, 1 incorrect and 7 untouched.
        test.findViewById(R.id.btnnextitem).performClick();
        ((RadioButton) fiveOptions.findViewById(R.id.option1)).performClick();
        test.findViewById(R.id.btnnextitem).performClick();
        ((RadioButton) page(test, 3).findViewById(R.id.option4)).performClick();
        // Moving to the last page before ending the test does not change the counts.
        pager(test).setCurrentItem(9);

        // Asking twice counts the questions left out once.
        CustomDialogtoEndTest ask = endTest(test);
        // The cancelled dialog and the second one show the same 7, so asking again does not add to
        // the unanswered count.
        assertEquals("You have not answered 7 questions. Do you want to submit anyway?", ask.getTv_msg().getText().toString());
        ask.getTv_Cancel().performClick();
        ask = endTest(test);
        assertEquals("You have not answered 7 questions. Do you want to submit anyway?", ask.getTv_msg().getText().toString());
        ask.getTv_OK().performClick();

        Intent result = nextScreen(test);
        assertEquals("2", result.getStringExtra("correct"));
        assertEquals("1", result.getStringExtra("incorrect"));
        assertEquals("7", result.getStringExtra("not_attempted"));
        TestanalysisActivityFinal analysis = Robolectric.buildActivity(TestanalysisActivityFinal.class, result).setup().get();
        IBarDataSet chapters = ((BarChart) analysis.findViewById(R.id.barchart1)).getData().getDataSetByIndex(0);
        assertEquals(2, chapters.getEntryCount());
        // The expected stacks are 3 and 2 for the first chapter and 4 and 1 for the second. These
        // are the same numbers as each chapter's unanswered and answered counts.
        assertArrayEquals(new float[] {3, 2}, chapters.getEntryForIndex(0).getYVals(), 0f);
        assertArrayEquals(new float[] {4, 1}, chapters.getEntryForIndex(1).getYVals(), 0f);
        JSONObject track = waitForKept("track", before, 1).get(0);
        // Per-chapter values are joined by "_" in chapter order. Chapter 10211 has q1 and q3 right
        // and q5, q7 and q9 unanswered. Chapter 10212 has q2 wrong and q4, q6, q8 and q10
        // unanswered.
        assertEquals("10211_10212", track.getString("chapter_id"));
        assertEquals("2_0", track.getString("correct"));
        assertEquals("0_1", track.getString("incorrect"));
        assertEquals("3_4", track.getString("notattempted"));
    }

    @Test
    public void leavingATestReportsTheAttemptAndKeepsNoResult() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StartTestActivityFinal test = startOneChapter(menu, subject(practiceTab(menu), 1), "Real Numbers");
        ((RadioButton) page(test, 1).findViewById(R.id.option2)).performClick();
        // The snapshot is taken after answering, so only the effects of leaving are judged.
        int before = log().size();

        test.findViewById(R.id.rectback).performClick();
        CustomDialogtoEndTest leave = (CustomDialogtoEndTest) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to leave this test?", leave.getTv_msg().getText().toString());
        leave.getTv_OK().performClick();

        assertTrue(test.isFinishing());
        JSONObject attempt = waitForKept("quiz_event", before, 1).get(0);
        assertEquals("quiz_attempt", attempt.getString("type"));
        assertEquals("Real Numbers", attempt.getString("chapter_name"));
        // Idling gives any late upload time to appear before its absence is asserted.
        idleFor(1000);
        assertTrue(kept("track", before).isEmpty());
        assertTrue(kept("quiz_session", before).isEmpty());
        // No unsent local track record was written, so the left test leaves nothing to sync later.
        assertTrue(test.getAllTrackRecordUsinSyncStatus(STUDENT, "0").isEmpty());
        assertEquals(null, shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void noChapterOrTooFewQuestionsShowTheirMessages() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        PracticeSelectSubjectFragment tab = practiceTab(menu);
        PracticeTestSelectSubjectFragment maths = subject(tab, 1);
        // Pressing start with no chapter ticked only raises the message dialog.
        maths.getView().findViewById(R.id.btnstarttest).performClick();
        assertEquals("Please select some chapter(s).", dialogMessage());
        // This dialog is kept so the wait below can tell a new dialog from this one.
        Dialog first = ShadowDialog.getLatestDialog();
        ((CustomDialog) first).getLl_ok().performClick();

        // The Science chapter has 3 questions, fewer than a quiz takes: the student stays signed in.
        PracticeTestSelectSubjectFragment science = subject(tab, 2);
        assertEquals(Arrays.asList("Chemical Reactions"), chapterNames(science));
        chapterRow(science, "Chemical Reactions").performClick();
        // Ticking the chapter triggers the question-count check, which answers through a fresh
        // CustomDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("Not enough questions in the selected chapter(s) to create your quiz.", dialogMessage());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        idleFor(500);
        // No quiz opens, and the stored user id stays "1", so the refusal leaves the login in
        // place.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertEquals("1", AppPreference.getUserID(menu));
    }

    @Test
    public void aRecordWhoseIdTheServerHoldsForOtherDataGetsANewIdAndIsSentAgain() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StartTestActivityFinal test = startOneChapter(menu, subject(practiceTab(menu), 1), "Polynomials");
        // An earlier test of this device, not yet sent, drew the id of the server's seeded test.
        test.insertInCOMPLETE_TRACK_RECORD_TABLE("4829173650", STUDENT, 0, "", "1796000000", "10212", "1021", "1", "0", "0", 0);
        int before = log().size();

        // Ten answers, one per question; the track's "correct" of "10" shows they all scored.
        finish(test, "2", "3", "2", "2", "1", "2", "2", "1", "2", "3");

        JSONObject track = waitForKept("track", before, 1).get(0);
        assertEquals("10", track.getString("correct"));
        // The planted id disappears from the local table once the clash is handled.
        waitFor(() -> test.getAllTrackRecord("4829173650", "track_record").isEmpty());
        List<TrackRecordModel> unsent = test.getAllTrackRecordUsinSyncStatus(STUDENT, "0");
        // One unsent record remains. It keeps the planted date but now has a fresh ten-digit id.
        assertEquals(1, unsent.size());
        assertEquals("1796000000", unsent.get(0).date);
        assertTrue(unsent.get(0).record_id.matches("\\d{10}"));
        String recordId = track.getString("record_id");
        // The new test's own record reaches sync status 1, and by then the log holds exactly one
        // kept track.
        waitFor(() -> test.getAllTrackRecord(recordId, "track_record").get(0).syncstatus == 1);
        assertEquals(1, kept("track", before).size());
    }
}
