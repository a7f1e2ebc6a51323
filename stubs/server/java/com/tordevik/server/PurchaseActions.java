package com.tordevik.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's back end: levels, places, points and unlimited viewing and
 * the orders that buy them (ui.home.BuyPlacesActivity, BuyShareActivity, PayTimeActivity;
 * ui.mine.MyLevelActivity, ShengJiActivity, MineJiFenActivity, RechargeActivity, OrderActivity).
 * An order is stored unpaid with the amount computed here and closes after 15 minutes. Billing is
 * not rebuilt: no payment ever reaches this server, so orders stay unpaid, and the level, places,
 * points and unlimited viewing of an {@link Account} change only when a test sets them.
 */
class PurchaseActions {

    /** Time to pay a new order (PayTimeActivity counts down the same 15 minutes). */
    static final long PAY_MILLIS = 15 * 60 * 1000L;
    /** Unlimited viewing per month before the level's price (ranks.json sharePrice) applies. */
    static final int SHARE_PRICE = 500;
    /** Points one yuan buys: the price of points is the server's, the app shows what it answers. */
    static final int CREDITS_PER_YUAN = 10;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.orderAssist", MineActions.mine(PurchaseActions::orderAssist));
        actions.put("broker.validateAuthor", PurchaseActions::validateAuthor);
        actions.put("broker.BuyBroker", MineActions.mine((request, state, me) -> buy(request, state, me, 3, 100)));
        actions.put("broker.BuyStores", MineActions.mine((request, state, me) -> buy(request, state, me, 3, 500)));
        actions.put("broker.BuyCheckHouseNum", MineActions.mine((request, state, me) -> buy(request, state, me, 3, 0)));
        actions.put("broker.BuyRank", MineActions.mine((request, state, me) -> buy(request, state, me, 1, 0)));
        actions.put("broker.BuyCredit", MineActions.mine((request, state, me) -> buy(request, state, me, 2, 0)));
        actions.put("broker.rankList", MineActions.mine(PurchaseActions::rankList));
        actions.put("broker.creditlist", MineActions.mine(PurchaseActions::creditList));
        actions.put("broker.allOrder", MineActions.mine(PurchaseActions::allOrders));
        actions.put("broker.cancelOrder", PurchaseActions::cancelOrder);
    }

    /** True while the account may view shared listings without limit (it bought unlimited viewing). */
    static boolean viewsUnlimited(Account account) {
        return !account.checkHouseEnd.isEmpty() && !LocalDate.parse(account.checkHouseEnd).isBefore(LocalDate.now());
    }

    /** The prices of the level with this number (data/ranks.json: {id, sharePrice, prices {months: yuan}}). */
    static JSONObject rank(State state, int rank) {
        return state.item("ranks", String.valueOf(rank));
    }

    /**
     * What the purchase screens need (bean.OrderAssistInfo): points, level, its weight and end,
     * free broker and store places, and the months and monthly price of discounted unlimited
     * viewing (the level's price for as many whole months as the level still runs).
     */
    static Reply orderAssist(Request request, State state, Account account) {
        JSONObject rank = rank(state, account.rank);
        JSONObject data = new JSONObject(true);
        data.put("credit", String.valueOf(account.credits));
        data.put("rank", String.valueOf(account.rank));
        data.put("rankName", MineActions.RANKS[account.rank]);
        data.put("weights", ((JSONObject) MineMoreActions.weights(request, state, account).data).getString("weights"));
        data.put("brokerMayNum", String.valueOf(account.brokerPlaces));
        data.put("storesMayNum", String.valueOf(account.storePlaces));
        data.put("rank_end_time", account.rankEnd);
        data.put("check_discounts_time", String.valueOf(discountMonths(account)));
        data.put("check_discounts_price", rank.getString("sharePrice"));
        return Reply.ok(data);
    }

    private static long discountMonths(Account account) {
        if (account.rankEnd.isEmpty()) {
            return 0;
        }
        return Math.max(0, ChronoUnit.MONTHS.between(LocalDate.now(), LocalDate.parse(account.rankEnd)));
    }

    /**
     * May this broker buy places? type 2 (broker places) is for store and company managers
     * (account type 3, 4), type 1 (store places) for company managers.
     */
    static Reply validateAuthor(Request request, State state) {
        Account account = state.user(request.str("brokerid"));
        if (account == null) {
            return Reply.refuse("用户不存在");
        }
        if ("1".equals(request.str("type"))) {
            if (account.type != 4) {
                return Reply.refuse("只有公司管理员可以购买门店名额");
            }
        } else if (account.type != 3 && account.type != 4) {
            return Reply.refuse("只有店长可以购买经纪人名额");
        }
        return Reply.ok(new JSONObject());
    }

    /**
     * Stores a new unpaid order from subject, body, num, time_type (months), buy_type (1 Alipay,
     * 2 WeChat), or with id takes up an unpaid order of the user again, and answers what the
     * payment needs (bean.PayOrderInfo). The amount is computed here whatever price the app sent:
     * places num × months × unitPrice, a level its price in ranks.json, points num /
     * CREDITS_PER_YUAN, unlimited viewing 500 a month less the level's discount.
     *
     * @param tab the order list tab (1 level, 2 points, 3 other)
     * @param unitPrice of a place a month; 0 for unlimited viewing (tab 3) and where the tab prices it
     */
    static Reply buy(Request request, State state, Account account, int tab, int unitPrice) {
        String buyType = request.str("buy_type");
        if (!"1".equals(buyType) && !"2".equals(buyType)) {
            return Reply.refuse("请选择支付方式");
        }
        JSONObject order;
        if (!request.str("id").isEmpty()) {
            order = state.item("orders", request.str("id"));
            if (order == null || !account.userid.equals(order.getString("uid"))) {
                return Reply.refuse("订单不存在");
            }
            if (!"0".equals(close(order).getString("is_pay"))) {
                return Reply.refuse("订单已失效");
            }
        } else {
            JSONObject data = request.data();
            int num = data.getIntValue("num");
            int months = tab == 2 ? 0 : data.getIntValue("time_type");
            if (tab != 2 && months != 1 && months != 3 && months != 6 && months != 12) {
                return Reply.refuse("请选择有效期");
            }
            double amount;
            if (tab == 1) {
                Integer price = num >= 3 && rank(state, num) != null
                        ? rank(state, num).getJSONObject("prices").getInteger(String.valueOf(months)) : null;
                if (price == null) {
                    return Reply.refuse("请选择等级类型");
                }
                amount = price;
            } else if (tab == 2) {
                if (num < 1) {
                    return Reply.refuse("请输入充值积分");
                }
                amount = (double) num / CREDITS_PER_YUAN;
            } else if (unitPrice == 0) {
                int rankPrice = rank(state, account.rank).getIntValue("sharePrice");
                amount = SHARE_PRICE * months - (SHARE_PRICE - rankPrice) * Math.min(months, discountMonths(account));
            } else {
                if (num < 1) {
                    return Reply.refuse("请选择购买数量");
                }
                amount = num * months * unitPrice;
            }
            LocalDateTime now = LocalDateTime.now();
            order = new JSONObject(true);
            order.put("uid", account.userid);
            order.put("type", tab);
            order.put("subject", request.str("subject"));
            order.put("body", request.str("body"));
            order.put("num", num);
            order.put("months", months);
            order.put("time_type", period(months));
            order.put("end_time", months == 0 ? "" : now.toLocalDate().plusMonths(months).format(DAY));
            order.put("price", String.format("%.2f", amount));
            order.put("is_pay", "0");
            order.put("status", "待支付");
            order.put("add_time", now.format(TIME));
            order.put("created", System.currentTimeMillis());
            String id = state.insert("orders", order);
            order.put("order_id", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", Integer.parseInt(id)));
        }
        order.put("buy_type", buyType);
        return Reply.ok(payment(order));
    }

    /** The month label the order screens show ("一个月", "三个月", "半年", "一年"; none for points). */
    private static String period(int months) {
        switch (months) {
            case 0:
                return "";
            case 1:
                return "一个月";
            case 3:
                return "三个月";
            case 6:
                return "半年";
            default:
                return "一年";
        }
    }

    /** {orderString (Alipay) | orderStringWX (WeChat), returnData} for an order. */
    private static JSONObject payment(JSONObject order) {
        String orderId = order.getString("order_id");
        JSONObject data = new JSONObject(true);
        if ("1".equals(order.getString("buy_type"))) {
            data.put("orderString", "out_trade_no=" + orderId + "&total_amount=" + order.getString("price")
                    + "&subject=" + order.getString("subject"));
        } else {
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "WX_APP_ID_PLACEHOLDER");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", "wx" + orderId);
            wx.put("noncestr", md5(orderId).substring(0, 16));
            wx.put("timestamp", String.valueOf(order.getLongValue("created") / 1000));
            wx.put("sign", md5(wx.toJSONString()));
            data.put("orderStringWX", wx);
        }
        JSONObject returned = new JSONObject(true);
        returned.put("id", order.getString("id"));
        returned.put("order_id", orderId);
        returned.put("add_time", order.getString("add_time"));
        returned.put("subject", order.getString("subject"));
        returned.put("num", order.getIntValue("num"));
        returned.put("time_type", order.getIntValue("months"));
        returned.put("buy_type", order.getIntValue("buy_type"));
        returned.put("price", order.getString("price"));
        returned.put("body", order.getString("body"));
        data.put("returnData", returned);
        return data;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes an unpaid order whose 15 minutes have passed (is_pay 3) and answers it. */
    private static JSONObject close(JSONObject order) {
        if ("0".equals(order.getString("is_pay"))
                && System.currentTimeMillis() > order.getLongValue("created") + PAY_MILLIS) {
            order.put("is_pay", "3");
            order.put("status", "已超时");
        }
        return order;
    }

    /** The user's items of a table, newest (highest id) first, with the tab's type when type > 0. */
    private static List<JSONObject> mine(State state, String table, String uid, int type) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object item : state.table(table)) {
            JSONObject json = (JSONObject) item;
            if (json.getString("uid").equals(uid) && (type == 0 || json.getIntValue("type") == type)) {
                items.add(json);
            }
        }
        items.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return items;
    }

    /** {count, list}: one page (page from 1, offset rows) of the items. */
    private static JSONObject page(Request request, List<JSONObject> items) {
        int offset = Math.max(1, request.data().getIntValue("offset"));
        int from = Math.max(0, (request.data().getIntValue("page") - 1) * offset);
        JSONObject data = new JSONObject(true);
        data.put("count", items.size());
        data.put("list", new JSONArray(new ArrayList<Object>(items.subList(Math.min(from, items.size()),
                Math.min(from + offset, items.size())))));
        return data;
    }

    /** My level (bean.MineLevelInfo): {rank, rankName, time (its end), listData: the paid level orders}. */
    static Reply rankList(Request request, State state, Account account) {
        JSONArray history = new JSONArray();
        for (JSONObject order : mine(state, "orders", account.userid, 1)) {
            if ("1".equals(order.getString("is_pay"))) {
                JSONObject row = new JSONObject(true);
                row.put("add_time", order.getString("add_time"));
                row.put("body", order.getString("subject") + " " + order.getString("time_type"));
                row.put("rankName", MineActions.RANKS[order.getIntValue("num")]);
                history.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("rank", String.valueOf(account.rank));
        data.put("rankName", MineActions.RANKS[account.rank]);
        data.put("time", account.rankEnd);
        data.put("listData", history);
        return Reply.ok(data);
    }

    /** My points (bean.MineCreditInfo): {credit, count, list: a page of [{name, addtime, credit}]} (data/credits.json). */
    static Reply creditList(Request request, State state, Account account) {
        JSONObject data = page(request, mine(state, "credits", account.userid, 0));
        data.put("credit", String.valueOf(account.credits));
        return Reply.ok(data);
    }

    /**
     * My orders of a tab (type 1 level, 2 points, 3 other; bean.MineOrderInfo), newest first and
     * paged: an unpaid one carries die_time, the "m:s" left to pay it.
     */
    static Reply allOrders(Request request, State state, Account account) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis();
        for (JSONObject order : mine(state, "orders", account.userid, request.data().getIntValue("type"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(close(order));
            long left = order.getLongValue("created") + PAY_MILLIS - now;
            row.put("die_time", "0".equals(order.getString("is_pay")) ? left / 60000 + ":" + left / 1000 % 60 : "");
            rows.add(row);
        }
        return Reply.ok(page(request, rows));
    }

    /** Cancels an unpaid order of the user (id and its orderid): it is closed (is_pay 3) for good. */
    static Reply cancelOrder(Request request, State state) {
        JSONObject order = state.item("orders", request.str("id"));
        if (order == null || !order.getString("uid").equals(request.str("uid"))
                || !order.getString("order_id").equals(request.str("orderid"))) {
            return Reply.refuse("订单不存在");
        }
        if (!"0".equals(close(order).getString("is_pay"))) {
            return Reply.refuse("订单已失效，无法取消");
        }
        order.put("is_pay", "3");
        order.put("status", "已取消");
        return Reply.ok("操作成功", new JSONObject());
    }
}
