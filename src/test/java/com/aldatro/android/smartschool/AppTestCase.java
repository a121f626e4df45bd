package com.aldatro.android.smartschool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.aldatro.android.smartschool.Activity.MainActivityFinal;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.database.DbManager;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.facebook.FacebookSdk;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: a device with an ANDROID_ID (the app sends it as its uuid), waiting for
 * the app's network answers, and what the stub server (stubs/server) logged.
 */
public abstract class AppTestCase {

    @Before
    public void aFreshStartOfTheApp() throws ReflectiveOperationException {
        // A fixed id, so every test's requests carry the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Each test starts the app anew, but Robolectric keeps classes, and so their static
        // fields, from one test to the next: the app's shared database connection would still
        // hold an earlier test's database.
        Field database = DbManager.class.getDeclaredField("instance");
        // getDeclaredField finds the field whatever its access; setAccessible lets it be written.
        database.setAccessible(true);
        // The receiver is null because the field is static; clearing it makes the next use open
        // the current test's database.
        database.set(null, null);
        // So is facebook-core's: it would keep the first test's app as its context.
        Field facebook = FacebookSdk.class.getDeclaredField("sdkInitialized");
        facebook.setAccessible(true);
        // Marked uninitialized, so the provider created below initializes the SDK again with this
        // test's app.
        facebook.set(null, false);
        // Android creates the manifest's providers (facebook-core's FacebookInitProvider among
        // them) when the app's process starts; Robolectric creates one when its authority is first
        // asked for.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.aldatro.android.smartschool.FacebookInitProvider").close();
    }

    /** Starts the launcher (the login) as the user does, and waits for its country list. */
    public static MainActivityFinal launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.aldatro.android.smartschool", MainActivityFinal.class.getName());
        // setup() takes the activity through create, start and resume, so its first requests go
        // out here.
        MainActivityFinal login = Robolectric.buildActivity(MainActivityFinal.class, main).setup().get();
        MaterialSpinner countries = login.findViewById(R.id.spnrcountry);
        // The list is null or empty until the server's answer has been handled on the main looper.
        waitFor(() -> countries.getItems() != null && !countries.getItems().isEmpty());
        return login;
    }

    /** Fills the login's fields and presses its button. */
    public static void logIn(MainActivityFinal login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.edtusername)).setText(mobile);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        // Only sends the request; callers wait for its outcome with nextScreen or dialogMessage.
        login.findViewById(R.id.btnlogin).performClick();
    }

    /** Logs in as the stub server's seed student (+91 9876543210) and opens the home menu. */
    public static SmartSchoolMenuActivityFinal logInAsTheSeedStudent() {
        MainActivityFinal login = launch();
        logIn(login, "9876543210", "Pass@123");
        // Built from the intent the login started, so the menu gets whatever extras the login put
        // in it.
        return Robolectric.buildActivity(SmartSchoolMenuActivityFinal.class, nextScreen(login)).setup().get();
    }

    /** Waits for the screen that this one starts next, and returns its intent. */
    public static Intent nextScreen(android.app.Activity from) {
        // peek leaves the intent in place; the get below takes it, so a later call waits for a
        // newer screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the app's CustomDialog and returns its message. */
    public static String dialogMessage() {
        // Only the latest dialog is looked at: a CustomDialog with a newer dialog of another kind
        // above it is not seen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ((CustomDialog) ShadowDialog.getLatestDialog()).getTv_msg().getText().toString();
    }

    /** Runs the main looper until the condition holds, as Volley answers on it; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, since network answers come from real threads in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Gives the network threads time to post their answers; an interrupt fails the
                // test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so that answers already on their way come in. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Unlike waitFor, this always runs for the full time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server's log lines, e.g. "SMS +919800000001 1234" or "KEPT user {...}". */
    public static List<String> log() {
        try {
            // Relative to the working directory, where the stub server writes its log.
            return Files.readAllLines(Paths.get("target/stub-server/server.log"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's log lines from the given line on (read once, as the server goes on writing). */
    public static List<String> logSince(int fromLine) {
        List<String> lines = log();
        // fromLine is usually an earlier log().size(); a fromLine past the end throws.
        return lines.subList(fromLine, lines.size());
    }

    /** Whether a line of the server's log from the given line on holds this text. */
    public static boolean logged(int fromLine, String text) {
        return logSince(fromLine).stream().anyMatch(line -> line.contains(text));
    }

    /** What the stub server kept of this kind ("KEPT kind {json}") from the given log line on. */
    public static List<JSONObject> kept(String kind, int fromLine) {
        List<JSONObject> out = new ArrayList<>();
        for (String line : logSince(fromLine)) {
            // The space after the kind keeps "user" from also matching a kind such as "users".
            if (line.startsWith("KEPT " + kind + " ")) {
                try {
                    // The rest of the line has to be one JSON object, or the test fails.
                    out.add(new JSONObject(line.substring(("KEPT " + kind + " ").length())));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return out;
    }

    /** The last OTP the server "sent" by SMS to this number. */
    public static String lastOtp(String mobile) {
        String otp = null;
        for (String line : log()) {
            // The trailing space keeps a number from matching a longer number with the same start.
            if (line.startsWith("SMS " + mobile + " ")) {
                // The last word is the OTP: "SMS +919800000001 1234" gives "1234"; a later line
                // replaces an earlier one, and null means none was sent.
                otp = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return otp;
    }
}
