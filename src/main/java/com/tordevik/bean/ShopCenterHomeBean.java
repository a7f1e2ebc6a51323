/*
 * Holds two lists of ShopCenterDataBean, topData and list; each setter keeps the given reference,
 * so edits to a passed list stay visible through its getter.
 */
package com.tordevik.bean;

import java.util.List;

public class ShopCenterHomeBean {
 private List<ShopCenterDataBean> topData;

    public List<ShopCenterDataBean> getTopData() {
        return topData;
    }

    public void setTopData(List<ShopCenterDataBean> topData) {
        this.topData = topData;
    }

    private List<ShopCenterDataBean>  list;

    public List<ShopCenterDataBean> getList() {
        return list;
    }

    public void setList(List<ShopCenterDataBean> list) {
        this.list = list;
    }
}
