/*
 * One group of options under a filter's "more" menu, held as a list of id-name pairs;
 * ShaiXuanConfig uses this class for both its sellmore and its more entries.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 筛选“更多”中的一组选项
 */
public class SellmoreBean {
    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public static class MenuBean {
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

