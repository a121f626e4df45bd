/*
 * One-method callback interface, invoked with no arguments and returning nothing.
 */
package com.aldatro.android.smartschool.utils;

public interface PageFragmentListener {
	public void onSwitchToNextFragment();
}
