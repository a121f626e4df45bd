/*
 * Shows a static "About App" screen on the shared terms_conditions layout; its only behaviour is a
 * back image that closes the screen through onBackPressed.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

public class AboutAppActivityFinal extends BaseActivityFinal implements ActivitySetup {

    TextView txtheading;
    ImageView rectback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep these setup calls in this order: referView fills txtheading and rectback, and
        // initialize then uses them, so calling initialize first would hit null views.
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
                onBackPressed();
            }
        });
    }


}
