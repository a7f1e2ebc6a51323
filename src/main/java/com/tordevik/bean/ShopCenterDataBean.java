/*
 * One label-value pair for the shop data center; the value stays a string, so formatting or math
 * needs parsing first.
 */
package com.tordevik.bean;

/**
 * 网店数据中心的一项数据
 */
public class ShopCenterDataBean {
    private String title;//名称
    private String num;//数值

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

