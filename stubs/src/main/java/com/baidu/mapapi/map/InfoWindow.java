// Stand-in for com.baidu.mapapi.map.InfoWindow of the Baidu Map SDK: a bubble shown at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	/** Nothing here shows the window (BaiduMap.showInfoWindow does nothing), so nothing is kept. */
	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
	}
}
