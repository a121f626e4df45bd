/*
 * Fills a RecyclerView with previously watched videos and, when a thumbnail is tapped, resolves a
 * playable stream and opens ExoPlayerActivity. Binding shows the thumbnail, a subject label (taken
 * from string resources when the app locale is Hindi), the chapter and the module. A tap resets
 * stored playback state and looks up a saved resume position in the local database. It then either
 * starts the player directly, for video id "0", or chains two Volley POST requests: the first
 * lists the video's renditions, and the second turns the chosen rendition link into the final
 * stream URL. Quality flags, links, the rendition list and the audio track list are adapter fields
 * shared by every row, reset or appended on each accepted tap.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.ExoPlayerActivity;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.AddLastSeenVideo;
import com.aldatro.android.smartschool.model.AudioTrackList;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.VideoQuality;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.LocaleHelper;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps per-tap request state in fields rather than locals, so the flags and links written while
 * parsing the rendition response are the ones that choose the link for the follow-up request.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backs getItemCount and every bind; the constructor replaces this empty initial list with the
     * caller's list, which is held by reference, not copied.
     */
    List<AddLastSeenVideo> lastSeenVideos=new ArrayList<>();
    /**
     * Reassigned to whichever holder is being bound; the click listener reads the position
     * captured at bind time, not this field.
     */
    DataHolder dataHolder;
    /**
     * Gate that lets a tap through: an accepted tap sets it false, and it returns to true only
     * when the stored first-play preference reads false at the start of a later tap.
     */
    Boolean is_first_click=true;
    /**
     * Passed to the player on both launch paths; each accepted tap appends one track named English
     * before the list is handed over.
     */
    ArrayList<AudioTrackList> audioTrackLists=new ArrayList<>();
    /**
     * Each flag records that a rendition of that resolution matched the quality preference in the
     * latest rendition response; the highest flag set picks the link. All six are cleared before
     * each rendition request.
     */
    boolean is_1080p=false, is_720p=false,  is_540p=false,
            is_480p=false, is_360p=false, is_240p=false;
    /**
     * Each link pairs with the flag of one resolution: 1080p high_hd, 720p hd, 540p medium, 480p
     * sd, 360p normal, 240p low.
     */
    String link_high_hd,link_low,link_medium,link_hd,link_normal,link_sd;
    /**
     * Taken from the rendition response and handed to the player with the stream; left empty when
     * the picture sizes array is too short.
     */
    String thumbnail_url;
    /**
     * The constructor's list is used only until the first accepted tap, which replaces it with a
     * fresh read from DatabaseHandler.
     */
    List<Resume_video_table> resume_video_tables=new ArrayList<>();
    /**
     * position_of_player is cleared on each accepted click, so a video with no saved position
     * starts without one.
     */
    String position_of_player,chapter_name,module_name;
    /**
     * Cleared before each rendition request and refilled from that response's files array, so the
     * quality loop only sees the latest video's renditions.
     */
    ArrayList<VideoQuality> videoQualities=new ArrayList<>();
    /**
     * Creates the inflater once from the given context; every row inflates with it.
     */
    public LiveVideoAdapter(Context _context, List<AddLastSeenVideo> _data, List<Resume_video_table> _data2) {
        this.context = _context;
        this.lastSeenVideos = _data;
        this.resume_video_tables=_data2;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.live_video_fragment, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a DataHolder.
        dataHolder=(LiveVideoAdapter.DataHolder) holder;
        // An empty thumbnail URL falls back to the bundled drawable; any other value is loaded by
        // Picasso as a URL.
        if (lastSeenVideos.get(position).getThumbnail_url().equalsIgnoreCase("")){
            Picasso.with(context).load(R.drawable.solved_ncert_thumbnail).into(dataHolder.img);
        }
        else {
            Picasso.with(context).load(lastSeenVideos.get(position).getThumbnail_url()).into(dataHolder.img);
        }
        // Under the Hindi locale the stored English subject name is matched ignoring case to a
        // translated resource; "EVS" and "EVS Library" share R.string.evs, and a name outside this
        // chain leaves the label untouched by this bind.
        if(LocaleHelper.getLanguage(context).equalsIgnoreCase("hi")){
            if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Maths")){
                dataHolder.subject_name.setText(R.string.maths);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Science")){
                dataHolder.subject_name.setText(R.string.science);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("EVS")){
                dataHolder.subject_name.setText(R.string.evs);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("EVS Library")){
                dataHolder.subject_name.setText(R.string.evs);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Computers")){
                dataHolder.subject_name.setText(R.string.computers);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("English")){
                dataHolder.subject_name.setText(R.string.english);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Hindi")){
                dataHolder.subject_name.setText(R.string.hindi);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("General Knowledge")){
                dataHolder.subject_name.setText(R.string.gk);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Scholar Zone")){
                dataHolder.subject_name.setText(R.string.scholar_zone);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("History")){
                dataHolder.subject_name.setText(R.string.history);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Civics")){
                dataHolder.subject_name.setText(R.string.civics);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Geography")){
                dataHolder.subject_name.setText(R.string.geography);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Economics")){
                dataHolder.subject_name.setText(R.string.economics);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Physics")){
                dataHolder.subject_name.setText(R.string.physics);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Chemistry")){
                dataHolder.subject_name.setText(R.string.chemistry);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Biology")){
                dataHolder.subject_name.setText(R.string.biology);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Accountancy")){
                dataHolder.subject_name.setText(R.string.accountancy);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Business Studies")){
                dataHolder.subject_name.setText(R.string.business_studies);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Art")){
                dataHolder.subject_name.setText(R.string.art);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Rhymes")){
                dataHolder.subject_name.setText(R.string.rhymes);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("All")){
                dataHolder.subject_name.setText(R.string.all);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Special Learning Zone")){
                dataHolder.subject_name.setText(R.string.special_learning);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Political Science")){
                dataHolder.subject_name.setText(R.string.political_science);
            }
            else if (lastSeenVideos.get(position).getSubject_name().equalsIgnoreCase("Social and Political Life")){
                dataHolder.subject_name.setText(R.string.social_political);
            }
        }else {
            // Other locales show the stored subject name exactly as it is.
            dataHolder.subject_name.setText(lastSeenVideos.get(position).getSubject_name());
        }
        // Chapter and module text are shown as stored, with no translation for any locale.
        dataHolder.chapter_name.setText(lastSeenVideos.get(position).getChapter_name());
        dataHolder.module_name.setText(lastSeenVideos.get(position).getModule_name());
        // Only the thumbnail reacts to taps; the listener reads the item at the position captured
        // when this row was bound.
        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused flag and both stored seek positions are reset on every tap, including
                // taps the gate below rejects.
                AppPreference.set_pause(context,false);
                AppPreference.setSeek_pos(context,0L);
                AppPreference.setUpdatedpos(context,0L);
                // Reopens the gate only if the first-play preference is false; since an accepted
                // tap sets that preference true, later taps do nothing until the preference is set
                // false again.
                if (!AppPreference.get_is_first_play(context)){
                    is_first_click=true;
                }
                if (is_first_click){
                    is_first_click=false;
                    // The track list handed to the player gets one English entry per accepted tap.
                    AudioTrackList trackList=new AudioTrackList();
                    trackList.setAudio_name("English");
                    audioTrackLists.add(trackList);
                    AppPreference.set_is_first_play(context,true);
                    // These item values are passed unchanged into the player intent on either
                    // launch path.
                    String langueage_url=lastSeenVideos.get(position).getLanguage_url();
                    String end_url=lastSeenVideos.get(position).getEnd_url();
                    String bottom_left=lastSeenVideos.get(position).getBottom_left();
                    String bottom_right=lastSeenVideos.get(position).getBottom_right();
                    String top_left=lastSeenVideos.get(position).getTop_left();
                    String top_right=lastSeenVideos.get(position).getTop_right();
                    String x_coordinate=lastSeenVideos.get(position).getX_coordinate();
                    String y_coordinate=lastSeenVideos.get(position).getY_coordinate();
                    String size=lastSeenVideos.get(position).getSize();
                    DatabaseHandler databaseHandler=new DatabaseHandler(context);
                    // Fresh read of saved positions; the loop keeps the last row whose video id
                    // matches ignoring case, so with rows (12, "3000") and (12, "4500") for video
                    // 12 the result is "4500". No match leaves position_of_player null.
                    resume_video_tables=databaseHandler.getResumeVideo();
                    position_of_player=null;
                    if (resume_video_tables.size()>0){
                        for (int j = 0; j < resume_video_tables.size(); j++) {
                            if (resume_video_tables.get(j).getVideo_id().equalsIgnoreCase(lastSeenVideos.get(position).getVideo_id())){
                                position_of_player=resume_video_tables.get(j).getVideo_pos();
                            }
                        }
                    }
                    // Video id "0" skips both requests and plays the item's own video_url, with an
                    // empty thumbnail and an empty final argument, so no resume position reaches
                    // the player.
                    if (lastSeenVideos.get(position).getVideo_id().equalsIgnoreCase("0")){
                        // Shown and dismissed around a synchronous startActivity, so the dialog
                        // only covers building and sending the intent.
                        Progress pd=new Progress(context);
                        pd.setCancelable(false);
                        pd.show();
                        // The async-cancel preference is set only on this direct path; the request
                        // path does not touch it.
                        AppPreference.set_async_cancel(context,true);
                        Intent mIntent = ExoPlayerActivity.getStartIntent(context,
                                lastSeenVideos.get(position).getVideo_url(), "live_video", audioTrackLists, langueage_url,
                                end_url, "", bottom_left, bottom_right, top_left,
                                top_right, x_coordinate, y_coordinate, size, "","");
                        context.startActivity(mIntent);
                        pd.dismiss();
                    }
                    else {
                        String uri="/videos/" + lastSeenVideos.get(position).getVideo_id();
                        // Clears the list and flags so renditions left over from an earlier tap
                        // cannot be chosen, since the response appends to the list and only ever
                        // sets flags.
                        videoQualities.clear();
                        is_1080p= false;
                        is_720p = false;
                        is_540p = false;
                        is_480p = false;
                        is_360p = false;
                        is_240p = false;
                        link_high_hd="";
                        link_hd="";
                        link_sd="";
                        link_medium="";
                        link_low="";
                        // The resume position found above travels through both requests and
                        // reaches the player as the final intent argument.
                        getVimeoUrl(lastSeenVideos.get(position).getVideo_id(),"live_video",bottom_right,
                                bottom_left,top_right,top_left,langueage_url,end_url,x_coordinate,
                                y_coordinate,size,position_of_player);
                    }

                }
            }
        });
    }

    /**
     * Posts the action and video id, builds VideoQuality entries from the response's files, picks
     * the highest-resolution link allowed by the quality preference, and hands it to
     * getExternalvideoLink. Any parse failure ends the chain with no player started.
     */
    private void getVimeoUrl(final String video_id, final String live_video, final String bottom_right,
                             final String bottom_left, final String top_right, final String top_left,
                             final String langueage_url, final String end_url, final String x_coordinate,
                             final String y_coordinate, final String size, final String last_player_pos) {
        // Not cancelable, so the user waits until a response or error dismisses it.
        final Progress pd=new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // Volley delivers both listeners on the main thread, so the dialog and field updates
        // happen there.
        StringRequest str = new StringRequest(Request.Method.POST, "https://media.school-app.example/white_lable/vimeo_work.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                // The dialog is dismissed before parsing, so it is already gone when a parse error
                // or an empty match stops the chain.
                if (response!=null){
                    if (pd!=null){
                        pd.dismiss();
                    }
                    try {
                        JSONObject object=new JSONObject(response);
                        JSONObject object_body=object.getJSONObject("body");
                        JSONObject object_pictures=object_body.getJSONObject("pictures");
                        JSONArray picture_array=object_pictures.getJSONArray("sizes");
                        // Uses the sixth entry of "sizes"; with fewer than six entries the
                        // thumbnail is left empty and playback continues.
                        JSONObject picture_object=picture_array.optJSONObject(5);
                        thumbnail_url=picture_object!=null ? picture_object.getString("link_with_play_button") : "";
                        // Every files entry needs public_name, rendition and link; a missing key
                        // throws, the catch below ends the chain, and entries already added stay
                        // in the list until the next tap clears it.
                        JSONArray media_array=object_body.getJSONArray("files");
                        for(int i=0;i<media_array.length();i++) {
                            VideoQuality videoQuality=new VideoQuality();
                            JSONObject obj = media_array.getJSONObject(i);
                            String quality=obj.getString("public_name");
                            String rendition=obj.getString("rendition");
                            String link=obj.getString("link");
                            videoQuality.setQuality(quality);
                            videoQuality.setLink(link);
                            videoQuality.setRendition(rendition);
                            videoQualities.add(videoQuality);
                        }
                        // Collect the links allowed by the preferred video quality setting
                        for (int i = 0; i < videoQualities.size(); i++) {
                            // The preference is read on every iteration. "Low" admits only 360p
                            // and 240p, "Medium" admits 540p down to 240p, and any other value
                            // admits all six. An entry counts only when both public_name and
                            // rendition equal the label, and a later entry with the same label
                            // overwrites the earlier link.
                            if (AppPreference.getVideoQuality(context).equalsIgnoreCase("Low")){
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                    is_360p=true;
                                    link_normal=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }
                            }
                            else if (AppPreference.getVideoQuality(context).equalsIgnoreCase("Medium")){
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("540p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("540p")){
                                    is_540p=true;
                                    link_medium=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("480p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("480p")){
                                    is_480p=true;
                                    link_sd=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                    is_360p=true;
                                    link_normal=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }

                            }
                            else {
                                // Any preference other than Low or Medium considers every listed
                                // resolution from 1080p down.
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("1080p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("1080p")){
                                    is_1080p=true;
                                    link_high_hd=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("720p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("720p")){
                                    is_720p=true;
                                    link_hd=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("540p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("540p")){
                                    is_540p=true;
                                    link_medium=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("480p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("480p")){
                                    is_480p=true;
                                    link_sd=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                    is_360p=true;
                                    link_normal=videoQualities.get(i).getLink();
                                }
                                else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p")&&
                                        videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }

                            }
                        }
                        // The first flag set, checked from 1080p down, wins. Example: preference
                        // Medium with files 1080p, 540p and 360p ignores 1080p, sets is_540p and
                        // is_360p, and sends the 540p link. If no flag is set, no second request
                        // is made and the tap ends silently.
                        if (is_1080p){
                            getExternalvideoLink(context,link_high_hd,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }
                        else if (is_720p){
                            getExternalvideoLink(context,link_hd,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }
                        else if (is_540p){
                            getExternalvideoLink(context,link_medium,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }
                        else if (is_480p){
                            getExternalvideoLink(context,link_sd,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }
                        else if (is_360p){
                            getExternalvideoLink(context,link_normal,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }
                        else if (is_240p){
                            getExternalvideoLink(context,link_low,video_id,"live_video",audioTrackLists, langueage_url,
                                    end_url, thumbnail_url, bottom_left,  bottom_right, top_left,
                                    top_right, x_coordinate, y_coordinate, size, last_player_pos);
                        }

                    }
                    catch (Exception e){
                        // Parse and JSON errors are only printed; nothing is shown to the user.
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or timeout errors only close the dialog; with zero retries there is no
                // second attempt.
                if (pd!=null){
                    pd.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","get_video_details");
                params.put("video_id",video_id);
                return params;
            }

        };
        // One attempt with a 7500 ms timeout; with zero retries the backoff multiplier never
        // applies.
        str.setRetryPolicy(new DefaultRetryPolicy(7500,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every tap fetches a fresh rendition list.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Posts the chosen rendition link and, when the reply's response field is "success", starts
     * ExoPlayerActivity with the returned video_url plus the thumbnail, overlay values and resume
     * position. Its context, audioTrackLists and position_of_player parameters shadow the fields
     * of the same names.
     */
    private void getExternalvideoLink(final Context context, final String link, final String videoId, final String live_video, final ArrayList<AudioTrackList> audioTrackLists,
                                      final String langueage_url, final String end_url, final String thumbnail_url, final String bottom_left,
                                      final String bottom_right, final String top_left, final String top_right,
                                      final String x_coordinate, final String y_coordinate, final String size, final String position_of_player) {
        final Progress pd=new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // A different endpoint from the rendition request; it takes only the link.
        StringRequest str = new StringRequest(Request.Method.POST, "https://media.school-app.example/white_lable/vimeo_work_1.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                if (response!=null){
                    if (pd!=null){
                        pd.dismiss();
                    }
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // A reply without a response field throws and is caught below; any value
                        // other than "success" ends the chain with the dialog already dismissed.
                        String msg=jsonObject.getString("response");
                        if (msg.equalsIgnoreCase("success")){
                            String video_url=jsonObject.getString("video_url");
                            try {
                                // Launch failures such as a missing activity are swallowed, so
                                // nothing signals that playback did not start.
                                Intent mIntent = ExoPlayerActivity.getStartIntent(context, video_url, "live_video", audioTrackLists, langueage_url,
                                        end_url, thumbnail_url, bottom_left, bottom_right, top_left,
                                        top_right, x_coordinate, y_coordinate, size, "",position_of_player);
                                context.startActivity(mIntent);
                            }catch(Exception e){

                            }
                            // The dialog was already dismissed when the reply arrived; this
                            // repeats that dismissal.
                            if (pd!=null){
                                pd.dismiss();
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the tap produces no player and no message.
                if (pd!=null){
                    pd.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                // The rendition link chosen in getVimeoUrl is the only field sent.
                params.put("url",link);
                return params;
            }

        };
        // Same single-attempt 7500 ms policy as the rendition request.
        str.setRetryPolicy(new DefaultRetryPolicy(7500,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor.
        return lastSeenVideos.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position; every type still inflates the same layout.
        return position;
    }

    /**
     * Looks up the three labels and the thumbnail once per holder so binding does not repeat
     * findViewById.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView subject_name,chapter_name,module_name;
        ImageView img;
        public DataHolder(View itemView) {
            super(itemView);
            subject_name=(TextView) itemView.findViewById(R.id.subject_name);
            chapter_name=(TextView) itemView.findViewById(R.id.chapter_name);
            module_name=(TextView) itemView.findViewById(R.id.module_name);
            img=(ImageView) itemView.findViewById(R.id.img);
        }
    }
}
