/*
 * Gathers the details of one listing into a single mutable holder: plain string details, a nested
 * score object, one coupon object, one event object and three lists of items. No method here
 * computes or checks anything; each getter returns exactly the reference its setter last stored,
 * or null if it was never set. Derived values come only through getKoubei, whose KoubeiBean
 * getters parse and round the scores when they are read. The types nested below are non-static
 * inner classes, so each instance is tied to an enclosing LouPanDetailInfo.
 */
package com.tordevik.bean;

import java.util.List;

public class LouPanDetailInfo {
	private String floorsName;
	private String shareTitle;
	private String shareContent;
	private String type;
	/**
	 * Null until setKoubei is called. Scores read through this object are parsed on demand, so a
	 * missing or non-numeric score shows up only when it is read, not when it is stored here.
	 */
	private KoubeiBean koubei;
	/**
	 * The share fields and floorTel are only stored together; no method builds one from another or
	 * from the listing details.
	 */
	private String floorTel;
	private String shareUrl;


	/**
	 * Price, areas, counts and times from here down are kept as text, not numbers, so no
	 * arithmetic, ordering or format check happens in this class.
	 */
	private String price;
	private String areaRange;
	private String communitySize;
	private String propertyTypelist;
	private String hxtypes;
	private String opentime;
	private String features;
	/**
	 * haveCoupon and haveHuodong are strings set independently of the coupon and huodong objects;
	 * nothing here keeps a flag in step with whether the matching object is null.
	 */
	private String haveCoupon;
	private String haveHuodong;
	private String address;
	private String latlng;
	private String  education;
	private String  bus;
	private String  supermarket;
	private String  restaurant;
	private String  hospital;
	private String  handTime;
	private String  buildArea;
	private String  yongdiArea;
	private String  rongjilv;
	private String  lvhualv;
	private String  houseNum;
	private String  parkNum;
	private String  propertyAge;
	private String  decoration;
	private String  propertyInfo;
	private String  developCompany;
	private String  property;
	private String  buildCompany;
	/**
	 * floors_id and fid are two separate strings with their own accessors; nothing here links or
	 * compares them.
	 */
	private String  floors_id;
	private String  fid;
	private String  overview;//楼盘介绍
	private String logo;//楼盘logo

	/**
	 * Each is a single object, not a list, so a listing holds at most one coupon and one event; a
	 * later setter call replaces the earlier value.
	 */
	private LouPanHuoDong huodong;
	private LouPanCoupon coupon;


	/**
	 * The three lists are stored and returned as the same reference, so changes a caller makes to
	 * a returned list also show up in this bean. Each stays null, not empty, until its setter
	 * runs.
	 */
	private List<LouPanld> floorlpmd;
	private List<LouPanPriceTrend> priceTrend;
	private List<NewSListBean> newsList;

	public List<NewSListBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewSListBean> newsList) {
		this.newsList = newsList;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	public KoubeiBean getKoubei() {
		return koubei;
	}

	public void setKoubei(KoubeiBean koubei) {
		this.koubei = koubei;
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

	public String getFloorTel() {
		return floorTel;
	}

	public void setFloorTel(String floorTel) {
		this.floorTel = floorTel;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFloors_id() {
		return floors_id;
	}

	public void setFloors_id(String floors_id) {
		this.floors_id = floors_id;
	}

	public List<LouPanld> getFloorlpmd() {
		return floorlpmd;
	}

	public void setFloorlpmd(List<LouPanld> floorlpmd) {
		this.floorlpmd = floorlpmd;
	}

	public LouPanCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(LouPanCoupon coupon) {
		this.coupon = coupon;
	}

	public LouPanHuoDong getHuodong() {
		return huodong;
	}

	public void setHuodong(LouPanHuoDong huodong) {
		this.huodong = huodong;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFloorsName() {
		return floorsName;
	}
	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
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
	public String getHxtypes() {
		return hxtypes;
	}
	public void setHxtypes(String hxtypes) {
		this.hxtypes = hxtypes;
	}
	public String getOpentime() {
		return opentime;
	}
	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}
	public String getFeatures() {
		return features;
	}
	public void setFeatures(String features) {
		this.features = features;
	}
	public String getHaveCoupon() {
		return haveCoupon;
	}
	public void setHaveCoupon(String haveCoupon) {
		this.haveCoupon = haveCoupon;
	}
	public String getHaveHuodong() {
		return haveHuodong;
	}
	public void setHaveHuodong(String haveHuodong) {
		this.haveHuodong = haveHuodong;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLatlng() {
		return latlng;
	}
	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	public String getSupermarket() {
		return supermarket;
	}
	public void setSupermarket(String supermarket) {
		this.supermarket = supermarket;
	}
	public String getRestaurant() {
		return restaurant;
	}
	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getHandTime() {
		return handTime;
	}
	public void setHandTime(String handTime) {
		this.handTime = handTime;
	}
	public String getBuildArea() {
		return buildArea;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public String getYongdiArea() {
		return yongdiArea;
	}
	public void setYongdiArea(String yongdiArea) {
		this.yongdiArea = yongdiArea;
	}
	public String getRongjilv() {
		return rongjilv;
	}
	public void setRongjilv(String rongjilv) {
		this.rongjilv = rongjilv;
	}
	public String getLvhualv() {
		return lvhualv;
	}
	public void setLvhualv(String lvhualv) {
		this.lvhualv = lvhualv;
	}
	public String getHouseNum() {
		return houseNum;
	}
	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}
	public String getParkNum() {
		return parkNum;
	}
	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}
	public String getPropertyAge() {
		return propertyAge;
	}
	public void setPropertyAge(String propertyAge) {
		this.propertyAge = propertyAge;
	}
	public String getDecoration() {
		return decoration;
	}
	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}
	public String getPropertyInfo() {
		return propertyInfo;
	}
	public void setPropertyInfo(String propertyInfo) {
		this.propertyInfo = propertyInfo;
	}
	public String getDevelopCompany() {
		return developCompany;
	}
	public void setDevelopCompany(String developCompany) {
		this.developCompany = developCompany;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getBuildCompany() {
		return buildCompany;
	}
	public void setBuildCompany(String buildCompany) {
		this.buildCompany = buildCompany;
	}
	public String getOverview() {
		return overview;
	}
	public void setOverview(String overview) {
		this.overview = overview;
	}
	public List<LouPanPriceTrend> getPriceTrend() {
		return priceTrend;
	}
	public void setPriceTrend(List<LouPanPriceTrend> priceTrend) {
		this.priceTrend = priceTrend;
	}

	/**
	 * Because this is an inner class rather than a static one, creating it needs an enclosing
	 * instance, as in detail.new LouPanCoupon(); the same holds for the other inner classes below.
	 * Its price and payment fields are text like everything else here.
	 */
	public class LouPanCoupon{
		private String  couponTitle;
		private String  couponImg;
		private String  allprice;
		private String  payment;
		private String  coupon_type;
		private String  coupon_color;

		public String getCouponTitle() {
			return couponTitle;
		}

		public void setCouponTitle(String couponTitle) {
			this.couponTitle = couponTitle;
		}

		public String getCouponImg() {
			return couponImg;
		}

		public void setCouponImg(String couponImg) {
			this.couponImg = couponImg;
		}

		public String getAllprice() {
			return allprice;
		}

		public void setAllprice(String allprice) {
			this.allprice = allprice;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}

		public String getCoupon_type() {
			return coupon_type;
		}

		public void setCoupon_type(String coupon_type) {
			this.coupon_type = coupon_type;
		}

		public String getCoupon_color() {
			return coupon_color;
		}

		public void setCoupon_color(String coupon_color) {
			this.coupon_color = coupon_color;
		}
	}

	/**
	 * All six fields, including the id and the time, are free text with no parsing or checking;
	 * getters return exactly what was set.
	 */
	public class LouPanHuoDong{
		private String  huodongId;
		private String  huodongImg;
		private String  huodongtitle;
		private String  huodongtime;
		private String  huodongPlace;
		private String  huodongPerson;

		public String getHuodongId() {
			return huodongId;
		}

		public void setHuodongId(String huodongId) {
			this.huodongId = huodongId;
		}

		public String getHuodongImg() {
			return huodongImg;
		}

		public void setHuodongImg(String huodongImg) {
			this.huodongImg = huodongImg;
		}

		public String getHuodongtitle() {
			return huodongtitle;
		}

		public void setHuodongtitle(String huodongtitle) {
			this.huodongtitle = huodongtitle;
		}

		public String getHuodongtime() {
			return huodongtime;
		}

		public void setHuodongtime(String huodongtime) {
			this.huodongtime = huodongtime;
		}

		public String getHuodongPlace() {
			return huodongPlace;
		}

		public void setHuodongPlace(String huodongPlace) {
			this.huodongPlace = huodongPlace;
		}

		public String getHuodongPerson() {
			return huodongPerson;
		}

		public void setHuodongPerson(String huodongPerson) {
			this.huodongPerson = huodongPerson;
		}
	}
	/**
	 * Element type of floorlpmd. Its logo field shadows the outer class's logo, so inside this
	 * class logo means the item's own value, not the listing's.
	 */
	public class LouPanld{
		private String  logo;
		private String  title;
		private String  introduce;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}

	/**
	 * Element type of priceTrend. Each entry holds five text fields: PropertyType, floorid, name,
	 * picurl and typeid. None of them is numeric.
	 */
	public class LouPanPriceTrend {
		private String  PropertyType;
		private String  floorid;
		private String  name;
		private String  picurl;
		private String  typeid;

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getPropertyType() {
			return PropertyType;
		}
		public void setPropertyType(String propertyType) {
			// No this. prefix is needed because the parameter propertyType differs in case from
			// the field PropertyType, so it does not shadow it. Renaming the parameter to match
			// the field exactly would turn this into a self-assignment that leaves the field null.
			PropertyType = propertyType;
		}
		public String getFloorid() {
			return floorid;
		}
		public void setFloorid(String floorid) {
			this.floorid = floorid;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPicurl() {
			return picurl;
		}
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
	}

	/**
	 * Element type of newsList. Every field, including inputtime and commentCount, is text, so a
	 * caller that needs a number or a date must parse it first.
	 */
	public class NewSListBean {
		private String newsId;
		private String url;
		private String thumb;
		/**
		 * Shadows the outer logo field, as in LouPanld.
		 */
		private String logo;
		private String introduce;
		private String title;
		private String inputtime;

		/**
		 * Kept as a String rather than an int, so an absent count reads as null, not 0.
		 */
		private String commentCount;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getNewsId() {
			return newsId;
		}

		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getInputtime() {
			return inputtime;
		}

		public void setInputtime(String inputtime) {
			this.inputtime = inputtime;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}
	}
}
