/*
 * One statistic line: a title and its count, with the count defaulting to 0 when unset.
 */
package com.tordevik.uinew.bean;

/**
 * 新客户更多统计的一项
 */
public class NewCustomerMoreBean {
    private String title;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

