package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: broker news (ui.news.*, ui.distribution.
 * HouseNewsDetailActivity). Tables: {@code news_navs} (top tabs), {@code news_cats} (categories,
 * each under a tab), {@code news} (articles: catid, title, author, source, inputtime, thumb, imgArr,
 * content as Base64 HTML, likers, related article ids, comments; a broker's recommended WeChat
 * article has catid 0, brokerId and url), {@code news_reasons} (report reasons), {@code news_reports}.
 */
class NewsActions {

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("shop.brokerNews", NewsActions::brokerNews);
        actions.put("news.index", NewsActions::article);
        actions.put("shop.complaintSub", NewsActions::complaint);
        actions.put("news.rePrint", NewsActions::rePrint);
        actions.put("shop.myRecommandNews", NewsActions::myRecommended);
    }

    /**
     * The news of one tab (navid) or one category (catid), newest first, paged by page and
     * pagesize: {topMenu [{id, name}], topNavCheck (the tab shown), secCat [{id, name}] (every
     * category), topSecondMenu [[{catid, catname}]] (the tab's categories), list}.
     */
    static Reply brokerNews(Request request, State state) {
        if (state.user(request.str("uid")) == null) {
            return Reply.refuse("请先登录");
        }
        int navid = request.data().getIntValue("navid");
        Integer catid = request.data().getInteger("catid");
        if (catid != null) {
            JSONObject cat = state.item("news_cats", String.valueOf(catid));
            if (cat == null) {
                return Reply.refuse("栏目不存在");
            }
            navid = cat.getIntValue("navid");
        } else if (state.item("news_navs", String.valueOf(navid)) == null) {
            return Reply.refuse("栏目不存在");
        }
        JSONArray secCat = new JSONArray();
        JSONArray second = new JSONArray();
        List<Integer> shown = new ArrayList<Integer>();
        for (Object item : state.table("news_cats")) {
            JSONObject cat = (JSONObject) item;
            secCat.add(pick(cat, "id", "name"));
            if (cat.getIntValue("navid") == navid) {
                JSONObject entry = new JSONObject(true);
                entry.put("catid", cat.getIntValue("id"));
                entry.put("catname", cat.getString("name"));
                second.add(entry);
                if (catid == null || catid == cat.getIntValue("id")) {
                    shown.add(cat.getIntValue("id"));
                }
            }
        }
        List<JSONObject> articles = new ArrayList<JSONObject>();
        for (Object item : state.table("news")) {
            if (shown.contains(((JSONObject) item).getIntValue("catid"))) {
                articles.add((JSONObject) item);
            }
        }
        JSONObject data = new JSONObject(true);
        JSONArray topMenu = new JSONArray();
        for (Object nav : state.table("news_navs")) {
            topMenu.add(pick((JSONObject) nav, "id", "name"));
        }
        data.put("topMenu", topMenu);
        data.put("topNavCheck", navid);
        data.put("secCat", secCat);
        JSONArray topSecondMenu = new JSONArray();
        topSecondMenu.add(second);
        data.put("topSecondMenu", topSecondMenu);
        data.put("list", page(request, articles, state));
        return Reply.ok(data);
    }

    /**
     * One article for the broker brokerid (may be absent): its text, likes (complaintNum), related
     * reads, hot comments (most supported first) and what a share of it carries.
     */
    static Reply article(Request request, State state) {
        JSONObject news = state.item("news", request.str("id"));
        if (news == null) {
            return Reply.refuse("资讯不存在");
        }
        String id = news.getString("id");
        String broker = request.str("brokerid");
        JSONObject data = pick(news, "title", "source", "author", "author_avator", "content");
        data.put("inputTime", news.getString("inputtime"));
        data.put("complaintNum", String.valueOf(list(news, "likers").size()));
        JSONArray related = new JSONArray();
        for (Object relatedId : list(news, "related")) {
            JSONObject read = state.item("news", String.valueOf(relatedId));
            if (read != null) {
                JSONObject row = row(read, state);
                row.put("commentCount", String.valueOf(list(read, "comments").size()));
                related.add(row);
            }
        }
        data.put("relatedRead", related);
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (Object comment : list(news, "comments")) {
            comments.add((JSONObject) comment);
        }
        comments.sort((a, b) -> b.getIntValue("support") - a.getIntValue("support"));
        data.put("hotComment", comments.subList(0, Math.min(3, comments.size())));
        String text = new String(Base64.getDecoder().decode(news.getString("content")), StandardCharsets.UTF_8)
                .replaceAll("<[^>]*>", "");
        String shareUrl = "http://www.broker-app.example/news/" + id + ".html?brokerId=" + broker;
        data.put("sharePic", news.getString("thumb"));
        data.put("shareUrl", shareUrl);
        data.put("shareTitle", news.getString("title"));
        data.put("shareContent", text.length() > 40 ? text.substring(0, 40) : text);
        data.put("shareXcxUrl", "http://www.broker-app.example/xcx/pagesA/zxdetails/zxdetails?city=" + request.city()
                + "&brokerId=" + broker + "&id=" + id);
        data.put("qrcode", ToolActions.codeUrl("qr", shareUrl));
        data.put("qrXcxcode", ToolActions.codeUrl("xcx", "pagesA/zxdetails/zxdetails?scene=n/" + request.city()
                + "/" + broker + "/" + id));
        return Reply.ok(data);
    }

    /**
     * Like (active 1), the report reasons (step 1: {menu: {id: reason}}) or a report (step 2:
     * reasonNote, reasonStr [reason ids]) of article id by uid. A second like or report of the
     * same article answers code 201.
     */
    static Reply complaint(Request request, State state) {
        JSONObject news = state.item("news", request.str("id"));
        String uid = request.str("uid");
        if (news == null) {
            return Reply.refuse("资讯不存在");
        }
        if (state.user(uid) == null) {
            return Reply.refuse("请先登录");
        }
        if ("1".equals(request.str("active"))) {
            JSONArray likers = list(news, "likers");
            if (likers.contains(uid)) {
                return Reply.of("201", "已经点过赞了");
            }
            likers.add(uid);
            news.put("likers", likers);
            JSONObject data = new JSONObject();
            data.put("complaintNum", String.valueOf(likers.size()));
            return Reply.ok(data);
        }
        if ("1".equals(request.str("step"))) {
            JSONObject menu = new JSONObject(true);
            for (Object reason : state.table("news_reasons")) {
                menu.put(((JSONObject) reason).getString("id"), ((JSONObject) reason).getString("name"));
            }
            JSONObject data = new JSONObject();
            data.put("menu", menu);
            return Reply.ok(data);
        }
        if (!"2".equals(request.str("step"))) {
            return Reply.refuse("参数错误");
        }
        JSONArray reasons = request.data().getJSONArray("reasonStr");
        if (request.str("reasonNote").isEmpty() || reasons == null || reasons.isEmpty()) {
            return Reply.refuse("请选择举报原因并描述问题");
        }
        for (Object reason : reasons) {
            if (state.item("news_reasons", String.valueOf(reason)) == null) {
                return Reply.refuse("举报原因不存在");
            }
        }
        for (Object item : state.table("news_reports")) {
            JSONObject old = (JSONObject) item;
            if (uid.equals(old.getString("uid")) && news.getString("id").equals(old.getString("news"))) {
                return Reply.of("201", "已经举报过该资讯");
            }
        }
        JSONObject report = new JSONObject(true);
        report.put("news", news.getString("id"));
        report.put("uid", uid);
        report.put("reasons", reasons);
        report.put("note", request.str("reasonNote"));
        JSONObject data = new JSONObject();
        data.put("id", state.insert("news_reports", report));
        return Reply.ok(data);
    }

    /**
     * A broker (brokerId) recommends a WeChat article by its url; it is kept as an article of no
     * category, listed by shop.myRecommandNews. Answers {id}.
     */
    static Reply rePrint(Request request, State state) {
        String broker = request.str("brokerId");
        String url = request.str("url");
        if (state.user(broker) == null) {
            return Reply.refuse("请先登录");
        }
        if (!url.startsWith("https://mp.weixin.qq.com/")) {
            return Reply.refuse("文章链接无效");
        }
        for (Object item : state.table("news")) {
            if (url.equals(((JSONObject) item).getString("url")) && broker.equals(((JSONObject) item).getString("brokerId"))) {
                return Reply.refuse("该文章已推荐过");
            }
        }
        String title = "微信文章 " + url.substring(url.lastIndexOf('/') + 1);
        JSONObject news = new JSONObject(true);
        news.put("catid", 0);
        news.put("brokerId", broker);
        news.put("url", url);
        news.put("title", title);
        news.put("author", state.user(broker).realname);
        news.put("source", "微信公众号");
        news.put("inputtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        news.put("thumb", "");
        news.put("content", Base64.getEncoder().encodeToString(("<p><a href=\"" + url + "\">" + title + "</a></p>")
                .getBytes(StandardCharsets.UTF_8)));
        JSONObject data = new JSONObject();
        data.put("id", state.insert("news", news));
        return Reply.ok("推荐成功", data);
    }

    /** The articles the broker brokerId recommended, newest first, paged: {list}. */
    static Reply myRecommended(Request request, State state) {
        String broker = request.str("brokerId");
        if (state.user(broker) == null) {
            return Reply.refuse("请先登录");
        }
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object item : state.table("news")) {
            if (broker.equals(((JSONObject) item).getString("brokerId"))) {
                mine.add((JSONObject) item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", page(request, mine, state));
        return Reply.ok(data);
    }

    /** Page page (from 1) of pagesize rows, newest first, as list rows. */
    private static JSONArray page(Request request, List<JSONObject> articles, State state) {
        articles.sort((a, b) -> {
            int byTime = b.getString("inputtime").compareTo(a.getString("inputtime"));
            return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
        });
        int size = Math.max(1, request.data().getIntValue("pagesize"));
        int from = (Math.max(1, request.data().getIntValue("page")) - 1) * size;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(from + size, articles.size()); i++) {
            rows.add(row(articles.get(i), state));
        }
        return rows;
    }

    /** A list row (bean.NewsListBean): id, title, catname, inputtime, thumb, imgArr. */
    private static JSONObject row(JSONObject news, State state) {
        JSONObject row = pick(news, "id", "title", "inputtime", "thumb", "imgArr");
        JSONObject cat = state.item("news_cats", news.getString("catid"));
        row.put("catname", cat == null ? "" : cat.getString("name"));
        return row;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }

    private static JSONArray list(JSONObject from, String key) {
        JSONArray array = from.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
