/*
 * Immutable holder for one street name within a district's street list.
 */
package com.ixtezo.huntingjob_b.model;

/**
 * 街道（镇）
 */
public class StreetModel {

	private String streetName;

	public StreetModel(String streetName) {
		this.streetName = streetName;
	}

	public String getStreetName() {
		return streetName;
	}
}
