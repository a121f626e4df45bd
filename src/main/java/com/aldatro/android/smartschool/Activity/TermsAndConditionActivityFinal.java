/*
 * Shows the terms and conditions page bundled in the app's assets in a WebView, with a heading and
 * a back button that returns to the previous screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import android.widget.ImageView;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

public class TermsAndConditionActivityFinal extends BaseActivityFinal implements ActivitySetup {

    WebView webView;
    ImageView rectback;
    TextView txtheading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions);
        // referView must run before initialize, because initialize sets text and a listener on the
        // views it looks up.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        webView = (WebView) findViewById(R.id.webView);
        //THIS IS used to enable scripting
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebChromeClient, a WebView ignores JavaScript dialogs such as alert, so the
        // page's scripts get one here.
        webView.setWebChromeClient(new WebChromeClient());
        // The page is read from the app's bundled asset folder, so it loads without a network
        // connection.
        webView.loadUrl("file:///android_asset/Terms_and_conditions.html");
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void initialize() {

        txtheading.setText("Terms and conditions");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
