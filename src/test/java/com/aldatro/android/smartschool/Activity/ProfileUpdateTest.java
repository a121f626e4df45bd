/*
 * Robolectric tests that drive the profile screen reached from the drawer avatar: showing the
 * loaded details, saving edits, taking, cropping and uploading a photo, and checking the fields.
 * Every test begins with openProfile, which returns once the email field is filled, so assertions
 * run against the loaded data. Saves are checked by taking the log size just before the click and
 * then searching only later lines for "KEPT <kind>" entries through keptSince, so entries left by
 * earlier steps cannot match. The camera test stubs a media store provider and a camera activity
 * so the capture intent resolves, then feeds results back through the shadow in the order the
 * screen starts them: capture first, then crop.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.Croper.ImageCropActivity;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile, from the avatar in the drawer: details from the server, saving them, a new photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateTest extends AppTestCase {

    /** Logs in, taps the avatar in the drawer's header and waits for the details to load. */
    private static ProfileUpdateActivityFinal openProfile() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        drawer.getHeaderView(0).findViewById(R.id.imgedt).performClick();
        // The intent the menu started for the tap; its component must be the profile screen before
        // that screen is built from it.
        Intent next = nextScreen(menu);
        assertEquals(ProfileUpdateActivityFinal.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen starts loading its details here.
        ProfileUpdateActivityFinal profile = Robolectric.buildActivity(ProfileUpdateActivityFinal.class, next).setup().get();
        EditText email = profile.findViewById(R.id.emailtv);
        // An empty email field means the details have not arrived yet; polling on its length
        // avoids asserting against a half-loaded form.
        waitFor(() -> email.getText().length() > 0);
        // Robolectric also lists this screen's own start among the starts for a result: drop it.
        while (shadowOf(profile).getNextStartedActivityForResult() != null) {
        }
        // The queue of starts for a result is now empty, so the camera test's first get returns
        // the capture intent rather than this screen's own start.
        return profile;
    }

    /**
     * Returns the first log line after index from that starts with "KEPT ", the kind and a space,
     * or "" when none does; the trailing space stops one kind from matching a longer kind that
     * begins with it. An empty result makes the callers' contains checks fail, and they pass the
     * line as the message.
     */
    private static String keptSince(int from, String kind) {
        List<String> lines = log();
        return lines.subList(from, lines.size()).stream().filter(l -> l.startsWith("KEPT " + kind + " ")).findFirst().orElse("");
    }

    @Test
    public void theAvatarShowsTheDetailsAndSavesAChangedSchoolAndCity() {
        ProfileUpdateActivityFinal profile = openProfile();
        assertEquals("asha.verma@example.com", ((EditText) profile.findViewById(R.id.emailtv)).getText().toString());
        assertTrue(((EditText) profile.findViewById(R.id.schooltv)).getText().length() > 0);

        // nanoTime makes the school name differ on every run, so a value kept by an earlier run
        // cannot satisfy the check below.
        String school = "Green Valley School " + System.nanoTime();
        ((EditText) profile.findViewById(R.id.schooltv)).setText(school);
        ((EditText) profile.findViewById(R.id.txtCity)).setText("Pune");
        // Taken just before the click, so keptSince sees only what this save produced.
        int before = log().size();
        profile.findViewById(R.id.update).performClick();

        assertEquals("Successfully Updated", dialogMessage());
        String kept = keptSince(before, "profile");
        // Both the new school and the city must appear in the same kept profile line as JSON
        // pairs.
        assertTrue(kept, kept.contains("\"school_name\":\"" + school + "\"") && kept.contains("\"city\":\"Pune\""));
        // After saving, the stored email preference still holds the email that was loaded.
        assertEquals("asha.verma@example.com", AppPreference.getUserEmail(profile));
    }

    /** In the native graphics of the README's start command, where the crop decodes the photo for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheCameraIsCroppedAndUploadedBeforeTheDetailsAreSaved() throws Exception {
        ProfileUpdateActivityFinal profile = openProfile();
        // The device has a media store and a camera app.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The camera's component only needs to be known to the package manager; no real activity
        // runs.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit starts are resolved against filters carrying the default category, so without
        // it the capture intent finds no camera.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // The picture tap opens a dialog; its positive button leads to the capture start asserted
        // below.
        profile.findViewById(R.id.imgprofile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The capture start can happen after the dialog tap returns, so the test waits for it
        // before taking it off the queue.
        waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shot = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes its photo into the media store's entry that it was given.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 640 by 480 single-colour JPEG at quality 90 gives the crop a real image to decode;
        // media.files maps the screen's output address to the file the provider was handed.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(30, 120, 200));
        try (OutputStream out = new FileOutputStream(media.files.get(output))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is returned, so the screen gets the photo from the output entry the
        // camera was given.
        shadowOf(profile).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // Receiving the capture result makes the screen start the crop for a result, which is the
        // next entry in the queue.
        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), cropping.intent.getComponent().getClassName());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropping.intent).setup().get();
        crop.findViewById(R.id.btndone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's own result intent is handed back, so the profile receives exactly what the
        // crop activity set.
        shadowOf(profile).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        int before = log().size();
        profile.findViewById(R.id.update).performClick();

        assertEquals("Successfully Updated", dialogMessage());
        String picture = keptSince(before, "picture");
        assertTrue(picture, picture.contains("\"username\":\"+919876543210\""));
        assertTrue(keptSince(before, "profile").contains("\"email_id\":\"asha.verma@example.com\""));
        // Each loop keeps the last index of each kind after before; upload must exist and come
        // earlier than save, and a missing save leaves -1, which fails the comparison.
        int upload = -1, save = -1;
        List<String> lines = log();
        for (int i = before; i < lines.size(); i++) {
            if (lines.get(i).startsWith("KEPT picture ")) upload = i;
            if (lines.get(i).startsWith("KEPT profile ")) save = i;
        }
        assertTrue("the photo is uploaded before the details are saved", upload >= 0 && upload < save);
    }

    /**
     * The device's media store, as far as a camera start needs it: a file handed to a camera is
     * scanned into an entry with a content address.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Maps every content address handed out by call to the file path that came in its arg.
         */
        final Map<Uri, File> files = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Addresses are numbered by map size plus one, so the first call gets .../media/1 and
            // the second .../media/2; method and extras are ignored.
            Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (files.size() + 1));
            files.put(uri, new File(arg));
            Bundle out = new Bundle();
            // The address goes back under EXTRA_STREAM in the returned bundle.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Query, type, insert, delete and update do nothing here and answer null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void eachFieldIsCheckedInTurnAndNothingIsSentUntilAllPass() {
        // Each click below leaves one field invalid and asserts that field's message, in the order
        // email, city, school.
        ProfileUpdateActivityFinal profile = openProfile();
        EditText email = profile.findViewById(R.id.emailtv);
        EditText school = profile.findViewById(R.id.schooltv);
        EditText city = profile.findViewById(R.id.txtCity);
        int before = log().size();

        email.setText("");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Enter your Email", email.getError().toString());

        // An address with nothing after the @ fails a different check from the empty one.
        email.setText("asha.verma@");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Enter valid Email", email.getError().toString());

        email.setText("asha.verma@example.com");
        // With the email valid again the check moves on to the city, while the school still holds
        // its loaded value.
        city.setText("");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Enter city name", city.getError().toString());

        // A non-empty city not in the list gets its own message, distinct from the empty case.
        city.setText("Atlantis");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Please select city from list", city.getError().toString());

        city.setText("Pune");
        school.setText("");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Enter your school name", school.getError().toString());

        // Lets any request a click might have queued run before the log is searched, so a late
        // request would still be caught.
        idleFor(300);
        assertTrue(logSince(before).stream().noneMatch(l -> l.contains("change_details.php")));
    }
}
