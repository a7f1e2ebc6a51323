/*
 * Holds nine values behind plain setter/getter pairs; nothing is computed, checked or kept in step
 * between fields.
 */
package com.tordevik.model;

public class GuanZhuErModel {

	private String id;
	private String title;
	private String useAera;
	private String floorsName;
	private String shi;
	private String thumb;
	/**
	 * totalPrice and useAera are text, so sorting or arithmetic has to parse them first: compared
	 * as strings, "100" comes before "95".
	 */
	private String totalPrice;
	private String regionName;
	/**
	 * regionId is an int that reads 0 until set, while regionName is a separate String; setting
	 * one never updates the other.
	 */
	private int regionId;
	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
	}
	public String getFloorsName() {
		return floorsName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setUseAera(String useAera) {
		this.useAera = useAera;
	}
	public String getUseAera() {
		return useAera;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setShi(String shi) {
		this.shi = shi;
	}
	public String getShi() {
		return shi;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getThumb() {
		return thumb;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public int getRegionId() {
		return regionId;
	}
	
	
}
