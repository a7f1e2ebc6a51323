package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: the store dashboard and its screens
 * (ui.home.HomeActivity, MenDianManageActivity, TeamManageActivity, BrokerDetailActivity,
 * SeeMemberActivity, MicroShopActivity) and the shop and media screens nothing opens. A store's
 * team are the accounts whose storeid is the store's, its manager the store's brokerid; in the
 * team an account is a supervisor ("主管"), in a supervisor's group ("组员") or ungrouped. A
 * broker's figures are Home's listing activity (listingstats: listings ever added, this week's
 * activity) and shop visits (shopvisits), and the table {@code counters} by user id for his
 * distribution customers this and last month; a store's and a company's are the sums over their
 * people. A store's or a broker's banStatus "2" is frozen (its places ran out), "1" active; the
 * places still free are the account's (see PurchaseActions).
 */
class StoreActions {

    /** The dashboard's counters of a listing kind and the listingstats fields they sum this week. */
    private static final String[] COUNTERS = {"newaddnum", "refreshnum", "bestnum", "relaynum", "clicksnum", "clicksnum",
            "clientnum"};
    private static final String[] STATS = {"add", "refresh", "bid", "forward", "web", "mob", "collect"};
    private static final String[] DISTRIBUTION = {"client", "look", "subscribe", "finish"};
    private static final String SUPERVISOR = "主管";
    private static final String GROUPED = "组员";

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.appindex", MineActions.mine((request, state, me) -> dashboard(request, state, me, false)));
        actions.put("broker.managerIndex", MineActions.mine((request, state, me) -> dashboard(request, state, me, true)));
        actions.put("broker.GetBrokerType", MineActions.mine((request, state, me) -> Reply.ok(one("type", me.type))));
        actions.put("sell.newPhone", MineActions.mine(StoreActions::calls));
        actions.put("broker.managerStores", MineActions.mine(StoreActions::stores));
        actions.put("broker.memberManaged", store(StoreActions::team));
        actions.put("broker.getAllsuperior", store(StoreActions::supervisors));
        actions.put("broker.addMembers", MineActions.mine(StoreActions::add));
        actions.put("broker.setPonsitionStatus", member(StoreActions::position));
        actions.put("broker.promoteToManager", member(StoreActions::promote));
        actions.put("broker.setGroup", member(StoreActions::group));
        actions.put("broker.getIdcardCertificate", member(StoreActions::certificates));
        actions.put("broker.removeMembers", member(StoreActions::remove));
        actions.put("shop.shopindex", StoreActions::shop);
        actions.put("shop.setWxNumber", StoreActions::wxNumber);
        actions.put("broker.brokerNews", StoreActions::news);
    }

    /** An action on the store the account runs, or on its member {@code sid}. */
    interface StoreAction {
        Reply answer(Request request, State state, JSONObject store, Account member);
    }

    /** Runs the action for the store the account runs (with the account), refusing one who runs none. */
    private static StandInServer.Action store(StoreAction action) {
        return MineActions.mine((request, state, me) -> {
            JSONObject store = MineActions.find(state, "stores", "brokerid", me.userid);
            return store == null ? Reply.refuse("您还没有门店") : action.answer(request, state, store, me);
        });
    }

    /** Runs the action for a member of the account's store, refusing anyone else. */
    private static StandInServer.Action member(StoreAction action) {
        return store((request, state, store, me) -> {
            Account member = state.user(request.str("sid"));
            if (member == null || member == me || !store.getString("id").equals(member.storeid)) {
                return Reply.refuse("该经纪人不在您的门店");
            }
            return action.answer(request, state, store, member);
        });
    }

    /**
     * The dashboard of the account {@code uid} (bean.HomeIndexInfo): its store; the figures of the
     * store it runs, or with personstatus "1" (or as a broker) its own; the team of the store it
     * runs (type 3; 2 a supervisor, 1 a broker); for a company's admin the company and its stores.
     * broker.managerIndex (type 4) is the dashboard of the company the account runs, with the
     * figures of all its stores (and the team of his own store); for one who runs none, his own.
     */
    static Reply dashboard(Request request, State state, Account user, boolean manage) {
        JSONObject store = state.item("stores", user.storeid);
        JSONObject firm = MineActions.find(state, "companies", "adminid", user.userid);
        boolean company = manage && firm != null;
        boolean own = "1".equals(request.str("personstatus"));
        boolean manager = store != null && user.userid.equals(store.getString("brokerid"));
        List<Account> people = new ArrayList<Account>();
        if (company) {
            for (JSONObject s : items(state, "stores", "companyid", firm.getString("id"))) {
                people.addAll(people(state, s));
            }
        } else if (manager && !own) {
            people = people(state, store);
        } else {
            people.add(user);
        }
        JSONObject json = new JSONObject(true);
        json.put("uid", user.userid);
        json.put("type", company ? 4 : manager ? 3 : SUPERVISOR.equals(user.position) ? 2 : 1);
        if (store != null) {
            JSONObject header = new JSONObject(true);
            header.put("storesname", store.getString("storesname"));
            header.put("storephoto", store.getString("storephoto"));
            header.put("declaration", text(store, "declaration"));
            json.put("stores", header);
        }
        json.put("storesstatus", store != null && store.getIntValue("status") == 1 ? "1" : "0");
        figures(state, people, json);
        if (manager && !own) {
            json.put("allmember", allmember(state, store, user));
        }
        if (firm != null && !own) {
            JSONObject header = new JSONObject(true);
            header.put("name", firm.getString("company_name"));
            header.put("companyid", firm.getString("id"));
            header.put("avatar", firm.getString("brandimg"));
            header.put("declaration", text(firm, "declaration"));
            header.put("is_check", firm.getIntValue("status") == 1 ? "1" : "0");
            json.put("company", header);
            JSONArray details = new JSONArray();
            for (JSONObject s : items(state, "stores", "companyid", firm.getString("id"))) {
                Account head = state.user(s.getString("brokerid"));
                JSONObject cell = new JSONObject(true);
                cell.put("id", s.getString("id"));
                cell.put("uid", s.getString("brokerid"));
                cell.put("storesname", s.getString("storesname"));
                cell.put("avatar", head == null ? "" : head.avatar);
                cell.put("realname", head == null ? s.getString("storesname") : head.realname);
                cell.put("ischeck", s.getIntValue("status") == 1 ? "1" : "0");
                cell.put("banStatus", ban(s));
                details.add(cell);
            }
            JSONObject grid = new JSONObject(true);
            grid.put("allnum", details.size());
            grid.put("storesdetails", details);
            json.put("store", grid);
        }
        return Reply.ok(json);
    }

    /**
     * Sums the people's figures: of second-hand (status 1) and rental (2) listings those added
     * ever, and this week's activity; distribution customers, a ratio the change from last month in %.
     */
    private static void figures(State state, List<Account> people, JSONObject json) {
        List<String> uids = new ArrayList<String>();
        JSONObject now = new JSONObject();
        JSONObject before = new JSONObject();
        for (Account a : people) {
            uids.add(a.userid);
            JSONObject row = state.item("counters", a.userid);
            if (row != null) {
                add(now, row.getJSONObject("distribution"));
                add(before, row.getJSONObject("lastmonth"));
            }
        }
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int status = 1; status <= 2; status++) {
            JSONObject listings = new JSONObject(true);
            listings.put("allnum", 0);
            for (String key : COUNTERS) {
                listings.put(key, 0);
            }
            for (JSONObject row : HomeActions.stats(state, uids, status)) {
                listings.put("allnum", listings.getIntValue("allnum") + row.getIntValue("add"));
                if (!HomeActions.day(row).isBefore(monday)) {
                    for (int k = 0; k < STATS.length; k++) {
                        listings.put(COUNTERS[k], listings.getIntValue(COUNTERS[k]) + row.getIntValue(STATS[k]));
                    }
                }
            }
            json.put(status == 1 ? "seconds" : "rents", listings);
        }
        JSONObject distribution = new JSONObject(true);
        for (String kind : DISTRIBUTION) {
            int n = now.getIntValue(kind + "num");
            int last = before.getIntValue(kind + "num");
            distribution.put(kind + "num", n);
            distribution.put(kind + "ratio", last == 0 ? (n == 0 ? 0 : 100) : Math.abs(n - last) * 100 / last);
            distribution.put(kind + "reverse", n < last ? -1 : 1);
        }
        json.put("distribution", distribution);
    }

    private static void add(JSONObject sum, JSONObject row) {
        for (String key : row.keySet()) {
            sum.put(key, sum.getIntValue(key) + row.getIntValue(key));
        }
    }

    /** The team of a store for its manager: supervisors with their groups, and the ungrouped. */
    private static JSONObject allmember(State state, JSONObject store, Account manager) {
        Map<String, JSONObject> supervisors = new LinkedHashMap<String, JSONObject>();
        JSONArray ungrouped = new JSONArray();
        List<Account> members = members(state, store);
        for (Account a : members) {
            if (SUPERVISOR.equals(a.position)) {
                JSONObject head = person(state, a);
                head.put("members", new JSONArray());
                supervisors.put(a.userid, head);
            }
        }
        for (Account a : members) {
            if (!SUPERVISOR.equals(a.position)) {
                JSONObject head = GROUPED.equals(a.position) ? supervisors.get(a.superior) : null;
                (head == null ? ungrouped : head.getJSONArray("members")).add(person(state, a));
            }
        }
        for (JSONObject head : supervisors.values()) {
            head.put("counts", head.getJSONArray("members").size());
        }
        JSONObject rest = new JSONObject(true);
        rest.put("counts", ungrouped.size());
        rest.put("members", ungrouped);
        JSONObject json = person(state, manager);
        json.put("counts", members.size() + 1);
        json.put("members", new JSONArray(new ArrayList<Object>(supervisors.values())));
        json.put("ungrouped", rest);
        return json;
    }

    /** One person of a team grid: {uid, avatar, realname, banStatus, sell, rent} (listings). */
    private static JSONObject person(State state, Account a) {
        JSONObject json = new JSONObject(true);
        json.put("uid", a.userid);
        json.put("avatar", a.avatar);
        json.put("realname", a.realname);
        json.put("banStatus", a.banStatus);
        json.put("sell", HomeActions.listed(state, a.userid, 1));
        json.put("rent", HomeActions.listed(state, a.userid, 2));
        return json;
    }

    /** The account's two newest calls to its privacy numbers (bean.NewPhoneInfo). */
    static Reply calls(Request request, State state, Account me) {
        List<JSONObject> calls = items(state, "calls", "uid", me.userid);
        calls.sort((a, b) -> b.getString("add_time").compareTo(a.getString("add_time")));
        return Reply.ok(one("list", calls.subList(0, Math.min(2, calls.size()))));
    }

    /** The stores of the company the account runs (bean.HomeStoreManageInfo). */
    static Reply stores(Request request, State state, Account me) {
        JSONObject firm = MineActions.find(state, "companies", "adminid", me.userid);
        if (firm == null) {
            return Reply.refuse("您还没有公司");
        }
        JSONArray list = new JSONArray();
        int brokers = 0;
        for (JSONObject s : items(state, "stores", "companyid", firm.getString("id"))) {
            Account head = state.user(s.getString("brokerid"));
            int size = people(state, s).size();
            brokers += size;
            JSONObject row = new JSONObject(true);
            row.put("id", s.getString("id"));
            row.put("uid", s.getString("brokerid"));
            row.put("storesname", s.getString("storesname"));
            row.put("realname", head == null ? "" : head.realname);
            row.put("addtime", text(s, "addtime"));
            row.put("storesmembers", String.valueOf(size));
            row.put("banStatus", ban(s));
            list.add(row);
        }
        JSONObject json = new JSONObject(true);
        json.put("allstorenum", String.valueOf(list.size()));
        json.put("allbrokernum", String.valueOf(brokers));
        json.put("mayNum", me.storePlaces);
        json.put("stores", list);
        return Reply.ok(json);
    }

    /** The team of the store the account runs, supervisors first (bean.TeamManageInfo). */
    static Reply team(Request request, State state, JSONObject store, Account me) {
        List<Account> members = members(state, store);
        JSONArray heads = new JSONArray();
        JSONArray grouped = new JSONArray();
        JSONArray rest = new JSONArray();
        for (Account a : members) {
            String place = place(state, a);
            JSONObject row = new JSONObject(true);
            row.put("brokerid", a.userid);
            row.put("realname", a.realname);
            row.put("avatar", a.avatar);
            row.put("position", place.isEmpty() ? "未分组" : place);
            if (SUPERVISOR.equals(place)) {
                row.put("members", String.valueOf(group(state, a).size()));
            } else if (GROUPED.equals(place)) {
                row.put("superior", state.user(a.superior).realname);
            }
            row.put("time", a.addtime);
            row.put("banStatus", a.banStatus);
            (SUPERVISOR.equals(place) ? heads : GROUPED.equals(place) ? grouped : rest).add(row);
        }
        JSONObject json = new JSONObject(true);
        json.put("colnelcount", heads.size());
        json.put("membercount", grouped.size());
        json.put("ungroupedcount", rest.size());
        json.put("mayNum", me.brokerPlaces);
        heads.addAll(grouped);
        heads.addAll(rest);
        json.put("data", heads);
        return Reply.ok(json);
    }

    /** The supervisors of the account's store to group a member under: [{brokerid, realname, membercount}]. */
    static Reply supervisors(Request request, State state, JSONObject store, Account me) {
        JSONArray list = new JSONArray();
        for (Account a : members(state, store)) {
            if (SUPERVISOR.equals(a.position)) {
                JSONObject row = new JSONObject(true);
                row.put("brokerid", a.userid);
                row.put("realname", a.realname);
                row.put("membercount", String.valueOf(group(state, a).size()));
                list.add(row);
            }
        }
        return list.isEmpty() ? Reply.refuse("暂无主管，请先设置主管") : Reply.ok(list);
    }

    /** Adds the registered broker of {@code mobile} to the store {@code storesid} the account runs, else to his store. */
    static Reply add(Request request, State state, Account me) {
        boolean named = !request.str("storesid").isEmpty();
        JSONObject store = named ? HomeActions.runStore(request, state) : MineActions.find(state, "stores", "brokerid", me.userid);
        if (store == null) {
            return Reply.refuse(named ? "无权添加该门店的经纪人" : "您还没有门店");
        }
        if (request.str("mobile").isEmpty()) {
            return Reply.refuse("请输入手机号");
        }
        Account broker = state.account(request.str("mobile"));
        if (broker == null) {
            return Reply.refuse("该手机号未注册");
        }
        if (!broker.storeid.isEmpty()) {
            return Reply.refuse("该经纪人已有门店");
        }
        broker.storeid = store.getString("id");
        broker.position = "";
        broker.superior = "";
        broker.banStatus = "1";
        broker.addtime = LocalDate.now().toString();
        return Reply.ok("添加成功", new JSONObject());
    }

    /** status 1 makes the member a supervisor, 2 revokes it (its group becomes ungrouped). */
    static Reply position(Request request, State state, JSONObject store, Account member) {
        if (!"1".equals(member.banStatus)) {
            return Reply.refuse("该经纪人已冻结");
        }
        boolean head = SUPERVISOR.equals(member.position);
        if ("1".equals(request.str("status"))) {
            if (head) {
                return Reply.refuse("该经纪人已是主管");
            }
            member.superior = "";
            member.position = SUPERVISOR;
        } else if ("2".equals(request.str("status")) && head) {
            for (Account a : group(state, member)) {
                a.position = "";
                a.superior = "";
            }
            member.position = "";
        } else {
            return Reply.refuse("该经纪人不是主管");
        }
        return Reply.ok("操作成功", new JSONObject());
    }

    /** Makes a member of a supervisor's group a supervisor himself. */
    static Reply promote(Request request, State state, JSONObject store, Account member) {
        if (!GROUPED.equals(place(state, member)) || !"1".equals(request.str("status"))) {
            return Reply.refuse("该经纪人不是组员");
        }
        member.superior = "";
        member.position = SUPERVISOR;
        return Reply.ok("操作成功", new JSONObject());
    }

    /** Puts a member who is no supervisor into the group of the supervisor {@code superiorid}. */
    static Reply group(Request request, State state, JSONObject store, Account member) {
        Account head = state.user(request.str("superiorid"));
        if (head == null || !SUPERVISOR.equals(head.position) || !head.storeid.equals(member.storeid)) {
            return Reply.refuse("请选择主管");
        }
        if (SUPERVISOR.equals(member.position)) {
            return Reply.refuse("主管不能分组");
        }
        member.position = GROUPED;
        member.superior = head.userid;
        return Reply.ok("操作成功", new JSONObject());
    }

    /** A member's ID card, qualification and business card as sent for verification (bean.BrokerDetailInfo). */
    static Reply certificates(Request request, State state, JSONObject store, Account member) {
        JSONObject json = new JSONObject(true);
        JSONObject idcard = new JSONObject(true);
        idcard.put("realname", member.idcard == null ? member.realname : member.idcard.getString("realname"));
        idcard.put("mobile", member.mobile);
        idcard.put("idnumber", member.idcard == null ? "" : member.idcard.getString("idnumber"));
        json.put("idcards", idcard);
        if (member.certificate != null) {
            JSONObject cert = new JSONObject(true);
            cert.put("organ", "1".equals(member.certificate.getString("organ")) ? "住建部" : "其他");
            cert.put("certnumber", member.certificate.getString("certnumber"));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            cert.put("startdate", day.format(new Date(member.certificate.getLongValue("startdate") * 1000)));
            cert.put("endtime", day.format(new Date(member.certificate.getLongValue("endtime") * 1000)));
            json.put("certificate", cert);
        }
        JSONObject card = new JSONObject(true);
        card.put("ischecknamecard", member.ischecknamecard);
        card.put("avatar", member.namecard);
        json.put("namecard", card);
        return Reply.ok(json);
    }

    /** Unbinds a member from the store; a supervisor's group becomes ungrouped. */
    static Reply remove(Request request, State state, JSONObject store, Account member) {
        if (SUPERVISOR.equals(member.position)) {
            for (Account a : group(state, member)) {
                a.position = "";
                a.superior = "";
            }
        }
        member.storeid = "";
        member.position = "";
        member.superior = "";
        member.banStatus = "1";
        return Reply.ok("操作成功", new JSONObject());
    }

    /** The micro shop of the broker {@code brokerid} (bean.MicroHeadInfo): him, his shop's visits, his listings on offer. */
    static Reply shop(Request request, State state) {
        Account broker = state.user(request.str("brokerid"));
        if (broker == null) {
            return Reply.refuse("用户不存在");
        }
        int visits = 0;
        for (JSONObject visit : items(state, "shopvisits", "brokerId", broker.userid)) {
            visits += "scan".equals(visit.getString("kind")) ? 1 : 0;
        }
        JSONObject json = new JSONObject(true);
        json.put("avatar", broker.avatar);
        json.put("uname", broker.realname);
        json.put("mobile", broker.mobile);
        json.put("wxnumber", broker.wxnumber.isEmpty() ? "--" : broker.wxnumber);
        json.put("declaration", broker.declaration);
        json.put("visit", String.valueOf(visits));
        json.put("sellnum", String.valueOf(open(state, "sells", broker.userid)));
        json.put("rentnum", String.valueOf(open(state, "rents", broker.userid)));
        json.put("shopurl", "https://www.broker-app.example/shop/?brokerId=" + broker.userid);
        json.put("shopname", broker.realname + "的网店");
        json.put("sharecontent", broker.declaration);
        json.put("wxqrcode", "http://img.example/qr/" + broker.userid + ".png");
        return Reply.ok(json);
    }

    /** The broker's listings on offer (not closed) in the listings' table: the rows his shop lists. */
    private static int open(State state, String table, String uid) {
        int n = 0;
        for (JSONObject listing : items(state, table, "uid", uid)) {
            n += "0".equals(listing.getString("isclose")) ? 1 : 0;
        }
        return n;
    }

    /** Sets the WeChat number the broker's micro shop shows. */
    static Reply wxNumber(Request request, State state) {
        Account broker = state.user(request.str("brokerid"));
        if (broker == null) {
            return Reply.refuse("用户不存在");
        }
        if (request.str("wxnumber").isEmpty()) {
            return Reply.refuse("请输入微信号");
        }
        broker.wxnumber = request.str("wxnumber");
        return Reply.ok("设置成功", new JSONObject());
    }

    /**
     * The media centre's articles (table {@code medianews}), newest first, of the category
     * {@code catid} (none or 0: all), one {@code page} of {@code pagesize}: {count, secCat, list}.
     */
    static Reply news(Request request, State state) {
        JSONArray cats = new JSONArray();
        List<String> seen = new ArrayList<String>();
        List<JSONObject> found = new ArrayList<JSONObject>();
        String cat = request.str("catid");
        for (Object o : state.table("medianews")) {
            JSONObject item = (JSONObject) o;
            if (!seen.contains(item.getString("catid"))) {
                seen.add(item.getString("catid"));
                JSONObject type = new JSONObject(true);
                type.put("id", item.getIntValue("catid"));
                type.put("name", item.getString("catname"));
                cats.add(type);
            }
            if (cat.isEmpty() || "0".equals(cat) || cat.equals(item.getString("catid"))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.getString("inputtime").compareTo(a.getString("inputtime")));
        int size = Math.max(1, request.data().getIntValue("pagesize"));
        int from = Math.max(0, request.data().getIntValue("page") - 1) * size;
        JSONObject json = new JSONObject(true);
        json.put("count", found.size());
        json.put("secCat", cats);
        json.put("list", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        return Reply.ok(json);
    }

    /** Everyone working in the store, its manager included. */
    private static List<Account> people(State state, JSONObject store) {
        return HomeActions.members(state, Collections.singletonList(store.getString("id")));
    }

    /** The store's team without its manager. */
    private static List<Account> members(State state, JSONObject store) {
        List<Account> list = people(state, store);
        list.remove(state.user(store.getString("brokerid")));
        return list;
    }

    /** The members in the group of this supervisor. */
    private static List<Account> group(State state, Account head) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : state.accounts.values()) {
            if (head.userid.equals(a.superior) && GROUPED.equals(place(state, a))) {
                list.add(a);
            }
        }
        return list;
    }

    /** "主管", "组员" (in the group of a supervisor of the same store) or "" ungrouped. */
    private static String place(State state, Account a) {
        if (GROUPED.equals(a.position)) {
            Account head = state.user(a.superior);
            return head != null && SUPERVISOR.equals(head.position) && head.storeid.equals(a.storeid) ? GROUPED : "";
        }
        return SUPERVISOR.equals(a.position) ? SUPERVISOR : "";
    }

    private static String ban(JSONObject store) {
        return store.containsKey("banStatus") ? store.getString("banStatus") : "1";
    }

    private static String text(JSONObject item, String key) {
        return item.containsKey(key) ? item.getString(key) : "";
    }

    /** The items of a table whose key has this value. */
    private static List<JSONObject> items(State state, String table, String key, String value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object item : state.table(table)) {
            if (value.equals(((JSONObject) item).getString(key))) {
                list.add((JSONObject) item);
            }
        }
        return list;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }
}
