/*
 * Holds one record's values, including a list of ClientsOfDetailModel, behind plain getter/setter
 * pairs, and implements Serializable for Java object serialization. No method relates one field to
 * another, so fields may be set in any order.
 */
package com.tordevik.model;

import java.io.Serializable;
import java.util.List;

public class HouseManageModel implements Serializable {
	/**
	 * Fixing the version id at 1L lets a stream written earlier still read back after fields are
	 * added or removed, as long as this number is unchanged; added fields then come back as null
	 * or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String area;
	private String price;
	private String name;
	private String huxing;
	/**
	 * Serializing this object writes the list too, so it succeeds only if the list and every
	 * element in it are serializable, otherwise writeObject throws NotSerializableException; the
	 * setter stores the caller's list itself, so later changes to it are seen here.
	 */
	private List<ClientsOfDetailModel> clientlist;
	private String wylx;
	private String pic;
	/**
	 * distribution is an int and reads 0 when never set, which cannot be told apart from an
	 * explicit 0; endtime and curFloor are text with no format checked.
	 */
	private int distribution;
	private String introduction;
	private String endtime;
	private String curFloor;
	public String getCurFloor() {
		return curFloor;
	}
	public void setCurFloor(String curFloor) {
		this.curFloor = curFloor;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setArea(String area) {
		this.area = area;
	}
	public String getArea() {
		return area;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}
	public String getHuxing() {
		return huxing;
	}
	public void setClientlist(List<ClientsOfDetailModel> clientlist) {
		this.clientlist = clientlist;
	}
	public List<ClientsOfDetailModel> getClientlist() {
		return clientlist;
	}
	public void setWylx(String wylx) {
		this.wylx = wylx;
	}
	public String getWylx() {
		return wylx;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}
	public int getDistribution() {
		return distribution;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getIntroduction() {
		return introduction;
	}
	
	
	
	
	
	
	
	
}
