/*
 * Shows the outcome of a membership purchase: order number, time, subject, description, duration,
 * payment channel and amount, with a success or failure image. Values normally come from intent
 * extras. When isWX is set, they are read instead from the PayOrderInfo that the WeChat branch of
 * the checkout screen stored in AppContext. The pay button returns to the main tab screen and asks
 * AppManager to finish the activities it tracks.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.AppManager;
import com.tordevik.R;
import com.tordevik.bean.PayOrderInfo;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.MainTabActivity;

public class PayResultActivity extends BaseActivity {

	private Button topbar_left_bt, pay_bt;

	private TextView orderId, addTime, subject, num, timeType, buyType, price, pay_txt;

	private ImageView pay_img;

	private boolean isSuccess;

	private Context context;
	private int type;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_pay_result;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		orderId = (TextView) findViewById(R.id.orderId);
		addTime = (TextView) findViewById(R.id.addTime);
		subject = (TextView) findViewById(R.id.subject);
		num = (TextView) findViewById(R.id.num);
		timeType = (TextView) findViewById(R.id.timeType);
		buyType = (TextView) findViewById(R.id.buyType);
		price = (TextView) findViewById(R.id.price);
		pay_img = (ImageView) findViewById(R.id.pay_img);
		pay_txt = (TextView) findViewById(R.id.pay_txt);
		pay_bt = (Button) findViewById(R.id.pay_bt);
	}

	@Override
	protected void initData() {
		// initData fills the views looked up in initViews, so it must run after them.
		context = getApplicationContext();
		type = getIntent().getIntExtra("type", 1);
		String orderIdStr = getIntent().getStringExtra("orderId");
		String addTimeStr = getIntent().getStringExtra("addTime");
		String subjectStr = getIntent().getStringExtra("subject");
		getIntent().getIntExtra("num", 0);
		int timeTypeString = getIntent().getIntExtra("timeType", 0);
		int buyTypeString = getIntent().getIntExtra("buyType", 0);
		String priceStr = getIntent().getStringExtra("price");
		String bodyStr = getIntent().getStringExtra("body");
		isSuccess = getIntent().getBooleanExtra("isSuccess", true);
		boolean isWX = getIntent().getBooleanExtra("isWX", false);
		// With isWX set, the order fields come from the PayOrderInfo held by AppContext and
		// replace the intent values read above; type and isSuccess still come from the intent.
		if(isWX){
			PayOrderInfo payInfo = AppContext.getInstance().getOrderInfo();
			orderIdStr = payInfo.getReturnData().getOrder_id();
			addTimeStr = payInfo.getReturnData().getAdd_time();
			subjectStr = payInfo.getReturnData().getSubject();
			payInfo.getReturnData().getNum();
			timeTypeString = payInfo.getReturnData().getTime_type();
			buyTypeString = payInfo.getReturnData().getBuy_type();
			priceStr = payInfo.getReturnData().getPrice();
			bodyStr = payInfo.getReturnData().getBody();
		}
		orderId.setText(orderIdStr);
		addTime.setText(addTimeStr);
		subject.setText(subjectStr);
		// The num view shows the body text, such as a quantity or rank label, not the num extra.
		num.setText(bodyStr);
		// Duration codes 1, 3 and 6 map to one month, three months and half a year; any other
		// value, including the default 0, shows one year.
		if (timeTypeString == 1)
			timeType.setText("一个月");
		else if (timeTypeString == 3)
			timeType.setText("三个月");
		else if (timeTypeString == 6)
			timeType.setText("半年");
		else
			timeType.setText("一年");
		
		// Only code 1 shows Alipay; every other value, including the default 0, shows WeChat.
		if (buyTypeString == 1)
			buyType.setText("支付宝");
		else
			buyType.setText("微信");
		// priceStr is appended as given, so "99.00" shows as 支付金额：¥99.00, and a missing extra
		// shows ¥null.
		price.setText("支付金额：¥" + priceStr);
		// Only failure changes the view; success keeps the layout's own image and text, and
		// isSuccess defaults to true when the extra is absent.
		if(!isSuccess){
			pay_img.setBackgroundResource(R.drawable.pay_failed);
			pay_txt.setText("支付失败");
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		// Opens MainTabActivity with isPayResult set, then asks AppManager to finish all
		// activities it tracks.
		pay_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainTabActivity.class);
				intent.putExtra("isPayResult", true);
				startActivityLeft(intent);
				AppManager.getAppManager().finishAllActivity();
			}
		});
	}
}
