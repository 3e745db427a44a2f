/*
 * Sends one SMS invitation, using a multipart send when the text splits into more than one part;
 * any exception yields 0.
 */
package com.ixtezo.huntingjob_b.tools;

import java.util.ArrayList;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * 发送邀请短信
 */
public class SendInviteMessage {

	/**
	 * 发送短信，长短信自动拆分；成功交给系统发送返回1，否则返回0
	 */
	public static int sendMess(String phone, Context context, String text) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts;
			try {
				parts = smsManager.divideMessage(text);
			} catch (UnsupportedOperationException e) {
				// 取不到短信服务的拆分规则时，按中文短信每条70字、长短信每段67字拆分
				parts = new ArrayList<String>();
				// E.g. 150 characters use size 67, giving parts of 67, 67 and 16; 70 or fewer stay
				// a single part.
				int size = text.length() <= 70 ? 70 : 67;
				for (int i = 0; i < text.length(); i += size) {
					parts.add(text.substring(i, Math.min(text.length(), i + size)));
				}
			}
			if (parts.size() > 1) {
				smsManager.sendMultipartTextMessage(phone.trim(), null, parts, null, null);
			} else {
				// A single part is sent as the original text.
				smsManager.sendTextMessage(phone.trim(), null, text, null, null);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
