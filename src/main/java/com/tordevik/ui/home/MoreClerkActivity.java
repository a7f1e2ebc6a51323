/*
 * Shows a list with weekly and cumulative totals for one of four categories chosen by the "type"
 * extra, with a radio group switching datetype between 1 and 2. initData reads the intent, sets
 * the title and list label for the type, then loads. Each radio change reloads with the same type
 * and the new datetype. Results travel from the network callback through handler to doSucessLoad,
 * which rebuilds the adapter and rewrites the totals and list label from type and datetype.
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
import com.tordevik.adapter.MoreClerkAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HomeMoreInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 经纪人主页-首页-新增-刷新-推荐-转发更多
 *
 */
public class MoreClerkActivity extends BaseActivity {
	
	private Context context ; 
	private Button head_back_bt ; 
	private MyListView browse_list ; 
	private MoreClerkAdapter adapter ;
	private TextView week_num , all_num ; 

	private RadioGroup radio_group ; 
	
	/**
	 * type comes from the intent, defaulting to 0, and is used both as the request's type and to
	 * choose every label.
	 */
	private int status , datetype = 1 , shenfen_type , type ;
	private String personstatus , uid  ;
	/**
	 * head_title_tv is set once in initData; list_name is set there and again after every
	 * successful load.
	 */
	private TextView head_title_tv , list_name ;
	
	//分类加载数据
 	private void loadDetail(int status , int type , int datetype) {
		showProgressDialog();
 		Map<String , String > map = new HashMap<String, String>();
 		com.alibaba.fastjson.JSONObject postData = new com.alibaba.fastjson.JSONObject();
 		// The intent's uid takes precedence; an empty or missing one falls back to the saved
 		// "user_id" setting.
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
 		// Only shenfen_type 4 posts to MANAGE_MORE; all other values post to HOME_MORE.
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
 			// Dismisses the dialog for both outcomes; on failure nothing else happens, so the
 			// previous list and labels remain.
 			if(progressDialog.isShowing()){
 				progressDialog.dismiss();
 			}
 			String result = msg.getData().getString("data");
 			if(msg.what==1){
 				doSucessLoad(result);
 			}
 		}
 	} ;
 	
 	//解析统计数据
 	private void doSucessLoad(String result) {
 		HomeMoreInfo moreInfo = JSON.parseObject(result, HomeMoreInfo.class);
 		// With null data the old adapter stays in place, yet the totals and label below are still
 		// rewritten.
 		if(moreInfo.getData()!=null) {
	 		adapter = new MoreClerkAdapter(context, moreInfo.getData());
	 		browse_list.setAdapter(adapter);
 		}
 		// The weekly and cumulative totals, as MoreManagerActivity reads them. Only the labels
 		// change with type 1–4, and any other type leaves both texts untouched.
 		if(type == 1){
 			week_num.setText("本周新增：" + moreInfo.getWeekcount());
 	 		all_num.setText("累积新增：" + moreInfo.getAllcount());
 		}else if(type == 2){
 			week_num.setText("本周刷新：" + moreInfo.getWeekcount());
 	 		all_num.setText("累积刷新：" + moreInfo.getAllcount());
 		}else if(type == 3){
 			week_num.setText("本周推荐：" + moreInfo.getWeekcount());
 	 		all_num.setText("累积推荐：" + moreInfo.getAllcount());
 		}else if(type == 4){
 			week_num.setText("本周转发：" + moreInfo.getWeekcount());
 	 		all_num.setText("累积转发：" + moreInfo.getAllcount());
 		}
 		// The list label follows type and the current datetype, e.g. type 3 with datetype 2 gives
 		// "当月推荐"; any datetype other than 1 takes the second label.
 		if(type == 1){
 			if (datetype == 1) {
 				list_name.setText("当日新增");
			}else{
				list_name.setText("当月新增");
			}
 		}else if(type == 2){
 			if (datetype == 1) {
 				list_name.setText("当日刷新");
			}else{
				list_name.setText("当月刷新");
			}
 		}else if(type == 3){
 			if (datetype == 1) {
 				list_name.setText("当日推荐");
			}else{
				list_name.setText("当月推荐");
			}
 		}else if(type == 4){
 			if (datetype == 1) {
 				list_name.setText("当日转发");
			}else{
				list_name.setText("当月转发");
			}
 		}
	}
	
	@Override
	protected void initViews() {
		
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		browse_list = (MyListView) findViewById(R.id.browse_list);
		week_num = (TextView) findViewById(R.id.week_num);
		all_num = (TextView) findViewById(R.id.all_num);

		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		list_name = (TextView) findViewById(R.id.list_name);
	}

	@Override
	protected void initData() {
		this.context = getApplicationContext() ; 
		status = getIntent().getIntExtra("status", 0);
		shenfen_type = getIntent().getIntExtra("shenfen_type", 0);
		personstatus = getIntent().getStringExtra("personstatus");
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getIntExtra("type", 0);
		// Labels are set before the request so the header is filled while loading; a type outside
		// 1 to 4 leaves both texts as the layout defines them but still loads with that type.
		if(type == 1){
			head_title_tv.setText("新增");
			list_name.setText("当日新增");
		}else if(type == 2){
			head_title_tv.setText("刷新");
			list_name.setText("当日刷新");
		}else if(type == 3){
			head_title_tv.setText("推荐");
			list_name.setText("当日推荐");
		}else if(type == 4){
			head_title_tv.setText("转发");
			list_name.setText("当日转发");
		}
		loadDetail(status, type, datetype);
	}

	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reloads keep the type from the intent; only datetype changes, and other checked ids
			// are ignored.
			switch (checkedId) {
			case R.id.radio_ri:
				datetype = 1;
				loadDetail(status, type, datetype);
				break;
			case R.id.radio_yue:
				datetype = 2;
				loadDetail(status, type, datetype);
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
		return R.layout.activity_home_more_clerk;
	}

}
