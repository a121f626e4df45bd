/*
 * Builds a bare host activity, fills a RecyclerView with one of the two adapters, lays it out at a
 * fixed size and taps the picture in the second row. The intent that tap starts must name the
 * player screen, and that screen, built from the intent, must be playing the second row's address.
 * The home video test also waits until the player is ready, checks that the spinner is hidden and
 * leaves with the exit icon. The recording test checks the address, the full-screen view and the
 * spinner's visibility, then exits.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.HomeVideoAdapter;
import com.aldatro.android.smartschool.adapter.MeetingRecordingAdapter;
import com.aldatro.android.smartschool.model.HomeVideoClass;
import com.aldatro.android.smartschool.model.MeetingModel;
import com.google.android.exoplayer2.Player;

import java.util.Arrays;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home videos and meeting recordings: a tap on a row's picture opens the full-screen player with
 * that row's address. No screen of the app hosts these lists yet, so a plain screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExoplayerClassTest extends AppTestCase {

    /**
     * The second home row's address, which the player must end up with.
     */
    static final String VIDEO = "https://www.lessons.example/files/content/cbse10/science/chemical_reactions/types.mp4";

    /** Shows the list, taps the picture of its second row and returns the intent it starts. */
    static Intent tapSecondPicture(Function<Activity, RecyclerView.Adapter<?>> adapterOfTheScreen) {
        // setup() runs the host through to resumed, so a content view can be set and laid out on
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter<?> adapter = adapterOfTheScreen.apply(host);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Child 1 is the second row; tapping the second row, not the first, shows the player takes
        // the tapped row's address rather than the first one.
        list.getChildAt(1).findViewById(R.id.img).performClick();
        return nextScreen(host);
    }

    static HomeVideoClass homeVideo(String name, String url) {
        HomeVideoClass video = new HomeVideoClass();
        video.setName(name);
        // The thumbnail address comes from the name, for example "welcome" gives
        // .../home/welcome.jpg.
        video.setThumbnail("https://www.lessons.example/files/content/home/" + name + ".jpg");
        video.setUrl(url);
        return video;
    }

    @Test
    public void aHomeVideoPlaysItsAddressUntilTheExitIcon() {
        Intent intent = tapSecondPicture(host -> new HomeVideoAdapter(host, Arrays.asList(
                homeVideo("welcome", "https://www.lessons.example/files/content/home/welcome.mp4"), homeVideo("reactions", VIDEO))));
        assertEquals(HomeExoplayerClass.class.getName(), intent.getComponent().getClassName());
        HomeExoplayerClass home = Robolectric.buildActivity(HomeExoplayerClass.class, intent).setup().get();

        assertEquals(VIDEO, home.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(home.player.getPlayWhenReady());
        // Runs a second of main-looper time so the player can start preparing before the readiness
        // wait.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> home.player.getPlaybackState() == Player.STATE_READY);
        // The spinner only has to be hidden once playback has reached the ready state.
        assertEquals(View.GONE, home.spinnerVideoDetails.getVisibility());

        home.imageViewExit.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aMeetingRecordingPlaysItsFile() {
        String file = "https://www.lessons.example/files/content/meetings/parents_meeting.mp4";
        Intent intent = tapSecondPicture(host -> new MeetingRecordingAdapter(host, Arrays.asList(
                new MeetingModel("Orientation", "https://www.lessons.example/files/content/meetings/orientation.mp4"),
                new MeetingModel("Parents meeting", file))));
        assertEquals(PlayMeetingRecordingFile.class.getName(), intent.getComponent().getClassName());
        PlayMeetingRecordingFile recording = Robolectric.buildActivity(PlayMeetingRecordingFile.class, intent).setup().get();

        assertEquals(file, recording.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(R.id.videoFullScreenPlayer, recording.videoFullScreenPlayer.getId());
        // No wait for readiness here, so the spinner is expected to be still showing.
        assertEquals(View.VISIBLE, recording.spinnerVideoDetails.getVisibility());
        recording.imageViewExit.performClick();
        assertTrue(recording.isFinishing());
    }
}
