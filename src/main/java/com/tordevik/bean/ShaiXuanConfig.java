/*
 * Bundles the option lists for filtering home listings: property type, total price, rent, area and
 * two "more" menus. The four nested option classes share one shape, an int id with a name. The two
 * "more" lists hold SellmoreBean groups, each with its own menu list, so that section sits one
 * level deeper than the others. No field is filled by default, so any list may be null until its
 * setter runs.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 房源列表的筛选配置
 */
public class ShaiXuanConfig {
    private List<PropertyBean> property;//物业类型
    private List<TotalpriceBean> totalprice;//总价
    private List<RentpriceBean> rentprice;//租金
    private List<AreaRangeBean> areaRange;//面积
    /**
     * Each element is a whole option group with its own menu list, so reading one option means
     * picking the group first and then indexing its menu.
     */
    private List<SellmoreBean> sellmore;//更多
    /**
     * Same element type as sellmore, so code that renders one list can render the other unchanged.
     */
    private List<SellmoreBean> more;//更多（关注小区房源）

    public List<PropertyBean> getProperty() {
        return property;
    }

    public void setProperty(List<PropertyBean> property) {
        this.property = property;
    }

    public List<TotalpriceBean> getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(List<TotalpriceBean> totalprice) {
        this.totalprice = totalprice;
    }

    public List<RentpriceBean> getRentprice() {
        return rentprice;
    }

    public void setRentprice(List<RentpriceBean> rentprice) {
        this.rentprice = rentprice;
    }

    public List<AreaRangeBean> getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(List<AreaRangeBean> areaRange) {
        this.areaRange = areaRange;
    }

    public List<SellmoreBean> getSellmore() {
        return sellmore;
    }

    public void setSellmore(List<SellmoreBean> sellmore) {
        this.sellmore = sellmore;
    }

    public List<SellmoreBean> getMore() {
        return more;
    }

    public void setMore(List<SellmoreBean> more) {
        this.more = more;
    }

    /**
     * The id is an int and reads 0 when never set, so 0 can't be told apart from a missing id; the
     * same holds for the other three option classes.
     */
    public static class PropertyBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class TotalpriceBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class RentpriceBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class AreaRangeBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

