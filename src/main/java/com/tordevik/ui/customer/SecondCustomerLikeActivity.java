/*
 * Loads a client's preference options from the server, shows them as five checkable grids plus a
 * list of block entries, and posts the edited selections back. initData reads clientid and type
 * from the intent and starts loadList; each OkHttp callback wraps the response in a Message whose
 * what code picks the handling step (1 load, 2 delete, 3 block reload, 4 save). Each grid is built
 * from a JSON object of id-to-label pairs sorted by numeric id, then pre-checked from a
 * comma-separated id string held in detail_info. detail_info is shared state: it is replaced by
 * the first load and by each block reload, and read by delete, save and the unsaved-changes check
 * that guards back navigation.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONException;

/**
 * 修改客户锁盘喜好
 */
public class SecondCustomerLikeActivity extends BaseActivity{
	
	private Button topbar_left_bt;
	private Context context;
	private MyGridView huxing_grid;
	private List<CustomerLikeHuXing> like_huxing;
	private CustomerLikeHuXingAdapter huxing_adapter;
	private String  clientid;
	private MyGridView area_grid;
	private CustomerLikeAreaAdapter area_adapter;
	private List<CustomerLikeArea> like_area;
	private MyGridView price_grid;
	private CustomerLikePriceAdapter price_adapter;
	private List<CustomerLikePrice> like_price;
	private MyGridView louceng_grid;
	private CustomerLikeLouCengAdapter louceng_adapter;
	private List<CustomerLikeLouCeng> like_louceng;
	private MyGridView property_grid;
	private CustomerLikePropertyAdapter property_adapter;
	private List<CustomerLikeProperty> like_property;
	private MyListView bankuai_list;
	private CustomerLikeBanKuaiAdapter bankuai_adapter;
	private List<CustomerLikeBlockname> list_block;
	private RelativeLayout add_bankuai;
	private Button ok_bt;
	private InformationPopuWindow popu;
	/**
	 * Last parsed server response. list_block is filled from its block list in the same order, so
	 * a row position in bankuai_list also indexes detail_info.getBlockname(); its id strings are
	 * also the baseline that isChanged compares against.
	 */
	private CustomerLikeInfo detail_info;
	/**
	 * Sent as "type" only in the initial loadList request; loadList2 and saveReset do not send it.
	 */
	private int type;
	private TextView price_txt;
	/**
	 * Read from the load response's "district" field and handed to the add-block screen; it stays
	 * null if that field is absent.
	 */
	private String district;

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper
	 * and runs every network result on the UI thread. The progress dialog is dismissed for every
	 * message, including what -1 from failures, which carries no bundle and matches no case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String str = bundle.getString("data");
			switch (msg.what) {
			case 1:
				doSucessLoad(str);
				break;
			case 2:
				doSucessDelete(str);
				break;
			case 3:
				// Only the block list is refreshed here; the grids are not rebuilt, but because
				// detail_info is replaced, later isChanged checks compare against the reloaded id
				// strings and saveReset sends the reloaded block list.
				detail_info = JSON.parseObject(str, CustomerLikeInfo.class);
				if(detail_info.getBlockname() != null ){
					// Clearing before adding is what makes deleted blocks disappear; a null block
					// list leaves the list empty.
					list_block.clear();
					list_block.addAll(detail_info.getBlockname());
					bankuai_adapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(bankuai_list);
				}else{
					list_block.clear();
					bankuai_adapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(bankuai_list);
				}
				break;
			case 4:
				doSucessSave(str);
				break;
			}
		}
	};
	/**
	 * 
	 * 重新给ListView定义height
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Gives the list a fixed height of count × (46dp in pixels + divider height) instead of
		// measuring rows, which assumes each row is 46dp tall. Example: 3 rows at density 2.0 with
		// a 1px divider gives 3 × (92 + 1) = 279px. If no adapter is set, the layout is left
		// untouched.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			totalHeight += Dp2Px(getApplicationContext(), 46);
			
			totalHeight += listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. Example: 46dp at
	 * density 2.625 is 120.75 + 0.5 = 121.25, giving 121.
	 */
	public int Dp2Px(Context context, float dp) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dp * scale + 0.5f);   
	}
	/**
	 * Asks for confirmation through the popup only when isChanged reports edited selections;
	 * otherwise it leaves at once.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(isChanged()==true){
				popu = new InformationPopuWindow(context, popuClickListener);
				popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
			}else{
				back();
			}
		}
	};
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_customer_like;
	}
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		huxing_grid = (MyGridView) findViewById(R.id.huxing_grid);
		area_grid = (MyGridView) findViewById(R.id.area_grid);
		price_grid = (MyGridView) findViewById(R.id.price_grid);
		louceng_grid = (MyGridView) findViewById(R.id.louceng_grid);
		property_grid = (MyGridView) findViewById(R.id.property_grid);
		bankuai_list = (MyListView) findViewById(R.id.bankuai_list);
		add_bankuai = (RelativeLayout) findViewById(R.id.add_bankuai);
		ok_bt = (Button) findViewById(R.id.ok_bt);	
		price_txt = (TextView) findViewById(R.id.price_txt);
	}
	@Override
	protected void initData() {
		// The application context is passed to every adapter, toast and popup created below.
		context = getApplicationContext();
		clientid = getIntent().getStringExtra("clientid");
		// Defaults to 3 when no extra is passed. 3 labels the price row as total price; any other
		// value labels it as rent. The customer detail gives the type as text, the new-customer
		// detail as a number.
		type = NumberUtils.toInt(String.valueOf(getIntent().getExtras().get("type")), 3);
		if(type==3){
			price_txt.setText("总    价：");
		}else{
			price_txt.setText("租    金：");
		}
		// The list and its adapter are bound before loadList so that the handler's case 1 has a
		// list to add blocks to.
		list_block = new ArrayList<CustomerLikeBlockname>();
		bankuai_adapter = new CustomerLikeBanKuaiAdapter(context, list_block);
		bankuai_list.setAdapter(bankuai_adapter);
		loadList();
	}
	/**
	 * Posts uid, clientid and type as one JSON string in the "data" form field; the success body
	 * goes to the handler as what 1.
	 */
	private void loadList() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("type", type);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.CLIENT_LIKE_ERSHOU, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", arg0);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String arg0) {
				android.os.Message msg = new android.os.Message();
				// Failure sends what -1 with no data, so the handler only dismisses the progress
				// dialog.
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
		
	}
	private void doFailedLoad(String str) {
		CommonUtil.sendToast(context, str);
		progressDialog.dismiss();
	}
	private void doSucessLoad(String str) {
		// The same body is parsed twice: fastjson into detail_info for the selected ids and
		// blocks, and org.json inside each set...Adapter call for the option maps. The adapters
		// must be created by those calls before setChecked runs below.
		detail_info = JSON.parseObject(str, CustomerLikeInfo.class);
		setHuXingAdapter(str);
		setAreaAdapter(str);
		setPriceAdapter(str);
		setLouCengAdapter(str);
		setPropertyAdapter(str);
		setDistrict(str);
		// An empty string and "0" both mean nothing is selected; otherwise the ids are split on
		// commas, e.g. "2,5" becomes ["2", "5"] and those grid items are checked.
		if (StringUtils.isNotEmpty(detail_info.getHuxingId()) && !detail_info.getHuxingId().equals("0") ) {
			String[] huxing = detail_info.getHuxingId().split(",");
			huxing_adapter.setChecked(huxing);
			huxing_adapter.notifyDataSetChanged();
		}
		if (StringUtils.isNotEmpty(detail_info.getYxarearangeId()) && !detail_info.getYxarearangeId().equals("0")) {
			String[] area = detail_info.getYxarearangeId().split(",");
			area_adapter.setChecked(area);
			area_adapter.notifyDataSetChanged();
		}
		if (StringUtils.isNotEmpty(detail_info.getPriceListId()) && !detail_info.getPriceListId().equals("0")) {
			String[] price = detail_info.getPriceListId().split(",");
			price_adapter.setChecked(price);
			price_adapter.notifyDataSetChanged();
		}
		if (StringUtils.isNotEmpty(detail_info.getLoucengId()) && !detail_info.getLoucengId().equals("0")) {
			String[] louceng = detail_info.getLoucengId().split(",");
			louceng_adapter.setChecked(louceng);
			louceng_adapter.notifyDataSetChanged();
		}
		if (StringUtils.isNotEmpty(detail_info.getPropertyId()) && !detail_info.getPropertyId().equals("0") ) {
			String[] property = detail_info.getPropertyId().split(",");
			property_adapter.setChecked(property);
			property_adapter.notifyDataSetChanged();
		}
		// list_block is not cleared here because loadList runs only from initData, when the list
		// is still empty.
		if(detail_info.getBlockname() != null ){
			list_block.addAll(detail_info.getBlockname());
			bankuai_adapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(bankuai_list);
		}
	}
	/**
	 * If "district" is missing or the body is not JSON, the exception is caught and district keeps
	 * its earlier value.
	 */
	private void setDistrict(String str) {
		org.json.JSONObject jsonObject;
		try {
			jsonObject = new org.json.JSONObject(str);
			district = jsonObject.getString("district");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The "property" value is a nested JSON object; getString returns its text, which is parsed
	 * again so that each key/value pair becomes one grid item. Sorting is needed because
	 * JSONObject key order is not guaranteed. On a JSONException the method stops and the grid
	 * keeps its earlier adapter, if any.
	 */
	private void setPropertyAdapter(String str) {
		org.json.JSONObject jsonObject2;
		try {
			org.json.JSONObject jsonObject1 = new org.json.JSONObject(str);
			str = jsonObject1.getString("property");
			like_property = new ArrayList<CustomerLikeProperty>();
			jsonObject2 = new org.json.JSONObject(str);
			Iterator<?> it = jsonObject2.keys();
			while (it.hasNext()) {
				String temp_key = it.next().toString();
				CustomerLikeProperty like = new CustomerLikeProperty();
				like.setKey(temp_key);
				like.setContent(jsonObject2.getString(temp_key));
				like_property.add(like);
			}
			SortComparator5 comparator2 = new SortComparator5();
			Collections.sort(like_property, comparator2);
			property_adapter = new CustomerLikePropertyAdapter(context, like_property);
			property_grid.setAdapter(property_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 排序类
	 *
	 */
	public class SortComparator5 implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerLikeProperty customer_like1 = (CustomerLikeProperty) arg0;
			CustomerLikeProperty customer_like2 = (CustomerLikeProperty) arg1;
			return (Integer.parseInt(customer_like1.key)-Integer.parseInt(customer_like2.key));
		}
	}
	/**
	 * Same steps as setPropertyAdapter, applied to the "louceng" object and the louceng grid.
	 */
	private void setLouCengAdapter(String str) {
		org.json.JSONObject jsonObject2;
		try {
			org.json.JSONObject jsonObject1 = new org.json.JSONObject(str);
			str = jsonObject1.getString("louceng");
			like_louceng = new ArrayList<CustomerLikeLouCeng>();
			jsonObject2 = new org.json.JSONObject(str);
			Iterator<?> it = jsonObject2.keys();
			while (it.hasNext()) {
				String temp_key = it.next().toString();
				CustomerLikeLouCeng like = new CustomerLikeLouCeng();
				like.setKey(temp_key);
				like.setContent(jsonObject2.getString(temp_key));
				like_louceng.add(like);
			}
			SortComparator4 comparator2 = new SortComparator4();
			Collections.sort(like_louceng, comparator2);
			louceng_adapter = new CustomerLikeLouCengAdapter(context, like_louceng);
			louceng_grid.setAdapter(louceng_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * 排序类
	 *
	 */
	public class SortComparator4 implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerLikeLouCeng customer_like1 = (CustomerLikeLouCeng) arg0;
			CustomerLikeLouCeng customer_like2 = (CustomerLikeLouCeng) arg1;
			return (Integer.parseInt(customer_like1.key)-Integer.parseInt(customer_like2.key));
		}
	}
	/**
	 * Same steps as setPropertyAdapter, applied to the "priceList" object and the price grid whose
	 * label initData sets.
	 */
	private void setPriceAdapter(String str) {
		org.json.JSONObject jsonObject2;
		try {
			org.json.JSONObject jsonObject1 = new org.json.JSONObject(str);
			str = jsonObject1.getString("priceList");
			like_price = new ArrayList<CustomerLikePrice>();
			jsonObject2 = new org.json.JSONObject(str);
			Iterator<?> it = jsonObject2.keys();
			while (it.hasNext()) {
				String temp_key = it.next().toString();
				CustomerLikePrice like = new CustomerLikePrice();
				like.setKey(temp_key);
				like.setContent(jsonObject2.getString(temp_key));
				like_price.add(like);
			}
			SortComparator3 comparator2 = new SortComparator3();
			Collections.sort(like_price, comparator2);
			price_adapter = new CustomerLikePriceAdapter(context, like_price);
			price_grid.setAdapter(price_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 排序类
	 *
	 */
	public class SortComparator3 implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerLikePrice customer_like1 = (CustomerLikePrice) arg0;
			CustomerLikePrice customer_like2 = (CustomerLikePrice) arg1;
			return (Integer.parseInt(customer_like1.key)-Integer.parseInt(customer_like2.key));
		}
	}
	/**
	 * Same steps as setPropertyAdapter, applied to the "yxarearange" object and the area grid.
	 */
	private void setAreaAdapter(String str) {
		org.json.JSONObject jsonObject2;
		try {
			org.json.JSONObject jsonObject1 = new org.json.JSONObject(str);
			str = jsonObject1.getString("yxarearange");
			like_area = new ArrayList<CustomerLikeArea>();
			jsonObject2 = new org.json.JSONObject(str);
			Iterator<?> it = jsonObject2.keys();
			while (it.hasNext()) {
				String temp_key = it.next().toString();
				CustomerLikeArea like = new CustomerLikeArea();
				like.setKey(temp_key);
				like.setContent(jsonObject2.getString(temp_key));
				like_area.add(like);
			}
			SortComparator2 comparator2 = new SortComparator2();
			Collections.sort(like_area, comparator2);
			area_adapter = new CustomerLikeAreaAdapter(context, like_area);
			area_grid.setAdapter(area_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 排序类
	 *
	 */
	public class SortComparator2 implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerLikeArea customer_like1 = (CustomerLikeArea) arg0;
			CustomerLikeArea customer_like2 = (CustomerLikeArea) arg1;
			return (Integer.parseInt(customer_like1.key)-Integer.parseInt(customer_like2.key));
		}
	}
	/**
	 * Same steps as setPropertyAdapter, applied to the "huxing" object and the huxing grid.
	 */
	private void setHuXingAdapter(String str) {
		org.json.JSONObject jsonObject2;
		try {
			org.json.JSONObject jsonObject1 = new org.json.JSONObject(str);
			str = jsonObject1.getString("huxing");
			like_huxing = new ArrayList<CustomerLikeHuXing>();
			jsonObject2 = new org.json.JSONObject(str);
			Iterator<?> it = jsonObject2.keys();
			while (it.hasNext()) {
				String temp_key = it.next().toString();
				CustomerLikeHuXing like = new CustomerLikeHuXing();
				like.setKey(temp_key);
				like.setContent(jsonObject2.getString(temp_key));
				like_huxing.add(like);
			}
			SortComparator comparator1 = new SortComparator();
			Collections.sort(like_huxing, comparator1);
			huxing_adapter = new CustomerLikeHuXingAdapter(context, like_huxing);
			huxing_grid.setAdapter(huxing_adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 排序类
	 *
	 */
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			CustomerLikeHuXing customer_like1 = (CustomerLikeHuXing) arg0;
			CustomerLikeHuXing customer_like2 = (CustomerLikeHuXing) arg1;
			return (Integer.parseInt(customer_like1.key)-Integer.parseInt(customer_like2.key));
		}
	}
	/**
	 * Tapping a block row sends its delete request straight away, with no confirmation step; the
	 * region id comes from detail_info at the same position.
	 */
	private AdapterView.OnItemClickListener bankuaiItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			deleteBlock(detail_info.getBlockname().get(position).getRegion_id());
		}
	};
	/**
	 * 删除板块
	 * @param region_id
	 */
	private void deleteBlock(String region_id) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("regionId", region_id);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.DELETE_BLOCK_ERSHOU, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", arg0);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
		
	}
	/**
	 * The response body is not read; success is assumed once this runs, and loadList2 refreshes
	 * the list from the server.
	 */
	private void doSucessDelete(String str) {
		CommonUtil.sendToast(context, "删除成功");
		loadList2();
	}
	/**
	 * 重新加载板块列表
	 */
	private void loadList2() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		params.put("data", json.toString());
		okHttp.doPost(Protocol.CLIENT_LIKE_ERSHOU, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", arg0);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * Opens the add-block screen with request code 1, passing the district from the last load and
	 * the clientid.
	 */
	private View.OnClickListener bankuaiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,SecondCustomerAddXiHaoActivity.class);
			intent.putExtra("district", district);
			intent.putExtra("clientid", clientid);
			startActivityLeft(intent,1);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			loadList2();
			break;
		}
	}
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveReset();
		}
	};
	/**
	 * Sends the edited preferences to the same endpoint as the load, marked with onSubmit "Yes".
	 * For each grid, the keys of getProvideIdMap are joined with commas. Example: keys "2" then
	 * "5" give "2," at k = 0 and "5" at k = 1, so the field is "2,5". The join follows the map's
	 * key order. A grid with no selection, or whose adapter was never built, omits its field.
	 */
	private void saveReset() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("clientid", clientid);
		json.put("onSubmit", "Yes");
		if (huxing_adapter != null && huxing_adapter.getProvideIdMap().size()>0) {
			StringBuffer sbf = new StringBuffer();
			Map<String, String> map = huxing_adapter.getProvideIdMap();  
			Set<String> set = map.keySet();
			Iterator<String> it2 = set.iterator();
			int k = 0;
			while (it2.hasNext()) {
				String temp = it2.next();
				if (k != map.size() - 1) {
					temp += ",";
				}
				sbf.append(temp);
				k++;
			}
			json.put("huxingId", sbf);
		} 
		if (area_adapter != null && area_adapter.getProvideIdMap().size()>0) {
			StringBuffer sbf = new StringBuffer();
			Map<String, String> map = area_adapter.getProvideIdMap();  
			Set<String> set = map.keySet();
			Iterator<String> it2 = set.iterator();
			int k = 0;
			while (it2.hasNext()) {
				String temp = it2.next();
				if (k != map.size() - 1) {
					temp += ",";
				}
				sbf.append(temp);
				k++;
			}
			json.put("yxarearangeId", sbf);
		} 
		if (price_adapter != null && price_adapter.getProvideIdMap().size()>0) {
			StringBuffer sbf = new StringBuffer();
			Map<String, String> map = price_adapter.getProvideIdMap();  
			Set<String> set = map.keySet();
			Iterator<String> it2 = set.iterator();
			int k = 0;
			while (it2.hasNext()) {
				String temp = it2.next();
				if (k != map.size() - 1) {
					temp += ",";
				}
				sbf.append(temp);
				k++;
			}
			json.put("priceListId", sbf);
		} 
		if (louceng_adapter != null && louceng_adapter.getProvideIdMap().size()>0) {
			StringBuffer sbf = new StringBuffer();
			Map<String, String> map = louceng_adapter.getProvideIdMap();  
			Set<String> set = map.keySet();
			Iterator<String> it2 = set.iterator();
			int k = 0;
			while (it2.hasNext()) {
				String temp = it2.next();
				if (k != map.size() - 1) {
					temp += ",";
				}
				sbf.append(temp);
				k++;
			}
			json.put("loucengId", sbf);
		} 
		if (property_adapter != null && property_adapter.getProvideIdMap().size()>0) {
			StringBuffer sbf = new StringBuffer();
			Map<String, String> map = property_adapter.getProvideIdMap();  
			Set<String> set = map.keySet();
			Iterator<String> it2 = set.iterator();
			int k = 0;
			while (it2.hasNext()) {
				String temp = it2.next();
				if (k != map.size() - 1) {
					temp += ",";
				}
				sbf.append(temp);
				k++;
			}
			json.put("propertyId", sbf);
		} 
		if(detail_info != null && detail_info.getBlockname() != null ){
			// Every region id is followed by a comma, so ids 7 and 9 give "7,9,", and an empty
			// block list sends "".
			String str = "";
			for(int i=0;i<detail_info.getBlockname().size();i++){
				  str += detail_info.getBlockname().get(i).getRegion_id()+",";
			}
			json.put("regionId", str);
		}
		params.put("data", json.toString());
		
		okHttp.doPost(Protocol.CLIENT_LIKE_ERSHOU, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("data", arg0);
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(String arg0) {
				android.os.Message msg = new android.os.Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Result code 2 tells the opening screen that preferences were saved before this screen
	 * closes.
	 */
	private void doSucessSave(String str) {
		CommonUtil.sendToast(context, "客户喜好更新完毕");
		setResult(2);
		back();
	}
	/**
	 * Rebuilds each grid's joined id string the same way saveReset does and compares it with the
	 * string from the last response. Only grids with at least one selection are compared, so
	 * clearing a grid completely is not seen as a change. The huxing check runs first and may set
	 * false; each later grid can only set true. Any exception, such as an adapter still null
	 * before the load finishes, returns false, so back navigation goes ahead without the popup.
	 */
	private boolean isChanged() {
		try {
			boolean isChanged = false;
			if (huxing_adapter.getProvideIdMap().size()>0) {
				StringBuffer sbf = new StringBuffer();
				Map<String, String> map = huxing_adapter.getProvideIdMap();  
				Set<String> set = map.keySet();
				Iterator<String> it2 = set.iterator();
				int k = 0;
				while (it2.hasNext()) {
					String temp = it2.next();
					if (k != map.size() - 1) {
						temp += ",";
					}
					sbf.append(temp);
					k++;
				}
				// The strings are compared as text, so the same ids in another order ("5,2"
				// against "2,5") and a stored "0" against any selection both count as changes.
				if(!sbf.toString().equals(detail_info.getHuxingId())){
					isChanged = true;
				}else{
					isChanged = false;
				}
			}
			if (area_adapter.getProvideIdMap().size()>0) {
				StringBuffer sbf = new StringBuffer();
				Map<String, String> map = area_adapter.getProvideIdMap();  
				Set<String> set = map.keySet();
				Iterator<String> it2 = set.iterator();
				int k = 0;
				while (it2.hasNext()) {
					String temp = it2.next();
					if (k != map.size() - 1) {
						temp += ",";
					}
					sbf.append(temp);
					k++;
				}
				if(!sbf.toString().equals(detail_info.getYxarearangeId())){
					isChanged = true;
				}
			} 
			if (price_adapter.getProvideIdMap().size()>0) {
				StringBuffer sbf = new StringBuffer();
				Map<String, String> map = price_adapter.getProvideIdMap();  
				Set<String> set = map.keySet();
				Iterator<String> it2 = set.iterator();
				int k = 0;
				while (it2.hasNext()) {
					String temp = it2.next();
					if (k != map.size() - 1) {
						temp += ",";
					}
					sbf.append(temp);
					k++;
				}
				if(!sbf.toString().equals(detail_info.getPriceListId())){
					isChanged = true;
				}
			} 
			if (louceng_adapter.getProvideIdMap().size()>0) {
				StringBuffer sbf = new StringBuffer();
				Map<String, String> map = louceng_adapter.getProvideIdMap();  
				Set<String> set = map.keySet();
				Iterator<String> it2 = set.iterator();
				int k = 0;
				while (it2.hasNext()) {
					String temp = it2.next();
					if (k != map.size() - 1) {
						temp += ",";
					}
					sbf.append(temp);
					k++;
				}
				if(!sbf.toString().equals(detail_info.getLoucengId())){
					isChanged = true;
				}
			} 
			if (property_adapter.getProvideIdMap().size()>0) {
				StringBuffer sbf = new StringBuffer();
				Map<String, String> map = property_adapter.getProvideIdMap();  
				Set<String> set = map.keySet();
				Iterator<String> it2 = set.iterator();
				int k = 0;
				while (it2.hasNext()) {
					String temp = it2.next();
					if (k != map.size() - 1) {
						temp += ",";
					}
					sbf.append(temp);
					k++;
				}
				if(!sbf.toString().equals(detail_info.getPropertyId())){
					isChanged = true;
				}
			} 
			return isChanged;
		} catch (Exception e) {
			return false;
		}
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		bankuai_list.setOnItemClickListener(bankuaiItemClickListener);
		add_bankuai.setOnClickListener(bankuaiClickListener);
		ok_bt.setOnClickListener(okClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isChanged()==true){
				popu = new InformationPopuWindow(context, popuClickListener);
				popu.showAtLocation(topbar_left_bt, Gravity.CENTER, 0, 0);
			}else{
				back();
			}
		}
		return false;
	}
	/**
	 * The button with id refresh closes the popup and leaves without saving; cancel only closes
	 * the popup and keeps the user on this screen.
	 */
	private View.OnClickListener popuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.refresh:
				popu.dismiss();
				back();
				break;
			case R.id.cancel:
				popu.dismiss();
				break;
			}
		}
	};
}
