/*
 * One category entry with its own id and name, a column id and column name, and a selection flag;
 * the ints default to 0 and the strings to null when unset.
 */
package com.tordevik.bean;

/**
 * 分类/类型（资讯栏目、数据类型等）
 */
public class TypeBean {
    private int id;
    private String name;
    private int catid;//栏目id
    private String catname;//栏目名称
    /**
     * Defaults to false, so a new entry starts unselected until setChoose(true) is called.
     */
    private boolean choose;//是否选中（不感兴趣）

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

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

