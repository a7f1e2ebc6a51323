/*
 * Plain holder for one record whose fields are all Strings, each with a getter and setter that
 * only read or assign it. Only the default constructor exists, so every field starts as null.
 */
package com.tordevik.model;

public class ChengJiaoModel {
	/**
	 * Several fields share one declaration line, but each still has its own accessor pair. name
	 * and cname, and money and total_price, are separate values that nothing keeps in step.
	 */
	private String id, cid, title, floors_id,cname;
	private String ting,wei,shi,name,booktime,money;
	private String total_price;
	private String cmobile;
	/**
	 * floor_area and acreage are two independent areas, and neither is computed from the other.
	 */
	private String floor_area,acreage;
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getBooktime() {
		return booktime;
	}
	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	/**
	 * Accessors keep the underscore in the field name, so bean tools see the properties as
	 * floors_id, total_price and floor_area.
	 */
	public void setFloors_id(String floors_id) {
		this.floors_id = floors_id;
	}
	public String getFloors_id() {
		return floors_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setTing(String ting) {
		this.ting = ting;
	}
	public String getTing() {
		return ting;
	}
	public void setCmobile(String cmobile) {
		this.cmobile = cmobile;
	}
	public String getCmobile() {
		return cmobile;
	}
	public void setWei(String wei) {
		this.wei = wei;
	}
	public String getWei() {
		return wei;
	}
	public void setFloor_area(String floor_area) {
		this.floor_area = floor_area;
	}
	public String getFloor_area() {
		return floor_area;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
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
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCid() {
		return cid;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getCname() {
		return cname;
	}
}
