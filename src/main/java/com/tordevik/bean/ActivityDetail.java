/*
 * Holds one activity's detail as plain fields with getters and setters and no logic. These are
 * strings for display and sharing, plus three lists: the flow steps, the notices and the Property
 * entries for the estates. Setters store their argument as given, and getters return that same
 * reference, so changing a list obtained from a getter changes this object's list. Nothing is
 * checked or defaulted, so any field that is never set stays null.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 活动详情 (distribution activity detail).
 */
public class ActivityDetail {

    private String logo;
    private String discountDescription;
    private String startTime;
    private String address;
    /**
     * The participant count is kept as a String, so any arithmetic needs parsing first.
     */
    private String subscribers;//参与人数
    private String subject;
    private String tese;//特色，空格分隔
    /**
     * Each entry is one step of the activity flow, kept in list order.
     */
    private List<String> process;//活动流程
    private List<String> alert;//注意事项
    /**
     * Property entries describe the estates taking part in the activity.
     */
    private List<Property> floorInfo;//楼盘信息
    /**
     * shareUrl, shareTitle and shareContent are set independently; none of them is derived from
     * subject or logo.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(String subscribers) {
        this.subscribers = subscribers;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTese() {
        return tese;
    }

    public void setTese(String tese) {
        this.tese = tese;
    }

    public List<String> getProcess() {
        return process;
    }

    public void setProcess(List<String> process) {
        this.process = process;
    }

    public List<String> getAlert() {
        return alert;
    }

    public void setAlert(List<String> alert) {
        this.alert = alert;
    }

    public List<Property> getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(List<Property> floorInfo) {
        this.floorInfo = floorInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
