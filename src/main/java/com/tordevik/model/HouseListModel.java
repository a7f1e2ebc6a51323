/*
 * Holds one listing-row entry: id, name, price, property type, layout, area, floor, picture and
 * introduction. Every field is a String, price and area included, so nothing here parses or
 * formats numbers; readers get the text exactly as it was set.
 */
package com.tordevik.model;

//类描述：分销房源列表项
public class HouseListModel {
	private String id;
	private String name;
	/**
	 * Stored as text, so any numeric sorting or arithmetic must convert it first.
	 */
	private String price;
	private String wylx;
	private String huxing;
	private String area;
	private String curFloor;
	private String pic;
	private String introduction;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWylx() {
		return wylx;
	}

	public void setWylx(String wylx) {
		this.wylx = wylx;
	}

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCurFloor() {
		return curFloor;
	}

	public void setCurFloor(String curFloor) {
		this.curFloor = curFloor;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
