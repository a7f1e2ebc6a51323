/*
 * Robolectric tests that drive the account screens by typing into fields and clicking buttons,
 * then check the shown messages, the stored settings and the account state kept by StandInServer.
 * Verification codes are read back from StandInServer with lastCode, so each test can type the
 * code that was actually sent. The registration tests share fillRegistration, which leaves the
 * agreement box for each caller to tick.
 */
package com.tordevik.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** Log in, SMS login, register and password reset, from the login screen against the stand-in. */
public class AccountJobsTest extends ScreenTestCase {

    /**
     * Reads a stored setting of the running application, so assertions see what the screens wrote
     * through SharedPreferencesUtil.
     */
    private static String setting(String key) {
        return SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void logsInWithPasswordAndRemembersTheAccount() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.user_name_et, "13800000001");
        click(login, R.id.login_bt);
        // The empty-password check fails before any request is sent, so the message can be read at
        // once instead of waited for.
        assertEquals("密码不能为空", lastMessage());

        type(login, R.id.password_et, "654321");
        click(login, R.id.login_bt);
        waitForMessage("用户名或密码错误");
        // A rejected login must not store a user id.
        assertEquals("", setting("user_id"));

        type(login, R.id.password_et, "123456");
        click(login, R.id.login_bt);
        waitForMessage("登录成功");
        assertEquals("1001", setting("user_id"));
        assertEquals("0518", setting("city_code"));
        // The remembered account is kept as text containing the mobile and the user id, and the
        // next assertion checks that the password is not part of it.
        assertTrue(setting("UserCache").contains("13800000001,,1001,"));
        assertFalse(setting("UserCache").contains("123456"));
        // After login the JPush tags are exactly the user id and the city code read back above.
        assertEquals(new HashSet<String>(Arrays.asList("1001", "0518")), JPushInterface.getTags());

        // the next login screen offers the remembered account and fills it in, without a password
        LoginActivity again = launch(LoginActivity.class, null);
        // Clearing the password first lets the last assertion show that picking a remembered
        // account fills no password.
        type(again, R.id.password_et, "");
        click(again, R.id.line_duo);
        PopupWindow accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) accounts.getContentView().findViewById(R.id.lv_zhanghao);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the adapter's first view at position 0 acts like a tap on the only remembered
        // account.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.user_name_et)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.password_et)).getText().toString());
    }

    @Test
    public void logsInWithAnSmsCodeAndKeepsTheCity() throws Exception {
        VerCodeLoginActivity screen = launch(VerCodeLoginActivity.class, null);
        click(screen, R.id.login_bt);
        assertEquals("用户名不能为空", lastMessage());

        type(screen, R.id.user_name_et, "13800000001");
        click(screen, R.id.get_vercode_bt);
        waitForMessage("验证码发送成功");
        // The code typed is whatever StandInServer last issued for this mobile.
        type(screen, R.id.vercode_et, StandInServer.lastCode("13800000001"));
        click(screen, R.id.login_bt);
        waitForStart(MainTabActivity.class);
        assertEquals("1001", setting("user_id"));
        assertEquals("0518", setting("city_code"));
    }

    /** Asks for a code, types name and code, picks the first city; the agreement box stays unticked. */
    private static void fillRegistration(RegisterActivity screen, String mobile, String name) throws Exception {
        type(screen, R.id.user_name_et, mobile);
        click(screen, R.id.get_vercode_bt);
        waitForMessage("验证码发送成功");
        type(screen, R.id.real_name_et, name);
        type(screen, R.id.vercode_et, StandInServer.lastCode(mobile));

        // the city list the screen asked for on opening has come
        waitFor("the cities", () -> OkHttpManager.getInstance().dispatcher().runningCallsCount() == 0);
        idle();
        click(screen, R.id.line_cityname);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) cities.getContentView().findViewById(R.id.list_city);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // Picking position 0 must put the first city's name into the city field.
        assertEquals("连云港", ((TextView) screen.findViewById(R.id.city_txt)).getText().toString());
    }

    @Test
    public void registersABrokerWithCityCodeAndAgreement() throws Exception {
        RegisterActivity screen = launch(RegisterActivity.class, null);
        fillRegistration(screen, "13900000009", "赵新");
        click(screen, R.id.register_bt);
        // With the box still unticked, registering is refused with the agreement message and
        // nothing is sent.
        assertEquals("请阅读并同意用户服务协议", lastMessage());
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        click(screen, R.id.register_bt);
        waitForStart(MainTabActivity.class);
        assertNotEquals("", setting("user_id"));
        // Registering straight from this screen stores type 1 locally.
        assertEquals(1, SharedPreferencesUtil.getSettingInt(RuntimeEnvironment.getApplication(), "shenfen_type"));
        assertEquals("赵新", StandInServer.state().account("13900000009").realname);
    }

    @Test
    public void registersADistributorFromTheLoginScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        // Entering registration through this button on the login screen changes the type given to
        // the new account.
        click(login, R.id.register_distrib);
        RegisterActivity screen = opened(RegisterActivity.class);
        fillRegistration(screen, "13900000010", "钱分销");
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        click(screen, R.id.register_bt);
        waitForStart(MainTabActivity.class);
        // The type is 5 both in the local setting and in StandInServer's account record.
        assertEquals(5, SharedPreferencesUtil.getSettingInt(RuntimeEnvironment.getApplication(), "shenfen_type"));
        assertEquals(5, StandInServer.state().account("13900000010").type);
    }

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() throws Exception {
        final ForgetPassWordActivity screen = launch(ForgetPassWordActivity.class, null);
        type(screen, R.id.user_name_et, "13800000001");
        click(screen, R.id.get_vercode_bt);
        waitForMessage("验证码发送成功");
        // Types a code that is sure to differ from the one sent: if the last code was 000000 it
        // types 111111, otherwise 000000.
        type(screen, R.id.vercode_et, "000000".equals(StandInServer.lastCode("13800000001")) ? "111111" : "000000");
        type(screen, R.id.password_et, "abc789");
        click(screen, R.id.commit_bt);
        waitForMessage("验证码错误");

        type(screen, R.id.vercode_et, StandInServer.lastCode("13800000001"));
        click(screen, R.id.commit_bt);
        waitForMessage("修改成功");
        // A successful reset closes the reset screen.
        assertTrue(screen.isFinishing());

        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.user_name_et, "13800000001");
        type(login, R.id.password_et, "abc789");
        // Logging in with the new password proves the reset reached StandInServer.
        click(login, R.id.login_bt);
        waitForMessage("登录成功");
        assertEquals("1001", setting("user_id"));
    }
}
