/*
 * Describes one customer row: client and project ids, name, phone, interest level, the reported
 * project's name, booking time and a follow flag. Every value is stored and returned as given.
 */
package com.tordevik.bean;

/**
 * 客户列表的一行
 */
public class CustomerList {

    private String clientid;
    /**
     * A text flag; compare it as a string, e.g. "1".equals(getFollow()), which gives false rather
     * than an exception when it is null.
     */
    private String follow;//0 未关注 1 关注
    private String floorsid;
    private String cname;//客户姓名
    private String mobile;
    private String worth;//意向等级
    private String floorsName;//报备的楼盘
    /**
     * Kept as raw text; the class neither parses nor formats the time.
     */
    private String booktime;//预约时间

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFloorsid() {
        return floorsid;
    }

    public void setFloorsid(String floorsid) {
        this.floorsid = floorsid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getFloorsName() {
        return floorsName;
    }

    public void setFloorsName(String floorsName) {
        this.floorsName = floorsName;
    }

    public String getBooktime() {
        return booktime;
    }

    public void setBooktime(String booktime) {
        this.booktime = booktime;
    }
}
