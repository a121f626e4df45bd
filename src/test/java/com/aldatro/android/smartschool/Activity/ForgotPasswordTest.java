/*
 * Robolectric tests of password reset, each starting from the login screen: the next screen is
 * read from the recorded intent and then built by the test itself, with openForgotPassword and
 * askForAnOtp chaining login, the forgot-password screen and the OTP screen. setPassword fills in
 * the OTP screen and submits it. The main test reads the OTP sent to the number, checks that the
 * new password was kept and that login is reached with a cleared task, then shows that only the
 * new password logs in. The other test checks each error message and that nothing is kept or
 * started.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Resetting a forgotten password from the login: the user name and an OTP, the OTP and a new
 * password, then the login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTestCase {

    /** Login → "forgot password": the first screen, with its country list loaded. */
    static ForgorPasswordActivityFinal openForgotPassword() {
        MainActivityFinal login = launch();
        login.findViewById(R.id.btnforgotpassword).performClick();
        Intent next = nextScreen(login);
        assertEquals(ForgorPasswordActivityFinal.class.getName(), next.getComponent().getClassName());
        ForgorPasswordActivityFinal forgot = Robolectric.buildActivity(ForgorPasswordActivityFinal.class, next).setup().get();
        MaterialSpinner countries = forgot.findViewById(R.id.spnrcountry);
        // Countries load asynchronously; the submit that follows relies on the loaded list, which
        // supplies the "+91" code checked in askForAnOtp.
        waitFor(() -> countries.getItems() != null && !countries.getItems().isEmpty());
        return forgot;
    }

    /** Asks for an OTP for this mobile number and opens the OTP screen it leads to. */
    static ForgorPasswordWithOTPActivityFinal askForAnOtp(String mobile) {
        ForgorPasswordActivityFinal forgot = openForgotPassword();
        ((EditText) forgot.findViewById(R.id.edtforgotusername)).setText(mobile);
        forgot.findViewById(R.id.btnforgotsubmit).performClick();
        Intent next = nextScreen(forgot);
        assertEquals(ForgorPasswordWithOTPActivityFinal.class.getName(), next.getComponent().getClassName());
        // The OTP screen receives the number without its prefix and the country code as a separate
        // extra.
        assertEquals(mobile, next.getStringExtra("username"));
        assertEquals("+91", next.getStringExtra("country_code"));
        return Robolectric.buildActivity(ForgorPasswordWithOTPActivityFinal.class, next).setup().get();
    }

    static void setPassword(ForgorPasswordWithOTPActivityFinal screen, String otp, String password) {
        ((EditText) screen.findViewById(R.id.edtforgot_otp)).setText(otp);
        ((EditText) screen.findViewById(R.id.edtforgotpass)).setText(password);
        ((EditText) screen.findViewById(R.id.edtre_enterpass)).setText(password);
        // Both password fields get the same value, so only the OTP decides whether the reset
        // succeeds.
        screen.findViewById(R.id.btnforgotsetpass).performClick();
    }

    @Test
    public void theOtpSetsANewPasswordAndOnlyTheNewOneLogsIn() {
        // The stub's second seed student, kept for this job.
        String mobile = "9812345670";
        // The remainder keeps at most five digits, for example "New@12345", and differs between
        // runs, so a password set by an earlier run cannot pass by accident.
        String newPassword = "New@" + System.nanoTime() % 100000;
        ForgorPasswordWithOTPActivityFinal otpScreen = askForAnOtp(mobile);
        // substring(4) keeps the last six digits: "9812345670" shows as "SMS to [****345670]".
        assertEquals("SMS to [****" + mobile.substring(4) + "]", ((TextView) otpScreen.findViewById(R.id.numbertv)).getText().toString());
        int before = log().size();

        // The OTP is looked up by the full number with its code, "+919812345670".
        setPassword(otpScreen, lastOtp("+91" + mobile), newPassword);

        Intent next = nextScreen(otpScreen);
        assertEquals(MainActivityFinal.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the back stack is emptied, so pressing back cannot return to the OTP
        // screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(logged(before, "KEPT password {\"username\":\"+91" + mobile + "\",\"password\":\"" + newPassword + "\"}"));

        MainActivityFinal login = launch();
        // A password other than the new one is refused with a dialog, and no screen is started.
        logIn(login, mobile, "Reset@123");
        assertEquals("Incorrect password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = launch();
        logIn(login, mobile, newPassword);
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void anEmptyOrUnknownNumberAndAWrongOtpEachShowTheirMessage() {
        ForgorPasswordActivityFinal forgot = openForgotPassword();
        EditText user = forgot.findViewById(R.id.edtforgotusername);
        forgot.findViewById(R.id.btnforgotsubmit).performClick();
        // An empty user name is reported as an error on the field itself, not in a dialog.
        assertEquals(forgot.getString(R.string.activity_empty_user_name), user.getError().toString());

        user.setText("9000000001");
        forgot.findViewById(R.id.btnforgotsubmit).performClick();
        // An unknown number gets a dialog, and the flow does not move on.
        assertEquals(forgot.getString(R.string.incorrect_phone), dialogMessage());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        ForgorPasswordWithOTPActivityFinal otpScreen = askForAnOtp("9876543210");
        int before = log().size();
        setPassword(otpScreen, "0000", "Other@123");
        assertEquals(otpScreen.getString(R.string.invalid_otp), dialogMessage());
        // The rejected OTP leaves no kept password in the log after the mark.
        assertFalse(logged(before, "KEPT password"));
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
    }
}
