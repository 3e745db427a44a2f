// Stand-in for com.baidu.frontia.api.FrontiaSocialShare of the Baidu Frontia SDK. No platform is
// reached: share() reports success to the listener on the main thread; it fails (errCode -1)
// without a context or with nothing to share.
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FrontiaSocialShare {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/** No platform is reached here, so the app ids are not needed. */
	public void setClientId(String mediaType, String appId) {
	}

	public void share(FrontiaSocialShareContent content, String mediaType,
			final FrontiaSocialShareListener listener) {
		final String error = context == null ? "no context"
				: content == null || mediaType == null ? "nothing to share" : null;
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
