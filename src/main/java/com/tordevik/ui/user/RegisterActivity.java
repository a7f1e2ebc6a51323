/*
 * Registers a new account by phone number: on start the screen loads a city list, then it requests
 * an SMS code for the entered number, then it posts the phone, code, real name, chosen city and a
 * locally generated six-digit password. Each network call goes through okHttp, whose callbacks
 * post a Message to handler with a numeric what: 1 code sent, 2 cities loaded, 3 registered, -1
 * failure. The handler dismisses the progress dialog and dispatches the response. The isDistrib
 * extra switches both the code endpoint and the register endpoint. On success the returned user
 * fields go into shared preferences, push tags are set, and the main tab screen replaces this one.
 */
package com.tordevik.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.common.AppConfig;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CityInfo;
import com.tordevik.bean.UserInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.CityNamePopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.ui.mine.AboutUsContentActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RegisterActivity extends BaseActivity {
	private Button topbar_left_bt,get_vercode_bt,register_bt;
	private EditText user_name_et,vercode_et,password_et,real_name_et;
	private TextView city_txt,xieyi_txt;
	private LinearLayout line_cityname,vercode_layout,yanzhengma;
	private Context context;
	private TimeCount timeCount;
	private CityNamePopuWindow cityNamePopuWindow;
	/**
	 * Read when registering and when the city popup closes; nothing in this class assigns them,
	 * and because they are static their values outlive any one instance of this activity.
	 */
	public static String CityCode,CityName;
	/**
	 * Filled with six random digits in initData and sent as the account password; the user never
	 * types a password on this screen.
	 */
	private String pwdRand = "";
	/**
	 * Read from the launching intent; true routes requests to GET_VERCODE3 and REGISTER_DISTRIB
	 * instead of the default endpoints.
	 */
	private boolean isDistrib; //注册为分销商
	private CheckBox check_box;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		get_vercode_bt = (Button) findViewById(R.id.get_vercode_bt);
		vercode_layout = (LinearLayout) findViewById(R.id.vercode_layout);
		register_bt = (Button) findViewById(R.id.register_bt);
		vercode_et = (EditText) findViewById(R.id.vercode_et);
		password_et = (EditText) findViewById(R.id.password_et);
		line_cityname = (LinearLayout) findViewById(R.id.line_cityname);
		city_txt = (TextView) findViewById(R.id.city_txt);
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		check_box = (CheckBox) findViewById(R.id.check_box);
		xieyi_txt = (TextView) findViewById(R.id.xieyi_txt);
		yanzhengma = (LinearLayout) findViewById(R.id.yanzhengma);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Sixty-second countdown that ticks once per second; it is started only when a code
		// response contains a random key.
		timeCount = new TimeCount(60000, 1000);
		// Starts the city request at once, so the popup can exist before the user taps the city
		// row; until the response arrives that tap does nothing.
		loadCityName();	
		Intent  intent = getIntent();
		isDistrib = intent.getBooleanExtra("isDistrib", false);
		System.out.println("isDistrib:"+isDistrib);
		// 随机生成6位数字密码
		SecureRandom random = new SecureRandom();
		// Each pass appends one digit from 0 to 9 by string concatenation, so leading zeros
		// survive; for example the draws 0,4,8,2,1,3 give "048213".
		for (int i = 0; i < 6; i++) {
			int randNum = random.nextInt(10);
			pwdRand += String.valueOf(randNum);
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		get_vercode_bt.setOnClickListener(getVercodeListener);
		register_bt.setOnClickListener(registerListener);
		line_cityname.setOnClickListener(cityClickListener);
		xieyi_txt.setOnClickListener(xieyiClickListener);
		user_name_et.addTextChangedListener(phoneTextWatch);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.user_register;
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * Created with the activity, so callback results are handled on its thread. The dialog is
	 * dismissed for every message, including -1 failures, which carry no bundle: getString then
	 * returns null and the default branch ignores it.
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
				doSucessloadCity(response);
                break; 
			case 3:   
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
			// Only emptiness is checked here; the code and city rows are revealed as soon as the
			// request is sent, whatever its outcome.
			if(StringUtils.isNotEmpty(phone)){
				getVercode(phone);
				
				vercode_layout.setAnimation(AnimationUtils.makeInAnimation(context, false));
				vercode_layout.setVisibility(View.VISIBLE);	
				
				line_cityname.setAnimation(AnimationUtils.makeInAnimation(context, false));
				line_cityname.setVisibility(View.VISIBLE);	
			}else{
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	
	private View.OnClickListener registerListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			String phone = user_name_et.getText().toString();
			String vercode = vercode_et.getText().toString();
			String real_name = real_name_et.getText().toString();
			boolean isCheck = check_box.isChecked();
			// Checks run in order: the fields via validateRegister, then a chosen city, then the
			// agreement checkbox. The first failure shows a toast and nothing is sent. The
			// generated pwdRand fills the third argument, so that check always passes once
			// initData has run.
			if(validateRegister(phone, vercode, pwdRand, real_name)){
				if(StringUtils.isNotEmpty(CityCode)){					
					if(isCheck){
						register(phone, pwdRand, vercode, real_name);
					}else{
						CommonUtil.sendToast(context, "请阅读并同意用户服务协议");
					}					
				}else{
					CommonUtil.sendToast(context, "请选择城市");
				}
			}
		}
	};
	
	private View.OnClickListener cityClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The popup is built only after the city list arrives, so taps before then are
			// ignored.
			if(cityNamePopuWindow == null) return;
			cityNamePopuWindow.setWidth(line_cityname.getWidth());
			// Drops the popup 3 px below the row, at the row's width.
			cityNamePopuWindow.showAsDropDown(line_cityname, 0, 3);
		}
	};

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};
	
	private View.OnClickListener xieyiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AboutUsContentActivity.class);
			intent.putExtra("type", 2);
			startActivityLeft(intent);
		}
	};
	
	private void getVercode(String phone){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject jb2 = new JSONObject();
		jb2.put("mobile", phone);
		
		// The request body is the JSON text placed under one form field named data, for example
		// data={"mobile":"…"}.
		map.put("data", jb2.toString());
		String url = Protocol.GET_VERCODE2;
		if(isDistrib){
			url = Protocol.GET_VERCODE3;
		}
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
	
	/**
	 * The toast shows for any successful HTTP response, but the 60-second resend lockout starts
	 * only when the body has a random key.
	 */
	private void doSucessGetVercode(String response){
		CommonUtil.sendToast(context, "验证码发送成功");
		JSONObject jsonObject = JSONObject.parseObject(response);
		if(jsonObject.containsKey("random")){
			timeCount.start();
		}
	}
	
	private void doFailedGetVercode(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	private void loadCityName(){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jb2 = new JSONObject();
		
		// An empty JSON object, so the posted form is data={}.
		map.put("data", jb2.toString());
		String url = Protocol.CITY_LIST;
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
	
	private void doSucessloadCity(String response){
		// Builds the popup from the parsed list; from this point on the city row opens it.
		CityInfo cityInfo = JSON.parseObject(response, CityInfo.class);
		progressDialog.dismiss();
		cityNamePopuWindow = new CityNamePopuWindow(context, itemsOnClick, cityInfo);
		//选中城市之后显示城市名字
		cityNamePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// On every dismissal the current static CityName and CityCode are shown and saved.
				// The code is stored as city_code, which doSucessRegister later reads for the push
				// tag if the server returns none.
				if(StringUtils.isNotEmpty(CityName)){
					city_txt.setText(CityName);
				}
				
				if(StringUtils.isNotEmpty(CityCode)){
					SharedPreferencesUtil.setSetting(context, "city_code", CityCode);
				}
			}
		});
	}
	
	/**
	 * Parameters are filled in order as phone, verification code, generated password and real
	 * name, so the toasts follow the order phone, real name, code, password. Returns true only
	 * when all four are non-empty. Because the test is equals(""), input made only of spaces
	 * passes.
	 */
	private boolean validateRegister(String name,String password,String confrimPassword,String real_name){
		boolean result = false;
		if(name.equals("")){
			CommonUtil.sendToast(context, "手机号不能为空");
		}else if(real_name.equals("")){
			CommonUtil.sendToast(context, "真实姓名不能为空");
		}else if(password.equals("")){
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		}else if(confrimPassword.equals("")){
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		}else{
			result = true;
		}
		return result;
	}
	//注册
	private void register(String mobile,String password,String randomCode,String real_name){
		
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		
		JSONObject jb2 = new JSONObject();
		jb2.put("mobile", mobile);
		// The generated six digits go out as password, and the typed SMS code goes out as
		// randomCode.
		jb2.put("password", password);
		jb2.put("randomCode",randomCode);
		jb2.put("cityCode", CityCode);
		jb2.put("realname", real_name);
		
		map.put("data", jb2.toString());
		String url = Protocol.REGISTER;
		if(isDistrib){
			url = Protocol.REGISTER_DISTRIB;
		}
		okHttp.doPost(url, map, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 3;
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
		
		CommonUtil.sendToast(context, "注册成功");
		// Marks the app as logged in before any user data is stored.
		AppConfig.loginFlag = true;
		UserInfo userInfo= JSON.parseObject(response, UserInfo.class);
		// Each field is stored only if the response has it, so a blank value leaves any earlier
		// stored value in place; user_name comes from the phone field, not from the response.
		if(StringUtils.isNotBlank(userInfo.getUserid()))
         SharedPreferencesUtil.setSetting(context, "user_id", userInfo.getUserid());
		if(StringUtils.isNotBlank(userInfo.getMobile())){
		SharedPreferencesUtil.setSetting(context, "mobile", userInfo.getMobile());
		SharedPreferencesUtil.setSetting(context, "last_login", userInfo.getMobile());
		}
		if(StringUtils.isNotEmpty(userInfo.getCitycode())){
			SharedPreferencesUtil.setSetting(context, "city_code", userInfo.getCitycode());
		}
		SharedPreferencesUtil.setSetting(context, "user_name", user_name_et.getText().toString());
		if(StringUtils.isNotBlank(userInfo.getAvatar())) 
		 SharedPreferencesUtil.setSetting(context, "user_head", userInfo.getAvatar());
		if(StringUtils.isNotBlank(userInfo.getMobileCheck())) 
		 SharedPreferencesUtil.setSetting(context, "mobile_check", userInfo.getMobileCheck());
		// Written unconditionally, whatever getType returns.
		SharedPreferencesUtil.setSetting(context, "shenfen_type", userInfo.getType());
		
		
		
		 /**     标签为userid ，城市code
		 * */
		 Set<String> set = new HashSet<String>();
		 // Read back from preferences rather than from userInfo, so if userid is blank an id
		 // stored earlier is used; if none was ever stored, the tag is "0".
		 String userId=SharedPreferencesUtil.getSetting(context, "user_id");
	
		 if(StringUtils.isNotEmpty(userId)){
			 set.add(userId);
		 }
		 else{
			 set.add("0");
		 }
		// city_code holds the server's value if one was given, otherwise the one saved when the
		// city popup closed. If both tags fall back, the HashSet keeps a single "0".
		String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		if(StringUtils.isNotEmpty(cityCode)){
			set.add(cityCode);
		}else {
			set.add("0");
		}
		 System.out.println("set>>"+set.toString());
		 // 110 is the sequence number passed with the tag request.
		 JPushInterface.setTags(this,110, set);
		Intent intent = new Intent(context, MainTabActivity.class) ;
		startActivityLeft(intent);
		// finish removes this screen, so pressing back from the main tabs does not return here.
		finish();
	}
	
	/**
	 * Drives the code button: it is disabled with a seconds label while counting and restored in
	 * red when the count ends.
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
			// Integer division of the remaining time, for example 45300 ms shows 45秒.
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	private TextWatcher phoneTextWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String phone = user_name_et.getText().toString();
			// Reveals the code row once CommonUtil.isMobileNO accepts the text; the row is never
			// hidden again if the number is later edited.
			if(StringUtils.isNotEmpty(phone) && CommonUtil.isMobileNO(phone)){
				yanzhengma.setAnimation(AnimationUtils.makeInAnimation(context, false));
				yanzhengma.setVisibility(View.VISIBLE);	
			}
		}
	};
}
