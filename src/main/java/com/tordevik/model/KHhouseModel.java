/*
 * Holds one record of twelve String values and one int, implements Serializable, and only stores
 * and returns what its setters are given.
 */
package com.tordevik.model;

import java.io.Serializable;

public class KHhouseModel implements Serializable {
	/**
	 * With the id fixed at 1L, a stream written before fields change still reads back as long as
	 * the number stays the same; since every field is a String or int, serializing needs nothing
	 * from other classes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String floors_id;
	private String title;
	private String total_price;
	private String shi;
	private String ting;
	private String wei;
	/**
	 * floor_area and acreage are separate fields; neither setter touches the other, so each must
	 * be set on its own.
	 */
	private String floor_area;
	private String acreage;
	private String name;
	private String image;
	/**
	 * attention is a String that reads null until set, while stat is an int that reads 0, so an
	 * unset stat cannot be told apart from one set to 0.
	 */
	private String attention;
	private int stat;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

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

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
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

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getAttention() {
		return attention;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getStat() {
		return stat;
	}

}
