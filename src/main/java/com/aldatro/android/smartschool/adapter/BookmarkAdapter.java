/*
 * Binds a list of bookmarked videos to rows showing subject, chapter and module names, and starts
 * playback when a row's image is tapped. A tap either opens ExoPlayerActivity directly, when the
 * video id is "0", or runs two chained POST requests. The first request fetches the video details
 * and picks a stream link by the saved quality preference. The second exchanges that link for a
 * playable URL, which is handed to the player. The click handler resets adapter-wide fields
 * (quality flags, links, quality list, audio tracks) before each lookup, and the response
 * callbacks then fill and read them, so they act as shared state for one playback start at a time.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.ExoPlayerActivity;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.AudioTrackList;
import com.aldatro.android.smartschool.model.BookMarkVideoClass;
import com.aldatro.android.smartschool.model.VideoQuality;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.LocaleHelper;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every row uses the same layout, but getItemViewType gives each position its own view type, so
 * RecyclerView keeps holders separate per position instead of sharing them between rows.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list passed in by the caller; the adapter reads it by position and never adds or
     * removes entries itself.
     */
    List<BookMarkVideoClass> bookMarkVideoClassList=new ArrayList<>();
    /**
     * Holder most recently bound; onBindViewHolder overwrites it on every bind, so it only refers
     * to the row being bound at that moment.
     */
    DataHolder dataHolder;
    /**
     * Scratch values for the row being bound, computed in onBindViewHolder just before they are
     * written to that row's text views.
     */
    String chapter_name,module_name;
    /**
     * Gate for starting playback; a click consumes it by setting it to false, and it is set back
     * to true when the stored first-play preference reads false.
     */
    Boolean is_first_click=true;
    /**
     * Forwarded as the last player position argument through getVimeoUrl and getExternalvideoLink;
     * this class only ever holds its initial empty value here.
     */
    String position_of_player="";
    /**
     * Audio tracks passed to the player; rebuilt on each accepted click as a single "English"
     * entry.
     */
    ArrayList<AudioTrackList> audioTrackLists=new ArrayList<>();

    /**
     * Set by the details response for each rendition found that the quality preference allows; the
     * first true flag in order 1080p, 720p, 540p, 480p, 360p, 240p decides which link is used.
     */
    boolean is_1080p=false,is_720p=false,is_540p=false,is_480p=false,is_360p=false,is_240p=false;
    /**
     * Stream link per rendition: link_high_hd is 1080p, link_hd 720p, link_medium 540p, link_sd
     * 480p, link_normal 360p and link_low 240p; thumbnail_url holds the picture link taken from
     * the details response.
     */
    String link_high_hd, link_hd, link_sd, link_medium, link_low,link_normal,thumbnail_url;
    /**
     * Every file entry from the last details response, refilled in order by getVimeoUrl after the
     * click handler clears it.
     */
    ArrayList<VideoQuality> videoQualities=new ArrayList<>();

    /**
     * The inflater is built from the same context that later starts the player activity and reads
     * preferences, so that context must be able to start activities.
     */
    public BookmarkAdapter(Context context, List<BookMarkVideoClass> bookMarkVideoClassList) {
        this.context=context;
        this.bookMarkVideoClassList=bookMarkVideoClassList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the viewType
        // argument, equal to the position, is not used since all rows share one layout.
        View view = inflater.inflate(R.layout.bookmark_itemlist, parent, false);
        return new BookmarkAdapter.DataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder instances.
        dataHolder=(DataHolder) holder;

        // Under the "hi" locale, known English subject names are matched case-insensitively and
        // replaced with string resources; a name matching none of the branches leaves the subject
        // text unset in this bind.
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("hi")) {
            if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Maths")) {
                dataHolder.subject_name.setText(R.string.maths);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Science")) {
                dataHolder.subject_name.setText(R.string.science);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("EVS")) {
                dataHolder.subject_name.setText(R.string.evs);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("EVS Library")) {
                // "EVS Library" deliberately shares the EVS string, so both subjects show the same
                // label.
                dataHolder.subject_name.setText(R.string.evs);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Computers")) {
                dataHolder.subject_name.setText(R.string.computers);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("English")) {
                dataHolder.subject_name.setText(R.string.english);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Hindi")) {
                dataHolder.subject_name.setText(R.string.hindi);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("General Knowledge")) {
                dataHolder.subject_name.setText(R.string.gk);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Scholar Zone")) {
                dataHolder.subject_name.setText(R.string.scholar_zone);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("History")) {
                dataHolder.subject_name.setText(R.string.history);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Civics")) {
                dataHolder.subject_name.setText(R.string.civics);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Geography")) {
                dataHolder.subject_name.setText(R.string.geography);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Economics")) {
                dataHolder.subject_name.setText(R.string.economics);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Physics")) {
                dataHolder.subject_name.setText(R.string.physics);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Chemistry")) {
                dataHolder.subject_name.setText(R.string.chemistry);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Biology")) {
                dataHolder.subject_name.setText(R.string.biology);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Accountancy")) {
                dataHolder.subject_name.setText(R.string.accountancy);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Business Studies")) {
                dataHolder.subject_name.setText(R.string.business_studies);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Art")) {
                dataHolder.subject_name.setText(R.string.art);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Rhymes")) {
                dataHolder.subject_name.setText(R.string.rhymes);
            } else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("All")) {
                dataHolder.subject_name.setText(R.string.all);
            }else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Special Learning Zone")) {
                dataHolder.subject_name.setText(R.string.special_learning);
            }else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Political Science")) {
                dataHolder.subject_name.setText(R.string.political_science);
            }else if (bookMarkVideoClassList.get(position).getSubject_name().equalsIgnoreCase("Social and Political Life")) {
                dataHolder.subject_name.setText(R.string.social_political);
            }
        } else {
            // In any other locale the subject name from the model is shown exactly as received.
            dataHolder.subject_name.setText(bookMarkVideoClassList.get(position).getSubject_name());
        }

        // Online data is re-decoded: the string's chars are turned back into bytes with
        // ISO-8859-1, one byte per char, and those bytes are read as UTF-8. For example, "é"
        // received as the two chars "Ã©" becomes bytes C3 A9, which decode to "é".
        if (!AppPreference.getOffline(context)) {
            try {
                chapter_name = new String(bookMarkVideoClassList.get(position).getChapter_name().getBytes("ISO-8859-1"), "utf-8");
                module_name = new String(bookMarkVideoClassList.get(position).getModule_name().getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Both charsets are ones every Java platform must support, so this wrap into an
                // unchecked exception is not expected to happen.
                throw new  RuntimeException(e);
            }
        } else {
            // Offline entries are used as stored, without the re-decoding step.
            chapter_name = bookMarkVideoClassList.get(position).getChapter_name();
            module_name = bookMarkVideoClassList.get(position).getModule_name();
        }

        dataHolder.chapter_name.setText(chapter_name);
        dataHolder.module_name.setText(module_name);

        // The listener captures this bind's position, so a tap always reads the list entry that
        // was at that index when the row was bound.
        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the pause flag and both seek positions makes the player start the
                // bookmarked video from the beginning instead of a saved position.
                AppPreference.set_pause(context, false);
                AppPreference.setSeek_pos(context, 0L);
                AppPreference.setUpdatedpos(context, 0L);
                // The stored first-play flag re-arms is_first_click. Once a click has set that
                // flag to true, later clicks only get past the next check after the flag reads
                // false again.
                if (!AppPreference.get_is_first_play(context)) {
                    is_first_click = true;
                }
                // Everything below runs once per accepted click, before any request is made.
                if (is_first_click) {
                    is_first_click = false;
                    // The track list is cleared before adding so that repeated clicks still pass
                    // exactly one "English" track rather than accumulating duplicates.
                    audioTrackLists.clear();
                    AudioTrackList audioTrackList = new AudioTrackList();
                    audioTrackList.setAudio_name("English");
                    audioTrackLists.add(audioTrackList);
                // Marks playback as started in preferences, which together with is_first_click
                // blocks further starts until the flag is reset.
                AppPreference.set_is_first_play(context, true);

                    String langueage_url = bookMarkVideoClassList.get(position).getLanguage_url();
                    String end_url = bookMarkVideoClassList.get(position).getEnd_url();
                    String bottom_left = bookMarkVideoClassList.get(position).getBottom_left();
                    String bottom_right = bookMarkVideoClassList.get(position).getBottom_right();
                    String top_left = bookMarkVideoClassList.get(position).getTop_left();
                    String top_right = bookMarkVideoClassList.get(position).getTop_right();
                    String x_coordinate = bookMarkVideoClassList.get(position).getX_coordinate();
                    String y_coordinate = bookMarkVideoClassList.get(position).getY_coordinate();
                    String size = bookMarkVideoClassList.get(position).getSize();
                // A video id of "0" skips both network lookups and passes the id itself as the
                // player source with an empty thumbnail; any other id goes through getVimeoUrl.
                if (bookMarkVideoClassList.get(position).getVideo_id().equalsIgnoreCase("0")) {
                    Progress pd = new Progress(context);
                    pd.setCancelable(false);
                    pd.show();
                    // Sets the async-cancel preference to true before the player is opened; this
                    // class only writes the flag.
                    AppPreference.set_async_cancel(context,true);

                    // The progress indicator shown above is dismissed right after startActivity
                    // returns, so on this path it only covers building and launching the intent.
                    Intent mIntent = ExoPlayerActivity.getStartIntent(context, bookMarkVideoClassList.get(position).getVideo_id(), "live_video", audioTrackLists, langueage_url, end_url, "", bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,"","");
                    context.startActivity(mIntent);
                    pd.dismiss();
                } else {
                    // Built but not passed on; getVimeoUrl receives the raw video id instead.
                    String videoPath = "/videos/" + bookMarkVideoClassList.get(position).getVideo_id();
                    // Resets the shared quality state before the request so flags or links from an
                    // earlier video cannot win the selection in the response callback.
                    videoQualities.clear();
                    is_1080p = false;
                    is_720p = false;
                    is_540p = false;
                    is_480p = false;
                    is_360p = false;
                    is_240p = false;
                    link_high_hd = "";
                    link_hd = "";
                    link_sd = "";
                    link_medium = "";
                    link_low = "";

                    // The argument order bottom_right, bottom_left, top_right, top_left matches
                    // getVimeoUrl's parameter order, and the position string goes through
                    // unchanged to the player intent.
                    getVimeoUrl(bookMarkVideoClassList.get(position).getVideo_id(), "book_mark_video", bottom_right, bottom_left, top_right, top_left, langueage_url, end_url, x_coordinate, y_coordinate, size,position_of_player);
                                }
                            }
            }
        });
    }

    /**
     * Posts action=get_video_details with the video id, then fills videoQualities, thumbnail_url
     * and the flag and link fields from the JSON "body" object and calls getExternalvideoLink with
     * the chosen link. The overlay, language and size arguments are only passed along. If parsing
     * fails or no allowed rendition is found, nothing further happens after the progress indicator
     * closes.
     */
    private void getVimeoUrl(String video_id, String live_video, String bottom_right, String bottom_left,
                             String top_right, String top_left, String langueage_url, String end_url,
                             String x_coordinate, String y_coordinate, String size, String last_player_pos) {
        Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // Volley calls both listeners on the main thread, which is why the progress indicator and
        // the shared fields can be touched directly in the callbacks.
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.eduvideo.example/dev/white_lable/vimeo_work.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.e("REPONCE", Response);
                // The indicator is dismissed before parsing, so it closes even when the JSON turns
                // out to be malformed.
                if (Response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        // Expects {"body":{"pictures":{"sizes":[...]},"files":[...]}}; a missing
                        // key throws and is caught below, and the video is then not started.
                        JSONObject object_body = new JSONObject(Response).getJSONObject("body");

                        // For Thumbnail URL
                        JSONArray picture_array = object_body.getJSONObject("pictures").getJSONArray("sizes");
                        // Index 5 is fixed. With fewer than six picture sizes the thumbnail is
                        // left empty and the video still starts.
                        JSONObject object_1 = picture_array.optJSONObject(5);
                        thumbnail_url = object_1 != null ? object_1.getString("link_with_play_button") : "";

                        // For Vimeo Video Link
                        JSONArray media_array = object_body.getJSONArray("files");
                        // Each file entry must carry public_name, rendition and link; one entry
                        // missing any of them aborts the whole parse through the catch below.
                        for (int i = 0; i < media_array.length(); i++) {
                            VideoQuality videoQuality = new VideoQuality();
                            JSONObject object_1_1 = media_array.getJSONObject(i); // Extracting json object
                            String quality = object_1_1.getString("public_name");
                            String rendition = object_1_1.getString("rendition");
                            String link = object_1_1.getString("link");
                            videoQuality.setQuality(quality);
                            videoQuality.setLink(link);
                            videoQuality.setRendition(rendition);
                            videoQualities.add(videoQuality);

                        }

                        // A file counts only when its public name and rendition both equal the
                        // same label, e.g. "720p" and "720p". "Low" allows only 360p and 240p,
                        // "Medium" allows 540p down to 240p, and any other preference value allows
                        // all six.
                        for(int i=0; i<videoQualities.size();i++){


                            if(AppPreference.getVideoQuality(context).equalsIgnoreCase("Low")){
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")) {
                                    is_360p = true;
                                    link_normal = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")) {
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }
                            } else if(AppPreference.getVideoQuality(context).equalsIgnoreCase("Medium")){
                                // Worked case: with "Medium" and files 720p, 540p and 360p, the
                                // 720p entry is skipped, is_540p and is_360p become true, and the
                                // priority chain below picks link_medium.
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("540p") && videoQualities.get(i).getRendition().equalsIgnoreCase("540p")) {
                                    is_540p = true;
                                    link_medium = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("480p") && videoQualities.get(i).getRendition().equalsIgnoreCase("480p")) {
                                    is_480p = true;
                                    link_sd=videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")) {
                                    is_360p = true;
                                    link_normal = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")) {
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }
                            }else{
                                // The full set starts at 1080p; if an entry with the same label
                                // appears twice, the later one overwrites the link.
                                if (videoQualities.get(i).getQuality().equalsIgnoreCase("1080p") && videoQualities.get(i).getRendition().equalsIgnoreCase("1080p")) {
                                    is_1080p = true;
                                    link_high_hd = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("720p") && videoQualities.get(i).getRendition().equalsIgnoreCase("720p")) {
                                    is_720p = true;
                                    link_hd = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("540p") && videoQualities.get(i).getRendition().equalsIgnoreCase("540p")) {
                                    is_540p = true;
                                    link_medium = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("480p") && videoQualities.get(i).getRendition().equalsIgnoreCase("480p")) {
                                    is_480p = true;
                                    link_sd=videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")) {
                                    is_360p = true;
                                    link_normal = videoQualities.get(i).getLink();

                                }else if (videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")) {
                                    is_240p=true;
                                    link_low=videoQualities.get(i).getLink();
                                }


                            }


                        }

                        // Highest quality first: the first true flag in this chain decides the
                        // link sent to the second request, so at most one getExternalvideoLink
                        // call is made per response.
                        if (is_1080p) {
                            getExternalvideoLink(context, link_high_hd, video_id, "book_mark_video", audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        } else if (is_720p) {

                            getExternalvideoLink(context,link_hd, video_id, "book_mark_video",audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        }else if (is_540p) {
                            getExternalvideoLink(context,link_medium, video_id, "book_mark_video",audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        }else if (is_480p) {
                            getExternalvideoLink(context, link_sd, video_id, "book_mark_video", audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        }else if (is_360p) {
                            getExternalvideoLink(context, link_normal, video_id, "book_mark_video", audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        }else if (is_240p) {
                            getExternalvideoLink(context,link_low, video_id, "book_mark_video",audioTrackLists, langueage_url, end_url, thumbnail_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size,last_player_pos);
                        }

                    } catch (Exception e) {
                        // Any parsing or lookup failure only prints a stack trace; no playback
                        // starts and the user gets no message.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout the indicator is closed and the click has no
                // further effect.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded POST body, because Volley encodes the map returned from
                // getParams for POST requests.
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_video_details");
                params.put("video_id",video_id);
                return params;
            }
        };
        // 7500 ms timeout, zero retries and a 1.0 backoff multiplier: the request is tried exactly
        // once and fails after 7.5 seconds without a reply.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        // Caching is disabled so every tap fetches fresh details.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Posts the chosen stream link as "url" and expects {"response":"success","video_url":...}. On
     * success it starts ExoPlayerActivity with video_url, the given audio tracks, overlay values,
     * thumbnail and last player position. Any other response value, or a parse error, ends without
     * starting playback.
     */
    private void getExternalvideoLink(Context context, String linkUrl, String video_id, String
            live_video, ArrayList<AudioTrackList> audioTrackLists,String langueage_url,String end_url,String thumbnail_url, String bottom_left,String bottom_right,String top_left,String top_right,String x_coordinate,String y_coordinate, String size,String last_player_pos) {
        Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // This second request only runs after the details request has chosen a link, so the player
        // never opens before both replies arrive.
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.eduvideo.example/dev/white_lable/vimeo_work_1.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.e("REPONCE", Response);
                if (Response != null) {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    try {
                        JSONObject jsonObject=new JSONObject(Response);
                        // The "response" key is required; without it getString throws and the
                        // catch below only prints the error.
                        String msg=jsonObject.getString("response");

                        // Comparison ignores case, so "Success" or "SUCCESS" also start the
                        // player.
                        if(msg.equalsIgnoreCase("success")){
                            String video_url=jsonObject.getString("video_url");

                            try {

                                // The intent's type string is always "live_video" here, whatever
                                // was passed in as live_video, and the fifteenth argument is
                                // empty.
                                Intent mIntent = ExoPlayerActivity.getStartIntent(context, video_url, "live_video",audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,"",last_player_pos);
                                context.startActivity(mIntent);
                            } catch (Exception e) {
                            }
                            // Second dismiss of the same indicator, reached only after the success
                            // branch has tried to start the player.
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure of the second request just closes the indicator; the details already
                // fetched are kept in the adapter's fields until the next click resets them.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Only the chosen link is sent; the video id and overlay values stay on the client
                // and go straight into the intent.
                params.put("url",linkUrl);


                return params;
            }
        };
        // Same single-attempt, 7.5 second policy as the details request.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }


    @Override
    public int getItemCount() {
        // Row count follows the backing list, so callers must notify the adapter after changing
        // that list.
        return bookMarkVideoClassList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are never reused
        // between different positions.
        return position;
    }

    /**
     * Caches the four views of bookmark_itemlist so binding does not look them up again for each
     * row.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView subject_name,chapter_name,module_name;
        ImageView img;

        /**
         * The layout must define subject_name, chapter_name, module_name and img; a missing id
         * leaves the field null and binding would then fail.
         */
        public DataHolder(@NonNull View itemView) {
            super(itemView);

            subject_name=itemView.findViewById(R.id.subject_name);
            chapter_name=itemView.findViewById(R.id.chapter_name);
            module_name=itemView.findViewById(R.id.module_name);
            img=itemView.findViewById(R.id.img);

        }
    }
}
