/*
 * Holds one result of distribution properties: the item list, a total count and the filter options
 * returned with it. One item class serves several lists, so some fields overlap in meaning, such
 * as regionName beside region, plateName beside plate, and endtime beside the stime/etime pair.
 * The field comments tie region and plate to the commission list, so check which pair a screen
 * reads. Every item field is a string, so counts and prices need parsing before arithmetic, and
 * unset fields stay null.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 分销楼盘列表（首页/佣金/网店）
 */
public class ShouYePropertyInfo {
    private List<ShouYePropertyList> list;
    /**
     * Nothing here ties it to list.size(), so paging code must not assume the two match; it reads
     * 0 when never set.
     */
    private int count;//总数
    /**
     * Null until set, so code building filter menus must null-check it before reading its lists.
     */
    private ShouYePropertyParams params;//筛选项

    public List<ShouYePropertyList> getList() {
        return list;
    }

    public void setList(List<ShouYePropertyList> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ShouYePropertyParams getParams() {
        return params;
    }

    public void setParams(ShouYePropertyParams params) {
        this.params = params;
    }

    /**
     * 一个楼盘
     */
    public static class ShouYePropertyList {
        /**
         * Each item carries three separate identifiers (id, floorsId, fid); which one an action
         * needs depends on the call, so they are not interchangeable.
         */
        private String id;
        private String floorsId;//楼盘id
        private String fid;//分销id
        private String name;
        private String logo;
        /**
         * Display text with no unit carried here; numeric comparison requires parsing, which can
         * fail on non-numeric text.
         */
        private String price;
        /**
         * A string flag, so checks should use "1".equals(getIs_attention()), which treats null and
         * every other value as not followed without throwing.
         */
        private String is_attention;//"1" 已关注
        private String hxtypes;//户型
        private String areaRange;//面积区间
        private String address;
        private String regionName;//区域
        private String plateName;//板块
        private String showTitle;
        /**
         * A separate field from regionName; setting one never updates the other.
         */
        private String region;//区域（佣金列表）
        private String plate;//板块（佣金列表）
        private String brokerage;//佣金
        private String spot;//亮点
        /**
         * endtime and the stime/etime pair are independent strings with no ordering check, so an
         * etime earlier than stime or a blank endtime passes through unchanged.
         */
        private String endtime;//截止时间
        /**
         * The four counters (daikan, rengou, qianyue, guanzhu) are strings; a null or empty value
         * would make Integer.parseInt throw, so guard before parsing.
         */
        private String daikan;//带看数
        private String rengou;//认购数
        private String qianyue;//签约数
        private String guanzhu;//关注数
        private String stime;//开始时间
        private String etime;//结束时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFloorsId() {
            return floorsId;
        }

        public void setFloorsId(String floorsId) {
            this.floorsId = floorsId;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getHxtypes() {
            return hxtypes;
        }

        public void setHxtypes(String hxtypes) {
            this.hxtypes = hxtypes;
        }

        public String getAreaRange() {
            return areaRange;
        }

        public void setAreaRange(String areaRange) {
            this.areaRange = areaRange;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getBrokerage() {
            return brokerage;
        }

        public void setBrokerage(String brokerage) {
            this.brokerage = brokerage;
        }

        public String getSpot() {
            return spot;
        }

        public void setSpot(String spot) {
            this.spot = spot;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getDaikan() {
            return daikan;
        }

        public void setDaikan(String daikan) {
            this.daikan = daikan;
        }

        public String getRengou() {
            return rengou;
        }

        public void setRengou(String rengou) {
            this.rengou = rengou;
        }

        public String getQianyue() {
            return qianyue;
        }

        public void setQianyue(String qianyue) {
            this.qianyue = qianyue;
        }

        public String getGuanzhu() {
            return guanzhu;
        }

        public void setGuanzhu(String guanzhu) {
            this.guanzhu = guanzhu;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }
    }
}

