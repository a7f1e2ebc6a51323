/*
 * Calls OkHttpManager.doPost against StandInServer and checks the request it sends and which
 * callback each kind of reply reaches. The callbacks store what they receive in two
 * AtomicReference fields, and waitForAnswer polls those fields. A test that posts twice must
 * therefore clear a field between the posts. The cases covered are the sign and city of a request,
 * a reply code that is not success, a body that is not JSON, and code 301.
 */
package com.tordevik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.server.Reply;
import com.tordevik.server.Request;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.mine.HelpContentActivity;
import com.tordevik.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** How every request is addressed and signed, and what each answer code does. */
public class OkHttpManagerTest extends ScreenTestCase {

    /**
     * Null means no answer yet. The callback writes here and the polling in waitForAnswer reads
     * it, so no other handshake between the two is needed.
     */
    private final AtomicReference<String> success = new AtomicReference<String>();
    private final AtomicReference<String> failure = new AtomicReference<String>();

    /**
     * Each call builds a new callback, but all of them write into the same two fields of this test
     * instance.
     */
    private OkHttpManager.MyCallBack callBack() {
        return new OkHttpManager.MyCallBack() {
            public void onSuccess(String response) {
                success.set(response);
            }

            public void onFailure(String response) {
                failure.set(response);
            }
        };
    }

    /**
     * Wraps the JSON body under the single key "data", the form every doPost call in these tests
     * sends.
     */
    private static Map<String, String> data(String json) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", json);
        return params;
    }

    /**
     * Returns as soon as either field is set. Neither field is cleared here, so a second wait in
     * one test would return at once unless the field is reset first.
     */
    private void waitForAnswer() throws Exception {
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return success.get() != null || failure.get() != null;
            }
        });
    }

    @Test
    public void signsMethodAndStoredCityOrTheDefaultCity() throws Exception {
        LoginActivity screen = launch(LoginActivity.class, null);
        new OkHttpManager(screen).doPost("broker.getlogin", data("{}"), callBack());
        waitForAnswer();
        Request sent = StandInServer.lastRequest();
        // With no city_code stored, the request is sent for 0518. Its sign is the MD5 of the
        // method name, the city and the key, joined without separators.
        assertEquals("0518", sent.city());
        // The reply body reaches onSuccess unchanged, so it still holds the city name.
        assertEquals(Md5Encoder.md5("broker.getlogin0518YOUR_SIGN_KEY"), sent.params().get("sign"));
        assertTrue(success.get().contains("连云港"));

        // Cleared so that the next waitForAnswer waits for the new reply rather than returning on
        // the old one.
        success.set(null);
        // Once city_code is stored, the request carries that city instead, and it goes into the
        // sign as well.
        SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "city_code", "0371");
        new OkHttpManager(screen).doPost("broker.getlogin", data("{}"), callBack());
        waitForAnswer();
        assertEquals("0371", StandInServer.lastRequest().city());
        assertEquals(Md5Encoder.md5("broker.getlogin0371YOUR_SIGN_KEY"), StandInServer.lastRequest().params().get("sign"));
    }

    @Test
    public void anotherCodeGoesToOnFailureAndShowsTheMessage() throws Exception {
        LoginActivity screen = launch(LoginActivity.class, null);
        new OkHttpManager(screen).doPost("broker.login", data("{\"username\":\"13800000001\",\"password\":\"x\"}"), callBack());
        waitForAnswer();
        // A wrong password gets code 400. MyCallBack.onFailure receives only the code, and
        // onSuccess is not called.
        assertEquals("400", failure.get());
        assertNull(success.get());
        // Apart from the callback, the reply's message is also shown on the screen.
        waitForMessage("用户名或密码错误");

        final AtomicReference<String> message = new AtomicReference<String>();
        // MyCallBack2 receives the code and the message as separate arguments for the same failing
        // login.
        new OkHttpManager(screen).doPost("broker.login", data("{\"username\":\"13800000001\",\"password\":\"x\"}"),
                new OkHttpManager.MyCallBack2() {
                    public void onSuccess(String response) {
                    }

                    public void onFailure(String code, String msg) {
                        message.set(code + " " + msg);
                    }
                });
        waitFor("the second answer", new Callable<Boolean>() {
            public Boolean call() {
                return message.get() != null;
            }
        });
        // Code and message joined with a space, for example "400 用户名或密码错误".
        assertEquals("400 用户名或密码错误", message.get());
    }

    @Test
    public void aReplyThatIsNoJsonGoesToOnFailure() throws Exception {
        // Registers a method whose reply is an HTML page instead of JSON.
        StandInServer.register("test.notJson", new StandInServer.Action() {
            public Reply answer(Request request, com.tordevik.server.State state) {
                return Reply.page("<html><body>502 Bad Gateway</body></html>");
            }
        });
        LoginActivity screen = launch(LoginActivity.class, null);
        new OkHttpManager(screen).doPost("test.notJson", data("{}"), callBack());
        waitForAnswer();
        // A body that cannot be read as JSON still goes to onFailure, with an empty string in
        // place of a code.
        assertEquals("", failure.get());
        assertNull(success.get());
    }

    @Test
    public void code301OpensTheHelpOnLevelsAndClosesTheScreen() throws Exception {
        // Registers a method that always answers code 301 with a message.
        StandInServer.register("test.levelOnly", new StandInServer.Action() {
            public Reply answer(Request request, com.tordevik.server.State state) {
                return Reply.of("301", "您的级别不足");
            }
        });
        LoginActivity screen = launch(LoginActivity.class, null);
        new OkHttpManager(screen).doPost("test.levelOnly", data("{}"), callBack());
        // Code 301 starts HelpContentActivity.
        waitForStart(HelpContentActivity.class);
        // The help screen is started with type 1.
        assertEquals(1, takeStarted(HelpContentActivity.class).getIntExtra("type", 0));
        // The calling screen finishes, and neither callback is called.
        assertTrue(screen.isFinishing());
        assertNull(success.get());
        assertNull(failure.get());
    }
}
