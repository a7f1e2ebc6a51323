/*
 * Displays one image whose address comes from the server, with a back button. initData starts
 * loadErWeiMa, which shows the progress dialog and posts an empty JSON object. The network
 * callback wraps the outcome in a Message for the handler. The handler closes the dialog and, on
 * success, parses the body as ErWeiMaInfo and loads the URL of the first list entry into the image
 * view.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ErWeiMaInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.DownloadImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ErWeiMaActivity extends BaseActivity {
	
	private Button topbar_left_bt;
	private DownloadImageView img;
	private Context context;
	//==========================消息
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// This runs for both outcomes, so the dialog opened in loadErWeiMa also closes on
				// failure. A failure Message (what = -1) carries no bundle, so string is null and
				// the default branch does nothing else.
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

	//==========================初始化
	@Override
	protected void initViews() {
		img = (DownloadImageView) findViewById(R.id.img);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);

	}
	@Override
	protected void initData() {
		context = getApplicationContext();
		loadErWeiMa();
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
	}
	

	//==========================网络
	private void loadErWeiMa() {
		showProgressDialog();
		  Map<String, String> map = new HashMap<>();
		   JSONObject jsonObject=new JSONObject();
		   // The request body is an empty JSON object, so the server receives "{}" under the data
		   // key and no user id.
		   map.put("data", jsonObject.toString());
		 okHttp.doPost(Protocol.LOAD_ERWEIMA, map, new OkHttpManager.MyCallBack(){

			@Override
			public void onFailure(String error) {
				// Callbacks only post Messages, so view and dialog updates happen in handleMessage
				// on the thread that created the handler with the activity.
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
		ErWeiMaInfo info=JSON.parseObject(response, ErWeiMaInfo.class);
		// Only the first entry is shown; a null or empty list, or a blank URL, leaves the image as
		// it was.
		if(info.getList()!=null&&!info.getList().isEmpty()&&StringUtils.isNotEmpty(info.getList().get(0).getUrl())){
			img.loadPic(info.getList().get(0).getUrl());
		}
		
	}
	

	
  private void doFailedLoad(String message) {
	 CommonUtil.sendToast(context, message);
	 progressDialog.dismiss();
	}
  


	//================== 布局
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_erweima;
	}

	


}
