/*
 * Hosts the app's bottom-tab shell: a TabActivity that registers five screens under string tags
 * and drives them from six custom bottom buttons, two of which share one tab. onCreate styles a
 * translucent status bar, binds the views, builds the tabs according to a stored role value and
 * requests runtime permissions. It then reads the launch extras, either routing a push payload to
 * a detail screen or opening the mine tab after a payment. Each button click resets all icons to
 * gray, switches the tab by tag and highlights its own icon, so the views must be bound before any
 * click or static tab helper runs. Back must be pressed twice within two seconds to leave the app.
 */
package com.tordevik.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.ui.customer.NewCustomerDetailAcitivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.ui.distribution.DistributionActivity;
import com.tordevik.ui.home.BuyPlacesActivity;
import com.tordevik.ui.home.BuyShareActivity;
import com.tordevik.ui.home.HomeNewActivity;
import com.tordevik.ui.home.StoreSettingActivity;
import com.tordevik.ui.mine.CompanyActivity;
import com.tordevik.ui.mine.MenDianActivity;
import com.tordevik.ui.mine.MessageListActivity;
import com.tordevik.ui.mine.MineActivity;
import com.tordevik.ui.mine.MineJiFenActivity;
import com.tordevik.ui.mine.MingPianRenZhengActivity;
import com.tordevik.ui.mine.MyLevelActivity;
import com.tordevik.ui.mine.NewMenDianActivity;
import com.tordevik.ui.mine.ShenFenRenZhengActivity;
import com.tordevik.ui.mine.ShengJiActivity;
import com.tordevik.ui.mine.ZhiYeActivity;
import com.tordevik.ui.rent.RentHouseActivity;
import com.tordevik.ui.secondhand.SecondHandHouseActivity;
import com.tordevik.utils.OSUtils;
import com.tordevik.utils.PermissionsUtil;
import com.tordevik.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends TabActivity {

    private ImageView mine_img, ershou_img, zu_img, distribution_img, home_img, distribution_img2;
    private TextView mine_txt, ershou_txt, zu_txt, distribution_txt, home_txt, distribution_txt2;
    /**
     * Static so that the static helpers mineTab, ershou_ivTab and zu_btTab can reach them without
     * an instance. They hold whatever the latest initViews assigned, and stay null until it has
     * run.
     */
    private static RelativeLayout mineIv, zu_bt, ershou_iv;
    private RelativeLayout distribution_iv, distribution_iv2, homeIv;
    /**
     * Obtained from getTabHost in initViews. Tabs are switched by the tags added in initData: SIX
     * home, ONE distribution, FIVE mine, TWO second-hand and FOUR rent.
     */
    private TabHost mTabHost;
    /**
     * Assigned in onCreate before doGetMessage runs. doGetMessage builds its intents from it and
     * onPause reads preferences through it.
     */
    private Context context;
    /**
     * Cached copy of the stored flag, refreshed on every onPause.
     */
    private boolean isFirstInHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, which is why the
        // window setup comes first here.
        super.onCreate(savedInstanceState);
        //***沉浸式状态栏***
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // On Android 7.0 and later, the hidden DecorView field holding the semi-transparent
        // status-bar color is set to transparent through reflection. Any exception is swallowed,
        // so the system's default tint stays wherever the field is not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }

        // The activity is registered with AppManager so that AppExit in dispatchKeyEvent can close
        // it together with the other tracked activities.
        AppManager.getAppManager().addActivity(this);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);  //设置状态栏字体是深色, true为深色
        setContentView(R.layout.activity_main_tab);
        // The order matters: initData uses the views and mTabHost bound by initViews, and
        // doGetMessage below uses context, which is assigned only after these calls.
        initViews();
        initData();
        initPermission();
        context = MainTabActivity.this;
        // Set when the launch intent carries a push payload; doGetMessage reads the alert and
        // extra strings from the same extras.
        if(getIntent().getBooleanExtra("isHave", false)) {
            doGetMessage();
        }
        //从支付成功页跳过来的
        if (getIntent().getBooleanExtra("isPayResult", false)) {
            // Selects the mine tab directly instead of through mineListener, and marks it with the
            // mine_sel drawable rather than the icon_mine drawable the listener uses.
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("FIVE");
            mine_img.setBackgroundResource(R.drawable.mine_sel);
            mine_txt.setTextColor(getResources().getColor(R.color.five_four_red));
        }
    }


    /**
     * 动态获取权限
     */
    private static final int PERMISSION_CODE = 0x67;
    /**
     * The five permissions are requested only on Android 6.0 and later, because earlier versions
     * grant manifest permissions at install. PERMISSION_CODE is the request code given to
     * PermissionsUtil, used to match the result when it comes back.
     */
    private void initPermission() {
        final String[] PERMISSIONS = new String[]{
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // new PermissionsUtil传入上下文和请求码
        PermissionsUtil permissionsUtil = new PermissionsUtil(this, PERMISSION_CODE);
        // getPermission 传入权限数组。
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            permissionsUtil.getPermission(PERMISSIONS);
        }
    }

    /**
     * Selector values for setStatusBarFontIconDark; any other value matches no case and changes
     * nothing.
     */
    private static final int MIUI = 0;
    private static final int FLYME = 1;
    private static final int COMMON = 2;

    /**
     * 处理状态栏文字颜色
     *
     * @param what 0为MIUI，1为FLYME，2为原生。
     */
    public void setStatusBarFontIconDark(int what) {
        // Each branch requests dark status-bar text: MIUI and Flyme through their own window
        // flags, and COMMON through the standard light-status-bar flag.
        switch (what) {
            case MIUI:
                setMiuiUI(true);
                break;
            case FLYME:
                setFlymeUI(true);
                break;
            case COMMON:
                setCommonUI();
                break;
        }
    }

    /**
     * 根据系统设置状态栏字体颜色
     */
    public void setTopBarTextColor() {
        // API 23 and later always takes the standard path, even on MIUI or Flyme. The vendor
        // checks apply only to older releases, where no standard dark-text flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0 解决状态栏问题
            setStatusBarFontIconDark(COMMON);
        } else if (OSUtils.isMiui()) {
            //设置MIUI的
            setStatusBarFontIconDark(MIUI);
        } else if (OSUtils.isFlyme()) {
            //设置魅族的
            setStatusBarFontIconDark(FLYME);
        } else {
            //其他情况
            setStatusBarFontIconDark(COMMON);
        }

    }

    /**
     * 处理API为23以上的手机 即 安卓自家的标准
     */
    public void setCommonUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons and text. LAYOUT_FULLSCREEN lets
            // content draw under the status bar. This call replaces the decor view's previous
            // visibility flags rather than adding to them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 修改 魅族状态栏字体颜色
     */
    public void setFlymeUI(boolean isFontColorDark) {
        // Reads the bit from a static field on WindowManager.LayoutParams (hence getInt(null)),
        // then ORs it into the instance's meizuFlags field, or masks it out. Example: flags 0 with
        // bit B and dark true gives B, and dark false then gives 0 again. setAttributes must
        // follow for the window to apply the edited params. On a device without these fields, the
        // lookup throws and the exception is only printed.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isFontColorDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改 MIUI状态栏字体颜色
     *
     * @param dark          是否把状态栏文字及图标颜色设置为深色
     */

    public void setMiuiUI(boolean dark) {
        // setExtraFlags takes a value and a mask. Passing the flag as both sets it; passing 0 with
        // the flag as the mask clears only that bit and leaves the other extra flags untouched.
        // The flag is a static field, so the argument to getInt is ignored.
        try {
            Window window = getWindow();
            Class<?> clazz = getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the push extra as JSON and opens the matching screen with a left-push transition.
     * Most branches need status equal to "1". A payload whose type is known but whose status is
     * anything else falls through to the last else and opens the message list. Only JSONException
     * is caught, so a missing required key aborts the routing after a printed trace.
     */
    private void doGetMessage() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        System.out.println("getIntent>>>" + extra + ">>message>>" + message);
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String type = jsonObject.optString("type");
            String status = jsonObject.optString("status");
            if (type.equals("idcard") && status.equals("1")) {//身份证认证
                Intent intent = new Intent(context, ShenFenRenZhengActivity.class);
                // laststatus "1" passes canReset false; any other value, for example "2", passes
                // isReset true instead. The target therefore receives only one of the two extras.
                if (jsonObject.getString("laststatus").equals("1")) {
                    intent.putExtra("canReset", false);
                } else {
                    intent.putExtra("isReset", true);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("certificate") && status.equals("1")) {//职业认证
                Intent intent = new Intent(context, ZhiYeActivity.class);
                if (jsonObject.getString("laststatus").equals("1")) {
                    intent.putExtra("canReset", false);
                } else {
                    intent.putExtra("isReset", true);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("stores") && status.equals("1")) {//门店认证
                Intent intent = new Intent(context, NewMenDianActivity.class);
                // Both ids arrive as strings and are sent on as ints. The store id is added only
                // when storestatus is not "0"; for example, storestatus "0" sends storestatus 0
                // plus isReset and no storesid.
                String storestatus = jsonObject.getString("storestatus");
                String storesid = jsonObject.getString("storeid");
                intent.putExtra("storestatus", Integer.parseInt(storestatus));
                if (!storestatus.equals("0")) {
                    intent.putExtra("storesid", Integer.parseInt(storesid));
                }
                intent.putExtra("isReset", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("company") && status.equals("1")) {//公司认证
                // The company values travel under the same extra keys as the store branch
                // (storestatus and storesid). Unlike that branch, no isReset is added.
                Intent intent = new Intent(context, CompanyActivity.class);
                String companystatus = jsonObject.getString("companystatus");
                String companyid = jsonObject.getString("companyid");
                intent.putExtra("storestatus", Integer.parseInt(companystatus));
                if (!companystatus.equals("0")) {
                    intent.putExtra("storesid", Integer.parseInt(companyid));
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("storesbind") && status.equals("1")) {//绑定门店
                startActivity(new Intent(context, MenDianActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("informed") && status.equals("1")) {//门店通知
                startActivity(new Intent(context, StoreSettingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("remove") && status.equals("1")) {//移除
                startActivity(new Intent(context, MenDianActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("checknamecard") && status.equals("1")) {//名片验证
                Intent intent = new Intent(context, MingPianRenZhengActivity.class);
                if (jsonObject.getString("laststatus").equals("1")) {
                    intent.putExtra("canReset", false);
                } else {
                    intent.putExtra("isReset", true);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("appointment") && status.equals("1")) {//预约提醒
                // jpushtype "3" opens the new-customer detail. Any other value opens the
                // second-customer detail, with type "3" when jpushtype is "1" and type "4"
                // otherwise, so "2" maps to "4".
                String jpushtype = jsonObject.getString("jpushtype");
                String clientid = jsonObject.getString("clientid");
                if (jpushtype.equals("3")) {
                    Intent intent = new Intent(context, NewCustomerDetailAcitivity.class);
                    intent.putExtra("clientid", clientid);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(context, SecondCustomerDetailAcitivity.class);
                    if (jpushtype.equals("1")) {
                        intent.putExtra("type", "3");
                    } else {
                        intent.putExtra("type", "4");
                    }
                    intent.putExtra("clientid", clientid);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            } else if (type.equals("order") && status.equals("1")) {//付款
                // The title string picks the renewal screen: one pair opens the upgrade screen,
                // two pairs open BuyPlacesActivity with type 1 or 2, and one pair opens
                // BuyShareActivity. A title outside these four pairs starts nothing.
                String title = jsonObject.getString("title");
                if(title.equals("等级即将过期") || title.equals("等级过期通知")){
                    startActivity(new Intent(context, ShengJiActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if(title.equals("经纪人名额即将到期") || title.equals("经纪人名额到期")){
                    Intent intent = new Intent(context, BuyPlacesActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if(title.equals("门店名额即将到期") || title.equals("门店名额到期")){
                    Intent intent = new Intent(context, BuyPlacesActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if(title.equals("共享房源不限次服务即将到期") || title.equals("共享房源不限次服务到期")){
                    startActivity(new Intent(context, BuyShareActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            } else if (type.equals("sendcredit") && status.equals("1")) {//积分提醒
                startActivity(new Intent(context, MineJiFenActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (type.equals("sendrank") && status.equals("1")) {//等级变化
                startActivity(new Intent(context, MyLevelActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if(type.equals("distriblook") || type.equals("distribbuy") || type.equals("distribinvalid") || type.equals("distribsign") || type.equals("distribreported")){//分销
                String distribclientid = jsonObject.getString("distribclientid");
                String distribhouseid = jsonObject.getString("distribhouseid");
                Intent intent = new Intent(context, NewCustomerDetailAcitivity.class);
                intent.putExtra("clientid", distribclientid);
                intent.putExtra("fid", distribhouseid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else {
                // Catch-all for unknown types and for known types whose status is not "1".
                startActivity(new Intent(context, MessageListActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("e>>" + e);
        }

    }

    //初始化底部按钮图片
    private void initTabButtonBackground() {
        // Puts all six buttons into the unselected gray icon and dark-gray text. Each listener
        // calls this first; without it, the previously selected button would stay highlighted next
        // to the new one.
        ershou_img.setBackgroundResource(R.drawable.icon_second_hui);
        zu_img.setBackgroundResource(R.drawable.icon_zu_hui);
        distribution_img.setBackgroundResource(R.drawable.icon_xiao_hui);
        distribution_img2.setBackgroundResource(R.drawable.icon_xiao_hui);
        mine_img.setBackgroundResource(R.drawable.icon_mine_hui);
        home_img.setBackgroundResource(R.drawable.icon_homeshou_hui);
        ershou_txt.setTextColor(getResources().getColor(R.color.dark_gray));
        zu_txt.setTextColor(getResources().getColor(R.color.dark_gray));
        distribution_txt.setTextColor(getResources().getColor(R.color.dark_gray));
        distribution_txt2.setTextColor(getResources().getColor(R.color.dark_gray));
        mine_txt.setTextColor(getResources().getColor(R.color.dark_gray));
        home_txt.setTextColor(getResources().getColor(R.color.dark_gray));
    }

    /**
     * Each listener follows the same three steps: clear every highlight, switch the TabHost by
     * tag, then highlight only its own button.
     */
    private View.OnClickListener mineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("FIVE");
            mine_img.setBackgroundResource(R.drawable.icon_mine);
            mine_txt.setTextColor(getResources().getColor(R.color.five_four_red));
        }
    };

    @SuppressLint("NewApi")
    public static void mineTab() {
        // callOnClick runs mineListener as if the user had tapped, so the tab switch and the
        // highlight stay consistent. It needs initViews to have assigned mineIv first. The NewApi
        // suppression covers callOnClick, which older API levels lack.
        mineIv.callOnClick();// 模拟点击事件
    }

    private View.OnClickListener homeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("TWO");
            ershou_img.setBackgroundResource(R.drawable.icon_second);
            ershou_txt.setTextColor(getResources().getColor(R.color.five_four_red));
        }
    };

    @SuppressLint("NewApi")
    public static void ershou_ivTab() {
        // Switches to the second-hand tab (TWO) through homeListener, with the same precondition
        // as mineTab.
        ershou_iv.callOnClick();// 模拟点击事件
    }

    private View.OnClickListener toolsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both distribution buttons are highlighted because either one may be the visible one,
            // depending on the role checked in initData.
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("ONE");
            distribution_img.setBackgroundResource(R.drawable.icon_xiao);
            distribution_txt.setTextColor(getResources().getColor(R.color.five_four_red));
            distribution_img2.setBackgroundResource(R.drawable.icon_xiao);
            distribution_txt2.setTextColor(getResources().getColor(R.color.five_four_red));
        }
    };

    private View.OnClickListener publishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("FOUR");
            zu_img.setBackgroundResource(R.drawable.icon_zu);
            zu_txt.setTextColor(getResources().getColor(R.color.five_four_red));
        }
    };

    @SuppressLint("NewApi")
    public static void zu_btTab() {
        // Switches to the rent tab (FOUR) through publishListener, with the same precondition as
        // mineTab.
        zu_bt.callOnClick();// 模拟点击事件
    }

    private View.OnClickListener myhomeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initTabButtonBackground();
            mTabHost.setCurrentTabByTag("SIX");
            home_img.setBackgroundResource(R.drawable.icon_homeshouye);
            home_txt.setTextColor(getResources().getColor(
                    R.color.five_four_red));
        }
    };

    private void initData() {
        // When the stored shenfen_type is 5, the second-hand, rent and first distribution buttons
        // are hidden and the second distribution button is shown. The five tabs are still
        // registered, so the hidden tabs remain reachable by tag, for example through the static
        // helpers.
        if(SharedPreferencesUtil.getSettingInt(getApplicationContext(), "shenfen_type") == 5){
            ershou_iv.setVisibility(View.GONE);
            zu_bt.setVisibility(View.GONE);
            distribution_iv.setVisibility(View.GONE);
            distribution_iv2.setVisibility(View.VISIBLE);
        }

        Intent myHomeInt = new Intent(this, HomeNewActivity.class);
        // TabHost makes its first added tab current, so the home tab (SIX) opens by default. The
        // highlight at the end of this method matches that choice.
        mTabHost.addTab(mTabHost.newTabSpec("SIX").setIndicator("SIX").setContent(myHomeInt));

        Intent toolsInt = new Intent(this, DistributionActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator("ONE").setContent(toolsInt));

        Intent mineInt = new Intent(this, MineActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("FIVE").setIndicator("FIVE").setContent(mineInt));

        Intent secondHandHouseInt = new Intent(this, SecondHandHouseActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO").setContent(secondHandHouseInt));

        Intent rentHouseHouseInt = new Intent(this, RentHouseActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec("FOUR").setIndicator("FOUR").setContent(rentHouseHouseInt));

        // Resets every button, then marks home as selected to match the default tab.
        initTabButtonBackground();
        home_img.setBackgroundResource(R.drawable.icon_homeshouye);
        home_txt.setTextColor(getResources().getColor(R.color.five_four_red));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preference file "isFirstHome" is read on every pause. A
        // missing key counts as true and selects the slide-from-bottom transition.
        SharedPreferences sp = context.getSharedPreferences("isFirstHome", Context.MODE_PRIVATE);
        isFirstInHome = sp.getBoolean("isFirstInHome", true);
        if(isFirstInHome) {
            // Slide-from-bottom applies while the flag is true or the key is missing; left push
            // applies once the flag is stored as false.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }else {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    //两次点击跳出app
    private static Boolean isExit = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is handled here. Returning true consumes it, so the default
        // back handling does not close the activity on a first press. Every other event goes to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isExit == false) {
                isExit = true;
                Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT).show();
                // The task clears isExit after 2000 ms, which gives the two-second window for
                // the second press. A TimerTask runs once, so each window gets its own.
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                isExit = false;
                // The analytics agent is told the process is ending before AppManager closes the
                // tracked activities.
                MobclickAgent.onKillProcess(this);
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A single Timer for the activity, so every reset task runs on that one background thread. It
     * is an instance field initializer, so it exists before any key event can use it.
     */
    Timer tExit = new Timer();

    private void initViews() {
        // getTabHost returns the TabHost in the layout set by setContentView, which must run
        // first, as onCreate does.
        mTabHost = getTabHost();

        ershou_iv = (RelativeLayout) findViewById(R.id.ershou_iv);
        ershou_img = (ImageView) findViewById(R.id.ershou_img);
        ershou_txt = (TextView) findViewById(R.id.ershou_txt);

        mineIv = (RelativeLayout) findViewById(R.id.mine_iv);
        mine_img = (ImageView) findViewById(R.id.mine_img);
        mine_txt = (TextView) findViewById(R.id.mine_txt);

        zu_bt = (RelativeLayout) findViewById(R.id.zu_bt);
        zu_img = (ImageView) findViewById(R.id.zu_img);
        zu_txt = (TextView) findViewById(R.id.zu_txt);

        distribution_iv = (RelativeLayout) findViewById(R.id.distribution_iv);
        distribution_img = (ImageView) findViewById(R.id.distribution_img);
        distribution_txt = (TextView) findViewById(R.id.distribution_txt);

        distribution_iv2 = (RelativeLayout) findViewById(R.id.distribution_iv2);
        distribution_img2 = (ImageView) findViewById(R.id.distribution_img2);
        distribution_txt2 = (TextView) findViewById(R.id.distribution_txt2);

        homeIv = (RelativeLayout) findViewById(R.id.home_iv);
        home_img = (ImageView) findViewById(R.id.home_img);
        home_txt = (TextView) findViewById(R.id.home_txt);

        // Each row container, not its icon or label, receives the click. Both distribution rows
        // share toolsListener because they lead to the same tab.
        ershou_iv.setOnClickListener(homeListener);
        zu_bt.setOnClickListener(publishListener);
        distribution_iv.setOnClickListener(toolsListener);
        distribution_iv2.setOnClickListener(toolsListener);
        mineIv.setOnClickListener(mineListener);
        homeIv.setOnClickListener(myhomeListener);
    }


}
