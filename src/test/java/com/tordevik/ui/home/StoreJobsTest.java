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
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.bean.HomeStorePersonBean;
import com.tordevik.server.Account;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.mine.BusinessActivity;
import com.tordevik.ui.mine.CompanyActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.mine.NewMenDianActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Store management: the company's stores, a store's dashboard, its team, a broker's certificates,
 * a member's page and the micro shop, from the login screen through Mine → 商务 → the company →
 * 门店管理, against the stand-in; and the shop and media screens nothing opens.
 */
public class StoreJobsTest extends ScreenTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Account account(String mobile) {
        return StandInServer.state().account(mobile);
    }

    /** The company's admin logs in and opens Mine → 商务 → his company → 门店管理, once it lists the stores. */
    private static MenDianManageActivity stores() throws Exception {
        final MineActivity mine = openTab(logIn("13800000002", "123456"), R.id.mine_iv, MineActivity.class);
        waitFor("my details", () -> "张海州".equals(text(mine, R.id.tv_myName)));
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        waitFor("the statuses", () -> "已认证".equals(text(business, R.id.jingji_renzheng)));
        click(business, R.id.two_layout);
        CompanyActivity company = opened(CompanyActivity.class);
        click(company, R.id.mendian_guanli);
        final MenDianManageActivity stores = opened(MenDianManageActivity.class);
        waitFor("the stores", () -> list(stores, R.id.manage_list).getAdapter() != null);
        return stores;
    }

    /** The dashboard of the first store, 安家海州店 (its manager runs the company), once loaded. */
    private static HomeActivity dashboard() throws Exception {
        clickRow(list(stores(), R.id.manage_list), 0);
        final HomeActivity home = opened(HomeActivity.class);
        waitFor("the dashboard", () -> "(2)".equals(text(home, R.id.daifenzu_num)));
        return home;
    }

    /** The team screen of the dashboard, once it lists the members. */
    private static TeamManageActivity team(HomeActivity home) throws Exception {
        click(home, R.id.team_manage);
        final TeamManageActivity team = opened(TeamManageActivity.class);
        waitFor("the team", () -> list(team, R.id.manage_list).getAdapter() != null);
        return team;
    }

    private static AbsListView list(Activity screen, int id) {
        return (AbsListView) screen.findViewById(id);
    }

    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Taps a button of the row's swipe menu, as after swiping the row open. */
    private static void swipe(AbsListView list, int position, String button) {
        ArrayList<View> found = new ArrayList<View>();
        row(list, position).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("swipe button " + button, 1, found.size());
        found.get(0).performClick();
        idle();
    }

    /** True if the app showed this message since the last check, whatever it showed after it. */
    private static boolean shown(String message) {
        Intent toast;
        while ((toast = takeStarted(ActDialog.class)) != null) {
            if (message.equals(toast.getStringExtra("message"))) {
                return true;
            }
        }
        return false;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps the confirm (post_btn) button of the dialog shown last. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
        idle();
    }

    private static void returnTo(Activity opener, Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
        idle();
    }

    @Test
    public void viewsAStoreDashboardFromTheCompanysStores() throws Exception {
        HomeActivity home = dashboard();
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
        assertEquals(3, list(home, R.id.weifenzu_grid).getAdapter().getCount());
        assertEquals("(共3家)", text(home, R.id.mendian_num));
        assertTrue(texts(row(list(home, R.id.mendian_grid), 3)).contains("添加门店"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.team_manage).getVisibility());
        // the two newest calls, and the chart page of the store
        assertEquals("手机尾号为4321的客户有最新来电", text(home, R.id.phone_one));
        assertEquals("手机尾号为5678的客户有最新来电", text(home, R.id.phone_two));
        String chart = shadowOf((WebView) home.findViewById(R.id.second_web)).getLastLoadedUrl();
        assertTrue(chart, chart.contains("method=broker.Cartogram") && chart.contains("1003"));

        // without the overlay permission the settings open after the load
        assertTrue(shown("请开启权限"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, takeStarted(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).getAction());
        // the first visit shows the three-page guide once
        GuideActivity guide = opened(GuideActivity.class);
        click(guide, R.id.btn);
        click(guide, R.id.btn);
        assertFalse(guide.isFinishing());
        click(guide, R.id.btn);
        assertEquals(2, shadowOf(guide).getResultCode());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("isFirstHome", Context.MODE_PRIVATE)
                .getBoolean("isFirstInHome", true));
    }
}
