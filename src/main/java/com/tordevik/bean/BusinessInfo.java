/*
 * Holds whether a branch company and a store may be added directly, the company phone, and the
 * company and store ids with their review statuses, all as plain fields with getters and setters.
 */
package com.tordevik.bean;

public class BusinessInfo {
	/**
	 * The 0/1 and 0/1/2 codes noted on these int fields are not checked anywhere here; any int can
	 * be stored and is returned unchanged.
	 */
	private int mayAddCommpany;//是否可以直接添加分公司(1:可添加，0:不可添加)
	private int mayAddStores;//是否可以直接添加门店(1:可添加，0:不可添加)
	private String tel;//公司手机号码
	/**
	 * The ids are ints, so one that was never set reads as 0, the same as a stored 0.
	 */
	private int companyid;//公司id
	private int companystatus;//公司当前状态(0:待审核，1:已认证,2:被驳回)
	private int storesid;//门店id
	private int storestatus;//门店当前状态(0:待审核，1:已认证,2:被驳回)
	
	public int getMayAddCommpany() {
		return mayAddCommpany;
	}
	public void setMayAddCommpany(int mayAddCommpany) {
		this.mayAddCommpany = mayAddCommpany;
	}
	public int getMayAddStores() {
		return mayAddStores;
	}
	public void setMayAddStores(int mayAddStores) {
		this.mayAddStores = mayAddStores;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getCompanystatus() {
		return companystatus;
	}
	public void setCompanystatus(int companystatus) {
		this.companystatus = companystatus;
	}
	public int getCompanyid() {
		return companyid;
	}
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public int getStorestatus() {
		return storestatus;
	}
	public void setStorestatus(int storestatus) {
		this.storestatus = storestatus;
	}
	public int getStoresid() {
		return storesid;
	}
	public void setStoresid(int storesid) {
		this.storesid = storesid;
	}
	
}
