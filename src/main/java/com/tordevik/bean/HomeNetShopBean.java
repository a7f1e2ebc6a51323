/*
 * Holds six values, all as Strings, including the count-like scanNum, telNum, chartNum and
 * shareNum. A caller needing numbers must parse them and handle null or non-numeric text.
 * brokerRank and rankTime likewise have no format enforced.
 */
package com.tordevik.bean;

public class HomeNetShopBean {
	private String scanNum;
	private String telNum;
	private String chartNum;
	private String shareNum;
	private String brokerRank;
	/**
	 * rankTime is plain text; no date or time parsing happens here.
	 */
	private String rankTime;
	public String getRankTime() {
		return rankTime;
	}
	public void setRankTime(String rankTime) {
		this.rankTime = rankTime;
	}
	public String getBrokerRank() {
		return brokerRank;
	}
	public void setBrokerRank(String brokerRank) {
		this.brokerRank = brokerRank;
	}
	public void setScanNum(String scanNum) {
		this.scanNum = scanNum;
	}
	public String getScanNum() {
		return scanNum;
	}
	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}
	public String getTelNum() {
		return telNum;
	}
	public void setChartNum(String chartNum) {
		this.chartNum = chartNum;
	}
	public String getChartNum() {
		return chartNum;
	}
	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}
	public String getShareNum() {
		return shareNum;
	}
}
