/*
 * Holds a real name and three status strings; the codes named in the class comment are not checked
 * here, so any value, including null, is stored as given.
 */
package com.tordevik.bean;

/**
 * 认证状态: 0 未认证 1 审核中 2/3 其他
 */
public class MinePersonInfo {

    private String realname;
    /**
     * checkid, checkcert and ischecknamecard are set independently; a value in one implies nothing
     * about the others here.
     */
    private String checkid;
    private String checkcert;
    private String ischecknamecard;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getCheckcert() {
        return checkcert;
    }

    public void setCheckcert(String checkcert) {
        this.checkcert = checkcert;
    }

    public String getIschecknamecard() {
        return ischecknamecard;
    }

    public void setIschecknamecard(String ischecknamecard) {
        this.ischecknamecard = ischecknamecard;
    }
}
