/*
 * Robolectric tests that drive the practice tab of the home menu through the app's own screens,
 * using the PracticeSteps helpers and the stub server log of AppTestCase. Each test logs in as the
 * seed student, opens the practice tab, picks the subject at strip place 1 (Maths, after "All"),
 * and starts a test on one or two chapters. It then answers page by page and checks the test
 * screen, the result screen or the review screen. It also checks what the stub server kept and
 * what the local database holds. Taking log().size() before a step marks the first log line that
 * step can add, so server checks skip the login's requests.
 */
package com.aldatro.android.smartschool.Activity;

import static com.aldatro.android.smartschool.Activity.PracticeSteps.STUDENT;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.chapterNames;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.endTest;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.finish;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.page;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.pager;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.practiceTab;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.seconds;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.startChapters;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.startOneChapter;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.subject;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.text;
import static com.aldatro.android.smartschool.Activity.PracticeSteps.waitForKept;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.fragment.PracticeSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.PracticeTestSelectSubjectFragment;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialogReviewSolution;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
 * The practice-test jobs, from the practice tab of the home menu: take a test, see its result,
 * review its answers, and review an earlier test from the last-tests list. On a phone's screen,
 * with text measured as a device does (native graphics), so that the lists have room for rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeTestJobsTest extends AppTestCase {


    /**
     * idleFor moves the main looper's clock on by this many milliseconds and runs every task that
     * falls due in that span, so the chronometer and the countdown tick as on a device.
     */
    private static void advanceClock(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Covers one chapter of ten questions: option rows that hide when a question has fewer
     * options, answers kept per page, moving back and forth, pausing the clock, and the End Test
     * question.
     */
    @Test
    public void oneChapterIsTestedPageByPageWithTheClockAndItsPause() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        PracticeSelectSubjectFragment tab = practiceTab(menu);
        List<String> kept = new ArrayList<>();
        // Reads the subjects from the local database rather than the screen, so it shows that
        // loading the practice tab stored them.
        for (PracticeSubjectNameList s : new DatabaseHandler(menu).getPracticeSubject()) {
            kept.add(s.getSubject_name());
        }
        assertTrue(kept.containsAll(Arrays.asList("Maths", "Science")));
        // Place 1 is the first subject after "All", which the seed data makes Maths.
        PracticeTestSelectSubjectFragment chapters = subject(tab, 1);
        assertEquals("Maths", text(chapters.getView(), R.id.txtsubject_name));
        assertEquals(Arrays.asList("Polynomials", "Real Numbers"), chapterNames(chapters));
        // Server records kept before this line (the login's) are not counted by the waitForKept
        // call below.
        int before = log().size();

        StartTestActivityFinal test = startOneChapter(menu, chapters, "Real Numbers");

        assertEquals(10, pager(test).getAdapter().getCount());
        View first = page(test, 1);
        assertEquals("Q. 1", text(first, R.id.txtquestionno));
        assertEquals("What is the HCF of 96 and 404?", text(first, R.id.txtquestion));
        assertEquals("12", text(first, R.id.option4));
        // Page 1's question has four options, so option5 is hidden; page 7's has five and page 8's
        // only three.
        assertEquals(View.GONE, first.findViewById(R.id.option5).getVisibility());
        assertEquals("39", text(page(test, 7), R.id.option5));
        assertEquals(View.GONE, page(test, 8).findViewById(R.id.option4).getVisibility());
        // The screen holds one answer map per question from the start, before any answer is given.
        assertEquals(10, test.session_test_record.size());

        ((RadioButton) first.findViewById(R.id.option2)).performClick();
        // Going forward and back again must land on index 0 (page 1), showing that Previous undoes
        // Next.
        test.findViewById(R.id.btnnextitem).performClick();
        test.findViewById(R.id.btnpreviousitem).performClick();
        assertEquals(0, pager(test).getCurrentItem());
        test.findViewById(R.id.btnnextitem).performClick();
        ((RadioButton) page(test, 2).findViewById(R.id.option1)).performClick();

        // Maps are indexed by page minus one. Page 1 got option 2, the right one, so status is
        // "correct" and ifincorrect "0". Page 2 got option 1 while "correct" is 3, giving
        // "incorrect" and ifincorrect "1".
        HashMap<String, String> right = test.session_test_record.get(0);
        assertEquals("correct", right.get("status"));
        assertEquals("2", right.get("uranswer"));
        assertEquals("0", right.get("ifincorrect"));
        assertEquals("10211", right.get("chapter_id"));
        assertEquals("Real Numbers", right.get("chapter_name"));
        assertEquals("96 = 2^5 x 3 and 404 = 2^2 x 101, so the HCF is 2^2 = 4.", right.get("solution"));
        HashMap<String, String> wrong = test.session_test_record.get(1);
        assertEquals("incorrect", wrong.get("status"));
        assertEquals("1", wrong.get("uranswer"));
        assertEquals("3", wrong.get("correct"));
        assertEquals("1", wrong.get("ifincorrect"));
        // Page 3 was never touched; its page_no is 1-based ("3") while its list index is 2.
        assertEquals("not_attempted", test.session_test_record.get(2).get("status"));
        assertEquals("3", test.session_test_record.get(2).get("page_no"));

        // The clock runs, stops while paused (the overlay hides the question) and goes on.
        int left = seconds(text(test.getWindow().getDecorView(), R.id.tv_prog));
        // The half second over 30 s lets the tick due at 30 s run before the texts are read.
        advanceClock(30500);
        assertEquals("00:30", text(test.getWindow().getDecorView(), R.id.chronometer));
        assertEquals(left - 30, seconds(text(test.getWindow().getDecorView(), R.id.tv_prog)));
        // Tapping the timer icon pauses the test and shows the frame_ll overlay over the question;
        // a minute then passes with the chronometer held at 00:30.
        test.findViewById(R.id.imgtesttimer).performClick();
        assertEquals(View.VISIBLE, test.findViewById(R.id.frame_ll).getVisibility());
        advanceClock(60000);
        assertEquals("00:30", text(test.getWindow().getDecorView(), R.id.chronometer));
        // A second tap resumes the test. Ten more seconds give 00:40, so the paused minute is
        // never added.
        test.findViewById(R.id.imgtesttimer).performClick();
        assertEquals(View.GONE, test.findViewById(R.id.frame_ll).getVisibility());
        advanceClock(10000);
        assertEquals("00:40", text(test.getWindow().getDecorView(), R.id.chronometer));

        // Starts on index 1 (page 2). Pressing Next eight times reaches index 9, the last page,
        // and Next must be shown on every page before it.
        for (int i = 2; i < 10; i++) {
            assertEquals(View.VISIBLE, test.findViewById(R.id.btnnextitem).getVisibility());
            test.findViewById(R.id.btnnextitem).performClick();
        }
        assertEquals(View.GONE, test.findViewById(R.id.btnnextitem).getVisibility());
        CustomDialogtoEndTest ask = endTest(test);
        // Eight unanswered is ten questions minus the two answered on pages 1 and 2.
        assertEquals("You have not answered 8 questions. Do you want to submit anyway?", ask.getTv_msg().getText().toString());
        // Cancel must start no screen; the test stays open, and the second End Test below is
        // confirmed with OK.
        ask.getTv_Cancel().performClick();
        assertTrue(shadowOf(test).getNextStartedActivity() == null);
        endTest(test).getTv_OK().performClick();

        Intent result = nextScreen(test);
        assertEquals(TestanalysisActivityFinal.class.getName(), result.getComponent().getClassName());
        assertEquals("Maths", result.getStringExtra("subject_name"));
        JSONObject usage = waitForKept("usage", before, 1).get(0);
        assertEquals("quiz_usage", usage.getString("type"));
        // The 60 s of the pause are not counted (the clock started a little before the first 30.5 s).
        long used = Long.parseLong(usage.getString("time"));
        // The clock ran 30.5 s plus 10 s, about 40.5 s, with up to 2 s of slack for its start.
        // Counting the paused 60 s would give more than 100 s.
        assertTrue(used + " ms", used >= 40500 && used < 42500);
    }

    /**
     * Two chapters in one test: pages 1-5 are Real Numbers and pages 6-10 Polynomials, in the
     * order the chapters were ticked. Covers the result counts and charts, the per-chapter split
     * sent to the server, the local track records, and their sync.
     */
    @Test
    public void endingATestSavesAndSendsItsScoresAndShowsItsCounts() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        PracticeTestSelectSubjectFragment chapters = subject(practiceTab(menu), 1);
        int before = log().size();
        StartTestActivityFinal test = startChapters(menu, chapters, "Real Numbers", "Polynomials");
        assertEquals("What is the HCF of 96 and 404?", text(page(test, 1), R.id.txtquestion));
        assertEquals("The zeroes of x^2 - 5x + 6 are", text(page(test, 6), R.id.txtquestion));

        // Real Numbers: right, right, wrong, left out, right; Polynomials: right, wrong, right, right, wrong.
        TestanalysisActivityFinal result = finish(test, "2", "3", "1", "", "1", "2", "1", "2", "2", "4");

        assertEquals("Maths", text(result.getWindow().getDecorView(), R.id.subjectName));
        // Totals over both chapters: correct 3 + 3 = 6, incorrect 1 + 2 = 3, not attempted 1 + 0 =
        // 1.
        assertEquals("6", text(result.getWindow().getDecorView(), R.id.txtcorrect));
        assertEquals("3", text(result.getWindow().getDecorView(), R.id.txtincorrect));
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.txtnotattempted));
        assertEquals("10", text(result.getWindow().getDecorView(), R.id.total));
        PieChart donut = result.findViewById(R.id.piechart);
        // The centre text is the correct share of all questions: 6 / 10 = 60.00%.
        assertEquals("60.00%", donut.getCenterText().toString());
        IPieDataSet slices = donut.getData().getDataSetByIndex(0);
        assertEquals(3, slices.getEntryCount());
        assertEquals("Correct", slices.getEntryForIndex(0).getLabel());
        assertEquals(6f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals(3f, slices.getEntryForIndex(1).getValue(), 0f);
        assertEquals(1f, slices.getEntryForIndex(2).getValue(), 0f);
        BarChart bars = result.findViewById(R.id.barchart1);
        IBarDataSet chapterBars = bars.getData().getDataSetByIndex(0);
        assertEquals(2, chapterBars.getEntryCount());
        // Each chapter's stacked bar holds its non-zero counts with correct last. Real Numbers
        // gives 1, 1, 3. Polynomials has 2 incorrect and 3 correct, and its 0 not attempted gets
        // no segment.
        assertArrayEquals(new float[] {1, 1, 3}, chapterBars.getEntryForIndex(0).getYVals(), 0f);
        assertArrayEquals(new float[] {2, 3}, chapterBars.getEntryForIndex(1).getYVals(), 0f);
        // Axis labels are the first five characters of each chapter name, so "Real Numbers" shows
        // as "Real " with its space.
        assertEquals("Real ", bars.getXAxis().getValueFormatter().getFormattedValue(0f, bars.getXAxis()));
        assertEquals("Polyn", bars.getXAxis().getValueFormatter().getFormattedValue(1f, bars.getXAxis()));

        JSONObject track = waitForKept("track", before, 1).get(0);
        assertEquals(STUDENT, track.getString("username"));
        // Chapter ids and each count are joined with "_" in chapter order. For example, incorrect
        // is 1 for Real Numbers and 2 for Polynomials, giving "1_2".
        assertEquals("10211_10212", track.getString("chapter_id"));
        assertEquals("1021", track.getString("subject_id"));
        assertEquals("3_3", track.getString("correct"));
        assertEquals("1_2", track.getString("incorrect"));
        assertEquals("1_0", track.getString("notattempted"));
        // The question and session records are sent one row per question: ten each for this
        // ten-question test.
        assertEquals(10, waitForKept("quiz_questions", before, 1).get(0).getInt("rows"));
        assertEquals(10, waitForKept("quiz_session", before, 1).get(0).getInt("rows"));
        assertEquals("quiz_submit", waitForKept("quiz_event", before, 1).get(0).getString("type"));
        String recordId = track.getString("record_id");

        // The local track records keep the same per-chapter counts, one row per student and
        // chapter id.
        TrackRecordPerformanceModel realNumbers = test.getTrackRecordPerformance(STUDENT, "10211").get(0);
        assertEquals(Arrays.asList("3", "1", "1"), Arrays.asList(realNumbers.correct, realNumbers.incorrect, realNumbers.notattempted));
        TrackRecordPerformanceModel polynomials = test.getTrackRecordPerformance(STUDENT, "10212").get(0);
        assertEquals(Arrays.asList("3", "2", "0"), Arrays.asList(polynomials.correct, polynomials.incorrect, polynomials.notattempted));
        assertEquals("Polynomials", test.getLookUpRecord("10212").get(0).chapter_name);
        assertEquals("1021", test.getLookUpRecord("10212").get(0).subject_id);
        // The server's answer to sync_to_server marks the test's track record as synced.
        waitFor(() -> test.getAllTrackRecord(recordId, "track_record").get(0).syncstatus == 1);
        // The sync request must carry this test's record id in its data parameter, after the fixed
        // prefix.
        assertTrue(logSince(before).stream().anyMatch(l -> l.contains("sync_to_server_with_customer.php")
                && l.contains("data=0010" + recordId)));
    }

    /**
     * Finishes a two-chapter test, then opens the review from the result screen. Checks the three
     * kinds of page, the solution dialog, and that Next hides on the last page.
     */
    @Test
    public void theReviewShowsEachAnswerAgainstTheRightOneAndTheSolution() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StartTestActivityFinal test = startChapters(menu, subject(practiceTab(menu), 1), "Real Numbers", "Polynomials");
        // Page 1 right (option 2), page 2 wrong (option 1 where 3 is right), page 3 left out; the
        // rest are not checked here.
        TestanalysisActivityFinal result = finish(test, "2", "1", "", "2", "1", "2", "3", "2", "2", "1");

        result.findViewById(R.id.button_review).performClick();
        Intent next = nextScreen(result);
        assertEquals(TestReviewActivityFinal.class.getName(), next.getComponent().getClassName());
        TestReviewActivityFinal review = Robolectric.buildActivity(TestReviewActivityFinal.class, next).setup().get();

        assertEquals(10, pager(review).getAdapter().getCount());
        View right = page(review, 1);
        assertEquals("Q. 1", text(right, R.id.txtquestionno));
        assertEquals("What is the HCF of 96 and 404?", text(right, R.id.txtquestion));
        assertEquals("Correct", text(right, R.id.txtstatus));
        // Review answer lines read "Your answer: n. text", with the option number first and then
        // its text.
        assertEquals("Your answer: 2. 4", text(right, R.id.txtyouranswer));
        View wrong = page(review, 2);
        assertEquals("Incorrect", text(wrong, R.id.txtstatus));
        assertEquals("Your answer: 1. 0.25", text(wrong, R.id.txtyouranswer));
        assertEquals("Correct answer: 3. sqrt(2)", text(wrong, R.id.txtcorrectanswer));
        View left = page(review, 3);
        assertEquals("Not Attempted", text(left, R.id.txtstatus));
        assertEquals("Your answer: Not Attempted", text(left, R.id.txtyouranswer));
        assertEquals("Correct answer: 2. 60", text(left, R.id.txtcorrectanswer));

        // The solution button opens a dialog with the question's stored solution; Cancel must
        // close it.
        wrong.findViewById(R.id.btnsolution).performClick();
        CustomDialogReviewSolution solution = (CustomDialogReviewSolution) ShadowDialog.getLatestDialog();
        assertEquals("sqrt(2) cannot be written as p/q with integers p and q.", solution.getTv_msg().getText().toString());
        solution.getTv_Cancel().performClick();
        assertTrue(!solution.isShowing());

        // Nine presses of Next move from index 0 to index 9, the last of the ten pages.
        for (int i = 1; i < 10; i++) {
            review.findViewById(R.id.btnnextitem).performClick();
        }
        assertEquals(9, pager(review).getCurrentItem());
        assertEquals(View.GONE, review.findViewById(R.id.btnnextitem).getVisibility());
    }

    /**
     * Finishes a Polynomials test, then opens a fresh menu as if returning later and reviews that
     * test from the last-tests list.
     */
    @Test
    public void anEarlierTestComesBackFromTheServerForReview() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StartTestActivityFinal test = startOneChapter(menu, subject(practiceTab(menu), 1), "Polynomials");
        int before = log().size();
        finish(test, "2", "3", "", "1", "1", "2", "2", "2", "4", "3");
        // Both session and question records must be on the server before the later screens ask for
        // them.
        waitForKept("quiz_session", before, 1);
        waitForKept("quiz_questions", before, 1);

        // Later, on the practice tab again: the newest test is first.
        SmartSchoolMenuActivityFinal later = Robolectric.buildActivity(SmartSchoolMenuActivityFinal.class).setup().get();
        PracticeSelectSubjectFragment tab = practiceTab(later);
        RecyclerView lastTests = tab.getView().findViewById(R.id.last_viewed_test_recyclerview);
        // At least two entries are expected: this test and at least one more.
        assertTrue(lastTests.getAdapter().getItemCount() >= 2);
        List<String> keptAnswers = new ArrayList<>();
        for (SessionTestRecord answer : new DatabaseHandler(later).getSessionTestRecord()) {
            keptAnswers.add(answer.uranswer);
        }
        // The local session records end with this test's ten answers in page order. A left-out
        // question is kept as an empty answer.
        assertEquals(Arrays.asList("2", "3", "", "1", "1", "2", "2", "2", "4", "3"),
                keptAnswers.subList(keptAnswers.size() - 10, keptAnswers.size()));
        // Child 0 is the newest test. Its counts follow from the answers: 6 correct, 3 incorrect,
        // 1 not attempted.
        View newest = lastTests.getChildAt(0);
        assertEquals("1", text(newest, R.id.txtchapter_count));
        assertEquals("Maths", text(newest, R.id.subject_name));
        assertEquals("Polynomials", text(newest, R.id.txtchapter_name));
        assertEquals("6", text(newest, R.id.txtcorrect_count));
        assertEquals("3", text(newest, R.id.txtincorrect_count));

        newest.findViewById(R.id.review_img).performClick();
        Intent next = nextScreen(later);
        // The review opened from the list is marked as coming from the practice tab.
        assertEquals("practice", next.getStringExtra("frag_type"));
        TestReviewActivityFinal review = Robolectric.buildActivity(TestReviewActivityFinal.class, next).setup().get();
        assertEquals(10, pager(review).getAdapter().getCount());
        // Page 3 was left out; page 8 was answered with option 2 and is wrong.
        View left = page(review, 3);
        assertEquals("Not Attempted", text(left, R.id.txtstatus));
        assertEquals("Correct answer: 2. -5", text(left, R.id.txtcorrectanswer));
        View wrong = page(review, 8);
        assertEquals("A polynomial with exactly one term is called a", text(wrong, R.id.txtquestion));
        assertEquals("Incorrect", text(wrong, R.id.txtstatus));
        assertEquals("Your answer: 2. binomial", text(wrong, R.id.txtyouranswer));
        wrong.findViewById(R.id.btnsolution).performClick();
        assertEquals("\"Mono\" means one.", ((CustomDialogReviewSolution) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString());
    }
}
