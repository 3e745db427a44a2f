// Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK: registration
// hands back this device's token (made once per process) through exactly one callback, on the
// main thread. No push server is reached.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(final Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					if (callback != null) {
						callback.onFail(null, -1, "context is null");
					}
					return;
				}
				synchronized (XGPushConfig.class) {
					if (XGPushConfig.token == null) {
						XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
					}
				}
				if (callback != null) {
					callback.onSuccess(XGPushConfig.token, 0);
				}
			}
		});
	}
}
