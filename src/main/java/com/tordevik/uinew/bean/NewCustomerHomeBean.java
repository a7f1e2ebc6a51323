/*
 * Holds new-customer figures for a dashboard: counts for this week, last week, this month and last
 * month, a text and an integer flag describing each period's change against the one before, and
 * the client list. It is a plain mutable bean, so the counts start at 0 and the strings and the
 * list start at null until their setters are called. Nothing here derives the change texts or
 * flags from the counts; each value is stored exactly as it is given.
 */
package com.tordevik.uinew.bean;

import java.util.List;

/**
 * 类的用途：新客户列表
 */
public class NewCustomerHomeBean {
    private int thisWeekNum;//本周新增客户
    private int upWeekNum;//上周新增客户
    private int thisMonthNum;//本月新增客户
    private int upMonthNum;//上月新增客户
    private String thisWeekLv;//本周新增客户环比增长说明
    private String thisMonthLv;//本月新增客户环比增长说明
    private List<NewCustomerClientBean> clientList;//客户列表
    private int weekFlag;//本周新增客户环比增长标签
    private int monthFlag;//本月新增客户环比增长标签
    private String weekSign;//本周新增客户环比增长标签说明
    private String monthSign;//本月新增客户环比增长标签说明


    public int getThisWeekNum() {
        return thisWeekNum;
    }

    public void setThisWeekNum(int thisWeekNum) {
        this.thisWeekNum = thisWeekNum;
    }

    public int getUpWeekNum() {
        return upWeekNum;
    }

    public void setUpWeekNum(int upWeekNum) {
        this.upWeekNum = upWeekNum;
    }

    public int getThisMonthNum() {
        return thisMonthNum;
    }

    public void setThisMonthNum(int thisMonthNum) {
        this.thisMonthNum = thisMonthNum;
    }

    public int getUpMonthNum() {
        return upMonthNum;
    }

    public void setUpMonthNum(int upMonthNum) {
        this.upMonthNum = upMonthNum;
    }

    public String getThisWeekLv() {
        return thisWeekLv;
    }

    public void setThisWeekLv(String thisWeekLv) {
        this.thisWeekLv = thisWeekLv;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    public String getWeekSign() {
        return weekSign;
    }

    public void setWeekSign(String weekSign) {
        this.weekSign = weekSign;
    }

    public String getThisMonthLv() {
        return thisMonthLv;
    }

    public void setThisMonthLv(String thisMonthLv) {
        this.thisMonthLv = thisMonthLv;
    }

    public int getMonthFlag() {
        return monthFlag;
    }

    public void setMonthFlag(int monthFlag) {
        this.monthFlag = monthFlag;
    }

    public String getMonthSign() {
        return monthSign;
    }

    public void setMonthSign(String monthSign) {
        this.monthSign = monthSign;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * every holder of this bean.
     */
    public List<NewCustomerClientBean> getClientList() {
        return clientList;
    }

    public void setClientList(List<NewCustomerClientBean> clientList) {
        this.clientList = clientList;
    }
}
