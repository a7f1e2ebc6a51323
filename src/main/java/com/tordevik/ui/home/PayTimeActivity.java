/*
 * Checkout screen for a paid service: it shows the item, quantity, duration and price, lets the
 * user pick Alipay or WeChat, and runs a countdown that closes the screen when it ends. Tapping
 * pay posts an order request whose endpoint and fields depend on type and on whether an existing
 * unpaid order is being resumed (isToPay). The reply passes through handler to doSucessLoadPay.
 * That method either runs the Alipay SDK on a worker thread and reports through mHandler to
 * PayResultActivity, or stores the order in AppContext and hands a PayReq to WeChat.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.api.TimeUtil;
import com.tordevik.bean.PayOrderInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PayTimeActivity extends BaseActivity {

	private Button topbar_left_bt, pay_bt;

	private LinearLayout choose_zhifubao, choose_weixin;

	private ImageView zhifubao_img, weixin_img;

	private TextView time, price_txt, subject_txt, num_txt, time_txt;

	/**
	 * Payment channel sent as buy_type: 1 is Alipay, 2 is WeChat. It starts as Alipay, and the two
	 * choose listeners switch it.
	 */
	private int buyType = 1;

	/**
	 * True when resuming an existing order; the request then sends only uid, buy_type and id.
	 */
	private boolean isToPay = false;

	/**
	 * Selects the endpoint in loadPay: 1 BUY_BROKER, 2 BUY_STORES, 3 BUY_RANK, 4 BUY_CREDIT,
	 * anything else BUY_SHARE. It also picks the quantity label and which fields are sent.
	 */
	private int type;

	private TimeCount timeCount;

	private PayOrderInfo orderInfo;

	/**
	 * Kept across replies: a reply with an empty order string reuses the previous one.
	 */
	private String orderString;

	private Context context;

	private int choose_num;

	private int choose_time;

	private Double price;

	private String subject;

	private String id;

	private AppContext appContext;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_pay_time;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		choose_zhifubao = (LinearLayout) findViewById(R.id.choose_zhifubao);
		zhifubao_img = (ImageView) findViewById(R.id.zhifubao_img);
		choose_weixin = (LinearLayout) findViewById(R.id.choose_weixin);
		weixin_img = (ImageView) findViewById(R.id.weixin_img);
		time = (TextView) findViewById(R.id.time);
		pay_bt = (Button) findViewById(R.id.pay_bt);
		price_txt = (TextView) findViewById(R.id.price_txt);
		subject_txt = (TextView) findViewById(R.id.subject_txt);
		num_txt = (TextView) findViewById(R.id.num_txt);
		time_txt = (TextView) findViewById(R.id.time_txt);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		appContext = AppContext.getInstance();

		choose_num = getIntent().getIntExtra("choose_num", 0);
		choose_time = getIntent().getIntExtra("choose_time", 0);
		price = getIntent().getDoubleExtra("price", 0); 
		subject = getIntent().getStringExtra("subject");
		type = getIntent().getIntExtra("type", 1);
		isToPay = getIntent().getBooleanExtra("isToPay", false);
		String body = getIntent().getStringExtra("body");
		String time_type = getIntent().getStringExtra("time_type");
		long toPayTime = getIntent().getLongExtra("toPayTime", 0);
		boolean isJiFen = getIntent().getBooleanExtra("isJiFen", false);
		id = getIntent().getStringExtra("id");

		// price is a Double, so 99 shows as ¥99.0.
		price_txt.setText("¥" + price);
		pay_bt.setText("确认支付" + "¥" + price);

		subject_txt.setText(subject);
		// Resuming an order: labels come straight from the extras, and the countdown starts from
		// the remaining toPayTime milliseconds passed in.
		if (isToPay) {
			num_txt.setText(body);
			// Hides the duration row for credit orders, though its text is still set below.
			if(isJiFen){
				time_txt.setVisibility(View.GONE);
			}
			time_txt.setText(time_type);
			timeCount = new TimeCount(toPayTime, 1000);
			timeCount.start();
			// type is rebuilt from the order subject; a subject matching none of the four keeps
			// the type extra, default 1.
			if (subject.equals("经纪人名额购买"))
				type = 1;
			else if (subject.equals("门店名额购买"))
				type = 2;
			else if (subject.equals("等级升级"))
				type = 3;
			else if (subject.equals("积分充值"))
				type = 4;
		} else {
			// A new order gets 1000 * 60 * 15 = 900000 ms, a 15-minute window, ticking once a
			// second.
			timeCount = new TimeCount(1000 * 60 * 15, 1000);
			timeCount.start();
			// This label is also sent as the order body when paying; for example, type 1 with
			// choose_num 2 sends "2位".
			if (type == 1)
				num_txt.setText(choose_num + "位");
			else if (type == 2)
				num_txt.setText(choose_num + "个");
			else if (type == 3) {
				// Rank codes 3, 4 and 5 have names; any other code shows VIP.
				if (choose_num == 3)
					num_txt.setText("金牌");
				else if (choose_num == 4)
					num_txt.setText("白金");
				else if (choose_num == 5)
					num_txt.setText("钻石");
				else
					num_txt.setText("VIP");
			} else if (type == 4) {
				num_txt.setText(choose_num + "积分");
				time_txt.setVisibility(View.GONE);
			} else
				num_txt.setVisibility(View.GONE);
			// Any duration other than 1, 3 or 6, including the default 0, shows one year; for
			// credit orders the row is hidden but still gets text.
			if (choose_time == 1)
				time_txt.setText("一个月");
			else if (choose_time == 3)
				time_txt.setText("三个月");
			else if (choose_time == 6)
				time_txt.setText("半年");
			else
				time_txt.setText("一年");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so onFinish cannot call back() after the screen is destroyed; both
		// initData branches create it.
		timeCount.cancel();
	}

	/**
	 * Counts down the payment window: each tick shows the remaining time, and expiry closes the
	 * screen through back().
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			back();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining milliseconds are wrapped as a Date so TimeUtil can format them with
			// its format code 13.
			Date date = new Date(millisUntilFinished);
			String time1 = TimeUtil.getDateConvert(date, 13);
			time.setText(time1);
		}

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener zfbClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			zhifubao_img.setVisibility(View.VISIBLE);
			weixin_img.setVisibility(View.GONE);
			buyType = 1;
		}
	};

	private View.OnClickListener wxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			zhifubao_img.setVisibility(View.GONE);
			weixin_img.setVisibility(View.VISIBLE);
			buyType = 2;
		}
	};

	private View.OnClickListener payClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (buyType == 0) {
				CommonUtil.sendToast(context, "请选择支付方式");
				return;
			}
			// The body sent is whatever label num_txt shows, not a value from the intent.
			loadPay(choose_num, choose_time, price, buyType, subject, num_txt
					.getText().toString());
		}
	};

	/**
	 * Created on the main thread, so replies posted here from the network callback update the UI
	 * there. what 1 carries the reply under "data"; -1 only closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			String strResult = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoadPay(strResult);
				break;
			case -1:

				break;
			}
		}
	};

	/**
	 * Sends one JSON object as the single form field "data". For example, a new type 4 order sends
	 * uid, buy_type, subject, body, num and price to BUY_CREDIT, with no time_type. The num, time
	 * and price arguments are used only when not resuming.
	 */
	private void loadPay(int num, int time, double price, int buyType,
			String subject, String body) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		data.put("buy_type", buyType);
		if (isToPay) {
			data.put("id", id);
		} else {
			// Type 5 replaces subject and body with fixed texts and sends no num.
			if (type == 5) {
				data.put("subject", "共享房源");
				data.put("body", "不限次数查看服务");
			} else {
				data.put("subject", subject);
				data.put("body", body);
				data.put("num", num);
			}
			if(type != 4){
				data.put("time_type", time);
			}
			data.put("price", price);
		}
		params.put("data", data.toString());
		String url = "";
		if (type == 1)
			url = Protocol.BUY_BROKER;
		else if (type == 2)
			url = Protocol.BUY_STORES;
		else if (type == 3)
			url = Protocol.BUY_RANK;
		else if (type == 4)
			url = Protocol.BUY_CREDIT;
		else
			url = Protocol.BUY_SHARE;
		// Each outcome becomes a Message so the result is handled by handler rather than on the
		// callback's thread.
		okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String data) {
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

	private void doSucessLoadPay(String data) {
		orderInfo = JSON.parseObject(data, PayOrderInfo.class);
		// 订单列表（OrderActivity，请求码 1）收到 1 时重新加载
		setResult(1);
		// With neither a new nor a kept order string, the Alipay branch does nothing more and the
		// screen stays open.
		if (buyType == 1) {
			if (StringUtils.isNotEmpty(orderInfo.getOrderString()))
				orderString = orderInfo.getOrderString();
			// 支付宝
			if (StringUtils.isNotEmpty(orderString)) {
				// payV2 blocks until the Alipay flow returns, so it runs on its own thread and
				// posts the result map to mHandler.
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						PayTask alipay = new PayTask(PayTimeActivity.this);
						Map<String, String> result = alipay.payV2(orderString,
								true);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		} else {
			// Stored for PayResultActivity, which reads it when opened with isWX, since this
			// branch finishes without starting that screen.
			appContext.setOrderInfo(orderInfo);
			// 微信
			IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,
					"WX_APP_ID_PLACEHOLDER");
			iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
			PayReq req = new PayReq();
			req.appId = orderInfo.getOrderStringWX().getAppid();
			req.partnerId = orderInfo.getOrderStringWX().getPartnerid();
			req.prepayId = orderInfo.getOrderStringWX().getPrepayid();
			// Fixed package value for WeChat app payment; the other PayReq fields are copied from
			// the server's order.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = orderInfo.getOrderStringWX().getNoncestr();
			req.timeStamp = orderInfo.getOrderStringWX().getTimestamp();
			req.sign = orderInfo.getOrderStringWX().getSign();

			iwxapi.sendReq(req);

			// Closes checkout right after the hand-off; the WeChat outcome is not handled here.
			finish();
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// msg.obj is the result map that payV2 returned.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);

			// The result screen's fields come from the server's returnData, not from this screen's
			// labels; type is passed through.
			Intent intent = new Intent(context, PayResultActivity.class);
			intent.putExtra("orderId", orderInfo.getReturnData().getOrder_id());
			intent.putExtra("addTime", orderInfo.getReturnData().getAdd_time());
			intent.putExtra("subject", orderInfo.getReturnData().getSubject());
			intent.putExtra("num", orderInfo.getReturnData().getNum());
			intent.putExtra("timeType", orderInfo.getReturnData()
					.getTime_type());
			intent.putExtra("buyType", orderInfo.getReturnData().getBuy_type());
			intent.putExtra("price", orderInfo.getReturnData().getPrice());
			intent.putExtra("body", orderInfo.getReturnData().getBody());
			intent.putExtra("type", type);

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (resultStatus.equals("9000")) {
				intent.putExtra("isSuccess", true);
				startActivityLeft(intent);
				finish();
			} else {
				// Any other status opens the result screen in failure mode.
				intent.putExtra("isSuccess", false);
				startActivityLeft(intent);
				finish();
			}
		};
	};

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		choose_zhifubao.setOnClickListener(zfbClickListener);
		choose_weixin.setOnClickListener(wxClickListener);
		pay_bt.setOnClickListener(payClickListener);
	}
}
