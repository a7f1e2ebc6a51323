/*
 * Shows the signed-in user's points: a phone number, the available balance and a list of point
 * records. onCreate binds the views with an empty adapter and calls creditlist. On a code "200"
 * reply with non-empty data, creditlist parses a MyJiFenListModel and passes it to setData.
 * setData fills the two labels and hands the records to the inner MyAdapter, which draws each
 * record through a cached ViewHolder.
 */
package com.tordevik.my;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.tordevik.model.JiFenModel;
import com.tordevik.model.MyJiFenListModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 我的积分
public class MyJiFenActivity extends BaseActivity {

	private LinearLayout line_back;
	private TextView tv_title, tv_tel400, tv_keyong;
	private ListView lv_jilu;
	
	/**
	 * The activity and the adapter each have their own list field; setData keeps them in step by
	 * assigning the model's list to both.
	 */
	private MyAdapter adapter;
	private List<JiFenModel> list;
	private MyJiFenListModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myjifen_activity);

		initViews();
		creditlist();
	}

	private void initViews() {
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.topbar_title_tv);
		tv_title.setText("我的积分");
		tv_tel400 = (TextView) findViewById(R.id.tv_tel400);
		tv_keyong = (TextView) findViewById(R.id.tv_keyong);
		lv_jilu = (ListView) findViewById(R.id.lv_jilu);
		list = new ArrayList<JiFenModel>();
		adapter = new MyAdapter(this, list);
		lv_jilu.setAdapter(adapter);
	}
	
	/**
	 * Runs only with a non-null model. If the model has no list, the labels change but the
	 * previous rows stay.
	 */
	private void setData() {
		tv_tel400.setText(model.getTel());
		tv_keyong.setText(model.getCredit());
		list = model.getList();
		if (list != null) {
			adapter.list = list;
	        adapter.notifyDataSetChanged();
	        // Called only after the adapter holds the new rows and has been notified, so the
	        // height helper works from the current data.
	        setListViewHeightBasedOnChildren(lv_jilu);
	        lv_jilu.setFocusable(false);
		}
	}
	
	// 我的积分列表 
	private void creditlist() {
    	showProgressDialog();
    	RequestParams params = new RequestParams();
    	params.put("uid", AppConfig.userModel.getUserid());
    	RequstClient.post(AppConfig.APP_URI + AppConfig.creditlist, 
    			params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        progressDialog.dismiss();
                        try {
                        	JSONObject jsons = new JSONObject(data);
                        	Log.d("我的积分列表", jsons.toString());
                        	String code = jsons.optString("code");
                        	String msg = jsons.optString("msg");
                        	// A non-200 code or an empty data field shows the server's msg as a
                        	// toast and leaves the screen unchanged.
                        	if (code.equals("200") && !jsons.optString("data").equals("")) {
	                        	Gson gson = new Gson();
	                        	model = gson.fromJson(jsons.optString("data"), MyJiFenListModel.class);
	                        	if (model != null) {
	                        		setData();
	                        	}
	                        } else {
	                        	Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		}
	}

	class ViewHolder {
		TextView tv_name, tv_addtime, tv_credit;
		public ViewHolder(View view){
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
			tv_credit = (TextView) view.findViewById(R.id.tv_credit);
		}
	}

	/**
	 * Binds JiFenModel records to myjifen_item rows; setData replaces its list as a whole instead
	 * of editing it in place.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<JiFenModel> list;

		public MyAdapter(Context context, List<JiFenModel> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size(); 
		}

		/**
		 * Returns the position itself and not the record, so callers of getItem get an Integer
		 * index.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so the three findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				// Inflated with a null parent, so the layout parameters on the row XML's root are
				// not applied against the list.
				convertView = inflater.inflate(R.layout.myjifen_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_addtime.setText(list.get(position).getAddtime());
			holder.tv_credit.setText(list.get(position).getCredit());
			holder.tv_name.setText(list.get(position).getName());
			return convertView;
		}
	}
}
