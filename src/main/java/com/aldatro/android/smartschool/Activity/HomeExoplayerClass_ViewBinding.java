/*
 * Assigns the player view, progress bar and exit image of a HomeExoplayerClass from a view tree by
 * id, and clears them again in unbind.
 */
package com.aldatro.android.smartschool.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.aldatro.android.smartschool.R;

public class HomeExoplayerClass_ViewBinding implements Unbinder {
  private HomeExoplayerClass target;

  public HomeExoplayerClass_ViewBinding(HomeExoplayerClass target) {
    // With no source view given, the window's decor view is used as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HomeExoplayerClass_ViewBinding(HomeExoplayerClass target, View source) {
    this.target = target;

    target.videoFullScreenPlayer = Utils.findRequiredViewAsType(source, R.id.videoFullScreenPlayer, "field 'videoFullScreenPlayer'", PlayerView.class);
    target.spinnerVideoDetails = Utils.findRequiredViewAsType(source, R.id.spinnerVideoDetails, "field 'spinnerVideoDetails'", ProgressBar.class);
    target.imageViewExit = Utils.findRequiredViewAsType(source, R.id.imageViewExit, "field 'imageViewExit'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeExoplayerClass target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoFullScreenPlayer = null;
    target.spinnerVideoDetails = null;
    target.imageViewExit = null;
  }
}
