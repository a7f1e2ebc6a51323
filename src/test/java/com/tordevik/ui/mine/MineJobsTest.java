/*
 * Drives the Mine tab's screens end to end under Robolectric. Each test logs in through the
 * ScreenTestCase helpers, taps views by id and waits for asynchronous replies, then checks both
 * the screen text and the records StandInServer keeps. The private helpers build on each other:
 * mine logs in and waits for the summary, and myInfo opens the account screen from it. uploadPic
 * and answer press buttons on the picture panel and on confirmation dialogs, and uploaded decodes
 * a stored picture so its size can be checked. Several tests change server state directly between
 * steps, so the next reload shows a server-side change.
 */
package com.tordevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tordevik.Phone.pickPhoto;
import static com.tordevik.Phone.picture;
import static com.tordevik.Phone.takePhoto;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.Phone;
import com.tordevik.R;
import com.tordevik.ScreenTestCase;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.server.Account;
import com.tordevik.server.Reply;
import com.tordevik.server.StandInServer;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.user.LoginActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.text.SimpleDateFormat;

/**
 * The Mine tab, part 1: profile, account changes, verifications, store and company, from the
 * login screen against the stand-in. Pictures are files the test makes, handed over by the camera
 * or the gallery as those apps would. Real pictures need native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest extends ScreenTestCase {

    @Before
    public void phone() {
        // Grants the permissions on the application's shadow before every test, so the screens'
        // camera and storage permission checks succeed and the picture panel can start the camera
        // or gallery without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.setUp();
    }

    /**
     * Casts the found view to TextView, so a wrong id fails with a ClassCastException, or a
     * NullPointerException if the screen has no such view, rather than returning empty text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever the server state holds for that mobile; after a mobile change the old
     * number yields null, which changesMyMobileWithTheCodeSentToIt asserts.
     */
    private static Account account(String mobile) {
        return StandInServer.state().account(mobile);
    }

    /** Logs in and opens the Mine tab, once it shows the account's details. */
    private static MineActivity mine(String mobile, final String realname) throws Exception {
        // Every account used here logs in with the same password; the tab fills its details
        // asynchronously, so the real name appearing is the signal that loading has finished.
        final MineActivity mine = openTab(logIn(mobile, "123456"), R.id.mine_iv, MineActivity.class);
        waitFor("my details", () -> realname.equals(text(mine, R.id.tv_myName)));
        return mine;
    }

    /** Mine → the profile row → the account screen, once it shows the verification states. */
    private static MyInfoActivity myInfo(MineActivity mine) throws Exception {
        click(mine, R.id.modify_user_info_rl);
        final MyInfoActivity info = opened(MyInfoActivity.class);
        // The card-verification label is filled from the same reply as the other states, so once
        // it is non-empty the other verification texts can be read.
        waitFor("verification states", () -> !text(info, R.id.mingpian_renzheng).isEmpty());
        return info;
    }

    /** Taps a button of the picture panel (UploadPicDialog) the screen shows. */
    private static void uploadPic(Activity screen, int button) {
        // The panel is looked up by its fragment tag; if the panel was not opened first,
        // findFragmentByTag returns null and the next line throws.
        DialogFragment panel = (DialogFragment) screen.getFragmentManager().findFragmentByTag("uploadPicDialog");
        // idle() after the click runs the queued main-looper work, such as the camera or gallery
        // intent the button starts, before the caller goes on.
        panel.getView().findViewById(button).performClick();
        idle();
    }

    /** Taps the confirm (post_btn) or cancel (cancel_btn) button of the dialog shown last. */
    private static void answer(int button) {
        // Works only on the most recent dialog, so it must be called right after the tap that
        // shows the dialog and before anything else opens one.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** The size of a picture the stand-in keeps, as {width, height}. */
    private static int[] uploaded(String path) {
        // The assert message names the missing path; decodeByteArray returns null for bytes that
        // are not an image, which would fail on the next line, and real decoding depends on the
        // class's native graphics mode.
        byte[] bytes = StandInServer.state().picture(path);
        assertNotNull("no picture at " + path, bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    private static void clickRow(AbsListView list, int position) {
        // A fresh row view is taken from the adapter and the position doubles as the item id, so
        // listeners that read either one see the same value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void showsMyProfileSummaryAndReloadsItOnResume() throws Exception {
        final MineActivity mine = mine("13800000001", "王建国");
        // The rank and credit come from the account record the login answered; the credit is
        // changed further down to prove a reload happens.
        assertEquals("铜牌", text(mine, R.id.tv_rank));
        assertEquals("100", text(mine, R.id.tv_credit));
        // the weight screen's total (base 0.5 and the running records), the unread messages
        assertEquals("2.1", text(mine, R.id.weight_txt));
        assertEquals("4", text(mine, R.id.message_num));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.message_yuandian).getVisibility());
        assertEquals("自由经纪人", text(mine, R.id.tv_myType));
        final AbsListView tools = (AbsListView) mine.findViewById(R.id.recommend_app_lv);
        waitFor("recommended tools", () -> tools.getAdapter() != null);
        assertEquals(2, tools.getAdapter().getCount());

        // Changes the server record directly: credits drop to 80 and every message row is marked
        // read. The screen shows neither change until it reloads.
        account("13800000001").credits = 80;
        for (Object message : StandInServer.state().table("messages")) {
            ((JSONObject) message).put("isread", "1");
        }
        // Pause comes before resume so the activity walks a real lifecycle; the reload is expected
        // to run on resume.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(mine);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(mine);
        // The new credit is the sign that the reload reply arrived; only after it are the message
        // count and the unread dot checked.
        waitFor("reloaded credit", () -> "80".equals(text(mine, R.id.tv_credit)));
        assertEquals("0", text(mine, R.id.message_num));
        assertEquals(View.GONE, mine.findViewById(R.id.message_yuandian).getVisibility());

        // the avatar and the open-store entry of a free agent lead on; privacy calls get their type
        click(mine, R.id.user_img);
        // takeStarted yields null when no matching start happened (another test asserts exactly
        // that), so assertNotNull proves the avatar tap opened the account screen.
        assertNotNull(takeStarted(MyInfoActivity.class));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.kaidian_img).getVisibility());
        click(mine, R.id.kaidian_img);
        assertNotNull(takeStarted(NewMenDianActivity.class));
        click(mine, R.id.rl_yinsi);
        // The privacy row passes its type as a string extra, and for this account it is "2".
        assertEquals("2", takeStarted(YinSiActivity.class).getStringExtra("type"));
    }

    @Test
    public void showsMyAccountDetailsAndVerificationStates() throws Exception {
        // This account has one identity that passed, one qualification that failed and one
        // business card under review, so all three label texts are covered by one login.
        MyInfoActivity info = myInfo(mine("13800000002", "张海州"));
        assertEquals("已认证", text(info, R.id.shenfen_renzheng));
        assertEquals("未通过", text(info, R.id.zhiye_zizhi));
        assertEquals("审核中", text(info, R.id.mingpian_renzheng));
        assertEquals("张海州", text(info, R.id.real_name));
        assertEquals("13800000002", text(info, R.id.phone_num));
        // a store manager cannot leave the store
        assertEquals(View.GONE, info.findViewById(R.id.exit_store).getVisibility());
    }

    @Test
    public void changesMyProfilePhotoThroughTheCameraAndTheCrop() throws Exception {
        final MineActivity mine = mine("13800000003", "刘新华");
        MyInfoActivity info = myInfo(mine);
        click(info, R.id.mine_head);
        uploadPic(info, R.id.paizhao);
        // The camera is answered with a 400×400 picture; returning from the crop screen then
        // triggers the upload.
        takePhoto(info, picture(400, 400));
        returnTo(info, opened(UCropActivity.class));
        waitForMessage("上传用户头像成功");
        // cropped 4:3 and kept at the account's own avatar URL, the one its login answered
        assertEquals(400, uploaded("/avatar/1004.png")[0]);
        // The stored avatar keeps the 400-pixel width and the height becomes 400 × 3 / 4 = 300.
        assertEquals(300, uploaded("/avatar/1004.png")[1]);

        // a later change still brings the new photo to Mine
        click(info, R.id.modify_name);
        ModifyNameActivity name = opened(ModifyNameActivity.class);
        type(name, R.id.name_edit, "新华说房");
        click(name, R.id.ok_bt);
        waitForMessage("修改成功");
        returnTo(info, name);
        click(info, R.id.topbar_left_bt);
        returnTo(mine, info);
        // The Mine tab reloads the avatar on return, so the check waits for a drawable with the
        // cropped proportions rather than any drawable.
        waitFor("the new photo on Mine", () -> {
            Drawable photo = ((android.widget.ImageView) mine.findViewById(R.id.user_img)).getDrawable();
            // Cross-multiplying avoids integer division: for a 400×300 picture, 400 × 3 = 1200
            // equals 300 × 4 = 1200, and the check still holds if the drawable is scaled evenly.
            return photo != null && photo.getIntrinsicWidth() * 3 == photo.getIntrinsicHeight() * 4;
        });
    }

    @Test
    public void changesMyUserName() throws Exception {
        MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.modify_name);
        ModifyNameActivity screen = opened(ModifyNameActivity.class);
        // The name field starts with the account's current user name, which for this account
        // equals its mobile.
        assertEquals("13800000001", text(screen, R.id.name_edit));
        type(screen, R.id.name_edit, "");
        click(screen, R.id.ok_bt);
        // The empty-name check is local, so the message is read at once with lastMessage instead
        // of being waited for.
        assertEquals("请输入昵称", lastMessage());

        // Another account's mobile is used as the new name; the server rejects it as taken, which
        // is why this step waits for the message.
        type(screen, R.id.name_edit, "13800000002");
        click(screen, R.id.ok_bt);
        waitForMessage("该用户名已被使用");
        type(screen, R.id.name_edit, "建国说房");
        click(screen, R.id.ok_bt);
        waitForMessage("修改成功");
        returnTo(info, screen);
        assertEquals("建国说房", text(info, R.id.user_name));
        // Both the account screen and the server record must carry the new name, so a change shown
        // only locally fails here.
        assertEquals("建国说房", account("13800000001").username);
    }

    @Test
    public void changesMyRealName() throws Exception {
        final MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.real_name_layout);
        ModifyRealNameActivity screen = opened(ModifyRealNameActivity.class);
        assertFalse(screen.findViewById(R.id.ok_bt).isEnabled());
        type(screen, R.id.name_edit, "");
        click(screen, R.id.ok_bt);
        // An empty name is caught on the screen before any request, so the message is read
        // directly.
        assertEquals("请输入真实姓名", lastMessage());

        type(screen, R.id.name_edit, "王建军");
        click(screen, R.id.ok_bt);
        waitForMessage("修改成功");
        returnTo(info, screen);
        // The account screen refreshes the real name asynchronously on return, hence waitFor
        // rather than a direct assert.
        waitFor("the new name", () -> "王建军".equals(text(info, R.id.real_name)));
        assertEquals("王建军", account("13800000001").realname);
    }

    @Test
    public void changingAVerifiedRealNameAsksFirstAndVoidsTheIdentity() throws Exception {
        final MyInfoActivity info = myInfo(mine("13800000002", "张海州"));
        click(info, R.id.real_name_layout);
        ModifyRealNameActivity screen = opened(ModifyRealNameActivity.class);
        type(screen, R.id.name_edit, "张连云");
        click(screen, R.id.ok_bt);
        // For an account with a verified identity, saving a new real name first shows a
        // confirmation dialog, and the post button accepts it.
        answer(R.id.post_btn);
        waitForMessage("修改成功");
        returnTo(info, screen);
        // After the confirmed change the identity label goes back to unverified, which the server
        // reply has to bring about.
        waitFor("identity to verify again", () -> "未认证".equals(text(info, R.id.shenfen_renzheng)));
    }

    @Test
    public void changesMyMobileWithTheCodeSentToIt() throws Exception {
        MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.modify_phone);
        ModifyPhoneActivity screen = opened(ModifyPhoneActivity.class);
        assertEquals("13800000001", text(screen, R.id.user_name_et));
        type(screen, R.id.user_name_et, "");
        click(screen, R.id.get_vercode_bt);
        // The order of checks is shown here: an empty mobile is refused before a code is sent, and
        // a filled mobile without a code is refused on submit. Neither step calls the server.
        assertEquals("手机号不能为空", lastMessage());
        type(screen, R.id.user_name_et, "13900000001");
        click(screen, R.id.ok_bt);
        assertEquals("验证码不能为空", lastMessage());

        click(screen, R.id.get_vercode_bt);
        waitForMessage("发送成功");
        String code = StandInServer.lastCode("13900000001");
        // Picks a code that is certainly wrong: if the real code is "000000" the test types
        // "111111", otherwise "000000". The server must answer the code error.
        type(screen, R.id.vercode_et, "000000".equals(code) ? "111111" : "000000");
        click(screen, R.id.ok_bt);
        waitForMessage("验证码错误");
        type(screen, R.id.vercode_et, code);
        click(screen, R.id.ok_bt);
        waitForMessage("修改成功");
        // logged out: the login screen opens for the new number
        assertTrue(takeStarted(LoginActivity.class).getBooleanExtra("isWelcome", false));
        // A successful mobile change logs the user out, so the saved user id is cleared to an
        // empty string.
        assertEquals("", SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), "user_id"));
        assertNull(account("13800000001"));
        // The account record moves to the new number and keeps its user id, so no new account is
        // made.
        assertEquals("1001", account("13900000001").userid);
    }

    @Test
    public void changesMyPasswordThenLogsInWithIt() throws Exception {
        MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.modify_password);
        ModifyPasswordActivity screen = opened(ModifyPasswordActivity.class);
        // The mobile field is disabled, so the code always goes to the logged-in account's own
        // number.
        assertFalse(screen.findViewById(R.id.user_name_et).isEnabled());
        click(screen, R.id.commit_bt);
        assertEquals("验证码不能为空", lastMessage());

        click(screen, R.id.get_vercode_bt);
        // The test waits until the server has recorded a code for the mobile, since sending is
        // asynchronous and the code is read back from StandInServer.
        waitFor("a code", () -> StandInServer.lastCode("13800000001") != null);
        type(screen, R.id.vercode_et, StandInServer.lastCode("13800000001"));
        type(screen, R.id.password_et, "abc789");
        click(screen, R.id.commit_bt);
        waitForMessage("修改密码成功");

        // After the change the app opens the login screen; logging in there with the new password
        // proves the server stored it.
        LoginActivity login = opened(LoginActivity.class);
        type(login, R.id.user_name_et, "13800000001");
        type(login, R.id.password_et, "abc789");
        click(login, R.id.login_bt);
        waitForMessage("登录成功");
    }

    @Test
    public void writesMyDeclaration() throws Exception {
        MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.modify_zhiye);
        final XuanYanActivity screen = opened(XuanYanActivity.class);
        // The current declaration loads asynchronously; clearing the field before it arrives would
        // let the load overwrite the typed text.
        waitFor("my declaration", () -> "专注连云港二手房，诚信服务".equals(text(screen, R.id.edit_content)));
        type(screen, R.id.edit_content, "");
        click(screen, R.id.add_customer);
        assertEquals("请输入职业宣言", lastMessage());

        type(screen, R.id.edit_content, "新浦学区房，带看不收费");
        click(screen, R.id.add_customer);
        waitForMessage("提交成功");
        returnTo(info, screen);
        assertEquals("新浦学区房，带看不收费", text(info, R.id.zhiye_xuanyan));
        assertEquals("新浦学区房，带看不收费", account("13800000001").declaration);
    }

    @Test
    public void verifiesMyIdentityWithAPhotoFromTheGallery() throws Exception {
        final MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.shenfen_layout);
        ShenFenRenZhengActivity screen = opened(ShenFenRenZhengActivity.class);
        click(screen, R.id.post_btn);
        // Each tap of the post button reports the first missing field (name, then ID number, then
        // front photo), so the fields are filled in that order to reach each message.
        assertEquals("请输入真实姓名！", lastMessage());
        type(screen, R.id.edit_name, "王建国");
        click(screen, R.id.post_btn);
        assertEquals("请输入身份证号码！", lastMessage());
        type(screen, R.id.edit_idcard, "320706198502020022");
        click(screen, R.id.post_btn);
        assertEquals("请上传身份证正面照片！", lastMessage());

        click(screen, R.id.shenfen_zhengmian);
        uploadPic(screen, R.id.tuku);
        // The gallery is answered with a 320×200 picture, which is uploaded when the form is
        // posted.
        pickPhoto(screen, picture(320, 200));
        click(screen, R.id.post_btn);
        waitForMessage("操作成功");
        returnTo(info, screen);
        waitFor("under review", () -> "审核中".equals(text(info, R.id.shenfen_renzheng)));
        assertEquals("320706198502020022", account("13800000001").idcard.getString("idnumber"));
        // The width is the picked picture's own 320 pixels, because this path does not crop the
        // way the avatar path does.
        assertEquals(320, uploaded("/idcard/1001.jpg")[0]);
    }

    @Test
    public void verifiesMyQualificationWithAPhotoChosenInTheApp() throws Exception {
        final MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.zhiye_layout);
        ZhiYeActivity screen = opened(ZhiYeActivity.class);
        click(screen, R.id.bt_submit);
        assertEquals("请上传证件照片！", lastMessage());

        // Puts a picture in the device's media so the in-app chooser has one entry to show at
        // position 0.
        Phone.Media.add(picture(640, 480));
        GridView photos = (GridView) screen.findViewById(R.id.gv_images);
        // The first grid cell holds the add button; its view is built from the adapter and clicked
        // directly.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_pic_bt).performClick();
        idle();
        uploadPic(screen, R.id.tuku);
        ChoosePhotoActivity chooser = opened(ChoosePhotoActivity.class);
        clickRow((AbsListView) chooser.findViewById(R.id.photo_gv), 0);
        click(chooser, R.id.ok_btn);
        returnTo(screen, chooser);

        type(screen, R.id.edit_bianhao, "ZJ2020123");
        // DatePickerDialog months are zero-based, so month 0 is January and the dates are
        // 2020-01-01 and 2030-01-01.
        pickDate(screen, R.id.tv_qianfa, 2020, 0, 1);
        pickDate(screen, R.id.tv_daoqi, 2030, 0, 1);
        click(screen, R.id.bt_submit);
        waitForMessage("操作成功");
        returnTo(info, screen);
        waitFor("under review", () -> "审核中".equals(text(info, R.id.zhiye_zizhi)));
        assertEquals("ZJ2020123", account("13800000001").certificate.getString("certnumber"));
        // The start date is stored as epoch seconds in a string: the millisecond time divided by
        // 1000 with "" appended. Both sides parse the date in the default time zone, so the values
        // match only while they share it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01").getTime() / 1000 + "",
                account("13800000001").certificate.getString("startdate"));
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        // The cast assumes the tap on the field showed a DatePickerDialog as the most recent
        // dialog; any other dialog fails here with a ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button has to be pressed, because updateDate alone only moves the picker
        // and does not hand the date to the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void verifiesMyBusinessCardWithACameraPhoto() throws Exception {
        final MyInfoActivity info = myInfo(mine("13800000001", "王建国"));
        click(info, R.id.mingpian_layout);
        MingPianRenZhengActivity screen = opened(MingPianRenZhengActivity.class);
        click(screen, R.id.post_btn);
        assertEquals("请上传名片正面照片！", lastMessage());

        click(screen, R.id.mingpian_zhengmian);
        uploadPic(screen, R.id.paizhao);
        // a camera that answers with an empty result; the photo is in the file it was given
        takePhoto(screen, picture(300, 180), new Intent());
        click(screen, R.id.post_btn);
        waitForMessage("操作成功");
        returnTo(info, screen);
        waitFor("under review", () -> "审核中".equals(text(info, R.id.mingpian_renzheng)));
        // The stored card keeps the camera picture's 300-pixel width, so the photo was read from
        // the output file even though the camera's result intent was empty.
        assertEquals(300, uploaded("/namecard/1001.jpg")[0]);
    }

    @Test
    public void aVerifiedIdentityIsOnlyShown() throws Exception {
        MyInfoActivity info = myInfo(mine("13800000002", "张海州"));
        click(info, R.id.shenfen_layout);
        final ShenFenRenZhengActivity screen = opened(ShenFenRenZhengActivity.class);
        // The verified card's number loads asynchronously; once it shows, the screen is in its
        // read-only state.
        waitFor("the verified card", () -> "320706198001010011".equals(text(screen, R.id.edit_idcard)));
        assertEquals("已认证", text(screen, R.id.post_btn));
        // The post button shows the verified text and, like the name field, is disabled, so
        // nothing can be submitted again.
        assertFalse(screen.findViewById(R.id.post_btn).isEnabled());
        assertFalse(screen.findViewById(R.id.edit_name).isEnabled());
    }

    @Test
    public void logsOut() throws Exception {
        MainTabActivity main = logIn("13800000001", "123456");
        final MineActivity mine = openTab(main, R.id.mine_iv, MineActivity.class);
        waitFor("my details", () -> "王建国".equals(text(mine, R.id.tv_myName)));
        MyInfoActivity info = myInfo(mine);
        click(info, R.id.rl_exit);
        // Logging out finishes both the main tabs and the account screen, so back cannot return to
        // a logged-in screen.
        assertTrue(main.isFinishing());
        assertTrue(info.isFinishing());
        assertTrue(takeStarted(LoginActivity.class).getBooleanExtra("isWelcome", false));
        assertEquals("", SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), "user_id"));
        // Both saved settings are cleared to empty strings rather than kept.
        assertEquals("", SharedPreferencesUtil.getSetting(RuntimeEnvironment.getApplication(), "mobile"));
    }

    @Test
    public void leavesMyStore() throws Exception {
        MineActivity mine = mine("13800000003", "刘新华");
        // The account's type line shows its brand in brackets and its store name, because this
        // account belongs to a store.
        assertEquals("[安家] 安家海州店", text(mine, R.id.tv_myType));
        final MyInfoActivity info = myInfo(mine);
        click(info, R.id.exit_store);
        // Leaving the store asks for confirmation first; the post button accepts it.
        answer(R.id.post_btn);
        waitForMessage("操作成功");
        assertEquals(View.GONE, info.findViewById(R.id.exit_store).getVisibility());
        // The exit row is hidden once the reply arrives, and the server record's store id becomes
        // empty.
        assertEquals("", account("13800000003").storeid);
    }

    @Test
    public void seesTheStoreAndCompanyIRun() throws Exception {
        MineActivity mine = mine("13800000002", "张海州");
        // This account runs a company, so the type line ends with the admin label instead of a
        // store name.
        assertEquals("[安家] 连云港安家房产经纪有限公司 管理员", text(mine, R.id.tv_myType));
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        // Both statuses arrive in one load; the first one appearing is the signal to read the
        // other.
        waitFor("the statuses", () -> "已认证".equals(text(business, R.id.jingji_renzheng)));
        assertEquals("已认证", text(business, R.id.mendian_renzheng));
        // With both verified, the prompt to open a store is hidden.
        assertEquals(View.GONE, business.findViewById(R.id.kaitong_txt).getVisibility());
    }

    @Test
    public void aStoreManagerInAnothersCompanyCannotOpenOne() throws Exception {
        MineActivity mine = mine("13800000004", "陈新浦");
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        waitFor("the statuses", () -> "未通过".equals(text(business, R.id.mendian_renzheng)));
        click(business, R.id.two_layout);
        // An account that already has a company gets no company screen: nothing is started and a
        // dialog explains why.
        assertNull(takeStarted(CompanyActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您当前已有公司，无法继续创建", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        answer(R.id.cancel_btn);
        // The cancel button only closes the dialog; no screen opens.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensAStoreWithAFreeName() throws Exception {
        MineActivity mine = mine("13800000001", "王建国");
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        // The open prompt's text is filled asynchronously; its contents mark the page as loaded.
        waitFor("the open prompts", () -> text(business, R.id.kaitong_txt).contains("400-800-0518"));
        click(business, R.id.one_layout);
        final NewMenDianActivity screen = opened(NewMenDianActivity.class);
        assertEquals("立即开通", text(screen, R.id.post_btn));
        click(screen, R.id.post_btn);
        // An empty store name is refused on the screen without a request.
        assertEquals("请输入门店名称！", lastMessage());

        type(screen, R.id.edit_name, "安家海州店");
        // Typing alone starts the name check, with no button pressed, and an existing store name
        // brings the server's duplicate message.
        waitForMessage("该门店名称已存在");
        type(screen, R.id.edit_name, "建国房产苍梧店");
        // A free name hides the check text, so the test waits for that before going on.
        waitFor("the name check", () -> screen.findViewById(R.id.check_txt).getVisibility() == View.GONE);
        type(screen, R.id.edit_address, "海州区苍梧路5号");
        click(screen, R.id.mendian_zhengmian);
        uploadPic(screen, R.id.paizhao);
        takePhoto(screen, picture(400, 300));
        click(screen, R.id.post_btn);
        waitForMessage("操作成功");
        // Opening a store saves 3 as the local shenfen_type setting; opening a company below saves
        // 4.
        assertEquals(3, SharedPreferencesUtil.getSettingInt(RuntimeEnvironment.getApplication(), "shenfen_type"));
        returnTo(business, screen);
        waitFor("under review", () -> text(business, R.id.mendian_renzheng).startsWith("认证审核中"));
        String store = account("13800000001").storeid;
        assertEquals("建国房产苍梧店", StandInServer.state().item("stores", store).getString("storesname"));
        // The store's picture is stored under a path built from the new store id, and its width is
        // the 400-pixel camera picture's.
        assertEquals(400, uploaded("/store/" + store + "-storepic.jpg")[0]);
    }

    @Test
    public void resubmitsARejectedStoreWithTheSamePictures() throws Exception {
        MineActivity mine = mine("13800000004", "陈新浦");
        assertEquals("[安家] 安家新浦店 店长", text(mine, R.id.tv_myType));
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        waitFor("the statuses", () -> "未通过".equals(text(business, R.id.mendian_renzheng)));
        click(business, R.id.one_layout);
        final NewMenDianActivity screen = opened(NewMenDianActivity.class);
        // The rejected store's details, including its saved picture, load into the form; both
        // waits must pass before editing.
        waitFor("my store", () -> "安家新浦店".equals(text(screen, R.id.edit_name)));
        waitFor("its picture", () -> ((ImageView) screen.findViewById(R.id.mendian_zhengmian)).getDrawable() instanceof BitmapDrawable);
        // The post button shows the store's current unverified state rather than the open-store
        // text.
        assertEquals("未认证", text(screen, R.id.post_btn));
        // no name check for a store that exists
        assertEquals("broker.getstores", StandInServer.lastRequest().method());

        type(screen, R.id.edit_address, "新浦区海连东路18号");
        click(screen, R.id.post_btn);
        waitForMessage("操作成功");
        // The resubmission carries the existing store id, so the record is updated in place rather
        // than created anew.
        assertEquals("2", StandInServer.lastRequest().str("storeid"));
        assertEquals(3, StandInServer.state().item("stores", "2").getIntValue("status"));
        assertEquals("新浦区海连东路18号", StandInServer.state().item("stores", "2").getString("storeaddress"));
        // The 64-pixel width is the existing picture's; no new photo was taken, so the saved
        // picture is sent again.
        assertEquals(64, uploaded("/store/2-storepic.jpg")[0]);
    }

    @Test
    public void opensACompanyWithANewBrand() throws Exception {
        final MineActivity mine = mine("13800000001", "王建国");
        click(mine, R.id.rl_shangwu);
        final BusinessActivity business = opened(BusinessActivity.class);
        waitFor("the open prompts", () -> text(business, R.id.jingji_txt).contains("400-800-0518"));
        click(business, R.id.two_layout);
        final CompanyActivity screen = opened(CompanyActivity.class);
        click(screen, R.id.post_btn);
        // Brand comes first: an empty brand is refused before the company name is looked at.
        assertEquals("请输入品牌名称！", lastMessage());
        type(screen, R.id.edit_pingpai, "安家");
        // As with store names, typing starts the brand check, and a taken brand brings the
        // duplicate message.
        waitForMessage("该品牌已存在");
        type(screen, R.id.edit_pingpai, "建国");
        waitFor("the brand check", () -> screen.findViewById(R.id.check_txt).getVisibility() == View.GONE);
        click(screen, R.id.post_btn);
        // With a free brand, the next empty field, the company name, is the one reported.
        assertEquals("请输入公司名称！", lastMessage());

        type(screen, R.id.edit_name, "连云港建国房产有限公司");
        click(screen, R.id.mingpian_zhaopian);
        uploadPic(screen, R.id.tuku);
        pickPhoto(screen, picture(200, 200));
        click(screen, R.id.post_btn);
        waitForMessage("操作成功");
        // After a company is opened the shenfen_type setting is 4.
        assertEquals(4, SharedPreferencesUtil.getSettingInt(RuntimeEnvironment.getApplication(), "shenfen_type"));
        returnTo(business, screen);
        waitFor("under review", () -> text(business, R.id.jingji_renzheng).startsWith("认证审核中"));
        // The new company gets id "3" in the server table, and its brand picture is stored under
        // that id.
        assertEquals("连云港建国房产有限公司", StandInServer.state().item("companies", "3").getString("company_name"));
        assertEquals(200, uploaded("/company/3-brandimg.jpg")[0]);
        // back on Mine the free agent is the company's admin
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(mine);
        waitFor("the admin label", () -> "[建国] 连云港建国房产有限公司 管理员".equals(text(mine, R.id.tv_myType)));
    }

    /** The bind screen as a push about a store binding opens it (its message row is Mine part 2's). */
    private static MenDianActivity bindScreen() throws Exception {
        // Starts the main tabs with a push payload as an extra; the JSON's type field makes the
        // app open the bind screen.
        launch(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("isHave", true).putExtra("cn.jpush.android.EXTRA", "{\"type\":\"storesbind\",\"status\":\"1\"}"));
        final MenDianActivity screen = opened(MenDianActivity.class);
        // The screen loads brands first and then the first brand's companies, so a set adapter
        // means both loads are done.
        waitFor("the companies of the first brand",
                () -> ((AbsListView) screen.findViewById(R.id.gongsi_list)).getAdapter() != null);
        return screen;
    }

    @Test
    public void joinsAStoreThroughBrandCompanyAndStore() throws Exception {
        logIn("13800000001", "123456");
        final MenDianActivity screen = bindScreen();
        final AbsListView companies = (AbsListView) screen.findViewById(R.id.gongsi_list);
        // Choosing the second brand and then the first shows that each choice reloads the company
        // list; each wait checks the first row's text for the chosen brand's company.
        clickRow((AbsListView) screen.findViewById(R.id.pinpai_grid), 1);
        waitFor("the companies of 宜居", () -> texts(companies.getAdapter().getView(0, null, companies))
                .contains("连云港宜居置业有限公司"));
        clickRow((AbsListView) screen.findViewById(R.id.pinpai_grid), 0);
        waitFor("the companies of 安家", () -> texts(companies.getAdapter().getView(0, null, companies))
                .contains("连云港安家房产经纪有限公司"));
        clickRow(companies, 0);
        final AbsListView stores = (AbsListView) screen.findViewById(R.id.mendian_list);
        waitFor("its verified stores", () -> stores.getVisibility() == View.VISIBLE && stores.getAdapter() != null);
        // Only one of the company's stores is listed, the verified one.
        assertEquals(1, stores.getAdapter().getCount());
        clickRow(stores, 0);
        // Tapping a store first asks for confirmation, with the store's name in the dialog title.
        assertEquals("您是否确定绑定门店：安家海州店？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        answer(R.id.post_btn);
        waitForMessage("操作成功");
        // A successful bind finishes the screen with result code 5 and stores store id "1" on the
        // account.
        assertEquals(5, shadowOf(screen).getResultCode());
        assertEquals("1", account("13800000001").storeid);
    }

    @Test
    public void theBindScreenCopesWithAMalformedOrEmptyBrandList() throws Exception {
        // register swaps in a handler that answers with an HTML page instead of JSON and returns
        // the previous handler, which the finally block puts back.
        StandInServer.Action brands = StandInServer.register("broker.getBrands",
                (request, state) -> Reply.page("<html><body>502 Bad Gateway</body></html>"));
        try {
            launch(MenDianActivity.class, null);
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The screen must close its progress dialog even when the reply cannot be parsed; a
            // dialog that stays open would time out this wait.
            waitFor("the progress dialog to close", () -> !progress.isShowing());
        } finally {
            StandInServer.register("broker.getBrands", brands);
        }

        // no company is verified yet, so there is no brand to choose
        for (Object company : StandInServer.state().table("companies")) {
            ((JSONObject) company).put("status", 0);
        }
        final MenDianActivity screen = launch(MenDianActivity.class, null);
        waitFor("the empty brand list", () -> ((AbsListView) screen.findViewById(R.id.pinpai_grid)).getAdapter() != null);
        assertEquals(0, ((AbsListView) screen.findViewById(R.id.pinpai_grid)).getAdapter().getCount());
        // An empty brand list still gets an adapter, with 0 rows, and the show-more control stays
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.show_more).getVisibility());
    }

    @Test
    public void opensAStoreFromTheBindScreenAndLeavesIt() throws Exception {
        logIn("13800000001", "123456");
        MenDianActivity screen = bindScreen();
        // The not-found entry on the bind screen leads to store creation instead of binding.
        click(screen, R.id.not_found);
        final NewMenDianActivity store = opened(NewMenDianActivity.class);
        type(store, R.id.edit_name, "建国房产苍梧店");
        waitFor("the name check", () -> store.findViewById(R.id.check_txt).getVisibility() == View.GONE);
        click(store, R.id.post_btn);
        waitForMessage("操作成功");
        returnTo(screen, store);
        // After the store is created and the test returns to it, the bind screen finishes itself
        // with result code 5.
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode());
    }

    @Test
    public void seesMyStoreBindingAndUnbindsIt() throws Exception {
        logIn("13800000003", "123456");
        // no screen of the app opens this one
        final BoundActivity screen = launch(BoundActivity.class, null);
        // The binding and its manager's name load asynchronously; the store name appearing marks
        // the load as done.
        waitFor("my store", () -> "安家海州店".equals(text(screen, R.id.store_name)));
        assertEquals("张海州", text(screen, R.id.dianzhang_name));
        click(screen, R.id.rl_exit);
        answer(R.id.post_btn);
        waitForMessage("操作成功");
        // Unbinding is confirmed through the dialog, then the screen returns result code 5 and the
        // account's store id becomes empty.
        assertEquals(5, shadowOf(screen).getResultCode());
        assertEquals("", account("13800000003").storeid);
    }
}
