/*
 * Lists the unit layouts of one property and lets the user pick one. onCreateView inflates the
 * layout, wires the back button and row clicks, then posts the property id with the stored user
 * id. The success callback passes the response through a main-thread Handler to doSucessLoad,
 * which parses it and binds the adapter. A tapped row sends its hx_id to the host activity, which
 * must be a NewChooseHuXingActivity.
 */
package com.tordevik.ui.customer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.NewChooseHuXingAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.NewHuXingInfo;
import com.tordevik.common.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppression covers the id-taking constructor; the id is kept only in a field, so an
 * instance made with the no-argument constructor has a null floors_id.
 */
@SuppressLint("ValidFragment")
public class FangYuanFragment extends Fragment {

	private Context context;
	private View view;
	private ListView list;
	private String greeting =  "hello";
	private String floors_id;
	private OkHttpManager okHttp;
	/**
	 * Set by doSucessLoad; the click listener indexes its list by row position, matching the
	 * adapter built from that same list.
	 */
	private NewHuXingInfo info;
	private Button topbar_left_bt;

	public FangYuanFragment() {
		super();
	}

	public FangYuanFragment(String floors_id) {
		this.floors_id = floors_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_huxing, null);
		context = getActivity();
		okHttp = new OkHttpManager(getActivity());
		initView();
		loadList();
		return view;
	}

	public void initView() {
		list = (ListView) view.findViewById(R.id.list);
		topbar_left_bt = (Button) view.findViewById(R.id.topbar_left_bt);
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the host activity with a slide-out animation instead of removing only
				// the fragment.
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((NewChooseHuXingActivity)getActivity()).openRightLayout(info.getList().get(position).getHx_id());
			}
		});
	}
	
	private void loadList() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		// The request body is one JSON string under key data, holding uid and floors_id.
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("floors_id", floors_id);
		map.put("data", object.toString());
		okHttp.doPost(Protocol.CHOOSE_HUXING, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				message.what = 0x01;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(String result) {
				Message message = new Message();
				// The failure message carries no data and matches no handler case, so nothing is
				// shown.
				message.what = -0x01;
				handler.sendMessage(message);
			}
		});
	}

	private void doFailedLoad(String result) {
		CommonUtil.sendToast(context, result);
	}

	/**
	 * 加载户型列表成功
	 */
	private void doSucessLoad(String result) {
		info = JSON.parseObject(result, NewHuXingInfo.class);
		// A null list leaves the ListView without an adapter.
		if (info.getList() != null){
			NewChooseHuXingAdapter adapter = new NewChooseHuXingAdapter(context, info.getList());
			list.setAdapter(adapter);
		}
	}


	/**
	 * Bound to the main looper when the fragment is constructed, so parsing and adapter binding
	 * run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("data");
			switch (msg.what) {
				case 0x01:
					doSucessLoad(result);
					break;
			}
		}
	};

}
