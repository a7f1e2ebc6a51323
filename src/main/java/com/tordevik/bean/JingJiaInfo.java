/*
 * Holds a credit string and a list of JingJiaListBean entries, each with its own credit string.
 * Fields stay null until set, and nothing here relates the top-level credit to the entries.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 竞价排名
 */
public class JingJiaInfo {

    private String credit;//我的积分
    private List<JingJiaListBean> list;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public List<JingJiaListBean> getList() {
        return list;
    }

    public void setList(List<JingJiaListBean> list) {
        this.list = list;
    }

    public static class JingJiaListBean {

        private String credit;

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }
    }
}
