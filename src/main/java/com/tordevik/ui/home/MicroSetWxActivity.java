/*
 * Lets the user change a single text value handed in through the "wxNum" extra and posts it to the
 * server. initData prefills the field, and the submit listener validates the input and calls
 * loadPost. The network callback forwards the outcome as a Message to handler. On success handler
 * shows a toast, returns the text to the caller under "resetWx" with result code 1 and closes the
 * screen; on failure it only dismisses the progress dialog.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.PromPtDialog;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 微官网-设置微信号
 * 
 */
public class MicroSetWxActivity extends BaseActivity {
	
	private Context context;
	private Button topbar_left_bt ; 
	private EditText edit_content ; 
	private Button post_btn ;
	
	/**
	 * Value passed in by the caller; it is also the baseline for the unchanged-input check on
	 * submit.
	 */
	private String wxNum;
	
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit_content  = (EditText) findViewById(R.id.edit_content);
		post_btn = (Button) findViewById(R.id.post_btn) ; 
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		wxNum = getIntent().getStringExtra("wxNum");
		// A null, empty or "--" extra leaves the field blank instead of showing that value.
		if(!StringUtils.isEmpty(wxNum)&&!wxNum.equals("--")){
			edit_content.setText(wxNum);
		}
	}
	
	 //提交微信号
 	private void loadPost(String wxNum) {
		showProgressDialog();
 		// The request carries one form field, "data", whose value is the JSON object serialized as
 		// a string.
 		Map<String , String > map = new HashMap<String , String >() ; 
		com.alibaba.fastjson.JSONObject paramJson = new com.alibaba.fastjson.JSONObject();
		paramJson.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));//用户id  
		paramJson.put("wxnumber", wxNum);
		paramJson.put("type", 1);
		map.put("data", paramJson.toString()) ; 
 		okHttp.doPost(Protocol.MICRO_SETWX, map, new OkHttpManager.MyCallBack() {
 			public void onFailure(String error) {
 				Message msg = new Message();
 				msg.what = -1;
 				handler.sendMessage(msg);
 			}
 			public void onSuccess(String result) {
 				Message msg = new Message();
 				msg.what = 1 ;
 				Bundle bundle = new Bundle();
 				bundle.putString("data", result);
 				msg.setData(bundle);
 				handler.sendMessage(msg);
 			}
 		});
 	}
 	/**
 	 * Created as a field on the thread that builds the activity, so handleMessage runs there and
 	 * may touch views whatever thread delivers the network callback.
 	 */
 	private Handler handler = new Handler(){
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			if(progressDialog.isShowing()){
 				progressDialog.dismiss();
 			}
 			String result = msg.getData().getString("data");
 			if(msg.what==1){
 				CommonUtil.sendToast(context, "成功");
 				Intent intent = new Intent();
 			    intent.putExtra("resetWx", edit_content.getText().toString());
 			    setResult(1, intent);
 			    back();
 			}
 		}
 	} ;
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		post_btn.setOnClickListener(postClickListener);
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private View.OnClickListener postClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			String para = edit_content.getText().toString() ; 
			if(StringUtils.isNotEmpty(para)){
				// Typing exactly the incoming value, e.g. "abc" when "abc" was passed in, shows a
				// dialog and sends nothing.
				if(para.equals(wxNum)){
					new PromPtDialog(MicroSetWxActivity.this, "微信号未做修改").show();
				}else{
					loadPost(para);
				}
			} else{
				CommonUtil.sendToast(context, "请输入微信号");
			}
		}
	};
	

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_micro_setwx;
	}

}
