// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult of the Baidu Map SDK (forward
// geocoding, which the app never requests).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
