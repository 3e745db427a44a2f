// Stand-in for com.baidu.mapapi.map.MapPoi of the Baidu Map SDK (a tapped point of interest).
package com.baidu.mapapi.map;

public final class MapPoi {
	MapPoi() {
	}
}
