/*
 * Loads the current user's declaration text from the server into an editable field and lets the
 * user submit an edited version. initData stores the application context and starts the fetch.
 * Each network callback only builds a Message and posts it to handler, which closes the progress
 * dialog and then acts on the message code: 1 fills the editor, and 2 confirms the submit. A
 * successful submit returns the text to the calling screen with result code 2 and closes this
 * screen.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class XuanYanActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt;
	private Button add_customer;
	private EditText edit_content;
	
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		add_customer = (Button) findViewById(R.id.add_customer);
		edit_content = (EditText) findViewById(R.id.edit_content);
	}

	
	@Override
	protected void initData() {
		// GetXuanYan and the submit listener read user_id through this context, so it must be set
		// before the first request.
		context = getApplicationContext();
		GetXuanYan();
	}

	//获取宣言
	
	private void GetXuanYan() {

		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		JSONObject json = new JSONObject();
		// The JSON body is sent as one form field named "data", and the uid is read from saved
		// settings.
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		params.put("data", json.toString());
		// The callbacks touch no views; they post to handler so the UI work runs on the thread
		// that created handler.
		okHttp.doPost(Protocol.GET_XUANYAN, params, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onFailure(String str) {
				Message message = new Message();
				// A failure message carries no bundle, so handleMessage reads a null param for
				// code -1.
				message.what = -1;
				
				handler.sendMessage(message);
			}
			
			@Override
			public void onSuccess(String str) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", str);
				msg.setData(bundle);
				handler.sendMessage(msg); 
			}
		});
	
	}
	
	private void doFailedLoad(String str) {

		CommonUtil.sendToast(context, str);
		progressDialog.dismiss();
	}
	 
	private void doSucessLoad(String str) {

		// A missing "declaration" key makes getString throw JSONException, which is caught, so the
		// editor keeps whatever text it had. An empty declaration also leaves the editor
		// unchanged.
		try {
			org.json.JSONObject json = new org.json.JSONObject(str);
			String desc = json.getString("declaration");
			if (StringUtils.isNotEmpty(desc)) {
				edit_content.setText(desc);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
	//提交宣言 
	
		private void PostXuanYan() {

			showProgressDialog();
			Map<String, String> params = new HashMap<>();
			JSONObject json = new JSONObject();
			json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			// The editor text is sent as it is; the submit listener has already refused empty
			// text.
			json.put("declaration",edit_content.getText().toString());
			params.put("data", json.toString());
			okHttp.doPost(Protocol.MINE_XUANYAN, params, new OkHttpManager.MyCallBack() {
				
				@Override
				public void onFailure(String str) {
					Message message = new Message();
					message.what = -1;
					
					handler.sendMessage(message);
					
				}
				
				@Override
				public void onSuccess(String str) {
					Message msg = new Message();
					// Code 2 separates a submit success from a load success (code 1), because both
					// go to the same handler.
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("data", str);
					msg.setData(bundle);
					handler.sendMessage(msg); 
				}
			});
	
		}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		add_customer.setOnClickListener(tijiaoClickListener);
	}

	

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_xuanyan;
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private View.OnClickListener tijiaoClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// isNotEmpty does not trim, so text made only of spaces is still submitted.
			if (StringUtils.isNotEmpty(edit_content.getText().toString())) {
				PostXuanYan();
			} else {
				CommonUtil.sendToast(context, "请输入职业宣言");
			}
		}
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every message, so the progress dialog of each request
			// closes on failure as well as on success.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String param = msg.getData().getString("data");
			switch (msg.what) {
			case -1:
				break;
			case 1:
				doSucessLoad(param);
				break;
			case 2:
				CommonUtil.sendToast(context, "提交成功");
			   Intent intent = new Intent();
			   // The caller gets the submitted text under "declaration" with result code 2;
			   // setResult must run before back() closes the screen.
			   intent.putExtra("declaration", edit_content.getText().toString()); 
			   setResult(2,intent); 
	
			   back();
			default:
				break;
			}
		}
	};
	
	

}
