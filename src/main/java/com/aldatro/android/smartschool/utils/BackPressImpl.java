package com.aldatro.android.smartschool.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Back handling for a fragment that hosts child fragments: the back press goes to the top child
 * first, and the child is popped when it does not handle it itself.
 */
public class BackPressImpl implements OnBackPressListener {

    private final Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * @return false when the fragment has no child on its back stack, so the host handles the
     * press; true otherwise.
     */
    @Override
    public boolean onBackPressed() {
        // With no parent, report the press as unhandled so the host acts on it.
        if (parentFragment == null) {
            return false;
        }
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        // The last entry of getFragments() is taken as the top child.
        Fragment child = childFragmentManager.getFragments().get(childFragmentManager.getFragments().size() - 1);
        // A child that is not a listener, or whose listener returns false, is popped. A child
        // returning true stays. Either way the press counts as handled.
        if (!(child instanceof OnBackPressListener) || !((OnBackPressListener) child).onBackPressed()) {
            childFragmentManager.popBackStackImmediate();
        }
        return true;
    }
}
