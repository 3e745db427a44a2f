// Stand-in for com.baidu.mapapi.map.MapView of the Baidu Map SDK: a View that draws nothing and
// owns the BaiduMap holding the map state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No controls are drawn here. */
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Status-change callbacks still queued are dropped. */
	public void onDestroy() {
		map.destroy();
	}
}
