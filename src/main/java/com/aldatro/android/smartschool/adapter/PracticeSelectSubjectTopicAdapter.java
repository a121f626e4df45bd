/*
 * Shows a subject's practice chapters as rows, each with a tick toggle and a tappable card, and
 * loads quiz questions for one chapter. Ticking flips the isselected flag on the shared model list
 * and redraws. Tapping a card writes that chapter into the chapter_name and chapternamelist
 * fields. If the device is online, it then posts them with the stored credentials through Volley.
 * The reply either opens the instruction screen with the question text or shows a dialog for the
 * server's status word. The context is cast to BaseActivityFinal for its helpers, so it must be
 * one.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.PracticeInstructionActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PracticeSelectSubjectTopicAdapter extends BaseAdapter {
    Context context;
    Integer[] image;
    String subject_name;
    ArrayList<String> chapternamelist;
    ConstraintLayout constraintLayout;
    FragmentManager fragmentManager;
    /**
     * Set on each card tap to the prefix from generate_size_string followed by the chapter
     * description. It is sent as the chapter_name parameter and reset to empty after a successful
     * load.
     */
    String chapter_name = "";
    /**
     * Holds the reply text after its five-character "found" prefix, passed on to the instruction
     * screen.
     */
    String questions_response;
    /**
     * The caller's list object itself, not a copy. Tick toggles and the post-load reset change its
     * isselected flags in place.
     */
    public ArrayList<PracticeSubjectList> practiceChapterListArrayList;
    int colours[];

    private LayoutInflater inflater = null;

    /**
     * Only stores references and builds the inflater. Rows read the list on every bind, so changes
     * the caller makes appear after notifyDataSetChanged.
     */
    public PracticeSelectSubjectTopicAdapter(Context context, ArrayList<PracticeSubjectList> list, String subject_name, ConstraintLayout constraintLayout) {
        colours = colours;
        image = image;
        this.subject_name = subject_name;
        this.constraintLayout = constraintLayout;
        this.practiceChapterListArrayList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return practiceChapterListArrayList.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns the chapter description string rather than the model object.
        return practiceChapterListArrayList.get(i).description;
    }
    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        final ViewHolder holder;

        // A view is inflated and its holder built only when there is no recycled view. Otherwise
        // the cached holder from the tag is reused, which saves the findViewById lookups.
        if (vi == null) {

            vi = inflater.inflate(R.layout.practiceselectsubjectlistraw, parent, false);
            holder=new ViewHolder();
            holder.txttopicname =(TextView)vi.findViewById(R.id.txttopicname);
            holder.selected_cardview = (LinearLayout) vi.findViewById(R.id.selection_cardview);
            holder.selector=(LinearLayout) vi.findViewById(R.id.selection);
            holder.imgcheckbox=(ImageView) vi.findViewById(R.id.imgcheckbox);
            vi.setTag(holder);

        }
        else
            holder=(ViewHolder) vi.getTag();

        // Text and tick image are set on every bind because a recycled view still shows the
        // previous row's data.
        holder.txttopicname.setText(practiceChapterListArrayList.get(position).description);
        boolean isselected= practiceChapterListArrayList.get(position).isselected;
        // The tick marks the chapters that "Start Test" of the fragment takes together.
        if (isselected) {
            holder.imgcheckbox.setImageResource(R.drawable.green_tick);
        } else {
            holder.imgcheckbox.setImageResource(R.drawable.untickradio);
        }
        // Listeners are set again on each bind so they capture this call's position and replace
        // any listener left on a recycled view.
        holder.imgcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped in the model, not the view, so the state survives recycling.
                // notifyDataSetChanged then redraws the tick.
                practiceChapterListArrayList.get(position).isselected = !practiceChapterListArrayList.get(position).isselected;
                notifyDataSetChanged();
            }
        });
        holder.selected_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card tap requests only this row's chapter, whatever the ticks on other rows.
                // For a description "Algebra", chapter_name becomes the generate_size_string
                // result for "Algebra" followed by "Algebra", and the list holds just "Algebra".
                chapternamelist = new ArrayList<>();
                chapternamelist.clear();
                chapter_name = "";
                chapter_name += ((BaseActivityFinal) context).generate_size_string(practiceChapterListArrayList.get(position).description);
                chapter_name += practiceChapterListArrayList.get(position).description;
                chapternamelist.add(practiceChapterListArrayList.get(position).description);
                // When offline, only an image toast appears and no request is made.
                if (BaseActivityFinal.isNetworkAvailable(context)) {
                    practiceChaptergetQuestionsSmartSchool(practiceChapterListArrayList.get(position));

                } else {
                    Toast toast = new Toast(context);
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(R.drawable.no_internet_conn_img);
                    toast.setView(iv);
                    toast.show();
                }
            }
        });
        return vi;
    }

    /**
     * Caches the row's view lookups; it is stored in the row view's tag.
     */
    private class ViewHolder
    {
        TextView txttopicname;
        LinearLayout selected_cardview,selector;
        ImageView imgcheckbox;
    }

    /**
     * Posts the login, board, standard, subject and chapter values to the quiz server and routes
     * the reply by its status word. The progress dialog is not cancelable, so the screen stays
     * blocked until a callback dismisses it.
     */
    private void practiceChaptergetQuestionsSmartSchool(final PracticeSubjectList positionChatper) {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        String URL = "https://www.quizserver.example/user_app/18_11_2016/quiz_engine_app/get_questions1_new_with_customer.php";
        StringRequest strRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed only inside this null check. A null response
                        // would leave it showing.
                        if (response != null) {

                            if (pd != null)
                                pd.dismiss();

                            try {
                                // The raw reply passes through correct_returnstring before any
                                // status word is compared.
                                String xx = ((BaseActivityFinal) context).correct_returnstring(response);
                                // a successful reply starts with "found", followed by the question data
                                if (xx.substring(0, 5).equalsIgnoreCase("found")) {
                                    // For a cleaned reply "foundXYZ" this keeps "XYZ". A reply
                                    // shorter than five characters makes substring throw, and the
                                    // catch below only prints the trace, so no dialog appears.
                                    questions_response = xx.substring(5, xx.length());
                                    // Clears the loaded chapter's tick, empties chapter_name and
                                    // hides the given layout before the next screen starts.
                                    positionChatper.isselected=false;
                                    notifyDataSetChanged();
                                    chapter_name ="";
                                    constraintLayout.setVisibility(View.GONE);
                                    Intent intent_pre = new Intent(context, PracticeInstructionActivityFinal.class);
                                    // The extra named chapter_name carries the subject name. The
                                    // chapter itself travels in chapternamelist.
                                    intent_pre.putExtra("chapter_name", subject_name);
                                    intent_pre.putExtra("questions_response", questions_response);
                                    intent_pre.putStringArrayListExtra("chapternamelist", chapternamelist);
                                    ((BaseActivityFinal) context).startActivityWithAnimation(intent_pre);

                                }
                                else if (xx.equalsIgnoreCase("not_found")) {
                                    // The status words are matched against the whole cleaned
                                    // reply, ignoring case. "not_found" means the server lacks
                                    // enough questions for the chapter.
                                    final CustomDialog dialog = new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Not enough questions in the selected chapter(s) to create your quiz.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();
                                        }
                                    });

                                } else if (xx.equalsIgnoreCase("invalid_access")) {
                                    // For rejected credentials, pressing OK dismisses the dialog
                                    // and then logs the user out. Any exception from the logout is
                                    // only printed.
                                    final CustomDialog dialog = new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid username or password");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();
                                            try {
                                                ((BaseActivityFinal)context).LogOutApp();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else if (xx.equalsIgnoreCase("subscription_expired")) {
                                    // For an expired subscription, OK just closes the dialog and
                                    // the user stays on this screen.
                                    final CustomDialog dialog = new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();

                                        }
                                    });

                                }

                                else {
                                    // Any reply that matches none of the known words lands here
                                    // with a generic server message.
                                    final CustomDialog dialog = new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();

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
            public void onErrorResponse(VolleyError error) {
                // Reached on connection failures, server errors and timeouts. The dialog is closed
                // and a snackbar is shown instead of a dialog.
                if (pd != null)
                    pd.dismiss();
                ((BaseActivityFinal) context).showSnakebar("Could not connect to the server. Please try again.");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so chapter_name is read at
                // send time. The device's ANDROID_ID goes along with the stored username,
                // password, board, standard and customer name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("subject_name",subject_name);
                params.put("chapter_name",chapter_name);
                params.put("system_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("customer_name",AppPreference.getCustomerName(context));
                return params;
            }

        };

        // No caching, so every tap asks the server for fresh questions.
        strRequest.setShouldCache(false);
        // A 7500 ms timeout with zero retries: a slow request reaches the error listener once
        // rather than being sent again.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the app-wide queue from MySingleton, and its callbacks arrive on the
        // main thread.
        MySingleton.getInstance(context).addToRequestQueue(strRequest);

    }
}
