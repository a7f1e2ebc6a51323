/*
 * Checks two rules the pickers depend on. First, WheelView snaps a released scroll back onto the
 * nearest item and reports that item to its listener. Second, names converted to pinyin and given
 * an initial letter sort by that letter through PinyinComparator, with "#" last.
 */
package com.tordevik.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tordevik.sortlistview.CharacterParser;
import com.tordevik.sortlistview.PinyinComparator;
import com.tordevik.sortlistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the pickers rest on: the wheel reports the item it settles on, names sort by pinyin. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    @Test
    public void wheelSettlesOnTheNearestItemAndReportsIt() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        WheelView wheel = new WheelView(screen);
        wheel.setOffset(1);
        wheel.setItems(Arrays.asList("2024", "2025", "2026", "2027"));
        wheel.setSeletion(1);
        LinearLayout root = new LinearLayout(screen);
        root.addView(wheel, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
        screen.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first layout pass, the selection set before layout is applied, and the item at
        // index 1 shows as selected.
        assertEquals("2025", wheel.getSeletedItem());

        final List<String> picked = new ArrayList<String>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                picked.add(selectedIndex + " " + item);
            }
        });
        // let go a little past the third item: it snaps back onto it
        wheel.scrollTo(0, wheel.itemHeight * 2 + wheel.itemHeight / 3);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the main looper for a second lets the posted snap-back run to its end before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With an offset of 1, the listener gets the index shifted by the offset (2 + 1 = 3).
        // getSeletedIndex gives the list index 2, and the wheel rests exactly at two item heights.
        assertEquals(Collections.singletonList("3 2026"), picked);
        assertEquals(2, wheel.getSeletedIndex());
        assertEquals(wheel.itemHeight * 2, wheel.getScrollY());
    }

    @Test
    public void namesGroupByTheirPinyinInitialWithOthersLast() {
        CharacterParser parser = CharacterParser.getInstance();
        // getSelling gives the whole pinyin in lower case with no separators between syllables.
        assertEquals("wankecheng", parser.getSelling("万科城"));
        List<SortModel> list = new ArrayList<SortModel>();
        for (String name : new String[]{"万科城", "1号院", "碧桂园", "Apple公寓"}) {
            SortModel model = new SortModel();
            model.setName(name);
            String first = parser.getSelling(name).substring(0, 1).toUpperCase();
            // Any first character outside A–Z falls into "#". Here "1号院" starts with "1", so it
            // goes under "#".
            model.setSortLetters(first.matches("[A-Z]") ? first : "#");
            list.add(model);
        }
        Collections.sort(list, new PinyinComparator());
        List<String> order = new ArrayList<String>();
        for (SortModel model : list) {
            order.add(model.getSortLetters() + model.getName());
        }
        // PinyinComparator orders by the sort letter and places "#" after every letter.
        assertEquals(Arrays.asList("AApple公寓", "B碧桂园", "W万科城", "#1号院"), order);
    }
}
