package com.tordevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.ui.MainTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** The Home tab: dashboard, menu, chat, card, shop data, posters and posts, QR login, push. */
public class HomeJobsTest extends ScreenTestCase {

    private MainTabActivity main;

    /** Logs in as the seeded broker and opens the Home tab once its index has loaded. */
    private HomeNewActivity home() throws Exception {
        main = logIn("13800000001", "123456");
        final HomeNewActivity home = openTab(main, R.id.home_iv, HomeNewActivity.class);
        waitFor("the index", new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_brokerRank).length() > 0;
            }
        });
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible view under root that shows this text, or null. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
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
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    @Test
    public void homeShowsTheDashboardOfTheBroker() throws Exception {
        HomeNewActivity home = home();
        assertEquals("王建国", text(home, R.id.tv_borker_name));
        List<String> shown = texts(home.findViewById(R.id.recyclerView));
        assertEquals("[资讯, 海报, 客户, 新客, 购房, 推广, 关注小区, 更多...]", shown.toString());
        assertEquals(7, SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), "home_menu_data").split("\"id\"").length - 1);
        assertEquals("第1名", text(home, R.id.tv_brokerRank));
        assertEquals("3", text(home, R.id.scanNum));
        assertEquals("11860", text(home, R.id.market_price));
        List<String> all = texts(home.getWindow().getDecorView());
        assertTrue(all.toString(), all.contains("海州花园") && all.contains("新上两套学区房"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_store_person).getVisibility());

        tap(home, "购房");
        assertNotNull(takeStarted(com.tordevik.uinew.goufang.GouFangHomeActivity.class));
    }
}
