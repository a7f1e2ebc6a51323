/*
 * Holds a listing as fetched for editing: photos, contact details and whether the owner's phone is
 * shown, community and project, layout counts, floor, areas, price, texts, age, and garage and
 * parking details. Three free-text lists arrive joined by "|", and a set of choices is each held
 * as an id-name TypeBean. The class only stores and returns values, so splitting the joined
 * strings and matching TypeBean ids are left to callers. Every field starts out null.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 编辑房源时取回的房源信息
 */
public class GetBianJiInfo {

    /**
     * Photos are kept in the order given, each PicBean carrying its id, url and a del value. The
     * list is handed out by reference, so edits made through getPic change this bean.
     */
    private List<PicBean> pic;
    private String contacter;
    private String mobile_phone;
    /**
     * Text flag; compare it as a string, e.g. "0".equals(getIsShow()), which is false rather than
     * throwing when the value is null.
     */
    private String isShow;//0 不显示房东电话
    private String communityName;
    private String floorsId;
    /**
     * shi, ting and wei are three separate strings. No combined layout is built here, so a display
     * such as 3-2-1 must be assembled by the caller.
     */
    private String shi;
    private String ting;
    private String wei;
    /**
     * storey and storeyNum are kept as text; the class does no numeric parsing, so a non-numeric
     * value passes through unchanged.
     */
    private String storey;
    private String storeyNum;
    /**
     * acreage and useAcreage are independent in code: neither is derived from the other, and
     * totalPrice is not computed from either.
     */
    private String acreage;
    private String totalPrice;
    private String title;
    private String discription;
    private String useAcreage;
    private String cenggao;
    /**
     * houseAgey and houseAgem are two separate strings; the class does not combine them into one
     * age value.
     */
    private String houseAgey;
    private String houseAgem;
    /**
     * The four garage and parking strings are independent; none is computed from another.
     */
    private String garageaera;
    private String garagemoney;
    private String parkingaera;
    private String parkingmoney;
    /**
     * isLease, isfree_g and isfree_p are text flags read as they arrive. Compare them as strings
     * with the literal first, so that a null value gives false instead of an exception.
     */
    private String isLease;
    /**
     * The caller must split this string. String.split takes a regex, so the bar has to be escaped:
     * "a|b".split("\\|") gives [a, b], while split("|") splits between every character.
     */
    private String tese_text;//自定义特色，|分隔
    private String isfree_g;
    private String isfree_p;
    /**
     * houseFh, houseUnit and houseShi are three separate strings kept apart from shi, ting and
     * wei; setting one does not touch the others.
     */
    private String houseFh;
    private String houseUnit;
    private String houseShi;
    /**
     * Joined by "|" like tese_text. An empty string split on "\\|" still yields one empty element,
     * so a caller that counts entries should skip blanks.
     */
    private String provide;//配套，|分隔
    private String feature;//特色，|分隔
    /**
     * Each TypeBean here is a separate object. A choice that was never set reads as null, so
     * callers must check for that before calling getId or getName.
     */
    private TypeBean houseWylx;//物业类型
    private TypeBean houseZxzk;//装修
    private TypeBean toward;//朝向
    private TypeBean houseJzxs;//建筑形式
    private TypeBean houseJzjg;//建筑结构
    private TypeBean houseLcjg;//楼层结构
    private TypeBean housepapersDate;//产证时间
    private TypeBean ownership;//产权性质
    /**
     * sellPaymentType and rentPaymentType are separate TypeBeans; nothing here links either of
     * them to isLease.
     */
    private TypeBean sellPaymentType;
    private TypeBean rentPaymentType;
    private TypeBean tax;//税费

    public List<PicBean> getPic() {
        return pic;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getFloorsId() {
        return floorsId;
    }

    public void setFloorsId(String floorsId) {
        this.floorsId = floorsId;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getTing() {
        return ting;
    }

    public void setTing(String ting) {
        this.ting = ting;
    }

    public String getWei() {
        return wei;
    }

    public void setWei(String wei) {
        this.wei = wei;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getStoreyNum() {
        return storeyNum;
    }

    public void setStoreyNum(String storeyNum) {
        this.storeyNum = storeyNum;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getUseAcreage() {
        return useAcreage;
    }

    public void setUseAcreage(String useAcreage) {
        this.useAcreage = useAcreage;
    }

    public String getCenggao() {
        return cenggao;
    }

    public void setCenggao(String cenggao) {
        this.cenggao = cenggao;
    }

    public String getHouseAgey() {
        return houseAgey;
    }

    public void setHouseAgey(String houseAgey) {
        this.houseAgey = houseAgey;
    }

    public String getHouseAgem() {
        return houseAgem;
    }

    public void setHouseAgem(String houseAgem) {
        this.houseAgem = houseAgem;
    }

    public String getGarageaera() {
        return garageaera;
    }

    public void setGarageaera(String garageaera) {
        this.garageaera = garageaera;
    }

    public String getGaragemoney() {
        return garagemoney;
    }

    public void setGaragemoney(String garagemoney) {
        this.garagemoney = garagemoney;
    }

    public String getParkingaera() {
        return parkingaera;
    }

    public void setParkingaera(String parkingaera) {
        this.parkingaera = parkingaera;
    }

    public String getParkingmoney() {
        return parkingmoney;
    }

    public void setParkingmoney(String parkingmoney) {
        this.parkingmoney = parkingmoney;
    }

    public String getIsLease() {
        return isLease;
    }

    public void setIsLease(String isLease) {
        this.isLease = isLease;
    }

    public String getTese_text() {
        return tese_text;
    }

    public void setTese_text(String tese_text) {
        this.tese_text = tese_text;
    }

    public String getIsfree_g() {
        return isfree_g;
    }

    public void setIsfree_g(String isfree_g) {
        this.isfree_g = isfree_g;
    }

    public String getIsfree_p() {
        return isfree_p;
    }

    public void setIsfree_p(String isfree_p) {
        this.isfree_p = isfree_p;
    }

    public String getHouseFh() {
        return houseFh;
    }

    public void setHouseFh(String houseFh) {
        this.houseFh = houseFh;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public void setHouseUnit(String houseUnit) {
        this.houseUnit = houseUnit;
    }

    public String getHouseShi() {
        return houseShi;
    }

    public void setHouseShi(String houseShi) {
        this.houseShi = houseShi;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public TypeBean getHouseWylx() {
        return houseWylx;
    }

    public void setHouseWylx(TypeBean houseWylx) {
        this.houseWylx = houseWylx;
    }

    public TypeBean getHouseZxzk() {
        return houseZxzk;
    }

    public void setHouseZxzk(TypeBean houseZxzk) {
        this.houseZxzk = houseZxzk;
    }

    public TypeBean getToward() {
        return toward;
    }

    public void setToward(TypeBean toward) {
        this.toward = toward;
    }

    public TypeBean getHouseJzxs() {
        return houseJzxs;
    }

    public void setHouseJzxs(TypeBean houseJzxs) {
        this.houseJzxs = houseJzxs;
    }

    public TypeBean getHouseJzjg() {
        return houseJzjg;
    }

    public void setHouseJzjg(TypeBean houseJzjg) {
        this.houseJzjg = houseJzjg;
    }

    public TypeBean getHouseLcjg() {
        return houseLcjg;
    }

    public void setHouseLcjg(TypeBean houseLcjg) {
        this.houseLcjg = houseLcjg;
    }

    public TypeBean getHousepapersDate() {
        return housepapersDate;
    }

    public void setHousepapersDate(TypeBean housepapersDate) {
        this.housepapersDate = housepapersDate;
    }

    public TypeBean getOwnership() {
        return ownership;
    }

    public void setOwnership(TypeBean ownership) {
        this.ownership = ownership;
    }

    public TypeBean getSellPaymentType() {
        return sellPaymentType;
    }

    public void setSellPaymentType(TypeBean sellPaymentType) {
        this.sellPaymentType = sellPaymentType;
    }

    public TypeBean getRentPaymentType() {
        return rentPaymentType;
    }

    public void setRentPaymentType(TypeBean rentPaymentType) {
        this.rentPaymentType = rentPaymentType;
    }

    public TypeBean getTax() {
        return tax;
    }

    public void setTax(TypeBean tax) {
        this.tax = tax;
    }

    /**
     * One photo: id, url and del, all strings with no default. The class does not act on del, so
     * removing a photo depends on the caller reading it.
     */
    public static class PicBean {

        private String id;
        private String url;
        private String del;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDel() {
            return del;
        }

        public void setDel(String del) {
            this.del = del;
        }
    }

    /**
     * An id and its display name for one choice. This nested type is reused for all eleven choice
     * fields above, so a change here affects each of them.
     */
    public static class TypeBean {

        /**
         * id and name are set independently, so a TypeBean with an id but a null name is possible.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
