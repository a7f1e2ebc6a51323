/*
 * Groups a broker's identity, practising-certificate and name-card data into three static nested
 * beans held by one outer object. Each nested class is a standalone set of string fields with
 * getters and setters, so any of them can be created and filled on its own. No field is validated,
 * and any part that is never set stays null.
 */
package com.tordevik.bean;

/**
 * 经纪人详情：身份证、执业证书、名片
 */
public class BrokerDetailInfo {

    private IdcardsBean idcards;
    private CertificateBean certificate;
    private NamecardBean namecard;

    public IdcardsBean getIdcards() {
        return idcards;
    }

    public void setIdcards(IdcardsBean idcards) {
        this.idcards = idcards;
    }

    public CertificateBean getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateBean certificate) {
        this.certificate = certificate;
    }

    public NamecardBean getNamecard() {
        return namecard;
    }

    public void setNamecard(NamecardBean namecard) {
        this.namecard = namecard;
    }

    /**
     * Identity-card data: real name, mobile number and ID number.
     */
    public static class IdcardsBean {

        private String realname;
        private String mobile;
        /**
         * Kept as a String, so leading zeros and non-digit characters survive, which a numeric
         * type would lose.
         */
        private String idnumber;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }
    }

    /**
     * Practising-certificate data: issuing body, certificate number and validity period.
     */
    public static class CertificateBean {

        private String organ;//颁发机构
        private String certnumber;
        /**
         * startdate and endtime are raw strings with no parsing or ordering check between them.
         */
        private String startdate;
        private String endtime;

        public String getOrgan() {
            return organ;
        }

        public void setOrgan(String organ) {
            this.organ = organ;
        }

        public String getCertnumber() {
            return certnumber;
        }

        public void setCertnumber(String certnumber) {
            this.certnumber = certnumber;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }

    /**
     * Name-card data: a verification flag and an avatar URL.
     */
    public static class NamecardBean {

        /**
         * The flag is a String, so a check against "0" must use equals rather than ==.
         */
        private String ischecknamecard;//0 未认证
        private String avatar;

        public String getIschecknamecard() {
            return ischecknamecard;
        }

        public void setIschecknamecard(String ischecknamecard) {
            this.ischecknamecard = ischecknamecard;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
