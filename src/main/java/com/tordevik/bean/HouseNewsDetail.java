/*
 * Holds one news article's detail: title, source, author and avatar, time, encoded content,
 * complaint count, related articles and hot comments, plus the share fields and two QR code
 * values. Everything is stored and returned unchanged, and the two lists are held by reference.
 */
package com.tordevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情. Serializable: passed in an Intent to the share-image screens.
 */
public class HouseNewsDetail implements Serializable {

    private String title;
    private String source;
    private String author;
    private String author_avator;
    private String inputTime;
    /**
     * Stored encoded, like HotComment's content; callers decode both before display.
     */
    private String content;//Base64
    private String complaintNum;
    /**
     * NewsListBean entries are held as they are. For the whole object to serialize, NewsListBean
     * must also be Serializable, or writing this object throws NotSerializableException.
     */
    private List<NewsListBean> relatedRead;
    /**
     * HotComment implements Serializable, so this list can be written with the rest of the object
     * as long as the list itself is serializable, as ArrayList is.
     */
    private List<HotComment> hotComment;
    /**
     * The share values are independent strings. None is derived from title or content, so a blank
     * shareTitle is not filled from title.
     */
    private String sharePic;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareXcxUrl;
    /**
     * qrcode and qrXcxcode are separate strings; setting one leaves the other unchanged.
     */
    private String qrcode;
    private String qrXcxcode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_avator() {
        return author_avator;
    }

    public void setAuthor_avator(String author_avator) {
        this.author_avator = author_avator;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComplaintNum() {
        return complaintNum;
    }

    public void setComplaintNum(String complaintNum) {
        this.complaintNum = complaintNum;
    }

    public List<NewsListBean> getRelatedRead() {
        return relatedRead;
    }

    public void setRelatedRead(List<NewsListBean> relatedRead) {
        this.relatedRead = relatedRead;
    }

    public List<HotComment> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<HotComment> hotComment) {
        this.hotComment = hotComment;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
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

    public String getShareXcxUrl() {
        return shareXcxUrl;
    }

    public void setShareXcxUrl(String shareXcxUrl) {
        this.shareXcxUrl = shareXcxUrl;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrXcxcode() {
        return qrXcxcode;
    }

    public void setQrXcxcode(String qrXcxcode) {
        this.qrXcxcode = qrXcxcode;
    }
}
