package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Base of the player tests: the topic screen that opens the players, and running the app while a
 * player's viewing timer is on. That timer posts itself again with no delay, so the main looper
 * never runs empty and idle() would not return: these tests run the looper one task at a time
 * and move the clock on themselves (the time the student spends watching).
 */
@Config(shadows = PlayerTestCase.TrackPlayer.class)
public abstract class PlayerTestCase extends AppTestCase {

    /**
     * Robolectric's MediaPlayer leaves out the playback parameters that the video player copies
     * its speed into; this one keeps them.
     */
    @Implements(MediaPlayer.class)
    public static class TrackPlayer extends ShadowMediaPlayer {
        /**
         * Starts at normal speed, so a player that reads the parameters before ever setting them
         * gets speed 1.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** Nothing decodes sound here: every audio track is taken as a 100 s track. */
    @Before
    public void audioTracksAreKnown() {
        // Every source reports a duration of 100000 ms (100 s) and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    /**
     * Opens a chapter's topic screen as the student does: the study tab, the subject, the chapter
     * (and, for a chapter with parts, the part).
     */
    public static StudyChapterTopicActivityFinal openTopics(SmartSchoolMenuActivityFinal menu, String subject, String chapter, String part) {
        StudySubjectContainerActivityFinal chapters = StudyTest.openSubject(menu, StudyTest.studyTab(menu), subject);
        // A chapter without parts opens its topics directly; a chapter with parts opens a list of
        // parts first.
        if (part == null) {
            return StudyTest.openChapter(chapters, chapter, StudyChapterTopicActivityFinal.class);
        }
        StudyChapterChildDataActivityFinal parts = StudyTest.openChapter(chapters, chapter, StudyChapterChildDataActivityFinal.class);
        StudyTest.row(parts.findViewById(R.id.recyclerView_chapter), part).findViewById(R.id.rl_mainlayout1).performClick();
        // The topics screen is built from the intent that the parts screen started.
        return Robolectric.buildActivity(StudyChapterTopicActivityFinal.class, nextScreen(parts)).setup().get();
    }

    /** Taps the topic row with this label and returns the intent of the player it opens. */
    public static Intent tapTopic(StudyChapterTopicActivityFinal topics, String label) {
        StudyTest.row(topics.findViewById(R.id.chapterList), label).performClick();
        return nextScreen(topics);
    }

    /** Runs the main looper task by task until the condition holds; fails after 20 s. */
    public static void step(BooleanSupplier condition) {
        // The condition is checked before any task runs, so a condition that already holds runs
        // nothing and cannot time out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Tasks run in batches of 100 before the condition is checked again; the self-posting
            // timer keeps the queue from ever emptying.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                // Real time passes between batches, so the 20 s limit is reached even when the
                // tasks themselves take no time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets this much time pass on the device, and the app run on. */
    public static void spend(Duration time) {
        // The clock moves before any task runs, so the tasks that run next see the new time and
        // delayed work that has become due can run. Only 100 tasks run, not until the queue is
        // empty.
        ShadowSystemClock.advanceBy(time);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Waits for the server to keep one thing of this kind from log line {@code from} on. */
    public static JSONObject keptOne(int from, String kind) {
        // Polls until a row shows up, then reads the log again to get that row.
        waitFor(() -> !kept(kind, from).isEmpty());
        JSONObject row = kept(kind, from).get(0);
        assertNotNull(row);
        return row;
    }

    /** The requests the server answered from log line {@code from} on whose line holds this text. */
    public static List<String> requests(int from, String text) {
        List<String> out = new ArrayList<>();
        List<String> lines = log();
        // from must lie between 0 and the log size. from == size gives an empty list, so taking
        // log().size() just before an action counts only the requests that action causes.
        for (String line : lines.subList(from, lines.size())) {
            // Only lines starting with "REQ " are requests; any other log line is skipped even if
            // it holds the text.
            if (line.startsWith("REQ ") && line.contains(text)) {
                out.add(line);
            }
        }
        return out;
    }
}
