/*
 * Drives the live-lecture screen from the drawer of a logged-in menu and checks what it shows once
 * its asynchronous loads finish. Each test opens the screen with performIdentifierAction and then
 * flushes the queued fragment change with executePendingTransactions. It then polls with waitFor
 * until the child player fragment and both recycler adapters exist, because these are set only
 * after replies arrive. The first test reads the header, topic, countdown, the URL the player's
 * WebView was given and one row of each list. The second leaves and returns twice and checks that
 * reloading does not repeat rows.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.LiveLecturesFragment;
import com.aldatro.android.smartschool.fragment.YoutubeWebViewFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live lectures from the drawer: the current lecture playing with its countdown, upcoming and completed ones. */
@RunWith(RobolectricTestRunner.class)
public class LiveLecturesTest extends AppTestCase {

    @Test
    public void liveLecturesInTheDrawerPlayTheCurrentLectureAndListTheOthers() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_live_lecture, 0);
        // Without this flush the drawer action's fragment change is still queued, and
        // findFragmentById below could return the previous content.
        menu.getSupportFragmentManager().executePendingTransactions();

        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        assertTrue(shown instanceof LiveLecturesFragment);
        View screen = shown.getView();
        RecyclerView upcoming = screen.findViewById(R.id.upcoming_video_recycler);
        RecyclerView completed = screen.findViewById(R.id.completed_video_recycler);
        // The player is a child fragment and the adapters are set later, so reading any of them
        // before this wait could meet a null.
        waitFor(() -> shown.getChildFragmentManager().findFragmentById(R.id.webviewContainer) != null
                && upcoming.getAdapter() != null && completed.getAdapter() != null);

        assertEquals("Live Lecture", ((TextView) menu.toolbar.findViewById(R.id.titleheader)).getText().toString());
        assertEquals("Euclid's division lemma Real Numbers: live revision",
                ((TextView) screen.findViewById(R.id.lecture_topic_and_name)).getText().toString());
        // The seed lecture began ten minutes before the server's current time.
        assertEquals("0d 0h -10m 0s", ((TextView) screen.findViewById(R.id.lecture_start_time)).getText().toString());
        // Fetched again rather than captured in the lambda, since the wait only proved that a
        // fragment is there.
        Fragment player = shown.getChildFragmentManager().findFragmentById(R.id.webviewContainer);
        assertTrue(player instanceof YoutubeWebViewFragment);
        WebView video = player.getView().findViewById(R.id.youtubeWebView);
        // Robolectric's shadow records the URL handed to the WebView instead of loading it, so
        // this checks which file the player was pointed at.
        assertEquals("https://www.lessons.example/files/content/cbse10/maths/real_numbers/intro.mp4",
                shadowOf(video).getLastLoadedUrl());

        // Only the first row is read, so a count of one pins that no other rows were added, for
        // instance by a repeated load.
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals("Polynomials: doubt session",
                ((TextView) AskADoubtTest.row(upcoming, 0).findViewById(R.id.lecture_name)).getText().toString());
        assertEquals(1, completed.getAdapter().getItemCount());
        assertEquals("Chemical Reactions: recap",
                ((TextView) AskADoubtTest.row(completed, 0).findViewById(R.id.lecture_name)).getText().toString());
    }

    @Test
    public void leavingBeforeTheRepliesAndComingBackListEachLectureOnce() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // Back before the replies come: they find the screen gone.
        drawer.getMenu().performIdentifierAction(R.id.nav_live_lecture, 0);
        menu.getSupportFragmentManager().executePendingTransactions();
        menu.onBackPressed();
        // Two seconds of idle time lets the pending replies arrive and be handled while no lecture
        // view exists; the test passes only if that neither crashes nor leaves rows behind.
        idleFor(2000);

        // shown is looked up only after reopening, because the fragment from the first visit was
        // popped.
        drawer.getMenu().performIdentifierAction(R.id.nav_live_lecture, 0);
        menu.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        waitFor(() -> ((RecyclerView) shown.getView().findViewById(R.id.completed_video_recycler)).getAdapter() != null
                && ((RecyclerView) shown.getView().findViewById(R.id.upcoming_video_recycler)).getAdapter() != null);
        // Study, then back: the lecture screen's view is made again and loads its lists again.
        drawer.getMenu().performIdentifierAction(R.id.nav_study, 0);
        menu.getSupportFragmentManager().executePendingTransactions();
        menu.onBackPressed();
        // A reference comparison: back must return the same fragment object, not a new one.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool) == shown);
        RecyclerView upcoming = shown.getView().findViewById(R.id.upcoming_video_recycler);
        RecyclerView completed = shown.getView().findViewById(R.id.completed_video_recycler);
        // The recyclers are read from the rebuilt view; those from before the Study visit belonged
        // to the view that was destroyed.
        waitFor(() -> upcoming.getAdapter() != null && completed.getAdapter() != null);

        // One row each after a second load on the same fragment shows that a load replaces the
        // list rather than appending to it.
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals(1, completed.getAdapter().getItemCount());
    }
}
