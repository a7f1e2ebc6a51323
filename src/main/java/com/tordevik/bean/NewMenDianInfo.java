/*
 * Describes one store application as ten string fields: identity, contact and address text,
 * several image or document fields, an introduction and a review flag. The accessors pass values
 * straight through with no validation, and every field starts as null.
 */
package com.tordevik.bean;

public class NewMenDianInfo {
    private String id;
    private String storesname;	//经纪人姓名
    private String storephone;	//门店电话
    private String storeaddress;	//门店地址
    /**
     * The photo, card and certificate fields are independent strings, and nothing here requires
     * any of them to be set before the others.
     */
    private String storephoto;   //门店照片
    private String personcard;  //	个人名片
    /**
     * ischeck is text, so a test for the approved case compares against "1"; a null value, as on a
     * fresh object, matches neither 1 nor 2.
     */
    private String ischeck;  //		是否审核通过=1是2否
    private String storeintro;  //		门店介绍
    private String storecard;  //	营业执照
    private String storepic;  // 	门店纳税证明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoresname() {
        return storesname;
    }

    public void setStoresname(String storesname) {
        this.storesname = storesname;
    }

    public String getStorephone() {
        return storephone;
    }

    public void setStorephone(String storephone) {
        this.storephone = storephone;
    }

    public String getStoreaddress() {
        return storeaddress;
    }

    public void setStoreaddress(String storeaddress) {
        this.storeaddress = storeaddress;
    }

    public String getStorephoto() {
        return storephoto;
    }

    public void setStorephoto(String storephoto) {
        this.storephoto = storephoto;
    }

    public String getPersoncard() {
        return personcard;
    }

    public void setPersoncard(String personcard) {
        this.personcard = personcard;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getStoreintro() {
        return storeintro;
    }

    public void setStoreintro(String storeintro) {
        this.storeintro = storeintro;
    }

    public String getStorecard() {
        return storecard;
    }

    public void setStorecard(String storecard) {
        this.storecard = storecard;
    }

    public String getStorepic() {
        return storepic;
    }

    public void setStorepic(String storepic) {
        this.storepic = storepic;
    }
}
