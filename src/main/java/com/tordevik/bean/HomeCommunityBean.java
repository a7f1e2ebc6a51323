/*
 * Describes one followed community on the home page: id, name, price, on-sale count and logo, all
 * as strings.
 */
package com.tordevik.bean;

/**
 * 首页关注的小区
 */
public class HomeCommunityBean {

    private String id;
    private String name;
    /**
     * price and secondNum stay text, so sorting or summing them needs parsing by the caller; e.g.
     * "9" sorts after "10" when compared as strings.
     */
    private String price;
    private String secondNum;//在售
    private String logo;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(String secondNum) {
        this.secondNum = secondNum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
