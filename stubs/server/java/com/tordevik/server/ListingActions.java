package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's back end: the broker's own second-hand (sale) and rental
 * listings (ui.secondhand.*, ui.rent.RentHouseActivity): the filter and form menus, the lists,
 * the publish and edit forms with their pictures, the management card (refresh, close,
 * recommend, bid; its customers are those of CustomerActions linked to it), the one-key refresh,
 * the link import and the community picker.
 * Tables: sells and rents (a listing keeps the keys the forms send plus the server's own:
 * uid, pics, addtime, lastupdate, isclose, isbest, isbidding, bid, clicks, hitsToday),
 * pictures (seeded and uploaded pictures), communities, menus (option lists by key) and
 * deductions (credits paid for a publish beyond the free ones).
 */
class ListingActions {

    static final String SELLS = "sells";
    static final String RENTS = "rents";
    private static final int PAGE = 10;
    /** Credits the refresh of one listing costs. */
    static final int REFRESH_COST = 1;
    /** Open listings of one kind an account keeps for free; each publish beyond costs PUBLISH_COST. */
    static final int FREE_LISTINGS = 10;
    static final int PUBLISH_COST = 5;
    /** One-key refresh options 1 to 6: my open listings not updated for at least this many days. */
    private static final int[] REFRESH_DAYS = {30, 15, 7, 3, 1, 0};
    /** Places of the bidding ranking, and the least bid that takes a free place. */
    private static final int BID_PLACES = 5;
    private static final int MIN_BID = 1;
    /** Hosts whose listing pages the link import reads (their fields are marked data-key="…"). */
    private static final List<String> SITES = Arrays.asList("share.test");
    /** The listing keys of the publish and edit forms. */
    private static final String[] FORM = {"houseWylx", "floorsId", "communityName", "shi", "ting", "wei",
            "storeyNum", "storey", "totalPrice", "acreage", "title", "discription", "useAcreage", "houseZxzk",
            "toward", "cenggao", "houseJzxs", "houseLcjg", "houseAgey", "houseAgem", "housepapersDate",
            "ownership", "houseJzjg", "isfree_g", "isfree_p", "houseFh", "houseUnit", "houseShi", "tese_text",
            "provide", "feature", "garageaera", "garagemoney", "parkingaera", "parkingmoney", "sellPaymentType",
            "rentPaymentType", "isLease", "tax", "validTime"};
    /** Form keys holding a menu id, and the menu they name. */
    private static final String[][] CHOSEN = {{"houseWylx", "wylx"}, {"houseZxzk", "houseZxzk"},
            {"toward", "toward"}, {"houseJzxs", "houseJzxs"}, {"houseJzjg", "houseJzjg"},
            {"houseLcjg", "houseLcjg"}, {"housepapersDate", "housepapers"}, {"ownership", "ownership"},
            {"sellPaymentType", "sellPaymentType"}, {"rentPaymentType", "rentPaymentType"}, {"tax", "tax"}};
    /** Keys of a listing page shown as they are. */
    private static final String[] PAGE_TEXT = {"title", "content", "communityName", "shi", "ting", "wei",
            "storey", "storeyNum", "acreage", "totalPrice", "useAcreage", "cenggao", "houseAgey", "houseAgem",
            "isLease", "houseFh", "houseUnit", "houseShi"};
    private static final Pattern FIELD = Pattern.compile("data-key=\"(\\w+)\"[^>]*>([^<]*)<");
    private static final Pattern IMAGE = Pattern.compile("<img[^>]*src=\"([^\"]+)\"");

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.config", ListingActions::filterMenus);
        actions.put("broker.sellrentconfig", ListingActions::formMenus);
        actions.put("broker.Changewylx", ListingActions::propertyTypes);
        actions.put("search.community", ListingActions::communities);
        actions.put("broker.selllist", (request, state) -> list(request, state, SELLS));
        actions.put("broker.rentlist", (request, state) -> list(request, state, RENTS));
        actions.put("broker.selldetail", (request, state) -> detail(request, state, SELLS));
        actions.put("broker.rentdetail", (request, state) -> detail(request, state, RENTS));
        actions.put("broker.getselledit", (request, state) -> form(request, state, SELLS));
        actions.put("broker.getrentedit", (request, state) -> form(request, state, RENTS));
        actions.put("broker.UpPic", ListingActions::upload);
        actions.put("broker.delpic", ListingActions::deletePicture);
        actions.put("broker.selladd", (request, state) -> add(request, state, SELLS));
        actions.put("broker.rentadd", (request, state) -> add(request, state, RENTS));
        actions.put("broker.deductCredit", ListingActions::deductCredit);
        actions.put("broker.selledit", (request, state) -> edit(request, state, SELLS));
        actions.put("broker.rentedit", (request, state) -> edit(request, state, RENTS));
        actions.put("broker.delete", ListingActions::delete);
        actions.put("sell.refreshByTime", ListingActions::refreshAll);
        actions.put("broker.refreshshow", ListingActions::refreshPrice);
        actions.put("broker.refresh", ListingActions::refresh);
        actions.put("broker.close", (request, state) -> close(request, state, "1", "房源已关闭"));
        actions.put("broker.open", (request, state) -> close(request, state, "0", "房源未关闭"));
        actions.put("broker.best", ListingActions::recommend);
        actions.put("broker.biddingsort", ListingActions::biddingPlaces);
        actions.put("broker.bidding", ListingActions::bid);
        actions.put("sell.getsite", ListingActions::site);
        actions.put("sell.GethouseInfo", ListingActions::readPage);
    }

    /**
     * The list filters (bean.ShaiXuanConfig): property, totalprice, rentprice, areaRange, and the
     * "more" groups sellmore (rooms, orientation, building form, floor, decoration) and more
     * (rooms), each starting with 不限 (id 0, no filter).
     */
    static Reply filterMenus(Request request, State state) {
        JSONObject data = new JSONObject(true);
        data.put("property", withAll(menu(state, "wylx")));
        data.put("totalprice", withAll(menu(state, "totalprice")));
        data.put("rentprice", withAll(menu(state, "rentprice")));
        data.put("areaRange", withAll(menu(state, "areaRange")));
        JSONArray sellmore = new JSONArray();
        for (String key : new String[] {"shi", "toward", "houseJzxs", "floor", "houseZxzk"}) {
            sellmore.add(group(withAll(menu(state, key))));
        }
        data.put("sellmore", sellmore);
        data.put("more", new JSONArray(Collections.<Object>singletonList(group(withAll(menu(state, "shi"))))));
        return Reply.ok(data);
    }

    /** The pickers of the publish forms (bean.PublishHouseConfigInfo): {key: {menu: [{id, name}]}}. */
    static Reply formMenus(Request request, State state) {
        JSONObject data = new JSONObject(true);
        for (String key : new String[] {"houseZxzk", "toward", "houseJzxs", "houseLcjg", "ownership",
                "sellPaymentType", "rentPaymentType", "tax", "housepapers", "validTime", "houseJzjg"}) {
            data.put(key, group(menu(state, key)));
        }
        return Reply.ok(data);
    }

    /**
     * The children of a menu id: the property-type menu's own id (110) gives the types {wylx},
     * a property type gives its facilities and features {provide, feature} (none ticked).
     */
    static Reply propertyTypes(Request request, State state) {
        int id = request.data().getIntValue("id");
        JSONObject data = new JSONObject(true);
        for (Object o : state.table("menus")) {
            JSONObject m = (JSONObject) o;
            if ("wylx".equals(m.getString("key")) && m.getIntValue("id") == id) {
                data.put("wylx", m.getJSONArray("menu"));
                return Reply.ok(data);
            }
        }
        if (option(state, "wylx", id) == null) {
            return Reply.refuse("物业类型不存在");
        }
        for (String key : new String[] {"provide", "feature"}) {
            JSONArray items = new JSONArray();
            for (Object o : menu(state, key)) {
                JSONObject item = (JSONObject) o;
                if (item.getJSONArray("wylx").contains(id)) {
                    JSONObject tick = new JSONObject(true);
                    tick.put("id", item.get("id"));
                    tick.put("name", item.get("name"));
                    tick.put("type", "0");
                    items.add(tick);
                }
            }
            data.put(key, items);
        }
        return Reply.ok(data);
    }

    /** Communities whose name holds {@code keywords}, one page of {@code pagesize}: {list: [{id, name}], count}. */
    static Reply communities(Request request, State state) {
        String keywords = request.str("keywords");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : state.table("communities")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("name").contains(keywords)) {
                JSONObject row = new JSONObject(true);
                row.put("id", c.get("id"));
                row.put("name", c.get("name"));
                found.add(row);
            }
        }
        int size = request.data().getIntValue("pagesize");
        return Reply.ok(page(found, request.data().getIntValue("page"), size > 0 ? size : PAGE));
    }

    /**
     * My listings of one kind (bean.SecondHandListInfo), ten a page, newest update first:
     * keyword (title or community), wid (property type), pt (price range), aid (area range),
     * sid (rooms), st (floor), zid (decoration); type 3 recommended, 2 bidding, 5 closed, else the
     * open ones. With them the one-key refresh options of my open listings and my credits.
     */
    static Reply list(Request request, State state, String table) {
        JSONObject data = request.data();
        String uid = request.str("uid");
        String keyword = request.str("keyword");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            JSONObject h = (JSONObject) o;
            if (uid.equals(h.getString("uid")) && shown(h, data.getIntValue("type"))
                    && (text(h, "title").contains(keyword) || text(h, "communityName").contains(keyword))
                    && chosen(data.getIntValue("wid"), h.getIntValue("houseWylx"))
                    && chosen(data.getIntValue("zid"), h.getIntValue("houseZxzk"))
                    && inRange(state, SELLS.equals(table) ? "totalprice" : "rentprice", data.getIntValue("pt"), number(h, "totalPrice"))
                    && inRange(state, "areaRange", data.getIntValue("aid"), number(h, "acreage"))
                    && inRange(state, "shi", data.getIntValue("sid"), number(h, "shi"))
                    && inRange(state, "floor", data.getIntValue("st"), number(h, "storey") / Math.max(1, number(h, "storeyNum")))) {
                found.add(h);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("lastupdate").compareTo(a.getString("lastupdate"));
            }
        });
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject h : found) {
            rows.add(row(state, table, h));
        }
        JSONObject answer = page(rows, data.getIntValue("page"), PAGE);
        JSONArray refresh = new JSONArray();
        for (int days : REFRESH_DAYS) {
            int count = stale(state, table, uid, days).size();
            JSONObject option = new JSONObject(true);
            option.put("count", count);
            option.put("needCredit", count * REFRESH_COST);
            refresh.add(option);
        }
        answer.put("refresh", refresh);
        answer.put("percredit", REFRESH_COST);
        Account account = state.user(uid);
        answer.put("allcredit", account == null ? 0 : account.credits);
        return Reply.ok(answer);
    }

    /** The management card and detail page of one of my listings (bean.SecondHandDetailInfo). */
    static Reply detail(Request request, State state, String table) {
        JSONObject h = own(state, table, request.str("houseid"), request.str("uid"));
        if (h == null) {
            return Reply.refuse("房源不存在");
        }
        JSONObject d = row(state, table, h);
        JSONObject community = state.item("communities", h.getString("floorsId"));
        d.put("fid", h.get("floorsId"));
        d.put("loupan", h.get("communityName"));
        d.put("address", community == null ? h.get("communityName") : community.get("address"));
        if (SELLS.equals(table) && number(h, "acreage") > 0) {
            d.put("average", Math.round(number(h, "totalPrice") * 10000 / number(h, "acreage")) + "元/㎡");
        }
        if (!text(h, "storeyNum").isEmpty()) {
            d.put("floorsCeng", (text(h, "storey").isEmpty() ? "" : "第" + text(h, "storey") + "层，") + "共" + text(h, "storeyNum") + "层");
        }
        d.put("wylxname", name(state, "wylx", h.getIntValue("houseWylx")));
        d.put("jianzhujiegou", name(state, "houseJzjg", h.getIntValue("houseJzjg")));
        d.put("jiegou", name(state, "houseLcjg", h.getIntValue("houseLcjg")));
        d.put("oenership", name(state, "ownership", h.getIntValue("ownership")));
        if (h.getIntValue("houseAgey") > 0) {
            d.put("yearAndMonth", h.getIntValue("houseAgey") + "年" + h.getIntValue("houseAgem") + "月");
        }
        d.put("provide", names(state, "provide", text(h, "provide")));
        d.put("feature", names(state, "feature", text(h, "feature")));
        d.put("discription", h.get("discription"));
        d.put("isclose", h.get("isclose"));
        d.put("addtime", h.get("addtime"));
        d.put("lastupdate", h.get("lastupdate"));
        d.put("clientlist", customers(state, table, h));
        return Reply.ok(d);
    }

    /** A listing as the edit form loads it (bean.GetBianJiInfo): pictures, texts, chosen {id, name}. */
    static Reply form(Request request, State state, String table) {
        JSONObject h = state.item(table, request.str("id"));
        if (h == null) {
            return Reply.refuse("房源不存在");
        }
        JSONObject f = new JSONObject(true);
        JSONArray pics = new JSONArray();
        for (Object id : h.getJSONArray("pics")) {
            JSONObject pic = new JSONObject(true);
            pic.put("id", id);
            pic.put("url", state.item("pictures", (String) id).get("url"));
            pics.add(pic);
        }
        f.put("pic", pics);
        for (String key : FORM) {
            Object value = h.get(key);
            if (value instanceof Boolean) {
                f.put(key, (Boolean) value ? "1" : "0");
            } else if (value != null && !"0".equals(String.valueOf(value))) {
                f.put(key, String.valueOf(value));
            }
        }
        f.put("isLease", text(h, "isLease"));
        for (String[] chosen : CHOSEN) {
            f.put(chosen[0], choice(state, chosen[1], h.getIntValue(chosen[0])));
        }
        return Reply.ok(f);
    }

    /** Stores the pictures of {@code pic} (Base64 JPEG or PNG, "|" between them): [id, …], served at img.example/upload/. */
    static Reply upload(Request request, State state) {
        String pic = request.str("pic");
        if (pic.isEmpty()) {
            return Reply.refuse("请选择图片");
        }
        String[] parts = pic.split("\\|");
        for (String part : parts) {
            try {
                byte[] bytes = Base64.getMimeDecoder().decode(part);
                if (bytes.length < 4 || !(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 || bytes[0] == (byte) 0x89 && bytes[1] == 'P')) {
                    return Reply.refuse("图片格式不正确");
                }
            } catch (IllegalArgumentException e) {
                return Reply.refuse("图片格式不正确");
            }
        }
        JSONArray ids = new JSONArray();
        for (String part : parts) {
            JSONObject item = new JSONObject(true);
            item.put("uid", request.str("uid"));
            String id = state.insert("pictures", item);
            item.put("url", state.putPicture("/upload/" + id + ".jpg", part));
            ids.add(id);
        }
        return Reply.ok(ids);
    }

    /** Takes picture {@code picid} off my listing of {@code type} (1 sale, 2 rental). */
    static Reply deletePicture(Request request, State state) {
        String table = kind(request.str("type"));
        String picid = request.str("picid");
        for (Object o : table == null ? new JSONArray() : state.table(table)) {
            JSONObject h = (JSONObject) o;
            if (request.str("uid").equals(h.getString("uid")) && h.getJSONArray("pics").remove(picid)) {
                return Reply.ok("删除成功", new JSONObject());
            }
        }
        return Reply.refuse("图片不存在");
    }

    /**
     * Publishes a listing from the form's keys and the uploaded pictures {@code ids}. Beyond
     * FREE_LISTINGS open listings of the kind it answers 202 until a deduction (broker.deductCredit)
     * is used by a resubmit with deductCredit 1.
     */
    static Reply add(Request request, State state, String table) {
        String uid = request.str("uid");
        if (state.user(uid) == null) {
            return Reply.refuse("请先登录");
        }
        Reply wrong = check(request, table);
        if (wrong != null) {
            return wrong;
        }
        if (stale(state, table, uid, 0).size() >= FREE_LISTINGS
                && (request.data().getIntValue("deductCredit") != 1 || !useDeduction(state, uid))) {
            return Reply.of("202", "免费发布条数已用完，本次发布将扣除" + PUBLISH_COST + "积分");
        }
        JSONObject h = new JSONObject(true);
        h.put("uid", uid);
        h.put("pics", new JSONArray());
        fill(state, request, h);
        h.put("addtime", h.get("lastupdate"));
        for (String flag : new String[] {"isclose", "isbest", "isbidding", "clicks", "hitsToday"}) {
            h.put(flag, "0");
        }
        h.put("bid", 0);
        JSONObject data = new JSONObject();
        data.put("id", state.insert(table, h));
        return Reply.ok("发布成功", data);
    }

    /** Spends PUBLISH_COST credits for one publish beyond the free ones (type 1). */
    static Reply deductCredit(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        if (!"1".equals(request.str("type"))) {
            return Reply.refuse("扣除类型不正确");
        }
        if (account.credits < PUBLISH_COST) {
            return Reply.refuse("积分不足，本次发布需要" + PUBLISH_COST + "积分");
        }
        account.credits -= PUBLISH_COST;
        JSONObject deduction = new JSONObject(true);
        deduction.put("uid", account.userid);
        deduction.put("credit", PUBLISH_COST);
        deduction.put("used", false);
        state.insert("deductions", deduction);
        JSONObject data = new JSONObject();
        data.put("credit", account.credits);
        return Reply.ok("扣除成功", data);
    }

    /** Saves the edit form over my listing {@code id}; {@code ids} are pictures added to the saved ones. */
    static Reply edit(Request request, State state, String table) {
        JSONObject h = own(state, table, request.str("id"), request.str("uid"));
        if (h == null) {
            return Reply.refuse("房源不存在");
        }
        Reply wrong = check(request, table);
        if (wrong != null) {
            return wrong;
        }
        for (String key : FORM) {
            h.remove(key);
        }
        fill(state, request, h);
        return Reply.ok("修改成功", new JSONObject());
    }

    /** Deletes my listing {@code houseid} of {@code type} (3 sale, 4 rental). */
    static Reply delete(Request request, State state) {
        String table = kind(request.str("type"));
        JSONObject h = table == null ? null : own(state, table, request.str("houseid"), request.str("uid"));
        if (h == null) {
            return Reply.refuse("房源不存在");
        }
        state.table(table).remove(h);
        return Reply.ok("删除成功", new JSONObject());
    }

    /** One-key refresh of option {@code time} (1 to 6): REFRESH_COST credits a listing, refused when too few. */
    static Reply refreshAll(Request request, State state) {
        String table = kind(request.str("type"));
        int time = request.data().getIntValue("time");
        Account account = state.user(request.str("uid"));
        if (table == null || account == null || time < 1 || time > REFRESH_DAYS.length) {
            return Reply.refuse("请选择刷新范围");
        }
        List<JSONObject> houses = stale(state, table, account.userid, REFRESH_DAYS[time - 1]);
        int cost = houses.size() * REFRESH_COST;
        if (houses.isEmpty()) {
            return Reply.refuse("没有需要刷新的房源");
        }
        if (account.credits < cost) {
            return Reply.refuse("积分不足，刷新需要" + cost + "积分");
        }
        account.credits -= cost;
        for (JSONObject h : houses) {
            h.put("lastupdate", now());
        }
        JSONObject data = new JSONObject(true);
        data.put("count", houses.size());
        data.put("credit", account.credits);
        return Reply.ok("刷新成功", data);
    }

    /** What refreshing one listing costs (bean.RefreshShowInfo): {credit after it, deductcredit}. */
    static Reply refreshPrice(Request request, State state) {
        Account account = state.user(request.str("uid"));
        if (account == null) {
            return Reply.refuse("请先登录");
        }
        JSONObject data = new JSONObject(true);
        data.put("credit", String.valueOf(account.credits - REFRESH_COST));
        data.put("deductcredit", String.valueOf(REFRESH_COST));
        return Reply.ok(data);
    }

    /** Refreshes my open listing {@code houseid} for REFRESH_COST credits, refused when too few. */
    static Reply refresh(Request request, State state) {
        JSONObject h = open(request, state);
        if (h == null) {
            return Reply.refuse("房源不存在或已关闭");
        }
        Account account = state.user(request.str("uid"));
        if (account.credits < REFRESH_COST) {
            return Reply.refuse("积分不足，刷新需要" + REFRESH_COST + "积分");
        }
        account.credits -= REFRESH_COST;
        h.put("lastupdate", now());
        return Reply.ok("刷新成功", new JSONObject());
    }

    /** Closes ("1") or reopens ("0") my listing {@code houseid}; refused when it already is. */
    static Reply close(Request request, State state, String closed, String already) {
        String table = kind(request.str("type"));
        JSONObject h = table == null ? null : own(state, table, request.str("houseid"), request.str("uid"));
        if (h == null) {
            return Reply.refuse("房源不存在");
        }
        if (closed.equals(h.getString("isclose"))) {
            return Reply.refuse(already);
        }
        h.put("isclose", closed);
        return Reply.ok(new JSONObject());
    }

    /** Recommends my open listing {@code houseid} (del 0) or takes the recommendation back (del 1). */
    static Reply recommend(Request request, State state) {
        JSONObject h = open(request, state);
        if (h == null) {
            return Reply.refuse("房源不存在或已关闭");
        }
        h.put("isbest", request.data().getIntValue("del") == 0 ? "1" : "0");
        return Reply.ok(new JSONObject());
    }

    /**
     * The bidding ranking of a kind (1 sale, 2 rental; bean.JingJiaInfo): for each place the least
     * bid that takes it (one above the listing holding it), and my credits.
     */
    static Reply biddingPlaces(Request request, State state) {
        String table = kind(request.str("type"));
        Account account = state.user(request.str("uid"));
        if (table == null || account == null) {
            return Reply.refuse("请选择房源类型");
        }
        List<Integer> bids = new ArrayList<Integer>();
        for (Object o : state.table(table)) {
            JSONObject h = (JSONObject) o;
            if ("1".equals(h.getString("isbidding")) && "0".equals(h.getString("isclose"))) {
                bids.add(h.getIntValue("bid"));
            }
        }
        Collections.sort(bids, Collections.<Integer>reverseOrder());
        JSONArray places = new JSONArray();
        for (int i = 0; i < BID_PLACES; i++) {
            JSONObject place = new JSONObject();
            place.put("credit", String.valueOf(i < bids.size() ? bids.get(i) + 1 : MIN_BID));
            places.add(place);
        }
        JSONObject data = new JSONObject(true);
        data.put("credit", String.valueOf(account.credits));
        data.put("list", places);
        return Reply.ok(data);
    }

    /** Bids {@code credit} credits for my open listing {@code houseid}; refused when too few or already bidding. */
    static Reply bid(Request request, State state) {
        JSONObject h = open(request, state);
        if (h == null) {
            return Reply.refuse("房源不存在或已关闭");
        }
        int credit;
        try {
            credit = Integer.parseInt(request.str("credit"));
        } catch (NumberFormatException e) {
            credit = 0;
        }
        if (credit < MIN_BID) {
            return Reply.refuse("请输入正确的出价积分");
        }
        if ("1".equals(h.getString("isbidding"))) {
            return Reply.refuse("正在竞价中");
        }
        Account account = state.user(request.str("uid"));
        if (account.credits < credit) {
            return Reply.refuse("积分不足，当前积分" + account.credits);
        }
        account.credits -= credit;
        h.put("isbidding", "1");
        h.put("bid", credit);
        return Reply.ok(new JSONObject());
    }

    /** With a link: whether its site can be imported; without: the sites the import reads. */
    static Reply site(Request request, State state) {
        String url = request.str("URLStr");
        if (url.isEmpty()) {
            return Reply.ok(new JSONArray(new ArrayList<Object>(SITES)));
        }
        return SITES.contains(host(url)) ? Reply.ok(new JSONObject()) : Reply.refuse("暂不支持该网站的房源链接");
    }

    /**
     * Reads a listing page the app fetched ({@code web}, Base64) into the sale form's fields
     * (ui.secondhand.CaiJiInfo): texts as they are, menu names as {id, name}, pictures by address.
     */
    static Reply readPage(Request request, State state) {
        if (!SITES.contains(host(request.str("URLStr")))) {
            return Reply.refuse("暂不支持该网站的房源链接");
        }
        String web;
        try {
            web = new String(Base64.getMimeDecoder().decode(request.str("web")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return Reply.refuse("网页内容不正确");
        }
        JSONObject info = new JSONObject(true);
        Matcher field = FIELD.matcher(web);
        while (field.find()) {
            String key = field.group(1);
            String value = field.group(2).trim();
            if (Arrays.asList(PAGE_TEXT).contains(key)) {
                info.put(key, value);
            }
            for (String[] chosen : CHOSEN) {
                if (chosen[0].equals(key)) {
                    info.put(key, choiceByName(state, chosen[1], value));
                }
            }
        }
        if (info.isEmpty()) {
            return Reply.refuse("未能识别房源信息");
        }
        JSONArray pics = new JSONArray();
        Matcher image = IMAGE.matcher(web);
        while (image.find()) {
            pics.add(image.group(1));
        }
        info.put("pic", pics);
        for (Object o : state.table("communities")) {
            if (((JSONObject) o).getString("name").equals(info.getString("communityName"))) {
                info.put("floorsId", ((JSONObject) o).getString("id"));
            }
        }
        return Reply.ok(info);
    }

    /**
     * A house row of a customer (NewHouseList) for listing {@code id} of a type (3 sale, 4 rental):
     * {floors_name, house_mph, acreage}; empty when there is no such listing.
     */
    static JSONObject houseRow(State state, String type, String id) {
        String table = kind(type);
        JSONObject h = table == null ? null : state.item(table, id);
        JSONObject row = new JSONObject(true);
        if (h != null) {
            row.put("floors_name", h.get("communityName"));
            row.put("house_mph", (text(h, "houseFh").isEmpty() ? "" : text(h, "houseFh") + "号楼")
                    + (text(h, "houseUnit").isEmpty() ? "" : text(h, "houseUnit") + "单元") + text(h, "houseShi"));
            row.put("acreage", text(h, "acreage"));
        }
        return row;
    }

    // ---- helpers

    /** The listing owner's customers of the listing's kind linked to it (the card's clientlist). */
    private static JSONArray customers(State state, String table, JSONObject h) {
        return CustomerActions.houseCustomers(state, SELLS.equals(table) ? "3" : "4", h.getString("uid"), h.getString("id"));
    }

    /** The table of a listing type: 1 or 3 sale, 2 or 4 rental; null for another. */
    private static String kind(String type) {
        return "1".equals(type) || "3".equals(type) ? SELLS : "2".equals(type) || "4".equals(type) ? RENTS : null;
    }

    private static JSONObject own(State state, String table, String id, String uid) {
        JSONObject h = state.item(table, id);
        return h != null && uid.equals(h.getString("uid")) ? h : null;
    }

    /** My open listing {@code houseid} of {@code type}, or null. */
    private static JSONObject open(Request request, State state) {
        String table = kind(request.str("type"));
        JSONObject h = table == null ? null : own(state, table, request.str("houseid"), request.str("uid"));
        return h != null && "0".equals(h.getString("isclose")) ? h : null;
    }

    /** What the publish and edit actions refuse; null when the form is complete. */
    private static Reply check(Request request, String table) {
        if (request.data().getIntValue("houseWylx") == 0) {
            return Reply.refuse("请选择类型");
        }
        if (request.str("communityName").isEmpty()) {
            return Reply.refuse("请选择小区");
        }
        if (number(request.data(), "acreage") <= 0) {
            return Reply.refuse("请输入面积");
        }
        if (number(request.data(), "totalPrice") <= 0) {
            return Reply.refuse(SELLS.equals(table) ? "请输入售价" : "请输入租金");
        }
        return null;
    }

    /** Copies the form's keys, adds my uploaded pictures {@code ids}, finds the community by name, stamps the update. */
    private static void fill(State state, Request request, JSONObject h) {
        for (String key : FORM) {
            if (request.data().containsKey(key)) {
                h.put(key, request.data().get(key));
            }
        }
        for (String id : request.str("ids").split("\\|")) {
            JSONObject pic = state.item("pictures", id);
            if (pic != null && request.str("uid").equals(pic.getString("uid"))) {
                h.getJSONArray("pics").add(id);
            }
        }
        if (text(h, "floorsId").isEmpty()) {
            for (Object o : state.table("communities")) {
                if (((JSONObject) o).getString("name").equals(h.getString("communityName"))) {
                    h.put("floorsId", ((JSONObject) o).getString("id"));
                }
            }
        }
        h.put("lastupdate", now());
    }

    private static boolean useDeduction(State state, String uid) {
        for (Object o : state.table("deductions")) {
            JSONObject d = (JSONObject) o;
            if (uid.equals(d.getString("uid")) && !d.getBooleanValue("used")) {
                d.put("used", true);
                return true;
            }
        }
        return false;
    }

    /** My open listings of a table not updated for at least {@code days} days. */
    private static List<JSONObject> stale(State state, String table, String uid, int days) {
        List<JSONObject> houses = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            JSONObject h = (JSONObject) o;
            if (uid.equals(h.getString("uid")) && "0".equals(h.getString("isclose"))
                    && System.currentTimeMillis() - time(h.getString("lastupdate")) >= days * 86400000L) {
                houses.add(h);
            }
        }
        return houses;
    }

    private static boolean shown(JSONObject h, int type) {
        switch (type) {
            case 3:
                return "1".equals(h.getString("isbest")) && "0".equals(h.getString("isclose"));
            case 2:
                return "1".equals(h.getString("isbidding")) && "0".equals(h.getString("isclose"));
            case 5:
                return "1".equals(h.getString("isclose"));
            default:
                return "0".equals(h.getString("isclose"));
        }
    }

    private static boolean chosen(int id, int value) {
        return id == 0 || id == value;
    }

    /** Whether a value lies in option {@code id} of a range menu (min ≤ value < max); id 0 is any. */
    static boolean inRange(State state, String key, int id, double value) {
        if (id == 0) {
            return true;
        }
        JSONObject option = option(state, key, id);
        return option != null && (option.get("min") == null || value >= option.getDoubleValue("min"))
                && (option.get("max") == null || value < option.getDoubleValue("max"));
    }

    /** A list row (bean.SecondHandListInfo.SecondHandList), also the base of the detail. */
    static JSONObject row(State state, String table, JSONObject h) {
        JSONObject row = new JSONObject(true);
        row.put("id", h.get("id"));
        JSONArray pics = h.getJSONArray("pics");
        row.put("pic", pics.isEmpty() ? "" : state.item("pictures", pics.getString(0)).get("url"));
        row.put("title", text(h, "title").isEmpty() ? h.get("communityName") : h.get("title"));
        row.put("price", text(h, "totalPrice") + (SELLS.equals(table) ? "万" : "元/月"));
        row.put("address", h.get("communityName"));
        row.put("shi", text(h, "shi") + "室" + (text(h, "ting").isEmpty() ? "" : text(h, "ting") + "厅"));
        row.put("area", text(h, "acreage") + "㎡");
        row.put("clients", String.valueOf(customers(state, table, h).size()));
        row.put("clicks", h.get("clicks"));
        row.put("hitsToday", h.get("hitsToday"));
        row.put("isbest", h.get("isbest"));
        row.put("isbidding", h.get("isbidding"));
        row.put("isbidded", h.getIntValue("bid") > 0 ? "1" : "0");
        row.put("updatetime", h.get("lastupdate"));
        return row;
    }

    private static JSONObject page(List<JSONObject> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        JSONObject answer = new JSONObject(true);
        answer.put("list", new JSONArray(new ArrayList<Object>(items.subList(Math.min(from, items.size()),
                Math.min(from + size, items.size())))));
        answer.put("count", items.size());
        return answer;
    }

    static JSONArray menu(State state, String key) {
        for (Object o : state.table("menus")) {
            if (key.equals(((JSONObject) o).getString("key"))) {
                return ((JSONObject) o).getJSONArray("menu");
            }
        }
        return new JSONArray();
    }

    private static JSONObject option(State state, String key, int id) {
        for (Object o : menu(state, key)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String name(State state, String key, int id) {
        JSONObject option = option(state, key, id);
        return option == null ? "" : option.getString("name");
    }

    /** The names of "id|id" in a menu, space between. */
    private static String names(State state, String key, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split("\\|")) {
            JSONObject option = id.matches("\\d+") ? option(state, key, Integer.parseInt(id)) : null;
            if (option != null) {
                out.append(out.length() == 0 ? "" : " ").append(option.getString("name"));
            }
        }
        return out.toString();
    }

    /** {id (text), name} of a chosen option, or null. */
    private static JSONObject choice(State state, String key, int id) {
        JSONObject option = option(state, key, id);
        if (option == null) {
            return null;
        }
        JSONObject choice = new JSONObject(true);
        choice.put("id", String.valueOf(id));
        choice.put("name", option.get("name"));
        return choice;
    }

    private static JSONObject choiceByName(State state, String key, String name) {
        for (Object o : menu(state, key)) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return choice(state, key, ((JSONObject) o).getIntValue("id"));
            }
        }
        return null;
    }

    private static JSONArray withAll(JSONArray menu) {
        JSONArray all = new JSONArray();
        JSONObject any = new JSONObject(true);
        any.put("id", 0);
        any.put("name", "不限");
        all.add(any);
        all.addAll(menu);
        return all;
    }

    private static JSONObject group(JSONArray menu) {
        JSONObject group = new JSONObject();
        group.put("menu", menu);
        return group;
    }

    private static String text(JSONObject h, String key) {
        Object value = h.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    static double number(JSONObject h, String key) {
        try {
            return Double.parseDouble(text(h, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String host(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
