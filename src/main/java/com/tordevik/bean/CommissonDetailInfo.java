/*
 * Holds one project's detail and commission terms as String fields, plus a share title, content
 * and link, a list of CustomerList entries and a nested lpzcBean with a name and mobile number.
 * Each accessor only reads or writes the field of the same name. No value is derived, parsed or
 * checked, so every field is null until its setter runs.
 */
package com.tordevik.bean;

import java.util.List;

public class CommissonDetailInfo {
	/**
	 * The ids floors_id and fid are Strings, not numbers, so comparisons need equals(), and a
	 * missing id shows up as null rather than 0.
	 */
	private String floors_id;//楼盘id	
	private String fid;//佣金id
	private String pic;//楼盘图片
	private String floorName;//楼盘名称
	/**
	 * price and areaRange are kept as free text, so code that sorts or filters by them must parse
	 * them first and handle null.
	 */
	private String price;//楼盘均价
	private String areaRange;//面积范围
	private String communitySize;//建筑规模
	private String propertyTypelist;//物业类型
	private String openTime;//开盘时间
	private String features;//楼盘特点
	private String yongjin;//佣金
	private String jiesuan;//结算流程
	private String rending;//在售认定
	private String others;//注意事项
	private String mubiaokehu;//目标客户
	private String tuokejiqiao;//拓客技巧
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	/**
	 * setList stores the list reference it is given without copying it, so later changes the
	 * caller makes to that list show through getList.
	 */
	private List<CustomerList> list;
	private lpzcBean loupanzhichi;
	public lpzcBean getLoupanzhichi() {
		return loupanzhichi;
	}
	public void setLoupanzhichi(lpzcBean loupanzhichi) {
		this.loupanzhichi = loupanzhichi;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getFloors_id() {
		return floors_id;
	}
	public void setFloors_id(String floors_id) {
		this.floors_id = floors_id;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public List<CustomerList> getList() {
		return list;
	}
	public void setList(List<CustomerList> list) {
		this.list = list;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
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
	/**
	 * lpzcBean is a non-static inner class, so an instance can only be made with an enclosing
	 * CommissonDetailInfo, as in outer.new lpzcBean(). Any builder that creates it by reflection
	 * must also supply that outer object. It holds just two strings, a name and a mobile.
	 */
	public class lpzcBean
	{
		private String name;
		private String mobile;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
	
}
