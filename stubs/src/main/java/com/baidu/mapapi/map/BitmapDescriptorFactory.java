// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory of the Baidu Map SDK.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

	/** Nothing here draws the image, so the view is not rendered. */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
