/*
 * Holds a project's id, name and first letter, and orders projects by that letter so that a list
 * of them can be sorted with Collections.sort.
 */
package com.tordevik.bean;

/**
 * One project the customer can be reported to. Sorted by first letter, ignoring case.
 */
public class EstateInfo implements Comparable<EstateInfo> {

    private String fid;
    private String name;
    private String firstLetter;//首字母

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    @Override
    public int compareTo(EstateInfo another) {
        // A null letter is read as "", so it sorts before any letter; e.g. null against "a" gives
        // a negative result. The argument itself must not be null.
        String l = firstLetter == null ? "" : firstLetter;
        String r = another.firstLetter == null ? "" : another.firstLetter;
        return l.compareToIgnoreCase(r);
    }
}
