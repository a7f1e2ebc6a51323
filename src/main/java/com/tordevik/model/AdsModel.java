/*
 * Holds a single ad image URL.
 */
package com.tordevik.model;

//广告图
public class AdsModel {
	private String adUrl;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

}
