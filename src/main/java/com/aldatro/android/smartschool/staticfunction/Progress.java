package com.aldatro.android.smartschool.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.aldatro.android.smartschool.R;

/**
 * Wait dialog: a spinner on a transparent window with no title. Callers decide whether it can be
 * cancelled and dismiss it when their work ends.
 */
public class Progress extends Dialog {

	public Progress(Context context) {
		super(context);
	}

	/**
	 * A Dialog's onCreate runs when it is first shown or created, not in the constructor, so the
	 * layout is set at that point.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent background removes the default dialog frame, leaving only the spinner
		// layout visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.progress);
	}
}
