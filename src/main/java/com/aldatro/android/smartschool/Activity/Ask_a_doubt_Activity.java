/*
 * Drives a screen where a student searches stored answers, sends a new question to a teacher and
 * opens the list of questions already asked. onCreateView inflates the layout, and referView binds
 * the widgets, wires the click handlers and starts the board request. The board reply fills the
 * board spinner and, through getStandard, the single-entry standard and subject spinners. Search,
 * board and question requests are Volley POSTs queued through MySingleton, each shown behind a
 * non-cancelable Progress dialog that both the success path and the error path dismiss. The shared
 * fields current_state and board_name are set by buttons and spinners and read only when a request
 * builds its form parameters; a sent question's returned ticket is stored in the local database
 * that the asked-questions screen reads.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.Ask_a_doubt_answer_adapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.Ask_a_doubt_Question_model;
import com.aldatro.android.smartschool.model.Ask_a_doubt_model;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Although it is a Fragment, it relies on the host activity for the fragment manager used to
 * switch screens and for the focused view that anchors snackbars.
 */
public class Ask_a_doubt_Activity extends Fragment implements FragmentSetup {

    /**
     * Host context captured in onAttach. Every dialog, request queue lookup, preference read and
     * database handler here uses it, so none of them work before the fragment is attached.
     */
    private Context context;

    EditText search_edittext;
    RecyclerView answer_recyclerview;
    Button btn_go, btn_ask;

    MaterialSpinner board_spinner, standard_spinner, subject_spinner;
    Button advance_btn;
    CardView advance_layout;
    ImageView back_btn, refresh_btn;

    /**
     * Holds either "NormalState" or "AdvanceState". The advance button, the back button and the
     * checkbox all write it, and search_answers reads it while building its parameters to choose
     * between a normal and an advanced search.
     */
    String current_state = "NormalState";
    LinearLayout ask_layout;
    EditText ask_question;
    Button send_question;
    LinearLayout html_layout;

    Button my_asked_question;

    LinearLayout error_layout;

    TextView txtheading;

    CheckBox checkBox;
    /**
     * Question box of the most recently opened send dialog. send_question_to_teacher reads its
     * text for the POST parameters and again when storing the returned ticket, so it must stay
     * assigned until the reply arrives.
     */
    EditText html_view;
    Button close_btn;

    FragmentManager fragmentManager;

    /**
     * Board chosen in the board spinner. It stays null until the board reply is parsed, and it is
     * sent with both searches and new questions.
     */
    String board_name;

    ImageView rectback;
    View view;
    Ask_a_doubt_answer_adapter askADoubtAnswerAdapter;

    /**
     * Answers from the latest search. It is cleared at the start of each successfully parsed reply
     * and then handed to a fresh adapter, and get_list binds this same list.
     */
    List<Ask_a_doubt_model> ask_a_doubt_models = new ArrayList<>();
    List<Ask_a_doubt_Question_model> ask_a_doubt_question_models = new ArrayList<>();

    /**
     * Boards parsed from the board reply, with duplicates removed in first-seen order before they
     * fill the spinner. The list is not cleared before parsing, so boards from an earlier reply of
     * the same instance stay in it.
     */
    List<String> board_list_2 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here: referView looks its widgets up in view, so the layout must be
        // inflated and assigned first. The two hooks that follow it are empty in this class.
        view = inflater.inflate(R.layout.activity_ask_a_doubt_new, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    /**
     * Binds every widget, sets the heading and attaches all click and check listeners, then
     * finishes by starting the board download. As a result, the board request goes out each time
     * the view is created.
     */
    @Override
    public void referView() {

        search_edittext = (EditText) view.findViewById(R.id.search_edittext);
        answer_recyclerview = (RecyclerView) view.findViewById(R.id.answer_recyclerview);
        btn_go = (Button) view.findViewById(R.id.btn_go);
        btn_ask = (Button) view.findViewById(R.id.btn_ask);
        board_spinner = (MaterialSpinner) view.findViewById(R.id.board_spnner);
        standard_spinner = (MaterialSpinner) view.findViewById(R.id.standard_spnner);
        subject_spinner = (MaterialSpinner) view.findViewById(R.id.subject_spnner);
        advance_btn = (Button) view.findViewById(R.id.advance_button);
        advance_layout = (CardView) view.findViewById(R.id.advance_layout);
        back_btn = (ImageView) view.findViewById(R.id.back_image);
        refresh_btn = (ImageView) view.findViewById(R.id.refresh_image);
        ask_layout = (LinearLayout) view.findViewById(R.id.ask_layout);
        ask_question = (EditText) view.findViewById(R.id.ask_teacher_question);
        send_question = (Button) view.findViewById(R.id.send_question);
        html_layout = (LinearLayout) view.findViewById(R.id.html_layout);
        my_asked_question = (Button) view.findViewById(R.id.asked_question);
        error_layout = (LinearLayout) view.findViewById(R.id.topics);
        txtheading = (TextView) view.findViewById(R.id.txtheading);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        rectback = (ImageView) view.findViewById(R.id.rectback);

        txtheading.setText("Ask a Doubt");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Revealing the advanced filters also switches searches to advanced mode. The checkbox
        // below writes the same field, so whichever control was used last decides the mode.
        advance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance_btn.setVisibility(View.GONE);
                advance_layout.setVisibility(View.VISIBLE);
                current_state = "AdvanceState";
            }
        });

        // Hides the filter card with INVISIBLE, so the card keeps its space in the layout, and
        // returns searches to normal mode.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance_btn.setVisibility(View.VISIBLE);
                advance_layout.setVisibility(View.INVISIBLE);
                current_state = "NormalState";
            }
        });

        // The answer panel is shown before the reply arrives; search_answers may swap it for the
        // error panel once the response is parsed.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_answers();
                ask_layout.setVisibility(View.GONE);
                html_layout.setVisibility(View.VISIBLE);
            }
        });

        // Switches to the ask panel and hides both the answer panel and the error panel left over
        // from a previous search.
        btn_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask_layout.setVisibility(View.VISIBLE);
                html_layout.setVisibility(View.GONE);
                error_layout.setVisibility(View.GONE);
            }
        });

        // Opens a dialog that holds its own question box. The field html_view is repointed at that
        // box, so the text sent is the one typed in this dialog, not the text in ask_question on
        // the main layout.
        send_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(context);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                View mView = inflater.inflate(R.layout.send_question_dialog, null);
                mBuilder.setView(mView);
                final AlertDialog book_dialog = mBuilder.create();
                // Clears the window's default background so only the inflated dialog layout is
                // drawn.
                book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                book_dialog.show();
                book_dialog.setCanceledOnTouchOutside(true);
                book_dialog.setCancelable(true);

                html_view = (EditText) mView.findViewById(R.id.ask_teacher_question);
                close_btn = (Button) mView.findViewById(R.id.close_btn);

                // close_btn acts as the send button. An empty question keeps the dialog open and
                // shows a snackbar; anything else starts the upload and dismisses the dialog. Only
                // the empty string is refused, so a question made of spaces is sent.
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (html_view.getText().toString().equalsIgnoreCase("")) {
                            showSnakebar("Please enter your question before sending it to the teacher.");
                        } else {
                            send_question_to_teacher();
                            book_dialog.dismiss();
                        }


                    }
                });
            }
        });

        my_asked_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads the locally stored questions on every tap, so the check below also sees
                // questions saved by insert_new_question since the previous tap.
                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                ask_a_doubt_question_models = databaseHandler.getQuestion();

                // Only opens the list screen when at least one question is stored locally;
                // otherwise the tap does nothing. MyAskedQuestion is a Fragment that reads the
                // questions itself, so it replaces this one in the host's container.
                if (ask_a_doubt_question_models.size() > 0) {
                    fragmentManager = getActivity().getSupportFragmentManager();
                    replaceFragment(new MyAskedQuestion());
                }
            }
        });

        // Runs after the button listeners are in place. Its reply fills the board spinner and,
        // through getStandard, the other two spinners.
        getBoard();

        // Ticking the box selects advanced search and unticking selects normal search. The advance
        // and back buttons write the same state without updating the box.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    current_state = "AdvanceState";
                } else {
                    current_state = "NormalState";
                }
            }
        });

    }

    /**
     * Posts the dialog's question together with the board, standard and subject. On success, the
     * trimmed reply minus its first five characters becomes the ticket, which is stored locally
     * with the question. An exception while handling the reply is only printed, and a network
     * failure only shows a snackbar, so nothing is stored in either case.
     */
    private void send_question_to_teacher() {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.school-portal.example/ask_doubt/student/open_ticket.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH", response);
                if (response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        response = correct_returnstring(response);
                        // Example: a trimmed reply of ten characters keeps its last five as the
                        // ticket. A reply shorter than five characters throws here and falls into
                        // the catch below, so no question is stored.
                        String ticket = response.substring(5, response.length());
                        // Reads html_view again, after the dialog was dismissed. The EditText
                        // still holds the text it had when sent, unless another send dialog has
                        // repointed the field in the meantime.
                        insert_new_question(ticket, html_view.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("question_text", html_view.getText().toString());
                params.put("board_name", board_name);
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("subject_name", AppPreference.getSubjectname(context));
                return params;
            }
        };
        // Each request turns off Volley's response cache, so a repeated POST always reaches the
        // server.
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Saves the question with its ticket, an empty string as the third constructor argument and
     * the user name from preferences. It then confirms with a snackbar and with an OK-only dialog
     * that points the user to the replies.
     */
    private void insert_new_question(String ticket_id, String question) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model(ticket_id, question, "", AppPreference.getUserName(context));
        databaseHandler.insert_questions(ask_a_doubt_question_model);
        showSnakebar("Your question has been successfully send to our teacher. The teacher will reply to you shortly.");
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.getTv_msg().setText("Check the replies of your asked question.");
        dialog.getLl_cancel().setVisibility(View.GONE);

        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void replaceFragment(Fragment fragment) {

        // Requires fragmentManager to be set before use (the "my questions" tap sets it).
        // commitAllowingStateLoss lets the transaction run even after the state has been saved.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.content_smartschool, fragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Posts the search text and board, plus standard and subject in advanced mode, and expects a
     * JSON array of result objects. It fills ask_a_doubt_models from the successful elements,
     * switches between the answer and error panels, and rebinds the recycler.
     */
    private void search_answers() {

        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.school-portal.example/ask_doubt/student/search_android.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH", response);
                if (response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The list is cleared only after the array parses. A reply that is not a
                        // JSON array therefore leaves the previous answers in the list while the
                        // error panel is shown.
                        ask_a_doubt_models.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Ask_a_doubt_model ask_a_doubt_model = new Ask_a_doubt_model();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each element carries its own "response" value and panels are set per
                            // element, so when a reply mixes elements, the last one decides which
                            // panel stays visible.
                            String result = object.getString("response");

                            if (result.equalsIgnoreCase("success")) {

                                ask_layout.setVisibility(View.GONE);
                                html_layout.setVisibility(View.VISIBLE);
                                error_layout.setVisibility(View.GONE);

                                String standard = object.getString("standard_name");
                                String subject = object.getString("subject_name");
                                String chapter = object.getString("chapter_name");
                                String question = object.getString("question");
                                String answer = object.getString("answer");

                                ask_a_doubt_model.setStandard(standard);
                                ask_a_doubt_model.setSubject(subject);
                                ask_a_doubt_model.setChapter(chapter);
                                ask_a_doubt_model.setQuestion_text(question);
                                ask_a_doubt_model.setAnswer_text(answer);

                                ask_a_doubt_models.add(ask_a_doubt_model);

                            } else if (result.equalsIgnoreCase("error")) {

                                String msg = object.getString("message");

                                if (msg.equalsIgnoreCase("dberror")) {

                                    ask_layout.setVisibility(View.GONE);
                                    html_layout.setVisibility(View.GONE);
                                    error_layout.setVisibility(View.VISIBLE);


                                } else if (msg.equalsIgnoreCase("not_found")) {

                                    ask_layout.setVisibility(View.GONE);
                                    html_layout.setVisibility(View.GONE);
                                    error_layout.setVisibility(View.VISIBLE);


                                } else if (msg.equalsIgnoreCase("invalid_access")) {

                                    ask_layout.setVisibility(View.GONE);
                                    html_layout.setVisibility(View.GONE);
                                    error_layout.setVisibility(View.VISIBLE);


                                }

                            }
                        }
                        // The adapter is rebuilt even when no element succeeded, so an error-only
                        // reply leaves the recycler bound to an empty list.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        answer_recyclerview.setLayoutManager(linearLayoutManager);
                        askADoubtAnswerAdapter = new Ask_a_doubt_answer_adapter(context, ask_a_doubt_models);
                        answer_recyclerview.setAdapter(askADoubtAnswerAdapter);

                    } catch (Exception e) {
                        // Malformed JSON and missing keys both end here, and both show the error
                        // panel.
                        e.printStackTrace();
                        ask_layout.setVisibility(View.GONE);
                        html_layout.setVisibility(View.GONE);
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // A network failure only shows the snackbar, so the answer panel that the Go
                // button already made visible stays on screen.
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Turns the stored standard into the word form sent to the server, for example
                // "3rd" becomes "third" and "10th" becomes "tenth". The match ignores case, "kg"
                // is only normalised to lower case, and any other value is sent unchanged.
                String standard_name = AppPreference.getStandardname(context);
                if (standard_name.equalsIgnoreCase("kg")) {
                    standard_name = "kg";
                } else if (standard_name.equalsIgnoreCase("1st")) {
                    standard_name = "first";
                } else if (standard_name.equalsIgnoreCase("2nd")) {
                    standard_name = "second";
                } else if (standard_name.equalsIgnoreCase("3rd")) {
                    standard_name = "third";
                } else if (standard_name.equalsIgnoreCase("4th")) {
                    standard_name = "fourth";
                } else if (standard_name.equalsIgnoreCase("5th")) {
                    standard_name = "fifth";
                } else if (standard_name.equalsIgnoreCase("6th")) {
                    standard_name = "sixth";
                } else if (standard_name.equalsIgnoreCase("7th")) {
                    standard_name = "seventh";
                } else if (standard_name.equalsIgnoreCase("8th")) {
                    standard_name = "eight";
                } else if (standard_name.equalsIgnoreCase("9th")) {
                    standard_name = "ninth";
                } else if (standard_name.equalsIgnoreCase("10th")) {
                    standard_name = "tenth";
                } else if (standard_name.equalsIgnoreCase("11th")) {
                    standard_name = "eleventh";
                } else if (standard_name.equalsIgnoreCase("12th")) {
                    standard_name = "twelfth";
                }

                // Advanced search sends the board, the converted standard and the subject from
                // preferences. Normal search sends the same question and board, but the fixed text
                // "dummy" for both standard and subject.
                if (current_state.equalsIgnoreCase("AdvanceState")) {
                    params.put("serial_type", "all");
                    params.put("question_text", search_edittext.getText().toString());
                    params.put("board", board_name);
                    params.put("search_type", "advanced");
                    params.put("standard", standard_name);
                    params.put("subject", AppPreference.getSubjectname(context));
                } else {
                    params.put("serial_type", "all");
                    params.put("question_text", search_edittext.getText().toString());
                    params.put("board", board_name);
                    params.put("search_type", "normal");
                    params.put("standard", "dummy");
                    params.put("subject", "dummy");
                }
                return params;
            }
        };
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Rebinds the recycler to ask_a_doubt_models with a new layout manager and adapter, without
     * making any request, so it shows whatever the last search left in the list.
     */
    public void get_list(String inputstring, int offset) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        answer_recyclerview.setLayoutManager(linearLayoutManager);

        askADoubtAnswerAdapter = new Ask_a_doubt_answer_adapter(context, ask_a_doubt_models);
        answer_recyclerview.setAdapter(askADoubtAnswerAdapter);


    }

    /**
     * Fetches the board list as one comma-separated text reply, splits it into board_list_2, and
     * fills the board spinner. It then picks the first board as the default and fills the standard
     * and subject spinners; any reply that does not start with "found" opens a server-problem
     * dialog.
     */
    private void getBoard() {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.school-portal.example/ask_doubt/student/board.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH", response);
                if (response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    try {
                        // Trailing spaces and line breaks are stripped first, so the prefix checks
                        // and the last board name are not polluted by them.
                        String returnstring = correct_returnstring(response);
                        // A reply shorter than five characters throws here and ends in the catch,
                        // which only prints the trace. A bare "found" throws in the same way at
                        // the six-character check below.
                        String substring = returnstring.substring(0, 5);
                        if (substring.equalsIgnoreCase("found")) {
                            // only a "found," reply carries a comma separated list of boards
                            if (returnstring.substring(0, 6).equalsIgnoreCase("found,")) {
                                int foundlocation;
                                String mylocalstring;
                                int shouldcontinue;
                                String loadstring;

                                // Trace for "found,A,B,A": after the prefix, "A,B,A" remains. The
                                // loop adds "A" and keeps "B,A", then adds "B" and keeps "A", and
                                // then, finding no comma, adds "A" and stops.
                                returnstring = returnstring.substring(6);
                                if (returnstring != "") {
                                    shouldcontinue = 1;
                                } else {
                                    shouldcontinue = 0;
                                }
                                while (shouldcontinue == 1) {
                                    foundlocation = returnstring.indexOf(",");
                                    int mynewlength = returnstring.length();
                                    // The test is foundlocation > 0, not >= 0, so a comma at index
                                    // 0 sends the whole remainder to the else branch as a single
                                    // entry. After a name, the rest is kept only if at least one
                                    // character follows the comma, so a trailing comma ends the
                                    // loop; for example, "A," adds just "A".
                                    if (foundlocation > 0) {
                                        mylocalstring = returnstring.substring(0, foundlocation);
                                        loadstring = mylocalstring;
                                        board_list_2.add(loadstring);
                                        shouldcontinue = 1;
                                        if (mynewlength >= foundlocation + 2) {
                                            returnstring = returnstring.substring(foundlocation + 1, mynewlength);
                                        } else {
                                            shouldcontinue = 0;
                                        }
                                    } else {
                                        if (returnstring != "") {
                                            loadstring = returnstring;
                                            board_list_2.add(loadstring);
                                            shouldcontinue = 0;
                                        } else {
                                            shouldcontinue = 0;
                                        }
                                    }
                                }

                                // Rebuilds the list through a LinkedHashSet, which drops
                                // duplicates and keeps first-seen order, so [A, B, A] becomes [A,
                                // B].
                                LinkedHashSet<String> hashSet = new LinkedHashSet<>(board_list_2);
                                board_list_2.clear();
                                board_list_2.addAll(hashSet);
                                board_spinner.setItems(board_list_2);
                                // When the spinner reports index 0 after setItems, the first board
                                // becomes the default, the checkbox label names the board,
                                // standard and subject, and the other spinners are filled. Later
                                // choices arrive through the listener below, which updates
                                // board_name and refills the spinners but leaves the checkbox text
                                // unchanged.
                                int pos = board_spinner.getSelectedIndex();
                                if (pos == 0) {
                                    board_name = board_spinner.getItems().get(pos).toString();
                                    checkBox.setText("Search only from " + board_name + ", " + AppPreference.getStandardname(getContext()) + ", " + AppPreference.getSubjectname(getContext()));
                                    getStandard();
                                }
                                board_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                        board_name = board_spinner.getItems().get(position).toString();
                                        getStandard();
                                    }
                                });
                            }
                        } else {
                            // Any reply whose first five characters are not "found" shows an
                            // OK-only dialog and leaves the board spinner and board_name
                            // untouched.
                            final CustomDialog customDialog = new CustomDialog(context);
                            customDialog.show();
                            customDialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                            customDialog.getLl_cancel().setVisibility(View.GONE);
                            customDialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The board request sends a single serialtype field with an empty value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("serialtype", "");
                return params;
            }
        };
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fills the standard spinner and the subject spinner with one entry each from preferences. It
     * does not read the chosen board, so both spinners show the same entry for every board.
     */
    private void getStandard() {
        String app_standard_name = AppPreference.getStandardname(context);
        standard_spinner.setItems(new String[]{app_standard_name});

        String app_subject_name = AppPreference.getSubject(context);
        subject_spinner.setItems(new String[]{app_subject_name});

    }

    /**
     * Empty, as is initialize below; onCreateView still calls both, in that order, after
     * referView.
     */
    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

    }

    /**
     * Runs before onCreateView, so context is already set when referView starts getBoard.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Strips trailing spaces, '\n' and '\r' one character at a time from the end, so "found,A\r\n"
     * becomes "found,A". Leading and inner whitespace stay, and a trailing tab stops the loop like
     * any other character. An empty or all-stripped string reaches charAt(-1) and throws, which
     * the callers' try blocks catch.
     */
    public String correct_returnstring(String returnstring) {
        boolean badtime_nomore = false;
        while (!badtime_nomore) {
            String stringval;
            int length = returnstring.length();
            stringval = "" + returnstring.charAt(length - 1);
            if (stringval.equalsIgnoreCase(" ") || stringval.equalsIgnoreCase("\n") || stringval.equalsIgnoreCase("\r")) {
                returnstring = returnstring.substring(0,length-1);
            } else {
                badtime_nomore = true;
            }
        }
        return returnstring;
    }

    /**
     * Returns without showing anything when the fragment is detached or no view in the activity
     * has focus, because the snackbar is anchored to the focused view. Otherwise the snackbar
     * stays on screen until its Close action is tapped.
     */
    public void showSnakebar(String message) {
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(getActivity().getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        // Sky-blue background with a white action and white message text; the message view is
        // found through the snackbar's own text id.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.sky_blue));
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));

        Typeface type1 = Typeface.SANS_SERIF;
        textView.setTypeface(type1);
        // This second setTypeface call replaces the first, so the message ends up in the default
        // bold face.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        snackbar.show();

    }

}
