package com.tordevik.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: one request as the app sends it. The query
 * ({@code method}, {@code city}, {@code sign}, {@code macheId}) and the form fields are merged;
 * the current generation puts its keys in one {@code data} field holding a JSON object, the older
 * one sends them as plain form fields, so {@link #data()} is that object or, without it, the
 * fields themselves.
 */
public class Request {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final JSONObject data;
    private boolean secure;

    private Request(String query, String form) {
        parse(query, params);
        parse(form, params);
        JSONObject json = null;
        String raw = params.get("data");
        if (raw != null && raw.trim().startsWith("{")) {
            json = JSON.parseObject(raw);
        }
        if (json == null) {
            json = new JSONObject();
            json.putAll(params);
        }
        data = json;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String form = "";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            form = new String(body, StandardCharsets.UTF_8);
        }
        Request request = new Request(exchange.getRequestURI().getRawQuery(), form);
        request.secure = exchange instanceof HttpsExchange;
        return request;
    }

    /** Whether the request came over TLS. */
    public boolean secure() {
        return secure;
    }

    /** The action asked for ({@code module.action}), or null. */
    public String method() {
        return params.get("method");
    }

    /** The city of the request URL ({@code city}). */
    public String city() {
        return params.get("city");
    }

    /** Query and form fields as sent. */
    public Map<String, String> params() {
        return params;
    }

    /** The keys the app sent (the {@code data} object, or the form fields). */
    public JSONObject data() {
        return data;
    }

    /** One key of {@link #data()} as text, "" when absent. */
    public String str(String key) {
        String value = data.getString(key);
        return value == null ? "" : value.trim();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** The app appends query values without encoding them; a stray '%' is kept as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
