package com.tordevik.bean;

/**
 * 活动所属楼盘
 */
public class Property {
    private String latlng;//经纬度

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }
}

