/*
 * Carries two string values, credit and deductcredit, each with a plain accessor pair; the two are
 * independent, and no arithmetic links them here.
 */
package com.tordevik.bean;

public class RefreshShowInfo {
    private String credit;   //	刷新后的经纪人信用值
    private String deductcredit;  //刷新后的经纪人离线的扣分

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDeductcredit() {
        return deductcredit;
    }

    public void setDeductcredit(String deductcredit) {
        this.deductcredit = deductcredit;
    }
}
