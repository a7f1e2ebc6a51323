/*
 * One hot comment: author name, avatar, like count, time and content. It is serializable, so it
 * can sit inside HouseNewsDetail's serialized list.
 */
package com.tordevik.bean;

import java.io.Serializable;

/**
 * 热门评论
 */
public class HotComment implements Serializable {

    private String username;
    /**
     * int, so an unset count reads 0 and values above Integer.MAX_VALUE cannot be held.
     */
    private int support;//点赞数
    private String creat_at;
    /**
     * The class stores the encoded text as it is; decoding it for display is the caller's job.
     */
    private String content;//Base64
    private String avatar;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
