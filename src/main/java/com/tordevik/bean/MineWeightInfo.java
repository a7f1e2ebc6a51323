/*
 * Holds a current weights string, a baseWeights string, an int count and a list of ListBean
 * records, each with a name, addtime, weights and endtime.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 权重记录
 */
public class MineWeightInfo {

    private String weights;
    /**
     * Stored apart from weights; no code here derives one from the other or from the records.
     */
    private String baseWeights;
    /**
     * Defaults to 0 and is not tied to list.size().
     */
    private int count;
    private List<ListBean> list;

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getBaseWeights() {
        return baseWeights;
    }

    public void setBaseWeights(String baseWeights) {
        this.baseWeights = baseWeights;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String addtime;
        /**
         * Per-record weights string, separate from the top-level weights field; adding records up
         * needs each one parsed.
         */
        private String weights;
        /**
         * endtime is plain text with no check that it follows addtime.
         */
        private String endtime;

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

        public String getWeights() {
            return weights;
        }

        public void setWeights(String weights) {
            this.weights = weights;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
