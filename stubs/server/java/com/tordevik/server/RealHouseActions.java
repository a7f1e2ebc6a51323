package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's back end: real listings (真房源; ui.home.RealHouseActivity,
 * RealHouseDetailActivity, AddRealHouseActivity). Table {@code realhouses} holds the brokers' own
 * listings under the keys the add form sends (uid the owner; status "0" unsold, "1" sold; is_share
 * "1" once published as a second-hand listing; infofrom "99" entered, "58" collected from the
 * shared pool, with its shid; isShow "0" hides the landlord from other brokers). A broker's own
 * are his private tab (1), the other brokers' of his city his public tab (2). Table
 * {@code sharehouses} is the shared pool (3): its landlord shows to a broker who paid its credits
 * ({@code seen}; free with unlimited viewing), who may then collect it into a private copy;
 * {@code reports} keeps the reports. Pictures ({@code ids}), communities ({@code floorsId}, whose
 * address names the district the region filter reads), property types and the upload are the
 * listings' (ListingActions); {@code realhouse_options} holds the list filters.
 */
class RealHouseActions {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.realHouse", MineActions.mine(RealHouseActions::list));
        actions.put("broker.getRealHouseDetails", MineActions.mine(RealHouseActions::detail));
        actions.put("broker.changeRealHouseStatus", MineActions.mine(RealHouseActions::sold));
        actions.put("broker.delRealHouseStatus", MineActions.mine(RealHouseActions::delete));
        actions.put("broker.CatPhone", MineActions.mine(RealHouseActions::reveal));
        actions.put("broker.collectRealHouse", MineActions.mine(RealHouseActions::collect));
        actions.put("broker.reportRealHouse", MineActions.mine(RealHouseActions::report));
        actions.put("broker.upRealHousePic", ListingActions::upload);
        actions.put("broker.addSellRealHouse", MineActions.mine(RealHouseActions::add));
        actions.put("broker.getRealHouseBaseDetails", MineActions.mine(RealHouseActions::base));
        actions.put("broker.UpdateHouseDetails", MineActions.mine(RealHouseActions::update));
        // the sale publish (ListingActions, registered before) also publishes a real listing
        StandInServer.Action sale = actions.get("broker.selladd");
        actions.put("broker.selladd", (request, state) -> publish(request, state, sale));
    }

    /** The listings of a tab (1 mine, 2 the other brokers' of my city, 3 the shared pool), newest first. */
    private static List<JSONObject> tab(State state, Account me, int tab) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : state.table(tab == 3 ? "sharehouses" : "realhouses")) {
            JSONObject item = (JSONObject) o;
            if (tab == 3 || (tab == 1) == me.userid.equals(item.getString("uid")) && visible(state, me, item)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return items;
    }

    /** Mine, or another broker's of my city (the public tab). */
    private static boolean visible(State state, Account me, JSONObject item) {
        Account owner = state.user(item.getString("uid"));
        return owner == me || owner != null && owner.citycode.equals(me.citycode);
    }

    /** My mark on a shared listing: "1" collected (a private copy of mine has its shid), "2" contact seen, "0" none. */
    private static String mark(State state, Account me, JSONObject shared) {
        for (JSONObject own : tab(state, me, 1)) {
            if (shared.getString("id").equals(own.getString("shid"))) {
                return "1";
            }
        }
        return shared.getJSONArray("seen").contains(me.userid) ? "2" : "0";
    }

    /** The district of a listing's community (its address up to 区, e.g. "海州区"), "" when unknown. */
    private static String district(State state, JSONObject item) {
        JSONObject community = state.item("communities", item.getString("floorsId"));
        String address = community == null ? "" : community.getString("address");
        return address.substring(0, address.indexOf('区') + 1);
    }

    /** The name of an option of a list filter (realhouse_options), "" when unknown. */
    private static String optionName(State state, String filter, String id) {
        for (Object option : state.item("realhouse_options", filter).getJSONArray("list")) {
            if (id.equals(((JSONObject) option).getString("id"))) {
                return ((JSONObject) option).getString("name");
            }
        }
        return "";
    }

    private static boolean matches(Request request, State state, Account me, int tab, JSONObject item) {
        String rooms = request.str("hxtype");
        String mark = tab == 3 ? mark(state, me, item) : "";
        return (request.str("qytype").isEmpty() || optionName(state, "qyData", request.str("qytype")).equals(district(state, item)))
                && (rooms.isEmpty() || ("5".equals(rooms) ? item.getIntValue("shi") >= 5 : rooms.equals(item.getString("shi"))))
                && (tab == 3 || request.str("statustype").isEmpty() || request.str("statustype").equals(item.getString("status")))
                && (tab != 3 || request.str("sharestatus").isEmpty() || request.str("sharestatus").equals(mark))
                && (tab != 1 || request.str("fromtype").isEmpty() || request.str("fromtype").equals(item.getString("infofrom")))
                && (tab != 2 || request.str("brokertype").isEmpty() || request.str("brokertype").equals(item.getString("uid")));
    }

    /**
     * One tab's page (bean.RealHouseInfo): the counts of the three tabs (the asked tab's under its
     * filters), its rows (ownData, publicData or shareData), the filter lists and the unlimited
     * viewing of shared listings (checkHouseStatus "1" with its last day).
     */
    static Reply list(Request request, State state, Account me) {
        int status = request.data().getIntValue("status");
        String[] counts = {"ownCount", "publicCount", "shareDataCount"};
        String[] rows = {"ownData", "publicData", "shareData"};
        JSONObject data = new JSONObject(true);
        List<JSONObject> shown = null;
        for (int tab = 1; tab <= 3; tab++) {
            List<JSONObject> items = tab(state, me, tab);
            if (tab == status) {
                items.removeIf(item -> !matches(request, state, me, status, item));
                shown = items;
            }
            data.put(counts[tab - 1], items.size());
        }
        if (shown == null) {
            return Reply.refuse("参数错误");
        }
        int size = Math.max(1, request.data().getIntValue("pagesize"));
        int from = Math.max(0, (request.data().getIntValue("page") - 1) * size);
        JSONArray page = new JSONArray();
        for (JSONObject item : shown.subList(Math.min(from, shown.size()), Math.min(from + size, shown.size()))) {
            page.add(row(state, me, status, item));
        }
        data.put(rows[status - 1], page);
        for (Object option : state.table("realhouse_options")) {
            data.put(((JSONObject) option).getString("id"), ((JSONObject) option).getJSONArray("list"));
        }
        JSONArray brokers = new JSONArray();
        brokers.add(option("", "不限"));
        for (JSONObject item : tab(state, me, 2)) {
            JSONObject broker = option(item.getString("uid"), state.user(item.getString("uid")).realname);
            if (!brokers.contains(broker)) {
                brokers.add(broker);
            }
        }
        data.put("brokerData", brokers);
        boolean unlimited = PurchaseActions.viewsUnlimited(me);
        data.put("checkHouseStatus", unlimited ? "1" : "0");
        data.put("checkHouseOutTime", unlimited ? me.checkHouseEnd : "");
        return Reply.ok(data);
    }

    private static JSONObject option(String id, String name) {
        JSONObject option = new JSONObject(true);
        option.put("id", id);
        option.put("name", name);
        return option;
    }

    /** A row of the list (RealHouseInfo.OwnDataBean). */
    private static JSONObject row(State state, Account me, int tab, JSONObject item) {
        List<String> pics = pictureUrls(state, item);
        JSONObject row = new JSONObject(true);
        row.put("id", item.getString("id"));
        row.put("shid", tab == 3 ? item.getString("id") : item.getString("shid"));
        row.put("title", item.getString("title"));
        row.put("thumbPic", pics.isEmpty() ? "" : pics.get(0));
        row.put("area", district(state, item));
        row.put("community", item.getString("communityName"));
        row.put("total_price", item.getString("totalPrice"));
        row.put("acreage", item.getString("acreage"));
        row.put("house_hx", layout(item));
        row.put("write_time", item.getString("write_time"));
        if (tab == 3) {
            row.put("sharestatus", "0".equals(mark(state, me, item)) ? "" : mark(state, me, item));
        } else {
            row.put("status", item.getString("status"));
            row.put("infofrom", item.getString("infofrom"));
            row.put("username", state.user(item.getString("uid")).realname);
        }
        return row;
    }

    /** "3室2厅1卫", or only the rooms where halls and baths are not given. */
    private static String layout(JSONObject item) {
        String shi = item.getString("shi");
        if (shi == null || shi.isEmpty()) {
            return "";
        }
        String ting = item.getString("ting");
        return ting == null || ting.isEmpty() ? shi + "室" : shi + "室" + ting + "厅" + item.getString("wei") + "卫";
    }

    /** The URLs of a listing's pictures ({@code ids}, picture ids joined by "|"). */
    private static List<String> pictureUrls(State state, JSONObject item) {
        List<String> urls = new ArrayList<String>();
        for (JSONObject pic : pictures(state, item)) {
            urls.add(pic.getString("url"));
        }
        return urls;
    }

    private static List<JSONObject> pictures(State state, JSONObject item) {
        List<JSONObject> pics = new ArrayList<JSONObject>();
        String ids = item.getString("ids");
        for (String id : ids == null ? new String[0] : ids.split("\\|")) {
            JSONObject pic = state.item("pictures", id);
            if (pic != null) {
                pics.add(pic);
            }
        }
        return pics;
    }

    /** A listing of mine or of my public tab (tab 1 or 2), or null. */
    private static JSONObject listing(State state, Account me, String id, boolean onlyMine) {
        JSONObject item = state.item("realhouses", id);
        if (item == null || !visible(state, me, item) || onlyMine && !me.userid.equals(item.getString("uid"))) {
            return null;
        }
        return item;
    }

    /**
     * A listing (bean.RealHouseDetailInfo) of a tab: status 1 mine, 2 public (the landlord left
     * out where its owner hides him; the owner's name and mobile to call), 3 shared by its shid
     * (the landlord only after the credits were paid; deductCredit what that costs me).
     */
    static Reply detail(Request request, State state, Account me) {
        int status = request.data().getIntValue("status");
        JSONObject item = status == 3 ? state.item("sharehouses", request.str("id"))
                : listing(state, me, request.str("id"), status == 1);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("id", item.getString("id"));
        data.put("title", item.getString("title"));
        data.put("pics", pictureUrls(state, item));
        data.put("community", item.getString("communityName"));
        double acreage = item.getDoubleValue("acreage");
        data.put("unit_price", acreage > 0 ? String.valueOf(Math.round(item.getDoubleValue("totalPrice") * 10000 / acreage)) : "");
        data.put("total_price", item.getString("totalPrice"));
        data.put("acreage", item.getString("acreage"));
        data.put("house_hx", layout(item));
        String storey = item.getString("storey");
        data.put("house_lc", (storey == null || storey.isEmpty() ? "" : "第" + storey + "层，共") + item.getString("storeyNum") + "层");
        data.put("discription", item.getString("discription"));
        boolean landlord;
        if (status == 3) {
            String mark = mark(state, me, item);
            landlord = !"0".equals(mark);
            data.put("shid", item.getString("id"));
            data.put("status", "0");
            data.put("deductCredit", String.valueOf(cost(me, item)));
            data.put("showmobile", landlord ? "1" : "0");
            data.put("iscollect", "1".equals(mark) ? "1" : "0");
            data.put("isreport", reported(me, item) ? "1" : "0");
        } else {
            Account owner = state.user(item.getString("uid"));
            landlord = status == 1 || !"0".equals(item.getString("isShow"));
            data.put("shid", item.getString("shid"));
            data.put("status", item.getString("status"));
            data.put("is_share", item.getString("is_share"));
            data.put("isShow", item.getString("isShow"));
            data.put("username", owner.realname);
            data.put("mobile", owner.mobile);
        }
        if (landlord) {
            data.put("contacter", item.getString("contacter"));
            data.put("phone", item.getString("phone"));
        }
        return Reply.ok(data);
    }

    /** The credits a shared listing's landlord costs me: none with unlimited viewing. */
    private static int cost(Account me, JSONObject shared) {
        return PurchaseActions.viewsUnlimited(me) ? 0 : shared.getIntValue("credit");
    }

    private static boolean reported(Account me, JSONObject shared) {
        for (Object report : shared.getJSONArray("reports")) {
            if (me.userid.equals(((JSONObject) report).getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** Marks a listing of mine or of my public tab sold (status "1"). */
    static Reply sold(Request request, State state, Account me) {
        JSONObject item = listing(state, me, request.str("id"), request.data().getIntValue("status") != 2);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        if ("1".equals(item.getString("status"))) {
            return Reply.refuse("该房源已售");
        }
        item.put("status", "1");
        return Reply.ok("操作成功", new JSONObject());
    }

    /** Deletes a listing of mine. */
    static Reply delete(Request request, State state, Account me) {
        JSONObject item = listing(state, me, request.str("id"), true);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        state.table("realhouses").remove(item);
        return Reply.ok("操作成功", new JSONObject());
    }

    /**
     * Shows me a shared listing's landlord: its credits are taken from my account and written in my
     * points history; refused when I have too few. A second look costs nothing.
     */
    static Reply reveal(Request request, State state, Account me) {
        JSONObject shared = state.item("sharehouses", request.str("shid"));
        if (shared == null) {
            return Reply.refuse("房源不存在");
        }
        JSONArray seen = shared.getJSONArray("seen");
        if (!seen.contains(me.userid)) {
            int cost = cost(me, shared);
            if (me.credits < cost) {
                return Reply.refuse("积分不足，查看需要" + cost + "积分");
            }
            me.credits -= cost;
            seen.add(me.userid);
            if (cost > 0) {
                JSONObject spent = new JSONObject(true);
                spent.put("uid", me.userid);
                spent.put("name", "查看共享房源联系方式");
                spent.put("addtime", LocalDateTime.now().format(TIME));
                spent.put("credit", "-" + cost);
                state.insert("credits", spent);
            }
        }
        return Reply.ok("操作成功", new JSONObject());
    }

    /**
     * Copies a shared listing whose landlord I have seen into my private listings (infofrom "58",
     * its shid) and answers the new id ({sid}).
     */
    static Reply collect(Request request, State state, Account me) {
        JSONObject shared = state.item("sharehouses", request.str("shid"));
        if (shared == null) {
            return Reply.refuse("房源不存在");
        }
        String mark = mark(state, me, shared);
        if ("0".equals(mark)) {
            return Reply.refuse("查看联系方式后方可收录");
        }
        if ("1".equals(mark)) {
            return Reply.refuse("该房源已收录");
        }
        JSONObject own = new JSONObject(true);
        own.putAll(shared);
        own.remove("seen");
        own.remove("reports");
        own.remove("credit");
        own.put("uid", me.userid);
        own.put("shid", shared.getString("id"));
        own.put("isShow", "1");
        own.put("status", "0");
        own.put("is_share", "0");
        own.put("infofrom", "58");
        own.put("write_time", LocalDate.now().toString());
        JSONObject data = new JSONObject();
        data.put("sid", state.insert("realhouses", own));
        return Reply.ok("操作成功", data);
    }

    /** Reports a shared listing as false (comment 1–3, other_comment the free text), once a broker. */
    static Reply report(Request request, State state, Account me) {
        JSONObject shared = state.item("sharehouses", request.str("shid"));
        if (shared == null) {
            return Reply.refuse("房源不存在");
        }
        if (reported(me, shared)) {
            return Reply.refuse("您已举报过该房源");
        }
        JSONObject report = new JSONObject(true);
        report.put("uid", me.userid);
        report.put("comment", request.data().getIntValue("comment"));
        report.put("other_comment", request.str("other_comment"));
        shared.getJSONArray("reports").add(report);
        return Reply.ok("操作成功", new JSONObject());
    }

    /** Adds a private listing of mine from the form's keys (as they are sent), checked as a sale's, with its landlord. */
    static Reply add(Request request, State state, Account me) {
        Reply wrong = ListingActions.check(request, ListingActions.SELLS);
        if (wrong != null) {
            return wrong;
        }
        if (request.str("contacter").isEmpty() || request.str("phone").isEmpty()) {
            return Reply.refuse("请输入房东姓名和电话");
        }
        JSONObject item = new JSONObject(true);
        item.putAll(request.data());
        item.put("uid", me.userid);
        item.put("status", "0");
        item.put("is_share", "0");
        item.put("infofrom", "99");
        item.put("write_time", LocalDate.now().toString());
        return Reply.ok("添加成功", idOnly(state.insert("realhouses", item)));
    }

    private static JSONObject idOnly(String id) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        return data;
    }

    /**
     * A listing of mine or of my public tab as the form fills it (bean.GetBianJiInfo): pictures
     * {id, url, del ("1" mine to remove)}, the landlord (left out where another owner hides him).
     */
    static Reply base(Request request, State state, Account me) {
        JSONObject item = listing(state, me, request.str("id"), false);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        boolean mine = me.userid.equals(item.getString("uid"));
        JSONObject data = new JSONObject(true);
        JSONArray pics = new JSONArray();
        for (JSONObject pic : pictures(state, item)) {
            JSONObject p = new JSONObject(true);
            p.put("id", pic.getString("id"));
            p.put("url", pic.getString("url"));
            p.put("del", mine ? "1" : "0");
            pics.add(p);
        }
        data.put("pic", pics);
        if (mine || !"0".equals(item.getString("isShow"))) {
            data.put("contacter", item.getString("contacter"));
            data.put("mobile_phone", item.getString("phone"));
        }
        data.put("isShow", item.getString("isShow"));
        for (String key : new String[] {"communityName", "floorsId", "shi", "ting", "wei", "storey", "storeyNum",
                "acreage", "totalPrice", "title", "discription"}) {
            data.put(key, item.getString(key));
        }
        data.put("houseWylx", ListingActions.choice(state, "wylx", item.getIntValue("houseWylx")));
        return Reply.ok(data);
    }

    private static final Pattern LAYOUT = Pattern.compile("(\\d+)室(?:(\\d+)厅(\\d+)卫)?");
    private static final Pattern FLOOR = Pattern.compile("(?:第(\\d+)层，共)?(\\d+)层");

    /**
     * Saves the edit form of a listing of mine: type (wylxchar), community, layout and floor as the
     * texts the form shows ("3室2厅1卫", "第5层，共18层"), area, price, description, landlord, and
     * the pictures uploaded meanwhile (ids) added to its own.
     */
    static Reply update(Request request, State state, Account me) {
        JSONObject item = listing(state, me, request.str("id"), true);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        Matcher layout = LAYOUT.matcher(request.str("househx"));
        Matcher floor = FLOOR.matcher(request.str("houselc"));
        if (request.str("acreage").isEmpty() || request.str("totalprice").isEmpty()
                || !layout.matches() && !request.str("househx").isEmpty() || !floor.matches() && !request.str("houselc").isEmpty()) {
            return Reply.refuse("请填写完整的房源信息");
        }
        item.put("houseWylx", request.data().getIntValue("wylxchar"));
        if (!request.str("community").equals(item.getString("communityName"))) {
            item.put("communityName", request.str("community"));
            item.put("floorsId", "");
            for (Object community : state.table("communities")) {
                if (request.str("community").equals(((JSONObject) community).getString("name"))) {
                    item.put("floorsId", ((JSONObject) community).getString("id"));
                }
            }
        }
        if (layout.matches()) {
            item.put("shi", layout.group(1));
            item.put("ting", layout.group(2));
            item.put("wei", layout.group(3));
        }
        if (floor.matches()) {
            item.put("storey", floor.group(1));
            item.put("storeyNum", floor.group(2));
        }
        item.put("acreage", request.str("acreage"));
        item.put("totalPrice", request.str("totalprice"));
        item.put("discription", request.str("discription"));
        item.put("contacter", request.str("contacter"));
        item.put("phone", request.str("phone"));
        String ids = item.getString("ids");
        if (!request.str("ids").isEmpty()) {
            item.put("ids", ids == null || ids.isEmpty() ? request.str("ids") : ids + "|" + request.str("ids"));
        }
        return Reply.ok("编辑成功", new JSONObject());
    }

    /**
     * broker.selladd from the real-listing form (did, shid): a listing of mine or of my public tab,
     * not published yet, becomes a sale of mine (ListingActions' publish) and is marked published.
     */
    static Reply publish(Request request, State state, StandInServer.Action sale) {
        if (request.str("did").isEmpty()) {
            return sale.answer(request, state);
        }
        Account me = state.user(request.str("uid"));
        JSONObject item = me == null ? null : listing(state, me, request.str("did"), false);
        if (item == null) {
            return Reply.refuse("房源不存在");
        }
        if ("1".equals(item.getString("is_share"))) {
            return Reply.refuse("该房源已发布");
        }
        Reply reply = sale.answer(request, state);
        if (Reply.OK.equals(reply.code)) {
            item.put("is_share", "1");
        }
        return reply;
    }
}
