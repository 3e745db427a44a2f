// Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu Map SDK: the description of an
// overlay that BaiduMap.addOverlay turns into the overlay itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Marker create();
}
