/*
 * Holds one poster post: image, source size, publisher, share QR code, like and view counts, and a
 * mini-program path. The source width and height pair with widthImage and heightImage, a scaled
 * size, and a heightImage of 0 marks that no scaled size has been set, which is also the int
 * default. Because the class is Serializable, every field must stay a serializable type.
 */
package com.tordevik.bean;

import java.io.Serializable;

/**
 * 海报/说说（经 Intent 传递）
 */
public class ShuoShuoBean implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String addtime;
    private String img_path;//图片地址
    /**
     * For a 1080x1920 source scaled to a 360-wide column at the same aspect ratio, the scaled
     * height is 1920 * 360 / 1080 = 640; a width of 0 makes that integer division throw, so check
     * it first.
     */
    private int width;//图片原宽
    private int height;//图片原高
    private int widthImage;//按列宽缩放后的宽，本地计算
    /**
     * Here 0 doubles as "not computed", so a real scaled height of 0 can't be told apart from a
     * missing one, and code reading it should treat 0 as still needing the computation.
     */
    private int heightImage;//按列宽缩放后的高，本地计算，0 为未计算
    private String avatar;//发布人头像
    private String username;//发布人
    private String qrcode;//分享二维码
    /**
     * Both counters default to 0, so a missing count reads as zero rather than absent, and they
     * change only through their setters.
     */
    private int zanNum;//点赞数
    private int scanNum;//浏览数
    private String xcxPath;//小程序路径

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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidthImage() {
        return widthImage;
    }

    public void setWidthImage(int widthImage) {
        this.widthImage = widthImage;
    }

    public int getHeightImage() {
        return heightImage;
    }

    public void setHeightImage(int heightImage) {
        this.heightImage = heightImage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getScanNum() {
        return scanNum;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public String getXcxPath() {
        return xcxPath;
    }

    public void setXcxPath(String xcxPath) {
        this.xcxPath = xcxPath;
    }
}

