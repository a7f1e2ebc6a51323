/*
 * Bundles several related records: a KehuDetailInfo, one CustomerLike, and lists of NewHouseList,
 * CloudItem, description strings and XcxLogBean entries. NewHouseList, CustomerLike and CloudItem
 * are inner (non-static) classes. Each instance is therefore tied to an enclosing KehuGouTongInfo,
 * and code outside must create one as outer.new CustomerLike() rather than with a bare new. All
 * members only store and return references: lists are kept as passed in and everything reads null
 * until set.
 */
package com.tordevik.bean;

import java.util.List;

public class KehuGouTongInfo {
	
	
	/**
	 * clentid is typed KehuDetailInfo, so it holds a whole object reference rather than a plain
	 * identifier value.
	 */
	private KehuDetailInfo clentid;
	private List<NewHouseList> houselist;
    private CustomerLike customerlike;
    /**
     * Despite the singular name, cloudItem is a list; each element is one CloudItem.
     */
    private List<CloudItem> cloudItem;
    /**
     * des is a list of free-text strings with no fixed length or order enforced here.
     */
    private List<String> des;
    private List<XcxLogBean> xcxLogs;

    public List<XcxLogBean> getXcxLogs() {
        return xcxLogs;
    }

    public void setXcxLogs(List<XcxLogBean> xcxLogs) {
        this.xcxLogs = xcxLogs;
    }

    public List<String> getDes() {
        return des;
    }

    public void setDes(List<String> des) {
        this.des = des;
    }


    public List<CloudItem> getCloudItem() {
        return cloudItem;
    }

    public void setCloudItem(List<CloudItem> cloudItem) {
        this.cloudItem = cloudItem;
    }

    public CustomerLike getCustomerlike() {
        return customerlike;
    }

    public void setCustomerlike(CustomerLike customerlike) {
        this.customerlike = customerlike;
    }


    public KehuDetailInfo getClentid() {
		return clentid;
	}
	public void setClentid(KehuDetailInfo clentid) {
		this.clentid = clentid;
	}
	public List<NewHouseList> getHouselist() {
		return houselist;
	}
	public void setHouselist(List<NewHouseList> houselist) {
		this.houselist = houselist;
	}

	/**
	 * Each NewHouseList is one entry of houselist and holds single values, not a list; as an inner
	 * class it keeps a hidden reference to its enclosing KehuGouTongInfo.
	 */
	public  class NewHouseList{
        private String name;//楼盘名称
		private String id;//楼盘ID
		private String floors_name;//户型名称
		/**
		 * booktime is a String, so sorting entries by time means parsing it first; no format is
		 * enforced here.
		 */
		private String booktime;//预约时间
		/**
		 * timeColor is stored beside booktime but not derived from it; setting one leaves the
		 * other unchanged.
		 */
		private String timeColor;
		private String hx_name;
		private String house_mph;
        /**
         * acreage is text like the other fields, so a numeric area must be parsed by the caller.
         */
        private String acreage;

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFloors_name() {
            return floors_name;
        }

        public void setFloors_name(String floors_name) {
            this.floors_name = floors_name;
        }

        public String getBooktime() {
            return booktime;
        }

        public void setBooktime(String booktime) {
            this.booktime = booktime;
        }

        public String getTimeColor() {
            return timeColor;
        }

        public void setTimeColor(String timeColor) {
            this.timeColor = timeColor;
        }

        public String getHx_name() {
            return hx_name;
        }

        public void setHx_name(String hx_name) {
            this.hx_name = hx_name;
        }

        public String getHouse_mph() {
            return house_mph;
        }

        public void setHouse_mph(String house_mph) {
            this.house_mph = house_mph;
        }
    }


    /**
     * One preference record per enclosing object, with six String fields and no validation; an
     * unset field reads null.
     */
    public class CustomerLike{
        private String area;
        private String allprice;
        private String louceng;
        private String housetype;
        private String blockname;
        private String hx;//户型

        public String getHx() {
            return hx;
        }

        public void setHx(String hx) {
            this.hx = hx;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAllprice() {
            return allprice;
        }

        public void setAllprice(String allprice) {
            this.allprice = allprice;
        }

        public String getLouceng() {
            return louceng;
        }

        public void setLouceng(String louceng) {
            this.louceng = louceng;
        }

        public String getHousetype() {
            return housetype;
        }

        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }

        public String getBlockname() {
            return blockname;
        }

        public void setBlockname(String blockname) {
            this.blockname = blockname;
        }
    }


    /**
     * One entry of the cloudItem list, with five String fields and plain accessors.
     */
    public class CloudItem{
        private String  moblie;
        private String  typename;
        private String  booktime;
        private String  fontColor;
        private String  username;//陪看人
         /**
          * The accessor names follow the field spelling moblie, so renaming the field means
          * renaming getMoblie, setMoblie and their callers.
          */
         public String getMoblie() {
            return moblie;
        }

        public void setMoblie(String moblie) {
            this.moblie = moblie;
        }

        /**
         * fontColor is set independently of booktime and typename; nothing here derives it from
         * them.
         */
        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBooktime() {
            return booktime;
        }

        public void setBooktime(String booktime) {
            this.booktime = booktime;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
    
}
