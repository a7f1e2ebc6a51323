/*
 * Carries one related-reading item: id, title, description, thumbnail, comment count and input
 * time, all kept as strings with plain getters and setters and no parsing or validation.
 */
package com.tordevik.bean;

/**
 * 相关阅读
 */
public class RelateRead {
    private String id;
    private String title;
    private String description;
    private String thumb;
    /**
     * Stored as text, not a number, so any arithmetic or sorting needs the caller to parse it and
     * to handle null or non-numeric values.
     */
    private String commentCount;//评论数
    private String inputtime;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}

