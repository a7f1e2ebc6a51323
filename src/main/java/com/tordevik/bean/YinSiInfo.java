/*
 * Holds a list of incoming-call records together with a separate total count. Each record pairs
 * the record id and customer-source id with the caller and callee numbers, the call time, the call
 * length and the record flag, and every field is a String. Nothing here parses the time or the
 * length or checks the flag; readers must convert or compare these values as text.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 隐私号来电记录
 */
public class YinSiInfo {
    private List<ListBean> list;
    /**
     * Stored apart from the list, so it can differ from list.size().
     */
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

    public static class ListBean {
        private String id;//记录id
        private String cid;//客源id
        private String ani;//主叫号码
        private String dni;//被叫号码
        private String add_time;//来电时间
        private String leng;//通话时长
        /**
         * Compared as the strings "0" or "1", not as numbers; any other value is kept as it came.
         */
        private String record;//"0" 未抢客 "1" 可回拨

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getAni() {
            return ani;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public String getDni() {
            return dni;
        }

        public void setDni(String dni) {
            this.dni = dni;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getLeng() {
            return leng;
        }

        public void setLeng(String leng) {
            this.leng = leng;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}

