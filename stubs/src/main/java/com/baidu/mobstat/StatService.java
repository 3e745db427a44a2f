// Stand-in for com.baidu.mobstat.StatService of the Baidu Mobstat SDK: writes the events and page
// views to the log instead of sending them.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.d(TAG, "event:" + eventId + ":" + label + ":" + count);
	}

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "pageStart:" + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "pageEnd:" + pageName);
	}
}
