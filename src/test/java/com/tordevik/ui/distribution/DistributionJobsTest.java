/*
 * Drives the distribution screens end to end through Robolectric against StandInServer. Each test
 * logs in, opens a screen, taps through it and checks two things: the texts shown and the requests
 * or stored rows the server ends up with. The helpers near the top find list rows by their joined
 * texts, tap them with header offsets accounted for, pick filter-popup options and wait for server
 * answers. Progress is detected by reference identity against `StandInServer.lastRequest`. Some
 * tests hold the monitor of the server state while they edit tables or tap early, so those steps
 * happen before any answer arrives.
 */
package com.tordevik.ui.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.ui.mine.BaobeiItemInfoActivity;
import com.tordevik.ui.mine.CommissonDetailActivity;
import com.tordevik.ui.mine.LouPanCommissionActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.widget.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The distribution jobs: projects, their layouts, units and activities, shares, reports and the calculators, from the start against the stand-in. */
public class DistributionJobsTest extends ScreenTestCase {

    // ---------------------------------------------------------------- helpers

    private static String text(Activity screen, int id) {
        // Casts straight to TextView, so the id must name a TextView or a subclass, and a missing
        // view fails with a NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of a view id (the inner list of a pull-to-refresh list). */
    private static AbsListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A pull-to-refresh wrapper holds the real list as its refreshable view; any other view is
        // cast as it is, so the id must name a list or such a wrapper.
        return view instanceof PullToRefreshBase ? (AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView() : (AbsListView) view;
    }

    /** The adapter of a list without its header rows. */
    private static Adapter rowsOf(AbsListView list) {
        Adapter adapter = list.getAdapter();
        // ListView wraps its adapter once header views are added. Unwrapping keeps counts and
        // positions to data rows, so a list with one header and three items counts 3, not 4.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rows(Activity screen, int id) {
        Adapter adapter = rowsOf(list(screen, id));
        // A list with no adapter bound yet counts as empty, so waits can start polling before the
        // first answer has been bound.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void waitForRows(Activity screen, int id, int count) throws Exception {
        // Polls until the count equals the wanted number exactly, not merely reaches it.
        waitFor(count + " rows", () -> rows(screen, id) == count);
    }

    private static void waitForText(Activity screen, int id, String text) throws Exception {
        // Compares the whole text, so a label that only starts with the wanted text keeps the wait
        // going.
        waitFor(text, () -> text.equals(text(screen, id)));
    }

    private static List<String> row(Activity screen, int id, int position) {
        AbsListView list = list(screen, id);
        // Builds a fresh row view from the data adapter, with no recycled view, and reads all its
        // texts, so the row need not be laid out on screen.
        return texts(rowsOf(list).getView(position, null, list));
    }

    private static int rowWith(Activity screen, int id, String text) {
        // Rows are rebuilt on every pass. The first row whose joined texts contain the text wins,
        // so a short text can match an earlier row than meant.
        for (int i = 0; i < rows(screen, id); i++) {
            if (row(screen, id, i).toString().contains(text)) {
                return i;
            }
        }
        // A miss fails the test at once instead of returning -1.
        throw new AssertionError("no row " + text);
    }

    private static void tapRow(Activity screen, int id, String text) {
        AbsListView list = list(screen, id);
        int position = rowWith(screen, id, text);
        // ListView counts header rows in item-click positions while rowWith counts data rows only;
        // with one header, data row 2 is clicked at position 3.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        // The click runs the list's item-click listener directly, with the fresh row view as the
        // clicked view.
        list.performItemClick(rowsOf(list).getView(position, null, list), position + headers, position);
        // Lets queued main-looper work, such as a started activity or a posted update, run before
        // the caller checks its effects.
        idle();
    }

    /** Taps item index of the swipe menu of the row showing text. */
    private static void tapMenu(Activity screen, String text, int index) {
        AbsListView list = list(screen, R.id.property_list_lv);
        // The row view is built from the adapter the list holds, which is the one whose layout
        // carries the swipe menu.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(rowWith(screen, R.id.property_list_lv, text), null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        idle();
    }

    /** Picks the row of the filter popup the last tap opened (-1: its "all" row). */
    private static void pick(int position) {
        // Only the most recent popup is read, so the tap that opened the filter must come just
        // before this call.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (position < 0) {
            // Passing -1 taps the popup's "all" choice, which clears that filter.
            content.findViewById(R.id.all).performClick();
        } else {
            ListView options = (ListView) content.findViewById(R.id.list_city);
            // The option's view is rebuilt from the popup list's adapter. Its position doubles as
            // the item id, as the popup list has no headers.
            options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        }
        idle();
    }

    private static Request sent(String method) {
        // Returns the latest request for the method. Tests keep the object and compare it by
        // reference, so a repeat with equal data still counts as new.
        return StandInServer.lastRequest(method);
    }

    private static JSONObject stored(String table, String id) {
        // Reads the server's stored row directly, so asserts see what a request changed, not what
        // a screen shows.
        return StandInServer.state().item(table, id);
    }

    /** The distribution tab of the broker, its first page shown and the first-visit guide gone through. */
    private static DistributionActivity projects(String mobile, int tab) throws Exception {
        // The password is the same for every broker the tests log in as; the tab id chooses which
        // distribution tab opens.
        DistributionActivity list = openTab(logIn(mobile, "123456"), tab, DistributionActivity.class);
        // The unfiltered first page holds five projects.
        waitForRows(list, R.id.property_list_lv, 5);
        // A first visit also opens the guide, which needs three taps on its button before it
        // finishes.
        DistribGuideActivity guide = opened(DistribGuideActivity.class);
        for (int i = 0; i < 3; i++) {
            click(guide, R.id.btn);
        }
        assertTrue(guide.isFinishing());
        // The guide's result is handed back to the list screen by hand, using the result code the
        // guide set.
        shadowOf(list).receiveResult(new Intent(list, DistribGuideActivity.class), shadowOf(guide).getResultCode(), null);
        return list;
    }

    private static LouPanDetailActivity project(String name) throws Exception {
        // Always opens the list as broker 13800000001, then taps the project row by its name.
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        tapRow(list, R.id.property_list_lv, name);
        LouPanDetailActivity detail = opened(LouPanDetailActivity.class);
        // The detail title fills in only after the server answers, so waiting on it also waits for
        // the loaded project.
        waitForText(detail, R.id.top_title, name);
        return detail;
    }

    private static LouPanHuXingDetailActivity layout(String fid, String hxId) throws Exception {
        // Launches the layout screen directly with a project id and a layout id, skipping the list
        // and the detail screens.
        LouPanHuXingDetailActivity layout = launch(LouPanHuXingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LouPanHuXingDetailActivity.class).putExtra("fid", fid).putExtra("hx_id", hxId));
        // An empty layout name means the answer has not been bound yet.
        waitFor("the layout", () -> text(layout, R.id.hx_name).length() > 0);
        return layout;
    }

    private static LouPanFangYuanDetailActivity unit(String fid, String id) throws Exception {
        LouPanFangYuanDetailActivity unit = launch(LouPanFangYuanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LouPanFangYuanDetailActivity.class).putExtra("fid", fid).putExtra("id", id));
        // Same wait as for a layout: the unit screen fills its name only from the answer.
        waitFor("the unit", () -> text(unit, R.id.hx_name).length() > 0);
        return unit;
    }

    /**
     * Shares through the share panel the tap opened (WeChat friend or moments) and answers the
     * share the stand-in kept, once both its start and its outcome have arrived (in either order).
     */
    private static JSONObject share(Activity screen, int button, boolean moments) throws Exception {
        // The share count and the last outcome request are noted before the tap; growth in the
        // count and a new outcome request object mark this share.
        int shares = StandInServer.state().table("shares").size();
        Request outcome = sent("tool.returnForward");
        click(screen, button);
        // The share panel is a fragment found by its tag; the first control under it chooses
        // moments, the second a WeChat friend.
        ShareDialog panel = (ShareDialog) screen.getFragmentManager().findFragmentByTag("shareDialog");
        panel.getView().findViewById(moments ? R.id.share_pyq : R.id.share_wx).performClick();
        JSONArray all = StandInServer.state().table("shares");
        // The table reference is live, so its size can be polled. The newest row must carry an
        // item key before it counts as started, and the outcome request may land first.
        waitFor("the share's start and outcome", () -> sent("tool.returnForward") != outcome && all.size() > shares
                && all.getJSONObject(all.size() - 1).containsKey("item"));
        // Returns the newest share row, which the checks above tie to this tap.
        return all.getJSONObject(all.size() - 1);
    }

    /** Adds (reports) a customer through the add button of a project, layout or unit. */
    private static CustomerAddActivity addCustomer(Activity from, String mobile, String name, String note) throws Exception {
        // The same button id opens the add screen from a project, a layout or a unit, and also
        // submits the form there.
        click(from, R.id.add_customer);
        CustomerAddActivity add = opened(CustomerAddActivity.class);
        type(add, R.id.edit_phone, mobile);
        type(add, R.id.edit_name, name);
        type(add, R.id.edit_content, note);
        // Noting the last report request first lets the wait detect this submission even if an
        // earlier test sent the same data.
        Request before = sent("distrib.houseaddclient");
        click(add, R.id.add_customer);
        waitFor("the report", () -> sent("distrib.houseaddclient") != before);
        // The success message comes after the request, so the report is stored by the time this
        // returns.
        waitForMessage("添加成功");
        return add;
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void browsesFiltersAndSearchesProjects() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        // Row 0 is the first project with price, room types, area, district, offer, follow menu
        // and commission label, in that order.
        assertEquals("[海韵华府, 12000元/㎡, 2室、3室, 89-118㎡, 海州区  新浦, 认购享98折, 取消关注, 佣金]",
                row(list, R.id.property_list_lv, 0).toString());
        assertEquals(View.VISIBLE, list(list, R.id.property_list_lv).getAdapter().getView(0, null, list(list, R.id.property_list_lv))
                .findViewById(R.id.guanzhuimg).getVisibility());
        // The search hint shows the first project's name, and the preference flag records that the
        // guide has been seen.
        assertEquals("海韵华府", ((TextView) list.findViewById(R.id.search_edit)).getHint().toString());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("isFirstDistrib", 0).getBoolean("isFirstInDistrib", true));

        click(list, R.id.quyu_rl);
        // District option 1 leaves two projects and is sent to the server as did 2.
        pick(1);
        waitForRows(list, R.id.property_list_lv, 2);
        assertEquals("连云区", text(list, R.id.quyu_name_tv));
        assertEquals("2", sent("distrib.siteIndexNew").data().getString("did"));

        click(list, R.id.search_img);
        // Searching with an empty box only shows a prompt and sends no new search.
        assertEquals("请输入关键字", lastMessage());
        type(list, R.id.search_edit, "翡翠");
        click(list, R.id.search_img);
        waitForRows(list, R.id.property_list_lv, 1);
        assertEquals("翡翠", sent("distrib.siteIndexNew").data().getString("keywords"));
        // A finished search empties the box again.
        assertEquals("", text(list, R.id.search_edit));

        tapRow(list, R.id.property_list_lv, "翡翠湾");
        Intent detail = takeStarted(LouPanDetailActivity.class);
        // The row passes both its own id and the project id; for this project those are 32 and
        // 302.
        assertEquals("32", detail.getStringExtra("id"));
        assertEquals("302", detail.getStringExtra("fid"));
    }

    @Test
    public void followsAndUnfollowsAProject() throws Exception {
        // Broker 13800000005 uses the second distribution tab.
        DistributionActivity list = projects("13800000005", R.id.distribution_iv2);
        // A project not yet followed shows the follow menu text; after a follow the list reloads
        // and the row shows the unfollow text instead.
        assertTrue(row(list, R.id.property_list_lv, rowWith(list, R.id.property_list_lv, "翡翠湾")).contains("标为关注"));
        tapMenu(list, "翡翠湾", 0);
        waitForMessage("关注成功");
        waitFor("the reload", () -> row(list, R.id.property_list_lv, 1).contains("取消关注"));
        // The server's stored row now lists follower 1002.
        assertTrue(stored("projects", "302").getJSONArray("followers").contains("1002"));

        tapMenu(list, "蓝湾国际", 0);
        waitForMessage("取消关注成功");
        waitFor("the reload", () -> row(list, R.id.property_list_lv, 2).contains("标为关注"));
        // Unfollowing the third project leaves its follower array empty, not removed.
        assertTrue(stored("projects", "303").getJSONArray("followers").isEmpty());
    }

    @Test
    public void opensTheCommissionScreens() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        // The top button opens the commission overview without any project id.
        click(list, R.id.top_btn);
        assertNotNull(takeStarted(LouPanCommissionActivity.class));
        tapMenu(list, "翡翠湾", 1);
        // Menu index 1 opens the commission detail with the project id 302.
        CommissonDetailActivity commission = opened(CommissonDetailActivity.class);
        assertEquals("302", commission.getIntent().getStringExtra("id"));
        waitForText(commission, R.id.property_name, "翡翠湾");

        tapRow(list, R.id.property_list_lv, "海韵华府");
        LouPanDetailActivity detail = opened(LouPanDetailActivity.class);
        waitForText(detail, R.id.top_title, "海韵华府");
        click(detail, R.id.top_btn);
        Intent fromDetail = takeStarted(CommissonDetailActivity.class);
        assertEquals("301", fromDetail.getStringExtra("id"));
        // From the project detail, the commission screen is also told it was opened there.
        assertTrue(fromDetail.getBooleanExtra("isDetail", false));
    }

    @Test
    public void showsMyReportsPerProject() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        // The reports segment reloads with type 3 and hides the area filter.
        click(list, R.id.choose_baobei);
        waitForRows(list, R.id.property_list_lv, 2);
        assertEquals("3", sent("distrib.siteIndexNew").data().getString("type"));
        // In this segment a row shows counts per stage, the commission per unit and the commission
        // period.
        assertEquals("[海韵华府, 12000元/㎡, 带看 1, 认购 0, 签约 0, 关注 1, 佣金 20000元/套, 2026-01-01 至 2027-06-30]",
                row(list, R.id.property_list_lv, 0).toString());
        assertEquals(View.GONE, list.findViewById(R.id.area_rl).getVisibility());

        tapRow(list, R.id.property_list_lv, "翡翠湾");
        Intent records = takeStarted(BaobeiItemInfoActivity.class);
        // Tapping a report row opens the broker's records for that project: uid 1001 with house id
        // 302.
        assertEquals("1001", records.getStringExtra("uid"));
        assertEquals("302", records.getStringExtra("houseid"));
    }

    @Test
    public void showsAProject() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        assertEquals("12000元/㎡", text(detail, R.id.property_price_tv));
        assertEquals("2室、3室", text(detail, R.id.fangxing_tv));
        assertEquals("截止时间：2026-12-31", text(detail, R.id.huodong_time));
        assertEquals("1000元购", text(detail, R.id.tv_payment));
        assertEquals("暂无详情", text(detail, R.id.food_txt));
        // A score of 4 is shown as text beside a row of five star views.
        assertEquals("4分", text(detail, R.id.tv_startScore));
        assertEquals(5, ((ViewGroup) detail.findViewById(R.id.line_star)).getChildCount());
        // One label per room count, so two room types give two labels; tapping the second switches
        // the grid to that count's layouts.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.num_layout)).getChildCount());
        assertEquals("2 房", ((TextView) ((ViewGroup) detail.findViewById(R.id.num_layout)).getChildAt(0)).getText().toString());
        assertEquals(2, rows(detail, R.id.list_news));

        ((ViewGroup) detail.findViewById(R.id.num_layout)).getChildAt(1).performClick();
        AbsListView grid = list(detail, R.id.zhuli_gv);
        grid.performItemClick(null, 0, 0);
        Intent layout = takeStarted(LouPanHuXingDetailActivity.class);
        // The first layout in the grid for that room count has id 401.
        assertEquals("401", layout.getStringExtra("hx_id"));

        click(detail, R.id.call_layout);
        Dialog call = ShadowDialog.getLatestDialog();
        // Tapping call first shows a confirm dialog naming the number; only OK starts the dialer.
        assertEquals("确定拨打4008001234吗？", ((TextView) call.findViewById(R.id.tixing_txt)).getText().toString());
        call.findViewById(R.id.text_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as a tel URI.
        assertEquals("4008001234", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void listsAProjectsDynamics() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        click(detail, R.id.more_dongtai);
        MoreDongTaiActivity dynamics = opened(MoreDongTaiActivity.class);
        // The dynamics list mixes activities and news: three rows here, one title shown on top.
        waitForRows(dynamics, R.id.list_lv, 3);
        assertEquals("301", sent("distrib.moreNews").data().getString("fid"));
        assertEquals("海韵华府样板间开放日", text(dynamics, R.id.title));
        tapRow(dynamics, R.id.list_lv, "样板间开放日");
        // Activity rows open the activity screen and news rows open the news screen, each with its
        // own id extra.
        assertEquals("1", takeStarted(ActivityDetailActivity.class).getStringExtra("activity_id"));
        tapRow(dynamics, R.id.list_lv, "五月新房成交量");
        assertEquals("1", takeStarted(NewsDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void showsAnActivity() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        click(detail, R.id.huodong_layout);
        ActivityDetailActivity activity = opened(ActivityDetailActivity.class);
        waitForText(activity, R.id.activity_subject_tv, "海韵华府样板间开放日");
        assertEquals("到访即送精美礼品", text(activity, R.id.discount_description_tv));
        // Flow steps and description lines are joined with newlines in single text views.
        assertEquals("签到\n参观样板间\n现场抽奖", text(activity, R.id.flow_tv));
        assertEquals("样板间首次开放\n现场认购享额外折扣", text(activity, R.id.description_wv));
        // The activity's perks are laid out as views under the container, so their texts are
        // collected from that subtree.
        assertTrue(texts(activity.findViewById(R.id.container)).contains("到场有礼"));
    }

    @Test
    public void listsAProjectsLayoutsByFilter() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        click(detail, R.id.btn_layout);
        LouPanHuxingActivity layouts = opened(LouPanHuxingActivity.class);
        // The layout list starts unfiltered, with two layouts.
        waitForRows(layouts, R.id.property_list_lv, 2);
        assertTrue(row(layouts, R.id.property_list_lv, 0).contains("118㎡"));
        click(layouts, R.id.type_rl);
        // Room-type option 1 is sent to the server as floors_id 31 and leaves one layout.
        pick(1);
        waitForRows(layouts, R.id.property_list_lv, 1);
        assertEquals("三室", text(layouts, R.id.type_name_tv));
        assertEquals("31", sent("distrib.hxlist").data().getString("floors_id"));
        tapRow(layouts, R.id.property_list_lv, "A户型");
        Intent layout = takeStarted(LouPanHuXingDetailActivity.class);
        // The layout screen gets both the project id and the layout id.
        assertEquals("301", layout.getStringExtra("fid"));
        assertEquals("401", layout.getStringExtra("hx_id"));
    }

    @Test
    public void showsALayout() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        ((ViewGroup) detail.findViewById(R.id.num_layout)).getChildAt(1).performClick();
        list(detail, R.id.zhuli_gv).performItemClick(null, 0, 0);
        LouPanHuXingDetailActivity layout = opened(LouPanHuXingDetailActivity.class);
        waitForText(layout, R.id.hx_name, "A户型");
        assertEquals("海韵华府", text(layout, R.id.floor_name));
        // Efficiency is shown as a percentage in brackets beside the layout name.
        assertEquals("(得房率83%)", text(layout, R.id.defanglv));
        assertEquals("150", text(layout, R.id.price_value_tv));
        // The unit grid lists three units by building, unit and room; grid position 2 opens unit
        // 503.
        assertEquals(3, rows(layout, R.id.huxing_grid));
        assertEquals("[1号楼-1单元-101]", row(layout, R.id.huxing_grid, 0).toString());
        list(layout, R.id.huxing_grid).performItemClick(null, 2, 2);
        Intent unit = takeStarted(LouPanFangYuanDetailActivity.class);
        assertEquals("503", unit.getStringExtra("id"));
        assertEquals("301", unit.getStringExtra("fid"));
    }

    @Test
    public void anEarlyTapOnALayoutsLoanButtonOpensTheCalculator() throws Exception {
        // The layout is launched and its loan button tapped while the server state's monitor is
        // held, so the tap runs before the layout's answer can be given.
        synchronized (StandInServer.state()) {
            LouPanHuXingDetailActivity layout = launch(LouPanHuXingDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LouPanHuXingDetailActivity.class).putExtra("fid", "301").putExtra("hx_id", "401"));
            click(layout, R.id.fangdai);
        }
        // The calculator still opens with no layout data loaded.
        assertNotNull(takeStarted(CalculatedActivity.class));
    }

    @Test
    public void listsALayoutsUnitsByBuilding() throws Exception {
        LouPanHuXingDetailActivity layout = layout("301", "401");
        click(layout, R.id.more_list);
        LouPanFangYuanListActivity units = opened(LouPanFangYuanListActivity.class);
        ViewGroup tabs = (ViewGroup) units.findViewById(R.id.btn_layout);
        // One building tab is added per building once the units arrive; the chosen tab, the first,
        // is drawn red.
        waitFor("the buildings", () -> tabs.getChildCount() == 2);
        assertEquals("1号楼", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // A unit row shows its name, price, use, area with room counts and floor, then its tags.
        assertEquals("[1号楼-1单元-101, 150万, 住宅, 118㎡，3/2/2，1/18层, 南北通透 双卫]", row(units, R.id.property_list_lv, 0).toString());
        assertEquals(2, rows(units, R.id.property_list_lv));
        // Switching tabs filters locally: the second building's single unit shows at once, without
        // a wait.
        tabs.getChildAt(1).performClick();
        assertEquals(1, rows(units, R.id.property_list_lv));
        assertEquals(View.GONE, units.findViewById(R.id.no_data_view).getVisibility());
        tapRow(units, R.id.property_list_lv, "2号楼-1单元-201");
        assertEquals("503", takeStarted(LouPanFangYuanDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void showsAUnitWithTheDeedTaxAndCost() throws Exception {
        LouPanHuXingDetailActivity layout = layout("301", "401");
        list(layout, R.id.huxing_grid).performItemClick(null, 0, 0);
        LouPanFangYuanDetailActivity unit = opened(LouPanFangYuanDetailActivity.class);
        // The unit name is the project name followed by its building, unit and room.
        waitForText(unit, R.id.hx_name, "海韵华府 1号楼-1单元-101");
        assertEquals("150万", text(unit, R.id.zujin));
        // The deed tax is 1.5% of the price: 1,500,000 × 0.015 = 22,500. The total adds 585 more,
        // giving 23,085.
        assertEquals("22500.0元", text(unit, R.id.qishui));
        assertEquals("23085.0元", text(unit, R.id.zongji));
        assertEquals("按1.5%计算", text(unit, R.id.qishui_shuoming));
        assertEquals("1000元购", text(unit, R.id.tv_payment));
        // The reference web view gets the calculator URL with the city and the price in units of
        // ten thousand, 150.
        assertEquals("https://calculator.example/?method=tool.jsq&city=007&total=150",
                shadowOf((WebView) unit.findViewById(R.id.cankao_web)).getLastLoadedUrl());
        click(unit, R.id.show_other_property_detail_iv);
        // The detail toggle reveals the extra block.
        assertEquals(View.VISIBLE, unit.findViewById(R.id.no_show_view).getVisibility());
    }

    @Test
    public void sharesAProject() throws Exception {
        LouPanDetailActivity detail = project("海韵华府");
        // Sharing a project to a friend is stored under channel house with the detail id 31, not
        // the project id 301.
        JSONObject share = share(detail, R.id.share_bt, false);
        assertEquals("house", share.getString("channel"));
        assertEquals("31", share.getString("item"));
        // Channel 4 marks a friend share and status 0 a failed one; the failure also shows a
        // toast.
        assertEquals(4, share.getIntValue("shareChannel"));
        assertEquals(0, share.getIntValue("sharestatus"));
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsACustomerForAProject() throws Exception {
        LouPanDetailActivity detail = project("翡翠湾");
        // The new customer is stored as row 4, and its first report names the project 302.
        CustomerAddActivity add = addCustomer(detail, "13922220009", "冯晓", "想看海景房");
        JSONObject report = stored("dcustomers", "4").getJSONArray("reports").getJSONObject(0);
        assertEquals("302", report.getString("fid"));
        // Dismissing the success dialog is what finishes the add screen.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(add.isFinishing());

        MainTabActivity main = logIn("13800000001", "123456");
        // A fresh login by the same broker opens the customer list from the distribution tab, with
        // the new customer first among four.
        click(openTab(main, R.id.distribution_iv, DistributionActivity.class), R.id.choose_kehu);
        CustomerActivity customers = opened(CustomerActivity.class);
        waitForRows(customers, R.id.property_list_lv, 4);
        assertTrue(row(customers, R.id.property_list_lv, 0).contains("冯晓"));
    }

    @Test
    public void calculatesAMortgage() throws Exception {
        MineActivity mine = openTab(logIn("13800000001", "123456"), R.id.mine_iv, MineActivity.class);
        // The calculator reached from the mine tab has no unit price.
        click(mine, R.id.rl_fangdai);
        CalculatedActivity calculator = opened(CalculatedActivity.class);
        WebView page = (WebView) calculator.findViewById(R.id.webview);
        waitFor("the calculator page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // With no price, total is sent as an empty string and the page URL carries no query.
        assertEquals("", sent("tool.Calculator").data().getString("total"));
        assertEquals("http://calc.example/h5calculator/index.html", shadowOf(page).getLastLoadedUrl());
        click(calculator, R.id.share);
        // The share result toast is prefixed with the platform name.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void computesARepaymentSchedule() {
        // Equal principal on 120,000 over 12 months at 0.005 a month: each month repays 10,000.
        // The first month adds 600 interest, 10,600, shown as 1.06万.
        HousingStockCalculatedResultActivity principal = launch(HousingStockCalculatedResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HousingStockCalculatedResultActivity.class)
                        .putExtra("pay_price", 120000f).putExtra("pay_months", 12).putExtra("month_rate", 0.005f)
                        .putExtra("pay_method_id", "2"));
        assertEquals("等额本金", text(principal, R.id.payment_method_tv));
        assertEquals("1年(12期)", text(principal, R.id.mortgage_years_tv));
        // The yearly rate is 0.005 × 12 = 6%. The last month is 10,000 + 50 interest, shown
        // rounded as 1万.
        assertEquals("6%", text(principal, R.id.payment_rates_tv));
        assertEquals("1.06万", text(principal, R.id.first_month_repayment_tv));
        assertEquals("1万", text(principal, R.id.last_month_repayment_tv));
        // Total interest is 50 × (12 + 11 + … + 1) = 50 × 78 = 3,900, so the total repaid is
        // 123,900, shown as 12.39万.
        assertEquals("12.39万", text(principal, R.id.repayment_price_tv));
        assertEquals("3,900元", text(principal, R.id.payment_interest_tv));
        // Equal principal hides the single monthly figure; the detail list shows one row per month
        // instead.
        assertEquals(View.GONE, principal.findViewById(R.id.average_month_repayment_ll).getVisibility());
        click(principal, R.id.repayment_detail_rl);
        // The monthly list stays hidden until the detail row is tapped.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.month_repayment_lv).getVisibility());
        assertEquals(12, rows(principal, R.id.month_repayment_lv));
        assertEquals("[1月 : 1.06万]", row(principal, R.id.month_repayment_lv, 0).toString());

        // Equal instalments on 100,000 over 12 months at 0.005 give 100,000 × 0.005 × 1.005^12 /
        // (1.005^12 − 1), about 8,606.6 a month.
        HousingStockCalculatedResultActivity instalments = launch(HousingStockCalculatedResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HousingStockCalculatedResultActivity.class)
                        .putExtra("pay_price", 100000f).putExtra("pay_months", 12).putExtra("month_rate", 0.005f)
                        .putExtra("pay_method_id", "1"));
        assertEquals("8,606.65元", text(instalments, R.id.average_month_repayment_tv));
        // With equal instalments the first and last month block is hidden.
        assertEquals(View.GONE, instalments.findViewById(R.id.month_repayment_ll).getVisibility());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void projectsFilterAndSort() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        click(list, R.id.price_rl);
        // Price option 0 leaves only one project; the "all" choice brings back all five.
        pick(0);
        waitForRows(list, R.id.property_list_lv, 1);
        assertEquals("蓝湾国际", row(list, R.id.property_list_lv, 0).get(0));
        click(list, R.id.price_rl);
        pick(-1);
        waitForRows(list, R.id.property_list_lv, 5);
        click(list, R.id.type_rl);
        // Room-type option 2 leaves two projects.
        pick(2);
        waitForRows(list, R.id.property_list_lv, 2);
        assertTrue(row(list, R.id.property_list_lv, 1).contains("云台山庄"));
        click(list, R.id.area_rl);
        pick(1);
        // Adding area option 1 to that room type leaves none: the list is hidden and the no-data
        // view shown, while the area label keeps the chosen range.
        waitFor("no project", () -> list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.property_list_lv).getVisibility());
        assertEquals("90-120㎡", text(list, R.id.area_name_tv));
        click(list, R.id.type_rl);
        pick(-1);
        // Clearing only the room type keeps the area filter, so the list comes back with the
        // projects of that range.
        waitFor("the 90-120㎡ projects", () -> list.findViewById(R.id.property_list_lv).getVisibility() == View.VISIBLE);
        assertEquals("东方名城", row(list, R.id.property_list_lv, 1).get(0));
        click(list, R.id.area_rl);
        pick(-1);
        waitForRows(list, R.id.property_list_lv, 5);

        click(list, R.id.shaixuan_rl);
        // Sort option 1 orders by commission and option 3 by end time. The sort is sent as orders,
        // with option 3 sent as 3.
        pick(1);
        waitFor("the commission order", () -> "云台山庄".equals(row(list, R.id.property_list_lv, 0).get(0)));
        assertEquals("佣金", text(list, R.id.shaixuan_name_tv));
        click(list, R.id.shaixuan_rl);
        pick(3);
        waitFor("the end-time order", () -> "蓝湾国际".equals(row(list, R.id.property_list_lv, 0).get(0)));
        assertEquals("3", sent("distrib.siteIndexNew").data().getString("orders"));
    }

    @Test
    public void projectsLoadTheNextPageOnPullUp() throws Exception {
        // Ten copies of project 305 are added under the monitor, so the server cannot answer
        // mid-insert. With the five seeded projects that makes fifteen.
        synchronized (StandInServer.state()) {
            for (int i = 1; i <= 10; i++) {
                JSONObject more = stored("projects", "305").clone();
                more.put("name", "新盘" + i);
                more.put("followers", new JSONArray());
                StandInServer.state().insert("projects", more);
            }
        }
        DistributionActivity list = openTab(logIn("13800000001", "123456"), R.id.distribution_iv, DistributionActivity.class);
        // The first page lays out ten rows, so ten children means the first page is bound.
        waitFor("ten rows laid out", () -> list(list, R.id.property_list_lv).getChildCount() == 10);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_scrollview);
        pull(pull, true);
        // Pulling up asks for page 2, which brings the last five projects.
        waitForRows(list, R.id.property_list_lv, 15);
        Request second = sent("distrib.siteIndexNew");
        assertEquals(2, second.data().getIntValue("page"));
        pull(pull, true);
        // With every project loaded, a second pull must send no new request; 300 ms of waiting
        // gives one a chance to show up.
        long end = System.currentTimeMillis() + 300;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        // Identity with the page-2 request proves no later list request was sent.
        assertTrue(second == sent("distrib.siteIndexNew"));
    }

    @Test
    public void aRefusedPullEndsThePullAndAnEarlyFilterTapWaits() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        DistributionActivity list;
        // The tab opens and the district filter is tapped while the server state is held, before
        // any answer; no popup opens then.
        synchronized (StandInServer.state()) {
            list = openTab(main, R.id.distribution_iv, DistributionActivity.class);
            click(list, R.id.quyu_rl);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        waitForRows(list, R.id.property_list_lv, 5);
        click(list, R.id.quyu_rl);
        // Once the rows are in, the same tap opens the popup, and option 1 leaves two projects.
        pick(1);
        waitForRows(list, R.id.property_list_lv, 2);
        synchronized (StandInServer.state()) {
            // Removing the chosen district from the server's options makes the next reload name a
            // district the server no longer has.
            stored("distrib_options", "district").getJSONArray("options").remove(1);
        }
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_scrollview);
        pull(pull, false);
        waitForMessage("筛选条件不存在");
        // The server's refusal ends the pull, so the refresh indicator is off again.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aFilterChoiceIsForgottenWithTheSegment() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        click(list, R.id.quyu_rl);
        // District option 0 leaves two projects.
        pick(0);
        waitForRows(list, R.id.property_list_lv, 2);
        click(list, R.id.choose_baobei);
        waitFor("the reports", () -> "3".equals(sent("distrib.siteIndexNew").data().getString("type")));
        // Switching to the reports segment resets the district label to its default.
        assertEquals("区域", text(list, R.id.quyu_name_tv));
        waitForRows(list, R.id.property_list_lv, 2);
        click(list, R.id.quyu_rl);
        PopupWindow districts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The district popup then marks "all" in the highlight colour, not the district picked
        // before.
        assertEquals(Color.parseColor("#e60012"), ((TextView) districts.getContentView().findViewById(R.id.all_txt)).getCurrentTextColor());
    }

    @Test
    public void aRefusedFollowShowsOnlyTheServersAnswer() throws Exception {
        DistributionActivity list = projects("13800000001", R.id.distribution_iv);
        synchronized (StandInServer.state()) {
            // Adding broker 1001 to the followers beforehand makes the follow request fail on the
            // server.
            stored("projects", "302").getJSONArray("followers").add("1001");
        }
        tapMenu(list, "翡翠湾", 0);
        waitForMessage("已关注该楼盘");
        // Every dialog intent started is drained, and none may carry the success text; only the
        // server's own message is shown.
        for (Intent shown; (shown = takeStarted(ActDialog.class)) != null; ) {
            assertFalse("关注成功".equals(shown.getStringExtra("message")));
        }
    }

    @Test
    public void aProjectWithoutActivityOrCouponHeadlinesItsNews() throws Exception {
        LouPanDetailActivity detail = project("翡翠湾");
        // With no coupon the coupon block is hidden. With no activity the activity slot shows the
        // project's news headline, and its tap opens news 2.
        assertEquals(View.GONE, detail.findViewById(R.id.youhui_layout2).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.huodong_num_layou).getVisibility());
        assertEquals("公积金贷款额度再次上调", text(detail, R.id.huodong_title));
        click(detail, R.id.huodong_layout);
        assertEquals("2", takeStarted(NewsDetailActivity.class).getStringExtra("newsId"));
        click(detail, R.id.call_layout);
        // A project whose phone number fails the check shows a message instead of the call dialog.
        assertEquals("电话号码不正确", lastMessage());
    }

    @Test
    public void theDeedTaxRateFollowsTheUnitsArea() throws Exception {
        logIn("13800000001", "123456");
        // Unit 505 of project 303 is taxed at 1%: 7,200, which puts its price at 720,000. The
        // total again adds 585, giving 7,785.
        LouPanFangYuanDetailActivity small = unit("303", "505");
        assertEquals("7200.0元", text(small, R.id.qishui));
        assertEquals("7785.0元", text(small, R.id.zongji));
        assertEquals("按1.0%计算", text(small, R.id.qishui_shuoming));
        // Without an offer the offer block is hidden.
        assertEquals(View.GONE, small.findViewById(R.id.layout_youhui).getVisibility());
    }

    @Test
    public void aLayoutWithoutUnitsShowsNoData() throws Exception {
        logIn("13800000001", "123456");
        // Layout 402 has no units, so no building tabs are added and the no-data view shows.
        LouPanFangYuanListActivity units = launch(LouPanFangYuanListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LouPanFangYuanListActivity.class)
                        .putExtra("fid", "301").putExtra("hx_id", "402").putExtra("floors_id", "31"));
        waitFor("no data", () -> units.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) units.findViewById(R.id.btn_layout)).getChildCount());
    }

    @Test
    public void aCustomerReportedFromALayoutThenAUnitGetsTheUnit() throws Exception {
        logIn("13800000001", "123456");
        // The same customer is reported twice for project 301, first from layout 401 and then from
        // unit 502.
        for (Activity from : new Activity[] {layout("301", "401"), unit("301", "502")}) {
            addCustomer(from, "13922220003", "郑爽", "看过" + text(from, R.id.hx_name));
            // Taking the started dialog intent clears it, so the second pass starts with nothing
            // pending.
            takeStarted(ActDialog.class);
        }
        JSONObject report = stored("dcustomers", "3").getJSONArray("reports").getJSONObject(0);
        assertEquals("301", report.getString("fid"));
        // The customer keeps one report for the project, holding only the later unit 502, while
        // both submissions are kept as records.
        assertEquals(1, report.getJSONArray("houses").size());
        assertEquals("502", report.getJSONArray("houses").getJSONObject(0).getString("houseid"));
        assertEquals(2, stored("dcustomers", "3").getJSONArray("records").size());
    }

    @Test
    public void layoutsUnitsAndActivitiesShareUnderTheirOwnChannels() throws Exception {
        logIn("13800000001", "123456");
        // A moments share is channel 3 and a friend share channel 4. Layouts, units and activities
        // are stored under their own channel names with their own ids.
        JSONObject layout = share(layout("301", "401"), R.id.share_bt, true);
        assertEquals("huxing 401 3", layout.getString("channel") + " " + layout.getString("item") + " " + layout.getString("shareChannel"));
        LouPanFangYuanDetailActivity screen = unit("301", "501");
        JSONObject unit = share(screen, R.id.share_bt, false);
        assertEquals("fangyuan 501 4", unit.getString("channel") + " " + unit.getString("item") + " " + unit.getString("shareChannel"));
        // The unit share's progress dialog must be gone before the next screen is launched.
        waitFor("the share's wait to end", () -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof ProgressDialog && shown.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        ActivityDetailActivity activity = launch(ActivityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity_id", "1"));
        waitForText(activity, R.id.activity_subject_tv, "海韵华府样板间开放日");
        JSONObject event = share(activity, R.id.share_iv, false);
        assertEquals("huodong 1 4", event.getString("channel") + " " + event.getString("item") + " " + event.getString("shareChannel"));
    }

    @Test
    public void aUnitsCalculatorsTakeItsPrice() throws Exception {
        logIn("13800000001", "123456");
        LouPanFangYuanDetailActivity unit = unit("301", "501");
        // The loan calculator from a unit passes its price, 150, as total.
        click(unit, R.id.fangdai);
        CalculatedActivity calculator = opened(CalculatedActivity.class);
        WebView page = (WebView) calculator.findViewById(R.id.webview);
        waitFor("the calculator page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://calc.example/h5calculator/index.html?total=150", shadowOf(page).getLastLoadedUrl());

        // The reference calculator gets 150 × 0.7 = 105.0 and opens the equal-instalment detail
        // page. This calculator screen hides its share button.
        click(unit, R.id.fangdai_cankao);
        CalculatedActivity reference = opened(CalculatedActivity.class);
        assertEquals("http://calc.example/h5calculator/debx.html?total=105.0&act=js&act2=xiangxi",
                shadowOf((WebView) reference.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, reference.findViewById(R.id.share).getVisibility());
    }
}
