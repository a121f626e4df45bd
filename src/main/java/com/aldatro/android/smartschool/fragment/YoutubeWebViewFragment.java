package com.aldatro.android.smartschool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.FragmentSetup;

/**
 * Plays the live lecture: a WebView with JavaScript that loads the "video_url" argument (a
 * YouTube page or embed link) inside the live-lecture screen.
 */
public class YoutubeWebViewFragment extends Fragment implements FragmentSetup {
    /**
     * Replaced on every onCreateView; webView belongs to the current view only.
     */
    View view;
    WebView webView;
    String video_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_youtube_web_view, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        webView = view.findViewById(R.id.youtubeWebView);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        Bundle args = getArguments();
        if (args != null) {
            video_url = args.getString("video_url");
        }
        // Settings are applied before loadUrl, so the first page already runs with JavaScript and
        // DOM storage.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The player may start without a tap, as a live lecture should.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Links stay inside this view; the chrome client lets the video player run.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // A null or empty URL leaves the view blank.
        if (video_url != null && !video_url.equalsIgnoreCase("")) {
            webView.loadUrl(video_url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the lecture when the screen goes away.
        webView.destroy();
        // destroy comes before super, and webView must not be used after it. A recreated view gets
        // a new WebView from onCreateView.
        super.onDestroyView();
    }
}
