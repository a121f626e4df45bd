package com.aldatro.android.smartschool.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.aldatro.android.smartschool.R;

/**
 * Full-screen player for a home video: plays the "url" extra from the start and closes on the
 * exit icon. The spinner shows while the player buffers. PlayMeetingRecordingFile is the same
 * player with its own layout and extra.
 */
public class HomeExoplayerClass extends AppCompatActivity implements Player.Listener {

    @BindView(R.id.videoFullScreenPlayer)
    PlayerView videoFullScreenPlayer;
    @BindView(R.id.spinnerVideoDetails)
    ProgressBar spinnerVideoDetails;
    @BindView(R.id.imageViewExit)
    ImageView imageViewExit;

    SimpleExoPlayer player;
    String videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content; AppCompat
        // throws once the content is in place.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        // The checked-in HomeExoplayerClass_ViewBinding fills the three fields; subclasses use it
        // too, as ButterKnife falls back to the superclass binding.
        ButterKnife.bind(this);

        imageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });
        videoUri = getVideoUrl();
        setUp();
    }

    /**
     * The layout; it must hold videoFullScreenPlayer, spinnerVideoDetails and imageViewExit.
     */
    protected int getLayoutId() {
        return R.layout.activity_home_exoplayer_class;
    }

    /**
     * The address to play, from the extra the opening screen sets.
     */
    protected String getVideoUrl() {
        return getIntent().getStringExtra("url");
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Builds the player and prepares it with the address. Nothing is prepared without one.
     */
    private void setUp() {
        if (player == null) {
            // setUp runs once, from onCreate, so this builds the only player the activity has.
            player = new SimpleExoPlayer.Builder(this).build();
            videoFullScreenPlayer.setPlayer(player);
            // The listener drives the spinner through onPlaybackStateChanged.
            player.addListener(this);
        }
        // With no address the player never leaves the idle state, so no state change would arrive
        // to hide the spinner.
        if (videoUri == null) {
            spinnerVideoDetails.setVisibility(View.GONE);
            return;
        }
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUri)));
        player.setMediaSource(videoSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Ready, ended and idle all hide the spinner; only buffering shows it.
        if (playbackState == Player.STATE_BUFFERING) {
            spinnerVideoDetails.setVisibility(View.VISIBLE);
        } else {
            spinnerVideoDetails.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, so a pause that returns through onResume alone, such
        // as a dialog on top, leaves playback paused until play is pressed.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // Cleared so the pause and restart callbacks skip a released player.
            player = null;
        }
    }
}
