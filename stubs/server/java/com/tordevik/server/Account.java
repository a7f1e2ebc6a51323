package com.tordevik.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back end: one account (broker, type 1, or distributor,
 * type 5; 3 store manager, 4 company manager). The password is kept as the app sent it (plain or
 * already hashed by the app) and compared the same way.
 */
public class Account {
    public String userid;
    public String mobile;
    public String username;
    public String password;
    public String realname;
    public String citycode;
    public String avatar;
    public String mobileCheck;
    public int type;
    /** Credits (积分) to spend on paid actions; an action that costs more than this is refused. */
    public int credits;
    /** Mine: the professional declaration, the level (rank 1 bronze … 6 VIP) and the weight it gives. */
    public String declaration = "";
    public int rank = 1;
    public String weights = "";
    /** Mine: the id of the store the account works in (table stores), "" for a free agent. */
    public String storeid = "";
    /** Mine: verification of the ID card, the qualification and the business card: "0" none, "1" verified, "2" rejected, "3" under review. */
    public String checkid = "0";
    public String checkcert = "0";
    public String ischecknamecard = "0";
    /** Mine: what was sent for them ({realname, idnumber, idphotos}; {certnumber, organ, startdate, endtime, certphotos}; the card's URL). */
    public JSONObject idcard;
    public JSONObject certificate;
    public String namecard = "";
    /**
     * Store management: the place in the store's team ("主管" supervisor, "组员" in the group of
     * the supervisor {@code superior}, "" ungrouped), "1" active or "2" frozen (the store's places
     * ran out), the day the account joined the store; the WeChat number its micro shop shows.
     */
    public String position = "";
    public String superior = "";
    public String banStatus = "1";
    public String addtime = "";
    public String wxnumber = "";
    /** The day a paid level ends (yyyy-MM-dd; "" for the free tiers), see PurchaseActions. */
    public String rankEnd = "";
    /** Broker places and store places still free to fill (broker.orderAssist). */
    public int brokerPlaces;
    public int storePlaces;
    /** Last day of unlimited viewing of shared listings (yyyy-MM-dd); "" = none (PurchaseActions.viewsUnlimited). */
    public String checkHouseEnd = "";

    /** The user info the login and register screens read (bean.UserInfo). */
    JSONObject userInfo() {
        JSONObject json = new JSONObject(true);
        json.put("userid", userid);
        json.put("mobile", mobile);
        json.put("username", username);
        json.put("realname", realname);
        json.put("citycode", citycode);
        json.put("avatar", avatar);
        json.put("mobileCheck", mobileCheck);
        json.put("type", type);
        return json;
    }
}
