/*
 * Collects a customer's name, phone and note and posts them as a new customer. The post also
 * carries the house id, fid and type from the launching intent, the stored user id and the current
 * time. The form is checked first, and only a complete form triggers the request. On a successful
 * reply, a dialog shows the returned name and time, and closing it returns result 1 to the caller.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.AddSuccessDialog;
import com.tordevik.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 客户添加界面
 */
public class CustomerAddActivity extends BaseActivity {
	private Context context;
	private Button topbar_left_bt;
	private EditText edit_name;
	private EditText edit_phone;
	private EditText edit_content;
	private Button add_customer;
	/**
	 * Taken from the intent, or 5 when no "type" extra is given.
	 */
	private int type;
	private String id, fid;
	/**
	 * Sent unchanged on every request; nothing here changes it.
	 */
	private int worth = 1; // 意向
	private AddSuccessDialog successDialog;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setHintTextColor(Color.parseColor("#BBBBBB"));
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.setHintTextColor(Color.parseColor("#BBBBBB"));
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setHintTextColor(Color.parseColor("#BBBBBB"));
		add_customer = (Button) findViewById(R.id.add_customer);

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_add_yixiang;
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		type = getIntent().getIntExtra("type", 5);
		id = getIntent().getStringExtra("id");
		fid = getIntent().getStringExtra("fid");
	}
  
	/**
	 * Checks phone, then name, then note; only the first empty one gets a toast, so nothing is
	 * sent until all three are filled.
	 */
	private void JudgeEdit() {
		if (StringUtils.isEmpty(edit_phone.getText().toString())) {
			CommonUtil.sendToast(context, "请输入客户手机号码！");
		} else if (StringUtils.isEmpty(edit_name.getText().toString())) {
			CommonUtil.sendToast(context, "请输入客户姓名！");
		} else if (StringUtils.isEmpty(edit_content.getText().toString())) {
			CommonUtil.sendToast(context, "请输入备注内容！");
		} else {
			AddCustomer();
		}
	}

	private void AddCustomer() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();

		String uid = SharedPreferencesUtil.getSetting(context, "user_id");

		json.put("uid", uid);
		json.put("fid", fid);
		json.put("type", type);
		json.put("houseid", id);
		json.put("clientname", edit_name.getText().toString());
		json.put("mobile", edit_phone.getText().toString());
		json.put("commcontent", edit_content.getText().toString());
		json.put("worth", worth);
		// Formatting to minutes and parsing back drops seconds and milliseconds, so the time sent
		// is the start of the current minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String booktime = sdf.format(new Date(System.currentTimeMillis()));
		long millionSeconds = 0;// 毫秒
		try {
			if (!booktime.equals("")) {// 如果不为空，说明已经设置了时间
				millionSeconds = sdf.parse(booktime).getTime();// 毫秒
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String time = millionSeconds + "";
		// Cuts the last three digits, turning milliseconds into seconds; for example
		// "1500000060000" becomes "1500000060", since the minute-aligned value always ends in 000.
		String called_time = time.substring(0, time.length() - 3);
		json.put("booktime", called_time);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.ADD_CUSTOMER, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String response) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String e) {
				System.out.println("here>>");
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}

	private void doSucessAdd(String response) {
		CommonUtil.sendToast(context, "添加成功");
		try {
			// Expects "time" and "name" keys; if either is missing or the reply is not JSON, the
			// exception is only printed, no dialog appears and the screen stays open.
			org.json.JSONObject json = new org.json.JSONObject(response);
			String time = json.getString("time");
			String name = json.getString("name");
			successDialog = new AddSuccessDialog(this, "", name, time);
			successDialog.show();
			// Registered after show(); the caller only gets result 1 once the user closes the
			// dialog.
			successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent();
					setResult(1, intent);
					back();
				}
			});

		} catch (Exception e) {
			System.out.println("e>" + e);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the dialog for any message, so a failure (-1) just ends the spinner with no
			// toast.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String data = msg.getData().getString("data");
			switch (msg.what) {
				case 1:
					doSucessAdd(data);
					break;
			}
		}

	};

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			back();
		}
	};

	private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			JudgeEdit();
		}
	};

}
