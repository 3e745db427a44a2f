// Stand-in for com.baidu.mapapi.map.MyLocationData of the Baidu Map SDK: the position shown by
// the my-location layer, which the map stand-in does not draw.
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {
		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
