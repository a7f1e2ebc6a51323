/*
 * Wraps the list of cities offered at sign-up, each a name paired with a city code string.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 注册时可选的城市
 */
public class CityInfo {

    /**
     * Stored and returned by reference; stays null until set.
     */
    private List<CityList> list;

    public List<CityList> getList() {
        return list;
    }

    public void setList(List<CityList> list) {
        this.list = list;
    }

    public static class CityList {

        private String name;
        /**
         * Stored as text; the class does no parsing or checking of its format.
         */
        private String citycode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}
