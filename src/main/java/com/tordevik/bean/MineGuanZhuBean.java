/*
 * Wraps a list of MineGuanZhuListBean entries, each a flat set of string fields for area, plate,
 * price, count and identity values. The outer class only stores the list reference and neither
 * copies nor inspects it, so a null or empty list is passed back as is. Entries belong to a
 * non-static inner class, so creating one in Java needs an existing MineGuanZhuBean, as in
 * outer.new MineGuanZhuListBean().
 */
package com.tordevik.bean;

import java.util.List;

public class MineGuanZhuBean {
    /**
     * This field is unset until setList is called, so getList returns null on a fresh object, not
     * an empty list.
     */
    private List<MineGuanZhuListBean> list;

    public List<MineGuanZhuListBean> getList() {
        return list;
    }

    public void setList(List<MineGuanZhuListBean> list) {
        this.list = list;
    }

    /**
     * As an inner class, each entry holds a hidden reference to the MineGuanZhuBean it was created
     * from, and that need not be the one whose list contains it.
     */
    public class MineGuanZhuListBean{
        private String areaRange;  //	面积区间
        private String plateName;  //	板块名字
        private String hxtypes;
        private String showTitle;  //	房源展示面积

        public String getAreaRange() {
            return areaRange;
        }

        public void setAreaRange(String areaRange) {
            this.areaRange = areaRange;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getHxtypes() {
            return hxtypes;
        }

        public void setHxtypes(String hxtypes) {
            this.hxtypes = hxtypes;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        private String id;
        private String logo;
        private String name;
        /**
         * The price and count fields are all Strings, so a value such as "12000" must be parsed
         * before any arithmetic, and an empty or non-numeric string fails that parse.
         */
        private String sellPrice;  //二手房均价
        private String rentPrice;   //租赁均价
        private String regionName;
        private String fid;
        private String bbsNum;
        private String rentNum;   //租赁数量
        private String secondNum;   //二手房数量

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getBbsNum() {
            return bbsNum;
        }

        public void setBbsNum(String bbsNum) {
            this.bbsNum = bbsNum;
        }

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getRentPrice() {
            return rentPrice;
        }

        public void setRentPrice(String rentPrice) {
            this.rentPrice = rentPrice;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}
