/*
 * Login screen that signs in with a mobile number and an SMS verification code instead of a
 * password. Asking for a code posts the number to AppConfig.GET_VERCODE and, on code 200, starts a
 * 60-second countdown that locks the code button. Logging in posts the number as username and the
 * code as password, with israndom set to "1", to AppConfig.toLogin. On success it stores the user
 * in AppConfig, may rebuild APP_URI, caches the raw data string and launches BrokerActivity, the
 * same steps the registration screen takes.
 */
package com.tordevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.BrokerActivity;
import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.UserModel;
import com.tordevik.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录页
 */
public class VercodeLoginActivity extends BaseActivity {

	private EditText edit_mobile;
	/**
	 * Holds the verification code typed by the user, which is sent as the password parameter.
	 */
	private EditText edit_pwd;
	private Button get_vercode_bt;
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	/**
	 * Built once in initData and restarted after each successful code request.
	 */
	private TimeCount timeCount;
	private Button login_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vercode_login);
		AppConfig.activityList.add(this);
		initView();
		initData();
	}

	private void initView() {
		line_back = (LinearLayout) this.findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) this.findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("验证码登录");
		edit_mobile = (EditText) this.findViewById(R.id.edit_mobile);
		edit_pwd = (EditText) this.findViewById(R.id.edit_pwd);
		get_vercode_bt = (Button) this.findViewById(R.id.get_vercode_bt);
		get_vercode_bt.setOnClickListener(this);
		login_bt = (Button) this.findViewById(R.id.login_bt);
		login_bt.setOnClickListener(this);
	}

	/**
	 * The caller passes the mobile number as username and the verification code as password.
	 */
	private void toLogin(String username, String password) {
		showProgressDialog();
		RequestParams params = new RequestParams();

		params.put("username", username);
		params.put("password", password);
		
		//登陆是否使用验证码
		params.put("israndom", "1");
		
		RequstClient.post(AppConfig.toLogin, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						// The dialog is dismissed before parsing, so it closes even when the body
						// is not valid JSON.
						VercodeLoginActivity.this.progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());
							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();
							switch (code) {
							case 200:
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
								Gson gson = new Gson();
								// optString gives "" when "data" is absent, and Gson returns null
								// for empty input, so the null check skips the login steps in that
								// case.
								AppConfig.userModel = gson.fromJson(
										jsons.optString("data"),
										UserModel.class);
								if (AppConfig.userModel != null) {
									// AppConfig.url, city and APP_URI are only replaced when the
									// server returns a non-empty url; otherwise the earlier values
									// stay.
									if (AppConfig.userModel.getUrl() != null
											&& !AppConfig.userModel.getUrl()
													.equals("")) {
										AppConfig.url = AppConfig.userModel
												.getUrl();
										AppConfig.city = AppConfig.userModel
												.getCitycode();
										AppConfig.APP_URI = AppConfig.url
												+ "city=" + AppConfig.city
												+ "&method=";
									}
									// The raw data string is cached under "UserNameCache", the
									// same key the registration screen writes.
									SharedPreferencesUtil
											.getInstance(VercodeLoginActivity.this)
											.setValue("UserNameCache",
													jsons.getString("data"));
									Intent intent = new Intent(VercodeLoginActivity.this,
											BrokerActivity.class);
									startActivity(intent);
									// Called only after BrokerActivity has been started.
									AppConfig.exit();
								}
								break;
							default:
								Toast.makeText(
										VercodeLoginActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						VercodeLoginActivity.this.progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * Uses AppConfig.GET_VERCODE rather than the endpoint used for registration codes; only code
	 * 200 starts the countdown.
	 */
	private void getVerCode(String v_mobile) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("mobile", v_mobile);

		RequstClient.post(AppConfig.GET_VERCODE, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());
							// getInt throws if "code" is missing; the catch only prints the trace,
							// so no toast is shown.
							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();
							switch (code) {
							case 200:
								timeCount.start();
								Toast.makeText(VercodeLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(VercodeLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void initData() {
		// 60000 ms total in 1000 ms steps, so the button is locked for about a minute.
		timeCount = new TimeCount(60000, 1000);
	}

	/**
	 * Inner class so its callbacks can change the outer activity's get_vercode_bt.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			get_vercode_bt.setText("获取验证码");
			get_vercode_bt.setBackgroundColor(getResources().getColor(R.color.red));
			get_vercode_bt.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// Clicks are turned off on every tick and only turned back on in onFinish.
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setBackgroundColor(getResources().getColor(R.color.gray));
			// Integer division drops the fraction: 59400 ms left shows "59秒".
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.get_vercode_bt:// 获取验证码
			// The number must be non-empty and pass regExpPhone before a code is requested.
			String mobile = edit_mobile.getText().toString();
			if (mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}else if(!regExpPhone(mobile)){
				Toast.makeText(this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				return;
			}
			getVerCode(mobile);
			break;
		case R.id.login_bt:
			String verCode = edit_pwd.getText().toString();
			// The variable declared in the previous case is still in scope in this case under
			// Java's switch rules, but it must be assigned here because that case's assignment
			// never ran.
			mobile = edit_mobile.getText().toString();
			// Checks run in the order mobile empty, mobile format, code empty, and stop at the
			// first failure.
			if (mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}else if(!regExpPhone(mobile)){
				Toast.makeText(this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				return;
			}else if (verCode.equals("")) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			toLogin(mobile,verCode);
			break;
		default:
			break;
		}
	}

}
