/*
 * Holds a count and a list of MineGuanZhuFangYuanListBean entries, each a flat set of strings for
 * one listing. There is no logic: setters store references as given and getters return them, so
 * the list returned is the same object that was set.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 关注小区的房源
 */
public class MineGuanZhuFangYuanBean {

    /**
     * Defaults to 0 when unset and is set apart from list, so it may differ from list.size().
     */
    private int count;
    private List<MineGuanZhuFangYuanListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MineGuanZhuFangYuanListBean> getList() {
        return list;
    }

    public void setList(List<MineGuanZhuFangYuanListBean> list) {
        this.list = list;
    }

    public static class MineGuanZhuFangYuanListBean {

        private String id;
        private String thumb;
        private String title;
        private String regionName;
        private String floorsName;
        /**
         * The accessor names carry the same spelling, getUseAera and setUseAera, so renaming the
         * field also renames them.
         */
        private String useAera;
        private String shi;
        /**
         * Price and area are strings, so sorting listings by them needs numeric parsing first; as
         * strings, "90" sorts after "120".
         */
        private String totalPrice;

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

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getFloorsName() {
            return floorsName;
        }

        public void setFloorsName(String floorsName) {
            this.floorsName = floorsName;
        }

        public String getUseAera() {
            return useAera;
        }

        public void setUseAera(String useAera) {
            this.useAera = useAera;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
