/*
 * Carries three string values for one binding record, each set and read through a plain accessor
 * pair with no validation, and each reads as null until it is set.
 */
package com.tordevik.bean;

public class MineBoundInfo {
    private String sotreid;
    private String realname;
    private String storesname;

    public String getStoresname() {
        return storesname;
    }

    public void setStoresname(String storesname) {
        this.storesname = storesname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSotreid() {
        return sotreid;
    }

    public void setSotreid(String sotreid) {
        this.sotreid = sotreid;
    }
}
