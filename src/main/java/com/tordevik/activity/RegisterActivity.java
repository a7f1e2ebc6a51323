/*
 * Registration screen that collects a city, mobile number, SMS verification code and password,
 * then registers the user and opens BrokerActivity. Picking a city posts to AppConfig.getlogin and
 * sends the returned FloorModel list to SelectCityActivity. The chosen city is read back from the
 * static cityModel, which onResume shows and the register click requires. Asking for a code posts
 * the mobile number and, on code 200, starts a 60-second countdown that locks the button. A
 * successful registration stores the user in AppConfig, may rebuild APP_URI, caches the raw data
 * string and launches BrokerActivity.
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
import com.tordevik.model.FloorModel;
import com.tordevik.model.UserModel;
import com.tordevik.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private TextView tv_city;
	private LinearLayout linear_selectCity;
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private Button get_vercode_bt;
	private EditText edit_mobile;
	private EditText edit_vercode;
	private Button bt_register;
	private TimeCount timeCount;
	private EditText edit_password;
	/**
	 * Static, so its value outlives any one instance and can be set from outside; onCreate clears
	 * it, onResume shows it, and the register click refuses to proceed while it is null.
	 */
	public static FloorModel cityModel = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		AppConfig.activityList.add(this);
		// Cleared on every create so a city chosen on an earlier registration screen does not
		// carry over into a new one.
		cityModel = null;
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the user comes back from another activity, so a city set in the
		// meantime appears here without extra callbacks.
		if(cityModel!=null){
			tv_city.setText(cityModel.getName());
		}
	}
	private void initData() {
		// 60000 ms total with 1000 ms ticks, so the code button stays locked for about a minute;
		// the instance is reused by every successful code request.
		timeCount = new TimeCount(60000, 1000);
	}

	private void initView() {
		tv_city = (TextView) this.findViewById(R.id.tv_city);
		linear_selectCity = (LinearLayout) this
				.findViewById(R.id.linear_selectCity);
		// All clickable views register this activity as listener, so every click goes through
		// onClick and its switch on the view id.
		linear_selectCity.setOnClickListener(this);
		line_back = (LinearLayout) this.findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) this.findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("注册");
		get_vercode_bt = (Button) this.findViewById(R.id.get_vercode_bt);
		get_vercode_bt.setOnClickListener(this);
		bt_register = (Button) this.findViewById(R.id.bt_register);
		bt_register.setOnClickListener(this);
		edit_mobile = (EditText) this.findViewById(R.id.edit_mobile);
		edit_vercode = (EditText) this.findViewById(R.id.edit_vercode);
		edit_password = (EditText) this.findViewById(R.id.edit_password);
	}

	/**
	 * Posts only the mobile number to AppConfig.getRandomPwdByReg; the countdown starts only when
	 * the server answers with code 200, and any other code just shows the server's msg.
	 */
	private void getVerCode(String v_mobile) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("mobile", v_mobile);

		RequstClient.post(AppConfig.getRandomPwdByReg, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						// The dialog is dismissed before parsing, so it closes even when the body
						// is not valid JSON.
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());
							// getInt throws if "code" is missing or not a number; the catch below
							// only prints the trace, so the user then sees no toast.
							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();
							switch (code) {
							case 200:
								timeCount.start();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT)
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
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}
	
	/**
	 * Sends an empty parameter set; on code 200 it turns data.list into FloorModel objects and
	 * hands them to SelectCityActivity under the "list" extra.
	 */
	private void getlogin() {
		showProgressDialog();
		RequestParams params = new RequestParams();

		RequstClient.post(AppConfig.getlogin, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());
							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();
							switch (code) {
							case 200:
								// "data" is parsed as a JSON object from its string form; if it is
								// missing, optString yields "" and the JSONObject constructor
								// throws, which ends in the catch below.
								JSONObject datas = new JSONObject(jsons.optString("data"));
								Gson gson = new Gson();
								// The anonymous TypeToken keeps the generic element type, so Gson
								// builds FloorModel objects instead of plain maps.
								List<FloorModel> citys = gson.fromJson(datas.optString("list"),
										new TypeToken<List<FloorModel>>() {}.getType());
								Intent intent = new Intent(RegisterActivity.this,SelectCityActivity.class);
								Bundle bundle = new Bundle();
								// The cast works because Gson builds a java.util.ArrayList for a
								// List target, and ArrayList is Serializable.
								bundle.putSerializable("list", (Serializable) citys);
								intent.putExtras(bundle);
								startActivity(intent);
								break;
							default:
								Toast.makeText(getApplicationContext(), msg,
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
	 * Posts mobile, password, verification code (as randomCode) and the selected city's id (as
	 * cityCode) to AppConfig.toRegister.
	 */
	private void toRegister(String mobile,String password,String vercode,String cityCode) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("randomCode", vercode);
		params.put("cityCode", cityCode);
		RequstClient.post(AppConfig.toRegister, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						progressDialog.dismiss();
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
								// for empty input, so the null check below skips login setup in
								// that case.
								AppConfig.userModel = gson.fromJson(
										jsons.optString("data"),
										UserModel.class);
								if (AppConfig.userModel != null) {
									// The base URL is only replaced when the server sends a
									// non-empty url; otherwise the previous AppConfig.url, city
									// and APP_URI stay.
									if (AppConfig.userModel.getUrl() != null
											&& !AppConfig.userModel.getUrl()
													.equals("")) {
										AppConfig.url = AppConfig.userModel
												.getUrl();
										AppConfig.city = AppConfig.userModel
												.getCitycode();
										// For a url U and citycode 12 this gives U +
										// "city=12&method=", which has a method name appended
										// elsewhere.
										AppConfig.APP_URI = AppConfig.url
												+ "city=" + AppConfig.city
												+ "&method=";
									}
									// The raw data string, not the parsed model, is stored under
									// "UserNameCache".
									SharedPreferencesUtil
											.getInstance(RegisterActivity.this)
											.setValue("UserNameCache",
													jsons.getString("data"));
									Intent intent = new Intent(RegisterActivity.this, 
											BrokerActivity.class);
									startActivity(intent);
									// Called only after BrokerActivity has been started, so the
									// next screen is already on its way.
									AppConfig.exit();
								}
								break;
							default:
								Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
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
						Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * Inner class so its callbacks can reach the outer activity's get_vercode_bt and resources.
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
			// Clicks are disabled on every tick and only re-enabled in onFinish, so a second
			// request cannot be made during the countdown.
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setBackgroundColor(getResources().getColor(
					R.color.gray));
			// Integer division drops the fraction: 59400 ms left shows "59秒".
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first, then the switch handles this screen's ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.linear_selectCity:
			getlogin();
			break;
		case R.id.get_vercode_bt:
			// The number must be non-empty and pass regExpPhone before any request is sent; each
			// failure shows a toast and returns.
			String v_mobile = edit_mobile.getText().toString();
			if (v_mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (!regExpPhone(v_mobile)) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			getVerCode(v_mobile);
			break;
		case R.id.bt_register:
			String mobile = edit_mobile.getText().toString();
			String vercode = edit_vercode.getText().toString();
			String password = edit_password.getText().toString();
			// Checks run in a fixed order (city, mobile empty, mobile format, code, password
			// empty, password length) and stop at the first failure, so only one toast appears.
			if (cityModel == null) {
				Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if (mobile.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (!regExpPhone(mobile)) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				return;
			} else if (vercode.equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (password.equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(password.length()<5 || password.length()>16){
				Toast.makeText(this, "密码长度为5-16个字符", Toast.LENGTH_SHORT).show();
				return;
			}
			// cityModel is known to be non-null here because of the first check above.
			toRegister(mobile,password,vercode,cityModel.getId());
			break;
		default:
			break;
		}
	}

}
