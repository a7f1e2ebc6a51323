/*
 * Holds identity-verification data, a real name, an ID number and an ID photo address, as plain
 * strings with no format or length checks, so any validation falls to callers.
 */
package com.tordevik.bean;

/**
 * 身份认证信息
 */
public class ShenFenInfo {
    private String realname;//真实姓名
    private String idnumber;//身份证号
    private String idphotos;//身份证正面照片地址

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getIdphotos() {
        return idphotos;
    }

    public void setIdphotos(String idphotos) {
        this.idphotos = idphotos;
    }
}

