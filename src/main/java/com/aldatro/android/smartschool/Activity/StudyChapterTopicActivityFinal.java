package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.ChaptertopicListAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.AudioTrackList;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.ItemClickSupport;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists the topics (modules) of one chapter from its topic XML, fetched from the content host
 * online or read from the downloaded content offline, and opens a tapped topic: a video in
 * ExoPlayerActivity, a web page or PDF in LiveVideoActivityLatestFinal, a downloaded interactive
 * module in HTMLPlayerActivityFinal.
 */
public class StudyChapterTopicActivityFinal extends BaseActivityFinal implements ActivitySetup {

    static final String KEY_LABEL = "label";
    static final String KEY_THUMBNAIL = "thumbnail";
    static final String KEY_URL_PATH = "urlpath";
    /**
     * Every attribute of a topic node that ChaptertopicListAdapter or the players read.
     */
    static final String[] TOPIC_ATTRIBUTES = {"video_id", "path", "bilingual", "top_left", "top_right",
            "bottom_right", "bottom_left", "x_coordinate", "y_coordinate", "size"};

    private RecyclerView chapterList;
    TextView titleheader;
    ImageView rectback;
    ChaptertopicListAdapter chapterListAdapter;
    String topic_url, headername;
    ArrayList<HashMap<String, String>> menuItems;
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<SaveStudentUsageReport>();
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports = new ArrayList<SaveStudentInteractiveUsageReport>();
    /**
     * Gate against a second tap opening a second player. It reopens once a player has stored
     * is_first_play as false again on its way back.
     */
    Boolean is_first_click = true;

    /**
     * Seven fixed colours handed to the list adapter together with the topic rows.
     */
    int[] colours = new int[]{Color.parseColor("#e47501"),
            Color.parseColor("#59d863"),
            Color.parseColor("#facd31"),
            Color.parseColor("#ad5ce9"),
            Color.parseColor("#e56d6a"),
            Color.parseColor("#20d9fb"),
            Color.parseColor("#303F9F")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_chapter_topic_final);
        // Views are looked up before initialize, which sets listeners and text on them.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        chapterList = findViewById(R.id.chapterList);
        titleheader = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The subject the players report, and the one the rows' completed ticks are matched on.
        AppPreference.setSubject(this, AppPreference.getCourseName(this));
        // Usage reports are read before the list is built, so the adapter can tick the topics
        // already completed.
        DatabaseHandler db2 = new DatabaseHandler(this);
        saveStudentUsageReports = db2.getStudentUsageReport();
        saveStudentInteractiveUsageReports = db2.getStudentInteractiveUsageReport();

        headername = getIntent().getStringExtra("headername");
        // topic_url is the chapter's path_chapter, a path under the content host.
        topic_url = getIntent().getStringExtra("topic_url");
        // A null title skips re-decoding and is shown as is. Offline text is read as UTF-8 already
        // and needs no re-decoding.
        if (headername != null && !AppPreference.getOffline(this)) {
            // Online text arrives as Latin-1 characters of UTF-8 bytes; re-decode it.
            try {
                titleheader.setText(new String(headername.getBytes("ISO-8859-1"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support ISO-8859-1 and UTF-8, so this is not
                // reached in practice.
                throw new RuntimeException(e);
            }
        } else {
            titleheader.setText(headername);
        }

        ItemClickSupport.addTo(chapterList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                openTopic(position);
            }
        });

        // The offline preference is checked first. Network state matters only when online.
        if (AppPreference.getOffline(this)) {
            loadTopicsOffline();
        } else if (isNetworkAvailable(this)) {
            loadTopicsSmartSchool();
        } else {
            // With no network and no offline content only this dialog appears, and the list stays
            // empty.
            final CustomDialog dialog = new CustomDialog(this);
            dialog.show();
            dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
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
     * Posts to the topic URL with a blocking progress dialog; each of the two Volley callbacks
     * dismisses it.
     */
    private void loadTopicsSmartSchool() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://content.example/topics/" + topic_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (pd != null) {
                    pd.dismiss();
                }
                // strip a UTF-8 byte order mark read as Latin-1
                getxmlMethod(response.replaceAll("\u00ef\u00bb\u00bf", ""));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("Please check internet connection");
            }
        }) {
        };
        // Without the Volley cache every opening fetches the current topic list.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the topic XML of the chapter from the downloaded content, under the same base path
     * the subject screen counts the modules from.
     */
    private void loadTopicsOffline() {
        // The base path and topic_url are joined as is, so one of them must supply the path
        // separator.
        File pickedDir = new File(AppPreference.getBasePathxml(this) + topic_url);
        Log.i("xml", String.valueOf(pickedDir));
        // Any failure is only logged. menuItems then stays null and the list stays empty.
        try {
            InputStream is = new FileInputStream(pickedDir.getPath());
            String xml = CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8));
            is.close();
            getxmlMethod(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every node named "node" is one topic. All the attributes the row adapter and the players
     * read are copied; a missing attribute becomes an empty string. Downloaded XML gives the
     * module's place in "path" when it has no "urlpath".
     */
    private void getxmlMethod(String xml) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities are never resolved, so a topic document cannot make the parser
            // read other files or URLs.
            dbf.setExpandEntityReferences(false);
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // not every parser supports these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            Document doc = db.parse(is);
            // getElementsByTagName matches "node" elements at any depth, in document order. A
            // row's position is its index in that order, and the players receive that index.
            NodeList nl = doc.getElementsByTagName("node");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_LABEL, e.getAttribute(KEY_LABEL));
                String urlpath = e.getAttribute(KEY_URL_PATH);
                map.put(KEY_URL_PATH, urlpath.equalsIgnoreCase("") ? e.getAttribute("path") : urlpath);
                map.put(KEY_THUMBNAIL, e.getAttribute(KEY_THUMBNAIL));
                // This runs after the urlpath fallback, so the "path" key always keeps the raw
                // attribute, which openVideo uses for the audio URL.
                for (String attribute : TOPIC_ATTRIBUTES) {
                    map.put(attribute, e.getAttribute(attribute));
                }
                menuItems.add(map);
            }
            chapterList.setLayoutManager(new LinearLayoutManager(this));
            // The full topic URL goes to the adapter, which builds the audio-track URL from it.
            chapterListAdapter = new ChaptertopicListAdapter(this, menuItems, colours, saveStudentUsageReports, saveStudentInteractiveUsageReports, "https://content.example/topics/" + topic_url);
            chapterList.setAdapter(chapterListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores what the players report usage with (module name, subject, book, module count, video
     * id) and opens the topic in the player that fits it.
     */
    private void openTopic(int position) {
        // menuItems stays null until XML has been parsed (while the request is pending, after a
        // failed read, or with no network), so taps before then do nothing.
        if (menuItems == null || position < 0 || position >= menuItems.size()) {
            return;
        }
        // The stored flag is read before the local one. Once a player has set is_first_play back
        // to false, the gate reopens even though is_first_click is still false.
        if (!AppPreference.get_is_first_play(this)) {
            is_first_click = true;
        }
        if (!is_first_click) {
            return;
        }
        is_first_click = false;
        // This holds the gate shut until a player clears the flag, so a quick second tap cannot
        // start a second player.
        AppPreference.set_is_first_play(this, true);

        HashMap<String, String> topic = menuItems.get(position);
        String label = topic.get(KEY_LABEL);
        String urlpath = topic.get(KEY_URL_PATH);
        String thumbnail = topic.get(KEY_THUMBNAIL);
        String video_id = topic.get("video_id");

        AppPreference.setVideo_name(this, label);
        AppPreference.setVideo_id(this, video_id);
        // The count is the number of rows parsed, for example "12" for a chapter of twelve topics.
        AppPreference.setTotal_module_count(this, String.valueOf(menuItems.size()));
        // Without a chosen book the content is the board's own ("Default") book.
        if (AppPreference.getBook_name(this).equalsIgnoreCase("")) {
            AppPreference.setBook_name(this, "Default");
            AppPreference.setBook_board_name(this, AppPreference.getBoardname(this));
        }

        // The video test runs before the http test, so a topic with a video_id or a video
        // thumbnail goes to ExoPlayer even when its urlpath is a web address.
        if (!video_id.equalsIgnoreCase("") || thumbnail.equalsIgnoreCase("course.jpg")
                || thumbnail.equalsIgnoreCase("video_icon.png") || thumbnail.equalsIgnoreCase("live_video.jpg")
                || thumbnail.equalsIgnoreCase("notes_video.jpg") || thumbnail.equalsIgnoreCase("anchor_video_icon.png")) {
            openVideo(topic);
        } else if (urlpath.startsWith("http")) {
            Intent intent = new Intent(this, LiveVideoActivityLatestFinal.class);
            intent.putExtra("video_url", urlpath);
            intent.putExtra("label_heading", label);
            intent.putExtra("topic_name", titleheader.getText().toString());
            intent.putExtra("position", position);
            // The whole row list goes with the intent (ArrayList and HashMap are Serializable),
            // and "position" indexes into it.
            intent.putExtra("videolist", menuItems);
            startActivityWithAnimation(intent);
        } else {
            // A module kept on the device: the HTML player opens its folder.
            AppPreference.setBase_Folder_name(this, urlpath);
            Intent intent = new Intent(this, HTMLPlayerActivityFinal.class);
            intent.putExtra("video_url", urlpath);
            intent.putExtra("label_heading", label);
            intent.putExtra("topic_name", titleheader.getText().toString());
            intent.putExtra("position", position);
            startActivityWithAnimation(intent);
        }
    }

    /**
     * Plays the topic's video from its saved position, with the English track and the audio
     * base URL built the same way the row adapter builds it for bookmarks.
     */
    private void openVideo(HashMap<String, String> topic) {
        AppPreference.set_pause(this, false);
        // The previous video's seek state is cleared here. The resume position goes to the player
        // separately, as position_of_player.
        AppPreference.setSeek_pos(this, 0L);
        AppPreference.setUpdatedpos(this, 0L);

        ArrayList<AudioTrackList> audioTrackLists = new ArrayList<>();
        AudioTrackList trackList = new AudioTrackList();
        trackList.setAudio_name("English");
        audioTrackLists.add(trackList);

        String position_of_player = "";
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        List<Resume_video_table> resume_video_tables = databaseHandler.getResumeVideo();
        // If several saved rows share the video_id, the last one wins. With no match the position
        // stays empty.
        for (int j = 0; j < resume_video_tables.size(); j++) {
            if (resume_video_tables.get(j).getVideo_id().equalsIgnoreCase(topic.get("video_id"))) {
                position_of_player = resume_video_tables.get(j).getVideo_pos();
            }
        }

        // Offline, the topic gives the video's place in the downloaded content.
        String video_uri = AppPreference.getOffline(this) ? AppPreference.getBasePathxml(this) + topic.get(KEY_URL_PATH) : topic.get(KEY_URL_PATH);
        String language_url = "";
        // Offline there are no audio tracks to fetch, so language_url stays empty.
        if (!AppPreference.getOffline(this)) {
            String base_url = "https://www.lessons.example/files/";
            if (!topic.get("bilingual").equalsIgnoreCase("")) {
                language_url = base_url + topic.get("bilingual");
            } else if (!topic.get("path").equalsIgnoreCase("")) {
                language_url = base_url + topic.get("path");
            } else {
                language_url = "https://content.example/topics/" + topic_url;
            }
            language_url = language_url.replace(".xml", "/").replace("content", "audio_tracks");
        }

        Intent mIntent = ExoPlayerActivity.getStartIntent(this, video_uri, "", audioTrackLists,
                language_url, topic.get(KEY_LABEL), "", topic.get("bottom_left"), topic.get("bottom_right"),
                topic.get("top_left"), topic.get("top_right"), topic.get("x_coordinate"), topic.get("y_coordinate"),
                topic.get("size"), "", position_of_player);
        startActivityWithAnimation(mIntent);
    }
}
