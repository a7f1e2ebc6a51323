package com.tordevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.server.Account;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;
import com.tordevik.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Real listings (真房源): the private, public and shared tabs, a listing's detail, revealing,
 * collecting and reporting a shared one, adding, publishing and editing a private one, from the
 * second-hand tab against the stand-in (stubs/server/data/realhouses.json, sharehouses.json).
 */
public class RealHouseJobsTest extends ScreenTestCase {

    private static final String BROKER = "13800000001";

    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.setUp();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Account account() {
        return StandInServer.state().account(BROKER);
    }

    /** Logs in as the seeded broker and opens the real listings from the second-hand tab, once they show. */
    private static RealHouseActivity realHouses() throws Exception {
        SecondHandHouseActivity secondHand = openTab(logIn(BROKER, "123456"), R.id.ershou_iv,
                SecondHandHouseActivity.class);
        click(secondHand, R.id.real_house);
        RealHouseActivity screen = opened(RealHouseActivity.class);
        waitFor("the private listings", () -> text(screen, R.id.sipan_txt).startsWith("私盘  ("));
        return screen;
    }

    private static ListView list(RealHouseActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.property_list_lv)).getRefreshableView();
    }

    /** The rows the list shows. */
    private static List<View> rows(RealHouseActivity screen) {
        ListView list = list(screen);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < rows.getCount(); i++) {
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
        waitFor("a first row " + title, () -> !titles(screen).isEmpty() && titles(screen).get(0).equals(title));
    }

    /** Opens a tab (real_sipan, real_gongpan, real_gongxiang) once its first row shows. */
    private static void tab(RealHouseActivity screen, int tab, String first) throws Exception {
        click(screen, tab);
        waitForFirst(screen, first);
    }

    /** Picks a value of a filter's popup (quyu_layout …) by its name. */
    private static void filter(RealHouseActivity screen, int filter, String name) {
        click(screen, filter);
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_city);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View option = options.getAdapter().getView(i, null, options);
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
        list.performItemClick(rows(screen).get(row), row + 1, row + 1);
        RealHouseDetailActivity detail = opened(RealHouseDetailActivity.class);
        waitFor("the detail of " + title, () -> title.equals(text(detail, R.id.property_name_tv)));
        return detail;
    }

    /** Taps the confirm (post_btn) or cancel (cancel_btn) button of the dialog shown last, or its text_ok / text_cancel. */
    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Closes a screen with its back button and hands its result to the screen that opened it. */
    private static void back(Activity opener, Activity closed) {
        click(closed, R.id.head_back_bt);
        assertTrue(closed.isFinishing());
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
        idle();
    }

    @Test
    public void browsesTheThreeTabsWithTheirFilters() throws Exception {
        RealHouseActivity screen = realHouses();
        assertEquals("私盘  (12)", text(screen, R.id.sipan_txt));
        assertEquals("公盘  (3)", text(screen, R.id.gongpan_txt));
        assertEquals(10, titles(screen).size());
        assertEquals("新海花园精装三室", titles(screen).get(0));

        filter(screen, R.id.quyu_layout, "连云区");
        waitForFirst(screen, "墟沟新村两室");
        assertEquals("[墟沟新村两室, 港城花园两室, 墟沟一室, 港城花园三室]", titles(screen).toString());
        assertEquals("连云区", text(screen, R.id.quyu_txt));

        tab(screen, R.id.real_gongpan, "城南花园两室");
        assertEquals("区域", text(screen, R.id.quyu_txt));
        assertTrue(shows(screen, R.id.jingjiren_layout));
        assertFalse(shows(screen, R.id.add_sipan));
        filter(screen, R.id.jingjiren_layout, "张海州");
        waitForFirst(screen, "苍梧小区顶楼");
        assertEquals(1, titles(screen).size());

        tab(screen, R.id.real_gongxiang, "城南花园三室急售");
        assertEquals("[城南花园三室急售, 海滨新村两室, 朝阳小区两室]", titles(screen).toString());
        assertEquals("已收录", ((TextView) rows(screen).get(2).findViewById(R.id.laiyuan)).getText().toString());
        assertFalse(shows(screen, R.id.buxian_layout));
        click(screen, R.id.buy_share);
        assertNotNull(opened(BuyShareActivity.class));
    }
}
