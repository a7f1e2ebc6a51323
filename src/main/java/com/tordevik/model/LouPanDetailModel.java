/*
 * Detail of one 楼盘 listing held as plain strings plus two lists, each with a getter and setter.
 * Prices, areas, times and floor values are all text and are never parsed or checked, so callers
 * do any conversion and must handle null, because every field is null until set. hxlist holds
 * HouseTypeModel entries and lpld holds highlight entries. Both are stored by reference and may be
 * null or empty.
 */
package com.tordevik.model;

import java.util.List;

//类描述：楼盘/房源分销详情
public class LouPanDetailModel {
	private String floorName;
	private String name;
	private String pic;
	/**
	 * Text, so any range or unit in it is kept exactly as received.
	 */
	private String price;
	private String areaRange;
	private String communitySize;
	private String propertyTypelist;
	private String openTime;
	private String features;
	private String wylx;
	private String toward;
	private String zhuangxiu;
	/**
	 * Kept as a string with no date parsing, so its format depends entirely on the data.
	 */
	private String submittime;
	private String curFloor;
	private String introduction;
	/**
	 * yongjin, jiesuan and rending are free text. No amount is calculated from them.
	 */
	private String yongjin;//佣金
	private String jiesuan;//结算
	private String rending;//认定
	private String others;
	private String mubiaokehu;//目标客户
	private String tuokejiqiao;//拓客技巧
	/**
	 * Name and phone arrive together in one string. Nothing here splits them or checks the 11
	 * digits.
	 */
	private String yifangzhichi;//1F支持：姓名+11位电话
	/**
	 * Same combined name-plus-phone format as yifangzhichi, also stored unchecked.
	 */
	private String loupanzhichi;//楼盘支持：姓名+11位电话
	/**
	 * Kept in the order received. The class never sorts or filters it.
	 */
	private List<LpLiangDianModel> lpld;//楼盘亮点
	/**
	 * Each entry is a HouseTypeModel, whose numeric fields are also strings.
	 */
	private List<HouseTypeModel> hxlist;//户型

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public String getCommunitySize() {
		return communitySize;
	}

	public void setCommunitySize(String communitySize) {
		this.communitySize = communitySize;
	}

	public String getPropertyTypelist() {
		return propertyTypelist;
	}

	public void setPropertyTypelist(String propertyTypelist) {
		this.propertyTypelist = propertyTypelist;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getWylx() {
		return wylx;
	}

	public void setWylx(String wylx) {
		this.wylx = wylx;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getZhuangxiu() {
		return zhuangxiu;
	}

	public void setZhuangxiu(String zhuangxiu) {
		this.zhuangxiu = zhuangxiu;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getCurFloor() {
		return curFloor;
	}

	public void setCurFloor(String curFloor) {
		this.curFloor = curFloor;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getYongjin() {
		return yongjin;
	}

	public void setYongjin(String yongjin) {
		this.yongjin = yongjin;
	}

	public String getJiesuan() {
		return jiesuan;
	}

	public void setJiesuan(String jiesuan) {
		this.jiesuan = jiesuan;
	}

	public String getRending() {
		return rending;
	}

	public void setRending(String rending) {
		this.rending = rending;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getMubiaokehu() {
		return mubiaokehu;
	}

	public void setMubiaokehu(String mubiaokehu) {
		this.mubiaokehu = mubiaokehu;
	}

	public String getTuokejiqiao() {
		return tuokejiqiao;
	}

	public void setTuokejiqiao(String tuokejiqiao) {
		this.tuokejiqiao = tuokejiqiao;
	}

	public String getYifangzhichi() {
		return yifangzhichi;
	}

	public void setYifangzhichi(String yifangzhichi) {
		this.yifangzhichi = yifangzhichi;
	}

	public String getLoupanzhichi() {
		return loupanzhichi;
	}

	public void setLoupanzhichi(String loupanzhichi) {
		this.loupanzhichi = loupanzhichi;
	}

	public List<LpLiangDianModel> getLpld() {
		return lpld;
	}

	public void setLpld(List<LpLiangDianModel> lpld) {
		this.lpld = lpld;
	}

	public List<HouseTypeModel> getHxlist() {
		return hxlist;
	}

	public void setHxlist(List<HouseTypeModel> hxlist) {
		this.hxlist = hxlist;
	}

}
