/*
 * Points page data: a service phone, the available points and the list of points entries. credit
 * is text, so any arithmetic needs parsing first.
 */
package com.tordevik.model;

import java.util.List;

//类描述：我的积分
public class MyJiFenListModel {
	private String tel;//客服电话
	private String credit;//可用积分
	private List<JiFenModel> list;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public List<JiFenModel> getList() {
		return list;
	}

	public void setList(List<JiFenModel> list) {
		this.list = list;
	}

}
