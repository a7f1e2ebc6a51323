/*
 * Collects one profile snapshot of the logged-in broker: account and contact strings, store and
 * company names, rank and credit values, and store and message status codes. Each field has a
 * plain getter and setter with no checks or conversions, so the object holds whatever values are
 * put into it.
 */
package com.tordevik.bean;

public class MyAllDetailInfo {
    private String mobile; //	当前登录的经纪人的手机号码
    private String username;	//当前经纪人的系统账号
    private String realname; //	当前经纪人的真实姓名
    private String storesname; //	门店商名称
    private String declaration; //	签名
    private String brandname;	//门店名称
    private String companyname;//	公司名称
    /**
     * weights, name and credit stay Strings, so comparing ranks or credit needs a numeric parse
     * first; compared as text, "10" sorts before "9".
     */
    private String weights;//	等级权重
    private String name;//	等级转化后的名称，即第几重门
    private String type; //	带::的经纪人真实姓名
    private String credit;//	信用值
    /**
     * As an int this is 0 when never set, which the field note reads as not a newly created store.
     */
    private int isstores;//	是否为新建门店的状态，=0不是，=未2是新建门店
    /**
     * Unlike isstores, this status is a String, so an unset value is null and matches none of the
     * codes 0, 1 or 2, and a check must compare text such as "1".
     */
    private String storestatus;//	认证的状态，0代表审核中，2代表未通过，1代表通过
    private String messagecount; //	消息数量
    /**
     * This is 0 when never set, the value the note gives for no unread messages; messagecount is a
     * separate String, and nothing here keeps the two consistent.
     */
    private int newsStatus; //	消息状态：=0没有未读消息，=1有未读消息
    private String storesid; //门店id
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public int getNewsStatus() {
        return newsStatus;
    }

    public void setNewsStatus(int newsStatus) {
        this.newsStatus = newsStatus;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getIsstores() {
        return isstores;
    }

    public void setIsstores(int isstores) {
        this.isstores = isstores;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStorestatus() {
        return storestatus;
    }

    public void setStorestatus(String storestatus) {
        this.storestatus = storestatus;
    }

    public String getStoresname() {
        return storesname;
    }

    public void setStoresname(String storesname) {
        this.storesname = storesname;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getStoresid() {
        return storesid;
    }

    public void setStoresid(String storesid) {
        this.storesid = storesid;
    }
}
