package com.tordevik.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Part of the stand-in for the app's back end: the answer the app reads,
 * {@code {"code":"200","msg":"…","data":…}}. The app shows {@code msg} for any code but 200 and
 * 301; a refusal here is code 400.
 */
public class Reply {

    public static final String OK = "200";
    public static final String REFUSED = "400";

    final String code;
    final String msg;
    final Object data;
    /** A web page instead of the JSON answer (for the pages the app opens in a web view), or null. */
    final String page;

    private Reply(String code, String msg, Object data) {
        this(code, msg, data, null);
    }

    private Reply(String code, String msg, Object data, String page) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.page = page;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    public static Reply of(String code, String msg) {
        return new Reply(code, msg, null);
    }

    /** An HTML page, for a URL that the app loads in a web view. */
    public static Reply page(String html) {
        return new Reply(OK, null, null, html);
    }

    public static Reply refuse(String msg) {
        return new Reply(REFUSED, msg, null);
    }

    String toJson() {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        // an item that stands in two places of the answer is written out twice, never as a "$ref"
        return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
    }
}
