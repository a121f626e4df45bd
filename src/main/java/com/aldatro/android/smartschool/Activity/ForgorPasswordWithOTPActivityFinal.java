/*
 * Lets a user who forgot a password reset it with a one-time code sent to their phone. onCreate
 * reads the username and country code from the launching intent, wires the views and registers a
 * receiver that fills the code field when an "OTP_REC" broadcast carries a four-digit code. The
 * set-password button checks the code and both password fields in a fixed order, then posts them
 * with the country code prefixed to the username. The resend link posts only the username and
 * customer name to ask for a new code. Both requests show a non-cancelable progress dialog and
 * turn the server's text reply into a toast, a screen change or a one-button error dialog.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ActivitySetup so onCreate can run referView, setUpActionBar, applyTypeFace and
 * initialize in that order, and acts as the click listener for the resend link.
 */
public class ForgorPasswordWithOTPActivityFinal extends BaseActivityFinal implements
		ActivitySetup, OnClickListener {

	EditText edtforgot_otp, edtforgotpass, edtre_enterpass;
	Button btnforgotsetpass;
	ImageView rectback;
	TextView titleheader, numbertv;
	String country_name;
	TextView btnforgot_resendotp;
	/**
	 * username starts empty but onCreate replaces it with the intent extra, which is null when the
	 * launcher supplied none; country_code is put in front of it in every request and in the local
	 * login update.
	 */
	String username = "", country_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpasswordwithotp);
		// Both extras must be read before referView, which builds the masked number from username.
		username = getIntent().getStringExtra("username");
		country_code = getIntent().getStringExtra("country_code");
		referView();
		setUpActionBar();
		applyTypeFace();
		initialize();
		// Registered here and unregistered in onDestroy, so autofill works for the whole life of
		// the activity.
		registerReceiver(receiver, new IntentFilter("OTP_REC"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void referView() {
		numbertv = (TextView) findViewById(R.id.numbertv);
		rectback = (ImageView) findViewById(R.id.rectback);
		edtforgot_otp = (EditText) findViewById(R.id.edtforgot_otp);
		edtforgotpass = (EditText) findViewById(R.id.edtforgotpass);
		edtre_enterpass = (EditText) findViewById(R.id.edtre_enterpass);
		btnforgotsetpass = (Button) findViewById(R.id.btnforgotsetpass);
		btnforgot_resendotp = (TextView) findViewById(R.id.btnforgot_resendotp);
		// The resend link goes through this activity's onClick switch, while the other controls
		// get anonymous listeners in initialize.
		btnforgot_resendotp.setOnClickListener(this);

		titleheader = (TextView) findViewById(R.id.txtheading);
		titleheader.setText(getString(R.string.forgot_password));

		country_name = AppPreference.getCountryname(this);
		// Show the number with its first four characters masked
		if(!username.equals("")) {
			// substring(4) drops the first four characters, so "9876543210" is shown as "SMS to
			// [****543210]".
			String string = "SMS to ["+"****"+ username.substring(4,username.length())+"]";
			numbertv.setText(string);
		}
	}

	@Override
	public void setUpActionBar() {

	}

	@Override
	public void applyTypeFace() {

	}

	@Override
	public void initialize() {

		rectback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnforgotsetpass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run top to bottom and stop at the first failure, so one error shows at a
				// time: code empty, code under four characters, password empty or under five,
				// confirmation empty or under five, then mismatch. Lengths are measured on the raw
				// text, and getParams trims the password and code before sending.
				if (edtforgot_otp.getText().length() == 0) {
					errorMsg(getString(R.string.activity_forgotpass_empty_otp),
							edtforgot_otp);
				}else if( edtforgot_otp.getText().length() < 4){
					errorMsg(getString(R.string.enter_digit_otp),edtforgot_otp);
				}else if (edtforgotpass.getText().length() == 0) {
					errorMsg(
							getString(R.string.activity_reg_password_empty),
							edtforgotpass);
				} else if (edtforgotpass.getText().length() < 5) {
					errorMsg(getString(R.string.password_character_long),
							edtforgotpass);
				} else if (edtre_enterpass.getText().length() == 0) {
					errorMsg(
							getString(R.string.activity_reg_confirm_password_empty),
							edtre_enterpass);
				} else if (edtre_enterpass.getText().length() < 5) {
					errorMsg(getString(R.string.password_character_long),
							edtre_enterpass);
				} else if (!edtre_enterpass
						.getText()
						.toString()
						.equals(edtforgotpass.getText().toString())) {
					errorMsg(
							getString(R.string.activity_reg_confirmpassword_not_same),
							edtre_enterpass);
				} else {

					// Connectivity is checked only after every field passes; offline, a dialog is
					// shown instead of sending.
					if (isNetworkAvailable(ForgorPasswordWithOTPActivityFinal.this)) {
						Setpassword();
					} else {
						final CustomDialog dialog = new CustomDialog(
								ForgorPasswordWithOTPActivityFinal.this);
						dialog.show();

						dialog.getTv_msg().setText(
								getResources()
										.getString(R.string.no_internet_error));
						// Hiding the cancel area leaves OK as the only button.
						dialog.getLl_cancel().setVisibility(View.GONE);
						dialog.getLl_ok().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
					}

				}

			}
		});

	}

	// Fills in a four-digit OTP delivered through the "OTP_REC" broadcast
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// A broadcast whose OTP extra is missing, null or not exactly four characters is ignored
		// and the field keeps what was typed. Moving the cursor to the end lets the user keep
		// editing after the autofill.
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("OTP")) {
					String number = b.getString("OTP");
					if (number != null) {
						if (number.length() == 4) {
							edtforgot_otp.setText(number);
							edtforgot_otp.setSelection(edtforgot_otp.getText()
									.length());
						}
					}
				}
			}
		}
	};

	/**
	 * Returns the last standalone six-digit run in message, or an empty string if there is none.
	 * Word boundaries stop digits inside longer numbers from matching. For "code 123456 ref
	 * 654321" the loop finds both and keeps 654321.
	 */
	private String parseCode(String message) {
		String code = "";
		Pattern p = Pattern.compile("\\b\\d{6}\\b");
		Matcher m = p.matcher(message);
		while (m.find()) {
			code = m.group(0);
		}

		return code;
	}

	/**
	 * Posts the new password and code. The progress dialog is dismissed in both the success and
	 * the error listener.
	 */
	private void Setpassword() {
		hideKeyboard();
		final Progress pd = new Progress(ForgorPasswordWithOTPActivityFinal.this);
		pd.setCancelable(false);
		pd.show();
		StringRequest str = new StringRequest(Method.POST,
				"https://www.learning-app.example/user_app/18_11_2016/forgot_password_with_customer.php",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("REPONCE", response);
						if (response != null) {
							hideKeyboard();
							if (pd != null)
								pd.dismiss();

							try {

								// The reply goes through the inherited correct_returnstring before
								// matching, and comparisons ignore case, so "DONE" also counts as
								// success.
								String s = correct_returnstring(response);

								if (s.equalsIgnoreCase("done")) {
									DatabaseHandler db = new DatabaseHandler(
											ForgorPasswordWithOTPActivityFinal.this);
									// Keeps the stored login in step with the server, keyed by the
									// same country-code-plus-username string sent as the username
									// parameter.
									db.updateLoginDetails(country_code+username.trim(),
											edtforgotpass.getText().toString());
									Toast.makeText(getApplicationContext(),
											"password successfully changed",
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											ForgorPasswordWithOTPActivityFinal.this,
											MainActivityFinal.class);
									// Clearing the task makes MainActivityFinal the new root, so
									// back cannot return to this reset screen.
									intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK
											| intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivityWithAnimation(intent);
								} else if (s
										.equalsIgnoreCase("invalid_username")) {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg()
											.setText(
													getString(R.string.incorrect_username));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								} else if (s.equalsIgnoreCase("invalid_otp")) {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg().setText(
											getString(R.string.invalid_otp));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								} else {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg()
											.setText(
													getString(R.string.problem_at_server));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								}
							} catch (Exception e) {
								// Exceptions while handling the reply are only printed; the
								// progress dialog was already dismissed above.
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pd != null)
							pd.dismiss();
						showSnakebar(getString(R.string.problem_at_server));
					}
				}) {
			// Volley reads these values when it builds the POST body, after Setpassword has
			// returned, so they reflect the fields at that moment.
			protected java.util.Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("username", country_code+username.trim());
				param.put("password", edtforgotpass.getText().toString()
						.trim());
				param.put("otp", edtforgot_otp.getText().toString().trim());
				param.put("customer_name", AppPreference.getCustomerName(ForgorPasswordWithOTPActivityFinal.this));
				return param;
			}
		};
		// With caching off, a repeated request is sent again and never answered from Volley's
		// cache.
		str.setShouldCache(false);
		MySingleton.getInstance(ForgorPasswordWithOTPActivityFinal.this)
				.addToRequestQueue(str);
	}

	/**
	 * Offline, the error is shown against the password field and no request is sent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnforgot_resendotp:
			if (isNetworkAvailable(getApplicationContext())) {
				GETOTP();
			} else {
				errorMsg("No internet connection", edtforgotpass);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server to send a fresh code for the same username. Unlike Setpassword, success only
	 * shows a toast and the screen stays open so the new code can be typed or filled when an
	 * OTP_REC broadcast arrives.
	 */
	private void GETOTP() {
		hideKeyboard();
		final Progress pd = new Progress(ForgorPasswordWithOTPActivityFinal.this);
		pd.setCancelable(false);
		pd.show();
		StringRequest str = new StringRequest(Method.POST,
				"https://www.learning-app.example/user_app/18_11_2016/forgot_password_otp_with_customer.php",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							hideKeyboard();
							if (pd != null)
								pd.dismiss();

							try {

								String s = correct_returnstring(response);
								if (s.equalsIgnoreCase("done")) {
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.otp_sent),
											Toast.LENGTH_SHORT).show();

								} else if (s
										.equalsIgnoreCase("invalid_username")) {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg()
											.setText(
													getString(R.string.incorrect_username));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								} else if (s.equalsIgnoreCase("problem")) {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg()
											.setText(
													getString(R.string.problem_sending_otp));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								} else {
									final CustomDialog dialog = new CustomDialog(
											ForgorPasswordWithOTPActivityFinal.this);
									dialog.show();

									dialog.getTv_msg()
											.setText(
													getString(R.string.problem_at_server));
									dialog.getLl_cancel().setVisibility(
											View.GONE);
									dialog.getLl_ok().setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View view) {
													dialog.dismiss();
												}
											});

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pd != null)
							pd.dismiss();
						showSnakebar("There is some problem at our server");
					}
				}) {
			// Sends only the identity fields, because no password or code is needed to request a
			// new code.
			protected java.util.Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("username", country_code+username.trim());
				param.put("customer_name", AppPreference.getCustomerName(ForgorPasswordWithOTPActivityFinal.this));
				return param;
			}
		};
		str.setShouldCache(false);
		MySingleton.getInstance(ForgorPasswordWithOTPActivityFinal.this)
				.addToRequestQueue(str);
	}

}
