/*
 * Wraps a list of property types, each an id paired with a display name, with a getter and setter
 * for the list.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 物业类型列表
 */
public class WYLXInfo {
    private List<WylxBean> wylx;

    public List<WylxBean> getWylx() {
        return wylx;
    }

    public void setWylx(List<WylxBean> wylx) {
        this.wylx = wylx;
    }

    /**
     * One entry: an integer id together with its name.
     */
    public static class WylxBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

