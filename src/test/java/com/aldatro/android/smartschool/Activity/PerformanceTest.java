/*
 * Checks the performance tab and the study-progress screen for the second seed student against
 * what the stub server returns. Most tests log that student in and open the tab from the menu.
 * They press sync, confirm the reply dialog, and wait for the tab's three child fragments before
 * selecting a tab. Within a tab, a strip of subjects opens one fragment at a time in
 * child_container; tapSubject waits for the replacement. row, text, spinner, bars and values read
 * what the views and charts hold. The expected figures are sums over the synced records, and one
 * test checks that a second sync rebuilds them instead of adding to them.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PerformanceAnalysisFragment;
import com.aldatro.android.smartschool.fragment.PerformanceDataFragment;
import com.aldatro.android.smartschool.fragment.PracticeSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.SuggestionFragment;
import com.aldatro.android.smartschool.fragment.Suggestion_Record_frag;
import com.aldatro.android.smartschool.fragment.TrackRecordFragment;
import com.aldatro.android.smartschool.fragment.TrackTestRecordFrag;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;
import com.aldatro.android.smartschool.model.StandardNameModel;
import com.aldatro.android.smartschool.model.SubjectNameModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The performance tab (summary and analysis, track record and retake, suggestions) and the
 * study-time charts, from the earlier results the stub server holds for its second seed student
 * (+91 9845012345, stubs/server/data/results.json): two CBSE 10th Maths tests (Real Numbers and
 * Polynomials six days ago, Real Numbers two days ago), one CBSE 9th Maths test, one ICSE 10th
 * Physics test, and usage of CBSE 10th Maths and Science (and of CBSE 9th Maths) over two days.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest extends AppTestCase {

    private static SmartSchoolMenuActivityFinal logInAsTheStudentWithResults() {
        MainActivityFinal login = launch();
        logIn(login, "9845012345", "Pass@123");
        // The menu is built from the intent the login started, so it runs with that login's extras
        // and stored preferences.
        return Robolectric.buildActivity(SmartSchoolMenuActivityFinal.class, nextScreen(login)).setup().get();
    }

    /** Opens the menu's performance tab and presses its sync button; returns the server's message. */
    private static String syncFromTheServer(PerformanceActivity performance) {
        // The count of shown dialogs before the click lets the wait tell the reply dialog apart
        // from any dialog shown earlier.
        int shown = ShadowDialog.getShownDialogs().size();
        performance.getView().findViewById(R.id.btn_new_sync_from_server).performClick();
        // Requiring a CustomDialog as the latest also passes over any other kind of dialog that
        // appears first while the request runs.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString();
    }

    /** The performance tab after a sync from the server, confirmed with OK. */
    private static PerformanceActivity syncedPerformanceTab(SmartSchoolMenuActivityFinal menu) {
        // nav_performance_summary is clicked as a view on the menu screen, not picked from the
        // drawer.
        menu.findViewById(R.id.nav_performance_summary).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PerformanceActivity);
        PerformanceActivity performance = (PerformanceActivity) menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        assertEquals(menu.getString(R.string.sync_from_server_successful), syncFromTheServer(performance));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        // The three tab fragments appear only after OK is pressed; selecting a tab earlier would
        // find none of them.
        waitFor(() -> performance.getChildFragmentManager().getFragments().size() == 3);
        return performance;
    }

    /**
     * Selects the tab at position and returns the first child fragment of the wanted class,
     * matched by type rather than by its place in the child list. If none matches, an
     * AssertionError naming the class fails the test.
     */
    private static <T extends Fragment> T tab(PerformanceActivity performance, int position, Class<T> type) {
        TabLayout tabs = performance.getView().findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        // A short idle lets the selection's fragment changes run before the children are scanned.
        idleFor(100);
        for (Fragment f : performance.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The fragment a subject strip opened in its child_container. */
    private static Fragment opened(Fragment strip) {
        // Polls because the strip fills its container only after its own load.
        waitFor(() -> strip.getChildFragmentManager().findFragmentById(R.id.child_container) != null);
        return strip.getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    /**
     * Reads each row's subjectName in adapter order; row scrolls each one into view first, since
     * only laid-out rows have a view holder.
     */
    private static List<String> subjects(View strip) {
        RecyclerView list = strip.findViewById(R.id.line_chart_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.subjectName));
        }
        return names;
    }

    /** Taps a subject of a strip and waits for the fragment it opens in place of the old one. */
    private static Fragment tapSubject(Fragment strip, int position, Class<? extends Fragment> type) {
        // The old fragment is kept so the wait can require a different instance; checking the type
        // alone would pass at once when two subjects open the same class.
        Fragment before = strip.getChildFragmentManager().findFragmentById(R.id.child_container);
        row(strip.getView().findViewById(R.id.line_chart_recyclerview), position).performClick();
        waitFor(() -> {
            Fragment now = strip.getChildFragmentManager().findFragmentById(R.id.child_container);
            // Also waiting for the view matters because callers read the new fragment's view
            // straight away.
            return now != before && type.isInstance(now) && now.getView() != null;
        });
        return strip.getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    /** The view of a list's row, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // After scrolling and a brief idle the row is laid out; findViewHolderForAdapterPosition
        // gives null for rows that are not.
        list.scrollToPosition(position);
        idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> spinner(View parent, int id) {
        Spinner spinner = parent.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // The label comes from whichever model type the item is; any item that is neither of
            // the first two types goes to the SubjectNameModel cast.
            items.add(item instanceof BoardLists ? ((BoardLists) item).board_name
                    : item instanceof StandardNameModel ? ((StandardNameModel) item).standard_name
                    : ((SubjectNameModel) item).subject_name);
        }
        return items;
    }

    /** Each bar of a chart as its label and its stacked values. */
    private static List<String> bars(BarChart chart) {
        List<String> out = new ArrayList<>();
        // Only the first data set of the bar chart is read.
        IDataSet<BarEntry> set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            // The label is the x axis formatter's text for the entry's x, the same text the chart
            // draws under the bar.
            StringBuilder b = new StringBuilder(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()));
            // Stacked values are cast to int and appended in stack order; 4 not attempted, 4
            // incorrect and 7 correct for Maths give "Maths 4 4 7".
            for (float v : e.getYVals()) {
                b.append(' ').append((int) v);
            }
            out.add(b.toString());
        }
        return out;
    }

    /** The y values of a chart's first data set, in order. */
    private static float[] values(Chart<?> chart) {
        // Like bars, this reads only the first data set, here through getDataSets for any chart
        // type.
        IDataSet<? extends Entry> set = chart.getData().getDataSets().get(0);
        float[] out = new float[set.getEntryCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = set.getEntryForIndex(i).getY();
        }
        return out;
    }

    @Test
    public void theSummaryShowsTheSyncedScoresInThePieAndBarsOfEachSubject() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        // The log size marks where to look for the sync request this test triggers.
        int before = log().size();
        PerformanceActivity performance = syncedPerformanceTab(menu);

        // The sync request has to carry the logged-in user name, prefix included.
        assertTrue(logSince(before).stream().anyMatch(line -> line.contains("sync_from_server1_with_customer_tab.php")
                && line.contains("username=+919845012345")));
        assertEquals("CBSE", ((BoardLists) ((Spinner) performance.getView().findViewById(R.id.spnrboardname)).getSelectedItem()).board_name);
        assertEquals("10th", ((StandardNameModel) ((Spinner) performance.getView().findViewById(R.id.spnrclassname)).getSelectedItem()).standard_name);
        // Besides the selected item, the text drawn in the class spinner's selected view is
        // checked.
        assertEquals("10th", text(((Spinner) performance.getView().findViewById(R.id.spnrclassname)).getSelectedView(), R.id.txtboardname));
        assertEquals("Maths", ((SubjectNameModel) ((Spinner) performance.getView().findViewById(R.id.spnrsubjectname)).getSelectedItem()).subject_name);
        // The no-test panel is hidden, so the synced data counts as results for this selection.
        assertEquals(View.GONE, performance.getView().findViewById(R.id.ll_notest).getVisibility());

        PerformanceAnalysisFragment analysis = tab(performance, 0, PerformanceAnalysisFragment.class);
        // The analysis strip begins with All, unlike the track-record and suggestion strips
        // checked later.
        assertEquals(List.of("All", "Maths", "Science"), subjects(analysis.getView()));
        // The tab's own pie, below the subject's detail: correct, then the other two totals.
        View detail = analysis.getView().findViewById(R.id.child_container);
        // The pie is found as the second child of the detail container's parent, so this lookup
        // depends on that layout order.
        assertArrayEquals(new float[] {7, 4, 4}, values((PieChart) ((ViewGroup) detail.getParent()).getChildAt(1)), 0f);
        View all = opened(analysis).getView();
        assertEquals("Overall Performance", text(all, R.id.all_performance));
        assertEquals("7", text(all, R.id.txtcorrect));
        assertEquals("4", text(all, R.id.txtincorrect));
        assertEquals("4", text(all, R.id.txtnotattempted));
        assertEquals("15", text(all, R.id.total));
        // The total is 7 + 4 + 4 = 15, and 7 of 15 is 46.67 %, shown rounded as 47%.
        assertEquals("47%", text(all, R.id.percentagetxt));
        // One bar per subject: not attempted, incorrect, correct.
        assertEquals(List.of("Maths 4 4 7"), bars(all.findViewById(R.id.barchart1)));

        // Tapping Maths replaces the All fragment; tapSubject waits until the new fragment and its
        // view exist.
        View maths = tapSubject(analysis, 1, PerformanceDataFragment.class).getView();
        assertEquals("Overall Maths Performance", text(maths, R.id.all_performance));
        assertEquals("Chapter-wise Performance", text(maths, R.id.chapter_performance));
        assertEquals("15", text(maths, R.id.total));
        // One bar per chapter, labelled by its first five letters, zero parts left out.
        assertEquals(List.of("Polyn 2 3", "Real  2 1 7"), bars(maths.findViewById(R.id.barchart1)));
        PieChart pie = maths.findViewById(R.id.piechart);
        // The subject's own pie holds three entries.
        assertEquals(3, pie.getData().getEntryCount());

        View science = tapSubject(analysis, 2, PerformanceDataFragment.class).getView();
        // Science has no synced results: its totals are zero and the percentage shows 0% without a
        // division by the zero total.
        assertEquals("0", text(science, R.id.total));
        assertEquals("0%", text(science, R.id.percentagetxt));
        // With no Science results the bar chart has no entries at all.
        assertEquals(0, ((BarChart) science.findViewById(R.id.barchart1)).getData().getEntryCount());
    }

    @Test
    public void theTrackRecordListsEarlierAttemptsNewestFirstAndTakeTestOpensThePracticeTab() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        PerformanceActivity performance = syncedPerformanceTab(menu);

        // Tab 1 lists subjects without an All entry and opens the first subject at once.
        TrackTestRecordFrag track = tab(performance, 1, TrackTestRecordFrag.class);
        assertEquals(List.of("Maths", "Science"), subjects(track.getView()));
        View maths = opened(track).getView();
        RecyclerView attempts = maths.findViewById(R.id.chapterList);
        // Two Maths attempts, the newest first: the Real Numbers test from two days ago, then the
        // two-chapter test.
        assertEquals(2, attempts.getAdapter().getItemCount());
        View newest = row(attempts, 0);
        // Marks are correct answers over the test's questions: 4 correct, 0 wrong and 1 unanswered
        // make 4/5.
        assertEquals("4/5", text(newest, R.id.txtmarks));
        assertEquals("4", text(newest, R.id.txtanswer));
        assertEquals("0", text(newest, R.id.txtwronganswer));
        assertEquals("1", text(newest, R.id.txtunanswer));
        assertEquals("Real Numbers", text(newest, R.id.chapter_name));
        View older = row(attempts, 1);
        // 3 correct, 4 wrong and 3 unanswered make 10 questions, hence 3/10.
        assertEquals("3/10", text(older, R.id.txtmarks));
        assertEquals("3", text(older, R.id.txtanswer));
        assertEquals("4", text(older, R.id.txtwronganswer));
        assertEquals("3", text(older, R.id.txtunanswer));
        // A multi-chapter attempt lists its chapters joined by a comma with no space.
        assertEquals("Real Numbers,Polynomials", text(older, R.id.chapter_name));
        // The take-test button is hidden here because Maths has attempts.
        assertEquals(View.GONE, maths.findViewById(R.id.take_test_btn).getVisibility());

        View science = tapSubject(track, 1, TrackRecordFragment.class).getView();
        assertEquals(0, ((RecyclerView) science.findViewById(R.id.chapterList)).getAdapter().getItemCount());
        // With no Science attempts the list is empty and the button to take a test shows instead.
        assertEquals(View.VISIBLE, science.findViewById(R.id.take_test_btn).getVisibility());
        science.findViewById(R.id.take_test_btn).performClick();
        // The idle lets the switch to the practice screen and its navigation change run.
        idleFor(300);

        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PracticeSelectSubjectFragment);
        // Take test both swaps the content to subject selection for practice and selects the
        // practice item in the bottom navigation.
        assertEquals(R.id.nav_practice, menu.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void suggestionsShowEachChaptersScoreWithItsFace() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        PerformanceActivity performance = syncedPerformanceTab(menu);

        Suggestion_Record_frag suggestions = tab(performance, 2, Suggestion_Record_frag.class);
        assertEquals(List.of("Maths", "Science"), subjects(suggestions.getView()));
        Fragment maths = opened(suggestions);
        assertTrue(maths instanceof SuggestionFragment);
        RecyclerView chapters = maths.getView().findViewById(R.id.chapterList);
        // One row per Maths chapter with a score, Polynomials first and then Real Numbers.
        assertEquals(2, chapters.getAdapter().getItemCount());

        View polynomials = row(chapters, 0);
        assertEquals("Polynomials", text(polynomials, R.id.txtsuggestiondesc));
        // trim drops any spaces around the shown percentage.
        assertEquals("0.00%", text(polynomials, R.id.txtpercentagedesc).trim());
        assertEquals("5", text(polynomials, R.id.txttotal_ques));
        assertEquals("0", text(polynomials, R.id.txttotal_correct_attempts));
        assertEquals("5", text(polynomials, R.id.txttotal_incorrect));
        // 0 of 5 correct, 0.00 %, picks this message; 70.00 % below picks a different one.
        assertEquals("Failure is delay not defeat.", text(polynomials, R.id.txtSuggestion));
        // The face image arrives asynchronously through Glide, so the test polls until the
        // drawable is a GifDrawable.
        waitFor(() -> ((android.widget.ImageView) polynomials.findViewById(R.id.gif_image_view)).getDrawable() instanceof GifDrawable);

        View realNumbers = row(chapters, 1);
        assertEquals("Real Numbers", text(realNumbers, R.id.txtsuggestiondesc));
        assertEquals("70.00%", text(realNumbers, R.id.txtpercentagedesc).trim());
        assertEquals("10", text(realNumbers, R.id.txttotal_ques));
        assertEquals("7", text(realNumbers, R.id.txtmarks));
        assertEquals("7", text(realNumbers, R.id.txttotal_correct_attempts));
        assertEquals("3", text(realNumbers, R.id.txttotal_incorrect));
        assertEquals("A little more effort can lead you to great heights.", text(realNumbers, R.id.txtSuggestion));
        // The 70 % row gets its own animated face, awaited the same way.
        waitFor(() -> ((android.widget.ImageView) realNumbers.findViewById(R.id.gif_image_view)).getDrawable() instanceof GifDrawable);

        View science = tapSubject(suggestions, 1, SuggestionFragment.class).getView();
        // Science has no chapter scores, so the fragment shows its empty text instead of rows.
        assertEquals("There are no suggestions", text(science, R.id.no_records));
    }

    @Test
    public void theStudyTimeChartsSumTheSyncedUsageOfEachDateAndSubject() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        syncedPerformanceTab(menu);
        // The log size is taken after the sync, so only requests from the screens below are
        // checked.
        int before = log().size();

        // The study screen keeps the number of the class's subjects, which "All" averages over.
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_study, 0);
        // Polls because the count is stored only once the study screen has loaded its subjects.
        waitFor(() -> AppPreference.getSubject_count(menu) > 0);
        // No screen of the program opens it (it is only declared in the manifest).
        ActivityController<UserProgressActivityFinal> screen = Robolectric.buildActivity(UserProgressActivityFinal.class,
                new Intent(menu, UserProgressActivityFinal.class)).setup();
        // The controller is kept so the lifecycle can be driven by hand later in this test.
        UserProgressActivityFinal progress = screen.get();
        RecyclerView strip = progress.findViewById(R.id.line_chart_recyclerview);
        // The activity's content root is passed so subjects can search the whole screen for the
        // strip.
        assertEquals(List.of("All", "Maths", "Science"), subjects(progress.findViewById(android.R.id.content)));
        // Waits for the pie fragment and for its submit count, which is filled only after the
        // usage report arrives.
        waitFor(() -> progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container) != null
                && !text(progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container).getView(), R.id.quiz_submit_count).isEmpty());

        View line = progress.getSupportFragmentManager().findFragmentById(R.id.child_container).getView();
        assertEquals("All Progress", text(line, R.id.sub_name));
        // CBSE 10th only, per day: 4:10 three days ago; 2:05 + 1:30 yesterday.
        assertArrayEquals(new float[]{4.10f, 3.35f}, values((LineChart) line.findViewById(R.id.chart1)), 0.001f);
        // Points are minutes and seconds written as m.ss, so 2:05 + 1:30 = 3:35 is plotted as
        // 3.35; the learning time adds up to 4:10 + 3:35 = 7:45.
        assertEquals("07 mins 45 secs", text(line, R.id.learning_time).trim());
        View pies = progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container).getView();
        assertEquals("2", text(pies, R.id.module_count));
        assertEquals("1", text(pies, R.id.interactive_count));
        assertEquals("17 mins 45 secs", text(pies, R.id.total_app_usage_count).trim());
        assertEquals("2", text(pies, R.id.module_visited_count));
        assertEquals("3", text(pies, R.id.quiz_attempted_count));
        assertEquals("2", text(pies, R.id.quiz_submit_count));
        // Averaged over the 2 subjects: videos 100 % in each, interactives 100 % in Maths only.
        assertEquals("100.00%", text(pies, R.id.tv_prog_video));
        // (100 + 0) / 2 gives 50.00%.
        assertEquals("50.00%", text(pies, R.id.tv_prog));
        // The usage report has to be asked for with the logged-in user name.
        assertTrue(logSince(before).stream().anyMatch(l -> l.contains("update_module.php")
                && l.contains("action=get_user_quiz_usage_module_report") && l.contains("username=+919845012345")));

        // The old pie is kept so the wait can tell that tapping Maths replaced it.
        Fragment oldPie = progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container);
        row(strip, 1).performClick();
        waitFor(() -> {
            Fragment pie = progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container);
            return pie != oldPie && pie != null && pie.getView() != null;
        });
        View mathsLine = progress.getSupportFragmentManager().findFragmentById(R.id.child_container).getView();
        assertEquals("Maths Progress", text(mathsLine, R.id.sub_name));
        assertArrayEquals(new float[]{4.10f, 2.05f}, values((LineChart) mathsLine.findViewById(R.id.chart1)), 0.001f);
        // Maths alone: 4:10 and 2:05, which add up to 6:15.
        assertEquals("06 mins 15 secs", text(mathsLine, R.id.learning_time).trim());
        View mathsPies = progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container).getView();
        // Both of the subject's pies hold two values, 100 and 0.
        assertArrayEquals(new float[]{100f, 0f}, values((PieChart) mathsPies.findViewById(R.id.piechart)), 0.001f);
        assertArrayEquals(new float[]{100f, 0f}, values((PieChart) mathsPies.findViewById(R.id.piechart1)), 0.001f);
        assertEquals("100.00%", text(mathsPies, R.id.tv_prog_video));

        // The app goes to the background before the charts of a tapped subject are worked out.
        Fragment mathsPie = progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container);
        row(strip, 2).performClick();
        // Instance state is saved right after the tap, so the subject's fragments are swapped
        // while the activity is stopped; the wait below shows the pie still gets replaced.
        screen.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> progress.getSupportFragmentManager().findFragmentById(R.id.child_pie_container) != mathsPie);
        // Only after returning to the foreground are the replaced fragments read.
        screen.start().resume();
        View scienceLine = progress.getSupportFragmentManager().findFragmentById(R.id.child_container).getView();
        assertEquals("Science Progress", text(scienceLine, R.id.sub_name));
        // Science has no usage on the first day, so that point is 0, then 1:30 on the second.
        assertArrayEquals(new float[]{0f, 1.30f}, values((LineChart) scienceLine.findViewById(R.id.chart1)), 0.001f);
    }

    @Test
    public void scoresAreGroupedPerBoardClassSubjectAndChapterAndASecondSyncAddsNothing() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        PerformanceActivity performance = syncedPerformanceTab(menu);
        View view = performance.getView();

        // Four chapters' scores: CBSE 10th Maths (two), CBSE 9th Maths, ICSE 10th Physics.
        assertEquals(List.of("CBSE", "ICSE"), spinner(view, R.id.spnrboardname));
        assertEquals(List.of("10th", "9th"), spinner(view, R.id.spnrclassname));
        assertEquals(List.of("Maths"), spinner(view, R.id.spnrsubjectname));
        ((Spinner) view.findViewById(R.id.spnrboardname)).setSelection(1);
        // The idle lets the selection listener refill the dependent spinners.
        idleFor(300);
        assertEquals(List.of("10th"), spinner(view, R.id.spnrclassname));
        assertEquals(List.of("Physics"), spinner(view, R.id.spnrsubjectname));

        // The same records again: the chapters' sums are rebuilt, not added to.
        assertEquals(menu.getString(R.string.sync_from_server_successful), syncFromTheServer(performance));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getLl_ok().performClick();
        idleFor(300);
        // Still two boards after the second sync, with no repeated entries.
        assertEquals(List.of("CBSE", "ICSE"), spinner(view, R.id.spnrboardname));
        PerformanceAnalysisFragment analysis = tab(performance, 0, PerformanceAnalysisFragment.class);
        // The class's subjects only: CBSE 9th Maths and ICSE Physics are left out.
        assertEquals(List.of("Maths 4 4 7"), bars(opened(analysis).getView().findViewById(R.id.barchart1)));
        // The Maths bars after the second sync must equal those after the first.
        View maths = tapSubject(analysis, 1, PerformanceDataFragment.class).getView();
        // Real Numbers sums both attempts (3+4 correct, 1+0 incorrect, 1+1 not attempted).
        assertEquals(List.of("Polyn 2 3", "Real  2 1 7"), bars(maths.findViewById(R.id.barchart1)));
    }

    @Test
    public void aSyncTheServerRefusesShowsItsAnswerAndStoresNothing() {
        SmartSchoolMenuActivityFinal menu = logInAsTheStudentWithResults();
        menu.findViewById(R.id.nav_performance_summary).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) instanceof PerformanceActivity);
        PerformanceActivity performance = (PerformanceActivity) menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        // Changing the stored password makes the server refuse the sync with its
        // incorrect-username answer.
        com.aldatro.android.smartschool.utils.AppPreference.setUserPass(menu, "changed elsewhere");

        assertEquals(menu.getString(R.string.incorrect_username), syncFromTheServer(performance));

        // After the refusal nothing was stored: the board spinner is empty, the no-test panel
        // shows and no tab fragments exist.
        assertEquals(0, ((Spinner) performance.getView().findViewById(R.id.spnrboardname)).getCount());
        assertEquals(View.VISIBLE, performance.getView().findViewById(R.id.ll_notest).getVisibility());
        assertEquals(0, performance.getChildFragmentManager().getFragments().size());
    }
}
