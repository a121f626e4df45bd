/*
 * Shows the signed-in user's asked questions from the local database in a list and, when the
 * refresh button is pressed, asks the server about each stored ticket. onCreateView inflates the
 * layout and then calls referView, applyTypeFace and initialize. referView binds the views, and
 * initialize loads, filters and displays the rows. context is set in onAttach, which the fragment
 * lifecycle runs before onCreateView, so it is ready when initialize runs. refresh posts one
 * ticket id per request; on an 'error3' or 'found' reply it reloads the rows from the database and
 * rebuilds the adapter. correct_returnstring trims trailing whitespace from each reply before its
 * text is compared.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.My_Asked_Question_Adapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.Ask_a_doubt_Question_model;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAskedQuestion extends Fragment implements FragmentSetup {

    RecyclerView question_recyclerview;
    /**
     * Holds every row that DatabaseHandler.getQuestion returns, for all usernames. Each reload
     * assigns a new list here, so the clear call only empties the list it replaces.
     */
    List<Ask_a_doubt_Question_model>ask_a_doubt_question_models=new ArrayList<>();
    /**
     * Holds copies of only the rows whose username matches AppPreference.getUserName, ignoring
     * case; this is the list the adapter shows. Each copy carries only the question, answer and
     * ticket id.
     */
    List<Ask_a_doubt_Question_model>ask_a_doubt_question_new_models=new ArrayList<>();
    My_Asked_Question_Adapter my_asked_question_adapter;
    Button refresh;
    Context context;
    TextView txtheading;
    ImageView rectback;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_my_asked_question, container, false);
        // The order matters: initialize uses question_recyclerview and refresh, which referView
        // assigns.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {

        question_recyclerview = (RecyclerView) view.findViewById(R.id.question_recyclerview);
        refresh = (Button) view.findViewById(R.id.refresh_button);
        txtheading =(TextView)view.findViewById(R.id.txtheading);
        rectback = (ImageView) view.findViewById(R.id.rectback);
        txtheading.setText("My Asked Questions");
         rectback.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
             }
         });
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        ask_a_doubt_question_models.clear();
        ask_a_doubt_question_new_models.clear();

            // If the table has no rows, no layout manager or adapter is set and the list stays
            // blank, but the refresh listener below is still attached.
            DatabaseHandler databaseHandler = new DatabaseHandler(context);
            ask_a_doubt_question_models = databaseHandler.getQuestion();
            if(ask_a_doubt_question_models.size()>0)
            {
                for(int j=0;j<ask_a_doubt_question_models.size();j++)
                {
                    // The comparison ignores case, so rows stored as 'Ravi' and 'ravi' both match
                    // a preference value of 'RAVI'.
                    if(ask_a_doubt_question_models.get(j).getUsername().equalsIgnoreCase(AppPreference.getUserName(context)))
                    {
                        Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                        ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(j).getQuestion());
                        ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(j).getAnswer());
                        ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(j).getTicket_id());
                        ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                    }
                }
                // A new layout manager and adapter are built on every load instead of notifying an
                // existing adapter.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                question_recyclerview.setLayoutManager(linearLayoutManager);
                my_asked_question_adapter = new My_Asked_Question_Adapter(context,ask_a_doubt_question_new_models);
                question_recyclerview.setAdapter(my_asked_question_adapter);
            }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // This loops over the unfiltered list, so one POST and one progress dialog go out
                 // for every stored row of every username. For example, three rows in the table
                 // mean three requests.
                 if(ask_a_doubt_question_models.size()>0)
                 {
                     for (int i = 0; i < ask_a_doubt_question_models.size(); i++) {
                         refresh(ask_a_doubt_question_models.get(i).getTicket_id());
                     }
                 }
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       // This context is kept for the database, the preferences, the dialogs and the Volley queue
       // used throughout this fragment.
       this.context = context;
    }
    private void refresh(final String ticket_id) {
        // The dialog cannot be cancelled, so it stays up until onResponse or onErrorResponse
        // dismisses it.
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.school-portal.example/api/ask_doubt/student/query_ticket.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH", response);
                if (response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        String returnstring = correct_returnstring(response);
                        // The replies 'error' and 'error2' leave the list as it is. 'error3'
                        // reloads from the database without writing to it. Only a reply that
                        // starts with 'found', in any case, updates the row first.
                        if (returnstring.equalsIgnoreCase("error")) {
                        } else if (returnstring.equalsIgnoreCase("error2")) {
                        } else if (returnstring.equalsIgnoreCase("error3")) {
                            ask_a_doubt_question_models.clear();
                            ask_a_doubt_question_new_models.clear();
                            DatabaseHandler databaseHandler = new DatabaseHandler(context);
                            ask_a_doubt_question_models = databaseHandler.getQuestion();
                            if(ask_a_doubt_question_models.size()>0)
                            {
                                for(int j=0;j<ask_a_doubt_question_models.size();j++)
                                {
                                    if(ask_a_doubt_question_models.get(j).getUsername().equalsIgnoreCase(AppPreference.getUserName(context)))
                                    {
                                        Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                                        ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(j).getQuestion());
                                        ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(j).getAnswer());
                                        ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(j).getTicket_id());
                                        ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                                    }
                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                question_recyclerview.setLayoutManager(linearLayoutManager);
                                my_asked_question_adapter = new My_Asked_Question_Adapter(context,ask_a_doubt_question_new_models);
                                question_recyclerview.setAdapter(my_asked_question_adapter);
                            }
                        } else if (returnstring.substring(0, 5).equalsIgnoreCase("found")) {
                            ask_a_doubt_question_models.clear();
                            ask_a_doubt_question_new_models.clear();
                            returnstring = returnstring.substring(5, returnstring.length());
                            DatabaseHandler databaseHandler = new DatabaseHandler(context);
                            // The update is written before getQuestion runs, so the reloaded rows
                            // already include the new text for this ticket.
                            databaseHandler.updateQuestion(ticket_id, returnstring);
                            ask_a_doubt_question_models = databaseHandler.getQuestion();
                            if(ask_a_doubt_question_models.size()>0)
                            {
                                for(int j=0;j<ask_a_doubt_question_models.size();j++)
                                {
                                    if(ask_a_doubt_question_models.get(j).getUsername().equalsIgnoreCase(AppPreference.getUserName(context)))
                                    {
                                        Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                                        ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(j).getQuestion());
                                        ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(j).getAnswer());
                                        ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(j).getTicket_id());
                                        ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                                    }
                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                question_recyclerview.setLayoutManager(linearLayoutManager);
                                my_asked_question_adapter = new My_Asked_Question_Adapter(context,ask_a_doubt_question_new_models);
                                question_recyclerview.setAdapter(my_asked_question_adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // On a network failure the dialog is closed and the list is left unchanged, with
                // no message to the user.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The ticket id is sent as the form field 'ticketid' when Volley builds the
                // request body.
                params.put("ticketid", ticket_id);
                return params;
            }
        };
        // Caching is turned off so that each press reaches the server instead of replaying a
        // stored reply.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    // Strips trailing spaces and line breaks from the server response.
    public String correct_returnstring(String returnstring) {
        int length;
        String stringval;
        // While the last character is a space, '\n' or '\r', it is dropped and the new last
        // character is checked. For example, 'found ok \r\n' loses three characters and becomes
        // 'found ok'. Leading whitespace is kept. An empty or all-whitespace input reaches
        // charAt(-1) and throws.
        for (length = returnstring.length(), stringval = "" + returnstring.charAt(length - 1); stringval.equalsIgnoreCase(" ") || stringval.equalsIgnoreCase("\n") || stringval.equalsIgnoreCase("\r"); ) {
            returnstring = returnstring.substring(0, length - 1);
            length = returnstring.length();
            stringval = "" + returnstring.charAt(length - 1);
        }
        return returnstring;
    }
    }
