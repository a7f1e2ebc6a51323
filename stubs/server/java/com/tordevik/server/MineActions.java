package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's back end: the Mine tab (ui.mine.MineActivity, MyInfoActivity
 * and its edit and verification screens, BusinessActivity, NewMenDianActivity, CompanyActivity,
 * MenDianActivity, BoundActivity). Stores and companies are the tables {@code stores} and
 * {@code companies}: a store's manager is its {@code brokerid}, a company's admin its
 * {@code adminid}, and an account works in the store of its {@code storeid}. A store's or
 * company's {@code status}: 1 verified, 2 rejected, 3 under review, 4 not verified yet. Uploaded
 * pictures are kept by {@link State#putPicture}.
 */
class MineActions {

    /** Level names by rank, as the level screens name them. */
    static final String[] RANKS = {"", "铜牌", "银牌", "金牌", "白金", "钻石", "VIP"};
    /** The customer-service number the business screen offers for more rights. */
    private static final String SERVICE_TEL = "400-800-0518";

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.myAllDetails", mine(MineActions::details));
        actions.put("tool.applist", MineActions::apps);
        actions.put("broker.mystore", mine(MineActions::checks));
        actions.put("broker.addavatar", mine(MineActions::avatar));
        actions.put("broker.edit", mine(MineActions::edit));
        actions.put("broker.editRealname", mine(MineActions::realname));
        actions.put("broker.getdeclaration", mine(MineActions::declaration));
        actions.put("broker.adddeclaration", mine(MineActions::declare));
        actions.put("broker.getidcard", mine((request, state, me) -> sent(me.idcard)));
        actions.put("broker.addidcard", mine(MineActions::idcard));
        actions.put("broker.getcertificate", mine((request, state, me) -> sent(me.certificate)));
        actions.put("broker.addcertificate", mine(MineActions::certificate));
        actions.put("broker.setNameCard", mine(MineActions::namecard));
        actions.put("broker.getCompanyStorestatus", mine(MineActions::business));
        actions.put("broker.getstores", mine(MineActions::myStore));
        actions.put("broker.managerStoresDetails", mine(MineActions::managedStore));
        actions.put("broker.checkStoresname", MineActions::checkStoreName);
        actions.put("broker.addstores", mine(MineActions::addStore));
        actions.put("broker.getCompanyDetails", mine(MineActions::myCompany));
        actions.put("broker.checkBrandName", MineActions::checkBrand);
        actions.put("broker.addCompany", mine(MineActions::addCompany));
        actions.put("broker.getBrands", MineActions::brands);
        actions.put("broker.getCompanys", MineActions::companies);
        actions.put("broker.getAllStores", MineActions::stores);
        actions.put("broker.storeRegister", mine(MineActions::bind));
        actions.put("broker.authenticationStore", mine(MineActions::binding));
        actions.put("broker.Unbind", mine(MineActions::unbind));
    }

    /** An action of the account the app names by uid (broker.edit: userid). */
    interface MyAction {
        Reply answer(Request request, State state, Account me);
    }

    /** Runs the action for the account named, refusing an unknown one. */
    static StandInServer.Action mine(MyAction action) {
        return (request, state) -> {
            Account me = state.user(request.str(request.data().containsKey("userid") ? "userid" : "uid"));
            return me == null ? Reply.refuse("用户不存在") : action.answer(request, state, me);
        };
    }

    /**
     * Mine's summary (bean.MyAllDetailInfo). type "3" is a store's manager, "4" a company's admin
     * (companyname set), "1" a broker of a store, "0" with storestatus "2" a free agent. The weight
     * is the total of the weight screen; messagecount and newsStatus tell the unread messages.
     */
    static Reply details(Request request, State state, Account me) {
        JSONObject store = state.item("stores", me.storeid);
        JSONObject company = find(state, "companies", "adminid", me.userid);
        JSONObject brand = company != null || store == null ? company : state.item("companies", store.getString("companyid"));
        JSONObject json = new JSONObject(true);
        json.put("mobile", me.mobile);
        json.put("username", me.username);
        json.put("realname", me.realname);
        json.put("declaration", me.declaration);
        json.put("name", RANKS[me.rank]);
        json.put("weights", ((JSONObject) MineMoreActions.weights(request, state, me).data).getString("weights"));
        json.put("credit", String.valueOf(me.credits));
        int unread = MineMoreActions.select(state, "messages",
                m -> me.userid.equals(m.getString("uid")) && !"1".equals(m.getString("isread")), "addtime").size();
        json.put("messagecount", String.valueOf(unread));
        json.put("newsStatus", unread > 0 ? 1 : 0);
        boolean manager = store != null && me.userid.equals(store.getString("brokerid"));
        json.put("type", manager ? "3" : company != null ? "4" : store != null ? "1" : "0");
        json.put("storestatus", store == null ? "2" : "1");
        json.put("storesid", me.storeid);
        json.put("storesname", store == null ? "" : store.getString("storesname"));
        json.put("brandname", brand == null ? "" : brand.getString("brandname"));
        json.put("companyname", company == null ? "" : company.getString("company_name"));
        return Reply.ok(json);
    }

    /** Recommended tools of the category {@code id}: {list: [{thumb, name, summary}]}. */
    static Reply apps(Request request, State state) {
        JSONArray list = new JSONArray();
        for (Object item : state.table("apps")) {
            if (request.str("id").equals(((JSONObject) item).getString("category"))) {
                list.add(item);
            }
        }
        JSONObject json = new JSONObject();
        json.put("list", list);
        return Reply.ok(json);
    }

    /** The real name and the three verification states (bean.MinePersonInfo). */
    static Reply checks(Request request, State state, Account me) {
        JSONObject json = new JSONObject(true);
        json.put("realname", me.realname);
        json.put("checkid", me.checkid);
        json.put("checkcert", me.checkcert);
        json.put("ischecknamecard", me.ischecknamecard);
        return Reply.ok(json);
    }

    /**
     * A new photo (Base64, URL-encoded) at the account's own avatar URL, which the app keeps and
     * reloads after evicting it from its cache.
     */
    static Reply avatar(Request request, State state, Account me) {
        if (request.str("avatar").isEmpty()) {
            return Reply.refuse("请上传头像");
        }
        try {
            me.avatar = state.putPicture("/avatar/" + me.userid + ".png", URLDecoder.decode(request.str("avatar"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JSONObject json = new JSONObject();
        json.put("avatar", me.avatar);
        return Reply.ok("上传成功", json);
    }

    /**
     * Changes one field of the account named by userid: type 7 the user name (answers username),
     * type 4 the mobile with the code sent to the new number (answers mobile).
     */
    static Reply edit(Request request, State state, Account me) {
        String value = request.str("value");
        Account other = state.byLoginName(value);
        JSONObject json = new JSONObject();
        if ("7".equals(request.str("type"))) {
            if (value.isEmpty()) {
                return Reply.refuse("请输入昵称");
            }
            if (other != null && other != me) {
                return Reply.refuse("该用户名已被使用");
            }
            me.username = value;
            json.put("username", value);
        } else if ("4".equals(request.str("type"))) {
            if (!value.matches(AccountActions.MOBILE)) {
                return Reply.refuse("手机号码格式不正确");
            }
            if (other != null) {
                return Reply.refuse("该手机号已注册");
            }
            if (!state.useCode("login", value, request.str("random"))) {
                return Reply.refuse("验证码错误");
            }
            state.accounts.remove(me.mobile);
            me.mobile = value;
            state.accounts.put(value, me);
            json.put("mobile", value);
        } else {
            return Reply.refuse("不支持的修改类型");
        }
        return Reply.ok("修改成功", json);
    }

    /** A new real name; a verified identity then has to be verified again. */
    static Reply realname(Request request, State state, Account me) {
        if (request.str("realname").isEmpty()) {
            return Reply.refuse("请输入真实姓名");
        }
        me.realname = request.str("realname");
        if ("1".equals(me.checkid)) {
            me.checkid = "0";
        }
        return Reply.ok("修改成功", new JSONObject());
    }

    static Reply declaration(Request request, State state, Account me) {
        JSONObject json = new JSONObject();
        json.put("declaration", me.declaration);
        return Reply.ok(json);
    }

    static Reply declare(Request request, State state, Account me) {
        if (request.str("declaration").isEmpty()) {
            return Reply.refuse("请输入职业宣言");
        }
        me.declaration = request.str("declaration");
        return Reply.ok("提交成功", new JSONObject());
    }

    /** What the account sent for a verification; refused if nothing was. */
    static Reply sent(JSONObject sent) {
        return sent == null ? Reply.refuse("尚未提交认证资料") : Reply.ok(sent);
    }

    /** The ID card (realname, idnumber, idphotos in Base64) for review; refused once verified. */
    static Reply idcard(Request request, State state, Account me) {
        if ("1".equals(me.checkid)) {
            return Reply.refuse("身份已认证");
        }
        String missing = missing(request, "realname", "请输入真实姓名", "idnumber", "请输入身份证号码",
                "idphotos", "请上传身份证正面照片");
        if (missing != null) {
            return Reply.refuse(missing);
        }
        me.idcard = new JSONObject(true);
        me.idcard.put("realname", request.str("realname"));
        me.idcard.put("idnumber", request.str("idnumber"));
        me.idcard.put("idphotos", state.putPicture("/idcard/" + me.userid + ".jpg", request.str("idphotos")));
        me.checkid = "3";
        return Reply.ok("提交成功", new JSONObject());
    }

    /**
     * The professional qualification (certnumber, organ 1 or 2, startdate and endtime in seconds,
     * certphotos in Base64) for review; refused once verified.
     */
    static Reply certificate(Request request, State state, Account me) {
        if ("1".equals(me.checkcert)) {
            return Reply.refuse("职业资格已认证");
        }
        String missing = missing(request, "certnumber", "证件编号不能为空", "startdate", "签发日期不能为空",
                "endtime", "到期日期不能为空", "certphotos", "请上传证件照片");
        if (missing != null) {
            return Reply.refuse(missing);
        }
        me.certificate = new JSONObject(true);
        for (String key : new String[] {"certnumber", "organ", "startdate", "endtime"}) {
            me.certificate.put(key, request.str(key));
        }
        me.certificate.put("certphotos", state.putPicture("/cert/" + me.userid + ".jpg", request.str("certphotos")));
        me.checkcert = "3";
        return Reply.ok("提交成功", new JSONObject());
    }

    /** type 2 answers the business card sent ({namecard}: its URL or ""); type 1 sends one (Base64) for review. */
    static Reply namecard(Request request, State state, Account me) {
        JSONObject json = new JSONObject();
        if ("2".equals(request.str("type"))) {
            json.put("namecard", me.namecard);
            return Reply.ok(json);
        }
        if ("1".equals(me.ischecknamecard)) {
            return Reply.refuse("名片已认证");
        }
        if (request.str("namecard").isEmpty()) {
            return Reply.refuse("请上传名片正面照片");
        }
        me.namecard = state.putPicture("/namecard/" + me.userid + ".jpg", request.str("namecard"));
        me.ischecknamecard = "3";
        return Reply.ok("提交成功", json);
    }

    /**
     * The store the account manages and the company it runs (bean.BusinessInfo): their status and
     * id (0 for none), whether it may still open a store, and whether it may run a company (its
     * own, or a new one; not who works in a store of another's company).
     */
    static Reply business(Request request, State state, Account me) {
        JSONObject store = find(state, "stores", "brokerid", me.userid);
        JSONObject company = find(state, "companies", "adminid", me.userid);
        JSONObject json = new JSONObject(true);
        json.put("storestatus", store == null ? 0 : store.getIntValue("status"));
        json.put("storesid", store == null ? 0 : store.getIntValue("id"));
        json.put("companystatus", company == null ? 0 : company.getIntValue("status"));
        json.put("companyid", company == null ? 0 : company.getIntValue("id"));
        json.put("mayAddStores", store == null ? 1 : 0);
        JSONObject employer = company != null ? null : state.item("stores", me.storeid);
        json.put("mayAddCommpany", employer == null || state.item("companies", employer.getString("companyid")) == null ? 1 : 0);
        json.put("tel", SERVICE_TEL);
        return Reply.ok(json);
    }

    /** The store the account manages (bean.NewMenDianInfo). */
    static Reply myStore(Request request, State state, Account me) {
        JSONObject store = find(state, "stores", "brokerid", me.userid);
        return store == null ? Reply.refuse("您还没有门店") : Reply.ok(storeInfo(store));
    }

    /** One store of the company the account runs, by storeid. */
    static Reply managedStore(Request request, State state, Account me) {
        JSONObject store = state.item("stores", request.str("storeid"));
        JSONObject company = store == null ? null : state.item("companies", store.getString("companyid"));
        if (company == null || !me.userid.equals(company.getString("adminid"))) {
            return Reply.refuse("无权查看该门店");
        }
        return Reply.ok(storeInfo(store));
    }

    private static JSONObject storeInfo(JSONObject store) {
        JSONObject json = store.clone();
        json.put("ischeck", store.getIntValue("status") == 1 ? "1" : "2");
        return json;
    }

    static Reply checkStoreName(Request request, State state) {
        String name = request.str("storesname");
        if (name.isEmpty()) {
            return Reply.refuse("请输入门店名称");
        }
        return taken(state, "stores", "storesname", name, null) ? Reply.refuse("该门店名称已存在")
                : Reply.ok("门店名称可用", new JSONObject());
    }

    /**
     * Opens a store managed by the account (the account then works there as its manager), or with
     * type 2 resubmits the account's store {@code storeid}; either way it goes to review.
     */
    static Reply addStore(Request request, State state, Account me) {
        String name = request.str("storesname");
        if (name.isEmpty()) {
            return Reply.refuse("请输入门店名称");
        }
        JSONObject store;
        if ("2".equals(request.str("type"))) {
            store = state.item("stores", request.str("storeid"));
            if (store == null || !me.userid.equals(store.getString("brokerid"))) {
                return Reply.refuse("门店不存在");
            }
        } else {
            if (find(state, "stores", "brokerid", me.userid) != null) {
                return Reply.refuse("您已开通门店");
            }
            store = new JSONObject(true);
            store.put("brokerid", me.userid);
            store.put("companyid", "");
        }
        if (taken(state, "stores", "storesname", name, store)) {
            return Reply.refuse("该门店名称已存在");
        }
        if (!store.containsKey("id")) {
            me.storeid = state.insert("stores", store);
            if (me.type != 4) {
                me.type = 3;
            }
        }
        copy(request, store, "storesname", "storeaddress", "storephone", "storeintro", "storecard");
        pictures(request, state, store, "/store/", "storepic", "storephoto");
        store.put("status", 3);
        return Reply.ok("提交成功", new JSONObject());
    }

    /** The company the account runs (bean.CompanyInfo). */
    static Reply myCompany(Request request, State state, Account me) {
        JSONObject company = find(state, "companies", "adminid", me.userid);
        if (company == null) {
            return Reply.refuse("您还没有公司");
        }
        JSONObject json = company.clone();
        json.put("is_check", company.getIntValue("status") == 1 ? "1" : "0");
        return Reply.ok(json);
    }

    static Reply checkBrand(Request request, State state) {
        String brand = request.str("brandname");
        if (brand.isEmpty()) {
            return Reply.refuse("请输入品牌名称");
        }
        return taken(state, "companies", "brandname", brand, null) ? Reply.refuse("该品牌已存在")
                : Reply.ok("品牌名称可用", new JSONObject());
    }

    /**
     * Opens a company with a new brand, run by the account, or with type 2 resubmits the
     * account's company {@code companyid}; either way it goes to review.
     */
    static Reply addCompany(Request request, State state, Account me) {
        String missing = missing(request, "brandname", "请输入品牌名称", "company_name", "请输入公司名称");
        if (missing != null) {
            return Reply.refuse(missing);
        }
        JSONObject company;
        if ("2".equals(request.str("type"))) {
            company = state.item("companies", request.str("companyid"));
            if (company == null || !me.userid.equals(company.getString("adminid"))) {
                return Reply.refuse("公司不存在");
            }
        } else {
            if (find(state, "companies", "adminid", me.userid) != null) {
                return Reply.refuse("您当前已有公司");
            }
            company = new JSONObject(true);
            company.put("adminid", me.userid);
        }
        if (taken(state, "companies", "brandname", request.str("brandname"), company)) {
            return Reply.refuse("该品牌已存在");
        }
        if (!company.containsKey("id")) {
            int brand = 0;
            for (Object item : state.table("companies")) {
                brand = Math.max(brand, ((JSONObject) item).getIntValue("brandid"));
            }
            company.put("brandid", String.valueOf(brand + 1));
            state.insert("companies", company);
            me.type = 4;
        }
        copy(request, company, "brandname", "company_name", "address", "tel", "company_intro", "company_card");
        pictures(request, state, company, "/company/", "company_pic", "brandimg");
        company.put("status", 3);
        return Reply.ok("提交成功", new JSONObject());
    }

    /** The brands of the verified companies: [{id, name}] (the whole answer is read). */
    static Reply brands(Request request, State state) {
        JSONArray list = new JSONArray();
        Set<String> seen = new HashSet<String>();
        for (Object item : state.table("companies")) {
            JSONObject company = (JSONObject) item;
            if (company.getIntValue("status") == 1 && seen.add(company.getString("brandid"))) {
                JSONObject brand = new JSONObject(true);
                brand.put("id", company.getString("brandid"));
                brand.put("name", company.getString("brandname"));
                list.add(brand);
            }
        }
        return Reply.ok(list);
    }

    /** The verified companies of the brand {@code id}: [{id, company_name}]. */
    static Reply companies(Request request, State state) {
        return Reply.ok(verified(state, "companies", "brandid", request.str("id"), "id", "company_name"));
    }

    /** The verified stores of the company {@code cid}: [{id, brokerid, storesname, storeaddress}]. */
    static Reply stores(Request request, State state) {
        return Reply.ok(verified(state, "stores", "companyid", request.str("cid"),
                "id", "brokerid", "storesname", "storeaddress"));
    }

    /** Binds the account to a verified store whose manager is {@code storemanagerid}. */
    static Reply bind(Request request, State state, Account me) {
        JSONObject store = state.item("stores", request.str("storeid"));
        if (store == null || store.getIntValue("status") != 1) {
            return Reply.refuse("门店不存在");
        }
        if (!request.str("storemanagerid").equals(store.getString("brokerid"))) {
            return Reply.refuse("店长信息有误");
        }
        if (!me.storeid.isEmpty()) {
            return Reply.refuse("您已绑定门店，请先退出");
        }
        me.storeid = store.getString("id");
        return Reply.ok("绑定成功", new JSONObject());
    }

    /** The store the account is bound to and its manager (bean.MineBoundInfo). */
    static Reply binding(Request request, State state, Account me) {
        JSONObject store = state.item("stores", me.storeid);
        if (store == null) {
            return Reply.refuse("您尚未绑定门店");
        }
        Account manager = state.user(store.getString("brokerid"));
        JSONObject json = new JSONObject(true);
        json.put("sotreid", me.storeid);
        json.put("storesname", store.getString("storesname"));
        json.put("realname", manager == null ? "" : manager.realname);
        return Reply.ok(json);
    }

    /** Leaves the store {@code storeid}; its manager cannot. */
    static Reply unbind(Request request, State state, Account me) {
        JSONObject store = state.item("stores", request.str("storeid"));
        if (store == null || !me.storeid.equals(store.getString("id"))) {
            return Reply.refuse("您不在该门店");
        }
        if (me.userid.equals(store.getString("brokerid"))) {
            return Reply.refuse("店长不能退出自己的门店");
        }
        me.storeid = "";
        return Reply.ok("操作成功", new JSONObject());
    }

    /** The first item of a table whose key has this value, or null. */
    static JSONObject find(State state, String table, String key, String value) {
        for (Object item : state.table(table)) {
            if (value.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** True if an item other than {@code self} has this value under the key. */
    private static boolean taken(State state, String table, String key, String value, JSONObject self) {
        JSONObject item = find(state, table, key, value);
        return item != null && item != self;
    }

    /** The verified items (status 1) whose key has this value, with the given keys. */
    private static JSONArray verified(State state, String table, String key, String value, String... keys) {
        JSONArray list = new JSONArray();
        for (Object o : state.table(table)) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("status") == 1 && value.equals(item.getString(key))) {
                JSONObject row = new JSONObject(true);
                for (String k : keys) {
                    row.put(k, item.getString(k));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** The message for the first of these (key, message) pairs whose key was not sent, or null. */
    private static String missing(Request request, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (request.str(pairs[i]).isEmpty()) {
                return pairs[i + 1];
            }
        }
        return null;
    }

    /** Copies the keys the app sent (it leaves out empty ones) into the item. */
    private static void copy(Request request, JSONObject item, String... keys) {
        for (String key : keys) {
            if (request.data().containsKey(key)) {
                item.put(key, request.str(key));
            }
        }
    }

    /** Keeps the pictures the app sent (Base64) and puts their URLs into the item. */
    private static void pictures(Request request, State state, JSONObject item, String folder, String... keys) {
        for (String key : keys) {
            if (!request.str(key).isEmpty()) {
                item.put(key, state.putPicture(folder + item.getString("id") + "-" + key + ".jpg", request.str(key)));
            }
        }
    }
}
