/*
 * Holds the recommended tools shown on the "mine" page, each with an icon, a name and a summary;
 * the outer class only wraps that list, and both levels are plain get/set holders with no checks.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 我的页推荐工具
 */
public class RecommendInfo {
    /**
     * Stays null until setList is called, and the getter hands back the same list reference, so
     * callers share it and can change it.
     */
    private List<RecommendList> list;

    public List<RecommendList> getList() {
        return list;
    }

    public void setList(List<RecommendList> list) {
        this.list = list;
    }

    public static class RecommendList {
        private String thumb;//图标
        private String name;
        private String summary;//简介

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}

