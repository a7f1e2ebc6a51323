/*
 * Resets the account password with an SMS verification code: the user enters a mobile number,
 * requests a code, then submits number, code and new password. Both network calls go through
 * okHttp.doPost and report back by posting a Message to handler, whose what value (1 code sent, 2
 * password changed, -1 failure) picks the follow-up. The TimeCount created in initData locks the
 * code button for 60 seconds once a code is issued. A successful change removes the stored login
 * keys, closes the activities held by AppManager and opens LoginActivity.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

	private Button backBt, commitBt, getVercodeBt;
	private EditText userNameEt, vercodeEt, passwordEt;
	private Context context;
	/**
	 * Countdown built in initData2 and started by doSucessGetVercode, so it has to exist before
	 * any code response is handled.
	 */
	private TimeCount time;
	
	private void initData2(){
		// 60000 ms in total with a 1000 ms interval gives one onTick per second, so the button
		// label counts down to about 1秒 before onFinish restores it.
		time = new TimeCount(60000L, 1000L);
	}

	@Override
	protected void initViews() {
		backBt = (Button) findViewById(R.id.topbar_left_bt);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		vercodeEt = (EditText) findViewById(R.id.vercode_et);
		commitBt = (Button) findViewById(R.id.commit_bt);
		getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
		passwordEt = (EditText) findViewById(R.id.password_et);
		
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			back();
		}
	};

	/**
	 * 提交修改密码
	 */
	private View.OnClickListener modifyPasswordListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Raw field text; validate only rejects empty strings, so whitespace-only input passes
			// on to the server.
			String username = userNameEt.getText().toString();
			String vercode = vercodeEt.getText().toString();
			String password = passwordEt.getText().toString();
			if (validate(username, vercode, password)) {
				modifyPassword(username, password, vercode);
			}

		}

	};

	private void doFailedGetVercode(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	private void doSucessGetVercode(String data) {
		// The response is parsed with fastjson and the countdown starts only when the body
		// contains a random key, so a response without it leaves the button clickable for another
		// request.
		JSONObject jsonobject = JSONObject.parseObject(data);
		if (jsonobject.containsKey("random")) {
			time.start();
			String random = jsonobject.getString("random");
		}

	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 */
	private void getVercode(String mobile) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		// The request body is one form field named data holding the JSON text, the same shape
		// modifyPassword sends.
		jsonObject.put("mobile", mobile);// mobile手机号
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.RESET_PWD_VERCODE, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
				// Failure messages carry no Bundle data, and what = -1 matches no case in
				// handleMessage, so the only visible effect is the progress dialog closing.
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				// The response text travels in the Bundle under data, where handleMessage reads it
				// back and passes it to doSucessGetVercode for case 1.
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * Checks username, then code, then password and stops at the first empty one, so only one
	 * toast appears; with all three empty, only the username message is shown. Returns true only
	 * when none is empty.
	 */
	private boolean validate(String userName, String vercode, String password) {
		boolean ok = true;

		if (userName.equals("")) {
			ok = false;
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		} else if (vercode.equals("")) {
			ok = false;
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		} else if (password.equals("")) {
			ok = false;
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		}
		return ok;
	}

	private void doFailedModifyPassowrd(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * 提交修改密码
	 * 
	 * @param mobile
	 * @param password
	 * @param vercode
	 */
	private void modifyPassword(String mobile, String password, String vercode) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		// The username field is sent as mobile, the same value used to request the code.
		jsonObject.put("mobile", mobile);//手机号
		jsonObject.put("password", password);//密码
		jsonObject.put("randomCode", vercode);//验证码
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.FORGET_PWD, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				// what = 2 routes the response to the success branch of handleMessage, which does
				// not read the response body.
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				
			}
		});
	}

	@Override
	protected void initData() {
		// Application context used for every toast and preference access in this class.
		context = this.getApplicationContext();
		// A stored mobile number fills the field and locks it, so codes and the reset go to that
		// number; without one the user types it. Needs userNameEt already bound by initViews.
		String mobile = SharedPreferencesUtil.getSetting(context, "mobile");
		if(StringUtils.isNotEmpty(mobile)){
			userNameEt.setText(mobile);
			userNameEt.setEnabled(false);
			userNameEt.setFocusable(false);
		}
		initData2();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		commitBt.setOnClickListener(modifyPasswordListener);
		getVercodeBt.setOnClickListener(getVercodeListener);

	}

	private View.OnClickListener getVercodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mobile = userNameEt.getText().toString();
			// Only an empty number is rejected here; its format is left to the server.
			if (StringUtils.isNotEmpty(mobile)) {
				getVercode(mobile);
			} else {
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.modify_password;
	}

	/** 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, red colour and clickability that onTick removed.
			getVercodeBt.setText("获取验证码");
			getVercodeBt.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.red));
			getVercodeBt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button unclickable and grey; with 42800 ms remaining it shows
			// 42秒, because integer division drops the fraction.
			getVercodeBt.setClickable(false);
			getVercodeBt.setTextColor(ModifyPasswordActivity.this.getResources().getColor(R.color.gray));
			getVercodeBt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, failures included, before the what value
			// is examined.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1://获取验证码
				doSucessGetVercode(data);
				break;
			case 2://重置密码
				CommonUtil.sendToast(context, "修改密码成功");
				// Activities are closed and the saved user keys removed before LoginActivity
				// opens, so the user has to log in again with the new password.
				AppManager.getAppManager().finishAllActivity();
				SharedPreferencesUtil.removeSetting(context,"user_name");
				SharedPreferencesUtil.removeSetting(context,"user_head");
				SharedPreferencesUtil.removeSetting(context,"user_id");
				SharedPreferencesUtil.removeSetting(context,"mobile_check");
				SharedPreferencesUtil.removeSetting(context,"mobile");
				startActivityLeft(new Intent(context, LoginActivity.class));
				finish();
				break;
			}
		}

	};

}
