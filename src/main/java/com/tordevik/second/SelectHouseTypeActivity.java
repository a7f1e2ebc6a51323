/*
 * Lets the user pick a property type before publishing a rental or second-hand listing. onCreate
 * requests the shared configuration through sellrentconfig, stores it in AppConfig.jiChuListModel,
 * and only then calls setData to fill the list. Until that response arrives the list is empty and
 * cannot be clicked. Picking a row saves the type in AppConfig.houseType and calls changewylx. Its
 * response is passed as a ProvideAndFeatureModel to AddZuHouseActivity when the "zufang" extra is
 * "1", or to AddHouseActivity otherwise, and this screen then closes.
 */
package com.tordevik.second;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.HouseTypeAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.JiChuListModel;
import com.tordevik.model.JiChuTypeModel;
import com.tordevik.model.ProvideAndFeatureModel;
import com.tordevik.rental.AddZuHouseActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHouseTypeActivity extends BaseActivity {
	private LinearLayout line_back;
	private TextView topbar_title_tv;
	/**
	 * Only the value "1" selects the rental path; a missing extra, as sent by SecondListActivity,
	 * selects the second-hand path.
	 */
	private String zufang;
	private ListView lv_type;
	private HouseTypeAdapter typeAdapter;
	private List<JiChuTypeModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecthousetype_activity);
		zufang = getIntent().getStringExtra("zufang");
		initViews();
		sellrentconfig();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		if (zufang != null && zufang.equals("1")) {
			topbar_title_tv.setText("发布租房");
		} else {
			topbar_title_tv.setText("发布二手房");
		}
		lv_type = (ListView) findViewById(R.id.lv_type);
	}

	/**
	 * Must run only after AppConfig.jiChuListModel is set, since it reads the property type menu
	 * from it; the click listener is attached here so no click can reach list before it is filled.
	 */
	private void setData() {
		list = AppConfig.jiChuListModel.getPropertyType().getMenu();
		typeAdapter = new HouseTypeAdapter(this, list);
		lv_type.setAdapter(typeAdapter);
		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen type is stored globally rather than passed in the intent; only its id
				// is sent in the request.
				AppConfig.houseType = list.get(position);
				if (AppConfig.houseType != null) {
					changewylx(AppConfig.houseType.getId());
				}
			}
		});
	}

	/**
	 * Sends the chosen type's id; on a "200" code it builds the next screen from the returned
	 * data.
	 */
	private void changewylx(String id) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.changewylx, params,
				new LoadCacheResponseHandler(SelectHouseTypeActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("二手房详情数据", jsons.toString());
									String code = jsons.optString("code");
									jsons.optString("msg");
									// Any other code only closes the progress dialog and leaves
									// the user on this list; msg is read but not shown.
									if (code.equals("200")) {
										Gson gson = new Gson();
										ProvideAndFeatureModel provideAndFeatureModel = gson
												.fromJson(jsons
														.optString("data"),
														ProvideAndFeatureModel.class);
										Intent intent ;
										if(zufang!=null&&zufang.equals("1")){
											intent = new Intent(
													SelectHouseTypeActivity.this,
													AddZuHouseActivity.class);
										}else{
											intent = new Intent(
													SelectHouseTypeActivity.this,
													AddHouseActivity.class);
										}
										Bundle bundle = new Bundle();
										bundle.putSerializable(
												"provideAndFeatureModel",
												provideAndFeatureModel);
										intent.putExtras(bundle);
										startActivity(intent);
										// Finishing here takes the type picker off the back stack,
										// so backing out of the add screen does not return to it.
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String msg) {
								super.onFailure(error, msg);
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/** 发布房源获取基础数据集合 **/
	private void sellrentconfig() {
		showProgressDialog();
		// Posts without parameters; the response's data field is parsed into the shared
		// AppConfig.jiChuListModel, replacing any earlier value.
		RequstClient.post(AppConfig.APP_URI + AppConfig.sellrentconfig,
				new LoadCacheResponseHandler(SelectHouseTypeActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("刷新获取数据", jsons.toString());
									String code = jsons.optString("code");
									jsons.optString("msg");
									if (code.equals("200")) {
										Gson gson = new Gson();
										AppConfig.jiChuListModel = gson
												.fromJson(jsons
														.optString("data"),
														JiChuListModel.class);
										// A null parse result leaves the list without an adapter
										// or click listener.
										if (AppConfig.jiChuListModel != null) {
											setData();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String msg) {
								super.onFailure(error, msg);
								// The request is not retried, so after a failure the list stays
								// empty until the screen is opened again.
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;

		default:
			break;
		}
	}

}
