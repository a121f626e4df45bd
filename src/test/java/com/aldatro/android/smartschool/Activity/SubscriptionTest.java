/*
 * Drives the app's subscription screens end to end under Robolectric against the stub server,
 * clicking views, pumping the main looper and checking what the server logged and what the app
 * stored in its preferences. Tests that change subscriptions first register a fresh student
 * through post and newStudent, then logInAs reaches the home menu. open checks that each started
 * intent targets the expected screen before building it. row and newDialog poll through waitFor
 * until the wanted row or dialog appears, and kept filters the log for "KEPT" lines naming one
 * user. lp and sublist build length-prefixed subscription lists, so the last test can store
 * well-formed and malformed lists directly.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.SubscriptionCode;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The subscription jobs: my subscriptions, buying one online, redeeming an access code, adding a
 * free trial and switching the class; and the rules of the subscription list.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends AppTestCase {

    /**
     * Indexed by Calendar.MONTH, which counts from 0 for January, so the order must stay January
     * to December; the mix of short and long names is the spelling the list is expected to show.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "March", "April", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** Posts a form to the stub server, as the app's sign-up does, and returns the reply. */
    private static String post(String url, String... kv) throws Exception {
        // Builds key=value pairs joined by '&'; only values are URL-encoded, keys go in raw, e.g.
        // ("a", "x y", "b", "1") gives "a=x+y&b=1".
        StringBuilder body = new StringBuilder();
        // Stepping by two with i + 1 < length means a trailing key without a value is silently
        // dropped rather than causing an index error.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // Output must be enabled before getOutputStream, or the connection refuses to send a
        // request body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The try-with-resources closes the stream, ending the body before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws for error status codes, so a failing server
        // reply surfaces as an exception here rather than as a returned string.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Signs up a new student (password Pass@123) on the stub server with a free trial of CBSE 10th,
     * so that a test may change its subscriptions. Returns the mobile number.
     */
    private static String newStudent() throws Exception {
        // nextInt(900000000) plus 100000000 spans 100000000 to 999999999, so the result is always
        // ten digits starting with 7; a random number lets each test register its own account.
        String mobile = "7" + (100000000 + new Random().nextInt(900000000));
        String user = "+91" + mobile;
        String base = "https://www.learning-portal.example/app/user_app/18_11_2016/";
        // The OTP request must come first: lastOtp reads the newest "SMS" log line for this
        // number, which only exists once this post has been answered.
        assertEquals("done", post(base + "sign_up_otp.php", "username", user, "customer_name", "DemoSchool"));
        assertEquals("done", post(base + "sign_up_new.php", "username", user, "otp", lastOtp(user), "name", "New Student",
                "password", "Pass@123", "board_name", "CBSE", "standard_name", "10th", "system_uuid", "a148faa8d76b100a"));
        return mobile;
    }

    /**
     * Depends on the password that newStudent registers; the login screen's first started intent
     * must be the home menu, or open fails.
     */
    private static SmartSchoolMenuActivityFinal logInAs(String mobile) {
        MainActivityFinal login = launch();
        logIn(login, mobile, "Pass@123");
        return open(SmartSchoolMenuActivityFinal.class, nextScreen(login));
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // Fails on the wrong screen instead of building an unrelated activity; an intent without a
        // component throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void drawerItem(SmartSchoolMenuActivityFinal menu, int id) {
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // Runs the item's handler as a tap would, without opening the drawer; the started screen
        // is then read with nextScreen.
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    /** Waits for the row of a list or grid that holds a view with this id and text, and returns that view. */
    @SuppressWarnings("unchecked")
    private static <V extends TextView> V row(ViewGroup list, int id, String text) {
        // A one-slot array lets the lambda hand back the matching view, since a lambda cannot
        // assign a local variable.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only children currently attached to the list are searched, so a row scrolled out
                // of a RecyclerView is never found and the wait times out.
                TextView v = list.getChildAt(i).findViewById(id);
                if (v != null && text.equals(v.getText().toString())) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        // The unchecked cast is resolved at the caller's assignment, so asking for a RadioButton
        // where a plain TextView matched fails there.
        return (V) found[0];
    }

    /** Waits for a message dialog other than the one given, and returns it. */
    private static CustomDialog newDialog(Dialog before) {
        // Comparing with the earlier dialog lets a test wait for the next message after dismissing
        // one; with null, any CustomDialog already showing is returned at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog() != before);
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> kept(String kind, String username) {
        // Keeps the raw log lines, prefix included, in log order, so get(0) is the oldest; the
        // quotes require the username to appear as a whole JSON string value.
        return log().stream().filter(l -> l.startsWith("KEPT " + kind + " ") && l.contains("\"" + username + "\""))
                .collect(Collectors.toList());
    }

    /** The validity the list shows for an end given in seconds: day, month name, year. */
    private static String shownDate(long seconds) {
        // Uses the JVM's default time zone, so the day shown depends on the zone the tests run in.
        Calendar c = Calendar.getInstance();
        // Widened to milliseconds in long arithmetic, so seconds values far past 2^31 / 1000 do
        // not overflow.
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    private static String lp(String s) {
        // Prefixes a four-digit, zero-padded length, e.g. "cbse10" becomes "0006cbse10"; lengths
        // above 9999 would take more digits and break the fixed width.
        return String.format("%04d", s.length()) + s;
    }

    /** A stored subscription list: "found", the count, then per row the eight fields. */
    private static String sublist(String[]... rows) {
        // One row gives "found" + "0001" + "1", then each of its fields length-prefixed in the
        // order given.
        StringBuilder b = new StringBuilder("found").append(lp(String.valueOf(rows.length)));
        for (String[] r : rows) {
            for (String f : r) {
                b.append(lp(f));
            }
        }
        return b.toString();
    }

    @Test
    public void mySubscriptionsListEachClassWithItsValidity() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        // This click's intent is consumed only to check its target; the screen actually built is
        // the one the drawer item starts next.
        menu.findViewById(R.id.btnsubscribe).performClick();
        assertEquals(SubscriptionActivityFinal.class.getName(), nextScreen(menu).getComponent().getClassName());
        drawerItem(menu, R.id.nav_subscription);
        SubscriptionActivityFinal subscriptions = open(SubscriptionActivityFinal.class, nextScreen(menu));

        assertEquals("Subscriptions", ((TextView) subscriptions.findViewById(R.id.txtheading)).getText().toString());
        RecyclerView list = subscriptions.findViewById(R.id.chapterList);
        // Seconds since the epoch, to match the unit shownDate takes.
        long now = System.currentTimeMillis() / 1000;
        // The label's parent is the row, which also holds that row's validity view.
        View cbse = (View) row(list, R.id.txtboardclassname, "INDIA X").getParent();
        // The seed student's CBSE class is expected to end 365 days from now and the ICSE one to
        // have ended 30 days ago, compared by calendar day only.
        assertEquals(shownDate(now + 365 * 86400L), ((TextView) cbse.findViewById(R.id.txtvaliddate)).getText().toString());
        View icse = (View) row(list, R.id.txtboardclassname, "ICSE X").getParent();
        assertEquals(shownDate(now - 30 * 86400L), ((TextView) icse.findViewById(R.id.txtvaliddate)).getText().toString());
    }

    @Test
    public void buyingOnlineStaysUnpaidUntilThePaymentResultAndThenAddsTheClass() throws Exception {
        String mobile = newStudent();
        String user = "+91" + mobile;
        SmartSchoolMenuActivityFinal menu = logInAs(mobile);
        menu.findViewById(R.id.btnsubscribe).performClick();
        SubscriptionActivityFinal subscriptions = open(SubscriptionActivityFinal.class, nextScreen(menu));
        subscriptions.findViewById(R.id.fab_online).performClick();
        SelectBoardActivityFinal boards = open(SelectBoardActivityFinal.class, nextScreen(subscriptions));
        assertEquals("Select Standard for Subscription", ((TextView) boards.findViewById(R.id.txtheading)).getText().toString());
        // Awaited but not clicked, to check the board grid has loaded more than the chosen board.
        row(boards.findViewById(R.id.grdvwboard), R.id.btnsign, "ICSE");
        row(boards.findViewById(R.id.grdvwboard), R.id.btnsign, "CBSE").performClick();
        SelectStandardActivityFinal standards = open(SelectStandardActivityFinal.class, nextScreen(boards));
        row(standards.findViewById(R.id.grdvwboard), R.id.btnsign, "9th (365 Days)").performClick();
        SubscriptionDetailActivityFinal detail = open(SubscriptionDetailActivityFinal.class, nextScreen(standards));

        // The detail screen names the CBSE board "INDIA" and shows the standard as a Roman
        // numeral.
        assertEquals("INDIA IX", ((TextView) detail.findViewById(R.id.txtboard_standard)).getText().toString());
        assertEquals("Rs. 2400", ((TextView) detail.findViewById(R.id.txtprice)).getText().toString());
        assertEquals("Validity: 365 Day(s)", ((TextView) detail.findViewById(R.id.txtvalidity)).getText().toString());
        ((EditText) detail.findViewById(R.id.edtdist_id)).setText("SAVE10");

        // Pay: the server makes an order (with the partner's discount) and Razorpay's checkout
        // opens; it can't reach Razorpay here, so its result is a cancelled payment.
        detail.findViewById(R.id.btnsubmit).performClick();
        // Consumes the checkout intent so the next nextScreen call sees only later screens.
        Intent checkout = nextScreen(detail);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // The first kept order for this user is the one this press created, since the student is
        // new to this test.
        JSONObject order = new JSONObject(kept("order", user).get(0).replaceFirst("^KEPT order ", ""));
        // The discount code takes 10% off the listed price: 2400 × 0.9 = 2160.
        assertEquals("2160", order.getString("amount"));
        // The checkout options must carry the server's order id, so the payment result can be
        // matched to that order.
        assertTrue(checkout.getExtras().get("OPTIONS").toString().contains(order.getString("id")));
        // Only the order id is supplied; the other getters keep whatever PaymentData returns by
        // default.
        PaymentData cancelled = new PaymentData() {
            @Override
            public String getOrderId() {
                return order.optString("id");
            }
        };
        // Calls the checkout callback directly with the cancel code, as the checkout would on
        // return.
        detail.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment Cancelled", cancelled);
        CustomDialog cancelledMessage = newDialog(null);
        assertEquals("Payment Cancelled", cancelledMessage.getTv_msg().getText().toString());
        // After a cancel, no subscription line for this user may carry the "payment" field.
        assertTrue(kept("subscription", user).stream().noneMatch(l -> l.contains("\"payment\"")));
        assertFalse(AppPreference.getUsersubscription(detail).contains("cbse9"));
        cancelledMessage.getLl_ok().performClick();

        // Paid: the test stands in for the checkout's result on a second order.
        detail.findViewById(R.id.btnsubmit).performClick();
        // Each press makes a fresh order; this checkout intent is discarded because only the order
        // matters here.
        nextScreen(detail);
        // The newest kept order is the second one, created by this press.
        JSONObject paidOrder = new JSONObject(kept("order", user).get(kept("order", user).size() - 1).replaceFirst("^KEPT order ", ""));
        PaymentData paid = new PaymentData() {
            @Override
            public String getOrderId() {
                return paidOrder.optString("id");
            }

            @Override
            public String getSignature() {
                return "signature-of-" + paidOrder.optString("id");
            }
        };
        detail.onPaymentSuccess("pay_test" + mobile, paid);
        // Waits for a dialog other than the cancel message, since that one may still be the
        // latest.
        CustomDialog paidMessage = newDialog(cancelledMessage);
        assertEquals("Payment Successfull", paidMessage.getTv_msg().getText().toString());
        paidMessage.getLl_ok().performClick();

        // Dismissing the success message sends the detail screen back to the home menu.
        open(SmartSchoolMenuActivityFinal.class, nextScreen(detail));
        assertTrue(kept("payment", user).get(0).contains("\"pay_test" + mobile + "\""));
        // Course 101 is the CBSE 9th class bought here; the same id is expected from the CBSE 9th
        // access code below.
        assertTrue(kept("subscription", user).stream().anyMatch(l -> l.contains("\"course_id\":\"101\"") && l.contains("\"payment\"")));
        assertTrue(AppPreference.getUsersubscription(detail).contains("cbse9"));
    }

    @Test
    public void redeemingAnAccessCodeFromMySubscriptionsAddsItsClassAndAWrongCodeShowsWhy() throws Exception {
        String mobile = newStudent();
        SmartSchoolMenuActivityFinal menu = logInAs(mobile);
        drawerItem(menu, R.id.nav_subscription);
        SubscriptionActivityFinal subscriptions = open(SubscriptionActivityFinal.class, nextScreen(menu));

        subscriptions.findViewById(R.id.fab_accesscode).performClick();
        // The latest dialog is the code popup the button just opened, since no other dialog is
        // showing.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.accesscode)).setText("OLDCODE2019");
        popup.findViewById(R.id.btnadd).performClick();
        // A known but expired code is refused with a reason, not silently ignored.
        CustomDialog refused = newDialog(null);
        assertEquals("Access code expired", refused.getTv_msg().getText().toString());
        refused.getLl_ok().performClick();

        subscriptions.findViewById(R.id.fab_accesscode).performClick();
        popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.accesscode)).setText("CBSE9CODE");
        popup.findViewById(R.id.btnadd).performClick();
        // Must differ from the refusal, which is still the latest dialog until the new message
        // shows.
        CustomDialog added = newDialog(refused);
        assertEquals("Subscription has been successfully added.", added.getTv_msg().getText().toString());
        added.getLl_ok().performClick();

        // Closing the success message returns to the home menu, and only then is the stored list
        // checked.
        open(SmartSchoolMenuActivityFinal.class, nextScreen(subscriptions));
        assertTrue(kept("access_code", "+91" + mobile).get(0).contains("\"course_id\":\"101\""));
        assertTrue(AppPreference.getUsersubscription(subscriptions).contains("cbse9"));
    }

    @Test
    public void anAnyClassCodeOnTheAccessCodeScreenAsksForTheClassThenAddsIt() throws Exception {
        String mobile = newStudent();
        // The returned menu is unused; logging in stores the user the code screen needs.
        logInAs(mobile);
        // Nothing in the program opens this screen: it starts here.
        SubscriptionCode screen = Robolectric.buildActivity(SubscriptionCode.class).setup().get();
        EditText code = screen.findViewById(R.id.subscription_code);
        TextInputLayout field = screen.findViewById(R.id.textinput_subscription_code);

        code.setText("NOSUCHCODE");
        screen.findViewById(R.id.next_bn).performClick();
        // The refusal appears as the field's error once the server has answered, not as a dialog.
        waitFor(() -> field.getError() != null);
        assertEquals("Invalid access code", field.getError().toString());
        // An invalid code must not start any screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        code.setText("ANYCLASS2024");
        screen.findViewById(R.id.next_bn).performClick();
        Intent pick = nextScreen(screen);
        // The code travels to the class picker as an extra, because this code does not name a
        // class itself.
        assertEquals("ANYCLASS2024", pick.getStringExtra("access_code"));
        SelectStandardForZee classes = open(SelectStandardForZee.class, pick);
        // Awaited only to check that more than one class is offered.
        row(classes.findViewById(R.id.grdvwboard), R.id.btnsign, "10th");
        row(classes.findViewById(R.id.grdvwboard), R.id.btnsign, "9th").performClick();
        classes.findViewById(R.id.submit_button).performClick();

        SubscriptionSuccess success = open(SubscriptionSuccess.class, nextScreen(classes));
        assertTrue(kept("access_code", "+91" + mobile).get(0).contains("\"course_id\":\"101\""));
        // Redeeming switches the current standard to the chosen class.
        assertEquals("9th", AppPreference.getStandardname(success));
        success.findViewById(R.id.done_bn).performClick();
        SmartSchoolMenuActivityFinal menu = open(SmartSchoolMenuActivityFinal.class, nextScreen(success));
        // The home header shows the board and the standard as a Roman numeral.
        waitFor(() -> "CBSE - IX".equals(((TextView) menu.findViewById(R.id.txtclass)).getText().toString()));
    }

    /** From the drawer's "add more trial", picks the board and the standard. */
    private static SelectStandardActivityFinal askForATrial(SmartSchoolMenuActivityFinal menu, String board, String standard) {
        // Reached from the drawer, this flow differs from buying by the heading checked below.
        drawerItem(menu, R.id.nav_addmoretrail);
        SelectBoardActivityFinal boards = open(SelectBoardActivityFinal.class, nextScreen(menu));
        row(boards.findViewById(R.id.grdvwboard), R.id.btnsign, board).performClick();
        SelectStandardActivityFinal standards = open(SelectStandardActivityFinal.class, nextScreen(boards));
        assertEquals("Select Standard", ((TextView) standards.findViewById(R.id.txtheading)).getText().toString());
        row(standards.findViewById(R.id.grdvwboard), R.id.btnsign, standard).performClick();
        // Returned because the result dialog and the next screen come from the standard screen.
        return standards;
    }

    @Test
    public void aFreeTrialAddsTheClassOnceAndASecondOneIsRefused() throws Exception {
        String mobile = newStudent();
        String user = "+91" + mobile;
        SelectStandardActivityFinal standards = askForATrial(logInAs(mobile), "CBSE", "9th");
        CustomDialog added = newDialog(null);
        assertEquals("Successfully added", added.getTv_msg().getText().toString());
        assertTrue(kept("subscription", user).stream().anyMatch(l -> l.contains("\"standard_name\":\"9th\"") && l.contains("\"trial\"")));
        // A trial also makes the new class the current one.
        assertEquals("9th", AppPreference.getStandardname(standards));
        added.getLl_ok().performClick();
        SmartSchoolMenuActivityFinal menu = open(SmartSchoolMenuActivityFinal.class, nextScreen(standards));
        waitFor(() -> "CBSE - IX".equals(((TextView) menu.findViewById(R.id.txtclass)).getText().toString()));
        // The home's first subject view is the new class's first subject.
        assertEquals("Maths", ((TextView) ((LinearLayout) menu.findViewById(R.id.ll_subjects)).getChildAt(0)).getText().toString());

        // Log lines from here on belong to the second request only.
        int before = log().size();
        SelectStandardActivityFinal again = askForATrial(menu, "CBSE", "9th");
        CustomDialog refused = newDialog(added);
        assertEquals("Free trial of this standard has already been given to this user", refused.getTv_msg().getText().toString());
        // A refused trial must leave no new subscription in the server log.
        assertTrue(logSince(before).stream().noneMatch(l -> l.startsWith("KEPT subscription")));
        refused.getLl_ok().performClick();
        // Even after a refusal, dismissing the message returns to the home menu.
        assertEquals(SmartSchoolMenuActivityFinal.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void theDrawersClassListSwitchesTheClassAndTheHomeShowsItsSubjects() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        waitFor(() -> "CBSE - X".equals(((TextView) menu.findViewById(R.id.txtclass)).getText().toString()));
        ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // The class list lives in the drawer's first header view, not in its menu.
        RecyclerView classes = drawer.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        assertTrue(((RadioButton) row(classes, R.id.rdbtncourse, "CBSE - X")).isChecked());

        // Clicking a class radio switches the current board, standard and subjects at once.
        row(classes, R.id.rdbtncourse, "ICSE - X").performClick();

        assertEquals("ICSE", AppPreference.getBoardname(menu));
        assertEquals("10th", AppPreference.getStandardname(menu));
        // The subject code holds a name and a path joined by a comma, one such pair here.
        assertEquals("Physics,icse10/physics", AppPreference.getSubjectCode(menu));
        waitFor(() -> "ICSE - X".equals(((TextView) menu.findViewById(R.id.txtclass)).getText().toString()));
        LinearLayout subjects = menu.findViewById(R.id.ll_subjects);
        assertEquals(1, subjects.getChildCount());
        assertEquals("Physics", ((TextView) subjects.getChildAt(0)).getText().toString());
    }

    @Test
    public void theSubscriptionListShowsValidityInOrderAndAMalformedListSignsTheUserOut() {
        // A lifetime class, a dated one (12:00 UTC on 1 March 2020) and an expired one, as stored.
        AppPreference.setUserID(RuntimeEnvironment.getApplication(), "1");
        // A stored user is needed so the screen can read the list, and so the sign-out has a
        // username to send.
        AppPreference.setUserName(RuntimeEnvironment.getApplication(), "+910000000001");
        AppPreference.setUsersubscription(RuntimeEnvironment.getApplication(), sublist(
                new String[] {"0", "1583064000", "1", "CBSE", "10th", "cbse10", "10", "Maths,cbse10/maths.xml"},
                new String[] {"1", "0", "1", "CBSE", "LKG", "cbselkg", "LKG", "Maths,cbselkg/maths.xml"},
                new String[] {"0", "1583064000", "0", "ICSE", "9th", "icse9", "9", "Physics,icse9/physics.xml"}));
        SubscriptionActivityFinal subscriptions = Robolectric.buildActivity(SubscriptionActivityFinal.class).setup().get();
        RecyclerView list = subscriptions.findViewById(R.id.chapterList);
        // Waits until the list has laid out, after which all three rows are attached.
        row(list, R.id.txtboardclassname, "INDIA X");
        // Rows are read in display order to check the sorting, not the stored order.
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            View r = list.getChildAt(i);
            shown[i] = ((TextView) r.findViewById(R.id.txtboardclassname)).getText() + " | "
                    + ((TextView) r.findViewById(R.id.txtvaliddate)).getText();
        }
        // Names before numbers, numbers by value (9th before 10th); expired classes stay listed.
        assertEquals("INDIA LKG | Unlimited", shown[0]);
        assertEquals("ICSE IX | 1 March 2020", shown[1]);
        assertEquals("INDIA X | 1 March 2020", shown[2]);

        // A list without its second "found" is reported; a broken record signs the user out.
        AppPreference.setUsersubscription(subscriptions, "0001100011");
        Robolectric.buildActivity(SubscriptionActivityFinal.class).setup();
        assertEquals("There is some problem in the received subscription list", dialogMessage());

        int before = log().size();
        // Begins with "found" and a count, but has one field where eight are expected.
        AppPreference.setUsersubscription(subscriptions, "found000110001x");
        SubscriptionActivityFinal broken = Robolectric.buildActivity(SubscriptionActivityFinal.class).setup().get();
        // The broken record sends the user back to the login screen.
        assertEquals(MainActivityFinal.class.getName(), nextScreen(broken).getComponent().getClassName());
        // The sign-out is also reported to the server for the stored username.
        assertTrue(logSince(before).stream().anyMatch(l -> l.contains("logout.php") && l.contains("+910000000001")));
        // The stored user id is cleared to an empty string, not removed.
        assertEquals("", AppPreference.getUserID(broken));
    }
}
