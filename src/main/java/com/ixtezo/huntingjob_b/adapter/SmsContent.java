/*
 * Observes the SMS inbox. On each change it reads the newest message from the last five minutes
 * and puts the first standalone run of 4 to 8 digits into verifyText, then unregisters itself. If
 * no such run is found, it keeps observing.
 */
package com.ixtezo.huntingjob_b.adapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

/**
 * 监听短信收件箱，把新到短信里的验证码填入输入框
 */
public class SmsContent extends ContentObserver {

	// 只看最近5分钟的短信
	private static final long RECENT = 5 * 60 * 1000;
	/**
	 * Digits next to the run are excluded, so "code 123456" yields 123456, while a 10-digit number
	 * matches nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	private Activity activity;
	private EditText verifyText;

	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "date > ?",
				new String[] { String.valueOf(System.currentTimeMillis() - RECENT) }, "date desc");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					verifyText.setText(m.group());
					verifyText.setSelection(verifyText.getText().length());
					// 已填好，不再监听
					activity.getContentResolver().unregisterContentObserver(this);
				}
			}
		} finally {
			if (cursor != null) {
				// The finally block closes the cursor on every path, including when matching
				// throws.
				cursor.close();
			}
		}
	}
}
