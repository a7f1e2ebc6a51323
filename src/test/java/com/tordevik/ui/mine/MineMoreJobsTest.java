/*
 * Robolectric tests that drive the second half of the Mine tab's screens end to end against
 * StandInServer. They check views, started intents, dialogs, toasts, and the requests and table
 * rows the server kept. Tests reach a screen through mine(), through openTab after logIn, or by
 * launching an activity directly, then poll with waitFor because the server's answers arrive
 * asynchronously. The private helpers form a small layer: rows and row skip pull-to-refresh header
 * rows, waitForShown drains ActDialog starts, pick taps the latest popup's option list, and
 * assertShareFailed checks the two share requests. Some tests seed StandInServer.state() tables or
 * swap a registered action, so that shared state is part of each test's setup.
 */
package com.tordevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MessageListAdapter;
import com.tordevik.server.Reply;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.ChatActivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.ui.customer.CustomerActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.ui.customer.NewCustomerDetailAcitivity;
import com.tordevik.ui.distribution.DistributionActivity;
import com.tordevik.ui.home.MicroInfoActivity;
import com.tordevik.ui.home.WebViewActivity;
import com.tordevik.ui.secondhand.SecondHandDetailActivity;
import com.tordevik.widget.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

/**
 * Mine tab, part 2: messages and invitations, feedback, help, about, the privacy statement,
 * weight records, privacy calls, micro-coins, the QR code and update screens.
 */
public class MineMoreJobsTest extends ScreenTestCase {

    /** Logs in as the seeded broker and opens the Mine tab. */
    private static MineActivity mine() throws Exception {
        // Logs in first so the server answers for user 1001, then taps the bottom bar's mine_iv
        // and returns the MineActivity that openTab reports as opened.
        return openTab(logIn("13800000001", "123456"), R.id.mine_iv, MineActivity.class);
    }

    /**
     * Throws if the id is not on the screen (null) or is not a TextView; the result is never null,
     * so callers can compare it with equals directly.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
        // The expected text doubles as the wait's description, so a timeout names the text that
        // never appeared.
        waitFor(text, () -> text.equals(text(screen, id)));
    }

    /**
     * Waits until the app has shown this message, whatever it shows after it (the Mine tab's own
     * loads answer at any time).
     */
    private static void waitForShown(final String message) throws Exception {
        // The list sits outside the lambda so messages drained on earlier polls are kept. The loop
        // below ends only when takeStarted gives null, so each call must yield a different started
        // ActDialog intent, and any drained one is gone for later checks.
        final List<String> shown = new ArrayList<String>();
        waitFor("message " + message, () -> {
            for (Intent next; (next = takeStarted(ActDialog.class)) != null; ) {
                shown.add(next.getStringExtra("message"));
            }
            // Uses contains, not the last entry, because a later ActDialog from the tab's own
            // loads may follow the one waited for.
            return shown.contains(message);
        });
    }

    /** The rows of a list (a pull-to-refresh list has a header row). */
    private static int rows(ListView list) {
        // The adapter count includes header views, so they are subtracted: a pull list with one
        // header and an adapter count of 6 has 5 rows. With no adapter yet the result is 0, so
        // row-count waits just keep polling instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static View row(ListView list, int index) {
        // Passing a null convertView makes the adapter build a fresh view each time, so a view
        // fetched earlier does not show later data changes; callers fetch the row again after an
        // update.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** Mine → 我的消息: the newest message is shown. */
    private static MyMessageActivity myMessages() throws Exception {
        click(mine(), R.id.message_ll);
        MyMessageActivity my = opened(MyMessageActivity.class);
        // Waiting for the newest message's text ensures the screen's load has answered before
        // callers read the unread dot or tap through.
        waitForText(my, R.id.content, "客户给您发来一条消息");
        return my;
    }

    /** 我的消息 → 全部消息: the broker's five messages, newest first. */
    private static ListView messageList(MyMessageActivity my) throws Exception {
        click(my, R.id.all_message);
        final ListView list = opened(MessageListActivity.class).findViewById(R.id.message_list);
        // All five messages must be present before a test picks rows by index, because rows are
        // ordered newest first and index 4 is the oldest.
        waitFor("the messages", () -> rows(list) == 5);
        return list;
    }

    @Test
    public void readsMessagesAndOpensWhatTheyAreAbout() throws Exception {
        MyMessageActivity my = myMessages();
        // The dot is checked while the messages are still unread, so the later wait for GONE shows
        // that reading the list cleared it.
        assertEquals(View.VISIBLE, my.findViewById(R.id.other_yuandian).getVisibility());
        ListView list = messageList(my);
        View idcard = row(list, 4);
        assertEquals("身份认证未通过", ((TextView) idcard.findViewById(R.id.title)).getText().toString());
        idcard.performClick();
        // isReset is read with a false default, so the assertion fails if the extra is missing,
        // not only if it is false.
        assertTrue(takeStarted(ShenFenRenZhengActivity.class).getBooleanExtra("isReset", false));

        // back on "my messages" the list has been read: the dot goes
        MessageListActivity screen = (MessageListActivity) list.getContext();
        // Finishing the list screen sets its result, but Robolectric does not deliver it to the
        // opener by itself.
        click(screen, R.id.head_back_bt);
        // Hands the finished screen's result code and data to my's onActivityResult by hand;
        // without this step the dot would never be refreshed.
        shadowOf(my).receiveResult(new Intent(my, MessageListActivity.class), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        waitFor("the read dot to go", () -> my.findViewById(R.id.other_yuandian).getVisibility() == View.GONE);
    }

    @Test
    public void messageRowsOpenTheirScreensWithTheExtrasTheyRead() throws Exception {
        ListView list = messageList(myMessages());
        // a customer appointment: the detail reads its type as a String
        row(list, 2).performClick();
        Intent detail = takeStarted(SecondCustomerDetailAcitivity.class);
        // getStringExtra returns null for an extra stored as another type, so this also checks
        // that type was put as a String.
        assertEquals("3", detail.getStringExtra("type"));
        assertEquals("1", detail.getStringExtra("clientid"));
        // a store not opened yet has no store id
        row(list, 1).performClick();
        // The -1 default makes a missing storestatus fail here instead of reading as 0.
        assertEquals(0, takeStarted(NewMenDianActivity.class).getIntExtra("storestatus", -1));
        // a chat message opens the chat from the application context
        row(list, 0).findViewById(R.id.line_content).performClick();
        // The chat is started from the application context, so it is recorded on the application's
        // shadow rather than on the list screen's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context.
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void listsAMessageWithNoType() throws Exception {
        // The clone is a new map, so removing type and changing the title leaves seeded message 1
        // as it was.
        JSONObject notice = StandInServer.state().item("messages", "1").clone();
        notice.remove("type");
        notice.put("title", "系统通知");
        notice.put("addtime", "2024-05-01 08:00");
        // insert adds the copy as a sixth message, which the list shows last at index 5.
        StandInServer.state().insert("messages", notice);
        MyMessageActivity my = myMessages();
        click(my, R.id.all_message);
        final ListView list = opened(MessageListActivity.class).findViewById(R.id.message_list);
        waitFor("the messages", () -> rows(list) == 6);
        View row = row(list, 5);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // No assertion follows: the test fails only if tapping a message without a type throws.
        row.performClick();
    }

    @Test
    public void aRefusedMessageListSaysWhyAndClosesTheProgress() throws Exception {
        // Points the app at user id 9999 without logging in; the server refuses it with the reason
        // shown in the dialog's tvTitle.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "9999");
        launch(MessageListActivity.class, null);
        waitFor("the reason", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvTitle) != null
                    && "用户不存在".equals(((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        });
        // Every earlier dialog, including the progress dialog, must be closed; only the reason
        // dialog may still show.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == ShadowDialog.getLatestDialog() || !shown.isShowing());
        }
    }

    @Test
    public void aMessageListAnswerThatIsNoJsonClosesTheProgress() throws Exception {
        // register returns the action it replaces, kept so the finally block can put it back even
        // if an assertion fails.
        StandInServer.Action messages = StandInServer.register("broker.noticeMessage",
                (request, state) -> Reply.page("<html><body>502 Bad Gateway</body></html>"));
        try {
            launch(MessageListActivity.class, null);
            // Read right after launch, before any answer is handled, so the latest dialog is the
            // progress dialog the screen opened.
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            waitFor("the progress dialog to close", () -> !progress.isShowing());
        } finally {
            StandInServer.register("broker.noticeMessage", messages);
        }
    }

    @Test
    public void acceptsAStoreInvitation() throws Exception {
        final ListView list = messageList(myMessages());
        // Row 3 is the store invitation; its ok_btn is shown only while the invitation is
        // unanswered.
        View invitation = row(list, 3);
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.ok_btn).getVisibility());
        invitation.findViewById(R.id.ok_btn).performClick();
        waitForShown("操作成功");
        // Accepting writes back on the server: message 2's status becomes "1" and user 1001 joins
        // store 1.
        assertEquals("1", StandInServer.state().item("messages", "2").getString("status"));
        assertEquals("1", StandInServer.state().user("1001").storeid);
        // The row is fetched again inside the wait because row() builds a new view from the
        // adapter's current data.
        waitFor("the answered row", () -> "已同意".equals(((TextView) row(list, 3)
                .findViewById(R.id.cancel_btn)).getText().toString()));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ok_btn).getVisibility());
    }

    @Test
    public void sendsFeedback() throws Exception {
        click(mine(), R.id.rel_fankui);
        FanKuiActivity screen = opened(FanKuiActivity.class);
        // Submitting an empty field stops at the prompt, so no feedback row is written.
        click(screen, R.id.register_bt);
        assertEquals("请输入您的建议", lastMessage());

        type(screen, R.id.edit, "希望能按地铁站筛选房源");
        click(screen, R.id.register_bt);
        waitForShown("提交建议成功");
        // Item "1" is the first feedback row, so this is the only feedback the server has kept.
        JSONObject kept = StandInServer.state().item("feedback", "1");
        assertEquals("1001", kept.getString("uid"));
        assertEquals("希望能按地铁站筛选房源", kept.getString("content"));
        // After a successful submit the screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readsLevelHelpAndCallsCustomerService() throws Exception {
        click(mine(), R.id.rl_help);
        HelpActivity help = opened(HelpActivity.class);
        click(help, R.id.about_jibie);
        HelpContentActivity screen = opened(HelpContentActivity.class);
        assertEquals("关于级别", text(screen, R.id.title_txt));
        // The customer-service number comes from the server's answer, so the click is made only
        // once it has loaded.
        waitForText(screen, R.id.tv_kefu, "专属客服：4008001234");
        click(screen, R.id.tv_kefu);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void helpTopicsOfWeightAndPointsShowTheirPictures() throws Exception {
        // Launched directly, with no login, so the help topics are checked without any user state.
        HelpActivity help = launch(HelpActivity.class, null);
        click(help, R.id.about_quanzhong);
        HelpContentActivity weight = opened(HelpContentActivity.class);
        assertEquals("关于权重", text(weight, R.id.title_txt));
        assertTrue(((ImageView) weight.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // The first help screen's views stay clickable under Robolectric while a content screen is
        // open over it, so the second topic is tapped from the same screen.
        click(help, R.id.about_jifen);
        assertEquals("关于积分", text(opened(HelpContentActivity.class), R.id.title_txt));
    }

    @Test
    public void readsAboutTheApp() throws Exception {
        click(mine(), R.id.rel_about);
        final AboutUsContentActivity screen = opened(AboutUsContentActivity.class);
        assertEquals("关于经纪人", text(screen, R.id.title_txt));
        final WebView page = screen.findViewById(R.id.content_txt);
        // The page is set with loadDataWithBaseURL once the answer arrives, so the shadow's record
        // stays null until then.
        waitFor("the page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("房源、客源与分销工具"));
    }

    @Test
    public void readsThePrivacyStatementFromTheServer() throws Exception {
        click(mine(), R.id.rel_yinsi);
        WebViewActivity screen = opened(WebViewActivity.class);
        assertEquals("隐私说明", text(screen, R.id.title_txt));
        String url = shadowOf((WebView) screen.findViewById(R.id.content_txt)).getLastLoadedUrl();
        // The web view loads a server URL; the test checks its method parameter, not the full
        // address.
        assertTrue(url.startsWith("http://app-server.example/app/?method=tool.agreeMent"));
        // as the web view sends it
        try (InputStream in = new URL(url.replace("{", "%7B").replace("}", "%7D")).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("<title>隐私说明</title>"));
            assertTrue(html.contains("不会向第三方出售"));
        }
    }

    @Test
    public void seesValidAndExpiredWeightRecordsPageByPage() throws Exception {
        click(mine(), R.id.rl_quanzhong);
        MineWeightActivity screen = opened(MineWeightActivity.class);
        final ListView list = screen.findViewById(R.id.lv_quanzhong);
        // Waits for the total weight, which comes with the first page, so the base weight and the
        // 15 rows can be read at once.
        waitForText(screen, R.id.tv_weight, "2.1");
        assertEquals("0.5", text(screen, R.id.base_weight));
        assertEquals(15, rows(list));
        assertEquals(View.GONE, screen.findViewById(R.id.no_more).getVisibility());

        // A pull with true asks for the next page of the same tab.
        pull(screen.findViewById(R.id.pull_refresh_scrollview), true);
        // The second page adds a single record, so 16 rows means this page was short and no_more
        // is shown.
        waitFor("the second page", () -> rows(list) == 16);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_more).getVisibility());

        // Switching to expired records replaces the list, so its count drops to that tab's single
        // record.
        click(screen, R.id.radio_guoqi);
        waitFor("the expired records", () -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("活动奖励", ((TextView) row.findViewById(R.id.body)).getText().toString());
        assertEquals("2023-12-31", ((TextView) row.findViewById(R.id.out_time)).getText().toString());
    }

    @Test
    public void seesCallsToMyPrivacyNumbersAndCallsBack() throws Exception {
        click(mine(), R.id.rl_call);
        YinSiActivity screen = opened(YinSiActivity.class);
        // The pull widget wraps the ListView; rows are read from the inner view it returns.
        final ListView list = ((PullToRefreshBase<ListView>) screen.findViewById(R.id.yinsi_list)).getRefreshableView();
        // The first page holds 10 calls and the pull adds the eleventh.
        waitFor("the first page", () -> rows(list) == 10);
        pull(screen.findViewById(R.id.yinsi_list), true);
        waitFor("the second page", () -> rows(list) == 11);

        // the newest call (id 11) is not taken yet; the one before it (id 10) can be called back
        View taken = row(list, 1);
        assertEquals("来电尾号8810", ((TextView) taken.findViewById(R.id.call_number)).getText().toString());
        taken.findViewById(R.id.call_phone).performClick();
        // The callback dials the caller's full number, while the row shows only its tail.
        assertEquals("tel:17000008810", shadowOf(screen).getNextStartedActivity().getDataString());

        click(screen, R.id.renting_tv);
        waitFor("the rental calls", () -> rows(list) == 1);
        // The rental filter sends type "1" on its request, and the list is reloaded to that
        // filter's single call.
        assertEquals("1", StandInServer.lastRequest().data().getString("type"));
    }

    @Test
    public void takesACallerAsACustomer() throws Exception {
        click(mine(), R.id.rl_call);
        YinSiActivity screen = opened(YinSiActivity.class);
        final ListView list = ((PullToRefreshBase<ListView>) screen.findViewById(R.id.yinsi_list)).getRefreshableView();
        waitFor("the calls", () -> rows(list) == 10);
        // a call taken before opens its customer at once
        list.performItemClick(row(list, 1), 2, 0);
        assertEquals("1", takeStarted(SecondCustomerDetailAcitivity.class).getStringExtra("clientid"));

        // Position 1 is row 0, a caller not yet taken, so a confirmation dialog opens first with
        // the caller's number as its title.
        list.performItemClick(row(list, 0), 1, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("13900000011", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        // Confirming adds the caller as a customer on the server; the detail screen opens only
        // after that answer, hence waitForStart.
        confirm.findViewById(R.id.post_btn).performClick();
        waitForShown("添加成功");
        waitForStart(SecondCustomerDetailAcitivity.class);
        SecondCustomerDetailAcitivity detail = opened(SecondCustomerDetailAcitivity.class);
        assertEquals("3", detail.getIntent().getStringExtra("type"));
        waitForText(detail, R.id.customer_name, "来电客户");
        // The new customer's id comes from the detail's own extras, so the test finds the row the
        // server just created.
        JSONObject customer = StandInServer.state().item("customers", detail.getIntent().getStringExtra("clientid"));
        assertEquals("13900000011", customer.getString("mobile"));
        // Taking the caller marks call 15's record as "1" on the server.
        assertEquals("1", StandInServer.state().item("calls", "15").getString("record"));
    }

    /** Mine → 我的关注: the broker's two followed communities. */
    private static ListView followed() throws Exception {
        click(mine(), R.id.rl_guanzhu);
        final ListView list = opened(MineGuanZhuActivity.class).findViewById(R.id.lv_jilu);
        // Both followed communities must be loaded before a test picks row 0.
        waitFor("the followed communities", () -> rows(list) == 2);
        return list;
    }

    @Test
    public void seesTheCommunitiesIFollow() throws Exception {
        View first = row(followed(), 0);
        assertEquals("海州花园", ((TextView) first.findViewById(R.id.tv_loupan)).getText().toString());
        // The three counts are for listings for sale, rentals, and owner-circle posts.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_secondNum)).getText().toString());
        assertEquals("0", ((TextView) first.findViewById(R.id.tv_rentNum)).getText().toString());
        assertEquals("11", ((TextView) first.findViewById(R.id.tv_bbsnum)).getText().toString());
        first.findViewById(R.id.linear_rent).performClick();
        Intent rentals = takeStarted(MineGuanZhuXiaoQuActivity.class);
        assertEquals("1", rentals.getStringExtra("id"));
        // Tapping the rental cell opens the community listing screen with the community id and
        // type 4.
        assertEquals(4, rentals.getIntExtra("type", 0));
    }

    @Test
    public void browsesAFollowedCommunitysListingsByRooms() throws Exception {
        row(followed(), 0).findViewById(R.id.linear_second).performClick();
        MineGuanZhuXiaoQuActivity screen = opened(MineGuanZhuXiaoQuActivity.class);
        final ListView list = ((PullToRefreshBase<ListView>) screen.findViewById(R.id.lv_jilu)).getRefreshableView();
        waitFor("the listings", () -> rows(list) == 1);
        waitForAnswers(); // the filters' options too: a tap before them finds none
        assertEquals("海州花园精装三室 南北通透", ((TextView) row(list, 0).findViewById(R.id.tv_houseTitle)).getText().toString());

        click(screen, R.id.fangxing_name_tv);
        ListView rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_city);
        // The room-count popup has no header, so the item position equals the row index and option
        // 2 is 二室.
        rooms.performItemClick(rooms.getAdapter().getView(2, null, rooms), 2, 0);
        assertEquals("二室", text(screen, R.id.fangxing_name_tv));
        // An empty result shows no_data_view rather than an empty list.
        waitFor("no two-room listing", () -> screen.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        // The two-room choice is sent as sid "2" on the listing request.
        assertEquals("2", StandInServer.lastRequest("broker.communityhouselist").data().getString("sid"));

        click(screen, R.id.fangxing_name_tv);
        rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_city);
        rooms.performItemClick(rooms.getAdapter().getView(3, null, rooms), 3, 0);
        // After a later choice with results the list must be visible again, not just filled.
        waitFor("the three-room listing", () -> list.getVisibility() == View.VISIBLE && rows(list) == 1);
        // The listing list has a header, so row 0 is item position 1.
        list.performItemClick(row(list, 0), 1, 0);
        SecondHandDetailActivity detail = opened(SecondHandDetailActivity.class);
        waitForText(detail, R.id.title, "海州花园精装三室 南北通透");
    }

    @Test
    public void readsTheOwnersCircleOfAFollowedCommunityAndAPost() throws Exception {
        row(followed(), 0).findViewById(R.id.linear_yzq).performClick();
        OwnersCircleActivity circle = opened(OwnersCircleActivity.class);
        final ListView posts = circle.findViewById(R.id.latest_posts_lv);
        // The circle shows 10 posts per page; the header text gives the total of 11.
        waitFor("the latest posts", () -> rows(posts) == 10);
        assertEquals("当前共有11帖，当日新增0帖", text(circle, R.id.num_txt));
        pull(circle.findViewById(R.id.pull_refresh_scrollview), true);
        // The pull loads the eleventh post as the second page.
        waitFor("the second page", () -> rows(posts) == 11);

        row(posts, 0).performClick();
        NewBBsDetailActivity detail = opened(NewBBsDetailActivity.class);
        assertEquals("海州花园", text(detail, R.id.head_title_tv));
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        // The detail loads the thread page with the post id, the user id, and a broker type in the
        // query.
        assertEquals("http://0518.bbs-host.example/h5bbs/thread2.html?tid=11&uid=1001&type=broker", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>春节小区灯笼很好看</h3>"));
        }
    }

    @Test
    public void eachCircleTabPagesByItsOwnTotal() throws Exception {
        logIn("13800000001", "123456");
        // Started directly with the community id and name as extras after a login, without going
        // through the followed list.
        OwnersCircleActivity circle = launch(OwnersCircleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OwnersCircleActivity.class).putExtra("fid", "1").putExtra("fname", "海州花园"));
        waitFor("the latest posts", () -> rows((ListView) circle.findViewById(R.id.latest_posts_lv)) == 10);
        click(circle, R.id.top2_layout);
        final ListView replies = circle.findViewById(R.id.latest_replay_lv);
        waitFor("the replies", () -> rows(replies) == 10);
        // The replies tab shows its own total of 10 in the header, replacing the latest-posts
        // total.
        assertEquals("当前共有10帖，当日新增0帖", text(circle, R.id.num_txt));
        // ten replied posts are one page: there is no next page to pull
        pull(circle.findViewById(R.id.pull_refresh_scrollview), true);
        // No change is expected, so the test simply waits half a second of wall time before
        // checking that no next page was asked for.
        final long until = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
        // The last request still has offset 1, so the pull did not fetch a second page of replies.
        assertEquals(1, StandInServer.lastRequest().data().getIntValue("offset"));
        assertEquals(View.VISIBLE, replies.getVisibility());

        click(circle, R.id.top3_layout);
        final ListView essence = circle.findViewById(R.id.essence_stickers_lv);
        waitFor("the essence posts", () -> rows(essence) == 2);
        // Essence posts carry a " 精华 " prefix in their title text.
        assertTrue(((TextView) row(essence, 0).findViewById(R.id.title_txt)).getText().toString().startsWith(" 精华 "));
    }

    /** Mine → 楼盘佣金: the commissions of the projects on distribution. */
    private static LouPanCommissionActivity commissions() throws Exception {
        click(mine(), R.id.rl_lpyj);
        LouPanCommissionActivity screen = opened(LouPanCommissionActivity.class);
        // Waits only until some rows exist; the tests then check the exact counts.
        waitFor("the commissions", () -> rows(commissionList(screen)) > 0);
        return screen;
    }

    private static ListView commissionList(LouPanCommissionActivity screen) {
        // The commission list is a pull widget; rows come from the inner ListView it returns.
        return ((PullToRefreshBase<ListView>) screen.findViewById(R.id.property_list_lv)).getRefreshableView();
    }

    /** Taps a row of the filter popup the screen shows. */
    private static void pick(int row) {
        // Uses the latest popup the app opened, so it must follow the tap that opens the filter;
        // the option list has no header, so the item position equals the row.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_city);
        options.performItemClick(options.getAdapter().getView(row, null, options), row, 0);
    }

    private static String name(ListView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void browsesProjectCommissionsBySearchAndDistrict() throws Exception {
        LouPanCommissionActivity screen = commissions();
        ListView list = commissionList(screen);
        // Four projects are on distribution; the first row is the project 301 detail used later.
        assertEquals(4, rows(list));
        assertEquals("海韵华府", name(list, 0));
        click(screen, R.id.search_img);
        // An empty keyword stops at the prompt without a request.
        assertEquals("请输入关键字", lastMessage());

        type(screen, R.id.search_edit, "湾");
        click(screen, R.id.search_img);
        waitFor("the projects named 湾", () -> rows(list) == 2);
        assertEquals("翡翠湾", name(list, 0));
        // The keyword is sent as keywords on the list request.
        assertEquals("湾", StandInServer.lastRequest("broker.distributionlists").str("keywords"));

        click(screen, R.id.quyu_rl);
        pick(1);
        // The region name replaces the filter's label at once; the list follows when the answer
        // arrives.
        assertEquals("连云区", text(screen, R.id.quyu_name_tv));
        // Two projects match: the wait also checks the second name, since the previous search also
        // had two rows.
        waitFor("the projects of 连云区", () -> rows(list) == 2 && "云台山庄".equals(name(list, 1)));
        list.performItemClick(row(list, 0), 1, 0);
        // Row 0 of this result is project 302, passed to the detail as its id.
        assertEquals("302", takeStarted(CommissonDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void commissionsSortPageAndForgetTheirFilters() throws Exception {
        // Inserts under the state's lock, so any code synchronizing on the same object does not
        // see a half-filled table.
        synchronized (StandInServer.state()) {
            for (int i = 1; i <= 11; i++) {
                JSONObject project = new JSONObject();
                project.put("name", "新城" + i + "期");
                // insert returns the new project's id, which the commission below reuses.
                String id = StandInServer.state().insert("projects", project);
                // A JSON round trip gives an independent copy of commission 301, so setting the id
                // leaves 301 itself unchanged.
                JSONObject commission = JSONObject.parseObject(StandInServer.state().item("commissions", "301").toJSONString());
                commission.put("id", id);
                // Added straight to the table rather than inserted, so the commission keeps the
                // project's id. Eleven 新城 projects make one full page of 10 and a second page of
                // 1.
                StandInServer.state().table("commissions").add(commission);
            }
        }
        LouPanCommissionActivity screen = commissions();
        ListView list = commissionList(screen);
        // by commission, the highest first
        click(screen, R.id.shaixuan_rl);
        // Option 1 of the sort popup orders by commission, highest first.
        pick(1);
        waitFor("the highest commission first", () -> "云台山庄".equals(name(list, 0)));

        // the next page of a search keeps its keyword
        type(screen, R.id.search_edit, "新城");
        click(screen, R.id.search_img);
        waitFor("a page of 新城", () -> rows(list) == 10 && name(list, 0).startsWith("新城"));
        // The second page must keep the keyword, or it would be filled from every project instead
        // of the eleventh 新城 match.
        pull(screen.findViewById(R.id.property_list_lv), true);
        waitFor("the second page", () -> rows(list) == 11);
        assertEquals("新城", StandInServer.lastRequest("broker.distributionlists").str("keywords"));
        // a filter after paging starts again from its first page
        click(screen, R.id.quyu_rl);
        pick(0);
        // Option 0 is 海州区, sent as did "1"; the wait then checks that the list went back to page
        // one of 10 rows.
        waitFor("海州区 from page 1", () -> "1".equals(StandInServer.lastRequest("broker.distributionlists").str("did")));
        waitFor("its first page", () -> rows(list) == 10);
        // The picked option is kept in a static field on LouPanCommissionActivity.
        assertEquals(0, LouPanCommissionActivity.check_position1);
        // a new visit starts without the ticks of the last one
        launch(LouPanCommissionActivity.class, null);
        assertEquals(-1, LouPanCommissionActivity.check_position1);
        assertEquals(-1, LouPanCommissionActivity.check_position5);
    }

    /** The server heard a WeChat share of project 301 start, and fail (the share stand-in has no app to share to). */
    private static void assertShareFailed() throws Exception {
        // Waits for both requests because the outcome is reported only after the share attempt
        // ends.
        waitFor("the share's start and outcome", () -> StandInServer.lastRequest("tool.forward") != null
                && StandInServer.lastRequest("tool.returnForward") != null);
        Request start = StandInServer.lastRequest("tool.forward");
        // Comparing lists checks all four start fields at once and shows every mismatch in one
        // failure.
        assertEquals(Arrays.asList("1001", "301", "house", "4"),
                Arrays.asList(start.str("uid"), start.str("id"), start.str("channel"), start.str("shareChannel")));
        // sharestatus "0" is the failed outcome reported back to the server.
        assertEquals("0", StandInServer.lastRequest("tool.returnForward").str("sharestatus"));
    }

    @Test
    public void seesAProjectsCommissionAndActsOnIt() throws Exception {
        ListView list = commissionList(commissions());
        list.performItemClick(row(list, 0), 1, 0);
        CommissonDetailActivity detail = opened(CommissonDetailActivity.class);
        waitForText(detail, R.id.property_name, "海韵华府");
        assertEquals("成交总价的1.5%，签约后结算", text(detail, R.id.txt_yongjin));
        assertEquals("周末到社区摆展，推荐样板间", text(detail, R.id.txt_jiqiao));
        assertEquals("孙顾问", text(detail, R.id.name_txt));
        ListView customers = detail.findViewById(R.id.kehu_list);
        // Project 301 has one reported customer, which is tapped further down.
        assertEquals(1, rows(customers));

        click(detail, R.id.loupan_zhichi);
        // The support button dials at once, while call_layout below asks first.
        assertEquals("tel:13800000009", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.call_layout);
        // The confirmation dialog names the number; the test does not confirm it, so no call is
        // placed.
        assertEquals("确定拨打13800000009吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tixing_txt))
                .getText().toString());
        click(detail, R.id.add_customer);
        Intent add = takeStarted(CustomerAddActivity.class);
        // The add screen gets the project name, type 5, and 301 as both id and fid.
        assertEquals(Arrays.asList("海韵华府", 5, "301", "301"), Arrays.asList(add.getStringExtra("loupan"),
                add.getIntExtra("type", 0), add.getStringExtra("id"), add.getStringExtra("fid")));
        // The customer list on this screen has no header, so row 0 is position 0.
        customers.performItemClick(row(customers, 0), 0, 0);
        NewCustomerDetailAcitivity customer = opened(NewCustomerDetailAcitivity.class);
        waitForText(customer, R.id.customer_name, "陈静");
        assertEquals("海韵华府", text(customer, R.id.floor_name));

        click(detail, R.id.share_bt);
        assertShareFailed();
        // The failure toast names the share channel in front of the message.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommissionSectionsAreHidden() throws Exception {
        logIn("13800000001", "123456");
        // Project 304 is opened directly by id after a login, skipping the list.
        CommissonDetailActivity detail = launch(CommissonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommissonDetailActivity.class).putExtra("id", "304"));
        waitForText(detail, R.id.property_name, "云台山庄");
        // Each section with nothing to show is hidden, while the settlement section still shows.
        for (int id : new int[] {R.id.rending_layout, R.id.other_layout, R.id.kehu_layout}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jiesuan_layout).getVisibility());
    }

    @Test
    public void seesAReportedProjectAndSharesIt() throws Exception {
        DistributionActivity tab = openTab(logIn("13800000001", "123456"), R.id.distribution_iv, DistributionActivity.class);
        // Waiting here lets the first page's answer land before the tab switch, so it cannot
        // overwrite the reported list.
        waitForAnswers(); // the projects' first page, before the 报备 tab replaces it
        click(tab, R.id.choose_baobei);
        ListView reported = tab.findViewById(R.id.property_list_lv);
        waitFor("the reported projects", () -> rows(reported) == 2);
        // The reported list has no header, so row 0 is position 0.
        reported.performItemClick(row(reported, 0), 0, 0);
        BaobeiItemInfoActivity detail = opened(BaobeiItemInfoActivity.class);
        waitForText(detail, R.id.property_name, "海韵华府");
        assertEquals("网签备案后次月15日结算", text(detail, R.id.txt_jiesuan));
        ListView customers = detail.findViewById(R.id.kehu_list);
        customers.performItemClick(row(customers, 0), 0, 0);
        // Both the customer detail and the more-customers screen are told the project by fid
        // "301".
        assertEquals("301", takeStarted(NewCustomerDetailAcitivity.class).getStringExtra("fid"));
        click(detail, R.id.more_customer);
        assertEquals("301", takeStarted(CustomerActivity.class).getStringExtra("fid"));

        click(detail, R.id.share_bt);
        ((DialogFragment) detail.getFragmentManager().findFragmentByTag("shareDialog")).getView()
                .findViewById(R.id.share_wx).performClick();
        // Runs the tasks the tap queued so the share starts before the requests are awaited.
        idle();
        assertShareFailed();
        // This screen's failure toast has no channel prefix, unlike the commission detail's.
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensMyMicroCoins() throws Exception {
        click(mine(), R.id.rl_micro);
        MicroInfoActivity screen = opened(MicroInfoActivity.class);
        waitForText(screen, R.id.name_txt, "姓    名：王建国");
        // The micro-coin screen asks for the shop settings of broker 1001, the logged-in user.
        assertEquals("1001", StandInServer.lastRequest("shop.getShopSetting").data().getString("brokerid"));
    }

    @Test
    public void qrCodeAndUpdateScreensShowWhatTheServerAnswers() throws Exception {
        ErWeiMaActivity qr = launch(ErWeiMaActivity.class, null);
        final ImageView img = qr.findViewById(R.id.img);
        // The width check ties the drawable to the server's QR image rather than to any
        // placeholder bitmap.
        waitFor("the QR code", () -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 200);

        // The update notes are stored Base64-encoded HTML; the screen must decode them and show
        // the text without tags.
        StandInServer.state().setVersion("9.9.9", "http://img.example/app.apk", 0,
                Base64.getEncoder().encodeToString("<p>修复已知问题</p>".getBytes(StandardCharsets.UTF_8)));
        UpdateAppActivity update = launch(UpdateAppActivity.class, null);
        waitForText(update, R.id.server_version_tv, "最新版本 : 9.9.9");
        assertEquals("升级内容：修复已知问题", text(update, R.id.update_content_tv).trim());
        // The update button shows because the server's version is newer than the app's.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_bt).getVisibility());
    }
}
