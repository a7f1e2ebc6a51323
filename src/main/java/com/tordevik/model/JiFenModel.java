/*
 * Holds seven text values with a getter and setter each; nothing is parsed, checked or derived.
 */
package com.tordevik.model;

public class JiFenModel {

	private String id;
	private String brokerid;
	private String houseid;
	private String type;
	/**
	 * credit and addtime are Strings, so summing credits or ordering by time needs parsing by the
	 * caller, and any value never set comes back as null.
	 */
	private String credit;
	private String addtime;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setBrokerid(String brokerid) {
		this.brokerid = brokerid;
	}

	public String getBrokerid() {
		return brokerid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getCredit() {
		return credit;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAddtime() {
		return addtime;
	}

}
