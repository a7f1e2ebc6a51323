/*
 * Model of one house detail: price, layout, floor, structure, decoration, location and description
 * texts, plus nested broker, community and picture objects. The flat values are all Strings
 * returned exactly as set. The nested objects and the list are held by reference, so changes made
 * through a getter's result alter this instance's data. Nothing is derived: unitPrice is not
 * computed from totalPrice and an area, and latlng is independent of the one inside communityInfo.
 * Only the default constructor exists, so every field, the nested ones included, starts as null.
 */
package com.tordevik.model;

import java.util.List;

public class DetailHouseFor2Model {


	private String totalPrice;// 总价
	private String unitPrice;// 单价
	private String useAera;// 使用面积
	/**
	 * The layout arrives as one combined String rather than separate room counts, so any splitting
	 * into parts is left to whoever reads the value.
	 */
	private String shitingwei;// 户型
	private String storeynum;// 楼层
	private String propertyType;// 房屋用途
	private String decoration;// 装修状况
	private String houseFeature;// 房源特色
	private String buildStructure;// 建筑结构
	private String floorStructure;//楼层结构
	private String toward;// 朝向
	private String buildAge;// 建筑年代
	/**
	 * useAera and build are two separate areas, and neither is checked against or computed from
	 * the other.
	 */
	private String build;// 建筑面积
	private String equityType;// 产权类型
	private String payment;// 付款方式
	private String houseProvide;// 配套设施
	private String address;// 小区地址
	/**
	 * updatetime is plain text, and no date parsing or formatting happens here.
	 */
	private String updatetime;// 更新日期
	private String discription;// 房源描述
	/**
	 * shareContent is independent of discription and title, and setting one never fills another.
	 */
	private String shareContent;//分享描述
	private String floorsName;//小区名称
	private String regionName;//位置
	/**
	 * floorId, floorsName and address describe the community apart from communityInfo, so a caller
	 * that replaces communityInfo must keep these in step itself.
	 */
	private String floorId;//小区id
	/**
	 * This latlng is its own field and is neither read from nor written to the latlng inside
	 * communityInfo.
	 */
	private String latlng;//小区经纬度
	private String title;//描述
	private String around;//周边信息
	/**
	 * The nested broker and community objects default to null, so callers must check them before
	 * reading their fields.
	 */
	private BrokerModel broker;
	private CommunityInfo communityInfo;
	/**
	 * picInfo holds the caller's list by reference and stays null until set, so an empty list and
	 * null remain distinct states.
	 */
	private List<PicInfoModel> picInfo;


	public List<PicInfoModel> getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(List<PicInfoModel> picInfo) {
		this.picInfo = picInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getFloorsName() {
		return floorsName;
	}

	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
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

	public String getUseAera() {
		return useAera;
	}

	public void setUseAera(String useAera) {
		this.useAera = useAera;
	}

	public String getShitingwei() {
		return shitingwei;
	}

	public void setShitingwei(String shitingwei) {
		this.shitingwei = shitingwei;
	}

	public String getStoreynum() {
		return storeynum;
	}

	public void setStoreynum(String storeynum) {
		this.storeynum = storeynum;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getHouseFeature() {
		return houseFeature;
	}

	public void setHouseFeature(String houseFeature) {
		this.houseFeature = houseFeature;
	}

	public String getBuildStructure() {
		return buildStructure;
	}

	public void setBuildStructure(String buildStructure) {
		this.buildStructure = buildStructure;
	}

	public String getFloorStructure() {
		return floorStructure;
	}

	public void setFloorStructure(String floorStructure) {
		this.floorStructure = floorStructure;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getBuildAge() {
		return buildAge;
	}

	public void setBuildAge(String buildAge) {
		this.buildAge = buildAge;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getEquityType() {
		return equityType;
	}

	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getHouseProvide() {
		return houseProvide;
	}

	public void setHouseProvide(String houseProvide) {
		this.houseProvide = houseProvide;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getAround() {
		return around;
	}

	public void setAround(String around) {
		this.around = around;
	}

	public CommunityInfo getCommunityInfo() {
		return communityInfo;
	}

	/**
	 * Stores the given object itself, so later edits to it through another reference show here
	 * too.
	 */
	public void setCommunityInfo(CommunityInfo communityInfo) {
		this.communityInfo = communityInfo;
	}

	public BrokerModel getBroker() {
		return broker;
	}

	public void setBroker(BrokerModel broker) {
		this.broker = broker;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	

}
