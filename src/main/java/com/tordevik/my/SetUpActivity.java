/*
 * Settings screen that reuses the building-structure layout to show two fixed rows, 检查更新 and 退出登录.
 * Tapping row 0 posts the local version name to the version endpoint, stores the parsed reply in
 * AppConfig.versionModel and either opens the update dialog through CheckVersion or shows a toast.
 * Any other row clears the stored login, starts LoginActivity in a fresh task and closes this
 * screen. Every network reply dismisses the progress dialog that showProgressDialog opened before
 * the request.
 */
package com.tordevik.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.activity.LoginActivity;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.VersionModel;
import com.tordevik.utils.CheckVersion;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：检查更新、退出登录。与选建筑结构页同一布局。
 */
public class SetUpActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private ListView lv_jiegou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain line_back, topbar_title_tv and lv_jiegou, because initViews
		// looks up all three and uses them straight away.
		setContentView(R.layout.jianzhujiegou_activity);
		initViews();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("设置");
		lv_jiegou = (ListView) findViewById(R.id.lv_jiegou);
		// The row order here decides which action each click position runs in the listener below.
		lv_jiegou.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				Arrays.asList("检查更新", "退出登录")));
		lv_jiegou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is 检查更新. Position 1, and any other position, logs out.
				if (position == 0) {
					version();
				} else {
					logout();
				}
			}
		});
	}

	/**
	 * 检查更新：服务器版本与本地不同时弹出更新框
	 */
	private void version() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("version", CheckVersion.getversionName(this));
		RequstClient.post(AppConfig.version, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The dialog is dismissed before the JSON is parsed, so it still closes
						// when parsing throws.
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							// An update is checked only when code is "200" and data is non-empty.
							// optString gives "" for a missing key, so a reply without data shows
							// the server's msg instead.
							if (jsons.optString("code").equals("200") && !jsons.optString("data").equals("")) {
								JSONObject datas = new JSONObject(jsons.optString("data"));
								// The model is stored globally before the version check. It is
								// replaced even when no update is offered, and force stays 0 if
								// the reply has no such key.
								AppConfig.versionModel = new Gson().fromJson(datas.toString(), VersionModel.class);
								String version = datas.optString("version");
								String url = datas.optString("url");
								// The dialog opens only when version and url are both non-empty
								// and needUpdate agrees. In every other case the toast 已是最新版本 is
								// shown.
								if (!version.equals("") && !url.equals("") && CheckVersion.needUpdate(version, SetUpActivity.this)) {
									// isMore 1：“以后再说”只关闭更新框
									CheckVersion.toUpate(SetUpActivity.this, version, url, 1);
								} else {
									Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), jsons.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 退出登录：清掉登录信息，回到登录页
	 */
	private void logout() {
		// The in-memory user and the cached UserNameCache value are cleared before the login
		// screen starts, so none of the session stays behind.
		AppConfig.userModel = null;
		SharedPreferencesUtil.getInstance(this).setValue("UserNameCache", "");
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TASK combined with NEW_TASK removes every activity in the task. Back from the
		// login screen therefore cannot return to the screens that were open while logged in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		AppConfig.exit();
		finish();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first. Only the back row is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		}
	}
}
