/*
 * Holds one listing scraped from an outside listing page, used to prefill the publish form for a
 * second-hand house. Every field is private with only a getter, and there is no setter or
 * constructor argument, so values can arrive only through a deserializer that writes fields
 * directly. After that the object is read-only. Plain attributes are kept as strings, even counts,
 * areas and prices, while choice-type attributes arrive as TypeBean id/name pairs. Any key missing
 * from the input leaves its field null.
 */
package com.tordevik.ui.secondhand;

import java.util.List;

/**
 * 房源采集结果：从外部房源网址解析出的房源信息（Gson），用于填充发布二手房表单
 */
public class CaiJiInfo {

    /**
     * Picture addresses in input order; null rather than empty when the key is absent, so check
     * before iterating.
     */
    private List<String> pic;//图片地址
    private String title;//标题
    private String content;//描述
    private String communityName;//小区名
    private String floorsId;
    /**
     * Room counts stay strings; parse them before doing arithmetic, and expect null or non-numeric
     * text from the source.
     */
    private String shi;//室
    private String ting;//厅
    private String wei;//卫
    /**
     * Floor and total floors are separate strings, e.g. storey "5" and storeyNum "18" for the
     * fifth of eighteen floors.
     */
    private String storey;//所在楼层
    private String storeyNum;//总楼层
    private String acreage;//面积
    private String totalPrice;//总价
    private String useAcreage;//使用面积
    private String cenggao;//层高
    private String houseAgey;//建成年份
    private String houseAgem;//建成月份
    private String garageaera;
    private String garagemoney;
    private String parkingaera;
    private String parkingmoney;
    /**
     * Compare as text: only the string "1" means a lease is attached; null or any other value
     * means none.
     */
    private String isLease;//是否带租约，1 是
    /**
     * String.split takes a regex, so split on "\\|" rather than "|", which would match the empty
     * string and break the text into single characters.
     */
    private String tese_text;//自定义特色，|分隔
    private String isfree_g;
    private String isfree_p;
    private String houseFh;//房号
    private String houseUnit;//单元
    private String houseShi;
    /**
     * Each TypeBean field below carries the chosen option's id plus its display name; it is null
     * when the source gave no choice.
     */
    private TypeBean houseWylx;//物业类型
    private TypeBean houseZxzk;//装修
    private TypeBean toward;//朝向
    private TypeBean houseJzxs;//建筑形式
    private TypeBean houseJzjg;//建筑结构
    private TypeBean houseLcjg;//楼层结构
    private TypeBean housepapersDate;//产证时间
    private TypeBean ownership;//产权性质
    private TypeBean sellPaymentType;
    private TypeBean rentPaymentType;
    private TypeBean tax;//税费

    public List<String> getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getFloorsId() {
        return floorsId;
    }

    public String getShi() {
        return shi;
    }

    public String getTing() {
        return ting;
    }

    public String getWei() {
        return wei;
    }

    public String getStorey() {
        return storey;
    }

    public String getStoreyNum() {
        return storeyNum;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUseAcreage() {
        return useAcreage;
    }

    public String getCenggao() {
        return cenggao;
    }

    public String getHouseAgey() {
        return houseAgey;
    }

    public String getHouseAgem() {
        return houseAgem;
    }

    public String getGarageaera() {
        return garageaera;
    }

    public String getGaragemoney() {
        return garagemoney;
    }

    public String getParkingaera() {
        return parkingaera;
    }

    public String getParkingmoney() {
        return parkingmoney;
    }

    public String getIsLease() {
        return isLease;
    }

    public String getTese_text() {
        return tese_text;
    }

    public String getIsfree_g() {
        return isfree_g;
    }

    public String getIsfree_p() {
        return isfree_p;
    }

    public String getHouseFh() {
        return houseFh;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public String getHouseShi() {
        return houseShi;
    }

    public TypeBean getHouseWylx() {
        return houseWylx;
    }

    public TypeBean getHouseZxzk() {
        return houseZxzk;
    }

    public TypeBean getToward() {
        return toward;
    }

    public TypeBean getHouseJzxs() {
        return houseJzxs;
    }

    public TypeBean getHouseJzjg() {
        return houseJzjg;
    }

    public TypeBean getHouseLcjg() {
        return houseLcjg;
    }

    public TypeBean getHousepapersDate() {
        return housepapersDate;
    }

    public TypeBean getOwnership() {
        return ownership;
    }

    public TypeBean getSellPaymentType() {
        return sellPaymentType;
    }

    public TypeBean getRentPaymentType() {
        return rentPaymentType;
    }

    public TypeBean getTax() {
        return tax;
    }

    /**
     * An id/name pair shared by every choice-type field above; either part may be null.
     */
    public static class TypeBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
