// Stand-in for com.baidu.location.LocationClientOption of the Baidu Location SDK.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; under 1000 means a single fix after start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
