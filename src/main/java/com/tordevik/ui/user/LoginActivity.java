/*
 * Handles password login and keeps a local list of accounts used on this device for quick
 * selection. A login posts the username and password, and the response, passed through handler to
 * the main thread, is parsed into UserInfo. Its fields are written to shared preferences, the
 * account's list entry is added or refreshed, and push tags are set from the stored user id and
 * city code. The list lives in the preference UserCache as semicolon-separated entries of name,
 * empty password slot, user id and avatar URL joined by commas. The drop-down popup reads it,
 * fills the fields on selection and rewrites it when an entry is deleted.
 */
package com.tordevik.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.common.AppConfig;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.UserInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.MainTabActivity;
import com.tordevik.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 用户登录
 * 
 * 
 */
public class LoginActivity extends BaseActivity {
	private Context context;
	private EditText userNameEt, passwordEt;
	private Button login_bt;
	private LinearLayout line_duo, line_username;
	private TextView register_new_account_tv, forget_password_tv, tel_vercode_login_tv, register_distrib;
	private CircleImageView user_img;
	/**
	 * Set from the isWelcome extra; when true, a successful login opens MainTabActivity instead of
	 * returning a result.
	 */
	private boolean isWelcome;
	/**
	 * Replaced with a new popup each time popZhanghao runs.
	 */
	private PopupWindow pop_zhanghao;

	// 用户登录监听
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String username = userNameEt.getText().toString();
			String password = passwordEt.getText().toString();
			if (validateLogin(username, password)) {
				login(username, password);
			}
		}
	};

	private View.OnClickListener registerClickListener2 = new View.OnClickListener() {
		// Opens registration with isDistrib set to true; the plain register link passes no extra.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, RegisterActivity.class);
			intent.putExtra("isDistrib", true);
			startActivityLeft(intent);
		}
	};

	public void popZhanghao(final List<String> list) {
		// Builds but does not show the account popup for the given cache entries; the caller sizes
		// and positions it. The popup is focusable and is dismissed by an outside touch, which
		// needs a background drawable to be set.
		View tipView = LayoutInflater.from(this).inflate(R.layout.pop_zhanghao, null);
		ListView lv_zhanghao = (ListView) tipView.findViewById(R.id.lv_zhanghao);
		lv_zhanghao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (StringUtils.isNotEmpty(list.get(position))) {
					// The -1 limit keeps trailing empty fields, so "bob,,9," still splits into
					// four fields and index 3 exists. Its avatar is empty, though, so selecting
					// that entry does nothing.
					String zhanghao_mima[] = list.get(position).split(",", -1);
					if (StringUtils.isNotEmpty(zhanghao_mima[0]) && StringUtils.isNotEmpty(zhanghao_mima[3])) {

						userNameEt.setText(zhanghao_mima[0]);
						// Field 1 is the password slot, which doSucessLogin writes empty, so this
						// clears the password field.
						passwordEt.setText(zhanghao_mima[1]);
						imageLoader.displayImage(zhanghao_mima[3], user_img, imageOptions);
						pop_zhanghao.dismiss();
					}
				}
			}
		});
		ZhangHaoAdapter zhangHaoAdapter = new ZhangHaoAdapter(LoginActivity.this, list);
		lv_zhanghao.setAdapter(zhangHaoAdapter);
		pop_zhanghao = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop_zhanghao.setBackgroundDrawable(new BitmapDrawable());
		pop_zhanghao.setOutsideTouchable(true);
		pop_zhanghao.setFocusable(true);
	}

	// 跳转到注册
	private View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, RegisterActivity.class));
		}
	};
	private View.OnClickListener forgetPwdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, ForgetPassWordActivity.class));
		}
	};

	private View.OnClickListener vercodeLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityLeft(new Intent(context, VerCodeLoginActivity.class));
		}
	};
	/**
	 * Only what 1 is handled; a failure message (what -1) just dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String json = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLogin(json);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initViews() {
		AppConfig.activityList.add(this);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		line_duo = (LinearLayout) findViewById(R.id.line_duo);
		line_username = (LinearLayout) findViewById(R.id.line_username);
		login_bt = (Button) findViewById(R.id.login_bt);
		register_new_account_tv = (TextView) findViewById(R.id.register_new_account_tv);
		forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
		tel_vercode_login_tv = (TextView) findViewById(R.id.tel_vercode_login_tv);
		user_img = (CircleImageView) findViewById(R.id.user_img);
		register_distrib = (TextView) findViewById(R.id.register_distrib);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		isWelcome = getIntent().getBooleanExtra("isWelcome", false);
		// Prefills the username with the mobile number doSucessLogin stored as last_login.
		String str = SharedPreferencesUtil.getSetting(context, "last_login");
		if (StringUtils.isNotEmpty(str)) {
			userNameEt.setText(str);
		}
	}

	// 验证
	private boolean validateLogin(String username, String password) {
		// Returns true only when both fields are non-empty; the first empty one gets a toast and
		// the other is not checked.
		boolean result = false;
		if (username.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.username_not_null));

		} else if (password.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		} else {
			result = true;
		}
		return result;
	}

	// 登录请求
	private void login(String username, String password) {
		// Body is {"username", "password"} as a JSON string in the form field data; success comes
		// back through handler with what 1.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("username", username);
		json.put("password", password);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.LOGIN, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(String msg) {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		});
	}

	private void doFailedLogin(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	// 登录成功
	private void doSucessLogin(String json) {
		CommonUtil.sendToast(context, "登录成功");
		AppConfig.loginFlag = true;
		// Parses the whole response body into UserInfo with fastjson.
		UserInfo info = JSON.parseObject(json, UserInfo.class);

		if (info != null) {
			// 记住账号和头像，不保存密码
			String newData = "";
			String username = userNameEt.getText().toString();
			String userCache = SharedPreferencesUtil.getSetting(context, "UserCache");
			boolean isExist = false;
			// Rebuilds the cache, replacing this user's entry in place or appending it. For
			// example, cache "amy,,7,a.png;bob,,9,b.png" with user bob and new avatar c.png
			// becomes "amy,,7,a.png;bob,,9,c.png". With an empty cache, split yields one empty
			// element that matches nothing, and the append below produces ";bob,,9,c.png".
			// ZhangHaoAdapter.getCount later drops the leading empty entry.
			String[] cacheSplit = userCache.split(";");
			for (int i = 0; i < cacheSplit.length; i++) {
				String[] split2 = cacheSplit[i].split(",");

				// Matching uses the typed username, not the server's user id, so different input
				// strings for one account give separate entries.
				if (split2[0].equals(username)) {// 用户存在,更新
					isExist = true;
					if (i == 0) {
						newData = newData + username + ",," + info.getUserid() + "," + info.getAvatar();
					} else {
						newData = newData + ";" + username + ",," + info.getUserid() + "," + info.getAvatar();
					}
				} else {
					if (i == 0) {
						newData = newData + cacheSplit[i];
					} else {
						newData = newData + ";" + cacheSplit[i];
					}
				}
			}
			if (isExist == false) {// 用户不存在,保存
				// A semicolon is always prepended, even when newData is still empty.
				newData = newData + ";" + username + ",," + info.getUserid() + "," + info.getAvatar();
			}
			if (StringUtils.isNotEmpty(newData)) {
				SharedPreferencesUtil.setSetting(context, "UserCache", newData);
			}
		}

		// 保存用户信息到本地
		if (StringUtils.isNotBlank(info.getUserid())) {
			SharedPreferencesUtil.setSetting(context, "user_id", info.getUserid());
		}
		if (StringUtils.isNotBlank(info.getMobile())) {
			SharedPreferencesUtil.setSetting(context, "mobile", info.getMobile());
			// The mobile number also becomes last_login, which initData uses to prefill the next
			// login.
			SharedPreferencesUtil.setSetting(context, "last_login", info.getMobile());
		}
		if (StringUtils.isNotEmpty(info.getCitycode())) {
			SharedPreferencesUtil.setSetting(context, "city_code", info.getCitycode());
		}
		if (StringUtils.isNotBlank(info.getUsername())) {
			SharedPreferencesUtil.setSetting(context, "user_name", info.getUsername());
		}
		if (StringUtils.isNotBlank(info.getRealname())) {
			SharedPreferencesUtil.setSetting(context, "user_relname", info.getRealname());
		}
		if (StringUtils.isNotBlank(info.getAvatar())) {
			SharedPreferencesUtil.setSetting(context, "user_head", info.getAvatar());
		}
		if (StringUtils.isNotBlank(info.getMobileCheck())) {
			SharedPreferencesUtil.setSetting(context, "mobile_check", info.getMobileCheck());
		}
		SharedPreferencesUtil.setSetting(context, "shenfen_type", info.getType());

		// Tags are the user id and the city code, each replaced by "0" when missing. Because this
		// is a set, two missing values collapse into the single tag "0".
		Set<String> set = new HashSet<String>();

		String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
		if (StringUtils.isNotEmpty(user_id)) {
			set.add(user_id);
		} else {
			set.add("0");
		}
		String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		if (StringUtils.isNotEmpty(city_code)) {
			set.add(city_code);
		} else {
			set.add("0");
		}
		System.out.println("set>>" + set.toString());
		JPushInterface.setTags(this, 110, set);
		// From the welcome flow, open the main tabs and close this screen; otherwise return result
		// code 1 to the caller.
		if (isWelcome) {
			Intent intent = new Intent(context, MainTabActivity.class);
			startActivityLeft(intent);
			back();
		} else {
			setResult(1, new Intent());
			back();
		}

	}

	// 初始化事件
	@Override
	protected void addListeners() {
		// Reads UserCache and splits it on semicolons. When any entries exist, builds a fresh
		// popup and shows it under the username row at that row's width.
		line_duo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				List<String> listZhanghao = new ArrayList<String>();
				String userCache = SharedPreferencesUtil.getSetting(context, "UserCache");
				if (userCache != null && !userCache.equals("")) {
					String[] cacheSplit = userCache.split(";");
					for (int i = 0; i < cacheSplit.length; i++) {
						listZhanghao.add(cacheSplit[i]);
					}
				}
				if (listZhanghao.size() > 0) {
					popZhanghao(listZhanghao);
					if (pop_zhanghao.isShowing()) {
						pop_zhanghao.dismiss();
					} else {
						pop_zhanghao.setWidth(line_username.getWidth());
						pop_zhanghao.showAsDropDown(line_username);
					}

				}
			}
		});
		login_bt.setOnClickListener(loginClickListener);
		register_new_account_tv.setOnClickListener(registerClickListener);
		register_distrib.setOnClickListener(registerClickListener2);
		forget_password_tv.setOnClickListener(forgetPwdClickListener);
		tel_vercode_login_tv.setOnClickListener(vercodeLoginClickListener);
		// Only the password field is watched, so the button colour refreshes on password edits,
		// not on username edits.
		passwordEt.addTextChangedListener(phoneTextWatch);
	}

	private TextWatcher phoneTextWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Red background when both fields are non-empty, gray otherwise. Only the background
			// changes; the click listener stays active either way.
			String passMobile = passwordEt.getText().toString();

			boolean userName = StringUtils.isNotEmpty(userNameEt.getText().toString());
			if (StringUtils.isNotEmpty(passMobile) & userName) {
				login_bt.setBackgroundResource(R.drawable.border_line_radius_red);
			} else {
				login_bt.setBackgroundResource(R.drawable.border_line_radius_gray);

			}

		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_login;
	}

	/**
	 * Adapter over raw cache entry strings. It shares its list with the popup's item listener, so
	 * removals here also change which entry a clicked position maps to.
	 */
	class ZhangHaoAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public List<String> list;
		private Context context;

		public ZhangHaoAdapter(Context context, List<String> listUserId) {
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
			list = listUserId;
		}

		@Override
		public int getCount() {
			// 缓存以分号开头时第一项为空,去掉
			if (!list.isEmpty() && StringUtils.isEmpty(list.get(0))) {
				// Runs whenever the ListView asks for a count and mutates the shared list,
				// removing at most one leading empty entry per call.
				list.remove(0);
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.zhanghao_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Field 0 is the displayed name and field 3 the avatar URL.
			if (StringUtils.isNotEmpty(list.get(position))) {
				String zhanghao_mima[] = list.get(position).split(",", -1);
				holder.tv_zhanghao.setText(zhanghao_mima[0]);
				imageLoader.displayImage(zhanghao_mima[3], holder.user_img, imageOptions);
			}
			// position is captured at bind time; notifyDataSetChanged after a removal rebinds rows
			// so each listener gets its new position.
			holder.line_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With one entry left, the popup closes and the cache is set to empty.
					// Otherwise the remaining entries are rejoined with semicolons and stored;
					// removing bob from [amy,,7,a.png; bob,,9,b.png] stores "amy,,7,a.png".
					if (list.size() == 1) {
						pop_zhanghao.dismiss();
						SharedPreferencesUtil.setSetting(context, "UserCache", "");
					}
					list.remove(position);
					notifyDataSetChanged();
					if (list.size() > 0) {
						String dateNew = "";
						for (int i = 0; i < list.size(); i++) {
							if (dateNew.equals("")) {
								dateNew = list.get(i);
							} else {
								dateNew = dateNew + ";" + list.get(i);
							}
						}
						SharedPreferencesUtil.setSetting(context, "UserCache", dateNew);
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds a row's views so a recycled convertView skips repeated findViewById lookups.
		 */
		class ViewHolder {
			TextView tv_zhanghao;
			LinearLayout line_del;
			CircleImageView user_img;

			public ViewHolder(View layoutView) {
				tv_zhanghao = (TextView) layoutView.findViewById(R.id.tv_zhanghao);
				line_del = (LinearLayout) layoutView.findViewById(R.id.line_del);
				user_img = (CircleImageView) layoutView.findViewById(R.id.user_img);
			}
		}
	}
}
