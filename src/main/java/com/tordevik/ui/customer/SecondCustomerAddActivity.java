/*
 * Collects a new customer's name, phone, notes and a value grade, then posts them to the
 * add-customer endpoint. Intent extras supply the record type and a house id; the grade comes from
 * a wheel popup that writes both the visible label and the shared worth field. The network
 * callbacks only post Messages to the handler, which closes the progress dialog and, on success,
 * shows a popup with the server's reply. Closing that popup sets result 1 and finishes.
 */
package com.tordevik.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.AddCustomerSuccessPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 添加客户
 */
public class SecondCustomerAddActivity extends BaseActivity {

	private Context context;

	private Button topbar_left_bt;
	private TextView title_txt;
	private EditText edit_name, edit_phone, edit_content;
	private RelativeLayout jiazhi_layout;
	private TextView txt_jiazhi;
	private Button add_customer;
	private AddCustomerSuccessPopuWindow popu;

	/**
	 * worth starts at 1, the code the picker gives "关注", so a save without touching the picker
	 * still sends a grade.
	 */
	private int type, worth = 1;
	private String id, houseid;

	private WheelView wv_sex;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_add_customer;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setHintTextColor(Color.parseColor("#BBBBBB"));
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.setHintTextColor(Color.parseColor("#BBBBBB"));
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setHintTextColor(Color.parseColor("#BBBBBB"));
		jiazhi_layout = (RelativeLayout) findViewById(R.id.jiazhi_layout);
		txt_jiazhi = (TextView) findViewById(R.id.txt_jiazhi);
		add_customer = (Button) findViewById(R.id.add_customer);
		title_txt = (TextView) findViewById(R.id.title_txt);
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		// Falls back to type 5 when the caller passes no "type" extra.
		type = getIntent().getIntExtra("type", 5);
		id = getIntent().getStringExtra("id");
		houseid = getIntent().getStringExtra("houseid");
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		jiazhi_layout.setOnClickListener(checkJiaZhiClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
	}

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 价值
	private OnClickListener checkJiaZhiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The wheel lists these three labels; the OK handler in popSexAndJiaZhiInit maps the
			// chosen label to worth.
			String[] sex = new String[] { "无效", "关注", "重点" };
			// 获取popupWindow实例
			PopupWindow popupWindow = popSexAndJiaZhiInit(txt_jiazhi, sex);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};

	/**
	 * Builds a fresh popup on each call, with a wheel of the given strings and an OK button that
	 * writes the chosen item into tv and updates worth.
	 */
	public PopupWindow popSexAndJiaZhiInit(final TextView tv,
			String[] strings) {
		View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
		wv_sex = (WheelView) view.findViewById(R.id.wv_year);
		
		Display display = this.getWindowManager().getDefaultDisplay();
		// Fits five columns with a 20dp gap each; e.g. a 1080px display with dip2px returning 60
		// gives (1080-300)/5 = 156, and the wheel is set 40px wider, at 196.
		int width = ((display.getWidth() - dip2px(this, 20.0F)*5)/5);
		
		LinearLayout.LayoutParams myLayoutParams=new LinearLayout.LayoutParams(width+40, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv_sex.setLayoutParams(myLayoutParams);
		
		wv_sex.setOffset(1);
		wv_sex.setItems(Arrays.asList(strings));
		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT,
				false);
		// A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);
		final Button btnOK = (Button) view.findViewById(R.id.btn_OK);

		// 设置按钮监听
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the label to the server's grade code: 无效 0, 关注 1, 重点 2, 认购 5, 成交 6; any
				// other label leaves worth as it was.
				String item = wv_sex.getSeletedItem();
				if (item.equals("无效")) {
					worth = 0;
				}
				if (item.equals("关注")) {
					worth = 1;
				}
				if (item.equals("重点")) {
					worth = 2;
				}
				if(item.equals("认购")){
					worth = 5;
				}
				if(item.equals("成交")){
					worth = 6;
				}
				tv.setText(item);
				tv.setTextColor(Color.parseColor("#2E2E2E"));
				pop_time.dismiss();
			}
		});
		return pop_time;
	}

	private OnClickListener addCustomerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			JudgeEdit();
		}
	};

	/**
	 * Only the phone number is required; name and notes may be sent empty.
	 */
	private void JudgeEdit() {
		if (StringUtils.isEmpty(edit_phone.getText().toString())) {
			CommonUtil.sendToast(context, "请输入客户手机号码！");
		} else {
			AddCustomer();
		}
	}

	private void AddCustomer() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		jsonObj.put("type", type);
		// When both extras are present, houseid is written second and replaces id under the same
		// key.
		if (StringUtils.isNotEmpty(id)) {
			jsonObj.put("houseid", id);
		}
		if (StringUtils.isNotEmpty(houseid)) {
			jsonObj.put("houseid", houseid);
		}
		jsonObj.put("clientname", edit_name.getText().toString());
		jsonObj.put("mobile", edit_phone.getText().toString());
		jsonObj.put("commcontent", edit_content.getText().toString());
		jsonObj.put("worth", worth);
		// Formats now at minute precision and parses it back, so seconds are dropped; e.g.
		// 12:34:56 becomes the millis for 12:34:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		long times = 0;
		try {
			if (!date.equals("")) {
				times = sdf.parse(date).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String aa2 = times + "";
		// Cuts the last three digits of the millis to get seconds, e.g. "123456000" gives
		// "123456"; if parsing failed, times stays 0 and "0" turns into an empty string.
		String timestamp = aa2.substring(0, aa2.length() - 3);
		jsonObj.put("booktime", timestamp);
		map.put("data", jsonObj.toString());
		// The callbacks only build Messages and hand them to the handler, so all UI work happens
		// there; the response body travels in the bundle under "data".
		okHttp.doPost(Protocol.MANAGER_ADDCUSTOMER, map,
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

		// Created as a field, this Handler runs on the main thread. It closes the dialog for every
		// message, but only what == 1 goes further; for -1 no toast appears.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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

	private void doFailedAdd(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * Shows the toast before parsing. The popup needs "time", "cname" and "mobile" in the reply;
	 * if any is missing the exception is swallowed and no popup appears.
	 */
	private void doSucessAdd(String data) {
		CommonUtil.sendToast(context, "添加成功");
		try {
			org.json.JSONObject json;
			json = new org.json.JSONObject(data);
			String time = json.getString("time");
			String cname = json.getString("cname");
			String mobile = json.getString("mobile");
			popu = new AddCustomerSuccessPopuWindow(context, popuClickListener,
					mobile, cname, time);
			popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0,
					0);
		} catch (Exception e) {
		}
	}

	private OnClickListener popuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the cancel button is handled; it sets result 1 so the caller can tell a
			// customer was added.
			if (v.getId() == R.id.cancel) {
				popu.dismiss();
				Intent intent = new Intent();
				setResult(1, intent);
				back();
			}
		}
	};
}
