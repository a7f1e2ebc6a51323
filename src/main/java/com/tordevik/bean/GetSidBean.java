/*
 * Carries one sid string, null until setSid runs.
 */
package com.tordevik.bean;

public class GetSidBean {

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
