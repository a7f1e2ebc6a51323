/*
 * Shows one house listing as a picture, a title and a column of "label: value" rows. initData
 * reads the listing id and kind from the intent, sets the top-bar title and calls loadDetail.
 * loadDetail posts the current user id and house id as one JSON string under the key "data". The
 * HTTP callbacks run off the UI thread, so both hop back with runOnUiThread before touching the
 * progress dialog or views; on success doSucessLoad parses the reply and rebuilds the rows through
 * addRow.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.SecondHandDetailInfo;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 房源详情：extra "id" 为房源 id，"Type" 3 二手房、4 租房（与房源管理页同一接口）。
 */
public class SecondHandDetailActivity extends BaseActivity {

	private Context context;
	private String id;
	/**
	 * The value 3 selects the second-hand endpoint and labels; every other value, not only 4, is
	 * treated as rental.
	 */
	private int Type;
	private Button topbar_left_bt;
	private TextView title_txt;
	private ImageView property_pic_iv;
	private TextView title;
	private LinearLayout detail_layout;
	private SecondHandDetailInfo detail_info;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_detail;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		property_pic_iv = (ImageView) findViewById(R.id.property_pic_iv);
		title = (TextView) findViewById(R.id.title);
		detail_layout = (LinearLayout) findViewById(R.id.detail_layout);
	}

	@Override
	protected void initData() {
		// The application context serves only the SharedPreferences lookup of the user id in
		// loadDetail.
		context = getApplicationContext();
		id = getIntent().getStringExtra("id");
		// When the extra is missing this falls back to 3, so a bare intent opens the second-hand
		// view.
		Type = getIntent().getIntExtra("Type", 3);
		title_txt.setText(Type == 3 ? "二手房详情" : "租房详情");
		loadDetail();
	}

	private void loadDetail() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("houseid", id);
		params.put("data", object.toString());
		String url;
		if (Type == 3) {
			url = Protocol.SECONDHAND_DETAIL;
		} else {
			url = Protocol.RENT_DETAIL;
		}
		okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {

			@Override
			public void onFailure(String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}

			@Override
			public void onSuccess(final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						doSucessLoad(data);
					}
				});
			}
		});
	}

	/**
	 * Parses the reply into SecondHandDetailInfo; a null result leaves the screen untouched.
	 */
	private void doSucessLoad(String data) {
		detail_info = JSON.parseObject(data, SecondHandDetailInfo.class);
		if (detail_info == null) {
			return;
		}
		// The picture view is made visible only when a picture address exists.
		if (StringUtils.isNotEmpty(detail_info.getPic())) {
			property_pic_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(detail_info.getPic(), property_pic_iv, imageOptions);
		}
		if (StringUtils.isNotEmpty(detail_info.getTitle())) {
			title.setText(detail_info.getTitle());
		}
		// Clearing first keeps a repeated load from stacking a second set of rows under the first.
		detail_layout.removeAllViews();
		// Rows appear in this fixed order and empty values drop out; e.g. price "120" with an
		// empty average gives "总    价：120" followed directly by the 户型 row.
		addRow(Type == 3 ? "总    价：" : "租    金：", detail_info.getPrice());
		addRow("单    价：", detail_info.getAverage());
		addRow("户    型：", detail_info.getShi());
		addRow("面    积：", detail_info.getArea());
		addRow("楼    层：", detail_info.getFloorsCeng());
		addRow("小    区：", detail_info.getLoupan());
		addRow("区    域：", detail_info.getRegion());
		addRow("地    址：", detail_info.getAddress());
		addRow("物业类型：", detail_info.getWylxname());
		addRow("建筑结构：", detail_info.getJianzhujiegou());
		addRow("楼层结构：", detail_info.getJiegou());
		addRow("建筑年代：", detail_info.getYearAndMonth());
		addRow("产权性质：", detail_info.getOenership());
		addRow("主要特色：", detail_info.getFeature());
		addRow("发布时间：", detail_info.getAddtime());
		addRow("更新时间：", detail_info.getLastupdate());
		addRow("浏览次数：", detail_info.getClicks());
		addRow("房源描述：", detail_info.getDiscription());
	}

	/**
	 * 有值才加一行“名称：值”
	 */
	private void addRow(String name, String value) {
		// Skips null and empty values, so blank fields leave no row at all.
		if (StringUtils.isEmpty(value)) {
			return;
		}
		// Inflating against detail_layout with attach set to false gives the row LinearLayout
		// params; addView then attaches it once.
		TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_textview, detail_layout, false);
		row.setText(name + value);
		detail_layout.addView(row);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
}
