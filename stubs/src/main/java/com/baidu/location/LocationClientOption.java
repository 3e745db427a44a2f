// Stand-in for com.baidu.location.LocationClientOption of the Baidu Location SDK.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "bd09ll";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; under 1000 means a single fix after start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
