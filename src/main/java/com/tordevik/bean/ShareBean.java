/*
 * Plain holder for a share's thumbnail, link, title and body text. Because the class is
 * Serializable, every field must stay a serializable type, or Java serialization of an instance
 * will fail at runtime.
 */
package com.tordevik.bean;

import java.io.Serializable;

/**
 * 小程序分享信息（经 Intent 传递）
 */
public class ShareBean implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable after compatible field changes; change it
     * only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String avatar;//分享缩略图
    private String shareurl;
    private String sharetitle;
    private String sharecontent;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }
}

