// Stand-in for com.baidu.mapapi.map.MarkerOptions of the Baidu Map SDK.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** Nothing here draws the marker, so the icon is not kept. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Marker create() {
		if (position == null) {
			throw new IllegalArgumentException("marker position must not be null");
		}
		return new Marker(position, extraInfo);
	}
}
