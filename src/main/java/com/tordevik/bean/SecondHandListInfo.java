/*
 * Holds one page of listing data with credit figures and refresh options as plain fields, with no
 * checks. The outer object carries two credit ints, a count, four status strings and two lists
 * whose elements are its own inner classes, RefreshList and SecondHandList. Each setter stores its
 * argument and each getter returns it, so ints read 0 and references read null until set. Nothing
 * here computes or cross-checks one value against another.
 */
package com.tordevik.bean;

import java.util.List;

public class SecondHandListInfo {

    /**
     * allcredit and percredit default to 0 when never set, so a 0 here cannot be told apart from a
     * missing value.
     */
    private int allcredit;

    private int percredit;

    /**
     * Null until setRefresh is called; callers iterating it should check for null first.
     */
    private List<RefreshList> refresh;

    /**
     * count is stored on its own and nothing keeps it equal to list.size(), so code must not use
     * one in place of the other.
     */
    private int count;

    /**
     * closed, best, bidding and update are kept as raw text; this class gives them no allowed
     * values, so any flag or time meaning is for the reader to parse.
     */
    private String closed;

    private String best;

    private String bidding;

    private String update;

    private List<SecondHandList> list;

    public int getAllcredit() {
        return allcredit;
    }

    public void setAllcredit(int allcredit) {
        this.allcredit = allcredit;
    }

    public int getPercredit() {
        return percredit;
    }

    public void setPercredit(int percredit) {
        this.percredit = percredit;
    }

    public List<RefreshList> getRefresh() {
        return refresh;
    }

    public void setRefresh(List<RefreshList> refresh) {
        this.refresh = refresh;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getBidding() {
        return bidding;
    }

    public void setBidding(String bidding) {
        this.bidding = bidding;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public List<SecondHandList> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through getList.
     */
    public void setList(List<SecondHandList> list) {
        this.list = list;
    }

    /**
     * A non-static inner class: each RefreshList holds a reference to an enclosing
     * SecondHandListInfo, so it can only be created through an outer instance, as outer.new
     * RefreshList().
     */
    public class RefreshList {
        private int needCredit;

        public int getNeedCredit() {
            return needCredit;
        }

        public void setNeedCredit(int needCredit) {
            this.needCredit = needCredit;
        }

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Also a non-static inner class, so each entry is tied to an outer SecondHandListInfo instance
     * in the same way as RefreshList.
     */
    public class SecondHandList {

        private String address;

        /**
         * is_delete, isbest, isbidded and isbidding are strings rather than booleans; no parsing
         * happens here, so comparisons must use whatever text the data carries.
         */
        private String is_delete;

        private String id;

        private String pic;

        private String title;

        private String area;

        private String shi;

        private String region;

        private String loupan;

        /**
         * price, clients, clicks and hitsToday are strings too; parse them before numeric work,
         * since text order puts "10" before "9".
         */
        private String price;

        private String isbest;

        private String isbidded;

        private String clients;

        private String clicks;

        private String isbidding;

        private String hitsToday;

        private String updatetime;

        public String getIsbidding() {
            return isbidding;
        }

        public void setIsbidding(String isbidding) {
            this.isbidding = isbidding;
        }

        public String getHitsToday() {
            return hitsToday;
        }

        public void setHitsToday(String hitsToday) {
            this.hitsToday = hitsToday;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getLoupan() {
            return loupan;
        }

        public void setLoupan(String loupan) {
            this.loupan = loupan;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsbest() {
            return isbest;
        }

        public void setIsbest(String isbest) {
            this.isbest = isbest;
        }

        public String getIsbidded() {
            return isbidded;
        }

        public void setIsbidded(String isbidded) {
            this.isbidded = isbidded;
        }

        public String getClients() {
            return clients;
        }

        public void setClients(String clients) {
            this.clients = clients;
        }

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }
    }

}
