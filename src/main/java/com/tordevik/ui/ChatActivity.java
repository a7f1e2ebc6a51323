/*
 * Hosts a web chat inside a WebView and wraps it in a native title bar with a back button and a
 * call button. initData opens either the conversation list page or, when a peerid extra is
 * present, a single conversation page, building both URLs from the stored user_id and city_code
 * settings. As the page navigates, the WebViewClient reads each URL to update the title, the step
 * counter and the call button, and fetches the peer's details through getMsgManInfo. File-upload
 * requests from the page go to a system chooser, and onActivityResult hands the chosen file back
 * to the page.
 */
package com.tordevik.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView top_title;
    private ImageView topbar_right_bt;
    /**
     * Request code for the single-callback openFileChooser path; onActivityResult matches it only
     * when SDK_INT is below LOLLIPOP.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending Uri[] callback from onShowFileChooser; it is answered in onActivityResult and then
     * cleared so it is not answered twice.
     */
    public ValueCallback uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * 1 while the conversation list is shown, 2 once a conversation is open; the back button uses
     * it to return to the list instead of finishing.
     */
    private int step = 1;
    private String peerid;
    private String mUid = "";
    private String mName = "";
    /**
     * Filled by getMsgManInfo; it stays empty until that succeeds, so the call button shows a
     * toast rather than dialing.
     */
    private String mTelephone = "";
    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        webView = (WebView) findViewById(R.id.webView);
        top_title = (TextView) findViewById(R.id.top_title);
        topbar_right_bt = (ImageView) findViewById(R.id.topbar_right_bt);

        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        topbar_right_bt.setOnClickListener(this);
        topbar_right_bt.setVisibility(View.GONE);
        initWebview();
    }
    public void initWebview() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置webview可以执行js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        //设置webview缓存
        settings.setAppCacheEnabled(false);
        settings.setBuiltInZoomControls(false);//启用或禁用手势变焦功能。 这包括由屏幕上的按钮以及手势控件。 默认值为 false。
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //webview响应
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                // Runs on each in-page navigation. For example,
                // ".../liaotian.html?loginuid=5&peerid=42&fromType=yfb_" splits into two parts on
                // "peerid=", and the second part split on "&" gives "42", which is then looked up.
                // If "peerid=" appears zero times or twice, the length is not 2 and no lookup is
                // made.
                if (url.contains("msgListMembers")){
                    top_title.setText("微聊");
                    topbar_right_bt.setVisibility(View.GONE);
                } else if (url.contains("liaotian")){
                    topbar_right_bt.setVisibility(View.VISIBLE);
                    step = 2;
                    String[] urls = url.split("peerid=");
                    if (urls.length==2){
                        String[] peers = urls[1].split("&");
                        String peer = peers[0];
                        if (!TextUtils.isEmpty(peer)){
                            getMsgManInfo(peer);
                        }
                    }
                }
                // Returning true cancels loading of product URLs inside the WebView, and nothing
                // else handles them; every other URL loads normally.
                if (url.contains("/mproduct-")){
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Older WebView versions call these overloads, which are not part of the public API;
            // all three lead to the single-argument version.
            public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile);
            }
            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }
            public void openFileChooser(ValueCallback uploadFile) {
                // Kept in mUploadMessage and answered by the pre-Lollipop branch of
                // onActivityResult.
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Android 5.0 +

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser request that is still open gets null first, so the page is not left
                // waiting on a callback that is about to be replaced.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no activity can handle the intent, the callback is dropped and false
                    // tells the WebView that no chooser was shown.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });
    }

    private ValueCallback mUploadMessage;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // The SDK version decides which callback field and request code apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the chooser result into a Uri array, or null when the user
                // cancels.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null)
                    return;

                Uri result = null;
                // -1 is Activity.RESULT_OK; a cancelled or dataless result passes null, which
                // still completes the callback.
                if (intent != null && resultCode == -1) {
                    result = intent.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The peerid extra picks the first page and also decides what the back button does.
        peerid=getIntent().getStringExtra("peerid");
        if (!TextUtils.isEmpty(peerid)){
            loadLiaoTianUrl();
        } else {
            loadInitUrl();
        }
    }
    private void loadLiaoTianUrl(){
        step = 2;
        String user_id=SharedPreferencesUtil.getSetting(this,"user_id");
        String cityCode = SharedPreferencesUtil.getSetting(this,"city_code");
        String url = "http://"+cityCode+".chat-host.example/im/liaotian.html?loginuid="+user_id+"&peerid="+peerid+"&fromType=yfb_&top=1";
        webView.loadUrl(url);
        // shouldOverrideUrlLoading is not called for loads started by loadUrl, so the peer lookup
        // is made here directly.
        getMsgManInfo(peerid);
    }
    private void loadInitUrl(){
        // Resetting to 1 means the next back press on the list finishes the activity.
        step = 1;
        String user_id=SharedPreferencesUtil.getSetting(this,"user_id");
        String cityCode = SharedPreferencesUtil.getSetting(this,"city_code");
        String url = "http://"+cityCode+".chat-host.example/im/msgListMembers.html?loginuid="+user_id+"&fromType=yfb_&top=1";
        Log.e("w d",url);
        webView.loadUrl(url);
    }
    /**
     * Sends city_code and msgUid as one JSON string under the form key "data". The callbacks may
     * arrive off the UI thread, so each one switches back with runOnUiThread before touching
     * views.
     */
    private void getMsgManInfo(String msgUid){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        JSONObject item = new JSONObject();
        item.put("city_code",SharedPreferencesUtil.getSetting(this,"city_code"));
        item.put("msgUid",msgUid);
        map.put("data", item.toString());
        okHttp.doPost(Protocol.TOOL_GETMSGMANINFO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure only the dialog is closed; the title and the stored peer
                        // fields keep their previous values.
                        dissmissProgressDialogUsed();
                    }
                });

            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dissmissProgressDialogUsed();
                        Log.e("newsDetailData", data);
                        // Reads the uid, name and telephone keys; fastjson returns null for a
                        // missing key, and a null telephone later makes toCall show its toast.
                        JSONObject dataItem = JSONObject.parseObject(data);
                        mUid = dataItem.getString("uid");
                        mName = dataItem.getString("name");
                        mTelephone = dataItem.getString("telephone");
                        top_title.setText(mName);
                        topbar_right_bt.setVisibility(View.VISIBLE);
                    }
                });


            }
        });

    }

    public void toCall(String phoneNumber){
        // Covers both null and empty numbers.
        if (TextUtils.isEmpty(phoneNumber)) {
            CommonUtil.sendToast(getApplicationContext(),"无电话号码");
            return;
        }
        // The permission is only checked, never requested here; without it the call is not placed.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            CommonUtil.sendToast(getApplicationContext(),"无拨打电话权限");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_bt:
                // When the activity was opened without a peerid, a back press in a conversation
                // (step 2) reloads the list, and a back press on the list finishes. When it was
                // opened with a peerid, back always finishes.
                if (TextUtils.isEmpty(peerid)) {
                    if (step > 1)
                        loadInitUrl();
                    else finish();
                } else {
                    finish();
                }
                break;
            case R.id.topbar_right_bt:
                toCall(mTelephone);
                break;

        }
    }
    @Override
    protected int getContentLayoutId() {
        // The layout must contain the webView, top_title, topbar_left_bt and topbar_right_bt ids
        // that initViews looks up.
        return R.layout.activity_chat;
    }
}
