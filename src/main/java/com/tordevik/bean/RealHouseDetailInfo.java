package com.tordevik.bean;

import java.util.List;

/**
 * 真房源详情
 */
public class RealHouseDetailInfo {
    private String id;
    private String shid;//共享房源id
    private String title;
    private String deductCredit;//查看联系方式扣除的积分
    private List<String> pics;//图片地址
    private String community;//小区
    private String unit_price;//单价
    private String total_price;//总价
    private String acreage;//面积
    private String house_hx;//户型
    private String house_lc;//楼层
    private String contacter;//联系人
    private String phone;
    private String mobile;
    private String discription;//描述
    private String status;//"0" 未售
    private String is_share;//"1" 已发布
    private String username;//来源经纪人
    private String isShow;//"0" 不显示房东
    private String showmobile;//"0" 不显示联系方式
    private String iscollect;//"0" 未收藏
    private String isreport;//"1" 已举报

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShid() {
        return shid;
    }

    public void setShid(String shid) {
        this.shid = shid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeductCredit() {
        return deductCredit;
    }

    public void setDeductCredit(String deductCredit) {
        this.deductCredit = deductCredit;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getHouse_hx() {
        return house_hx;
    }

    public void setHouse_hx(String house_hx) {
        this.house_hx = house_hx;
    }

    public String getHouse_lc() {
        return house_lc;
    }

    public void setHouse_lc(String house_lc) {
        this.house_lc = house_lc;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getShowmobile() {
        return showmobile;
    }

    public void setShowmobile(String showmobile) {
        this.showmobile = showmobile;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getIsreport() {
        return isreport;
    }

    public void setIsreport(String isreport) {
        this.isreport = isreport;
    }
}

