/*
 * Shows the chapters of one subject for a practice test and starts a test from the chapters the
 * user ticks. onCreateView inflates the layout, then referView finds the views and loads the
 * profile picture, and initialize fills the header, reads the subject from the arguments and, when
 * online, posts the chapter-list request. fill_chapter_list parses that reply into rows with
 * isselected flags and hands them to an adapter. The start button runs startTestCall, which turns
 * the ticked rows into chapter_name and chapternamelist; practiceChaptergetQuestionsSmartSchool
 * then posts them and opens the test screen with the returned question text.
 */
package com.aldatro.android.smartschool.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.ProfileUpdateActivityFinal;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.Activity.StartTestActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.PracticeSelectSubjectTopicAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host is cast both to SmartSchoolMenuActivityFinal, for the toolbar, and to
 * BaseActivityFinal, for helpers and dialogs. The fragment can therefore only run inside an
 * activity that is both, or a ClassCastException follows.
 */
public class PracticeTestSelectSubjectFragment extends Fragment implements FragmentSetup {
    View view;
    /**
     * Set in onAttach and used for preferences, the casts to the host and dialogs, so it is null
     * until the fragment is attached.
     */
    private Context context;
    ListView listviewpracticeselectsubject;
    Button btnstarttest, btnsubscribe, btn_sync_from_server;
    StringBuilder builder;
    ArrayList<PracticeSubjectList> practiceChapterListArrayList;
    PracticeSelectSubjectTopicAdapter adapter;
    /**
     * Only chapter_name gets the "" initializer, so subject_name stays null until the arguments
     * supply it. chapter_name holds the encoded selection sent with the question request.
     */
    String subject_name, chapter_name = "";
    TextView txtstuname, txtsubject_name, txthometext, titleheader, text_desc, text_desc1;
    /**
     * The question reply with its leading "found" removed, handed unchanged to the test screen.
     */
    String questions_response;
    ConstraintLayout constraintLayout;
    CircularImageView imgprofile;
    /**
     * Short labels of the ticked chapters from the latest start press, passed to the test screen.
     */
    ArrayList<String> chapternamelist;
    ImageView practice_info;

    public PracticeSelectSubjectFragment practiceSelectSubjectFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two description texts are forced visible whatever the layout's default is.
        view = inflater.inflate(R.layout.practicesubjectstartscreen, container, false);
        text_desc = (TextView) view.findViewById(R.id.text_desc);
        text_desc1 = (TextView) view.findViewById(R.id.text_desc1);

        text_desc.setVisibility(View.VISIBLE);
        text_desc1.setVisibility(View.VISIBLE);

        txthometext = (TextView) view.findViewById(R.id.txthometext);
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint_layout);
        // This order is required, because initialize uses txtsubject_name, btnstarttest and the
        // list view that referView looks up. txthometext and constraintLayout are found just
        // above, since initialize and fill_chapter_list need them too.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        imgprofile = (CircularImageView) view.findViewById(R.id.imgprofile);
        // An empty stored profile image leaves the view blank. Any other value loads a picture
        // addressed by the user name, not by the stored value, with the placeholder shown while
        // loading and on error.
        if (AppPreference.getprofile_img(getActivity()).equalsIgnoreCase("")) {
            imgprofile.setImageBitmap(null);
        } else {
            Picasso.with(getActivity())
                    .load("https://www.portal-one.example/app/quiz_engine/student/images/profile_pic/" + AppPreference.getUserName(getActivity()) + ".jpg")
                    .error(R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .into(imgprofile);
        }
        imgprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent edit = new Intent(getActivity(), ProfileUpdateActivityFinal.class);
                startActivity(edit);
            }
        });
        listviewpracticeselectsubject = (ListView) view.findViewById(R.id.listviewpracticeselectsubject);
        btnstarttest = (Button) view.findViewById(R.id.btnstarttest);
        txtstuname = (TextView) view.findViewById(R.id.txtstuname);
        txtsubject_name = (TextView) view.findViewById(R.id.txtsubject_name);
        // The title view belongs to the host's toolbar, not to this fragment's layout.
        titleheader = (TextView) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // With no board name stored, the header text is left as the layout set it.
        if (!AppPreference.getBoardname(context).equalsIgnoreCase("")) {
            try {
                // A numeric standard code such as "10" is turned into a Roman numeral by
                // BaseActivityFinal.RomanNumerals and shown after the board name.
                int std = Integer.valueOf(AppPreference.getStandardcode(context));
                String standard_name = BaseActivityFinal.RomanNumerals(std);
                txthometext.setText(AppPreference.getBoardname(context) + " - " + standard_name);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")) {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + "NUR");
                } else {
                    txthometext.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
                }
            }
        }

        Bundle bundle = getArguments();
        // Without arguments subject_name stays null, and that null is what the requests later put
        // in the subject parameter.
        if (bundle != null) {
            subject_name = bundle.getString("subject_name");
            txtsubject_name.setText(subject_name);
        }
        btnstarttest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTestCall();
            }
        });
        // When offline, only an image toast appears. No list is loaded and the adapter stays null,
        // so a later start press shows the "select some chapter(s)" dialog.
        if (BaseActivityFinal.isNetworkAvailable(getActivity())) {
            practiceChapterListSmartSchool();
        } else {
            @SuppressLint("WrongConstant") Toast toast = new Toast(context);
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.no_internet_conn_img);
            toast.setView(view);
            toast.show();
        }
    }


    private void practiceChapterListSmartSchool() {
        // A non-cancelable progress dialog blocks the screen until one of the two listeners
        // dismisses it.
        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();
        StringRequest smobreq = new StringRequest(Request.Method.POST,
                "https://www.quiz-api.example/app/user_app/18_11_2016/quiz_engine_app/chapter_new_with_customer.php",
                new Response.Listener<String>() {

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            if (pd != null)
                                pd.dismiss();
                            try {
                                // The raw reply passes through the host's correct_returnstring
                                // before its status words are compared.
                                String regacc = ((BaseActivityFinal) context).correct_returnstring(response);
                                // Recognised replies are "invalid_access", "dberror", or "found"
                                // followed by the chapter payload. Anything else falls through to
                                // the generic server-problem dialog.
                                if (regacc.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("already active on other device");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (regacc.equalsIgnoreCase("dberror")) {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (regacc.substring(0, 5).equalsIgnoreCase("found")) {
                                    String chapter_list = regacc.substring(5, regacc.length());
                                    fill_chapter_list(chapter_list);
                                } else {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            // Called on a network failure, a timeout or an HTTP error status.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
                ((BaseActivityFinal) context).showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the preference values and
                // subject_name are read at send time, not when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                String username = AppPreference.getUserName(context);
                String password = AppPreference.getUserPass(context);
                String board_name = AppPreference.getBoardname(context);
                String standard_name = AppPreference.getStandardname(context);
                params.put("username", username);
                params.put("password", password);
                params.put("board_name", board_name);
                params.put("standard_name", standard_name);
                params.put("subject_name", subject_name);
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }
        };
        // Caching is off, so each visit to this screen fetches the list again.
        smobreq.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(smobreq);
    }


    private void fill_chapter_list(String responsechaptername_list) {
        int chapterSize;
        practiceChapterListArrayList = new ArrayList<PracticeSubjectList>();
        practiceChapterListArrayList.clear();
        // A bare "found" with no payload counts as no chapters and shows the "No assessment"
        // dialog instead of an empty list.
        if (responsechaptername_list.length() > 0) {
            // Each entry: 4-digit length + description, then 4-digit length + features
            while (responsechaptername_list.length() > 0) {
                PracticeSubjectList practicelist = new PracticeSubjectList();
                // Each field is a 4-digit decimal length followed by that many characters. For
                // "0005Alpha0003x,y" the first pass reads 5 and takes "Alpha" as the description.
                // It then reads 3 and takes "x,y" as the features, leaving "" so the loop ends. A
                // truncated payload makes substring throw, and the exception propagates to the
                // caller's catch.
                chapterSize = Integer.valueOf(responsechaptername_list.substring(0, 4));
                responsechaptername_list = responsechaptername_list.substring(4, responsechaptername_list.length());
                practicelist.description = responsechaptername_list.substring(0, chapterSize);
                responsechaptername_list = responsechaptername_list.substring(chapterSize, responsechaptername_list.length());

                chapterSize = Integer.valueOf(responsechaptername_list.substring(0, 4));
                responsechaptername_list = responsechaptername_list.substring(4, responsechaptername_list.length());
                practicelist.features = responsechaptername_list.substring(0, chapterSize);
                responsechaptername_list = responsechaptername_list.substring(chapterSize, responsechaptername_list.length());

                // Every row starts unticked; the adapter is left to change these flags as the user
                // selects rows.
                practicelist.isselected = false;
                practiceChapterListArrayList.add(practicelist);
            }

            // The order comes from PracticeSubjectList's own natural ordering and is fixed before
            // the adapter is built.
            Collections.sort(practiceChapterListArrayList);
            // startTestCall later reads the ticks back through
            // adapter.practiceChapterListArrayList.
            adapter = new PracticeSelectSubjectTopicAdapter(getActivity(), practiceChapterListArrayList, subject_name, constraintLayout);
            listviewpracticeselectsubject.setAdapter(adapter);
        } else {
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText("No assessment available for this class");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Builds chapter_name as the selected descriptions, each preceded by the size string from
     * generate_size_string, in list order. chapternamelist holds the first 5 characters of each
     * selected description, or the whole description when it is shorter.
     */
    private void startTestCall() {
        builder = new StringBuilder();
        // Reset on every press, so an earlier selection never accumulates into this one.
        chapter_name = "";
        // With no adapter, because the list never loaded, nothing is appended and the
        // empty-selection dialog below is shown.
        if (adapter != null) {
            chapternamelist = new ArrayList<>();
            chapternamelist.clear();
            for (PracticeSubjectList practicelist : adapter.practiceChapterListArrayList) {
                if (practicelist.isselected) {
                    // Each ticked description is preceded by whatever generate_size_string returns
                    // for it, and rows are appended in list order, which is the sorted order.
                    chapter_name += ((BaseActivityFinal) context).generate_size_string(practicelist.description);
                    chapter_name += practicelist.description;
                    chapternamelist.add(practicelist.description.substring(0, Math.min(5, practicelist.description.length())));
                }
            }
        }

        // An empty chapter_name means no row was ticked, so no request is sent.
        if (chapter_name.length() < 1) {
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.getTv_msg().setText("Please select some chapter(s).");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (BaseActivityFinal.isNetworkAvailable(getActivity())) {
            practiceChaptergetQuestionsSmartSchool();
        } else {
            @SuppressLint("WrongConstant") Toast toast = new Toast(context);
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.no_internet_conn_img);
            toast.setView(view);
            toast.show();
        }
    }

    private void practiceChaptergetQuestionsSmartSchool() {
        // The same blocking progress pattern as the chapter request, dismissed in both listeners.
        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();
        StringRequest smobreq = new StringRequest(Request.Method.POST,
                "https://www.quiz-api.example/app/user_app/18_11_2016/quiz_engine_app/get_questions1_new_with_customer.php",
                new Response.Listener<String>() {

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (pd != null)
                                pd.dismiss();
                            try {
                                String regacc = ((BaseActivityFinal) context).correct_returnstring(response);
                                // The "found" check comes first, and a reply shorter than five
                                // characters throws here, skipping every later branch and ending
                                // in the catch.
                                if (regacc.substring(0, 5).equalsIgnoreCase("found")) {
                                    questions_response = regacc.substring(5, regacc.length());
                                    // After a successful fetch every tick is cleared and
                                    // chapter_name emptied, so returning to this screen shows no
                                    // selection. The request has already been sent with the old
                                    // value, because getParams ran before this reply.
                                    for (PracticeSubjectList practicelist : adapter.practiceChapterListArrayList) {
                                        practicelist.isselected = false;

                                        adapter.notifyDataSetChanged();
                                        chapter_name = "";
                                    }
                                    Intent intent = new Intent(getActivity(), StartTestActivityFinal.class);
                                    // The "chapter_name" extra actually carries the subject name;
                                    // the chapter labels travel in chapternamelist.
                                    intent.putExtra("chapter_name", subject_name);
                                    intent.putExtra("questions_response", questions_response);
                                    intent.putStringArrayListExtra("chapternamelist",chapternamelist);
                                    ((BaseActivityFinal) context).startActivityWithAnimation(intent);
                                } else if (regacc.equalsIgnoreCase("not_found")) {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("Not enough questions in the selected chapter(s) to create your quiz.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (regacc.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid username or password");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            try {
                                                ((BaseActivityFinal) getActivity()).LogOutApp();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else if (regacc.equalsIgnoreCase("subscription_expired")) {
                                    final CustomDialog dialog = new CustomDialog(context);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final CustomDialog dialog = new CustomDialog(getActivity());
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
                ((BaseActivityFinal) context).showSnakebar("Could not connect to the server. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String username = AppPreference.getUserName(context);
                String password = AppPreference.getUserPass(context);
                String board_name = AppPreference.getBoardname(context);
                String standard_name = AppPreference.getStandardname(context);

                params.put("username", username);
                params.put("password", password);
                params.put("board_name", board_name);
                params.put("standard_name", standard_name);
                params.put("subject_name", subject_name);
                // Read at send time, so it is the value built by the startTestCall that triggered
                // this request.
                params.put("chapter_name", chapter_name);
                // The device's ANDROID_ID is sent as system_uuid alongside the credentials.
                params.put("system_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }
        };
        smobreq.setShouldCache(false);
        // A 7500 ms timeout with zero retries means the question request is sent exactly once.
        smobreq.setRetryPolicy(new DefaultRetryPolicy(7500, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(smobreq);
    }
}
