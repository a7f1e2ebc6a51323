/*
 * Carries the filter choices returned with a property list: district, price, house type and area.
 * Each is a list of id-name pairs in four nested classes of identical shape. Unlike
 * ShaiXuanConfig's options, these ids are strings, so an unset id is null rather than 0.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 分销楼盘的筛选项
 */
public class ShouYePropertyParams {
    /**
     * The four lists are independent and may differ in length or be null, so a menu built from
     * them should handle each one on its own.
     */
    private List<ShouYeDistrict> district;//区域
    private List<ShouYePrice> price;//价格
    private List<ShouYeType> houseType;//户型
    /**
     * Shares its name with ShouYePropertyList's areaRange, but this one is a list of options, not
     * a single range string.
     */
    private List<ShouYeArea> areaRange;//面积

    public List<ShouYeDistrict> getDistrict() {
        return district;
    }

    public void setDistrict(List<ShouYeDistrict> district) {
        this.district = district;
    }

    public List<ShouYePrice> getPrice() {
        return price;
    }

    public void setPrice(List<ShouYePrice> price) {
        this.price = price;
    }

    public List<ShouYeType> getHouseType() {
        return houseType;
    }

    public void setHouseType(List<ShouYeType> houseType) {
        this.houseType = houseType;
    }

    public List<ShouYeArea> getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(List<ShouYeArea> areaRange) {
        this.areaRange = areaRange;
    }

    /**
     * The id is a string, so matching a selected option against the current one needs equals, not
     * ==.
     */
    public static class ShouYeDistrict {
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

    public static class ShouYePrice {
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

    public static class ShouYeType {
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

    public static class ShouYeArea {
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

