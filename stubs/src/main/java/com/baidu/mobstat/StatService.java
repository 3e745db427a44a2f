// Stand-in for com.baidu.mobstat.StatService of the Baidu Mobstat SDK: records the events and page
// views in memory (EVENTS, in call order) instead of sending them.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
	/** "event:<id>:<label>:<count>", "pageStart:<name>", "pageEnd:<name>" */
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId, String label, int count) {
		EVENTS.add("event:" + eventId + ":" + label + ":" + count);
	}

	public static void onPageStart(Context context, String pageName) {
		EVENTS.add("pageStart:" + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		EVENTS.add("pageEnd:" + pageName);
	}
}
