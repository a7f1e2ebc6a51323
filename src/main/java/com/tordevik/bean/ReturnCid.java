package com.tordevik.bean;

public class ReturnCid {
    /**
     * This field is package-private, so classes in com.tordevik.bean can set it without the setter.
     */
    String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
