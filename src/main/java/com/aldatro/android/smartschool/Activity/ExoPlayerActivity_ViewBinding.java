/*
 * Binds an ExoPlayerActivity's player view, progress spinner and exit image to its fields, sends
 * exit clicks to onViewClicked, and undoes all of this in unbind. Each binding can be released
 * only once: unbind clears target, and a second call throws IllegalStateException.
 */
package com.aldatro.android.smartschool.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.aldatro.android.smartschool.R;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
  private ExoPlayerActivity target;

  private View view7f0a01b4;

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target) {
    // With no root given, view lookups search the activity window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ExoPlayerActivity_ViewBinding(final ExoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.videoFullScreenPlayer = Utils.findRequiredViewAsType(source, R.id.videoFullScreenPlayer, "field 'videoFullScreenPlayer'", PlayerView.class);
    target.spinnerVideoDetails = Utils.findRequiredViewAsType(source, R.id.spinnerVideoDetails, "field 'spinnerVideoDetails'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewExit, "field 'imageViewExit' and method 'onViewClicked'");
    target.imageViewExit = Utils.castView(view, R.id.imageViewExit, "field 'imageViewExit'", ImageView.class);
    // The exit view is kept so that unbind can detach its click listener;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession.
    view7f0a01b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoFullScreenPlayer = null;
    target.spinnerVideoDetails = null;
    target.imageViewExit = null;

    view7f0a01b4.setOnClickListener(null);
    view7f0a01b4 = null;
  }
}
