/*
 * Holds one 户型 entry as plain strings with a getter and setter per field. Nothing is parsed or
 * checked, so number-like values such as price and area stay as text, and every field is null
 * until it is set. LouPanDetailModel keeps a list of these in hxlist.
 */
package com.tordevik.model;

//类描述：户型
public class HouseTypeModel {
	private String id;
	private String name;
	/**
	 * Kept as text, so any sorting or arithmetic means the caller has to parse it and handle null
	 * or non-numeric values.
	 */
	private String price;
	private String wylx;
	private String huxing;
	private String area;
	private String pic;
	private String introduction;
	private String hx_jianzhumianji;//建筑面积
	private String distribution;
	/**
	 * This is a separate field from pic, and neither getter falls back to the other.
	 */
	private String thumb_url_little;//户型图片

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

	public String getHx_jianzhumianji() {
		return hx_jianzhumianji;
	}

	public void setHx_jianzhumianji(String hx_jianzhumianji) {
		this.hx_jianzhumianji = hx_jianzhumianji;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getThumb_url_little() {
		return thumb_url_little;
	}

	public void setThumb_url_little(String thumb_url_little) {
		this.thumb_url_little = thumb_url_little;
	}

}
