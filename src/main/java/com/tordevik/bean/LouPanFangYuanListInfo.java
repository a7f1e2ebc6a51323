/*
 * Holds one entry with a name, an id, an hxTs string and an integer count; setters only store and
 * getters only return, with count defaulting to 0 and the strings to null.
 */
package com.tordevik.bean;

public class LouPanFangYuanListInfo {
	private String hx_name;
	private String hxTs;
	private String hx_id;
	private int count;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getHxTs() {
		return hxTs;
	}
	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}
	public String getHx_id() {
		return hx_id;
	}
	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}
	public String getHx_name() {
		return hx_name;
	}
	public void setHx_name(String hx_name) {
		this.hx_name = hx_name;
	}
}
