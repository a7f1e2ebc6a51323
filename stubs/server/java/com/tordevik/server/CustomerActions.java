package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: a broker's customers (ui.customer, ui.home.
 * CustomerListActivity). Table {@code customers} holds the second-hand (type 3), rental (4) and
 * micro-shop (7) customers of each broker ({@code uid}): records, linked houses ({@code houses}:
 * {id, houseid, …}, the houses they want or came from), preferences ({@code like}) and profile.
 * Table {@code dcustomers} holds distribution customers with their reports to projects
 * ({@code reports}: {fid, addtime, stages (the times of the stages reached), houses}); the
 * projects, layouts and houses they point at are tables {@code projects}, {@code layouts},
 * {@code houses}; option lists are in {@code customer_options}. Times are kept in seconds.
 */
class CustomerActions {

    private static final int PAGE = 10;
    private static final int MAX_REPORTS = 5;
    private static final String BROKER = "customers";
    private static final String DISTRIB = "dcustomers";
    private static final String[] STAGES = {"已报备", "已带看", "已认购", "已签约", "已结佣"};
    private static final String QR = "http://img.example/customer/qr.png";

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.customerList", CustomerActions::brokerList);
        actions.put("broker.Attention", CustomerActions::attention);
        actions.put("broker.clientDel", CustomerActions::brokerDelete);
        actions.put("broker.clientdetail", CustomerActions::brokerDetail);
        actions.put("broker.houseaddclient", CustomerActions::brokerAdd);
        actions.put("broker.DelClient", CustomerActions::unlink);
        actions.put("distrib.ClientlistNew", CustomerActions::distribList);
        actions.put("distrib.setMyFollow", CustomerActions::follow);
        actions.put("distrib.delMyClient", CustomerActions::distribDelete);
        actions.put("distrib.houseaddclient", CustomerActions::distribAdd);
        actions.put("distrib.clientDetails", CustomerActions::distribDetail);
        actions.put("distrib.clientDetail", CustomerActions::distribDetail);
        actions.put("distrib.getClientFloors", CustomerActions::reported);
        actions.put("distrib.distributionFloor", CustomerActions::projects);
        actions.put("distrib.addReportHouses", CustomerActions::report);
        actions.put("distrib.fangyuanlist", CustomerActions::floorsUnit);
        actions.put("distrib.getmyfloors", CustomerActions::projects);
        actions.put("distrib.getmyfloorshx", CustomerActions::layouts);
        actions.put("distrib.getFangyuan", CustomerActions::layoutHouses);
        for (String table : new String[] {BROKER, DISTRIB}) {
            String module = table.equals(BROKER) ? "broker." : "distrib.";
            actions.put(module + "delYxfangyuan", (request, state) -> removeHouse(request, state, table));
            actions.put(module + "clientlike", (request, state) -> like(request, state, table));
            actions.put(module + "DeleteClientBlock", (request, state) -> block(request, state, table, false));
            actions.put(module + "UpdateClientBlock", (request, state) -> block(request, state, table, true));
            actions.put(module + (table.equals(BROKER) ? "clientmeans" : "ClientMeans"),
                    (request, state) -> profile(request, state, table));
        }
    }

    // ---------------------------------------------------------------- second-hand and rental

    /** My customers of one type, newest first, 10 a page: {list: [{id, follow, cname, mobile, worth, booktime}]}. */
    static Reply brokerList(Request request, State state) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject c : newestFirst(state, BROKER, request.str("uid"))) {
            if (c.getString("type").equals(request.str("type"))) {
                mine.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : page(mine, request.str("page"))) {
            JSONObject row = row(state, c);
            row.put("id", c.getString("id"));
            list.add(row);
        }
        return list(list);
    }

    /** Marks a customer followed ("1") or not ("0"). */
    static Reply attention(Request request, State state) {
        JSONObject c = state.item(BROKER, request.str("id"));
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        c.put("follow", "1".equals(request.str("follow")) ? "1" : "0");
        return Reply.ok(new JSONObject());
    }

    /** Removes a customer of the given type. */
    static Reply brokerDelete(Request request, State state) {
        JSONObject c = state.item(BROKER, request.str("id"));
        if (c == null || !c.getString("type").equals(request.str("type"))) {
            return Reply.refuse("客户不存在");
        }
        state.table(BROKER).remove(c);
        return Reply.ok("删除成功", new JSONObject());
    }

    /**
     * One customer: {clentid, houselist, customerlike, cloudItem, des, xcxLogs (what a customer
     * from the mini program looked at there)} (bean.KehuGouTongInfo).
     */
    static Reply brokerDetail(Request request, State state) {
        JSONObject c = mine(state, BROKER, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        JSONObject head = head(state, c);
        head.put("type", c.getString("type"));
        head.put("houseid", "");
        head.put("fid", "");
        head.put("showMobilePhone", c.getString("mobile"));
        head.put("peerid", c.getString("peerid"));
        JSONObject data = new JSONObject();
        data.put("clentid", head);
        JSONArray houses = new JSONArray();
        for (Object l : c.getJSONArray("houses")) {
            JSONObject row = ((JSONObject) l).clone();
            if (row.getString("floors_name") == null) {
                row.putAll(ListingActions.houseRow(state, c.getString("type"), row.getString("houseid")));
            }
            houses.add(row);
        }
        data.put("houselist", houses);
        data.put("customerlike", likeText(state, c, "4".equals(c.getString("type"))));
        data.put("cloudItem", c.getJSONArray("cloud"));
        data.put("des", c.getJSONArray("des"));
        data.put("xcxLogs", c.getJSONArray("xcxLogs"));
        return Reply.ok(data);
    }

    /**
     * Adds a customer of this type by mobile (a new one needs a name), or finds the one the broker
     * has: adds the record (commcontent) and links the house (houseid: a sale listing for type 3,
     * a rental for 4) when sent. Answers {time, cname, mobile}.
     */
    static Reply brokerAdd(Request request, State state) {
        String uid = request.str("uid");
        String type = request.str("type");
        Reply refused = checkNew(request);
        if (refused != null) {
            return refused;
        }
        JSONObject c = null;
        for (Object o : state.table(BROKER)) {
            JSONObject old = (JSONObject) o;
            if (old.getString("uid").equals(uid) && old.getString("type").equals(type)
                    && old.getString("mobile").equals(request.str("mobile"))) {
                c = old;
            }
        }
        String houseid = request.str("houseid");
        if (!houseid.isEmpty() && ("3".equals(type) || "4".equals(type))
                && ListingActions.houseRow(state, type, houseid).isEmpty()) {
            return Reply.refuse("房源不存在");
        }
        if (c == null && request.str("clientname").isEmpty()) {
            return Reply.refuse("请输入客户姓名");
        }
        if (c == null) {
            c = create(state, BROKER, request);
            c.put("type", type);
            c.put("houses", new JSONArray());
        }
        addRecord(c, request);
        if (!houseid.isEmpty() && !hasHouse(c.getJSONArray("houses"), houseid)) {
            JSONObject link = new JSONObject();
            link.put("id", nextLinkId(state, BROKER));
            link.put("houseid", houseid);
            c.getJSONArray("houses").add(link);
        }
        JSONObject data = new JSONObject();
        data.put("time", time(request.str("booktime")));
        data.put("cname", c.getString("cname"));
        data.put("mobile", c.getString("mobile"));
        return Reply.ok("添加成功", data);
    }

    /** Takes customer cid off the broker's listing hid (the customer stays). */
    static Reply unlink(Request request, State state) {
        JSONObject c = customer(state, BROKER, request.str("uid"), request.str("cid"));
        JSONArray links = c == null || !c.getString("type").equals(request.str("type")) ? new JSONArray() : c.getJSONArray("houses");
        for (Object l : links) {
            if (((JSONObject) l).getString("houseid").equals(request.str("hid"))) {
                links.remove(l);
                return Reply.ok("删除成功", new JSONObject());
            }
        }
        return Reply.refuse("客户不存在");
    }

    /**
     * The broker's customers of a type linked to the house houseid, newest first, as a listing's
     * card shows them (bean.SecondHandDetailInfo.SecondHandDetailClientList): the records about
     * that house newest first, the newest also as addtime and commcontent.
     */
    static JSONArray houseCustomers(State state, String type, String uid, String houseid) {
        JSONArray list = new JSONArray();
        for (JSONObject c : newestFirst(state, BROKER, uid)) {
            if (c.getString("type").equals(type) && hasHouse(c.getJSONArray("houses"), houseid)) {
                JSONArray notes = new JSONArray();
                for (Object o : c.getJSONArray("records")) {
                    JSONObject r = (JSONObject) o;
                    if (houseid.equals(r.getString("houseid"))) {
                        JSONObject note = new JSONObject();
                        note.put("addtime", time(r.getString("booktime")));
                        note.put("content", r.getString("commentContent"));
                        notes.add(0, note);
                    }
                }
                JSONObject row = row(state, c);
                row.put("clientid", c.getString("id"));
                row.put("addtime", notes.isEmpty() ? "" : notes.getJSONObject(0).getString("addtime"));
                row.put("commcontent", notes.isEmpty() ? "" : notes.getJSONObject(0).getString("content"));
                row.put("commcontentList", notes);
                list.add(row);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- distribution

    /**
     * My distribution customers, newest first, 10 a page: {today, count, list}. worth picks the
     * tab: "1" all, "2".."6" those whose furthest report reached 报备 … 结佣; name matches the name
     * or the mobile; fid keeps those reported to that project.
     */
    static Reply distribList(Request request, State state) {
        int tab = Math.max(1, number(request.str("worth")));
        String name = request.str("name");
        String fid = request.str("fid");
        String today = day(String.valueOf(System.currentTimeMillis() / 1000));
        int added = 0;
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : newestFirst(state, DISTRIB, request.str("uid"))) {
            if (day(c.getString("addtime")).equals(today)) {
                added++;
            }
            if ((tab == 1 || furthestStage(c) >= tab - 1)
                    && (name.isEmpty() || c.getString("cname").contains(name) || c.getString("mobile").contains(name))
                    && (fid.isEmpty() || reportOf(c, fid) != null)) {
                found.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : page(found, request.str("page"))) {
            JSONObject row = row(state, c);
            JSONArray reports = c.getJSONArray("reports");
            JSONObject last = reports.isEmpty() ? null : reports.getJSONObject(reports.size() - 1);
            row.put("clientid", c.getString("id"));
            row.put("floorsid", last == null ? "" : last.getString("fid"));
            row.put("floorsName", last == null ? "" : projectName(state, last.getString("fid")));
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("today", added);
        data.put("count", found.size());
        data.put("list", list);
        return Reply.ok(data);
    }

    /** act "1" follows the customer, "0" unfollows. */
    static Reply follow(Request request, State state) {
        JSONObject c = mine(state, DISTRIB, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        c.put("follow", "1".equals(request.str("act")) ? "1" : "0");
        return Reply.ok(new JSONObject());
    }

    static Reply distribDelete(Request request, State state) {
        JSONObject c = mine(state, DISTRIB, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        state.table(DISTRIB).remove(c);
        return Reply.ok("删除成功", new JSONObject());
    }

    /**
     * Adds a distribution customer by mobile, or finds the one the broker has: adds the record
     * (commcontent), reports the customer to the project (fid, or the project of houseid) and
     * recommends the house (type 7; from a project, type 5, or a layout, 6, houseid is theirs).
     * Answers {time: the projects reported to, name}.
     */
    static Reply distribAdd(Request request, State state) {
        Reply refused = checkNew(request);
        if (refused != null) {
            return refused;
        }
        String fid = request.str("fid");
        String houseid = request.str("houseid");
        JSONObject house = null;
        if (!houseid.isEmpty() && "7".equals(request.str("type"))) {
            house = state.item("houses", houseid);
            if (house == null) {
                return Reply.refuse("房源不存在");
            }
            if (fid.isEmpty()) {
                fid = house.getString("fid");
            }
        }
        if (!fid.isEmpty() && state.item("projects", fid) == null) {
            return Reply.refuse("楼盘不存在");
        }
        JSONObject c = null;
        for (JSONObject old : newestFirst(state, DISTRIB, request.str("uid"))) {
            if (old.getString("mobile").equals(request.str("mobile"))) {
                c = old;
            }
        }
        if (c != null && !fid.isEmpty() && reportOf(c, fid) == null && c.getJSONArray("reports").size() >= MAX_REPORTS) {
            return Reply.refuse("最多报备" + MAX_REPORTS + "个楼盘");
        }
        if (c == null) {
            c = create(state, DISTRIB, request);
            c.put("reports", new JSONArray());
        }
        addRecord(c, request);
        if (!fid.isEmpty()) {
            JSONObject report = reportOf(c, fid);
            if (report == null) {
                report = addReport(c, fid);
            }
            if (house != null && !hasHouse(report.getJSONArray("houses"), houseid)) {
                JSONObject link = new JSONObject();
                link.put("id", nextLinkId(state, DISTRIB));
                link.put("houseid", houseid);
                report.getJSONArray("houses").add(link);
            }
        }
        JSONObject data = new JSONObject();
        data.put("time", String.valueOf(c.getJSONArray("reports").size()));
        data.put("name", c.getString("cname"));
        return Reply.ok("添加成功", data);
    }

    /**
     * A distribution customer with the stages of the report to fid (all 0 without one), its
     * adviser and QR code, and the houses recommended for that project (for every project when
     * no fid is sent).
     */
    static Reply distribDetail(Request request, State state) {
        JSONObject c = mine(state, DISTRIB, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        String fid = request.str("fid");
        if (!fid.isEmpty() && state.item("projects", fid) == null) {
            return Reply.refuse("楼盘不存在");
        }
        JSONObject report = reportOf(c, fid);
        JSONObject head = head(state, c);
        head.put("type", "7");
        head.put("fid", fid);
        head.put("addtime", time(c.getString("addtime")));
        head.put("subscribeNum", String.valueOf(c.getJSONArray("reports").size()));
        head.put("floorsName", report == null ? "" : projectName(state, fid));
        head.put("qrcode", report == null ? "" : QR);
        String[] keys = {"subscribe", "look", "houses", "sign", "file"};
        JSONArray stages = report == null ? new JSONArray() : report.getJSONArray("stages");
        for (int i = 0; i < keys.length; i++) {
            JSONObject stage = new JSONObject();
            stage.put("status", i < stages.size() ? 1 : 0);
            if (i < stages.size()) {
                String at = time(stages.getString(i));
                stage.put("year", at.substring(0, 4));
                stage.put("times", at.substring(5, 10));
                stage.put("addtime", at);
                stage.put("recommand", projectName(state, fid));
            }
            head.put(keys[i], stage);
        }
        if (report != null) {
            head.put("adviser", state.item("projects", fid).getJSONObject("adviser"));
        }
        JSONArray houses = new JSONArray();
        for (Object r : c.getJSONArray("reports")) {
            if (report == null || r == report) {
                for (Object l : ((JSONObject) r).getJSONArray("houses")) {
                    JSONObject house = state.item("houses", ((JSONObject) l).getString("houseid"));
                    JSONObject row = new JSONObject();
                    row.put("id", ((JSONObject) l).getString("id"));
                    row.put("name", house.getString("building") + house.getString("unit") + house.getString("name"));
                    houses.add(row);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("clentid", head);
        data.put("houselist", houses);
        data.put("customerlike", likeText(state, c, false));
        data.put("des", c.getJSONArray("des"));
        return Reply.ok(data);
    }

    /** The projects a customer is reported to: {list: [{cid, floorsid, name, worth: the stage reached}]}. */
    static Reply reported(Request request, State state) {
        JSONObject c = mine(state, DISTRIB, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : c.getJSONArray("reports")) {
            JSONObject report = (JSONObject) o;
            JSONObject row = new JSONObject();
            row.put("cid", c.getString("id"));
            row.put("floorsid", report.getString("fid"));
            row.put("name", projectName(state, report.getString("fid")));
            row.put("worth", STAGES[report.getJSONArray("stages").size() - 1]);
            list.add(row);
        }
        return list(list);
    }

    /** The projects on distribution: {list: [{fid, floors_id, name, firstLetter}]}. */
    static Reply projects(Request request, State state) {
        JSONArray list = new JSONArray();
        for (Object o : state.table("projects")) {
            JSONObject p = (JSONObject) o;
            JSONObject row = new JSONObject();
            row.put("fid", p.getString("id"));
            row.put("floors_id", p.getString("floors_id"));
            row.put("name", p.getString("name"));
            row.put("firstLetter", p.getString("firstLetter"));
            list.add(row);
        }
        return list(list);
    }

    /** Reports customer brokerid to the projects fid ("f1,f2"), at most 5 projects a customer. */
    static Reply report(Request request, State state) {
        JSONObject c = customer(state, DISTRIB, request.str("uid"), request.str("brokerid"));
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        List<String> fids = ids(request.str("fid"));
        if (fids.isEmpty()) {
            return Reply.refuse("请选择要报备的楼盘");
        }
        for (String fid : fids) {
            if (state.item("projects", fid) == null) {
                return Reply.refuse("楼盘不存在");
            }
            if (reportOf(c, fid) != null) {
                return Reply.refuse("该客户已报备" + projectName(state, fid));
            }
        }
        if (c.getJSONArray("reports").size() + fids.size() > MAX_REPORTS) {
            return Reply.refuse("最多报备" + MAX_REPORTS + "个楼盘");
        }
        for (String fid : fids) {
            addReport(c, fid);
        }
        return Reply.ok("报备成功", new JSONObject());
    }

    /** The houses of a project as the text {building: {unit: [{name, houseid}]}} under floorsUnit. */
    static Reply floorsUnit(Request request, State state) {
        JSONObject buildings = new JSONObject(true);
        for (Object o : state.table("houses")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("fid").equals(request.str("fid"))) {
                JSONObject units = (JSONObject) buildings.computeIfAbsent(h.getString("building"), k -> new JSONObject(true));
                JSONArray rooms = (JSONArray) units.computeIfAbsent(h.getString("unit"), k -> new JSONArray());
                JSONObject room = new JSONObject(true);
                room.put("name", h.getString("name"));
                room.put("houseid", h.getString("id"));
                rooms.add(room);
            }
        }
        JSONObject data = new JSONObject();
        data.put("floorsUnit", buildings.isEmpty() ? "" : buildings.toJSONString());
        return Reply.ok(data);
    }

    /** The layouts of a project: {list: [{hx_id, pic, floors_name, name, price, huxing, area}]}. */
    static Reply layouts(Request request, State state) {
        JSONArray list = new JSONArray();
        for (Object o : state.table("layouts")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("floors_id").equals(request.str("floors_id"))) {
                JSONObject row = l.clone();
                row.put("hx_id", l.getString("id"));
                row.put("floors_name", projectName(state, l.getString("fid")));
                list.add(row);
            }
        }
        return list(list);
    }

    /** The houses of a layout by building: {list: {building: [{houseid, price, showtile}]}}; no list without houses. */
    static Reply layoutHouses(Request request, State state) {
        JSONObject groups = new JSONObject(true);
        for (Object o : state.table("houses")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("hx_id").equals(request.str("hxid"))) {
                JSONArray group = (JSONArray) groups.computeIfAbsent(h.getString("building"), k -> new JSONArray());
                JSONObject row = new JSONObject(true);
                row.put("houseid", h.getString("id"));
                row.put("price", h.getString("price"));
                row.put("showtile", h.getString("building") + h.getString("unit") + h.getString("name"));
                group.add(row);
            }
        }
        JSONObject data = new JSONObject();
        if (!groups.isEmpty()) {
            data.put("list", groups);
        }
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- both kinds

    /** Removes a recommended or intended house by the link's id. */
    static Reply removeHouse(Request request, State state, String table) {
        for (JSONObject c : newestFirst(state, table, request.str("uid"))) {
            for (JSONArray links : houseLinks(c, table)) {
                for (Object l : links) {
                    if (((JSONObject) l).getString("id").equals(request.str("id"))) {
                        links.remove(l);
                        return Reply.ok("删除成功", new JSONObject());
                    }
                }
            }
        }
        return Reply.refuse("房源不存在");
    }

    /**
     * Preferences. Without onSubmit: the chosen ids (comma lists, "0" for none), the blocks
     * {region_id, showtitle}, the options {id: name} of each grid (rent prices for a rental
     * customer) and the districts with their blocks. With onSubmit "Yes": stores what was sent.
     */
    static Reply like(Request request, State state, String table) {
        JSONObject c = mine(state, table, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        JSONObject like = c.getJSONObject("like");
        if (like == null) {
            like = new JSONObject();
            c.put("like", like);
        }
        String[] keys = {"huxingId", "yxarearangeId", "priceListId", "loucengId", "propertyId", "regionId"};
        if ("Yes".equals(request.str("onSubmit"))) {
            for (String key : keys) {
                if (request.data().containsKey(key)) {
                    like.put(key, String.join(",", ids(request.str(key))));
                }
            }
            return Reply.ok("客户喜好更新完毕", new JSONObject());
        }
        JSONObject data = new JSONObject();
        for (String key : keys) {
            String value = like.getString(key);
            data.put(key, value == null || value.isEmpty() ? "0" : value);
        }
        data.put("blockname", blocks(state, like));
        data.put("huxing", options(state, "huxing"));
        data.put("yxarearange", options(state, "yxarearange"));
        data.put("priceList", options(state, "4".equals(c.getString("type")) ? "rentList" : "priceList"));
        data.put("louceng", options(state, "louceng"));
        data.put("property", options(state, "property"));
        JSONObject district = new JSONObject();
        district.put("district", state.item("customer_options", "district").getJSONArray("district"));
        data.put("district", district);
        return Reply.ok(data);
    }

    /** Adds (add) or removes the block regionId of the customer's preferences. */
    static Reply block(Request request, State state, String table, boolean add) {
        JSONObject c = mine(state, table, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        String region = request.str("regionId");
        if (add && blockName(state, region) == null) {
            return Reply.refuse("请选择板块");
        }
        if (c.getJSONObject("like") == null) {
            c.put("like", new JSONObject());
        }
        List<String> regions = ids(c.getJSONObject("like").getString("regionId"));
        if (regions.contains(region) == add) {
            return Reply.refuse(add ? "该板块已添加" : "板块不存在");
        }
        if (add) {
            regions.add(region);
        } else {
            regions.remove(region);
        }
        c.getJSONObject("like").put("regionId", String.join(",", regions));
        return Reply.ok(add ? "添加成功" : "删除成功", new JSONObject());
    }

    /**
     * The profile (bean.NewCustomerInfomationInfo) with the character and info-source options
     * {id: name} and the purposes in key order; with onSubmit "Yes" stores what was sent (name and
     * mobile required; booktime in seconds).
     */
    static Reply profile(Request request, State state, String table) {
        JSONObject c = mine(state, table, request);
        if (c == null) {
            return Reply.refuse("客户不存在");
        }
        if ("Yes".equals(request.str("onSubmit"))) {
            if (request.str("realname").isEmpty()) {
                return Reply.refuse("请输入客户姓名");
            }
            if (request.str("mobilephone").isEmpty()) {
                return Reply.refuse("请输入客户手机号码");
            }
            c.put("cname", request.str("realname"));
            c.put("mobile", request.str("mobilephone"));
            c.put("gender", request.str("sexId"));
            for (String key : new String[] {"year", "email", "qqNum", "characterId", "standWayId", "reasonsId", "booktime"}) {
                if (request.data().containsKey(key)) {
                    c.put(key, request.str(key));
                }
            }
            if (!request.str("clientworthId").isEmpty()) {
                c.put("worthid", request.str("clientworthId"));
            }
            return Reply.ok("客户资料修改完成", new JSONObject());
        }
        JSONObject data = new JSONObject();
        data.put("realname", c.getString("cname"));
        data.put("mobilephone", c.getString("mobile"));
        data.put("year", c.getString("year"));
        data.put("email", c.getString("email") == null ? "" : c.getString("email"));
        data.put("qqNum", c.getString("qqNum") == null ? "" : c.getString("qqNum"));
        data.put("sexId", c.getString("gender"));
        data.put("booktime", time(c.getString("booktime")));
        data.put("timeColor", timeColor(c.getString("booktime")));
        data.put("clientworthId", c.getString("worthid"));
        for (String key : new String[] {"characterId", "standWayId", "reasonsId"}) {
            String value = c.getString(key);
            data.put(key, value == null || value.isEmpty() ? "0" : value);
        }
        data.put("character", options(state, "character"));
        data.put("standWay", options(state, "standWay"));
        List<String> reasons = new ArrayList<String>();
        for (int key = 1; options(state, "reasons").containsKey(String.valueOf(key)); key++) {
            reasons.add(options(state, "reasons").getString(String.valueOf(key)));
        }
        data.put("reasons", reasons);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- helpers

    /** {list: [...]} */
    private static Reply list(JSONArray list) {
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** The broker's customers of a table, newest (highest id) first. */
    private static List<JSONObject> newestFirst(State state, String table, String uid) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            if (((JSONObject) o).getString("uid").equals(uid)) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return mine;
    }

    private static List<JSONObject> page(List<JSONObject> all, String page) {
        int from = (Math.max(1, number(page)) - 1) * PAGE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    /** The customer clientid of the broker uid, or null. */
    private static JSONObject customer(State state, String table, String uid, String clientid) {
        JSONObject c = state.item(table, clientid);
        return c != null && c.getString("uid").equals(uid) ? c : null;
    }

    private static JSONObject mine(State state, String table, Request request) {
        return customer(state, table, request.str("uid"), request.str("clientid"));
    }

    /** A list row: follow, cname, mobile, worth, booktime. */
    static JSONObject row(State state, JSONObject c) {
        JSONObject row = new JSONObject();
        row.put("follow", c.getString("follow"));
        row.put("cname", c.getString("cname"));
        row.put("mobile", c.getString("mobile"));
        row.put("worth", worth(state, c));
        row.put("booktime", time(c.getString("booktime")));
        return row;
    }

    /** The header of a detail (bean.KehuDetailInfo): name, mobile, worth, appointment, records newest first. */
    private static JSONObject head(State state, JSONObject c) {
        JSONObject head = new JSONObject();
        head.put("cname", c.getString("cname"));
        head.put("mobile", c.getString("mobile"));
        head.put("avatar", "http://img.example/avatar/default.png");
        head.put("gender", c.getString("gender"));
        head.put("year", c.getString("year"));
        head.put("worth", worth(state, c));
        head.put("worthid", c.getString("worthid"));
        head.put("booktime", time(c.getString("booktime")));
        head.put("timeColor", timeColor(c.getString("booktime")));
        head.put("des", c.getJSONArray("des"));
        JSONArray records = new JSONArray();
        for (Object o : c.getJSONArray("records")) {
            JSONObject r = new JSONObject();
            r.put("booktime", time(((JSONObject) o).getString("booktime")));
            r.put("commentContent", ((JSONObject) o).getString("commentContent"));
            records.add(0, r);
        }
        head.put("comentList", records);
        return head;
    }

    private static boolean hasHouse(JSONArray links, String houseid) {
        for (Object l : links) {
            if (((JSONObject) l).getString("houseid").equals(houseid)) {
                return true;
            }
        }
        return false;
    }

    /** The lists of house links of a customer: its own, or those of each of its reports. */
    private static List<JSONArray> houseLinks(JSONObject c, String table) {
        List<JSONArray> lists = new ArrayList<JSONArray>();
        if (table.equals(BROKER)) {
            lists.add(c.getJSONArray("houses"));
        } else {
            for (Object report : c.getJSONArray("reports")) {
                lists.add(((JSONObject) report).getJSONArray("houses"));
            }
        }
        return lists;
    }

    private static String nextLinkId(State state, String table) {
        int last = 0;
        for (Object c : state.table(table)) {
            for (JSONArray links : houseLinks((JSONObject) c, table)) {
                for (Object l : links) {
                    last = Math.max(last, ((JSONObject) l).getIntValue("id"));
                }
            }
        }
        return String.valueOf(last + 1);
    }

    /** A new customer needs a mobile. */
    private static Reply checkNew(Request request) {
        if (request.str("mobile").isEmpty()) {
            return Reply.refuse("请输入客户手机号码");
        }
        return null;
    }

    /** Stores a new customer of the broker from clientname, mobile, gender, year, worth, booktime. */
    private static JSONObject create(State state, String table, Request request) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject c = new JSONObject();
        c.put("uid", request.str("uid"));
        c.put("cname", request.str("clientname"));
        c.put("mobile", request.str("mobile"));
        c.put("gender", request.str("gender").isEmpty() ? "1" : request.str("gender"));
        c.put("year", request.str("year"));
        c.put("worthid", request.str("worth").isEmpty() ? "1" : request.str("worth"));
        c.put("follow", "0");
        c.put("booktime", request.str("booktime").isEmpty() ? now : request.str("booktime"));
        c.put("addtime", now);
        c.put("records", new JSONArray());
        c.put("des", new JSONArray());
        state.insert(table, c);
        return c;
    }

    private static void addRecord(JSONObject c, Request request) {
        if (request.str("commcontent").isEmpty()) {
            return;
        }
        JSONObject record = new JSONObject();
        record.put("booktime", request.str("booktime").isEmpty()
                ? String.valueOf(System.currentTimeMillis() / 1000) : request.str("booktime"));
        record.put("commentContent", request.str("commcontent"));
        if (!request.str("houseid").isEmpty()) {
            record.put("houseid", request.str("houseid"));
        }
        c.getJSONArray("records").add(record);
    }

    private static JSONObject reportOf(JSONObject c, String fid) {
        for (Object o : c.getJSONArray("reports")) {
            if (((JSONObject) o).getString("fid").equals(fid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new report reaches the first stage (报备) now. */
    private static JSONObject addReport(JSONObject c, String fid) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject report = new JSONObject();
        report.put("fid", fid);
        report.put("addtime", now);
        JSONArray stages = new JSONArray();
        stages.add(now);
        report.put("stages", stages);
        report.put("houses", new JSONArray());
        c.getJSONArray("reports").add(report);
        return report;
    }

    /** The number of stages the customer's furthest report has reached (0 without reports). */
    private static int furthestStage(JSONObject c) {
        int furthest = 0;
        for (Object o : c.getJSONArray("reports")) {
            furthest = Math.max(furthest, ((JSONObject) o).getJSONArray("stages").size());
        }
        return furthest;
    }

    private static String projectName(State state, String fid) {
        JSONObject p = state.item("projects", fid);
        return p == null ? "" : p.getString("name");
    }

    private static JSONObject options(State state, String group) {
        return state.item("customer_options", group).getJSONObject("options");
    }

    private static String worth(State state, JSONObject c) {
        String label = options(state, "worth").getString(c.getString("worthid"));
        return label == null ? "" : label;
    }

    /** The names of the chosen ids of one option group, joined by "、". */
    private static String names(State state, String group, String chosen) {
        List<String> out = new ArrayList<String>();
        for (String id : ids(chosen)) {
            String name = options(state, group).getString(id);
            if (name != null) {
                out.add(name);
            }
        }
        return String.join("、", out);
    }

    /** The preferences as the detail shows them (customerlike), or null when none were set. */
    private static JSONObject likeText(State state, JSONObject c, boolean rent) {
        JSONObject like = c.getJSONObject("like");
        if (like == null) {
            return null;
        }
        List<String> blocks = new ArrayList<String>();
        for (Object b : blocks(state, like)) {
            blocks.add(((JSONObject) b).getString("showtitle"));
        }
        JSONObject text = new JSONObject();
        text.put("hx", names(state, "huxing", like.getString("huxingId")));
        text.put("area", names(state, "yxarearange", like.getString("yxarearangeId")));
        text.put("allprice", names(state, rent ? "rentList" : "priceList", like.getString("priceListId")));
        text.put("louceng", names(state, "louceng", like.getString("loucengId")));
        text.put("housetype", names(state, "property", like.getString("propertyId")));
        text.put("blockname", String.join("、", blocks));
        return text;
    }

    private static JSONArray blocks(State state, JSONObject like) {
        JSONArray blocks = new JSONArray();
        for (String region : ids(like.getString("regionId"))) {
            JSONObject block = new JSONObject();
            block.put("region_id", region);
            block.put("showtitle", blockName(state, region));
            blocks.add(block);
        }
        return blocks;
    }

    /** "district" or "district-block" for a region id, or null for an unknown one. */
    private static String blockName(State state, String region) {
        for (Object d : state.item("customer_options", "district").getJSONArray("district")) {
            JSONObject district = (JSONObject) d;
            if (district.getString("id").equals(region)) {
                return district.getString("name");
            }
            for (Object b : district.getJSONArray("menu")) {
                if (((JSONObject) b).getString("id").equals(region)) {
                    return district.getString("name") + "-" + ((JSONObject) b).getString("name");
                }
            }
        }
        return null;
    }

    /** The ids of a comma list ("1,3," → [1, 3]; "0" or empty → none). */
    private static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("0")) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds → "yyyy-MM-dd HH:mm" ("" for none). */
    private static String time(String seconds) {
        if (seconds == null || seconds.isEmpty()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    private static String day(String seconds) {
        return time(seconds).isEmpty() ? "" : time(seconds).substring(0, 10);
    }

    /** An appointment still to come is red, a past one grey. */
    private static String timeColor(String seconds) {
        boolean coming = seconds != null && !seconds.isEmpty()
                && Long.parseLong(seconds) * 1000 > System.currentTimeMillis();
        return coming ? "#E3473A" : "#999999";
    }
}
