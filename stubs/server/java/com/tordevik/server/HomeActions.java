package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's back end: the Home tab (ui.home.HomeNewActivity and the
 * screens it opens: menu, chat partner, card, profile, shop data, listing statistics, posters and
 * posts, the QR web login). Tables: homemenus, banners, markets, communityfollows, shopvisits
 * (one visit to a broker's shop: scan, tel, share or chat), listingstats (a broker's listing
 * activity on one day), playbills (posters, isHaiBao 1, of type 1 company / 2 好看 / 3 广场, and
 * posts, isHaiBao 0), qrlogins (web login codes: status 0 waiting, 1 confirmed, 2 cancelled,
 * 3 expired). Dates are kept as days before today. Stores and companies are Mine's tables
 * (see {@link MineActions}): a store's manager is its brokerid, a company's admin its adminid.
 */
class HomeActions {

    /** Items per page of the poster and post lists. */
    static final int PAGE = 4;
    private static final String[] VISITS = {"scan", "tel", "share", "chat"};
    private static final String[] VISIT_TITLES = {"浏览", "电话", "分享", "微聊"};
    /**
     * The fields each statistics type counts (1 新增, 2 刷新, 3 竞价, 4 转发 and 5 views from the web
     * and the app in listingstats, 7 distribution customers in StoreActions' counters), and the
     * keys of their totals.
     */
    private static final String[][] STAT_FIELDS = {{}, {"add"}, {"refresh"}, {"bid"}, {"forward"}, {"web", "mob"}, {},
            {"clientnum", "looknum", "subscribenum", "finishnum"}};
    private static final String[][] STAT_TOTALS = {{}, {}, {}, {}, {}, {"webcount", "mobcount"}, {},
            {"allclientsnum", "alllooknum", "allsubscribenum", "allfinishnum"}};

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.defaultIndex", HomeActions::index);
        actions.put("shop.getShopSetting", HomeActions::shopSetting);
        actions.put("tool.getMsgManInfo", HomeActions::chatPartner);
        actions.put("xcxpro.brokerInfo", HomeActions::brokerInfo);
        actions.put("brokerCus.netShopData", HomeActions::shopData);
        actions.put("broker.Moredetails", HomeActions::listingStats);
        actions.put("broker.managerMoredetails", HomeActions::listingStats);
        actions.put("broker.playBillList", HomeActions::posters);
        actions.put("broker.myplayBillList", HomeActions::myPosts);
        actions.put("broker.playBillUseDetail", HomeActions::use);
        actions.put("broker.playBillZan", HomeActions::like);
        actions.put("broker.delPlayBill", HomeActions::delete);
        actions.put("broker.playBillImagesSub", HomeActions::uploadPicture);
        actions.put("broker.submitPlayBill", HomeActions::publish);
        actions.put("broker.storesList", HomeActions::companyStores);
        actions.put("broker.managerAddStores", HomeActions::addStore);
        actions.put("broker.myAgentStores", HomeActions::storeDetail);
        actions.put("/user/ewmOvertime", HomeActions::qrWait);
        actions.put("/user/selectEwmLogin.html", HomeActions::qrConfirm);
        actions.put("/user/ewmReset.html", HomeActions::qrReset);
    }

    /** The dashboard of uid: menus, banners, shop and listing numbers, market, follows, posts. */
    static Reply index(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        JSONObject data = new JSONObject(true);
        data.put("imgSquare", state.table("homemenus"));
        data.put("shareXcxUrl", shopUrl(account.userid));
        data.put("imMsg", "0");
        news(state, account, data);
        data.put("scrollNews_1", banners(state, 1));
        data.put("scrollNews_2", banners(state, 2));
        data.put("netshop", netShop(state, account.userid));
        data.put("fySecond", listingSums(state, account.userid, 1));
        data.put("fyRent", listingSums(state, account.userid, 2));
        JSONObject market = new JSONObject();
        for (Object item : state.table("markets")) {
            JSONObject m = (JSONObject) item;
            if (m.getString("city").equals(account.citycode)) {
                market.put("second".equals(m.getString("kind")) ? "marketSecond" : "marketNewhouse", m);
            }
        }
        if (market.size() == 2) {
            data.put("marketNum", market);
        }
        data.put("community", followed(request, state, account));
        storeSection(state, account, data);
        data.put("playbill", page(playbills(state, account.userid, 0, 0), 1));
        return Reply.ok(data);
    }

    /** The communities the broker follows, as Mine's list of them names them and counts their listings. */
    private static JSONArray followed(Request request, State state, Account account) {
        JSONObject follows = (JSONObject) MineMoreActions.followed(request, state, account).data;
        JSONArray rows = follows.containsKey("list") ? follows.getJSONArray("list") : new JSONArray();
        for (Object row : rows) {
            ((JSONObject) row).put("price", ((JSONObject) row).getString("sellPrice"));
        }
        return rows;
    }

    /**
     * The headline (myNews: the broker's newest recommended article, title "" without one) and the
     * newest article of the news (recommandNews), from News' table {@code news}.
     */
    private static void news(State state, Account account, JSONObject data) {
        JSONObject headline = null;
        JSONObject newest = null;
        for (Object item : state.table("news")) {
            JSONObject article = (JSONObject) item;
            if (account.userid.equals(article.getString("brokerId"))) {
                headline = newer(headline, article);
            } else if (article.getIntValue("catid") != 0) {
                newest = newer(newest, article);
            }
        }
        JSONObject mine = new JSONObject(true);
        mine.put("title", headline == null ? "" : headline.getString("title"));
        mine.put("id", headline == null ? "" : headline.getString("id"));
        data.put("myNews", mine);
        if (newest != null) {
            JSONObject recommended = new JSONObject(true);
            recommended.put("id", newest.getString("id"));
            recommended.put("title", newest.getString("title"));
            JSONObject cat = state.item("news_cats", newest.getString("catid"));
            recommended.put("catname", cat == null ? "" : cat.getString("name"));
            recommended.put("newsTime", newest.getString("inputtime"));
            recommended.put("imageUrl", newest.getString("thumb"));
            data.put("recommandNews", recommended);
        }
    }

    private static JSONObject newer(JSONObject known, JSONObject article) {
        return known == null || article.getString("inputtime").compareTo(known.getString("inputtime")) > 0 ? article : known;
    }

    /** The mini-program code of the broker's shop (the picture ToolActions makes). */
    static String shopCode(Account broker) {
        return ToolActions.codeUrl("xcx", "pages/index/homepage?scene=z/" + broker.citycode + "/" + broker.userid);
    }

    static String shopUrl(String uid) {
        return "https://www.broker-app.example/shop/?brokerId=" + uid;
    }

    private static JSONArray banners(State state, int place) {
        JSONArray out = new JSONArray();
        for (Object item : state.table("banners")) {
            if (((JSONObject) item).getIntValue("place") == place) {
                out.add(item);
            }
        }
        return out;
    }

    private static JSONArray mine(JSONArray table, String key, String uid) {
        JSONArray out = new JSONArray();
        for (Object item : table) {
            if (uid.equals(((JSONObject) item).getString(key))) {
                out.add(item);
            }
        }
        return out;
    }

    static LocalDate day(JSONObject item) {
        return LocalDate.now().minusDays(item.getIntValue("daysAgo"));
    }

    /** Visits to the broker's shop by kind, and his place among the brokers by all visits. */
    private static JSONObject netShop(State state, String uid) {
        Map<String, Integer> totals = new TreeMap<String, Integer>();
        for (Object item : state.table("shopvisits")) {
            String broker = ((JSONObject) item).getString("brokerId");
            totals.put(broker, totals.getOrDefault(broker, 0) + 1);
        }
        int mine = totals.getOrDefault(uid, 0);
        int rank = 1;
        for (int n : totals.values()) {
            rank += n > mine ? 1 : 0;
        }
        int[] counts = visitCounts(state, uid, null);
        JSONObject shop = new JSONObject(true);
        shop.put("scanNum", "" + counts[0]);
        shop.put("telNum", "" + counts[1]);
        shop.put("shareNum", "" + counts[2]);
        shop.put("chartNum", "" + counts[3]);
        shop.put("brokerRank", "第" + rank + "名");
        shop.put("rankTime", LocalDate.now().toString());
        return shop;
    }

    /** The broker's visits by kind (VISITS order), all of them or of one day. */
    private static int[] visitCounts(State state, String uid, LocalDate on) {
        int[] counts = new int[VISITS.length];
        for (Object item : mine(state.table("shopvisits"), "brokerId", uid)) {
            JSONObject visit = (JSONObject) item;
            for (int i = 0; i < VISITS.length; i++) {
                if (VISITS[i].equals(visit.getString("kind")) && (on == null || on.equals(day(visit)))) {
                    counts[i]++;
                }
            }
        }
        return counts;
    }

    /** The shop's visitor data: totals by kind, and the visits of each of the last seven days. */
    static Reply shopData(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        JSONArray top = new JSONArray();
        int[] counts = visitCounts(state, account.userid, null);
        for (int i = 0; i < VISITS.length; i++) {
            top.add(titled(VISIT_TITLES[i], counts[i]));
        }
        JSONArray days = new JSONArray();
        for (int d = 0; d < 7; d++) {
            LocalDate on = LocalDate.now().minusDays(d);
            int sum = 0;
            for (int n : visitCounts(state, account.userid, on)) {
                sum += n;
            }
            days.add(titled(on.toString(), sum));
        }
        JSONObject data = new JSONObject(true);
        data.put("topData", top);
        data.put("list", days);
        return Reply.ok(data);
    }

    private static JSONObject titled(String title, int num) {
        JSONObject item = new JSONObject(true);
        item.put("title", title);
        item.put("num", "" + num);
        return item;
    }

    /** The listing activity rows of these brokers for second-hand (1) or rental (2) listings. */
    static List<JSONObject> stats(State state, List<String> uids, int status) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object item : state.table("listingstats")) {
            JSONObject row = (JSONObject) item;
            if (uids.contains(row.getString("uid")) && row.getIntValue("status") == status) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The Home summary row of one listing kind: refreshes, bids, new listings, collections. */
    private static JSONObject listingSums(State state, String uid, int status) {
        int[] sums = new int[4];
        String[] fields = {"refresh", "bid", "add", "collect"};
        for (JSONObject row : stats(state, Collections.singletonList(uid), status)) {
            for (int i = 0; i < fields.length; i++) {
                sums[i] += row.getIntValue(fields[i]);
            }
        }
        JSONObject fy = new JSONObject(true);
        fy.put("refreshNum", "" + sums[0]);
        fy.put("jingjNum", "" + sums[1]);
        fy.put("spNum", "" + sums[2]);
        fy.put("collectNum", "" + sums[3]);
        return fy;
    }

    /**
     * One kind of activity (type 1–5, 7, see STAT_FIELDS) of uid by day (datetype 1) or month (2):
     * {weekcount, allcount, the type's totals, data: [[date, n, …]]}. The manager's variant counts
     * every broker of the stores he runs.
     */
    static Reply listingStats(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        int type = request.data().getIntValue("type");
        if (type < 1 || type >= STAT_FIELDS.length || STAT_FIELDS[type].length == 0) {
            return Reply.refuse("统计类型错误");
        }
        String[] fields = STAT_FIELDS[type];
        List<String> uids = "broker.managerMoredetails".equals(request.method())
                ? storeMembers(state, account) : Collections.singletonList(account.userid);
        boolean byMonth = request.data().getIntValue("datetype") == 2;
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int week = 0;
        int[] sums = new int[fields.length];
        TreeMap<String, int[]> periods = new TreeMap<String, int[]>(Collections.reverseOrder());
        for (JSONObject row : type == 7 ? StoreActions.distribution(state, uids) : stats(state, uids, request.data().getIntValue("status"))) {
            String date = day(row).toString();
            int[] period = periods.computeIfAbsent(byMonth ? date.substring(0, 7) : date, k -> new int[fields.length]);
            for (int i = 0; i < fields.length; i++) {
                int n = row.getIntValue(fields[i]);
                period[i] += n;
                sums[i] += n;
                week += day(row).isBefore(monday) ? 0 : n;
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, int[]> period : periods.entrySet()) {
            JSONArray cells = new JSONArray();
            cells.add(period.getKey());
            for (int n : period.getValue()) {
                cells.add("" + n);
            }
            rows.add(cells);
        }
        JSONObject data = new JSONObject(true);
        data.put("weekcount", week);
        int all = 0;
        for (int i = 0; i < fields.length; i++) {
            all += sums[i];
            if (STAT_TOTALS[type].length > 0) {
                data.put(STAT_TOTALS[type][i], sums[i]);
            }
        }
        data.put("allcount", all);
        data.put("data", rows);
        return Reply.ok(data);
    }

    /**
     * The store section of the dashboard: storeManager 2 with the stores of the company the
     * account runs, 1 with the members of the store he manages, else 0.
     */
    private static void storeSection(State state, Account account, JSONObject data) {
        JSONObject company = MineActions.find(state, "companies", "adminid", account.userid);
        JSONObject store = MineActions.find(state, "stores", "brokerid", account.userid);
        if (company != null) {
            JSONArray stores = storesOf(state, company.getString("id"));
            data.put("storeManager", 2);
            data.put("companyId", company.getString("id"));
            data.put("companyStores", stores);
            data.put("companyStoresNum", "" + stores.size());
        } else if (store != null) {
            JSONArray persons = new JSONArray();
            for (Account member : members(state, Collections.singletonList(store.getString("id")))) {
                JSONObject person = new JSONObject(true);
                person.put("avatar", member.avatar);
                person.put("name", member.realname);
                person.put("scanNum", "" + visitCounts(state, member.userid, null)[0]);
                person.put("fyNum", "" + (listed(state, member.userid, 1) + listed(state, member.userid, 2)));
                persons.add(person);
            }
            data.put("storeManager", 1);
            data.put("storesId", store.getString("id"));
            data.put("storePersons", persons);
        } else {
            data.put("storeManager", 0);
        }
    }

    /** The accounts working in these stores. */
    static List<Account> members(State state, List<String> storeIds) {
        List<Account> out = new ArrayList<Account>();
        for (Account a : state.accounts.values()) {
            if (storeIds.contains(a.storeid)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The ids of the stores the account runs: his store, or every store of his company. */
    private static List<String> storesRun(State state, Account manager) {
        List<String> ids = new ArrayList<String>();
        JSONObject company = MineActions.find(state, "companies", "adminid", manager.userid);
        for (Object item : state.table("stores")) {
            JSONObject store = (JSONObject) item;
            if (manager.userid.equals(store.getString("brokerid"))
                    || company != null && company.getString("id").equals(store.getString("companyid"))) {
                ids.add(store.getString("id"));
            }
        }
        return ids;
    }

    /** The brokers whose activity a manager sees: those of the stores he runs, and himself. */
    static List<String> storeMembers(State state, Account manager) {
        List<String> uids = new ArrayList<String>();
        uids.add(manager.userid);
        for (Account member : members(state, storesRun(state, manager))) {
            uids.add(member.userid);
        }
        return uids;
    }

    /** The brokers of the company the broker works in or runs (none while he is in no company). */
    static List<String> companyMembers(State state, Account broker) {
        JSONObject store = state.item("stores", broker.storeid);
        JSONObject runs = MineActions.find(state, "companies", "adminid", broker.userid);
        JSONObject company = runs != null ? runs : store == null ? null : state.item("companies", store.getString("companyid"));
        List<String> uids = new ArrayList<String>();
        if (company != null) {
            uids.add(company.getString("adminid"));
            List<String> stores = new ArrayList<String>();
            for (Object item : storesOf(state, company.getString("id"))) {
                stores.add(((JSONObject) item).getString("storesid"));
            }
            for (Account member : members(state, stores)) {
                uids.add(member.userid);
            }
        }
        return uids;
    }

    /** The new listings of a broker of one kind (1 second-hand, 2 rental). */
    static int listed(State state, String uid, int status) {
        int sum = 0;
        for (JSONObject row : stats(state, Collections.singletonList(uid), status)) {
            sum += row.getIntValue("add");
        }
        return sum;
    }

    /** The stores of a company as the Home and store screens show them (bean.HomeCompanyStoreBean). */
    private static JSONArray storesOf(State state, String companyId) {
        JSONArray out = new JSONArray();
        for (Object item : state.table("stores")) {
            JSONObject store = (JSONObject) item;
            if (companyId.equals(store.getString("companyid"))) {
                Account manager = state.user(store.getString("brokerid"));
                JSONObject shown = new JSONObject(true);
                shown.put("storesid", store.getString("id"));
                shown.put("stroesname", store.getString("storesname"));
                shown.put("stroesManager", manager == null ? "" : manager.realname);
                shown.put("managerTel", manager == null ? "" : manager.mobile);
                shown.put("allpeoples", "" + members(state, Collections.singletonList(store.getString("id"))).size());
                out.add(shown);
            }
        }
        return out;
    }

    /** The stores of the company companyId, for its admin: {StoresList}. */
    static Reply companyStores(Request request, State state) {
        JSONObject company = state.item("companies", request.str("companyId"));
        if (company == null || !company.getString("adminid").equals(request.str("uid"))) {
            return Reply.refuse("无权查看该公司的门店");
        }
        JSONObject data = new JSONObject(true);
        data.put("StoresList", storesOf(state, company.getString("id")));
        return Reply.ok(data);
    }

    /** Opens a store in the admin's company with the broker of this mobile as its manager. */
    static Reply addStore(Request request, State state) {
        JSONObject company = MineActions.find(state, "companies", "adminid", request.str("uid"));
        if (company == null) {
            return Reply.refuse("您不是公司管理员");
        }
        Account manager = state.account(request.str("mobile"));
        if (manager == null) {
            return Reply.refuse("该手机号未注册");
        }
        if (!manager.storeid.isEmpty() || MineActions.find(state, "stores", "brokerid", manager.userid) != null) {
            return Reply.refuse("该经纪人已有门店");
        }
        JSONObject store = new JSONObject(true);
        store.put("storesname", manager.realname + "的门店");
        store.put("storephone", manager.mobile);
        store.put("brokerid", manager.userid);
        store.put("companyid", company.getString("id"));
        store.put("status", 4);
        manager.storeid = state.insert("stores", store);
        JSONObject data = new JSONObject(true);
        data.put("storesid", manager.storeid);
        return Reply.ok("添加成功", data);
    }

    /** The store storesid if the account uid runs it, else null. */
    static JSONObject runStore(Request request, State state) {
        Account account = state.user(request.str("uid"));
        String id = request.str("storesid");
        return account != null && storesRun(state, account).contains(id) ? state.item("stores", id) : null;
    }

    /** A store's members with their listings and shop visits, and the store's totals (bean.StoreDetailBean). */
    static Reply storeDetail(Request request, State state) {
        JSONObject store = runStore(request, state);
        if (store == null) {
            return Reply.refuse("无权查看该门店");
        }
        String[] keys = {"SellAll", "RentAll", "ScanNum", "TelNum", "ShareNum", "ChartNum"};
        int[] totals = new int[keys.length];
        JSONArray persons = new JSONArray();
        for (Account member : members(state, Collections.singletonList(store.getString("id")))) {
            int[] visits = visitCounts(state, member.userid, null);
            int[] values = {listed(state, member.userid, 1), listed(state, member.userid, 2), visits[0], visits[1], visits[2], visits[3]};
            JSONObject person = new JSONObject(true);
            person.put("brokerid", member.userid);
            person.put("name", member.realname);
            person.put("avatar", member.avatar);
            person.put("telphone", member.mobile);
            for (int i = 0; i < keys.length; i++) {
                person.put(Character.toLowerCase(keys[i].charAt(0)) + keys[i].substring(1), "" + values[i]);
                totals[i] += values[i];
            }
            persons.add(person);
        }
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < keys.length; i++) {
            data.put("shop" + keys[i], "" + totals[i]);
        }
        data.put("personList", persons);
        return Reply.ok(data);
    }

    /** The shop settings the card shows: the mini-program code and what a share carries. */
    static Reply shopSetting(Request request, State state) {
        Account account = state.user(request.str("brokerid"));
        if (account == null) {
            return Reply.refuse("经纪人不存在");
        }
        JSONObject share = new JSONObject(true);
        share.put("avatar", account.avatar);
        share.put("shareurl", shopUrl(account.userid));
        share.put("sharetitle", account.realname + "的网店");
        share.put("sharecontent", "专业经纪人" + account.realname + "，为您找到满意的家");
        JSONObject data = new JSONObject(true);
        data.put("avatar", account.avatar);
        data.put("realname", account.realname);
        data.put("mobile", account.mobile);
        data.put("qrcode", shopCode(account));
        data.put("shorturl", shopUrl(account.userid));
        data.put("share", share);
        return Reply.ok(data);
    }

    /** The chat partner msgUid: {uid, name, telephone}. */
    static Reply chatPartner(Request request, State state) {
        Account partner = state.user(request.str("msgUid"));
        if (partner == null) {
            return Reply.refuse("用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", partner.userid);
        data.put("name", partner.realname);
        data.put("telephone", partner.mobile);
        return Reply.ok(data);
    }

    /** The broker's profile card (bean.PersonInfoBean), with his WeChat number and his store's name and declaration. */
    static Reply brokerInfo(Request request, State state) {
        Account account = state.user(request.str("brokerId"));
        if (account == null) {
            return Reply.refuse("经纪人不存在");
        }
        JSONObject store = state.item("stores", account.storeid);
        JSONObject data = new JSONObject(true);
        data.put("userId", account.userid);
        data.put("userName", account.username);
        data.put("realName", account.realname);
        data.put("mobilePhone", account.mobile);
        data.put("avatar", account.avatar);
        data.put("wxnumber", account.wxnumber);
        // a free agent (or a store without a declaration) leaves them out: the card shows them empty
        data.put("storesname", store == null ? null : store.getString("storesname"));
        data.put("storedeclaration", store == null ? null : store.getString("declaration"));
        return Reply.ok(data);
    }

    /**
     * Posters (isHaiBao 1) of one type, or posts (0) of one publisher, newest first, each with
     * its publisher's name, picture and shop code.
     */
    private static List<JSONObject> playbills(State state, String publisher, int isHaiBao, int type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray table = state.table("playbills");
        for (int i = table.size() - 1; i >= 0; i--) {
            JSONObject item = table.getJSONObject(i);
            if (item.getIntValue("isHaiBao") == isHaiBao && (publisher == null || publisher.equals(item.getString("uid")))
                    && (type == 0 || item.getIntValue("type") == type)) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(item);
                shown.remove("likes");
                Account owner = state.user(item.getString("uid"));
                shown.put("username", owner == null ? "" : owner.realname);
                shown.put("avatar", owner == null ? "" : owner.avatar);
                shown.put("qrcode", owner == null ? "" : shopCode(owner));
                shown.put("xcxPath", "pages/index/homepage?brokerId=" + item.getString("uid"));
                out.add(shown);
            }
        }
        return out;
    }

    /** One page of items (PAGE a page, from 1); null past the end. */
    private static JSONArray page(List<JSONObject> items, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        if (from >= items.size()) {
            return null;
        }
        return new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + PAGE))));
    }

    private static Reply listed(JSONArray page) {
        JSONObject data = new JSONObject(true);
        if (page != null) {
            data.put("list", page);
        }
        return Reply.ok(data);
    }

    /**
     * Posters of type 1 (company: published in the viewer's company), 2 (好看) or 3 (广场), one
     * page; without list when the page is empty.
     */
    static Reply posters(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        int type = request.data().getIntValue("type");
        List<JSONObject> items = playbills(state, null, 1, type);
        if (type == 1) {
            List<String> colleagues = companyMembers(state, account);
            items.removeIf(item -> !colleagues.contains(item.getString("uid")));
        }
        return listed(page(items, request.data().getIntValue("page")));
    }

    /** The viewer's own posts, one page. */
    static Reply myPosts(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        return listed(page(playbills(state, account.userid, 0, 0), request.data().getIntValue("page")));
    }

    /** Counts a view (or use) of a poster or post: {scanNum}. */
    static Reply use(Request request, State state) {
        JSONObject item = state.item("playbills", request.str("id"));
        if (item == null) {
            return Reply.refuse("内容不存在");
        }
        item.put("scanNum", item.getIntValue("scanNum") + 1);
        JSONObject data = new JSONObject(true);
        data.put("scanNum", item.getIntValue("scanNum"));
        return Reply.ok(data);
    }

    /** Likes a poster once per broker ({msg, zanNum}); a second like answers 202. */
    static Reply like(Request request, State state) {
        JSONObject item = state.item("playbills", request.str("id"));
        String uid = request.str("uid");
        if (item == null || state.user(uid) == null) {
            return Reply.refuse("内容不存在");
        }
        JSONArray likes = item.getJSONArray("likes");
        if (likes.contains(uid)) {
            return Reply.of("202", "您已经点过赞了");
        }
        likes.add(uid);
        item.put("zanNum", item.getIntValue("zanNum") + 1);
        JSONObject data = new JSONObject(true);
        data.put("msg", "点赞成功");
        data.put("zanNum", item.getIntValue("zanNum"));
        return Reply.ok(data);
    }

    /** Deletes the publisher's own poster or post. */
    static Reply delete(Request request, State state) {
        JSONObject item = state.item("playbills", request.str("id"));
        if (item == null) {
            return Reply.refuse("内容不存在");
        }
        if (!item.getString("uid").equals(request.str("uid"))) {
            return Reply.refuse("只能删除自己发布的内容");
        }
        state.table("playbills").remove(item);
        return Reply.ok("删除成功", new JSONObject());
    }

    /** Keeps the picture pic (Base64 JPEG) of a poster or post: {id, url}. */
    static Reply uploadPicture(Request request, State state) {
        String uid = request.str("uid");
        if (state.user(uid) == null || request.str("pic").isEmpty()) {
            return Reply.refuse("图片上传失败");
        }
        String id = uid + "-" + System.nanoTime();
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        try {
            data.put("url", state.putPicture("/playbill/" + id + ".jpg", request.str("pic")));
        } catch (IllegalArgumentException e) {
            return Reply.refuse("图片上传失败");
        }
        return Reply.ok(data);
    }

    /**
     * Publishes a poster (isHaiBao 1, of type 1–3, with a picture) or a post (text, a picture or
     * both) of uid: {id}.
     */
    static Reply publish(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        JSONObject sent = request.data();
        boolean poster = sent.getIntValue("isHaiBao") == 1;
        String title = request.str("title");
        String picture = request.str("img_path");
        if (poster && (picture.isEmpty() || sent.getIntValue("type") < 1 || sent.getIntValue("type") > 3)) {
            return Reply.refuse("请选择海报图片和类别");
        }
        if (title.isEmpty() && picture.isEmpty()) {
            return Reply.refuse("请输入内容");
        }
        JSONObject item = new JSONObject(true);
        item.put("uid", account.userid);
        item.put("isHaiBao", poster ? 1 : 0);
        item.put("type", poster ? sent.getIntValue("type") : 1);
        item.put("title", title);
        item.put("img_path", picture);
        item.put("width", sent.getIntValue("width"));
        item.put("height", sent.getIntValue("height"));
        item.put("addtime", LocalDate.now().toString());
        item.put("zanNum", 0);
        item.put("scanNum", 0);
        item.put("likes", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("id", state.insert("playbills", item));
        return Reply.ok("发布成功", data);
    }

    /** The QR login code encode, or null. */
    private static JSONObject qr(Request request, State state) {
        for (Object item : state.table("qrlogins")) {
            if (((JSONObject) item).getString("encode").equals(request.str("encode"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Polled while the login waits: 200 while the code is open, a refusal once it is not. */
    static Reply qrWait(Request request, State state) {
        JSONObject code = qr(request, state);
        if (code == null || state.user(request.str("uid")) == null) {
            return Reply.refuse("二维码无效");
        }
        switch (code.getString("status")) {
            case "0":
                return Reply.ok("请确认是否登录网页版", null);
            case "1":
                return Reply.refuse("网页版已登录");
            case "2":
                return Reply.refuse("已取消登录");
            default:
                return Reply.refuse("二维码已过期，请重新扫描");
        }
    }

    /** Confirms (action yes) or refuses (no) the web login of an open code. */
    static Reply qrConfirm(Request request, State state) {
        JSONObject code = qr(request, state);
        Account account = state.user(request.str("uid"));
        if (code == null || account == null || !"0".equals(code.getString("status"))) {
            return Reply.refuse("二维码已失效，请重新扫描");
        }
        boolean yes = "yes".equals(request.str("action"));
        code.put("status", yes ? "1" : "2");
        code.put("uid", account.userid);
        return Reply.ok(yes ? "网页版登录成功" : "已取消登录", null);
    }

    /** Opens the code again for a new scan. */
    static Reply qrReset(Request request, State state) {
        JSONObject code = qr(request, state);
        if (code == null) {
            return Reply.refuse("二维码无效");
        }
        code.put("status", "0");
        code.remove("uid");
        return Reply.ok("请重新扫描", null);
    }
}
