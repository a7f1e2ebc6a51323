/*
 * Loads a list plus two cumulative totals from the server and lets a radio group switch the
 * request between datetype 1 and 2. initData reads the request parameters from the intent and
 * makes the first load, and each radio change stores the new datetype and loads again. loadDetail
 * posts the JSON payload, and the callback forwards the result to handler on the activity's
 * thread. doSucessLoad parses it into HomeMoreInfo, replacing the adapter and the two total texts.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MoreBrowseAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeMoreInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 经纪人主页-首页-点击量-查看更多详情
 *
 */
public class MoreBrowseActivity extends BaseActivity {

	private Context context ; 
	private Button head_back_bt ; 
	private MyListView browse_list ; 
	private MoreBrowseAdapter adapter ; 
	
	private TextView web_num , mob_num ;
	private RadioGroup radio_group ; 
	
	/**
	 * status and shenfen_type default to 0 when the intent lacks them; datetype starts at 1 and
	 * only the radio listener changes it.
	 */
	private int status , datetype = 1 , shenfen_type ;
	private String personstatus ,uid ;
	
	//分类加载数据
 	private void loadDetail(int status , int type , int datetype) {
		showProgressDialog();
 		Map<String , String > map = new HashMap<String, String>();
 		com.alibaba.fastjson.JSONObject postData = new com.alibaba.fastjson.JSONObject();
 		// A non-empty uid from the intent wins; otherwise, e.g. when no uid was passed, the saved
 		// "user_id" setting is sent.
 		if (StringUtils.isNotEmpty(uid)) {
 			postData.put("uid", uid);
		}else{
			postData.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		}
 		postData.put("status", status);
 		postData.put("type", type);
 		postData.put("datetype", datetype);
 		postData.put("personstatus", personstatus);
 		map.put("data", postData.toString());
 		
 		String postUrl ="";
 		// shenfen_type 4 selects MANAGE_MORE; every other value, including the default 0, selects
 		// HOME_MORE.
 		if (shenfen_type == 4) {
 			postUrl = Protocol.MANAGE_MORE;
		}else{
			postUrl = Protocol.HOME_MORE;
		}
 		okHttp.doPost(postUrl, map, new OkHttpManager.MyCallBack() {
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
 	//解析点击量数据
 	private void doSucessLoad(String result) {
 		HomeMoreInfo moreInfo = JSON.parseObject(result, HomeMoreInfo.class);
 		// A fresh adapter is built on each successful load; when data is null the previous list
 		// stays while the totals below still update.
 		if (moreInfo.getData() != null) {
 			adapter = new MoreBrowseAdapter(context, moreInfo.getData());
 	 		browse_list.setAdapter(adapter);
		}
 		
 		web_num.setText("累计Web点击量：" + moreInfo.getWebcount());
 		mob_num.setText("累计Mob点击量：" + moreInfo.getMobcount());
 		
	}
 	
 	private Handler handler = new Handler(){
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			// Runs for both outcomes so the dialog opened by loadDetail closes; only what 1
 			// changes the screen, so a failure keeps the last loaded content.
 			if(progressDialog.isShowing()){
 				progressDialog.dismiss();
 			}
 			String result = msg.getData().getString("data");
 			if(msg.what==1){
 				doSucessLoad(result);
 			}
 		}
 	} ;
	
	@Override
	protected void initViews() { 
		
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		browse_list = (MyListView) findViewById(R.id.browse_list);
		
		web_num = (TextView) findViewById(R.id.web_num);
		mob_num = (TextView) findViewById(R.id.mob_num);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
	}

	@Override
	protected void initData() {
		this.context = getApplicationContext() ; 
		status = getIntent().getIntExtra("status", 0);
		shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
		personstatus = getIntent().getStringExtra("personstatus");
		uid = getIntent().getStringExtra("uid");
		
		// This screen always requests type 5; the sibling screens post to the same endpoints with
		// other type values.
		loadDetail(status, 5, datetype);
	}

	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id is ignored, leaving datetype and the list as they are.
			switch (checkedId) {
			case R.id.radio_ri:
				datetype = 1;
				loadDetail(status, 5, datetype);
				break;
			case R.id.radio_yue:
				datetype = 2;
				loadDetail(status, 5, datetype);
				break;

			default:
				break;
			}
		}
	};
	
	//header事件
	private View.OnClickListener backClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			back() ;
		}
	}; 
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_more_browse;
	}

}
