/*
 * Holds one page of unit-type results together with the filter options that go with it: a total
 * count, the LouPanHuxingList entries, and three option lists for type, area range and price.
 * Every field is a plain mutable value with a getter and setter, and nothing here filters or
 * sorts.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 楼盘户型列表及筛选条件
 */
public class LouPanHuXingListInfo {

    /**
     * An int that defaults to 0 and is set separately from list, so it need not equal list.size();
     * a count of 0 alongside a non-null list is possible if only the list was set.
     */
    private int count;
    private List<LouPanHuxingList> list;
    private List<HuXingType> houseType;
    private List<HuXingArea> areaRange;
    private List<HuXingPrice> price;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LouPanHuxingList> getList() {
        return list;
    }

    public void setList(List<LouPanHuxingList> list) {
        this.list = list;
    }

    public List<HuXingType> getHouseType() {
        return houseType;
    }

    public void setHouseType(List<HuXingType> houseType) {
        this.houseType = houseType;
    }

    public List<HuXingArea> getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(List<HuXingArea> areaRange) {
        this.areaRange = areaRange;
    }

    public List<HuXingPrice> getPrice() {
        return price;
    }

    public void setPrice(List<HuXingPrice> price) {
        this.price = price;
    }

    /**
     * One list entry; price and area are kept as Strings, so any numeric sorting or comparison
     * must parse them first, and a null value must be handled by the caller.
     */
    public static class LouPanHuxingList {

        private String fid;
        private String hx_id;
        private String pic;
        private String name;
        private String price;
        private String area;
        private String wylx;
        private String huxing;
        private String floors_name;
        private String showYH;//优惠

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getHx_id() {
            return hx_id;
        }

        public void setHx_id(String hx_id) {
            this.hx_id = hx_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getWylx() {
            return wylx;
        }

        public void setWylx(String wylx) {
            this.wylx = wylx;
        }

        public String getHuxing() {
            return huxing;
        }

        public void setHuxing(String huxing) {
            this.huxing = huxing;
        }

        public String getFloors_name() {
            return floors_name;
        }

        public void setFloors_name(String floors_name) {
            this.floors_name = floors_name;
        }

        public String getShowYH() {
            return showYH;
        }

        public void setShowYH(String showYH) {
            this.showYH = showYH;
        }
    }

    /**
     * HuXingType, HuXingArea and HuXingPrice have the same id and name pair but are distinct
     * classes, so a list of one cannot be passed where another is expected without conversion.
     */
    public static class HuXingType {

        /**
         * The id is a String, so matching a chosen option against other data is a string
         * comparison, e.g. "3" does not equal "03".
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Options for the areaRange list; each range is carried only as id and name text, with no
     * numeric bound fields.
     */
    public static class HuXingArea {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Options for the price list, shaped the same as the area options; both fields start null.
     */
    public static class HuXingPrice {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
