// Stand-in for com.baidu.mapapi.overlayutil.OverlayManager (Baidu Map SDK sample utility): puts a
// subclass's overlay options on the map as markers and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	/**
	 * Calling this again adds the markers a second time, whereas the SDK utility first removes the
	 * ones it added.
	 */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions o : options) {
				markers.add(mBaiduMap.addOverlay(o));
			}
		}
	}

	/** Centres the map on the added markers, zoomed so that they all fit. */
	public void zoomToSpan() {
		if (mBaiduMap == null || markers.isEmpty()) {
			return;
		}
		double n = -90, s = 90, e = -180, w = 180;
		for (Marker m : markers) {
			LatLng p = m.getPosition();
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		double span = Math.max(n - s, e - w);
		// Each zoom level halves the degrees shown across the view (360 at level 0).
		float zoom = span <= 0 ? 19f
				: (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((n + s) / 2, (e + w) / 2), zoom));
	}
}
