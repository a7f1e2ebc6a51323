package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's back end: the second part of the Mine tab (ui.mine):
 * messages and invitations, feedback, help and "about" pages, the privacy statement page, weight
 * records, calls to the privacy numbers (a caller taken becomes a customer in Customers' table
 * customers), the QR code, the followed communities (Home's table communityfollows) with their
 * open listings (Listings' tables sells and rents) and owners' circles (the forum fid of a
 * community is its id) with their post pages, and the commissions of the projects on
 * distribution (Customers' table projects) with the customers reported to them. Tables: messages,
 * feedback, help, about, agreements, weights, calls (shared with the store screens), qrcodes,
 * bbs_threads (posts by forum fid), commissions (by project id; their district and average-price
 * filters are Listings' menus district and avgprice).
 */
class MineMoreActions {

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.getNewOnlyMessage", MineActions.mine(MineMoreActions::newestMessage));
        actions.put("broker.noticeMessage", MineActions.mine(MineMoreActions::messages));
        actions.put("broker.replayinvitation", MineActions.mine(MineMoreActions::answerInvitation));
        actions.put("broker.question", MineActions.mine(MineMoreActions::feedback));
        actions.put("broker.help", MineMoreActions::help);
        actions.put("broker.about", MineMoreActions::about);
        actions.put("tool.agreeMent", MineMoreActions::agreement);
        actions.put("broker.weightlist", MineActions.mine(MineMoreActions::weights));
        actions.put("sell.privacyPhoneList", MineActions.mine(MineMoreActions::privacyCalls));
        actions.put("broker.AddPotentialClients", MineMoreActions::takeCaller);
        actions.put("broker.mycommunity", MineActions.mine(MineMoreActions::followed));
        actions.put("broker.communityhouselist", MineMoreActions::communityListings);
        actions.put("broker.distributionlists", MineMoreActions::commissions);
        actions.put("distrib.distributionfloordetail", MineMoreActions::commission);
        actions.put("broker.qrCode", MineMoreActions::qrCode);
        actions.put("bbs.threadLists", MineMoreActions::threads);
        actions.put("/h5bbs/thread2.html", MineMoreActions::thread);
    }

    /** The items of a table that match, newest first by the given time key. */
    static List<JSONObject> select(State state, String table, Predicate<JSONObject> filter, String timeKey) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object item : state.table(table)) {
            if (filter.test((JSONObject) item)) {
                out.add((JSONObject) item);
            }
        }
        out.sort(Comparator.comparing((JSONObject item) -> item.getString(timeKey)).reversed());
        return out;
    }

    /** One page (from 1) of the items: {count, list}; without items the list is left out. */
    static JSONObject page(List<JSONObject> items, int page, int size) {
        JSONObject data = new JSONObject(true);
        data.put("count", items.size());
        if (!items.isEmpty()) {
            int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
            data.put("list", new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size)))));
        }
        return data;
    }

    /** A web page with this title and body. */
    private static Reply webPage(String title, String body) {
        return Reply.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }

    private static Predicate<JSONObject> ofUser(String uid) {
        return item -> uid.equals(item.getString("uid"));
    }

    /** The newest message of uid: {content, isread}; isread "1" when none is unread, content "" without messages. */
    static Reply newestMessage(Request request, State state, Account account) {
        List<JSONObject> mine = select(state, "messages", ofUser(account.userid), "addtime");
        String isread = "1";
        for (JSONObject message : mine) {
            if (!"1".equals(message.getString("isread"))) {
                isread = "0";
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("content", mine.isEmpty() ? "" : mine.get(0).getString("content"));
        data.put("isread", isread);
        return Reply.ok(data);
    }

    /** All messages of uid, newest first (bean.MessageListInfo reads data as the list); they are read now. */
    static Reply messages(Request request, State state, Account account) {
        List<JSONObject> mine = select(state, "messages", ofUser(account.userid), "addtime");
        for (JSONObject message : mine) {
            message.put("isread", "1");
        }
        return Reply.ok(new JSONArray(new ArrayList<Object>(mine)));
    }

    /**
     * Accepts (type 1) or declines (type 2) the store or company invitation bbsid of uid; who
     * accepts a store's invitation works in that store (its storeid) from then on.
     */
    static Reply answerInvitation(Request request, State state, Account account) {
        JSONObject message = state.item("messages", request.str("bbsid"));
        String type = request.str("type");
        if (message == null || !account.userid.equals(message.getString("uid"))
                || !message.getString("type").endsWith("invitation")) {
            return Reply.refuse("邀请不存在");
        }
        if (!"0".equals(message.getString("status"))) {
            return Reply.refuse("该邀请已处理");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.refuse("操作类型错误");
        }
        message.put("status", type);
        if ("1".equals(type) && "storesinvitation".equals(message.getString("type"))) {
            account.storeid = message.getString("storeid");
        }
        return Reply.ok("操作成功", new JSONObject());
    }

    /** Keeps a suggestion (uid, content). */
    static Reply feedback(Request request, State state, Account account) {
        String content = request.str("content");
        if (content.isEmpty()) {
            return Reply.refuse("请输入您的建议");
        }
        JSONObject item = new JSONObject(true);
        item.put("uid", account.userid);
        item.put("content", content);
        item.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        state.insert("feedback", item);
        return Reply.ok("提交成功", new JSONObject());
    }

    /** The help topic of this type ("jibie"): {cutTel, picUrl}. */
    static Reply help(Request request, State state) {
        JSONObject topic = state.item("help", request.str("type"));
        if (topic == null) {
            return Reply.refuse("暂无帮助内容");
        }
        JSONObject data = new JSONObject(true);
        data.put("cutTel", topic.getString("cutTel"));
        data.put("picUrl", topic.getString("picUrl"));
        return Reply.ok(data);
    }

    /** The page of this type (1 help, 2 user agreement, 3 about): {content} as Base64 HTML. */
    static Reply about(Request request, State state) {
        JSONObject page = state.item("about", request.str("type"));
        if (page == null) {
            return Reply.refuse("暂无内容");
        }
        JSONObject data = new JSONObject(true);
        data.put("content", Base64.getEncoder().encodeToString(page.getString("html").getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(data);
    }

    /** The agreement of this step as a web page (the app opens its URL in a web view). */
    static Reply agreement(Request request, State state) {
        JSONObject agreement = state.item("agreements", request.str("step"));
        if (agreement == null) {
            return Reply.refuse("协议不存在");
        }
        return webPage(agreement.getString("title"), agreement.getString("html"));
    }

    /**
     * Weight records of uid, type 0 valid (not yet ended) or 1 expired, paged by page and offset:
     * {weights, baseWeights, count, list}. The base weight is the one the account's level gives;
     * the weight adds the valid records to it.
     */
    static Reply weights(Request request, State state, Account account) {
        final String today = LocalDate.now().toString();
        final boolean expired = "1".equals(request.str("type"));
        BigDecimal base = new BigDecimal(account.weights.isEmpty() ? "0" : account.weights);
        BigDecimal total = base;
        List<JSONObject> records = select(state, "weights", ofUser(account.userid), "addtime");
        for (JSONObject record : records) {
            if (record.getString("endtime").compareTo(today) >= 0) {
                total = total.add(record.getBigDecimal("weights"));
            }
        }
        records.removeIf(record -> expired != record.getString("endtime").compareTo(today) < 0);
        JSONObject data = page(records, request.data().getIntValue("page"), request.data().getIntValue("offset"));
        data.put("weights", total.toPlainString());
        data.put("baseWeights", base.toPlainString());
        return Reply.ok(data);
    }

    /** Calls to the privacy numbers of uid of this type (2 second-hand, 1 rental, 3 micro-loan), paged. */
    static Reply privacyCalls(Request request, State state, Account account) {
        String type = request.str("type");
        List<JSONObject> calls = select(state, "calls",
                ofUser(account.userid).and(call -> type.equals(call.getString("type"))), "add_time");
        return Reply.ok(page(calls, request.data().getIntValue("page"), request.data().getIntValue("pagesize")));
    }

    /**
     * Takes the caller of call rid of broker brokerid as a customer of type (3 second-hand, 4
     * rental, 7 micro-loan): the broker's customer of that type with the caller's number, else a
     * new one. The call is taken then (record "1", its cid). Answers {cid}.
     */
    static Reply takeCaller(Request request, State state) {
        JSONObject call = state.item("calls", request.str("rid"));
        String uid = request.str("brokerid");
        String type = request.str("type");
        if (call == null || !uid.equals(call.getString("uid"))) {
            return Reply.refuse("来电记录不存在");
        }
        if (!"0".equals(call.getString("record"))) {
            return Reply.refuse("该来电已添加为客户");
        }
        if (!type.matches("[347]")) {
            return Reply.refuse("客户类型错误");
        }
        List<JSONObject> known = select(state, "customers", ofUser(uid).and(c -> type.equals(c.getString("type"))
                && call.getString("ani").equals(c.getString("mobile"))), "addtime");
        JSONObject customer = known.isEmpty() ? null : known.get(0);
        if (customer == null) {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            customer = new JSONObject();
            customer.put("uid", uid);
            customer.put("type", type);
            customer.put("cname", "来电客户");
            customer.put("mobile", call.getString("ani"));
            customer.put("gender", "1");
            customer.put("year", "");
            customer.put("worthid", "1");
            customer.put("follow", "0");
            customer.put("booktime", now);
            customer.put("addtime", now);
            for (String list : new String[] {"records", "des", "houses", "cloud"}) {
                customer.put(list, new JSONArray());
            }
            state.insert("customers", customer);
        }
        call.put("record", "1");
        call.put("cid", customer.getString("id"));
        JSONObject data = new JSONObject();
        data.put("cid", customer.getString("id"));
        return Reply.ok(data);
    }

    /**
     * The communities uid follows (bean.MineGuanZhuBean): each with its open second-hand and
     * rental listings counted, and the posts of its owners' circle.
     */
    static Reply followed(Request request, State state, Account account) {
        JSONArray list = new JSONArray();
        for (Object item : state.table("communityfollows")) {
            JSONObject follow = (JSONObject) item;
            String id = follow.getString("id");
            if (!account.userid.equals(follow.getString("uid"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", id);
            row.put("fid", id);
            row.put("name", follow.getString("name"));
            row.put("logo", follow.getString("logo"));
            row.put("sellPrice", follow.getString("price"));
            row.put("secondNum", String.valueOf(listings(state, ListingActions.SELLS, id).size()));
            row.put("rentNum", String.valueOf(listings(state, ListingActions.RENTS, id).size()));
            row.put("bbsNum", String.valueOf(select(state, "bbs_threads", post -> id.equals(post.getString("fid")), "time").size()));
            list.add(row);
        }
        JSONObject data = new JSONObject();
        if (!list.isEmpty()) {
            data.put("list", list);
        }
        return Reply.ok(data);
    }

    /** The open listings of a table in community id, newest update first. */
    private static List<JSONObject> listings(State state, String table, String id) {
        return select(state, table, h -> id.equals(h.getString("floorsId")) && "0".equals(h.getString("isclose")), "lastupdate");
    }

    /**
     * The open listings of community id, type 3 second-hand or 4 rental, filtered by the options
     * of broker.config: sid rooms, pt total price or rent, aid area; ten a page
     * (bean.MineGuanZhuFangYuanBean).
     */
    static Reply communityListings(Request request, State state) {
        JSONObject sent = request.data();
        String table = sent.getIntValue("type") == 4 ? ListingActions.RENTS : ListingActions.SELLS;
        String price = ListingActions.SELLS.equals(table) ? "totalprice" : "rentprice";
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject h : listings(state, table, request.str("id"))) {
            if (ListingActions.inRange(state, "shi", sent.getIntValue("sid"), ListingActions.number(h, "shi"))
                    && ListingActions.inRange(state, price, sent.getIntValue("pt"), ListingActions.number(h, "totalPrice"))
                    && ListingActions.inRange(state, "areaRange", sent.getIntValue("aid"), ListingActions.number(h, "acreage"))) {
                JSONObject listing = ListingActions.row(state, table, h);
                JSONObject row = new JSONObject(true);
                row.put("id", listing.get("id"));
                row.put("thumb", listing.get("pic"));
                row.put("title", listing.get("title"));
                row.put("floorsName", listing.get("address"));
                row.put("shi", listing.get("shi"));
                row.put("useAera", listing.get("area"));
                row.put("totalPrice", listing.get("price"));
                rows.add(row);
            }
        }
        return Reply.ok(page(rows, sent.getIntValue("page"), 10));
    }

    /** Sort orders of the commission list: 1 commission, 2 attention, 3 end time, 4 start time; else by project. */
    private static final Comparator<JSONObject> BY_PROJECT = Comparator.comparing((JSONObject c) -> c.getString("id"));
    private static final List<Comparator<JSONObject>> ORDERS = Arrays.asList(BY_PROJECT,
            Comparator.comparing((JSONObject c) -> c.getIntValue("amount")).reversed(),
            Comparator.comparing((JSONObject c) -> c.getIntValue("attention")).reversed(),
            Comparator.comparing((JSONObject c) -> c.getString("endtime")),
            Comparator.comparing((JSONObject c) -> c.getString("starttime")).reversed());

    /**
     * The commissions of the projects on distribution (bean.ShouYePropertyInfo), filtered by did
     * (district), pid (average price), sid (rooms) and keywords (project name), sorted by orders,
     * paged by page and pagesize; with the filter options (menus district, avgprice, shi) as params.
     */
    static Reply commissions(Request request, State state) {
        JSONObject sent = request.data();
        String did = request.str("did");
        String keywords = request.str("keywords");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object item : state.table("commissions")) {
            JSONObject c = (JSONObject) item;
            JSONObject project = state.item("projects", c.getString("id"));
            boolean rooms = false;
            for (Object count : c.getJSONArray("rooms")) {
                rooms |= ListingActions.inRange(state, "shi", sent.getIntValue("sid"), ((Number) count).doubleValue());
            }
            if (project != null && rooms && (did.isEmpty() || did.equals(c.getString("did")))
                    && project.getString("name").contains(keywords)
                    && ListingActions.inRange(state, "avgprice", sent.getIntValue("pid"), c.getIntValue("price"))) {
                found.add(c);
            }
        }
        int order = sent.getIntValue("orders");
        found.sort(order > 0 && order < ORDERS.size() ? ORDERS.get(order) : BY_PROJECT);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : found) {
            JSONObject row = new JSONObject(true);
            row.put("id", c.getString("id"));
            row.put("name", state.item("projects", c.getString("id")).getString("name"));
            for (String key : new String[] {"logo", "brokerage", "region", "plate", "spot", "endtime"}) {
                row.put(key, c.get(key));
            }
            rows.add(row);
        }
        JSONObject data = page(rows, sent.getIntValue("page"), sent.getIntValue("pagesize"));
        JSONObject params = new JSONObject(true);
        params.put("district", ListingActions.menu(state, "district"));
        params.put("price", ListingActions.menu(state, "avgprice"));
        params.put("houseType", ListingActions.menu(state, "shi"));
        data.put("params", params);
        return Reply.ok(data);
    }

    /**
     * The commission detail of project houseid for broker uid (bean.CommissonDetailInfo): its
     * terms, the project's adviser as the support contact, and the distribution customers of uid
     * reported to it.
     */
    static Reply commission(Request request, State state) {
        String id = request.str("houseid");
        JSONObject c = state.item("commissions", id);
        JSONObject project = state.item("projects", id);
        if (c == null || project == null) {
            return Reply.refuse("楼盘不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("fid", id);
        data.put("floors_id", project.getString("floors_id"));
        data.put("floorName", project.getString("name"));
        data.put("pic", c.getString("logo"));
        for (String key : new String[] {"yongjin", "jiesuan", "rending", "others", "mubiaokehu", "tuokejiqiao",
                "shareTitle", "shareContent", "shareUrl"}) {
            data.put(key, c.getString(key));
        }
        data.put("loupanzhichi", project.getJSONObject("adviser"));
        JSONArray list = new JSONArray();
        for (JSONObject customer : select(state, "dcustomers", ofUser(request.str("uid")), "addtime")) {
            for (Object report : customer.getJSONArray("reports")) {
                if (id.equals(((JSONObject) report).getString("fid"))) {
                    JSONObject row = CustomerActions.row(state, customer);
                    row.put("clientid", customer.getString("id"));
                    row.put("floorsid", id);
                    row.put("floorsName", project.getString("name"));
                    list.add(row);
                }
            }
        }
        data.put("list", list);
        return Reply.ok(data);
    }

    /** The QR codes of the request's city: {list: [{url}]}. */
    static Reply qrCode(Request request, State state) {
        JSONArray list = new JSONArray();
        for (Object item : state.table("qrcodes")) {
            if (((JSONObject) item).getString("city").equals(request.city())) {
                JSONObject code = new JSONObject();
                code.put("url", ((JSONObject) item).getString("url"));
                list.add(code);
            }
        }
        if (list.isEmpty()) {
            return Reply.refuse("该城市暂无二维码");
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Reply.ok(data);
    }

    /**
     * Posts of the forum fid, by tab type: 2 latest posts, 1 latest replies (posts with replies,
     * by last reply), 3 essence (digest 1), each with its tid; paged by pagesize and offset (the
     * page). The totals of
     * the three tabs and what is new today: count/todayCount, count2/todayCount2, count3/todayCount3.
     */
    static Reply threads(Request request, State state) {
        final String fid = request.str("fid");
        String type = request.str("type");
        Predicate<JSONObject> forum = post -> fid.equals(post.getString("fid"));
        Predicate<JSONObject> replied = post -> !"0".equals(post.getString("replies"));
        Predicate<JSONObject> essence = post -> post.getIntValue("digest") == 1;
        List<JSONObject> posts = select(state, "bbs_threads", forum, "time");
        List<JSONObject> replies = select(state, "bbs_threads", forum.and(replied), "lastreply");
        List<JSONObject> best = select(state, "bbs_threads", forum.and(essence), "time");
        List<JSONObject> shown = "1".equals(type) ? replies : "3".equals(type) ? best : posts;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject post : shown) {
            JSONObject row = new JSONObject(post);
            row.put("tid", post.getString("id"));
            rows.add(row);
        }
        JSONObject data = page(rows, request.data().getIntValue("offset"), request.data().getIntValue("pagesize"));
        String today = LocalDate.now().toString();
        data.put("count", posts.size());
        data.put("todayCount", select(state, "bbs_threads", forum.and(post -> post.getString("time").startsWith(today)), "time").size());
        data.put("count2", replies.size());
        data.put("todayCount2", select(state, "bbs_threads", forum.and(post -> post.getString("lastreply").startsWith(today)), "time").size());
        data.put("count3", best.size());
        data.put("todayCount3", select(state, "bbs_threads", forum.and(essence).and(post -> post.getString("time").startsWith(today)), "time").size());
        return Reply.ok(data);
    }

    /** The page of post tid (NewBBsDetailActivity loads it in a web view). */
    static Reply thread(Request request, State state) {
        JSONObject post = state.item("bbs_threads", request.str("tid"));
        if (post == null) {
            return webPage("帖子不存在", "<p>帖子不存在</p>");
        }
        return webPage(post.getString("subject"), "<h3>" + post.getString("subject") + "</h3><p>" + post.getString("author")
                + " " + post.getString("time") + "</p><p>" + post.getString("content") + "</p><p>回复 "
                + post.getString("replies") + "</p>");
    }
}
