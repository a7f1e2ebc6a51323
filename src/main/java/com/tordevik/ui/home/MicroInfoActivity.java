/*
 * Loads the broker's shop settings from MICRO_ERWEIMA, keyed by the stored user id, and fills the
 * avatar, name, phone, WeChat id, declaration and QR image from the parsed MicroErInfo. Tapping
 * the WeChat row opens MicroSetWxActivity with the current id. When that screen returns result 1,
 * the new id is written into the cached headInfo and the row text is redrawn, without reloading
 * from the server.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MicroErInfo;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 我的微店：显示微店设置（姓名、电话、微信号、宣言、二维码），点微信号一行去设置微信号。
 */
public class MicroInfoActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt;
	private ImageView head_iv;
	private TextView name_txt;
	private TextView phone_txt;
	private TextView wx_txt;
	private TextView declaration_txt;
	private ImageView erweima_iv;
	/**
	 * Last parsed response; null until a load succeeds or when the response does not parse, so
	 * each reader checks it first.
	 */
	private MicroErInfo headInfo;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_micro_info;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		head_iv = (ImageView) findViewById(R.id.head_iv);
		name_txt = (TextView) findViewById(R.id.name_txt);
		phone_txt = (TextView) findViewById(R.id.phone_txt);
		wx_txt = (TextView) findViewById(R.id.wx_txt);
		declaration_txt = (TextView) findViewById(R.id.declaration_txt);
		erweima_iv = (ImageView) findViewById(R.id.erweima_iv);
	}

	@Override
	protected void initData() {
		// Must be set before loadHead reads the user id; the WeChat click handler also builds its
		// intent from it.
		context = getApplicationContext();
		loadHead();
	}

	/**
	 * 微店设置（与名片页同一接口）
	 */
	private void loadHead() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
		map.put("data", jsonObject.toString());
		// Both callbacks switch to the UI thread before touching the dialog or views; on failure
		// the screen keeps what it showed before.
		okHttp.doPost(Protocol.MICRO_ERWEIMA, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}

			@Override
			public void onSuccess(final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						showView(data);
					}
				});
			}
		});
	}

	private void showView(String data) {
		// A null result leaves every view as it was; image loads are skipped for empty URLs, so
		// those image views keep whatever they already show.
		headInfo = JSON.parseObject(data, MicroErInfo.class);
		if (headInfo == null) {
			return;
		}
		if (StringUtils.isNotEmpty(headInfo.getAvatar())) {
			imageLoader.displayImage(headInfo.getAvatar(), head_iv, imageOptions);
		}
		// defaultString turns a null field into an empty string, so a missing name still shows the
		// label alone.
		name_txt.setText("姓    名：" + StringUtils.defaultString(headInfo.getRealname()));
		phone_txt.setText("电    话：" + StringUtils.defaultString(headInfo.getMobile()));
		setWx(headInfo.getWxnumber());
		declaration_txt.setText("宣    言：" + StringUtils.defaultString(headInfo.getDeclaration()));
		if (StringUtils.isNotEmpty(headInfo.getQrcode())) {
			imageLoader.displayImage(headInfo.getQrcode(), erweima_iv, imageOptions);
		}
	}

	private void setWx(String wxNum) {
		// An empty id shows as "--": for example null gives 微信号：--  （点击设置）.
		wx_txt.setText("微信号：" + (StringUtils.isNotEmpty(wxNum) ? wxNum : "--") + "  （点击设置）");
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		wx_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MicroSetWxActivity.class);
				// Before the first load succeeds headInfo is null, and the extra is sent as null.
				intent.putExtra("wxNum", headInfo != null ? headInfo.getWxnumber() : null);
				startActivityLeft(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置微信号成功返回 1，带回新的微信号
		if (resultCode == 1 && data != null) {
			// Any request code is accepted; only the result code and a non-null intent decide. A
			// null resetWx value is stored and shown as "--".
			String wxNum = data.getStringExtra("resetWx");
			if (headInfo != null) {
				headInfo.setWxnumber(wxNum);
			}
			setWx(wxNum);
		}
	}
}
