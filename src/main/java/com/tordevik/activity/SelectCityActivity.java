/*
 * Shows each city model's name in the order received and remembers nothing else, so a row's
 * position is also the model's index in list. A tap stores that model and closes the screen. Back
 * closes it without touching the stored city.
 */
package com.tordevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.BaseActivity;
import com.tordevik.model.FloorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册选城市：列出注册页传来的城市（Serializable extra "list"），选中后记到 RegisterActivity.cityModel 并关闭。
 * 与选建筑结构页同一布局。
 */
public class SelectCityActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private ListView lv_jiegou;
	private List<FloorModel> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianzhujiegou_activity);
		// Unchecked cast: the extra must be a Serializable list of FloorModel. A missing extra
		// becomes an empty list, so the screen shows no rows instead of failing.
		list = (List<FloorModel>) getIntent().getSerializableExtra("list");
		if (list == null) {
			list = new ArrayList<FloorModel>();
		}
		initViews();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("选择城市");
		lv_jiegou = (ListView) findViewById(R.id.lv_jiegou);
		// Names are copied in list order, so the adapter position passed to onItemClick is a valid
		// index into list.
		List<String> names = new ArrayList<String>();
		for (FloorModel model : list) {
			names.add(model.getName());
		}
		lv_jiegou.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv_jiegou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 注册页在 onResume 里显示选中的城市
				RegisterActivity.cityModel = list.get(position);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			// Leaving by back keeps whatever RegisterActivity.cityModel already held.
			finish();
			break;
		}
	}
}
