/*
 * Robolectric tests of the doubt flows, each starting from a logged-in menu screen: the drawer
 * item is fired directly, while the Ask a Doubt fragment is placed into the menu's content
 * container by openAskADoubt, so the tests can click its views and then read the same views, the
 * latest dialog, the local question store and the app's log. Before an action, a test records the
 * log's size so that logSince checks only the entries that action produced. The row and text
 * helpers turn a list or a whole window into something assertions can read.
 */
package com.aldatro.android.smartschool.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.AppTestCase;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.Ask_a_doubt_Question_model;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.android.material.navigation.NavigationView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zendesk.sdk.support.SupportActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Doubts: the drawer's "Ask a Doubt" (the help desk), and the in-app Ask a Doubt screen: searching
 * answers, sending a question to a teacher, and my questions with the teacher's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AskADoubtTest extends AppTestCase {

    @Test
    public void askADoubtInTheDrawerOpensTheHelpDeskLabelledWithTheClass() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        NavigationView drawer = menu.findViewById(R.id.nav_view);
        // Runs the drawer item's action as a tap would, with no need to open the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_ask, 0);

        Intent next = nextScreen(menu);
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        // The started activity is only recorded as an intent, so the test builds the support
        // screen from that intent itself.
        Activity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        String shown = text(support.getWindow().getDecorView());
        // Passing the collected text as the message shows everything the window displayed when the
        // label is missing.
        assertTrue(shown, shown.contains("Label: 10"));
        assertTrue(shown, shown.contains("#+919876543210#"));
    }

    /** The Ask a Doubt screen in the menu's container, with its boards loaded. */
    private static Ask_a_doubt_Activity openAskADoubt(SmartSchoolMenuActivityFinal menu) {
        Ask_a_doubt_Activity ask = new Ask_a_doubt_Activity();
        // commitNow, not commit, so the fragment's view exists before getView is called on the
        // next line.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_smartschool, ask).commitNow();
        MaterialSpinner boards = ask.getView().findViewById(R.id.board_spnner);
        // The board list loads asynchronously; waiting for a non-empty list ensures later board
        // checks, such as "CBSE" first, see the loaded entries.
        waitFor(() -> boards.getItems() != null && !boards.getItems().isEmpty());
        return ask;
    }

    @Test
    public void searchingFindsTheAnswerAndShowsItInTheAnswerDialog() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        Ask_a_doubt_Activity ask = openAskADoubt(menu);
        View screen = ask.getView();
        assertEquals("CBSE", ((MaterialSpinner) screen.findViewById(R.id.board_spnner)).getItems().get(0).toString());

        ((EditText) screen.findViewById(R.id.search_edittext)).setText("square root irrational");
        screen.findViewById(R.id.btn_go).performClick();
        RecyclerView answers = screen.findViewById(R.id.answer_recyclerview);
        // The adapter stays null until the search result arrives, so its presence is the signal
        // that the search finished.
        waitFor(() -> answers.getAdapter() != null);

        assertEquals(1, answers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.html_layout).getVisibility());
        // row lays the list out first, because a RecyclerView creates no view holders before
        // layout.
        row(answers, 0).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(answer.isShowing());
        assertEquals("Why is the square root of 2 irrational?", ((TextView) answer.findViewById(R.id.question)).getText().toString());
        assertEquals("Real Numbers", ((TextView) answer.findViewById(R.id.chapter)).getText().toString());
        answer.findViewById(R.id.close_btn).performClick();
        assertFalse(answer.isShowing());
    }

    @Test
    public void aQuestionSentToTheTeacherIsKeptAndItsAnswerComesInMyQuestions() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        Ask_a_doubt_Activity ask = openAskADoubt(menu);
        View screen = ask.getView();
        // The nanoTime suffix makes this run's question unique, so the log filter and the
        // stored-question check cannot match an earlier run's text.
        String question = "How do I find the zeroes of a quadratic polynomial like x*x - 5x + 6? " + System.nanoTime();

        screen.findViewById(R.id.btn_ask).performClick();
        screen.findViewById(R.id.send_question).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.ask_teacher_question)).setText(question);
        // Marks the log so only entries from this send are searched below.
        int before = log().size();
        send.findViewById(R.id.close_btn).performClick();

        assertEquals("Check the replies of your asked question.", dialogMessage());
        // orElse("") gives the assertion an empty message instead of throwing when no ticket entry
        // was logged.
        String kept = logSince(before).stream().filter(l -> l.startsWith("KEPT ticket ")).findFirst().orElse("");
        assertTrue(kept, kept.contains(question) && kept.contains("\"board_name\":\"CBSE\""));
        List<Ask_a_doubt_Question_model> stored = new DatabaseHandler(menu).getQuestion();
        assertEquals(1, stored.size());
        assertEquals(question, stored.get(0).getQuestion());
        // Ties the server's kept ticket to the locally stored row through the ticket id.
        assertTrue(kept, kept.contains("\"ticket_id\":\"" + stored.get(0).getTicket_id() + "\""));

        screen.findViewById(R.id.asked_question).performClick();
        // The click only schedules the fragment replacement; executing pending transactions lets
        // findFragmentById see the new fragment.
        menu.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        assertTrue(shown instanceof MyAskedQuestion);
        RecyclerView mine = shown.getView().findViewById(R.id.question_recyclerview);
        assertEquals(question, ((TextView) row(mine, 0).findViewById(R.id.question_name)).getText().toString());

        shown.getView().findViewById(R.id.refresh_button).performClick();
        // The refresh stores the teacher's answer asynchronously, so the test waits until the
        // first stored question has a non-empty answer.
        waitFor(() -> !new DatabaseHandler(menu).getQuestion().get(0).getAnswer().isEmpty());
        idleFor(200);
        assertTrue(new DatabaseHandler(menu).getQuestion().get(0).getAnswer().contains("Factorise it"));
        row(mine, 0).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Answer", ((TextView) answer.findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void noMatchShowsTheErrorCardAnEmptyQuestionIsNotSentAndAnUnansweredOneWaits() {
        SmartSchoolMenuActivityFinal menu = logInAsTheSeedStudent();
        Ask_a_doubt_Activity ask = openAskADoubt(menu);
        View screen = ask.getView();

        // No question stored yet: "my questions" stays on this screen.
        screen.findViewById(R.id.asked_question).performClick();
        menu.getSupportFragmentManager().executePendingTransactions();
        // assertSame proves the container still holds this exact fragment, so nothing replaced it.
        assertSame(ask, menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool));

        // A search with no answer shows the error card instead of the answers.
        ((EditText) screen.findViewById(R.id.search_edittext)).setText("photosynthesis chlorophyll");
        screen.findViewById(R.id.btn_go).performClick();
        RecyclerView answers = screen.findViewById(R.id.answer_recyclerview);
        waitFor(() -> answers.getAdapter() != null);
        assertEquals(0, answers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topics).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.html_layout).getVisibility());

        // An empty question stays in its dialog and reaches no server.
        screen.findViewById(R.id.btn_ask).performClick();
        screen.findViewById(R.id.send_question).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        int before = log().size();
        // With the question field left empty, the send button must neither close the dialog nor
        // produce an open_ticket.php request in the log.
        send.findViewById(R.id.close_btn).performClick();
        idleFor(500);
        assertTrue(send.isShowing());
        assertTrue(logSince(before).stream().noneMatch(l -> l.contains("open_ticket.php")));

        // A question no teacher has answered yet keeps waiting after a refresh.
        String question = "Can you explain Rutherford's experiment? " + System.nanoTime();
        ((EditText) send.findViewById(R.id.ask_teacher_question)).setText(question);
        send.findViewById(R.id.close_btn).performClick();
        assertEquals("Check the replies of your asked question.", dialogMessage());
        screen.findViewById(R.id.asked_question).performClick();
        menu.getSupportFragmentManager().executePendingTransactions();
        Fragment mine = menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
        int asked = log().size();
        mine.getView().findViewById(R.id.refresh_button).performClick();
        // Waiting for the query_ticket.php request ensures the refresh reached the server before
        // the still-empty answer is checked.
        waitFor(() -> logSince(asked).stream().anyMatch(l -> l.contains("query_ticket.php")));
        idleFor(500);
        assertEquals("", new DatabaseHandler(menu).getQuestion().get(0).getAnswer());
        row(mine.getView().findViewById(R.id.question_recyclerview), 0).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("Please wait...teacher is answering your question",
                ((TextView) waiting.findViewById(R.id.header)).getText().toString());
    }

    /** The row at this position of a list, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        // Exact 1080 x 1920 specs give the list a fixed size, so rows can be laid out without a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for a position that was not laid out; the assertion message then names that
        // position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** All the text a view shows. */
    static String text(View view) {
        // Any TextView, including buttons and edit fields, contributes only its own text, with no
        // recursion.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child's text is followed by a newline, so a group holding TextViews "A" and
                // "B" gives "A\nB\n"; a child that is neither a TextView nor a group adds an empty
                // line.
                all.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
