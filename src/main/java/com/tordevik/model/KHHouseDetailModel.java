/*
 * Customer detail held as plain strings plus two lists, each with a getter and setter. Nothing is
 * validated: gender, year and mobile are kept as given, and every field is null until set. It is
 * Serializable, with a fixed serialVersionUID.
 */
package com.tordevik.model;

import java.io.Serializable;
import java.util.List;

//类描述：客户详情
public class KHHouseDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cname;
	private String year;
	private String gender;
	private String mobile;
	private String booktime;//预约时间
	/**
	 * Free text. The setter does not restrict it to the five labels listed.
	 */
	private String worth;//无效/关注/重点/认购/成交
	/**
	 * Each record is a single string, so any time or author is part of the text itself.
	 */
	private List<String> comlist;//沟通记录
	/**
	 * The list is stored by reference as given and may be null.
	 */
	private List<KHhouseModel> houselist;//意向房源

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBooktime() {
		return booktime;
	}

	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}

	public String getWorth() {
		return worth;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public List<String> getComlist() {
		return comlist;
	}

	public void setComlist(List<String> comlist) {
		this.comlist = comlist;
	}

	public List<KHhouseModel> getHouselist() {
		return houselist;
	}

	public void setHouselist(List<KHhouseModel> houselist) {
		this.houselist = houselist;
	}

}
