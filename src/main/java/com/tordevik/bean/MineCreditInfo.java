/*
 * Holds a credit balance string, an int count and a list of MineCreditListBean entries, each with
 * a name, addtime and credit string.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 积分记录
 */
public class MineCreditInfo {

    private String credit;//可用积分
    /**
     * Defaults to 0 and is not tied to list.size() by any code here.
     */
    private int count;
    private List<MineCreditListBean> list;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MineCreditListBean> getList() {
        return list;
    }

    public void setList(List<MineCreditListBean> list) {
        this.list = list;
    }

    public static class MineCreditListBean {

        private String name;
        private String addtime;
        /**
         * Per-entry credit, kept as a string; summing entries needs each value parsed, and a null
         * one must be skipped or handled.
         */
        private String credit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }
    }
}
