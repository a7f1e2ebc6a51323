/*
 * Groups credit, rank, rank name, weight, two count values, a rank end time and two discount
 * values as strings. Each accessor pair only reads or replaces one field, with no parsing, so
 * counts, prices and times go in and come out in whatever text form they were given.
 */
package com.tordevik.bean;

public class OrderAssistInfo {
    private String credit;
    private String rank;
    private String weights;
    private String rankName;
    /**
     * brokerMayNum and storesMayNum are independent strings; nothing here keeps one at or below
     * the other or checks that either is numeric.
     */
    private String brokerMayNum;
    private String storesMayNum;
    /**
     * The time and price fields keep their underscore names in their accessors too, for example
     * getRank_end_time, so callers must use these exact names.
     */
    private String rank_end_time;
    private String check_discounts_time;
    private String check_discounts_price;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getBrokerMayNum() {
        return brokerMayNum;
    }

    public void setBrokerMayNum(String brokerMayNum) {
        this.brokerMayNum = brokerMayNum;
    }

    public String getStoresMayNum() {
        return storesMayNum;
    }

    public void setStoresMayNum(String storesMayNum) {
        this.storesMayNum = storesMayNum;
    }

    public String getRank_end_time() {
        return rank_end_time;
    }

    public void setRank_end_time(String rank_end_time) {
        this.rank_end_time = rank_end_time;
    }

    public String getCheck_discounts_time() {
        return check_discounts_time;
    }

    public void setCheck_discounts_time(String check_discounts_time) {
        this.check_discounts_time = check_discounts_time;
    }

    public String getCheck_discounts_price() {
        return check_discounts_price;
    }

    public void setCheck_discounts_price(String check_discounts_price) {
        this.check_discounts_price = check_discounts_price;
    }
}
