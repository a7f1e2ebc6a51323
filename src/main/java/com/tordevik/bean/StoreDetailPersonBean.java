/*
 * Holds one person's entry for a store detail view as strings: name, avatar, broker id, two phone
 * fields, and per-person counts that mirror StoreDetailBean's shop totals, with plain accessors.
 */
package com.tordevik.bean;

public class StoreDetailPersonBean {
    private String name;
    private String avatar;
    private String sellAll;
    private String rentAll;
    private String shareNum;
    private String scanNum;
    private String chartNum;
    private String telNum;
    /**
     * brokerid is the only identifier on the entry; nothing here enforces that it is present or
     * unique within a list.
     */
    private String brokerid;

    public String getBrokerid() {
        return brokerid;
    }

    public void setBrokerid(String brokerid) {
        this.brokerid = brokerid;
    }

  

    /**
     * These accessors come before the telphone field they use; Java allows a method to use a field
     * declared later in the class.
     */
    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * telphone is separate from telNum; no code here keeps them in step, so set each explicitly.
     */
    private String telphone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSellAll() {
        return sellAll;
    }

    public void setSellAll(String sellAll) {
        this.sellAll = sellAll;
    }

    public String getRentAll() {
        return rentAll;
    }

    public void setRentAll(String rentAll) {
        this.rentAll = rentAll;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getScanNum() {
        return scanNum;
    }

    public void setScanNum(String scanNum) {
        this.scanNum = scanNum;
    }

    public String getChartNum() {
        return chartNum;
    }

    public void setChartNum(String chartNum) {
        this.chartNum = chartNum;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }
}
