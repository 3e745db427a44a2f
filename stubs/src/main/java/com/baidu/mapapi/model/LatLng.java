// Stand-in for com.baidu.mapapi.model.LatLng of the Baidu Map SDK: a point in bd09ll degrees.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
