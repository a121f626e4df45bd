/*
 * Takes a logged-in student from the topic list into the module screen, checks the local page its
 * web view loads and its heading, then spends a set time there and leaves by the back arrow. Each
 * test records the log size before acting, and only the usage, visit and chart entries and the
 * requests logged after that mark are checked. The database rows for app usage and interactive
 * usage are awaited until marked as sent, and their random ids must match the logged entries. A
 * repeat visit must add usage but no second chart entry, and a PDF address must load its folder's
 * chapter page.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Opening a downloaded interactive module from the topic screen, and what leaving it reports. */
@RunWith(RobolectricTestRunner.class)
public class HTMLPlayerActivityFinalTest extends PlayerTestCase {

    /** The content folder the downloads are extracted into. */
    static String myFolder() {
        // Ends with a slash so a module's relative path can be appended directly.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/MyFolder/";
    }

    /** Opens the module's screen; its timer starts at once, so it is not made visible (that would idle the looper). */
    static ActivityController<HTMLPlayerActivityFinal> open(Intent intent) {
        // Fails early if the tapped topic started some other screen, before the wrong class is
        // built.
        assertEquals(HTMLPlayerActivityFinal.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HTMLPlayerActivityFinal.class, intent).create().start().postCreate(null).resume();
    }

    /** Spends this long on the module and leaves it with the back arrow. */
    static void visit(ActivityController<HTMLPlayerActivityFinal> controller, int seconds) {
        HTMLPlayerActivityFinal module = controller.get();
        spend(Duration.ofSeconds(seconds));
        // Formats the timer text as minutes, then seconds padded to two digits, for example 45
        // gives "0:45" and 75 gives "1:15".
        String shown = String.format("%d:%02d", seconds / 60, seconds % 60);
        // Steps the clock until the screen's own timer field shows that text, so the reported time
        // matches the simulated time.
        step(() -> shown.equals(module.timer));
        module.findViewById(R.id.rectback).performClick();
        assertTrue(module.isFinishing());
        // Robolectric does not run the remaining lifecycle after finish(), so the controller is
        // driven through pause, stop and destroy here.
        controller.pause().stop().destroy();
    }

    static String loaded(HTMLPlayerActivityFinal module) {
        return shadowOf((WebView) module.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void anInteractiveModuleOpensFromItsFolderAndLeavingItReportsTheVisit() throws Exception {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Maths", "Real Numbers", null);
        // Entries logged before this count are ignored by the lookups below, so only what this
        // visit adds is checked.
        int before = log().size();
        ActivityController<HTMLPlayerActivityFinal> controller = open(tapTopic(topics, "Euclid's division lemma"));
        HTMLPlayerActivityFinal module = controller.get();

        assertEquals("file://" + myFolder() + "cbse10/maths/real_numbers/euclid/index.html", loaded(module));
        assertEquals("Real Numbers   Euclid's division lemma", ((TextView) module.findViewById(R.id.txtheading)).getText().toString());

        visit(controller, 45);

        JSONObject usage = keptOne(before, "app_usage");
        assertEquals("0:45", usage.getString("time"));
        assertEquals("Maths", usage.getString("subject_name"));
        assertEquals("10th", usage.getString("standard_name"));
        JSONObject visit = keptOne(before, "module_visit");
        assertEquals("Euclid's division lemma", visit.getString("video_name"));
        assertEquals("Real Numbers", visit.getString("chapter"));
        JSONObject chart = keptOne(before, "chart_usage");
        // The subject's interactive modules (two in this chapter, one in Polynomials).
        assertEquals("3", chart.getString("interactive_module_count"));
        assertEquals("3", chart.getString("total_module_count"));
        assertEquals("Euclid's division lemma", chart.getString("media_name"));
        assertTrue(requests(before, "portal.example/user_app/18_11_2016/student_chart_data_with_customer.php").size() == 1);

        // Both rows must carry the "1" sent flag before their ids are compared, because the upload
        // finishes after the screen closes.
        waitFor(() -> "1".equals(new DatabaseHandler(topics).getStudentInteractiveUsageReport().get(0).getInteractive_usage_updated_on_server())
                && "1".equals(new DatabaseHandler(topics).getStudentAppusageDesc().get(0).getUpdated_on_server()));
        SaveStudentAppUsageDesc row = new DatabaseHandler(topics).getStudentAppusageDesc().get(0);
        assertEquals(usage.getString("random_id"), row.getRandom_id());
        SaveStudentInteractiveUsageReport report = new DatabaseHandler(topics).getStudentInteractiveUsageReport().get(0);
        assertEquals(chart.getString("random_id"), report.getRandom_id());
        // The stored subject joins the subject name and the module count with a comma, here
        // "Maths" and 3.
        assertEquals("Maths,3", report.getSubject_name());
    }

    @Test
    public void aSecondVisitAddsUsageButNoSecondChartEntryAndAPdfModuleOpensItsChapterPage() throws Exception {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Maths", "Real Numbers", null);
        int first = log().size();
        visit(open(tapTopic(topics, "Euclid's division lemma")), 20);
        // The first visit must leave one chart entry; the second visit below is then checked
        // against this.
        keptOne(first, "chart_usage");
        int before = log().size();
        visit(open(tapTopic(topics, "Euclid's division lemma")), 10);

        assertEquals("0:10", keptOne(before, "app_usage").getString("time"));
        keptOne(before, "module_visit");
        // Gives any late chart entry a second to appear, so the empty check below does not pass
        // only because it ran too early.
        idleFor(1000);
        assertTrue(kept("chart_usage", before).isEmpty());
        List<SaveStudentInteractiveUsageReport> reports = new DatabaseHandler(topics).getStudentInteractiveUsageReport();
        // Still one interactive report after two visits, while app usage gains a row for each
        // visit.
        assertEquals(1, reports.size());
        assertEquals(2, new DatabaseHandler(topics).getStudentAppusageDesc().size());

        // A module kept as a PDF: the same screen shows its folder's chapter page.
        AppPreference.setBase_Folder_name(topics, "cbse10/maths/real_numbers");
        Intent pdf = new Intent(topics, HTMLPlayerActivityFinal.class).putExtra("video_url", "cbse10/maths/real_numbers/notes.pdf")
                .putExtra("label_heading", "Notes on real numbers").putExtra("topic_name", "Real Numbers").putExtra("position", 2);
        HTMLPlayerActivityFinal notes = open(pdf).get();
        // The PDF itself is not loaded: the chapter page in the base folder is shown in its place.
        assertEquals("file://" + myFolder() + "cbse10/maths/real_numbers/chapter.html", loaded(notes));
    }
}
