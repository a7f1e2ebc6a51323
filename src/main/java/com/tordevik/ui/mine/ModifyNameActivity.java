/*
 * Lets the user change their nickname: the field is pre-filled from the "name" extra, and the OK
 * button sends the non-empty text to USER_EDIT with type "7" and the stored user id. The network
 * callback hands the response to the handler, which on success saves the returned username under
 * "user_name" in shared preferences, sets result 1 and closes the page.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 类描述：修改用户昵称页面
 */
public class ModifyNameActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt, ok_bt;
	private EditText name_edit;
	private String name;
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		name_edit = (EditText) findViewById(R.id.name_edit);
	}
	@Override
	protected void initData() {
		context = ModifyNameActivity.this.getApplicationContext();
		// The "name" extra is optional; without it the field starts empty.
		name = getIntent().getStringExtra("name");
		if (StringUtils.isNotEmpty(name)) {
			name_edit.setText(name);
		}
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_modify_name;
	}
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String name = name_edit.getText().toString();
			// isNotEmpty checks length only, so a name of spaces passes and is sent.
			if (StringUtils.isNotEmpty(name)) {
				modify(name);
			} else {
				CommonUtil.sendToast(context, "请输入昵称");
			}
		}
	};
	private void modify(String name) {
		showProgressDialog();
		Map<String, String> parms = new HashMap<String, String>();
		JSONObject jo = new JSONObject();
		String setting = SharedPreferencesUtil.getSetting(context, "user_id");
		jo.put("value", name);
		jo.put("type", "7");
		jo.put("userid", setting);
		parms.put("data", jo.toString());
		okHttp.doPost(Protocol.USER_EDIT, parms, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				// The failure message carries no data bundle, so the handler receives a null
				// string for it.
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for both success and failure messages.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String data = msg.getData().getString("data");
			// Only success is handled; a failed request closes the dialog and leaves the page open
			// with no message.
			switch (msg.what) {
			case 1:
				doSucessModify(data);
				break;
			}
		}
	};
	private void doSucessModify(String data) {
		try {
			org.json.JSONObject jo = new org.json.JSONObject(data);
			// The stored name is the one the server returns, not the text typed in. If the
			// response has no "username", a failure message is shown and the page stays open.
			String username = jo.getString("username");
			SharedPreferencesUtil.setSetting(context, "user_name", username);
			CommonUtil.sendToast(context, "修改成功");
			// Result code 1 tells the caller the nickname changed, so it can reread "user_name".
			setResult(1);
			back();
		} catch (JSONException e) {
			e.printStackTrace();
			CommonUtil.sendToast(context, "修改失败");
		}
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		ok_bt.setOnClickListener(modifyClickListener);
	}
}
