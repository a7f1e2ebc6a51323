/*
 * Lists the properties a customer has already been reported to; each entry ties a customer id to a
 * property id, with the property name and report state, and the outer class only wraps the list.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 客户已报备的楼盘
 */
public class ReportedBean {
    private List<PropertiesList> list;

    public List<PropertiesList> getList() {
        return list;
    }

    public void setList(List<PropertiesList> list) {
        this.list = list;
    }

    public static class PropertiesList {
        private String cid;//客户id
        private String floorsid;//楼盘id
        private String name;//楼盘名称
        /**
         * The state is free text with no fixed set of values checked here, so display code must
         * cope with unknown strings and null.
         */
        private String worth;//报备状态

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getFloorsid() {
            return floorsid;
        }

        public void setFloorsid(String floorsid) {
            this.floorsid = floorsid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }
    }
}

