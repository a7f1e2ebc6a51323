/*
 * Wraps a list of PinPaiDataBean entries, each an id and a name string; getData returns null until
 * setData stores a list.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 门店品牌
 */
public class MenDianPinPaiInfo {

    private List<PinPaiDataBean> data;

    public List<PinPaiDataBean> getData() {
        return data;
    }

    public void setData(List<PinPaiDataBean> data) {
        this.data = data;
    }

    public static class PinPaiDataBean {

        /**
         * Both values are kept as strings with no checks, so an empty id passes through unchanged.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
