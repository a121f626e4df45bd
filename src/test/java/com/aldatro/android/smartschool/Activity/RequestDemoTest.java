/*
 * Tests the request-demo form opened from a drawer item: a valid submission is kept by the server
 * with the trimmed contact and the form is cleared, and each invalid field shows its own error
 * without any request. fill sets all four fields and taps submit, so every call is a full
 * submission attempt. Requests are checked only in log lines after the index taken before the
 * first submission.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Request a demo (counselling) from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RequestDemoTest extends AppTestCase {

    private static RequestDemoActivityFinal openRequestDemo() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // Runs the drawer item's selection as a tap on it would, so the menu starts the demo
        // screen.
        drawer.getMenu().performIdentifierAction(R.id.nav_demo, 0);
        Intent next = nextScreen(menu);
        assertEquals(RequestDemoActivityFinal.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RequestDemoActivityFinal.class, next).setup().get();
    }

    /**
     * The alternate number is set too, and the tests leave it empty in every call, which still
     * passes validation in the success case.
     */
    private static void fill(RequestDemoActivityFinal form, String name, String contact, String alternate, String school) {
        ((EditText) form.findViewById(R.id.student_name)).setText(name);
        ((EditText) form.findViewById(R.id.student_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.student_contact_alternate)).setText(alternate);
        ((EditText) form.findViewById(R.id.school_name)).setText(school);
        form.findViewById(R.id.submit_request).performClick();
    }

    @Test
    public void requestADemoInTheDrawerSendsTheFormAndClearsIt() {
        RequestDemoActivityFinal form = openRequestDemo();
        // nanoTime gives a unique name, so the kept line found below belongs to this run.
        String name = "Ravi Kumar " + System.nanoTime();
        int before = log().size();
        // The contact carries spaces on both sides; the kept line expects it without them, so it
        // is trimmed before sending.
        fill(form, name, " 9811122233 ", "", "St. Mary's School");

        // Waits for the success toast, as the submission completes after the click returns.
        waitFor(() -> "Request submitted successfully , we will get back to you soon.".equals(ShadowToast.getTextOfLatestToast()));
        String kept = logSince(before).stream().filter(l -> l.startsWith("KEPT demo ")).findFirst().orElse("");
        assertTrue(kept, kept.contains("\"username\":\"+919876543210\"") && kept.contains("\"student_name\":\"" + name + "\"")
                && kept.contains("\"student_contact\":\"9811122233\"") && kept.contains("\"school_name\":\"St. Mary's School\""));
        // A successful submission empties the name and school fields.
        assertEquals("", ((EditText) form.findViewById(R.id.student_name)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.school_name)).getText().toString());
    }

    @Test
    public void eachShortFieldShowsItsMessageAndNothingIsSent() {
        RequestDemoActivityFinal form = openRequestDemo();
        int before = log().size();

        // After trimming, " R " is one letter, too short for a name.
        fill(form, " R ", "9811122233", "", "St. Mary's School");
        assertEquals("Invalid name", ((EditText) form.findViewById(R.id.student_name)).getError().toString());

        // Nine digits: one short of the ten the valid case uses.
        fill(form, "Ravi Kumar", "981112223", "", "St. Mary's School");
        assertEquals("Invalid contact number", ((EditText) form.findViewById(R.id.student_contact)).getError().toString());

        fill(form, "Ravi Kumar", "9811122233", "", "");
        assertEquals("Invalid school name", ((EditText) form.findViewById(R.id.school_name)).getError().toString());

        // Allows queued work to run before checking that no request_demo call was logged.
        idleFor(300);
        assertTrue(logSince(before).stream().noneMatch(l -> l.contains("request_demo")));
    }
}
