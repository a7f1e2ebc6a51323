/*
 * Shows the user's buildings as a searchable list grouped by letter, and forwards the chosen one
 * to NewChooseHuXingActivity. initData reads the client details from the intent and starts
 * loadList. The handler hides the progress dialog and passes a successful response to
 * doSucessLoad, which collects the building names for doThis. doThis wires up the side letter bar,
 * the list and the search box, sorting entries with PinyinComparator. Tapping an entry looks up
 * its name in info to get floors_id and fid, then launches the unit screen with those ids and the
 * client details passed along.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ChooseLouPanInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.sortlistview.CharacterParser;
import com.tordevik.sortlistview.ClearEditText;
import com.tordevik.sortlistview.PinyinComparator;
import com.tordevik.sortlistview.SideBar;
import com.tordevik.sortlistview.SortAdapter;
import com.tordevik.sortlistview.SortModel;
import com.tordevik.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**楼盘列表页
 * 
 */
public class NewYiXiangLouPanActivity extends BaseActivity{

	@Override
	protected void initViews() {
		// Only the back button is bound here; the other views are looked up in doThis once the
		// list has arrived.
		topbar_left_bt=(Button) findViewById(R.id.topbar_left_bt);
	}
	
	private Context context;
	/**
	 * Parsed response of the last load; item clicks look up building ids in it by name.
	 */
	private ChooseLouPanInfo info;
	private String type;
	private String clientname;
	private String mobile;
	private String commcontent;
	private String year;
	private String worth;
	private String gender;
	private String booktime;
	private Button topbar_left_bt;
	private CharacterParser characterParser;
	/**
	 * Full sorted list of entries; filterData always filters from it, so clearing the search
	 * brings back every building.
	 */
	private List<SortModel> SourceDateList;
    private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;

	@Override
	protected void initData() {
		context = getApplicationContext();
		type = getIntent().getStringExtra("type");
		clientname = getIntent().getStringExtra("clientname");
		mobile = getIntent().getStringExtra("mobile");
		commcontent = getIntent().getStringExtra("commcontent");
		year = getIntent().getStringExtra("year");
		worth = getIntent().getStringExtra("worth");
		gender = getIntent().getStringExtra("gender");
		booktime = getIntent().getStringExtra("booktime");
		
		loadList();
	}
	
	/**
	 * 获取楼盘列表
	 */
	private void loadList() {
		// Shown here and dismissed by the handler on any message, so it closes on failure as well
		// as success.
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		params.put("data", object.toString());
		okHttp.doPost(Protocol.CHOOSE_LOUPAN, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String result) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String data = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			}
		}
	};
	private void doFailedLoad(String data) {
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
	}

	private void doSucessLoad(String data) {
		info = JSON.parseObject(data, ChooseLouPanInfo.class);
		// With a null list, doThis never runs, so the letter bar, list and search box get no
		// listeners.
		if(info.getList()!=null){
			String[] stringArray=new String[info.getList().size()];
			for(int i=0;i<info.getList().size();i++){
				stringArray[i]=info.getList().get(i).getName();
				
			}
			doThis(stringArray);
		}
	}
	
	private void doThis(String[] stringArray) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {	//该字母首次出现的位置
				// First position in the section for the touched letter; -1 means no building falls
				// under it, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}
			}
		});
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int position,
					long arg3) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				String floors_id=null;
				String fid=null;
				// Matches by display name rather than by position, since the list is sorted and
				// filtered; with duplicate names the last match wins, and with no match both ids
				// stay null.
				for(int i=0;i<info.getList().size();i++){
					if(((SortModel)NewYiXiangLouPanActivity.this.adapter.getItem(position)).getName().equals(
							info.getList().get(i).getName())){
						floors_id=info.getList().get(i).getFloors_id();
						fid=info.getList().get(i).getFid();
					}
				}
				
				Intent intent = new Intent(context, NewChooseHuXingActivity.class);
				intent.putExtra("floors_id",floors_id);
				intent.putExtra("type", type);
				intent.putExtra("fid",fid);
				intent.putExtra("clientname", clientname);
				intent.putExtra("mobile", mobile);
				intent.putExtra("commcontent", commcontent);
				intent.putExtra("year", year);
				intent.putExtra("worth", worth);
				intent.putExtra("gender", gender);
				intent.putExtra("booktime", booktime);
				// Passes on the client details unchanged together with the chosen building's ids,
				// which NewChooseHuXingActivity reads from the intent.
				startActivityLeft(intent);
			}
		});

		SourceDateList = filledData(stringArray);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);


		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	
	
	
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<date.length; i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// The first character of the converted name decides the section: a converted name
			// starting with "b" goes under "B", and one starting with a digit or symbol goes under
			// "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			// Empty text shows the source list itself, not a copy, so the sort below reorders
			// SourceDateList in place.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getName();
				// A building stays if its name contains the typed text anywhere or its converted
				// name begins with it.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Result code 1 is set as the activity is destroyed.
		setResult(1);
	}

	

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		// BaseActivity gets this screen's layout from here.
		return R.layout.activity_yixiang_loupan_new;
	}
	
	
}
