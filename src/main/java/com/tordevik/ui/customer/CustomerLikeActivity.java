/*
 * Loads a client's preference options and current selections from the server, shows them as five
 * selectable grids plus a removable list of regions, and posts the chosen ids back. initData
 * builds the region list adapter and starts loadList. Every network callback posts a Message to
 * handler, which runs the matching step by its what code: 1 for a full load, 2 for a deletion, 3
 * for a region refresh, 4 for a save, and -1 for a failure. detail_info keeps the last parsed
 * response, and the grid adapters are rebuilt on each full load. saveReset joins the adapters'
 * selections into comma-separated ids, and isChanged compares them with detail_info to decide
 * whether leaving needs a confirmation popup.
 */
package com.tordevik.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.CustomerLikeAreaAdapter;
import com.tordevik.adapter.CustomerLikeBanKuaiAdapter;
import com.tordevik.adapter.CustomerLikeHuXingAdapter;
import com.tordevik.adapter.CustomerLikeLouCengAdapter;
import com.tordevik.adapter.CustomerLikePriceAdapter;
import com.tordevik.adapter.CustomerLikePropertyAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.CustomerLikeArea;
import com.tordevik.bean.CustomerLikeBlockname;
import com.tordevik.bean.CustomerLikeHuXing;
import com.tordevik.bean.CustomerLikeInfo;
import com.tordevik.bean.CustomerLikeLouCeng;
import com.tordevik.bean.CustomerLikePrice;
import com.tordevik.bean.CustomerLikeProperty;
import com.tordevik.common.CommonUtil;
import com.tordevik.popu.InformationPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户喜好
 */
public class CustomerLikeActivity extends BaseActivity{
	//appbar
	private Button topbar_left_bt;
	private Context context;
	private List<CustomerLikeHuXing> like_huxing;
	private MyGridView huxing_grid;
	private CustomerLikeHuXingAdapter huxing_adapter;
	private String clientid;
	/**
	 * Last parsed server response. Its id strings are the baseline for isChanged, and its block
	 * list gives the region ids that deletes and saves use.
	 */
	private CustomerLikeInfo detail_info;
	private MyGridView area_grid;
	private List<CustomerLikeArea> like_area;
	private CustomerLikeAreaAdapter area_adapter;
	
	
	private MyGridView price_grid;
	private List<CustomerLikePrice> like_price;
	private CustomerLikePriceAdapter price_adapter;
	
	private MyGridView louceng_grid;
	private List<CustomerLikeLouCeng> like_louceng;
	private CustomerLikeLouCengAdapter louceng_adapter;
	
	private MyGridView property_grid;
	private List<CustomerLikeProperty> like_property;
	private CustomerLikePropertyAdapter property_adapter;
	
	private MyListView bankuai_list;
	private CustomerLikeBanKuaiAdapter bankuai_adapter;
	//位置
	private String district;
	private RelativeLayout add_bankuai;
	/**
	 * Backing list of bankuai_adapter. It is created once in initData and then refilled in place,
	 * so the adapter set on bankuai_list stays valid.
	 */
	private List<CustomerLikeBlockname> list_block;
	/**
	 * Confirmation popup shown when leaving with changes. It is recreated each time, and
	 * popuClickListener dismisses whichever one is current.
	 */
	private InformationPopuWindow popu;
	private Button ok_bt;
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_like;
	}

	@Override
	protected void initViews() {
		topbar_left_bt=(Button) findViewById(R.id.topbar_left_bt);
		huxing_grid=(MyGridView) findViewById(R.id.huxing_grid);
		area_grid=(MyGridView) findViewById(R.id.area_grid);
		price_grid=(MyGridView) findViewById(R.id.price_grid);
		louceng_grid=(MyGridView) findViewById(R.id.louceng_grid);
		property_grid=(MyGridView) findViewById(R.id.property_grid);
		bankuai_list=(MyListView) findViewById(R.id.bankuai_list);
		add_bankuai=(RelativeLayout) findViewById(R.id.add_bankuai);
		ok_bt=(Button) findViewById(R.id.ok_bt);
		
	}

	@Override
	protected void initData() {
		// The application context is used for adapters, toasts, preferences and the popup, so none
		// of them hold a reference to this activity.
		context = getApplicationContext();
		clientid=getIntent().getStringExtra("clientid");
		list_block=new ArrayList<CustomerLikeBlockname>();
		bankuai_adapter=new CustomerLikeBanKuaiAdapter(context, list_block);
		bankuai_list.setAdapter(bankuai_adapter);
		// bankuai_list already has its adapter before the first response arrives, because
		// doSucessLoad only appends to list_block and notifies.
		loadList();
	}
	/**
	 * Sizes the list to show every row at once, using a fixed row height of 46dp plus the divider
	 * for each item rather than measuring the children. For example, at density 2.0 with a 1px
	 * divider and 3 rows, the height is 3 × (92 + 1) = 279px. If no adapter is set, the layout is
	 * left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
	     ListAdapter listAdapter = listView.getAdapter(); 
	     if (listAdapter == null) {
	         return;
	     }
	     int totalHeight = 0;
	     for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
	         totalHeight +=Dp2Px(getApplicationContext(), 46)+listView.getDividerHeight();
	     }
	     ViewGroup.LayoutParams params = listView.getLayoutParams();
	     params.height = totalHeight;
	     listView.setLayoutParams(params);
	 }
	 public int Dp2Px(Context context, float dp) {// dp转化成px
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds to the nearest pixel for positive values, so
			// 46dp at density 1.5 gives 69.5, which becomes 69.
			return (int) (dp * scale + 0.5f);
	}
	private void loadList() {
		showProgressDialog();
		// The request body is one form field, "data", holding a JSON object with the stored user
		// id and this client's id. deleteBlock, loadList2 and saveReset build the same shape.
		Map<String,String> params=new HashMap<String, String>();
		com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("clientid", clientid);
		params.put("data", object.toString());
		// The result is not handled here. It is wrapped in a Message with what=1, so the UI work
		// runs in handleMessage on the thread that created handler, which is the thread that built
		// this activity.
		okHttp.doPost(Protocol.CLIENT_LIKE, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String result) {
				Message msg=new Message();
				msg.what=1;
				Bundle bundle=new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String error) {
				Message msg=new Message();
				msg.what=-1;
				handler.sendMessage(msg);
			}
		});
	
	}
	//mhandler
		private Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The progress dialog is dismissed for every code, including failures, before
				// anything else happens. Failure messages carry no bundle, so result is null for
				// -1, and that case does nothing further.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				String result=msg.getData().getString("data");
				switch (msg.what) {
				case -1:
					break;

				case 1:
					doSucessLoad(result);
					break;
				case 2:
					doSucessDelete(result);
					break;
				case 3:
				{
					// A region refresh replaces detail_info and rebuilds only the region list. The
					// grids and the user's unsaved selections in them are left as they are.
					detail_info=JSON.parseObject(result,CustomerLikeInfo.class);
					if(detail_info.getBlockname()!=null){
						list_block.clear();
						list_block.addAll(detail_info.getBlockname());
						bankuai_adapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(bankuai_list);
					}else{
						list_block.clear();
						bankuai_adapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(bankuai_list);
					}
					}
					
					break;
				case 4:
					doSucessSave(result);
					break;
				}
			};
		};
		private View.OnClickListener backClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow and the hardware back key share this rule: ask for confirmation
				// only when isChanged reports an edit, otherwise leave at once.
				if(isChanged()){
					//做更改出掉框
					popu = new InformationPopuWindow(context,popuClickListener);
					popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
				}else{
					back();
				}
			}
		};
		/**
		 *加载失败提示
		 */
		private void doFailedLoad(String result) {
			CommonUtil.sendToast(context, result);
			progressDialog.dismiss();
		}
		/**
		 * Each set*Adapter call parses the raw response again with org.json and creates a new
		 * adapter. The setChecked calls below rely on those adapters having been created first.
		 */
		private void doSucessLoad(String result) {
			detail_info=JSON.parseObject(result, CustomerLikeInfo.class);
			setHuXingAdapter(result);
			setAreaAdapter(result);
			setPriceAdapter(result);
			setLouCengAdapter(result);
			setPropertyAdapter(result);
			setDistrict(result);
			if(StringUtils.isNotEmpty(detail_info.getHuxingId())){
				// An empty id string or "0" means nothing is stored for that category, so nothing
				// is pre-checked. Otherwise, for example, "2,5" checks the options with keys "2"
				// and "5".
				if(!detail_info.getHuxingId().equals("0")){
					String[] ids=detail_info.getHuxingId().split(",");
					huxing_adapter.setChecked(ids);
					huxing_adapter.notifyDataSetChanged();
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getYxarearangeId())){
				if(!detail_info.getYxarearangeId().equals("0")){
					String[] ids=detail_info.getYxarearangeId().split(",");
					area_adapter.setChecked(ids);
					area_adapter.notifyDataSetChanged();
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getPriceListId())){
				if(!detail_info.getPriceListId().equals("0")){
					String[] ids=detail_info.getPriceListId().split(",");
					price_adapter.setChecked(ids);
					price_adapter.notifyDataSetChanged();
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getLoucengId())){
				if(!detail_info.getLoucengId().equals("0")){
					String[] ids=detail_info.getLoucengId().split(",");
					louceng_adapter.setChecked(ids);
					louceng_adapter.notifyDataSetChanged();
				}
			}
			if(StringUtils.isNotEmpty(detail_info.getPropertyId())){
				if(!detail_info.getPropertyId().equals("0")){
					String[] ids=detail_info.getPropertyId().split(",");
					property_adapter.setChecked(ids);
					property_adapter.notifyDataSetChanged();
				}
			}
			
			// Appended without clearing. list_block is empty from initData when this first runs.
			if(detail_info.getBlockname()!=null){
					list_block.addAll(detail_info.getBlockname());
					bankuai_adapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(bankuai_list);
			}
		}
		private void setDistrict(String result) {
			try {
				JSONObject object=new JSONObject(result);
				// getString throws when "district" is absent, and the catch then leaves district
				// unchanged.
				district=object.getString("district");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Turns the "property" object of the response, shaped like {"1":"label",...}, into
		 * key/content items sorted by numeric key, then binds them to the property grid.
		 * setLouCengAdapter, setPriceAdapter, setAreaAdapter and setHuXingAdapter do the same for
		 * their own fields and grids. A JSONException stops the method before the adapter is
		 * replaced.
		 */
		private void setPropertyAdapter(String result) {
			try {
				JSONObject object=new JSONObject(result);
				String property=object.getString("property");
				like_property=new ArrayList<CustomerLikeProperty>();
				JSONObject object2=new JSONObject(property);
				Iterator<String> it=object2.keys();
				String key2="";
				while(it.hasNext()){
				key2=it.next().toString();
				CustomerLikeProperty berInfo=new CustomerLikeProperty();
				berInfo.setKey(key2);
				berInfo.setContent(object2.getString(key2));
				like_property.add(berInfo);
				}
				SortComparator5 sortComparator5=new SortComparator5();
				// The sort is needed because JSONObject.keys() gives no order that can be relied
				// on. Sorting by number keeps the grid in the key order the server uses.
				Collections.sort(like_property, sortComparator5);
				property_adapter=new CustomerLikePropertyAdapter(context, like_property);
				property_grid.setAdapter(property_adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void setLouCengAdapter(String result) {
			try {
				JSONObject object=new JSONObject(result);
				String louceng=object.getString("louceng");
				like_louceng=new ArrayList<CustomerLikeLouCeng>();
				JSONObject object2=new JSONObject(louceng);
				Iterator<String> it=object2.keys();
				String key2="";
				while(it.hasNext()){
				key2=it.next().toString();
				CustomerLikeLouCeng berInfo=new CustomerLikeLouCeng();
				berInfo.setKey(key2);
				berInfo.setContent(object2.getString(key2));
				like_louceng.add(berInfo);
				}
				SortComparator4 sortComparator4=new SortComparator4();
				Collections.sort(like_louceng, sortComparator4);
				louceng_adapter=new CustomerLikeLouCengAdapter(context, like_louceng);
				louceng_grid.setAdapter(louceng_adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void setPriceAdapter(String result) {
			try {
				JSONObject object=new JSONObject(result);
				String prices=object.getString("priceList");
				like_price=new ArrayList<CustomerLikePrice>();
				JSONObject object2=new JSONObject(prices);
				Iterator<String> it=object2.keys();
				String key2="";
				while(it.hasNext()){
				key2=it.next().toString();
				CustomerLikePrice berInfo=new CustomerLikePrice();
				berInfo.setKey(key2);
				berInfo.setContent(object2.getString(key2));
				like_price.add(berInfo);
				}
				SortComparator3 sortComparator3=new SortComparator3();
				Collections.sort(like_price, sortComparator3);
				price_adapter=new CustomerLikePriceAdapter(context, like_price);
				price_grid.setAdapter(price_adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void setAreaAdapter(String result) {
			try {
				JSONObject object=new JSONObject(result);
				// The area options are read from the "yxarearange", whose keys are the ids that
				// saveReset later sends as "yxarearangeId".
				String huxings=object.getString("yxarearange");
				like_area=new ArrayList<CustomerLikeArea>();
				JSONObject object2=new JSONObject(huxings);
				Iterator<String> it=object2.keys();
				String key2="";
				while(it.hasNext()){
				key2=it.next().toString();
				CustomerLikeArea berInfo=new CustomerLikeArea();
				berInfo.setKey(key2);
				berInfo.setContent(object2.getString(key2));
				like_area.add(berInfo);
				}
				SortComparator2 sortComparator2=new SortComparator2();
				Collections.sort(like_area, sortComparator2);
				area_adapter=new CustomerLikeAreaAdapter(context, like_area);
				area_grid.setAdapter(area_adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void setHuXingAdapter(String result) {
			try {
				JSONObject object;
				object = new JSONObject(result);
				String huxings=object.getString("huxing");
				like_huxing=new ArrayList<CustomerLikeHuXing>();
				JSONObject object2=new JSONObject(huxings);
				Iterator<String> it=object2.keys();
				String key2="";
				while(it.hasNext()){
				key2=it.next().toString();
				CustomerLikeHuXing berInfo=new CustomerLikeHuXing();
				berInfo.setKey(key2);
				berInfo.setContent(object2.getString(key2));
				like_huxing.add(berInfo);
				}
				SortComparator sortComparator=new SortComparator();
				Collections.sort(like_huxing, sortComparator);
				huxing_adapter=new CustomerLikeHuXingAdapter(context, like_huxing);
				huxing_grid.setAdapter(huxing_adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Orders house-type items by their key parsed as an int, so "2" sorts before "10", whereas
		 * string order would put "10" first. Keys must be numeric text, or parseInt throws.
		 * SortComparator2 to SortComparator5 apply the same rule to the area, price, floor and
		 * property items.
		 */
		public class SortComparator implements Comparator{
			@Override
			public int compare(Object lhs, Object rhs) {
				CustomerLikeHuXing l=(CustomerLikeHuXing) lhs;
				CustomerLikeHuXing r=(CustomerLikeHuXing) rhs;
				return (Integer.parseInt(l.key)-Integer.parseInt(r.key));
			}
		}
		public class SortComparator2 implements Comparator{
			@Override
			public int compare(Object lhs, Object rhs) {
				CustomerLikeArea l=(CustomerLikeArea) lhs;
				CustomerLikeArea r=(CustomerLikeArea) rhs;
				return (Integer.parseInt(l.key)-Integer.parseInt(r.key));
			}
		}
		public class SortComparator3 implements Comparator{
			@Override
			public int compare(Object lhs, Object rhs) {
				CustomerLikePrice l=(CustomerLikePrice) lhs;
				CustomerLikePrice r=(CustomerLikePrice) rhs;
				return (Integer.parseInt(l.key)-Integer.parseInt(r.key));
			}
		}
		public class SortComparator4 implements Comparator{
			@Override
			public int compare(Object lhs, Object rhs) {
				CustomerLikeLouCeng l=(CustomerLikeLouCeng) lhs;
				CustomerLikeLouCeng r=(CustomerLikeLouCeng) rhs;
				return (Integer.parseInt(l.key)-Integer.parseInt(r.key));
			}
		}
		public class SortComparator5 implements Comparator{
			@Override
			public int compare(Object lhs, Object rhs) {
				CustomerLikeProperty l=(CustomerLikeProperty) lhs;
				CustomerLikeProperty r=(CustomerLikeProperty) rhs;
				return (Integer.parseInt(l.key)-Integer.parseInt(r.key));
			}
		}
		
		//删除板块
		private void deleteBlock(String id){
			// Removes one region from this client on the server. The reply comes back as what=2.
			showProgressDialog();
			Map<String,String> params=new HashMap<String, String>();
			com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
			object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			object.put("clientid", clientid);
			// regionId is the id of the single region to remove, taken from the tapped row.
			object.put("regionId", id);
			params.put("data", object.toString());
			okHttp.doPost(Protocol.DELETE_BLOCK, params, new OkHttpManager.MyCallBack() {
				@Override
				public void onSuccess(String result) {
					Message msg=new Message();
					msg.what=2;
					Bundle bundle=new Bundle();
					bundle.putString("data", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				
				@Override
				public void onFailure(String error) {
					Message msg=new Message();
					msg.what=-1;
					handler.sendMessage(msg);
				}
			});
			
		}
		//删除
		private void doSucessDelete(String result) {
			CommonUtil.sendToast(context, "删除成功");
			
			// After a deletion only the regions are reloaded, through loadList2 and code 3, so
			// selections made in the grids survive. loadList would rebuild every adapter.
			loadList2();
		}
		private AdapterView.OnItemClickListener bankuaiItemClickListener=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes detail_info's block list, which list_block mirrors after each
				// load or refresh.
				deleteBlock(detail_info.getBlockname().get(position).getRegion_id());
			}
		};
		//加载
		private void loadList2() {
			// Sends the same request as loadList, but the reply is tagged what=3, so only the
			// region list and detail_info are refreshed.
			showProgressDialog();
			Map<String,String> params=new HashMap<String, String>();
			com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
			object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			object.put("clientid", clientid);
			params.put("data", object.toString());
			okHttp.doPost(Protocol.CLIENT_LIKE, params, new OkHttpManager.MyCallBack() {
				
				@Override
				public void onSuccess(String result) {
					Message msg=new Message();
					msg.what=3;
					Bundle bundle=new Bundle();
					bundle.putString("data", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				
				@Override
				public void onFailure(String error) {
					Message msg=new Message();
					msg.what=-1;
					handler.sendMessage(msg);
				}
			});
		
		}
		private View.OnClickListener bankuaiClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, CustomerAddXiHaoActivity.class);
				intent.putExtra("district", district);
				intent.putExtra("clientid", clientid);
				// The add-region screen receives the district and client id. The regions come back
				// through onActivityResult.
				startActivityLeft(intent, 1);
			}
		};
		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			// Only result code 1 from the started screen triggers a region refresh. Any other
			// result leaves the list as it is.
			if(resultCode==1){
				loadList2();
			}
		};
		private View.OnClickListener okClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveReset();
			}
		};
		/**
		 * Posts every selection to the same CLIENT_LIKE endpoint used for loading, with onSubmit
		 * set to "Yes". A category whose adapter is null or has no selected ids is left out of the
		 * payload.
		 */
		private void saveReset() {
			showProgressDialog();
			Map<String,String> params=new HashMap<String,String>();
			com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
			object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			object.put("clientid", clientid);
			object.put("onSubmit", "Yes");
			//户型
			if(huxing_adapter!=null&&huxing_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=huxing_adapter.getProvideIdMap();
				int i=0;
				String id="";
				// Joins the selected keys with commas and no trailing comma. For example, keys "3"
				// and "5" give "3,5", since a comma is added to every key except the last by its
				// position i.
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					  id=iter.next();
					  if(i!=map.size()-1){
						  id=id+",";
					  }
					  sb.append(id);
					  i++;
				}
				// The StringBuffer itself is put into the JSON object and turned into text when
				// object.toString() builds the request.
				object.put("huxingId", sb);
			}
			//面积
			if(area_adapter!=null&&area_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=area_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				object.put("yxarearangeId", sb);
			}
			//金额
			if(price_adapter!=null&&price_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=price_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					  id=iter.next();
					  if(i!=map.size()-1){
						  id=id+",";
					  }
					  sb.append(id);
					  i++;
				}
				object.put("priceListId", sb);
			}
			//楼层
			if(louceng_adapter!=null&&louceng_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=louceng_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					  id=iter.next();
					  if(i!=map.size()-1){
						  id=id+",";
					  }
					  sb.append(id);
					  i++;
				}
				object.put("loucengId", sb);
			}
			//物业
			if(property_adapter!=null&&property_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=property_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					  id=iter.next();
					  if(i!=map.size()-1){
						  id=id+",";
					  }
					  sb.append(id);
					  i++;
				}
				object.put("propertyId", sb);
			}
			//板块
			if(detail_info!=null&&detail_info.getBlockname()!=null){
				String id="";
				// Region ids are joined with a comma after each one, so regions 7 and 9 give
				// "7,9," and an empty block list gives "".
				for(int i=0;i<detail_info.getBlockname().size();i++){
					id=id+detail_info.getBlockname().get(i).getRegion_id()+",";
				}
				object.put("regionId", id);
			}
			params.put("data", object.toString());
			okHttp.doPost(Protocol.CLIENT_LIKE, params, new OkHttpManager.MyCallBack() {
				@Override
				public void onSuccess(String result) {
					Message msg=new Message();
					// A successful save arrives as what=4 and finishes the screen through
					// doSucessSave.
					msg.what=4;
					Bundle bundle=new Bundle();
					bundle.putString("data", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				
				@Override
				public void onFailure(String error) {
					Message msg=new Message();
					msg.what=-1;
					handler.sendMessage(msg);
				}
			});
		}
		
		private void doSucessSave(String result) {
			CommonUtil.sendToast(context, "客户喜好更新完毕");
			// Result code 2 tells the opening screen that the preferences were saved.
			setResult(2);
			back();
		}
		/**
		 * Reports a change when a category has at least one selected id and the joined string
		 * differs from detail_info's stored string. A category with nothing selected never counts.
		 * Comparison is by exact text, so the same ids in a different order also count as a
		 * change.
		 */
		private boolean isChanged(){
			boolean changed=false;
			try{
			if(huxing_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=huxing_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				if(!sb.toString().equals(detail_info.getHuxingId())){
					changed=true;
				}
			}
			if(area_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=area_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				if(!sb.toString().equals(detail_info.getYxarearangeId())){
					changed=true;
				}
			}
			if(price_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=price_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				if(!sb.toString().equals(detail_info.getPriceListId())){
					changed=true;
				}
			}
			if(louceng_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=louceng_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				if(!sb.toString().equals(detail_info.getLoucengId())){
					changed=true;
				}
			}
			if(property_adapter.getProvideIdMap().size()>0){
				StringBuffer sb=new StringBuffer();
				Map<String, String> map=property_adapter.getProvideIdMap();
				int i=0;
				String id="";
				for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
					id=iter.next();
					if(i!=map.size()-1){
						id=id+",";
					}
					sb.append(id);
					i++;
				}
				if(!sb.toString().equals(detail_info.getPropertyId())){
					changed=true;
				}
			}
		}catch (Exception e){
			// Any exception, such as a null adapter or null detail_info before the first load has
			// finished, makes this report no change, so leaving then skips the popup.
			changed=false;
		}
			return changed;
		}
    	@Override
    	protected void addListeners() {
    		// The listeners are wired to the views that initViews found.
    		topbar_left_bt.setOnClickListener(backClickListener);
    		bankuai_list.setOnItemClickListener(bankuaiItemClickListener);
    		add_bankuai.setOnClickListener(bankuaiClickListener);
    		ok_bt.setOnClickListener(okClickListener);
    	}
    	/**
    	 * In the leave-confirmation popup, cancel keeps the screen open, and refresh closes it
    	 * without saving the edits.
    	 */
    	private View.OnClickListener popuClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {	
				//取消
				case R.id.cancel:
					popu.dismiss();
					break;
				//确定
				case R.id.refresh:
					popu.dismiss();
					back();
					break;
				}
			}
		};
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key follows the same confirmation rule as the top-bar back button.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if(isChanged()){
					//做更改出掉框
					popu = new InformationPopuWindow(context,popuClickListener);
					popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
				}else{
					back();
				}
			};
			return false;
		};
}
