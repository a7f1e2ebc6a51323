/*
 * Carries one customer record as mutable fields with plain getters and setters: scalar strings, a
 * string list, a list of ComentList entries, one AdviserBean and five StatusBean slots. No method
 * computes or checks anything, so each value is exactly what was last set, and unset fields are
 * null. The nested types are static, so they can be built without a KehuDetailInfo instance.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 客户详情
 */
public class KehuDetailInfo {

    private String cname;
    private String avatar;
    private String mobile;
    /**
     * Set independently of mobile; no code in this class derives one from the other, so both must
     * be filled by whoever populates the object.
     */
    private String showMobilePhone;
    /**
     * Kept as a String, so a caller comparing against the noted codes must compare strings, e.g.
     * "1".equals(getGender()), not ints.
     */
    private String gender;//1 男 2 女
    private String year;
    private String worth;
    private String worthid;
    /**
     * booktime and timeColor are separate strings; nothing here ties the colour value to the time
     * value.
     */
    private String booktime;
    private String timeColor;
    private String addtime;
    private String type;
    /**
     * houseid, fid and peerid are plain strings with no checks, so an empty or missing id is
     * passed through unchanged.
     */
    private String houseid;
    private String fid;
    private String peerid;
    private String qrcode;
    private String floorsName;
    /**
     * Kept as a String rather than a number, so a caller that needs the count must parse it and
     * handle null when the field was never set.
     */
    private String subscribeNum;//报备次数
    /**
     * The list reference is stored and returned as is, so changes made through the list from
     * getDes() show up in this object.
     */
    private List<String> des;
    private List<ComentList> comentList;//沟通记录
    private AdviserBean adviser;//置业顾问
    /**
     * The five StatusBean fields share one type but are separate objects; setting one leaves the
     * others null until they are set.
     */
    private StatusBean subscribe;//报备
    private StatusBean look;//带看
    private StatusBean houses;//认购
    private StatusBean sign;//签约
    private StatusBean file;//结佣

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShowMobilePhone() {
        return showMobilePhone;
    }

    public void setShowMobilePhone(String showMobilePhone) {
        this.showMobilePhone = showMobilePhone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getWorthid() {
        return worthid;
    }

    public void setWorthid(String worthid) {
        this.worthid = worthid;
    }

    public String getBooktime() {
        return booktime;
    }

    public void setBooktime(String booktime) {
        this.booktime = booktime;
    }

    public String getTimeColor() {
        return timeColor;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPeerid() {
        return peerid;
    }

    public void setPeerid(String peerid) {
        this.peerid = peerid;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getFloorsName() {
        return floorsName;
    }

    public void setFloorsName(String floorsName) {
        this.floorsName = floorsName;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public List<String> getDes() {
        return des;
    }

    public void setDes(List<String> des) {
        this.des = des;
    }

    public List<ComentList> getComentList() {
        return comentList;
    }

    public void setComentList(List<ComentList> comentList) {
        this.comentList = comentList;
    }

    public AdviserBean getAdviser() {
        return adviser;
    }

    public void setAdviser(AdviserBean adviser) {
        this.adviser = adviser;
    }

    public StatusBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(StatusBean subscribe) {
        this.subscribe = subscribe;
    }

    public StatusBean getLook() {
        return look;
    }

    public void setLook(StatusBean look) {
        this.look = look;
    }

    public StatusBean getHouses() {
        return houses;
    }

    public void setHouses(StatusBean houses) {
        this.houses = houses;
    }

    public StatusBean getSign() {
        return sign;
    }

    public void setSign(StatusBean sign) {
        this.sign = sign;
    }

    public StatusBean getFile() {
        return file;
    }

    public void setFile(StatusBean file) {
        this.file = file;
    }

    /**
     * One entry of comentList, with a booktime string and text; this booktime is separate from the
     * outer booktime field.
     */
    public static class ComentList {

        private String booktime;
        private String commentContent;

        public String getBooktime() {
            return booktime;
        }

        public void setBooktime(String booktime) {
            this.booktime = booktime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
    }

    /**
     * Name and mobile of the adviser; this mobile is separate from the customer's own mobile
     * field.
     */
    public static class AdviserBean {

        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Status record type shared by the subscribe, look, houses, sign and file slots.
     */
    public static class StatusBean {

        /**
         * An int, unlike the other fields, so it reads 0 when never set rather than null, and a
         * caller cannot tell "not set" from an explicit 0.
         */
        private int status;
        private String year;
        private String times;
        private String recommand;
        private String addtime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getRecommand() {
            return recommand;
        }

        public void setRecommand(String recommand) {
            this.recommand = recommand;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
