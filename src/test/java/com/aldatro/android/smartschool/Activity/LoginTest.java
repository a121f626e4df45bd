/*
 * Exercises the launcher's login, the home menu it opens, the back key with the drawer open, and
 * logging out online, offline and with no network. The tests lean on AppTestCase helpers for
 * launching, submitting credentials and waiting. The started intent is read through nextScreen or
 * the activity's shadow. log() holds request lines, and logSince(before) returns those added after
 * a saved size, so a test can tell which server calls a step made. Several offline tests first log
 * in and out once so a login is kept on the device. They then mark the network inactive through
 * the shadowed ConnectivityManager before submitting.
 */
package com.aldatro.android.smartschool.Activity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher's login, the home menu it opens, and logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

    @Test
    public void rightPasswordOpensTheHomeMenuWithTheClassAndItsSubjects() {
        MainActivityFinal login = launch();
        logIn(login, "9876543210", "Pass@123");
        // The menu is built from this very intent, so it starts with whatever the login passed to
        // it.
        Intent next = nextScreen(login);
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), next.getComponent().getClassName());
        SmartSchoolMenuActivityFinal menu = Robolectric.buildActivity(SmartSchoolMenuActivityFinal.class, next).setup().get();

        // The stored user name carries the +91 prefix even though only ten digits were typed.
        assertEquals("+919876543210", AppPreference.getUserName(menu));
        assertEquals("DemoSchool", AppPreference.getCustomerName(menu));
        // The class label exists only after the menu's home content has loaded, so the test polls
        // for it first.
        waitFor(() -> menu.findViewById(R.id.txtclass) != null);
        TextView classLabel = menu.findViewById(R.id.txtclass);
        assertEquals("CBSE - X", classLabel.getText().toString());
        LinearLayout subjects = menu.findViewById(R.id.ll_subjects);
        // Only checks that some subject view was added, not which subjects.
        assertTrue(subjects.getChildCount() > 0);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnTheLogin() {
        MainActivityFinal login = launch();
        logIn(login, "9876543210", "wrong");

        assertEquals("Incorrect password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty user ID shows the failed attempt stored nothing.
        assertEquals("", AppPreference.getUserID(login));
    }

    @Test
    public void emptyUserNameShowsTheCodesOwnMessage() {
        MainActivityFinal login = launch();
        logIn(login, "", "Pass@123");

        EditText user = login.findViewById(R.id.edtusername);
        // The message is set as the field's error and read through getError; no dialog and no next
        // screen are involved.
        assertEquals(login.getString(R.string.activity_empty_user_name), user.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesTheDrawer() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The toast count is saved so that only a toast raised by the back press would change it.
        int toasts = ShadowToast.shownToastCount();

        menu.onBackPressed();
        // No "Press again to exit": the press went to the drawer alone.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(menu.isFinishing());
    }

    /**
     * Picks logout in the drawer, confirms it, and waits until a started intent targets the login
     * activity. peek leaves that intent queued while polling, and getNextStartedActivity then
     * takes it, so later reads begin empty.
     */
    private Intent signOutFromTheDrawer(SmartSchoolMenuActivityFinal menu) {
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The confirmation is taken as the latest dialog and cast to CustomDialog; the cast fails
        // if some other dialog was shown last.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CustomDialog) confirm).getLl_ok().performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null
                && shadowOf(menu).peekNextStartedActivity().getComponent().getClassName().equals(MainActivityFinal.class.getName()));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void signingOutOnlineTellsTheServerAndClearsTheUser() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // The log size before logging out marks where to look for the logout request.
        int before = log().size();

        assertNotNull(signOutFromTheDrawer(menu));

        assertEquals("", AppPreference.getUserID(menu));
        // Both the stored ID and the stored password are emptied.
        assertEquals("", AppPreference.getUserPass(menu));
        assertTrue(logSince(before).stream()
                .anyMatch(line -> line.contains("logout.php")));
    }

    @Test
    public void signingOutOfflineClearsTheUserWithoutTheServer() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // Offline mode is set through the preference alone, with the network left as it is, so
        // skipping the server must follow from that flag.
        AppPreference.setOffline(menu, true);
        int before = log().size();

        assertNotNull(signOutFromTheDrawer(menu));

        assertEquals("", AppPreference.getUserID(menu));
        assertTrue(logSince(before).stream()
                .noneMatch(line -> line.contains("logout.php")));
    }

    private static void goOffline(Context context) {
        // Robolectric's shadow reports the default network as inactive, which is how the app sees
        // that there is no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    @Test
    public void offlineTheLoginKeptByAnEarlierLoginOpensTheMenuButNotWithAWrongPassword() {
        // One online login and logout leaves a login kept on the device for the offline attempts
        // below.
        signOutFromTheDrawer(logInAsTheSeedStudent());
        MainActivityFinal login = launch();
        // The network is cut only after launch, so launching itself ran online.
        goOffline(login);

        logIn(login, "9876543210", "wrong");
        // A wrong password is refused against the kept login, with no server to ask.
        assertEquals("Incorrect password", dialogMessage());
        logIn(login, "9876543210", "Pass@123");
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("+919876543210", AppPreference.getUserName(login));
    }

    @Test
    public void startedWithoutTheNetworkTheKeptLoginIsFoundWithoutTheCountryList() {
        signOutFromTheDrawer(logInAsTheSeedStudent());
        // The country list never arrives while there is no network: the login is typed before it.
        MainActivityFinal login = Robolectric.buildActivity(MainActivityFinal.class).create().get();
        goOffline(login);

        logIn(login, "9876543210", "Pass@123");
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("+919876543210", AppPreference.getUserName(login));
    }

    @Test
    public void offlineALoginKeptBeforeItsOtpWasAcceptedNeedsTheNetwork() {
        String mobile = SignUpTest.freshMobile();
        // The account is signed up, but its OTP is then rejected, so its login was kept without
        // ever being accepted.
        VerifyActivityFinal verify = SignUpTest.signUp(mobile);
        ((EditText) verify.findViewById(R.id.etotp)).setText("0000");
        verify.findViewById(R.id.btnverifysignup).performClick();
        assertEquals("invalid Otp", SignUpTest.snackbar(verify));

        MainActivityFinal login = launch();
        goOffline(login);
        logIn(login, mobile, "Secret@1");

        // Offline, such a login gets the no-internet message instead of a password check, and
        // nothing is stored.
        assertEquals(login.getString(R.string.no_internet_error), dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppPreference.getUserID(login));
    }

    @Test
    public void theNextStudentToLogInSeesTheirOwnNameOnTheHomeScreen() {
        // Logging the seed student out first means the home screen must show the next account's
        // data, not leftovers.
        signOutFromTheDrawer(logInAsTheSeedStudent());
        MainActivityFinal login = launch();
        logIn(login, "9845012345", "Pass@123");
        SmartSchoolMenuActivityFinal menu = Robolectric.buildActivity(SmartSchoolMenuActivityFinal.class, nextScreen(login)).setup().get();

        // The name label appears only after the home content loads, so the test polls before
        // reading it.
        waitFor(() -> menu.findViewById(R.id.txtname) != null);
        assertEquals("Meera Iyer", ((TextView) menu.findViewById(R.id.txtname)).getText().toString());
    }
}
