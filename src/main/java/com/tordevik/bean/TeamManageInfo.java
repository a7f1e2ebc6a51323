/*
 * Summarises a team: counts of supervisors, members and ungrouped people, the remaining
 * purchasable slots, and a list of people. Each DataBean serves both roles; by their comments,
 * members belongs to a supervisor and superior to a member, so display code chooses between them
 * by position. The totals are ints, while the per-person member count is a string.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 团队管理：主管、组员、未分组人数与成员列表
 */
public class TeamManageInfo {
    /**
     * These totals default to 0, so a missing count shows as zero, and nothing here checks them
     * against the size of data.
     */
    private int colnelcount;//主管人数
    private int membercount;//组员人数
    private int ungroupedcount;//未分组人数
    private int mayNum;//可购买名额
    private List<DataBean> data;

    public int getColnelcount() {
        return colnelcount;
    }

    public void setColnelcount(int colnelcount) {
        this.colnelcount = colnelcount;
    }

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public int getUngroupedcount() {
        return ungroupedcount;
    }

    public void setUngroupedcount(int ungroupedcount) {
        this.ungroupedcount = ungroupedcount;
    }

    public int getMayNum() {
        return mayNum;
    }

    public void setMayNum(int mayNum) {
        this.mayNum = mayNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same simple name as TeamGroupInfo.DataBean but a separate class with more fields; refer to
     * it as TeamManageInfo.DataBean wherever both are in scope.
     */
    public static class DataBean {
        private String brokerid;
        private String realname;
        private String avatar;
        private String position;//主管/组员
        private String members;//组员人数（主管）
        private String superior;//所属主管（组员）
        private String time;
        /**
         * A string flag, so "1".equals(getBanStatus()) treats null and every other value as not
         * banned without throwing.
         */
        private String banStatus;//"1" 已禁用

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getMembers() {
            return members;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public String getSuperior() {
            return superior;
        }

        public void setSuperior(String superior) {
            this.superior = superior;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBanStatus() {
            return banStatus;
        }

        public void setBanStatus(String banStatus) {
            this.banStatus = banStatus;
        }
    }
}

