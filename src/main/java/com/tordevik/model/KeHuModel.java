/*
 * Pairs a customer id with a name. Both are plain strings with no checks.
 */
package com.tordevik.model;

//类描述：客户
public class KeHuModel {
	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

}
