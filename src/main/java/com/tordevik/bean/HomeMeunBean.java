/*
 * One home-page menu entry: an int id, a name, an icon url plus a second icon url for the closed
 * state, and an int open flag.
 */
package com.tordevik.bean;

/**
 * 首页菜单项
 */
public class HomeMeunBean {

    private int id;
    private String name;
    private String imageUrl;
    private String imageUrlBak;//关闭时的图标
    /**
     * int defaults to 0, so an entry whose open value was never set reads as not open under the
     * 1-means-open rule.
     */
    private int open;//1 开启

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlBak() {
        return imageUrlBak;
    }

    public void setImageUrlBak(String imageUrlBak) {
        this.imageUrlBak = imageUrlBak;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
