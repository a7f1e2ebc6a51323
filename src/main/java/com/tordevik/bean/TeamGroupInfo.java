/*
 * Lists the supervisors (groups) a member can be assigned to, each with a broker id, a name and a
 * member count kept as strings. The nested DataBean has the same simple name as
 * TeamManageInfo.DataBean but is a different class, so imports must pick the right one.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 可选的主管（分组）
 */
public class TeamGroupInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String brokerid;
        private String realname;//主管姓名
        private String membercount;//组员人数

        public String getBrokerid() {
            return brokerid;
        }

        public void setBrokerid(String brokerid) {
            this.brokerid = brokerid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMembercount() {
            return membercount;
        }

        public void setMembercount(String membercount) {
            this.membercount = membercount;
        }
    }
}

