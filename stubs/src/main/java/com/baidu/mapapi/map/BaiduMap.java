// Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu Map SDK: keeps the map status (centre
// and zoom) and the markers added; it draws no info window nor my-location layer. Every status
// change ends with onMapStatusChangeFinish on the main thread, as after a finished animation.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	// No centre is known until the app moves the map.
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12.0f);
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapStatusChangeListener statusListener;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/**
	 * Here the status changes at once, while in the SDK it follows the animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from = status;
		status = update.applyTo(status);
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					l.onMapStatusChangeStart(from);
					l.onMapStatusChange(status);
					l.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Nothing here is clicked on the map. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	/**
	 * Ignored, like the marker listener. The SDK calls it on taps.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.create();
		markers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
	}

	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		statusListener = null;
		markers.clear();
	}
}
