/*
 * Dialog that shows a solution text view and a cancel text view from its own layout. Both getters
 * return null until the dialog's onCreate has run on first show or create.
 */
package com.aldatro.android.smartschool.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;

public class CustomDialogReviewSolution extends Dialog {
	private TextView txtcancel,txtsolution;

	public CustomDialogReviewSolution(Context context) {
		super(context);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Requested before setContentView, as Android requires. Unlike the other dialogs, this
		// window keeps its default background and width.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogtestreviewsolution);
		setTv_msg((TextView) findViewById(R.id.txtsolution));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));
	}

	public TextView getTv_msg() {
		return txtsolution;
	}

	public void setTv_msg(TextView txtsolution) {
		this.txtsolution = txtsolution;
	}

	
	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView txtcancel) {
		this.txtcancel = txtcancel;
	}

}
