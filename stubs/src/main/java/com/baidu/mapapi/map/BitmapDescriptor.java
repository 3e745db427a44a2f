// Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu Map SDK: the image of a marker
// or info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
