// Stand-in for com.baidu.location.BDLocation of the Baidu Location SDK: one fix. A failed fix
// has latitude and longitude 0, which is how the app tells it apart.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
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

	public String getAddrStr() {
		return addrStr;
	}
}
