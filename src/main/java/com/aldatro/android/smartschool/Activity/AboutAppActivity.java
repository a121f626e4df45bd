/*
 * Shows a static About screen. It reuses the terms_conditions layout, sets the heading text to
 * "About App" and makes the back image close the screen.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

public class AboutAppActivity extends BaseActivityFinal implements ActivitySetup {

    TextView txtheading;
    ImageView rectback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions);

        // These calls run in this order because initialize uses the views that referView looks up;
        // calling it first would leave txtheading and rectback null.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("About App");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the image act like the system back button.
                onBackPressed();
            }
        });
    }
}
