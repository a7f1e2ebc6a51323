/*
 * Shows the signed-in user's membership level. onCreate binds three labels and calls myrank, which
 * posts the user id. On a code "200" reply, it maps the data object onto the inner Root class and
 * copies its tel, name and endtime into the phone, level and time labels. Any other code leaves
 * the labels unchanged, and a request failure shows a toast.
 */
package com.tordevik.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

// 我的会员等级
public class MyLvActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView tv_title, tv_tel400, tv_dengji, tv_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylv_activity);

		initViews();
		myrank();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("我的等级");
		tv_tel400 = (TextView) findViewById(R.id.tv_tel400);
		tv_dengji = (TextView) findViewById(R.id.tv_dengji);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}
	
	// 我的会员等级
	private void myrank() {
    	showProgressDialog();
    	RequestParams params = new RequestParams();
    	// AppConfig.userModel must already be set, because its user id is read without a check.
    	params.put("uid", AppConfig.userModel.getUserid());
    	RequstClient.post(AppConfig.APP_URI + AppConfig.myrank, 
    			params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        progressDialog.dismiss();
                        try {
                        	JSONObject jsons = new JSONObject(data);
                        	Log.d("我的等级", jsons.toString());
                        	if (jsons.optString("code").equals("200")) {
                        		Gson gson = new Gson();
                        		// Gson fills Root by matching the data object's keys endtime, name
                        		// and tel to its field names. A missing key leaves that field
                        		// null, and the label then shows empty text.
                        		Root root = gson.fromJson(jsons.optString("data"), Root.class);
	                        	if (root != null) {
	                        		tv_tel400.setText(root.getTel());
	                        		tv_dengji.setText(root.getName());
	                        		tv_time.setText(root.getEndtime());
	                        	}
	                        }
                        } catch (JSONException e) {
							e.printStackTrace();
						}
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        // Closes the progress dialog opened in myrank before showing the failure
                        // message.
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
		}
	}

	/**
	 * Holds the three string fields of a rank reply; it is used only as the Gson target inside
	 * myrank.
	 */
	class Root {
		private String endtime;
		private String name;
		private String tel;
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
		public String getEndtime() {
			return endtime;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getTel() {
			return tel;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
	}
}
