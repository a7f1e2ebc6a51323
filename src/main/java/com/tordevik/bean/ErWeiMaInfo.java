/*
 * Wraps a list of QR code entries, each holding only a url string.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 二维码
 */
public class ErWeiMaInfo {

    /**
     * Null, not empty, until setList runs, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
