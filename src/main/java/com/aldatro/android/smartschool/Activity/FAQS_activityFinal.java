/*
 * Shows the FAQ screen by loading the bundled faq.html asset into a WebView on the
 * terms_conditions layout, with a back image that closes the screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

public class FAQS_activityFinal extends BaseActivityFinal implements ActivitySetup {

    TextView txtheading;
    ImageView rectback;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();

    }

    @Override
    public void referView() {
        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
        webView = findViewById(R.id.webView);
        // JavaScript is enabled and a WebChromeClient is set before loadUrl, so scripts in the
        // page run and the WebView has a client for page UI callbacks; loading starts here in
        // referView, before initialize sets the heading.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/faq.html");
    }

    @Override
    public void setUpActionBar() {

    }


    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("FAQs");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
