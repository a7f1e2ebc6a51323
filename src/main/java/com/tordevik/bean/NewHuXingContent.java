/*
 * Holds one selectable house in short form: its id, total price and display title, all as strings.
 */
package com.tordevik.bean;

/**
 * 选择房源：一条房源
 */
public class NewHuXingContent {
    private String houseid;
    /**
     * Text, so summing or comparing prices needs parsing first.
     */
    private String price;//总价
    private String showtile;//房源名称

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowtile() {
        return showtile;
    }

    public void setShowtile(String showtile) {
        this.showtile = showtile;
    }
}

