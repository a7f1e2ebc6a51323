package com.tordevik.bean;

import java.util.List;

/**
 * 最新来电
 */
public class NewPhoneInfo {
    private List<phone> list;

    public List<phone> getList() {
        return list;
    }

    public void setList(List<phone> list) {
        this.list = list;
    }

    /**
     * 一条来电
     */
    public static class phone {
        private String type;//传给隐私号页面的类型
        private String ani;//来电号码
        private String add_time;//来电时间

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAni() {
            return ani;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}

