// Stand-in for com.baidu.frontia.api.FrontiaSocialShare of the Baidu Frontia SDK. No platform is
// reached: share() records what was shared (a copy taken at call time, and the platform name) in
// static fields a test can read, and reports success to the listener on the main thread; it fails
// (errCode -1) without a context or with nothing to share.
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FrontiaSocialShare {
	public static FrontiaSocialShareContent lastShared;
	public static String lastMediaType;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private Context context;

	public FrontiaSocialShare() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClientId(String mediaType, String appId) {
		clientIds.put(mediaType, appId);
	}

	public void share(FrontiaSocialShareContent content, String mediaType,
			final FrontiaSocialShareListener listener) {
		final String error = context == null ? "no context"
				: content == null || mediaType == null ? "nothing to share" : null;
		if (error == null) {
			lastShared = content.copy();
			lastMediaType = mediaType;
		}
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					listener.onSuccess();
				} else {
					listener.onFailure(-1, error);
				}
			}
		});
	}
}
