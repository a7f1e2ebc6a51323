/*
 * Shows the installed version code and asks the VERSION_UPDATE endpoint for the latest release.
 * The reply reaches handler on the main thread and is parsed into the result field. From it the
 * screen shows the release title and the Base64-encoded HTML release notes, and shows the update
 * button only when a download URL is present. Tapping the button builds an AppUpdateDialog with
 * that URL, and its listener reports a cancel or an error as a toast.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.api.DatatypeConverter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.VersionUpdate;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.AppUpdateDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpdateAppActivity extends BaseActivity {
    private Button updateBt;
    private Button backBt;
    private TextView nativeVersionTv;
    private TextView serverVersionTv;
    private TextView updateContentTv;

    private Context context;

    /**
     * Filled only by a successful response; the update button reads its URL.
     */
    VersionUpdate result;
    /**
     * Turns the update dialog's cancel and error callbacks into toasts.
     */
    private AppUpdateDialog.AppUpdateListener appUpdateListener = new AppUpdateDialog.AppUpdateListener() {
        @Override
        public void cancelUpdate() {
            CommonUtil.sendToast(context, "您已取消下载");
        }

        @Override
        public void updateError(String msg) {
            CommonUtil.sendToast(context, msg);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            back();
        }
    };

    private View.OnClickListener updteAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The button is shown only when the URL is non-empty, and this check repeats that rule
            // on tap.
            if (StringUtils.isNotEmpty(result.getUrl())) {
                new AppUpdateDialog(UpdateAppActivity.this, appUpdateListener, result.getUrl(), false);
            }
        }
    };

    @Override
    protected void initViews() {
        backBt = (Button) findViewById(R.id.topbar_left_bt);
        updateBt = (Button) findViewById(R.id.update_bt);
        nativeVersionTv = (TextView) findViewById(R.id.native_version_tv);
        serverVersionTv = (TextView) findViewById(R.id.server_version_tv);
        updateContentTv = (TextView) findViewById(R.id.update_content_tv);
    }

    @Override
    protected void initData() {
        // The activity itself is used as context here, unlike the application context used on the
        // level screen.
        this.context = this;

        // The local version shown is the numeric version code, which is also the value sent to the
        // server.
        nativeVersionTv.setText("本地版本 : " + CommonUtil.getVersionCode(context));
        versionUpdate();
    }

    @Override
    protected void addListeners() {
        updateBt.setOnClickListener(updteAppListener);
        backBt.setOnClickListener(backListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.update_app;
    }

    /*********************************** 逻辑部分 *********************************************/
    private void doSucessVersionUpdate(String result) {
        this.result = JSON.parseObject(result, VersionUpdate.class);
        // The title, content and URL are each handled only when non-empty, so a missing field
        // leaves its view as the layout set it.
        if (StringUtils.isNotEmpty(this.result.getTitle())) {
            serverVersionTv.setText("最新版本 : " + this.result.getTitle());
        }
        if (StringUtils.isNotEmpty(this.result.getContent())) {
            // 升级内容为 Base64 编码的 HTML
            byte[] byteArray = DatatypeConverter.parseBase64Binary(this.result.getContent());
            String str2 = new String(byteArray);
            updateContentTv.setText("升级内容：" + Html.fromHtml(str2));
        }
        // An empty URL means there is nothing to download, so the button is hidden.
        if (StringUtils.isEmpty(this.result.getUrl())) {
            updateBt.setVisibility(View.GONE);
        } else {
            updateBt.setVisibility(View.VISIBLE);
        }
    }

    private void doFailedVersionUpdate(String result) {
        CommonUtil.sendToast(context, result);
        progressDialog.dismiss();
    }

    private void versionUpdate() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        // The server receives the local version code in the JSON "data" field.
        object.put("version", CommonUtil.getVersionCode(context));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.VERSION_UPDATE, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String result) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                msg.what = 1;
                Bundle dataBundle = new Bundle();
                dataBundle.putString("data", result);
                msg.setData(dataBundle);
                handler.sendMessage(msg);
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for both failure (what -1) and success; only what 1 is
            // processed further.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String result = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessVersionUpdate(result);
                    break;
            }
        }
    };
}
