/*
 * Drives the Mine tab's purchase screens end to end under Robolectric. Each test logs in a seeded
 * account, walks the screens with the ScreenTestCase helpers, then checks both the views and what
 * StandInServer recorded: its last request, its orders table or an account. The helpers chain:
 * mine() logs in and opens the tab, orders() opens the order list and waits until it is usable,
 * orderRow() polls for a row by subject and visible button, and tap() clicks inside that row. Some
 * tests change a seeded account before logging in, and PayTask's result status is static state
 * that is cleared after every test.
 */
package com.tordevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.server.Account;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.mine.MineJiFenActivity;
import com.tordevik.ui.mine.MyLevelActivity;
import com.tordevik.ui.mine.OrderActivity;
import com.tordevik.ui.mine.RechargeActivity;
import com.tordevik.ui.mine.ShengJiActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.tordevik.widget.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Places, unlimited viewing, levels, points, paying and orders, from the Mine tab against the
 * stand-in. Billing stays unpaid: Alipay's stand-in answers 6001 unless a test sets it.
 */
public class PurchaseJobsTest extends ScreenTestCase {

    private static final String BROKER = "13800000001";
    private static final String STORE_MANAGER = "13800000004";

    /**
     * Runs after each test, even a failing one, so a status set by one test (such as "9000") never
     * carries into the next.
     */
    @After
    public void unpaid() {
        PayTask.setTestResultStatus(null);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen has no such view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares the whole string exactly, so currency and spacing in the expected text must match
     * the screen's formatting character for character.
     */
    private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** The seeded account, changed the way the server keeps it (a level or a role a test gives it). */
    private static Account account(String mobile) {
        return StandInServer.state().account(mobile);
    }

    /**
     * The most recently appended order, which is the one a checkout just created; an empty table
     * makes the index -1 and the call throws.
     */
    private static JSONObject lastOrder() {
        JSONArray orders = StandInServer.state().table("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    /**
     * Every seeded account is logged in with the same password.
     */
    private static MineActivity mine(String mobile) throws Exception {
        return openTab(logIn(mobile, "123456"), R.id.mine_iv, MineActivity.class);
    }

    /** Mine → my orders, once the list and the order help (broker.orderAssist) a row's buttons read have come. */
    private static OrderActivity orders(MineActivity mine) throws Exception {
        // The first wait passes R.id.subject as the "button", whose parent is the row itself, so
        // it only waits for any level-upgrade row to load.
        click(mine, R.id.rl_dingdan);
        final OrderActivity orders = opened(OrderActivity.class);
        orderRow(orders, "等级升级", R.id.subject);
        // Reads the private field assistInfo by reflection, so renaming that field in
        // OrderActivity breaks every orders test.
        waitFor("the order help", new Callable<Boolean>() {
            public Boolean call() {
                return ReflectionHelpers.getField(orders, "assistInfo") != null;
            }
        });
        return orders;
    }

    /** The rows of the order list with this subject whose button (to_pay, new_pay …) is shown. */
    private static List<View> orderRows(OrderActivity screen, String subject, int button) {
        // The pull-to-refresh list wraps a plain ListView whose adapter carries header and footer
        // views; unwrapping it makes index 0 the first order rather than a header.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.order_list)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing a null convert view makes the adapter build a fresh row, not the one on
            // screen; the helpers click on that row and rely on the listeners getView sets on it.
            View row = rows.getView(i, null, list);
            if (subject.equals(text(row, R.id.subject))
                    && ((View) row.findViewById(button).getParent()).getVisibility() == View.VISIBLE) {
                found.add(row);
            }
        }
        return found;
    }

    /** Waits for a row of the order list with this subject whose button is shown. */
    private static View orderRow(final OrderActivity screen, final String subject, final int button) throws Exception {
        waitFor("a row " + subject, new Callable<Boolean>() {
            public Boolean call() {
                return !orderRows(screen, subject, button).isEmpty();
            }
        });
        // Rebuilds the rows after the wait and returns the first match, so with several matching
        // orders the earliest in the list wins.
        return orderRows(screen, subject, button).get(0);
    }

    /** Mine → my orders → other orders → buy again on the closed order of this subject. */
    private static <T extends Activity> T buyAgain(String mobile, String subject, Class<T> screen) throws Exception {
        OrderActivity orders = orders(mine(mobile));
        // Closed orders that can be bought again are under the "other" tab.
        click(orders, R.id.real_other);
        tap(orderRow(orders, subject, R.id.new_pay), R.id.new_pay);
        return opened(screen);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idling the main looper lets the work posted by the click, such as starting a screen, run
        // before the caller goes on.
        idle();
    }

    /** Mine → my level → upgrade: the gold level for a month, as the level screen offers it. */
    private static PayTimeActivity goldLevelCheckout(MineActivity mine) throws Exception {
        click(mine, R.id.rl_mylv);
        MyLevelActivity level = opened(MyLevelActivity.class);
        // A new broker starts at the lowest level, so the upgrade screen offers gold at ¥200.0 for
        // a month.
        waitForText(level, R.id.level_txt, "铜牌");
        click(level, R.id.shengji);
        ShengJiActivity upgrade = opened(ShengJiActivity.class);
        waitForText(upgrade, R.id.money_txt, "¥200.0");
        click(upgrade, R.id.buy_bt);
        return opened(PayTimeActivity.class);
    }

    /** Pays at the checkout with the chosen method and waits for the screen to close. */
    private static void pay(final PayTimeActivity checkout) throws Exception {
        click(checkout, R.id.pay_bt);
        waitFor("the payment", new Callable<Boolean>() {
            public Boolean call() {
                // Only waits for the checkout to start finishing; the result screen, if any, is
                // checked by the caller.
                return checkout.isFinishing();
            }
        });
    }

    /** The checkout as the level screen opens it, for a broker whose login is kept. */
    private static PayTimeActivity checkout() {
        // Stores the logged-in user id directly, so the checkout can be launched without going
        // through logIn and the Mine tab.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1001");
        return launch(PayTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayTimeActivity.class)
                .putExtra("choose_num", 3).putExtra("choose_time", 1).putExtra("price", 200.0)
                .putExtra("type", 3).putExtra("subject", "等级升级"));
    }

    /** Scrolls to the end of the scroll view and pulls up past it, as a finger would. */
    private static void pullUp(PullToRefreshBase<ScrollView> view) {
        // The ScrollView clamps a scroll past its content to the bottom, which puts it at the end
        // before the drag.
        view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
        // The loop sends four events, i = 0 to 3: DOWN at y 2000, MOVE to 1950, MOVE to 0, then UP
        // at 0, which reuses the last y through Math.min; a finger moving up the screen pulls past
        // the end.
        float[] ys = {2000, 1950, 0};
        // All events share one down time and event time; the gesture depends only on the
        // positions.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t, action, 10, ys[Math.min(i, ys.length - 1)], 0));
        }
        idle();
    }

    @Test
    public void buysBrokerPlacesAfterThePrivilegeCheck() throws Exception {
        // The store manager's closed places order opens the places screen, and this account has no
        // places left to use.
        BuyPlacesActivity buy = buyAgain(STORE_MANAGER, "经纪人名额购买", BuyPlacesActivity.class);
        waitForText(buy, R.id.money_txt, "¥100.0");
        assertEquals("0 位", text(buy, R.id.may_num));

        click(buy, R.id.num_two);
        click(buy, R.id.time_two);
        // Choosing three places for three months gives 100 × 3 × 3 = ¥900.0, as the checkout
        // confirms below.
        assertEquals("¥900.0", text(buy, R.id.money_txt));
        click(buy, R.id.buy_bt);
        // The privilege check with type "2" is the last request sent before the checkout starts.
        waitForStart(PayTimeActivity.class);
        assertEquals("broker.validateAuthor", StandInServer.lastRequest().method());
        assertEquals("2", StandInServer.lastRequest().str("type"));
        PayTimeActivity checkout = opened(PayTimeActivity.class);
        assertEquals("经纪人名额购买", text(checkout, R.id.subject_txt));
        assertEquals("3位", text(checkout, R.id.num_txt));
        assertEquals("三个月", text(checkout, R.id.time_txt));
        assertEquals("确认支付¥900.0", text(checkout, R.id.pay_bt));
    }

    @Test
    public void buysUnlimitedViewingAtTheLevelsPrice() throws Exception {
        // Gold for two more months, so part of a longer purchase is priced at the gold rate.
        account(BROKER).rank = 3;
        account(BROKER).rankEnd = LocalDate.now().plusMonths(2).toString();
        BuyShareActivity buy = buyAgain(BROKER, "共享房源", BuyShareActivity.class);
        waitForText(buy, R.id.money_txt, "¥ 300.0");
        assertEquals("金牌", text(buy, R.id.rank_name));
        assertEquals("300 元/月", text(buy, R.id.youhui_danjia));
        assertEquals("可用 2 月", text(buy, R.id.keyong_time));

        // six months, two of them at the gold price
        click(buy, R.id.time_three);
        assertEquals("¥ 3000", text(buy, R.id.servce_price));
        assertEquals("2个月", text(buy, R.id.youhui_time));
        assertEquals("¥ 400.0", text(buy, R.id.youhui_price));
        assertEquals("¥ 2600.0", text(buy, R.id.money_txt));
        click(buy, R.id.buy_bt);
        PayTimeActivity checkout = opened(PayTimeActivity.class);
        assertEquals("共享房源不限次数查看服务", text(checkout, R.id.subject_txt));
        assertEquals("半年", text(checkout, R.id.time_txt));

        pay(checkout);
        assertEquals("broker.BuyCheckHouseNum", StandInServer.lastRequest().method());
        // The server keeps the price with two decimals, while the screens show a double such as
        // 2600.0.
        assertEquals("2600.00", lastOrder().getString("price"));
        // Billing stays unpaid, so the viewing end date is still empty.
        assertEquals("", account(BROKER).checkHouseEnd);
    }

    @Test
    public void paysAnOrderWithAlipayAndItStaysUnpaid() throws Exception {
        PayTimeActivity checkout = goldLevelCheckout(mine(BROKER));
        assertEquals("金牌", text(checkout, R.id.num_txt));
        assertEquals("一个月", text(checkout, R.id.time_txt));
        pay(checkout);
        waitForStart(PayResultActivity.class);

        Request sent = StandInServer.lastRequest();
        assertEquals("broker.BuyRank", sent.method());
        // Fields reach the server as strings; num "3" is what the gold level sends, and the level
        // itself stays at 1.
        assertEquals("1", sent.str("buy_type"));
        assertEquals("3", sent.str("num"));
        assertEquals("1", sent.str("time_type"));
        assertEquals("0", lastOrder().getString("is_pay"));
        assertEquals("200.00", lastOrder().getString("price"));
        assertEquals(1, account(BROKER).rank);
    }

    @Test
    public void showsTheFailedPaymentAndGoesBackToMine() throws Exception {
        pay(goldLevelCheckout(mine(BROKER)));
        PayResultActivity result = opened(PayResultActivity.class);
        assertEquals("支付失败", text(result, R.id.pay_txt));
        // The result screen shows the order id the server assigned to the order just created.
        assertEquals(lastOrder().getString("order_id"), text(result, R.id.orderId));
        assertEquals("等级升级", text(result, R.id.subject));
        assertEquals("一个月", text(result, R.id.timeType));
        assertEquals("支付宝", text(result, R.id.buyType));
        assertEquals("支付金额：¥200.00", text(result, R.id.price));

        click(result, R.id.pay_bt);
        MainTabActivity main = opened(MainTabActivity.class);
        // The button leaves the result screen and returns to the main tabs with the Mine tab,
        // tagged FIVE, selected.
        assertEquals("FIVE", main.getTabHost().getCurrentTabTag());
        assertTrue(result.isFinishing());
    }

    @Test
    public void showsMyLevelAndItsHistory() throws Exception {
        MineActivity mine = mine(BROKER);
        click(mine, R.id.rl_mylv);
        MyLevelActivity level = opened(MyLevelActivity.class);
        waitForText(level, R.id.level_txt, "铜牌");
        // At the lowest level there is nothing to renew, so the renew button is hidden.
        assertEquals(View.GONE, level.findViewById(R.id.xufei).getVisibility());
        MyListView history = (MyListView) level.findViewById(R.id.level_list);
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        // The one history row comes from the seeded data, not from this test.
        assertEquals("2024-03-05 10:15:00", text(row, R.id.time));
        assertEquals("金牌", text(row, R.id.rank));
    }

    @Test
    public void renewsTheLevelItHasAtItsPrice() throws Exception {
        // Platinum, valid long after any run date, so the level screen shows its end date and the
        // renew button.
        account(BROKER).rank = 4;
        account(BROKER).rankEnd = "2099-01-31";
        MineActivity mine = mine(BROKER);
        click(mine, R.id.rl_mylv);
        MyLevelActivity level = opened(MyLevelActivity.class);
        waitForText(level, R.id.level_txt, "白金");
        assertEquals("有效期至2099-01-31", text(level, R.id.youxiaoqi));

        click(level, R.id.xufei);
        ShengJiActivity renew = opened(ShengJiActivity.class);
        waitForText(renew, R.id.money_txt, "¥800.0");
        assertEquals("白金", text(renew, R.id.may_num));
        // The renewal shows this level's price factor, and tapping the price opens a dialog
        // explaining it.
        assertEquals("0.8", text(renew, R.id.qz_txt));
        click(renew, R.id.price_txt);
        assertEquals("价格说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        click(renew, R.id.buy_bt);
        PayTimeActivity checkout = opened(PayTimeActivity.class);
        assertEquals("白金", text(checkout, R.id.num_txt));
        assertEquals("三个月", text(checkout, R.id.time_txt));
        assertEquals("¥800.0", text(checkout, R.id.price_txt));
    }

    @Test
    public void pagesMyPointsAndOpensRecharge() throws Exception {
        MineActivity mine = mine(BROKER);
        click(mine, R.id.rl_myjifen);
        final MineJiFenActivity points = opened(MineJiFenActivity.class);
        waitForText(points, R.id.tv_keyong, "100");
        final MyListView rows = (MyListView) points.findViewById(R.id.lv_jilu);
        // The first page holds 15 rows and the no-more marker is still hidden.
        assertEquals(15, rows.getAdapter().getCount());
        assertEquals(View.GONE, points.findViewById(R.id.no_more).getVisibility());

        pullUp((PullToRefreshScrollView) points.findViewById(R.id.pull_refresh_scrollview));
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() {
                // The second page adds two rows, to 17, after which the marker shows and row 16 is
                // the last, seeded entry.
                return rows.getAdapter().getCount() == 17;
            }
        });
        assertEquals(View.VISIBLE, points.findViewById(R.id.no_more).getVisibility());
        assertEquals("注册赠送", text(rows.getAdapter().getView(16, null, rows), R.id.tv_name));

        click(points, R.id.chongzhi_txt);
        // The available points go on to recharge as a string extra.
        assertEquals("100", opened(RechargeActivity.class).getIntent().getStringExtra("credit"));
    }

    @Test
    public void pointsAreBoughtAtThePriceTheServerAnswers() throws Exception {
        click(mine(BROKER), R.id.rl_myjifen);
        MineJiFenActivity points = opened(MineJiFenActivity.class);
        waitForText(points, R.id.tv_keyong, "100");
        click(points, R.id.chongzhi_txt);
        RechargeActivity recharge = opened(RechargeActivity.class);
        assertEquals("当前积分：100", text(recharge, R.id.credit_txt));
        click(recharge, R.id.pay_btn);
        // An empty count is refused on the client with a message, before anything is sent.
        assertEquals("请输入充值积分数", lastMessage());

        type(recharge, R.id.num_et, "125");
        click(recharge, R.id.pay_btn);
        waitForStart(PayTimeActivity.class);
        String id = lastOrder().getString("id");
        // 125 points become an order of ¥12.50, a tenth of a yuan a point; the order is created
        // when recharge submits, before the checkout opens.
        assertEquals("12.50", lastOrder().getString("price"));
        PayTimeActivity checkout = opened(PayTimeActivity.class);
        assertEquals("¥12.5", text(checkout, R.id.price_txt));
        assertEquals("确认支付¥12.5", text(checkout, R.id.pay_bt));
        assertEquals("125积分", text(checkout, R.id.num_txt));
        // Points have no period, so the checkout hides the time row.
        assertEquals(View.GONE, checkout.findViewById(R.id.time_txt).getVisibility());
        pay(checkout);
        assertEquals("broker.BuyCredit", StandInServer.lastRequest().method());
        // Paying names the order made by recharge, and no further order is appended.
        assertEquals(id, StandInServer.lastRequest().str("id"));
        assertEquals(id, lastOrder().getString("id"));
        assertEquals("支付金额：¥12.50", text(opened(PayResultActivity.class), R.id.price));
        // The points stay at 100 because billing stays unpaid.
        assertEquals(100, account(BROKER).credits);
    }

    @Test
    public void listsMyOrdersByTabAndCountsDownTheUnpaidOne() throws Exception {
        MineActivity mine = mine(BROKER);
        pay(goldLevelCheckout(mine));
        OrderActivity orders = orders(mine);
        // Picks the row whose price is shown, which holds the paid amount and method.
        View paid = orderRow(orders, "等级升级", R.id.price);
        assertEquals("支付金额：¥200.00", text(paid, R.id.price));
        assertEquals("支付宝", text(paid, R.id.buyType));

        String left = text(orderRow(orders, "等级升级", R.id.to_pay), R.id.lastTime);
        // The unpaid order counts down from 15:00; depending on the time already elapsed it reads
        // 15:00 or 14:xx.
        assertTrue(left, left.startsWith("14:") || left.equals("15:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String later = text(orderRow(orders, "等级升级", R.id.to_pay), R.id.lastTime);
        // The text is fixed width mm:ss, so comparing strings orders the times; after 61 seconds
        // it is lower and still starts with 1, at least ten minutes left.
        assertTrue(later, later.compareTo(left) < 0 && later.startsWith("1"));

        click(orders, R.id.real_jifen);
        orderRow(orders, "积分充值", R.id.new_pay);
    }

    @Test
    public void paysAnUnpaidOrderFromItsRowByItsSubject() throws Exception {
        MineActivity mine = mine(BROKER);
        pay(goldLevelCheckout(mine));
        String id = lastOrder().getString("id");
        OrderActivity orders = orders(mine);
        // Paying from the row reopens the checkout with the order's own level, period and price.
        tap(orderRow(orders, "等级升级", R.id.to_pay), R.id.to_pay);
        PayTimeActivity checkout = opened(PayTimeActivity.class);
        assertEquals("金牌", text(checkout, R.id.num_txt));
        assertEquals("一个月", text(checkout, R.id.time_txt));
        assertEquals("¥200.0", text(checkout, R.id.price_txt));

        pay(checkout);
        // The checkout hands result code 1 back to the order list when it finishes.
        assertEquals(1, shadowOf(checkout).getResultCode());
        Request sent = StandInServer.lastRequest();
        assertEquals("broker.BuyRank", sent.method());
        assertEquals(id, sent.str("id"));
        // Paying an existing order sends its id and an empty price, and the table gains no new
        // row.
        assertEquals("", sent.str("price"));
        assertEquals("0", lastOrder().getString("is_pay"));
        assertEquals(id, lastOrder().getString("id"));
        waitForStart(PayResultActivity.class);
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        MineActivity mine = mine(BROKER);
        pay(goldLevelCheckout(mine));
        final OrderActivity orders = orders(mine);
        tap(orderRow(orders, "等级升级", R.id.cancel_order), R.id.cancel_order);
        // The cancel button asks for confirmation in a dialog, and its post button sends the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        waitForMessage("操作成功");
        // A cancelled order gets is_pay "3" and the cancelled status; the list reloads without its
        // unpaid row.
        assertEquals("3", lastOrder().getString("is_pay"));
        assertEquals("已取消", lastOrder().getString("status"));
        waitFor("the unpaid row to go", new Callable<Boolean>() {
            public Boolean call() {
                return orderRows(orders, "等级升级", R.id.to_pay).isEmpty();
            }
        });
    }

    @Test
    public void buysAgainFromAClosedOrderOfEachTab() throws Exception {
        OrderActivity orders = orders(mine(BROKER));
        tap(orderRow(orders, "等级升级", R.id.new_pay), R.id.new_pay);
        // Buying a level again hands on the order's level as a string extra.
        assertEquals("1", opened(ShengJiActivity.class).getIntent().getStringExtra("rank"));

        click(orders, R.id.real_jifen);
        tap(orderRow(orders, "积分充值", R.id.new_pay), R.id.new_pay);
        // takeStarted reads the intent of the screen being started, so its extras are checked
        // without opening it.
        Intent recharge = takeStarted(RechargeActivity.class);
        assertEquals("100", recharge.getStringExtra("credit"));
        assertEquals("2.1", recharge.getStringExtra("weight"));

        click(orders, R.id.real_other);
        tap(orderRow(orders, "门店名额购买", R.id.new_pay), R.id.new_pay);
        // Places bought again are passed as int type 2, unlike the string extras above.
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void pullsUpToTheLastPageOfMyOrders() throws Exception {
        // Twenty-two copies of closed order 3, ids 100 to 121, fill the other tab beyond two
        // pages.
        JSONObject closed = StandInServer.state().item("orders", "3");
        for (int i = 0; i < 22; i++) {
            JSONObject copy = closed.clone();
            copy.put("id", String.valueOf(100 + i));
            StandInServer.state().table("orders").add(copy);
        }
        final OrderActivity orders = orders(mine(BROKER));
        click(orders, R.id.real_other);
        final PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.order_list);
        // Pages of ten load 10, then 20, then a last page of five for 25; the pull after 25 only
        // tries once more past the end.
        for (final int count : new int[] {10, 20, 25}) {
            waitFor(count + " orders", new Callable<Boolean>() {
                public Boolean call() {
                    return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() == count;
                }
            });
            pull(list, true);
        }
    }

    @Test
    public void placesArePricedPerUnitAndMonthAndNeedTheRightToBuy() throws Exception {
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyPlacesActivity.class)
                .putExtra("buyNum", 2).putExtra("type", 2);
        BuyPlacesActivity buy;
        // the count the caller hands on shows until the server's answers
        synchronized (StandInServer.state()) {
            buy = launch(BuyPlacesActivity.class, intent);
            assertEquals("2 个", text(buy, R.id.may_num));
        }
        // Once the server answers, the count from the intent is replaced by the server's zero.
        waitForText(buy, R.id.may_num, "0 个");

        type(buy, R.id.other_num, "7");
        // Seven places at the default period cost ¥3500.0, ¥500 each.
        assertEquals("¥3500.0", text(buy, R.id.money_txt));
        click(buy, R.id.other_num);
        click(buy, R.id.buy_bt);
        // The purchase is refused on the client with this message, before anything is sent.
        assertEquals("请选择购买数量", lastMessage());

        type(buy, R.id.other_num, "2");
        click(buy, R.id.buy_bt);
        // The server refuses this account, so no checkout is started.
        waitForMessage("只有公司管理员可以购买门店名额");
        assertNull(takeStarted(PayTimeActivity.class));
    }

    @Test
    public void aLargeCountOfPlacesIsPricedInFull() throws Exception {
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1001");
        BuyPlacesActivity buy = launch(BuyPlacesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BuyPlacesActivity.class).putExtra("buyNum", 2).putExtra("type", 2));
        waitForText(buy, R.id.may_num, "0 个");
        click(buy, R.id.time_four);
        type(buy, R.id.other_num, "400000");
        // 400000 places at ¥6000 each for this period give 2.4 billion, above Integer.MAX_VALUE,
        // so the full sum shows; Double.toString writes it as 2.4E9.
        assertEquals("¥2.4E9", text(buy, R.id.money_txt));
    }

    @Test
    public void weChatPaymentGoesNowhereAndTheOrderStaysUnpaid() throws Exception {
        PayTimeActivity checkout = checkout();
        click(checkout, R.id.choose_weixin);
        pay(checkout);
        // WeChat is sent as buy_type "2"; the order is kept in AppContext, and no result screen
        // opens.
        assertEquals("2", lastOrder().getString("buy_type"));
        assertEquals("0", lastOrder().getString("is_pay"));
        assertNotNull(AppContext.getInstance().getOrderInfo());
        assertNull(takeStarted(PayResultActivity.class));
    }

    @Test
    public void theCheckoutClosesWhenItsFifteenMinutesRunOut() throws Exception {
        PayTimeActivity checkout = checkout();
        // One second in, the countdown shows 14:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(checkout, R.id.time).startsWith("14:5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        // At 14:01 the checkout is still open; sixty seconds more pass the fifteen minutes and it
        // closes.
        assertFalse(checkout.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void thePaidViewShowsOnlyWhenTheTestSetsTheBillingAnswer() throws Exception {
        // With "9000" the app takes the payment as done, yet the server is not told of it.
        PayTask.setTestResultStatus("9000");
        pay(checkout());
        PayResultActivity result = opened(PayResultActivity.class);
        // The result screen gets isSuccess true and leaves the failure text empty, while the order
        // stays unpaid and the level unchanged.
        assertEquals("", text(result, R.id.pay_txt));
        assertTrue(result.getIntent().getBooleanExtra("isSuccess", false));
        assertEquals("0", lastOrder().getString("is_pay"));
        assertEquals(1, account(BROKER).rank);
    }
}
