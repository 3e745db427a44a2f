// Stand-in for com.baidu.location.BDLocation of the Baidu Location SDK: one fix. A failed fix
// has latitude and longitude 0, which is how the app tells it apart.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; not known here. */
	public float getRadius() {
		return 0f;
	}
}
