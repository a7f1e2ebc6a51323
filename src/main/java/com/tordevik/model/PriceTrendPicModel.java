/*
 * Holds only a name for a price-trend entry.
 */
package com.tordevik.model;

//类描述：价格走势
public class PriceTrendPicModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
