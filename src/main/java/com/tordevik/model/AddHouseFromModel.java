/*
 * Mutable bean that gathers the values of one house listing form: community location, layout,
 * areas, floors, prices, parking and free text. Every value except the room-number visibility flag
 * is a String, so numbers, coordinates and dates keep exactly the text the caller set, and nothing
 * is parsed, validated or cross-checked. Each field has one getter and one setter with no side
 * effects, so a caller can fill fields in any order and leave any of them unset. Only the default
 * constructor exists, so an unset String reads as null and the flag reads as false.
 */
package com.tordevik.model;

public class AddHouseFromModel {

	/**
	 * The five community fields are independent Strings, and nothing here ties the address, area
	 * and plate to floorsId or communityName, so a caller that switches community must update each
	 * of them.
	 */
	private String communityAddress;// 小区地址
	private String communityArea;// 所属区域
	private String communityPlate;// 所在板块
	/**
	 * Longitude and latitude are kept as two separate text values, unlike the single latlng String
	 * in CommunityInfo and DetailHouseFor2Model, so no number conversion or rounding happens here.
	 */
	private String communityLng;// 经度
	private String communityLat;// 纬度
	private String title;// 标题
	/**
	 * id and uid are separate identifiers with independent accessors, and setting one never fills
	 * the other.
	 */
	private String id;
	private String uid;//用户id
	private String houseFh;// 房号
	/**
	 * houseShi and shi are two distinct fields with their own accessors, and writing one leaves
	 * the other unchanged, so code that reads this value must use the same field the form wrote.
	 */
	private String houseShi;// 室
	private String shi;
	/**
	 * ting and wei, like shi, are each stored in a field of their own, whereas
	 * DetailHouseFor2Model carries the layout as one combined shitingwei String.
	 */
	private String ting;//厅
    private String wei;//卫
	private String houseUnit;// 单元
	/**
	 * The only primitive field, so it defaults to false rather than null when a form never sets
	 * it.
	 */
	private boolean isVeiwFh;// 是否显示房号、
	/**
	 * acreage and useAcreage are independent text values, and no check keeps useAcreage within
	 * acreage.
	 */
	private String acreage;// 面积
	private String useAcreage;// 使用面积
	private String housepapersDate;// 房产证日期
	private String isLease;// 限售
	private String houseJzjg;// 结构
	private String houseJzxs;// 进住
	/**
	 * Years and months are kept apart as two Strings with no carry between them, so a month value
	 * such as "14" is returned exactly as set.
	 */
	private String houseAgey;// 房屋使用年份
	private String houseAgem;// 房屋使用月份
	private String ownership;// 权属
	private String houseWylx;// 物业类型
	private String houseZxzk;// 装修状况
	private String toward;// 朝向
	private String houseLcjg;// 楼层结构
	private String provide;// 配套
	private String feature;// 房屋特色
	/**
	 * The garage and parking areas and prices are four independent Strings, and no relation is
	 * enforced between an area and its price.
	 */
	private String garageaera;// 车库面积
	private String garagemoney;// 车库价格
	private String parkingaera;// 车位面积
	private String parkingmoney;// 车位价格
	private String discription;// 描述
	private String sellPaymentType;// 付款方式
	private String validTime;// 易出租/售有效期限
	private String pic;//图片
	/**
	 * storey and storeyNum are never compared, so a storey above storeyNum is held without
	 * complaint.
	 */
	private String storey;//所在楼层
	private String storeyNum;//总楼层数
	/**
	 * totalPrice and unitPrice are both stored as given, and neither is derived from the other or
	 * from acreage; for example, setting totalPrice to "300" leaves unitPrice null, so a caller
	 * that wants them consistent must compute and set both.
	 */
	private String totalPrice;//总价
	private String unitPrice;//单价
	private String tax;//只看税费
	private String lookHousetime;//看房时间
	private String floorsId;//小区id
	private String communityName;//小区名称
	/**
	 * cenggao and delids have no documented format, and each is one String that the class neither
	 * splits nor checks.
	 */
	private String cenggao;
	private String delids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCenggao() {
		return cenggao;
	}

	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
	}

	public String getDelids() {
		return delids;
	}

	public void setDelids(String delids) {
		this.delids = delids;
	}

	public String getHouseWylx() {
		return houseWylx;
	}

	public void setHouseWylx(String houseWylx) {
		this.houseWylx = houseWylx;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getStoreyNum() {
		return storeyNum;
	}

	public void setStoreyNum(String storeyNum) {
		this.storeyNum = storeyNum;
	}

	public String getStorey() {
		return storey;
	}

	public void setStorey(String storey) {
		this.storey = storey;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFloorsId() {
		return floorsId;
	}

	public void setFloorsId(String floorsId) {
		this.floorsId = floorsId;
	}

	public String getCommunityAddress() {
		return communityAddress;
	}

	public void setCommunityAddress(String communityAddress) {
		this.communityAddress = communityAddress;
	}

	public String getCommunityArea() {
		return communityArea;
	}

	public void setCommunityArea(String communityArea) {
		this.communityArea = communityArea;
	}

	public String getCommunityPlate() {
		return communityPlate;
	}

	public void setCommunityPlate(String communityPlate) {
		this.communityPlate = communityPlate;
	}

	public String getCommunityLng() {
		return communityLng;
	}

	public void setCommunityLng(String communityLng) {
		this.communityLng = communityLng;
	}

	public String getCommunityLat() {
		return communityLat;
	}

	public void setCommunityLat(String communityLat) {
		this.communityLat = communityLat;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHouseFh() {
		return houseFh;
	}

	public void setHouseFh(String houseFh) {
		this.houseFh = houseFh;
	}

	public String getHouseUnit() {
		return houseUnit;
	}

	public void setHouseUnit(String houseUnit) {
		this.houseUnit = houseUnit;
	}

	public String getHouseShi() {
		return houseShi;
	}

	public void setHouseShi(String houseShi) {
		this.houseShi = houseShi;
	}

	/**
	 * Boolean accessor in the JavaBeans is/set style, so bean-based tools see the property as
	 * veiwFh.
	 */
	public boolean isVeiwFh() {
		return isVeiwFh;
	}

	public void setVeiwFh(boolean isVeiwFh) {
		this.isVeiwFh = isVeiwFh;
	}

	public String getUseAcreage() {
		return useAcreage;
	}

	public void setUseAcreage(String useAcreage) {
		this.useAcreage = useAcreage;
	}

	public String getHousepapersDate() {
		return housepapersDate;
	}

	public void setHousepapersDate(String housepapersDate) {
		this.housepapersDate = housepapersDate;
	}

	public String getIsLease() {
		return isLease;
	}

	public void setIsLease(String isLease) {
		this.isLease = isLease;
	}

	public String getHouseJzjg() {
		return houseJzjg;
	}

	public void setHouseJzjg(String houseJzjg) {
		this.houseJzjg = houseJzjg;
	}

	public String getHouseJzxs() {
		return houseJzxs;
	}

	public void setHouseJzxs(String houseJzxs) {
		this.houseJzxs = houseJzxs;
	}

	public String getHouseAgey() {
		return houseAgey;
	}

	public void setHouseAgey(String houseAgey) {
		this.houseAgey = houseAgey;
	}

	public String getHouseAgem() {
		return houseAgem;
	}

	public void setHouseAgem(String houseAgem) {
		this.houseAgem = houseAgem;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getHouseZxzk() {
		return houseZxzk;
	}

	public void setHouseZxzk(String houseZxzk) {
		this.houseZxzk = houseZxzk;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getHouseLcjg() {
		return houseLcjg;
	}

	public void setHouseLcjg(String houseLcjg) {
		this.houseLcjg = houseLcjg;
	}

	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getGarageaera() {
		return garageaera;
	}

	public void setGarageaera(String garageaera) {
		this.garageaera = garageaera;
	}

	public String getGaragemoney() {
		return garagemoney;
	}

	public void setGaragemoney(String garagemoney) {
		this.garagemoney = garagemoney;
	}

	public String getParkingaera() {
		return parkingaera;
	}

	public void setParkingaera(String parkingaera) {
		this.parkingaera = parkingaera;
	}

	public String getParkingmoney() {
		return parkingmoney;
	}

	public void setParkingmoney(String parkingmoney) {
		this.parkingmoney = parkingmoney;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getSellPaymentType() {
		return sellPaymentType;
	}

	public void setSellPaymentType(String sellPaymentType) {
		this.sellPaymentType = sellPaymentType;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getLookHousetime() {
		return lookHousetime;
	}

	public void setLookHousetime(String lookHousetime) {
		this.lookHousetime = lookHousetime;
	}

	/**
	 * pic is held as one String, and the class does not split it into several images.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
