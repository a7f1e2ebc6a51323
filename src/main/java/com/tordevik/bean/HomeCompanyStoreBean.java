/*
 * Describes one store row with its id, name, manager, manager phone and allpeoples, all as String
 * fields. The class implements Serializable, and because every field is a String, the whole object
 * can pass through Java serialization.
 */
package com.tordevik.bean;

import java.io.Serializable;

public class HomeCompanyStoreBean implements Serializable{

	private String storesid;
	
	/**
	 * The spellings stroesname and stroesManager carry into the accessor names, so any code that
	 * binds by property name must use these exact spellings.
	 */
	private String stroesname;
	
	private String stroesManager;
	
	private String managerTel;
	
	/**
	 * allpeoples is a String, so it must be parsed before it is counted or compared numerically.
	 */
	private String allpeoples;

	public void setStoresid(String storesid) {
		this.storesid = storesid;
	}
	public String getStoresid() {
		return this.storesid;
	}

	public void setStroesname(String stroesname) {
		this.stroesname = stroesname;
	}
	public String getStroesname() {
		return this.stroesname;
	}

	public void setStroesManager(String stroesManager) {
		this.stroesManager = stroesManager;
	}
	public String getStroesManager() {
		return this.stroesManager;
	}

	public void setManagerTel(String managerTel) {
		this.managerTel = managerTel;
	}
	public String getManagerTel() {
		return this.managerTel;
	}

	public void setAllpeoples(String allpeoples) {
		this.allpeoples = allpeoples;
	}
	public String getAllpeoples() {
		return this.allpeoples;
	}

}
