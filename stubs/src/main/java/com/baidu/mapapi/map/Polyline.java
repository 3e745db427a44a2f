// Stand-in for com.baidu.mapapi.map.Polyline of the Baidu Map SDK (a line overlay).
package com.baidu.mapapi.map;

public final class Polyline {
	Polyline() {
	}
}
