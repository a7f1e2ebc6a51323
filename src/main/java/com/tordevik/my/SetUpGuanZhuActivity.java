/*
 * Screen for following a 小区, built on the building-structure layout. On create it posts the user's
 * uid to communitylist and parses data.list into XiaoQuModel objects. It shows each one as a row
 * made of its first letter and its name. Tapping a row posts that entry's floors_id to
 * addattention. A 200 reply sets AppConfig.isOnResume, and the server's msg is always shown.
 */
package com.tordevik.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.XiaoQuModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关注小区：按首字母列出小区，点一个即关注，回到我的关注时重新加载。
 * 与选建筑结构页同一布局。
 */
public class SetUpGuanZhuActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView topbar_title_tv;
	private ListView lv_jiegou;
	/**
	 * Holds the models behind the adapter rows in the same order, so a clicked position maps back
	 * to its floors_id.
	 */
	private List<XiaoQuModel> list = new ArrayList<XiaoQuModel>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianzhujiegou_activity);
		initViews();
		// The request is sent only after initViews, because the reply fills the adapter that
		// initViews created.
		communitylist();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("添加关注");
		lv_jiegou = (ListView) findViewById(R.id.lv_jiegou);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_jiegou.setAdapter(adapter);
		lv_jiegou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list. This works only because communitylist fills list and
				// the adapter together, one row per model.
				addattention(list.get(position).getFloors_id());
			}
		});
	}

	/**
	 * 小区列表，每行“首字母 小区名”
	 */
	private void communitylist() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// The uid comes from the global AppConfig.userModel, so a logged-in user must be set
		// before this screen opens.
		params.put("uid", AppConfig.userModel.getUserid());
		RequstClient.post(AppConfig.APP_URI + AppConfig.communitylist, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The dialog is dismissed before parsing, so a JSONException still closes
						// it.
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("小区列表", jsons.toString());
							if (jsons.optString("code").equals("200") && !jsons.optString("data").equals("")) {
								JSONObject datas = new JSONObject(jsons.optString("data"));
								// models can be null, for example when data has no list key:
								// optString then gives "" and Gson returns null for empty input.
								// That is why the null check below exists.
								List<XiaoQuModel> models = new Gson().fromJson(datas.optString("list"),
										new TypeToken<List<XiaoQuModel>>() {}.getType());
								// Both are cleared before any refill, so their indexes stay
								// aligned. A 200 reply with no list leaves the screen with no
								// rows.
								list.clear();
								adapter.clear();
								if (models != null) {
									list.addAll(models);
									for (XiaoQuModel model : models) {
										// Each row reads as first letter, two spaces, then name:
										// first_letter "B" with floors_name "X" gives "B  X".
										adapter.add(model.getFirst_letter() + "  " + model.getFloors_name());
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getApplicationContext(), jsons.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 关注小区；成功后我的关注页回来时从第一页重新加载
	 */
	private void addattention(String floorsid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("floorsid", floorsid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.addattention, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							if (jsons.optString("code").equals("200")) {
								// This screen only sets the shared flag. As the class note says,
								// 我的关注 then reloads from its first page when it comes back.
								AppConfig.isOnResume = true;
							}
							// The server's msg is shown whether or not the follow succeeded.
							Toast.makeText(getApplicationContext(), jsons.optString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first. Only the back row is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		}
	}
}
