package com.tordevik.bean;

import java.util.List;

/**
 * 发布房源的选项配置：每项一组菜单
 */
public class PublishHouseConfigInfo {
    private ConfigBean houseZxzk;//装修状况
    private ConfigBean toward;//朝向
    private ConfigBean houseJzxs;//建筑形式
    private ConfigBean houseLcjg;//楼层结构
    private ConfigBean ownership;//产权性质
    private ConfigBean sellPaymentType;//售房付款方式
    private ConfigBean rentPaymentType;//租房付款方式
    private ConfigBean tax;//交税
    private ConfigBean housepapers;//房本年限
    private ConfigBean validTime;//有效期
    private ConfigBean houseJzjg;//建筑结构

    public ConfigBean getHouseZxzk() {
        return houseZxzk;
    }

    public void setHouseZxzk(ConfigBean houseZxzk) {
        this.houseZxzk = houseZxzk;
    }

    public ConfigBean getToward() {
        return toward;
    }

    public void setToward(ConfigBean toward) {
        this.toward = toward;
    }

    public ConfigBean getHouseJzxs() {
        return houseJzxs;
    }

    public void setHouseJzxs(ConfigBean houseJzxs) {
        this.houseJzxs = houseJzxs;
    }

    public ConfigBean getHouseLcjg() {
        return houseLcjg;
    }

    public void setHouseLcjg(ConfigBean houseLcjg) {
        this.houseLcjg = houseLcjg;
    }

    public ConfigBean getOwnership() {
        return ownership;
    }

    public void setOwnership(ConfigBean ownership) {
        this.ownership = ownership;
    }

    public ConfigBean getSellPaymentType() {
        return sellPaymentType;
    }

    public void setSellPaymentType(ConfigBean sellPaymentType) {
        this.sellPaymentType = sellPaymentType;
    }

    public ConfigBean getRentPaymentType() {
        return rentPaymentType;
    }

    public void setRentPaymentType(ConfigBean rentPaymentType) {
        this.rentPaymentType = rentPaymentType;
    }

    public ConfigBean getTax() {
        return tax;
    }

    public void setTax(ConfigBean tax) {
        this.tax = tax;
    }

    public ConfigBean getHousepapers() {
        return housepapers;
    }

    public void setHousepapers(ConfigBean housepapers) {
        this.housepapers = housepapers;
    }

    public ConfigBean getValidTime() {
        return validTime;
    }

    public void setValidTime(ConfigBean validTime) {
        this.validTime = validTime;
    }

    public ConfigBean getHouseJzjg() {
        return houseJzjg;
    }

    public void setHouseJzjg(ConfigBean houseJzjg) {
        this.houseJzjg = houseJzjg;
    }

    public static class ConfigBean {
        private List<MenuBean> menu;

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }
    }

    public static class MenuBean {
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

