/*
 * Holds one scan log entry as four strings (time, title, image and bottom title), each set and
 * read with no checks.
 */
package com.tordevik.bean;

public class XcxLogBean {
    /**
     * scanTime is plain text with no enforced format, so any date handling is left to whoever
     * reads it.
     */
    private String scanTime;
    private String scanTitle;
    private String scanImg;
    private String scanBottomTitle;

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getScanTitle() {
        return scanTitle;
    }

    public void setScanTitle(String scanTitle) {
        this.scanTitle = scanTitle;
    }

    public String getScanImg() {
        return scanImg;
    }

    public void setScanImg(String scanImg) {
        this.scanImg = scanImg;
    }

    public String getScanBottomTitle() {
        return scanBottomTitle;
    }

    public void setScanBottomTitle(String scanBottomTitle) {
        this.scanBottomTitle = scanBottomTitle;
    }
}
