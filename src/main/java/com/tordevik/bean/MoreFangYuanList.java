/*
 * Holds one house of a building as plain strings: its building and unit, room number, area, total
 * price, shi, ting and wei, property type, status, floors and zhuangxiu. Every field is a String,
 * so numeric values arrive unparsed, and a field that is never set stays null.
 */
package com.tordevik.bean;

/**
 * 楼盘房源
 */
public class MoreFangYuanList {

    private String id;
    private String logo;
    /**
     * buildingId and buildingName are set separately, and nothing here checks that they describe
     * the same building.
     */
    private String buildingId;
    private String buildingName;
    private String unit;
    private String roomNumber;
    /**
     * Area as text; a caller must parse it before doing arithmetic.
     */
    private String area;
    /**
     * Total price as text, in whatever unit the sender uses, because no unit is attached here.
     */
    private String totalPrice;
    /**
     * shi, ting and wei are three separate strings, and a display joins them itself, for example
     * "3/2/1".
     */
    private String shi;
    private String ting;
    private String wei;
    private String propertyType;
    /**
     * Status is a free string, and no set of allowed values is enforced here.
     */
    private String status;
    /**
     * curFloor and totalFloor are independent strings, so nothing ensures the current floor is
     * within the total.
     */
    private String curFloor;
    private String totalFloor;
    private String zhuangxiu;
    /**
     * Kept apart from curFloor and totalFloor, with no relation between them enforced.
     */
    private String louceng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public void setCurFloor(String curFloor) {
        this.curFloor = curFloor;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(String totalFloor) {
        this.totalFloor = totalFloor;
    }

    public String getZhuangxiu() {
        return zhuangxiu;
    }

    public void setZhuangxiu(String zhuangxiu) {
        this.zhuangxiu = zhuangxiu;
    }

    public String getLouceng() {
        return louceng;
    }

    public void setLouceng(String louceng) {
        this.louceng = louceng;
    }
}
