/*
 * Holds four counters, collectNum, spNum, jingjNum and refreshNum, each as a String with a plain
 * getter and setter.
 */
package com.tordevik.bean;

public class HomeFYBean {

	/**
	 * Because the counts are Strings, each is null until set and must be parsed before any sum or
	 * comparison.
	 */
	private String collectNum;
	
	private String spNum;
	
	private String jingjNum;
	
	private String refreshNum;

	public void setRefreshNum(String refreshNum) {
		this.refreshNum = refreshNum;
	}
	public String getRefreshNum() {
		return this.refreshNum;
	}

	public void setJingjNum(String jingjNum) {
		this.jingjNum = jingjNum;
	}
	public String getJingjNum() {
		return this.jingjNum;
	}

	public void setSpNum(String spNum) {
		this.spNum = spNum;
	}
	public String getSpNum() {
		return this.spNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}
	public String getCollectNum() {
		return this.collectNum;
	}

}
