/*
 * Holds the current rank, its name and a time string, plus a list of ListDataBean records, each
 * with add_time, body and rankName.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 我的等级
 */
public class MineLevelInfo {

    /**
     * Kept as a String; for the single-digit values noted, string order matches numeric order,
     * e.g. "2" before "5", but arithmetic still needs parsing.
     */
    private String rank;//1-6
    private String rankName;
    private String time;//有效期
    private List<ListDataBean> listData;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    public void setListData(List<ListDataBean> listData) {
        this.listData = listData;
    }

    public static class ListDataBean {

        private String add_time;
        private String body;
        /**
         * Each record's rankName is separate from the top-level rankName; nothing here keeps them
         * in sync.
         */
        private String rankName;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }
    }
}
