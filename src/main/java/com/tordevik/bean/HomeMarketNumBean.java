/*
 * Carries four values as set by the caller: price, priceTag and shakeNum as Strings, and sign as
 * an int that reads 0 until set.
 */
package com.tordevik.bean;

public class HomeMarketNumBean {
	private String price;
	private String priceTag;
	/**
	 * No values for sign are defined here; any int is accepted as is.
	 */
	private int sign;
	private String shakeNum;
	public void setPriceTag(String priceTag) {
		this.priceTag = priceTag;
	}
	public String getPriceTag() {
		return priceTag;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setSign(int sign) {
		this.sign = sign;
	}
	public int getSign() {
		return sign;
	}
	
	public void setShakeNum(String shakeNum) {
		this.shakeNum = shakeNum;
	}
	
	public String getShakeNum() {
		return shakeNum;
	}
}
