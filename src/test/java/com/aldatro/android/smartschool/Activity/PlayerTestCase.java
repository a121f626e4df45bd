package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    /**
     * What the earlier screens leave for the topic screen and the players: the subject tapped in
     * the carousel, the chapter tapped in the chapter list (its description), and the module
     * counts the subject screen made from the chapter's topics.
     */
    public static void studying(String subject, String chapter, int videos, int interactives) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        AppPreference.setCourseName(app, subject);
        AppPreference.setChapter_name(app, chapter);
        AppPreference.setVideo_count(app, String.valueOf(videos));
        AppPreference.setInteractive_count(app, String.valueOf(interactives));
        AppPreference.setChapter_module_count(app, String.valueOf(videos + interactives));
    }

    /** Opens the topic screen with the extras the chapter list gives it and waits for its rows. */
    public static StudyChapterTopicActivityFinal openTopics(String headername, String topicUrl) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StudyChapterTopicActivityFinal.class)
                .putExtra("headername", headername).putExtra("topic_url", topicUrl);
        StudyChapterTopicActivityFinal topics = Robolectric.buildActivity(StudyChapterTopicActivityFinal.class, intent).setup().get();
        RecyclerView list = topics.findViewById(R.id.chapterList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return topics;
    }

    /** Taps the topic row with this label and returns the intent of the player it opens. */
    public static Intent tapTopic(StudyChapterTopicActivityFinal topics, String label) {
        RecyclerView list = topics.findViewById(R.id.chapterList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtchapterdesc);
            if (name.getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                return nextScreen(topics);
            }
        }
        throw new AssertionError("no topic " + label);
    }

    /** Runs the main looper task by task until the condition holds; fails after 20 s. */
    public static void step(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets this much time pass on the device, and the app run on. */
    public static void spend(Duration time) {
        ShadowSystemClock.advanceBy(time);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** What the server kept of this kind ("KEPT kind {...}") from log line {@code from} on. */
    public static List<JSONObject> kept(int from, String kind) {
        List<JSONObject> out = new ArrayList<>();
        List<String> lines = log();
        for (String line : lines.subList(from, lines.size())) {
            if (line.startsWith("KEPT " + kind + " ")) {
                try {
                    out.add(new JSONObject(line.substring(("KEPT " + kind + " ").length())));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return out;
    }

    /** Waits for the server to keep one thing of this kind from log line {@code from} on. */
    public static JSONObject keptOne(int from, String kind) {
        waitFor(() -> !kept(from, kind).isEmpty());
        JSONObject row = kept(from, kind).get(0);
        assertNotNull(row);
        return row;
    }

    /** The requests the server answered from log line {@code from} on whose line holds this text. */
    public static List<String> requests(int from, String text) {
        List<String> out = new ArrayList<>();
        List<String> lines = log();
        for (String line : lines.subList(from, lines.size())) {
            if (line.startsWith("REQ ") && line.contains(text)) {
                out.add(line);
            }
        }
        return out;
    }
}
