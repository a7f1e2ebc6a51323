/*
 * Carries one customer's profile for the edit screen: name and contacts, age, sex, appointment
 * time with its display color, and option ids for character, source, purpose and value. Every
 * field is a String or a list of them, so numbers and ids need parsing or string comparison.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 客户资料（二手房/分销客户编辑页）
 */
public class NewCustomerInfomationInfo {
    private String realname;//客户姓名
    private String mobilephone;//手机号码
    /**
     * Age kept as a string, so "30" must be parsed before any arithmetic.
     */
    private String year;//年龄
    private String email;
    private String qqNum;
    /**
     * A string, so it compares with equals("1") rather than == 1.
     */
    private String sexId;//1 男 2 女
    private String booktime;//预约时间
    private String timeColor;//预约时间颜色，如 #FF0000
    /**
     * One string holds several ids, and a caller splits on commas: "2,5" gives "2" and "5", and an
     * empty string gives no real ids.
     */
    private String characterId;//客户性格，逗号分隔
    private String standWayId;//客户来源，逗号分隔
    private String reasonsId;//购房目的，逗号分隔
    /**
     * Set apart from reasonsId, and nothing here keeps the two in step.
     */
    private List<String> reasons;//购房目的
    private String clientworthId;//客户价值

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getSexId() {
        return sexId;
    }

    public void setSexId(String sexId) {
        this.sexId = sexId;
    }

    public String getBooktime() {
        return booktime;
    }

    public void setBooktime(String booktime) {
        this.booktime = booktime;
    }

    public String getTimeColor() {
        return timeColor;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getStandWayId() {
        return standWayId;
    }

    public void setStandWayId(String standWayId) {
        this.standWayId = standWayId;
    }

    public String getReasonsId() {
        return reasonsId;
    }

    public void setReasonsId(String reasonsId) {
        this.reasonsId = reasonsId;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public String getClientworthId() {
        return clientworthId;
    }

    public void setClientworthId(String clientworthId) {
        this.clientworthId = clientworthId;
    }
}

