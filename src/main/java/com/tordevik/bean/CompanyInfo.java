/*
 * Carries one company's certification details as plain strings: brand name and brand image, legal
 * name, address, phone, introduction, licence number, review flag and picture. Getters and setters
 * store and return the values unchanged.
 */
package com.tordevik.bean;

/**
 * 公司认证信息
 */
public class CompanyInfo {

    /**
     * No field is validated or given a default, so each getter returns null until its setter has
     * run.
     */
    private String brandname;
    private String company_name;
    private String address;
    private String tel;
    private String company_intro;
    private String company_card;//营业执照号
    /**
     * Held as text, so a check must compare strings, e.g. "1".equals(getIs_check()), which is
     * false rather than throwing when the value is null.
     */
    private String is_check;//1 已审核
    /**
     * Separate from brandimg; the class keeps the two image values independent and never fills one
     * from the other.
     */
    private String company_pic;
    private String brandimg;

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompany_intro() {
        return company_intro;
    }

    public void setCompany_intro(String company_intro) {
        this.company_intro = company_intro;
    }

    public String getCompany_card() {
        return company_card;
    }

    public void setCompany_card(String company_card) {
        this.company_card = company_card;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getCompany_pic() {
        return company_pic;
    }

    public void setCompany_pic(String company_pic) {
        this.company_pic = company_pic;
    }

    public String getBrandimg() {
        return brandimg;
    }

    public void setBrandimg(String brandimg) {
        this.brandimg = brandimg;
    }
}
