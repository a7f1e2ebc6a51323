/*
 * Bundles a distribution customer list with two counters, today's additions and the total, plus a
 * nested bean that holds only a name.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 分销客户列表
 */
public class DistributionCustomerInfo {

    /**
     * int fields start at 0, so an unset counter reads as zero, not as missing.
     */
    private int today;//今日新增
    private int count;//总数
    private List<CustomerList> list;

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CustomerList> getList() {
        return list;
    }

    public void setList(List<CustomerList> list) {
        this.list = list;
    }

    public static class FloorsBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
