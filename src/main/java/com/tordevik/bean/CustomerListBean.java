/*
 * Wraps a broker's customer list, where each Customer holds an id, name, phone, interest level,
 * booking time and follow flag as strings.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 经纪人客户列表
 */
public class CustomerListBean {

    /**
     * Null until set; the getter returns this same list, so a caller that adds to it changes the
     * bean.
     */
    private List<Customer> list;

    public List<Customer> getList() {
        return list;
    }

    public void setList(List<Customer> list) {
        this.list = list;
    }

    /**
     * Has the same fields as CustomerList, minus its project id and name and with id in place of
     * clientid. Neither type extends the other, so nothing here converts between them.
     */
    public static class Customer {

        private String id;
        private String follow;//0 未关注 1 关注
        private String cname;//客户姓名
        private String mobile;
        private String worth;//意向等级
        private String booktime;//预约时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public String getBooktime() {
            return booktime;
        }

        public void setBooktime(String booktime) {
            this.booktime = booktime;
        }
    }
}
