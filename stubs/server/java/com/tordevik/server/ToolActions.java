package com.tordevik.server;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: the share actions many screens use (news,
 * distribution projects, shops, commissions). A share start is kept in table {@code shares}
 * ({id, uid, item, channel, shareChannel, sharestatus}); its outcome is written onto it. The
 * mini-program code is a picture on this server whose address names the page and scene asked for.
 */
class ToolActions {

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("tool.forward", ToolActions::forward);
        actions.put("tool.returnForward", ToolActions::returnForward);
        actions.put("xcxpro.getCxCode", ToolActions::cxCode);
    }

    /**
     * A share starts: uid ("0" without login), id (what is shared), channel (house, huxing,
     * fangyuan, huodong, shop …), shareChannel (1 QZone, 2 QQ, 3 moments, 4 WeChat, 5 Weibo,
     * 0 other). Answers {id} of the share, which the screens send back with the outcome. An
     * outcome that came first (the two requests race) is the user's share still without an item.
     */
    static Reply forward(Request request, State state) {
        if (request.str("id").isEmpty() || request.str("channel").isEmpty()) {
            return Reply.refuse("分享内容不存在");
        }
        String uid = request.str("uid");
        JSONObject share = null;
        for (Object item : state.table("shares")) {
            JSONObject early = (JSONObject) item;
            if (uid.equals(early.getString("uid")) && !early.containsKey("item")) {
                share = early;
            }
        }
        if (share == null) {
            share = new JSONObject(true);
            share.put("uid", uid);
            state.insert("shares", share);
        }
        share.put("item", request.str("id"));
        share.put("channel", request.str("channel"));
        share.put("shareChannel", request.data().getIntValue("shareChannel"));
        JSONObject data = new JSONObject();
        data.put("id", share.getString("id"));
        return Reply.ok(data);
    }

    /**
     * A share ends: uid, id, sharestatus (1 shared, 0 failed or cancelled). The outcome goes onto
     * the user's share with that id, else onto the user's latest share still without one (the
     * screens send the outcome before the start's answer has come back, so often without an id).
     * Answers {id, sharestatus}; with no share of the user waiting, the outcome waits for its start.
     */
    static Reply returnForward(Request request, State state) {
        String status = request.str("sharestatus");
        if (!status.equals("0") && !status.equals("1")) {
            return Reply.refuse("分享状态错误");
        }
        String uid = request.str("uid");
        JSONObject share = state.item("shares", request.str("id"));
        if (share == null || !uid.equals(share.getString("uid"))) {
            share = null;
            for (Object item : state.table("shares")) {
                JSONObject open = (JSONObject) item;
                if (uid.equals(open.getString("uid")) && !open.containsKey("sharestatus")) {
                    share = open;
                }
            }
        }
        if (share == null) {
            // the outcome came before the start: it waits for the start under a share of its own
            share = new JSONObject(true);
            share.put("uid", uid);
            state.insert("shares", share);
        }
        share.put("sharestatus", Integer.parseInt(status));
        JSONObject data = new JSONObject();
        data.put("id", share.getString("id"));
        data.put("sharestatus", Integer.parseInt(status));
        return Reply.ok(data);
    }

    /**
     * The mini-program code of a page for a broker: brokerId, path (page), scene (what the page
     * is opened with). Answers {xcxcode}, the picture's address.
     */
    static Reply cxCode(Request request, State state) {
        if (state.user(request.str("brokerId")) == null) {
            return Reply.refuse("经纪人不存在");
        }
        if (request.str("path").isEmpty() || request.str("scene").isEmpty()) {
            return Reply.refuse("缺少页面或场景");
        }
        JSONObject data = new JSONObject();
        data.put("xcxcode", codeUrl("xcx", request.str("path") + "?scene=" + request.str("scene")));
        return Reply.ok(data);
    }

    /** A code picture on this server (kind xcx: mini-program code, qr: QR code) holding the text. */
    static String codeUrl(String kind, String text) {
        try {
            return "http://img.example/code/" + kind + ".png?text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
