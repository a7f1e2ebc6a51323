/*
 * Robolectric tests that drive the Home tab and the screens it opens, checking shown texts,
 * started intents, toasts and the records kept by StandInServer. Each test logs in a seeded
 * account, opens the Home tab and waits for its data. It then taps views found by their shown text
 * or id, calling idle or waitFor after each step so that posted and asynchronous work finishes
 * before it asserts. Shared helpers find views by text, climb to the ancestor that takes a click,
 * repeat a tap until a screen starts and hand a screen's result back to its caller. The field main
 * links a login to later reopening of the tab, so home must run before any openTab(main, ...).
 */
package com.tordevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HomeMenuEditAdapter;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ChatActivity;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.ui.mine.MessageListActivity;
import com.tordevik.ui.mine.ShenFenRenZhengActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The Home tab: dashboard, menu, chat, card, shop data, posters and posts, QR login, push. */
public class HomeJobsTest extends ScreenTestCase {

    /**
     * Set by every home(mobile) call to the tab activity of that login and null before it;
     * customizesTheHomeMenu reuses it to reopen the Home tab after the menu screen saves.
     */
    private MainTabActivity main;

    /** Logs in as the seeded broker and opens the Home tab once its index has loaded. */
    private HomeNewActivity home() throws Exception {
        return home("13800000001");
    }

    /**
     * Every account logs in with the same password; only the mobile picks the seeded broker, admin
     * or manager whose data the tab shows.
     */
    private HomeNewActivity home(String mobile) throws Exception {
        main = logIn(mobile, "123456");
        final HomeNewActivity home = openTab(main, R.id.home_iv, HomeNewActivity.class);
        // The rank text stays empty until the index answer is shown, so a non-empty rank marks the
        // dashboard as filled; without this wait the tests would read blank views.
        waitFor("the index", new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_brokerRank).length() > 0;
            }
        });
        return home;
    }

    /**
     * The id must name a TextView or a subclass in this activity; a missing id gives a
     * NullPointerException and another view type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible view under root that shows this text, or null. */
    private static View find(View root, String text) {
        // Any view that is not VISIBLE hides its whole subtree, so text in a GONE section is never
        // matched; only the root and its descendants are checked, not the ancestors above root.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, not a substring, so a view showing a longer text that
        // contains this one does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order, so the first matching view in layout order wins when several
        // show the same text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the row holding it that takes the tap). */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        // A label often has no listener of its own, so the loop climbs to the row that does; it
        // assumes such an ancestor exists.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The click's posted work, such as a started screen or a refreshed list, only lands after
        // idle.
        idle();
    }

    @Test
    public void homeShowsTheDashboardOfTheBroker() throws Exception {
        HomeNewActivity home = home();
        assertEquals("王建国", text(home, R.id.tv_borker_name));
        List<String> shown = texts(home.findViewById(R.id.recyclerView));
        // The eight entries are the seven saved menu items plus the fixed trailing 更多... entry.
        assertEquals("[资讯, 海报, 客户, 新客, 购房, 推广, 关注小区, 更多...]", shown.toString());
        // Counts the saved entries by splitting the stored JSON on the id key: seven keys give
        // eight pieces, and eight minus one is seven.
        assertEquals(7, SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), "home_menu_data").split("\"id\"").length - 1);
        assertEquals("第1名", text(home, R.id.tv_brokerRank));
        assertEquals("3", text(home, R.id.scanNum));
        assertEquals("11860", text(home, R.id.market_price));
        // The whole window's texts are searched because the post sits in a section outside the
        // menu grid.
        List<String> all = texts(home.getWindow().getDecorView());
        assertTrue(all.toString(), all.contains("新上两套学区房"));
        // the followed communities by the listings' names, with their open listings for sale counted
        assertEquals("[海州花园, 11200元/㎡, 在售1, 新浦家园, 12800元/㎡, 在售1]", texts(home.findViewById(R.id.ll_community)).toString());
        // Both store sections stay hidden for an ordinary broker; the admin and manager tests
        // below see them.
        assertEquals(View.GONE, home.findViewById(R.id.ll_store_person).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_my_news).getVisibility());
        assertEquals("五月新房成交量环比上涨两成", text(home, R.id.tv_new_title));

        // tap reaches the menu row's listener, which must start the purchase home screen.
        tap(home, "购房");
        assertNotNull(takeStarted(com.tordevik.uinew.goufang.GouFangHomeActivity.class));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row of a list that shows this text. */
    private static View row(ViewGroup list, String text) {
        // Only the list's direct children are checked, which for a RecyclerView are the laid-out
        // items, so an item scrolled out of view is not found; the row is returned so callers can
        // reach buttons inside it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Opens the screen of this type once a tap on view (repeated while it waits for data) starts it. */
    private static <T extends Activity> T openBy(final View view, final Class<T> type) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent out, since it may only
        // capture final locals.
        final Intent[] started = new Intent[1];
        waitFor("start of " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // The tap is repeated on every check because the view may ignore taps until its
                // data arrives; the first start of the given type ends the wait.
                view.performClick();
                started[0] = takeStarted(type);
                return started[0] != null;
            }
        });
        // Launching from the captured intent gives the screen the extras the tapping code put
        // there.
        return launch(type, started[0]);
    }

    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static void confirm(Activity activity) {
        // The dialog is found by its tag, so this only works while a confirmDialog fragment is
        // attached; otherwise the lookup returns null and the click fails.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("confirmDialog");
        dialog.getView().findViewById(R.id.tv_comfirm).performClick();
        idle();
    }

    @Test
    public void anOpenedPushOpensTheScreenItRefersTo() throws Exception {
        // Only a login is needed here: opening a notification routes from its JSON extras, not
        // from the Home tab.
        logIn("13800000001", "123456");
        JPushInterface.openNotification(app(), "身份证认证通过", "{\"type\":\"idcard\",\"status\":\"1\",\"laststatus\":\"1\"}");
        idle();
        // The main tab opens first and the target screen is started from it.
        opened(MainTabActivity.class);
        // The default of true makes the check fail if the extra is absent; an accepted identity
        // must arrive with canReset set to false.
        assertFalse(takeStarted(ShenFenRenZhengActivity.class).getBooleanExtra("canReset", true));
    }

    @Test
    public void pushRoutesByTypeAndTitle() throws Exception {
        logIn("13800000001", "123456");
        // An order notification is routed by its title; this title must open the purchase screen
        // with type 2, and the default of 0 catches a missing extra.
        JPushInterface.openNotification(app(), "门店名额到期", "{\"type\":\"order\",\"status\":\"1\",\"title\":\"门店名额到期\"}");
        idle();
        opened(MainTabActivity.class);
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));

        // An appointment carrying jpushtype 1 and a client id opens that customer's detail with
        // the string type 3.
        JPushInterface.openNotification(app(), "预约提醒", "{\"type\":\"appointment\",\"status\":\"1\",\"jpushtype\":\"1\",\"clientid\":\"7\"}");
        idle();
        opened(MainTabActivity.class);
        assertEquals("3", takeStarted(SecondCustomerDetailAcitivity.class).getStringExtra("type"));

        // Each notification repeats the open, idle and main-tab steps, so every route starts from
        // a fresh main tab.
        JPushInterface.openNotification(app(), "系统消息", "{\"type\":\"notice\",\"status\":\"1\"}");
        idle();
        opened(MainTabActivity.class);
        assertNotNull(takeStarted(MessageListActivity.class));
    }

    @Test
    public void customizesTheHomeMenu() throws Exception {
        HomeNewActivity home = home();
        tap(home, "更多...");
        MenuActivity menu = opened(MenuActivity.class);
        RecyclerView my = (RecyclerView) menu.findViewById(R.id.recyclerView_my);
        RecyclerView more = (RecyclerView) menu.findViewById(R.id.recyclerView_more);
        // The more list holds only the two entries not already in the seven-item menu.
        assertEquals("[房抵计算, 推荐]", texts(more).toString());
        row(more, "推荐").findViewById(R.id.ll_item).performClick();
        // The second entry is not available yet and only answers with a message.
        assertEquals("敬请期待！", lastMessage());

        // Edit mode adds the add and delete buttons used below.
        click(menu, R.id.tv_menu_edit);
        row(more, "房抵计算").findViewById(R.id.image_add).performClick();
        // Seven entries is the limit, so adding to a full menu is refused.
        assertEquals("最多只能添加七个功能！", lastMessage());
        row(my, "关注小区").findViewById(R.id.image_del).performClick();
        // Deleting frees one slot; idle lets the adapters update before the add, which then
        // succeeds.
        idle();
        row(more, "房抵计算").findViewById(R.id.image_add).performClick();
        idle();
        // Saving stores the new menu and closes the screen.
        click(menu, R.id.tv_save);
        assertTrue(menu.isFinishing());

        HomeNewActivity again = openTab(main, R.id.home_iv, HomeNewActivity.class);
        // The added entry takes the end of the list, just before the fixed 更多... entry.
        assertEquals("[资讯, 海报, 客户, 新客, 购房, 推广, 房抵计算, 更多...]", texts(again.findViewById(R.id.recyclerView)).toString());
    }

    @Test
    public void menuEditingKeepsOneDividerAndDeletesTheDraggedEntry() throws Exception {
        tap(home(), "更多...");
        MenuActivity menu = opened(MenuActivity.class);
        RecyclerView my = (RecyclerView) menu.findViewById(R.id.recyclerView_my);
        click(menu, R.id.tv_menu_edit);
        // Entering edit mode, cancelling and entering again must not stack a second divider on the
        // list.
        click(menu, R.id.img_cancel);
        click(menu, R.id.tv_menu_edit);
        assertEquals(1, my.getItemDecorationCount());

        ((HomeMenuEditAdapter) my.getAdapter()).move(1, 2);
        idle();
        row(my, "海报").findViewById(R.id.image_del).performClick();
        idle();
        assertEquals("[资讯, 客户, 新客, 购房, 推广, 关注小区]", texts(my).toString());
    }

    @Test
    public void chatsWithAPartnerAndCallsHim() throws Exception {
        HomeNewActivity home = home();
        click(home, R.id.image_chat);
        ChatActivity chat = opened(ChatActivity.class);
        WebView page = (WebView) chat.findViewById(R.id.webView);
        // The chat page opens on the member list for the logged-in uid 1001.
        assertEquals("http://0518.chat-host.example/im/msgListMembers.html?loginuid=1001&fromType=yfb_&top=1",
                shadowOf(page).getLastLoadedUrl());
        // With no partner chosen yet there is no number to call.
        click(chat, R.id.topbar_right_bt);
        assertEquals("无电话号码", lastMessage());

        // the member list page opens a conversation
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://0518.chat-host.example/im/liaotian.html?loginuid=1001&peerid=1002&fromType=yfb_&top=1");
        waitForText(chat, R.id.top_title, "李分销");
        click(chat, R.id.topbar_right_bt);
        // Without the CALL_PHONE permission the call is refused with a message; once it is
        // granted, the same tap starts an ACTION_CALL intent with the partner's number.
        assertEquals("无拨打电话权限", lastMessage());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(chat, R.id.topbar_right_bt);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
    }

    @Test
    public void showsSharesAndSavesMyCard() throws Exception {
        // Phone.Media.saved, read below, holds the values of the last image the app saved.
        Phone.setUp();
        HomeNewActivity home = home();
        // openBy is used because the card entry only responds once the home data has arrived.
        ShareCardActivity card = openBy(home.findViewById(R.id.rl_myPian), ShareCardActivity.class);
        assertEquals("13800000001", text(card, R.id.tv_borker_phone));
        click(card, R.id.share_wx);
        // Sharing reports its failure by a toast rather than by lastMessage.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        click(card, R.id.copy_xcx);
        assertEquals("复制成功", lastMessage());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the shop link carrying the broker id.
        assertEquals("https://www.broker-app.example/shop/?brokerId=1001", clipboard.getPrimaryClip().getItemAt(0).getText());
        // the card itself (photo, name, job, phone and code) as a picture
        click(card, R.id.sava_image);
        waitForMessage("图片保存成功,请到相册查看");
        assertTrue(Phone.Media.saved.getAsString(android.provider.MediaStore.Images.Media.DATA).contains("/HouseApk/"));
        takeStarted(com.tordevik.ui.ActDialog.class); // its message, read
        // Cleared between the two saves so that the second check cannot pass on the first save's
        // record.
        Phone.Media.saved = null;
        // the code alone
        click(card, R.id.save_xcx);
        waitForMessage("图片保存成功,请到相册查看");
        assertTrue(Phone.Media.saved.getAsString(android.provider.MediaStore.Images.Media.DATA).contains("/HouseApk/"));
    }

    @Test
    public void opensMyShopInWeChatWithoutTheApp() throws Exception {
        HomeNewActivity home = home();
        // Drains the intents started by the login and the tabs, so the check after the tap sees
        // only what that tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the login and the tabs started
        }
        click(home, R.id.rl_shopScan);
        // The shop entry starts no screen and leaves Home open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void showsMyProfileCard() throws Exception {
        // The second seeded account has profile details to show; the name is awaited because the
        // profile loads after the screen opens.
        click(home("13800000002"), R.id.ll_myinfo);
        MyInfoShowActivity info = opened(MyInfoShowActivity.class);
        waitForText(info, R.id.real_name, "张海州");
        assertEquals("13800000002", text(info, R.id.tv_myMobile));
        assertEquals("haizhou-fang", text(info, R.id.tv_wxnumber));
        assertEquals("安家海州店", text(info, R.id.tv_store_address));
        assertEquals("海州老城区的十年老店", text(info, R.id.tv_storedeclaration));
    }

    @Test
    public void showsMyShopVisitors() throws Exception {
        click(home(), R.id.ll_shop_data);
        final ShopDataCenterActivity data = opened(ShopDataCenterActivity.class);
        waitFor("the visits", new Callable<Boolean>() {
            public Boolean call() {
                // The top grid shows four counters once the visits arrive.
                return ((RecyclerView) data.findViewById(R.id.rec_top)).getChildCount() == 4;
            }
        });
        assertTrue(texts(row((RecyclerView) data.findViewById(R.id.rec_top), "浏览")).contains("3"));
        RecyclerView days = (RecyclerView) data.findViewById(R.id.recyclerView);
        // Rows are keyed by ISO dates (yyyy-MM-dd), so the seeded visits count on today's row.
        assertTrue(texts(row(days, java.time.LocalDate.now().toString())).contains("2"));
    }

    @Test
    public void showsListingStatisticsByDayAndMonth() throws Exception {
        HomeNewActivity home = home();
        ((ViewGroup) home.findViewById(R.id.ll_home_fy)).getChildAt(0).findViewById(R.id.ll_house_more).performClick();
        ShopDataMoreActivity stats = opened(ShopDataMoreActivity.class);
        waitForText(stats, R.id.all_num, "累积新增：3");
        assertEquals("本周新增：2", text(stats, R.id.week_num));
        // An ordinary broker's totals and chart come from the broker methods; the next test checks
        // the manager ones.
        assertEquals("broker.Moredetails", StandInServer.lastRequest().method());
        assertTrue(shadowOf((WebView) stats.findViewById(R.id.rent_web)).getLastLoadedUrl().contains("method=broker.Cartogram"));

        click(stats, R.id.radio_yue);
        // The month rows use the first seven characters of the ISO date, in the form yyyy-MM.
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        waitForText(stats, R.id.tv_2item_title, "当月新增");
        assertTrue(texts(row((RecyclerView) stats.findViewById(R.id.recyclerView), month)).contains("2"));
        // Switching to rentals reloads the totals for rented listings.
        click(stats, R.id.rl_zuhouse);
        waitForText(stats, R.id.all_num, "累积新增：1");
    }

    @Test
    public void managersSeeTheStoreStatisticsAndViewsHaveThreeColumns() throws Exception {
        HomeNewActivity home = home();
        // The role is stored before the statistics screen opens, and with role 4 the screen calls
        // the manager methods.
        SharedPreferencesUtil.setSetting(app(), "shenfen_type", 4);
        ((ViewGroup) home.findViewById(R.id.ll_home_fy)).getChildAt(0).findViewById(R.id.ll_house_more).performClick();
        ShopDataMoreActivity stats = opened(ShopDataMoreActivity.class);
        waitForText(stats, R.id.all_num, "累积新增：3");
        assertEquals("broker.managerMoredetails", StandInServer.lastRequest().method());
        assertTrue(shadowOf((WebView) stats.findViewById(R.id.rent_web)).getLastLoadedUrl().contains("method=broker.managerCartogram"));

        tap(stats, "浏览");
        // The views tab shows two rows, and each row holds a date and two counts.
        waitFor("views", () -> stats.findViewById(R.id.ll_liulan).getVisibility() == View.VISIBLE
                && ((RecyclerView) stats.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertEquals("[" + java.time.LocalDate.now() + ", 20, 31]",
                texts(((RecyclerView) stats.findViewById(R.id.recyclerView)).getChildAt(0)).toString());
    }

    /**
     * The poster screen, once its first tab (好看) shows: the screen puts an answer into the tab
     * shown when it comes, so a tab chosen earlier would get the first tab's posters.
     */
    private static PlaybillHomeActivity posters(HomeNewActivity home) throws Exception {
        tap(home, "海报");
        final PlaybillHomeActivity posters = opened(PlaybillHomeActivity.class);
        // The wait ends only when an item of the first tab is shown, so a later tab switch cannot
        // receive the first tab's answer.
        waitFor("the posters", () -> find(posters.getWindow().getDecorView(), "临港新城") != null);
        return posters;
    }

    @Test
    public void browsesPostersAndLikesOne() throws Exception {
        final PlaybillHomeActivity posters = posters(home());
        View page = find(posters.getWindow().getDecorView(), "临港新城");
        // The refresh layout that wraps the first tab's grid is found by climbing from one of its
        // items.
        while (!(page instanceof SmartRefreshLayout)) {
            page = (View) page.getParent();
        }
        ((SmartRefreshLayout) page).autoLoadMore();
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rv_waterfall3);
        // Loading more appends the second page, bringing the grid to five items.
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 5);

        click(posters, R.id.tv_guangchang);
        waitFor("the square", () -> find(posters.getWindow().getDecorView(), "周末看房团") != null);
        tap(posters, "周末看房团");
        ShowImageActivity viewer = opened(ShowImageActivity.class);
        View liked = row((RecyclerView) viewer.findViewById(R.id.recyclerView), "周末看房团");
        liked.findViewById(R.id.ll_zan).performClick();
        // A like on poster 6 raises its likes to 3, and opening it in the viewer also counted a
        // view, giving 8.
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, StandInServer.state().item("playbills", "6").getIntValue("zanNum"));
        assertEquals(8, StandInServer.state().item("playbills", "6").getIntValue("scanNum"));
        liked.findViewById(R.id.ll_zan).performClick();
        // A second like is refused by the server's message.
        waitForMessage("您已经点过赞了");
    }

    @Test
    public void theCompanyTabTellsWhenTheCompanySharedNothing() throws Exception {
        final PlaybillHomeActivity posters = posters(home());
        click(posters, R.id.tv_company);
        waitFor("the empty company page", () -> find(posters.getWindow().getDecorView(), "您的公司暂无内容分享，转告您的经理，加码呵！") != null);

        // a broker of a store sees the posters of his company
        final PlaybillHomeActivity colleague = posters(home("13800000003"));
        click(colleague, R.id.tv_company);
        waitFor("the company's poster", () -> find(colleague.getWindow().getDecorView(), "安家五月团购") != null);
    }

    @Test
    public void deletesMyPost() throws Exception {
        click(home(), R.id.ll_shuoshuo_more);
        final ShuoshuoActivity posts = opened(ShuoshuoActivity.class);
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.recyclerView);
        waitFor("my posts", () -> list.getAdapter().getItemCount() == 2);
        // The close icon only asks; the deletion happens after the confirm dialog is accepted.
        row(list, "新上两套学区房").findViewById(R.id.image_shuoshuo_close).performClick();
        idle();
        confirm(posts);
        waitForMessage("删除成功！");
        assertFalse(texts(list).contains("新上两套学区房"));
        assertTrue(texts(list).contains("今天带看三组客户"));
        // The post is removed from the server's playbills, not just hidden from the list.
        assertNull(StandInServer.state().item("playbills", "9"));
    }

    /** Types a mobile into the open add dialog and submits it. */
    private static void addInDialog(String mobile) {
        // The latest dialog is the one the add tap opened; idle after submitting lets the answer
        // land.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(mobile);
        dialog.findViewById(R.id.post_btn).performClick();
        idle();
    }

    @Test
    public void aCompanyAdminSeesItsStoresAndAddsOne() throws Exception {
        HomeNewActivity home = home("13800000002");
        // The admin's company has three stores, which the Home tab counts and lists with their
        // staff numbers.
        assertEquals("（共3个）", text(home, R.id.tv_storeManager));
        assertNotNull(find(home.findViewById(R.id.ll_store_persons), "安家海州店(5人)"));
        click(home, R.id.ll_shop_more);
        ShopStoreMoreActivity stores = opened(ShopStoreMoreActivity.class);
        final RecyclerView list = (RecyclerView) stores.findViewById(R.id.recyclerView);
        waitFor("the stores", () -> list.getChildCount() == 4);
        // The fourth child, after the three stores, is the add entry.
        list.getChildAt(3).performClick();
        idle();
        // An empty mobile is refused before any request is sent.
        addInDialog("");
        assertEquals("请输入手机号", lastMessage());
        // A broker who already has a store cannot get a new one.
        addInDialog("13800000003");
        waitForMessage("该经纪人已有门店");
        list.getChildAt(3).performClick();
        addInDialog("13800000001");
        waitForMessage("添加成功");
        waitFor("the new store", () -> find(list, "王建国的门店(1人)") != null);
        // The first account gets a new store, id 5, named after him, with one member.
        assertEquals("5", StandInServer.state().account("13800000001").storeid);
    }

    @Test
    public void aStoreManagerAddsABrokerToHisStore() throws Exception {
        HomeNewActivity home = home("13800000004");
        assertEquals("（共1人）", text(home, R.id.tv_storeManager));
        ViewGroup persons = (ViewGroup) home.findViewById(R.id.ll_store_persons);
        // The last child of the staff row is the add entry.
        persons.getChildAt(persons.getChildCount() - 1).performClick();
        StroeDetailActivity store = opened(StroeDetailActivity.class);
        addInDialog("13800000001");
        waitForMessage("添加成功");
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.recyclerView);
        waitFor("the new member", () -> find(list, "王建国") != null);
        // The added broker joins the manager's store 2.
        assertEquals("2", StandInServer.state().account("13800000001").storeid);
    }

    /** Hands the added screen's result back to the screen that opened it, as the system does. */
    private static void returnResult(Activity caller, Activity added) {
        // The finished screen's intent stands as the request being answered and its result code is
        // passed on with no data; idle then runs the caller's handler, which reloads its list.
        shadowOf(caller).receiveResult(added.getIntent(), shadowOf(added).getResultCode(), null);
        idle();
    }

    @Test
    public void publishesAPostThatHomeShowsAfter() throws Exception {
        final HomeNewActivity home = home();
        click(home, R.id.ll_shuoshuo_add);
        AddShuoShuoActivity add = opened(AddShuoShuoActivity.class);
        click(add, R.id.post_btn);
        // An empty post is refused before sending.
        assertEquals("请输入内容", lastMessage());
        type(add, R.id.content_et, "周末开放日");
        click(add, R.id.post_btn);
        waitForMessage("发布成功");
        assertTrue(add.isFinishing());
        // Home only shows the new post after it receives the add screen's result.
        returnResult(home, add);
        waitFor("the new post", () -> find(home.findViewById(R.id.recyclerView_shuo), "周末开放日") != null);
    }

    @Test
    public void aPosterNeedsAPictureWhichIsUploadedAndServed() throws Exception {
        final PlaybillHomeActivity posters = posters(home());
        click(posters, R.id.image_add);
        AddShuoShuoActivity add = opened(AddShuoShuoActivity.class);
        // Opened from the poster screen, the add screen gets type 2, which makes a picture
        // required.
        assertEquals(2, add.getIntent().getIntExtra("type", 0));
        click(add, R.id.post_btn);
        assertEquals("请选择图片", lastMessage());

        click(add, R.id.pic_btn);
        Intent picker = takeStarted(com.tordevik.ui.choosephoto.ChoosePhotoActivity.class);
        ((com.tordevik.AppContext) add.getApplication()).setAdd_photo_list(new java.util.ArrayList<android.graphics.Bitmap>(
                java.util.Arrays.asList(android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888))));
        shadowOf(add).receiveResult(picker, 1, null);
        type(add, R.id.content_et, "春风十里");
        click(add, R.id.post_btn);
        waitForMessage("发布成功");
        returnResult(posters, add);
        waitFor("the new poster", () -> find(posters.getWindow().getDecorView(), "春风十里") != null);

        JSONObject poster = StandInServer.state().item("playbills", "11");
        assertEquals(2, poster.getIntValue("type"));
        // The stored height is the bitmap's 80 pixels.
        assertEquals(80, poster.getIntValue("height"));
        // The stored path is fetched to check that the upload is served back as a JPEG image.
        java.net.HttpURLConnection image = (java.net.HttpURLConnection) new java.net.URL(poster.getString("img_path")).openConnection();
        assertEquals("image/jpeg", image.getContentType());
    }

    @Test
    public void makesAndSharesAPosterWithMyCode() throws Exception {
        HomeNewActivity home = home();
        // Tapping a post's picture opens the poster maker for that post, record 9.
        row((RecyclerView) home.findViewById(R.id.recyclerView_shuo), "新上两套学区房").findViewById(R.id.img_path).performClick();
        final HaiBaoScanActivity poster = opened(HaiBaoScanActivity.class);
        assertEquals("王建国的网店", text(poster, R.id.tv_publishName));
        // The loading dialog must close and the poster's use must raise scanNum to 5 before the
        // file exists.
        waitFor("the code and the use", () -> !ShadowDialog.getLatestDialog().isShowing()
                && StandInServer.state().item("playbills", "9").getIntValue("scanNum") == 5);
        // The poster file is written after a short delay, so the looper is run ahead 300 ms first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "HouseApk/erpshare_pic.jpg").isFile());

        final com.alibaba.fastjson.JSONArray shares = StandInServer.state().table("shares");
        final int before = shares.size();
        click(poster, R.id.share_wx);
        // The share row may be written before its outcome, so the wait needs a new row holding
        // both sharestatus and channel.
        waitFor("the share's end", () -> shares.size() > before && shares.getJSONObject(shares.size() - 1).containsKey("sharestatus")
                && shares.getJSONObject(shares.size() - 1).containsKey("channel"));
        JSONObject share = shares.getJSONObject(shares.size() - 1);
        assertEquals("1001", share.getString("uid"));
        assertEquals("yfh_shop", share.getString("channel"));
        assertEquals(4, share.getIntValue("shareChannel"));
        // Status 0 matches the failed share shown by the toast.
        assertEquals(0, share.getIntValue("sharestatus"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    private static MipcaActivityCapture scan(HomeNewActivity home, String decoded) {
        click(home, R.id.saomiao);
        MipcaActivityCapture scanner = opened(MipcaActivityCapture.class);
        // The scanner's first content child is a form of a text field and a button that submit
        // decoded text.
        LinearLayout form = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(decoded);
        form.getChildAt(1).performClick();
        idle();
        return scanner;
    }

    @Test
    public void scansAWebLoginCodeAndConfirmsIt() throws Exception {
        MipcaActivityCapture scanner = scan(home(), "http://user.service.example/user/ewmLogin.html?encode=a1b2c3d4");
        QRLoginActivity login = opened(QRLoginActivity.class);
        // The login screen gets the city code of the logged-in broker.
        assertEquals("0518", login.getIntent().getStringExtra("cityCode"));
        waitForText(login, R.id.tishi_txt, "请确认是否登录网页版");
        click(login, R.id.login_btn);
        waitForMessage("网页版登录成功");
        assertTrue(login.isFinishing());
        // Confirming closes both the login screen and the scanner.
        assertTrue(scanner.isFinishing());
        JSONObject code = StandInServer.state().item("qrlogins", "1");
        // Code 1 is stored as confirmed for uid 1001.
        assertEquals("1", code.getString("status"));
        assertEquals("1001", code.getString("uid"));
        // the confirmation with the user id goes over TLS
        assertTrue(StandInServer.lastRequest().secure());
    }

    @Test
    public void anExpiredCodeIsScannedAgainAndOtherTextsAreNotUnderstood() throws Exception {
        HomeNewActivity home = home();
        scan(home, "http://user.service.example/user/ewmLogin.html?encode=e5f6a7b8");
        final QRLoginActivity login = opened(QRLoginActivity.class);
        // For an expired code the button turns into a rescan button and cancel is hidden.
        waitForText(login, R.id.tishi_txt, "二维码已过期，请重新扫描");
        assertEquals("重新扫描", text(login, R.id.login_btn));
        assertEquals(View.GONE, login.findViewById(R.id.cancel_btn).getVisibility());
        click(login, R.id.login_btn);
        waitFor("the reset", () -> login.isFinishing());
        // Rescanning leaves expired code 2 unconfirmed at status 0.
        assertEquals("0", StandInServer.state().item("qrlogins", "2").getString("status"));

        // Text that is no login link opens the no-result screen.
        scan(home, "一段文字");
        assertNotNull(takeStarted(QRNoResultActivity.class));
    }
}
