package com.aldatro.android.smartschool.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldatro.android.smartschool.Activity.StartTestActivity;
import com.aldatro.android.smartschool.Activity.StartTestActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.QuestionsofQuizModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of a running test: the question, its picture when image_url is set, and up to five
 * options. Each page keeps exactly one entry in the host's session_test_record, found by page_no:
 * it is added as "not_attempted" when the page is created and replaced whenever an option is
 * chosen. An answer is the 1-based number of the chosen option ("1" to "5"), and it is right when
 * it equals the question's correct value.
 */
public class StartTestQuestionFragment extends Fragment implements FragmentSetup {
    View view;
    TextView txtquestionno, txtquestion;
    ImageView imgquestion;
    RadioGroup radiogroup;
    RadioButton option1, option2, option3, option4, option5;
    RadioButton[] options;
    String page_no;
    QuestionsofQuizModel questionsofQuizModel;
    ArrayList<HashMap<String, String>> session_test_record;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.start_test_question_fragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtquestionno = (TextView) view.findViewById(R.id.txtquestionno);
        txtquestion = (TextView) view.findViewById(R.id.txtquestion);
        imgquestion = (ImageView) view.findViewById(R.id.imgquestion);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        option1 = (RadioButton) view.findViewById(R.id.option1);
        option2 = (RadioButton) view.findViewById(R.id.option2);
        option3 = (RadioButton) view.findViewById(R.id.option3);
        option4 = (RadioButton) view.findViewById(R.id.option4);
        option5 = (RadioButton) view.findViewById(R.id.option5);
        options = new RadioButton[]{option1, option2, option3, option4, option5};
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        page_no = getArguments().getString("page_no");
        questionsofQuizModel = (QuestionsofQuizModel) getArguments().getSerializable("questionslist");
        // Both test screens keep the answers in a public list of the same name.
        if (getActivity() instanceof StartTestActivityFinal) {
            session_test_record = ((StartTestActivityFinal) getActivity()).session_test_record;
        } else {
            session_test_record = ((StartTestActivity) getActivity()).session_test_record;
        }

        txtquestionno.setText("Q. " + page_no);
        txtquestion.setText(Html.fromHtml(questionsofQuizModel.question));
        if (questionsofQuizModel.image_url != null && !questionsofQuizModel.image_url.trim().equals("")) {
            imgquestion.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(questionsofQuizModel.image_url.trim()).into(imgquestion);
        } else {
            imgquestion.setVisibility(View.GONE);
        }

        // The parser leaves "" in the options a question does not have, and those stay hidden.
        String[] option_text = {questionsofQuizModel.option1, questionsofQuizModel.option2,
                questionsofQuizModel.option3, questionsofQuizModel.option4, questionsofQuizModel.option5};
        for (int i = 0; i < options.length; i++) {
            if (option_text[i] == null || option_text[i].equals("")) {
                options[i].setVisibility(View.GONE);
            } else {
                options[i].setVisibility(View.VISIBLE);
                options[i].setText(Html.fromHtml(option_text[i]));
            }
        }

        // A page created again keeps its earlier answer; a new page starts as not attempted.
        HashMap<String, String> record = getRecord();
        if (record == null) {
            saveRecord("not_attempted", "");
        } else if (!record.get("uranswer").equals("")) {
            // uranswer is 1-based, so for example "3" checks options[2]. saveRecord always stores
            // uranswer, as "" until an option is chosen.
            options[Integer.parseInt(record.get("uranswer")) - 1].setChecked(true);
        }

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports checkedId -1, which matches no option, so nothing is
                // saved.
                for (int i = 0; i < options.length; i++) {
                    if (options[i].getId() == checkedId) {
                        String uranswer = String.valueOf(i + 1);
                        questionsofQuizModel.marked = uranswer;
                        // correct is trimmed and compared ignoring case, so a stored "2 " still
                        // matches the answer "2".
                        if (uranswer.equalsIgnoreCase(questionsofQuizModel.correct.trim())) {
                            saveRecord("correct", uranswer);
                        } else {
                            saveRecord("incorrect", uranswer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns this page's entry of session_test_record, or null when it has none yet.
     */
    private HashMap<String, String> getRecord() {
        // Entries are matched on page_no as text, and there is at most one per page.
        for (int i = 0; i < session_test_record.size(); i++) {
            if (session_test_record.get(i).get("page_no").equals(page_no)) {
                return session_test_record.get(i);
            }
        }
        return null;
    }

    /**
     * Writes this page's entry with the keys the test screen reads. The entry replaces the one of
     * the same page_no, or is inserted in page order, so entry i belongs to page i + 1 as the
     * review screen expects.
     */
    private void saveRecord(String status, String uranswer) {
        HashMap<String, String> record = new HashMap<>();
        record.put("status", status);
        record.put("uranswer", uranswer);
        record.put("correct", questionsofQuizModel.correct);
        record.put("solution", questionsofQuizModel.solution);
        // Both keys carry chapter_name.
        record.put("chapters", questionsofQuizModel.chapter_name);
        record.put("chapter_name", questionsofQuizModel.chapter_name);
        // Only an incorrect answer is flagged "1". Correct and not attempted both give "0".
        record.put("ifincorrect", status.equals("incorrect") ? "1" : "0");
        record.put("page_no", page_no);
        record.put("chapter_id", questionsofQuizModel.chapter_id);

        // page_no must be an integer string, because parseInt throws otherwise. For example, with
        // pages 1, 2 and 4 recorded, saving page 3 inserts it at index 2, before page 4.
        int page = Integer.parseInt(page_no);
        for (int i = 0; i < session_test_record.size(); i++) {
            int other_page = Integer.parseInt(session_test_record.get(i).get("page_no"));
            if (other_page == page) {
                session_test_record.set(i, record);
                return;
            } else if (other_page > page) {
                session_test_record.add(i, record);
                return;
            }
        }
        // The record is appended when the list is empty or every recorded page is lower.
        session_test_record.add(record);
    }
}
