/*
 * Shows the study home screen: the student's board and class header, a horizontal carousel of the
 * subjects stored in preferences, and a two-column grid of up to four recently watched videos. On
 * view creation, referView binds views and draws the recent-videos grid from the local database.
 * initialize then fills the header and the subject list. On every resume when not offline,
 * getVideo posts to the server, replaces the local last-seen table with the response, and redraws
 * the same grid through the same filter, dedupe and trim steps. The host activity must be a
 * SmartSchoolMenuActivityFinal, because its toolbar, image and bottom navigation are cast and
 * reached directly.
 */
package com.aldatro.android.smartschool.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.ProfileUpdateActivityFinal;
import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.Activity.SubscriptionActivityFinal;
import com.aldatro.android.smartschool.CenterZoomLayoutManager;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.LiveVideoAdapter;
import com.aldatro.android.smartschool.adapter.SelectSubjectAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.AddLastSeenVideo;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the FragmentSetup order used in onCreateView: referView, then applyTypeFace, then
 * initialize.
 */
public class SelectSubjectFragment extends Fragment implements FragmentSetup {
    View view;

    RecyclerView grdvwboard;
    TextView txthometext, txtstuname;
    SelectSubjectAdapter selectSubjectAdapter;
    ImageView imageView1,imageView2,imageView3,imageView4,imgprofile;
    TextView titleheader;
    Button btnsubscribe;
    ImageView im;
    private Context context;
    LinearLayout popular_videos;
    CardView cardView;
    private RecyclerView recyclerView;
    private LiveVideoAdapter recyclerViewAdapter;
    /**
     * Resume records read from the database and handed to LiveVideoAdapter together with the
     * recent-video list.
     */
    List<Resume_video_table> resume_video_tables = new ArrayList<>();
    ImageView home_book_img,learning_book_img,profile_img,practice_info;
    TextView start_learning_txt,txtstudent_name;
    /**
     * Resource arrays passed unchanged to SelectSubjectAdapter alongside the subject names and
     * paths; this one has eight entries, while colours and icons below have five each.
     */
    Integer[] subjectimage = {R.mipmap.maths_icon, R.mipmap.physics_icon, R.mipmap.chemistry_icon, R.mipmap.english_icon, R.mipmap.biology_icon, R.mipmap.chemistry_icon, R.mipmap.chemistry_icon, R.mipmap.chemistry_icon};
    int[] colours = new int[]{
            R.drawable.studybutton,
            R.drawable.practicebutton,
            R.drawable.analysisbutton,
            R.drawable.askadoubtbutton,
            R.drawable.redbutton
    };

    int[] icons = new int[]{
            R.mipmap.maths_icon,
            R.mipmap.practice1,
            R.mipmap.analysis1,
            R.mipmap.ask_a_doubt,
            R.mipmap.red_icon
    };
    /**
     * Parallel lists built in initialize, where index i of subjectname pairs with index i of
     * subject_path; they are cleared in onCreateView so a recreated view does not append the
     * subjects a second time.
     */
    ArrayList<String> subjectname = new ArrayList<>();
    ArrayList<String> subject_path = new ArrayList<>();
    /**
     * Kept as fields rather than locals, so when a server object lacks x_coordinate, the values
     * from the previous object, or from an earlier call, are stored with it.
     */
    String x_coordinate="",y_coordinate="",size="";
    /**
     * Raw rows from the last-seen table for every user, board and standard.
     */
    List<AddLastSeenVideo>lastSeenVideos=new ArrayList<>();
    /**
     * Display list: rows matching the current user, board and standard, deduplicated and trimmed
     * to at most four; after trimming it may be a subList view of the previous list.
     */
    List<AddLastSeenVideo>lastSeenVideostemp=new ArrayList<>();
    /**
     * Names of subjects to leave out of the carousel, taken from the fragment arguments in
     * referView and compared case-insensitively in initialize.
     */
    ArrayList<String> remove_subject_name_list = new ArrayList<>();
    ArrayList<String>picturelist=new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        // The preference is set inside showOverLay, so the help overlay appears only on the first
        // resume until that flag is cleared elsewhere.
        if (!AppPreference.getsubjectScreen(context)){
            showOverLay();
        }
        // When offline, no request is sent and the grid drawn in referView stays as it is.
        if (AppPreference.getOffline(context)){
        }else {
            getVideo();
        }
    }

    /**
     * Posts the user's identity, refreshes the local last-seen table from the JSON array in the
     * reply, and redraws the recent-videos grid. Volley calls the listener on the main thread, so
     * the views can be touched directly. On a network error the empty error listener leaves both
     * the database and the screen unchanged.
     */
    private void getVideo(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST
                , "https://api.learning-portal.example/white_lable/level_one.php"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        // The old rows are deleted only once a reply has arrived, so the table is
                        // replaced by the server's list and not merged with it.
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        lastSeenVideos = db.getLastSeenVideo();
                        if (lastSeenVideos.size()>0){
                            db.delete_last_seen_video();
                        }

                        // Each array element is one watched video; a missing key makes getString
                        // throw, which ends the loop at that element, while rows already inserted
                        // stay.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String user_name_online=object.getString("username");
                            String standard_name_online=object.getString("standard_name");
                            String subject_name_online=object.getString("subject_name");
                            String board_name_online=object.getString("board_name");
                            String chapter_name_online=object.getString("chapter_name");
                            String video_id_online=object.getString("video_id");
                            String video_url_online=object.getString("video_url");
                            String thumbnail_url_online=object.getString("thumbnail_url");
                            // the server sends apostrophes as "#sa"
                            String module_name_online=object.getString("module_name").replaceAll("#sa","'");
                            String bottom_left_online=object.getString("bottom_left");
                            String bottom_right_online=object.getString("bottom_right");
                            String top_left_online=object.getString("top_left");
                            String top_right_online=object.getString("top_right");
                            String language_url_online=object.getString("language_url").replaceAll("#sa","'");
                            String end_url_online=object.getString("end_url").replaceAll("#sa","'");
                            if (object.has("x_coordinate")) {
                                x_coordinate=object.getString("x_coordinate");
                                y_coordinate=object.getString("y_coordinate");
                                size=object.getString("size");
                            }
                            String position_of_player=object.getString("position_of_player");
                            // Both branches insert the row; with an empty id the literal empty
                            // string is stored as the video id.
                            if (video_id_online.equalsIgnoreCase("")){
                                AddLastSeenVideo lastSeenVideo=new AddLastSeenVideo(video_url_online,
                                        standard_name_online,subject_name_online,chapter_name_online,
                                        module_name_online,board_name_online,"",language_url_online,
                                        end_url_online,user_name_online,thumbnail_url_online,
                                        bottom_left_online,bottom_right_online,top_left_online,
                                        top_right_online,x_coordinate,y_coordinate,size,position_of_player);
                                DatabaseHandler handler=new DatabaseHandler(getActivity());
                                handler.addLastSendVideo(lastSeenVideo);

                            }else {
                                AddLastSeenVideo lastSeenVideo=new AddLastSeenVideo(video_url_online,
                                        standard_name_online,subject_name_online,chapter_name_online,
                                        module_name_online,board_name_online,video_id_online,language_url_online,
                                        end_url_online,user_name_online,thumbnail_url_online,
                                        bottom_left_online,bottom_right_online,top_left_online,
                                        top_right_online,x_coordinate,y_coordinate,size,position_of_player);
                                DatabaseHandler handler=new DatabaseHandler(getActivity());
                                handler.addLastSendVideo(lastSeenVideo);
                            }

                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Cleared first because the previous call or referView may already have filled it.
                lastSeenVideostemp.clear();
                DatabaseHandler db=new DatabaseHandler(context);
                lastSeenVideos=db.getLastSeenVideo();
                if (lastSeenVideos.size()>0){
                    for (int i=0;i<lastSeenVideos.size();i++){

                        // Only rows whose user name, board and standard all match the current
                        // preferences, ignoring case, are copied for display.
                        if (AppPreference.getUserName(context).equalsIgnoreCase(lastSeenVideos.get(i).getUser_name())
                                && AppPreference.getBoardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getBoard_name())
                                && AppPreference.getStandardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getStandard_name())){
                            AddLastSeenVideo lastSeenVideo=new AddLastSeenVideo();
                            lastSeenVideo.setBoard_name(lastSeenVideos.get(i).getBoard_name());
                            lastSeenVideo.setStandard_name(lastSeenVideos.get(i).getStandard_name());
                            lastSeenVideo.setVideo_url(lastSeenVideos.get(i).getVideo_url());
                            lastSeenVideo.setVideo_id(lastSeenVideos.get(i).getVideo_id());
                            lastSeenVideo.setSubject_name(lastSeenVideos.get(i).getSubject_name());
                            lastSeenVideo.setChapter_name(lastSeenVideos.get(i).getChapter_name());
                            lastSeenVideo.setModule_name(lastSeenVideos.get(i).getModule_name());
                            lastSeenVideo.setLanguage_url(lastSeenVideos.get(i).getLanguage_url());
                            lastSeenVideo.setEnd_url(lastSeenVideos.get(i).getEnd_url());
                            lastSeenVideo.setThumbnail_url(lastSeenVideos.get(i).getThumbnail_url());
                            lastSeenVideo.setBottom_left(lastSeenVideos.get(i).getBottom_left());
                            lastSeenVideo.setBottom_right(lastSeenVideos.get(i).getBottom_right());
                            lastSeenVideo.setTop_left(lastSeenVideos.get(i).getTop_left());
                            lastSeenVideo.setTop_right(lastSeenVideos.get(i).getTop_right());
                            lastSeenVideo.setX_coordinate(lastSeenVideos.get(i).getX_coordinate());
                            lastSeenVideo.setY_coordinate(lastSeenVideos.get(i).getY_coordinate());
                            lastSeenVideo.setSize(lastSeenVideos.get(i).getSize());
                            lastSeenVideo.setLast_play_position(lastSeenVideos.get(i).getLast_play_position());
                            lastSeenVideostemp.add(lastSeenVideo);
                        }



                    }
                }


                // Reversing, putting the items through a LinkedHashSet and reversing back keeps
                // the last occurrence of each entry the set counts as equal, in the original
                // order. Example: [a,b,c,a] becomes [a,c,b,a], then [a,c,b], then [b,c,a].
                Collections.reverse(lastSeenVideostemp);

                Set<AddLastSeenVideo> setOfBlogs = new LinkedHashSet<>(lastSeenVideostemp);
                lastSeenVideostemp.clear();
                lastSeenVideostemp.addAll(setOfBlogs);


                Collections.reverse(lastSeenVideostemp);

                // Keeps the final four entries and reverses them so the latest is first. Example:
                // [p,q,r,s,t] becomes the view [q,r,s,t], shown as [t,s,r,q]; a shorter list is
                // simply reversed.
                if (lastSeenVideostemp.size()>=4){

                    lastSeenVideostemp=lastSeenVideostemp.subList(lastSeenVideostemp.size()-4,lastSeenVideostemp.size());

                    Collections.reverse(lastSeenVideostemp);
                }else if (lastSeenVideostemp.size()>0 && lastSeenVideostemp.size()<4){

                    Collections.reverse(lastSeenVideostemp);
                }
                // Offline is checked again because the preference may change while the request is
                // in flight.
                if (AppPreference.getOffline(context)){
                    cardView.setVisibility(View.GONE);
                    popular_videos.setVisibility(View.GONE);
                }else {
                    if (lastSeenVideostemp.size()>0){
                        cardView.setVisibility(View.GONE);
                        popular_videos.setVisibility(View.VISIBLE);
                        DatabaseHandler db1=new DatabaseHandler(context);
                        resume_video_tables=db1.getResumeVideo();
                        // Two columns with vertical orientation lay out at most four items as a
                        // two-by-two grid.
                        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(),2);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerViewAdapter = new LiveVideoAdapter(context, lastSeenVideostemp , resume_video_tables);
                        recyclerView.setAdapter(recyclerViewAdapter);
                    }else{
                        // With nothing to show, the topics card takes the place of the grid.
                        cardView.setVisibility(View.VISIBLE);
                        popular_videos.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();
                params.put("action","get_video_data");
                params.put("customer_name",AppPreference.getCustomerName(getActivity()));
                params.put("user_name",AppPreference.getUserName(getActivity()));
                return params;
            }
        };


        // Caching is turned off so each resume gets a fresh list rather than a stored reply.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Covers the screen with a translucent, title-less dialog showing the last-viewed-videos help
     * image; a tap on its content dismisses it.
     */
    private void showOverLay() {
        // Set before the dialog is shown, so the overlay is not repeated even if the fragment
        // resumes again before it is dismissed.
        AppPreference.setsubjectScreen(context,true);

        final Dialog dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        };

        dialog.setContentView(R.layout.dialog_help);

        RelativeLayout content = (RelativeLayout) dialog
                .findViewById(R.id.content);

        ImageView help_txt=(ImageView)dialog.findViewById(R.id.img);
        help_txt.setImageResource(R.mipmap.last_viewed_videos);
        content.setOnClickListener(listener);

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides three of the host's toolbar actions while this screen is shown; findItem returns
        // null if the host menu lacks one of these ids.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.sync).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for preference, database and adapter calls, and cast to the host activity types
        // elsewhere in this class.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container adds it.
        view = inflater.inflate(R.layout.select_subject_gridactivity, container, false);
        ((SmartSchoolMenuActivityFinal) context).bottomNavigationView.getMenu().findItem(R.id.nav_study).setChecked(true);


        // Emptied before initialize refills them, since the fields outlive a destroyed view when
        // the fragment instance is reused.
        subjectname.clear();
        subject_path.clear();

        // referView must run before initialize, which uses the bound views and the removal list
        // read here.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }
    @Override
    public void referView() {
        imgprofile = view.findViewById(R.id.imgprofile);
        // These toolbar views belong to the host activity and stay there after this fragment
        // leaves, so the visibility and listener changes below persist.
        titleheader = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        im = (ImageView) ((SmartSchoolMenuActivityFinal) getActivity()).im.findViewById(R.id.smartschool_image);
        grdvwboard = view.findViewById(R.id.grdvwboard);
        txthometext = view.findViewById(R.id.txthometext);
        txtstuname = view.findViewById(R.id.txtstuname);
        imageView1 = view.findViewById(R.id.area_of_triangle);
        imageView2 = view.findViewById(R.id.introduction_of_light);
        imageView3 = view.findViewById(R.id.types_of_motion_part);
        imageView4 = view.findViewById(R.id.types_of_objects);
        popular_videos = view.findViewById(R.id.img_scrollview);
        cardView = view.findViewById(R.id.topics);
        recyclerView = view.findViewById(R.id.last_video_recycler);
        btnsubscribe = (Button) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        practice_info = ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.video_info);
        practice_info.setVisibility(View.GONE);
        home_book_img=view.findViewById(R.id.home_book);
        learning_book_img=view.findViewById(R.id.learning_book_icon);
        start_learning_txt=view.findViewById(R.id.start_lerning_txt);
        txtstudent_name = view.findViewById(R.id.txtname);
        start_learning_txt.setVisibility(View.GONE);
        learning_book_img.setVisibility(View.VISIBLE);
        home_book_img.setVisibility(View.GONE);
        String sutdent_name = AppPreference.getName(context).replaceAll("\\s.*", "");
        Bundle b = getArguments();
        if (b != null) {
            // An absent bundle keeps the empty list created with the field.
            remove_subject_name_list = getArguments().getStringArrayList("subject_list");

        }
        im.setVisibility(View.GONE);
        // An empty stored image name clears the picture; otherwise Picasso loads the user's
        // picture by user name and shows the placeholder while loading and on failure.
        if (AppPreference.getprofile_img(getActivity()).equalsIgnoreCase("")) {
            imgprofile.setImageBitmap(null);
        } else {
            Picasso.with(getActivity())
                    .load("https://www.school-portal.example/quiz_engine/student/images/profile_pic/"
                            + AppPreference.getUserName(getActivity()) + ".jpg").error(R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder).into(imgprofile);

        }

        // Same filter, dedupe and trim steps as the getVideo callback, applied to the table as it
        // stands before the refresh. Example: five matching rows [p,q,r,s,t] show as t, s, r, q.
        if (!AppPreference.getOffline(context)){
            DatabaseHandler db=new DatabaseHandler(context);
            lastSeenVideos=db.getLastSeenVideo();
            if (lastSeenVideos.size()>0){
                for (int i=0;i<lastSeenVideos.size();i++){

                    if (AppPreference.getUserName(context).equalsIgnoreCase(lastSeenVideos.get(i).getUser_name())
                            && AppPreference.getBoardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getBoard_name())
                            && AppPreference.getStandardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getStandard_name())){
                        AddLastSeenVideo lastSeenVideo=new AddLastSeenVideo();
                        lastSeenVideo.setBoard_name(lastSeenVideos.get(i).getBoard_name());
                        lastSeenVideo.setStandard_name(lastSeenVideos.get(i).getStandard_name());
                        lastSeenVideo.setVideo_url(lastSeenVideos.get(i).getVideo_url());
                        lastSeenVideo.setVideo_id(lastSeenVideos.get(i).getVideo_id());
                        lastSeenVideo.setSubject_name(lastSeenVideos.get(i).getSubject_name());
                        lastSeenVideo.setChapter_name(lastSeenVideos.get(i).getChapter_name());
                        lastSeenVideo.setModule_name(lastSeenVideos.get(i).getModule_name());
                        lastSeenVideo.setLanguage_url(lastSeenVideos.get(i).getLanguage_url());
                        lastSeenVideo.setEnd_url(lastSeenVideos.get(i).getEnd_url());
                        lastSeenVideo.setThumbnail_url(lastSeenVideos.get(i).getThumbnail_url());
                        lastSeenVideo.setBottom_left(lastSeenVideos.get(i).getBottom_left());
                        lastSeenVideo.setBottom_right(lastSeenVideos.get(i).getBottom_right());
                        lastSeenVideo.setTop_left(lastSeenVideos.get(i).getTop_left());
                        lastSeenVideo.setTop_right(lastSeenVideos.get(i).getTop_right());
                        lastSeenVideo.setX_coordinate(lastSeenVideos.get(i).getX_coordinate());
                        lastSeenVideo.setY_coordinate(lastSeenVideos.get(i).getY_coordinate());
                        lastSeenVideo.setSize(lastSeenVideos.get(i).getSize());
                        lastSeenVideo.setLast_play_position(lastSeenVideos.get(i).getLast_play_position());
                        lastSeenVideostemp.add(lastSeenVideo);
                    }



                }
            }


            Collections.reverse(lastSeenVideostemp);

            Set<AddLastSeenVideo> setOfBlogs = new LinkedHashSet<>(lastSeenVideostemp);
            lastSeenVideostemp.clear();
            lastSeenVideostemp.addAll(setOfBlogs);


            Collections.reverse(lastSeenVideostemp);

            if (lastSeenVideostemp.size()>=4){

                lastSeenVideostemp=lastSeenVideostemp.subList(lastSeenVideostemp.size()-4,lastSeenVideostemp.size());

                Collections.reverse(lastSeenVideostemp);
            }else if (lastSeenVideostemp.size()>0 && lastSeenVideostemp.size()<4){

                Collections.reverse(lastSeenVideostemp);
            }


            if (lastSeenVideostemp.size()>0){
                cardView.setVisibility(View.GONE);
                popular_videos.setVisibility(View.VISIBLE);
                DatabaseHandler db1=new DatabaseHandler(context);
                resume_video_tables=db1.getResumeVideo();
                GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(),2);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerViewAdapter = new LiveVideoAdapter(context, lastSeenVideostemp , resume_video_tables);
                recyclerView.setAdapter(recyclerViewAdapter);
            }else{
                cardView.setVisibility(View.VISIBLE);
                popular_videos.setVisibility(View.GONE);
            }

        }else{
            // Offline mode hides the recent-videos grid and leaves the topics card as the layout
            // defines it.
            popular_videos.setVisibility(View.GONE);
        }

        // A tap on the profile picture opens the profile edit screen.
        imgprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent edit = new Intent(getActivity(), ProfileUpdateActivityFinal.class);
                startActivity(edit);
            }
        });


    }
    @Override
    public void applyTypeFace() {
    }
    @Override
    public void initialize() {
        try {
            titleheader.setVisibility(View.GONE);
            // The subscribe button is hidden here but still gets its label and a listener that
            // opens the subscription screen through the host's animated start method.
            btnsubscribe.setVisibility(View.GONE);
            btnsubscribe.setText(R.string.subscribe);
            btnsubscribe.setEnabled(true);
            btnsubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivityFinal.class);
                    ((BaseActivityFinal) context).startActivityWithAnimation(intent);
                }
            });
            // The header is written only when a board name is stored; otherwise the layout's text
            // stays.
            if (!AppPreference.getBoardname(context).equalsIgnoreCase("")) {
                String country = AppPreference.getCountryname(context);

                try {
                    // A numeric standard code is shown through BaseActivityFinal.RomanNumerals
                    // after the board, as "board - numeral".
                    txthometext.setText(AppPreference.getBoardname(context) + " " + "-" + " " + BaseActivityFinal.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Non-numeric codes fall back: "NURSERY" is shortened, so board "ABC" shows
                    // "ABC - NUR", and any other code such as "KG" shows "ABC - KG".
                    if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")){
                        txthometext.setText(AppPreference.getBoardname(context) + " " + "-" + " " + "NUR");
                    }else{
                        txthometext.setText(AppPreference.getBoardname(context) + " " + "-" + " " + AppPreference.getStandardcode(context));
                    }
                }
            }
            txtstuname.setText(AppPreference.getName(context));
            boolean is_remove_subject = false;

            // each entry is "name,path", entries are separated by ':'
            String[] subjectpathval = AppPreference.getSubjectCode(context).split(":");
            // Example: a stored value "Maths,m1:Physics,p1" with removal list ["physics"] yields
            // subjectname [Maths] and subject_path [m1]. An entry without a comma makes the index
            // 1 lookup throw, which ends the loop and skips the adapter setup.
            for (int i = 0; i < subjectpathval.length; i++) {
                 // Reset for each entry so a match on one subject does not hide the next.
                 is_remove_subject = false;

                String subj[]=subjectpathval[i].split(",");
                if (remove_subject_name_list.size()>0){
                    for (int j = 0; j < remove_subject_name_list.size(); j++) {
                        if (subj[0].equalsIgnoreCase(remove_subject_name_list.get(j))) {
                            is_remove_subject = true;
                            break;
                        }
                    }

                }
             if (!is_remove_subject) {
                    subjectname.add(subj[0]);
                    subject_path.add(subjectpathval[i].split(",")[1]);
                }
            }
            int count = subjectname.size();
            // The stored count is the number of subjects left after removal, not the number of
            // stored entries.
            AppPreference.setSubject_count(context, count);

            selectSubjectAdapter = new SelectSubjectAdapter(context, subjectimage, subjectname, colours, subject_path,icons);
            // The carousel scrolls horizontally using CenterZoomLayoutManager, a class of this
            // app.
            CenterZoomLayoutManager linearLayoutManager = new CenterZoomLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            grdvwboard.setLayoutManager(linearLayoutManager);
            grdvwboard.setAdapter(selectSubjectAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
