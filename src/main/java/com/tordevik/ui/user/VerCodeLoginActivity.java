/*
 * Logs a user in with a phone number and a one-time SMS code instead of a password. Requests go
 * through okHttp, whose callbacks post a Message to handler: 1 code sent, 2 login succeeded, -1
 * failure. The handler dismisses the progress dialog and dispatches the response. A successful
 * login stores the returned user fields in shared preferences and opens the main tab screen.
 */
package com.tordevik.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.common.AppConfig;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.UserInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VerCodeLoginActivity extends BaseActivity {
	private Button topbar_left_bt,get_vercode_bt,login_bt;
	private EditText user_name_et,vercode_et;
	private Context context;
	private TimeCount timeCount;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		get_vercode_bt = (Button) findViewById(R.id.get_vercode_bt);
		login_bt = (Button) findViewById(R.id.login_bt);
		vercode_et = (EditText) findViewById(R.id.vercode_et);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Locks the code button for 60 seconds, updating once per second, after a code response
		// that has a random key.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		get_vercode_bt.setOnClickListener(getVercodeListener);
		login_bt.setOnClickListener(loginListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.user_vercodelogin;
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * Failure messages (-1) carry no bundle, so response is null and only the dialog dismissal
	 * takes effect.
	 */
	private Handler handler = new Handler()
	{  
		public void handleMessage(Message msg) 
		{   
			super.handleMessage(msg); 
			if(progressDialog.isShowing()) progressDialog.dismiss();
			String response = msg.getData().getString("data");
			switch (msg.what)
			{    
			case 1:   
				doSucessGetVercode(response);
                break; 
			case 2:   
				doSucessRegister(response);
                break; 
			
            default:
				break;
            }
		};  
    };  
	
	private View.OnClickListener getVercodeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String phone = user_name_et.getText().toString();
			// Only emptiness is checked; this screen runs no mobile-number format check before
			// requesting a code.
			if(StringUtils.isNotEmpty(phone)){
				getVercode(phone);
			}else{
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	
	private View.OnClickListener loginListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			String username = user_name_et.getText().toString();
			String vercode = vercode_et.getText().toString();
			if(validateLogin(username, vercode)){
				login(username, vercode);
				
			}
		}
	};
	
	private void getVercode(String phone){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject jb2 = new JSONObject();
		jb2.put("mobile", phone);
		
		map.put("data", jb2.toString());
		// Uses GET_VERCODE, a different endpoint from the ones the registration screen uses.
		String url = Protocol.GET_VERCODE;
		okHttp.doPost(url, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();		    		
	    		data.putString("data", response);
	    		msg.setData(data);
	    		handler.sendMessage(msg); 
			}
			
			@Override
			public void onFailure(String msg) {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
		
	}
	
	private void doSucessGetVercode(String response){
		CommonUtil.sendToast(context, "验证码发送成功");
		JSONObject jsonObject = JSONObject.parseObject(response);
		// The toast appears for any successful response; the resend lockout starts only when the
		// body has a random key.
		if(jsonObject.containsKey("random")){
			timeCount.start();
		}
	}
	
	private void doFailedGetVercode(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	/**
	 * Checks the phone, then the code.
	 */
	private boolean validateLogin(String username,String vercode){
		// Returns true only when both are non-empty; input made only of spaces counts as filled
		// because the test is equals("").
		boolean result = false;
		if(username.equals("")){
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		}else if(vercode.equals("")){
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		}else{
			result = true;
		}
		return result;
	}
	//验证码登录
	private void login(String username,String vercode){
		
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject jb2 = new JSONObject();
		jb2.put("username", username);
		// The code is sent in the password field together with israndom "1", on the same LOGIN
		// endpoint.
		jb2.put("password", vercode);
		jb2.put("israndom", "1");
		
		map.put("data", jb2.toString());
		String url = Protocol.LOGIN;
		okHttp.doPost(url, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 2;
				Bundle data = new Bundle();		    		
	    		data.putString("data", response);
	    		msg.setData(data);
	    		handler.sendMessage(msg); 
			}
			
			@Override
			public void onFailure(String msg) {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
	}
	
	private void doFailedRegister(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	private void doSucessRegister(String response){
		CommonUtil.sendToast(context, "登录成功");
		// Sets the login flag, then calls AppConfig.exit before any user data is stored.
		AppConfig.loginFlag = true;
		AppConfig.exit();
		// Fields the response leaves blank are not written, so earlier stored values stay;
		// shenfen_type is written whatever getType returns.
		UserInfo userInfo= JSON.parseObject(response, UserInfo.class);
		if(StringUtils.isNotBlank(userInfo.getUserid()))
         SharedPreferencesUtil.setSetting(context, "user_id", userInfo.getUserid());
		if(StringUtils.isNotBlank(userInfo.getMobile()))
		SharedPreferencesUtil.setSetting(context, "mobile", userInfo.getMobile());
		if(StringUtils.isNotBlank(userInfo.getUsername()))
		SharedPreferencesUtil.setSetting(context, "user_name", userInfo.getUsername());
		if(StringUtils.isNotEmpty(userInfo.getCitycode()))
		 SharedPreferencesUtil.setSetting(context, "city_code", userInfo.getCitycode());
		if(StringUtils.isNotBlank(userInfo.getAvatar())) 
		 SharedPreferencesUtil.setSetting(context, "user_head", userInfo.getAvatar());
		if(StringUtils.isNotBlank(userInfo.getMobileCheck()))
		 SharedPreferencesUtil.setSetting(context, "mobile_check", userInfo.getMobileCheck());
		    SharedPreferencesUtil.setSetting(context, "shenfen_type", userInfo.getType());
		// Opens the main tab screen, then back() leaves this one.
		Intent intent = new Intent(context, MainTabActivity.class) ;
		startActivityLeft(intent);
		back();
	}
	
	/**
	 * Same countdown as on the registration screen: the code button is disabled with a seconds
	 * label, for example 12400 ms left shows 12秒, and it is re-enabled in red when the count ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_vercode_bt.setText("获取验证码");
			get_vercode_bt.setTextColor(getResources().getColor(R.color.red));
			get_vercode_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setTextColor(getResources().getColor(R.color.gray));
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
