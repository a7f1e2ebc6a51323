/*
 * Describes one floor plan as nine String fields with getters and setters and no other logic; each
 * field reads null until set.
 */
package com.tordevik.bean;

public class HuXingInfo {

	private String hx_name;//户型名称
	/**
	 * hx_id is text, so matching plans by id needs equals, not ==.
	 */
	private String hx_id;
	private String thumb_url;//户型图片
	/**
	 * The room counts, area, price and allhouse are all Strings, so summing allhouse across plans
	 * means parsing each value first; Integer.parseInt throws NumberFormatException on a null or
	 * non-numeric value.
	 */
	private String hx_shi;//几室
	private String hx_ting;//几厅
	private String hx_wei;//几卫
	private String hx_jianzhumianji;//建筑面积
	private String price;//该户型价格
	private String allhouse;//该户型总数
	public String getHx_name() {
		return hx_name;
	}
	public void setHx_name(String hx_name) {
		this.hx_name = hx_name;
	}
	public String getHx_id() {
		return hx_id;
	}
	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getHx_shi() {
		return hx_shi;
	}
	public void setHx_shi(String hx_shi) {
		this.hx_shi = hx_shi;
	}
	public String getHx_ting() {
		return hx_ting;
	}
	public void setHx_ting(String hx_ting) {
		this.hx_ting = hx_ting;
	}
	public String getHx_wei() {
		return hx_wei;
	}
	public void setHx_wei(String hx_wei) {
		this.hx_wei = hx_wei;
	}
	public String getHx_jianzhumianji() {
		return hx_jianzhumianji;
	}
	public void setHx_jianzhumianji(String hx_jianzhumianji) {
		this.hx_jianzhumianji = hx_jianzhumianji;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAllhouse() {
		return allhouse;
	}
	public void setAllhouse(String allhouse) {
		this.allhouse = allhouse;
	}
	
	
}
