/*
 * Plain holder for a user's id, mobile, city code, names, avatar, phone-check state and identity
 * type, with no logic beyond get and set. Every field is a string except type, an int.
 */
package com.tordevik.bean;

/**
 * 登录/注册返回的用户信息
 */
public class UserInfo {
    private String userid;
    private String mobile;
    private String citycode;//城市编码
    private String username;
    private String realname;
    private String avatar;//头像
    /**
     * A string state, not a boolean, so compare it by value with equals and handle null.
     */
    private String mobileCheck;//手机验证状态
    /**
     * Defaults to 0 when never set, so 0 can't be told apart from a missing type.
     */
    private int type;//身份类型

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobileCheck() {
        return mobileCheck;
    }

    public void setMobileCheck(String mobileCheck) {
        this.mobileCheck = mobileCheck;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

