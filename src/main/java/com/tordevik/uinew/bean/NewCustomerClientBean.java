/*
 * Carries one mini-program customer between screens inside an Intent, as a Serializable with plain
 * getters and setters. Strings stay null when unset. The int counters and flags default to 0,
 * which reads as no views, not starred, not mine and no client category.
 */
package com.tordevik.uinew.bean;

import java.io.Serializable;

/**
 * 小程序客户（经 Intent 传递）
 */
public class NewCustomerClientBean implements Serializable {
    /**
     * Fixed, so an instance serialized into an Intent reads back as the same class on the other
     * side even after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String clientUid;//客户id
    private String type;//客户类型
    private String openid;
    private String clientName;
    private String nickname;//微信昵称
    private String avatar;
    private String mobilephone;//显示的手机号
    /**
     * Dial with this field and not with mobilephone, since the number shown and the number called
     * are kept separately.
     */
    private String showMobilePhone;//拨打用的手机号
    private String updatetime;
    /**
     * A plain int, so a missing value reads as 0 views rather than null.
     */
    private int scanNum;//浏览次数
    /**
     * Test with == 1; 0 is the default, so an unset bean reads as unstarred.
     */
    private int starflag;//1 星标
    private int belongflag;//1 属于我
    /**
     * 0 matches none of the three listed categories, so an unset bean belongs to none of them.
     */
    private int clientFlag;//1 意向收录 2 雷达AI获客 3 我的客户

    public String getClientUid() {
        return clientUid;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getShowMobilePhone() {
        return showMobilePhone;
    }

    public void setShowMobilePhone(String showMobilePhone) {
        this.showMobilePhone = showMobilePhone;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getScanNum() {
        return scanNum;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public int getStarflag() {
        return starflag;
    }

    public void setStarflag(int starflag) {
        this.starflag = starflag;
    }

    public int getBelongflag() {
        return belongflag;
    }

    public void setBelongflag(int belongflag) {
        this.belongflag = belongflag;
    }

    public int getClientFlag() {
        return clientFlag;
    }

    public void setClientFlag(int clientFlag) {
        this.clientFlag = clientFlag;
    }
}

