/*
 * Lets the user pick one unit in a building, then submits a customer record tied to that unit. The
 * main area shows FangYuanFragment for the building, and a right-hand drawer stays locked shut.
 * When openRightLayout receives an id, loadList fetches the units and doSucessLoad groups them
 * into list_huxing. initRightLayout2 then builds one tab per group and a unit list, and toggles
 * the drawer. Tapping a unit calls AddCustomer with the client details taken from the launching
 * intent, and a successful add closes both this screen and NewYiXiangLouPanActivity. Network
 * callbacks reach the UI only through the shared handler.
 */
package com.tordevik.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.NewChooseFangYuanAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.NewFangYuanInfo;
import com.tordevik.bean.NewHuXingContent;
import com.tordevik.common.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NewChooseHuXingActivity extends Activity{

	/**
	 * Application context, used for adapters, toasts and reading the stored user id.
	 */
	private Context context;
	private OkHttpManager okHttp;
	
	private String floors_id;
	private String fid;
	private String type;
	private String clientname;
	private String mobile;
	private String commcontent;
	private String year;
	private String worth;
	private String gender;
	private String booktime;
	
	private FangYuanFragment testFragment;
	/**
	 * Unit groups from the last successful load, one entry per key of the server's list object,
	 * each holding its units; initRightLayout2 reads it and needs at least one entry.
	 */
	private List<NewFangYuanInfo> list_huxing;
	/**
	 * Index of the group whose units the drawer list shows; item clicks use it to map a row back
	 * to a unit, so it must change together with the adapter.
	 */
	private int list_which=0;
	
	public DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerbar;
	private RelativeLayout right_xiaoxi_layout;
	private TextView text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_huxing_list_new);
		context = getApplicationContext();
		okHttp = new OkHttpManager(this);
		
		// Client details from the launching screen; they are only stored here and sent later by
		// AddCustomer.
		floors_id = getIntent().getStringExtra("floors_id");
		type = getIntent().getStringExtra("type");
		fid = getIntent().getStringExtra("fid");
		clientname = getIntent().getStringExtra("clientname");
		mobile = getIntent().getStringExtra("mobile");
		commcontent = getIntent().getStringExtra("commcontent");
		year = getIntent().getStringExtra("year");
		worth = getIntent().getStringExtra("worth");
		gender = getIntent().getStringExtra("gender");
		booktime = getIntent().getStringExtra("booktime");
		
		initViews();
		initEvent();
	}
	
	@SuppressLint("NewApi") protected void initViews() {
		
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		// Locked closed so the drawer cannot be swiped open before it has content; the toggle in
		// initEvent unlocks it only while it is open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		testFragment = new FangYuanFragment(floors_id);
		FragmentTransaction transaction=getFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_frame, testFragment);
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, at the cost of the change possibly being lost on restore.
		transaction.commitAllowingStateLoss();
		
		initRightLayout();
	}
	
	
	/**
	 * 右侧楼盘、简介-联动列表布局
	 */
	public void initRightLayout() {
		
		right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
		View view = getLayoutInflater().inflate(R.layout.fragment_fangyuan, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.view_layout);
		// The panel is the display width minus 100 pixels wide and full display height, so on a
		// 1080-pixel-wide screen it is 980 pixels wide and a strip of the main content stays
		// visible.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				this.getWindowManager().getDefaultDisplay().getWidth()-100,
				this.getWindowManager().getDefaultDisplay().getHeight());
		layout.setLayoutParams(lp);
		
		right_xiaoxi_layout.addView(view);
	}
	
	
	/**
	 * 右侧楼盘、户型-联动列表布局
	 */
	public void initRightLayout2() {
		
		right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
		View view = getLayoutInflater().inflate(R.layout.fragment_fangyuan, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.view_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				this.getWindowManager().getDefaultDisplay().getWidth()-100,
				this.getWindowManager().getDefaultDisplay().getHeight());
		layout.setLayoutParams(lp);
		
		final ListView list = (ListView) view.findViewById(R.id.list);
		// Each rebuild starts on the first group, which matches the adapter built from index 0
		// below and the first tab marked red.
		list_which=0;
		NewChooseFangYuanAdapter adapter =new NewChooseFangYuanAdapter(context, list_huxing.get(0).getContent());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int position,
					long arg3) {
				// The row position indexes into the group chosen by list_which; with the second
				// tab selected (1) and the third row tapped, the houseid of
				// list_huxing.get(1).getContent().get(2) is submitted.
				String houseid=list_huxing.get(list_which).getContent().get(position).getHouseid();
				AddCustomer(houseid);
			}
		});
		
		
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.top_layout);
		// One tab per group; every click listener captures this array so a tap can recolor all the
		// tabs.
		final Button[] button = new Button[list_huxing.size()];
		for(int i=0;i<list_huxing.size();i++){
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on each tab splits the top row evenly, so three groups each get a third of
			// its width.
			lp2.weight=1;
			button[i] = new Button(this);
			button[i].setText(list_huxing.get(i).getKey());
			button[i].setTextColor(Color.BLACK);
			button[i].setTextSize(14);
			button[i].setBackgroundColor(Color.WHITE);
			button[i].setGravity(Gravity.CENTER);
			button[i].setLayoutParams(lp2);
			// Runs on every pass but only marks the first tab, the group shown at first.
			button[0].setTextColor(Color.RED);
			layout2.addView(button[i]);
			final int which=i;
			button[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					button[which].setTextColor(Color.RED);
					final int which2=which;
					// The selection is stored before the adapter is swapped, so later item clicks
					// resolve against the new group.
					list_which=which;
					for(int m=0;m<list_huxing.size();m++){
						if(m!=which2){
							button[m].setTextColor(Color.BLACK);
						}
					}
					
				 	NewChooseFangYuanAdapter adapter =new NewChooseFangYuanAdapter(context, list_huxing.get(which).getContent());
				 	list.setAdapter(adapter);
					
				}
			});
		}

		// Replaces the placeholder panel, or the panel from an earlier load, so the drawer holds
		// only one copy.
		right_xiaoxi_layout.removeAllViews();
		right_xiaoxi_layout.addView(view);
		// A load while the drawer is open closes it instead of revealing the new contents;
		// otherwise the drawer opens on the new units.
		if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
			drawerLayout.closeDrawer(right_xiaoxi_layout);
		} else {
			drawerLayout.openDrawer(right_xiaoxi_layout);
		}
	}
	
	/**
	 *
	 * 设置DrawerLayout
	 *
	 */
	private void initEvent() {

		drawerbar = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_launcher, R.string.open, R.string.close) {

			// 菜单打开
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Unlocked while open so the user can swipe it shut; relocking on close stops it
				// being swiped open again.
				drawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}

			// 菜单关闭
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}

		};
		drawerLayout.setDrawerListener(drawerbar);
	}
	
	
	/**
	 * Loads the units for the given id into the drawer; the result arrives later through handler.
	 */
	public void openRightLayout(String houseid) {
		loadList(houseid);
	}
	
	private void loadList(String hxid) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		// The request body is one form field, "data", holding a JSON object with the stored user
		// id and the given id.
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("hxid", hxid);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.CHOOSE_FANGYUAN, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String result) {
				Message msg = new Message();
				// Message codes: 1 means the unit list loaded, 2 means the customer was added, -1
				// means a request failed; the handler acts on 1 and 2 only.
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
	
	/**
	 * Created on the thread that builds the activity, so parsing and view changes asked for by the
	 * network callbacks run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			case 2:
				doSucessAdd(data);
				break;
			}
		}
	};
	private void doFailedLoad(String data) {
		CommonUtil.sendToast(context, data);
	}

	private void doSucessLoad(String data) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			// "list" is read as text and parsed again as an object whose keys name unit groups;
			// e.g. {"A":[{"houseid":5,"price":100}]} gives group A with one unit whose fields
			// become "5" and "100".
			String json = jsonObject.getString("list");
			list_huxing = new ArrayList<NewFangYuanInfo>();

			org.json.JSONObject object = new org.json.JSONObject(json);
			Iterator<String> object_key=object.keys();
			while(object_key.hasNext()){
				List<NewHuXingContent> list=new ArrayList<NewHuXingContent>();
				String object_key2=object_key.next().toString();
				JSONArray array=object.getJSONArray(object_key2);
				NewFangYuanInfo hxinfo=new NewFangYuanInfo();
				hxinfo.setKey(object_key2);
				for(int i=0;i<array.length();i++){
					org.json.JSONObject array_item=array.getJSONObject(i);
					NewHuXingContent info=new NewHuXingContent();
					Iterator<String> object_key3=array_item.keys();
					while(object_key3.hasNext()){
						String object_key4=object_key3.next().toString();
						if(object_key4.equals("houseid")){
							// The ""+ turns any JSON value into a string; keys other than houseid,
							// price and showtile are ignored, and absent ones leave the field
							// unset.
							info.setHouseid(""+array_item.get(object_key4));
						}
						if(object_key4.equals("price")){
							info.setPrice(""+array_item.get(object_key4));
						}
						if(object_key4.equals("showtile")){
							info.setShowtile(""+array_item.get(object_key4));
						}
					}
					list.add(info);
				}
				hxinfo.setContent(list);
				list_huxing.add(hxinfo);
			}
			
			// initRightLayout2 reads index 0, so it is called only when at least one group exists.
			if (list_huxing.isEmpty()) {
				CommonUtil.sendToast(context, "此楼盘无房源，不能添加房源客户");
			} else {
				initRightLayout2();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing list field shows the same message as an empty result.
			CommonUtil.sendToast(context, "此楼盘无房源，不能添加房源客户");
		}
	}
	
	
	private void AddCustomer(String houseid) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("type", type);
		object.put("houseid", houseid);
		object.put("fid", fid);
		object.put("clientname", clientname);
		object.put("mobile", mobile);
		// The comment content sent is this fixed text, not the commcontent received from the
		// intent.
		object.put("commcontent", "意向房源");
		object.put("year", year);
		object.put("worth", worth);
		object.put("gender", gender);
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm");
		String nowDateText = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		Date date = null;
		long longTime=0;
		try {
			if(!nowDateText.equals("")){
				date = simpleDateFormat.parse(nowDateText);
				longTime=date.getTime();
			}
		} catch (ParseException e) { 
			e.printStackTrace();
		}
		String booktime_time=""+longTime;
		// Dropping the last three digits divides by 1000, e.g. 1234567860000 ms becomes
		// "1234567860" seconds; this local value, not the booktime field, is sent.
		String booktime=booktime_time.substring(0, booktime_time.length()-3);//转换成秒
		object.put("booktime", booktime);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.ADD_CUSTOMER, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String result) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
	
	private void doSucessAdd(String data) {
		CommonUtil.sendToast(context, "添加成功！");
		// Because the building list is closed too, finishing here returns past both selection
		// screens.
		AppManager.getAppManager().finishActivity(NewYiXiangLouPanActivity.class);
		finish();
	}
	
}
