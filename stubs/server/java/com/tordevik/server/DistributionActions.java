package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's back end: the distribution tab (ui.distribution): new-home
 * projects on distribution and what hangs on them. Tables (the first three are shared with
 * {@link CustomerActions}): {@code projects} (id = the distribution id fid, floors_id, district
 * did, average price per ㎡, commission per deal, the uids following it, the ids of its news in
 * News' table, a coupon and the detail texts under info), {@code layouts} (fid, huxing
 * "3室2厅2卫", area "118㎡", price "150万"), {@code houses} (the units: fid, hx_id, building,
 * unit, name, price, floor "1/18"), {@code activities} (fid, the activity's texts), and the filter
 * options {@code distrib_options} ({id, name, min, max}; a project matches a range when its price,
 * or one of its layouts' rooms or area, lies in [min, max)). My reports per project come from
 * the customers' reports of table {@code dcustomers}.
 */
class DistributionActions {

    private static final String PROJECTS = "projects";
    private static final String[] ORDERS = {"", "brokerage", "followers", "etime", "stime"};
    /** The calculator page that tool.Calculator points at. */
    private static final String CALCULATOR = "http://calc.example/h5calculator/index.html";

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("distrib.siteIndexNew", DistributionActions::projects);
        actions.put("broker.adddistributionattention", (request, state) -> follow(request, state, true));
        actions.put("broker.deldistributionattention", (request, state) -> follow(request, state, false));
        actions.put("distrib.floorsDetail", DistributionActions::detail);
        actions.put("distrib.moreNews", DistributionActions::dynamics);
        actions.put("huodong.index", DistributionActions::activity);
        actions.put("distrib.hxlist", DistributionActions::layouts);
        actions.put("distrib.huxingintro", DistributionActions::layout);
        actions.put("distrib.fyList", DistributionActions::units);
        actions.put("distrib.fangYuanView", DistributionActions::unit);
        actions.put("tool.Calculator", DistributionActions::calculator);
    }

    /**
     * The projects on distribution (type 2) or those my customers are reported to (type 3, with
     * the numbers of reports that reached 带看, 认购 and 签约): filtered by did, pid (price), sid
     * (rooms), aid (area) and keywords (name or address), an unknown filter id refused; sorted
     * by orders (1 commission, 2 followers, most first; 3 end time, soonest first; 4 start time,
     * latest first; else as listed), pagesize a page: {list, count, params}.
     */
    static Reply projects(Request request, State state) {
        String uid = request.str("uid");
        boolean reports = "3".equals(request.str("type"));
        String keywords = request.str("keywords");
        String[][] filters = {{"did", "district"}, {"pid", "price"}, {"sid", "houseType"}, {"aid", "areaRange"}};
        for (String[] filter : filters) {
            if (!request.str(filter[0]).isEmpty() && option(state, filter[1], request.str(filter[0])) == null) {
                return Reply.refuse("筛选条件不存在");
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : state.table(PROJECTS)) {
            JSONObject p = (JSONObject) o;
            List<JSONObject> layouts = layoutsOf(state, p.getString("id"));
            if ((request.str("did").isEmpty() || request.str("did").equals(p.getString("did")))
                    && inRange(state, "price", request.str("pid"), p.getDoubleValue("price"))
                    && anyInRange(state, "houseType", request.str("sid"), layouts, 0)
                    && anyInRange(state, "areaRange", request.str("aid"), layouts, -1)
                    && (keywords.isEmpty() || p.getString("name").contains(keywords) || p.getString("address").contains(keywords))
                    && (!reports || reached(state, uid, p.getString("id"), 1) > 0)) {
                found.add(p);
            }
        }
        int order = number(request.str("orders"));
        if (order > 0 && order < ORDERS.length) {
            String key = ORDERS[order];
            Comparator<JSONObject> by = key.equals("followers")
                    ? Comparator.comparingInt(p -> p.getJSONArray(key).size())
                    : Comparator.comparing(p -> p.getString(key));
            if (key.equals("brokerage")) {
                by = Comparator.comparingDouble(p -> p.getDoubleValue(key));
            }
            found.sort(order == 3 ? by : by.reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : page(found, request.str("page"), Math.max(1, number(request.str("pagesize"))))) {
            JSONObject row = pick(p, "name", "logo", "address", "regionName", "plateName", "showTitle", "stime", "etime");
            String fid = p.getString("id");
            List<JSONObject> layouts = layoutsOf(state, fid);
            row.put("fid", fid);
            row.put("floorsId", p.getString("floors_id"));
            row.put("price", p.getString("price") + "元/㎡");
            row.put("hxtypes", roomTypes(layouts));
            row.put("areaRange", areaRange(layouts));
            row.put("is_attention", p.getJSONArray("followers").contains(uid) ? "1" : "0");
            row.put("guanzhu", String.valueOf(p.getJSONArray("followers").size()));
            row.put("brokerage", p.getString("brokerage") + "元/套");
            if (reports) {
                row.put("daikan", String.valueOf(reached(state, uid, fid, 2)));
                row.put("rengou", String.valueOf(reached(state, uid, fid, 3)));
                row.put("qianyue", String.valueOf(reached(state, uid, fid, 4)));
            }
            list.add(row);
        }
        JSONObject params = new JSONObject();
        for (String group : new String[] {"district", "price", "houseType", "areaRange"}) {
            params.put(group, names(state, group));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("count", found.size());
        data.put("params", params);
        return Reply.ok(data);
    }

    /** uid follows (or stops following) the project houseid. */
    static Reply follow(Request request, State state, boolean on) {
        JSONObject p = state.item(PROJECTS, request.str("houseid"));
        if (p == null) {
            return Reply.refuse("楼盘不存在");
        }
        JSONArray followers = p.getJSONArray("followers");
        String uid = request.str("uid");
        if (followers.contains(uid) == on) {
            return Reply.refuse(on ? "已关注该楼盘" : "未关注该楼盘");
        }
        if (on) {
            followers.add(uid);
        } else {
            followers.remove(uid);
        }
        return Reply.ok(on ? "关注成功" : "取消关注成功", new JSONObject());
    }

    /**
     * A project (fid, floors_id): its texts, the latest activity (haveHuodong 1) or else the
     * latest news (2) as the headline, the coupon, the news, the layouts grouped by rooms (hxList)
     * and the share texts.
     */
    static Reply detail(Request request, State state) {
        JSONObject p = project(state, request.str("fid"));
        if (p == null || !p.getString("floors_id").equals(request.str("floors_id"))) {
            return Reply.refuse("楼盘不存在");
        }
        String fid = p.getString("id");
        List<JSONObject> layouts = layoutsOf(state, fid);
        JSONObject data = p.getJSONObject("info").clone();
        data.put("fid", fid);
        data.put("floors_id", p.getString("floors_id"));
        data.put("floorsName", p.getString("name"));
        data.put("logo", p.getString("logo"));
        data.put("price", p.getString("price") + "元/㎡");
        data.put("hxtypes", roomTypes(layouts));
        data.put("areaRange", areaRange(layouts));
        data.put("address", p.getString("address"));
        data.put("latlng", p.getString("latlng"));
        JSONObject activity = latest(activitiesOf(state, fid));
        JSONArray news = newsOf(state, p);
        JSONObject headline = new JSONObject();
        if (activity != null) {
            data.put("haveHuodong", "1");
            headline.put("huodongId", activity.getString("id"));
            headline.put("huodongImg", activity.getString("logo"));
            headline.put("huodongtitle", activity.getString("subject"));
            headline.put("huodongtime", activity.getString("endTime"));
            headline.put("huodongPlace", activity.getString("address"));
        } else if (!news.isEmpty()) {
            JSONObject first = news.getJSONObject(0);
            data.put("haveHuodong", "2");
            headline.put("huodongId", first.getString("newsId"));
            headline.put("huodongImg", first.getString("thumb"));
            headline.put("huodongtitle", first.getString("title"));
            headline.put("huodongtime", first.getString("inputtime"));
            headline.put("huodongPerson", first.getString("commentCount"));
        } else {
            data.put("haveHuodong", "0");
        }
        data.put("huodong", headline);
        data.put("haveCoupon", p.containsKey("coupon") ? "1" : "0");
        data.put("coupon", p.getJSONObject("coupon"));
        data.put("newsList", news.isEmpty() ? null : news);
        JSONObject groups = new JSONObject(true);
        for (JSONObject l : layouts) {
            int[] rooms = rooms(l);
            JSONObject item = new JSONObject(true);
            item.put("hx_id", l.getString("id"));
            item.put("hx_shi", rooms[0]);
            item.put("hx_ting", rooms[1]);
            item.put("hx_wei", rooms[2]);
            item.put("thumb_url", l.getString("pic"));
            item.put("price", l.getString("price"));
            item.put("hx_jianzhumianji", l.getString("area"));
            item.put("allhouse", unitsOf(state, l.getString("id")).size());
            ((JSONArray) groups.computeIfAbsent(String.valueOf(rooms[0]), k -> new JSONArray())).add(item);
        }
        data.put("hxList", groups);
        share(data, p.getString("name"), p.getString("showTitle"), "house/" + fid);
        return Reply.ok(data);
    }

    /** A project's news and activities, newest first, pagesize a page: {list: [{id, title, inputtime, is_huodong}], count}. */
    static Reply dynamics(Request request, State state) {
        JSONObject p = project(state, request.str("fid"));
        if (p == null) {
            return Reply.refuse("楼盘不存在");
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object n : newsOf(state, p)) {
            JSONObject row = new JSONObject();
            row.put("id", ((JSONObject) n).getString("newsId"));
            row.put("title", ((JSONObject) n).getString("title"));
            row.put("inputtime", ((JSONObject) n).getString("inputtime"));
            row.put("is_huodong", 0);
            all.add(row);
        }
        for (JSONObject a : activitiesOf(state, p.getString("id"))) {
            JSONObject row = new JSONObject();
            row.put("id", a.getString("id"));
            row.put("title", a.getString("subject"));
            row.put("inputtime", a.getString("startTime"));
            row.put("is_huodong", 1);
            all.add(row);
        }
        all.sort(Comparator.comparing((JSONObject row) -> row.getString("inputtime")).reversed());
        JSONObject data = new JSONObject();
        data.put("list", page(all, request.str("page"), Math.max(1, number(request.str("pagesize")))));
        data.put("count", all.size());
        return Reply.ok(data);
    }

    /** An activity (id) with the place of its project (floorInfo) and the share texts. */
    static Reply activity(Request request, State state) {
        JSONObject a = state.item("activities", request.str("id"));
        if (a == null) {
            return Reply.refuse("活动不存在");
        }
        JSONObject data = a.clone();
        JSONObject place = new JSONObject();
        place.put("latlng", state.item(PROJECTS, a.getString("fid")).getString("latlng"));
        JSONArray floorInfo = new JSONArray();
        floorInfo.add(place);
        data.put("floorInfo", floorInfo);
        share(data, a.getString("subject"), a.getString("discountDescription"), "huodong/" + a.getString("id"));
        return Reply.ok(data);
    }

    /**
     * The layouts of a project (fid and floors_id), filtered by sid (rooms), aid (area) and pid
     * (total price), 10 a page: {list, count, houseType, areaRange, price}.
     */
    static Reply layouts(Request request, State state) {
        JSONObject p = project(state, request.str("fid"));
        if (p == null || !p.getString("floors_id").equals(request.str("floors_id"))) {
            return Reply.refuse("楼盘不存在");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject l : layoutsOf(state, p.getString("id"))) {
            List<JSONObject> one = java.util.Collections.singletonList(l);
            if (anyInRange(state, "houseType", request.str("sid"), one, 0)
                    && anyInRange(state, "areaRange", request.str("aid"), one, -1)
                    && inRange(state, "hxPrice", request.str("pid"), wan(l.getString("price")))) {
                found.add(l);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject l : page(found, request.str("page"), 10)) {
            JSONObject row = pick(l, "fid", "pic", "name", "price", "huxing");
            row.put("hx_id", l.getString("id"));
            row.put("area", number(l.getString("area")));
            row.put("wylx", p.getJSONObject("info").getString("propertyTypelist"));
            row.put("floors_name", p.getString("name"));
            row.put("showYH", p.containsKey("coupon") ? p.getJSONObject("coupon").getString("couponTitle") : "");
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("count", found.size());
        data.put("houseType", names(state, "houseType"));
        data.put("areaRange", names(state, "areaRange"));
        data.put("price", names(state, "hxPrice"));
        return Reply.ok(data);
    }

    /** A layout (hx_id of the project fid) with its units (fangyuan) and the share texts. */
    static Reply layout(Request request, State state) {
        JSONObject l = layoutOf(request, state);
        if (l == null) {
            return Reply.refuse("户型不存在");
        }
        JSONObject p = state.item(PROJECTS, l.getString("fid"));
        int[] rooms = rooms(l);
        double total = wan(l.getString("price"));
        JSONObject info = new JSONObject();
        info.put("hx_id", l.getString("id"));
        info.put("hx_name", l.getString("name"));
        info.put("floors_id", l.getString("floors_id"));
        info.put("floors_name", p.getString("name"));
        info.put("thumb_url", l.getString("pic"));
        info.put("thumb_big", l.getString("pic"));
        info.put("shitingwei", l.getString("huxing"));
        info.put("hx_shi", rooms[0]);
        info.put("hx_ting", rooms[1]);
        info.put("hx_wei", rooms[2]);
        info.put("hx_jianzhumianji", l.getString("area"));
        info.put("hx_shiyongmianji", l.getString("usable"));
        info.put("hx_defanglv", l.getString("ratio"));
        info.put("hx_toward", l.getString("toward"));
        info.put("hx_introduction", l.getString("intro"));
        info.put("totalPrice", plain(total));
        info.put("unitPrice", unitPrice(total, l) + "元/㎡");
        info.put("floorTel", p.getJSONObject("info").getString("floorTel"));
        JSONArray units = new JSONArray();
        for (JSONObject h : unitsOf(state, l.getString("id"))) {
            units.add(unitRow(p, l, h));
        }
        JSONObject data = new JSONObject();
        data.put("hxInfo", info);
        data.put("fangyuan", units);
        data.put("hxTs", l.getString("tags"));
        share(data, p.getString("name") + l.getString("name"), l.getString("huxing"), "huxing/" + l.getString("id"));
        return Reply.ok(data);
    }

    /** The units of a layout (hx_id of the project fid) by building: {hx_name, hxTs, count, list: {building: [unit]}}. */
    static Reply units(Request request, State state) {
        JSONObject l = layoutOf(request, state);
        if (l == null) {
            return Reply.refuse("户型不存在");
        }
        JSONObject p = state.item(PROJECTS, l.getString("fid"));
        JSONObject groups = new JSONObject(true);
        List<JSONObject> units = unitsOf(state, l.getString("id"));
        for (JSONObject h : units) {
            ((JSONArray) groups.computeIfAbsent(h.getString("building"), k -> new JSONArray())).add(unitRow(p, l, h));
        }
        JSONObject data = new JSONObject(true);
        data.put("hx_id", l.getString("id"));
        data.put("hx_name", l.getString("name"));
        data.put("hxTs", l.getString("tags"));
        data.put("count", units.size());
        data.put("list", groups);
        return Reply.ok(data);
    }

    /**
     * A unit (id of the project fid): totalPrice in 万, the deed-tax rate for its area (qishuilv:
     * 1% up to 90㎡, 1.5% up to 144㎡, else 3%), the project's coupon and the share texts.
     */
    static Reply unit(Request request, State state) {
        JSONObject h = state.item("houses", request.str("id"));
        if (h == null || !h.getString("fid").equals(request.str("fid"))) {
            return Reply.refuse("房源不存在");
        }
        JSONObject p = state.item(PROJECTS, h.getString("fid"));
        JSONObject l = state.item("layouts", h.getString("hx_id"));
        JSONObject info = p.getJSONObject("info");
        double area = number(l.getString("area"));
        double total = wan(h.getString("price"));
        JSONObject data = unitTexts(p, l, h);
        data.put("floorName", p.getString("name"));
        data.put("hx_name", l.getString("name"));
        data.put("hxid", l.getString("id"));
        data.put("totalPrice", plain(total));
        data.put("unitPrice", unitPrice(total, l) + "元/㎡");
        data.put("storeynum", h.getString("floor"));
        data.put("openTime", info.getString("opentime"));
        data.put("deliverTime", info.getString("handTime"));
        data.put("hx_toward", l.getString("toward"));
        data.put("hxTs", l.getString("tags"));
        data.put("hx_introduction", l.getString("intro"));
        data.put("qishuilv", area <= 90 ? "0.01" : area <= 144 ? "0.015" : "0.03");
        data.put("floorTel", info.getString("floorTel"));
        JSONObject coupon = p.getJSONObject("coupon");
        data.put("couponId", coupon == null ? "0" : coupon.getString("id"));
        if (coupon != null) {
            JSONObject arr = new JSONObject();
            arr.put("floorsName", p.getString("name"));
            arr.put("background", coupon.getString("couponImg"));
            arr.put("allPrice", coupon.getString("allprice"));
            arr.put("couponType", coupon.getString("coupon_type"));
            arr.put("payment", coupon.getString("payment"));
            arr.put("bgcolor", coupon.getString("coupon_color"));
            data.put("couponArr", arr);
        }
        share(data, p.getString("name") + h.getString("building") + h.getString("name"), l.getString("huxing"),
                "fangyuan/" + h.getString("id"));
        return Reply.ok(data);
    }

    /**
     * The mortgage calculator page for a total price in 万 (total, empty for an empty form):
     * {url, sharePic, shareTitle, shareContent, shareUrl}.
     */
    static Reply calculator(Request request, State state) {
        String total = request.str("total");
        if (!total.isEmpty() && !total.matches("\\d+(\\.\\d+)?")) {
            return Reply.refuse("房屋总价格式不对");
        }
        String url = CALCULATOR + (total.isEmpty() ? "" : "?total=" + total);
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("sharePic", "http://img.example/project/logo.png");
        data.put("shareTitle", "房贷计算器");
        data.put("shareContent", total.isEmpty() ? "算算每月还多少" : "总价" + total + "万，算算每月还多少");
        data.put("shareUrl", url);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject project(State state, String fid) {
        return state.item(PROJECTS, fid);
    }

    private static List<JSONObject> rows(State state, String table, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** The layout hx_id of the project fid, or null. */
    private static JSONObject layoutOf(Request request, State state) {
        JSONObject l = state.item("layouts", request.str("hx_id"));
        return l != null && l.getString("fid").equals(request.str("fid")) ? l : null;
    }

    private static List<JSONObject> layoutsOf(State state, String fid) {
        return rows(state, "layouts", "fid", fid);
    }

    private static List<JSONObject> unitsOf(State state, String hxId) {
        return rows(state, "houses", "hx_id", hxId);
    }

    private static List<JSONObject> activitiesOf(State state, String fid) {
        return rows(state, "activities", "fid", fid);
    }

    private static JSONObject latest(List<JSONObject> activities) {
        JSONObject latest = null;
        for (JSONObject a : activities) {
            if (latest == null || a.getString("startTime").compareTo(latest.getString("startTime")) > 0) {
                latest = a;
            }
        }
        return latest;
    }

    /** The project's news from News' table, newest first: [{newsId, thumb, title, inputtime, commentCount}]. */
    private static JSONArray newsOf(State state, JSONObject p) {
        List<JSONObject> news = new ArrayList<JSONObject>();
        for (Object id : p.getJSONArray("news")) {
            JSONObject n = state.item("news", String.valueOf(id));
            JSONObject row = pick(n, "thumb", "title", "inputtime");
            row.put("newsId", n.getString("id"));
            JSONArray comments = n.getJSONArray("comments");
            row.put("commentCount", String.valueOf(comments == null ? 0 : comments.size()));
            news.add(row);
        }
        news.sort(Comparator.comparing((JSONObject row) -> row.getString("inputtime")).reversed());
        return new JSONArray(new ArrayList<Object>(news));
    }

    /** The number of uid's customers whose report to fid reached at least this many stages (1 报备 … 5 结佣). */
    private static int reached(State state, String uid, String fid, int stages) {
        int n = 0;
        for (Object c : state.table("dcustomers")) {
            if (!uid.equals(((JSONObject) c).getString("uid"))) {
                continue;
            }
            for (Object r : ((JSONObject) c).getJSONArray("reports")) {
                if (fid.equals(((JSONObject) r).getString("fid")) && ((JSONObject) r).getJSONArray("stages").size() >= stages) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The texts a unit shows in a list: building, unit, room, area, rooms, floor, type, logo. */
    private static JSONObject unitTexts(JSONObject p, JSONObject l, JSONObject h) {
        int[] rooms = rooms(l);
        String[] floor = h.getString("floor").split("/");
        JSONObject unit = new JSONObject(true);
        unit.put("id", h.getString("id"));
        unit.put("logo", p.getString("logo"));
        unit.put("buildingId", h.getString("building").replaceAll("\\D", ""));
        unit.put("buildingName", h.getString("building"));
        unit.put("unit", h.getString("unit"));
        unit.put("roomNumber", h.getString("name"));
        unit.put("area", l.getString("area"));
        unit.put("shi", String.valueOf(rooms[0]));
        unit.put("ting", String.valueOf(rooms[1]));
        unit.put("wei", String.valueOf(rooms[2]));
        unit.put("propertyType", p.getJSONObject("info").getString("propertyTypelist"));
        unit.put("status", "1");
        unit.put("curFloor", floor[0]);
        unit.put("totalFloor", floor[1]);
        unit.put("louceng", floor[0] + "/" + floor[1] + "层");
        unit.put("zhuangxiu", p.getJSONObject("info").getString("decoration"));
        return unit;
    }

    /** A unit as the lists show it, with its total price ("150万"). */
    private static JSONObject unitRow(JSONObject p, JSONObject l, JSONObject h) {
        JSONObject unit = unitTexts(p, l, h);
        unit.put("totalPrice", h.getString("price"));
        return unit;
    }

    /** Rooms, halls and baths of "3室2厅2卫". */
    private static int[] rooms(JSONObject layout) {
        String[] parts = layout.getString("huxing").split("\\D+");
        int[] rooms = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            rooms[i] = number(parts[i]);
        }
        return rooms;
    }

    /** "2室、3室" for the distinct room counts of the layouts. */
    private static String roomTypes(List<JSONObject> layouts) {
        TreeSet<Integer> counts = new TreeSet<Integer>();
        for (JSONObject l : layouts) {
            counts.add(rooms(l)[0]);
        }
        List<String> names = new ArrayList<String>();
        for (int n : counts) {
            names.add(n + "室");
        }
        return String.join("、", names);
    }

    /** "89-118㎡" (or one area) over the layouts, "" without any. */
    private static String areaRange(List<JSONObject> layouts) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JSONObject l : layouts) {
            min = Math.min(min, number(l.getString("area")));
            max = Math.max(max, number(l.getString("area")));
        }
        return layouts.isEmpty() ? "" : (min == max ? "" : min + "-") + max + "㎡";
    }

    private static long unitPrice(double totalWan, JSONObject layout) {
        return Math.round(totalWan * 10000 / number(layout.getString("area")));
    }

    /** 150.0 → "150" (万, as the calculator takes it). */
    private static String plain(double wan) {
        return BigDecimal.valueOf(wan).stripTrailingZeros().toPlainString();
    }

    /** "150万" → 150. */
    private static double wan(String price) {
        return Double.parseDouble(price.replace("万", "").trim());
    }

    /** The option of a group with this id, or null. */
    private static JSONObject option(State state, String group, String id) {
        for (Object o : state.item("distrib_options", group).getJSONArray("options")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** True without a choice, else when the value lies in the chosen range (an unknown id matches nothing). */
    private static boolean inRange(State state, String group, String id, double value) {
        if (id.isEmpty()) {
            return true;
        }
        JSONObject range = option(state, group, id);
        return range != null && value >= range.getDoubleValue("min") && value < range.getDoubleValue("max");
    }

    /** inRange for any of the layouts' rooms (what 0) or area (what -1). */
    private static boolean anyInRange(State state, String group, String id, List<JSONObject> layouts, int what) {
        if (id.isEmpty()) {
            return true;
        }
        for (JSONObject l : layouts) {
            if (inRange(state, group, id, what == 0 ? rooms(l)[0] : number(l.getString("area")))) {
                return true;
            }
        }
        return false;
    }

    /** The options of a group as the app reads them: [{id, name}]. */
    private static JSONArray names(State state, String group) {
        JSONArray out = new JSONArray();
        for (Object o : state.item("distrib_options", group).getJSONArray("options")) {
            out.add(pick((JSONObject) o, "id", "name"));
        }
        return out;
    }

    private static void share(JSONObject data, String title, String content, String path) {
        data.put("shareTitle", title);
        data.put("shareContent", content);
        data.put("shareUrl", "http://m.example/" + path);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, from.get(key));
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> all, String page, int size) {
        int from = (Math.max(1, number(page)) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** The leading number of a text ("118㎡" → 118), 0 without one. */
    private static int number(String text) {
        String digits = text == null ? "" : text.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
