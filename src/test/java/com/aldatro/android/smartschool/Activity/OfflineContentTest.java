package com.aldatro.android.smartschool.Activity;

import static com.aldatro.android.smartschool.Activity.StudyTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.Service.ForegroundService;
import com.aldatro.android.smartschool.adapter.ClassListFragment;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.OfflineContentPathClass;
import com.aldatro.android.smartschool.model.zipModel;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Offline content: a class's zips downloaded from the class list (which no menu item names: the
 * tests put it in the menu's content area), then studied without the network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest extends AppTestCase {

    /**
     * Log lines read "REQ GET <url> ->status", and the zip URLs start with this.
     */
    static final String ZIPS = "nas1.content-server.example/smartschool_content/version_14.1/content_mobile/smartschool_content_version_14.1/offline/";

    @Test
    public void aClassDownloadedFromTheClassListIsExtractedAndItsPathRecorded() throws IOException {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // The log size is taken before the tap, so requests() sees only this download's calls.
        int before = log().size();

        tapClass(menu, "10th");

        waitFor(() -> status(menu).startsWith("Downloading"));
        assertEquals("Class 10th", ((TextView) menu.findViewById(R.id.txtclassname)).getText().toString());
        // Robolectric only records a started service. It is built and started by hand below to see
        // its notification.
        Intent service = shadowOf(menu.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        // What the system does with it: the service runs in the foreground with its notification.
        ForegroundService running = Robolectric.buildService(ForegroundService.class, service).create().startCommand(0, 1).get();
        assertEquals("Downloading...", shadowOf(shadowOf(running).getLastForegroundNotification()).getContentTitle());
        waitFor(() -> status(menu).equals("Content downloaded"));
        assertEquals("100%", ((TextView) menu.findViewById(R.id.txtprogress)).getText().toString());
        assertFalse(menu.findViewById(R.id.btnpause).isShown());
        // The service is stopped once the download ends.
        assertEquals(ForegroundService.class.getName(), shadowOf(menu.getApplication()).getNextStoppedService().getComponent().getClassName());

        List<String> asked = requests(before);
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.contains("/sync_content.php ->200 class_name=10th")));
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.contains("/Total_content_length_with_customer.php ->200")
                && l.contains("customer_name=DemoSchool") && l.contains("class_name=10th")));
        assertTrue(asked.toString(), asked.contains("REQ GET " + ZIPS + "cbse10.zip ->200"));
        assertTrue(asked.toString(), asked.contains("REQ GET " + ZIPS + "icse10.zip ->200"));
        // The zips' files, each under its own path in the content folder; the zips themselves are gone.
        File folder = contentFolder();
        assertExtracted("cbse10/maths/1Chapters.xml", folder);
        assertExtracted("cbse10/maths/real_numbers/euclid/index.html", folder);
        assertExtracted("cbse10/science/chemical_reactions/types.mp4", folder);
        assertExtracted("icse10/physics/force_and_motion/topics.xml", folder);
        // Each zip is deleted after it is extracted.
        assertFalse(new File(folder, "cbse10.zip").exists());
        // The content path recorded for the class, and as the base of the offline reads.
        List<OfflineContentPathClass> paths = new DatabaseHandler(menu).getContentPath();
        assertEquals(1, paths.size());
        assertEquals("+919876543210", paths.get(0).getUser_name());
        assertEquals("CBSE", paths.get(0).getBoard_name());
        assertEquals("10th", paths.get(0).getStandard_name());
        // Content paths end with "/". The zips' output path (below) does not.
        assertEquals(folder.getAbsolutePath() + "/", paths.get(0).getContent_path());
        assertEquals(folder.getAbsolutePath() + "/", AppPreference.getPathBase(menu));
        assertEquals(folder.getAbsolutePath() + "/", AppPreference.getBasePathxml(menu));
        for (zipModel zip : new DatabaseHandler(menu).getDownloadData()) {
            assertEquals(1, zip.getExtracted());
            assertEquals(folder.getAbsolutePath(), zip.getOutput_path());
        }
    }

    @Test
    public void theDownloadedContentIsStudiedWithoutTheNetwork() throws IOException {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        download(menu, "10th");
        // A storage card mounted while the app was last offline turns offline mode on (nothing in
        // the program stores that earlier status; the receiver only reads it). Robolectric
        // registers the manifest's receivers with their actions only, so the broadcast goes
        // without the file: data a device adds to it.
        AppPreference.setPreviousStatus(menu, true);
        menu.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        Intent front = nextScreen(menu);
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), front.getComponent().getClassName());
        assertTrue(AppPreference.getOffline(menu));
        int before = log().size();

        StudySubjectContainerActivityFinal maths = StudyTest.openSubject(menu, StudyTest.studyTab(menu), "Maths");
        StudyChapterTopicActivityFinal topics = StudyTest.openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);
        // Kept so the chapter screen can be rebuilt after the video, since nextScreen only returns
        // the started intent.
        Intent again = topics.getIntent();

        row(topics.findViewById(R.id.chapterList), "Introduction to real numbers").performClick();
        Intent video = nextScreen(topics);
        assertEquals(ExoPlayerActivity.class.getName(), video.getComponent().getClassName());
        File folder = contentFolder();
        assertEquals(new File(folder, "cbse10/maths/real_numbers/intro.mp4").getAbsolutePath(), video.getStringExtra("video_uri"));
        assertExtracted("cbse10/maths/real_numbers/intro.mp4", folder);

        // Rebuilt from the saved intent to tap a second topic.
        StudyChapterTopicActivityFinal back = Robolectric.buildActivity(StudyChapterTopicActivityFinal.class, again).setup().get();
        row(back.findViewById(R.id.chapterList), "Euclid's division lemma").performClick();
        Intent module = nextScreen(back);
        assertEquals(HTMLPlayerActivityFinal.class.getName(), module.getComponent().getClassName());
        // The module's page as the player loads it (its viewing timer then keeps the looper busy,
        // so this is the last step).
        HTMLPlayerActivityFinal player = Robolectric.buildActivity(HTMLPlayerActivityFinal.class, module).create().get();
        assertEquals("file://" + folder.getAbsolutePath() + "/cbse10/maths/real_numbers/euclid/index.html",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
        assertExtracted("cbse10/maths/real_numbers/euclid/index.html", folder);
        List<String> asked = requests(before);
        // Nothing is fetched over the network. The space after each extension matches the "
        // ->status" that follows a URL in the log.
        assertTrue(asked.toString(), asked.stream().noneMatch(l -> l.contains("list_xml.php") || l.contains("level_one.php")
                || l.contains(".xml ") || l.contains(".mp4 ") || l.contains(".html ") || l.contains(".pdf ")));
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndSkipsWhatIsDone() throws IOException {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        int before = log().size();
        tapClass(menu, "10th");
        File folder = contentFolder();

        // Paused in the first zip: part of it on disk, nothing extracted or recorded yet.
        waitFor(() -> status(menu).equals("Downloading 1 of 2"));
        // One button pauses and resumes, and its label switches between the two.
        Button pause = menu.findViewById(R.id.btnpause);
        pause.performClick();
        waitFor(() -> status(menu).equals("Paused"));
        assertEquals("Resume", pause.getText().toString());
        assertEquals(ForegroundService.class.getName(), shadowOf(menu.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The partial zip stays on disk so that the resume can ask for the rest.
        long part = new File(folder, "cbse10.zip").length();
        assertTrue(String.valueOf(part), part > 0);
        assertFalse(new File(folder, "cbse10").exists());
        // No content path is recorded until every zip is done.
        assertTrue(new DatabaseHandler(menu).getContentPath().isEmpty());

        // Resumed, then paused in the second zip: the first is extracted.
        pause.performClick();
        waitFor(() -> status(menu).equals("Downloading 2 of 2"));
        pause.performClick();
        waitFor(() -> status(menu).equals("Paused"));
        assertExtracted("cbse10/maths/1Chapters.xml", folder);
        // The first zip is marked extracted while the second is still pending.
        assertEquals(1, new DatabaseHandler(menu).getDownloadData().get(0).getExtracted());

        pause.performClick();
        waitFor(() -> status(menu).equals("Content downloaded"));
        // Each zip asked for again from where it stopped (206: the rest only), the extracted one not again.
        List<String> zips = requests(before).stream().filter(l -> l.contains(".zip ")).collect(Collectors.toList());
        // Each zip is fetched once whole (200), then once for the rest after its pause (206). The
        // extracted first zip is not fetched a third time.
        assertEquals(List.of("REQ GET " + ZIPS + "cbse10.zip ->200", "REQ GET " + ZIPS + "cbse10.zip ->206",
                "REQ GET " + ZIPS + "icse10.zip ->200", "REQ GET " + ZIPS + "icse10.zip ->206"), zips);
        assertExtracted("cbse10/maths/real_numbers/euclid/index.html", folder);
        assertExtracted("icse10/physics/force_and_motion/moments/index.html", folder);
        assertEquals(1, new DatabaseHandler(menu).getContentPath().size());

        // The class downloaded again: afresh, and still one content path for it.
        before = log().size();
        download(menu, "10th");
        // A second download of the class fetches both zips whole again.
        assertEquals(2, requests(before).stream().filter(l -> l.contains(".zip ->200")).count());
        // Downloading again adds no second content path.
        assertEquals(1, new DatabaseHandler(menu).getContentPath().size());
    }

    @Test
    public void offlineModeFollowsTheStorageCard() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();

        // Mounted when the app was not offline before: it stays online.
        menu.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // The broadcast brings the menu up again. That start is taken here so the later checks see
        // the next one.
        nextScreen(menu);
        assertFalse(AppPreference.getOffline(menu));

        AppPreference.setPreviousStatus(menu, true);
        menu.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        nextScreen(menu);
        assertTrue(AppPreference.getOffline(menu));

        // Removed: online again, and a subject's chapters come from the server.
        menu.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        Intent front = nextScreen(menu);
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), front.getComponent().getClassName());
        // Reorder-to-front reuses the running menu instead of stacking a new one.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(AppPreference.getOffline(menu));
        int before = log().size();
        StudyTest.openSubject(menu, StudyTest.studyTab(menu), "Maths");
        // Online, the chapter list is asked of the server by subject path.
        assertTrue(StudyTest.since(before, "list_xml.php").contains("subject_path=cbse10/maths"));
    }

    @Test
    public void aClassWithNoContentLeavesTheListReadyForAnother() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        tapClass(menu, "12th");
        // A class with no content shows a dialog that closes by itself. The wait is for that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // After that, the list still starts another class's download.
        row(menu.findViewById(R.id.classList), "10th").performClick();
        waitFor(() -> status(menu).equals("Content downloaded"));
    }

    // ---- the user's steps --------------------------------------------------------------------

    /** Puts the class list in the menu's content area and taps a class. */
    static void tapClass(SmartSchoolMenuActivityFinal menu, String name) {
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_smartschool, new ClassListFragment()).commitNow();
        RecyclerView classes = menu.findViewById(R.id.classList);
        classes.scrollToPosition(12);
        row(classes, name).performClick();
    }

    /** Downloads a class from the class list, to the end. */
    static void download(SmartSchoolMenuActivityFinal menu, String name) {
        tapClass(menu, name);
        waitFor(() -> status(menu).equals("Content downloaded"));
    }

    // ---- what the screen and the device show -------------------------------------------------

    static String status(SmartSchoolMenuActivityFinal menu) {
        TextView status = menu.findViewById(R.id.txtstatus);
        // Null until the download views exist. The empty string keeps the waitFor predicates from
        // failing on null.
        return status == null ? "" : status.getText().toString();
    }

    /** Where the download manager extracts the zips (the offline HTML player reads modules there). */
    static File contentFolder() {
        // This is the shared documents directory, not app-private storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MyFolder");
    }

    /** The file extracted under the content folder is the stub server's seed file. */
    static void assertExtracted(String path, File folder) throws IOException {
        // A byte-for-byte comparison, so a truncated or altered extraction fails.
        assertArrayEquals(path, Files.readAllBytes(Paths.get("stubs/server/data/content", path)), Files.readAllBytes(new File(folder, path).toPath()));
    }

    static List<String> requests(int before) {
        // Only request lines. Other log lines are ignored.
        return logSince(before).stream().filter(l -> l.startsWith("REQ ")).collect(Collectors.toList());
    }
}
