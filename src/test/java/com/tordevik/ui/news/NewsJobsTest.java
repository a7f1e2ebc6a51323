/*
 * Robolectric tests that log in as the seeded broker, move from the Mine tab into the broker news
 * screens, and check both what each screen shows and what StandInServer received or stored. The
 * helpers build on each other: mine() logs in and opens the tab, news() opens the list and waits
 * for its first ten rows, and article(position) taps a row and waits for the title. Each test then
 * acts on the activity it gets back. Requests are read through StandInServer.lastRequest and
 * stored rows through StandInServer.state(), so the expected titles, ids and counts are those of
 * the server's seed data. Messages shown through ActDialog are drained from the started-activity
 * queue by messages(), so each call also clears the ones it returns.
 */
package com.tordevik.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.bean.HouseNewsDetail;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.distribution.HouseNewsDetailActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.widget.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Broker news from the Mine tab: the list by tab and category, an article, likes, reports, shares,
 * posters and recommended WeChat articles; and the real-estate article screen of distribution.
 */
public class NewsJobsTest extends ScreenTestCase {

    /**
     * Logs in with the seeded broker's phone and password, then switches to the Mine tab through
     * its R.id.mine_iv button.
     */
    private static MineActivity mine() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        return openTab(main, R.id.mine_iv, MineActivity.class);
    }

    /** Mine → rl_media: the news list once its first page is shown. */
    private static NewsActivity news() throws Exception {
        // mine() already logged in, so this opens the news list as broker 1001; every request the
        // later screens send carries that uid.
        click(mine(), R.id.rl_media);
        NewsActivity news = opened(NewsActivity.class);
        // The first page holds exactly ten rows in the seed data, so a test that starts here sees
        // page one and nothing more.
        waitForRows(news, R.id.news_list, 10);
        return news;
    }

    /** Mine → news → the row at this position: the article once it is shown. */
    private static NewsDetailActivity article(int position) throws Exception {
        NewsActivity news = news();
        // The tap goes to the row's inner ll_recommandNews_item view of a copy freshly bound by
        // row(), so it fires whatever listener the adapter attached during binding.
        row(news, R.id.news_list, position).findViewById(R.id.ll_recommandNews_item).performClick();
        final NewsDetailActivity detail = opened(NewsDetailActivity.class);
        // The article loads after the screen opens, so an empty title means the answer has not
        // been handled yet.
        waitFor("the article", () -> text(detail, R.id.news_title_tv).length() > 0);
        return detail;
    }

    /**
     * Waits for an exact count, not a minimum: a wait for 0 holds only once the list has been
     * emptied, and a wait for 10 keeps waiting while 12 rows are shown.
     */
    private static void waitForRows(final Activity screen, final int list, final int count) throws Exception {
        waitFor(count + " rows", () -> ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount() == count);
    }

    /** The row a list shows at this position, bound as the list binds it. */
    private static View row(Activity screen, int list, int position) {
        // The holder is created and bound outside the RecyclerView's own layout, so the returned
        // view is not attached to the window. Reading its texts and clicking its children still
        // runs what the adapter bound for that position.
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) screen.findViewById(list),
                adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The messages shown since the last call, oldest first. */
    private static List<String> messages() {
        List<String> out = new ArrayList<String>();
        Intent shown;
        // takeStarted hands back the latest start first, so inserting each message at index 0 puts
        // them in oldest-first order. The queue is emptied, so the next call sees only messages
        // shown after this one.
        while ((shown = takeStarted(ActDialog.class)) != null) {
            out.add(0, shown.getStringExtra("message"));
        }
        return out;
    }

    private static Request sent(final String method) throws Exception {
        // If several requests of this method were sent, only the last is returned; earlier ones
        // cannot be told apart here.
        waitFor(method, () -> StandInServer.lastRequest(method) != null);
        return StandInServer.lastRequest(method);
    }

    /** The server heard a WeChat share of this article start by the broker, and fail. */
    private static void assertSharedToWeChat(String id) throws Exception {
        // uid 1001 is the logged-in broker, channel "huodong" is what the app sends for news, and
        // shareChannel "4" is WeChat. Other tests show "3" for Moments and "5" for Weibo.
        Request start = sent("tool.forward");
        assertEquals(Arrays.asList("1001", id, "huodong", "4"),
                Arrays.asList(start.str("uid"), start.str("id"), start.str("channel"), start.str("shareChannel")));
        // sharestatus "0" is what the app reports back for the failed share, which the tests also
        // see as the 分享失败啦 toast.
        assertEquals("0", sent("tool.returnForward").str("sharestatus"));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so something must have been copied
        // before this is called.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the entry with this text in a dialog fragment the screen shows under this tag. */
    private static void tapInDialog(Activity screen, String tag, String text) {
        // The dialog is looked up by the tag the screen shows it under, e.g. "shareNewDialog" or
        // "WenZhangTypeDialog"; a wrong tag fails the assert instead of throwing later.
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        View entry = find(dialog.getView(), text);
        assertNotNull("no " + text + " in " + tag, entry);
        // The matching label is often a plain TextView inside a clickable row, so the loop climbs
        // to the nearest clickable ancestor, which is the view that carries the listener.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // idle() runs the work the click posted, such as starting an activity or sending a
        // request, before the caller asserts.
        idle();
    }

    private static View find(View view, String text) {
        // Depth first, parent before children: among several views with the same text, the first
        // one in that order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject news(String id) {
        // The row is read live from the server state, so it reflects changes the app has caused,
        // such as added likers.
        return StandInServer.state().item("news", id);
    }

    @Test
    public void browsesBrokerNewsFromMine() throws Exception {
        NewsActivity news = news();
        List<String> shown = texts(news.getWindow().getDecorView());
        // The top bar shows the seven navigation tabs. 百科 is not among them; it is reached only
        // through the category dialog, as the next test uses.
        assertTrue(shown.containsAll(Arrays.asList("推荐", "政策", "市场", "家居", "视频", "热点", "本地")));
        assertFalse(shown.contains("百科"));
        // A row shows the title, the category and the publish time, in that order.
        assertEquals(Arrays.asList("五月新房成交量环比上涨两成", "热点", "2024-05-20 09:30"),
                texts(row(news, R.id.news_list, 0)));

        row(news, R.id.news_list, 1).findViewById(R.id.ll_recommandNews_item).performClick();
        // Row position 1 carries article id "2" in the seed data; the intent extra is a string.
        assertEquals("2", takeStarted(NewsDetailActivity.class).getStringExtra("newsId"));
    }

    private static TextView tab(NewsActivity news, int row, int tab, int id) {
        // row is the id of a horizontal tab bar, tab is the child index within it, and id is the
        // TextView inside that child. For example, (line_top_second_type, 1, tv_city_01) is the
        // second entry of the category bar.
        return (TextView) ((ViewGroup) news.findViewById(row)).getChildAt(tab).findViewById(id);
    }

    @Test
    public void newsPagesAndKeepsToTheChosenCategoryUntilATabIsTapped() throws Exception {
        final NewsActivity news = news();
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) news.findViewById(R.id.scrollView);
        // pull(..., true) pulls up for the next page. Ten rows plus two on page two gives the 12
        // waited for, and the request's page is "2".
        pull(scroll, true);
        waitForRows(news, R.id.news_list, 12);
        assertEquals("2", StandInServer.lastRequest("shop.brokerNews").str("page"));

        TextView local = tab(news, R.id.line_top_second_type, 1, R.id.tv_city_01);
        local.performClick();
        waitForRows(news, R.id.news_list, 5);
        // Pulling down refreshes the list. The refresh must keep catid 102 of the chosen category
        // and not fall back to the top tab's list, which the count of 5 confirms.
        pull(scroll, false);
        waitFor("the refresh", () -> !scroll.isRefreshing());
        assertEquals("102", StandInServer.lastRequest("shop.brokerNews").str("catid"));
        assertEquals(5, ((RecyclerView) news.findViewById(R.id.news_list)).getAdapter().getItemCount());
        int red = news.getResources().getColor(R.color.red);
        // Both the chosen category and its parent top tab (index 0) stay red after the refresh.
        assertEquals(red, tab(news, R.id.line_top_second_type, 1, R.id.tv_city_01).getCurrentTextColor());
        assertEquals(red, tab(news, R.id.line_top_type, 0, R.id.tv_tuijian).getCurrentTextColor());

        // Top tab 4 sends navid "5" (index plus one); it has no articles in the seed data and no
        // category bar, so the list empties and the bar is hidden.
        tab(news, R.id.line_top_type, 4, R.id.tv_tuijian).performClick();
        waitForRows(news, R.id.news_list, 0);
        assertEquals("5", StandInServer.lastRequest("shop.brokerNews").str("navid"));
        assertEquals(View.GONE, news.findViewById(R.id.hs_top_second_type).getVisibility());
        assertEquals(red, tab(news, R.id.line_top_type, 4, R.id.tv_tuijian).getCurrentTextColor());
    }

    @Test
    public void theCategoryDialogFiltersOrOpensMyRecommendations() throws Exception {
        NewsActivity news = news();
        click(news, R.id.image_more);
        // 购房百科 filters the list down to its single article and replaces the category bar with that
        // one entry.
        tapInDialog(news, "WenZhangTypeDialog", "购房百科");
        waitForRows(news, R.id.news_list, 1);
        assertEquals("购房流程十步走", texts(row(news, R.id.news_list, 0)).get(0));
        assertEquals(Arrays.asList("购房百科"), texts(news.findViewById(R.id.line_top_second_type)));

        click(news, R.id.image_more);
        // 我的推荐 does not filter; it starts the recommendation screen instead, which takeStarted
        // takes off the queue.
        tapInDialog(news, "WenZhangTypeDialog", "我的推荐");
        assertNotNull(takeStarted(TuiJianNewActivity.class));
    }

    @Test
    public void readsAnArticleAndOpensARelatedRead() throws Exception {
        NewsDetailActivity detail = article(0);
        assertEquals("五月新房成交量环比上涨两成", text(detail, R.id.news_title_tv));
        assertEquals("连云港楼市", text(detail, R.id.tv_author));
        assertEquals("2024-05-20 09:30", text(detail, R.id.tv_publishTime));
        assertEquals("1", text(detail, R.id.tv_zanNum));
        // The WebView receives the body through loadDataWithBaseURL. The check is that the body
        // starts with the seeded text and that the app has added a max-width style to each img tag
        // so that pictures fit the screen width.
        String html = shadowOf((WebView) detail.findViewById(R.id.news_html_wb)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>五月上旬") && html.contains("<img style=\"max-width:100%;height:auto\" src="));

        waitForRows(detail, R.id.relative_read_lv, 2);
        row(detail, R.id.relative_read_lv, 1).findViewById(R.id.ll_recommandNews_item).performClick();
        // The second related read is article 3; opening it starts another NewsDetailActivity with
        // that id.
        assertEquals("3", takeStarted(NewsDetailActivity.class).getStringExtra("newsId"));
        click(detail, R.id.tv_pinglun);
        assertEquals("敬请期待!", lastMessage());
    }

    @Test
    public void likesAnArticleOnce() throws Exception {
        final NewsDetailActivity detail = article(1);
        // Article 2 has no likes in the seed data, so its count is hidden until a like arrives.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_zanNum).getVisibility());
        click(detail, R.id.line_zan);
        waitForMessage("点赞成功！");
        assertEquals("1", text(detail, R.id.tv_zanNum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_zanNum2).getVisibility());
        // The like is stored on the server as the broker's uid in the article's likers array.
        assertTrue(news("2").getJSONArray("likers").contains("1001"));

        // Drains the messages shown so far, so the polling below sees only what the second tap
        // produces.
        messages();
        click(detail, R.id.img_zan);
        final List<String> shown = new ArrayList<String>();
        // The refusal produces two messages: the server's text and the app's own. They can arrive
        // across several polls, and each messages() call drains the queue, so they are gathered
        // into shown until both are present.
        waitFor("the refusal", () -> {
            shown.addAll(messages());
            return shown.containsAll(Arrays.asList("您已经提交过赞，不可以重复点赞~！", "已经点过赞了"));
        });
        // The refused like leaves the count at 1.
        assertEquals("1", text(detail, R.id.tv_zanNum));
    }

    /** The report screen of article 1, opened from its 不喜欢 button, with its reasons shown. */
    private static NewsNoLikeActivity report() throws Exception {
        // article(0) is article "1", which the stored report must refer to.
        NewsDetailActivity detail = article(0);
        click(detail, R.id.line_no);
        NewsNoLikeActivity report = opened(NewsNoLikeActivity.class);
        // The report screen loads its four reasons from the server before it can be used.
        waitForRows(report, R.id.recyclerView, 4);
        return report;
    }

    @Test
    public void reportsAnArticle() throws Exception {
        NewsNoLikeActivity report = report();
        // A note alone is not enough: the reason check comes first and is answered at once,
        // without a request.
        type(report, R.id.edit_content, "标题与内容不符");
        click(report, R.id.tv_submit);
        assertEquals("请选择举报反馈问题", lastMessage());

        // Row 3 holds the longest reason. Its stored id is 4, so the reasons field holds the JSON
        // array "[4]".
        View longest = row(report, R.id.recyclerView, 3);
        assertEquals("抄袭他人文章或内容与原文不符", texts(longest).get(0));
        // Tapping the reason's name selects it just as the checkbox does; the next test uses
        // image_checked.
        longest.findViewById(R.id.tv_name).performClick();
        click(report, R.id.tv_submit);
        waitForMessage("提交成功");
        // A successful report closes the screen.
        assertTrue(report.isFinishing());
        JSONObject stored = StandInServer.state().table("news_reports").getJSONObject(0);
        assertEquals("1", stored.getString("news"));
        assertEquals("1001", stored.getString("uid"));
        assertEquals("[4]", stored.getString("reasons"));
        assertEquals("标题与内容不符", stored.getString("note"));
    }

    @Test
    public void aReportNeedsADescriptionAndIsTakenOnce() throws Exception {
        NewsNoLikeActivity report = report();
        // With a reason but no note, the description check stops the submit before any request.
        row(report, R.id.recyclerView, 0).findViewById(R.id.image_checked).performClick();
        click(report, R.id.tv_submit);
        assertEquals("请描述问题或建议，抄袭请附链接或截图", lastMessage());
        type(report, R.id.edit_content, "标题夸张");
        click(report, R.id.tv_submit);
        waitForMessage("提交成功");

        // A new screen is opened with the same intent, so it reports the same article again.
        NewsNoLikeActivity again = launch(NewsNoLikeActivity.class, report.getIntent());
        waitForRows(again, R.id.recyclerView, 4);
        row(again, R.id.recyclerView, 1).findViewById(R.id.tv_name).performClick();
        type(again, R.id.edit_content, "内容过时");
        click(again, R.id.tv_submit);
        // The server refuses the second report and sends two messages, 已经举报过该资讯 and the longer one
        // checked next. The screen stays open and the table keeps its single row.
        waitForMessage("已经举报过该资讯");
        assertTrue(messages().contains("提交过投诉，请勿重复提交，我们会尽快处理~！"));
        assertFalse(again.isFinishing());
        assertEquals(1, StandInServer.state().table("news_reports").size());
    }

    @Test
    public void anArticleWithoutLikesOrRelatedReadsHidesThem() throws Exception {
        // Article 3 has no likes and no related reads, so all three parts are hidden.
        NewsDetailActivity detail = article(2);
        assertEquals("城东片区三宗地块成功出让", text(detail, R.id.news_title_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_zanNum).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_zanNum2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.about_read_ll).getVisibility());
    }

    @Test
    public void sharesAnArticleToWeChatAndCopiesItsLink() throws Exception {
        NewsDetailActivity detail = article(0);
        click(detail, R.id.line_wx);
        // The WeChat share puts the article's summary sentence on the clipboard.
        assertEquals("五月上旬，市区新房网签成交一千二百余套，环比上涨两成。", clipboard());
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        // The share is reported with article id "1" and is also stored under that id with channel
        // "huodong".
        assertSharedToWeChat("1");
        assertEquals("huodong", StandInServer.state().item("shares", "1").getString("channel"));

        click(detail, R.id.topbar_right_bt);
        tapInDialog(detail, "shareNewDialog", "复制链接");
        // The copied link holds the city code 0518, the broker id 1001 and the article id 1 as
        // query parameters.
        assertEquals("http://www.broker-app.example/xcx/pagesA/zxdetails/zxdetails?city=0518&brokerId=1001&id=1", clipboard());
        assertEquals("已复制到剪切板", lastMessage());
    }

    @Test
    public void anArticleTakenDownAfterTheListShowedItIsNotShared() throws Exception {
        NewsActivity news = news();
        // The article is removed after the list has shown it, so the list still holds a row that
        // the detail screen can no longer load.
        StandInServer.state().table("news").remove(StandInServer.state().item("news", "1"));
        row(news, R.id.news_list, 0).findViewById(R.id.ll_recommandNews_item).performClick();
        NewsDetailActivity detail = opened(NewsDetailActivity.class);
        waitForMessage("资讯不存在");
        click(detail, R.id.line_wx);
        click(detail, R.id.line_pyq);
        // With no article loaded, neither the WeChat nor the Moments button sends tool.forward.
        assertNull(StandInServer.lastRequest("tool.forward"));
    }

    @Test
    public void makesSavesAndSharesAMiniProgramPoster() throws Exception {
        NewsDetailActivity detail = article(0);
        click(detail, R.id.img_share);
        tapInDialog(detail, "shareNewDialog", "小程序码");
        final NewsCreateImageActivity poster = opened(NewsCreateImageActivity.class);
        HouseNewsDetail shown = (HouseNewsDetail) poster.getIntent().getSerializableExtra("newsDetail");
        // The mini-program code URL ends in the URL-encoded scene n/0518/1001/1: "n", the city
        // code, the broker id and the article id. This is the same layout that getCxCode receives
        // in the real-estate share test.
        assertTrue(shown.getQrXcxcode().endsWith("scene%3Dn%2F0518%2F1001%2F1"));
        assertEquals("五月新房成交量环比上涨两成", text(poster, R.id.tv_news_title));
        File card = new File(Environment.getExternalStorageDirectory(), "HouseApk/erpshare_pic.jpg");
        // The poster is drawn and written to HouseApk/erpshare_pic.jpg after a delay; 400 ms of
        // main-looper time lets that run before the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(card.length() > 0);

        Phone.setUp();
        click(poster, R.id.sava_image);
        waitForMessage("图片保存成功,请到相册查看");
        // The saved picture is the one the media store recorded last, and it is written next to
        // the poster file in HouseApk.
        File saved = new File(Phone.Media.saved.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(card.getParentFile(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        click(poster, R.id.share_pyq);
        // The Moments button of the poster screen sends shareChannel "3".
        assertEquals("3", sent("tool.forward").str("shareChannel"));
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makesASharePictureWithTheArticlesQrCode() throws Exception {
        NewsDetailActivity detail = article(0);
        click(detail, R.id.topbar_right_bt);
        tapInDialog(detail, "shareNewDialog", "生成图片");
        NewsCreateImageActivity2 poster = opened(NewsCreateImageActivity2.class);
        HouseNewsDetail shown = (HouseNewsDetail) poster.getIntent().getSerializableExtra("newsDetail");
        // This screen gets a plain QR code URL (getQrcode) rather than the mini-program code used
        // by the other poster screen.
        assertTrue(shown.getQrcode().startsWith("http://img.example/code/qr.png?text="));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(poster, R.id.share_weibo);
        // The Weibo button sends shareChannel "5", and the share result names article "1".
        assertEquals("5", sent("tool.forward").str("shareChannel"));
        assertEquals("1", sent("tool.returnForward").str("id"));
    }

    @Test
    public void recommendsAWeChatArticleFromMine() throws Exception {
        click(mine(), R.id.rl_tuijian);
        final TuiJianNewActivity screen = opened(TuiJianNewActivity.class);
        // The broker has no recommendations in the seed data, so the empty view shows once the
        // answer is handled.
        waitFor("the empty list", () -> screen.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        click(screen, R.id.tv_tuijian);
        // An empty link is refused before any request is sent.
        assertTrue(messages().contains("文章链接不能为空"));

        type(screen, R.id.edit_url, "https://mp.weixin.qq.com/s/Ab12Cd");
        click(screen, R.id.tv_tuijian);
        waitForRows(screen, R.id.recyclerView, 1);
        // A successful recommendation clears the field and hides the empty view.
        assertEquals("", text(screen, R.id.edit_url));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_view).getVisibility());
        List<String> row = texts(row(screen, R.id.recyclerView, 0));
        // The row title carries the link's last path segment, Ab12Cd.
        assertEquals("微信文章 Ab12Cd", row.get(0));
        // Only the "20" of the year is checked, so the assertion does not depend on the date the
        // test runs.
        assertTrue(row.get(1), row.get(1).startsWith("推荐时间  20"));
        row(screen, R.id.recyclerView, 0).findViewById(R.id.ll_recommandNews_item).performClick();
        // The recommended article is stored as news item 17, and its row opens that id.
        assertEquals("17", takeStarted(NewsDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void aWrongOrRepeatedRecommendationIsRefused() throws Exception {
        logIn("13800000001", "123456");
        // The screen is launched directly after logging in, without going through the Mine tab.
        TuiJianNewActivity screen = launch(TuiJianNewActivity.class, null);
        type(screen, R.id.edit_url, "https://weixin.example/s/Ab12Cd");
        click(screen, R.id.tv_tuijian);
        assertEquals("您的推荐链接有误", lastMessage());
        // A link that is not on mp.weixin.qq.com is refused before news.rePrint is sent.
        assertNull(StandInServer.lastRequest("news.rePrint"));

        type(screen, R.id.edit_url, "https://mp.weixin.qq.com/s/Ab12Cd");
        click(screen, R.id.tv_tuijian);
        waitForRows(screen, R.id.recyclerView, 1);
        type(screen, R.id.edit_url, "https://mp.weixin.qq.com/s/Ab12Cd");
        click(screen, R.id.tv_tuijian);
        waitForMessage("该文章已推荐过");
        // A refused repeat leaves the link in the field so that it can be edited.
        assertEquals("https://mp.weixin.qq.com/s/Ab12Cd", text(screen, R.id.edit_url));
        // The table holds 17 rows after the first recommendation, so the repeat added none.
        assertEquals(17, StandInServer.state().table("news").size());
    }

    /**
     * The real-estate article screen, which nothing opens (its caller MediaActivity is never
     * started), with the extra it reads, after a login; once the article is shown.
     */
    private static HouseNewsDetailActivity realEstateArticle(String id) throws Exception {
        logIn("13800000001", "123456");
        final HouseNewsDetailActivity detail = launch(HouseNewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseNewsDetailActivity.class).putExtra("newsId", id));
        waitFor("the article", () -> text(detail, R.id.news_title_tv).length() > 0);
        return detail;
    }

    @Test
    public void readsARealEstateArticleWithHotComments() throws Exception {
        final HouseNewsDetailActivity detail = realEstateArticle("1");
        // The date line joins the source and the publish time with two tab characters.
        assertEquals("港城日报\t\t2024-05-20 09:30", text(detail, R.id.news_date_tv));
        ListView comments = (ListView) detail.findViewById(R.id.hot_comment_lv);
        assertEquals(2, comments.getAdapter().getCount());
        List<String> first = texts(comments.getAdapter().getView(0, null, comments));
        // The first hot comment shows the commenter, the like count 8 and the text.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("李女士", "8", "城东的盘卖得最好")));
        ListView related = (ListView) detail.findViewById(R.id.relative_read_lv);
        assertTrue(texts(related.getAdapter().getView(0, null, related)).contains("公积金贷款额度再次上调"));
        // The click goes through the ListView's item listener with position 1 and id 1; no row
        // view is needed.
        related.performItemClick(null, 1, 1);
        assertEquals("3", takeStarted(HouseNewsDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void sharesARealEstateArticleByItsMiniProgramCode() throws Exception {
        final HouseNewsDetailActivity detail = realEstateArticle("2");
        click(detail, R.id.topbar_right_bt);
        tapInDialog(detail, "shareDialog", "朋友圈");
        // Choosing 朋友圈 first asks the server for a mini-program code for the article's page path,
        // with scene n/0518/1001/2 for article 2.
        Request code = sent("xcxpro.getCxCode");
        assertEquals(Arrays.asList("1001", "pagesA/zxdetails/zxdetails", "n/0518/1001/2"),
                Arrays.asList(code.str("brokerId"), code.str("path"), code.str("scene")));
        // The code image is shown in a dialog fragment only after getCxCode is answered, so the
        // test waits for it to be added.
        waitFor("the code", () -> detail.getFragmentManager().findFragmentByTag("shareImageDialog") != null);
        DialogFragment shown = (DialogFragment) detail.getFragmentManager().findFragmentByTag("shareImageDialog");
        assertTrue(shown.getArguments().getString("imageUrl").startsWith("http://img.example/code/xcx.png?text="));

        tapInDialog(detail, "shareImageDialog", "微信好友");
        // From that dialog, 微信好友 shares article 2 on the WeChat channel, and the share fails as
        // the others do.
        assertSharedToWeChat("2");
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }
}
