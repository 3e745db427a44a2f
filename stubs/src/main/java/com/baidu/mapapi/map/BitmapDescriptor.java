// Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu Map SDK: the image of a marker
// or info window. Nothing here draws it, so it holds no bitmap.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
