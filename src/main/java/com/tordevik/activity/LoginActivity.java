/*
 * Signs a user in with phone number and password and keeps a list of previously used accounts. On
 * a 200 reply, login parses the data object into the shared AppConfig.userModel and rebuilds the
 * request base URI from the returned url and city code. It then adds the account to the
 * "BrokerCache" preference, stores the raw data under "UserNameCache" and opens BrokerActivity
 * unless an "exit" extra was passed. "BrokerCache" holds entries of the form "username,,avatar"
 * joined by ";", and popZhanghao and ZhangHaoAdapter turn it into a drop-down list whose entries
 * can be picked to fill the form or deleted.
 */
package com.tordevik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.BrokerActivity;
import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.common.MyApplication;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.UserModel;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.view.CircularImage;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

	/**
	 * 注册
	 */
	private TextView tv_register;
	/**
	 * 用户名
	 */
	private EditText edit_username;
	/**
	 * 密码
	 */
	private EditText edit_password;
	/**
	 * 登陆
	 */
	private Button bt_login;
	/**
	 * 快速登陆(手机验证码登陆)
	 */
	private TextView tel_vercode_login_tv;
	/**
	 * 忘记密码
	 */
	private TextView forget_password_tv;

	/**
	 * 选择账号
	 */
	private LinearLayout line_duo;

	/**
	 * 用户名line
	 */
	private LinearLayout line_username;

	/**
	 * 其他页面
	 */
	private int exit=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		AppConfig.activityList.add(this);
		// exit stays -1 unless the caller passes an int extra "exit"; with any other value a
		// successful login just closes this screen and returns to the caller instead of opening
		// BrokerActivity.
		exit = this.getIntent().getIntExtra("exit", -1);
		initView();
	}

	private CircularImage user_img;

	/**
	 * 控件初始化
	 */
	private void initView() {
		user_img = (CircularImage) findViewById(R.id.user_img);
		line_duo = (LinearLayout) findViewById(R.id.line_duo);
		line_duo.setOnClickListener(this);
		line_username = (LinearLayout) findViewById(R.id.line_username);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);

		forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
		forget_password_tv.setOnClickListener(this);

		tel_vercode_login_tv = (TextView) findViewById(R.id.tel_vercode_login_tv);
		tel_vercode_login_tv.setOnClickListener(this);

		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
	}

	/**
	 * 弹出账号选择框
	 */
	private PopupWindow pop_zhanghao;

	/**
	 * Builds a fresh popup on each call from the current "BrokerCache" string, so deletions and
	 * new logins made since the last opening show up.
	 */
	public void popZhanghao() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_zhanghao, null);
		ListView lv_zhanghao = (ListView) view.findViewById(R.id.lv_zhanghao);
		
		final List<String> list = new ArrayList<String>();
		String cache = SharedPreferencesUtil.getInstance(LoginActivity.this)
				.getValue("BrokerCache", null);
		// With no cache the list stays empty and no item listener is set, so the popup opens
		// showing no rows.
		if (cache != null && !cache.equals("")) {
			final String[] str = cache.split(";");
			for (int i = 0; i < str.length; i++) {
				list.add(str[i]);
			}

			lv_zhanghao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Entries are saved as "user,,avatar", so for "u1,,a.png" the split gives
					// up[0]="u1", up[1]="" and up[2]="a.png": the password box is cleared, not
					// filled.
					String[] up = list.get(arg2).split(",");
					edit_username.setText(up[0]);
					edit_password.setText(up[1]);
					loader.displayImage(up[2], user_img,
							options);
					pop_zhanghao.dismiss();
				}
			});
		}
		ZhangHaoAdapter zhangHaoAdapter = new ZhangHaoAdapter(LoginActivity.this,list);
		lv_zhanghao.setAdapter(zhangHaoAdapter);
		pop_zhanghao = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 需要设置一下此参数，点击外边可消失
		pop_zhanghao.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		pop_zhanghao.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		pop_zhanghao.setFocusable(true);
	}

	/**
	 * 登陆
	 */
	private void toLogin(String username, String password) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		RequstClient.post(AppConfig.toLogin, params, new LoadCacheResponseHandler(this,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// Dismissed before parsing so the dialog closes even when the reply cannot
						// be parsed.
						progressDialog.dismiss();
						try {// 解析json数据
							JSONObject jsons = new JSONObject(data);
							Log.d("拉倒的数据", jsons.toString());

							int code = jsons.getInt("code");
							String msg = jsons.get("msg").toString();

							switch (code) {
							case 200:
								Gson gson = new Gson();
								// optString gives "" when data is absent and Gson turns an empty
								// string into null; in that case the whole block below is skipped,
								// and the screen stays open with no message.
								AppConfig.userModel = gson.fromJson(jsons.optString("data"), UserModel.class);
								String cache = SharedPreferencesUtil.getInstance(
										LoginActivity.this).getValue("BrokerCache", "");
								if(AppConfig.userModel!=null){
									if(AppConfig.userModel.getUrl()!=null&&!AppConfig.userModel.getUrl().equals("")){
										AppConfig.url = AppConfig.userModel.getUrl();
										AppConfig.city = AppConfig.userModel.getCitycode();
										// A url U and city code C give APP_URI = U + "city=" + C +
										// "&method=".
										AppConfig.APP_URI = AppConfig.url+"city="+AppConfig.city+"&method=";
										// 记住账号和头像，不保存密码
										if(!cache.equals("")){
											String[] vtt = cache.split(";");
											boolean flag = true;
											for(int i = 0 ;i<vtt.length;i++){
												if(vtt[i].split(",")[0].equals(username)){
													flag = false;
													break;
												}
											}
											if(flag){
												cache+=";"+username+",,"
														+AppConfig.userModel.getAvatar();
											}
										}else{
											cache = username+",,"
														+AppConfig.userModel.getAvatar();
										}
										
										SharedPreferencesUtil.getInstance(LoginActivity.this).setValue(
												"BrokerCache",
												cache);
									}
									Toast.makeText(LoginActivity.this, msg,
											Toast.LENGTH_SHORT).show();
									// Saves the raw data object text whether or not a url was
									// returned.
									SharedPreferencesUtil.getInstance(LoginActivity.this)
										.setValue("UserNameCache", jsons.getString("data"));
									if(exit==-1){
										Intent intent = new Intent(LoginActivity.this,BrokerActivity.class);
										startActivity(intent);	
									}
								// Runs only when userModel parsed; it closes the login screen
								// whether or not BrokerActivity was started.
								finish();
								}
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_duo:
			popZhanghao();
			if (pop_zhanghao.isShowing()) {
				pop_zhanghao.dismiss();
			} else {
				pop_zhanghao.showAsDropDown(line_username);
			}

			break;
		case R.id.bt_login:// 登陆
			String username = edit_username.getText().toString();
			String password = edit_password.getText().toString();
			// Checks run in order (empty phone, phone format, empty password), and only the first
			// failure is reported; no password length check is made here.
			if (username.equals("")) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				if (!regExpPhone(username)) {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					if (password.equals("")) {
						Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
					} else {
						toLogin(username, password);
					}
				}
			}

			break;
		case R.id.tel_vercode_login_tv:// 手机验证码登陆
			startActivity(new Intent(this, VercodeLoginActivity.class));
			break;
		case R.id.forget_password_tv:// 忘记密码
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		case R.id.tv_register:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back calls MyApplication's exit() first and then the default key handling; other
			// keys go straight to the default.
			MyApplication.getInstance().exit();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Shows one row per remembered account, with name and avatar. It shares its list with
	 * popZhanghao's item listener, so deletions here change what a later tap selects.
	 */
	class ZhangHaoAdapter extends BaseAdapter{
		
		private LayoutInflater layoutInflater;
		public List<String> list;
		private Context context;
		
		public ZhangHaoAdapter(Context context, List<String> list){
			layoutInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position rather than the entry, so the item listener reads entries from
			// list directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated only when none is supplied, and its ViewHolder
			// is kept in the view tag to avoid repeated lookups.
			if(convertView==null){
				convertView = layoutInflater.inflate(R.layout.zhanghao_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String[] str = list.get(position).split(",");
			holder.tv_zhanghao.setText(str[0]);
			loader.displayImage(str[2], holder.user_img, options);
			// The listener is rebound on every getView call, capturing this row's position.
			holder.line_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removing the only entry dismisses the popup and clears the cache to ""
					// before removal; otherwise the remaining entries are rejoined with ";" and
					// saved, e.g. removing index 0 from ["u1,,a", "u2,,b"] saves "u2,,b".
					if(list.size()==1){
						pop_zhanghao.dismiss();
						SharedPreferencesUtil.getInstance(LoginActivity.this).setValue("BrokerCache", "");
					}
					list.remove(position);
					ZhangHaoAdapter.this.notifyDataSetChanged();
					if(list.size()>0){
						String tt = "";
						for(int i = 0 ;i<list.size();i++){
							if(tt.equals("")){
								tt = list.get(i);
							}else{
								tt+=";"+list.get(i);
							}
						}
						SharedPreferencesUtil.getInstance(LoginActivity.this).setValue("BrokerCache", tt);
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Holds a row's name text, avatar image and delete area.
		 */
		class ViewHolder{
			LinearLayout line_del;
			TextView tv_zhanghao;
			CircularImage user_img;
			public ViewHolder(View view){
				tv_zhanghao=(TextView) view.findViewById(R.id.tv_zhanghao);
				line_del=(LinearLayout) view.findViewById(R.id.line_del);
				user_img=(CircularImage) view.findViewById(R.id.user_img);
			}
		}
		
	}
}
