/*
 * Shows the subscription confirmation screen; its single button leads back to the main menu in a
 * fresh task.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.aldatro.android.smartschool.R;

public class SubscriptionSuccess extends BaseActivityFinal {

    Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_success);
        btn_done = (Button)findViewById(R.id.done_bn);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SubscriptionSuccess.this, SmartSchoolMenuActivityFinal.class);
                // CLEAR_TASK with NEW_TASK drops every activity on the back stack, so back from
                // the menu cannot return here or to screens opened before it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityWithAnimation(i);
                // A toast outlives this activity, so the message still appears over the menu.
                Toast.makeText(SubscriptionSuccess.this, "Subscription added successfully.Please Log in to continue.", Toast.LENGTH_LONG).show();

            }
        });
    }
}
