// Stand-in for com.baidu.location.LocationClient of the Baidu Location SDK. The position is the one
// given by the system properties location.latitude and location.longitude (bd09ll
// degrees); without them every fix is a failed one (0, 0).
// Fixes go to the listeners on the main thread: one on start() and then every scan span, one on
// requestLocation(); none after stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			report();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0 when a fix was asked for, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					report();
				}
			}
		});
		return 0;
	}

	private void report() {
		BDLocation location = currentFix();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}

	private static BDLocation currentFix() {
		try {
			double lat = Double.parseDouble(System.getProperty("location.latitude"));
			double lng = Double.parseDouble(System.getProperty("location.longitude"));
			return new BDLocation(lat, lng);
		} catch (RuntimeException e) {
			return new BDLocation(0, 0);
		}
	}
}
