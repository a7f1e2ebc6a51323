/*
 * Holds one store's id, name, phone, address, photo and personcard as six String fields with plain
 * getters and setters. Nothing is validated or derived, and each field is null until set.
 */
package com.tordevik.bean;

public class GetMenDianBean {
	
	/**
	 * id is a String, so lookups and comparisons against it need equals() rather than ==.
	 */
	private String id;
	private String storesname;
	private String storephone;
	private String storeaddress;
	private String storephoto;
	private String personcard;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStoresname() {
		return storesname;
	}
	public void setStoresname(String storesname) {
		this.storesname = storesname;
	}
	public String getStorephone() {
		return storephone;
	}
	public void setStorephone(String storephone) {
		this.storephone = storephone;
	}
	public String getStoreaddress() {
		return storeaddress;
	}
	public void setStoreaddress(String storeaddress) {
		this.storeaddress = storeaddress;
	}
	public String getStorephoto() {
		return storephoto;
	}
	public void setStorephoto(String storephoto) {
		this.storephoto = storephoto;
	}
	public String getPersoncard() {
		return personcard;
	}
	public void setPersoncard(String personcard) {
		this.personcard = personcard;
	}
	
	

}
