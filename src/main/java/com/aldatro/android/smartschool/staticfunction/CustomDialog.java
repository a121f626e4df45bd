/*
 * Dialog that inflates a layout with a message, two titles, a cancel area and two ok areas, then
 * exposes those views so callers can set text and click handlers. onCreate does the inflation and
 * lookups, and Android calls it only when the dialog is first shown or created, so every getter
 * returns null until show() or create() has run. The setters only replace the stored view
 * references and do not change the layout.
 */
package com.aldatro.android.smartschool.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;

public class CustomDialog extends Dialog {
	private TextView tv_msg;
	private LinearLayout ll_ok, ll_cancel, ll_ok_green;
	private TextView txtok, tv_title, tv_title1, txtcancel;

	public CustomDialog(Context context) {
		super(context);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because Android throws
		// AndroidRuntimeException once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.custom_dialog);
		// Copies the current window attributes, then widens the dialog to the full screen width
		// while its height follows the content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		// These lookups must follow setContentView, and an id absent from the layout leaves its
		// field null.
		setTv_msg((TextView) findViewById(R.id.tv_msg));
		setLl_ok((LinearLayout) findViewById(R.id.ll_Ok));
		setLl_cancel((LinearLayout) findViewById(R.id.ll_cancel));
		setTv_OK((TextView) findViewById(R.id.txtok));
		setTv_title((TextView) findViewById(R.id.tv_title));
		setTv_title1((TextView)findViewById(R.id.tv_title1));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));
		setLl_ok_green((LinearLayout)findViewById(R.id.ll_ok_green));
	}

	public TextView getTv_msg() {
		return tv_msg;
	}

	public void setTv_msg(TextView tv_msg) {
		this.tv_msg = tv_msg;
	}

	public LinearLayout getLl_cancel() {
		return ll_cancel;
	}

	public void setLl_cancel(LinearLayout ll_cancel) {
		this.ll_cancel = ll_cancel;
	}

	public LinearLayout getLl_ok() {
		return ll_ok;
	}

	public void setLl_ok(LinearLayout ll_ok) {
		this.ll_ok = ll_ok;
	}

	public TextView getTv_OK() {
		return txtok;
	}

	public void setTv_OK(TextView txtok) {
		this.txtok = txtok;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}
	public TextView getTv_title1() {
		return tv_title1;
	}

	public void setTv_title1(TextView tv_title) {
		this.tv_title1 = tv_title;
	}

	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView txtcancel) {
		this.txtcancel = txtcancel;
	}

	public LinearLayout getLl_ok_green() {
		return ll_ok_green;
	}

	public void setLl_ok_green(LinearLayout ll_ok_green) {
		this.ll_ok_green = ll_ok_green;
	}

}
