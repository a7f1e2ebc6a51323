/*
 * Holds the version-update details: the newest version number, the installer URL, the upgrade
 * notes and a force flag. Each field is set and read back unchanged through its own getter and
 * setter.
 */
package com.tordevik.bean;

/**
 * 版本更新信息
 */
public class VersionUpdate {
    private String title;//最新版本号
    private String url;//安装包地址
    /**
     * Kept exactly as received; nothing in this class decodes the Base64 text.
     */
    private String content;//升级内容（Base64 编码的 HTML）
    /**
     * Only the value 1 marks a forced update, and this class does not check the value.
     */
    private int force;//1 强制更新

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}

