package com.tordevik.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** The broker's second-hand and rental listings, from the main tabs against the stand-in. */
public class ListingJobsTest extends ScreenTestCase {

    /** Logs in as the seeded broker, opens a listing tab and waits for its first page; the first-visit hint is tapped away. */
    private static <T extends Activity> T listingTab(int button, Class<T> type) throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        T tab = openTab(main, button, type);
        waitForRows(tab, R.id.property_list_lv, -1);
        popup().getContentView().performClick();
        idle();
        return tab;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the list shows this many rows (-1: any answer). */
    private static ListView waitForRows(final Activity screen, int id, final int rows) throws Exception {
        final ListView list = (ListView) screen.findViewById(id);
        waitFor(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && !list.getAdapter().isEmpty() && (rows < 0 || list.getAdapter().getCount() == rows);
            }
        });
        return list;
    }

    /** The texts a list row shows. */
    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps a row of a popup's list. */
    private static void pick(int listId, int position) {
        ListView list = (ListView) popup().getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void browsesSearchesAndFiltersMySaleListings() throws Exception {
        SecondHandHouseActivity tab = listingTab(R.id.ershou_iv, SecondHandHouseActivity.class);
        ListView list = waitForRows(tab, R.id.property_list_lv, 10);
        assertTrue(row(list, 0).containsAll(java.util.Arrays.asList("海州花园精装三室 南北通透", "128万", "3室2厅  |  118㎡", "海州花园")));

        type(tab, R.id.key_et, "花园");
        click(tab, R.id.search_rl);
        waitForRows(tab, R.id.property_list_lv, 2);

        click(tab, R.id.price_rl);
        pick(R.id.list_city, 3);
        waitForRows(tab, R.id.property_list_lv, 1);
        assertEquals("100-150万", ((TextView) tab.findViewById(R.id.price_name_tv)).getText().toString());
        assertEquals("花园", StandInServer.lastRequest().data().getString("keyword"));
        assertEquals(3, StandInServer.lastRequest().data().getIntValue("pt"));
    }
}
