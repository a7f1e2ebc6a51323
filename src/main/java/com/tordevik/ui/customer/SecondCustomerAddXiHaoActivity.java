/*
 * Lets the user pick a preferred area for a client from a two-level list and posts it to the
 * server. The caller passes a JSON string of districts, each with an optional sub-menu. setList
 * preselects the first district, and the list listeners keep regionId and list1_choose matched to
 * the current choice. Tapping a sub-item or OK sends clientid and regionId; on success the
 * activity sets result 1 and finishes.
 */
package com.tordevik.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 客户喜好板块
 */
public class SecondCustomerAddXiHaoActivity extends BaseActivity {

	private Context context;

	private Button topbar_left_bt;
	private ListView list1, list2;
	private String clientid, district, regionId;
	private Button ok_bt;
	private ChooseBanKuaiInfo info;
	private CustomerLikeXiHaoAdapter adapter1;
	private CustomerLikeXiHaoSecondAdapter adapter2;
	/**
	 * Index of the chosen first-level district; it starts at 0 to match the preselection in
	 * setList, and list2 clicks read their sub-menu through it.
	 */
	private int list1_choose;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_bankuai;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		ok_bt = (Button) findViewById(R.id.ok_bt);
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		district = getIntent().getStringExtra("district");
		setList();
	}

	private void setList() {
		// The "district" extra must be JSON that maps onto ChooseBanKuaiInfo; if the district list
		// is null, neither adapter is set.
		info = JSON.parseObject(district, ChooseBanKuaiInfo.class);
		if (info.getDistrict() != null) {
			adapter1 = new CustomerLikeXiHaoAdapter(context, info.getDistrict());
			list1.setAdapter(adapter1);
			// Defaults regionId to the first district, so OK with no tap sends that district's id.
			regionId = info.getDistrict().get(0).getId();
			if (info.getDistrict().get(0).getMenu() != null) {
				list2.setVisibility(View.VISIBLE);
				adapter2 = new CustomerLikeXiHaoSecondAdapter(context, info.getDistrict().get(0).getMenu());
				list2.setAdapter(adapter2);
			} else {
				list2.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		list1.setOnItemClickListener(listOneItemCLickListener);
		list2.setOnItemClickListener(listTwoItemCLickListener);
		ok_bt.setOnClickListener(okClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private AdapterView.OnItemClickListener listOneItemCLickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter is told the position before notifyDataSetChanged so the redraw marks the
			// new row; the second list is rebuilt from this district's menu or hidden when it has
			// none.
			adapter1.setSelectItem(position);
			list1_choose = position;
			regionId = info.getDistrict().get(position).getId();
			adapter1.notifyDataSetChanged();
			if (info.getDistrict().get(position).getMenu() != null) {
				list2.setVisibility(View.VISIBLE);
				adapter2 = new CustomerLikeXiHaoSecondAdapter(context,
						info.getDistrict().get(position).getMenu());
				list2.setAdapter(adapter2);
			} else {
				list2.setVisibility(View.INVISIBLE);
			}
		}
	};

	private AdapterView.OnItemClickListener listTwoItemCLickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			adapter2.setSelectItem(position);
			// Resolves the sub-item through list1_choose, because position here indexes only the
			// current district's menu. A non-empty id is submitted at once, without OK.
			regionId = info.getDistrict().get(list1_choose).getMenu()
					.get(position).getId();
			adapter2.notifyDataSetChanged();
			if (StringUtils.isNotEmpty(regionId)) {
				addBanKuai();
			} else {
				CommonUtil.sendToast(context, "请选择板块");
			}
		}
	};

	private OnClickListener okClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends whatever regionId holds now, which is a district id unless a sub-item was
			// tapped.
			if (StringUtils.isNotEmpty(regionId)) {
				addBanKuai();
			} else {
				CommonUtil.sendToast(context, "请选择板块");
			}
		}
	};

	/**
	 * Posts uid from settings along with clientid and regionId as one JSON string under "data";
	 * the callbacks only forward the outcome to the handler.
	 */
	private void addBanKuai() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		jsonObj.put("clientid", clientid);
		jsonObj.put("regionId", regionId);
		map.put("data", jsonObj.toString());
		okHttp.doPost(Protocol.ADD_BANKUAI_ERSHOU, map,
				new OkHttpManager.MyCallBack() {

					@Override
					public void onFailure(String reponse) {
						Message failed = new Message();
						failed.what = -1;
						handler.sendMessage(failed);
					}

					@Override
					public void onSuccess(String response) {
						Message message = new Message();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("data", response);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Runs on the main thread and closes the dialog for any message; only what == 1 reaches
		// doSucessLoad, so a failure only closes the dialog.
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

	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * The response body is not read; any success shows the toast, sets result 1 and leaves the
	 * screen.
	 */
	private void doSucessLoad(String data) {
		CommonUtil.sendToast(context, "添加成功");
		setResult(1);
		back();
	}
}
