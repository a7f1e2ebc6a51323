/*
 * Shows the logged-in broker's profile. loadUser posts the stored "user_id" as brokerId to the
 * broker info endpoint. On success the response is parsed with Gson on the UI thread, and showData
 * copies avatar, names, phone, WeChat number and store fields into the views.
 */
package com.tordevik.ui.home;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.PersonInfoBean;
import com.tordevik.ui.BaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的资料展示页
 *
 */
public class MyInfoShowActivity extends BaseActivity{
	private ImageView image_hand;
	private TextView real_name, tv_nickName, tv_myMobile, tv_wxnumber, tv_store_address, tv_storedeclaration;

	@Override
	protected void initViews() {
		setTopBarTextColor();
		findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top bar's left button closes the screen.
				finish();
			}
		});
		image_hand = (ImageView) findViewById(R.id.image_hand);
		real_name = (TextView) findViewById(R.id.real_name);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		tv_myMobile = (TextView) findViewById(R.id.tv_myMobile);
		tv_wxnumber = (TextView) findViewById(R.id.tv_wxnumber);
		tv_store_address = (TextView) findViewById(R.id.tv_store_address);
		tv_storedeclaration = (TextView) findViewById(R.id.tv_storedeclaration);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_show_myinfo;
	}

	@Override
	protected void initData() {
		loadUser();
	}

	/**
	 * 加载信息
	 * @param data
     */
	private void showData(String data) {
		Gson gson = new Gson();
		PersonInfoBean infoBean = gson.fromJson(data, PersonInfoBean.class);
		// A null parse result, which Gson returns for an empty body, ends the method and leaves
		// the views untouched.
		if (infoBean == null){
			return;
		}
		// The avatar is loaded through the shared imageLoader with the shared imageOptions.
		imageLoader.displayImage(infoBean.getAvatar(), image_hand, imageOptions);
		real_name.setText(infoBean.getRealName());
		tv_nickName.setText(infoBean.getUserName());
		tv_myMobile.setText(infoBean.getMobilePhone());
		tv_wxnumber.setText(infoBean.getWxnumber());
		// The store name is shown in the view bound to tv_store_address.
		tv_store_address.setText(infoBean.getStoresname());
		tv_storedeclaration.setText(infoBean.getStoredeclaration());
	}

	/**
	 * 加载用户个人资料
	 */
	private void loadUser() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brokerId", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
		map.put("data", jsonObject.toString());
		okHttp.doPost(Protocol.XCXPRO_BROKERINFO, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {

			}
			@Override
			public void onSuccess(final String data) {
				// Writes the full response body to the log at error level.
				Log.e("data", data);
				// View updates must run on the main thread, so parsing and display are posted
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showData(data);
					}
				});
			}
		});
	}
}
