/*
 * Base fragment holding a showing-child flag, read and written through its accessors, and a
 * listener field that subclasses can set and use.
 */
package com.aldatro.android.smartschool.fragment;

import androidx.fragment.app.Fragment;

import com.aldatro.android.smartschool.utils.PageFragmentListener;

public class BaseFragment extends Fragment {

  public boolean isShowingChild() {
    return mShowingChild;
  }

  public void setShowingChild(boolean showingChild) {
    this.mShowingChild = showingChild;
  }

  private boolean mShowingChild;
  protected PageFragmentListener mListener;

}
