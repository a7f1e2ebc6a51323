/*
 * Holds one text passage through a single getter and setter.
 */
package com.tordevik.bean;

/**
 * 活动介绍的一段文字
 */
public class introduceInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

