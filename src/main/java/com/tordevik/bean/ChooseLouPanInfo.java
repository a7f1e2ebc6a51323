/*
 * Holds a list of projects the user can pick, each with a display name and two identifiers,
 * floors_id and fid, all kept as plain strings.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 意向楼盘列表
 */
public class ChooseLouPanInfo {

    /**
     * Null until setList is called; the getter hands back this same list, not a copy, so changes
     * made through it reach this object.
     */
    private List<LouPanBean> list;

    public List<LouPanBean> getList() {
        return list;
    }

    public void setList(List<LouPanBean> list) {
        this.list = list;
    }

    public static class LouPanBean {

        private String name;
        private String floors_id;
        private String fid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFloors_id() {
            return floors_id;
        }

        public void setFloors_id(String floors_id) {
            this.floors_id = floors_id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}
