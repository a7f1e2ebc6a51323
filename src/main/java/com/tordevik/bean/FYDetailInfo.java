/*
 * Holds the detail view of one listing: layout, size and price fields, building and project
 * fields, a coupon id with a nested FangYuanCoupon object, share title, content and link, and five
 * introduction texts. Every field is either a String or the inner coupon type. Each accessor pair
 * only reads or writes its own field, so nothing is computed, checked or kept consistent across
 * fields. Fields stay null until set, and callers that display or calculate with them must handle
 * null and parse numbers themselves.
 */
package com.tordevik.bean;

public class FYDetailInfo {
	/**
	 * Because isfav is a String rather than an int, testing the documented flag needs a string
	 * compare such as "1".equals(getIsfav()). A field that was never set is null and matches
	 * neither 1 nor 0.
	 */
	private String isfav;//是否收藏(1:是，0:否)
	/**
	 * shi, ting and wei are Strings, like area, totalPrice, unitPrice and storeynum below. Any
	 * arithmetic on them needs parsing first, and null or non-numeric text will make that parse
	 * fail.
	 */
	private String shi;
	private String ting;
	private String wei;
	private String cenggao;
	private String area;
	/**
	 * totalPrice and unitPrice are independent fields. No method here multiplies area by unitPrice
	 * or checks that the two agree, so each is returned exactly as supplied.
	 */
	private String totalPrice;
	private String unitPrice;
	private String propertyType;
	private String roomNumber;
	private String zhuangxiu;
	private String buildingForm;
	private String floorStructure;
	private String openTime;
	private String deliverTime;
	private String status;
	private String buildStructure;
	private String storeynum;
	private String hxTs;
	private String floorName;
	private String buildingName;
	private String buildingId;
	private String hx_name;
	private String logo;
	private String floorTel;
	/**
	 * couponId and couponArr are set by separate setters and nothing ties them together, so a
	 * record may carry an id with a null couponArr or the reverse. Readers should test couponArr
	 * for null before using its fields.
	 */
	private String couponId;//优惠券id
	private FangYuanCoupon couponArr;//优惠券信息
	private String hx_toward;//户型朝向	
	/**
	 * qishuilv is kept as text, so a rate calculation must parse it and decide how to treat a
	 * missing value.
	 */
	private String qishuilv;//起始利率
	private String shareTitle;//分享标题
	private String shareContent;//分享内容
	private String shareUrl;//分享链接
	private String unit;//单元
	private String hxid;//户型id
	/**
	 * The five hx_introduction fields are separate text blocks with one getter and setter each.
	 * There is no combined accessor, so a screen that shows all five must call each getter in
	 * turn.
	 */
	private String hx_introduction;//交通状况
	private String hx_introduction2;//生活指数
	private String hx_introduction3;//周边学校
	private String hx_introduction4;//教育规划
	private String hx_introduction5;//周边环境

	
	/**
	 * The accessor pairs below are not in declaration order. Each one only returns or assigns the
	 * field with the matching name and has no effect on any other field.
	 */
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getHxid() {
		return hxid;
	}
	public void setHxid(String hxid) {
		this.hxid = hxid;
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
	public String getCenggao() {
		return cenggao;
	}
	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	public String getRoomNumber() {
		return roomNumber;
	}
	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBuildStructure() {
		return buildStructure;
	}
	public void setBuildStructure(String buildStructure) {
		this.buildStructure = buildStructure;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getZhuangxiu() {
		return zhuangxiu;
	}
	public void setZhuangxiu(String zhuangxiu) {
		this.zhuangxiu = zhuangxiu;
	}

	public String getHxTs() {
		return hxTs;
	}
	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public FangYuanCoupon getCouponArr() {
		return couponArr;
	}
	public void setCouponArr(FangYuanCoupon couponArr) {
		this.couponArr = couponArr;
	}
	public String getHx_toward() {
		return hx_toward;
	}
	public void setHx_toward(String hx_toward) {
		this.hx_toward = hx_toward;
	}
	public String getHx_introduction() {
		return hx_introduction;
	}

	public void setHx_introduction(String hx_introduction) {
		this.hx_introduction = hx_introduction;
	}

	public String getHx_introduction2() {
		return hx_introduction2;
	}

	public void setHx_introduction2(String hx_introduction2) {
		this.hx_introduction2 = hx_introduction2;
	}

	public String getHx_introduction3() {
		return hx_introduction3;
	}

	public void setHx_introduction3(String hx_introduction3) {
		this.hx_introduction3 = hx_introduction3;
	}

	public String getHx_introduction4() {
		return hx_introduction4;
	}

	public void setHx_introduction4(String hx_introduction4) {
		this.hx_introduction4 = hx_introduction4;
	}

	public String getHx_introduction5() {
		return hx_introduction5;
	}

	public void setHx_introduction5(String hx_introduction5) {
		this.hx_introduction5 = hx_introduction5;
	}

	public String getHx_name() {
		return hx_name;
	}
	public void setHx_name(String hx_name) {
		this.hx_name = hx_name;
	}
	public String getFloorTel() {
		return floorTel;
	}
	public void setFloorTel(String floorTel) {
		this.floorTel = floorTel;
	}
	public String getQishuilv() {
		return qishuilv;
	}
	public void setQishuilv(String qishuilv) {
		this.qishuilv = qishuilv;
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
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getStoreynum() {
		return storeynum;
	}
	public void setStoreynum(String storeynum) {
		this.storeynum = storeynum;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getBuildingForm() {
		return buildingForm;
	}
	public void setBuildingForm(String buildingForm) {
		this.buildingForm = buildingForm;
	}
	public String getFloorStructure() {
		return floorStructure;
	}
	public void setFloorStructure(String floorStructure) {
		this.floorStructure = floorStructure;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getIsfav() {
		return isfav;
	}
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	/**
	 * FangYuanCoupon is a non-static inner class, so each instance is tied to an enclosing
	 * FYDetailInfo. Java code must create it with outer.new FangYuanCoupon(), and any
	 * reflection-based builder must also supply that outer object. Its six fields are all Strings,
	 * including allPrice and payment, which need parsing before any sum.
	 */
	public class FangYuanCoupon
	{
		private String floorsName;
		/**
		 * background and bgcolor are stored and returned unchanged; no method here parses or
		 * validates either value.
		 */
		private String background;
		private String bgcolor;
		private String allPrice;
		private String payment;
		private String couponType;
		public String getFloorsName() {
			return floorsName;
		}
		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}
		public String getBackground() {
			return background;
		}
		public void setBackground(String background) {
			this.background = background;
		}
		public String getBgcolor() {
			return bgcolor;
		}
		public void setBgcolor(String bgcolor) {
			this.bgcolor = bgcolor;
		}
		public String getAllPrice() {
			return allPrice;
		}
		public void setAllPrice(String allPrice) {
			this.allPrice = allPrice;
		}
		public String getPayment() {
			return payment;
		}
		public void setPayment(String payment) {
			this.payment = payment;
		}
		public String getCouponType() {
			return couponType;
		}
		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}
		
	}
	
}
