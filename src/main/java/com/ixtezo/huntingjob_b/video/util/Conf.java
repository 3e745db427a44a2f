/*
 * Static constants: a numeric access id, a key string and a log tag.
 */
package com.ixtezo.huntingjob_b.video.util;

public class Conf {
	public static  final Long ACCESS_ID = 0L;
	public static  final String SECRET_KEY = "YOUR_SECRET_KEY";
	public static  final String TAG = "Baidu Mobstat";

}
