/*
 * Holds shop-wide totals as six strings plus a list of StoreDetailPersonBean entries that carry
 * per-person versions of the same counts. The totals are stored as given and never summed from
 * personList, so the two can disagree if the data does.
 */
package com.tordevik.bean;

import java.util.List;

public class StoreDetailBean {
    /**
     * Counts are held as strings; parse them before arithmetic and expect parse errors on empty or
     * non-numeric text.
     */
    private String shopSellAll;
    private String shopRentAll;
    private String shopShareNum;
    private String shopScanNum;
    private String shopChartNum;
    private String shopTelNum;

    public String getShopSellAll() {
        return shopSellAll;
    }

    public void setShopSellAll(String shopSellAll) {
        this.shopSellAll = shopSellAll;
    }

    public String getShopRentAll() {
        return shopRentAll;
    }

    public void setShopRentAll(String shopRentAll) {
        this.shopRentAll = shopRentAll;
    }

    public String getShopShareNum() {
        return shopShareNum;
    }

    public void setShopShareNum(String shopShareNum) {
        this.shopShareNum = shopShareNum;
    }

    public String getShopScanNum() {
        return shopScanNum;
    }

    public void setShopScanNum(String shopScanNum) {
        this.shopScanNum = shopScanNum;
    }

    public String getShopChartNum() {
        return shopChartNum;
    }

    public void setShopChartNum(String shopChartNum) {
        this.shopChartNum = shopChartNum;
    }

    public String getShopTelNum() {
        return shopTelNum;
    }

    public void setShopTelNum(String shopTelNum) {
        this.shopTelNum = shopTelNum;
    }

    /**
     * Null until setPersonList runs; the setter keeps the passed reference rather than a copy.
     */
    private List<StoreDetailPersonBean> personList;

    public List<StoreDetailPersonBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<StoreDetailPersonBean> personList) {
        this.personList = personList;
    }
}
