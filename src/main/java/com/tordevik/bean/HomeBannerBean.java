/*
 * Describes one home-page banner: an image url, a link url and a title, stored and returned
 * unchanged.
 */
package com.tordevik.bean;

/**
 * 首页轮播图
 */
public class HomeBannerBean {

    private String imgUrl;
    /**
     * May be null; the class sets no default link.
     */
    private String linkurl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
