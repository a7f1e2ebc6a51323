/*
 * Groups two listing types shown on a second-hand home detail page, the same-community homes for
 * sale and for rent; the outer class has no fields of its own and only namespaces them.
 */
package com.tordevik.bean;

/**
 * 二手房详情：同小区在售、在租房源
 */
public class SecondHandDetailBean {

    /**
     * 同小区在售房源
     */
    public static class SecondHandDetailCommunitysend {
        private String pic;
        private String title;
        /**
         * Inherited unchanged by the rent subclass, where this same field carries rent instead of
         * a total price, so formatting code must choose the unit by the object's class.
         */
        private String price;//总价（万）
        private String area;
        private String shi;//户型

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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
    }

    /**
     * 同小区在租房源（字段同在售，price 为租金（元））
     */
    public static class SecondHandDetailCommunityrent extends SecondHandDetailCommunitysend {
    }
}
