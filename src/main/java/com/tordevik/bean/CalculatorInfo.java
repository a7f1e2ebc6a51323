/*
 * Groups the option lists a loan calculator reads: payment methods, loan years and rate years as
 * HouseBean lists, and rate entries as RateInfo. Each setter stores the list reference it is
 * given, and each list stays null until its setter is called.
 */
package com.tordevik.bean;

import java.util.List;

public class CalculatorInfo {
	private List<HouseBean> payway;//支付方式
	private List<HouseBean> years;//按揭年数
	private List<HouseBean> rateyear;//利率
	private List<RateInfo> rate;//公积金利率
	
	public List<HouseBean> getPayway() {
		return payway;
	}
	public void setPayway(List<HouseBean> payway) {
		this.payway = payway;
	}
	public List<HouseBean> getYears() {
		return years;
	}
	public void setYears(List<HouseBean> years) {
		this.years = years;
	}
	public List<HouseBean> getRateyear() {
		return rateyear;
	}
	public void setRateyear(List<HouseBean> rateyear) {
		this.rateyear = rateyear;
	}
	public List<RateInfo> getRate() {
		return rate;
	}
	public void setRate(List<RateInfo> rate) {
		this.rate = rate;
	}
	
}
