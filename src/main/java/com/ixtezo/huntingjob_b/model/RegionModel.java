/*
 * A named district with its streets; getStreetList returns the live list, so the region XML parser
 * adds streets to it directly.
 */
package com.ixtezo.huntingjob_b.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县及其街道
 */
public class RegionModel {

	private String regionName;
	private List<StreetModel> streetList = new ArrayList<StreetModel>();

	public RegionModel(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionName() {
		return regionName;
	}

	public List<StreetModel> getStreetList() {
		return streetList;
	}
}
