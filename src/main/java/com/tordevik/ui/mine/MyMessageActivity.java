/*
 * Shows the latest message summary and an unread dot for the signed-in user. It is fetched on
 * start and again whenever the message list returns result code 1. The network callback forwards
 * the response through a handler, so doSucessLoad updates views on the activity's thread. Tapping
 * the summary opens the list only when isCanClick is set. The isChange flag returned by that list
 * decides whether leaving by the back button or back key reports result 2.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 我的消息--首页
 */
public class MyMessageActivity extends BaseActivity {

	private Button head_back_bt;
	/**
	 * Set from the message list's result; once true, both exit paths call setResult(2) before
	 * back().
	 */
	private boolean isChange = false;
	private TextView contentTxt, other_yuandian;
	private LinearLayout all_message;
	private Context context;
	/**
	 * Stays false until a response with real message content arrives, so taps on all_message are
	 * ignored while loading or after a failed request.
	 */
	private boolean isCanClick = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(data);
				break;
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_my_message;
	}

	@Override
	protected void initViews() {
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		contentTxt = (TextView) findViewById(R.id.content);
		other_yuandian = (TextView) findViewById(R.id.other_yuandian);
		all_message = (LinearLayout) findViewById(R.id.all_message);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		loadMessage();
	}

	/**
	 * 加载消息
	 */
	private void loadMessage() {
		showProgressDialog();
		Map<String, String> paramsMap = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		param.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		paramsMap.put("data", param.toString());
		okHttp.doPost(Protocol.MY_MESSAGE, paramsMap, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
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

	private void doSucessLoad(String data) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			// getString throws JSONException when either key is missing; the catch below then
			// leaves every view unchanged.
			String content = jsonObject.getString("content");
			String isread = jsonObject.getString("isread");
			if (StringUtils.isNotEmpty(content)) {
				contentTxt.setText(content);
				// The server's placeholder text disables opening the list, and any other non-empty
				// content enables it. When content is empty, the fallback text is shown and
				// isCanClick keeps its previous value.
				if (content.equals("暂无新的消息")) {
					isCanClick = false;
				} else {
					isCanClick = true;
				}
			} else {
				contentTxt.setText("您暂无任何消息");
			}
			// Only "1" hides the dot; any other value, such as "0", shows it.
			if (isread.equals("1")) {
				other_yuandian.setVisibility(View.GONE);
			} else {
				other_yuandian.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the list started with request code 1 triggers a reload so the summary
		// and dot reflect what was read there; the result intent is expected to carry isChange.
		if (resultCode == 1) {
			// 重新加载 需要加载消息
			loadMessage();
			// 如果消息列表中 有点击 消息
			isChange = data.getBooleanExtra("isChange", false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Handling the back key here applies the same setResult(2) rule as the back button.
		case KeyEvent.KEYCODE_BACK:
			if (isChange) {
				setResult(2);
			}
			back();
			break;
		}
		return false;
	}

	@Override
	protected void addListeners() {
		head_back_bt.setOnClickListener(backClickListener);
		all_message.setOnClickListener(allClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isChange) {
				setResult(2);
			}
			back();
		}
	};

	private View.OnClickListener allClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isCanClick) {
				Intent intent = new Intent(context, MessageListActivity.class);
				startActivityLeft(intent, 1);
			}
		}
	};
}
