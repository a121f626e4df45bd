package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.AddLastSeenVideo;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing a chapter video from the topic screen: the video, its audio-language tracks, the speed,
 * the corner logos, the resume position, and what leaving the player saves and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest extends PlayerTestCase {

    static final String HINDI_TRACK = "stubs/server/data/content/audio_tracks/hindi/cbse10/science/chemical_reactions/types.mp4";
    static final String TYPES_VIDEO = "https://www.lessons.example/files/content/cbse10/science/chemical_reactions/types.mp4";

    /** Opens the player from the topic screen's intent; not made visible, as that would idle the looper. */
    static ActivityController<ExoPlayerActivity> open(Intent intent) {
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).create().start().postCreate(null).resume();
    }

    /** Leaves the player with its back arrow; Android then pauses, stops and destroys it. */
    static void back(ActivityController<ExoPlayerActivity> controller) {
        controller.get().findViewById(R.id.imgBack).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Picks an entry of the dialog the player just showed, as the student taps it. */
    static void choose(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** Runs the app until the player has its video ready to play. */
    static void untilReady(ExoPlayerActivity video) {
        step(() -> {
            spend(Duration.ofMillis(10));
            return video.player.getPlaybackState() == Player.STATE_READY;
        });
    }

    @Test
    public void aChapterVideoPlaysWithItsHindiTrackAndLeavingItSavesAndReportsTheViewing() throws Exception {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Science", "Chemical Reactions", "Learning Resources");
        int before = log().size();
        ActivityController<ExoPlayerActivity> controller = open(tapTopic(topics, "Types of reactions"));
        ExoPlayerActivity video = controller.get();

        assertEquals(TYPES_VIDEO, video.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The Hindi track is listed for the video's folder, downloaded, and offered beside the
        // video's own sound.
        step(() -> video.changetrack.getVisibility() == View.VISIBLE);
        String tracks = requests(before, "audio_track1_with_customer.php").get(0);
        assertTrue(tracks, tracks.contains(" url=/cbse10/science/chemical_reactions/ ") && tracks.contains(" media_name=types.mp4"));
        assertFalse(requests(before, "GET www.lessons.example/files/audio_tracks/hindi/cbse10/science/chemical_reactions/types.mp4").isEmpty());
        assertEquals("English", video.arrayList.get(0));
        assertEquals("Hindi", video.arrayList.get(1));
        // No corner logo for this topic.
        for (int logo : new int[] {R.id.logo, R.id.logo1, R.id.logo3, R.id.logo4}) {
            assertEquals(View.GONE, video.findViewById(logo).getVisibility());
        }

        untilReady(video);
        assertEquals(100000, video.player.getDuration());

        video.changetrack.performClick();
        choose(1);
        assertEquals(0f, video.player.getVolume(), 0f);
        assertTrue(video.mediaPlayer.isPlaying());
        // The track plays from the downloaded copy of the server's file.
        File hindi = new File(video.audioTrackLists1.get(1).getAudio_url());
        assertEquals("Hindi", hindi.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get(HINDI_TRACK)), Files.readAllBytes(hindi.toPath()));
        assertEquals(DataSource.toDataSource(hindi.getPath()), shadowOf(video.mediaPlayer).getDataSource());

        video.change_speed.performClick();
        choose(1);
        assertEquals(0.75f, video.player.getPlaybackParameters().speed, 0f);
        assertEquals(0.75f, video.mediaPlayer.getPlaybackParams().getSpeed(), 0f);
        // The player's own thread takes the new speed before the clock moves on.
        CountDownLatch handled = new CountDownLatch(1);
        new Handler(video.player.getPlaybackLooper()).post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));

        // 80 s on the clock at 0.75 times the speed: 60 s into the video.
        spend(Duration.ofSeconds(80));
        step(() -> "1:20".equals(video.timer) && video.player.getCurrentPosition() >= 60000);
        back(controller);

        // Last seen, then the usage time in ms, the usage time as text, the module visit and,
        // at more than 75 % of the video watched, the chart entry.
        JSONObject lastSeen = keptOne(before, "last_seen");
        assertEquals("0", lastSeen.getString("video_id"));
        assertEquals(TYPES_VIDEO, lastSeen.getString("video_url"));
        assertEquals("Types of reactions", lastSeen.getString("module_name"));
        assertEquals("Science", lastSeen.getString("subject_name"));
        assertEquals("Chemical Reactions", lastSeen.getString("chapter_name"));
        assertEquals("https://www.lessons.example/files/audio_tracks/cbse10/science/chemical_reactions/types.mp4", lastSeen.getString("language_url"));
        long position = Long.parseLong(lastSeen.getString("position_of_player"));
        assertTrue(String.valueOf(position), position >= 60000 && position < 61000);
        assertEquals("80000", keptOne(before, "usage").getString("time"));
        JSONObject usage = keptOne(before, "app_usage");
        assertEquals("1:20", usage.getString("time"));
        JSONObject visit = keptOne(before, "module_visit");
        assertEquals("Types of reactions", visit.getString("video_name"));
        assertEquals("Chemical Reactions", visit.getString("chapter"));
        JSONObject chart = keptOne(before, "chart_usage");
        assertEquals("1", chart.getString("chapter_module_count"));
        assertEquals("2", chart.getString("total_module_count"));
        assertEquals("100", chart.getString("video_watched_percentage"));

        DatabaseHandler db = new DatabaseHandler(video);
        List<Resume_video_table> resume = db.getResumeVideo();
        assertEquals(1, resume.size());
        assertEquals("0", resume.get(0).getVideo_id());
        assertEquals(String.valueOf(position), resume.get(0).getVideo_pos());
        List<AddLastSeenVideo> seen = db.getLastSeenVideo();
        assertEquals(TYPES_VIDEO, seen.get(seen.size() - 1).getVideo_url());
        SaveStudentAppUsageDesc row = db.getStudentAppusageDesc().get(0);
        assertEquals(usage.getString("random_id"), row.getRandom_id());
        assertEquals("1", row.getUpdated_on_server());
        SaveStudentUsageReport report = db.getStudentUsageReport().get(0);
        assertEquals(chart.getString("random_id"), report.getRandom_id());
        assertEquals("Science,1", report.getSubject_name());
        waitFor(() -> "1".equals(new DatabaseHandler(video).getStudentUsageReport().get(0).getVideo_usage_updated_on_server()));
        assertNull(video.player);
    }

    @Test
    public void aChosenTrackWaitsForTheVideoWhenTheStudentComesBack() {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Science", "Chemical Reactions", "Learning Resources");
        ActivityController<ExoPlayerActivity> controller = open(tapTopic(topics, "Types of reactions"));
        ExoPlayerActivity video = controller.get();
        step(() -> video.changetrack.getVisibility() == View.VISIBLE);
        untilReady(video);
        video.changetrack.performClick();
        choose(1);

        controller.pause().stop().restart().resume();
        assertFalse(video.player.getPlayWhenReady());
        assertFalse(video.mediaPlayer.isPlaying());
        // The student presses play: the track starts with the video.
        video.player.setPlayWhenReady(true);
        step(() -> video.mediaPlayer != null && video.mediaPlayer.isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeTheVideoStartsKeepsOnlyThePlaceAndTheNextOpeningGoesOnFromWhereItStopped() {
        StudyChapterTopicActivityFinal topics = openTopics(logInAsTheSeedStudent(), "Science", "Chemical Reactions", "Learning Resources");

        // Back before the video is ready: nothing was watched, so nothing is reported.
        int before = log().size();
        ActivityController<ExoPlayerActivity> first = open(tapTopic(topics, "Types of reactions"));
        step(() -> !requests(before, "audio_track1_with_customer.php").isEmpty());
        back(first);
        idleFor(1000);
        assertTrue(requests(before, "whitelable_student.php").isEmpty());
        assertEquals("0", new DatabaseHandler(topics).getResumeVideo().get(0).getVideo_pos());

        // Watched for 30 s, then left: the place is kept, and the next tap starts there.
        ActivityController<ExoPlayerActivity> second = open(tapTopic(topics, "Types of reactions"));
        untilReady(second.get());
        spend(Duration.ofSeconds(30));
        step(() -> "0:30".equals(second.get().timer) && second.get().player.getCurrentPosition() >= 30000);
        back(second);
        List<Resume_video_table> resume = new DatabaseHandler(topics).getResumeVideo();
        assertEquals(1, resume.size());
        long place = Long.parseLong(resume.get(0).getVideo_pos());
        assertTrue(String.valueOf(place), place >= 30000 && place < 31000);

        Intent third = tapTopic(topics, "Types of reactions");
        assertEquals(String.valueOf(place), third.getStringExtra("position_of_player"));
        ExoPlayerActivity again = open(third).get();
        untilReady(again);
        step(() -> again.timer != null);
        long now = again.player.getCurrentPosition();
        assertTrue(String.valueOf(now), now >= place && now < place + 1000);
    }

    @Test
    public void theLanguageChoiceFollowsTheServersTracksTheCornerLogoShowsOnlineAndOfflineAndExitReportsNothing() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();

        // No track on the server for this video: nothing is downloaded, no choice is offered.
        StudyChapterTopicActivityFinal polynomials = openTopics(menu, "Maths", "Polynomials", null);
        int before = log().size();
        ExoPlayerActivity zeroes = open(tapTopic(polynomials, "Zeroes of a polynomial")).get();
        assertEquals("https://www.lessons.example/files/content/cbse10/maths/polynomials/zeroes.mp4",
                zeroes.player.getCurrentMediaItem().playbackProperties.uri.toString());
        step(() -> !requests(before, "audio_track1_with_customer.php").isEmpty());
        idleFor(500);
        assertTrue(requests(before, "/files/audio_tracks/").isEmpty());
        assertEquals(View.GONE, zeroes.changetrack.getVisibility());
        assertEquals(1, zeroes.audioTrackLists1.size());

        // This topic puts a logo in the top right corner, 10 units in from the corner of a
        // 1449 x 720 frame; the Hindi track is offered.
        StudyChapterTopicActivityFinal realNumbers = openTopics(menu, "Maths", "Real Numbers", null);
        ExoPlayerActivity intro = open(tapTopic(realNumbers, "Introduction to real numbers")).get();
        assertOnlyTheTopRightLogo(intro);
        step(() -> intro.changetrack.getVisibility() == View.VISIBLE);

        // Offline the topics come from the downloaded content: the same logo, and the player
        // asks the server for no tracks.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MyFolder");
        StudyTest.copy(Paths.get("stubs/server/data/content/cbse10"), downloaded.toPath().resolve("cbse10"));
        AppPreference.setPathBase(menu, downloaded.getPath() + "/");
        AppPreference.setBasePathxml(menu, downloaded.getPath() + "/");
        AppPreference.setOffline(menu, true);
        int offline = log().size();
        StudyChapterTopicActivityFinal fromDisk = openTopics(menu, "Maths", "Real Numbers", null);
        ExoPlayerActivity introOffline = open(tapTopic(fromDisk, "Introduction to real numbers")).get();
        assertOnlyTheTopRightLogo(introOffline);
        idleFor(1000);
        assertTrue(requests(offline, "audio_track1_with_customer.php").isEmpty());
        assertEquals(View.GONE, introOffline.changetrack.getVisibility());

        // The exit icon closes the player without the reports of the back arrow.
        introOffline.imageViewExit.performClick();
        assertTrue(introOffline.isFinishing());
        idleFor(500);
        assertTrue(requests(offline, "whitelable_student.php").isEmpty());
    }

    static void assertOnlyTheTopRightLogo(ExoPlayerActivity video) {
        View logo = video.findViewById(R.id.logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        android.util.DisplayMetrics screen = video.getResources().getDisplayMetrics();
        assertEquals(10 * screen.widthPixels / 1449f, logo.getX(), 1f);
        assertTrue(logo.getLayoutParams().width > 0);
        for (int other : new int[] {R.id.logo1, R.id.logo3, R.id.logo4}) {
            assertEquals(View.GONE, video.findViewById(other).getVisibility());
        }
    }
}
