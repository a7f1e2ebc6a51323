/*
 * Lists the floor plans of one listing in a pull-up list that loads ten more at a time. onCreate
 * asks for page 1 with the listing id from the intent. Each pull at the end raises page and asks
 * for the next one until an empty page sets isEnd. Replies either replace the adapter on page 1 or
 * append to it on later pages. A failed request steps page back so the same page is asked for
 * again. Tapping a row opens a detail or manage screen chosen by the status extra, passing the
 * row's id.
 */
package com.tordevik.distributor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.tordevik.model.HouseTypeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshBase.Mode;
import com.tordevik.widget.PullToRefreshBase.OnRefreshListener;
import com.tordevik.widget.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：分销房源  获取户型列表
 */
public class FenXiaoFangActivity extends BaseActivity{
	
	private LinearLayout line_isNull,line_back;			//line_back 返回按钮
	private TextView topbar_title_tv;
	private PullToRefreshListView lv_fang;
	
	private List<HouseTypeModel> list;
	
	private FenXiaoFangAdapter adapter;
	private String id;
	
	/**
	 * -1, the default when the extra is absent, makes a row tap open FXFangDetailActivity; any
	 * other value opens FXFXManageActivity. The value is forwarded either way.
	 */
	private int status=-1;
	
	/**
	 * Last requested page, starting at 1; isEnd is set once a later page returns empty, and from
	 * then on pulls send no request.
	 */
	private int page = 1;
	// 是否已加载全部数据
	private boolean isEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiaofangyuan_activity);
		id=getIntent().getStringExtra("id");
		status=getIntent().getIntExtra("status", -1);
		list=new ArrayList<HouseTypeModel>();
		initView();
		// Page 1 is requested only for a non-empty listing id.
		if(!id.equals("")){
			this.distributionhuxinglist(id, 10, page);
		}
	
	}
	
	private void initView(){
		line_isNull=(LinearLayout)findViewById(R.id.line_isNull);
		line_back = (LinearLayout)findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv=(TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("分销户型");
		lv_fang=(PullToRefreshListView)findViewById(R.id.lv_fang);
		
		// Only pulling up at the end fires onRefresh, so the gesture works as load-more.
		lv_fang.setMode(Mode.PULL_FROM_END);
		lv_fang.setOnRefreshListener(new OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// page is raised before the request; onFailure lowers it again if the request
				// fails.
				if (!isEnd) {
					page++;
					if(!id.equals("")){
						distributionhuxinglist(id, 10, page);
					}
				} else {
					// When everything is loaded, the pull is closed after 500 ms and a notice is
					// shown instead of sending a request.
					lv_fang.postDelayed(new Runnable() {

						@Override
						public void run() {

							lv_fang.onRefreshComplete();
							Toast.makeText(getApplicationContext(),
									"没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}, 500);
				}
			}
		});
		
		lv_fang.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				if(status==-1){
					intent=new Intent(FenXiaoFangActivity.this, FXFangDetailActivity.class);
				}else{
					intent=new Intent(FenXiaoFangActivity.this, FXFXManageActivity.class);
				}
				// The clicked position is one ahead of the adapter index, so position 1 reads
				// list.get(0).
				intent.putExtra("id",adapter.list.get(position-1).getId());
				intent.putExtra("status", status);
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * 户型  列表
	 */
	private void distributionhuxinglist(String id,int i,final int page){
		// i is sent as offset and is the page size (10 from both callers); the final page
		// parameter is the page requested, separate from the field.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", AppConfig.userModel.getUserid());
		params.put("houseid", id);
		params.put("offset", i);
		params.put("page", page);
		RequstClient.post(AppConfig.APP_URI+ AppConfig.distributionhuxinglist, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					Log.d("根据楼盘获取户型列表",jsons.toString());
					if(jsons.optString("code").equals("200")&&!jsons.optString("data").equals("")){
						JSONObject obj=new JSONObject(jsons.optString("data"));
						if(obj!=null){
							Gson gson=new Gson();
							// Replaces the list field with just this page's rows.
							list=gson.fromJson(obj.optString("list"), new TypeToken<List<HouseTypeModel>>(){}.getType());
							if(list!=null&&list.size()>0){
								line_isNull.setVisibility(View.GONE);
								lv_fang.setVisibility(View.VISIBLE);
								// Page 1 builds a new adapter around this page's list; later pages
								// append to the adapter's own list.
								if(page==1){
									adapter=new FenXiaoFangAdapter(FenXiaoFangActivity.this, list);
									lv_fang.setAdapter(adapter);
								}else{
									adapter.list.addAll(list);
									adapter.notifyDataSetChanged();
								}
							}else{
								// An empty page 1 clears any old rows and shows the empty view,
								// while an empty later page marks the end.
								if(page==1){
									if(adapter!=null){
										adapter.list.clear();
										adapter.notifyDataSetChanged();
									}
									line_isNull.setVisibility(View.VISIBLE);
									lv_fang.setVisibility(View.GONE);
								}else{
									isEnd = true;
									Toast.makeText(getApplicationContext(),
											"没有更多数据了", Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					}else{
						// A non-200 reply or empty data also clears the rows, shows the empty view
						// and toasts the server's msg.
						if(adapter!=null){
							adapter.list.clear();
							adapter.notifyDataSetChanged();
						}
						line_isNull.setVisibility(View.VISIBLE);
						lv_fang.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), jsons.optString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// The pull indicator is closed even when parsing throws.
					lv_fang.onRefreshComplete();
				}				
			}
			
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				// Example: a pull that asked for page 3 and failed sets the field back to 2, so
				// the next pull asks for 3 again; page 1 is never lowered.
				if(page>1){
					FenXiaoFangActivity.this.page=page-1;
				}
				lv_fang.onRefreshComplete();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	
	
	@Override
    public void onClick(View v) 
    {
        super.onClick(v);
        switch(v.getId())
        {
        	case R.id.line_back:
        		this.finish();
        		break;
        }
    }
	
	/**
	 * Binds HouseTypeModel rows to fenxiao_fang_item views; the activity reads and edits its
	 * public list directly for paging and clicks.
	 */
	class FenXiaoFangAdapter extends BaseAdapter{

		private Context context;
		public List<HouseTypeModel> list;
		private LayoutInflater layoutInflater;
		private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		
		public FenXiaoFangAdapter(Context context,List<HouseTypeModel> list) {
			this.context=context;
			this.list=list;
			layoutInflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model; callers use adapter.list to get rows.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated only when there is none to reuse, and their child lookups are
			// cached in a ViewHolder tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=layoutInflater.inflate(R.layout.fenxiao_fang_item, null);
				holder.tv_pdname=(TextView)convertView.findViewById(R.id.tv_pdname);
				holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
				holder.tv_wylx=(TextView)convertView.findViewById(R.id.tv_wylx);
				holder.tv_area=(TextView)convertView.findViewById(R.id.tv_area);
				holder.tv_msg=(TextView)convertView.findViewById(R.id.tv_msg);
				holder.image_icon=(ImageView)convertView.findViewById(R.id.image_icon);
				holder.line_clients=(LinearLayout)convertView.findViewById(R.id.line_clients);
				holder.tv_clients=(TextView)convertView.findViewById(R.id.tv_clients);
				holder.tv_clicks=(TextView)convertView.findViewById(R.id.tv_clicks);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.tv_pdname.setText(list.get(position).getName());
			holder.tv_price.setText(list.get(position).getPrice());
			// Shows the property type and the layout joined by a comma.
			holder.tv_wylx.setText(list.get(position).getWylx()+","+list.get(position).getHuxing());
			holder.tv_area.setText(list.get(position).getArea());
			loader.displayImage(list.get(position).getPic(), holder.image_icon, options);
			// A non-empty introduction shows the text and hides the clients row; an empty one does
			// the reverse.
			if(!list.get(position).getIntroduction().equals("")){
				holder.tv_msg.setText(list.get(position).getIntroduction());
				holder.tv_msg.setVisibility(View.VISIBLE);
				holder.line_clients.setVisibility(View.GONE);
			}else{
				holder.tv_msg.setVisibility(View.GONE);
				holder.line_clients.setVisibility(View.VISIBLE);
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
