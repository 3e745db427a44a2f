// Stand-in for com.tencent.android.tpush.XGPushConfig of the Tencent XG push SDK: holds the device
// token handed out by XGPushManager.registerPush (one per process, null before).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static volatile String token;

	/** Does not use the context. */
	public static String getToken(Context context) {
		return token;
	}
}
