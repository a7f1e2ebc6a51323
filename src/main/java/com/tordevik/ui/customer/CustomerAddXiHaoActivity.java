/*
 * Lets a user choose a preferred area for the client given as "clientid". The intent's "district"
 * JSON is parsed into two levels: districts fill the left list, and the chosen district's
 * sub-areas fill the right. regionId holds the current pick, starting at the first district.
 * Tapping a sub-area submits at once, and the OK button submits whatever regionId holds. A
 * successful post shows a toast, returns result 1 and goes back.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerLikeXiHaoAdapter;
import com.tordevik.adapter.CustomerLikeXiHaoSecondAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ChooseBanKuaiInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 客户喜好板块选择界面
 */
public class CustomerAddXiHaoActivity extends BaseActivity {
	private Context context;
	private Button topbar_left_bt;
	private CustomerLikeXiHaoAdapter adapter1;
	private CustomerLikeXiHaoSecondAdapter adapter2;
	private ListView list1, list2;
	private Button ok_bt;
	private String clientid, regionId, district;
	private ChooseBanKuaiInfo info;
	/**
	 * Index of the district last tapped in the left list; it starts at 0 to match the first
	 * district, whose sub-areas are shown on entry.
	 */
	private int list1_choose;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		ok_bt = (Button) findViewById(R.id.ok_bt);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_bankuai;
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		clientid = this.getIntent().getStringExtra("clientid");
		district = this.getIntent().getStringExtra("district");
		setList();
	}

	private void setList() {
		info = JSON.parseObject(district, ChooseBanKuaiInfo.class);
		// With no district list, neither adapter is created and regionId stays unset, so OK only
		// shows the prompt toast.
		if (info.getDistrict() != null) {
			adapter1 = new CustomerLikeXiHaoAdapter(context, info.getDistrict());
			list1.setAdapter(adapter1);
			regionId = info.getDistrict().get(0).getId();
			if (info.getDistrict().get(0).getMenu() != null) {
				list2.setVisibility(View.VISIBLE);
				adapter2 = new CustomerLikeXiHaoSecondAdapter(context, info.getDistrict().get(0).getMenu());
				list2.setAdapter(adapter2);
			} else {
				// INVISIBLE rather than GONE, so the right column keeps its space in the layout.
				list2.setVisibility(View.INVISIBLE);
			}

		}

	}

	private void addBanKuai() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");
		json.put("uid", uid);
		json.put("clientid", clientid);
		// Either a district id or a sub-area id, depending on which list was tapped last.
		json.put("regionId", regionId);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.ADD_BANKUAI, params, new OkHttpManager.MyCallBack() {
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
	 * 加载失败，提示用户
	 *
	 * @param message 提示内容
	 */
	private void doFailedLoad(String message) {
		CommonUtil.sendToast(context, message);
		progressDialog.dismiss();
	}

	/**
	 * 添加成功，提示用户并返回
	 *
	 * @param response 返回数据
	 */
	private void doSucessLoad(String response) {
		CommonUtil.sendToast(context, "添加成功");
		setResult(1);
		back();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Only a success (1) has a case; a failure just closes the dialog, with no message
			// shown.
			String data = msg.getData().getString("data");
			switch (msg.what) {
				case 1:
					doSucessLoad(data);
					break;
			}

		}
	};

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		list1.setOnItemClickListener(listOneItemCLickListener);
		list2.setOnItemClickListener(listTwoItemCLickListener);
		ok_bt.setOnClickListener(okClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back();
		}
	};


	private AdapterView.OnItemClickListener listOneItemCLickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter1.setSelectItem(position);
			list1_choose = position;
			// Picking a district alone is enough to submit with OK, even if no sub-area is then
			// chosen.
			regionId = info.getDistrict().get(position).getId();
			adapter1.notifyDataSetChanged();
			if (info.getDistrict().get(position).getMenu() != null) {
				list2.setVisibility(View.VISIBLE);
				// A new adapter for each district tap drops any highlight left from the previous
				// district's sub-areas.
				adapter2 = new CustomerLikeXiHaoSecondAdapter(context, info.getDistrict().get(position).getMenu());
				list2.setAdapter(adapter2);
			} else {
				list2.setVisibility(View.INVISIBLE);
			}

		}
	};

	private AdapterView.OnItemClickListener listTwoItemCLickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter2.setSelectItem(position);
			// list1_choose pins the lookup to the district whose sub-areas are on screen, so the
			// position indexes the right menu.
			regionId = info.getDistrict().get(list1_choose).getMenu().get(position).getId();
			adapter2.notifyDataSetChanged();
			if (StringUtils.isNotEmpty(regionId)) {
				// Submits on the tap itself, so each sub-area tap sends a separate request.
				addBanKuai();
			} else {
				CommonUtil.sendToast(context, "请选择板块");
			}
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (StringUtils.isNotEmpty(regionId)) {
				addBanKuai();
			} else {
				CommonUtil.sendToast(context, "请选择板块");
			}
		}
	};
}
