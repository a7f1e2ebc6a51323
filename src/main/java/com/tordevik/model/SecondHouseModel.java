/*
 * One listing row. Every value is a string, including area, price, clients, clicks and the isbest
 * and isbidding flags, and none of them is parsed or checked. Callers must parse them and compare
 * the flag strings themselves. A field that was never set reads as null, not 0 or false.
 */
package com.tordevik.model;

//类描述：房源列表项
public class SecondHouseModel {
	private String id;
	private String pic;
	private String title;
	private String region;
	private String loupan;
	private String area;
	/**
	 * Plain text. No number is extracted from it.
	 */
	private String shi;
	private String price;
	private String clients;
	private String clicks;
	/**
	 * Kept as a string rather than a boolean, so the value that means "yes" is decided by whoever
	 * reads it.
	 */
	private String isbest;
	private String isbidding;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLoupan() {
		return loupan;
	}

	public void setLoupan(String loupan) {
		this.loupan = loupan;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getClients() {
		return clients;
	}

	public void setClients(String clients) {
		this.clients = clients;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getIsbest() {
		return isbest;
	}

	public void setIsbest(String isbest) {
		this.isbest = isbest;
	}

	public String getIsbidding() {
		return isbidding;
	}

	public void setIsbidding(String isbidding) {
		this.isbidding = isbidding;
	}

}
