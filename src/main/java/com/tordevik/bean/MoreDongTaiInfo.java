/*
 * Holds one page of a building's news: a count and the entries, each with id, title, input time
 * and an activity flag.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 楼盘动态
 */
public class MoreDongTaiInfo {

    /**
     * Set apart from list, and nothing here keeps it equal to list.size().
     */
    private int count;
    private List<ListBean> list;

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

    /**
     * One entry of list.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String inputtime;
        private int is_huodong;//1 活动

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        /**
         * A plain int, so a value never set reads as 0, which is not 1.
         */
        public int getIs_huodong() {
            return is_huodong;
        }

        public void setIs_huodong(int is_huodong) {
            this.is_huodong = is_huodong;
        }
    }
}
