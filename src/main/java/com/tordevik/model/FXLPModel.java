/*
 * Carries one record of eight fields through plain setter/getter pairs, with no logic beyond
 * storing and returning values.
 */
package com.tordevik.model;

public class FXLPModel {
	private String id;
	private String coupon;
	/**
	 * price and isend are int, so an object whose setter was never called reports 0, the same as
	 * after setPrice(0) or setIsend(0); the String fields report null instead.
	 */
	private int price;
	private String brokerage;
	private String loupan;
	private String pic;
	private int isend;
	private String region;
	
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice() {
		return price;
	}
	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}
	public String getBrokerage() {
		return brokerage;
	}
	public void setLoupan(String loupan) {
		this.loupan = loupan;
	}
	public String getLoupan() {
		return loupan;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public String getCoupon() {
		return coupon;
	}
	public void setIsend(int isend) {
		this.isend = isend;
	}
	public int getIsend() {
		return isend;
	}
	
	
}
