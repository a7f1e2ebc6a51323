/*
 * Holds a customer's preference choices: String ids for layout, area, price, floor and property
 * type, plus a list of CustomerLikeBlockname regions. Each accessor only reads or writes its own
 * field.
 */
package com.tordevik.bean;

import java.util.List;

public class CustomerLikeInfo {
	private String huxingId;//户型（ID）
	private String yxarearangeId;//面积（ID）
	private String priceListId;//价格（ID）
	/**
	 * blockname stays null until setBlockname is called, so callers that iterate it should check
	 * for null first; the list is stored as passed, not copied.
	 */
	private List<CustomerLikeBlockname> blockname;//客户意向板块区域
	private String loucengId;
	private String propertyId;
	public List<CustomerLikeBlockname> getBlockname() {
		return blockname;
	}
	public void setBlockname(List<CustomerLikeBlockname> blockname) {
		this.blockname = blockname;
	}
	public String getHuxingId() {
		return huxingId;
	}
	public void setHuxingId(String huxingId) {
		this.huxingId = huxingId;
	}
	public String getYxarearangeId() {
		return yxarearangeId;
	}
	public void setYxarearangeId(String yxarearangeId) {
		this.yxarearangeId = yxarearangeId;
	}
	public String getPriceListId() {
		return priceListId;
	}
	public void setPriceListId(String priceListId) {
		this.priceListId = priceListId;
	}
	public String getLoucengId() {
		return loucengId;
	}
	public void setLoucengId(String loucengId) {
		this.loucengId = loucengId;
	}
	public String getPropertyId() {
		return propertyId;
	}
	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}
}
