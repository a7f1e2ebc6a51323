/*
 * Pairs a room number's display name with its house id; both are plain strings and stay null until
 * set.
 */
package com.tordevik.bean;

/**
 * 房号
 */
public class FangHaoInfo {

    private String name;//房号
    private String houseid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
