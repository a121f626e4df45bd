/*
 * Dialog with a message, a title, and ok and cancel areas, laid out at full width on a transparent
 * window background. Its views become available through the getters only after onCreate runs on
 * first show or create. Unlike CustomDialog, it has no second title or green ok area, and its
 * message scrolls.
 */
package com.aldatro.android.smartschool.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;

public class CustomDialogtoEndTest extends Dialog {
	private TextView tv_msg;
	private LinearLayout ll_ok, ll_cancel;
	private TextView txtok, tv_title, txtcancel;

	public CustomDialogtoEndTest(Context context) {
		super(context);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialogquestonattempted);
		// Starts from the current window attributes so only width and height change: full screen
		// width, with the height wrapping the content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		tv_msg =(TextView)findViewById(R.id.tv_msg);
		setTv_msg((TextView) findViewById(R.id.tv_msg));
		setLl_ok((LinearLayout) findViewById(R.id.ll_Ok));
		setLl_cancel((LinearLayout) findViewById(R.id.ll_cancel));
		setTv_OK((TextView) findViewById(R.id.txtok));
		setTv_title((TextView) findViewById(R.id.tv_title));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));
		// Lets the message scroll by touch when its text is taller than the view. It runs after
		// the lookup so that tv_msg is set, and it throws NullPointerException if the layout has
		// no tv_msg.
		tv_msg.setMovementMethod(new ScrollingMovementMethod());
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

	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView txtcancel) {
		this.txtcancel = txtcancel;
	}

}
