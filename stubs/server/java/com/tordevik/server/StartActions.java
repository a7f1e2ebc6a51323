package com.tordevik.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the app's back end: what the start screen asks
 * (ui.WelComeActivity, ui.mine.UpdateAppActivity).
 */
class StartActions {

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.welcome", StartActions::welcome);
        actions.put("broker.version", StartActions::version);
    }

    /** Start pictures: [{adUrl, linkUrl}] (the screen shows the last one). */
    static Reply welcome(Request request, State state) {
        return Reply.ok(state.welcome);
    }

    /**
     * Newest version {title, url, force, content} for the sent {@code version} (version name):
     * the one a test set, else the sent one itself (no update, the start goes on).
     */
    static Reply version(Request request, State state) {
        if (state.version != null) {
            return Reply.ok(state.version);
        }
        JSONObject same = new JSONObject(true);
        same.put("title", request.str("version"));
        same.put("url", "");
        same.put("force", 0);
        same.put("content", "");
        return Reply.ok("已是最新版本", same);
    }
}
