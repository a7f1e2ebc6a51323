/*
 * Holds one named group of selectable houses: the group name in key and its houses as short
 * NewHuXingContent entries.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 一组房源（按楼栋分组）：组名与该组房源
 */
public class NewFangYuanInfo {
    private String key;//组名
    private List<NewHuXingContent> content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<NewHuXingContent> getContent() {
        return content;
    }

    public void setContent(List<NewHuXingContent> content) {
        this.content = content;
    }
}

