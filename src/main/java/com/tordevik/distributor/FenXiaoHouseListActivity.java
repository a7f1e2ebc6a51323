/*
 * Shows the distributed houses linked to one house id passed in the launching intent. onCreate
 * reads the "id" and "status" extras, builds an empty adapter, and, when the id is non-empty,
 * posts the user id and house id to the server. On a code "200" reply, the "list" array inside
 * "data" is parsed with Gson into HouseListModel rows, handed to the adapter and redrawn. Tapping
 * a row opens either the detail screen or the manage screen, chosen by the status read at start.
 */
package com.tordevik.distributor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.tordevik.model.HouseListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenXiaoHouseListActivity extends BaseActivity {

	private LinearLayout line_back;
	private ListView lt_houses;
	private String id;
	private List<HouseListModel> list;
	private FxHouseAdapter adapter;
	/**
	 * -1 is the default when the launching intent has no "status" extra; the row click handler
	 * compares against it to pick the next screen.
	 */
	private int status = -1;
	private TextView topbar_title_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxhouselist_activity);
		id = getIntent().getStringExtra("id");
		status = getIntent().getIntExtra("status", -1);
		// Views and the adapter are built before the request so the response handler has an
		// adapter to fill.
		initViews();
		// An empty id skips the request, so the list stays empty with no progress dialog.
		if(!id.equals("")){
			distributionhouselist(id);
		}
	}

	private void initViews() {
		line_back = (LinearLayout)findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销房源列表");
		lt_houses = (ListView)findViewById(R.id.lt_houses);
		lt_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				// With status -1 the row opens FXFangDetailActivity; any other value, for example
				// 2, opens HouseManageActivity with isHouse set to 1, and that screen receives the
				// same status.
				if(status == -1){
					intent = new Intent(FenXiaoHouseListActivity.this, FXFangDetailActivity.class);
				}else{
					intent = new Intent(FenXiaoHouseListActivity.this, HouseManageActivity.class);
					intent.putExtra("isHouse", 1);
				}
				// The clicked position indexes adapter.list, the same list the row was drawn from.
				intent.putExtra("id",adapter.list.get(arg2).getId());
				intent.putExtra("status", status);
				startActivity(intent);
			}
		});
		// Starts empty so getCount returns 0 until the server answers.
		list = new ArrayList<HouseListModel>();
		adapter = new FxHouseAdapter(this, list);
		lt_houses.setAdapter(adapter);
	}
	
	private void distributionhouselist(String id){
		showProgressDialog();
		RequestParams params = new RequestParams();
		// uid comes from the shared AppConfig.userModel, houseid from the intent extra.
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		RequstClient.post(AppConfig.APP_URI + AppConfig.distributionhouselist, params,
    			new LoadCacheResponseHandler(FenXiaoHouseListActivity.this, new LoadDatahandler() {
    				@Override
    				public void onSuccess(String data) {
    					super.onSuccess(data);
    					// The dialog opened by showProgressDialog is dismissed on both the success
    					// and failure paths.
    					progressDialog.dismiss();
    					JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							Log.d("房源列表数据", jsons.toString());
	    					// Only code "200" with a non-empty data field is parsed; any other
	    					// reply leaves the current rows unchanged. data is itself a JSON
	    					// object whose "list" key holds the row array.
	    					if(jsons.optString("code").equals("200") && !jsons.optString("data").equals("")){
	    						JSONObject dataJson = new JSONObject(jsons.optString("data"));
	    						Gson gson = new Gson();
	    						// The TypeToken gives Gson the element type HouseListModel, which
	    						// a plain List class would lose to erasure.
	    						list = gson.fromJson(dataJson.optString("list"), new TypeToken<List<HouseListModel>>() {}.getType());
	    						// A missing "list" key yields an empty string from optString, for
	    						// which Gson returns null, so the old rows stay.
	    						if(list != null){
	    							adapter.list = list;
	    							adapter.notifyDataSetChanged();
	    						}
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
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Row adapter whose public list field is replaced wholesale by the response handler before
	 * notifyDataSetChanged; row views are recycled through ViewHolder.
	 */
	class FxHouseAdapter extends BaseAdapter{
		public List<HouseListModel> list;
		private LayoutInflater layoutInflater;
		private Context context;

	    public FxHouseAdapter(Context context,List<HouseListModel> list) {
	            this.context = context;
	            this.list = list;
	            this.layoutInflater = LayoutInflater.from(context);
	    }

	    public List<HouseListModel> getList() {
	            return list;
	    }

	    @Override
	    public int getCount() {
	            return list.size();
	    }

	    @Override
	    public Object getItem(int arg0) {
	            return arg0;
	    }

	    @Override
	    public long getItemId(int arg0) {
	            return arg0;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	            ViewHolder viewHolder;
	            // A new row view is inflated once and its child lookups cached in the tag;
	            // recycled views reuse that holder, so every shown field is set again below.
	            if (convertView == null) {
	                    viewHolder = new ViewHolder();
						convertView = layoutInflater.inflate(R.layout.fenxiao_fang_item, null);
						viewHolder.tv_pdname = (TextView)convertView.findViewById(R.id.tv_pdname);
						viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
						viewHolder.tv_wylx = (TextView)convertView.findViewById(R.id.tv_wylx);
						viewHolder.tv_area = (TextView)convertView.findViewById(R.id.tv_area);
						viewHolder.tv_msg = (TextView)convertView.findViewById(R.id.tv_msg);
						viewHolder.image_icon = (ImageView)convertView.findViewById(R.id.image_icon);
						viewHolder.line_clients = (LinearLayout)convertView.findViewById(R.id.line_clients);
						viewHolder.tv_clients = (TextView)convertView.findViewById(R.id.tv_clients);
						viewHolder.tv_clicks = (TextView)convertView.findViewById(R.id.tv_clicks);
						convertView.setTag(viewHolder);
	            } else {
	                    viewHolder = (ViewHolder) convertView.getTag();
	            }
				viewHolder.tv_pdname.setText(list.get(position).getName());
				viewHolder.tv_price.setText(list.get(position).getPrice());
				// Property type and layout share one view joined by a comma, for example "A" and
				// "B" show as "A,B"; area and floor are joined the same way.
				viewHolder.tv_wylx.setText(list.get(position).getWylx() + "," + list.get(position).getHuxing());
				viewHolder.tv_area.setText(list.get(position).getArea() + "," + list.get(position).getCurFloor());
				loader.displayImage(list.get(position).getPic(), viewHolder.image_icon, options);
				// A non-empty introduction shows tv_msg and hides the clients block; an empty one
				// does the reverse. Both branches set both visibilities because a recycled view
				// may carry the other state.
				if(!list.get(position).getIntroduction().equals("")){
					viewHolder.tv_msg.setText(list.get(position).getIntroduction());
					viewHolder.tv_msg.setVisibility(View.VISIBLE);
					viewHolder.line_clients.setVisibility(View.GONE);
				}else{
					viewHolder.tv_msg.setVisibility(View.GONE);
					viewHolder.line_clients.setVisibility(View.VISIBLE);
				}
	            return convertView;
	    }
	    
	    class ViewHolder{
	    	TextView tv_pdname,tv_price,tv_wylx,tv_area,tv_msg,tv_clients,tv_clicks;
	    	ImageView image_icon;
	    	LinearLayout line_clients;
	    }
		
	}
}
