package com.aldatro.android.smartschool.Activity;

import com.aldatro.android.smartschool.R;

/**
 * Full-screen player for a meeting recording: the home-video player with its own layout, playing
 * the "file_url" extra that MeetingRecordingAdapter sets.
 */
public class PlayMeetingRecordingFile extends HomeExoplayerClass {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_meeting_recording_file;
    }

    @Override
    protected String getVideoUrl() {
        // Null when the activity is started without a "file_url" extra. The value is passed
        // through unchanged.
        return getIntent().getStringExtra("file_url");
    }
}
