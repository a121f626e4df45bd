/*
 * Lays out a live-lecture screen: a player for the current lecture with a countdown to its start,
 * plus horizontal lists of upcoming and completed lectures. onAttach keeps the context, then
 * onCreateView inflates the layout and runs referView, applyTypeFace and initialize in order.
 * referView must come first because initialize writes to the toolbar views it finds. initialize
 * sets the toolbar title and Subscribe button and sends three GET requests through the shared
 * MySingleton queue. Each reply arrives on its own and fills its own part of the screen; errors
 * are ignored and leave that part as it was.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.aldatro.android.smartschool.adapter.CompletedLecturesAdapter;
import com.aldatro.android.smartschool.adapter.UpcomingLecturesAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.CompletedVideo;
import com.aldatro.android.smartschool.model.UpcomingVideo;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLecturesFragment extends Fragment implements FragmentSetup {
    View view;
    Button btnsubscribe;
    TextView LectureName, Lecture_time;
    RecyclerView upcominglectures, completedlectures;
    WebView webView;
    List<CompletedVideo> completedVideoList = new ArrayList<>();
    List<UpcomingVideo> upcomingVideoList = new ArrayList<>();
    UpcomingLecturesAdapter upcomingLecturesAdapter;
    CompletedLecturesAdapter completedLecturesAdapter;
    /**
     * Written by the live-lecture reply; when it holds several lectures each one overwrites these,
     * so the last lecture's values remain.
     */
    String lecture_video_url, lecture_topic, lecture_name, lecture_start_time, lecture_end_time, lecture_current_time;
    TextView titleheader;
    /**
     * Set in onAttach and used for the request queue, the adapters and starting the subscription
     * screen; it is null before the fragment is attached.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_lectures_fragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void referView() {
        webView = view.findViewById(R.id.mWebView);
        upcominglectures = view.findViewById(R.id.upcoming_video_recycler);
        completedlectures = view.findViewById(R.id.completed_video_recycler);
        LectureName = view.findViewById(R.id.lecture_topic_and_name);
        Lecture_time = view.findViewById(R.id.lecture_start_time);
        // The title and Subscribe button live in the host activity's toolbar, so the host must be
        // a SmartSchoolMenuActivityFinal; any other host throws ClassCastException here.
        titleheader = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        titleheader.setText("Live Lecture");
        titleheader.setVisibility(View.VISIBLE);
        btnsubscribe.setVisibility(View.VISIBLE);
        btnsubscribe.setText("Subscribe");
        // Pressing Subscribe opens SubscriptionActivityFinal through BaseActivityFinal's animated
        // start, so the attached context must also be a BaseActivityFinal.
        btnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubscriptionActivityFinal.class);
                ((BaseActivityFinal) context).startActivityWithAnimation(intent);
            }
        });
        // The three requests run independently; none waits for another, and their replies may land
        // in any order.
        getLiveLectures();
        getUpcomingLectures();
        getCompletedLectures();

    }

    private void getLiveLectures() {
        StringRequest str = new StringRequest(Request.Method.GET, "https://www.lectureportal.example/test/live_lecture", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                // An empty array leaves the player, title and countdown as they were; a body that
                // is not a JSON array is logged and dropped.
                if (!response.equalsIgnoreCase("[]")) {
                    JSONArray json = null;
                    try {
                        json = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Each element replaces the player and the texts, so with several lectures the
                    // screen ends up showing the last one.
                    for (int i = 0; i < json.length(); i++) {

                        try {
                            JSONObject e = json.getJSONObject(i);

                            lecture_topic = e.getString("lecture_topic");
                            lecture_name = e.getString("lecture_name");
                            lecture_video_url = e.getString("lecture_video_url");
                            lecture_current_time = e.getString("current_time");
                            lecture_end_time = e.getString("lecture_end_date_and_time");
                            lecture_start_time = e.getString("lecture_start_date_and_time");
                            // Both times are taken as whole seconds since the epoch, hence the
                            // multiplication by 1000 below.
                            long start_time_mili = Long.parseLong(lecture_start_time);
                            long current_time_mili = Long.parseLong(lecture_current_time);
                            DateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                            cal.setTimeInMillis(start_time_mili * 1000L);
                            Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
                            cal1.setTimeInMillis(current_time_mili * 1000L);
                            // Both instants are formatted and parsed back with the same pattern in
                            // the device time zone, so the difference is the gap between the two
                            // seconds values, in milliseconds.
                            String upcoming_date = simple.format(cal.getTime());
                            String current_Date = simple1.format(cal1.getTime());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date upcomingDate = dateFormat.parse(upcoming_date);
                                Date currentDate = dateFormat.parse(current_Date);
                                // Example: a start 90061 s after the current time gives 1d 1h 1m
                                // 1s. When the start is already past, diff is negative and Java's
                                // division and remainder make each part zero or negative, e.g. -61
                                // s shows 0d 0h -1m -1s.
                                long diff = upcomingDate.getTime() - currentDate.getTime();
                                long seconds = diff / 1000;
                                long minutes = seconds / 60;
                                long hours = minutes / 60;
                                long days = hours / 24;
                                String time = days + "d " + hours % 24 + "h " + minutes % 60 + "m " + seconds % 60 + "s";
                                Lecture_time.setText(time);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            // The player gets only the video URL, under the "video_url" key.
                            YoutubeWebViewFragment fragment = new YoutubeWebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("video_url", lecture_video_url);
                            fragment.setArguments(bundle);
                            // The child manager is used because the container is in this
                            // fragment's own layout. A reply that comes after the student left
                            // the screen shows nothing; one that comes while the app is in the
                            // background still places the player.
                            if (isAdded()) {
                                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                ft.replace(R.id.webviewContainer, fragment);
                                ft.commitAllowingStateLoss();
                            }
                            // Topic and name share one label, separated by a space.
                            LectureName.setText(lecture_topic + " " + lecture_name);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Failures are dropped silently: no message is shown and the live section keeps its
            // current contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Caching is turned off so each visit fetches fresh lecture data instead of a stored
        // reply.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    private void getUpcomingLectures() {
        StringRequest str = new StringRequest(Request.Method.GET, "https://www.lectureportal.example/test/upcoming_lectures", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                // An empty array keeps whatever list was shown before; a malformed body is logged
                // and dropped, which also leaves the list as it was.
                if (!response.equalsIgnoreCase("[]")) {
                    JSONArray json = null;
                    try {
                        json = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A view made again (coming back to the screen) loads the list anew.
                    upcomingVideoList.clear();
                    for (int i = 0; i < json.length(); i++) {

                        // A lecture missing any of the four keys is skipped, and the rest are
                        // still listed.
                        try {
                            JSONObject e = json.getJSONObject(i);
                            UpcomingVideo upcomingVideo = new UpcomingVideo();
                            String lecture_video_image_url = e.getString("lecture_video_image");
                            String lecture_name = e.getString("lecture_name");
                            String lecture_topic = e.getString("lecture_topic");
                            String lecture_time = e.getString("lecture_start_date_and_time");
                            upcomingVideo.setLecture_video_image(lecture_video_image_url);
                            upcomingVideo.setLecture_name(lecture_name);
                            upcomingVideo.setLecture_topic(lecture_topic);
                            upcomingVideo.setLecture_start_date_and_time(lecture_time);
                            upcomingVideoList.add(upcomingVideo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new layout manager and adapter are made on every reply rather than
                    // updating an existing adapter.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    upcominglectures.setLayoutManager(linearLayoutManager);
                    upcomingLecturesAdapter = new UpcomingLecturesAdapter(context, upcomingVideoList);
                    upcominglectures.setAdapter(upcomingLecturesAdapter);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    private void getCompletedLectures() {
        StringRequest str = new StringRequest(Request.Method.GET, "https://www.lectureportal.example/test/completed_lectures", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                // As with upcoming lectures, an empty array skips the clear below, so the earlier
                // list stays on screen.
                if (!response.equalsIgnoreCase("[]")) {
                    JSONArray json = null;
                    try {
                        json = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    completedVideoList.clear();
                    for (int i = 0; i < json.length(); i++) {

                        // Completed lectures also need lecture_video_url; one lacking any of the
                        // five keys is left out.
                        try {
                            JSONObject e = json.getJSONObject(i);
                            CompletedVideo completedVideo = new CompletedVideo();
                            String lecture_video_image_url = e.getString("lecture_video_image");
                            String lecture_video_url = e.getString("lecture_video_url");
                            String lecture_name = e.getString("lecture_name");
                            String lecture_topic = e.getString("lecture_topic");
                            String lecture_time = e.getString("lecture_start_date_and_time");
                            completedVideo.setLecture_video_image(lecture_video_image_url);
                            completedVideo.setLecture_video_url(lecture_video_url);
                            completedVideo.setLecture_name(lecture_name);
                            completedVideo.setLecture_topic(lecture_topic);
                            completedVideo.setLecture_start_date_and_time(lecture_time);
                            completedVideoList.add(completedVideo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Setup matches the upcoming list: horizontal scrolling with a fresh adapter
                    // on each reply.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    completedlectures.setLayoutManager(linearLayoutManager);
                    completedLecturesAdapter = new CompletedLecturesAdapter(context, completedVideoList);
                    completedlectures.setAdapter(completedLecturesAdapter);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

}
