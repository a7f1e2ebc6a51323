/*
 * Holds neighbourhood details for one listing: a coordinate string, an average price with its
 * change and direction, a list of price trend entries, distances to nearby facilities and two
 * listing counts. Every value is a String or a list of inner SecondHandDetailPriceTrendPic
 * objects, set and read through plain accessors with no parsing. Trend entries come from a
 * non-static inner class, so creating one needs an existing outer instance, as in info.new
 * SecondHandDetailPriceTrendPic().
 */
package com.tordevik.bean;

import java.util.List;

public class SecondHandDetailCommunityInfo {
    /**
     * latlng is a single string, so splitting it into two numbers is left to callers.
     */
    private String latlng;  //经纬度
    private List<SecondHandDetailPriceTrendPic> priceTrendPic;  //均价走势
    private String price;    //均价
    private String pricerate;  //涨幅
    /**
     * priceicon is held as text, so a direction check compares with "1" or "2"; null, as on a
     * fresh object, matches neither.
     */
    private String priceicon;  //涨价还是跌价  1涨价 2跌价
    private String supermarket;  //商店距离
    private String restaurant;  //餐厅距离
    private String hospital;     // 医院距离
    private String education;    // 学校距离
    private String bus;           //公交距离
    private String secondNum;  //	二手房数量
    private String rentNum;    //租赁数量

    public String getRentNum() {
        return rentNum;
    }

    public void setRentNum(String rentNum) {
        this.rentNum = rentNum;
    }

    public String getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(String secondNum) {
        this.secondNum = secondNum;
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

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public List<SecondHandDetailPriceTrendPic> getPriceTrendPic() {
        return priceTrendPic;
    }

    public void setPriceTrendPic(List<SecondHandDetailPriceTrendPic> priceTrendPic) {
        this.priceTrendPic = priceTrendPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricerate() {
        return pricerate;
    }

    public void setPricerate(String pricerate) {
        this.pricerate = pricerate;
    }

    public String getPriceicon() {
        return priceicon;
    }

    public void setPriceicon(String priceicon) {
        this.priceicon = priceicon;
    }

    /**
     * Each field note here packs two meanings joined by #, but the class does not split them; the
     * strings are stored exactly as set.
     */
    public class SecondHandDetailPriceTrendPic{
        private String name;   //月份
        private String PropertyType;   //物业类型#价格
        private String floorid;   //楼盘id#展示名字
        private String picurl;   //走势图#所有楼盘

        public String getFloorid() {
            return floorid;
        }

        public void setFloorid(String floorid) {
            this.floorid = floorid;
        }

        public String getPropertyType() {
            return PropertyType;
        }

        /**
         * The parameter propertyType differs from the field PropertyType only in case, which is
         * why no this. is needed; renaming the parameter to PropertyType would make the line
         * assign the parameter to itself.
         */
        public void setPropertyType(String propertyType) {
            PropertyType = propertyType;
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
}
