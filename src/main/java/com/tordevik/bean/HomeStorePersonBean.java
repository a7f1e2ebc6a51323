/*
 * One store member row: avatar, name and two counters, all held as strings.
 */
package com.tordevik.bean;

import java.io.Serializable;

/**
 * 门店成员. Serializable: the list is passed in an Intent.
 */
public class HomeStorePersonBean implements Serializable {

    /**
     * All four fields are Strings, which are Serializable themselves, so the class needs no custom
     * writeObject. Adding a field of a non-serializable type would make serialization fail.
     */
    private String avatar;
    private String name;
    private String scanNum;//浏览
    private String fyNum;//发布

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScanNum() {
        return scanNum;
    }

    public void setScanNum(String scanNum) {
        this.scanNum = scanNum;
    }

    public String getFyNum() {
        return fyNum;
    }

    public void setFyNum(String fyNum) {
        this.fyNum = fyNum;
    }
}
