/*
 * Loads a list plus four cumulative totals from the server and lets a radio group switch the
 * request between datetype 1 and 2. initData reads the request parameters from the intent and
 * loads with type 7. Each radio change stores the new datetype and loads again with the same type.
 * The network callback hands the result to handler, which closes the progress dialog and, on
 * success, lets doSucessLoad parse HomeMoreInfo, replace the adapter and write the totals.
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
import com.tordevik.adapter.MoreDistribAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeMoreInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 经纪人主页-首页-流程分布更多
 *
 */
public class MoreDistributionActivity extends BaseActivity {
	
	private Context context ; 
	private Button head_back_bt ; 
	private MyListView browse_list ; 
	private MoreDistribAdapter adapter ; 
	
	/**
	 * Each total view shows one count from the response after its label: allclientsnum,
	 * alllooknum, allsubscribenum and allfinishnum.
	 */
	private TextView baobei_num , dinggou_num , chengjiao_num , daikan_num ;
	private RadioGroup radio_group ; 
	
	/**
	 * status and shenfen_type default to 0 when missing from the intent; datetype starts at 1 and
	 * only the radio listener changes it.
	 */
	private int status , datetype = 1 , shenfen_type ;
	private String personstatus , uid ;
	
	//分类加载数据
 	private void loadDetail(int status , int type , int datetype) {
		showProgressDialog();
 		Map<String , String > map = new HashMap<String, String>();
 		com.alibaba.fastjson.JSONObject postData = new com.alibaba.fastjson.JSONObject();
 		// A non-empty uid from the intent is sent; otherwise, e.g. when uid is null, the saved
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
 		// shenfen_type 4 picks MANAGE_MORE, any other value HOME_MORE.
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
 	private Handler handler = new Handler(){
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			// Runs for both outcomes; only what 1 reaches doSucessLoad, so a failed request keeps
 			// whatever was shown before.
 			if(progressDialog.isShowing()){
 				progressDialog.dismiss();
 			}
 			String result = msg.getData().getString("data");
 			if(msg.what==1){
 				doSucessLoad(result);
 			}
 		}
 	} ;
 	//解析流程分布数据
 	private void doSucessLoad(String result) {
 		HomeMoreInfo moreInfo = JSON.parseObject(result, HomeMoreInfo.class);
 		// A null data list keeps the previous adapter, while the four totals are still rewritten
 		// from the same response.
 		if (moreInfo.getData() != null) {
 			adapter = new MoreDistribAdapter(context, moreInfo.getData());
 	 		browse_list.setAdapter(adapter);
		}
 		
 		baobei_num.setText("报备：" + moreInfo.getAllclientsnum());
 		daikan_num.setText("带看：" + moreInfo.getAlllooknum());
 		dinggou_num.setText("认购：" + moreInfo.getAllsubscribenum());
 		chengjiao_num.setText("签约：" + moreInfo.getAllfinishnum());
	}
	
	@Override
	protected void initViews() { 
		
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		browse_list = (MyListView) findViewById(R.id.browse_list);
		
		baobei_num = (TextView) findViewById(R.id.baobei_num);
		dinggou_num = (TextView) findViewById(R.id.dinggou_num);
		chengjiao_num = (TextView) findViewById(R.id.chengjiao_num);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		daikan_num = (TextView) findViewById(R.id.daikan_num);
	}

	@Override
	protected void initData() {
		this.context = getApplicationContext() ; 
		status = getIntent().getIntExtra("status", 0);
		shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
		personstatus = getIntent().getStringExtra("personstatus");
		uid = getIntent().getStringExtra("uid");
		
		// Type 7 is fixed for this screen and reused on every reload.
		loadDetail(status, 7, datetype);
			
	}

	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id is ignored.
			switch (checkedId) {
			case R.id.radio_ri:
				datetype = 1;
				loadDetail(status, 7, datetype);
				break;
			case R.id.radio_yue:
				datetype = 2;
				loadDetail(status, 7, datetype);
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
		return R.layout.activity_home_more_distribution;
	}

}
