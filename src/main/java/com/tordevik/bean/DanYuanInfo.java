/*
 * Groups one unit, named in key, with the list of room numbers it holds as FangHaoInfo entries.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 单元及其房号
 */
public class DanYuanInfo {

    private String key;//单元
    /**
     * Null until set.
     */
    private List<FangHaoInfo> content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FangHaoInfo> getContent() {
        return content;
    }

    public void setContent(List<FangHaoInfo> content) {
        this.content = content;
    }
}
