/*
 * Feeds push messages to whichever service the manifest registers for FCM's messaging event, then
 * opens the notification list from the menu toolbar. Messages must appear newest first with their
 * markup removed, and a missing body must show as empty text. A message pushed before login is not
 * listed: the list has no adapter and the empty view is shown. Opening the list must leave the
 * badge count at zero in each case.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notifications: a push message reaches the app's messaging service as FCM delivers it, and the
 * toolbar's notifications item lists it and clears the badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTestCase {

    /** Delivers a push message to the service that the manifest names for FCM's messaging event. */
    @SuppressWarnings("unchecked")
    private static void push(String title, String body) throws Exception {
        // The extras carry the title and body under the keys FCM uses for a notification payload.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("from", "1234567890").putExtra("gcm.n.title", title).putExtra("gcm.n.body", body);
        // Looks up the receiving service in the manifest instead of naming a class, so the test
        // follows whatever service is registered.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(message, 0);
        assertNotNull("no service for com.google.firebase.MESSAGING_EVENT", service);
        // An explicit component makes the service start with this intent regardless of how the
        // action resolves.
        message.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.serviceInfo.name);
        // Runs one start command, with flags 0 and start id 1, then destroys the service.
        Robolectric.buildService(type, message).create().startCommand(0, 1).destroy();
    }

    private static NotificationActivityFinal openNotifications(SmartSchoolMenuActivityFinal menu) {
        // The toolbar item only appears once the menu is inflated, so this waits for it before
        // tapping.
        waitFor(() -> menu.toolbar.getMenu().findItem(R.id.action_notification) != null);
        menu.toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        Intent next = nextScreen(menu);
        assertEquals(NotificationActivityFinal.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivityFinal.class, next).setup().get();
    }

    private static View row(NotificationActivityFinal screen, int position) {
        return AskADoubtTest.row(screen.findViewById(R.id.notification_recycler), position);
    }

    @Test
    public void pushMessagesAreListedNewestFirstFromTheToolbarAndTheBadgeIsCleared() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        push("Live lecture today", "<b>Real Numbers</b> at 5 pm");
        push("New chapter", "Polynomials is ready to study");
        // Each push adds one to the badge, so two pushes give 2.
        assertEquals(2, AppPreference.getBadge_count(menu));

        NotificationActivityFinal screen = openNotifications(menu);

        RecyclerView list = screen.findViewById(R.id.notification_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second push is in row 0, so the list is newest first.
        assertEquals("New chapter", ((TextView) row(screen, 0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Live lecture today", ((TextView) row(screen, 1).findViewById(R.id.txt_title)).getText().toString());
        // The bold tags are not in the displayed text, only the words.
        assertEquals("Real Numbers at 5 pm", ((TextView) row(screen, 1).findViewById(R.id.txt_msg)).getText().toString());
        // The empty-list view is hidden while there are items.
        assertEquals(View.GONE, screen.findViewById(R.id.topics).getVisibility());
        assertEquals(0, AppPreference.getBadge_count(menu));
    }

    @Test
    public void aMessageThatCameBeforeThisUserLoggedInIsNotListed() throws Exception {
        // Sent before anyone is logged in, so it belongs to no user.
        push("Welcome", "Log in to start");

        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NotificationActivityFinal screen = openNotifications(menu);

        RecyclerView list = screen.findViewById(R.id.notification_recycler);
        // With nothing to show the screen sets no adapter, and the empty view below is visible in
        // its place.
        assertEquals(null, list.getAdapter());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topics).getVisibility());
        assertEquals(0, AppPreference.getBadge_count(menu));
    }

    @Test
    public void aMessageWithATitleAndNoBodyIsListedWithAnEmptyBody() throws Exception {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        push("Holiday tomorrow", null);

        NotificationActivityFinal screen = openNotifications(menu);

        assertEquals("Holiday tomorrow", ((TextView) row(screen, 0).findViewById(R.id.txt_title)).getText().toString());
        // A null body is shown as empty text, not as the word "null".
        assertEquals("", ((TextView) row(screen, 0).findViewById(R.id.txt_msg)).getText().toString());
    }
}
