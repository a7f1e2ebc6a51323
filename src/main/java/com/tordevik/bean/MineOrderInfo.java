/*
 * Holds a count and a list of OrderInfoBean entries, each one order with its ids, text, price,
 * times and flags as strings. No method checks or combines these values; each getter returns what
 * its setter last stored, or null.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 我的订单
 */
public class MineOrderInfo {

    /**
     * An int that reads 0 when never set; it is not derived from list, so the two can disagree.
     */
    private int count;
    private List<OrderInfoBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OrderInfoBean> getList() {
        return list;
    }

    public void setList(List<OrderInfoBean> list) {
        this.list = list;
    }

    public static class OrderInfoBean {

        private String id;
        /**
         * order_id is separate from id; both are plain strings, and nothing here requires either
         * to be set.
         */
        private String order_id;
        private String subject;
        private String body;
        /**
         * Price is a String, so totals need parsing, and a null or non-numeric value must be
         * handled by the caller.
         */
        private String price;
        private String add_time;
        private String end_time;
        /**
         * add_time, end_time and die_time are three independent strings; no code here checks their
         * order.
         */
        private String die_time;
        private String time_type;
        private String buy_type;
        /**
         * Stored as a String apart from status, so the noted codes must be compared as strings,
         * e.g. "1".equals(getIs_pay()).
         */
        private String is_pay;//0 未支付 1 已支付 3 已取消
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDie_time() {
            return die_time;
        }

        public void setDie_time(String die_time) {
            this.die_time = die_time;
        }

        public String getTime_type() {
            return time_type;
        }

        public void setTime_type(String time_type) {
            this.time_type = time_type;
        }

        public String getBuy_type() {
            return buy_type;
        }

        public void setBuy_type(String buy_type) {
            this.buy_type = buy_type;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
