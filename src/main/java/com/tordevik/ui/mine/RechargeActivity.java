package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.home.PayTimeActivity;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 积分充值：显示当前积分（extra "credit"）和权重（extra "weight"），输入充值积分数，
 * 到支付页下单（type 4，subject “积分充值”，即 BUY_CREDIT）。页面视图在代码里搭建。
 */
public class RechargeActivity extends BaseActivity {

	// 每积分价格（元）
	private static final double CREDIT_PRICE = 1;

	private Context context;
	private Button topbar_left_bt;
	private TextView credit_txt;
	private TextView weight_txt;
	private EditText num_et;
	private TextView price_txt;
	private Button pay_btn;

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_null;
	}

	@Override
	protected void initViews() {
		int dp10 = dip2px(this, 10);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		RelativeLayout top = new RelativeLayout(this);
		topbar_left_bt = new Button(this);
		topbar_left_bt.setText("返回");
		top.addView(topbar_left_bt);
		TextView title_txt = new TextView(this);
		title_txt.setText("积分充值");
		title_txt.setTextSize(18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		top.addView(title_txt, titleParams);
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(dp10, dp10, dp10, dp10);
		credit_txt = new TextView(this);
		content.addView(credit_txt);
		weight_txt = new TextView(this);
		content.addView(weight_txt);
		num_et = new EditText(this);
		num_et.setHint("请输入充值积分数");
		num_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		content.addView(num_et);
		price_txt = new TextView(this);
		content.addView(price_txt);
		pay_btn = new Button(this);
		pay_btn.setText("去支付");
		content.addView(pay_btn);
		root.addView(content);
		setContentView(root);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		String credit = getIntent().getStringExtra("credit");
		String weight = getIntent().getStringExtra("weight");
		credit_txt.setText("当前积分：" + (StringUtils.isNotEmpty(credit) ? credit : "0"));
		weight_txt.setText("当前权重：" + (StringUtils.isNotEmpty(weight) ? weight : "0"));
		setPrice();
	}

	private int getNum() {
		return NumberUtils.toInt(num_et.getText().toString(), 0);
	}

	private void setPrice() {
		price_txt.setText("应付金额：¥" + getNum() * CREDIT_PRICE);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		num_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setPrice();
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
				intent.putExtra("price", num * CREDIT_PRICE);
				intent.putExtra("type", 4);
				intent.putExtra("subject", "积分充值");
				startActivityLeft(intent);
			}
		});
	}
}
