package com.tordevik.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: everything it knows during one run, in memory,
 * seeded from the data files (welcome.json, cities.json, accounts.json). The server locks this
 * object while an action runs; a test that changes it from its own thread does the same.
 */
public class State {

    final File dir;
    /** Start pictures, items {adUrl, linkUrl}. */
    final JSONArray welcome;
    /** Cities for registration, items {citycode, id (the same code, read by the older screens), name}. */
    final JSONArray cities;
    /** Accounts by mobile. */
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Codes by kind and mobile ("reg:138…"), and the last code made for each mobile. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;
    /** Newest app version, {title, url, force, content}; null = the version the app sent. */
    JSONObject version;
    /** The areas' items (listings, customers, news …) by table name, loaded from data/<name>.json on first use. */
    private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    /** Pictures the app uploaded, by path on the picture host; served before the files of data/img. */
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    State(File dir) {
        this.dir = dir;
        welcome = JSON.parseArray(read("welcome.json"));
        cities = JSON.parseArray(read("cities.json"));
        List<Account> seeded = JSON.parseArray(read("accounts.json"), Account.class);
        for (Account account : seeded) {
            add(account);
        }
    }

    /**
     * Makes the server announce a newer app (broker.version): title is the version name the app
     * compares with its own, url the APK, force 1 for a forced update, content Base64 HTML.
     */
    public synchronized void setVersion(String title, String url, int force, String content) {
        JSONObject v = new JSONObject(true);
        v.put("title", title);
        v.put("url", url);
        v.put("force", force);
        v.put("content", content);
        version = v;
    }

    /** The account of this mobile, or null. */
    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    /**
     * The items of one table, seeded from data/<name>.json (a JSON array of objects, each with an
     * {@code id}) on first use; what an action adds, edits or removes stays for the run.
     */
    public synchronized JSONArray table(String name) {
        JSONArray items = tables.get(name);
        if (items == null) {
            items = JSON.parseArray(read(name + ".json"));
            tables.put(name, items);
        }
        return items;
    }

    /** The item of a table with this id, or null. */
    public synchronized JSONObject item(String table, String id) {
        for (Object item : table(table)) {
            if (String.valueOf(((JSONObject) item).get("id")).equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Adds an item to a table under the next free id (one above the highest) and answers that id. */
    public synchronized String insert(String table, JSONObject item) {
        int last = 0;
        for (Object old : table(table)) {
            last = Math.max(last, ((JSONObject) old).getIntValue("id"));
        }
        String id = String.valueOf(last + 1);
        item.put("id", id);
        table(table).add(item);
        return id;
    }

    /**
     * Keeps a picture the app uploaded (Base64, as the app sends it) under this path, e.g.
     * "/avatar/1001.png", replacing the one there, and answers its URL on the picture host.
     */
    public synchronized String putPicture(String path, String base64) {
        pictures.put(path, Base64.getMimeDecoder().decode(base64));
        return "http://img.example" + path;
    }

    /** An uploaded picture by its path, or null. */
    public synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    /** The account with this user id (the {@code uid} the app sends), or null. */
    public synchronized Account user(String userid) {
        for (Account a : accounts.values()) {
            if (a.userid.equals(userid)) {
                return a;
            }
        }
        return null;
    }

    /** The last verification code made for this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Stores an account, giving it the next user id if it has none, and its one avatar address
     * (the default picture is served there until a photo is uploaded, see StandInServer).
     */
    synchronized Account add(Account account) {
        if (account.userid == null || account.userid.isEmpty()) {
            account.userid = String.valueOf(lastUserId + 1);
        }
        account.avatar = "http://img.example/avatar/" + account.userid + ".png";
        lastUserId = Math.max(lastUserId, Integer.parseInt(account.userid));
        accounts.put(account.mobile, account);
        return account;
    }

    /** The account that logs in with this name (its user name or its mobile), or null. */
    Account byLoginName(String name) {
        Account account = accounts.get(name);
        if (account != null) {
            return account;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    boolean isCity(String code) {
        for (int i = 0; i < cities.size(); i++) {
            if (code.equals(cities.getJSONObject(i).getString("citycode"))) {
                return true;
            }
        }
        return false;
    }

    /** A new 6-digit code of this kind (reg, login, reset) for the mobile; replaces the last one. */
    String newCode(String kind, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + mobile, code);
        lastCodes.put(mobile, code);
        return code;
    }

    /** True if the code is the one made for this kind and mobile; a right code is used up. */
    boolean useCode(String kind, String mobile, String code) {
        String key = kind + ":" + mobile;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private String read(String name) {
        File file = new File(dir, name);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + file.getAbsolutePath(), e);
        }
    }
}
