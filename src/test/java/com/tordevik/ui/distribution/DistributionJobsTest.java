package com.tordevik.ui.distribution;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.Adapter;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.ui.MainTabActivity;

import org.junit.Test;

/** The distribution jobs: new-home projects, layouts, units, activities, shares, reports and calculators, from the start against the stand-in. */
public class DistributionJobsTest extends ScreenTestCase {

    private static int rows(android.app.Activity screen, int id) {
        Adapter adapter = ((AbsListView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void d1BrowsesProjects() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        DistributionActivity list = openTab(main, R.id.distribution_iv, DistributionActivity.class);
        waitFor("rows", () -> rows(list, R.id.property_list_lv) == 5);
        AbsListView lv = (AbsListView) list.findViewById(R.id.property_list_lv);
        for (int i = 0; i < 5; i++) System.out.println(texts(lv.getAdapter().getView(i, null, lv)));
        System.out.println(texts(list.getWindow().getDecorView()));
    }
}
