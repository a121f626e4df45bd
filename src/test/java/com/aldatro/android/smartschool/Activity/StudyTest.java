/*
 * Tests the study flow from the home menu: the subject carousel, a subject's chapter tabs, a
 * chapter's topics with icons by type, the player each topic type starts, chapters that have
 * parts, offline reading from copied files, adding and removing bookmarks, and continue watching.
 * The helpers at the end stand in for the user's taps and find list rows by their visible text;
 * row waits until a list has bound a row showing the text, which covers content that loads after a
 * screen opens. Each next screen is built from the intent the previous one started, and server
 * requests are checked through since, which scans request lines logged after a given index.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.fragment.BookmarkFrag;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Study: subjects, chapters and topics, bookmarks and continue watching, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppTestCase {

    /**
     * Base address of the lesson files; player extras are expected to be this plus the topic's
     * relative path.
     */
    static final String FILES = "https://www.lessons.example/files/content/cbse10/";

    @Test
    public void pickingASubjectOpensItsChapterTabsFromTheServer() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        RecyclerView subjects = studyTab(menu);
        // Waits for the carousel to fill before taking the log index, so the request search below
        // sees only what opening Maths asked for.
        row(subjects, "Science");
        int before = log().size();

        StudySubjectContainerActivityFinal maths = openSubject(menu, subjects, "Maths");

        // The first list_xml.php request after the tap must name the subject path, board, standard
        // and user.
        String asked = since(before, "list_xml.php");
        assertTrue(asked, asked.contains("subject_path=cbse10/maths") && asked.contains("board_name=CBSE")
                && asked.contains("standard_name=10th") && asked.contains("username=+919876543210"));
        assertEquals("Maths", ((TextView) maths.findViewById(R.id.txtheading)).getText().toString());
        TabLayout tabs = maths.findViewById(R.id.tabs);
        // The subject screen builds one tab, titled Chapters.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Chapters", tabs.getTabAt(0).getText().toString());
        row(maths.findViewById(R.id.chapterList), "Real Numbers");
        row(maths.findViewById(R.id.chapterList), "Polynomials");
    }

    @Test
    public void openingAChapterListsItsTopicsAndATapPlaysTheVideo() {
        // The saved report names the module "Euclid's division lemma", which is why that row shows
        // its check mark below.
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // The student completed the module on this device before (what its player keeps).
        new DatabaseHandler(menu).addStudentInteractiveUsageReport(new SaveStudentInteractiveUsageReport("4817263950", "10th",
                "Maths,2", "Real Numbers", "Euclid's division lemma", "3", "2", "100", "CBSE", "+919876543210",
                "Default", "CBSE", "online", "1"));
        StudySubjectContainerActivityFinal maths = openSubject(menu, studyTab(menu), "Maths");

        // Real Numbers has no parts, so it opens the topic screen directly.
        StudyChapterTopicActivityFinal topics = openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);

        assertEquals("Real Numbers", ((TextView) topics.findViewById(R.id.txtheading)).getText().toString());
        RecyclerView list = topics.findViewById(R.id.chapterList);
        View video = row(list, "Introduction to real numbers");
        // Icons follow the topic type: a player icon for video, games for an interactive module
        // and the Q&A icon for notes.
        assertIcon(video, R.mipmap.player_icon);
        assertEquals(View.VISIBLE, video.findViewById(R.id.bookmark_uncheck).getVisibility());
        View module = row(list, "Euclid's division lemma");
        assertIcon(module, R.mipmap.games);
        // Only the video row offers a bookmark; the module row hides it.
        assertEquals(View.GONE, module.findViewById(R.id.bookmark_uncheck).getVisibility());
        assertEquals(View.VISIBLE, module.findViewById(R.id.check1).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.check1).getVisibility());
        assertIcon(row(list, "Notes on real numbers"), R.mipmap.q_a_icon);

        video.performClick();

        // The tap starts the player with the video's full address and title and the "48" size
        // extra.
        Intent player = nextScreen(topics);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(FILES + "maths/real_numbers/intro.mp4", player.getStringExtra("video_uri"));
        assertEquals("Introduction to real numbers", player.getStringExtra("end_url"));
        assertEquals("48", player.getStringExtra("size"));
        // The tap also stores the video's name, id, subject, book, board and module count in
        // preferences.
        assertEquals("Introduction to real numbers", AppPreference.getVideo_name(topics));
        assertEquals("76979871", AppPreference.getVideo_id(topics));
        assertEquals("Maths", AppPreference.getSubject(topics));
        assertEquals("Default", AppPreference.getBook_name(topics));
        assertEquals("CBSE", AppPreference.getBook_board_name(topics));
        assertEquals("3", AppPreference.getTotal_module_count(topics));
    }

    @Test
    public void anInteractiveModuleAndAPdfOpenTheirOwnPlayers() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StudySubjectContainerActivityFinal maths = openSubject(menu, studyTab(menu), "Maths");
        StudyChapterTopicActivityFinal topics = openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);
        // Kept so the same chapter screen can be built again after the module tap.
        Intent again = topics.getIntent();

        row(topics.findViewById(R.id.chapterList), "Euclid's division lemma").performClick();
        Intent html = nextScreen(topics);
        assertEquals(HTMLPlayerActivityFinal.class.getName(), html.getComponent().getClassName());
        assertEquals("Euclid's division lemma", html.getStringExtra("label_heading"));
        // Opening the module stores its folder, relative to the content root, as the base folder.
        assertEquals("cbse10/maths/real_numbers/euclid", AppPreference.getBase_Folder_name(topics));

        // The same chapter opened anew: its first tap opens the player again.
        StudyChapterTopicActivityFinal back = Robolectric.buildActivity(StudyChapterTopicActivityFinal.class, again).setup().get();
        row(back.findViewById(R.id.chapterList), "Notes on real numbers").performClick();
        Intent page = nextScreen(back);
        // The notes PDF opens a different screen, which gets the file address under video_url and
        // the chapter as topic_name.
        assertEquals(LiveVideoActivityLatestFinal.class.getName(), page.getComponent().getClassName());
        assertEquals(FILES + "maths/real_numbers/notes.pdf", page.getStringExtra("video_url"));
        assertEquals("Real Numbers", page.getStringExtra("topic_name"));
    }

    @Test
    public void aChapterWithPartsListsItsPartsFirst() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StudySubjectContainerActivityFinal science = openSubject(menu, studyTab(menu), "Science");

        // A chapter with parts opens the parts screen instead of the topic screen, so the expected
        // class is passed in.
        StudyChapterChildDataActivityFinal parts = openChapter(science, "Chemical Reactions", StudyChapterChildDataActivityFinal.class);

        assertEquals("Chemical Reactions", ((TextView) parts.findViewById(R.id.txtheading)).getText().toString());
        // The click goes to the inner layout of the row, not the row view itself.
        row(parts.findViewById(R.id.recyclerView_chapter), "Learning Resources").findViewById(R.id.rl_mainlayout1).performClick();
        Intent next = nextScreen(parts);
        assertEquals(StudyChapterTopicActivityFinal.class.getName(), next.getComponent().getClassName());
        StudyChapterTopicActivityFinal topics = Robolectric.buildActivity(StudyChapterTopicActivityFinal.class, next).setup().get();
        RecyclerView list = topics.findViewById(R.id.chapterList);
        row(list, "Types of reactions");
        row(list, "Balancing equations");
    }

    @Test
    public void offlineTheChaptersAndTopicsComeFromTheDownloadedContent() throws IOException {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // What a download of the class leaves on the device (the stub server's zip holds the same
        // files, its topic lists giving the topics' places instead of their URLs).
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MyFolder");
        // Copies the stub server's class folder into MyFolder/cbse10 so the offline screens can
        // read it.
        copy(Paths.get("stubs/server/data/content/cbse10"), folder.toPath().resolve("cbse10"));
        // Both base paths end in a slash, so file paths can be appended to them directly.
        AppPreference.setPathBase(menu, folder.getAbsolutePath() + "/");
        AppPreference.setBasePathxml(menu, folder.getAbsolutePath() + "/");
        AppPreference.setOffline(menu, true);
        int before = log().size();

        StudySubjectContainerActivityFinal maths = openSubject(menu, studyTab(menu), "Maths");
        StudyChapterTopicActivityFinal topics = openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);

        View video = row(topics.findViewById(R.id.chapterList), "Introduction to real numbers");
        // Offline, the video row hides its bookmark control.
        assertEquals(View.GONE, video.findViewById(R.id.bookmark_uncheck).getVisibility());
        row(topics.findViewById(R.id.chapterList), "Notes on real numbers");
        List<String> lines = log();
        List<String> asked = lines.subList(before, lines.size());
        // No list, XML or level_one.php request may appear after the index, proving the lists came
        // from the copied files.
        assertTrue(asked.toString(), asked.stream().noneMatch(l -> l.contains("list_xml.php") || l.contains(".xml ")
                || l.contains("level_one.php")));
    }

    @Test
    public void aBookmarkedVideoIsFoundAgainInTheBookmarksAndPlays() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StudySubjectContainerActivityFinal maths = openSubject(menu, studyTab(menu), "Maths");
        StudyChapterTopicActivityFinal topics = openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);

        // Each poll looks the row up again, since the list may rebind it after the bookmark is
        // saved.
        row(topics.findViewById(R.id.chapterList), "Introduction to real numbers").findViewById(R.id.bookmark_uncheck).performClick();
        waitFor(() -> row(topics.findViewById(R.id.chapterList), "Introduction to real numbers")
                .findViewById(R.id.bookmark_check).getVisibility() == View.VISIBLE);

        // The bookmark grid shows the video with its subject and chapter.
        RecyclerView bookmarks = showBookmarks(menu);
        View bookmark = row(bookmarks, "Introduction to real numbers");
        assertEquals("Maths", ((TextView) bookmark.findViewById(R.id.subject_name)).getText().toString());
        assertEquals("Real Numbers", ((TextView) bookmark.findViewById(R.id.chapter_name)).getText().toString());
        int before = log().size();
        // Tapping the bookmark's image starts the player, after requests to both vimeo_work paths
        // carrying the video id.
        bookmark.findViewById(R.id.img).performClick();

        Intent player = nextScreen(menu);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(FILES + "maths/real_numbers/intro.mp4", player.getStringExtra("video_uri"));
        assertEquals("Introduction to real numbers", player.getStringExtra("end_url"));
        assertTrue(since(before, "vimeo_work.php").contains("video_id=76979871"));
        assertTrue(since(before, "vimeo_work_1.php").contains("/vimeo/76979871/720p"));
    }

    @Test
    public void aBookmarkToggledOffLeavesTheBookmarksEmpty() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        StudySubjectContainerActivityFinal maths = openSubject(menu, studyTab(menu), "Maths");
        StudyChapterTopicActivityFinal topics = openChapter(maths, "Real Numbers", StudyChapterTopicActivityFinal.class);
        RecyclerView list = topics.findViewById(R.id.chapterList);
        row(list, "Introduction to real numbers").findViewById(R.id.bookmark_uncheck).performClick();
        waitFor(() -> row(list, "Introduction to real numbers").findViewById(R.id.bookmark_check).getVisibility() == View.VISIBLE);

        // Tapping the checked mark removes the bookmark; the wait ends once the unchecked mark is
        // back.
        row(list, "Introduction to real numbers").findViewById(R.id.bookmark_check).performClick();
        waitFor(() -> row(list, "Introduction to real numbers").findViewById(R.id.bookmark_uncheck).getVisibility() == View.VISIBLE);

        showBookmarks(menu);
        // With no bookmarks, the topics view is shown and the scroll view is hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.topics).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.img_scrollview).getVisibility());
    }

    @Test
    public void continueWatchingReopensALastSeenVideoAtItsSavedPosition() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // This device played the video before, up to 61.5 s.
        new DatabaseHandler(menu).addResumeVideo(new Resume_video_table("76979871", "61500"));
        // Taken before the study tab loads, so the level_one.php search covers the
        // continue-watching load.
        int before = log().size();

        studyTab(menu);
        View video = row(menu.findViewById(R.id.last_video_recycler), "Introduction to real numbers");

        assertTrue(since(before, "level_one.php").contains("action=get_video_data"));
        // The load also stores the server's last-seen videos in the local database, including one
        // not saved above.
        assertTrue(new DatabaseHandler(menu).getLastSeenVideo().stream().anyMatch(v -> v.getModule_name().equals("Zeroes of a polynomial")));
        assertEquals("Real Numbers", ((TextView) video.findViewById(R.id.chapter_name)).getText().toString());
        video.findViewById(R.id.img).performClick();

        Intent player = nextScreen(menu);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(FILES + "maths/real_numbers/intro.mp4", player.getStringExtra("video_uri"));
        // The player gets the position saved in the database, as a string in milliseconds.
        assertEquals("61500", player.getStringExtra("position_of_player"));
    }

    // ---- the user's steps --------------------------------------------------------------------

    /** Taps the study tab of the bottom navigation and returns the subject carousel. */
    static RecyclerView studyTab(SmartSchoolMenuActivityFinal menu) {
        menu.findViewById(R.id.nav_study).performClick();
        // The carousel view is created after the tab is handled, so the test waits until it can be
        // found.
        waitFor(() -> menu.findViewById(R.id.grdvwboard) != null);
        return menu.findViewById(R.id.grdvwboard);
    }

    /**
     * Taps the subject's row, checks the menu started the subject screen and builds that screen
     * from the started intent.
     */
    static StudySubjectContainerActivityFinal openSubject(SmartSchoolMenuActivityFinal menu, RecyclerView subjects, String name) {
        row(subjects, name).performClick();
        Intent next = nextScreen(menu);
        assertEquals(StudySubjectContainerActivityFinal.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StudySubjectContainerActivityFinal.class, next).setup().get();
    }

    /**
     * The caller names the screen it expects, since a chapter can open either the topic screen or
     * the parts screen.
     */
    static <T extends android.app.Activity> T openChapter(StudySubjectContainerActivityFinal subject, String chapter, Class<T> screen) {
        row(subject.findViewById(R.id.chapterList), chapter).performClick();
        Intent next = nextScreen(subject);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Puts the bookmarks in the menu's content area (no menu item names them) and returns the grid. */
    static RecyclerView showBookmarks(SmartSchoolMenuActivityFinal menu) {
        // commitNow attaches the fragment at once; the short idle lets its loading run before the
        // grid is looked up.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_smartschool, new BookmarkFrag()).commitNow();
        idleFor(100);
        // The bookmark fragment reuses the last_video_recycler id for its grid.
        return menu.findViewById(R.id.last_video_recycler);
    }

    // ---- what the screen shows ---------------------------------------------------------------

    /** The row of the list that shows the text, once the list shows it. */
    static View row(RecyclerView list, String text) {
        // waitFor gives back nothing, so the row is looked up again once it is known to exist.
        waitFor(() -> rowOf(list, text) != null);
        return rowOf(list, text);
    }

    /**
     * Only attached children are searched, so a row that is not bound, such as one scrolled away,
     * is not found.
     */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly; only
     * each TextView's own visibility is checked, not its parents'.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void assertIcon(View row, int icon) {
        ImageView image = row.findViewById(R.id.img_module);
        // Drawables from the same resource share a constant state, so comparing states checks
        // which icon the row shows.
        assertEquals(row.getContext().getDrawable(icon).getConstantState(), image.getDrawable().getConstantState());
    }

    /** The first request line of the server's log after the given line that names the path. */
    static String since(int before, String path) {
        List<String> lines = log();
        // The leading slash and trailing space match the path exactly, so vimeo_work.php does not
        // match vimeo_work_1.php; the fallback text shows up in a failing contains message.
        return lines.subList(before, lines.size()).stream().filter(l -> l.startsWith("REQ ") && l.contains("/" + path + " "))
                .findFirst().orElse("(no request to " + path + ")");
    }

    static void copy(Path from, Path to) throws IOException {
        // Files.walk lists a folder before its contents, so every directory exists before its
        // files are copied; Files.copy fails if a target file already exists.
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : all.collect(Collectors.toList())) {
                // Resolving the relative path as a string lets the target be on a different file
                // system from the source.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }
}
