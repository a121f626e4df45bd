/*
 * Walks the sign-up path through real activity instances under Robolectric. Each screen is built
 * from the Intent the previous screen started, after open has checked that the Intent targets the
 * expected class. The helpers chain: openTheStandards feeds openTheSignUpForm, which feeds signUp,
 * so each test starts at the screen it needs. Results are read from stub-server log lines after a
 * snapshot, through keptUser and logged, and from preferences, the local database, and shadows of
 * toasts, dialogs and web views. receiveSms delivers the OTP as a system broadcast carrying a
 * hand-packed PDU.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up from the login: the board and standard grids, the sign-up form, the OTP check that
 * registers the user and opens the home menu, and the terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestCase {

    /** A mobile number no test has used yet in this run of the stub server. */
    static String freshMobile() {
        // The number is "97" plus eight zero-padded digits. nextInt returns 0 to 99,999,999, so 42
        // becomes "9700000042" and every result has ten digits.
        return String.format("97%08d", new Random().nextInt(100_000_000));
    }

    /** The texts of the buttons a grid shows. */
    static List<String> buttons(GridView grid) {
        List<String> texts = new ArrayList<>();
        // Children are read in their grid order, so list index i matches child i.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((Button) grid.getChildAt(i).findViewById(R.id.btnsign)).getText().toString());
        }
        return texts;
    }

    /** Waits for a grid's buttons and presses the one with this text. */
    static void press(GridView grid, String text) {
        // The grid fills after its data loads, so the wait comes first. The index found in the
        // list is then used as the child position, which holds because buttons walks children in
        // order.
        waitFor(() -> buttons(grid).contains(text));
        grid.getChildAt(buttons(grid).indexOf(text)).findViewById(R.id.btnsign).performClick();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A wrong navigation fails here with both class names shown, instead of building the wrong
        // screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Login → sign-up link → board grid → standard grid: the standards the grid lists. */
    static SelectStandardActivityFinal openTheStandards(String board) {
        MainActivityFinal login = launch();
        login.findViewById(R.id.btnsignup).performClick();
        // The board screen has to be open for its grid; the press then starts the standard screen.
        SelectBoardActivityFinal boards = open(SelectBoardActivityFinal.class, nextScreen(login));
        press(boards.findViewById(R.id.grdvwboard), board);
        return open(SelectStandardActivityFinal.class, nextScreen(boards));
    }

    /** From the login to the sign-up form of this board and standard, with its lists loaded. */
    static SignupActivityFinal openTheSignUpForm(String board, String standard) {
        SelectStandardActivityFinal standards = openTheStandards(board);
        // The standard screen reuses the id grdvwboard for its grid.
        press(standards.findViewById(R.id.grdvwboard), standard);
        SignupActivityFinal form = open(SignupActivityFinal.class, nextScreen(standards));
        MaterialSpinner countries = form.findViewById(R.id.spnrcountry);
        Spinner batches = form.findViewById(R.id.batch_spin);
        // The country items and the batch adapter arrive after loading. Waiting for both keeps
        // later picks and sends from working on empty lists.
        waitFor(() -> countries.getItems() != null && !countries.getItems().isEmpty()
                && batches.getAdapter() != null && batches.getAdapter().getCount() > 0);
        return form;
    }

    /**
     * Casting to TextView covers the EditText fields and the city field alike.
     */
    static void fill(Activity form, int field, String text) {
        ((TextView) form.findViewById(field)).setText(text);
    }

    static void fillTheForm(SignupActivityFinal form, String name, String mobile, String email) {
        fill(form, R.id.edtusername, name);
        fill(form, R.id.edtsignupmobile, mobile);
        fill(form, R.id.edtsignupemail, email);
        fill(form, R.id.autCity, "Pune");
        // The password and its confirmation are identical, so any mismatch check passes and the
        // other checks can be tested.
        fill(form, R.id.edtsignuppassword, "Secret@1");
        fill(form, R.id.edtsignupconfirmpassword, "Secret@1");
    }

    /** Fills the form, ticks the terms and presses sign up. */
    static void sendTheForm(SignupActivityFinal form, String name, String mobile, String email) {
        // fillTheForm leaves the terms box alone. Ticking happens only here, which lets the
        // validation test reach the terms message.
        fillTheForm(form, name, mobile, email);
        form.findViewById(R.id.imgcheckbox).performClick();
        form.findViewById(R.id.btnsignup).performClick();
    }

    /** Signs up with a CBSE 9th form, terms ticked, and returns the verify screen it opens. */
    static VerifyActivityFinal signUp(String mobile) {
        SignupActivityFinal form = openTheSignUpForm("CBSE", "9th");
        sendTheForm(form, "Neha Singh", mobile, "neha.singh@example.com");
        return open(VerifyActivityFinal.class, nextScreen(form));
    }

    /** Waits for the app's Snackbar and returns its text. */
    static String snackbar(Activity screen) {
        // The Snackbar is added outside the layout, so it is found through the window's decor
        // view.
        waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        return ((TextView) screen.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU
     * (no service centre, international sender, 7-bit text).
     */
    static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fields follow the Javadoc: a zero service-centre length, then the first octet, the
        // sender's digit count and 0x91 for an international number.
        pdu.write(0x00);
        pdu.write(0x04);
        // The "+" is dropped so only digits are counted and packed.
        String digits = from.replace("+", "");
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits are swapped in pairs. For "919000012345" the pair (9,1) gives 0x19 and (9,0)
        // gives 0x09. An odd count fills the last high nibble with 0xF.
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        // Protocol identifier and data coding scheme, both zero, which gives the 7-bit text the
        // Javadoc names.
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length is counted in characters, which is the septet count for 7-bit text.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        // Each character keeps its low 7 bits and is packed little-end first. For "Yo", 0x59 is
        // added, then 0x6F << 7, giving 0x37D9. The byte 0xD9 is written, and 0x37 remains with 6
        // bits pending.
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Flushes the leftover bits, such as 0x37 in the "Yo" example, as one last byte.
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra holds one byte array and the format is "3gpp", the shape the platform's
        // SMS parsing reads from this broadcast.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    /** The last user record the server kept for this mobile number since that log line. */
    static String keptUser(int from, String mobile) {
        // Starts as "" so a missing record makes the contains checks fail instead of throwing.
        String kept = "";
        List<String> lines = log();
        // Only lines from the snapshot on are scanned, and the last match wins, so a later update
        // to the user replaces an earlier one.
        for (String line : lines.subList(from, lines.size())) {
            if (line.startsWith("KEPT user {\"username\":\"+91" + mobile + "\"")) {
                kept = line;
            }
        }
        return kept;
    }

    @Test
    public void signingUpFromTheLoginSendsTheFormAndOpensTheOtpScreen() {
        SelectStandardActivityFinal standards = openTheStandards("CBSE");
        GridView grid = standards.findViewById(R.id.grdvwboard);
        waitFor(() -> grid.getChildCount() > 0);
        // CBSE lists exactly these two standards, in this order.
        assertEquals(List.of("9th", "10th"), buttons(grid));

        press(grid, "9th");
        SignupActivityFinal form = open(SignupActivityFinal.class, nextScreen(standards));
        MaterialSpinner countries = form.findViewById(R.id.spnrcountry);
        Spinner branches = form.findViewById(R.id.branch_spin);
        Spinner batches = form.findViewById(R.id.batch_spin);
        waitFor(() -> countries.getItems() != null && !countries.getItems().isEmpty()
                && batches.getAdapter() != null && batches.getAdapter().getCount() > 0);
        // The first country row, the branch already selected and the default batch are all
        // asserted before the form is sent.
        assertEquals("Ind[+91]", countries.getItems().get(0));
        assertEquals("CBSE", branches.getSelectedItem());
        assertEquals("Morning Batch", batches.getSelectedItem());

        String mobile = freshMobile();
        int before = log().size();
        sendTheForm(form, "Neha Singh", mobile, "neha.singh@example.com");

        Intent next = nextScreen(form);
        assertEquals(VerifyActivityFinal.class.getName(), next.getComponent().getClassName());
        assertEquals("+91", next.getStringExtra("country_code"));
        assertEquals(mobile, next.getStringExtra("mobile"));
        // Branch and batch go to the verify screen as ids, not as the names shown in the spinners.
        assertEquals("1", next.getStringExtra("branch_id"));
        assertEquals("11", next.getStringExtra("batch_id"));
        String kept = keptUser(before, mobile);
        for (String field : new String[] {"\"name\":\"Neha Singh\"", "\"email\":\"neha.singh@example.com\"", "\"city\":\"Pune\"",
                "\"branch_id\":\"1\"", "\"batch_id\":\"11\"", "\"registered\":false"}) {
            // Before verification the kept user is marked not registered. kept is the assert
            // message, so a failure shows the whole record.
            assertTrue(kept, kept.contains(field));
        }
        assertTrue(logged(before, "device_token="));
        // An OTP was issued for the full number with its country code.
        assertTrue(lastOtp("+91" + mobile) != null);

        VerifyActivityFinal verify = open(VerifyActivityFinal.class, next);
        // The shown number drops its first four digits, so "9700000042" is displayed as
        // "****000042".
        assertEquals("SMS to [****" + mobile.substring(4) + "]", ((TextView) verify.findViewById(R.id.numbertv)).getText().toString());
    }

    @Test
    public void pickingTheUaeSignsUpWithItsCountryCode() {
        SignupActivityFinal form = openTheSignUpForm("CBSE", "9th");
        MaterialSpinner countries = form.findViewById(R.id.spnrcountry);
        // The dropdown lists the countries but the chosen one: its first row is the UAE.
        countries.getListView().performItemClick(null, 0, 0);
        assertEquals("Uni[+971]", countries.getText().toString());

        String mobile = freshMobile();
        int before = log().size();
        sendTheForm(form, "Omar Khan", mobile, "omar.khan@example.com");

        Intent next = nextScreen(form);
        assertEquals("+971", next.getStringExtra("country_code"));
        // Choosing a country also stores its full name in preferences.
        assertEquals("United Arab Emirates", AppPreference.getCountryname(form));
        assertTrue(logged(before, "KEPT user {\"username\":\"+971" + mobile + "\""));
        assertTrue(lastOtp("+971" + mobile) != null);
    }

    @Test
    public void theOtpSmsRegistersTheUserStoresTheLoginAndOpensTheMenu() {
        String mobile = freshMobile();
        VerifyActivityFinal verify = signUp(mobile);
        int before = log().size();

        // The message carries the OTP that the stub server issued for this number, read back
        // through lastOtp.
        receiveSms("+919000012345", "Your SmartSchool OTP is " + lastOtp("+91" + mobile) + ". Do not share it.");

        Intent next = nextScreen(verify);
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), next.getComponent().getClassName());
        // The same user is now kept as registered, and a subscription for course 101 is kept with
        // it.
        assertTrue(keptUser(before, mobile).contains("\"registered\":true"));
        assertTrue(logged(before, "KEPT subscription {\"username\":\"+91" + mobile + "\",\"course_id\":\"101\""));

        assertEquals("1", AppPreference.getUserID(verify));
        assertEquals("+91" + mobile, AppPreference.getUserName(verify));
        assertTrue(AppPreference.getUsersubscription(verify).startsWith("found00011"));
        Cursor row = new DatabaseHandler(verify).getReadableDatabase().query(DatabaseHandler.LOGIN_DETAILS_TABLE,
                new String[] {"password"}, "user_id = ?", new String[] {"+91" + mobile}, null, null, null);
        assertTrue(row.moveToFirst());
        // The stored password is matched through DatabaseHandler.checkPassword, not by string
        // equality.
        assertTrue(DatabaseHandler.checkPassword("Secret@1", row.getString(0)));
        row.close();

        SmartSchoolMenuActivityFinal menu = open(SmartSchoolMenuActivityFinal.class, next);
        waitFor(() -> menu.findViewById(R.id.txtclass) != null);
        // The menu shows the board and the standard in the form it displays.
        assertEquals("CBSE - IX", ((TextView) menu.findViewById(R.id.txtclass)).getText().toString());
    }

    @Test
    public void theTermsLinkOfTheSignUpFormOpensTheTermsPage() {
        SignupActivityFinal form = openTheSignUpForm("ICSE", "10th");
        form.findViewById(R.id.txtcallterms).performClick();

        TermsAndConditionActivityFinal terms = open(TermsAndConditionActivityFinal.class, nextScreen(form));
        assertEquals("Terms and conditions", ((TextView) terms.findViewById(R.id.txtheading)).getText().toString());
        WebView page = terms.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Terms_and_conditions.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void eachCheckOfTheFormShowsItsOwnMessageAndARegisteredNumberIsRefused() {
        SignupActivityFinal form = openTheSignUpForm("CBSE", "10th");
        int before = log().size();
        EditText name = form.findViewById(R.id.edtusername);
        EditText email = form.findViewById(R.id.edtsignupemail);

        // Empty name: the name field gets its error and nothing is sent.
        fillTheForm(form, "", freshMobile(), "neha.singh@example.com");
        form.findViewById(R.id.btnsignup).performClick();
        assertEquals(form.getString(R.string.enter_alphabets_only), name.getError().toString());

        // An address without a domain fails the email check.
        fillTheForm(form, "Neha Singh", freshMobile(), "neha.singh@");
        form.findViewById(R.id.btnsignup).performClick();
        assertEquals(form.getString(R.string.activity_forgotPass_emailNotValid), email.getError().toString());

        // Valid fields with the terms unticked bring up only the Snackbar.
        fillTheForm(form, "Neha Singh", freshMobile(), "neha.singh@example.com");
        form.findViewById(R.id.btnsignup).performClick();
        assertEquals(form.getString(R.string.agree_terms_conditions), snackbar(form));
        // Idling gives a request time to appear before the check that no sign-up call was logged.
        idleFor(300);
        assertFalse(logged(before, "loginin_signup_apis.php"));
        assertNull(shadowOf(form).getNextStartedActivity());

        // This is the test's first tick of the terms box. The fixed number is one the server
        // refuses, and its dialog shows the reply text "username_used".
        sendTheForm(form, "Neha Singh", "9876543210", "neha.singh@example.com");
        assertEquals("username_used", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aWrongOtpIsRefusedAndResendSendsANewOne() {
        String mobile = freshMobile();
        VerifyActivityFinal verify = signUp(mobile);
        int before = log().size();

        ((EditText) verify.findViewById(R.id.etotp)).setText("0000");
        verify.findViewById(R.id.btnverifysignup).performClick();
        // The server still answers 200, yet the app shows the refusal and the user stays
        // unregistered.
        assertEquals("invalid Otp", snackbar(verify));
        assertTrue(logged(before, "sign_up_new.php ->200"));
        assertFalse(keptUser(before, mobile).contains("\"registered\":true"));
        assertNull(shadowOf(verify).getNextStartedActivity());

        // Counts the SMS lines already sent to this number, so the wait below needs exactly one
        // more after resend.
        int sent = (int) log().stream().filter(line -> line.startsWith("SMS +91" + mobile + " ")).count();
        verify.findViewById(R.id.resendotp).performClick();
        waitFor(() -> log().stream().filter(line -> line.startsWith("SMS +91" + mobile + " ")).count() == sent + 1);
        // The toast confirms the resend to the user once the new SMS is logged.
        waitFor(() -> "Otp sent".equals(ShadowToast.getTextOfLatestToast()));
    }
}
