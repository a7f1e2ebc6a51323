package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.PayTimeActivity;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 积分充值：显示当前积分（extra "credit"）和权重（extra "weight"），输入充值积分数，
 * 到支付页下单（type 4，subject “积分充值”，即 BUY_CREDIT）。积分的价格由服务器定：
 * 下单的应答（returnData.price）给出金额，支付结果页和订单列表显示它。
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
		credit_txt.setText("当前积分：" + (StringUtils.isNotEmpty(credit) ? credit : "0"));
		weight_txt.setText("当前权重：" + (StringUtils.isNotEmpty(weight) ? weight : "0"));
	}

	private int getNum() {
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
				if (num <= 0) {
					CommonUtil.sendToast(context, "请输入充值积分数");
					return;
				}
				// 与升级、买名额相同：在支付页下单并选择支付方式
				Intent intent = new Intent(context, PayTimeActivity.class);
				intent.putExtra("choose_num", num);
				intent.putExtra("type", 4);
				intent.putExtra("subject", "积分充值");
				startActivityLeft(intent);
			}
		});
	}
}
