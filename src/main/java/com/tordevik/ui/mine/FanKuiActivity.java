/*
 * Lets the user type a suggestion and submit it, closing the screen once the server answers. The
 * submit listener rejects empty text with a toast. Otherwise postEdit shows the progress dialog
 * and posts the stored user_id plus the text. The callback forwards the result as a Message to the
 * handler, which closes any open dialog and, on what = 1, shows a success toast and calls back().
 */
package com.tordevik.ui.mine;

import android.content.Context;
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

public class FanKuiActivity extends BaseActivity {
	
	private Button topbar_left_bt;
	private Button register_bt;
	private EditText edit;
	private Context context;
	//==========================消息
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissal runs before the switch, so a failed post (what = -1, default branch)
				// only closes the dialog and leaves the typed text in place for another try.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				String string = msg.getData().getString("data");
				switch (msg.what) {
				case 1:
					doSucessLoad(string);
					break;
				
				default:
					break;
				}
			}
		};
		
	//==========================监听
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	private View.OnClickListener postClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a completely empty field is blocked; whitespace such as "  " passes isNotEmpty
			// and is submitted.
			if(StringUtils.isNotEmpty(edit.getText().toString())){
				postEdit();
			}else{
				CommonUtil.sendToast(context, "请输入您的建议");
			}
		}
	};

	//==========================初始化
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit=(EditText) findViewById(R.id.edit);
		register_bt=(Button) findViewById(R.id.register_bt);

	}
	@Override
	protected void initData() {
		context = getApplicationContext();
	
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		register_bt.setOnClickListener(postClickListener);
	}
	

	//==========================网络
	private void postEdit() {
		showProgressDialog();
		  Map<String, String> map = new HashMap<>();
		  JSONObject jsonObject=new JSONObject();
		  // uid is read from saved settings at send time, so whatever user_id holds then is sent
		  // along with the content.
		  jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		  jsonObject.put("content", edit.getText().toString());
		  map.put("data", jsonObject.toString());
		 okHttp.doPost(Protocol.MINE_FANKUI, map, new OkHttpManager.MyCallBack(){

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}});
	}
		
	//============= 给数据
	private void doSucessLoad(String response){
		// The response body is not inspected: any onSuccess callback counts as a saved suggestion
		// and closes the screen.
		CommonUtil.sendToast(context, "提交建议成功");
		back();
		
	}
	
  private void doFailedLoad(String message) {
	 CommonUtil.sendToast(context, message);
	 progressDialog.dismiss();
	}
  


	//================== 布局
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_fankui;
	}

	


}
