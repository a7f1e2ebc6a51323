/*
 * Describes one template as an icon, a name and a preview URL. The outer class has no members;
 * only the nested class carries data.
 */
package com.tordevik.bean;

/**
 * 微房模板
 */
public class WeiFangBean {

    /**
     * 一个模板
     */
    public static class WeiFangList {
        /**
         * Held as text; this class does not load or check the image.
         */
        private String icon;//图标
        private String name;
        private String url;//预览地址

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

