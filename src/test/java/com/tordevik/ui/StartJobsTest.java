/*
 * Runs the start of the app under Robolectric against StandInServer. On a first start,
 * WelComeActivity shows the agreement dialog and then the guide pager. On a later start, set up by
 * laterStart through the stored xieyi and isFirstIn flags, it shows the welcome picture, checks
 * the version and opens LoginActivity after a delay. The MainTabActivity tests store a user id
 * first, then check which tabs show and how back leaves. agreementButton is public so that other
 * tests can accept the agreement in the same way.
 */
package com.tordevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.distribution.DistributionActivity;
import com.tordevik.ui.home.HomeNewActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;
import com.tordevik.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start: agreement, guide, welcome picture, version check, and the main tabs. */
public class StartJobsTest extends ScreenTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Finds the agreement dialog by its fragment tag "xieYiDialog" and returns the first touchable
     * TextView whose text equals the given text. The test fails if the dialog or the button is
     * missing.
     */
    public static View agreementButton(WelComeActivity welcome, String text) {
        DialogFragment agreement = (DialogFragment) welcome.getFragmentManager().findFragmentByTag("xieYiDialog");
        assertNotNull("the agreement is not shown", agreement);
        // Only touchable views are searched, so plain labels with the same text are not picked.
        for (View view : agreement.getView().getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void firstStartAgreesShowsTheGuideAndGoesToLogin() throws Exception {
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        agreementButton(welcome, "同意").performClick();
        // Runs the click's pending work on the main looper before the stored flag and the pager
        // are read.
        idle();
        assertTrue(SharedPreferencesUtil.getSettingBoolean(app(), "xieyi"));
        // After agreeing, the guide pager holds four pages.
        assertEquals(4, ((ViewPager) welcome.findViewById(R.id.welcome_pic_vp)).getAdapter().getCount());

        click(welcome, R.id.go_now);
        // The guide's "go now" opens LoginActivity with isWelcome set to true and closes the
        // welcome screen.
        assertTrue(opened(LoginActivity.class).getIntent().getBooleanExtra("isWelcome", false));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        agreementButton(welcome, "不同意").performClick();
        idle();
        assertTrue(welcome.isFinishing());
        assertFalse(SharedPreferencesUtil.getSettingBoolean(app(), "xieyi"));
    }

    /**
     * Marks the agreement as accepted and the first load as done, so that WelComeActivity takes
     * its later-start branch.
     */
    private static WelComeActivity laterStart() {
        SharedPreferencesUtil.setSetting(app(), "xieyi", true);
        // commit() writes synchronously, so the flag is stored before the activity reads it at
        // launch.
        app().getSharedPreferences("IsFirstLoad", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        return launch(WelComeActivity.class, null);
    }

    @Test
    public void laterStartShowsTheWelcomePictureThenGoesOn() throws Exception {
        final WelComeActivity welcome = laterStart();
        // On a later start the welcome layout is shown and the guide layout stays hidden.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.jinru_layout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.yindao_layout).getVisibility());
        final ImageView picture = (ImageView) welcome.findViewById(R.id.ad_iv);
        waitFor("the welcome picture", new Callable<Boolean>() {
            public Boolean call() {
                // the stand-in's picture is 360 wide; the placeholder shown on failure is smaller
                return picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() >= 360;
            }
        });
        // the same version as the app's: no update offer, and after the wait on into the app
        waitFor("the version check", new Callable<Boolean>() {
            public Boolean call() {
                // The check counts as finished when the last request was broker.version and the
                // OkHttp dispatcher has no call running, so its reply has been handled.
                return StandInServer.lastRequest() != null && "broker.version".equals(StandInServer.lastRequest().method())
                        && OkHttpManager.getInstance().dispatcher().runningCallsCount() == 0;
            }
        });
        idle();
        // Because the server reports the app's own version, no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // Moves the main looper's clock on by seven seconds, which runs the delayed start of
        // LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotNull(takeStarted(LoginActivity.class));
    }

    @Test
    public void backDuringTheWelcomeWaitOpensNothingLater() throws Exception {
        SharedPreferencesUtil.setSetting(app(), "xieyi", true);
        app().getSharedPreferences("IsFirstLoad", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // Built through a controller so that the test itself can drive pause, stop and destroy
        // after back.
        ActivityController<WelComeActivity> welcome = Robolectric.buildActivity(WelComeActivity.class).setup();
        waitForAnswers(); // the welcome picture, which starts the wait
        welcome.get().onBackPressed();
        // The full teardown follows back, as the system would after finishing the activity.
        welcome.pause().stop().destroy();
        // Even after the delay has passed on the clock, no LoginActivity is started, so leaving by
        // back cancels the pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(takeStarted(LoginActivity.class));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The server reports version 9.9 with a download URL, so the check finds a newer version
        // and offers it.
        StandInServer.state().setVersion("9.9", "http://img.example/app/broker-9.9.apk", 0, "新版本");
        // The storage and install permissions are granted beforehand, so the download and the
        // install go ahead without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        laterStart();
        waitFor("the update offer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        // Polls takeStarted for an ACTION_VIEW intent, which is how the install is started. The
        // one-element array carries the intent out of the anonymous Callable.
        waitFor("the install of the downloaded package", new Callable<Boolean>() {
            public Boolean call() {
                // takeStarted returns null until such a start has happened.
                install[0] = takeStarted(Intent.ACTION_VIEW);
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved under an apk directory with the file name taken from the URL.
        assertTrue(install[0].getDataString(), install[0].getDataString().endsWith("/apk/broker-9.9.apk"));
    }

    @Test
    public void mainTabsOpenTheirScreensAndBackTwiceWithinTwoSecondsLeaves() throws Exception {
        // With a stored user_id, MainTabActivity opens without a login. Each tab button then opens
        // its screen, and none of those screens finishes.
        SharedPreferencesUtil.setSetting(app(), "user_id", "1001");
        SharedPreferencesUtil.setSetting(app(), "city_code", "0518");
        MainTabActivity main = launch(MainTabActivity.class, null);
        // The home tab, tagged SIX, is current at start.
        assertEquals("SIX", main.getTabHost().getCurrentTabTag());
        assertFalse(openTab(main, R.id.distribution_iv, DistributionActivity.class).isFinishing());
        assertFalse(openTab(main, R.id.ershou_iv, SecondHandHouseActivity.class).isFinishing());
        assertFalse(openTab(main, R.id.zu_bt, RentHouseActivity.class).isFinishing());
        assertFalse(openTab(main, R.id.mine_iv, MineActivity.class).isFinishing());
        assertFalse(openTab(main, R.id.home_iv, HomeNewActivity.class).isFinishing());

        // a back after each two-second window only warns again; within one, it leaves
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Each of the first three backs only warns. The real sleeps of 2.3 s after the first two
        // let each two-second window run out before the next back.
        for (int window = 0; window < 3; window++) {
            main.dispatchKeyEvent(back);
            assertFalse(main.isFinishing());
            if (window < 2) {
                Thread.sleep(2300);
            }
        }
        // This fourth back comes at once after the third, inside its window, so the activity
        // finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDistributorSeesOnlyHomeDistributionAndMine() throws Exception {
        SharedPreferencesUtil.setSetting(app(), "user_id", "1002");
        // An identity type of 5 hides the second-hand, rental and first distribution buttons, and
        // shows distribution_iv2 in their place.
        SharedPreferencesUtil.setSetting(app(), "shenfen_type", 5);
        MainTabActivity main = launch(MainTabActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.ershou_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zu_bt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.distribution_iv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.distribution_iv2).getVisibility());
    }
}
