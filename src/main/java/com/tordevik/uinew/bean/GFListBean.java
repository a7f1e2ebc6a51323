/*
 * One article entry in a buying-guide list: its id and title, both strings that stay null if
 * unset.
 */
package com.tordevik.uinew.bean;

/**
 * 购房指南：文章列表项
 */
public class GFListBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

