/*
 * Changes the account's mobile number after SMS verification: the number field, optionally
 * prefilled from the phone intent extra, is used first to request a code and then sent with that
 * code to the user-edit endpoint as a type 4 change for the stored user_id. Network callbacks post
 * Messages to handler, where what 1 starts the 60-second TimeCount on the code button and what 2
 * processes the edit result. A successful edit stores the returned number, removes the saved login
 * keys, closes activities through AppManager and opens LoginActivity with isWelcome set.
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
import org.json.JSONException;

public class ModifyPhoneActivity extends BaseActivity{

	private Context context;
	private Button topbar_left_bt,getVercodeBt,ok_bt;
	private EditText userNameEt,vercodeEt;
	private TimeCount time;
	/**
	 * Number passed in by the caller; it only prefills the field, which stays editable.
	 */
	private String phone;
	
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		vercodeEt = (EditText) findViewById(R.id.vercode_et);
		ok_bt = (Button) findViewById(R.id.ok_bt);

	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();

		// Writes to userNameEt, so initViews must have bound it before this runs.
		phone = getIntent().getStringExtra("phone");
		if(StringUtils.isNotEmpty(phone)){
			userNameEt.setText(phone);
		}
		initData2();
	}
	
	private void initData2() {
		// 60000 ms in 1000 ms steps gives one tick per second.
		time = new TimeCount(60000, 1000);
	}
	
	/** 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
				
		@Override        
		public void onFinish() {// 计时完毕时触发
			getVercodeBt.setText("获取验证码");
			// Switches back to the red border drawable and white text of the idle state; onTick
			// applies the hint border and grey text instead.
			getVercodeBt.setBackgroundDrawable(ModifyPhoneActivity.this.getResources().getDrawable(R.drawable.border_line_radius_red));
			getVercodeBt.setTextColor(ModifyPhoneActivity.this.getResources().getColor(R.color.white));
			getVercodeBt.setClickable(true);
		}        
		
		@Override        
		public void onTick(long millisUntilFinished){// 计时过程显示

			getVercodeBt.setClickable(false);
			getVercodeBt.setBackgroundDrawable(ModifyPhoneActivity.this.getResources().getDrawable(R.drawable.border_line_radius_hint));
			getVercodeBt.setTextColor(ModifyPhoneActivity.this.getResources().getColor(R.color.gray));
			// With 59400 ms remaining this displays 59秒, integer division truncating the fraction.
			getVercodeBt.setText(millisUntilFinished /1000 +"秒");
		}    
		
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		getVercodeBt.setOnClickListener(getVercodeListener);
		ok_bt.setOnClickListener(modifyClickListener);
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private View.OnClickListener getVercodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mobile =userNameEt.getText().toString();
			if(StringUtils.isNotEmpty(mobile)){
				getVercode(mobile);
			} else {
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message; a failure (what = -1) carries no Bundle data and hits
			// no case, so nothing else happens.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1://获取验证码
				doSucessGetVercode(data);
				break;
			case 2://修改
				doSucessModify(data);
				break;
			}
		}
		
	};

	/**
	 * 获取验证码
	 *
	 * @param mobile
	 */
	private void getVercode(String mobile) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("mobile", mobile);// mobile手机号
		map.put("data", jsonObject.toString());
		// Requests the code from GET_VERCODE, whereas the password screen asks RESET_PWD_VERCODE.
		okHttp.doPost(Protocol.GET_VERCODE, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		});
	}
	
	private void doSucessGetVercode(String data) {
		JSONObject jsonobject =JSONObject.parseObject(data);
		// Here the countdown starts for any response that parses, while the success toast appears
		// only when the body contains random.
		time.start();//开始计时
		if(jsonobject.containsKey("random")){
			CommonUtil.sendToast(context, "发送成功");
		}
		
	}
	
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String phone = userNameEt.getText().toString();
			String vercode = vercodeEt.getText().toString();
			if(validateLogin(phone, vercode)){
				modify(phone,vercode);
			}
		}
	};
	
	/**
	 * Checks the number first, then the code, and reports only the first empty one; returns true
	 * when both are non-empty.
	 */
	private boolean validateLogin(String phone, String vercode) {
		boolean ok = true;

		if (phone.equals("")) {
			ok = false;
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		} else if (vercode.equals("")) {
			ok = false;
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		} 
		return ok;
	}

	/**
	 * 提交修改
	 */
	private void modify(String phone, String vercode) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		// The user id comes from preferences, not the intent; the new number goes as value and the
		// code as random, with type fixed to 4.
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		jsonObject.put("value", phone);
		jsonObject.put("random", vercode);
		jsonObject.put("type", "4");
		jsonObject.put("userid", uid);
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.USER_EDIT, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				// what = 2 hands the raw response body to doSucessModify through handleMessage.
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		});
	}
	
	/**
	 * The response is read with org.json. If "mobile" is missing, a failure message is shown
	 * and the user stays on this screen.
	 */
	private void doSucessModify(String data) {
		try {
			org.json.JSONObject obj = new org.json.JSONObject(data);
			String mobile = obj.getString("mobile");
			SharedPreferencesUtil.setSetting(context,"mobile",mobile);
			CommonUtil.sendToast(context, "修改成功");
			// Activities are closed and the saved user keys removed before LoginActivity opens
			// with isWelcome true, so the user logs in again under the new number.
			AppManager.getAppManager().finishAllActivity();
			SharedPreferencesUtil.removeSetting(context,"user_name");
			SharedPreferencesUtil.removeSetting(context,"user_head");
			SharedPreferencesUtil.removeSetting(context,"user_id");
			SharedPreferencesUtil.removeSetting(context,"mobile_check");
			SharedPreferencesUtil.removeSetting(context,"mobile");
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("isWelcome", true);
			startActivityLeft(intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			CommonUtil.sendToast(context, "修改失败");
		}
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_modify_phone;
	}

}
