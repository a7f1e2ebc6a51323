/*
 * Drives the broker's 新客 and 购房 screens end to end through Robolectric, answering every request
 * from the data held by StandInServer. Each test opens Home through fromHome, and the 新客 tests go
 * on through dashboard, intended or lead, which wait until the screen has loaded before returning
 * it. The tests read views through small helpers that build list rows the way their adapters draw
 * them. Some tests also edit the server's stored records mid-test, so that the next request the
 * screen sends gets a different answer.
 */
package com.tordevik.uinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ChatActivity;
import com.tordevik.ui.customer.SecondCustomerInformationActivity;
import com.tordevik.ui.home.HomeNewActivity;
import com.tordevik.ui.news.NewsDetailActivity;
import com.tordevik.uinew.bean.NewCustomerClientBean;
import com.tordevik.uinew.goufang.GFListActivity;
import com.tordevik.uinew.goufang.GouFangHomeActivity;
import com.tordevik.widget.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The customers a broker's mini program brings (Home's menu entry 新客) and the home-buying
 * guides (entry 购房), against the stand-in.
 */
public class MiniProgramJobsTest extends ScreenTestCase {

    /** Logs the broker in and taps the entry of Home's menu that shows this name. */
    private static void fromHome(String entry) throws Exception {
        HomeNewActivity home = openTab(logIn("13800000001", "123456"), R.id.home_iv, HomeNewActivity.class);
        final RecyclerView menu = (RecyclerView) home.findViewById(R.id.recyclerView);
        // The menu fills asynchronously, so this waits for the entry's text to appear. The index
        // of that text in the flattened texts is then used as the child position, which holds only
        // while each menu item shows exactly one text.
        waitFor("the menu", () -> texts(menu).contains(entry));
        menu.getChildAt(texts(menu).indexOf(entry)).performClick();
    }

    /** Home → 新客: the new-customer dashboard once its figures are shown. */
    private static NewCustomerActivity dashboard() throws Exception {
        fromHome("新客");
        final NewCustomerActivity screen = opened(NewCustomerActivity.class);
        // The figures arrive after the screen opens, so this_week stays empty until the first
        // answer is bound.
        waitFor("the figures", () -> text(screen, R.id.this_week).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int rows(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    /** The texts of a list's row as the list draws it. */
    private static List<String> row(Activity screen, int list, int position) {
        ListView view = (ListView) screen.findViewById(list);
        // Passing a null convertView makes the adapter inflate and bind a fresh row, so the texts
        // read do not depend on which rows the ListView has laid out.
        return texts(view.getAdapter().getView(position, null, view));
    }

    private static void tapRow(Activity screen, int list, int position) {
        ListView view = (ListView) screen.findViewById(list);
        // No row view is passed, and the position doubles as the id. Idling then runs whatever the
        // click handler posted, such as starting the next screen.
        view.performItemClick(null, position, position);
        idle();
    }

    private static int arrow(Activity screen, int id) {
        // The background's shadow records the resource it was inflated from, so arrows are
        // compared by drawable id rather than by pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static JSONObject client(String id) {
        // The tests edit the returned record in place, and later requests are answered from that
        // edited record. This is how a test changes what the screen sees next.
        return StandInServer.state().item("xcx_clients", id);
    }

    @Test
    public void seesTheNewCustomerDashboard() throws Exception {
        NewCustomerActivity screen = dashboard();
        // The percentages match the change over the previous period: (6−4)/4 = 50% for the week
        // and (18−24)/24 = −25% for the month. The month's fall is shown without a sign, and the
        // arrow carries the direction.
        assertEquals(Arrays.asList("6", "4", "18", "24", "50%", "25%"), Arrays.asList(text(screen, R.id.this_week),
                text(screen, R.id.last_week), text(screen, R.id.this_month), text(screen, R.id.last_month),
                text(screen, R.id.week_grow), text(screen, R.id.month_week)));
        assertEquals(R.drawable.shangjiantou, arrow(screen, R.id.week_reverse));
        assertEquals(R.drawable.xiajiantou, arrow(screen, R.id.month_reverse));
        assertEquals(5, rows(screen, R.id.yixiang_list));
        assertEquals(Arrays.asList("2024-05-20 10:12", "钱女士", "4次浏览", "晴天"), row(screen, R.id.yixiang_list, 0));
        ListView list = (ListView) screen.findViewById(R.id.yixiang_list);
        // Clicking the call button on a freshly bound row 1 has to start a dial intent carrying
        // that client's number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.image_call).performClick();
        assertEquals("tel:13911110001", shadowOf(screen).getNextStartedActivity().getDataString());

        String chart = shadowOf((WebView) screen.findViewById(R.id.qushi_web)).getLastLoadedUrl();
        // The chart's URL ends with the period type and the uid. Checking radio_jidu reloads the
        // chart with daytype 3.
        assertTrue(chart, chart.contains("method=brokerCus.ClientTrend") && chart.endsWith("&daytype=1&uid=1001"));
        click(screen, R.id.radio_jidu);
        chart = shadowOf((WebView) screen.findViewById(R.id.qushi_web)).getLastLoadedUrl();
        assertTrue(chart, chart.endsWith("&daytype=3&uid=1001"));
    }

    @Test
    public void aPullShowsTheFiguresAgainAndAFallIsGreenAndDown() throws Exception {
        final NewCustomerActivity screen = dashboard();
        // These edits change stored data before the pull, so the refreshed screen can only show
        // them if it fetched again. This week falls to 3 against last week's 4, and (3−4)/4 gives
        // 25%, now green with the down arrow.
        client("1").put("uid", "1003");
        StandInServer.state().item("xcx_figures", "1").put("thisWeekNum", 3);
        pull((PullToRefreshScrollView) screen.findViewById(R.id.scrollView), false);
        waitFor("the new figures", () -> text(screen, R.id.this_week).equals("3"));
        assertEquals("25%", text(screen, R.id.week_grow));
        assertEquals(Color.parseColor("#009944"), ((TextView) screen.findViewById(R.id.week_grow)).getCurrentTextColor());
        assertEquals(R.drawable.xiajiantou, arrow(screen, R.id.week_reverse));
        // Row 0 now shows 张伟, so the pull re-fetched the list as well as the figures.
        assertEquals("张伟", row(screen, R.id.yixiang_list, 0).get(2));
    }

    @Test
    public void seesMoreNewCustomerFigures() throws Exception {
        click(dashboard(), R.id.more_xinzeng);
        final NewCustomerMActivity more = opened(NewCustomerMActivity.class);
        waitFor("the figures", () -> ((ListView) more.findViewById(R.id.myListView)).getAdapter() != null);
        // The more screen asks for daytype 3 without the test choosing a period.
        assertEquals("3", StandInServer.lastRequest("brokerCus.xcxClientMoreLog").str("daytype"));
        assertEquals(6, rows(more, R.id.myListView));
        assertEquals(Arrays.asList("本季新增客户", "57"), row(more, R.id.myListView, 0));
        assertEquals(Arrays.asList("雷达AI获客", "4"), row(more, R.id.myListView, 3));
        assertEquals(Arrays.asList("累计浏览", "55"), row(more, R.id.myListView, 5));
    }

    /** Dashboard → more_yixiang: the intended customers once the first page is shown. */
    private static NewCustomerListActivity intended() throws Exception {
        click(dashboard(), R.id.more_yixiang);
        final NewCustomerListActivity list = opened(NewCustomerListActivity.class);
        // The first page holds 10 rows. The pagination test below builds on this count: the second
        // page adds only 1 row, and a third pull adds none.
        waitFor("the first page", () -> rows(list, R.id.listView) == 10);
        return list;
    }

    private static void search(Activity screen, String keyword) {
        EditText box = (EditText) screen.findViewById(R.id.search_edit);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void browsesAndSearchesIntendedCustomers() throws Exception {
        final NewCustomerListActivity list = intended();
        // An empty keyword only shows the prompt and sends no request.
        search(list, "");
        assertEquals("请输入客户姓名或手机号", lastMessage());

        search(list, "0004");
        waitFor("the match", () -> rows(list, R.id.listView) == 1);
        assertEquals("0004", StandInServer.lastRequest("brokerCus.xcxClientList").str("keyword"));
        assertEquals(Arrays.asList("2024-05-19 11:05", "138****0004", "李女士", "7次浏览", "小鱼"), row(list, R.id.listView, 0));
        // The box is cleared once a search has been sent.
        assertEquals("", text(list, R.id.search_edit));

        tapRow(list, R.id.listView, 0);
        Intent lead = takeStarted(AIHuoKeActivity.class);
        assertEquals("oXcx004", ((NewCustomerClientBean) lead.getSerializableExtra("clientBean")).getOpenid());
        // A row opened from this list starts AIHuoKeActivity with showflag 2 and the row's bean,
        // identified here by its openid.
        assertEquals(2, lead.getIntExtra("showflag", 0));
    }

    @Test
    public void intendedCustomersPageAndASearchStartsAgainFromTheFirstPage() throws Exception {
        final NewCustomerListActivity list = intended();
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) list.findViewById(R.id.scrollView);
        pull(scroll, true);
        waitFor("the second page", () -> rows(list, R.id.listView) == 11);
        pull(scroll, true);
        // With nothing left to load, the pull shows the message and the list keeps its 11 rows.
        waitForMessage("没有更多数据了");
        assertEquals(11, rows(list, R.id.listView));

        search(list, "女士");
        waitFor("the matches", () -> rows(list, R.id.listView) == 5);
        // A new search resets paging, so its request asks for page 1 again.
        assertEquals("1", StandInServer.lastRequest("brokerCus.xcxClientList").str("page"));
    }

    /** Dashboard → the row at this position: the lead once its log has come. */
    private static AIHuoKeActivity lead(int position) throws Exception {
        tapRow(dashboard(), R.id.yixiang_list, position);
        final AIHuoKeActivity lead = opened(AIHuoKeActivity.class);
        // A lead with no log hides image_more and never sets an adapter on log_list. The wait
        // accepts either end state, so the helper also serves lead(2).
        waitFor("the log", () -> lead.findViewById(R.id.image_more).getVisibility() == View.GONE
                || ((ListView) lead.findViewById(R.id.log_list)).getAdapter() != null);
        return lead;
    }

    @Test
    public void seesAndCollectsAnAILead() throws Exception {
        AIHuoKeActivity lead = lead(0);
        assertEquals("oXcx001", StandInServer.lastRequest("brokerCus.customerInfo").str("openid"));
        assertEquals("雷达AI获客", text(lead, R.id.tv_huoke));
        assertEquals(3, rows(lead, R.id.log_list));
        assertEquals(Arrays.asList("2024-05-20 10:12", "浏览了二手房", "海州区 新海花园 3室2厅 128万"), row(lead, R.id.log_list, 0));
        click(lead, R.id.image_more);
        // The log first shows 3 entries, and image_more expands it to all 4.
        assertEquals(4, rows(lead, R.id.log_list));

        click(lead, R.id.tv_huoke);
        waitForStart(NewCustomerDetailActivity.class);
        Intent detail = takeStarted(NewCustomerDetailActivity.class);
        // Collecting the lead finishes AIHuoKeActivity and hands over to the detail screen.
        assertTrue(lead.isFinishing());
        String id = detail.getStringExtra("clientid");
        assertEquals(Arrays.asList("3", "true", "1"), Arrays.asList(detail.getStringExtra("type"),
                "" + detail.getBooleanExtra("isSuccess", false), "" + detail.getIntExtra("showflag", 0)));
        // Collecting also changes the server's data: client 1 is linked to the new customer id and
        // flagged 3, and a customer record named after the lead is created.
        assertEquals(id, client("1").getString("clientUid"));
        assertEquals(3, client("1").getIntValue("clientFlag"));
        assertEquals("钱女士", StandInServer.state().item("customers", id).getString("cname"));
        final NewCustomerDetailActivity customer = launch(NewCustomerDetailActivity.class, detail);
        // Started with isSuccess true, the detail screen shows the success message at once.
        assertEquals("获客成功", lastMessage());
        waitFor("the customer", () -> text(customer, R.id.customer_name).equals("钱女士"));
        assertEquals(3, rows(customer, R.id.log_list));
        assertEquals(View.VISIBLE, customer.findViewById(R.id.line_more).getVisibility());
    }

    @Test
    public void seesAMiniProgramCustomerCallsChatsAddsARecordAndEdits() throws Exception {
        tapRow(dashboard(), R.id.yixiang_list, 1);
        final NewCustomerDetailActivity detail = opened(NewCustomerDetailActivity.class);
        waitFor("the customer", () -> text(detail, R.id.customer_name).equals("张伟"));
        // Opening a row from the dashboard asks for the customer's detail with clientid 1, type 3
        // and showflag 1.
        assertEquals(Arrays.asList("1", "3", "1"), Arrays.asList(StandInServer.lastRequest("broker.clientdetail").str("clientid"),
                StandInServer.lastRequest("broker.clientdetail").str("type"), StandInServer.lastRequest("broker.clientdetail").str("showflag")));
        assertEquals(4, rows(detail, R.id.goutong_list));
        assertEquals(Arrays.asList("学区房", "首套"), texts(detail.findViewById(R.id.des_grid)));
        assertEquals(1, rows(detail, R.id.log_list));

        click(detail, R.id.tv_call);
        assertEquals("tel:13911110001", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.tv_chat);
        assertEquals("oXcx002", takeStarted(ChatActivity.class).getStringExtra("peerid"));

        click(detail, R.id.goutong_img);
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.post_btn).performClick();
        idle();
        // Posting an empty record only shows the prompt, and nothing is sent.
        assertEquals("请输入", lastMessage());
        ((EditText) record.findViewById(R.id.edit_content)).setText("约了周六看房");
        record.findViewById(R.id.post_btn).performClick();
        waitForMessage("发布成功！");
        waitFor("the new record", () -> rows(detail, R.id.goutong_list) == 5);
        // The new record is stored after the four existing ones, so it sits at index 4.
        assertEquals("约了周六看房", StandInServer.state().item("customers", "1").getJSONArray("records").getJSONObject(4).getString("commentContent"));

        click(detail, R.id.image_edit_des);
        Intent edit = takeStarted(SecondCustomerInformationActivity.class);
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(edit.getStringExtra("clientid"), "" + edit.getIntExtra("JpushType", 0)));
    }

    @Test
    public void aLeadWithoutALogIsAnIntentCaptureAndOneCollectedMeanwhileIsRefused() throws Exception {
        AIHuoKeActivity lead = lead(2);
        assertEquals("意向收录", text(lead, R.id.tv_huoke));
        assertEquals(View.VISIBLE, lead.findViewById(R.id.no_log).getVisibility());
        // The client is flagged as collected on the server while the lead screen is still open.
        // The tap checks again with the server, refuses, and starts no detail screen.
        client("3").put("clientFlag", 3);
        click(lead, R.id.tv_huoke);
        waitForMessage("该客户已收录");
        assertEquals(null, takeStarted(NewCustomerDetailActivity.class));
    }

    @Test
    public void readsHomeBuyingGuides() throws Exception {
        fromHome("购房");
        final GouFangHomeActivity guides = opened(GouFangHomeActivity.class);
        final RecyclerView categories = (RecyclerView) guides.findViewById(R.id.recyclerView);
        waitFor("the categories", () -> categories.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("购房指南", "市场行情"), texts(guides.findViewById(R.id.scrollView)));

        RecyclerView.ViewHolder first = bound(categories, 0);
        RecyclerView chips = (RecyclerView) first.itemView.findViewById(R.id.rec_child);
        assertEquals(6, chips.getAdapter().getItemCount());
        first.itemView.findViewById(R.id.btn_more).performClick();
        first = bound(categories, 0);
        // The first category shows 6 chips until btn_more is tapped, then all 7, and the button
        // reads 收起. Rebinding is needed because a holder built by bound() does not follow later
        // adapter changes.
        assertEquals(7, ((RecyclerView) first.itemView.findViewById(R.id.rec_child)).getAdapter().getItemCount());
        assertEquals("收起", ((TextView) first.itemView.findViewById(R.id.btn_more)).getText().toString());
        // The second category hides btn_more.
        assertEquals(View.GONE, bound(categories, 1).itemView.findViewById(R.id.btn_more).getVisibility());

        first.itemView.findViewById(R.id.tv_title).performClick();
        final GFListActivity all = opened(GFListActivity.class);
        final RecyclerView articles = (RecyclerView) all.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> articles.getAdapter().getItemCount() == 10);
        assertEquals("购房指南", text(all, R.id.tv_title));
        pull((PullToRefreshScrollView) all.findViewById(R.id.scrollView), true);
        // The full list of a category loads 10 articles per pull, and the second page brings 5
        // more, making 15.
        waitFor("the second page", () -> articles.getAdapter().getItemCount() == 15);

        // The chip is taken from the first category as bound after the expansion. Its position 1
        // is 贷款, which opens a list holding the one matching article.
        RecyclerView.ViewHolder chip = bound((RecyclerView) first.itemView.findViewById(R.id.rec_child), 1);
        assertEquals("贷款", ((TextView) chip.itemView).getText().toString());
        chip.itemView.performClick();
        final GFListActivity loans = opened(GFListActivity.class);
        final RecyclerView found = (RecyclerView) loans.findViewById(R.id.recyclerView);
        waitFor("the match", () -> found.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder article = bound(found, 0);
        assertEquals("公积金贷款额度再次上调", texts(article.itemView).get(0));
        article.itemView.performClick();
        final NewsDetailActivity detail = opened(NewsDetailActivity.class);
        waitFor("the article", () -> text(detail, R.id.news_title_tv).equals("公积金贷款额度再次上调"));
    }

    /** A row of a recycler list, made and bound as the list does. */
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call builds and binds a new holder that is never attached to the list. Clicks on it
        // therefore go only through the listeners the adapter sets while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
