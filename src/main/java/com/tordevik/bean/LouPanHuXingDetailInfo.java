/*
 * Holds the data for one detail view built around a single hxInfo record: three share strings, an
 * hxTs string and a list of fangyuan entries. As in the other beans, every accessor only stores or
 * returns a reference, so no value is parsed, checked or derived, and all prices and areas stay as
 * text. Both nested types are non-static inner classes, so each instance needs an enclosing
 * LouPanHuXingDetailInfo, as in info.new LouPanFangYuan().
 */
package com.tordevik.bean;

import java.util.List;

public class LouPanHuXingDetailInfo {
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	
	private String hxTs;
	/**
	 * Stored and returned as the same list reference. It is null, not empty, until setFangyuan
	 * runs, so code that loops over getFangyuan must handle null.
	 */
	private List<LouPanFangYuan> fangyuan;
	/**
	 * A single record, not a list. It and the fangyuan entries are set separately, and nothing
	 * here checks that they belong together, for example by comparing ids.
	 */
	private LouPanHuXinghx hxInfo;
	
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
	public List<LouPanFangYuan> getFangyuan() {
		return fangyuan;
	}

	public void setFangyuan(List<LouPanFangYuan> fangyuan) {
		this.fangyuan = fangyuan;
	}

	public String getHxTs() {
		return hxTs;
	}

	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}

	public LouPanHuXinghx getHxInfo() {
		return hxInfo;
	}

	public void setHxInfo(LouPanHuXinghx hxInfo) {
		this.hxInfo = hxInfo;
	}
	
	/**
	 * Each entry has eight text fields. status and louceng are strings, so comparing them as
	 * numbers requires parsing them first.
	 */
	public class LouPanFangYuan{
		private String id;
		private String buildingName;
		/**
		 * totalPrice and area are independent text; this class does not tie totalPrice to area or
		 * to any unit price.
		 */
		private String totalPrice;
		private String area;
		private String roomNumber;
		private String status;
		private String louceng;
		private String unit;

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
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
		public String getLouceng() {
			return louceng;
		}
		public void setLouceng(String louceng) {
			this.louceng = louceng;
		}
	}
	
	/**
	 * Holds one record's details. It has its own floors_id, floors_name and floorTel, which are
	 * stored apart from the outer bean's values and are not synchronised with them.
	 */
	public class LouPanHuXinghx{
		private String hx_id;
		private String hx_name;
		private String hx_jianzhumianji;
		private String hx_defanglv;
		private String hx_toward;
		/**
		 * max_houseprice and min_houseprice are separate strings, kept independently of each other
		 * and of totalPrice and unitPrice; no ordering between them is enforced.
		 */
		private String max_houseprice;
		private String min_houseprice;
		private String hx_shiyongmianji;
		private String hx_shi;
		/**
		 * hx_shi, hx_wei and hx_ting are stored separately from shitingwei; setting one does not
		 * update the other.
		 */
		private String hx_wei;
		private String hx_ting;
		/**
		 * The five introduction slots are independent fields, each null until its own setter runs.
		 * There is no list or count of how many are filled.
		 */
		private String hx_introduction;
		private String hx_introduction2;
		private String hx_introduction3;
		private String hx_introduction4;
		private String hx_introduction5;
		private String floors_id;
		private String floors_name;
		private String wuyeleixing;
		private String totalPrice;
		private String unitPrice;
		private String shitingwei;
		/**
		 * thumb_url and thumb_big are two separate image strings; neither falls back to the other
		 * when null.
		 */
		private String thumb_url;
		private String thumb_big;

		public String getThumb_big() {
			return thumb_big;
		}

		public void setThumb_big(String thumb_big) {
			this.thumb_big = thumb_big;
		}

		public String getShitingwei() {
			return shitingwei;
		}

		public void setShitingwei(String shitingwei) {
			this.shitingwei = shitingwei;
		}

		public String getUnitPrice() {
			return unitPrice;
		}

		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}

		public String getTotalPrice() {
			return totalPrice;
		}
		/**
		 * Declared between two accessors, but it is still an ordinary instance field that defaults
		 * to null like the others, since Java allows field declarations anywhere in the class
		 * body. Its accessors sit at the end of the class.
		 */
		private String floorTel;

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
		public String getHx_id() {
			return hx_id;
		}
		public void setHx_id(String hx_id) {
			this.hx_id = hx_id;
		}
		public String getHx_name() {
			return hx_name;
		}
		public void setHx_name(String hx_name) {
			this.hx_name = hx_name;
		}
		public String getThumb_url() {
			return thumb_url;
		}
		public void setThumb_url(String thumb_url) {
			this.thumb_url = thumb_url;
		}
		public String getHx_jianzhumianji() {
			return hx_jianzhumianji;
		}
		public void setHx_jianzhumianji(String hx_jianzhumianji) {
			this.hx_jianzhumianji = hx_jianzhumianji;
		}
		public String getHx_defanglv() {
			return hx_defanglv;
		}
		public void setHx_defanglv(String hx_defanglv) {
			this.hx_defanglv = hx_defanglv;
		}
		public String getHx_toward() {
			return hx_toward;
		}
		public void setHx_toward(String hx_toward) {
			this.hx_toward = hx_toward;
		}
		public String getMax_houseprice() {
			return max_houseprice;
		}
		public void setMax_houseprice(String max_houseprice) {
			this.max_houseprice = max_houseprice;
		}
		public String getMin_houseprice() {
			return min_houseprice;
		}
		public void setMin_houseprice(String min_houseprice) {
			this.min_houseprice = min_houseprice;
		}
		public String getHx_shiyongmianji() {
			return hx_shiyongmianji;
		}
		public void setHx_shiyongmianji(String hx_shiyongmianji) {
			this.hx_shiyongmianji = hx_shiyongmianji;
		}
		public String getHx_shi() {
			return hx_shi;
		}
		public void setHx_shi(String hx_shi) {
			this.hx_shi = hx_shi;
		}
		public String getHx_wei() {
			return hx_wei;
		}
		public void setHx_wei(String hx_wei) {
			this.hx_wei = hx_wei;
		}
		public String getHx_ting() {
			return hx_ting;
		}
		public void setHx_ting(String hx_ting) {
			this.hx_ting = hx_ting;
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
		public String getFloors_id() {
			return floors_id;
		}
		public void setFloors_id(String floors_id) {
			this.floors_id = floors_id;
		}
		public String getFloors_name() {
			return floors_name;
		}
		public void setFloors_name(String floors_name) {
			this.floors_name = floors_name;
		}
		public String getWuyeleixing() {
			return wuyeleixing;
		}
		public void setWuyeleixing(String wuyeleixing) {
			this.wuyeleixing = wuyeleixing;
		}

		public String getFloorTel() {
			return floorTel;
		}

		public void setFloorTel(String floorTel) {
			this.floorTel = floorTel;
		}
	}
}
