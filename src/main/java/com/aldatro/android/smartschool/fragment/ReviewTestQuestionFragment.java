/*
 * Shows one reviewed question of a finished test or practice session, read-only. initialize pulls
 * page_no, frag_type, the question and the answer record out of the fragment arguments, then
 * copies status, uranswer, correct and solution into fields from either a SessionTestRecord or a
 * string map. It then fills the views, and the solution appears only when the button opens a
 * dialog. referView must run before initialize, because initialize writes into the views it looks
 * up.
 */
package com.aldatro.android.smartschool.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.staticfunction.CustomDialogReviewSolution;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * One page of the test review: the question with its options, the user's answer against the
 * correct one, and the solution in CustomDialogReviewSolution. With frag_type "practice" the
 * record is a SessionTestRecord and the question a Questionsofquiz (a QuestionsofQuizModel);
 * otherwise the record is the map the test screen filled. Answers are 1-based option numbers.
 */
public class ReviewTestQuestionFragment extends Fragment implements FragmentSetup {
    View view;
    TextView txtquestionno, txtstatus, txtquestion, txtyouranswer, txtcorrectanswer;
    TextView txtoption1, txtoption2, txtoption3, txtoption4, txtoption5;
    /**
     * Option views in option order; index i shows option number i + 1, matching option1 to option5
     * of the question.
     */
    TextView[] options;
    ImageView imgquestion;
    Button btnsolution;
    String page_no, frag_type;
    /**
     * Filled in initialize; correct and uranswer are option numbers held as strings, and solution
     * is HTML read only when the solution button is tapped.
     */
    String status, uranswer, correct, solution;
    QuestionsofQuizModel questionsofQuizModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.review_test_question_fragment, container, false);
        // Views are looked up first because initialize below writes into them, so these three
        // calls must keep this order.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtquestionno = (TextView) view.findViewById(R.id.txtquestionno);
        txtstatus = (TextView) view.findViewById(R.id.txtstatus);
        txtquestion = (TextView) view.findViewById(R.id.txtquestion);
        imgquestion = (ImageView) view.findViewById(R.id.imgquestion);
        txtoption1 = (TextView) view.findViewById(R.id.txtoption1);
        txtoption2 = (TextView) view.findViewById(R.id.txtoption2);
        txtoption3 = (TextView) view.findViewById(R.id.txtoption3);
        txtoption4 = (TextView) view.findViewById(R.id.txtoption4);
        txtoption5 = (TextView) view.findViewById(R.id.txtoption5);
        // Built after the five lookups so it holds the resolved views, in the same order as the
        // question's options.
        options = new TextView[]{txtoption1, txtoption2, txtoption3, txtoption4, txtoption5};
        txtyouranswer = (TextView) view.findViewById(R.id.txtyouranswer);
        txtcorrectanswer = (TextView) view.findViewById(R.id.txtcorrectanswer);
        btnsolution = (Button) view.findViewById(R.id.btnsolution);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The fragment must be created with arguments carrying page_no, frag_type, questionslist
        // and session_test_record.
        page_no = getArguments().getString("page_no");
        frag_type = getArguments().getString("frag_type");
        questionsofQuizModel = (QuestionsofQuizModel) getArguments().getSerializable("questionslist");
        // frag_type is compared ignoring case; null or any other value takes the map branch. Both
        // branches read the same key, session_test_record, and only its type differs.
        if (frag_type != null && frag_type.equalsIgnoreCase("practice")) {
            SessionTestRecord sessionTestRecord = (SessionTestRecord) getArguments().getSerializable("session_test_record");
            status = sessionTestRecord.getStatus();
            uranswer = sessionTestRecord.getUranswer();
            correct = sessionTestRecord.getCorrect();
            solution = sessionTestRecord.getSolution();
        } else {
            // The map holds the keys the running test writes, among them status, uranswer, correct
            // and solution.
            HashMap<String, String> record = (HashMap<String, String>) getArguments().getSerializable("session_test_record");
            status = record.get("status");
            uranswer = record.get("uranswer");
            correct = record.get("correct");
            solution = record.get("solution");
        }

        // page_no is shown as given, so "3" becomes "Q. 3".
        txtquestionno.setText("Q. " + page_no);
        // The practice copies carry question_orig only; the test screen sets both to the same text.
        txtquestion.setText(Html.fromHtml(questionsofQuizModel.question_orig));
        // A blank or whitespace-only image_url hides the picture; otherwise the trimmed URL is
        // loaded by Picasso.
        if (questionsofQuizModel.image_url != null && !questionsofQuizModel.image_url.trim().equals("")) {
            imgquestion.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(questionsofQuizModel.image_url.trim()).into(imgquestion);
        } else {
            imgquestion.setVisibility(View.GONE);
        }

        // Matching ignores case, and any status other than correct or incorrect, including
        // not_attempted, shows Not Attempted.
        if (status.equalsIgnoreCase("correct")) {
            txtstatus.setText("Correct");
            txtstatus.setTextColor(Color.parseColor("#2E7D32"));
        } else if (status.equalsIgnoreCase("incorrect")) {
            txtstatus.setText("Incorrect");
            txtstatus.setTextColor(Color.parseColor("#C62828"));
        } else {
            txtstatus.setText("Not Attempted");
            txtstatus.setTextColor(Color.parseColor("#1565C0"));
        }

        String[] option_text = {questionsofQuizModel.option1, questionsofQuizModel.option2,
                questionsofQuizModel.option3, questionsofQuizModel.option4, questionsofQuizModel.option5};
        // Stays Not Attempted when uranswer matches no shown option, as with the empty answer of
        // an unattempted page.
        String your_answer = "Not Attempted";
        String correct_answer = "";
        // Options with null or empty text are hidden and never match an answer, but number still
        // counts by position: with option3 empty, option4 is still labelled 4.
        for (int i = 0; i < options.length; i++) {
            String number = String.valueOf(i + 1);
            if (option_text[i] == null || option_text[i].equals("")) {
                options[i].setVisibility(View.GONE);
                continue;
            }
            options[i].setVisibility(View.VISIBLE);
            options[i].setText(Html.fromHtml(number + ". " + option_text[i]));
            // The correct option is green; a wrong choice of the user is red.
            if (number.equals(correct.trim())) {
                options[i].setBackgroundColor(Color.parseColor("#C8E6C9"));
                correct_answer = number + ". " + option_text[i];
            } else if (number.equals(uranswer)) {
                options[i].setBackgroundColor(Color.parseColor("#FFCDD2"));
            }
            // Checked apart from the colouring so the user's text is recorded even when it is the
            // correct option.
            if (number.equals(uranswer)) {
                your_answer = number + ". " + option_text[i];
            }
        }
        // Both summary lines go through Html.fromHtml, so HTML in option text renders the same way
        // as in the option rows.
        txtyouranswer.setText(Html.fromHtml("Your answer: " + your_answer));
        txtcorrectanswer.setText(Html.fromHtml("Correct answer: " + correct_answer));

        // Each tap builds a new dialog whose cancel view dismisses it; the message is the solution
        // captured in initialize, rendered as HTML.
        btnsolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialogReviewSolution dialog = new CustomDialogReviewSolution(getActivity());
                dialog.show();
                dialog.getTv_msg().setText(Html.fromHtml(solution));
                dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
