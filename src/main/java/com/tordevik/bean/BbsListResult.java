/*
 * Bundles one list response: a count with a list of BbsInfo items, a community list of
 * HouseListBean, two HouseBean channel lists and five int counters. Each getter returns exactly
 * what its setter stored and nothing is derived. List fields are therefore null until set, and int
 * fields are 0.
 */
package com.tordevik.bean;

import java.util.List;

public class BbsListResult {
	/**
	 * count is set separately from list, so nothing here keeps it equal to list.size(); a caller
	 * reading both gets two independently supplied values.
	 */
	private int count;
	private List<BbsInfo> list;
	private List<HouseListBean> community;//首页资讯
	private List<HouseBean> navchannel;//导航
	private List<HouseBean> morechannel;//更多版块
	private int todayCount;//房源今日新增动态数
	private int todayCount2;//今日新增客源
	/**
	 * todayCount3 and count3 carry the same note but are separate fields with their own accessors,
	 * so setting one leaves the other unchanged.
	 */
	private int todayCount3;//在线经纪人数
	private int count2;//总客源数
	private int count3;//在线经纪人数

	public int getTodayCount() {
		return todayCount;
	}

	public void setTodayCount(int todayCount) {
		this.todayCount = todayCount;
	}

	public int getTodayCount2() {
		return todayCount2;
	}

	public void setTodayCount2(int todayCount2) {
		this.todayCount2 = todayCount2;
	}

	public int getTodayCount3() {
		return todayCount3;
	}

	public void setTodayCount3(int todayCount3) {
		this.todayCount3 = todayCount3;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getCount3() {
		return count3;
	}

	public void setCount3(int count3) {
		this.count3 = count3;
	}

	public List<HouseListBean> getCommunity() {
		return community;
	}

	public void setCommunity(List<HouseListBean> community) {
		this.community = community;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<BbsInfo> getList() {
		return list;
	}

	public void setList(List<BbsInfo> list) {
		this.list = list;
	}

	public List<HouseBean> getNavchannel() {
		return navchannel;
	}

	public void setNavchannel(List<HouseBean> navchannel) {
		this.navchannel = navchannel;
	}

	public List<HouseBean> getMorechannel() {
		return morechannel;
	}

	public void setMorechannel(List<HouseBean> morechannel) {
		this.morechannel = morechannel;
	}


}
