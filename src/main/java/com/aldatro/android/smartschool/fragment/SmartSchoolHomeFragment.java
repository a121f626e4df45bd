/*
 * Fills the home tab: it takes over the host toolbar's title and subscribe button, shows the
 * stored name and class, and lists subject names parsed from the stored subject code. When not
 * offline, it also fetches completed lectures into a horizontal list. onAttach keeps the context
 * that later steps use for preferences, inflation and the request queue. onCreateView runs
 * referView, applyTypeFace and initialize in that order, and initialize ends by starting the
 * asynchronous request whose reply fills homeVideoClasses and the recycler.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.Activity.SubscriptionActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.HomeVideoAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.HomeVideoClass;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab of the menu: the user's current class, the subjects of that class from the stored
 * subject code, and the recorded lectures as home videos.
 */
public class SmartSchoolHomeFragment extends Fragment implements FragmentSetup {
    View view;
    /**
     * Set in onAttach, which runs before onCreateView; every AppPreference read, the row inflation
     * and the request queue use it.
     */
    private Context context;
    TextView titleheader, txtstudent_name, txtclass;
    Button btnsubscribe;
    LinearLayout ll_subjects, ll_home_videos;
    RecyclerView home_video_recycler;
    HomeVideoAdapter homeVideoAdapter;
    /**
     * Cleared before each parse, so a second reply replaces the list instead of appending
     * duplicates.
     */
    List<HomeVideoClass> homeVideoClasses = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_smart_school_home, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtstudent_name = view.findViewById(R.id.txtname);
        txtclass = view.findViewById(R.id.txtclass);
        ll_subjects = view.findViewById(R.id.ll_subjects);
        ll_home_videos = view.findViewById(R.id.ll_home_videos);
        home_video_recycler = view.findViewById(R.id.home_video_recycler);
        // The title and subscribe button belong to the host toolbar, so the host must be
        // SmartSchoolMenuActivityFinal.
        titleheader = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // These toolbar views belong to the host, so their visibility, text and click listener are
        // set again each time this view is created.
        titleheader.setVisibility(View.VISIBLE);
        btnsubscribe.setVisibility(View.VISIBLE);
        btnsubscribe.setText(R.string.subscribe);
        btnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubscriptionActivityFinal.class);
                ((BaseActivityFinal) context).startActivityWithAnimation(intent);
            }
        });

        txtstudent_name.setText(AppPreference.getName(context));
        // The class is shown as on the study tab: board, then the standard code in Roman
        // numerals, or the code as stored when it is not a number.
        if (!AppPreference.getBoardname(context).equalsIgnoreCase("")) {
            // An empty board name skips this block and leaves txtclass as the layout set it.
            try {
                // Integer.valueOf throws NumberFormatException for a non-numeric code such as
                // "ABC", and the catch then shows the code unchanged.
                txtclass.setText(AppPreference.getBoardname(context) + " - " + BaseActivityFinal.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
            } catch (NumberFormatException e) {
                txtclass.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
            }
        }

        // each entry is "name,path", entries are separated by ':'
        ll_subjects.removeAllViews();
        String[] subjectpathval = AppPreference.getSubjectCode(context).split(":");
        for (int i = 0; i < subjectpathval.length; i++) {
            // For example, "Maths,m/1:Science,s/2" gives two entries, and the text before the
            // first comma of each, Maths and Science, becomes a row.
            String subject_name = subjectpathval[i].split(",")[0];
            // An empty stored code splits into one empty entry, which this check skips along with
            // any blank name.
            if (subject_name.trim().length() > 0) {
                // Inflated against ll_subjects for its layout params but not attached, then added
                // explicitly by addView.
                TextView txtsubject = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, ll_subjects, false);
                txtsubject.setText(subject_name);
                ll_subjects.addView(txtsubject);
            }
        }

        // The section starts hidden; getHomeVideos shows it only once at least one lecture has
        // been parsed.
        ll_home_videos.setVisibility(View.GONE);
        // Home videos are the recorded lectures; offline they cannot be played, so none are
        // loaded.
        if (!AppPreference.getOffline(context)) {
            getHomeVideos();
        }
    }

    /**
     * Loads the completed lectures (name, image and video URL) and shows them through
     * HomeVideoAdapter. A literal "[]" or an unreadable reply leaves the section hidden.
     */
    private void getHomeVideos() {
        StringRequest str = new StringRequest(Request.Method.GET, BaseActivityFinal.complete_lectures_api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response home videos " + response);
                // The reply can arrive after the fragment is detached; getActivity is null then,
                // and no view is touched.
                if (getActivity() == null || response.equalsIgnoreCase("[]")) {
                    return;
                }
                JSONArray json;
                try {
                    // A reply that is not a JSON array ends here, leaving the section hidden and
                    // the previous list untouched.
                    json = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                homeVideoClasses.clear();
                // A lecture missing any of the three keys is skipped on its own, and the rest are
                // still added.
                for (int i = 0; i < json.length(); i++) {
                    try {
                        JSONObject e = json.getJSONObject(i);
                        HomeVideoClass homeVideoClass = new HomeVideoClass();
                        homeVideoClass.setName(e.getString("lecture_name"));
                        homeVideoClass.setThumbnail(e.getString("lecture_video_image"));
                        homeVideoClass.setUrl(e.getString("lecture_video_url"));
                        homeVideoClasses.add(homeVideoClass);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each reply with lectures sets a new horizontal layout manager and adapter; when
                // none parsed, nothing changes and the section stays hidden.
                if (homeVideoClasses.size() > 0) {
                    ll_home_videos.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    home_video_recycler.setLayoutManager(linearLayoutManager);
                    homeVideoAdapter = new HomeVideoAdapter(context, homeVideoClasses);
                    home_video_recycler.setAdapter(homeVideoAdapter);
                }
            }
        }, new Response.ErrorListener() {
            // A failed request is ignored, so the section stays as initialize left it, hidden.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // With caching off, Volley fetches the lecture list from the network each time instead of
        // serving a cached reply.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }
}
