/*
 * Holds one page of the news list: a count, the secondary categories, and the articles, each with
 * id, thumbnail, title, category name and input time.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class MoreNewsInfo {

    /**
     * Set apart from list, with nothing here tying it to list.size().
     */
    private int count;
    /**
     * Its elements are TypeBean, a type declared outside this class, not the CateBean below.
     */
    private List<TypeBean> secCat;//分类
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TypeBean> getSecCat() {
        return secCat;
    }

    public void setSecCat(List<TypeBean> secCat) {
        this.secCat = secCat;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One article of list.
     */
    public static class ListBean {

        private String id;
        private String thumb;
        private String title;
        /**
         * The article's own category as text, held apart from the secCat entries.
         */
        private String catname;
        private String inputtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }
    }

    /**
     * Holds only a name, and this class has no field of this type.
     */
    public static class CateBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
