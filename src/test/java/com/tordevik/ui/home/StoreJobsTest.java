/*
 * Drives the store-management screens end to end under Robolectric: each test logs in, walks the
 * real navigation to a store's dashboard, team or shop, then asserts what the screens show and
 * what the server state in StandInServer holds afterwards. The private helpers build on one
 * another: stores() opens the company's store list, dashboard() opens its first store from that
 * list, and team() opens that dashboard's team screen, each waiting until its asynchronous load
 * has filled the views it returns. Tests change Account fields or StandInServer tables before or
 * during a flow to steer the app into a branch, such as full places, frozen rows or missing
 * supervisors. Because shown() consumes the started ActDialog intents it scans, message checks
 * must run in the order the app raises them.
 */
package com.tordevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.bean.HomeStorePersonBean;
import com.tordevik.dialog.SetGroupDialog;
import com.tordevik.server.Account;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.mine.BusinessActivity;
import com.tordevik.ui.mine.CompanyActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.mine.NewMenDianActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Store management: the company's stores, a store's dashboard, its team, a broker's certificates,
 * a member's page and the micro shop, from the login screen through Mine → 商务 → the company →
 * 门店管理, against the stand-in; and the shop and media screens nothing opens.
 */
public class StoreJobsTest extends ScreenTestCase {

    /**
     * Casts the view to TextView, so an id that names some other kind of view fails here with a
     * ClassCastException rather than with an assertion.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the server's live Account object for that mobile number; tests write its fields
     * directly, and the app sees the change on its next request.
     */
    private static Account account(String mobile) {
        return StandInServer.state().account(mobile);
    }

    /** The company's admin logs in and opens Mine → 商务 → his company → 门店管理, once it lists the stores. */
    private static MenDianManageActivity stores() throws Exception {
        // Mine is entered only after logging in as the company admin, and the wait on his name
        // makes sure the profile request has answered before 商务 is tapped.
        final MineActivity mine = openTab(logIn("13800000002", "123456"), R.id.mine_iv, MineActivity.class);
        waitFor("my details", () -> "张海州".equals(text(mine, R.id.tv_myName)));
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        // kaitong_jingji turning GONE is the sign that the business statuses have loaded; tapping
        // two_layout earlier could act on the unloaded state.
        waitFor("the statuses", () -> business.findViewById(R.id.kaitong_jingji).getVisibility() == View.GONE);
        click(business, R.id.two_layout);
        CompanyActivity company = opened(CompanyActivity.class);
        click(company, R.id.mendian_guanli);
        final MenDianManageActivity stores = opened(MenDianManageActivity.class);
        // A non-null adapter on manage_list marks the end of the store list's load; callers read
        // rows through it straight away.
        waitFor("the stores", () -> list(stores, R.id.manage_list).getAdapter() != null);
        return stores;
    }

    /** The dashboard of the first store, 安家海州店 (its manager runs the company), once loaded with the places the grids check. */
    private static HomeActivity dashboard() throws Exception {
        // Row 0 of the store list is the store whose dashboard the tests check, so its uid extra
        // and all its counts depend on the order the server returns.
        clickRow(list(stores(), R.id.manage_list), 0);
        final HomeActivity home = opened(HomeActivity.class);
        // All three conditions are needed because the dashboard fills them from separate answers:
        // the ungrouped count "(2)", and the private fields assistInfo and Get_Type read by
        // reflection, so renaming those fields breaks every test that uses this helper.
        waitFor("the dashboard", () -> "(2)".equals(text(home, R.id.daifenzu_num))
                && ReflectionHelpers.getField(home, "assistInfo") != null
                && (Integer) ReflectionHelpers.getField(home, "Get_Type") != 0);
        return home;
    }

    /** The team screen of the dashboard, once it lists the members. */
    private static TeamManageActivity team(HomeActivity home) throws Exception {
        // The team screen is reached only from a loaded dashboard, which makes the store of the
        // team the one dashboard() opened.
        click(home, R.id.team_manage);
        final TeamManageActivity team = opened(TeamManageActivity.class);
        waitFor("the team", () -> list(team, R.id.manage_list).getAdapter() != null);
        return team;
    }

    /**
     * Grids and lists are both AbsListView, so one helper serves manage_list, weifenzu_grid,
     * mendian_grid and the others.
     */
    private static AbsListView list(Activity screen, int id) {
        return (AbsListView) screen.findViewById(id);
    }

    /**
     * Builds a fresh view from the adapter with no view to recycle, so it reflects the adapter's
     * current data but is not the view on screen; its listeners are the adapter's own.
     */
    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(AbsListView list, int position) {
        // The position is passed as the item id too, and idle() runs the main looper so the screen
        // or dialog the click opens exists when the caller looks for it.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Taps a button of the row's swipe menu, as after swiping the row open. */
    private static void swipe(AbsListView list, int position, String button) {
        // Only the button's listener is triggered; no swipe gesture is sent, so the row's menu is
        // found among its touchables by matching the label exactly, and a label that differs in
        // any character ends in the AssertionError below.
        for (View view : row(list, position).getTouchables()) {
            if (view instanceof TextView && button.equals(((TextView) view).getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no swipe button " + button);
    }

    /** True if the app showed this message since the last check, whatever it showed after it. */
    private static boolean shown(String message) {
        Intent toast;
        // Each ActDialog start is taken off the queue as it is read, so a match also drops every
        // message before it, and a miss drains them all; a second call for the same message
        // therefore returns false.
        while ((toast = takeStarted(ActDialog.class)) != null) {
            if (message.equals(toast.getStringExtra("message"))) {
                return true;
            }
        }
        return false;
    }

    private static String dialogText() {
        // The title is looked up in whichever dialog was shown last; a dialog without tvTitle
        // yields "", so a check against the wrong dialog fails on text rather than with a null
        // pointer.
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        return title == null ? "" : title.getText().toString();
    }

    /** Taps the confirm (post_btn) button of the dialog shown last. */
    private static void confirm() {
        // Always acts on the latest dialog, so the tests call it only after the step that raises
        // the intended dialog; a post_btn missing from that dialog ends in a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        idle();
    }

    @Test
    public void viewsAStoreDashboardFromTheCompanysStores() throws Exception {
        HomeActivity home = dashboard();
        // The dashboard is opened for the uid of the store's manager, which is the admin's own, so
        // the figures below are those of his store.
        assertEquals("1003", home.getIntent().getStringExtra("uid"));
        // the company's header; the figures of the store's five people
        assertEquals("连云港安家房产经纪有限公司", text(home, R.id.home_title_tv));
        assertEquals("(共30套)", text(home, R.id.second_all_num));
        assertEquals("(共14套)", text(home, R.id.rent_all_num));
        assertEquals("13", text(home, R.id.distribution_baobei_num));
        assertEquals("30%", text(home, R.id.distribution_baobei_baifen));
        // a supervisor with his group, two ungrouped and the add cell, the company's three stores and the add cell
        assertTrue(texts(list(home, R.id.zhuguan_list)).contains("孙立新"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("(共5人)"));
        // Two ungrouped brokers plus the add cell make three grid items; the add cell always sits
        // after the brokers.
        assertEquals(3, list(home, R.id.weifenzu_grid).getAdapter().getCount());
        assertEquals("(共3家)", text(home, R.id.mendian_num));
        // With three stores at positions 0 to 2, position 3 is the add-store cell that the place
        // tests also tap.
        assertTrue(texts(row(list(home, R.id.mendian_grid), 3)).contains("添加门店"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.team_manage).getVisibility());
        // the two newest calls, and the chart page of the store
        waitFor("the newest calls", () -> "手机尾号为4321的客户有最新来电".equals(text(home, R.id.phone_one)));
        assertEquals("手机尾号为5678的客户有最新来电", text(home, R.id.phone_two));
        String chart = shadowOf((WebView) home.findViewById(R.id.second_web)).getLastLoadedUrl();
        // The chart URL must carry both the broker.Cartogram method and the uid, so a chart loaded
        // for another person or method fails this check.
        assertTrue(chart, chart.contains("method=broker.Cartogram") && chart.contains("1003"));

        // without the overlay permission the settings open after the load
        assertTrue(shown("请开启权限"));
        // The overlay-permission settings start only after the dashboard's load, which is why the
        // check comes after dashboard() has returned.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, takeStarted(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).getAction());
        // the first visit shows the three-page guide once
        GuideActivity guide = opened(GuideActivity.class);
        click(guide, R.id.btn);
        click(guide, R.id.btn);
        // After two taps the guide is still running; the third tap on the same button closes it
        // with result code 2 and clears the first-visit flag.
        assertFalse(guide.isFinishing());
        click(guide, R.id.btn);
        assertEquals(2, shadowOf(guide).getResultCode());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("isFirstHome", Context.MODE_PRIVATE)
                .getBoolean("isFirstInHome", true));
    }

    @Test
    public void keepsTheIdentityTheServerGivesAndChartsSignings() throws Exception {
        final HomeActivity home = dashboard();
        // the server now knows him as a store manager: the next resume stores it
        account("13800000002").type = 3;
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        waitFor("the stored identity", () -> SharedPreferencesUtil.getSettingInt(home, "shenfen_type") == 3);

        // the 签约 tab has its own chart
        click(home, R.id.distribution_qianyue);
        assertTrue(home.findViewById(R.id.distribution_qianyue).isSelected());
        assertFalse(home.findViewById(R.id.distribution_rengou).isSelected());
        String chart = shadowOf((WebView) home.findViewById(R.id.distribution_web)).getLastLoadedUrl();
        // The 签约 tab's chart is told apart by the JSON fragment "type":9 in its URL.
        assertTrue(chart, chart.contains("\"type\":9"));
    }

    @Test
    public void viewsTheStatisticDetailsByDayAndMonth() throws Exception {
        // the store's new listings for a manager: this week's and all of them, by day, then by month
        HomeActivity home = dashboard();
        click(home, R.id.second_more);
        final MoreManagerActivity manager = opened(MoreManagerActivity.class);
        // The manager's screen loads its figures from broker.managerMoredetails, so the test waits
        // on the weekly count before checking the method of the last request.
        waitFor("the store's figures", () -> "本周新增：7".equals(text(manager, R.id.week_num)));
        assertEquals("累积新增：30", text(manager, R.id.all_num));
        assertEquals("broker.managerMoredetails", StandInServer.lastRequest().method());
        final AbsListView days = list(manager, R.id.browse_list);
        // Row 0 is the header row, whose second column names the period; switching to radio_yue
        // swaps it from per-day to per-month new listings.
        assertEquals("[时间, 当日新增]", texts(row(days, 0)).toString());
        click(manager, R.id.radio_yue);
        waitFor("by month", () -> "[时间, 当月新增]".equals(texts(row(days, 0)).toString()));

        // the views of the store's rentals from the web and the app, and its distribution customers
        String today = LocalDate.now().toString();
        // Selecting the views tab first makes rent_more open MoreBrowseActivity rather than the
        // listings screen.
        click(home, R.id.rent_liulan);
        click(home, R.id.rent_more);
        final MoreBrowseActivity views = opened(MoreBrowseActivity.class);
        waitFor("the views", () -> "累计Web点击量：91".equals(text(views, R.id.web_num)));
        assertEquals("累计Mob点击量：92", text(views, R.id.mob_num));
        // The last column is the day's total: 91 web clicks plus 92 app clicks gives 183.
        assertEquals(Arrays.asList(today, "91", "92", "183"), texts(row(list(views, R.id.browse_list), 0)));
        click(home, R.id.distribution_more);
        final MoreDistributionActivity customers = opened(MoreDistributionActivity.class);
        waitFor("the customers", () -> "报备：23".equals(text(customers, R.id.baobei_num)));
        assertEquals("[带看：14, 认购：3, 签约：2]", Arrays.asList(text(customers, R.id.daikan_num),
                text(customers, R.id.dinggou_num), text(customers, R.id.chengjiao_num)).toString());
        final AbsListView periods = list(customers, R.id.browse_list);
        assertEquals(Arrays.asList(today, "13", "2", "1", "7"), texts(row(periods, 0)));
        click(customers, R.id.radio_yue);
        waitFor("by month", () -> texts(row(periods, 0)).equals(Arrays.asList(today.substring(0, 7), "13", "2", "1", "7")));

        // a broker's own, from his page: the totals of the clerk screen are the week's and all
        clickRow(list(home, R.id.weifenzu_grid), 0);
        final SeeMemberActivity member = opened(SeeMemberActivity.class);
        waitFor("his figures", () -> "(共6套)".equals(text(member, R.id.second_all_num)));
        click(member, R.id.second_more);
        final MoreClerkActivity clerk = opened(MoreClerkActivity.class);
        waitFor("his figures", () -> "本周新增：1".equals(text(clerk, R.id.week_num)));
        assertEquals("累积新增：6", text(clerk, R.id.all_num));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setsTheCompanysPictureAndDeclarationFromTheDashboard() throws Exception {
        // Native graphics are required so the 64x48 picture that Phone.Media holds can be decoded
        // and uploaded as a real JPEG.
        Phone.setUp();
        Phone.Media.add(Phone.picture(64, 48));
        final HomeActivity home = dashboard();
        click(home, R.id.home_pic_iv);
        StoreSettingActivity settings = opened(StoreSettingActivity.class);
        assertEquals("公司设置", text(settings, R.id.title_txt));
        click(settings, R.id.declaration_btn);
        // An empty declaration is refused locally before any request is made.
        assertEquals("请输入宣言", lastMessage());
        type(settings, R.id.declaration_et, "港城安家，值得托付");
        click(settings, R.id.declaration_btn);
        waitFor("the declaration", () -> shown("设置成功"));
        click(settings, R.id.pic_btn);
        ChoosePhotoActivity gallery = opened(ChoosePhotoActivity.class);
        clickRow(list(gallery, R.id.photo_gv), 0);
        click(gallery, R.id.ok_btn);
        // The gallery's result is delivered to the settings screen before the upload, so the wait
        // is for a second 设置成功, since shown() already consumed the first.
        returnTo(settings, gallery);
        waitFor("the picture", () -> shown("设置成功"));

        // back on the dashboard, which loads the company's new settings
        click(settings, R.id.topbar_left_bt);
        returnTo(home, settings);
        waitFor("the new declaration", () -> "港城安家，值得托付".equals(text(home, R.id.home_declaration_tv)));
        // The server stores the uploaded picture under companies/1 as brandimg; the content-type
        // check shows the body sent was a JPEG.
        String picture = StandInServer.state().item("companies", "1").getString("brandimg");
        assertTrue(picture, picture.startsWith("http://img.example/company/1-"));
        assertEquals("image/jpeg", new URL(picture).openConnection().getContentType());
    }

    @Test
    public void aStoreNoticeOpensTheStoresSettings() throws Exception {
        logIn("13800000004", "123456");
        // The notification's extras, type informed with status 1, route the app through
        // MainTabActivity to the store settings, titled 门店设置 here rather than 公司设置 as from the
        // dashboard.
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "门店通知", "{\"type\":\"informed\",\"status\":\"1\"}");
        idle();
        opened(MainTabActivity.class);
        StoreSettingActivity settings = opened(StoreSettingActivity.class);
        assertEquals("门店设置", text(settings, R.id.title_txt));
        type(settings, R.id.declaration_et, "新浦店周末照常营业");
        click(settings, R.id.declaration_btn);
        waitFor("the declaration", () -> shown("设置成功"));
        // The declaration is written to store 2, the store of the logged-in account, not to the
        // company.
        assertEquals("新浦店周末照常营业", StandInServer.state().item("stores", "2").getString("declaration"));
    }

    @Test
    public void addsABrokerAndAStoreFromTheDashboard() throws Exception {
        // Raising the broker and store places above the counts in use makes the add cells open
        // phone-number dialogs instead of the buy dialogs tested below.
        account("13800000002").brokerPlaces = 3;
        account("13800000002").storePlaces = 6;
        final HomeActivity home = dashboard();
        AbsListView brokers = list(home, R.id.weifenzu_grid);
        clickRow(brokers, 2);
        assertEquals("输入经纪人手机号", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).getHint().toString());
        confirm();
        // An empty phone number is refused locally and leaves the same dialog open, so the number
        // is typed into it.
        assertEquals("请输入手机号", lastMessage());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("13800000001");
        confirm();
        waitFor("the new broker", () -> "(3)".equals(text(home, R.id.daifenzu_num)));
        // Adding binds the account to store 1 on the server and raises the ungrouped count from
        // (2) to (3).
        assertEquals("1", account("13800000001").storeid);

        clickRow(list(home, R.id.mendian_grid), 3);
        assertEquals("输入店长手机号", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).getHint().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("13800000005");
        confirm();
        waitFor("the new store", () -> "(共4家)".equals(text(home, R.id.mendian_num)));
        // A new store is created for the manager's account and named after him, so the store
        // looked up by his new storeid carries that name.
        assertEquals("李分销的门店", StandInServer.state().item("stores", account("13800000005").storeid).getString("storesname"));
    }

    @Test
    public void fullPlacesOfAVerifiedStoreAndCompanyAreBought() throws Exception {
        // With the default places every place is taken, so both add cells offer buying; type 1
        // asks for broker places and type 2 for store places.
        HomeActivity home = dashboard();
        clickRow(list(home, R.id.weifenzu_grid), 2);
        assertEquals("点击购买经纪人名额", dialogText());
        confirm();
        assertEquals(1, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
        clickRow(list(home, R.id.mendian_grid), 3);
        assertEquals("点击购买门店名额", dialogText());
        confirm();
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void fullPlacesOfAnUnverifiedStoreAndCompanyLeadToVerifyingOrBuying() throws Exception {
        // Status 3 on both the store and the company makes the full-places dialogs offer
        // verification as well as buying.
        StandInServer.state().item("stores", "1").put("status", 3);
        StandInServer.state().item("companies", "1").put("status", 3);
        HomeActivity home = dashboard();
        clickRow(list(home, R.id.weifenzu_grid), 2);
        assertEquals("名额不足，前往认证或者购买经纪人名额", dialogText());
        confirm();
        // Confirming the broker dialog leads to verification in BusinessActivity rather than to
        // buying.
        assertNotNull(takeStarted(BusinessActivity.class));
        clickRow(list(home, R.id.mendian_grid), 3);
        assertEquals("您目前只能添加3个门店，公司认证后可增加至6个，赶快去认证吧···", dialogText());
        // In the store dialog cancel_btn is the way to buying, so cancelling still starts
        // BuyPlacesActivity with type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        idle();
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void managesTheCompanysStores() throws Exception {
        MenDianManageActivity stores = stores();
        assertEquals("门店：3", text(stores, R.id.store_num));
        assertEquals("店员：7", text(stores, R.id.person_num));
        AbsListView list = list(stores, R.id.manage_list);
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("安家新浦店", "陈新浦", "1人")));
        swipe(list, 1, "门店信息");
        Intent info = takeStarted(NewMenDianActivity.class);
        // The store-info menu passes the row's storeid, "2" for row 1, together with shenfen_type
        // 4.
        assertEquals("2", info.getStringExtra("storeid"));
        assertEquals(4, info.getIntExtra("shenfen_type", 0));

        // a frozen store leads to buying store places
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.jinzhidianji).getVisibility());
        clickRow(list, 2);
        assertTrue(dialogText().startsWith("由于公司名额已到期，当前门店处于冻结状态"));
        confirm();
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
        // The buy button at the top leads to the same store-places purchase, type 2, as the frozen
        // row.
        click(stores, R.id.buy_manage);
        assertEquals(2, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
    }

    /** The dialog of the supervisors, once loaded. */
    private static Dialog supervisors() throws Exception {
        // The supervisor list loads after the dialog opens, so the wait is for a showing
        // SetGroupDialog rather than for any latest dialog.
        waitFor("the supervisors", () -> ShadowDialog.getLatestDialog() instanceof SetGroupDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void managesTheTeam() throws Exception {
        final TeamManageActivity team = team(dashboard());
        assertEquals("主管：1", text(team, R.id.zhuguan_num));
        assertEquals("组员：1", text(team, R.id.zhuyuan_num));
        assertEquals("未分组：2", text(team, R.id.weifenzu_num));
        AbsListView list = list(team, R.id.manage_list);
        // Row 1 is a group member, whose row names his supervisor.
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("周海燕", "组员", "主管：孙立新")));

        // group an ungrouped broker: a supervisor must be chosen
        swipe(list, 2, "分组");
        supervisors();
        // Confirming with no supervisor chosen is refused, and the menu has to be opened again for
        // the second try.
        confirm();
        assertEquals("请选择主管", lastMessage());
        swipe(list, 2, "分组");
        // Choosing row 0 of group_list and confirming makes the broker of the team's row 2 a group
        // member: 组员 goes from 1 to 2, and his server record points to supervisor 1007.
        clickRow((AbsListView) supervisors().findViewById(R.id.group_list), 0);
        confirm();
        waitFor("the new group", () -> "组员：2".equals(text(team, R.id.zhuyuan_num)));
        assertEquals("1007", account("13800000003").superior);

        // revoking the supervisor ungroups his group
        swipe(list, 0, "撤销主管");
        assertEquals("您确定要撤销主管孙立新吗？", dialogText());
        confirm();
        waitFor("no supervisor", () -> "未分组：4".equals(text(team, R.id.weifenzu_num)));

        // add a broker by his phone
        click(team, R.id.add_dianyuan);
        // Confirming the add dialog with nothing typed is refused with a message, leaving the
        // dialog open for the number.
        confirm();
        assertEquals("请输入手机号", lastMessage());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("13800000001");
        confirm();
        // The added broker joins store 1 ungrouped, so 未分组 goes from 4 to 5.
        waitFor("the new member", () -> "未分组：5".equals(text(team, R.id.weifenzu_num)));
        assertEquals("1", account("13800000001").storeid);
    }

    @Test
    public void cancelsAddingATeamMember() throws Exception {
        TeamManageActivity team = team(dashboard());
        click(team, R.id.add_dianyuan);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.cancel_btn).performClick();
        idle();
        // Cancelling only closes the dialog; no request is made and the team is unchanged.
        assertFalse(add.isShowing());
    }

    @Test
    public void promotesAGroupMemberAndRefusesWhatCannotBeDone() throws Exception {
        final TeamManageActivity team = team(dashboard());
        AbsListView list = list(team, R.id.manage_list);
        // a group member becomes a supervisor through his own action
        swipe(list, 1, "设为主管");
        assertEquals("您确定要将周海燕设为主管吗？", dialogText());
        confirm();
        waitFor("two supervisors", () -> "主管：2".equals(text(team, R.id.zhuguan_num)));
        assertEquals("主管", account("13800000008").position);

        // the supervisors are gone meanwhile: the refusal shows, the spinner closes
        account("13800000007").position = "";
        account("13800000008").position = "";
        swipe(list, 2, "分组");
        waitFor("the refusal", () -> "暂无主管，请先设置主管".equals(dialogText()));

        // a frozen broker leads to buying broker places
        clickRow(list, 3);
        assertTrue(dialogText().startsWith("由于门店名额已到期，当前经纪人处于冻结状态"));
        confirm();
        assertEquals(1, takeStarted(BuyPlacesActivity.class).getIntExtra("type", 0));
        // a broker of another store is refused
        click(team, R.id.add_dianyuan);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("13800000004");
        confirm();
        // The account is already bound to another store, so the server refuses it and the refusal
        // is shown as a message.
        waitForMessage("该经纪人已有门店");
    }

    @Test
    public void viewsABrokersCertificatesAndUnbindsHim() throws Exception {
        final TeamManageActivity team = team(dashboard());
        // Row 0 is the supervisor, whose detail screen shows his certificate fields.
        clickRow(list(team, R.id.manage_list), 0);
        final BrokerDetailActivity detail = opened(BrokerDetailActivity.class);
        waitFor("his certificates", () -> "ZJ2019007".equals(text(detail, R.id.zhengjian_bianhao)));
        assertEquals("孙立新", text(detail, R.id.real_name));
        assertEquals("13800000007", text(detail, R.id.phone_num));
        assertEquals("320706199003030033", text(detail, R.id.id_card));
        assertEquals("住建部", text(detail, R.id.banfa_jigou));
        // The expected date is formatted with the device's default time zone, the same way the
        // screen formats the timestamp, so the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1546300800000L)), text(detail, R.id.qianfa_riqi));
        assertEquals(View.GONE, detail.findViewById(R.id.mingpian_txt).getVisibility());

        click(detail, R.id.remove_member);
        assertEquals("您是否确定解除孙立新与您门店的绑定关系？", dialogText());
        confirm();
        waitForMessage("操作成功");
        // After the unbind the detail screen returns to the team, which reloads: the supervisor
        // leaves the store and his group member becomes ungrouped, so 未分组 goes from 2 to 3.
        returnTo(team, detail);
        waitFor("the team without him", () -> "主管：0".equals(text(team, R.id.zhuguan_num)));
        assertEquals("未分组：3", text(team, R.id.weifenzu_num));
        // An unbound account keeps an empty storeid on the server rather than losing the field.
        assertEquals("", account("13800000007").storeid);
    }

    @Test
    public void viewsAMembersPage() throws Exception {
        clickRow(list(dashboard(), R.id.weifenzu_grid), 0);
        final SeeMemberActivity member = opened(SeeMemberActivity.class);
        // Position 0 of the ungrouped grid opens the page of uid 1004, whose figures are his own,
        // not the store's.
        assertEquals("1004", member.getIntent().getStringExtra("uid"));
        waitFor("his figures", () -> "(共6套)".equals(text(member, R.id.second_all_num)));
        assertEquals("安家海州店", text(member, R.id.home_title_tv));
        assertEquals("(共3套)", text(member, R.id.rent_all_num));
        // his forwards are counted and charted
        assertEquals("5", text(member, R.id.second_zhuanfa_num));
        click(member, R.id.second_zhuanfa);
        assertTrue(member.findViewById(R.id.second_zhuanfa).isSelected());
        String chart = shadowOf((WebView) member.findViewById(R.id.second_web)).getLastLoadedUrl();
        // The forwards tab's chart is told apart by type 4 and carries the member's uid as a JSON
        // field.
        assertTrue(chart, chart.contains("\"type\":4") && chart.contains("\"uid\":\"1004\""));
    }

    @Test
    public void viewsAndSharesMyMicroShop() throws Exception {
        // ten more listings on offer, newer than his own: eleven, two pages
        com.alibaba.fastjson.JSONArray sells = StandInServer.state().table("sells");
        // The admin's own listing is the last row of the sells table; each of the ten clones
        // copies it and changes only its id, title and lastupdate, so they are all his and all
        // newer.
        com.alibaba.fastjson.JSONObject own = sells.getJSONObject(sells.size() - 1);
        assertEquals("1003", own.getString("uid"));
        // With i from 10 to 19 the clones get ids 510 to 519 and later update times, so eleven
        // listings sort with the original last: ten on page one and it alone on page two.
        for (int i = 10; i < 20; i++) {
            com.alibaba.fastjson.JSONObject more = own.clone();
            more.put("id", "5" + i);
            more.put("title", "港城国际" + i + "号");
            more.put("lastupdate", "2024-06-" + i + " 09:00");
            sells.add(more);
        }
        click(dashboard(), R.id.weidian);
        final MicroShopActivity shop = opened(MicroShopActivity.class);
        waitFor("my shop", () -> "张海州的网店".equals(text(shop, R.id.top_title)));
        assertEquals("13800000002", text(shop, R.id.phone));
        assertEquals("haizhou-fang", text(shop, R.id.weixin));
        // The browse count has no id lookup in the test, so its TextView is read from the shop's
        // private field browse, a name the test depends on.
        assertEquals("3", ((TextView) ReflectionHelpers.getField(shop, "browse")).getText().toString());
        assertEquals("二手房  (11)", text(shop, R.id.second_house));
        assertEquals("租房  (0)", text(shop, R.id.rent_house));
        // his listings on offer, by kind, ten a page: the new houses' list waits for its tab
        final AbsListView listings = list(shop, R.id.house_list);
        waitFor("his first page", () -> listings.getAdapter().getCount() == 10);
        // house_list2 holds the new houses, which stay hidden until their tab is chosen.
        assertEquals(View.GONE, shop.findViewById(R.id.house_list2).getVisibility());
        assertFalse(texts(listings).contains("港城国际海景公寓"));
        // dragged up to the foot of the shop, the second page comes: his oldest listing
        final View scroll = shop.findViewById(R.id.myScrollView);
        // The drag is repeated inside the wait until the second page arrives, since one drag may
        // come before the first page has settled.
        waitFor("the second page", () -> {
            long time = SystemClock.uptimeMillis();
            // The finger goes down at y = 400 and moves up 38 px ten times to y = 20, a 380 px
            // drag that reaches the foot of the scroll view and asks for page two.
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 400, 0));
            for (int i = 1; i <= 10; i++) {
                scroll.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 10, 400 - 38 * i, 0));
            }
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, 10, 20, 0));
            return listings.getAdapter().getCount() == 11;
        });
        // Outstanding answers are let through so the eleventh row has been bound before its title
        // is searched for.
        waitForAnswers();
        assertTrue(texts(listings).contains("港城国际海景公寓"));
        click(shop, R.id.rent_layout);
        waitFor("no rental listing", () -> listings.getAdapter().getCount() == 0);
        click(shop, R.id.erweima);
        // The QR dialog shows the WeChat number in its tvTitle, which dialogText() reads.
        assertEquals("haizhou-fang", dialogText());

        // no WeChat app here: the share fails
        click(shop, R.id.share);
        // The share panel is a DialogFragment found by its tag, shareDialog, and its WeChat button
        // is tapped directly on the fragment's view.
        DialogFragment panel = (DialogFragment) shop.getFragmentManager().findFragmentByTag("shareDialog");
        panel.getView().findViewById(R.id.share_wx).performClick();
        idle();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // the call needs the phone permission
        click(shop, R.id.img_call);
        // Without CALL_PHONE the tap only raises a message; once the permission is granted the
        // same tap starts ACTION_CALL with the tel: URI of his number.
        assertTrue(shown("无拨打电话权限"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(shop, R.id.img_call);
        assertEquals("tel:13800000002", takeStarted(Intent.ACTION_CALL).getData().toString());
    }

    private static Intent intent(Class<?> screen) {
        // Builds an explicit intent for the given screen class on the application context, so
        // extras can be added before launch.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void opensTheScreensNothingOpens() throws Exception {
        logIn("13800000002", "123456");
        // the shop's WeChat number: unchanged, empty, then a new one
        MicroSetWxActivity wx = launch(MicroSetWxActivity.class, intent(MicroSetWxActivity.class).putExtra("wxNum", "haizhou-fang"));
        // The screen fills its field from the wxNum extra, which is also the value it compares
        // against to detect no change.
        assertEquals("haizhou-fang", text(wx, R.id.edit_content));
        click(wx, R.id.post_btn);
        assertEquals("微信号未做修改", dialogText());
        type(wx, R.id.edit_content, "");
        click(wx, R.id.post_btn);
        assertEquals("请输入微信号", lastMessage());
        type(wx, R.id.edit_content, "haizhou-2019");
        click(wx, R.id.post_btn);
        waitFor("the new number", () -> shown("成功"));
        // The new number is handed back to the caller as the resetWx result extra and saved on the
        // server account.
        assertEquals("haizhou-2019", shadowOf(wx).getResultIntent().getStringExtra("resetWx"));
        assertEquals("haizhou-2019", account("13800000002").wxnumber);

        // my QR card
        MyPianActivity card = launch(MyPianActivity.class, null);
        assertEquals("张海州", text(card, R.id.tv_borker_name));
        assertEquals("13800000002", text(card, R.id.tv_borker_phone));

        // the media centre, then one category from the drop-down
        final MediaActivity media = launch(MediaActivity.class, null);
        waitFor("the articles", () -> list(media, R.id.news_list).getAdapter().getCount() == 3);
        click(media, R.id.type_layout);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The category popup's list reuses the list_city id; row 2 picks the category that leaves
        // one article.
        clickRow((AbsListView) types.getContentView().findViewById(R.id.list_city), 2);
        waitFor("one category", () -> list(media, R.id.news_list).getAdapter().getCount() == 1);
        assertEquals("政策解读", text(media, R.id.type_txt));

        // the article list's placeholder rows
        assertEquals(3, list(launch(WenZhangListActivity.class, null), R.id.news_list).getAdapter().getCount());

        // the poster screens (their posters are the Home area's)
        assertTrue(texts(launch(PlaybillHomeActivity2.class, intent(PlaybillHomeActivity2.class)
                .putExtra("isHaibao", true)).getWindow().getDecorView()).containsAll(Arrays.asList("海报", "说说")));
        assertTrue(texts(launch(PlaybillTestActivity.class, null).getWindow().getDecorView()).contains("添加海报"));
        assertTrue(texts(launch(PlaybillTest2Activity.class, null).getWindow().getDecorView()).contains("暂无数据"));

        // the store's staff as handed over, and adding one
        ArrayList<HomeStorePersonBean> people = new ArrayList<HomeStorePersonBean>();
        // The second person has an empty name, so the list is expected to show both people even
        // with a blank name.
        for (String name : new String[] {"刘新华", ""}) {
            HomeStorePersonBean person = new HomeStorePersonBean();
            person.setName(name);
            people.add(person);
        }
        // With isAddPerson true the screen opens the add dialog itself, so the test finds it as
        // the latest dialog without tapping anything.
        ShopPersonMoreActivity staff = launch(ShopPersonMoreActivity.class, intent(ShopPersonMoreActivity.class)
                .putExtra("personList", people).putExtra("isAddPerson", true).putExtra("storesId", "1"));
        assertEquals(2, ((RecyclerView) staff.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("13800000001");
        confirm();
        waitFor("the new broker", () -> shown("添加成功"));
        // The broker is added to the store named by the storesId extra, store 1.
        assertEquals("1", account("13800000001").storeid);
    }
}
