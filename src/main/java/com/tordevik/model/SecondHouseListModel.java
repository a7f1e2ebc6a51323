/*
 * Home data for the second-hand and rental lists: ads, five status counts and the SecondHouseModel
 * rows. The counts are strings, so a missing value is null rather than 0. Nothing here checks that
 * total matches the row count or the sum of the other counts.
 */
package com.tordevik.model;

import java.util.List;

//类描述：二手房/租房首页数据
public class SecondHouseListModel {
	private List<AdsModel> ads;//广告
	private String total;//全部
	private String bidding;//竞价
	private String best;//推荐
	private String update;//待更新
	private String closed;//已关闭
	/**
	 * The rows shown under whichever count is selected. It is stored as given and may be null.
	 */
	private List<SecondHouseModel> list;

	public List<AdsModel> getAds() {
		return ads;
	}

	public void setAds(List<AdsModel> ads) {
		this.ads = ads;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBidding() {
		return bidding;
	}

	public void setBidding(String bidding) {
		this.bidding = bidding;
	}

	public String getBest() {
		return best;
	}

	public void setBest(String best) {
		this.best = best;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public List<SecondHouseModel> getList() {
		return list;
	}

	public void setList(List<SecondHouseModel> list) {
		this.list = list;
	}

}
