/*
 * Lets a user pick one building from a server-supplied list and files a report linking it to the
 * client passed in as "clientid". initData starts the list request, and both network callbacks
 * post to a main-thread handler that fills, sorts and shows the list. A side bar jumps to the
 * first row whose first letter matches. Taps toggle entries in the static selectlist. The OK
 * button sends the chosen building's fid, and a successful reply closes the screen.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.EstateAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.AddEstateBean;
import com.tordevik.bean.EstateInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加楼栋界面
 */
public class AddRealestateActivity extends BaseActivity {
	private Context context;
	private ListView listView;
	private SideBar sideBar;
	private TextView ok_bt;
	private Button topbar_left_bt;
	private AddEstateBean addEstateBean;
	private List<EstateInfo> estateInfoList;
	private EstateAdapter estateAdapter;
	/**
	 * Static, so it is shared across instances rather than owned by one; every row tap overwrites
	 * it with the tapped position.
	 */
	public static int selectPosition = -1;
	private String clientid;
	/**
	 * Static selection shared beyond this instance; initData replaces it with a fresh empty list,
	 * and the OK button clears it.
	 */
	public static List<EstateInfo> selectlist;
	/**
	 * Read from the launching intent, with 0 when absent; nothing else here reads it.
	 */
	public static int listnumber;

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		ok_bt = (TextView) findViewById(R.id.ok_bt);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Scans in list order, so on the sorted list this finds the first row with the
				// chosen letter; if no row matches, the list stays where it is.
				for (int i = 0; i < estateInfoList.size(); i++) {
					if (selectStr.equalsIgnoreCase(estateInfoList.get(i).getFirstLetter())) {
						listView.setSelection(i);
						return;
					}
				}
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_realestate;
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		listnumber = getIntent().getIntExtra("listnumber", 0);
		estateInfoList = new ArrayList<>();
		estateAdapter = new EstateAdapter(context, estateInfoList);
		selectlist = new ArrayList<>();
		// Must run after estateInfoList and estateAdapter exist, because the reply handler adds to
		// the list and notifies the adapter.
		loadEstateList();

	}

	private void loadEstateList() {
		showProgressDialog();
		final JSONObject json = new JSONObject();
		final Map<String, String> params = new HashMap<String, String>();
		SharedPreferencesUtil.getSetting(context, "user_id");

		// The request body is an empty JSON object, so the server gets no user or client filter
		// here.
		params.put("data", json.toString());
		okHttp.doPost(Protocol.ADD_CLIENT_FLOORS, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String e) {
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
			}
		});
	}

	/**
	 * Runs on the handler thread for what=1, which is the one case the handler does not close the
	 * dialog for; the what=2 message sent here is what closes it.
	 */
	private void doEstateList(String response) {
		Message msg = new Message();
		msg.what = 2;
		addEstateBean = JSON.parseObject(response, AddEstateBean.class);
		if (addEstateBean.getList() != null && addEstateBean.getList().size() > 0) {
			// Appends rather than replaces, so each further reply adds to the rows already shown.
			estateInfoList.addAll(addEstateBean.getList());
			Log.i("jbp", "estateInfoList = +" + estateInfoList.get(0).getName());
			// Ordering comes from EstateInfo's compareTo; the side-bar lookup depends on this
			// order to land on the first row for a letter.
			Collections.sort(estateInfoList);
			listView.setAdapter(estateAdapter);
			handler.sendMessage(msg);
		} else {
			handler.sendMessage(msg);
		}
		// Runs on both branches, so an empty reply still refreshes the adapter and closes the
		// dialog.
		estateAdapter.notifyDataSetChanged();
	}

	@Override
	protected void addListeners() {
		listView.setOnItemClickListener(addRealestateClickListener);
		ok_bt.setOnClickListener(onClickListener);
		topbar_left_bt.setOnClickListener(backClickListener);

	}

	private AdapterView.OnItemClickListener addRealestateClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectPosition = position;
			// A tap toggles the project; at most one may be picked.
			EstateInfo estate = estateInfoList.get(position);
			// contains and remove go through EstateInfo.equals, so a second tap on the same row
			// clears it.
			if (selectlist.contains(estate)) {
				selectlist.remove(estate);
			} else if (selectlist.size() < 1) {
				selectlist.add(estate);
			} else {
				CommonUtil.sendToast(context, "最多只能报备1个楼盘");
			}
			estateAdapter.notifyDataSetChanged();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Must come before the clear, because loadLoupan reads selectlist synchronously into
			// fid before the request is queued.
			loadLoupan();
			selectlist.clear();

		}
	};

	private void loadLoupan() {
		showProgressDialog();
		final JSONObject json = new JSONObject();
		final Map<String, String> params = new HashMap<String, String>();
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		String fid = getFid(selectlist);

		json.put("uid", uid);
		json.put("fid", fid);
		json.put("brokerid", clientid);

		params.put("data", json.toString());
		okHttp.doPost(Protocol.BROKER_ADDREPORT, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String e) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Joins fids with commas, for example fids 7 and 9 give "7,9"; an empty list gives "" and one
	 * item gives just its fid.
	 */
	private String getFid(List<EstateInfo> list) {
		String fid = "";
		for (int i = 0; i < list.size(); i++) {
			if(i == list.size() - 1){
				fid += list.get(i).getFid();
			}else{
				fid += list.get(i).getFid();
				fid += ",";
			}
		}
		return fid;
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			// Every message but the list's (which sends 2 once it is drawn) closes the progress
			// dialog, failures included.
			if (msg.what != 1) {
				dissmissProgressDialogUsed();
			}
			// Failures (-1) and the list-drawn signal (2) have no case; for them, closing the
			// dialog is the only effect.
			switch (msg.what) {
				case 1:
					doEstateList(data);
					break;
				case 3:
					finish();
					break;
			}
		}
	};
}
