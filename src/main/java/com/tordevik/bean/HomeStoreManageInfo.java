/*
 * Sums up store management: store and broker totals as strings, the number of places still
 * purchasable as an int, and the list of stores. Each store holds two ids, a name, a real name, an
 * add time, a member field and a ban flag. The class only stores these values and recomputes no
 * total from the list.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 门店管理
 */
public class HomeStoreManageInfo {

    /**
     * allstorenum is text and is not checked against stores.size(), so the two can disagree.
     */
    private String allstorenum;
    private String allbrokernum;
    /**
     * Defaults to 0 when unset, which reads the same as having no places left.
     */
    private int mayNum;//可购买名额
    /**
     * Null until set; returned by reference.
     */
    private List<StoresBean> stores;

    public String getAllstorenum() {
        return allstorenum;
    }

    public void setAllstorenum(String allstorenum) {
        this.allstorenum = allstorenum;
    }

    public String getAllbrokernum() {
        return allbrokernum;
    }

    public void setAllbrokernum(String allbrokernum) {
        this.allbrokernum = allbrokernum;
    }

    public int getMayNum() {
        return mayNum;
    }

    public void setMayNum(int mayNum) {
        this.mayNum = mayNum;
    }

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    public static class StoresBean {

        private String id;
        private String uid;
        private String storesname;
        private String realname;
        private String addtime;
        private String storesmembers;
        /**
         * Text flag; "1".equals(getBanStatus()) tests for the frozen state and stays false for
         * null instead of throwing.
         */
        private String banStatus;//1 冻结

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getStoresname() {
            return storesname;
        }

        public void setStoresname(String storesname) {
            this.storesname = storesname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getStoresmembers() {
            return storesmembers;
        }

        public void setStoresmembers(String storesmembers) {
            this.storesmembers = storesmembers;
        }

        public String getBanStatus() {
            return banStatus;
        }

        public void setBanStatus(String banStatus) {
            this.banStatus = banStatus;
        }
    }
}
