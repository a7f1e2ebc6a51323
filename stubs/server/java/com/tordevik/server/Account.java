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
    /** Level (PurchaseActions, data/ranks.json): 1 铜牌 is the free tier; paid levels end on rankEnd (yyyy-MM-dd). */
    public int rank = 1;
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
