/*
 * Pairs one String key with a list of DanYuanInfo entries; both start null, and the setters store
 * the given references unchanged.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 楼栋 -> 单元 -> 房号
 */
public class LouDongInfo {

    private String key;//楼栋
    private List<DanYuanInfo> content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<DanYuanInfo> getContent() {
        return content;
    }

    public void setContent(List<DanYuanInfo> content) {
        this.content = content;
    }
}
