/*
 * Pairs an id with two RateYearInfo objects, shangye and gongji, each stored and returned by
 * reference with no copying or null checks, so a caller must handle either being null.
 */
package com.tordevik.bean;

public class RateInfo {
    private String id;
    private RateYearInfo shangye;  //商业贷款
    private RateYearInfo gongji;  //公积金贷款

    public String getId() {
        return id;
    }

    public RateYearInfo getShangye() {
        return shangye;
    }

    public void setShangye(RateYearInfo shangye) {
        this.shangye = shangye;
    }

    public RateYearInfo getGongji() {
        return gongji;
    }

    public void setGongji(RateYearInfo gongji) {
        this.gongji = gongji;
    }

    public void setId(String id) {
        this.id = id;
    }
}
