/*
 * Holds the header values for one shop page as plain strings: profile, contact, counts, shop name
 * and link, and share text. Each setter stores its argument as given, and unset fields are null.
 */
package com.tordevik.bean;

/**
 * 微店头部
 */
public class MicroHeadInfo {

    private String avatar;
    private String uname;
    private String mobile;
    /**
     * wxnumber and wxqrcode are independent; having one set does not mean the other is.
     */
    private String wxnumber;
    private String wxqrcode;
    private String declaration;
    private String visit;//浏览量
    /**
     * sellnum and rentnum, like visit, are strings, so showing them as numbers or adding them
     * needs parsing and a null check by the caller.
     */
    private String sellnum;
    private String rentnum;
    private String shopname;
    /**
     * shopurl is stored as given with no format check, so an empty string is returned unchanged.
     */
    private String shopurl;
    /**
     * sharecontent is separate from shopurl; nothing here builds one from the other.
     */
    private String sharecontent;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWxnumber() {
        return wxnumber;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }

    public String getWxqrcode() {
        return wxqrcode;
    }

    public void setWxqrcode(String wxqrcode) {
        this.wxqrcode = wxqrcode;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getSellnum() {
        return sellnum;
    }

    public void setSellnum(String sellnum) {
        this.sellnum = sellnum;
    }

    public String getRentnum() {
        return rentnum;
    }

    public void setRentnum(String rentnum) {
        this.rentnum = rentnum;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopurl() {
        return shopurl;
    }

    public void setShopurl(String shopurl) {
        this.shopurl = shopurl;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }
}
