package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.common.io.Files;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.AddLastSeenVideo;
import com.aldatro.android.smartschool.model.AudioTrackList;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.EventListener so that buildMediaSource can register the activity itself with
 * the player. Of the callbacks, only onPlayerStateChanged and onPlayerError contain code, and
 * onPlayerError only logs.
 */
public class ExoPlayerActivity extends AppCompatActivity implements Player.EventListener {

    private static final String TAG = "ExoPlayerActivity";

    /**
     * Builds the launch intent for a video that has logo overlay settings and a start position.
     * Every value is stored as a string extra, and the audio list goes in as a Serializable, since
     * ArrayList implements it. onCreate reads each extra back only if it is present.
     * position_of_player must be a millisecond count that Long.parseLong accepts, because
     * onPlayerStateChanged passes it to seekTo on the first start.
     */
    public static Intent getStartIntent(Context context, String uri_video, String live_video, ArrayList<AudioTrackList> audioTrackListArrayList, String language_url, String end_url, String thumbnail_url, String bottom_left, String bottom_right, String top_left, String top_right, String x_coordinate, String y_coordinate, String size, String density_dpi, String position_of_player) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(ExoPlayerActivity.KEY_VIDEO_URI, uri_video);
        intent.putExtra(ExoPlayerActivity.LIVE_VIDEO, live_video);
        intent.putExtra(ExoPlayerActivity.AUDIO_TRACK_LIST, audioTrackListArrayList);
        intent.putExtra(ExoPlayerActivity.LANGUAGE_URL, language_url);
        intent.putExtra(ExoPlayerActivity.END_URL, end_url);
        intent.putExtra(ExoPlayerActivity.THUMBNAIL_URL, thumbnail_url);

        intent.putExtra(ExoPlayerActivity.BOTTOM_LEFT, bottom_left);
        intent.putExtra(ExoPlayerActivity.BOTTOM_RIGHT, bottom_right);
        intent.putExtra(ExoPlayerActivity.TOP_LEFT, top_left);
        intent.putExtra(ExoPlayerActivity.TOP_RIGHT, top_right);
        intent.putExtra(ExoPlayerActivity.X_COORDINATE, x_coordinate);
        intent.putExtra(ExoPlayerActivity.Y_COORDINATE, y_coordinate);
        intent.putExtra(ExoPlayerActivity.SIZE, size);

        intent.putExtra(ExoPlayerActivity.DENSITY_DPI_OF_DEVICE, density_dpi);
        intent.putExtra(ExoPlayerActivity.POSITION_OF_PLAYER, position_of_player);

        return intent;
    }

    /**
     * Shorter launch intent with no logo or start position extras, and with the audio list placed
     * before live_video in the parameters. With these extras missing, onCreate leaves the logo
     * fields null, so no corner logo is shown, and x_coordinate is replaced by the "0", "0", "l"
     * defaults. No initial seek happens.
     */
    public static Intent getStartIntent(Context context, String url_video, ArrayList<AudioTrackList> audioTrackListArrayList, String live_video, String language_url, String end_url, String thumbnail_url) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(ExoPlayerActivity.KEY_VIDEO_URI, url_video);
        intent.putExtra(ExoPlayerActivity.AUDIO_TRACK_LIST, audioTrackListArrayList);
        intent.putExtra(ExoPlayerActivity.LIVE_VIDEO, live_video);
        intent.putExtra(ExoPlayerActivity.LANGUAGE_URL, language_url);
        intent.putExtra(ExoPlayerActivity.END_URL, end_url);
        intent.putExtra(ExoPlayerActivity.THUMBNAIL_URL, thumbnail_url);
        return intent;
    }

    /**
     * Dialog id that onCreateDialog matches to build the download progress dialog.
     */
    public final static int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Extra keys. They are private, so only getStartIntent writes them and only onCreate reads
     * them. A value can change as long as both sides keep using the constant and no two keys
     * become equal, because equal keys would overwrite each other in the intent.
     */
    private static final String KEY_VIDEO_URI = "video_uri";
    private static final String LIVE_VIDEO = "live_video";
    private static final String AUDIO_TRACK_LIST = "audio_track_lists";
    private static final String LANGUAGE_URL = "language_url;";
    private static final String END_URL = "end_url";
    private static final String THUMBNAIL_URL = "thumbnail_url";

    private static final String BOTTOM_LEFT = "bottom_left";
    private static final String BOTTOM_RIGHT = "bottom_right";

    private static final String TOP_LEFT = "top_left";
    private static final String TOP_RIGHT = "top_right";

    private static final String X_COORDINATE = "x_coordinate";
    private static final String Y_COORDINATE = "y_coordinate";
    private static final String SIZE = "size";

    private static final String DENSITY_DPI_OF_DEVICE = "density_dpi";

    private static final String POSITION_OF_PLAYER = "position_of_player";

    /**
     * Filled by ButterKnife.bind in onCreate. These fields are null before that call, so no code
     * that touches them may run earlier.
     */
    @BindView(R.id.videoFullScreenPlayer)
    PlayerView videoFullScreenPlayer;

    @BindView(R.id.spinnerVideoDetails)
    ProgressBar spinnerVideoDetails;

    @BindView(R.id.imageViewExit)
    ImageView imageViewExit;

    /**
     * Follows the external audio MediaPlayer, not the video: playSong sets its maximum to the
     * audio length in milliseconds, and updateVideoTime1 moves it every 100 ms.
     */
    SeekBar seekBar;

    /**
     * Corner mapping used in onCreate: logo is top right, logo1 bottom right, logo3 top left,
     * logo4 bottom left. changetrack opens the language dialog and change_speed opens the speed
     * dialog.
     */
    ImageView logo, logo1, logo3, logo4, changetrack, change_speed, imgBack;

    LinearLayout linearLayout_logo;

    TextView textProgress2, textView3;
    ProgressBar circularProgressBar;

    /**
     * Created once by initializePlayer and set to null only by releasePlayer in onDestroy. The
     * dialogs, onBackPressed and the state callback use it after setUp has run.
     */
    SimpleExoPlayer player;

    /**
     * Mostly copies of intent extras. timer is written by updateTimerThread in minutes, a colon
     * and two-digit seconds. mp3_name is written by the download's background thread and read by
     * onProgressUpdate on the UI thread.
     */
    String videoUri, size, live_video, position_of_player, timer, language_url, end_url, image_url, bottom_right, bottom_left, top_left, top_right, x_coordinate, y_coordinate, density_dpi, mp3_name;

    /**
     * Plays the chosen external audio file. It is null until playSong creates it, and it is set
     * back to null whenever clearMediaPlayer, createDialog or resumePlayer release it.
     */
    MediaPlayer mediaPlayer;
    Handler handler, mHandler;
    Runnable runnable, mRunnable;
    private ProgressDialog mProgressDialog;
    PhoneStateListener phoneStateListener;

    /**
     * Share of the video watched, computed in onBackPressed from updatedTime and totalduration.
     * senddataforvideoviewed reads it later to decide whether to store a completion report.
     */
    double percentage;
    AlertDialog alertDialog1;
    ArrayAdapter arrayAdapter;
    /**
     * Set from player.getDuration() each time playback becomes ready and playing. It stays null
     * until then, and onBackPressed unboxes it when it computes the percentage.
     */
    Long totalduration;
    /**
     * Uptime base for the watch timer, chosen so that uptime minus startTime equals the elapsed
     * watch time. For example, with updatedTime 30000 and uptime 100000, it becomes 70000, and at
     * uptime 105000 the timer shows 35000 ms, or "0:35".
     */
    private long startTime = 0L;


    /**
     * Holds the chosen speed value itself, not a list index. It starts at 1.0 to match list index
     * 2, and it is applied to the MediaPlayer whenever an external track starts.
     */
    float playback_speed_item_position = 1.0f;
    /**
     * True until playSong first starts a MediaPlayer. createDialog and resumePlayer call playSong
     * under this flag so that mediaPlayer exists before they mute and reset it.
     */
    private Boolean is_first_time = true;
    ListView listView;
    /**
     * When true, updateTimerThread stops posting itself again, which ends the timer loop until a
     * READY event posts it anew.
     */
    boolean isThreadPause = false;
    CharSequence values[] = new CharSequence[]{" English ", " Hindi "};
    /**
     * Created when the activity object is constructed on the main thread, so updateTimerThread
     * runs on the UI looper.
     */
    private Handler customHandler = new Handler();
    /**
     * True until the first READY event that comes with playWhenReady. That first event seeks to
     * position_of_player and starts the timer from zero instead of continuing a saved time.
     */
    boolean isstart = true;
    long timeInMilliseconds = 0L;
    /**
     * Never changed from 0 in this class, so updatedTime always equals timeInMilliseconds.
     */
    long timeSwapBuff = 0L;
    /**
     * Total elapsed watch time in milliseconds. pausePlayer saves it through setUpdatedpos, and
     * onBackPressed turns it into the watched percentage.
     */
    long updatedTime = 0L;
    long position = 0;
    /**
     * Becomes true on the first start. From then on, a READY event with playWhenReady restarts the
     * timer so that it continues from the saved elapsed time.
     */
    boolean is_first_play = false;
    /**
     * Set to true when senddataforvideoviewed finds a matching stored report. Nothing in this
     * class sets it back to false, so once true it stays true for the life of the activity.
     */
    boolean isDuplicate = false;
    /**
     * Set by pausePlayer and cleared by onRestart. READY calls resumePlayer only when this is
     * false and the stored pause flag is set.
     */
    boolean is_pause_player = false;
    /**
     * Replaced by the database query each time senddataforvideoviewed runs its duplicate check.
     */
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    boolean running = true;
    /**
     * Index of the chosen audio entry, preselected when the language dialog opens. Index 0 means
     * the video's own sound.
     */
    int lastchecked_position = 0;
    /**
     * Starts at 2 because playback_speed[2] is 1f, which matches the initial
     * playback_speed_item_position.
     */
    int lastchecked_position_for_playback = 2;
    /**
     * Used only inside playSong, where it tells the load step to skip one call after a playing
     * track was released.
     */
    boolean wasPlaying = false;
    /**
     * Runs updateVideoTime1. onDestroy removes its callbacks so that the 100 ms loop ends with the
     * activity.
     */
    private Handler updateHandler1 = new Handler();
    /**
     * Comes from the intent extra, and DownloadFileAsync appends one entry per downloaded file.
     * Its indices must match arrayList, because createDialog uses the same index for the name and
     * for the file to play.
     */
    ArrayList<AudioTrackList> audioTrackLists1 = new ArrayList<>();
    /**
     * Names shown in the language dialog. onCreate fills it in offline mode, and onPostExecute
     * appends every name in audioTrackLists1 each time it runs.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * The first touch hides the track button until the controller visibility listener, installed
     * by that same touch, decides again.
     */
    boolean isfirst_touch = true;
    long milliseconds = 0;
    /**
     * Becomes true once an external track has been started. From then on, pause, restart, destroy,
     * buffering and READY events also pause, start, stop or seek mediaPlayer.
     */
    boolean ischangeTrack = false;
    /**
     * Filled in onCreate with seven speeds from 0.5 to 2. The speed dialog shows these Float
     * values as text.
     */
    ArrayList<Float> playback_speed = new ArrayList<>();

    /**
     * Sets up the whole screen. It reads the extras, sizes and places the logos, registers the
     * call listener, decides whether the track button is visible, starts the video, and then
     * requests the extra audio tracks if language_url is not empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exo_player);
        // Binds the annotated views after the layout is set, because ButterKnife looks them up in
        // the view tree that setContentView just built.
        ButterKnife.bind(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        changetrack = (ImageView) findViewById(R.id.change_track);

        textProgress2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        circularProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        change_speed = (ImageView) findViewById(R.id.change_speed);
        logo = (ImageView) findViewById(R.id.logo);
        logo1 = (ImageView) findViewById(R.id.logo1);
        logo3 = (ImageView) findViewById(R.id.logo3);
        logo4 = (ImageView) findViewById(R.id.logo4);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Each extra is read only if present, so fields whose extras are missing stay null. The
        // logo checks below rely on this null to skip a corner.
        if (getIntent().hasExtra(KEY_VIDEO_URI)) {
            videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);
        }
        if (getIntent().hasExtra(AUDIO_TRACK_LIST)) {
            // Unchecked cast of the Serializable extra back to a list. If the extra is absent, the
            // initial empty list is kept, so later size checks never see null from this path.
            audioTrackLists1 = (ArrayList<AudioTrackList>) getIntent().getSerializableExtra(AUDIO_TRACK_LIST);
            Log.i("arraylist", String.valueOf(audioTrackLists1));
        }
        if (getIntent().hasExtra(LIVE_VIDEO)) {
            live_video = getIntent().getStringExtra(LIVE_VIDEO);
        }
        if (getIntent().hasExtra(LANGUAGE_URL)) {
            language_url = getIntent().getStringExtra(LANGUAGE_URL);
        }
        if (getIntent().hasExtra(END_URL)) {
            end_url = getIntent().getStringExtra(END_URL);
        }
        if (getIntent().hasExtra(THUMBNAIL_URL)) {
            image_url = getIntent().getStringExtra(THUMBNAIL_URL);
        }
        if (getIntent().hasExtra(BOTTOM_LEFT)) {
            bottom_left = getIntent().getStringExtra(BOTTOM_LEFT);
        }
        if (getIntent().hasExtra(BOTTOM_RIGHT)) {
            bottom_right = getIntent().getStringExtra(BOTTOM_RIGHT);
        }
        if (getIntent().hasExtra(TOP_LEFT)) {
            top_left = getIntent().getStringExtra(TOP_LEFT);
        }
        if (getIntent().hasExtra(TOP_RIGHT)) {
            top_right = getIntent().getStringExtra(TOP_RIGHT);
        }
        if (getIntent().hasExtra(X_COORDINATE)) {
            x_coordinate = getIntent().getStringExtra(X_COORDINATE);
        }
        if (getIntent().hasExtra(Y_COORDINATE)) {
            y_coordinate = getIntent().getStringExtra(Y_COORDINATE);
        }
        if (getIntent().hasExtra(SIZE)) {
            size = getIntent().getStringExtra(SIZE);
        }

        if (getIntent().hasExtra(DENSITY_DPI_OF_DEVICE)) {
            density_dpi = getIntent().getStringExtra(DENSITY_DPI_OF_DEVICE);
        }
        if (getIntent().hasExtra(POSITION_OF_PLAYER)) {
            position_of_player = getIntent().getStringExtra(POSITION_OF_PLAYER);
        }
        // Order matters: the speed dialog uses the list index as the checked position, and index 2
        // (1f) matches the initial values of lastchecked_position_for_playback and
        // playback_speed_item_position.
        playback_speed.add(0.5f);
        playback_speed.add(0.75f);
        playback_speed.add(1f);
        playback_speed.add(1.25f);
        playback_speed.add(1.5f);
        playback_speed.add(1.75f);
        playback_speed.add(2f);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // getMetrics can report a height without the navigation bar, so its height is added back
        // to size and place the logos against the full screen. For example, 2214 plus 126 gives
        // 2340.
        double height = (metrics.heightPixels + getNavigationBarHeight());
        double width = metrics.widthPixels;

        System.out.println("width" + width);
        System.out.println("height" + height);

        // metrics.density is the scale factor from dp to pixels (for example 2.0), not a dpi
        // value. Dividing 2 by it below cancels the scaling that applyDimension applies later.
        float densityDpi = metrics.density;
        System.out.println("densityDpi" + densityDpi);

        double new_height = 0.0, new_width = 0.0;

        float aspectRatio = metrics.widthPixels / (float) height;


        AppPreference.getStandardname(ExoPlayerActivity.this);


        // The offline and online branches run the same sizing and placement steps, so a change to
        // one usually needs the same change in the other.
        if (!AppPreference.getOffline(ExoPlayerActivity.this)) {
            // With no x coordinate, the position falls back to 0,0 and size becomes "l". "l" is
            // neither "small" nor "medium", so the largest size branch is used.
            if (x_coordinate == null || x_coordinate.equalsIgnoreCase("")) {
                x_coordinate = "0";
                y_coordinate = "0";
                size = "l";
            }
            // Width is divided by 1449 and height by 720, then scaled. After applyDimension
            // multiplies by density, the net size in pixels is (width/1449)*base*2. For example,
            // on a 1440 by 720 screen at density 2, small gives (1440/1449)*140 = 139.1 dp, or
            // about 278 px wide, and 40 dp, or 80 px tall.
            if (!size.equalsIgnoreCase("")) {
                if (size.equalsIgnoreCase("small")) {
                    new_height = (((height / 720) * 40)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 140) * (2 / densityDpi);
                } else if (size.equalsIgnoreCase("medium")) {
                    new_height = (((height / 720) * 40)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 170) * (2 / densityDpi);
                } else {
                    new_height = (((height / 720) * 47)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 180) * (2 / densityDpi);
                }
            }

            // A value of "1" turns on the bottom-right logo. A new LayoutParams replaces the one
            // from XML, so the constraints must be set again on it before the view is placed.
            if (bottom_right != null) {
                if (bottom_right.equalsIgnoreCase("1")) {
                    logo1.setVisibility(View.VISIBLE);

                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo1.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo1.getLayoutParams();
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo1.setLayoutParams(params);

                        logo1.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            // setX and setY run before the first layout, while getLeft and getTop
                            // are still 0. The scaled values therefore become translations added
                            // to the constrained corner. For example, "10" on a 1440-wide screen
                            // gives 10*(1440/1449) = 9.94 px.
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo1.setX(x_cord);
                            logo1.setY(y_cord);
                        } else {
                            logo1.setVisibility(View.VISIBLE);
                        }

                    }

                }

            }
            // Top-right corner, drawn by logo with the same sizing and offset rules as the
            // bottom-right one.
            if (top_right != null) {
                if (top_right.equalsIgnoreCase("1")) {
                    logo.setVisibility(View.VISIBLE);

                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo.setLayoutParams(params);
                        logo.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo.setX(x_cord);
                            logo.setY(y_cord);
                        } else {
                            logo.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            // Top-left corner, drawn by logo3.
            if (top_left != null) {
                if (top_left.equalsIgnoreCase("1")) {
                    logo3.setVisibility(View.VISIBLE);

                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo3.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo3.getLayoutParams();
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo3.setLayoutParams(params);
                        logo3.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo3.setX(x_cord);
                            logo3.setY(y_cord);
                        } else {
                            logo3.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            // Bottom-left corner, drawn by logo4, anchored to the parent's bottom and left edges.
            if (bottom_left != null) {
                if (bottom_left.equalsIgnoreCase("1")) {
                    logo4.setVisibility(View.VISIBLE);

                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo4.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo4.getLayoutParams();

                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo4.setLayoutParams(params);
                        logo4.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo4.setX(x_cord);
                            logo4.setY(y_cord);
                        } else {
                            logo4.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }
        } else {
            // Offline copy of the sizing rules above: the same defaults and the same size
            // formulas.
            if (x_coordinate == null || x_coordinate.equalsIgnoreCase("")) {
                x_coordinate = "0";
                y_coordinate = "0";
                size = "l";
            }
            if (!size.equalsIgnoreCase("")) {
                if (size.equalsIgnoreCase("small")) {
                    new_height = (((height / 720) * 40)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 140) * (2 / densityDpi);
                } else if (size.equalsIgnoreCase("medium")) {
                    new_height = (((height / 720) * 40)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 170) * (2 / densityDpi);
                } else {
                    new_height = (((height / 720) * 47)) * (2 / densityDpi);
                    new_width = (((width / 1449)) * 180) * (2 / densityDpi);
                }
            }

            // Offline placement of the four corners follows the online steps one for one.
            if (bottom_right != null) {
                if (bottom_right.equalsIgnoreCase("1")) {

                    logo1.setVisibility(View.VISIBLE);
                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo1.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo1.getLayoutParams();
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo1.setLayoutParams(params);

                        logo1.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo1.setX(x_cord);
                            logo1.setY(y_cord);
                        } else {
                            logo1.setVisibility(View.VISIBLE);
                        }

                    }

                }

            }
            if (top_right != null) {
                if (top_right.equalsIgnoreCase("1")) {
                    logo.setVisibility(View.VISIBLE);
                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo.setLayoutParams(params);
                        logo.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo.setX(x_cord);
                            logo.setY(y_cord);
                        } else {
                            logo.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            if (top_left != null) {
                if (top_left.equalsIgnoreCase("1")) {
                    logo3.setVisibility(View.VISIBLE);
                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo3.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo3.getLayoutParams();
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo3.setLayoutParams(params);
                        logo3.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo3.setX(x_cord);
                            logo3.setY(y_cord);
                        } else {
                            logo3.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            if (bottom_left != null) {
                if (bottom_left.equalsIgnoreCase("1")) {
                    logo4.setVisibility(View.VISIBLE);

                    if (!size.equalsIgnoreCase("")) {
                        int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_width, getResources().getDisplayMetrics());
                        int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) new_height, getResources().getDisplayMetrics());

                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpWidth, dpHeight);
                        logo4.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logo4.getLayoutParams();

                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        logo4.setLayoutParams(params);
                        logo4.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (!x_coordinate.equalsIgnoreCase("") && !y_coordinate.equalsIgnoreCase("")) {
                            float x_cord = (float) (Float.parseFloat(x_coordinate) * (width / 1449));
                            float y_cord = (float) (Float.parseFloat(y_coordinate) * (height / 720));
                            logo4.setX(x_cord);
                            logo4.setY(y_cord);
                        } else {
                            logo4.setVisibility(View.VISIBLE);
                        }

                    }

                }

            }
        }


        // Pauses the video when a call rings or is answered. Returning to the idle state does
        // nothing, so playback stays paused until the user or a lifecycle event resumes it.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {

                    pausePlayer();

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    pausePlayer();

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registered here and unregistered in onDestroy with LISTEN_NONE. Without that second
        // call, the listener would keep a reference to this activity after it is gone.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // The language button appears at start only in offline mode, and only with at least two
        // entries, because one entry leaves nothing to switch to. Online it starts hidden, and
        // onPostExecute decides again after the downloads.
        if (AppPreference.getOffline(ExoPlayerActivity.this)) {
            if (audioTrackLists1.size() < 2) {
                changetrack.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < audioTrackLists1.size(); i++) {
                    arrayList.add(audioTrackLists1.get(i).getAudio_name());
                }
                changetrack.setVisibility(View.VISIBLE);
            }
        } else {
            changetrack.setVisibility(View.GONE);
        }

        changetrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog();

            }
        });
        change_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialogforplayback();
            }
        });
        // The video is set up before the track request, so playback starts while the extra audio
        // is still downloading.
        setUp();

        // language_url must not be null here. lastIndex is the position of its final '/', which
        // splits the folder part from the media file name used in getAudioTracks.
        if (!language_url.equalsIgnoreCase("")) {
            int lastIndex = language_url.lastIndexOf('/');
            getAudioTracks(language_url, end_url, lastIndex);
        }
    }

    /**
     * Height of the navigation bar, found as real display height minus usable height, for example
     * 2340 minus 2214 equals 126. getRealMetrics exists only from API 17, so older devices get 0,
     * as does any device whose two heights are equal.
     */
    private int getNavigationBarHeight() {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        }
        return 0;
    }


    /**
     * Posts the user, device and customer together with two parts of language_url: from index 46
     * up to and including the last '/', and the file name after it. language_url must be longer
     * than 46 characters, with its last '/' at or after index 46, or substring throws. The
     * response is a JSON array of objects with a "url" field. Each url plus the file name becomes
     * a download address, so a url "A/" and a name "intro.mp3" give "A/intro.mp3". The whole array
     * then goes to startDownload.
     */
    private void getAudioTracks(final String language_url, final String end_url, final int lastIndex) {
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/audio_track1_with_customer.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                ArrayList<String> mStringList = new ArrayList<>();

                // Only the exact text "[]" counts as empty. Inside the loop, a malformed element
                // is skipped by its own catch while the others are still collected. A response
                // that is not an array at all is caught below, and nothing is downloaded.
                if (!response.equalsIgnoreCase("[]")) {
                    try {
                        JSONArray json = new JSONArray(response);
                        for (int i = 0; i < json.length(); i++) {
                            try {
                                JSONObject e = json.getJSONObject(i);
                                String url = e.getString("url");
                                mStringList.add(url + language_url.substring(lastIndex + 1, language_url.length()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String ur[] = mStringList.toArray(new String[mStringList.size()]);
                        startDownload(ur);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(ExoPlayerActivity.this));
                params.put("url", language_url.substring(46, lastIndex + 1));
                params.put("system_uuid", BaseActivityFinal.DEVICE_ID);
                params.put("media_name", language_url.substring(lastIndex + 1, language_url.length()));
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));

                return params;
            }
        };

        // Turning off Volley's response cache makes every call ask the server again, so a changed
        // track list is picked up on the next launch.
        str.setShouldCache(false);
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);

    }

    /**
     * Downloads every address in one background task, file after file. Any exception thrown by
     * execute is swallowed, so the video keeps playing without the extra tracks.
     */
    private void startDownload(String[] ur) {
        try {
            new DownloadFileAsync().execute(ur);
        } catch (Exception e) {

        }
    }

    /**
     * Framework callback for managed dialogs. For DIALOG_DOWNLOAD_PROGRESS it builds a horizontal
     * progress dialog that the user cannot cancel, shows it, and returns it. Any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads each address into its own temporary directory and appends an AudioTrackList entry
     * for each file. The UI steps run on the main thread, and doInBackground runs off it.
     */
    class DownloadFileAsync extends AsyncTask<String, String, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the circular progress bar and its label before the first byte arrives.
            // onPostExecute hides them, and textProgress2, when done.
            circularProgressBar.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);

        }

        /**
         * One try surrounds the whole loop, so the first failure, whether a bad address, a network
         * error or a missing '/', stops the remaining downloads too. Files already finished stay
         * in audioTrackLists1.
         */
        @Override
        protected File doInBackground(String... aurl) {
            File myTempFile = null;
            try {
                for (int i = 0; i < aurl.length; i++) {

                    // The track label is the text that starts 47 characters in and runs to the
                    // next '/', with its first letter in upper case and the rest in lower case.
                    // For example, a remainder "HINDI/intro.mp3" gives "Hindi". Without a '/'
                    // after that point, indexOf returns -1 and substring throws.
                    String url1 = aurl[i].substring(47, aurl[i].length());
                    String mp3_url = url1.substring(0, url1.indexOf("/"));
                    mp3_name = mp3_url.substring(0, 1).toUpperCase() + mp3_url.substring(1).toLowerCase();

                    URL url = new URL(aurl[i]);
                    // The first connection only reads the content length, and openStream opens a
                    // second connection for the body. getContentLength returns -1 when the server
                    // does not send a length.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    int lenghtOfFile = conexion.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    InputStream input = new BufferedInputStream(url.openStream());
                    // Guava's Files.createTempDir makes a new directory for each file, so two
                    // tracks with the same label do not overwrite each other. deleteOnExit asks
                    // for removal when the VM exits.
                    myTempFile = new File(Files.createTempDir(), mp3_name);
                    myTempFile.deleteOnExit();
                    OutputStream output = new FileOutputStream(myTempFile);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Progress is bytes so far times 100, divided by the content length. For
                        // example, 512000 of 1024000 bytes gives 50. Each value is sent as a
                        // string to onProgressUpdate.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // The entry's name is the file name, which is the capitalized label, and its
                    // URL is the absolute path. playSong later passes that path to
                    // MediaPlayer.setDataSource.
                    AudioTrackList audioTrackList = new AudioTrackList();
                    audioTrackList.setAudio_name(myTempFile.getName());
                    audioTrackList.setAudio_url(myTempFile.getAbsolutePath());
                    audioTrackLists1.add(audioTrackList);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the last file written, or null if the first download failed. onPostExecute
            // does not use the value.
            return myTempFile;
        }

        /**
         * Runs on the UI thread for each published value. It reads the shared mp3_name field, so
         * the label shows the track the background loop is downloading at that moment.
         */
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            circularProgressBar.setProgress(Integer.parseInt(progress[0]));
            textProgress2.setText(progress[0]);

            textView3.setText(mp3_name + " audio..");

        }

        /**
         * Hides the progress views, appends the names for the dialog, and shows the track button
         * only when there are at least two entries to choose from.
         */
        @Override
        protected void onPostExecute(File mp3) {
            circularProgressBar.setVisibility(View.GONE);
            textProgress2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);

            for (int i = 0; i < audioTrackLists1.size(); i++) {
                arrayList.add(audioTrackLists1.get(i).getAudio_name());
            }
            if (audioTrackLists1.size() < 2) {
                changetrack.setVisibility(View.GONE);
            } else {
                changetrack.setVisibility(View.VISIBLE);
            }
            AppPreference.set_async_cancel(ExoPlayerActivity.this, false);
        }
    }

    /**
     * Shows the audio names as a single-choice list. Choosing index 0 returns to the video's own
     * sound: a MediaPlayer is created if none has been, then muted and reset, and the video is
     * unmuted. Any other index mutes the video, releases any MediaPlayer, plays the chosen file
     * from the video's position at the current speed, and pauses it again if the video is paused.
     * The choice is saved so resumePlayer can restore it.
     */
    private void createDialog() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Change language");
        ArrayAdapter aa1 = new ArrayAdapter(getApplicationContext(),
                android.R.layout.simple_list_item_single_choice,
                arrayList);

        builder.setSingleChoiceItems(aa1, lastchecked_position,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        ListView lw = ((AlertDialog) dialog).getListView();
                        Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                        Object item_name = arrayList.get(item);

                        lastchecked_position = item;
                        // The saved index and the changetrack flag are what resumePlayer reads to
                        // rebuild the same audio choice after the activity comes back.
                        AppPreference.setAudio_track_pos(ExoPlayerActivity.this, item);
                        for (int i = 0; i < arrayList.size(); i++) {

                            // The loop compares String references, so it acts on index item and on
                            // any other index that holds the same String instance.
                            if (arrayList.get(item) == arrayList.get(i)) {
                                if (item == 0) {

                                    if (is_first_time) {
                                        playSong(audioTrackLists1.get(i).getAudio_url());
                                    }
                                    // In the index 0 path, mediaPlayer must exist at this point.
                                    // If is_first_time is still true, the playSong call just above
                                    // creates it.
                                    mediaPlayer.setVolume(0f, 0f);
                                    mediaPlayer.reset();

                                    player.setVolume(1f);
                                    AppPreference.set_changetrack(getApplicationContext(), false);


                                } else {
                                    // The video is muted before the MediaPlayer is released and
                                    // rebuilt, so the old and new sound never play together.
                                    player.setVolume(0f);
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }

                                    if (player.getPlayWhenReady()) {
                                        playSong(audioTrackLists1.get(i).getAudio_url());
                                        ischangeTrack = true;
                                        mediaPlayer.setVolume(1f, 1f);
                                        // Both players count in milliseconds, so the video
                                        // position is cast to int and used directly. For example,
                                        // 61500 puts the audio at 61.5 s.
                                        mediaPlayer.seekTo((int) player.getCurrentPosition());
                                        // MediaPlayer.setPlaybackParams exists only from API 23.
                                        // This line keeps the new track at the speed chosen in the
                                        // speed dialog.
                                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));
                                        AppPreference.set_changetrack(getApplicationContext(), true);
                                    } else {
                                        playSong(audioTrackLists1.get(i).getAudio_url());
                                        ischangeTrack = true;
                                        mediaPlayer.pause();
                                        mediaPlayer.setVolume(1f, 1f);
                                        mediaPlayer.seekTo((int) player.getCurrentPosition());
                                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));

                                        AppPreference.set_changetrack(getApplicationContext(), true);
                                    }
                                }

                            }
                        }

                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();

        builder.show();
    }

    /**
     * Lists the seven speeds. The chosen one goes to ExoPlayer with pitch 1, so the voice pitch
     * stays the same. The MediaPlayer is changed only while it plays, and a track started later
     * takes the speed from playback_speed_item_position in createDialog.
     */
    private void createDialogforplayback() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Change playback speed");
        ArrayAdapter aa1 = new ArrayAdapter(getApplicationContext(),
                android.R.layout.simple_list_item_single_choice,
                playback_speed);

        builder.setSingleChoiceItems(aa1, lastchecked_position_for_playback,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        ListView lw = ((AlertDialog) dialog).getListView();
                        Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                        playback_speed_item_position = playback_speed.get(item);
                        lastchecked_position_for_playback = item;
                        PlaybackParameters playbackParameters = new PlaybackParameters(playback_speed.get(item), 1f);
                        player.setPlaybackParameters(playbackParameters);
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));
                        }

                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();

        builder.show();
    }

    /**
     * The player is always created, even when there is no URI. In that case nothing is prepared,
     * and the player stays idle.
     */
    private void setUp() {
        initializePlayer();
        if (videoUri == null) {
            return;
        }
        buildMediaSource(Uri.parse(videoUri));
    }

    /**
     * Closes the screen with finish(), which skips onBackPressed, so no resume position is saved
     * and no usage request is sent on this path.
     */
    @OnClick(R.id.imageViewExit)
    public void onViewClicked() {
        finish();
    }

    /**
     * The null check means repeated setUp calls, such as those from the IDLE branch, reuse one
     * player and only prepare a new source.
     */
    private void initializePlayer() {
        if (player == null) {
            // Buffer settings in ms: at least 5000 buffered, at most 5000, playback starts once
            // 1500 is buffered, and 5000 must be buffered after a rebuffer (2.14.2 requires the
            // minimum to be at least the rebuffer amount). The -1 target size
            // lets the library size the buffer from the tracks, and true makes time thresholds win
            // over size. The allocator trims on reset and uses 16-byte segments.
            LoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16))
                    .setBufferDurationsMs(5000, 5000, 1500, 5000)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true).build();
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // The player gets the custom load control, the adaptive track selector and the
            // bandwidth meter. It is then attached to the PlayerView, which draws the video and
            // its controls.
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            videoFullScreenPlayer.setPlayer(player);
        }
    }

    /**
     * Wraps the URI in a progressive source, which plays a single file rather than a segmented
     * stream. For two standard names, the source is clipped before it is prepared. Playback then
     * starts on its own once the player is ready, and this activity is registered for state
     * events.
     */
    private void buildMediaSource(Uri mUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // DefaultDataSourceFactory handles both network and local file URIs, and its user agent
        // comes from the app name.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,

                Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).
                createMediaSource(MediaItem.fromUri(mUri));
        String standard_name = AppPreference.getStandardname(ExoPlayerActivity.this);

        // Exact text comparison, ignoring case only, including the two spaces before the digit.
        // getStandardname must not return null here.
        if (standard_name.equalsIgnoreCase("CC  1") || standard_name.equalsIgnoreCase("CC  2")) {
            // Skip the first four seconds and play to the end of the source
            long startPositionUs = 4000000;

            long endPositionUs = Long.MIN_VALUE;

            ClippingMediaSource clippingSource = new ClippingMediaSource(videoSource, startPositionUs, endPositionUs);
            player.prepare(clippingSource);
        } else {
            player.prepare(videoSource);
        }
        // Autoplay: the first READY event arrives with playWhenReady true, which starts the timer
        // in onPlayerStateChanged.
        player.setPlayWhenReady(true);

        player.addListener(this);
    }

    /**
     * Releases the player's decoders and buffers and sets the field to null, so initializePlayer
     * would build a fresh player if it ran again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Marks a local pause, saves the position and elapsed time, then stops playback.
     */
    private void pausePlayer() {
        if (player != null) {
            is_pause_player = true;
            // The position is saved only after playback has moved past 0, so a pause before the
            // first frame keeps the seek position saved earlier instead of replacing it with 0.
            if (player.getCurrentPosition()>0) {
                position = player.getCurrentPosition();
                AppPreference.setSeek_pos(ExoPlayerActivity.this, player.getCurrentPosition());
                AppPreference.setUpdatedpos(ExoPlayerActivity.this, updatedTime);
            }

            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Rebuilds the audio choice saved in AppPreference, then seeks the video to the saved position
     * and plays. Without a changed track, the video's own sound is used, and a MediaPlayer created
     * on first use is muted and reset. With a changed track, the chosen file plays from the same
     * saved position as the video. For example, a pause at 125000 ms puts both players at 125000.
     */
    private void resumePlayer() {
        if (player != null) {
            int action_pos = AppPreference.getAudio_track_pos(ExoPlayerActivity.this);
            boolean is_change = AppPreference.get_changetrack(ExoPlayerActivity.this);
            if (!is_change) {
                if (is_first_time) {
                    if (audioTrackLists1.size() > 1) {
                        playSong(audioTrackLists1.get(0).getAudio_url());
                    }
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0f, 0f);
                    mediaPlayer.reset();
                }

                player.setVolume(1f);

            } else {
                player.setVolume(0f);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                if (audioTrackLists1.size() > 1) {
                    try {
                        // The saved index picks the file. If it is out of range or the file fails
                        // to play, the exception is caught here, and the video stays muted.
                        playSong(audioTrackLists1.get(action_pos).getAudio_url());
                        ischangeTrack = true;
                        mediaPlayer.setVolume(1f, 1f);
                        long current_pos = AppPreference.getSeek_pos(ExoPlayerActivity.this);
                        mediaPlayer.seekTo((int) current_pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The video is moved to the saved seek position even when no track change was saved,
            // so it continues from the last paused point.
            long current_postion=AppPreference.getSeek_pos(ExoPlayerActivity.this);
            player.seekTo(current_postion);

            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * Sets the stored pause flag before pausePlayer, and pausePlayer sets is_pause_player, so
     * events caused by this pause take the ordinary branch of onPlayerStateChanged. After
     * onRestart clears is_pause_player, the next READY event goes through resumePlayer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppPreference.set_pause(ExoPlayerActivity.this, true);
        pausePlayer();
        // Only an external track that has been started needs pausing. The video's own sound stops
        // with the player.
        if (ischangeTrack) {
            mediaPlayer.pause();
        }

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Clears the local pause mark so that the next READY event, with the stored pause flag still
     * set, runs resumePlayer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        is_pause_player = false;
        if (ischangeTrack && player != null && player.getPlayWhenReady()) {
            // A chosen external track restarts with the activity only while the video plays.
            mediaPlayer.start();
        }

    }

    /**
     * Stops the external audio, ends the 100 ms seek bar loop, releases the player and unregisters
     * the call listener, in that order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ischangeTrack) {
            mediaPlayer.stop();
        }
        // updateVideoTime1 posts itself again every 100 ms. Without removing it here, it would
        // keep polling mediaPlayer after the activity is gone.
        updateHandler1.removeCallbacks(updateVideoTime1);
        releasePlayer();
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Drives the timer and the external audio from the player's state. A READY event resumes first
     * if a pause was stored while the activity was away, and otherwise starts or continues the
     * timer. BUFFERING shows the spinner and holds the audio. ENDED stops the timer. IDLE stops
     * the timer and prepares the source again.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                // This branch handles the first READY event after onPause set the stored flag and
                // onRestart cleared is_pause_player.
                if (AppPreference.get_pause(ExoPlayerActivity.this) && !is_pause_player) {
                    resumePlayer();
                    if (playWhenReady) {
                        spinnerVideoDetails.setVisibility(View.GONE);
                        totalduration = player.getDuration();
                        isThreadPause = false;
                        if (is_first_play) {
                            // Continues the timer from the in-memory elapsed time instead of
                            // starting again from zero.
                            startTime = SystemClock.uptimeMillis() - updatedTime;
                            customHandler.postDelayed(updateTimerThread, 0);
                        }


                        // On the very first start, isstart is still true, so the audio is only
                        // seeked, not started. After that, each play event starts it and moves it
                        // to the video position.
                        if (ischangeTrack) {
                            if (!isstart) {
                                mediaPlayer.start();
                            }
                            mediaPlayer.seekTo((int) player.getCurrentPosition());

                        }
                        Log.i("is_start", String.valueOf(isstart));
                        if (isstart) {
                            is_first_play = true;
                            isstart = false;
                            startTime = SystemClock.uptimeMillis();
                            customHandler.postDelayed(updateTimerThread, 0);

                        }
                    }

                    // Stops the timer loop and holds the external audio while the player is ready
                    // but paused.
                    if (!playWhenReady) {
                        isThreadPause = true;
                        customHandler.removeCallbacks(updateTimerThread);


                        if (ischangeTrack) {
                            if (!isstart) {
                                mediaPlayer.pause();
                            }
                        }
                    }
                    // Clears the stored flag so that later READY events take the ordinary branch
                    // below.
                    AppPreference.set_pause(ExoPlayerActivity.this, false);
                } else {
                    if (playWhenReady) {
                        spinnerVideoDetails.setVisibility(View.GONE);
                        totalduration = player.getDuration();
                        isThreadPause = false;
                        Log.i("is_first_play", String.valueOf(is_first_play));
                        if (is_first_play) {
                            // A saved elapsed time of 0 means none was stored, so the in-memory
                            // value is used. Otherwise the saved value wins. For example, 42000
                            // sets startTime to uptime minus 42000, and the timer shows "0:42".
                            if (AppPreference.getUpdatedpos(ExoPlayerActivity.this) == 0) {
                                startTime = SystemClock.uptimeMillis() - updatedTime;
                                customHandler.postDelayed(updateTimerThread, 0);
                            } else {
                                startTime = SystemClock.uptimeMillis() - AppPreference.getUpdatedpos(ExoPlayerActivity.this);
                                customHandler.postDelayed(updateTimerThread, 0);

                            }

                        }
                        if (ischangeTrack) {
                            if (!isstart) {
                                mediaPlayer.start();
                            }
                            mediaPlayer.seekTo((int) player.getCurrentPosition());

                        }

                        // First start only: the timer begins at zero, and the video jumps to
                        // position_of_player if one was given.
                        if (isstart) {
                            is_first_play = true;
                            isstart = false;
                            startTime = SystemClock.uptimeMillis();
                            try {

                                // position_of_player must parse as a long number of milliseconds.
                                // If parsing fails, the exception is logged, and the timer post
                                // after it is skipped for this event.
                                if (position_of_player != null && !position_of_player.equalsIgnoreCase("")) {
                                    player.seekTo(Long.parseLong(position_of_player));
                                }
                                customHandler.postDelayed(updateTimerThread, 0);

                            } catch (Exception e) {
                                Log.i("positonException", e.toString());
                            }

                        }
                    }
                    if (!playWhenReady) {
                        isThreadPause = true;
                        customHandler.removeCallbacks(updateTimerThread);


                        if (ischangeTrack) {
                            if (!isstart) {
                                mediaPlayer.pause();
                            }
                        }
                    }


                }
                break;
            // The external audio is paused while the video buffers so it does not run ahead. The
            // next READY event with playWhenReady starts it and seeks it back to the video
            // position.
            case Player.STATE_BUFFERING:
                spinnerVideoDetails.setVisibility(View.VISIBLE);
                if (ischangeTrack) {
                    mediaPlayer.pause();
                }

                break;
            // Stops the timer at the end of the video, so updatedTime holds the full watch time
            // for onBackPressed.
            case Player.STATE_ENDED:
                running = false;
                customHandler.removeCallbacks(updateTimerThread);

                break;
            case Player.STATE_IDLE:
                isThreadPause = true;
                customHandler.removeCallbacks(updateTimerThread);

                // An IDLE player without a playback error is prepared again from the same URI.
                // Each setUp call adds this activity as a listener once more.
                if (player.getPlayerError() == null) {
                    setUp();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Loads a local file into a MediaPlayer, prepares it synchronously, and starts it silently.
     * The track dialog and resumePlayer then decide the volume. It also starts the seek bar loop
     * and marks that a track has played. Any exception is printed and swallowed, so a failed load
     * leaves the caller to continue with whatever mediaPlayer now holds.
     */
    private void playSong(String song) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                clearMediaPlayer();
                // If a track is already playing, this call only releases it and sets wasPlaying.
                // The new source is not loaded until the next call. The track dialog and
                // resumePlayer release the player before calling, so their call does load.
                seekBar.setProgress(0);
                wasPlaying = true;
            }
            if (!wasPlaying) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                String filePath = song;
                mediaPlayer.setDataSource(filePath);
                // Starting at volume 0 means the index 0 paths and the resume path can create and
                // reset a player without any sound. The track-change paths raise the volume to 1
                // afterwards.
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
                // The seek bar range is the track length in milliseconds, matching the positions
                // that updateVideoTime1 writes.
                seekBar.setMax(mediaPlayer.getDuration());
                // Removing before posting keeps a single 100 ms polling loop however many times a
                // track is loaded.
                updateHandler1.removeCallbacks(updateVideoTime1);
                updateHandler1.postDelayed(updateVideoTime1, 100);

                mediaPlayer.start();
                is_first_time = false;
            }
            // Always reset, so only the one call that released a playing track skips the load.
            wasPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts params[1] as a JSON body to the address in params[0] and reads the reply. If the
     * reply's "Status" is "Success", it removes the stored usage description rows through
     * deleteStudent_desc. Both params are required, because both are logged first.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.e("TAG", params[0]);
            Log.e("TAG", params[1]);
            String data = "";

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                // writeBytes keeps only the low eight bits of each char, so the body must be ASCII
                // text to arrive unchanged.
                wr.writeBytes(params[1].toString());
                wr.flush();
                wr.close();

                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                // Reads the reply one char at a time with the default charset. Any failure leaves
                // data as the text read so far, which may be empty.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    data += current;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", data);
            return data.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("TAG", s);
            try {
                // An empty or non-JSON reply throws JSONException, which is caught here, so no
                // rows are deleted.
                JSONObject object = new JSONObject(s);
                String status = object.getString("Status");
                if (status.equalsIgnoreCase("Success")) {
                    DatabaseHandler databaseHandler = new DatabaseHandler(ExoPlayerActivity.this);

                    databaseHandler.deleteStudent_desc();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Fourth step of the report chain. It posts the usage description for random_id, and on any
     * response marks the row that onBackPressed stored with "0" under the same random_id by
     * passing "1". It then moves on to senddataforvideoviewed. Error responses stop the chain, and
     * the row keeps its "0".
     */
    public void senddata1(final String todayString, final String time, final String subject,
                          final String standard, final String board, final String user_name, final String book_name, final String random_id, final String chapter, final String book_board_name, final String video, final String total_module_count, final String video_module_count, final String bookBoardName, final String mode, final String s) {

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/save_student_usage_desc_with_customer.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                DatabaseHandler databaseHandler = new DatabaseHandler(ExoPlayerActivity.this);
                databaseHandler.updateStudentUsage(random_id, "1");

                senddataforvideoviewed(user_name, board, standard, subject, chapter, book_board_name, book_name, video, total_module_count, video_module_count, book_board_name, mode, video);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id", random_id);
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));

                return params;
            }
        };

        str.setShouldCache(false);

        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);
    }
    /**
     * Third step of the chain. It sends the watch time in milliseconds as module usage. Only a
     * JSON reply whose "response" is "success", in any case, calls senddata1, which receives the
     * timer text instead of the milliseconds.
     */
    public void senddata(final String todayString, final long time, final String subject,
                               final String standard, final String board, final String user_name, final String book_name, final String random_id, final String timer, final String chapter, final String book_board_name, final String video, final String total_module_count, final String video_module_count, final String bookBoardName, final String mode, final String s) {

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/white_lable/whitelable_student.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String str_res = jsonObject.getString("response");
                        if (str_res.equalsIgnoreCase("success")) {
                            // Here timer is the parameter, the minutes-colon-seconds text from
                            // onBackPressed, which shadows the field of the same name.
                            ExoPlayerActivity.this.senddata1(todayString, timer, subject, standard, board, user_name, book_name, random_id, chapter, book_board_name, video, total_module_count, video_module_count, book_board_name, mode, video);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_usage_data");
                params.put("student_id", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", String.valueOf(time));
                params.put("random_id", random_id);
                params.put("type", "module_usage");
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));

                return params;
            }
        };

        str.setShouldCache(false);

        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);
    }

    /**
     * Every second, sets the spinner's progress to the play position as a percentage of the
     * duration, for example 30000 of 120000 gives 25. Each run posts itself again.
     */
    private void updateProgressBar() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                spinnerVideoDetails.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));

                Log.i("currentPosition", String.valueOf((player.getCurrentPosition() * 100 / player.getDuration())));
                Log.i("currentTime", String.valueOf(player.getCurrentPosition()));

                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * Copies the MediaPlayer position to the seek bar every 100 ms. mediaPlayer must be non-null
     * whenever this is posted, because it dereferences the field with no check.
     */
    private Runnable updateVideoTime1 = new Runnable() {
        public void run() {

            long currentDuration = mediaPlayer.getCurrentPosition();

            seekBar.setProgress((int) currentDuration);
            updateHandler1.postDelayed(this, 100);
        }
    };

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Only logs. The IDLE branch in onPlayerStateChanged reads getPlayerError and does not prepare
     * the source again when an error is set.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i("playbackerror", error.toString());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * super.onBackPressed finishes the activity, but the player is released only later in
     * onDestroy, so its position can still be read here. The method clears the cache folder when
     * no download, extract or copy is marked as running, resets the stored pause, track and
     * first-play flags, and saves the resume position. For any video not marked "live_video", it
     * then stores the usage locally and starts the report chain.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        long position_player = player.getCurrentPosition();
        AppPreference.set_async_cancel(ExoPlayerActivity.this, false);
        try {
            // The cache is cleared only when all three running counters are 0. Any exception
            // during deletion is ignored, so a failed delete never blocks leaving the screen.
            if (AppPreference.get_is_download_running(ExoPlayerActivity.this) == 0 && AppPreference.get_is_extract_running(ExoPlayerActivity.this) == 0 && AppPreference.get_is_copy_running(ExoPlayerActivity.this) == 0) {
                File dir = getCacheDir();
                deleteDir(dir);
            }
        } catch (Exception e) {

        }

        AppPreference.set_pause(ExoPlayerActivity.this, false);
        AppPreference.set_changetrack(ExoPlayerActivity.this, false);
        AppPreference.set_is_first_play(ExoPlayerActivity.this, false);
        final String video_id = AppPreference.getVideo_id(ExoPlayerActivity.this);
        // A non-empty video id gets its resume position both added and updated. With an empty id,
        // nothing is saved here.
        if (!video_id.equalsIgnoreCase("")) {
            DatabaseHandler databaseHandler = new DatabaseHandler(ExoPlayerActivity.this);
            Resume_video_table resume_video_table = new Resume_video_table(video_id, String.valueOf(position_player));
            databaseHandler.addResumeVideo(resume_video_table);
            databaseHandler.UpdateResumeVideo(video_id, String.valueOf(position_player));
        }

        // live_video must not be null. The exact value "live_video", ignoring case, skips all
        // usage reporting.
        if (!live_video.equalsIgnoreCase("live_video")) {
            running = false;
            customHandler.removeCallbacks(updateTimerThread);
            final String user_name = AppPreference.getUserName(ExoPlayerActivity.this);
            String prospect_id = AppPreference.getProspect_Id(ExoPlayerActivity.this);
            String login = AppPreference.getUserName(ExoPlayerActivity.this);
            final String standard = AppPreference.getStandardname(ExoPlayerActivity.this);
            final String subject = AppPreference.getSubject(ExoPlayerActivity.this);
            final String board = AppPreference.getBoardname(ExoPlayerActivity.this);
            final String chapter = AppPreference.getChapter_name(ExoPlayerActivity.this);
            final String video = AppPreference.getVideo_name(ExoPlayerActivity.this);
            final String total_module_count = AppPreference.getTotal_module_count(ExoPlayerActivity.this);
            String total_module_count_chapter = AppPreference.getChapter_module_count(ExoPlayerActivity.this);
            final String video_module_count = AppPreference.getVideo_count(ExoPlayerActivity.this);
            String int_count = AppPreference.getInteractive_count(ExoPlayerActivity.this);
            final String book = AppPreference.getBook_name(ExoPlayerActivity.this);
            final String bookBoardName = AppPreference.getBook_board_name(ExoPlayerActivity.this);
            final Boolean isOffline = AppPreference.getOffline(ExoPlayerActivity.this);

            String mode = "online";
            final String time = timer;
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.format(new Date(System.currentTimeMillis()));
            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            final String todayString = formatter1.format(todayDate);

            // timer is set only once updateTimerThread has run, and that is posted only after
            // totalduration was set in the same READY branch. So a non-null timer means
            // totalduration can be unboxed below.
            if (time != null) {

                // The percentage comes from elapsed watch time, not from the play position. For
                // example, totalduration 200000 and updatedTime 150000 give 50000*100 = 5000000,
                // then 25, then 100-25 = 75. That is not above 75, so no completion report is made
                // later.
                double total_percentage_time = (totalduration - updatedTime) * 100.0;

                double total = total_percentage_time / (totalduration);

                percentage = (double) (100 - total);

                int total_time = (int) percentage;

                Log.i("total_time", String.valueOf(total_time));

                // The same ten-digit id ties the local description row to the senddata and
                // senddata1 requests that later mark it as sent.
                final String random_id = generate_ten_digit_random_code();
                final SaveStudentAppUsageDesc saveStudentAppUsageDesc1 = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book, "0");
                DatabaseHandler databaseHandler2 = new DatabaseHandler(ExoPlayerActivity.this);
                databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc1);
                long count_min;
                long count_sec;

                // timer is minutes, a colon, then "ss"; minutes may have any number of digits
                if (time.length() == 5) {
                    count_min = Integer.parseInt(time.substring(0, 2));
                    count_sec = Integer.parseInt(time.substring(3));
                } else {
                    count_min = Integer.parseInt(time.substring(0, time.indexOf(':')));
                    count_sec = Integer.parseInt(time.substring(time.indexOf(':') + 1));
                }
                // "3:07" gives 3*60+7 = 187 s, or 187000 ms. "12:34" gives 754 s, or 754000 ms.
                // That millisecond value is what senddata sends as time.
                long totalSeconds = count_min * 60 + count_sec;

                long result = TimeUnit.SECONDS.toMillis(totalSeconds);
                Log.i("result", String.valueOf(result));


                // Both branches store the last-seen video locally and start the request chain. The
                // only difference is whether an empty string or the saved video id goes in the id
                // field.
                if (video_id.equalsIgnoreCase("")) {
                    AddLastSeenVideo addLastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board, "", language_url, end_url, user_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size, String.valueOf(position_player));
                    DatabaseHandler databaseHandler4 = new DatabaseHandler(ExoPlayerActivity.this);
                    databaseHandler4.addLastSendVideo(addLastSeenVideo);
                    send_last_seen_video(videoUri, standard, subject, chapter, video, board, "", language_url, end_url, user_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size, String.valueOf(position_player), todayString, result, book, random_id, time, chapter, bookBoardName, video, total_module_count, video_module_count, mode, bookBoardName, video);

                } else {
                    AddLastSeenVideo addLastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board, video_id, language_url, end_url, user_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size, String.valueOf(position_player));
                    DatabaseHandler databaseHandler4 = new DatabaseHandler(ExoPlayerActivity.this);
                    databaseHandler4.addLastSendVideo(addLastSeenVideo);
                    send_last_seen_video(videoUri, standard, subject, chapter, video, board, video_id, language_url, end_url, user_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate, y_coordinate, size, String.valueOf(position_player), todayString, result, book, random_id, time, chapter, bookBoardName, video, total_module_count, video_module_count, mode, bookBoardName, video);

                }
            }
        }

    }

    /**
     * Fifth step of the chain. It reports the module visit. After any JSON reply, if more than 75
     * percent was watched and no matching report is already stored, it stores a "100" percent
     * report marked "0" and sends it with sendchartdata.
     */
    public void senddataforvideoviewed(final String user_name, final String board, final String standard, final String subject, final String chapter, final String book_board, final String book_name,
                                       final String module_name, final String total_module_count, final String video_module_count, final String book_board_name, final String mode, final String video) {

        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/white_lable/grid_data/update_module.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {


                        JSONObject jsonObject = new JSONObject(response);
                        // The value is not checked, but getString throws if the key is missing,
                        // and the catch then skips the whole percentage step.
                        String str_res = jsonObject.getString("response");
                        if (percentage > 75) {
                            DatabaseHandler data = new DatabaseHandler(ExoPlayerActivity.this);
                            saveStudentUsageReports = data.getStudentUsageReport();
                            if (saveStudentUsageReports.size() > 0) {
                                for (int i = 0; i < saveStudentUsageReports.size(); i++) {
                                    // A stored subject holds the subject, a comma, then a count,
                                    // so only the part before the first comma is compared. A
                                    // stored subject without a comma makes indexOf return -1 and
                                    // substring throw, which ends the check through the outer
                                    // catch. Standard, subject and chapter are compared with
                                    // current AppPreference values, not with the parameters.
                                    if (user_name.equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name()) && board.equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name()) && AppPreference.getStandardname(ExoPlayerActivity.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name()) && saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(ExoPlayerActivity.this)) && saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(ExoPlayerActivity.this)) && saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video) && saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name) && saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name) && saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)) {
                                        isDuplicate = true;
                                    }
                                }
                            }
                            if (!isDuplicate) {
                                String random_id1 = generate_ten_digit_random_code();

                                // The subject is stored as subject, a comma, then the video module
                                // count, for example "Maths,4". This is the form the duplicate
                                // check above splits.
                                SaveStudentUsageReport saveStudentUsageReport = new SaveStudentUsageReport(random_id1, standard, subject + "," + video_module_count, chapter, video, total_module_count, video_module_count, "100", board, user_name, book_name, book_board_name, mode, "0");

                                DatabaseHandler databaseHandler1 = new DatabaseHandler(ExoPlayerActivity.this);
                                databaseHandler1.addStudentUsageReport(saveStudentUsageReport);
                                sendchartdata(standard, subject, video_module_count, chapter, video, total_module_count, "100", board, user_name, book_name, book_board_name, mode, random_id1);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_module_visit");
                params.put("username", user_name);
                params.put("board", board);
                params.put("standard", standard);
                params.put("subject", subject);
                params.put("chapter", chapter);
                params.put("book_board_name", book_board);
                params.put("bookname", book_name);
                params.put("video_name", module_name);
                return params;
            }
        };

        str.setShouldCache(false);

        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);
    }

    /**
     * While not paused, recomputes the elapsed time, formats it as minutes, a colon and two-digit
     * seconds, and posts itself again with no delay, so it runs on every pass of the main looper.
     * For example, updatedTime 125400 gives 125 s, which is "2:05", with milliseconds 400. Once
     * isThreadPause is true, it stops posting itself, which ends the loop.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            if (!isThreadPause) {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

                updatedTime = timeSwapBuff + timeInMilliseconds;

                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                milliseconds = (int) (updatedTime % 1000);
                timer = "" + mins + ":" + String.format("%02d", secs);
                Log.i("timer", timer);
                customHandler.postDelayed(this, 0);

            }


        }

    };

    /**
     * First step of the chain. It sends the overlay settings, URLs and resume position as the
     * last-seen video. Apostrophes in end_url, language_url and the module name are replaced with
     * "#sa", so those three values must not be null. Only a "success" reply calls senddata, with
     * the millisecond watch time.
     */
    private void send_last_seen_video(final String videoUri, final String standard, final String subject, final String chapter, final String video, final String board,
                                      final String video_id, final String language_url, final String end_url, final String user_name, final String image_url, final String bottom_left,
                                      final String bottom_right, final String top_left, final String top_right, final String x_coordinate, final String y_coordinate, final String size,
                                      final String position_player, final String todayString, final long result, final String book_name, final String random_id, final String time,
                                      final String s, final String book_board_name, final String video1, final String total_module_count, final String video_module_count,
                                      final String mode, final String bookBoardName, final String s1) {
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/white_lable/whitelable_student.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        String str_res = jsonObject.getString("response");
                        if (str_res.equalsIgnoreCase("success")) {
                            senddata(todayString, result, subject, standard, board, user_name, book_name, random_id, time, chapter, book_board_name, video, total_module_count, video_module_count, book_board_name, mode, video);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "add_last_seen_video");
                params.put("user_name", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("chapter_name", chapter);
                params.put("end_url", end_url.replaceAll("'", "#sa"));
                params.put("language_url", language_url.replaceAll("'", "#sa"));
                params.put("bottom_left", bottom_left);
                params.put("bottom_right", bottom_right);
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));
                params.put("module_name", video.replaceAll("'", "#sa"));
                params.put("video_id", video_id);
                params.put("thumbnail_url", image_url);
                params.put("video_url", videoUri);
                params.put("top_left", top_left);
                params.put("top_right", top_right);
                params.put("x_coordinate", x_coordinate);
                params.put("y_coordinate", y_coordinate);
                params.put("size", size);
                params.put("position_of_player", position_player);

                return params;
            }
        };

        str.setShouldCache(false);

        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);
    }


    /**
     * floor(random*9e9) falls between 0 and 8999999999, and adding 1000000000 keeps the result
     * between 1000000000 and 9999999999, so it always has ten digits. For example, 0.5 gives
     * 5500000000. Values are random, so two calls can return the same id.
     */
    private String generate_ten_digit_random_code() {
        long SEED = (long) Math.floor(Math.random() * 9E9) + 1000000000L;
        String rand = Long.toString(SEED);

        return rand;
    }


    /**
     * Deletes depth first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest. A null or missing path also returns false. When called on the cache
     * folder, it removes that folder itself as well.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Unlike deleteDir, this keeps going past children that fail to delete. The result says only
     * whether the top file or folder itself was deleted.
     */
    private boolean deleteTempFiles(File file) {
        File[] files;
        if (file.isDirectory()) {
            files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteTempFiles(f);
                    } else {
                        f.delete();
                    }
                }
            }
        }

        return file.delete();
    }

    /**
     * Only receives touches that the child views do not consume. The first touch hides the track
     * button. Each touch installs a new controller visibility listener, replacing the last one.
     * That listener shows the button while the controls are visible, value 0 being View.VISIBLE,
     * and only when there are more than one audio entries.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isfirst_touch) {
            changetrack.setVisibility(View.GONE);
            isfirst_touch = false;
        }
        videoFullScreenPlayer.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Log.i("visibility", String.valueOf(visibility));
                if (String.valueOf(visibility).equalsIgnoreCase("0")) {
                    if (audioTrackLists1.size() > 1) {
                        changetrack.setVisibility(View.VISIBLE);
                    } else {
                        changetrack.setVisibility(View.GONE);
                    }
                } else {
                    changetrack.setVisibility(View.GONE);

                }
            }
        });
        return true;
    }

    /**
     * Stops and releases the MediaPlayer, then sets the field to null so later checks see that
     * there is none. mediaPlayer must be non-null when this is called.
     */
    private void clearMediaPlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Last step of the chain. It sends the completion report, and on any response marks the row
     * stored with "0" under random_id1 as sent by passing "1". An error response leaves the row
     * marked "0".
     */
    public void sendchartdata(final String standard, final String subject, final String video_module_count, final String chapter, final String video, final String total_module_count, final String video_watch_percentage, final String board, final String user_name, final String book_name, final String book_board_name, final String mode, final String random_id1) {
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.learnportal.example/app/user_app/18_11_2016/student_chart_data_with_customer.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                DatabaseHandler databaseHandler = new DatabaseHandler(ExoPlayerActivity.this);
                databaseHandler.updateStudentVideoUsage(random_id1, "1");
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("chapter", chapter);
                params.put("media_name", video);
                params.put("total_module_count", total_module_count);
                params.put("chapter_module_count", video_module_count);
                params.put("book_name", book_name);
                params.put("book_board_name", book_board_name);
                params.put("mode", mode);
                params.put("video_watched_percentage", video_watch_percentage);
                params.put("random_id", random_id1);
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));

                return params;
            }
        };

        str.setShouldCache(false);

        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(str);
    }


}
