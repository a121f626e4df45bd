package com.aldatro.android.smartschool.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the 4-digit OTP from an incoming SMS and hands it to the OTP screens (VerifyActivityFinal,
 * ForgorPasswordWithOTPActivity and ForgorPasswordWithOTPActivityFinal), which listen for the
 * "OTP_REC" broadcast with the extra "OTP".
 */
public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		// A long SMS arrives in parts; they make one message body.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		// Only the first run of exactly four digits standing alone counts: in "Code 4821, ref
		// 123456" it finds 4821, and digits joined to letters or to longer numbers never match.
		Matcher m = Pattern.compile("\\b\\d{4}\\b").matcher(body);
		if (m.find()) {
			Intent otp = new Intent("OTP_REC");
			// The package limits delivery to this app, so only its own OTP screens receive the
			// code.
			otp.setPackage(context.getPackageName());
			otp.putExtra("OTP", m.group());
			context.sendBroadcast(otp);
		}
	}
}
