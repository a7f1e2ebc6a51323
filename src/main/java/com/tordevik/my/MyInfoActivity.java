/*
 * Shows the signed-in user's profile: the avatar, the real name and the review status of three
 * separate checks, each on a row that opens its own screen. onCreate binds the views and calls
 * mystore. On a code "200" reply, mystore parses the data into a MyStoreModel and hands it to
 * setData. onResume fetches again when the shared AppConfig.isOnResume flag is set, clearing the
 * flag first. setData turns each numeric status into a label and removes the click listener from
 * rows whose status means they should no longer open their screen.
 */
package com.tordevik.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.MyStoreModel;
import com.tordevik.view.CircularImage;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

// 个人资料
public class MyInfoActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView tv_title, tv_myName, tv_shenfen_status, tv_zhiye_status, tv_mendian_status;
	private CircularImage user_img;
	/**
	 * Four tappable rows. setData may remove the listeners from the first three. The fourth keeps
	 * its listener and always opens XuanYanActivity.
	 */
	private RelativeLayout rl_clearCache, rl_clearCache2, rl_clearCache3, rl_clearCache4;
	
	private MyStoreModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_activity);

		initViews();
		mystore();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("个人资料");
		user_img = (CircularImage) findViewById(R.id.user_img);
		tv_myName = (TextView) findViewById(R.id.tv_myName);
		tv_shenfen_status = (TextView) findViewById(R.id.tv_shenfen_status);
		tv_zhiye_status = (TextView) findViewById(R.id.tv_zhiye_status);
		tv_mendian_status = (TextView) findViewById(R.id.tv_mendian_status);
		
		rl_clearCache = (RelativeLayout) findViewById(R.id.rl_clearCache);
		rl_clearCache.setOnClickListener(this);
		rl_clearCache2 = (RelativeLayout) findViewById(R.id.rl_clearCache2);
		rl_clearCache2.setOnClickListener(this);
		rl_clearCache3 = (RelativeLayout) findViewById(R.id.rl_clearCache3);
		rl_clearCache3.setOnClickListener(this);
		rl_clearCache4 = (RelativeLayout) findViewById(R.id.rl_clearCache4);
		rl_clearCache4.setOnClickListener(this);
	}

	@Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.isOnResume) {
        	AppConfig.isOnResume = false;
        	mystore();
        }
    }
	
	/**
	 * Needs model to be non-null; mystore calls it only after a parse that produced a model.
	 */
	private void setData() {
		loader.displayImage(model.getAvatar(), user_img, options);
		tv_myName.setText(model.getRealname());
		
		// First row: statuses 1 and 3 detach the listener, so an approved or pending check can't
		// be opened again from here. Statuses 0 and 2 keep the row tappable. Any other value
		// leaves the label as it was.
		switch (model.getCheckid()) {
		case 0:
			// 	0：未提交  1：已审核 2,审核失败    3：已提交审核中
			tv_shenfen_status.setText("未提交");
			break;
		case 1:
			tv_shenfen_status.setText("通过已认证");
			rl_clearCache.setOnClickListener(null);
			break;
		case 2:
			tv_shenfen_status.setText("已提交审核未通过");
			break;
		case 3:
			tv_shenfen_status.setText("已提交审核中");
			rl_clearCache.setOnClickListener(null);
			break;
		default:
			break;
		}
		
		// The second row, which opens ZhiyeZigeActivity, is detached only for status 1. Unlike the
		// first row, it stays tappable while its check is pending (status 3).
		switch (model.getCheckcert()) {
		case 0:
			//  0：未提交  1：已审核 2,审核失败    3：已提交审核中
			tv_zhiye_status.setText("未提交");
			break;
		case 1:
			tv_zhiye_status.setText("通过已认证");
			rl_clearCache2.setOnClickListener(null);
			break;
		case 2:
			tv_zhiye_status.setText("已提交审核未通过");
			break;
		case 3:
			tv_zhiye_status.setText("已提交审核中");
			break;
		default:
			break;
		}
		
		// The third row, which opens MenDianRZActivity, follows the same rule: only status 1
		// removes its listener.
		switch (model.getCheckstore()) {
		case 0:
			// 0：未提交  1：已审核 2,审核失败    3：已提交审核中
			tv_mendian_status.setText("未提交");
			break;
		case 1:
			tv_mendian_status.setText("通过已认证");
			rl_clearCache3.setOnClickListener(null);
			break;
		case 2:
			tv_mendian_status.setText("已提交审核未通过");
			break;
		case 3:
			tv_mendian_status.setText("已提交审核中");
			break;
		default:
			break;
		}
	}
	
	// 我的资料
	private void mystore() {
    	// AppConfig.userModel must already be set before this screen runs, because its user id is
    	// read without a null check.
    	showProgressDialog();
    	RequestParams params = new RequestParams();
    	params.put("uid", AppConfig.userModel.getUserid());
    	RequstClient.post(AppConfig.APP_URI + AppConfig.mystore, 
    			params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        progressDialog.dismiss();
                        try {
                        	JSONObject jsons = new JSONObject(data);
                        	Log.d("个人资料", jsons.toString());
                        	// A reply with any code other than "200" is dropped without a message,
                        	// whereas the failure path below shows a toast.
                        	if (jsons.optString("code").equals("200")) {
                        		Gson gson = new Gson();
                        		// Gson maps the data object onto MyStoreModel; a null result skips
                        		// the view update, and the screen keeps what it showed before.
                        		model = gson.fromJson(jsons.optString("data"), MyStoreModel.class);
	                        	if (model != null) {
	                        		setData();
	                        	}
	                        }
                        } catch (JSONException e) {
							e.printStackTrace();
						}
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        // The progress dialog opened at the start of mystore is dismissed here as
                        // well as on the success path.
                        progressDialog.dismiss();
                		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		// These cases fire only while the row still has this activity as its listener; setData
		// detaches it once a check is approved, and for the first row also while its check is
		// pending.
		case R.id.rl_clearCache:
			startActivity(new Intent(this, ShenFenZhengActivity.class));
			break;
		case R.id.rl_clearCache2:
			startActivity(new Intent(this, ZhiyeZigeActivity.class));
			break;
		case R.id.rl_clearCache3:
			startActivity(new Intent(this, MenDianRZActivity.class));
			break;
		case R.id.rl_clearCache4:
			startActivity(new Intent(this, XuanYanActivity.class));
			break;
		}
	}

}
