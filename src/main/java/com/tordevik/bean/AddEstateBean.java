/*
 * Wraps the list of EstateInfo entries that can be reported against; the list is stored and
 * returned by reference and stays null until it is set.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 可报备楼盘列表
 */
public class AddEstateBean {

    private List<EstateInfo> list;

    public List<EstateInfo> getList() {
        return list;
    }

    public void setList(List<EstateInfo> list) {
        this.list = list;
    }
}
