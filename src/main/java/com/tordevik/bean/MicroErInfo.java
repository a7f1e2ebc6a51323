/*
 * Holds one profile record as plain mutable fields: contact details, a binding flag, image and
 * link strings, a declaration text and a nested ShareBean. Every getter returns the stored
 * reference and every setter overwrites it with no checks, so a value set to null or an empty
 * string comes back unchanged.
 */
package com.tordevik.bean;

public class MicroErInfo {
    private String avatar;
    private String realname;
    private String mobile;
    private String wxnumber;
    /**
     * is_binding is a String, not a boolean, so any test on it compares text, and an instance
     * where it was never set returns null here.
     */
    private String is_binding;
    private String wxqrcode;
    private String qrcode;
    private String declaration;
    private String shorturl;
    /**
     * The ShareBean is kept by reference, so changes made through the object that getShare returns
     * also show up in this record.
     */
    private ShareBean share;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public String getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(String is_binding) {
        this.is_binding = is_binding;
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

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }
}
