package com.tordevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevik.api.OkHttpManager;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.ActDialog;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;
import com.tordevik.ui.user.LoginActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshListView;
import com.tordevik.widget.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app's screens under Robolectric against the server stand-in: launch a screen as the
 * launcher or a tap would, type, click, wait on the main looper for the server's answer, read what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestCase {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        STARTED.clear();
        // A call that failed to connect (e.g. cut when an earlier class stopped its server) leaves
        // its OkHttp thread in the looper of its toast (OkHttpManager's onFailure), and the call
        // counts as running: end those loops, or the dispatcher's places for the host stay taken.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("OkHttp")) {
                looper.quit();
            }
        }
    }

    /** Lets the requests of a test end while its server still answers them (bounded, never fails). */
    @After
    public void letRequestsEnd() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (OkHttpManager.getInstance().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Frees the server's ports after each class: a class with other Robolectric settings (e.g.
     * native graphics) runs in a sandbox with its own copy of the server, which starts it again.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Starts a screen as the launcher or a tap does, up to resumed and visible. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Logs in on the login screen as the start opens it (extra isWelcome) with a seeded account
     * (stubs/server/data/accounts.json) and opens the main tabs the login starts.
     */
    protected static MainTabActivity logIn(String mobile, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isWelcome", true));
        type(login, R.id.user_name_et, mobile);
        type(login, R.id.password_et, password);
        click(login, R.id.login_bt);
        waitForStart(MainTabActivity.class);
        return opened(MainTabActivity.class);
    }

    /** Taps a bottom button of the main tabs and opens the screen its tab holds, as the tab host would. */
    protected static <T extends Activity> T openTab(MainTabActivity main, int button, Class<T> expected) {
        click(main, button);
        Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(expected.getName(), content.getComponent().getClassName());
        return launch(expected, content);
    }

    /** Opens the screen of this type that was asked for last, as the system would. */
    protected static <T extends Activity> T opened(Class<T> type) {
        Intent next = takeStarted(type);
        assertNotNull("no " + type.getSimpleName() + " was started; started: " + STARTED, next);
        return launch(type, next);
    }

    /** The intents the app asked to start, oldest first (the app's messages are ActDialog screens). */
    private static final List<Intent> STARTED = new ArrayList<Intent>();

    protected static Intent takeStarted(Class<?> type) {
        drainStarted();
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Intent intent = STARTED.get(i);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                STARTED.remove(i);
                return intent;
            }
        }
        return null;
    }

    /** The last intent the app asked to start with this action (a system screen, the dialer …), or null. */
    protected static Intent takeStarted(String action) {
        drainStarted();
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            if (action.equals(STARTED.get(i).getAction())) {
                return STARTED.remove(i);
            }
        }
        return null;
    }

    /** The text of the last message the app showed (CommonUtil.sendToast opens an ActDialog). */
    protected static String lastMessage() {
        drainStarted();
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Intent intent = STARTED.get(i);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ActDialog.class.getName())) {
                return intent.getStringExtra("message");
            }
        }
        return null;
    }

    /** Robolectric hands out the newest start first: they are kept oldest first. */
    private static void drainStarted() {
        Intent next;
        int oldest = STARTED.size();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            STARTED.add(oldest, next);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForMessage(final String text) throws Exception {
        waitFor("message " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastMessage());
            }
        });
    }

    protected static void waitForStart(final Class<?> type) throws Exception {
        waitFor("start of " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                drainStarted();
                for (Intent intent : STARTED) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * Drags a pull-to-refresh view as a finger does: down from the top of its content (refresh) or,
     * scrolled to the end of its content, up (the next page).
     */
    protected static void pull(PullToRefreshBase<?> view, boolean up) {
        View inner = view.getRefreshableView();
        if (inner instanceof ListView) {
            ListView list = (ListView) inner;
            list.setSelection(up ? list.getCount() - 1 : 0);
            idle();
            // the rest of a last row taller than the list
            for (int i = 0; up && i < 10 && list.canScrollVertically(1); i++) {
                list.scrollListBy(list.getHeight());
            }
        }
        if (up && inner instanceof ViewGroup && ((ViewGroup) inner).getChildCount() > 0) {
            inner.scrollTo(0, ((ViewGroup) inner).getChildAt(0).getHeight());
        }
        long time = SystemClock.uptimeMillis();
        float from = up ? 400 : 10;
        float to = up ? 10 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, 10, to, 0));
        idle();
    }

    /** Hands a closed screen's result back to the screen that started it, as the system does. */
    protected static void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Waits until every request the app sent is answered and the answers are handled. */
    protected static void waitForAnswers() throws Exception {
        waitFor("the answers", () -> OkHttpManager.getInstance().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** Taps a row of a listing form, turns the wheels of the picker it opens to these positions and confirms. */
    protected static void choose(Activity form, int row, int... positions) {
        click(form, row);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] wheels = {R.id.wv_year, R.id.wv_shi, R.id.wv_ting, R.id.wv_wei};
        int turned = 0;
        for (int id : wheels) {
            WheelView wheel = (WheelView) picker.findViewById(id);
            if (wheel != null && turned < positions.length) {
                wheel.setSeletion(positions[turned++]);
            }
        }
        picker.findViewById(R.id.btn_OK).performClick();
        idle();
    }

    /** Picks a community in the picker a listing form's community row opens: searched by keyword, row {@code position}. */
    protected static void community(Activity form, String keyword, int position) throws Exception {
        click(form, R.id.choose_xiaoqu);
        ChooseXiaoQuActivity picker = opened(ChooseXiaoQuActivity.class);
        waitForAnswers(); // the first page, before the search replaces it
        type(picker, R.id.key_et, keyword);
        click(picker, R.id.search_iv);
        waitForAnswers();
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.list_lv)).getRefreshableView();
        // row 0 of the list is the pull header
        list.performItemClick(list.getAdapter().getView(position + 1, null, list), position + 1, position + 1);
        returnTo(form, picker);
    }

    /** The texts (or else hints) of the visible TextViews, Buttons and EditTexts under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
