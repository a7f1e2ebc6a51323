/*
 * Stores one user's identity and profile values: ids, names, phone, a visit field, login and level
 * codes, a scene code, an avatar, a chat id, a signature and a store name. Every accessor reads or
 * writes its field directly, with no validation.
 */
package com.tordevik.bean;

public class PersonInfoBean {
    private String userId; //	当前经纪人的id
    /**
     * userName and mobilePhone are separate fields even though both notes describe a phone number,
     * and setting one does not update the other.
     */
    private String userName; //	当前经纪人的手机号
    private String realName; //	当前经纪人的姓名
    private String mobilePhone; //	当前经纪人的手机号
    private String lastVisit; //	经纪人的公司/品牌
    /**
     * As an int, clientUid is 0 on a fresh object, the value the note gives for a successful
     * login, so an instance that was never filled reads the same as a logged-in one; the
     * not-logged-in case needs an explicit -404.
     */
    private int clientUid; // 是否登陆   登陆成功=0，未登陆=-404
    /**
     * This is also an int, so it is 0 until set.
     */
    private int userVid; // 客户的等级

    private String sceneCode;
    private String avatar;//头像
    private String wxnumber;// 微信号
    private String storedeclaration;//签名
    private String storesname;// 公司名称

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWxnumber() {
        return wxnumber;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }

    public String getStoredeclaration() {
        return storedeclaration;
    }

    public void setStoredeclaration(String storedeclaration) {
        this.storedeclaration = storedeclaration;
    }

    public String getStoresname() {
        return storesname;
    }

    public void setStoresname(String storesname) {
        this.storesname = storesname;
    }

    public int getClientUid() {
        return clientUid;
    }

    public void setClientUid(int clientUid) {
        this.clientUid = clientUid;
    }

    public int getUserVid() {
        return userVid;
    }

    public void setUserVid(int userVid) {
        this.userVid = userVid;
    }
}
