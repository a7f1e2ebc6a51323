/*
 * One recommended news item for the home page: id, title, category name, time and image url, each
 * stored and returned as given.
 */
package com.tordevik.bean;

/**
 * 首页推荐资讯
 */
public class HomeRecNewsBean {

    private String id;
    private String title;
    private String catname;
    /**
     * Raw text that nothing here parses, so ordering items by time must be done by the caller
     * after parsing.
     */
    private String newsTime;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
