package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: the customers a broker's mini program brings
 * (uinew.NewCustomerActivity and the screens it opens) and the home-buying guides
 * (uinew.goufang.*). Tables: {@code xcx_figures} (a broker's new customers this and last week,
 * month and quarter), {@code xcx_clients} (the visitors of a broker's mini program: clientFlag 1
 * intent capture, 2 radar AI lead, 3 my customer, whose clientUid is its item in
 * {@code customers} (CustomerActions), with the visitor's openid as peerid and its log; xcxLogs
 * is what the visitor looked at), {@code manual_cats} (guide
 * categories with their keywords and the news categories whose articles they list; the articles
 * are those of {@code news}, which news.index opens).
 */
class MiniProgramActions {

    /** Rows a page of intended customers holds. */
    private static final int PAGE = 10;
    /** Rows of the dashboard's customer list. */
    private static final int LATEST = 5;
    /** The mark the intended-customer list answers; the dashboard's rows carry 1. */
    private static final int INTENDED = 2;

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("brokerCus.clientLog", MiniProgramActions::clientLog);
        actions.put("brokerCus.xcxClientMoreLog", MiniProgramActions::moreLog);
        actions.put("brokerCus.xcxClientList", MiniProgramActions::clientList);
        actions.put("brokerCus.customerInfo", MiniProgramActions::customerInfo);
        actions.put("brokerCus.collectClient", MiniProgramActions::collect);
        actions.put("news.manualCat", MiniProgramActions::manualCats);
        actions.put("news.getManualContentList", MiniProgramActions::manualList);
    }

    /**
     * The dashboard of broker uid: new customers this and last week and month, the change as a
     * rate (flag 1 up, 2 down) and the customers the broker heard from last.
     */
    static Reply clientLog(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        JSONObject figures = figures(request, state);
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"thisWeekNum", "upWeekNum", "thisMonthNum", "upMonthNum"}) {
            data.put(key, figures.getIntValue(key));
        }
        change(data, "Week", figures.getIntValue("thisWeekNum"), figures.getIntValue("upWeekNum"));
        change(data, "Month", figures.getIntValue("thisMonthNum"), figures.getIntValue("upMonthNum"));
        List<JSONObject> clients = clients(request, state, "");
        data.put("clientList", rows(clients.subList(0, Math.min(LATEST, clients.size()))));
        return Reply.ok(data);
    }

    /**
     * More figures of broker uid for daytype 1 (week), 2 (month) or 3 (quarter): new customers in
     * this and the last period, and the broker's visitors by kind and their views.
     */
    static Reply moreLog(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        int daytype = request.data().getIntValue("daytype");
        if (daytype < 1 || daytype > 3) {
            return Reply.refuse("统计周期错误");
        }
        String period = new String[]{"Week", "Month", "Quarter"}[daytype - 1];
        String name = "周月季".substring(daytype - 1, daytype);
        JSONObject figures = figures(request, state);
        int[] kinds = new int[4];
        int views = 0;
        for (JSONObject client : clients(request, state, "")) {
            kinds[client.getIntValue("clientFlag")]++;
            views += client.getIntValue("scanNum");
        }
        JSONArray data = new JSONArray();
        data.add(figure("本" + name + "新增客户", figures.getIntValue("this" + period + "Num")));
        data.add(figure("上" + name + "新增客户", figures.getIntValue("up" + period + "Num")));
        data.add(figure("意向收录", kinds[1]));
        data.add(figure("雷达AI获客", kinds[2]));
        data.add(figure("我的客户", kinds[3]));
        data.add(figure("累计浏览", views));
        return Reply.ok(data);
    }

    /**
     * Page page (from 1) of broker uid's visitors whose name, nickname or mobile holds keyword,
     * latest first: {showflag, clientList}.
     */
    static Reply clientList(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        List<JSONObject> clients = clients(request, state, request.str("keyword"));
        int from = (Math.max(1, request.data().getIntValue("page")) - 1) * PAGE;
        JSONObject data = new JSONObject(true);
        data.put("showflag", INTENDED);
        data.put("clientList", rows(clients.subList(Math.min(from, clients.size()), Math.min(from + PAGE, clients.size()))));
        return Reply.ok(data);
    }

    /** What the visitor openid of broker uid looked at in the mini program: {xcxLogs}. */
    static Reply customerInfo(Request request, State state) {
        JSONObject client = client(request, state);
        if (client == null) {
            return Reply.refuse("客户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("xcxLogs", client.getJSONArray("xcxLogs"));
        return Reply.ok(data);
    }

    /**
     * Broker uid collects the visitor openid: it becomes one of the broker's customers (an item
     * of {@code customers}) and shows as such from now on. Answers {clientid, type}.
     */
    static Reply collect(Request request, State state) {
        JSONObject client = client(request, state);
        if (client == null) {
            return Reply.refuse("客户不存在");
        }
        if (client.getIntValue("clientFlag") == 3) {
            return Reply.refuse("该客户已收录");
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject customer = new JSONObject(true);
        customer.put("uid", client.getString("uid"));
        customer.put("type", client.getString("type"));
        customer.put("cname", client.getString("clientName"));
        customer.put("mobile", client.getString("showMobilePhone"));
        customer.put("gender", "");
        customer.put("year", "");
        customer.put("worthid", "1");
        customer.put("follow", "0");
        customer.put("booktime", now);
        customer.put("addtime", now);
        customer.put("records", new JSONArray());
        customer.put("houses", new JSONArray());
        customer.put("des", new JSONArray());
        customer.put("peerid", client.getString("openid"));
        customer.put("xcxLogs", client.getJSONArray("xcxLogs"));
        String id = state.insert("customers", customer);
        client.put("clientFlag", 3);
        client.put("clientUid", id);
        client.put("belongflag", 1);
        JSONObject data = new JSONObject(true);
        data.put("clientid", id);
        data.put("type", client.getString("type"));
        return Reply.ok("获客成功", data);
    }

    /** The guide categories: [{catid, catname, keywords [{keyword}]}]. */
    static Reply manualCats(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        JSONArray data = new JSONArray();
        for (Object item : state.table("manual_cats")) {
            JSONObject cat = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("catid", cat.getString("id"));
            row.put("catname", cat.getString("catname"));
            JSONArray keywords = new JSONArray();
            for (Object keyword : cat.getJSONArray("keywords")) {
                JSONObject entry = new JSONObject();
                entry.put("keyword", keyword);
                keywords.add(entry);
            }
            row.put("keywords", keywords);
            data.add(row);
        }
        return Reply.ok(data);
    }

    /**
     * Page page of pagesize articles of guide category catid whose title holds keyword (all for
     * ""), newest first: [{id, title}].
     */
    static Reply manualList(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        JSONObject cat = state.item("manual_cats", request.str("catid"));
        if (cat == null) {
            return Reply.refuse("栏目不存在");
        }
        List<JSONObject> articles = new ArrayList<JSONObject>();
        for (Object item : state.table("news")) {
            JSONObject news = (JSONObject) item;
            if (cat.getJSONArray("news").contains(news.getIntValue("catid"))
                    && news.getString("title").contains(request.str("keyword"))) {
                articles.add(news);
            }
        }
        articles.sort((a, b) -> b.getString("inputtime").compareTo(a.getString("inputtime")));
        int size = Math.max(1, request.data().getIntValue("pagesize"));
        int from = (Math.max(1, request.data().getIntValue("page")) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(from + size, articles.size()); i++) {
            JSONObject row = new JSONObject(true);
            row.put("id", articles.get(i).getString("id"));
            row.put("title", articles.get(i).getString("title"));
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** The figures of broker uid (all 0 for a broker without any). */
    private static JSONObject figures(Request request, State state) {
        for (Object item : state.table("xcx_figures")) {
            if (request.str("uid").equals(((JSONObject) item).getString("uid"))) {
                return (JSONObject) item;
            }
        }
        return new JSONObject();
    }

    /** this against last as a rate, e.g. thisWeekLv "50%" and weekFlag 1 (up) or 2 (down). */
    private static void change(JSONObject data, String period, int now, int last) {
        int rate = last == 0 ? (now == 0 ? 0 : 100) : Math.round(Math.abs(now - last) * 100f / last);
        data.put("this" + period + "Lv", rate + "%");
        data.put(period.toLowerCase() + "Flag", now >= last ? 1 : 2);
    }

    private static JSONObject figure(String title, int num) {
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("num", num);
        return row;
    }

    /** Broker uid's visitors whose name, nickname or mobile holds keyword, latest first. */
    private static List<JSONObject> clients(Request request, State state, String keyword) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object item : state.table("xcx_clients")) {
            JSONObject client = (JSONObject) item;
            if (request.str("uid").equals(client.getString("uid"))
                    && (client.getString("clientName").contains(keyword) || client.getString("nickname").contains(keyword)
                    || client.getString("showMobilePhone").contains(keyword))) {
                found.add(client);
            }
        }
        found.sort((a, b) -> b.getString("updatetime").compareTo(a.getString("updatetime")));
        return found;
    }

    /** The visitor openid of broker uid, or null. */
    private static JSONObject client(Request request, State state) {
        for (Object item : state.table("xcx_clients")) {
            JSONObject client = (JSONObject) item;
            if (request.str("uid").equals(client.getString("uid")) && request.str("openid").equals(client.getString("openid"))) {
                return client;
            }
        }
        return null;
    }

    /** List rows (uinew.bean.NewCustomerClientBean): the visitor without broker and log. */
    private static JSONArray rows(List<JSONObject> clients) {
        JSONArray rows = new JSONArray();
        for (JSONObject client : clients) {
            JSONObject row = client.clone();
            row.remove("uid");
            row.remove("xcxLogs");
            rows.add(row);
        }
        return rows;
    }
}
