/*
 * Holds one forum post for a list row: ids and text as strings, two int flags and a list of
 * picture URLs. Setters store their argument as given and getters return it unchanged, with no
 * checks or defaults.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 论坛帖子
 */
public class BbsInfo {

    private String tid;
    private String subject;
    /**
     * digest is an int, not a boolean, so code should test digest == 1.
     */
    private int digest;//1 精华
    /**
     * hasPic follows the same convention, with 1 marking a post with pictures.
     */
    private int hasPic;//1 有图
    private String avatar;
    private String author;
    private String time;
    /**
     * Counts such as replies and recommendAdd are kept as Strings, so they can be shown directly
     * but need parsing before any arithmetic.
     */
    private String replies;//评论数
    private String recommendAdd;//点赞数
    /**
     * The list is returned by reference, and it is null if it was never set.
     */
    private List<String> pics;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public int getHasPic() {
        return hasPic;
    }

    public void setHasPic(int hasPic) {
        this.hasPic = hasPic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getRecommendAdd() {
        return recommendAdd;
    }

    public void setRecommendAdd(String recommendAdd) {
        this.recommendAdd = recommendAdd;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
