/*
 * Holds one editable record as a mutable bean: thirty-seven String fields, twelve JiChuTypeModel
 * references and a list of PicInfoModel entries, each reached through its own getter/setter pair.
 * No method reads or changes any field but its own, so nothing is computed, checked or kept in
 * step between fields, and callers may set them in any order. Every field starts as null and stays
 * null until its setter runs.
 */
package com.tordevik.model;

import java.util.List;

public class EditSecondModel {
	
	/**
	 * Declared apart from the other String fields, with its accessors right below it, but it
	 * behaves the same way: stored and returned exactly as given, and null until set.
	 */
	private String cenggao;
	public String getCenggao() {
		return cenggao;
	}
	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
	}
	
	/**
	 * The setter near the end of the class stores the caller's list reference itself, and the
	 * getter hands back that same reference, so adding to or removing from either list afterwards
	 * changes what this model holds; passing null leaves null, not an empty list.
	 */
	private List<PicInfoModel> pic;
	

	
	/*   物业类型    朝向             建筑形式    带看时间       装修状况      楼层结构    建筑结构    房屋年限       交税  产权性质   售价方式*/
	private JiChuTypeModel houseWylx,toward,  houseJzxs, lookHousetime, houseZxzk, houseLcjg, houseJzjg, housepapersDate, tax, ownership,  sellPaymentType,  validTime;

	/**
	 * From here down every value is a String, including numeric-looking ones such as unitPrice,
	 * totalPrice, acreage, storeyNum and the communityLat/communityLng pair; nothing here parses
	 * or validates them, so a caller doing arithmetic must parse the text itself and handle null,
	 * empty or non-numeric input.
	 */
	private String communityPlate;
	private String storeyNum;
	private String houseAgem;
	private String provide;
	/**
	 * communityLng and communityLat are set separately and neither setter touches the other, so a
	 * half-set pair, one coordinate present and the other null, is possible.
	 */
	private String communityLng;
	private String userid;
	private String discription;
	/**
	 * unitPrice and totalPrice are stored independently: setTotalPrice("200") leaves
	 * getUnitPrice() at whatever it held before, so the two agree only if the caller sets both.
	 */
	private String unitPrice;
	private String acreage;
	private String communityArea;
	private String id;
	private String title;
	/**
	 * isAgent, isLease and isVeiwFh hold their flag values as text rather than boolean, so any
	 * string, including null, passes through unchanged and the caller decides what counts as set.
	 */
	private String isAgent;
	private String houseShi;
	private String houseUnit;
	private String houseAgey;
	private String floorsId;
	private String useAcreage;
	private String feature;
	private String shi;
	private String totalPrice;
	private String isLease;
	private String communityLat;
	private String houseFh;
	private String garageaera;
	private String wei;
	private String contacter;
	private String isVeiwFh;
	private String parkingmoney;
	private String ting;
	private String parkingaera;
	private String mobilePhone;
	private String storey;
	private String communityName;
	private String garagemoney;
	private String communityAddress;
	/**
	 * Each accessor pair from here on only reads or writes its own field, with no side effects, so
	 * changing or removing one pair cannot affect another.
	 */
	public String getCommunityPlate() {
		return communityPlate;
	}
	public void setCommunityPlate(String communityPlate) {
		this.communityPlate = communityPlate;
	}
	public String getStoreyNum() {
		return storeyNum;
	}
	public void setStoreyNum(String storeyNum) {
		this.storeyNum = storeyNum;
	}
	public String getHouseAgem() {
		return houseAgem;
	}
	public void setHouseAgem(String houseAgem) {
		this.houseAgem = houseAgem;
	}
	public String getProvide() {
		return provide;
	}
	public void setProvide(String provide) {
		this.provide = provide;
	}
	public String getCommunityLng() {
		return communityLng;
	}
	public void setCommunityLng(String communityLng) {
		this.communityLng = communityLng;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getAcreage() {
		return acreage;
	}
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}
	
	public String getCommunityArea() {
		return communityArea;
	}
	public void setCommunityArea(String communityArea) {
		this.communityArea = communityArea;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsAgent() {
		return isAgent;
	}
	public void setIsAgent(String isAgent) {
		this.isAgent = isAgent;
	}
	public String getHouseShi() {
		return houseShi;
	}
	public void setHouseShi(String houseShi) {
		this.houseShi = houseShi;
	}
	public String getHouseUnit() {
		return houseUnit;
	}
	public void setHouseUnit(String houseUnit) {
		this.houseUnit = houseUnit;
	}
	public String getHouseAgey() {
		return houseAgey;
	}
	public void setHouseAgey(String houseAgey) {
		this.houseAgey = houseAgey;
	}
	public String getFloorsId() {
		return floorsId;
	}
	public void setFloorsId(String floorsId) {
		this.floorsId = floorsId;
	}
	public String getUseAcreage() {
		return useAcreage;
	}
	public void setUseAcreage(String useAcreage) {
		this.useAcreage = useAcreage;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public String getShi() {
		return shi;
	}
	public void setShi(String shi) {
		this.shi = shi;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getIsLease() {
		return isLease;
	}
	public void setIsLease(String isLease) {
		this.isLease = isLease;
	}
	public String getCommunityLat() {
		return communityLat;
	}
	public void setCommunityLat(String communityLat) {
		this.communityLat = communityLat;
	}
	public String getHouseFh() {
		return houseFh;
	}
	public void setHouseFh(String houseFh) {
		this.houseFh = houseFh;
	}
	public String getGarageaera() {
		return garageaera;
	}
	public void setGarageaera(String garageaera) {
		this.garageaera = garageaera;
	}
	public String getWei() {
		return wei;
	}
	public void setWei(String wei) {
		this.wei = wei;
	}
	public String getContacter() {
		return contacter;
	}
	public void setContacter(String contacter) {
		this.contacter = contacter;
	}
	public String getIsVeiwFh() {
		return isVeiwFh;
	}
	public void setIsVeiwFh(String isVeiwFh) {
		this.isVeiwFh = isVeiwFh;
	}
	public String getParkingmoney() {
		return parkingmoney;
	}
	public void setParkingmoney(String parkingmoney) {
		this.parkingmoney = parkingmoney;
	}
	public String getTing() {
		return ting;
	}
	public void setTing(String ting) {
		this.ting = ting;
	}
	public String getParkingaera() {
		return parkingaera;
	}
	public void setParkingaera(String parkingaera) {
		this.parkingaera = parkingaera;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getStorey() {
		return storey;
	}
	public void setStorey(String storey) {
		this.storey = storey;
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public String getGaragemoney() {
		return garagemoney;
	}
	public void setGaragemoney(String garagemoney) {
		this.garagemoney = garagemoney;
	}
	public String getCommunityAddress() {
		return communityAddress;
	}
	public void setCommunityAddress(String communityAddress) {
		this.communityAddress = communityAddress;
	}
	/**
	 * The JiChuTypeModel getters return the stored object itself rather than a copy, so changes
	 * made through a returned object show up in this model too.
	 */
	public JiChuTypeModel getHouseWylx() {
		return houseWylx;
	}
	public void setHouseWylx(JiChuTypeModel houseWylx) {
		this.houseWylx = houseWylx;
	}
	public JiChuTypeModel getToward() {
		return toward;
	}
	public void setToward(JiChuTypeModel toward) {
		this.toward = toward;
	}
	public JiChuTypeModel getHouseJzxs() {
		return houseJzxs;
	}
	public void setHouseJzxs(JiChuTypeModel houseJzxs) {
		this.houseJzxs = houseJzxs;
	}
	public JiChuTypeModel getLookHousetime() {
		return lookHousetime;
	}
	public void setLookHousetime(JiChuTypeModel lookHousetime) {
		this.lookHousetime = lookHousetime;
	}
	public JiChuTypeModel getHouseZxzk() {
		return houseZxzk;
	}
	public void setHouseZxzk(JiChuTypeModel houseZxzk) {
		this.houseZxzk = houseZxzk;
	}
	public JiChuTypeModel getHouseLcjg() {
		return houseLcjg;
	}
	public void setHouseLcjg(JiChuTypeModel houseLcjg) {
		this.houseLcjg = houseLcjg;
	}
	public JiChuTypeModel getHouseJzjg() {
		return houseJzjg;
	}
	public void setHouseJzjg(JiChuTypeModel houseJzjg) {
		this.houseJzjg = houseJzjg;
	}
	public JiChuTypeModel getHousepapersDate() {
		return housepapersDate;
	}
	public void setHousepapersDate(JiChuTypeModel housepapersDate) {
		this.housepapersDate = housepapersDate;
	}
	public JiChuTypeModel getTax() {
		return tax;
	}
	public void setTax(JiChuTypeModel tax) {
		this.tax = tax;
	}
	public JiChuTypeModel getOwnership() {
		return ownership;
	}
	public void setOwnership(JiChuTypeModel ownership) {
		this.ownership = ownership;
	}
	public JiChuTypeModel getSellPaymentType() {
		return sellPaymentType;
	}
	public void setSellPaymentType(JiChuTypeModel sellPaymentType) {
		this.sellPaymentType = sellPaymentType;
	}
	public JiChuTypeModel getValidTime() {
		return validTime;
	}
	public void setValidTime(JiChuTypeModel validTime) {
		this.validTime = validTime;
	}
	public List<PicInfoModel> getPic() {
		return pic;
	}
	public void setPic(List<PicInfoModel> pic) {
		this.pic = pic;
	}
	
	

}
