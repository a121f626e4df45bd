package com.aldatro.android.smartschool.utils;

/**
 * Implemented by fragments. The return value says whether the fragment handled the back press.
 */
public interface OnBackPressListener {
	/**
	 * Callback when onBackPressed occurs
	 * @return boolean Should the fragment process onBackPressed
	 */
boolean onBackPressed();
}
