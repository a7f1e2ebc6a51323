/*
 * Groups eight int totals with two list fields: menu, a flat list of Strings, and data, a list of
 * String lists. Every method is a plain accessor. The ints read 0 and the lists read null until
 * set, and the setters store the list references as passed in.
 */
package com.tordevik.bean;

import java.util.List;

public class HomeMoreInfo {
	private int alllooknum;			
	private int allclientsnum;		
	private int allsubscribenum;	
	private int allfinishnum;		
	/**
	 * weekcount, allcount, webcount and mobcount are independent fields; this class does not check
	 * any sum or relation among them.
	 */
	private int weekcount;			
	private int allcount;			
	private int webcount;			
	private int mobcount;			
	private List<String> menu;
	/**
	 * Nothing ties the length of each inner list to menu.size(); a three-entry row beside a
	 * two-entry menu is stored unchanged, so readers must check bounds.
	 */
	private List<List<String>> data;
	public int getAlllooknum() {
		return alllooknum;
	}
	public void setAlllooknum(int alllooknum) {
		this.alllooknum = alllooknum;
	}
	public int getAllclientsnum() {
		return allclientsnum;
	}
	public void setAllclientsnum(int allclientsnum) {
		this.allclientsnum = allclientsnum;
	}
	public int getAllsubscribenum() {
		return allsubscribenum;
	}
	public void setAllsubscribenum(int allsubscribenum) {
		this.allsubscribenum = allsubscribenum;
	}
	public int getAllfinishnum() {
		return allfinishnum;
	}
	public void setAllfinishnum(int allfinishnum) {
		this.allfinishnum = allfinishnum;
	}
	public int getWeekcount() {
		return weekcount;
	}
	public void setWeekcount(int weekcount) {
		this.weekcount = weekcount;
	}
	public int getAllcount() {
		return allcount;
	}
	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}
	public int getWebcount() {
		return webcount;
	}
	public void setWebcount(int webcount) {
		this.webcount = webcount;
	}
	public int getMobcount() {
		return mobcount;
	}
	public void setMobcount(int mobcount) {
		this.mobcount = mobcount;
	}
	public List<String> getMenu() {
		return menu;
	}
	public void setMenu(List<String> menu) {
		this.menu = menu;
	}
	public List<List<String>> getData() {
		return data;
	}
	public void setData(List<List<String>> data) {
		this.data = data;
	}
	
}
