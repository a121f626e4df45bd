package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Remote pages and PDFs: LiveVideoActivityLatestFinal, which the topic screen opens for a topic
 * with a web address, and its twin LiveVideoActivityFinalLatest, which nothing opens and which
 * hands a PDF file to a viewer app.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest extends PlayerTestCase {

    static final String NOTES = "https://www.lessons.example/files/content/cbse10/maths/real_numbers/notes.pdf";

    /** Opens the screen; its timer starts at once, so it is not made visible (that would idle the looper). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setClass replaces any component from the tap, so the same extras can open either twin.
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen))
                .create().start().postCreate(null).resume();
    }

    /** Spends this long on the page and leaves it with the back arrow. */
    static void read(ActivityController<? extends BaseActivityFinal> controller, int seconds) {
        spend(Duration.ofSeconds(seconds));
        // This only fits visits under a minute: 5 gives "0:05" and 30 gives "0:30".
        step(() -> String.format("0:%02d", seconds).equals(timer(controller.get())));
        controller.get().findViewById(R.id.rectback).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    static String timer(Activity screen) {
        // Each twin has its own timer field, so the screen is cast to whichever it is.
        return screen instanceof LiveVideoActivityLatestFinal ? ((LiveVideoActivityLatestFinal) screen).timer
                : ((LiveVideoActivityFinalLatest) screen).timer;
    }

    static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The same extras the topic screen gives a topic with a web address. */
    static Intent topic(String url, String label) {
        // Position 0, as the topic screen gives these extras.
        return new Intent().putExtra("video_url", url).putExtra("label_heading", label).putExtra("topic_name", "Real Numbers")
                .putExtra("position", 0);
    }

    @Test
    public void aRemotePdfOpensInTheViewerAndLeavingItReportsTheVisitAndClearsTheCache() throws Exception {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Maths", "Real Numbers", null);
        int before = log().size();
        Intent intent = tapTopic(topics, "Notes on real numbers");
        assertEquals(LiveVideoActivityLatestFinal.class.getName(), intent.getComponent().getClassName());
        ActivityController<LiveVideoActivityLatestFinal> controller = open(LiveVideoActivityLatestFinal.class, intent);
        LiveVideoActivityLatestFinal page = controller.get();
        // A remote PDF goes through the Google Docs viewer with embedded=true and the file address
        // appended without encoding.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + NOTES, loaded(page));

        File cached = new File(page.getCacheDir(), "viewer.tmp");
        // A file put into the cache before leaving; the test expects leaving to delete it.
        Files.write(cached.toPath(), new byte[] {1});
        read(controller, 30);
        assertFalse(cached.exists());

        JSONObject usage = keptOne(before, "app_usage");
        assertEquals("0:30", usage.getString("time"));
        // The book name reported for this topic is "Default".
        assertEquals("Default", usage.getString("book_name"));
        assertEquals("Notes on real numbers", keptOne(before, "module_visit").getString("video_name"));
        JSONObject chart = keptOne(before, "chart_usage");
        assertEquals("Notes on real numbers", chart.getString("media_name"));
        assertEquals("3", chart.getString("interactive_module_count"));
        // This screen sends usage to this host, once per visit.
        assertEquals(1, requests(before, "www.learning-portal.example/api/user_app/18_11_2016/save_student_usage_desc_with_customer.php").size());
        waitFor(() -> "1".equals(new DatabaseHandler(topics).getStudentAppusageDesc().get(0).getUpdated_on_server())
                && "1".equals(new DatabaseHandler(topics).getStudentInteractiveUsageReport().get(0).getInteractive_usage_updated_on_server()));
    }

    @Test
    public void aPageLoadsAsItIsTheCacheStaysWhileADownloadRunsAndTheTwinHandsAPdfFileToAViewer() throws Exception {
        logInAsTheSeedStudent();
        String pageUrl = "https://www.lessons.example/files/content/cbse10/maths/real_numbers/euclid/index.html";

        // A page that is no PDF loads as it is; leaving it while a download runs keeps the cache.
        int before = log().size();
        ActivityController<LiveVideoActivityLatestFinal> page = open(LiveVideoActivityLatestFinal.class, topic(pageUrl, "Euclid's division lemma"));
        assertEquals(pageUrl, loaded(page.get()));
        // With a download marked as running, leaving must keep the cache.
        AppPreference.set_is_download_running(page.get(), 1);
        File cached = new File(page.get().getCacheDir(), "download.part");
        Files.write(cached.toPath(), new byte[] {1});
        read(page, 5);
        assertTrue(cached.exists());
        assertEquals("0:05", keptOne(before, "app_usage").getString("time"));

        // The twin loads a page the same way and reports to its own host.
        AppPreference.set_is_download_running(page.get(), 0);
        int twin = log().size();
        ActivityController<LiveVideoActivityFinalLatest> twinPage = open(LiveVideoActivityFinalLatest.class, topic(pageUrl, "Euclid's division lemma"));
        assertEquals(pageUrl, loaded(twinPage.get()));
        read(twinPage, 8);
        // The same file is now gone: with no download running, the twin clears the cache.
        assertFalse(cached.exists());
        assertEquals("0:08", keptOne(twin, "app_usage").getString("time"));
        // The twin sends usage to a host of its own.
        assertEquals(1, requests(twin, "www.edu-host.example/api/user_app/18_11_2016/save_student_usage_desc_with_customer.php").size());

        // Given a PDF file on the device, the twin hands it to a PDF viewer through the app's
        // file provider and closes.
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyFolder/cbse10/maths/real_numbers/notes.pdf");
        pdf.getParentFile().mkdirs();
        // The PDF is copied from the stub server's data in the working directory.
        Files.copy(new File("stubs/server/data/content/cbse10/maths/real_numbers/notes.pdf").toPath(), pdf.toPath());
        // A local path passed as video_url is what makes the twin hand the file to a viewer.
        LiveVideoActivityFinalLatest notes = open(LiveVideoActivityFinalLatest.class, topic(pdf.getPath(), "Notes on real numbers")).get();
        Intent viewer = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The content URI uses the provider authority, and "external" replaces the external
        // storage root.
        assertEquals(Uri.parse("content://com.aldatro.android.smartschool.provider/external/MyFolder/cbse10/maths/real_numbers/notes.pdf"), viewer.getData());
        // Without this grant the viewer app could not read the content URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The screen finishes right after handing the file over.
        assertTrue(notes.isFinishing());
    }
}
