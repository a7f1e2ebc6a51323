/*
 * A guide column with its id, its name and its keyword list, plus a local expand flag.
 */
package com.tordevik.uinew.bean;

import java.util.List;

/**
 * 购房指南：栏目及其关键词
 */
public class GFMenuBean {
    private String catid;//栏目id
    private String catname;//栏目名称
    /**
     * May stay null when no keywords are set; GouFangChildAdapter counts a null list as zero
     * cells.
     */
    private List<KeywordsBean> keywords;//关键词
    /**
     * Starts false, i.e. collapsed, until setOpen changes it.
     */
    private boolean open;//是否展开全部关键词，本地状态

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordsBean> keywords) {
        this.keywords = keywords;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * One keyword string; the child adapter shows it and hands it to its listener on a tap.
     */
    public static class KeywordsBean {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}

