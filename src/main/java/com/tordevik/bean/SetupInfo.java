/*
 * Carries share text, a share URL and a picture value as three strings, each null until its setter
 * runs, with no validation in between.
 */
package com.tordevik.bean;

public class SetupInfo {

    private String shareContent;
    private String shareurl;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
