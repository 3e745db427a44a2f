// Stand-in for com.baidu.frontia.Frontia of the Baidu Frontia SDK: start-up and the social share
// entry point.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {
	private static final FrontiaSocialShare socialShare = new FrontiaSocialShare();

	/** Always succeeds here; false only without a key. */
	public static boolean init(Context context, String key) {
		return key != null && key.length() > 0;
	}

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}
}
