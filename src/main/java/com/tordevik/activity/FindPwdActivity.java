/*
 * Lets a user reset a password by phone, reusing the registration layout with the city picker and
 * its underline hidden and the title and submit button relabelled. Tapping the code button checks
 * the phone number and posts it to the verification-code endpoint, and a 200 reply starts a
 * 60-second TimeCount that keeps the button disabled. Tapping submit checks phone, code and
 * password, posts all three to the reset endpoint and closes the screen on a 200 reply. Both
 * requests show the shared progress dialog and dismiss it in every callback.
 */
package com.tordevik.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {

	/**
	 * 选择城市
	 */
	private LinearLayout line_selectCity;

	/**
	 * 返回
	 */
	private LinearLayout line_back;

	/**
	 * 底部下划线
	 */
	private View view_line;
	/**
	 * 顶部标题
	 */
	private TextView topbar_title_tv;

	/**
	 * 获取验证码
	 */
	private Button get_vercode_bt;
	/**
	 * 找回密码按钮
	 */
	private Button bt_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initView();
		// initData must run here, before any click can arrive, because the code-request callback
		// calls timeCount.start() and would fail if the timer were still null.
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		line_selectCity = (LinearLayout) findViewById(R.id.line_selectCity);
		line_selectCity.setVisibility(View.GONE);
		view_line = findViewById(R.id.view_line);
		view_line.setVisibility(View.GONE);

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("找回密码");

		get_vercode_bt = (Button) findViewById(R.id.get_vercode_bt);
		get_vercode_bt.setOnClickListener(this);
		bt_register = (Button) findViewById(R.id.bt_register);
		bt_register.setText("找回密码");
		bt_register.setOnClickListener(this);

		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_vercode = (EditText) findViewById(R.id.edit_vercode);
		edit_password = (EditText) findViewById(R.id.edit_password);

	}

	/**
	 * 相关数据
	 */
	private void initData() {
		// A total of 60,000 ms with a 1,000 ms interval gives one onTick per second over a
		// one-minute cooldown.
		timeCount = new TimeCount(60000, 1000);
	}

	/**
	 * 获取验证码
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
								// The dialog is dismissed before parsing, so a reply that is not
								// valid JSON (which only prints a stack trace) still leaves the
								// screen usable.
								progressDialog.dismiss();
								try {// 解析json数据
									JSONObject jsons = new JSONObject(data);
									Log.d("拉倒的数据", jsons.toString());

									int code = jsons.getInt("code");
									String msg = jsons.get("msg").toString();

									// Only code 200 starts the cooldown; any other code just shows
									// the server's msg and leaves the button clickable for a
									// retry.
									switch (code) {
									case 200:
										timeCount.start();
										Toast.makeText(FindPwdActivity.this, msg,
												Toast.LENGTH_SHORT).show();
										break;
									default:
										Toast.makeText(FindPwdActivity.this, msg,
												Toast.LENGTH_SHORT).show();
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

	/**
	 * 找回密码
	 */
	private void toRegister(String mobile, String password, String vercode) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		// The server receives the verification code under the name randomCode.
		params.put("randomCode", vercode);
		RequstClient.post(AppConfig.findPwd, params, new LoadCacheResponseHandler(this,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {// 解析json数据
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());

							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();

							switch (code) {
							case 200:
								Toast.makeText(FindPwdActivity.this, msg,
										Toast.LENGTH_SHORT).show();
								// On success the screen closes and returns to whatever started it;
								// other codes keep the entered values so the user can correct
								// them.
								finish();
								break;

							default:
								Toast.makeText(FindPwdActivity.this, msg,
										Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:// 返回
			finish();
			break;
		case R.id.get_vercode_bt:// 获取验证码
			String v_mobile = edit_mobile.getText().toString();
			// An empty number and a badly formed one are checked separately so each gets its own
			// message; regExpPhone comes from the base activity.
			if (v_mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (!regExpPhone(v_mobile)) {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					getVerCode(v_mobile);
				}
			}
			break;
		case R.id.bt_register:// 找回密码
			String mobile = edit_mobile.getText().toString();
			String vercode = edit_vercode.getText().toString();
			String password = edit_password.getText().toString();
			// The checks run in a fixed order: phone empty, phone format, code empty, password
			// empty, password length. Only the first one that fails is reported, and the request
			// is sent only when all of them pass.
			if (mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (!regExpPhone(mobile)) {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					if (vercode.equals("")) {
						Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (password.equals("")) {
							Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (password.length() > 5 && password.length() < 16) {
								toRegister(mobile, password, vercode);
							} else {
								Toast.makeText(this, "密码长度为5-16个字符", Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			}

			break;
		}
	}

	/**
	 * Countdown that locks the code button between requests; it reads get_vercode_bt from the
	 * enclosing activity, so it must be started only after initView has run.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_vercode_bt.setText("获取验证码");
			get_vercode_bt.setBackgroundColor(getResources().getColor(
					R.color.red));
			get_vercode_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setBackgroundColor(getResources().getColor(
					R.color.gray));
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 倒计时
	 */
	private TimeCount timeCount;

	/**
	 * 手机号
	 */
	private EditText edit_mobile;

	/**
	 * 验证码
	 */
	private EditText edit_vercode;

	/**
	 * 密码
	 */
	private EditText edit_password;

}
