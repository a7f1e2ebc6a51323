/*
 * Shows the current credit and weight from intent extras, reads a credit amount, posts a
 * BUY_CREDIT order and then opens PayTimeActivity to pay it. The network callbacks post to a
 * Handler created on the UI thread. Message 1 carries the raw response, -1 marks failure, and both
 * close the progress dialog. The price on the pay screen is parsed from the order response and is
 * not computed here.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.PayOrderInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.PayTimeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 积分充值：显示当前积分（extra "credit"）和权重（extra "weight"），输入充值积分数，
 * 下单（BUY_CREDIT，subject “积分充值”），再像订单列表的“去支付”一样到支付页支付这张未付订单。
 * 积分的价格由服务器定：支付页显示下单应答的金额（returnData.price）。
 */
public class RechargeActivity extends BaseActivity {

	private Context context;
	private Button topbar_left_bt;
	private TextView credit_txt;
	private TextView weight_txt;
	private EditText num_et;
	private Button pay_btn;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_recharge;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		credit_txt = (TextView) findViewById(R.id.credit_txt);
		weight_txt = (TextView) findViewById(R.id.weight_txt);
		num_et = (EditText) findViewById(R.id.num_et);
		pay_btn = (Button) findViewById(R.id.pay_btn);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		String credit = getIntent().getStringExtra("credit");
		String weight = getIntent().getStringExtra("weight");
		// Missing extras show as 0.
		credit_txt.setText("当前积分：" + (StringUtils.isNotEmpty(credit) ? credit : "0"));
		weight_txt.setText("当前权重：" + (StringUtils.isNotEmpty(weight) ? weight : "0"));
	}

	private int getNum() {
		// Empty, non-numeric or out-of-int-range input yields 0; e.g. "abc" gives 0 and "25" gives
		// 25.
		return NumberUtils.toInt(num_et.getText().toString(), 0);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = getNum();
				// Zero and negatives, including every unparsable entry, are stopped here with a
				// toast.
				if (num <= 0) {
					CommonUtil.sendToast(context, "请输入充值积分数");
					return;
				}
				buyCredit(num);
			}
		});
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dissmissProgressDialog();
			if (msg.what == 1) {
				// The response must parse to a PayOrderInfo with returnData, and price must be a
				// numeric string, or parsing throws here on the UI thread.
				PayOrderInfo.ReturnDataBean order = JSON.parseObject(msg.getData().getString("data"),
						PayOrderInfo.class).getReturnData();
				// 与订单列表的“去支付”相同，支付时间为新订单的 15 分钟
				Intent intent = new Intent(context, PayTimeActivity.class);
				intent.putExtra("isToPay", true);
				// 1000 × 60 × 15 = 900000 ms; the L suffix makes the extra a long.
				intent.putExtra("toPayTime", 1000 * 60 * 15L);
				intent.putExtra("price", Double.parseDouble(order.getPrice()));
				intent.putExtra("subject", order.getSubject());
				intent.putExtra("body", order.getBody());
				intent.putExtra("id", order.getId());
				intent.putExtra("isJiFen", true);
				startActivityLeft(intent);
			}
		}
	};

	/**
	 * 按积分数下单；支付方式先填支付宝（支付页默认的），支付页再按所选的支付
	 */
	private void buyCredit(int num) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		data.put("buy_type", 1);
		data.put("subject", "积分充值");
		// body names the amount, e.g. 50 gives "50积分"; num carries the same amount as a number.
		data.put("body", num + "积分");
		data.put("num", num);
		params.put("data", data.toString());
		okHttp.doPost(Protocol.BUY_CREDIT, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
				// Failure sends -1, which only dismisses the progress dialog in handleMessage.
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
}
