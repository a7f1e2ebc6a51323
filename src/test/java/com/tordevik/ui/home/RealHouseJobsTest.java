/*
 * Drives the real-listings screens end to end under Robolectric, checking both what the screens
 * show and what StandInServer recorded or now holds. Each test logs in, reaches RealHouseActivity
 * through the second-hand tab, then taps views, answers dialogs and polls with waitFor until text
 * changes. The private helpers form the shared path: realHouses opens the list, tab and filter
 * change what it loads, detail opens a row's RealHouseDetailActivity, and back or showAgain hand a
 * closed screen's result to its opener and resume it so it reloads. Tests set
 * StandInServer.state() beforehand (account fields) and read its tables and items afterward, so
 * its state is shared across the steps of a test.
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
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.adapter.AddPicItemAdapter;
import com.tordevik.server.Account;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.secondhand.CameraActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;
import com.tordevik.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Real listings (真房源): the private, public and shared tabs, a listing's detail, revealing,
 * collecting and reporting a shared one, adding, publishing and editing a private one, from the
 * second-hand tab against the stand-in (stubs/server/data/realhouses.json, sharehouses.json).
 * Photos are files the test makes, taken by the app's own camera screen; real pictures need
 * native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.Lens.class)
public class RealHouseJobsTest extends ScreenTestCase {

    /**
     * Login of the seeded broker; realHouses() logs in with it and account() reads the same
     * account, so changes a test makes through account() apply to the user on screen.
     */
    private static final String BROKER = "13800000001";

    /**
     * Runs before each test so the app's camera permission check passes when a test reaches
     * CameraActivity.
     */
    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Reads a view's current text; the id must name a TextView (or subclass) on that screen,
     * otherwise the cast or the lookup fails the test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Tests change fields of this account (credits, checkHouseEnd) and expect the server's answers
     * to follow, so it is read from the server state each time rather than cached.
     */
    private static Account account() {
        return StandInServer.state().account(BROKER);
    }

    /** Logs in as the seeded broker and opens the real listings from the second-hand tab, once they show. */
    private static RealHouseActivity realHouses() throws Exception {
        return realHouses(logIn(BROKER, "123456"));
    }

    /**
     * Returns only after the private-tab label has its count, e.g. "私盘  (12)", which means the
     * first load has come back; before that the label lacks the "私盘  (" prefix and the list may
     * still be empty.
     */
    private static RealHouseActivity realHouses(MainTabActivity main) throws Exception {
        SecondHandHouseActivity secondHand = openTab(main, R.id.ershou_iv, SecondHandHouseActivity.class);
        click(secondHand, R.id.real_house);
        RealHouseActivity screen = opened(RealHouseActivity.class);
        waitFor("the private listings", () -> text(screen, R.id.sipan_txt).startsWith("私盘  ("));
        return screen;
    }

    private static ListView list(RealHouseActivity screen) {
        // The pull-to-refresh widget wraps the real ListView, so row and click work goes through
        // getRefreshableView.
        return ((PullToRefreshListView) screen.findViewById(R.id.property_list_lv)).getRefreshableView();
    }

    /** The rows the list shows. */
    private static List<View> rows(RealHouseActivity screen) {
        ListView list = list(screen);
        // The list's adapter wraps the data adapter to add header views; unwrapping counts data
        // rows only, so index 0 is the first listing, not a header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view, so this reads rows that
            // were never laid out on screen; the views are detached copies and clicking them
            // changes nothing on screen.
            views.add(rows.getView(i, null, list));
        }
        return views;
    }

    private static List<String> titles(RealHouseActivity screen) {
        List<String> titles = new ArrayList<String>();
        for (View row : rows(screen)) {
            titles.add(((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /** Waits until the list's first row has this title. */
    private static void waitForFirst(RealHouseActivity screen, String title) throws Exception {
        // Rebuilds the rows on each poll; the empty check keeps get(0) from throwing while the
        // list has not loaded yet.
        waitFor("a first row " + title, () -> !titles(screen).isEmpty() && titles(screen).get(0).equals(title));
    }

    /** Opens a tab (real_sipan, real_gongpan, real_gongxiang) once its first row shows. */
    private static void tab(RealHouseActivity screen, int tab, String first) throws Exception {
        // Waiting for a known first row is what tells the new tab's data apart from the previous
        // tab's rows still on screen.
        click(screen, tab);
        waitForFirst(screen, first);
    }

    /** Picks a value of a filter's popup (quyu_layout …) by its name. */
    private static void filter(RealHouseActivity screen, int filter, String name) {
        click(screen, filter);
        // The filter's options show in a popup window whose list has the id list_city whichever
        // filter opened it, so the latest popup is the one just opened by the click.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_city);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View option = options.getAdapter().getView(i, null, options);
            // The first option whose texts include the name wins; no match ends in the
            // AssertionError below.
            if (texts(option).contains(name)) {
                options.performItemClick(option, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Taps a row of the list and opens the detail, once it shows its title. */
    private static RealHouseDetailActivity detail(RealHouseActivity screen, int row) throws Exception {
        String title = titles(screen).get(row);
        AdapterView<?> list = list(screen);
        // The title is taken before the tap because the list may reload afterwards; the position
        // is row + 1 to step over the header row ahead of the data rows, so row 0 is tapped at
        // position 1.
        list.performItemClick(rows(screen).get(row), row + 1, row + 1);
        RealHouseDetailActivity detail = opened(RealHouseDetailActivity.class);
        // The detail counts as loaded only once its name field matches the row's title, which
        // rules out a screen still showing blank or stale data.
        waitFor("the detail of " + title, () -> title.equals(text(detail, R.id.property_name_tv)));
        return detail;
    }

    /** The real listings' shared tab and the detail of one of its rows. */
    private static RealHouseDetailActivity shared(RealHouseActivity list, int row) throws Exception {
        // Returns to the shared tab and waits for its known first row, so the row index refers to
        // shared listings.
        tab(list, R.id.real_gongxiang, "通灌小区三室急售");
        return detail(list, row);
    }

    /** Pays for the landlord of a shared listing and waits until he shows. */
    private static void reveal(RealHouseDetailActivity detail) throws Exception {
        // see_call asks for a confirmation first; post_btn accepts the credit charge, and the
        // landlord block appears only after the server answers.
        click(detail, R.id.see_call);
        answer(R.id.post_btn);
        waitFor("the landlord", () -> shows(detail, R.id.fangdong_layout));
    }

    /** Waits until the list, reloaded after a landlord was seen, marks its first row contacted. */
    private static void waitForContacted(RealHouseActivity list) throws Exception {
        // Checks row 0 only, which is the row every reveal in these tests is made on.
        waitFor("the row marked contacted",
                () -> "已联系".equals(((TextView) rows(list).get(0).findViewById(R.id.laiyuan)).getText().toString()));
    }

    /** Taps the confirm (post_btn) or cancel (cancel_btn) button of the dialog shown last, or its text_ok / text_cancel. */
    private static void answer(int button) {
        // Works on whatever dialog opened most recently; if that dialog lacks the button,
        // findViewById returns null and the click fails with a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Hands a closed screen's result to the screen that opened it, which shows again. */
    private static void showAgain(Activity opener, Activity closed) {
        // The opener is resumed by hand after receiving the result, because the tests rely on its
        // onResume to reload what the closed screen changed.
        returnTo(opener, closed);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(opener);
        idle();
    }

    private static void back(Activity opener, Activity closed) {
        // Taps the closed screen's own back button before handing its result over.
        click(closed, R.id.head_back_bt);
        showAgain(opener, closed);
    }

    /** Waits until the app has shown this message, whatever it showed after it. */
    private static void waitForShown(String message) throws Exception {
        // Messages collect across polls because takeStarted consumes each started ActDialog
        // intent; a later message would otherwise hide an earlier one that was already drained.
        List<String> shown = new ArrayList<String>();
        waitFor("message " + message, () -> {
            // Drains every ActDialog start queued since the last poll before testing for the
            // message.
            for (Intent next; (next = takeStarted(ActDialog.class)) != null; ) {
                shown.add(next.getStringExtra("message"));
            }
            return shown.contains(message);
        });
    }

    /** Taps a button of the picture panel (UploadPicDialog) the screen shows. */
    private static void uploadPic(Activity screen, int button) {
        // The picture panel is a fragment added under the tag uploadPicDialog, which is how it is
        // found without a reference from the form.
        DialogFragment panel = (DialogFragment) screen.getFragmentManager().findFragmentByTag("uploadPicDialog");
        panel.getView().findViewById(button).performClick();
        idle();
    }

    /** The width of a picture the stand-in keeps. */
    private static int uploadedWidth(String path) {
        // Decodes the stored bytes so a test can compare the width with the picture it supplied,
        // e.g. 300 for Phone.picture(300, 200).
        byte[] bytes = StandInServer.state().picture(path);
        assertNotNull("no picture at " + path, bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
    }

    @Test
    public void browsesTheThreeTabsWithTheirFilters() throws Exception {
        RealHouseActivity screen = realHouses();
        // The seeded data has 12 private and 3 public listings, and the first page shows 10 of the
        // 12.
        assertEquals("私盘  (12)", text(screen, R.id.sipan_txt));
        assertEquals("公盘  (3)", text(screen, R.id.gongpan_txt));
        assertEquals(10, titles(screen).size());
        assertEquals("海州花园精装三室", titles(screen).get(0));

        // Picking an area reloads the list with only that area's five listings and puts the area's
        // name on the filter label.
        filter(screen, R.id.quyu_layout, "连云区");
        waitForFirst(screen, "墟沟花园两室");
        assertEquals("[墟沟花园两室, 金海岸三室, 港城国际两室, 墟沟花园一室, 港城国际三室]", titles(screen).toString());
        assertEquals("连云区", text(screen, R.id.quyu_txt));

        tab(screen, R.id.real_gongpan, "盐河雅苑两室");
        // Changing tabs resets the area filter back to its default label.
        assertEquals("区域", text(screen, R.id.quyu_txt));
        // The public tab swaps the add button for a broker filter, which narrows the list to one
        // listing here.
        assertTrue(shows(screen, R.id.jingjiren_layout));
        assertFalse(shows(screen, R.id.add_sipan));
        filter(screen, R.id.jingjiren_layout, "张海州");
        waitForFirst(screen, "苍梧绿园顶楼");
        assertEquals(1, titles(screen).size());

        tab(screen, R.id.real_gongxiang, "通灌小区三室急售");
        assertEquals("[通灌小区三室急售, 金海岸两室, 花果山花园两室]", titles(screen).toString());
        // The third shared row carries the collected label from the seeded data.
        assertEquals("已收录", ((TextView) rows(screen).get(2).findViewById(R.id.laiyuan)).getText().toString());
        assertFalse(shows(screen, R.id.buxian_layout));
        // With no unlimited viewing the banner stays hidden and the buy button leads to
        // BuyShareActivity.
        click(screen, R.id.buy_share);
        assertNotNull(opened(BuyShareActivity.class));
    }

    @Test
    public void pullingUpAddsTheNextPageUntilTheLastAndPullingDownStartsAgain() throws Exception {
        RealHouseActivity screen = realHouses();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.property_list_lv);
        // Pulling up asks for page 2, which brings the remaining 2 private listings for 12 rows in
        // all (10 + 2).
        pull(list, true);
        waitFor("the second page", () -> titles(screen).size() == 12);
        assertEquals("新浦家园两室朝南", titles(screen).get(11));
        assertEquals(2, StandInServer.lastRequest("broker.realHouse").data().getIntValue("page"));
        // With all 12 loaded there is no further page, so the list does not start refreshing.
        pull(list, true);
        assertFalse("no page after the last", list.isRefreshing());
        // Pulling down reloads from page 1, so the list drops back to the first 10 rows.
        pull(list, false);
        waitFor("the first page again", () -> titles(screen).size() == 10);
        assertEquals(1, StandInServer.lastRequest("broker.realHouse").data().getIntValue("page"));
    }

    @Test
    public void viewsAListingMarksItSoldAndDeletesAnother() throws Exception {
        RealHouseActivity list = realHouses();
        RealHouseDetailActivity detail = detail(list, 0);
        assertEquals("12245元/㎡", text(detail, R.id.price_txt));
        assertEquals("120万", text(detail, R.id.all_price));
        assertEquals("第5层，共18层", text(detail, R.id.louceng_txt));
        assertEquals("张先生", text(detail, R.id.fangdong_name));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.welcome_pic_vp)).getAdapter().getCount());
        // Calling this seeded landlord ends in the message checked below rather than a call.
        click(detail, R.id.fangdong_call);
        assertEquals("电话号码不正确", lastMessage());

        // Marking sold needs a confirmation; once sold, the edit and sold buttons hide.
        click(detail, R.id.biaowei_yishou);
        assertEquals("确定要标记为已售吗？", dialogText(R.id.tvTitle));
        answer(R.id.post_btn);
        waitFor("sold", () -> "已售".equals(text(detail, R.id.fabu_txt)));
        assertFalse(shows(detail, R.id.bianji_ly));
        assertFalse(shows(detail, R.id.biaowei_yishou));
        // Returning reloads the list, and the sold marker appears on the same first row.
        back(list, detail);
        waitFor("the sold row", () -> rows(list).get(0).findViewById(R.id.yishou_txt).getVisibility() == View.VISIBLE);

        RealHouseDetailActivity other = detail(list, 1);
        click(other, R.id.delete_layout);
        assertEquals("确定要删除该房源吗？", dialogText(R.id.tvTitle));
        // Deleting closes the detail; the list, once resumed, shows one fewer private listing (12
        // to 11).
        answer(R.id.post_btn);
        waitFor("the detail closed", other::isFinishing);
        back(list, other);
        waitFor("one listing less", () -> "私盘  (11)".equals(text(list, R.id.sipan_txt)));
        assertFalse(titles(list).contains("海州花园一室"));
    }

    @Test
    public void aPublicListingHidesTheLandlordItsOwnerHidesAndCallsTheBroker() throws Exception {
        RealHouseActivity list = realHouses();
        tab(list, R.id.real_gongpan, "盐河雅苑两室");
        // The third public row belongs to another broker: its landlord stays hidden and the action
        // button becomes a call to that broker, whose number the dialog asks to dial.
        RealHouseDetailActivity hidden = detail(list, 2);
        assertTrue(shows(hidden, R.id.weigongkai_txt));
        assertFalse(shows(hidden, R.id.fangdong_layout));
        assertFalse(shows(hidden, R.id.bianji_ly));
        assertEquals("联系经纪人", text(hidden, R.id.delete_txt));
        click(hidden, R.id.delete_layout);
        assertEquals("确定拨打13800000002吗？", dialogText(R.id.tixing_txt));

        back(list, hidden);
        // The second public row shows its landlord, unlike the one above.
        RealHouseDetailActivity shown = detail(list, 1);
        assertFalse(shows(shown, R.id.weigongkai_txt));
        assertEquals("赵女士", text(shown, R.id.fangdong_name));
    }

    @Test
    public void revealsASharedListingsLandlordForCredits() throws Exception {
        RealHouseActivity list = realHouses();
        RealHouseDetailActivity detail = shared(list, 0);
        assertFalse(shows(detail, R.id.fangdong_layout));
        // Each reveal costs 10 credits, so an account that ends at 90 started at 100, and the
        // credits table gains a row of -10.
        assertEquals("点击消耗10积分查看联系方式", text(detail, R.id.see_phone));
        reveal(detail);
        assertEquals("刘先生", text(detail, R.id.fangdong_name));
        assertEquals("13655558888", text(detail, R.id.fangdong_phone));
        assertFalse(shows(detail, R.id.see_call));
        assertEquals(90, account().credits);
        JSONArray credits = StandInServer.state().table("credits");
        assertEquals("-10", credits.getJSONObject(credits.size() - 1).getString("credit"));

        // The list reloads on return and now labels that row contacted.
        back(list, detail);
        waitForContacted(list);
    }

    @Test
    public void aLandlordIsRefusedWithTooFewCreditsAndFreeWithUnlimitedViewing() throws Exception {
        Account me = account();
        // Set before logging in, so 5 credits is below the 10 a reveal needs and the server
        // refuses with no charge.
        me.credits = 5;
        RealHouseActivity list = realHouses();
        RealHouseDetailActivity detail = shared(list, 0);
        click(detail, R.id.see_call);
        assertEquals("点击消耗10积分查看联系方式", dialogText(R.id.tvTitle));
        answer(R.id.post_btn);
        waitForMessage("积分不足，查看需要10积分");
        assertEquals(5, me.credits);
        assertFalse(shows(detail, R.id.fangdong_layout));
        back(list, detail);

        // An unlimited-viewing end date one month ahead makes reveals free, so credits stay at 5.
        me.checkHouseEnd = LocalDate.now().plusMonths(1).toString();
        // Leaving the shared tab first makes the next shared() call reload it; otherwise its wait
        // would pass at once on the rows already on screen.
        tab(list, R.id.real_sipan, "海州花园精装三室");
        RealHouseDetailActivity free = shared(list, 0);
        assertEquals("点击消耗0积分查看联系方式", text(free, R.id.see_phone));
        reveal(free);
        assertEquals(5, me.credits);
        back(list, free);
        waitForContacted(list);
        // With unlimited viewing the list shows a banner with the end date in place of the buy
        // button, and the banner's close button hides it.
        assertTrue(shows(list, R.id.buxian_layout));
        assertEquals(me.checkHouseEnd, text(list, R.id.buxian_time));
        assertFalse(shows(list, R.id.buy_share));
        click(list, R.id.buxian_close);
        assertFalse(shows(list, R.id.buxian_layout));
    }

    @Test
    public void collectsASharedListingIntoMyPrivateListingsAfterItsLandlordIsSeen() throws Exception {
        RealHouseDetailActivity detail = shared(realHouses(), 0);
        assertEquals("收录到我的私盘", text(detail, R.id.fabu_txt));
        click(detail, R.id.fabu_txt);
        // Collecting before the landlord is revealed stops at this dialog and sends no request to
        // the server.
        assertEquals("查看联系方式后方可收录", dialogText(R.id.tvTitle));
        answer(R.id.post_btn);
        assertNull(StandInServer.lastRequest("broker.collectRealHouse"));
        reveal(detail);

        click(detail, R.id.fabu_txt);
        assertEquals("确定要收录吗？", dialogText(R.id.tvTitle));
        answer(R.id.post_btn);
        waitFor("the follow-up", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_ok) != null);
        // Collecting copies the shared listing into a new private listing with id 16, whose shid
        // points back at shared listing 3 and whose uid is the broker's.
        JSONObject copy = StandInServer.state().item("realhouses", "16");
        assertEquals("3", copy.getString("shid"));
        assertEquals("1001", copy.getString("uid"));
        // Waits for pending server answers both before and after the follow-up dialog so the
        // detail has switched to the collected copy before it is checked.
        waitForAnswers();
        answer(R.id.text_ok);
        waitForAnswers();
        // The detail now acts on the private copy: it can be published and edited, and deleting it
        // removes item 16.
        assertEquals("发布", text(detail, R.id.fabu_txt));
        assertTrue(shows(detail, R.id.bianji_ly));
        click(detail, R.id.delete_layout);
        assertEquals("确定要删除该房源吗？", dialogText(R.id.tvTitle));
        answer(R.id.post_btn);
        waitFor("my copy deleted", () -> StandInServer.state().item("realhouses", "16") == null);
    }

    @Test
    public void reportsAFalseSharedListing() throws Exception {
        RealHouseDetailActivity detail = shared(realHouses(), 1);
        assertEquals("举报虚假", text(detail, R.id.delete_txt));
        click(detail, R.id.delete_layout);
        Dialog report = ShadowDialog.getLatestDialog();
        // The second reason is sent as comment 2 together with the typed text, stored under the
        // shared listing's reports.
        report.findViewById(R.id.check_two).performClick();
        ((EditText) report.findViewById(R.id.edit_content)).setText("电话是空号");
        answer(R.id.post_btn);
        // After reporting, the action button hides so the listing cannot be reported again from
        // this screen.
        waitFor("reported", () -> "已举报".equals(text(detail, R.id.fabu_txt)));
        assertFalse(shows(detail, R.id.delete_layout));
        JSONObject sent = StandInServer.state().item("sharehouses", "2").getJSONArray("reports").getJSONObject(0);
        assertEquals(2, sent.getIntValue("comment"));
        assertEquals("电话是空号", sent.getString("other_comment"));
    }

    @Test
    public void addsAPrivateListingWithAGalleryPhotoAndACommunity() throws Exception {
        // Prepares the phone and puts a 300-wide picture in its gallery for the photo picker to
        // offer.
        Phone.setUp();
        Phone.Media.add(Phone.picture(300, 200));
        RealHouseActivity list = realHouses();
        click(list, R.id.add_sipan);
        AddRealHouseActivity form = opened(AddRealHouseActivity.class);
        waitForAnswers();
        GridView pics = (GridView) form.findViewById(R.id.pic_gv);
        // The first cell of the picture grid holds the add button, which opens the picture panel.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.add_pic_bt).performClick();
        idle();
        uploadPic(form, R.id.tuku);
        ChoosePhotoActivity gallery = opened(ChoosePhotoActivity.class);
        GridView photos = (GridView) gallery.findViewById(R.id.photo_gv);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        click(gallery, R.id.ok_btn);
        returnTo(form, gallery);
        // The form has a photo id only after the chosen picture has been uploaded, so this wait
        // also waits for the upload.
        waitFor("the photo's id", () -> ((AddPicItemAdapter) pics.getAdapter()).getIdList().size() == 1);

        type(form, R.id.title_edit, "凤凰城两室 采光好");
        choose(form, R.id.type_layout, 0);
        waitForAnswers();
        community(form, "凤凰", 0);
        // The floor choices at indices 2 and 5 are stored as floor 3 of 6, as checked below.
        choose(form, R.id.huxing_layout, 1, 0, 0);
        choose(form, R.id.louceng_layout, 2, 5);
        type(form, R.id.area_edit, "86");
        type(form, R.id.price_edit, "76");
        type(form, R.id.edit_content, "业主自住，保养很好");
        type(form, R.id.fangdong_name, "马先生");
        type(form, R.id.fangdong_phone, "13912349999");
        click(form, R.id.check_fangdong);
        click(form, R.id.add_customer);
        // The form's result only reaches the list through showAgain, which resumes it to reload;
        // the new listing then comes first and the private count rises from 12 to 13.
        waitForShown("添加成功");
        showAgain(list, form);
        waitForFirst(list, "凤凰城两室 采光好");
        assertEquals("私盘  (13)", text(list, R.id.sipan_txt));
        assertTrue(texts(rows(list).get(0)).containsAll(Arrays.asList("海州区", "凤凰城", "76万", "2室1厅1卫")));
        JSONObject added = StandInServer.state().item("realhouses", "16");
        // The community picked from the search gives floorsId 11, and the uploaded picture keeps
        // the gallery picture's 300-pixel width.
        assertEquals("11", added.getString("floorsId"));
        assertEquals("第3层，共6层", "第" + added.getString("storey") + "层，共" + added.getString("storeyNum") + "层");
        assertEquals("0", added.getString("isShow"));
        assertEquals(300, uploadedWidth("/upload/" + added.getString("ids") + ".jpg"));
    }

    @Test
    public void publishesAPrivateListingAsASecondHandListing() throws Exception {
        // Logs in as a second broker whose second private listing is the one published below.
        MainTabActivity main = logIn("13800000003", "123456");
        RealHouseActivity list = realHouses(main);
        RealHouseDetailActivity detail = detail(list, 1);
        assertEquals("发布", text(detail, R.id.fabu_txt));
        click(detail, R.id.fabu_txt);
        AddRealHouseActivity form = opened(AddRealHouseActivity.class);
        // The form fills from the listing asynchronously; its price field reading 228 shows the
        // load finished.
        waitFor("the listing", () -> "228".equals(text(form, R.id.price_edit)));
        waitForAnswers();
        assertEquals("发布二手房", text(form, R.id.title_txt));
        assertEquals("别墅", text(form, R.id.type_txt));
        // Publishing reuses the add form with its own title and hides the real-listing section.
        assertFalse(shows(form, R.id.realhouse_layout));
        click(form, R.id.add_customer);
        waitForShown("添加成功");
        showAgain(detail, form);
        // Once published, the detail shows the published label and hides editing, and a sale
        // appears in the sells table under this broker's uid.
        waitFor("published", () -> "已发布".equals(text(detail, R.id.fabu_txt)));
        assertFalse(shows(detail, R.id.bianji_ly));
        JSONArray sells = StandInServer.state().table("sells");
        JSONObject sale = sells.getJSONObject(sells.size() - 1);
        assertEquals("1004", sale.getString("uid"));
        assertEquals("3", sale.getString("floorsId"));

        // The second-hand tab then lists the new sale first.
        SecondHandHouseActivity mine = openTab(main, R.id.ershou_iv, SecondHandHouseActivity.class);
        ListView sales = (ListView) mine.findViewById(R.id.property_list_lv);
        waitFor("my sale", () -> sales.getAdapter() != null && sales.getAdapter().getCount() > 0
                && texts(sales.getAdapter().getView(0, null, sales)).contains("云台山庄大三室"));
    }

    @Test
    public void publishesAPrivateListingWithAFeatureTappedOnce() throws Exception {
        RealHouseDetailActivity detail = detail(realHouses(logIn("13800000003", "123456")), 1);
        click(detail, R.id.fabu_txt);
        AddRealHouseActivity form = opened(AddRealHouseActivity.class);
        waitFor("the listing", () -> "228".equals(text(form, R.id.price_edit)));
        waitForAnswers();
        click(form, R.id.more_layout);
        ((GridView) form.findViewById(R.id.grid_tese)).getChildAt(0).performClick();
        idle();
        click(form, R.id.add_customer);
        waitForShown("添加成功");
        JSONArray sells = StandInServer.state().table("sells");
        assertEquals("1", sells.getJSONObject(sells.size() - 1).getString("feature"));
    }

    @Test
    public void editsAPrivateListingWithACameraPhoto() throws Exception {
        RealHouseActivity list = realHouses();
        RealHouseDetailActivity detail = detail(list, 0);
        click(detail, R.id.bianji_ly);
        AddRealHouseActivity form = opened(AddRealHouseActivity.class);
        // Editing prefills the form from listing 12; its grid has 3 cells, the last holding the
        // add button.
        waitFor("the listing", () -> "120".equals(text(form, R.id.price_edit)));
        assertEquals("编辑房源", text(form, R.id.title_txt));
        assertEquals("住宅", text(form, R.id.type_txt));
        assertEquals("3室2厅1卫", text(form, R.id.huxing_txt));
        GridView pics = (GridView) form.findViewById(R.id.pic_gv);
        assertEquals(3, pics.getAdapter().getCount());

        // An empty landlord phone blocks saving with a message, and no later step depends on that
        // failed save.
        type(form, R.id.fangdong_phone, "");
        click(form, R.id.add_customer);
        waitForShown("请输入房东电话");

        pics.getAdapter().getView(2, null, pics).findViewById(R.id.add_pic_bt).performClick();
        idle();
        uploadPic(form, R.id.paizhao);
        CameraActivity camera = opened(CameraActivity.class);
        // Aims the app's camera at a 320 by 200 picture so taking a picture produces a known file.
        Phone.Lens.aim((SurfaceView) camera.findViewById(R.id.surfaceView), Phone.picture(320, 200));
        click(camera, R.id.takepicture);
        click(camera, R.id.ok_btn);
        returnTo(form, camera);
        // Adding the camera photo brings the form's photo ids to 3.
        waitFor("the photo's id", () -> ((AddPicItemAdapter) pics.getAdapter()).getIdList().size() == 3);

        type(form, R.id.fangdong_phone, "13912345678");
        type(form, R.id.price_edit, "115");
        click(form, R.id.add_customer);
        waitForShown("编辑成功");
        // Resuming the detail after saving makes it reload, showing the new price and three
        // pictures; the new phone is stored on listing 12 and the camera picture is stored 200
        // pixels wide.
        showAgain(detail, form);
        waitFor("the new price", () -> "115万".equals(text(detail, R.id.all_price)));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.welcome_pic_vp)).getAdapter().getCount());
        assertEquals("13912345678", StandInServer.state().item("realhouses", "12").getString("phone"));
        assertEquals(200, uploadedWidth("/upload/5.jpg"));
    }
}
