/*
 * Holds seven String values behind plain accessors; KHMessageModel keeps a list of these.
 */
package com.tordevik.model;

public class KHFangyuanModel {

	private String id;
	private String name;
	private String shi;
	private String ting;
	private String wei;
	private String acreage;
	/**
	 * The underscore in total_price carries into getTotal_price and setTotal_price, so code that
	 * finds properties by bean name sees "total_price", not "totalPrice".
	 */
	private String total_price;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getTing() {
		return ting;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getShi() {
		return shi;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getWei() {
		return wei;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
