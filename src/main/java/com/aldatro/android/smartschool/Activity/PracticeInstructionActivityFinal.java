/*
 * Shows instructions before a practice test and passes the test data through to
 * StartTestActivityFinal. referView reads the chapter_name, questions_response and chapternamelist
 * extras from the launching intent and shows the first chapter name. initialize makes Start launch
 * the test with those same three extras, while Cancel and the back image both go back.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

import java.util.ArrayList;

public class PracticeInstructionActivityFinal extends BaseActivityFinal implements ActivitySetup {

    TextView chapter_name,txtheading;
    Button cancel_btn,start_btn;
    String subject_name,questions_response;
    ImageView rectback;
    ArrayList<String> chapternamelist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_instruction);
        // referView runs first so the buttons exist before initialize attaches listeners to them.
        referView();
        initialize();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView)findViewById(R.id.rectback);
        chapter_name = (TextView) findViewById(R.id.chapter_name);
        cancel_btn = (Button) findViewById(R.id.cancel_test);
        start_btn = (Button) findViewById(R.id.start_test);
        rectback.setVisibility(View.VISIBLE);
        Intent intent = this.getIntent();
        subject_name = intent.getStringExtra("chapter_name");
        questions_response = intent.getStringExtra("questions_response");
        // The list must have at least one entry, because its first item is shown right away; a
        // missing extra gives null, and an empty list makes get(0) throw.
        chapternamelist = intent.getStringArrayListExtra("chapternamelist");
        txtheading.setText("Instructions");
        chapter_name.setText(chapternamelist.get(0));

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three extras are forwarded unchanged under the same keys, so the test screen
                // gets exactly what this screen received.
                Intent intent = new Intent(PracticeInstructionActivityFinal.this, StartTestActivityFinal.class);
                intent.putExtra("chapter_name", subject_name);
                intent.putExtra("questions_response", questions_response);
                intent.putStringArrayListExtra("chapternamelist",chapternamelist);
                startActivityWithAnimation(intent);
            }
        });
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the back image both end in onBackPressed, so neither one starts the
                // test.
                onBackPressed();

            }
        });
    }


}
