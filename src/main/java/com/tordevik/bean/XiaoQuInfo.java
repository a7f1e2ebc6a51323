/*
 * Holds one result of a community search: a list of id/name entries plus a separate total. The
 * count is stored on its own and is never derived from the list's size.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 小区搜索结果
 */
public class XiaoQuInfo {
    private List<ListBean> list;
    private int count;//总数

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Each entry keeps its id as a String, not an int, so ids are compared as text.
     */
    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

