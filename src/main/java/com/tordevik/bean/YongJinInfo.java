/*
 * Holds a count and a list of YongJinList entries, each entry a set of strings describing one item
 * with its floors id, name, address, region and related figures. The class only stores and returns
 * values; it converts nothing and does not tie count to the list's size.
 */
package com.tordevik.bean;

import java.util.List;

public class YongJinInfo {
    /**
     * Defaults to 0 when unset and may differ from list.size(), since nothing here sets one from
     * the other.
     */
    private int count;

    private List<YongJinList> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<YongJinList> getList() {
        return list;
    }

    public void setList(List<YongJinList> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: every YongJinList keeps a reference to an enclosing YongJinInfo and
     * must be created through one, as outer.new YongJinList().
     */
    public class YongJinList {

        private String id;

        /**
         * floorsId is stored apart from id; the two are independent fields and neither is checked
         * for presence.
         */
        private String floorsId;

        private String pic;

        private String floorsName;

        private String address;

        /**
         * brokerage, coupon, customers, rgpersons and overtime are text, so amounts and counts
         * need parsing before arithmetic.
         */
        private String brokerage;

        private String region;

        private String coupon;

        private String customers;

        private String rgpersons;

        private String overtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFloorsId() {
            return floorsId;
        }

        public void setFloorsId(String floorsId) {
            this.floorsId = floorsId;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getFloorsName() {
            return floorsName;
        }

        public void setFloorsName(String floorsName) {
            this.floorsName = floorsName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBrokerage() {
            return brokerage;
        }

        public void setBrokerage(String brokerage) {
            this.brokerage = brokerage;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getCustomers() {
            return customers;
        }

        public void setCustomers(String customers) {
            this.customers = customers;
        }

        public String getRgpersons() {
            return rgpersons;
        }

        public void setRgpersons(String rgpersons) {
            this.rgpersons = rgpersons;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }
    }

}
