/*
 * Runs the app's welcome screen. It first requires the XieYiDialog to be confirmed once, then
 * shows either a four-page guide or a remote welcome image, and finally sends the user to
 * MainTabActivity or LoginActivity depending on login state. After confirmation, showData picks
 * the guide on the first launch, or when the installed version code is higher than the stored
 * "version_code". Otherwise it calls loadWelcomePic. Network replies are posted to updateHandler,
 * which displays the image, schedules myRun six seconds later and may start a version check that
 * downloads or installs an APK. A local broadcast received by MyInstall starts the installer for a
 * downloaded file.
 */
package com.tordevik.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tordevik.common.AppConfig;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.VersionUpdate;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.XieYiDialog;
import com.tordevik.ui.guide.FramentPagerAdapter;
import com.tordevik.ui.guide.GuideFourFrament;
import com.tordevik.ui.guide.GuideOneFrament;
import com.tordevik.ui.guide.GuideThreeFrament;
import com.tordevik.ui.guide.GuideTwoFrament;
import com.tordevik.ui.user.LoginActivity;
import com.tordevik.widget.AppUpdateDialog;
import com.tordevik.widget.IconPageIndicator;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.SetPermission;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * One layout holds both the guide pager and the welcome image, and showData toggles yindao_layout
 * and jinru_layout so that only one of them is visible.
 */
public class WelComeActivity extends FragmentActivity {
    /**
     * Read from the IsFirstLoad preferences. It is also set to true in memory when an upgrade is
     * detected, without being written back.
     */
    private boolean isFirstIn;
    private ViewPager welcomePicVp;
    private IconPageIndicator circlePageIndicator;
    private Context mContext;
    private OkHttpManager okHttp;
    /**
     * Created during construction, so it is bound to the main thread's looper. It carries the
     * delayed myRun, which the go_now click, onDestroy and several update paths remove from it.
     */
    private Handler handler = new Handler();
    private RelativeLayout go_now;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    private SetPermission setPermission;
    /**
     * Holds the URL of the most recent APK found missing from the cache.
     * onRequestPermissionsResult reuses it to reopen the update prompt after request code 1 is
     * granted.
     */
    private String downloadUrl;
    /**
     * Filled from the MyInstall broadcast extras, passed to installApk and logged in onResume.
     */
    private String apkPath,apkName;
    /**
     * Taken from the launching intent's open_main_page extra. When it is true, the version check
     * after the welcome image is skipped.
     */
    boolean openMainPageFlag;
    private GuideOneFrament oneFrament;
    private GuideTwoFrament twoFrament;
    private GuideThreeFrament threeFrament;
    private GuideFourFrament fourFrament;
    private RelativeLayout yindao_layout, jinru_layout;
    private ImageView ad_iv;
    /**
     * Hold the last adUrl and linkUrl values parsed from the welcome response. With several
     * entries, the final one overwrites the rest.
     */
    private String AdUrl;
    private String LinkUrl;

    private int[] faceImage = new int[]{R.drawable.welcome1, R.drawable.welcome2,
            R.drawable.welcome3, R.drawable.welcome4};
    private int whichAdapter = 1;

    /**
     * Views are bound before initData because showData toggles their visibility and may set the
     * pager adapter. Listeners are attached last, even when showData is still waiting on the
     * dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        initData();
        addListeners();
    }


    protected void initViews() {
        welcomePicVp = (ViewPager) findViewById(R.id.welcome_pic_vp);
        circlePageIndicator = (IconPageIndicator) findViewById(R.id.circle_indicator);
        yindao_layout = (RelativeLayout) findViewById(R.id.yindao_layout);
        jinru_layout = (RelativeLayout) findViewById(R.id.jinru_layout);
        ad_iv = (ImageView) findViewById(R.id.ad_iv);
        go_now = (RelativeLayout) findViewById(R.id.go_now);
    }

    //安装广播接收者
    MyInstall myInstall;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing myRun stops a pending six-second redirect from starting an activity after this
        // one is gone. The receiver is unregistered only if showData registered it, which never
        // happens when the dialog was not confirmed.
        handler.removeCallbacks(myRun);
        if (myInstall != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myInstall);
        }


    }

    /**
     * The dialog is non-cancelable, so only its two buttons close it. Cancel finishes and kills
     * the whole process. Confirm persists "xieyi" = true so that initData skips the dialog on
     * later launches, then continues with showData.
     */
    private void showXieyiDialog() {
        XieYiDialog dialog = XieYiDialog.newInstance();
        dialog.setCancelable(false);

        dialog.setListener(new XieYiDialog.ConfirmXieYiDialogListener() {
            @Override
            public void confirmXieYiDialogCancel() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void confirmXieYiDialogConfirm() {
                SharedPreferencesUtil.setSetting(getApplicationContext(), "xieyi", true);
                showData();
            }
        });
        dialog.show(getFragmentManager(), "xieYiDialog");
    }

    protected void initData() {
        // showData runs either directly here or later from the dialog's confirm callback.
        if (!SharedPreferencesUtil.getSettingBoolean(getApplicationContext(), "xieyi")) {

            showXieyiDialog();

        } else {
            showData();
        }

    }

    /**
     * Registers the install receiver and creates the shared helpers that every later method uses,
     * then chooses between the guide and the welcome image. The image options fall back to
     * R.drawable.pic on an empty URI or a load failure, cache in memory and on disk, and decode as
     * RGB_565.
     */
    private void showData() {
        //初始化广播接收者

        myInstall = new MyInstall();
        //初始化意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with this action reach MyInstall. Registering through
        // LocalBroadcastManager limits delivery to senders in this process.
        intentFilter.addAction("com.install.broker");
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(myInstall, intentFilter);

        // Assigned only here. Every later network, preference and navigation call uses this
        // application context, so those calls rely on showData having run.
        mContext = getApplicationContext();
        setPermission = new SetPermission(WelComeActivity.this, mContext);
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic)
                .showImageOnFail(R.drawable.pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        openMainPageFlag = getIntent().getBooleanExtra("open_main_page", false);
        okHttp = new OkHttpManager(WelComeActivity.this);

        // city_url is written with the same value before the branch and again in each branch, so
        // it is always set once showData returns.
        SharedPreferencesUtil.setSetting(mContext, "city_url",
                "https://api.app-host.example/");
        SharedPreferences preferences = mContext
                .getSharedPreferences("IsFirstLoad", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, as on the first launch after install or after
        // the app data is cleared.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        System.out.println(">>>" + isFirstIn);
        if (isFirstIn) {
            // 第一次进入

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            // commit writes synchronously before the guide appears, so leaving the app mid-guide
            // still counts the guide as seen on the next launch.
            editor.commit();

            // The guide has four pages, so an offscreen limit of 3 keeps every page's fragment
            // alive while swiping.
            welcomePicVp.setOffscreenPageLimit(3);
            initViewPager();

            //缓存city_url
            SharedPreferencesUtil.setSetting(mContext, "city_url",
                    "https://api.app-host.example/");
        } else {
            yindao_layout.setVisibility(View.GONE);
            jinru_layout.setVisibility(View.VISIBLE);

            SharedPreferencesUtil.setSetting(mContext, "city_url",
                    "https://api.app-host.example/");
            // getVersionCode2 supplies the installed code. version_code is the value that the
            // go_now button or myRun stored the last time this screen was left.
            String newVer = CommonUtil.getVersionCode2(mContext);
            String localVer = SharedPreferencesUtil.getSetting(mContext, "version_code");
            // Both strings are parsed as decimal integers. Example: installed 12 against stored 11
            // shows the guide again and removes user_id. 12 against 12, or a missing stored value,
            // loads the welcome image instead.
            if (StringUtils.isNotEmpty(newVer) && StringUtils.isNotEmpty(localVer)) {
                // check update
                if (Integer.parseInt(newVer) > Integer.parseInt(localVer)) {
                    // 如果更新了，欢迎页面也需更新
                    isFirstIn = true;
                    yindao_layout.setVisibility(View.VISIBLE);
                    jinru_layout.setVisibility(View.GONE);
                    welcomePicVp.setOffscreenPageLimit(3);
                    initViewPager();
                    SharedPreferencesUtil.removeSetting(mContext, "user_id");
                } else {
                    loadWelcomePic();
                }

            } else {
                loadWelcomePic();
            }
        }
    }


    /**
     * The order of the list fixes the pager positions 0 to 3. pageChangeListener relies on this
     * order when it maps positions 1, 2 and 3 to twoFrament, threeFrament and fourFrament.
     */
    private void initViewPager() {
        oneFrament = new GuideOneFrament();
        twoFrament = new GuideTwoFrament();
        threeFrament = new GuideThreeFrament();
        fourFrament = new GuideFourFrament();
        List<Fragment> framents = new ArrayList<Fragment>();
        framents.add(oneFrament);
        framents.add(twoFrament);
        framents.add(threeFrament);
        framents.add(fourFrament);
        FramentPagerAdapter myFragmentPagerAdapter = new FramentPagerAdapter(getSupportFragmentManager(), framents);
        welcomePicVp.setAdapter(myFragmentPagerAdapter);
    }


    /**
     * Only the first grant result is checked, so each request code is expected to ask for a single
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Once granted, code 1 reopens the update prompt with the downloadUrl field.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("allow>>" + downloadUrl);
                    confirmUpdateDialog(downloadUrl);
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    // The permission is checked again right before getDeviceId, and the method
                    // returns without storing anything if it is not granted.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    szImei = tm.getDeviceId();
                    if (StringUtils.isNotEmpty(szImei)) {
                        // An empty or null device ID leaves Protocol.macheID unchanged.
                        Protocol.macheID = szImei;
                    }
                }
                break;
        }
    }

    private String szImei;


    protected void addListeners() {
        welcomePicVp.addOnPageChangeListener(pageChangeListener);


        // Stores the installed version code so that the next launch's comparison in showData finds
        // no upgrade, then routes by login state. Removing myRun afterwards keeps the delayed
        // redirect from opening a second screen.
        go_now.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SharedPreferencesUtil.setSetting(mContext, "version_code",
                        CommonUtil.getVersionCode2(mContext));
                if (AppConfig.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, MainTabActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isWelcome", true);
                    startActivity(intent);
                    finish();
                }
                handler.removeCallbacks(myRun);
            }
        });

    }

    /**
     * Posted six seconds after the welcome response is handled, it stores the version code and
     * routes exactly like go_now. Update paths that must keep the user on this screen remove it
     * from handler first.
     */
    Runnable myRun = new Runnable() {

        public void run() {
            SharedPreferencesUtil.setSetting(mContext, "version_code",
                    CommonUtil.getVersionCode2(mContext));
            if (AppConfig.getInstance().isLogin()) {
                startActivity(new Intent(mContext, MainTabActivity.class));
                finish();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isWelcome", true);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Sends an empty JSON object, so the data field is "{}", to Protocol.LOAD_WELCOME. A
     * successful reply is wrapped in a Message with what = 1 for updateHandler, so parsing and
     * image display run on the main thread.
     */
    private void loadWelcomePic() {
        Map<String, String> map = new HashMap<String, String>();
        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();

        map.put("data", js.toString());
        okHttp.doPost(Protocol.LOAD_WELCOME, map,
                new OkHttpManager.MyCallBack() {

                    @Override
                    public void onFailure(String err) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String val) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("data", val);
                        msg.setData(data);
                        updateHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Expects a JSON array of objects that each hold adUrl and linkUrl. An empty array or a parse
     * error leaves AdUrl unchanged, and the redirect is scheduled either way, so a bad response
     * never leaves the screen stuck.
     */
    private void doSucessLoadWelcomePic(String val) {

        try {
            JSONArray data = new JSONArray(val);
            for (int i = 0; i < data.length(); i++) {
                org.json.JSONObject res = (org.json.JSONObject) data.get(i);

                // getString throws JSONException when a key is missing. That ends the loop early,
                // and the exception is caught below.
                AdUrl = res.getString("adUrl");
                LinkUrl = res.getString("linkUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without an ad URL, no image is requested and ad_iv keeps what the layout gives it.
        if (StringUtils.isNotEmpty(AdUrl)) {
            imageLoader.displayImage(AdUrl, ad_iv, imageOptions);
        }
        // 6000 ms means the welcome image stays for six seconds before myRun routes away, unless a
        // dialog path removes it first.
        handler.postDelayed(myRun, 6000);

        if (!openMainPageFlag) {
            versionUpdate();
        }
    }

    private void doFailedLoadWelcomePic(String val) {
        CommonUtil.sendToast(this, val);
    }

    /**
     * Posts {"version": installed code from getVersionCode} to Protocol.VERSION_UPDATE. A
     * successful reply comes back as what = 2 and is handled by doSucessVersionUpdate.
     */
    private void versionUpdate() {
        Map<String, String> map = new HashMap<String, String>();
        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();
        js.put("version", CommonUtil.getVersionCode(mContext));
        map.put("data", js.toString());
        okHttp.doPost(Protocol.VERSION_UPDATE, map,
                new OkHttpManager.MyCallBack() {

                    @Override
                    public void onFailure(String err) {
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String val) {
                        Log.e("版本", val);
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle data = new Bundle();
                        data.putString("data", val);
                        msg.setData(data);
                        updateHandler.sendMessage(msg);
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("jbp", "apkPath = " + apkPath);
        Log.i("jbp", "apkName = " + apkName);
        // Paired with MobclickAgent.onPause in onPause, so each visible period of the screen is
        // reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The server's title is compared as a string with the installed version, so any difference
     * counts as an update, not only a higher number. An empty URL ends the method. Otherwise a
     * cached APK named after the URL's last path segment decides between installing it directly
     * and offering a download.
     */
    private void doSucessVersionUpdate(String val) {

        VersionUpdate versionUpdate = JSON.parseObject(val, VersionUpdate.class);

        if (!CommonUtil.getVersionCode(mContext).equals(
                versionUpdate.getTitle())) {
            if (StringUtils.isNotEmpty(versionUpdate.getUrl())) {
                Log.i("jbp", "url = " + versionUpdate.getUrl());
                String fileDir = AppConfig.getInstance().getCachePath() + "apk";
                // Takes the text after the last slash. For a URL whose last segment is app-v5.apk,
                // the file is app-v5.apk inside the cache path with "apk" appended.
                String apkName = versionUpdate
                        .getUrl()
                        .substring(
                                versionUpdate.getUrl().lastIndexOf("/") + 1,
                                versionUpdate.getUrl().length());

                File apkFile = new File(fileDir, apkName);
                if (!apkFile.exists()) {// 判断本地是否有APK
                    Log.i("jbp", "apkfile is notexists");
                    // Only this branch updates the downloadUrl field that
                    // onRequestPermissionsResult later reuses.
                    downloadUrl = versionUpdate.getUrl();// 重置下载路径url
                    Log.i("jbp", "getForce =" + versionUpdate.getForce());
                    // force == 1 opens AppUpdateDialog with its last argument true and cancels
                    // myRun, so the six-second redirect cannot leave during a forced update. Any
                    // other value asks first through confirmUpdateDialog while myRun stays
                    // pending.
                    if (versionUpdate.getForce() == 1) {
                        new AppUpdateDialog(this, appUpdateListener,
                                downloadUrl, true);
                        handler.removeCallbacks(myRun);
                    } else {
                        confirmUpdateDialog(downloadUrl);
                    }
                } else {
                    try {
                        Log.i("jbp", "apkfile is exists");
                        PackageManager pm = getPackageManager();
                        PackageInfo info = pm.getPackageArchiveInfo(fileDir
                                        + "/" + apkName,
                                PackageManager.GET_ACTIVITIES);
                        PackageInfo packageInfo = mContext
                                .getPackageManager()
                                .getPackageInfo(mContext.getPackageName(),
                                        0);

                        // The cached archive is installed only when its versionCode is strictly
                        // higher than the installed one. Cached 13 against installed 12 launches
                        // the installer, while 12 against 12 falls through to the download choice
                        // below.
                        if (packageInfo.versionCode < info.versionCode) {
                            // On Android 8.0 and later, an app not yet allowed to install packages
                            // requests that permission with code 6666 before the installer intent
                            // is sent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
                                ActivityCompat.requestPermissions((Activity) mContext,
                                        new String[]{
                                                Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                        6666);
                            }
                            Intent intent1 = new Intent(
                                    Intent.ACTION_VIEW);
                            // NEW_TASK is needed because the installer is started through the
                            // application context rather than this activity.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                intent1.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                                        "application/vnd.android.package-archive");
                            } else {
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent1.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", apkFile),
                                        "application/vnd.android.package-archive");
                            }
                            mContext.startActivity(intent1);
                        } else {
                            // This local variable has the same name as the field, so the
                            // downloadUrl field keeps its previous value in this branch.
                            String downloadUrl = versionUpdate.getUrl();// 重置下载路径url
                            Log.i("jbp", "download");
                            if (versionUpdate.getForce() == 1) {

                                    /* 强制更新 */
                                new AppUpdateDialog(this,
                                        appUpdateListener, downloadUrl,
                                        true);
                                handler.removeCallbacks(myRun);

                            } else {
                        /* 非强制更新 */
                                confirmUpdateDialog(downloadUrl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any failure while reading the cached archive or the installed package
                        // info lands here and makes the same forced-or-optional download choice as
                        // a missing file.
                        String downloadUrl = versionUpdate.getUrl();// 重置下载路径url
                        if (versionUpdate.getForce() == 1) {

                                    /* 强制更新 */
                            new AppUpdateDialog(this,
                                    appUpdateListener, downloadUrl,
                                    true);
                            handler.removeCallbacks(myRun);

                        } else {
                        /* 非强制更新 */
                            confirmUpdateDialog(downloadUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-cancelable prompt with touch-outside disabled, so only its buttons close it. Update
     * checks WRITE_EXTERNAL_STORAGE through SetPermission; when that returns true, it opens a
     * non-forced AppUpdateDialog. Both outcomes cancel myRun, so the screen stays until the update
     * or permission flow moves on.
     */
    private void confirmUpdateDialog(final String downloadUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(WelComeActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        if (setPermission.AndPermission(
                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            dialog.dismiss();
                            new AppUpdateDialog(WelComeActivity.this, appUpdateListener,
                                    downloadUrl, false);
                            handler.removeCallbacks(myRun);
                        } else {

                            dialog.dismiss();
                            handler.removeCallbacks(myRun);
                        }

                    }
                });
        // Later only dismisses the prompt, so the pending myRun still redirects as scheduled.
        builder.setNegativeButton(R.string.soft_update_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    private void doFailedVersionUpdate(String val) {
        CommonUtil.sendToast(mContext, val);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Position 0 has no action. Positions 1 to 3 call setAnimal on the matching guide fragment
        // each time that page is selected.
        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                twoFrament.setAnimal();
            } else if (position == 2) {
                threeFrament.setAnimal();
            } else if (position == 3) {
                fourFrament.setAnimal();
            }
        }
    };


    /**
     * Dispatches on what: 1 is the welcome response and 2 the version response, and other codes
     * are ignored. The reply body always arrives in the Bundle under "data".
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    // load the welcome page pic
                    doSucessLoadWelcomePic(result);
                    break;
                case 2:
                    doSucessVersionUpdate(result);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both callbacks route by login state like myRun but do not store version_code. After an
     * update error or a cancel, the next launch still compares against the previously stored code.
     */
    private AppUpdateDialog.AppUpdateListener appUpdateListener = new AppUpdateDialog.AppUpdateListener() {

        @Override
        public void updateError(String err) {

            if (AppConfig.getInstance().isLogin()) {
                startActivity(new Intent(mContext, MainTabActivity.class));
                finish();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isWelcome", true);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void cancelUpdate() {


            if (AppConfig.getInstance().isLogin()) {
                startActivity(new Intent(mContext, MainTabActivity.class));
                finish();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isWelcome", true);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * 更新安装的广播接收者
     */
    public class MyInstall extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the extras in the fields that onResume logs, then hands them to installApk.
            apkPath = intent.getStringExtra("apkPath");
            apkName = intent.getStringExtra("apkName");
            installApk(apkPath, apkName);

        }
    }


    /**
     * A missing file returns silently. From Android 7.0 the APK is shared through FileProvider
     * with a read grant. On 8.0 and later, if package installs are not yet allowed, the
     * unknown-sources settings screen opens instead and this call installs nothing, so another
     * broadcast is needed after the user allows it.
     */
    private void installApk(String apkPath, String apkName) {


        // The path joins the two extras. With a null apkPath, File resolves apkName on its own.
        File file = new File(apkPath, apkName);
        if (!file.exists()) {
            return;
        }
        Intent intent_01 = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent_01.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            intent_01.setDataAndType(apkUri, "application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
                startInstallPermissionSettingActivity();
                return;
            }

        } else {
            intent_01.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent_01.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent_01);


    }

    /**
     * Opens the system page where the user lets this app install unknown apps. NEW_TASK is
     * required because the start goes through the application context.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
