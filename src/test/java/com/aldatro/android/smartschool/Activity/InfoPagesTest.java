/*
 * Reaches the terms screen through the drawer's about item and builds the FAQ, contact and two
 * about screens directly. Each screen's heading comes from its txtheading view. Where a web view
 * is used, its last loaded address must be an Android asset, and the file read back from assets
 * must contain the expected heading markup. The contact screen is checked by the text under its
 * window rather than by a page, and back-arrow taps must finish the screen.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About the app (from the drawer), and the FAQ, contact and about screens that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends AppTestCase {

    private static String heading(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtheading)).getText().toString();
    }

    /** The asset page that the screen's web view loaded. */
    private static String page(Activity screen) throws IOException {
        // Any address outside the assets fails here, with the address as the message.
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutAppInTheDrawerShowsTheTermsPage() throws IOException {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // Runs the drawer item's action as a tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_aboutapp, 0);
        Intent next = nextScreen(menu);
        assertEquals(TermsAndConditionActivityFinal.class.getName(), next.getComponent().getClassName());
        // The terms screen is built from the intent the menu started, so any extras it depends on
        // are present.
        Activity about = Robolectric.buildActivity(TermsAndConditionActivityFinal.class, next).setup().get();

        assertEquals("Terms and conditions", heading(about));
        assertTrue(page(about).contains("<h1>Terms and Conditions</h1>"));
        about.findViewById(R.id.rectback).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theFaqContactAndAboutScreensShowTheirPages() throws IOException {
        Activity faq = Robolectric.buildActivity(FAQS_activityFinal.class).setup().get();
        assertEquals("FAQs", heading(faq));
        assertTrue(page(faq).contains("<h1>Frequently Asked Questions</h1>"));

        Activity contact = Robolectric.buildActivity(ContactUs_ActivityFinal.class).setup().get();
        assertEquals("Contact Us", heading(contact));
        // The contact screen has no page to read, so its decor view text must contain the
        // contact_us_text string resource.
        assertTrue(AskADoubtTest.text(contact.getWindow().getDecorView()).contains(contact.getString(R.string.contact_us_text)));

        Activity about = Robolectric.buildActivity(AboutAppActivityFinal.class).setup().get();
        assertEquals("About App", heading(about));
        // The older about screen is built as well and must show the same heading and close on the
        // back arrow.
        Activity older = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("About App", heading(older));
        older.findViewById(R.id.rectback).performClick();
        assertTrue(older.isFinishing());
    }
}
