/*
 * Serializable record for one property entry with a region, an expiry, a price, a brokerage, a
 * picture link, coupon text and the list of client entries attached to it. Plain getters and
 * setters move each value in and out unchanged, and no field is derived from another.
 */
package com.tordevik.model;

import java.io.Serializable;
import java.util.List;

public class DistributionDetailModel implements Serializable {

	/**
	 * Pinned to 1 so that serialized forms still match while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String distribution;//分销
	private String endtime; //到期时间
	private String region;//区域
	private String id; //楼盘id
	/**
	 * price and isend are primitive ints, so an unset value reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	private int price; //居民价
	private String brokerage; ///佣金
	private String loupan;//楼盘名称
	private String pic;//楼盘图片链接
	private String coupon;//购房券
	private int isend;//是否过期
	/**
	 * For serialization to succeed, the list passed to setClientlist must itself be a serializable
	 * implementation, since its elements already are. The list is stored by reference, not copied.
	 */
	private List<ClientsOfDetailModel> clientlist;
	
	
	 public List<ClientsOfDetailModel> getClientlist() {
	  return clientlist;
	 }
	 public void setClientlist(List<ClientsOfDetailModel> clientlist) {
	  this.clientlist = clientlist;
	 }
	 public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public void setLoupan(String loupan) {
		this.loupan = loupan;
	}

	public String getLoupan() {
		return loupan;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setIsend(int isend) {
		this.isend = isend;
	}

	public int getIsend() {
		return isend;
	}

}
