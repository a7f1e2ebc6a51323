/*
 * Runs the customer screens end to end against StandInServer. Each test logs in, reaches a list
 * through the main tabs, acts as a user would, and checks both what the screens show and what the
 * server state holds afterwards. Helpers read rows by binding them through the adapters, tap rows
 * by a text the row contains, press swipe-menu items and dialog buttons, and hand the results of
 * closed screens back to their callers by hand. Messages are read through lastMessage, and settle
 * gives late answers to the screens behind time to show theirs before a test reads its own. The
 * table "customers" holds second-hand and rental customers, and "dcustomers" holds distribution
 * customers.
 */
package com.tordevik.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.distribution.DistributionActivity;
import com.tordevik.ui.home.AddRecordCusomer;
import com.tordevik.ui.home.CustomerListActivity;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;
import com.tordevik.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The customer jobs: second-hand and rental customers, distribution customers, from the start against the stand-in. */
public class CustomerJobsTest extends ScreenTestCase {

    // ---------------------------------------------------------------- helpers

    private static JSONObject stored(String table, String id) {
        // Returns the object held in the state for that table and id, or null once it is deleted,
        // as the delete tests check.
        return StandInServer.state().item(table, id);
    }

    private static String text(Activity screen, int id) {
        // Reads the current text of a TextView, with no waiting.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gives 0 while the list has no adapter yet, so waitForRows can start polling before the first
     * answer arrives.
     */
    private static int rows(Activity screen, int id) {
        Adapter adapter = ((AbsListView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void waitForRows(final Activity screen, final int id, final int count) throws Exception {
        // Polls until the adapter holds exactly count rows. A count passed on the way to a
        // different one does not end the wait.
        waitFor(count + " rows", () -> rows(screen, id) == count);
    }

    private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
        waitFor(text, () -> text.equals(text(screen, id)));
    }

    /** The texts of one row as the list draws it. */
    private static List<String> row(AbsListView list, int position) {
        // Binding with a null convertView builds a fresh row view, so the texts are those the
        // adapter gives for this position now, whatever is on screen.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The position of the first row with a text that holds this one, or -1. */
    private static int findRow(AbsListView list, String text) {
        // The adapter is checked on each pass, so a list that is not filled yet gives -1 rather
        // than an exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            for (String shown : row(list, i)) {
                // A row matches on a substring of any of its texts. "赵丽", for example, matches a
                // line that also holds other words.
                if (shown.contains(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static int rowWith(AbsListView list, String text) {
        int position = findRow(list, text);
        // Unlike findRow, this fails the test when no row holds the text.
        assertTrue("no row " + text, position >= 0);
        return position;
    }

    private static void tapRow(Activity screen, int id, String text) {
        tapRow((AbsListView) screen.findViewById(id), text);
    }

    private static void tapRow(AbsListView list, String text) {
        int position = rowWith(list, text);
        // Clicks a freshly bound view of the row and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps item index of the swipe menu of the row showing text; answers its message as messageOf does. */
    private static String tapMenu(Activity screen, int id, String text, int index) {
        // The row is bound anew, and its second child is taken as the container of the menu items,
        // chosen by index.
        AbsListView list = (AbsListView) screen.findViewById(id);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(rowWith(list, text), null, list);
        // Takes the message shown earlier, so that the one returned is the one from this tap.
        lastMessage();
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        return lastMessage();
    }

    /**
     * Taps a view and answers the message the tap shows at once: what was shown before is taken
     * first, and the looper does not run in between (late answers of the screens behind show
     * theirs).
     */
    private static String messageOf(Activity screen, int id) {
        // Clears any earlier message.
        lastMessage();
        // The click runs synchronously, so validation messages come up before the second read.
        screen.findViewById(id).performClick();
        return lastMessage();
    }

    /** The number the dialer was opened with by this tap. */
    private static String dialedBy(View tapped) {
        // Clears a message shown earlier.
        lastMessage();
        tapped.performClick();
        // The next started activity after the tap has to be the dial intent.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part of the data URI is the dialed number, for example 13911110003.
        return dial.getData().getSchemeSpecificPart();
    }

    /** Hands the result a closed screen set to the screen that started it. */
    private static void returnResult(Activity caller, Activity closed) {
        // Fails unless the closed screen is finishing. It then passes that screen's result code
        // and data to the caller, with the closed screen's intent as the request, and idles so
        // that the caller's reload starts.
        ShadowActivity shadow = shadowOf(closed);
        assertTrue(closed.isFinishing());
        shadowOf(caller).receiveResult(closed.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private static Dialog dialog() {
        // The latest dialog shown anywhere, which is the one the last tap opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the dialog's edit_content field and presses post_btn. An empty text is passed through,
     * so a test can check the rejection.
     */
    private static void confirm(Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.edit_content)).setText(text);
        dialog.findViewById(R.id.post_btn).performClick();
    }

    /** Lets the answers still on their way to the screens behind arrive (and show their messages). */
    private static void settle() throws Exception {
        // Waits 300 ms of wall time through waitFor, so the answers still under way are handled
        // before the test goes on.
        long end = System.currentTimeMillis() + 300;
        waitFor("the screens behind", () -> System.currentTimeMillis() > end);
    }

    /**
     * Logs in as broker 13800000001 and opens the customer list from the second-hand tab, where
     * two second-hand customers are stored.
     */
    private static CustomerListActivity myCustomers() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        click(openTab(main, R.id.ershou_iv, SecondHandHouseActivity.class), R.id.kehu_tv);
        CustomerListActivity list = opened(CustomerListActivity.class);
        waitForRows(list, R.id.customer_list_lv, 2);
        // The tabs opened on the way still have answers under way, so settle keeps their messages
        // from being read as this list's.
        settle();
        return list;
    }

    /**
     * Opens the named customer's detail and waits until the name shows, which means the detail
     * answer has been bound.
     */
    private static SecondCustomerDetailAcitivity secondHandCustomer(String name) throws Exception {
        tapRow(myCustomers(), R.id.customer_list_lv, name);
        SecondCustomerDetailAcitivity detail = opened(SecondCustomerDetailAcitivity.class);
        waitForText(detail, R.id.customer_name, name);
        return detail;
    }

    /**
     * Opens the distribution customer list from the distribution tab. The state starts with three
     * customers there.
     */
    private static CustomerActivity distributionCustomers() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        click(openTab(main, R.id.distribution_iv, DistributionActivity.class), R.id.choose_kehu);
        CustomerActivity list = opened(CustomerActivity.class);
        waitForRows(list, R.id.property_list_lv, 3);
        settle();
        return list;
    }

    /** The reported projects of a customer, kept under a controller so that it can be resumed. */
    private static ActivityController<CustomerReportedActivity> reportedProjects(String name) throws Exception {
        tapRow(distributionCustomers(), R.id.property_list_lv, name);
        // Built through a controller from the started intent, not through opened(), so that a test
        // can pause and resume it to make it reload.
        ActivityController<CustomerReportedActivity> reported = Robolectric.buildActivity(
                CustomerReportedActivity.class, takeStarted(CustomerReportedActivity.class)).setup();
        // The name shows once the customer's answer has arrived.
        waitForText(reported.get(), R.id.customer_name, name);
        return reported;
    }

    private static NewCustomerDetailAcitivity distributionCustomer(String name) throws Exception {
        CustomerReportedActivity reported = reportedProjects(name).get();
        waitForRows(reported, R.id.reported_list, 1);
        // Taps the first reported project, found by the first text of row 0.
        tapRow(reported, R.id.reported_list, row((AbsListView) reported.findViewById(R.id.reported_list), 0).get(0));
        NewCustomerDetailAcitivity detail = opened(NewCustomerDetailAcitivity.class);
        // Waits for the detail's answer before handing the screen over.
        waitForText(detail, R.id.customer_name, name);
        return detail;
    }

    // ---------------------------------------------------------------- second-hand and rental customers

    @Test
    public void worksWithMyCustomerListFromHome() throws Exception {
        CustomerListActivity list = myCustomers();
        // renting_ly switches the list to rental customers. The row count is 2 before and after
        // the switch, so the wait looks for a rental name instead.
        click(list, R.id.renting_ly);
        AbsListView rows = (AbsListView) list.findViewById(R.id.customer_list_lv);
        waitFor("the rental customers", () -> findRow(rows, "赵丽") >= 0);
        assertEquals(2, rows(list, R.id.customer_list_lv));
        // The call button inside the bound row dials the customer's number.
        assertEquals("13911110003", dialedBy(rows.getAdapter().getView(rowWith(rows, "赵丽"), null, rows)
                .findViewById(R.id.image_call)));

        // Menu item 0 follows the customer, and the stored follow becomes "1".
        assertEquals("关注成功", tapMenu(list, R.id.customer_list_lv, "赵丽", 0));
        waitFor("the follow", () -> "1".equals(stored("customers", "3").getString("follow")));
        // Menu item 1 deletes 孙磊, stored as id 4, and the list drops to one row.
        assertEquals("删除成功", tapMenu(list, R.id.customer_list_lv, "孙磊", 1));
        waitForRows(list, R.id.customer_list_lv, 1);
        assertEquals(null, stored("customers", "4"));

        click(list, R.id.addCustomer_img);
        AddRecordCusomer add = opened(AddRecordCusomer.class);
        // With no phone number entered, the add is refused with the phone prompt.
        assertEquals("请输入客户手机号码！", messageOf(add, R.id.add_customer));
        type(add, R.id.edit_name, "钱多多");
        type(add, R.id.edit_phone, "13911110009");
        click(add, R.id.add_customer);
        waitForMessage("添加成功");
        // The new customer is stored as id 6 with type "4", the type of the rental list that was
        // open.
        JSONObject added = stored("customers", "6");
        assertEquals("4", added.getString("type"));
        assertEquals("钱多多", added.getString("cname"));
        tapRow(list, R.id.customer_list_lv, "赵丽");
        // A detail opened from the rental list receives the type "4" as a string extra.
        assertEquals("4", opened(SecondCustomerDetailAcitivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void seesASecondHandCustomerAndCallsThem() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        // For 张伟 the second-hand title and the total-price label are shown, along with a "[ 重点 ]"
        // mark.
        assertEquals("二手房客户详情", text(detail, R.id.title_txt));
        assertEquals("总    价：", text(detail, R.id.price_txt));
        assertEquals("[ 重点 ]", text(detail, R.id.head_type));
        // Three communication records are listed, the first holding the latest text.
        assertEquals(3, rows(detail, R.id.goutong_list));
        assertTrue(row((AbsListView) detail.findViewById(R.id.goutong_list), 0).contains("周末带家人复看"));
        assertEquals(2, rows(detail, R.id.fangyuan_list));
        // Layouts and blocks are joined with "、", and a block is written as district-block, for
        // example "海州区-新浦".
        assertEquals("二室、三室", text(detail, R.id.like_hx));
        assertEquals("海州区-新浦、连云区-墟沟", text(detail, R.id.like_bankuai));
        assertEquals(1, rows(detail, R.id.dongtai_list));
        assertEquals(2, rows(detail, R.id.des_grid));
        // The call button dials the customer's own number.
        assertEquals("13911110001", dialedBy(detail.findViewById(R.id.call_phone)));
    }

    @Test
    public void addsACommunicationRecord() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("刘洋");
        // An empty comment is refused before any request is made.
        assertEquals("请输入沟通内容", messageOf(detail, R.id.add_text));
        type(detail, R.id.comment_et, "周六带看海连新城");
        click(detail, R.id.add_text);
        waitForMessage("发布成功！");
        // After a successful post the input is cleared, and the new record goes to the top of the
        // list.
        assertEquals("", text(detail, R.id.comment_et));
        waitForRows(detail, R.id.goutong_list, 2);
        assertTrue(row((AbsListView) detail.findViewById(R.id.goutong_list), 0).contains("周六带看海连新城"));
        // 刘洋 had one stored record and now has two.
        assertEquals(2, stored("customers", "2").getJSONArray("records").size());
    }

    @Test
    public void removesAnIntendedHouse() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        // Menu item 0 of an intended house removes it from the customer.
        tapMenu(detail, R.id.fangyuan_list, "苍梧小区", 0);
        waitForRows(detail, R.id.fangyuan_list, 1);
        assertTrue(row((AbsListView) detail.findViewById(R.id.fangyuan_list), 0).contains("海连新城"));
        // The stored houses go from 2 to 1, and only 海连新城 remains on screen.
        assertEquals(1, stored("customers", "1").getJSONArray("houses").size());
    }

    /** On a preferences screen: ticks one more layout and removes the block 海州区-新浦. */
    private static void tickALayoutAndDropABlock(Activity like, int layout, int blocksLeft) throws Exception {
        waitForRows(like, R.id.huxing_grid, 4);
        AbsListView huxing = (AbsListView) like.findViewById(R.id.huxing_grid);
        // The layout is chosen by its index in the grid, bound anew.
        huxing.getAdapter().getView(layout, null, huxing).findViewById(R.id.name).performClick();
        tapRow(like, R.id.bankuai_list, "海州区-新浦");
        waitForMessage("删除成功");
        waitForRows(like, R.id.bankuai_list, blocksLeft);
    }

    @Test
    public void editsACustomersPreferences() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        click(detail, R.id.customer_xihao);
        SecondCustomerLikeActivity like = opened(SecondCustomerLikeActivity.class);
        // Ticks layout 3, the fourth layout, and drops 海州区-新浦, leaving one block.
        tickALayoutAndDropABlock(like, 3, 1);
        click(like, R.id.add_bankuai);
        SecondCustomerAddXiHaoActivity block = opened(SecondCustomerAddXiHaoActivity.class);
        // A tap on a block in the picker adds it at once. The picker's result then makes the
        // preferences screen reload, with two blocks.
        tapRow(block, R.id.list2, "海州老城");
        waitForMessage("添加成功");
        returnResult(like, block);
        waitForRows(like, R.id.bankuai_list, 2);

        // The layouts are sent only on OK, unlike the blocks.
        click(like, R.id.ok_bt);
        waitForMessage("客户喜好更新完毕");
        returnResult(detail, like);
        // The detail reloads on the result. The layouts now include the fourth, and the blocks are
        // the one kept plus the one added.
        waitForText(detail, R.id.like_hx, "二室、三室、四室及以上");
        assertEquals("连云区-墟沟、海州区-海州老城", text(detail, R.id.like_bankuai));
    }

    @Test
    public void aPreselectedLayoutUntickedStaysUnticked() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        click(detail, R.id.customer_xihao);
        SecondCustomerLikeActivity like = opened(SecondCustomerLikeActivity.class);
        // 张伟 starts with 二室 and 三室 ticked.
        waitForRows(like, R.id.huxing_grid, 4);
        AbsListView huxing = (AbsListView) like.findViewById(R.id.huxing_grid);
        // Unticks 二室, at index 1.
        huxing.getAdapter().getView(1, null, huxing).findViewById(R.id.name).performClick();
        // the grid binds 二室 again, as when it is laid out anew
        huxing.getAdapter().getView(1, null, huxing);
        // Binding the row again did not tick 二室 back, so only 三室 is saved.
        click(like, R.id.ok_bt);
        waitForMessage("客户喜好更新完毕");
        returnResult(detail, like);
        waitForText(detail, R.id.like_hx, "三室");
    }

    @Test
    public void picksACommunityForAnIntendedHouse() throws Exception {
        // a house linked by its id shows the listing's community, number and area
        SecondCustomerDetailAcitivity detail = secondHandCustomer("刘洋");
        // The first intended house is shown with its community, building number and area.
        assertTrue(row((AbsListView) detail.findViewById(R.id.fangyuan_list), 0).containsAll(
                Arrays.asList("海州花园", "6号楼2单元1502", "118")));

        click(detail, R.id.choose_fangyuan);
        ChooseXiaoQuActivity picker = opened(ChooseXiaoQuActivity.class);
        // Lets the first page arrive before typing, so that it cannot land after the search and
        // replace the search's rows.
        waitForAnswers(); // the first page, before the search replaces it
        type(picker, R.id.key_et, "花园");
        click(picker, R.id.search_iv);
        AbsListView communities = ((PullToRefreshListView) picker.findViewById(R.id.list_lv)).getRefreshableView();
        // the pull header is the list's first row
        waitFor("the communities", () -> communities.getAdapter().getCount() == 4);
        // Picking a community opens its listings, with type 3, the community's id and the
        // customer's mobile.
        tapRow(communities, "花果山花园");
        MineGuanZhuXiaoQuActivity houses = opened(MineGuanZhuXiaoQuActivity.class);
        assertEquals(3, houses.getIntent().getIntExtra("type", 0));
        assertEquals("6", houses.getIntent().getStringExtra("id"));
        assertEquals("13911110002", houses.getIntent().getStringExtra("mobile"));
        AbsListView listings = ((PullToRefreshListView) houses.findViewById(R.id.lv_jilu)).getRefreshableView();
        // Waits until the listing's row is bound.
        waitFor("the community's listings", () -> findRow(listings, "花果山花园两室") >= 0);
        tapRow(listings, "花果山花园两室");
        waitForMessage("添加成功！");
        // Picking a listing adds it to the customer and closes the listings screen.
        assertTrue(houses.isFinishing());

        // The picker closed by its back button still goes through returnResult, which makes the
        // detail reload.
        click(picker, R.id.topbar_left_bt);
        returnResult(detail, picker);
        waitForRows(detail, R.id.fangyuan_list, 2);
        assertTrue(findRow((AbsListView) detail.findViewById(R.id.fangyuan_list), "花果山花园") >= 0);
        // The new house is stored second, with houseid 6.
        assertEquals("6", stored("customers", "2").getJSONArray("houses").getJSONObject(1).getString("houseid"));
    }

    /**
     * Opens the profile from the detail's header.
     */
    private static SecondCustomerInformationActivity profileOf(SecondCustomerDetailAcitivity detail) throws Exception {
        click(detail, R.id.top);
        SecondCustomerInformationActivity profile = opened(SecondCustomerInformationActivity.class);
        // The profile is loaded once its name field equals the detail's name.
        waitForText(profile, R.id.name_edit, text(detail, R.id.customer_name));
        return profile;
    }

    @Test
    public void editsACustomersProfile() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        SecondCustomerInformationActivity profile = profileOf(detail);
        type(profile, R.id.email_edit, "zhangwei@");
        // An address without a domain is refused on the screen, with no request sent.
        assertEquals("邮箱格式错误", messageOf(profile, R.id.ok_bt));

        type(profile, R.id.email_edit, "zhangwei@example.com");
        type(profile, R.id.name_edit, "张伟强");
        click(profile, R.id.ok_bt);
        waitForMessage("客户资料修改完成");
        // Both the email and the new name are saved.
        assertEquals("zhangwei@example.com", stored("customers", "1").getString("email"));
        // The save request carries jpushtype "1".
        assertEquals("1", StandInServer.lastRequest().data().getString("jpushtype"));
        // The detail reloads and shows the new name.
        returnResult(detail, profile);
        waitForText(detail, R.id.customer_name, "张伟强");
    }

    // ---------------------------------------------------------------- distribution customers

    @Test
    public void browsesAndSearchesDistributionCustomers() throws Exception {
        CustomerActivity list = distributionCustomers();
        // The totals start at three customers in all and none added today.
        assertEquals("3", text(list, R.id.all_count));
        assertEquals("0", text(list, R.id.today_count));
        // top3_layout filters the list down to one customer, 陈静, and top1_layout goes back to all
        // three.
        click(list, R.id.top3_layout);
        waitForText(list, R.id.all_count, "1");
        assertTrue(row((AbsListView) list.findViewById(R.id.property_list_lv), 0).contains("陈静"));

        click(list, R.id.top1_layout);
        waitForText(list, R.id.all_count, "3");
        // An empty keyword is refused.
        assertEquals("请输入关键字", messageOf(list, R.id.search_img));
        type(list, R.id.search_edit, "吴");
        click(list, R.id.search_img);
        waitForText(list, R.id.all_count, "1");
        assertEquals(1, rows(list, R.id.property_list_lv));
        // The search by "吴" sends it as the name, lists one row and clears the search field.
        assertEquals("吴", StandInServer.lastRequest().data().getString("name"));
        assertEquals("", text(list, R.id.search_edit));
    }

    @Test
    public void followsUnfollowsAndDeletesADistributionCustomer() throws Exception {
        CustomerActivity list = distributionCustomers();
        // Item 0 follows a customer who is not followed yet.
        assertEquals("关注成功", tapMenu(list, R.id.property_list_lv, "郑爽", 0));
        waitFor("the follow", () -> "1".equals(stored("dcustomers", "3").getString("follow")));
        // On a customer already followed, 陈静, the same item unfollows, with its own message and a
        // stored follow of "0".
        assertEquals("取消关注成功", tapMenu(list, R.id.property_list_lv, "陈静", 0));
        waitFor("the unfollow", () -> "0".equals(stored("dcustomers", "1").getString("follow")));
        // Item 1 deletes 吴刚, id 2, leaving two rows.
        tapMenu(list, R.id.property_list_lv, "吴刚", 1);
        waitForRows(list, R.id.property_list_lv, 2);
        assertEquals(null, stored("dcustomers", "2"));
    }

    @Test
    public void addsADistributionCustomer() throws Exception {
        CustomerActivity list = distributionCustomers();
        click(list, R.id.add_customer);
        CustomerAddActivity add = opened(CustomerAddActivity.class);
        // The checks run in order: phone, then name, then remark. Each one blocks the save until
        // its field is filled.
        assertEquals("请输入客户手机号码！", messageOf(add, R.id.add_customer));
        type(add, R.id.edit_phone, "13922220009");
        assertEquals("请输入客户姓名！", messageOf(add, R.id.add_customer));
        type(add, R.id.edit_name, "冯晓");
        assertEquals("请输入备注内容！", messageOf(add, R.id.add_customer));
        type(add, R.id.edit_content, "想看海边的房子");
        click(add, R.id.add_customer);
        waitForMessage("添加成功");
        // A distribution customer is sent with type "5".
        assertEquals("5", StandInServer.lastRequest().data().getString("type"));

        Dialog success = dialog();
        // A success dialog shows the number of reports, 0 for a new customer, and post_btn closes
        // it.
        assertEquals("报备了0次", ((TextView) success.findViewById(R.id.baobei_num)).getText().toString());
        success.findViewById(R.id.post_btn).performClick();
        idle();
        // The returned result reloads the list: four customers, one of them added today.
        returnResult(list, add);
        waitForRows(list, R.id.property_list_lv, 4);
        assertEquals("1", text(list, R.id.today_count));
        assertEquals("冯晓", stored("dcustomers", "4").getString("cname"));
    }

    @Test
    public void seesACustomersReportedProjects() throws Exception {
        CustomerReportedActivity reported = reportedProjects("陈静").get();
        waitForRows(reported, R.id.reported_list, 1);
        // Five projects at most: 陈静 has one, so four are left.
        assertEquals("最多报备5个楼盘，您还可以报备4个", text(reported, R.id.baobei_tips));
        // Her report's row shows its stage, 已带看.
        assertTrue(row((AbsListView) reported.findViewById(R.id.reported_list), 0).contains("已带看"));
        assertEquals(2, rows(reported, R.id.des_grid));
    }

    @Test
    public void reportsACustomerToAProject() throws Exception {
        ActivityController<CustomerReportedActivity> reported = reportedProjects("郑爽");
        click(reported.get(), R.id.add_layout);
        AddRealestateActivity add = opened(AddRealestateActivity.class);
        waitForRows(add, R.id.listView, 5);
        // Only one project can be picked here. The second tap shows the limit message, so only
        // 海韵华府, fid 301, is reported.
        tapRow(add, R.id.listView, "海韵华府");
        tapRow(add, R.id.listView, "东方名城");
        assertEquals("最多只能报备1个楼盘", lastMessage());
        click(add, R.id.ok_bt);
        // The report is sent on OK, and the picker closes once it is stored.
        waitFor("the report", () -> add.isFinishing());
        assertEquals("301", stored("dcustomers", "3").getJSONArray("reports").getJSONObject(0).getString("fid"));

        // Pausing and resuming makes the reported screen reload and list the new project.
        reported.pause().resume();
        waitForRows(reported.get(), R.id.reported_list, 1);
        assertTrue(row((AbsListView) reported.get().findViewById(R.id.reported_list), 0).contains("海韵华府"));
    }

    @Test
    public void seesADistributionCustomersStagesQrAndCalls() throws Exception {
        NewCustomerDetailAcitivity detail = distributionCustomer("陈静");
        assertEquals("海韵华府", text(detail, R.id.floor_name));
        // The detail shows 陈静's one reported project, 海韵华府.
        assertEquals("已报备：1次", text(detail, R.id.baobei_count));
        // Her stage shows the 带看 year row and hides the other.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dk_year).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rg_year).getVisibility());
        // The adviser's name and number are joined in one line.
        assertEquals("孙顾问 13800000009", text(detail, R.id.adviser_name));

        // Tapping the stage opens a dialog titled 带看, and qr_code opens a dialog with the erweima
        // image.
        click(detail, R.id.dk_layout);
        assertEquals("带看", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        click(detail, R.id.qr_code);
        assertNotNull(dialog().findViewById(R.id.erweima));
        // Two dial targets: the customer's number and the adviser's number.
        assertEquals("13922220001", dialedBy(detail.findViewById(R.id.head_phone)));
        assertEquals("13800000009", dialedBy(detail.findViewById(R.id.adviser_call)));
    }

    @Test
    public void addsADistributionRecord() throws Exception {
        NewCustomerDetailAcitivity detail = distributionCustomer("吴刚");
        // The record list stays hidden while it is empty.
        assertEquals(View.GONE, detail.findViewById(R.id.goutong_list).getVisibility());
        click(detail, R.id.add_goutong);
        // Posting empty text is refused with "请输入". The dialog is still the latest one, so the
        // second confirm goes to it.
        confirm(dialog(), "");
        assertEquals("请输入", lastMessage());
        confirm(dialog(), "下周二来访");
        waitForMessage("发布成功！");
        waitForRows(detail, R.id.goutong_list, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goutong_list).getVisibility());
        // The record is stored under commentContent, and the list turns visible.
        assertEquals("下周二来访", stored("dcustomers", "2").getJSONArray("records").getJSONObject(0).getString("commentContent"));
    }

    @Test
    public void recommendsAHouseAndRemovesOne() throws Exception {
        final NewCustomerDetailAcitivity detail = distributionCustomer("陈静");
        // The tap is repeated on each poll until the latest dialog is the house picker, with its
        // wv_loudong wheel.
        waitFor("the house picker", () -> {
            click(detail, R.id.choose_fangyuan);
            return dialog() != null && dialog().findViewById(R.id.wv_loudong) != null;
        });
        // Posting with the preselected house recommends house 501, which is stored second in the
        // report's houses.
        dialog().findViewById(R.id.post_btn).performClick();
        waitForMessage("发布成功！");
        waitForRows(detail, R.id.house_gridview, 2);
        JSONArray houses = stored("dcustomers", "1").getJSONArray("reports").getJSONObject(0).getJSONArray("houses");
        assertEquals("501", houses.getJSONObject(1).getString("houseid"));

        AbsListView grid = (AbsListView) detail.findViewById(R.id.house_gridview);
        // The delete icon is pressed on the row of 2号楼1单元201.
        grid.getAdapter().getView(rowWith(grid, "2号楼1单元201"), null, grid).findViewById(R.id.delete_img).performClick();
        waitForRows(detail, R.id.house_gridview, 1);
        assertTrue(row(grid, 0).contains("1号楼1单元101"));
        // The array read before the delete has shrunk too, so it is the state's own array.
        assertEquals(1, houses.size());
    }

    @Test
    public void editsADistributionCustomersPreferences() throws Exception {
        NewCustomerDetailAcitivity detail = distributionCustomer("陈静");
        click(detail, R.id.customer_xihao);
        CustomerLikeActivity like = opened(CustomerLikeActivity.class);
        // Ticks layout 1 and drops 陈静's only block, leaving none.
        tickALayoutAndDropABlock(like, 1, 0);
        click(like, R.id.ok_bt);
        waitForMessage("客户喜好更新完毕");
        // With no block left, the stored regionId becomes an empty string.
        assertEquals("", stored("dcustomers", "1").getJSONObject("like").getString("regionId"));
        returnResult(detail, like);
        // The detail now lists 二室 and 三室.
        waitForText(detail, R.id.like_hx, "二室、三室");
    }

    @Test
    public void editsADistributionCustomersProfile() throws Exception {
        NewCustomerDetailAcitivity detail = distributionCustomer("陈静");
        click(detail, R.id.top);
        NewCustomerInformationActivity profile = opened(NewCustomerInformationActivity.class);
        // The profile is loaded once the name shows.
        waitForText(profile, R.id.name_edit, "陈静");
        type(profile, R.id.name_edit, "陈静怡");
        type(profile, R.id.qq_edit, "12345678");
        click(profile, R.id.ok_bt);
        waitForMessage("客户资料修改完成");
        JSONObject stored = stored("dcustomers", "1");
        assertEquals("12345678", stored.getString("qqNum"));
        // worthid is stored as "2" along with the edited fields, although this test does not
        // change it.
        assertEquals("2", stored.getString("worthid"));
        returnResult(detail, profile);
        waitForText(detail, R.id.customer_name, "陈静怡");
    }

    @Test
    public void addsAnIntendedHouseByProjectLayoutAndHouse() throws Exception {
        logIn("13800000001", "123456");
        // Opened directly with the extras of 郑爽's intended-project flow, as the detail would pass
        // them.
        NewYiXiangLouPanActivity projects = launch(NewYiXiangLouPanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewYiXiangLouPanActivity.class)
                        .putExtra("type", "7").putExtra("clientname", "郑爽").putExtra("mobile", "13922220003")
                        .putExtra("commcontent", "意向房源").putExtra("year", "27").putExtra("worth", "1")
                        .putExtra("gender", "2").putExtra("booktime", "2026-01-03 08:00"));
        // The project list holds five projects.
        waitForRows(projects, R.id.country_lvcountry, 5);
        tapRow(projects, R.id.country_lvcountry, "海韵华府");
        NewChooseHuXingActivity layouts = opened(NewChooseHuXingActivity.class);
        final Activity screen = layouts;
        // rowsIn counts the rows of the list with id R.id.list inside the container. Layouts
        // appear in main_content_frame, and houses in the right drawer.
        waitFor("the layouts", () -> rowsIn(screen, R.id.main_content_frame) == 2);

        tapIn(layouts, R.id.main_content_frame, "B户型");
        // B户型 has no houses, so it shows the message and adds nothing.
        waitForMessage("此楼盘无房源，不能添加房源客户");
        tapIn(layouts, R.id.main_content_frame, "A户型");
        waitFor("the houses", () -> rowsIn(screen, R.id.main_right_drawer_layout) == 2);
        // The drawer holds a single child, the house list.
        assertEquals(1, ((ViewGroup) layouts.findViewById(R.id.main_right_drawer_layout)).getChildCount());
        tapIn(layouts, R.id.main_right_drawer_layout, "1号楼1单元102");
        waitForMessage("添加成功！");
        // Picking a house adds the report and closes the layouts screen.
        assertTrue(layouts.isFinishing());
        JSONObject report = stored("dcustomers", "3").getJSONArray("reports").getJSONObject(0);
        assertEquals("301", report.getString("fid"));
        // 郑爽's first report is for project 301, with house 502.
        assertEquals("502", report.getJSONArray("houses").getJSONObject(0).getString("houseid"));
    }

    /**
     * Gives 0 while the container holds no list or the list has no adapter.
     */
    private static int rowsIn(Activity screen, int container) {
        AbsListView list = (AbsListView) screen.findViewById(container).findViewById(R.id.list);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void tapIn(Activity screen, int container, String text) {
        tapRow((AbsListView) screen.findViewById(container).findViewById(R.id.list), text);
        // Runs the tap's pending work on the main looper.
        idle();
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void theCustomersTypePicksTitlesAndPrices() throws Exception {
        CustomerListActivity list = myCustomers();
        click(list, R.id.renting_ly);
        // Both conditions are needed, because the second-hand list also has two rows before the
        // switch.
        waitFor("the rental customers", () -> rows(list, R.id.customer_list_lv) == 2
                && row((AbsListView) list.findViewById(R.id.customer_list_lv), 0).contains("孙磊"));
        tapRow(list, R.id.customer_list_lv, "赵丽");
        SecondCustomerDetailAcitivity detail = opened(SecondCustomerDetailAcitivity.class);
        waitForText(detail, R.id.customer_name, "赵丽");
        assertEquals("租房客户详情", text(detail, R.id.title_txt));
        // A rental customer's price is a range in 元, and the preferences label it 租金, with 1000元以下
        // as the first option.
        assertEquals("1000-2000元", text(detail, R.id.like_price));
        click(detail, R.id.customer_xihao);
        SecondCustomerLikeActivity like = opened(SecondCustomerLikeActivity.class);
        waitForRows(like, R.id.price_grid, 4);
        assertEquals("租    金：", text(like, R.id.price_txt));
        AbsListView prices = (AbsListView) like.findViewById(R.id.price_grid);
        assertTrue(row(prices, 0).contains("1000元以下"));

        // the push and the message list give the type as a number
        SecondCustomerDetailAcitivity pushed = launch(SecondCustomerDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondCustomerDetailAcitivity.class)
                        .putExtra("clientid", "3").putExtra("type", 4));
        // Here the type arrives as the integer 4, not the string "4", and it still picks the
        // rental title.
        waitForText(pushed, R.id.customer_name, "赵丽");
        assertEquals("租房客户详情", text(pushed, R.id.title_txt));
    }

    @Test
    public void unsavedEditsAskBeforeLeaving() throws Exception {
        SecondCustomerDetailAcitivity detail = secondHandCustomer("张伟");
        SecondCustomerInformationActivity profile = profileOf(detail);
        // Back with nothing edited closes the profile at once.
        click(profile, R.id.topbar_left_bt);
        assertTrue(profile.isFinishing());

        // Opened again with the same intent, for the edited case.
        profile = launch(SecondCustomerInformationActivity.class, profile.getIntent());
        waitForText(profile, R.id.name_edit, "张伟");
        type(profile, R.id.age_edit, "36");
        click(profile, R.id.topbar_left_bt);
        // After an edit, back opens a popup instead of leaving. cancel keeps the screen, and
        // refresh leaves.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(profile.isFinishing());
        click(profile, R.id.topbar_left_bt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.refresh).performClick();
        assertTrue(profile.isFinishing());

        // the distribution preferences ask the same way
        CustomerLikeActivity like = launch(CustomerLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerLikeActivity.class).putExtra("clientid", "1"));
        waitForRows(like, R.id.huxing_grid, 4);
        AbsListView huxing = (AbsListView) like.findViewById(R.id.huxing_grid);
        // Toggling one layout counts as an unsaved edit here too.
        huxing.getAdapter().getView(0, null, huxing).findViewById(R.id.name).performClick();
        click(like, R.id.topbar_left_bt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancel).performClick();
        assertFalse(like.isFinishing());
        click(like, R.id.topbar_left_bt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.refresh).performClick();
        assertTrue(like.isFinishing());
    }

    /** Scrolls the page to its end and drags it on upwards, as loading the next page does. */
    private static void pullUp(Activity screen) {
        pull(screen.findViewById(R.id.pull_refresh_scrollview), true);
    }

    /** Ten more customers of the broker in a table, each made by the table's own add. */
    private static void tenMore(String table, String type) {
        // The copies are inserted while holding the state object's lock. Each one is a clone of
        // row 2, with a numbered name and the given type.
        synchronized (StandInServer.state()) {
            for (int i = 0; i < 10; i++) {
                JSONObject c = stored(table, "2").clone();
                c.put("cname", "客户" + i);
                c.put("type", type);
                StandInServer.state().insert(table, c);
            }
        }
    }

    @Test
    public void listsLoadTheNextPageBelowTheRowsShown() throws Exception {
        // With ten more, there are 12 second-hand customers and 13 distribution customers. The
        // first page shows 10, and pulling up adds the remaining 2 and 3.
        tenMore("customers", "3");
        tenMore("dcustomers", null);
        MainTabActivity main = logIn("13800000001", "123456");
        click(openTab(main, R.id.ershou_iv, SecondHandHouseActivity.class), R.id.kehu_tv);
        CustomerListActivity mine = opened(CustomerListActivity.class);
        waitForRows(mine, R.id.customer_list_lv, 10);
        pullUp(mine);
        waitForRows(mine, R.id.customer_list_lv, 12);

        click(openTab(main, R.id.distribution_iv, DistributionActivity.class), R.id.choose_kehu);
        CustomerActivity distribution = opened(CustomerActivity.class);
        waitForRows(distribution, R.id.property_list_lv, 10);
        pullUp(distribution);
        waitForRows(distribution, R.id.property_list_lv, 13);
        // back from adding a customer the list starts again at page one
        click(distribution, R.id.add_customer);
        // Feeds the list a result code of 1 from the add screen. The list then reloads from page
        // one: a total of 13, with 10 rows.
        shadowOf(distribution).receiveResult(takeStarted(CustomerAddActivity.class), 1, null);
        waitForText(distribution, R.id.all_count, "13");
        waitForRows(distribution, R.id.property_list_lv, 10);
    }

    @Test
    public void theNextPageOfASearchStaysWithinTheSearch() throws Exception {
        tenMore("dcustomers", null);
        MainTabActivity main = logIn("13800000001", "123456");
        click(openTab(main, R.id.distribution_iv, DistributionActivity.class), R.id.choose_kehu);
        CustomerActivity list = opened(CustomerActivity.class);
        waitForRows(list, R.id.property_list_lv, 10);
        // 吴刚 and his ten copies share his number: eleven matches, two pages
        type(list, R.id.search_edit, "13922220002");
        click(list, R.id.search_img);
        waitForText(list, R.id.all_count, "11");
        pullUp(list);
        waitForAnswers();
        // Pulling up adds the eleventh match and no other customer, so the next page kept the
        // search.
        assertEquals(11, rows(list, R.id.property_list_lv));
        assertEquals(-1, findRow((AbsListView) list.findViewById(R.id.property_list_lv), "陈静"));
    }

    @Test
    public void aCustomerIsReportedToFiveProjectsAtMost() throws Exception {
        // Adds four more projects to 陈静's single report, making five.
        JSONArray reports = stored("dcustomers", "1").getJSONArray("reports");
        synchronized (StandInServer.state()) {
            for (String fid : new String[] {"302", "303", "304", "305"}) {
                JSONObject report = new JSONObject();
                report.put("fid", fid);
                report.put("stages", new JSONArray(java.util.Collections.<Object>singletonList("1764561600")));
                report.put("houses", new JSONArray());
                reports.add(report);
            }
        }
        CustomerReportedActivity reported = reportedProjects("陈静").get();
        waitForRows(reported, R.id.reported_list, 5);
        // At five reports the tip says none are left, and the add button is hidden.
        assertEquals("最多报备5个楼盘，您还可以报备0个", text(reported, R.id.baobei_tips));
        assertEquals(View.GONE, reported.findViewById(R.id.add_layout).getVisibility());
    }
}
