/*
 * Holds six text values plus a list of KHFangyuanModel entries, each behind a plain getter/setter
 * pair, with no logic between them.
 */
package com.tordevik.model;

import java.util.List;

public class KHMessageModel {

	private String cname;
	private String mobile;
	private String houseid;
	private String cid;
	private String worth;
	/**
	 * booktime is free text; no date format is checked, so whatever string is set is returned
	 * unchanged.
	 */
	private String booktime;
	/**
	 * The setter keeps the caller's list reference, so both sides share one list; it stays null
	 * until set, and a caller iterating it must check for that.
	 */
	private List<KHFangyuanModel> list;
	
	public List<KHFangyuanModel> getList() {
		return list;
	}

	public void setList(List<KHFangyuanModel> list) {
		this.list = list;
	}

	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}

	public String getBooktime() {
		return booktime;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public String getWorth() {
		return worth;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCname() {
		return cname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

}
