/*
 * Robolectric tests of the broker's sale and rental listing tabs, run against StandInServer:
 * listing, searching, filtering and paging, credit-paid refreshes, the management card's actions
 * and customers, and the edit and publish forms with their photos. listingTab logs in, opens a tab
 * and waits for its first answer. card() opens a row's management card, and act() confirms the
 * question popup a card action raises before waiting for the server's message. The list screens
 * keep their filters in static fields, so forgetFilters resets them after each test. Results are
 * read both from the screens and from StandInServer.state(), including the seeded broker's credit
 * balance, which the tests expect to be 100 unless they set it.
 */
package com.tordevik.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.customer.SecondCustomerAddActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.ui.mine.RechargeActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.widget.PullToRefreshListView;
import com.tordevik.widget.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** The broker's second-hand and rental listings, from the main tabs against the stand-in. */
public class ListingJobsTest extends ScreenTestCase {

    /** The list filters (and the card's open customer row) live in static fields for the process: each test starts a new one. */
    @After
    public void forgetFilters() {
        // -1 means no customer row of the card is expanded.
        SecondHandManagerActivity.mExpandedMenuPos = -1;
        // The remaining fields go back to 0 or null, their unfiltered values, for both the sale
        // and the rental tab, so the next test's list is not narrowed by this one's choices.
        SecondHandHouseActivity.moreCheckPosition = RentHouseActivity.moreCheckPosition = 0;
        SecondHandHouseActivity.sid = SecondHandHouseActivity.st = SecondHandHouseActivity.zid = 0;
        RentHouseActivity.sid = RentHouseActivity.st = RentHouseActivity.zid = 0;
        SecondHandHouseActivity.more_name = RentHouseActivity.more_name = null;
    }

    /** Logs in as the seeded broker, opens a listing tab and waits for its first page; the first-visit hint is tapped away. */
    private static <T extends Activity> T listingTab(int button, Class<T> type) throws Exception {
        // The seeded broker's phone and password, shared with the other listing tests.
        MainTabActivity main = logIn("13800000001", "123456");
        T tab = openTab(main, button, type);
        // -1 waits only for the first non-empty answer; tests that need an exact count wait again
        // afterwards.
        waitForRows(tab, R.id.property_list_lv, -1);
        // The first-visit hint is the latest popup at this point, and tapping its content
        // dismisses it; idle() runs the dismissal before the tab is used.
        popup().getContentView().performClick();
        idle();
        return tab;
    }

    private static PopupWindow popup() {
        // Every popup in these tests is read this way: filter lists, card questions and the
        // add-customer result. A helper that runs after another popup opens therefore sees the
        // newer one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the list shows this many rows (-1: any answer). */
    private static ListView waitForRows(Activity screen, int id, int rows) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        // A non-empty adapter is required in every case. With rows ≥ 0, the count must also equal
        // rows exactly, so waiting for 10 keeps waiting while 11 rows are shown.
        waitFor(rows + " rows", () -> list.getAdapter() != null && !list.getAdapter().isEmpty()
                && (rows < 0 || list.getAdapter().getCount() == rows));
        return list;
    }

    /** The texts a list row shows. */
    private static List<String> row(ListView list, int position) {
        // getView with no convertView builds a fresh row for that position, so repeated calls
        // reflect the adapter's current data.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps a row of a popup's list. */
    private static void pick(int listId, int position) {
        ListView list = (ListView) popup().getContentView().findViewById(listId);
        // The position doubles as the item id. The view passed is a fresh row, not one on screen,
        // which is enough for the item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The first view under root (depth first) that matches. */
    private static View find(View root, Predicate<View> match) {
        // Pre-order, depth first: the root is tested before its children, and the first match in
        // that order is returned.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view under root showing this text (a swipe-menu item, a radio button). */
    private static View withText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** The form's community field (the "my listings" rows of the sale form hold views of the same id). */
    private static EditText communityField(Activity form) {
        // The form's own field is the only EditText with this id; filtering on EditText skips the
        // views of the same id in the list rows.
        return (EditText) find(form.getWindow().getDecorView(), view -> view instanceof EditText && view.getId() == R.id.xiaoqu_txt);
    }

    /** Taps a swipe-menu item of a list row. */
    private static void swipeMenu(ListView list, int position, String item) {
        // The fresh row view already holds its menu items, so tapping one by its text runs the
        // action without a swipe gesture.
        withText(list.getAdapter().getView(position, null, list), item).performClick();
        idle();
    }

    /** Taps row {@code position} of the sale tab and opens the management card it asks for, loaded. */
    private static SecondHandManagerActivity card(SecondHandHouseActivity tab, int position) throws Exception {
        ListView list = waitForRows(tab, R.id.property_list_lv, -1);
        // Tapping a row starts the management card for that listing; row 0 is sale 1 and row 1 is
        // sale 2 in the seed data.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        final SecondHandManagerActivity card = opened(SecondHandManagerActivity.class);
        // The card's title arrives with the listing's answer, so an empty title means the card has
        // not loaded yet.
        waitFor("the card", () -> text(card, R.id.title).length() > 0);
        return card;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps an action of the card, confirms its question (R.id.refresh) and waits for the answer's message. */
    private static void act(SecondHandManagerActivity card, int action, String question, String message) throws Exception {
        click(card, action);
        // Polls until the popup shows exactly this question, so an older popup with another
        // question is never confirmed. The question text includes the computed numbers, e.g. the
        // credit left after a refresh.
        waitFor("the question " + question, () -> {
            TextView content = (TextView) popup().getContentView().findViewById(R.id.content_txt);
            return content != null && question.equals(content.getText().toString());
        });
        // R.id.refresh is the confirm button of every card question, not only the refresh one.
        popup().getContentView().findViewById(R.id.refresh).performClick();
        waitForMessage(message);
    }

    private static JSONObject sale(String id) {
        // The sale row is read live, so it shows what the app's last request changed.
        return StandInServer.state().item("sells", id);
    }

    /** Waits until every request the app sent is answered and the answers are handled. */
    private static void settle() throws Exception {
        waitForAnswers();
    }

    /** Fills the rows every publish form requires, in the order of its checks. */
    private static void fillForm(Activity form, String price, String description) {
        // choose takes picker positions: type 0 is 住宅; layout (1, 0, 0) gives 2室1厅1卫; floor (2, 5)
        // gives 第3层，共6层 (floor index 2 is the third floor, total index 5 is six floors); finish 2
        // is 精装, stored as houseZxzk 3.
        choose(form, R.id.type_layout, 0);
        choose(form, R.id.huxing_layout, 1, 0, 0);
        choose(form, R.id.louceng_layout, 2, 5);
        choose(form, R.id.zhaungxiu_layout, 2);
        choose(form, R.id.toward_layout, 4);
        choose(form, R.id.xingzhi_layout, 0);
        // The area of 86 m² appears in the rental row as "2室1厅  |  86㎡".
        type(form, R.id.area_edit, "86");
        type(form, R.id.price_edit, price);
        type(form, R.id.edit_content, description);
    }

    /** Taps a tab's add button and opens the publish form it asks for. */
    private static <T extends Activity> T publishForm(Activity tab, Class<T> type) {
        // Both the sale and the rental tab use R.id.add_customer as their publish button, and the
        // publish forms reuse that id for submit.
        click(tab, R.id.add_customer);
        return opened(type);
    }

    /** Opens the sale form from the sale tab and fills it but for the community. */
    private static CreateSecondHouseActivity saleForm(SecondHandHouseActivity tab) throws Exception {
        CreateSecondHouseActivity form = publishForm(tab, CreateSecondHouseActivity.class);
        // settle() before filling lets the form's pickers and the "my listings" list load; filling
        // earlier could pick from empty lists.
        settle();
        // Price 76 is in 万, which the list shows as 76万.
        fillForm(form, "76", "业主自住，保养很好");
        type(form, R.id.title_edit, "凤凰城两室 采光好");
        // The community is left empty, so the first submit can check 请选择小区.
        settle();
        return form;
    }

    /** Drags a finger over a pull-to-refresh view, from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // Eight moves at even steps between the two heights. For 400 to 20, the first move is at
        // 400 − 380/8 = 352.5 and the eighth at 20. All events share one timestamp.
        for (int step = 1; step <= 8; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * step / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
        // idle() runs the load or refresh that the release starts.
        idle();
    }

    private static int credits() {
        // The balance of the seeded broker's account, which the refresh, bid and publish tests
        // check before and after.
        return StandInServer.state().account("13800000001").credits;
    }

    @Test
    public void browsesSearchesAndFiltersMySaleListings() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        // A sale row shows the title, the total price in 万, rooms and area, and the community.
        assertTrue(row(list, 0).containsAll(Arrays.asList("海州花园精装三室 南北通透", "128万", "3室2厅  |  118㎡", "海州花园")));

        type(tab, R.id.key_et, "花园");
        click(tab, R.id.search_rl);
        waitForRows(tab, R.id.property_list_lv, 2);

        click(tab, R.id.price_rl);
        // Price option 3 is 100-150万. It narrows the two search hits to one, and the request keeps
        // both keyword and pt, so the filters combine.
        pick(R.id.list_city, 3);
        waitForRows(tab, R.id.property_list_lv, 1);
        assertEquals("100-150万", ((TextView) tab.findViewById(R.id.price_name_tv)).getText().toString());
        assertEquals("花园", StandInServer.lastRequest().data().getString("keyword"));
        assertEquals(3, StandInServer.lastRequest().data().getIntValue("pt"));
    }

    @Test
    public void browsesAndSearchesMyRentals() throws Exception {
        RentHouseActivity tab = listingTab(R.id.zu_bt, RentHouseActivity.class);
        ListView list = waitForRows(tab, R.id.property_list_lv, 3);
        // A rental row shows its price per month.
        assertTrue(row(list, 0).containsAll(Arrays.asList("新浦家园两室整租", "1500元/月")));

        type(tab, R.id.key_et, "公寓");
        click(tab, R.id.search_rl);
        list = waitForRows(tab, R.id.property_list_lv, 1);
        assertTrue(row(list, 0).contains("港城国际精装公寓出租"));
    }

    @Test
    public void deletesAListingFromMyList() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        swipeMenu(list, 0, "删除");
        // The delete is confirmed only by the server's message; the list then reloads, and sale 2
        // moves to the top.
        waitForMessage("删除成功");
        waitFor("the reload", () -> row(list, 0).contains("新浦家园两室 低楼层带车位"));
        assertNull(StandInServer.state().item("sells", "1"));
    }

    @Test
    public void refreshesAllMyListingsForCredits() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        click(tab, R.id.second_refresh);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With option three the dialog computes the cost before sending: 11 listings at one credit
        // each, 11 credits.
        withText(dialog.getWindow().getDecorView(), "选项三").performClick();
        assertEquals("共 11 套，将消耗 11 积分", ((TextView) dialog.findViewById(R.id.refresh_txt)).getText().toString());
        dialog.findViewById(R.id.post_btn).performClick();
        // 完成 is shown at once when the request is sent, and 操作成功 follows the answer. The balance
        // drops from 100 to 89.
        assertEquals("完成", lastMessage());
        waitForMessage("操作成功");
        assertEquals(89, credits());
    }

    @Test
    public void refreshWithTooFewCreditsOffersRechargeAndIsRefused() throws Exception {
        // Set before logging in, so the tab and every dialog see 5 credits.
        StandInServer.state().account("13800000001").credits = 5;
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        click(tab, R.id.second_refresh);
        Dialog refresh = ShadowDialog.getLatestDialog();
        withText(refresh.getWindow().getDecorView(), "选项六").performClick();
        refresh.findViewById(R.id.post_btn).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        // The recharge question gives both numbers, 5 held and 11 needed, and cancelling it sends
        // no refresh.
        assertEquals("你当前的积分：5，刷新所需积分：11，请充值积分", ((TextView) recharge.findViewById(R.id.tvTitle)).getText().toString());
        recharge.findViewById(R.id.cancel_btn).performClick();
        assertFalse(recharge.isShowing());

        // confirmed without a choice the dialog asks for option 1 at no cost: the server refuses
        click(tab, R.id.second_refresh);
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        assertEquals("完成", lastMessage());
        waitForMessage("积分不足，刷新需要11积分");
        assertEquals(5, credits());

        click(tab, R.id.second_refresh);
        refresh = ShadowDialog.getLatestDialog();
        withText(refresh.getWindow().getDecorView(), "选项六").performClick();
        refresh.findViewById(R.id.post_btn).performClick();
        // This time the recharge question is confirmed, which opens the recharge screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        opened(RechargeActivity.class);
    }

    @Test
    public void showsAListingsCardAndItsDetailPage() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 0);
        assertEquals("二手房管理", text(card, R.id.title_txt));
        assertEquals("海州花园精装三室 南北通透", text(card, R.id.title));
        // The card shows the publish time followed by 发布.
        assertEquals("2024-03-02 09:00发布", text(card, R.id.release_tv));
        assertEquals("海州区朝阳路18号", text(card, R.id.address_tv));
        assertEquals("关闭", text(card, R.id.btn_close));

        click(card, R.id.xiangqing_layout);
        final SecondHandDetailActivity detail = opened(SecondHandDetailActivity.class);
        // The detail page loads after opening, so the test waits for the total price line before
        // reading the rest.
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("总    价：128万"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "二手房详情", "单    价：10847元/㎡", "楼    层：第5层，共18层", "物业类型：住宅", "主要特色：近地铁")));
    }

    @Test
    public void refreshesOneListingForACredit() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        SecondHandManagerActivity card = card(tab, 1);
        // Refreshing one listing costs 1 credit, and the question states the balance after it: 100
        // − 1 = 99.
        act(card, R.id.refresh_ly, "刷新将扣除 1 信用分，刷新后信用值为 99", "刷新成功");
        assertEquals(99, credits());

        click(card, R.id.topbar_left_bt);
        // Back on the tab, the list reloads with the refreshed listing first.
        returnTo(tab, card);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        waitFor("the refreshed listing on top", () -> row(list, 0).contains("新浦家园两室 低楼层带车位"));
    }

    @Test
    public void closesAndReopensAListing() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 0);
        act(card, R.id.close_ly, "您确定是否要关闭房源吗?", "关闭房源成功");
        // A closed listing's button reads 重启, and its refresh action is disabled.
        waitFor("the closed card", () -> "重启".equals(text(card, R.id.btn_close)));
        assertEquals("1", sale("1").getString("isclose"));
        assertFalse(card.findViewById(R.id.refresh_ly).isEnabled());

        // The same button reopens the listing with a different question, and isclose goes back to
        // "0".
        act(card, R.id.close_ly, "您确定是否要重启房源吗?", "重启房源成功");
        waitFor("the open card", () -> "关闭".equals(text(card, R.id.btn_close)));
        assertEquals("0", sale("1").getString("isclose"));
    }

    @Test
    public void recommendsAListingAndTakesItBack() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 1);
        act(card, R.id.tuijian_ly, "是否添加房源推荐？", "推荐成功");
        TextView button = (TextView) card.findViewById(R.id.btn_tuijian);
        // A recommended listing's button turns red (#FF0000), and the server stores isbest "1";
        // cancelling turns it black and stores "0".
        waitFor("the red recommend button", () -> button.getCurrentTextColor() == Color.parseColor("#FF0000"));
        assertEquals("1", sale("2").getString("isbest"));

        act(card, R.id.tuijian_ly, "是否取消房源推荐？", "取消推荐成功");
        waitFor("the black recommend button", () -> button.getCurrentTextColor() == Color.BLACK);
        assertEquals("0", sale("2").getString("isbest"));
    }

    @Test
    public void bidsCreditsForAListingsRanking() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 1);
        click(card, R.id.jingjia_ly);
        JingJiaActivity bid = opened(JingJiaActivity.class);
        GridView places = (GridView) bid.findViewById(R.id.grid_jingjia);
        waitFor("the places", () -> places.getAdapter() != null);
        // The bid screen shows the broker's balance of 100.
        assertEquals("100", text(bid, R.id.jifen_txt));
        // Each place shows its number and, after the slash, the bid it currently takes, e.g. place
        // 1 at 31 and place 3 at 1.
        assertEquals(Arrays.asList("位置1/31", "位置2/21", "位置3/1"), Arrays.asList(
                texts(places.getAdapter().getView(0, null, places)).get(0),
                texts(places.getAdapter().getView(1, null, places)).get(0),
                texts(places.getAdapter().getView(2, null, places)).get(0)));
        click(bid, R.id.add_jingjia);
        // An empty bid is refused at once, without a request.
        assertEquals("请输入出价积分", lastMessage());

        type(bid, R.id.edit_content, "25");
        click(bid, R.id.add_jingjia);
        waitForMessage("参与竞价成功");
        // The bid is paid from the balance (100 − 25 = 75) and stored on the sale. The card's
        // bidding button turns red once the card is shown again.
        assertEquals(75, credits());
        returnTo(card, bid);
        TextView button = (TextView) card.findViewById(R.id.btn_jingjia);
        waitFor("the red bidding button", () -> button.getCurrentTextColor() == Color.parseColor("#FF0000"));
        assertEquals(25, sale("2").getIntValue("bid"));
    }

    @Test
    public void aBidBeyondMyCreditsOrOnABiddingListingIsRefused() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        SecondHandManagerActivity card = card(tab, 1);
        click(card, R.id.jingjia_ly);
        JingJiaActivity bid = opened(JingJiaActivity.class);
        type(bid, R.id.edit_content, "101");
        click(bid, R.id.add_jingjia);
        // 101 is one more than the 100 held. The server refuses it, the balance is unchanged and
        // the screen stays open.
        waitForMessage("积分不足，当前积分100");
        assertEquals(100, credits());
        assertFalse(bid.isFinishing());

        // the villa (third row) is bidding already: the screen says so and sends nothing
        card = card(tab, 2);
        click(card, R.id.jingjia_ly);
        bid = opened(JingJiaActivity.class);
        type(bid, R.id.edit_content, "50");
        click(bid, R.id.add_jingjia);
        // The villa's refusal is shown at once, before any request, and its stored bid of 20 is
        // kept.
        assertEquals("正在竞价中", lastMessage());
        assertEquals(20, sale("3").getIntValue("bid"));
    }

    @Test
    public void addsACustomerToAListing() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 1);
        click(card, R.id.add_customer);
        SecondCustomerAddActivity add = opened(SecondCustomerAddActivity.class);
        click(add, R.id.add_customer);
        // The missing phone is caught at once. The missing name is only reported after waiting, so
        // waitForMessage is used for it.
        assertEquals("请输入客户手机号码！", lastMessage());
        type(add, R.id.edit_phone, "13911110008");
        click(add, R.id.add_customer);
        waitForMessage("请输入客户姓名");

        type(add, R.id.edit_name, "王芳");
        type(add, R.id.edit_content, "想看低楼层");
        click(add, R.id.add_customer);
        waitForMessage("添加成功");
        // The success popup is dismissed with its cancel button, which leaves the add screen to be
        // closed.
        popup().getContentView().findViewById(R.id.cancel).performClick();
        returnTo(card, add);
        ListView customers = waitForRows(card, R.id.customer_list, 1);
        assertTrue(row(customers, 0).containsAll(Arrays.asList("王芳", "关注", "13911110008", "想看低楼层")));
        // The card's customer count shows the new customer.
        assertEquals("1", text(card, R.id.user));
        // The new customer is stored as customer 6, linked to house 2, the listing the card was
        // opened for.
        assertEquals("2", StandInServer.state().item("customers", "6").getJSONArray("houses").getJSONObject(0).getString("houseid"));
    }

    @Test
    public void worksWithAListingsCustomers() throws Exception {
        SecondHandManagerActivity card = card(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class), 0);
        ListView customers = waitForRows(card, R.id.customer_list, 1);
        // shoudialog opens the note dialog for the row's customer, and an empty note is refused
        // with 请输入.
        customers.getAdapter().getView(0, null, customers).findViewById(R.id.shoudialog).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.post_btn).performClick();
        assertEquals("请输入", lastMessage());
        ((TextView) note.findViewById(R.id.edit_content)).setText("约了周六看房");
        note.findViewById(R.id.post_btn).performClick();
        waitForMessage("添加成功");
        waitFor("the new note", () -> row(customers, 0).contains("约了周六看房"));

        // one_ly expands the row, which then shows the customer's notes, the new one and the
        // earlier one.
        customers.getAdapter().getView(0, null, customers).findViewById(R.id.one_ly).performClick();
        assertTrue(row(customers, 0).containsAll(Arrays.asList("刘洋", "约了周六看房", "想换大一点的房子")));
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        // Tapping the row opens the customer's detail with clientid "2".
        assertEquals("2", opened(SecondCustomerDetailAcitivity.class).getIntent().getStringExtra("clientid"));

        // The row's second child is its swipe menu, and the menu's first child is the delete item.
        // Deleting unlinks customer 2 from the house and empties the list.
        View menu = ((ViewGroup) customers.getAdapter().getView(0, null, customers)).getChildAt(1);
        ((ViewGroup) menu).getChildAt(0).performClick();
        waitForMessage("删除成功");
        waitFor("no customers", () -> customers.getAdapter().isEmpty());
        assertTrue(StandInServer.state().item("customers", "2").getJSONArray("houses").isEmpty());
    }

    @Test
    public void editsAListingAndDropsAPicture() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        swipeMenu(waitForRows(tab, R.id.property_list_lv, 10), 0, "编辑");
        EditCustomerActivity edit = opened(EditCustomerActivity.class);
        GridView pictures = (GridView) edit.findViewById(R.id.pic_gv);
        GridView facilities = (GridView) edit.findViewById(R.id.grid_peitao);
        // The picture grid counts an add tile besides the pictures, so 3 means the sale's two
        // saved pictures are shown. The facilities grid must also have loaded before the form is
        // complete.
        waitFor("the saved listing", () -> pictures.getAdapter().getCount() == 3 && facilities.getAdapter() != null);
        assertEquals("海州花园", text(edit, R.id.xiaoqu_txt));
        assertEquals("第5层，共18层", text(edit, R.id.louceng_txt));
        assertEquals("精装", text(edit, R.id.zhuangxiu_txt));

        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.delete_pic_ll).performClick();
        // Deleting a picture is sent at once, not on save, so the stored pics shrink to ["2"]
        // before the form is submitted.
        waitFor("the picture deleted", () -> sale("1").getJSONArray("pics").equals(Arrays.asList("2")));
        type(edit, R.id.area_edit, "");
        click(edit, R.id.add_customer);
        // Clearing the area makes the form refuse to save with 请输入面积.
        assertEquals("请输入面积", lastMessage());
        type(edit, R.id.area_edit, "118");
        type(edit, R.id.price_edit, "118");
        click(edit, R.id.add_customer);
        waitForMessage("成功");
        returnTo(tab, edit);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        waitFor("the new price", () -> row(list, 0).contains("118万"));
        assertEquals("118", sale("1").getString("totalPrice"));
        // houseZxzk stays 3 (精装), since the finish was not changed.
        assertEquals(3, sale("1").getIntValue("houseZxzk"));
    }

    @Test
    public void savesAnOfficeListingThatHasNoLayoutOrOrientation() throws Exception {
        JSONObject office = sale("1");
        // houseWylx 8 is shown as 写字楼. The layout and orientation keys are removed so that the
        // form must save a listing that lacks them.
        office.put("houseWylx", 8);
        for (String key : Arrays.asList("shi", "ting", "wei", "toward")) {
            office.remove(key);
        }
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        swipeMenu(waitForRows(tab, R.id.property_list_lv, 10), 0, "编辑");
        EditCustomerActivity edit = opened(EditCustomerActivity.class);
        waitFor("the saved listing", () -> "写字楼".equals(text(edit, R.id.type_txt)));
        settle();
        // For this type the form hides the layout row, so its check does not block the save.
        assertEquals(View.GONE, edit.findViewById(R.id.huxing_layout).getVisibility());
        click(edit, R.id.add_customer);
        waitForMessage("成功");
    }

    @Test
    public void publishesARentalThatShowsInTheList() throws Exception {
        RentHouseActivity tab = listingTab(R.id.zu_bt, RentHouseActivity.class);
        AddCustomerActivity form = publishForm(tab, AddCustomerActivity.class);
        assertEquals("发布租房", text(form, R.id.title_txt));
        settle();
        click(form, R.id.add_customer);
        // The type is the first thing the rental form checks.
        assertEquals("请选择类型", lastMessage());

        // community(form, "花园", 1) takes the second hit of the search for 花园, which is 花果山花园.
        community(form, "花园", 1);
        assertEquals("花果山花园", text(form, R.id.xiaoqu_txt));
        fillForm(form, "1800", "家电齐全，拎包入住");
        assertEquals("2室1厅1卫", text(form, R.id.huxing_txt));
        assertEquals("第3层，共6层", text(form, R.id.louceng_txt));
        settle();
        click(form, R.id.add_customer);
        waitForMessage("添加成功");
        returnTo(tab, form);
        ListView list = waitForRows(tab, R.id.property_list_lv, 4);
        assertTrue(row(list, 0).containsAll(Arrays.asList("1800元/月", "花果山花园", "2室1厅  |  86㎡")));
        JSONObject rental = StandInServer.state().item("rents", "4");
        assertEquals("6", rental.getString("floorsId"));
        assertEquals(3, rental.getIntValue("houseZxzk"));
        // Publishing a rental costs no credits, so the balance stays 100.
        assertEquals(100, credits());
    }

    @Test
    @Config(shadows = Phone.Lens.class)
    public void takesListingPhotosWithTheInAppCamera() throws Exception {
        // The camera permission is granted up front, so the in-app camera opens without a request
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RentHouseActivity tab = listingTab(R.id.zu_bt, RentHouseActivity.class);
        AddCustomerActivity form = publishForm(tab, AddCustomerActivity.class);
        GridView pictures = (GridView) form.findViewById(R.id.pic_gv);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.add_pic_bt).performClick();
        idle();
        DialogFragment upload = (DialogFragment) form.getFragmentManager().findFragmentByTag("uploadPicDialog");
        upload.getView().findViewById(R.id.paizhao).performClick();
        CameraActivity camera = opened(CameraActivity.class);
        click(camera, R.id.ok_btn);
        // Confirming with no photo taken is refused with 还未拍照!.
        assertEquals("还未拍照!", lastMessage());
        // the camera is not open yet: a tap takes nothing
        click(camera, R.id.takepicture);
        GridView strip = (GridView) camera.findViewById(R.id.zhuli_gv);
        assertEquals(0, strip.getAdapter().getCount());

        // The lens is aimed at a 64×48 picture, so the next tap takes a photo, shown as the
        // strip's first item.
        Phone.Lens.aim((SurfaceView) camera.findViewById(R.id.surfaceView), Phone.picture(64, 48));
        click(camera, R.id.takepicture);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, strip.getAdapter().getCount());
        strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
        // Tapping the strip item opens a preview showing 1/1.
        assertEquals("1/1", text(opened(SeeImageActivity.class), R.id.num_txt));
        click(camera, R.id.ok_btn);
        returnTo(form, camera);
        // Confirming returns to the form, which uploads the photo. The server's picture table
        // grows to 5 rows, and the new row belongs to uid 1001.
        waitFor("the upload", () -> StandInServer.state().table("pictures").size() == 5);
        // The grid counts the one photo plus its add tile.
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals("1001", StandInServer.state().item("pictures", "5").getString("uid"));
    }

    @Test
    public void publishesASaleForCreditsBeyondTheFreeOnes() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        CreateSecondHouseActivity form = saleForm(tab);
        // The sale form lists the broker's own ten listings below the fields.
        assertEquals(10, ((ListView) form.findViewById(R.id.listView)).getAdapter().getCount());
        click(form, R.id.add_customer);
        assertEquals("请选择小区", lastMessage());

        // The community is typed straight into the form's EditText, which is enough for the
        // community check.
        communityField(form).setText("凤凰城");
        Phone.setUp();
        Phone.Media.add(Phone.picture(64, 48));
        GridView pictures = (GridView) form.findViewById(R.id.pic_gv);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.add_pic_bt).performClick();
        idle();
        ((DialogFragment) form.getFragmentManager().findFragmentByTag("uploadPicDialog")).getView().findViewById(R.id.tuku).performClick();
        ChoosePhotoActivity gallery = opened(ChoosePhotoActivity.class);
        GridView photos = (GridView) gallery.findViewById(R.id.photo_gv);
        // The first photo of the gallery is picked, then uploaded once the form is back and
        // settled; it is stored as picture 5.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        click(gallery, R.id.ok_btn);
        returnTo(form, gallery);
        settle();
        assertEquals(2, pictures.getAdapter().getCount());

        click(form, R.id.add_customer);
        // The broker has used up the free publishes, so the first submit is answered with a cost
        // of 5 credits and a confirmation dialog.
        waitForMessage("免费发布条数已用完，本次发布将扣除5积分");
        Dialog deduct = ShadowDialog.getLatestDialog();
        assertEquals("本次操作将扣除积分", ((TextView) deduct.findViewById(R.id.tvTitle)).getText().toString());
        deduct.findViewById(R.id.post_btn).performClick();
        waitForMessage("添加成功");
        // Confirming pays 5 credits (100 − 5 = 95).
        assertEquals(95, credits());
        returnTo(tab, form);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        waitFor("the new listing", () -> row(list, 0).containsAll(Arrays.asList("凤凰城两室 采光好", "76万")));
        JSONObject sale = sale("14");
        assertEquals("11", sale.getString("floorsId"));
        // The new sale is stored as sale 14, with the uploaded picture 5.
        assertEquals(Arrays.asList("5"), sale.getJSONArray("pics"));
    }

    @Test
    public void aPaidPublishIsCancelledOrRefusedWithTooFewCredits() throws Exception {
        StandInServer.state().account("13800000001").credits = 3;
        CreateSecondHouseActivity form = saleForm(listingTab(R.id.ershou_iv, SecondHandHouseActivity.class));
        communityField(form).setText("凤凰城");
        click(form, R.id.add_customer);
        waitForMessage("免费发布条数已用完，本次发布将扣除5积分");
        Dialog deduct = ShadowDialog.getLatestDialog();
        deduct.findViewById(R.id.cancel_btn).performClick();
        assertFalse(deduct.isShowing());
        // The deduction question is raised by the selladd answer, and cancelling sends nothing
        // after it.
        assertEquals("broker.selladd", StandInServer.lastRequest().method());

        click(form, R.id.add_customer);
        settle();
        // The second try raises the same question, read after settle() because the server has to
        // answer first.
        assertEquals("免费发布条数已用完，本次发布将扣除5积分", lastMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        waitForMessage("积分不足，本次发布需要5积分");
        // Confirming with 3 credits is refused: the balance is unchanged, no sale is added to the
        // 13, and the form stays open.
        assertEquals(3, credits());
        assertEquals(13, StandInServer.state().table("sells").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void fillsTheSaleFormFromAPastedListingLink() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        CreateSecondHouseActivity form = publishForm(tab, CreateSecondHouseActivity.class);
        click(form, R.id.tv_right);
        settle();
        // The paste panel lists the sites it can import from; here only share.test.
        assertEquals(Arrays.asList("share.test"), texts(form.findViewById(R.id.ll_tag)));
        click(form, R.id.tv_submit_url);
        // Submitting before anything is pasted is refused with 请粘贴房源链接.
        assertEquals("请粘贴房源链接", lastMessage());

        ClipboardManager clipboard = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "看看这套房 http://share.test/house/1.html"));
        // A long click on the paste field pastes the clipboard text, and the import extracts the
        // link from the surrounding words.
        form.findViewById(R.id.pate_content).performLongClick();
        click(form, R.id.tv_submit_url);
        waitFor("the imported listing", () -> "凤凰城 精装两室 拎包入住".equals(text(form, R.id.title_edit)));
        settle();
        assertEquals(Arrays.asList("住宅", "2室1厅1卫", "精装", "南北", "商品房", "89", "76"), Arrays.asList(
                text(form, R.id.type_txt), text(form, R.id.huxing_txt), text(form, R.id.zhuangxiu_txt),
                text(form, R.id.toward_txt), text(form, R.id.xingzhi_txt), text(form, R.id.area_edit), text(form, R.id.price_edit)));
        assertEquals("凤凰城", communityField(form).getText().toString());
        // Two pictures come from the page (plus the add tile). Both are uploaded, which brings the
        // server's picture table to 6.
        assertEquals(3, ((GridView) form.findViewById(R.id.pic_gv)).getAdapter().getCount());
        assertEquals(6, StandInServer.state().table("pictures").size());

        // the page gives no floor: it stays to be picked
        assertEquals("", text(form, R.id.louceng_txt));
        click(form, R.id.add_customer);
        assertEquals("请选择楼层", lastMessage());
    }

    @Test
    public void pagesMyListingsTenAtATime() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        waitForRows(tab, R.id.property_list_lv, 10);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) tab.findViewById(R.id.pull_refresh_scrollview);
        // the list first scrolls the search bar out of sight (a short animation)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(pull, true);
        waitForRows(tab, R.id.property_list_lv, 11);
        // Page one held ten rows and page two one more, giving 11.
        assertEquals(2, StandInServer.lastRequest().data().getIntValue("page"));

        // the last page is in: pulling up asks for nothing more, pulling down (from the top) starts again
        Request last = StandInServer.lastRequest();
        pull(pull, true);
        settle();
        // With the last page loaded, pulling up sends nothing, so the last request is still the
        // same object.
        assertSame(last, StandInServer.lastRequest());
        // Pulling down refreshes only from the top, so the view is scrolled back first. The
        // refresh then returns to the first ten rows.
        pull.getRefreshableView().scrollTo(0, 0);
        pull(pull, false);
        waitForRows(tab, R.id.property_list_lv, 10);
    }

    @Test
    public void aStatusViewOfMoreIsNotNarrowedByAnEarlierRoomFilter() throws Exception {
        RentHouseActivity tab = listingTab(R.id.zu_bt, RentHouseActivity.class);
        settle();
        click(tab, R.id.area_rl);
        // In the area popup, the first list's option 0 and the second list's option 3 narrow the
        // rentals to one three-room listing.
        pick(R.id.list_city, 0);
        pick(R.id.list_city2, 3);
        ListView list = waitForRows(tab, R.id.property_list_lv, 1);
        assertTrue(row(list, 0).contains("通灌小区三室简租"));

        click(tab, R.id.area_rl);
        // Option 3 of the first list is 推荐房源. Choosing it must drop the earlier room filter, which
        // the request's sid of 0 confirms.
        pick(R.id.list_city, 3);
        waitFor("the recommended rental", () -> row(list, 0).contains("新浦家园两室整租"));
        assertEquals("推荐房源", text(tab, R.id.area_name_tv));
        assertEquals(0, StandInServer.lastRequest().data().getIntValue("sid"));
    }

    @Test
    public void theCommunityPickerPagesAndSearches() throws Exception {
        RentHouseActivity tab = listingTab(R.id.zu_bt, RentHouseActivity.class);
        AddCustomerActivity form = publishForm(tab, AddCustomerActivity.class);
        click(form, R.id.choose_xiaoqu);
        ChooseXiaoQuActivity picker = opened(ChooseXiaoQuActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) picker.findViewById(R.id.list_lv);
        settle();
        // the pull header is the list's first row
        assertEquals(11, pull.getRefreshableView().getAdapter().getCount());
        pull.getRefreshableView().setSelection(10);
        idle();
        // Showing the last row and dragging 380 pixels upward loads the next page, which adds two
        // communities (13 items).
        drag(pull, 400, 20);
        settle();
        assertEquals(13, pull.getRefreshableView().getAdapter().getCount());

        type(picker, R.id.key_et, "山");
        click(picker, R.id.search_iv);
        settle();
        // Searching for 山 leaves the two communities whose names contain it.
        assertEquals(Arrays.asList("云台山庄", "花果山花园"), texts(pull.getRefreshableView()));
    }
}
