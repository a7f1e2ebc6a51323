/*
 * Holds an id and a list of HouseBean entries named rateyear; the list reference is stored and
 * returned as given, so it may be null.
 */
package com.tordevik.bean;

import java.util.List;

public class RateYearInfo {
    private String id;
    private List<HouseBean> rateyear;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<HouseBean> getRateyear() {
        return rateyear;
    }

    public void setRateyear(List<HouseBean> rateyear) {
        this.rateyear = rateyear;
    }
}
