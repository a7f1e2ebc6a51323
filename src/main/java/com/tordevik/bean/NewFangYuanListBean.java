/*
 * Has the same shape as NewFangYuanInfo, but each house in the group is a full MoreFangYuanList
 * entry instead of a short one.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 楼盘房源：一组房源（按楼栋分组）
 */
public class NewFangYuanListBean {
    private String key;//组名
    private List<MoreFangYuanList> content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<MoreFangYuanList> getContent() {
        return content;
    }

    public void setContent(List<MoreFangYuanList> content) {
        this.content = content;
    }
}

