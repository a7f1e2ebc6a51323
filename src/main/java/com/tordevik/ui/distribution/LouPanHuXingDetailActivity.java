/*
 * Shows the detail screen for one floor plan. initData reads fid and hx_id from the launching
 * intent, and loadDetail posts them with the stored user id to Protocol.HX_DETAIL. The response
 * goes through the handler to doSucessLoad, which fills the text views, the listing grid and the
 * wrapping tag rows. detail_info stays null until that parse runs, and most click listeners return
 * early while it is null. Sharing goes through ShareDialog and the share SDK, and umShareListener
 * reports each share in two posts: loadOne on start to obtain shareID, then loadTwo with the
 * outcome.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HuXingGridAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.LouPanHuXingDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.GridViewForScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class LouPanHuXingDetailActivity extends BaseActivity{

	private Button topbar_left_bt;
	private Context context;
	/**
	 * fid and hx_id come from the launching intent and are reused in every request and in the
	 * intents passed on to other screens.
	 */
	private String fid,hx_id;
	private DownloadImageView hx_pic_iv;
	private TextView floor_name,hx_name,fangxing,all_area,introduction_txt;
	private GridViewForScrollView huxing_grid;
	/**
	 * Null until doSucessLoad parses a successful response; the listeners that read it check for
	 * null first, except the grid item listener, which can only fire once the grid has an adapter.
	 */
	private LouPanHuXingDetailInfo detail_info;
	private RelativeLayout add_customer,more_list,call_layout,share_bt;
	private LinearLayout container,layout_huxing,fangdai;
	private TextView price_value_tv,use_area,unit_price,defanglv;
	/**
	 * Request callbacks post messages here instead of touching views, so view updates run on the
	 * thread whose looper this no-argument Handler bound to. Every message dismisses the progress
	 * dialog if it is showing. Only what == 1 carries its "data" string on to doSucessLoad; -1
	 * messages from any request end at the dialog dismissal.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			if (msg.what == 1) {
				doSucessLoad(data);
			}
		}
	};
	final int itemMargins = 15;
	final int lineMargins = 15;
	@Override
	protected void initViews() {
		fangdai = (LinearLayout) findViewById(R.id.fangdai);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		hx_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
		add_customer = (RelativeLayout) findViewById(R.id.add_customer);
		more_list = (RelativeLayout) findViewById(R.id.more_list);
		huxing_grid = (GridViewForScrollView) findViewById(R.id.huxing_grid);
		container = (LinearLayout) findViewById(R.id.container);
		floor_name = (TextView) findViewById(R.id.floor_name);
		hx_name = (TextView) findViewById(R.id.hx_name);
		fangxing = (TextView) findViewById(R.id.fangxing);
		all_area = (TextView) findViewById(R.id.all_area);
		introduction_txt = (TextView) findViewById(R.id.introduction_txt);
		layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);
		price_value_tv = (TextView) findViewById(R.id.price_value_tv);
		use_area = (TextView) findViewById(R.id.use_area);
		unit_price = (TextView) findViewById(R.id.unit_price);
		defanglv = (TextView) findViewById(R.id.defanglv);
		call_layout = (RelativeLayout) findViewById(R.id.call_layout);
		share_bt = (RelativeLayout) findViewById(R.id.share_bt);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		hx_id = intent.getStringExtra("hx_id");
		loadDetail();
	}

	private void loadDetail()
	{
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		// The request body is a single form field, "data", holding a JSON object such as
		// {"uid":"7","fid":"3","hx_id":"12"}, with uid read from saved settings.
		JSONObject dataObject = new JSONObject();
		dataObject.put("uid",SharedPreferencesUtil.getSetting(context, "user_id"));
		dataObject.put("fid",fid);
		dataObject.put("hx_id",hx_id);
		params.put("data", dataObject.toString());
		okHttp.doPost(Protocol.HX_DETAIL, params, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String str) {
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("data", str);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(String str) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
	}
	
	private void doFailedLoad(String data)
	{
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
	}
	
	private void doSucessLoad(String data)
	{
		// detail_info is assigned before any view is touched, so the listeners' null checks pass
		// from this point on. Each text below is set only when its value is non-empty, so an empty
		// or missing value leaves the layout's own text in place.
		detail_info = JSON.parseObject(data, LouPanHuXingDetailInfo.class);
		LouPanHuXingDetailInfo.LouPanHuXinghx hxInfo = detail_info.getHxInfo();
		if(StringUtils.isNotEmpty(hxInfo.getThumb_url()))
		hx_pic_iv.loadPic(hxInfo.getThumb_url());
		if(StringUtils.isNotEmpty(hxInfo.getFloors_name()))
		floor_name.setText(hxInfo.getFloors_name());
		if(StringUtils.isNotEmpty(hxInfo.getHx_name()))
		hx_name.setText(hxInfo.getHx_name());
		if(StringUtils.isNotEmpty(hxInfo.getShitingwei()))
		fangxing.setText(hxInfo.getShitingwei());
		if(StringUtils.isNotEmpty(hxInfo.getHx_jianzhumianji()))
		all_area.setText(hxInfo.getHx_jianzhumianji());
		if(detail_info.getFangyuan() != null)
		setFangYuan(detail_info.getFangyuan());
		if(StringUtils.isNotEmpty(hxInfo.getTotalPrice()))
		price_value_tv.setText(hxInfo.getTotalPrice());
		if(StringUtils.isNotEmpty(hxInfo.getHx_shiyongmianji()))
		use_area.setText(hxInfo.getHx_shiyongmianji());
		// hxTs is a space-separated tag string. When present, its parts become wrapping tag rows
		// and the introduction is shown if it exists; when absent, the whole layout_huxing section
		// is hidden.
		if(StringUtils.isNotEmpty(detail_info.getHxTs()))
		{
			if(StringUtils.isNotEmpty(hxInfo.getHx_introduction()))
			introduction_txt.setText(hxInfo.getHx_introduction());
			else
			introduction_txt.setVisibility(View.GONE);
			autoTextView(detail_info.getHxTs().split(" "));
		}else
		{
			layout_huxing.setVisibility(View.GONE);
		}
		if(StringUtils.isNotEmpty(hxInfo.getUnitPrice()))
		unit_price.setText(hxInfo.getUnitPrice());
		// The rate is shown in brackets after its prefix, e.g. "85%" becomes "(得房率85%)"; both an
		// empty value and the literal "--" clear the view.
		if(StringUtils.isNotEmpty(hxInfo.getHx_defanglv())){
			if(hxInfo.getHx_defanglv().equals("--")){
				defanglv.setText("");
			}else{
				defanglv.setText("(得房率"+hxInfo.getHx_defanglv()+")");
			}
		}else{
			defanglv.setText("");
		}
	}
	
	private void setFangYuan(List<LouPanHuXingDetailInfo.LouPanFangYuan> fangyuans)
	{
		// The adapter gets the same list that listItemClickListener indexes by position, so
		// tapping cell n opens getFangyuan().get(n).
		HuXingGridAdapter listAdapter = new HuXingGridAdapter(context,fangyuans);
		huxing_grid.setAdapter(listAdapter);
	}
	/** 
     * 动态加载行高。 
     * @param listView 
     */  
    public static void setListViewHeightBasedOnChildren(ListView listView) {  
        // Sizes a ListView to show every row at once by measuring each adapter view and adding the
        // dividers between them. For example, three rows of 50 px with a 2 px divider give 50*3 +
        // 2*2 = 154. A null view or a null adapter leaves the view unchanged.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
       
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's size.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }  
    /**
     * 字体显示，根据数量变化行数
     * @param values
     */
    private void autoTextView(String[] values){
    	// Lays the tags out left to right and starts a new horizontal row when the remaining width
    	// is not greater than the next tag's width. width is the container's measured width minus
    	// its horizontal padding, so it depends on the container having been measured already.
    	int width =container.getMeasuredWidth()-container.getPaddingRight()-container.getPaddingLeft();
    	LayoutInflater inflater=getLayoutInflater();
    	Paint paint = new Paint();
    	//用于测试的TextView
    	TextView tx=(TextView) inflater.inflate(R.layout.item_textview, null);
    	int margin =15;
    	// A tag's width is its text measured at the item layout's text size, plus the left and
    	// right compound padding of a sample TextView inflated from that same layout.
    	int padding=tx.getCompoundPaddingLeft()+tx.getCompoundPaddingRight();
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// One LayoutParams object with a 15 px right margin is shared by every tag.
    	// resetTextViewMarginsRight replaces only the last tag's params with fresh ones rather
    	// than editing this shared object, because editing it would change every tag.
    	layoutParams.setMargins(0, 0, margin, 0);
    	paint.setTextSize(tx.getTextSize());
    	// The first row is added with no top margin; later rows use lParams, which puts 15 px
    	// above each one.
    	LinearLayout layout = new LinearLayout(LouPanHuXingDetailActivity.this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(layout);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 15, 0, 0);
		
		int lineWidth = width;
		
    	for(int i=0;i<values.length;i++){
    		String str=values[i];
			float strWidth = paint.measureText(str) + padding;
    		// The comparison is strict, so a tag that exactly fills the remaining width moves to a
    		// new row. If the very first tag is wider than the full width, the first row stays
    		// empty and the tag starts the second row.
    		if(lineWidth > strWidth){
    			addItemView(inflater, layout, layoutParams, str);
    		}else{
    			resetTextViewMarginsRight(layout);
    			
    			lineWidth = width;
    			layout = new LinearLayout(LouPanHuXingDetailActivity.this);
				layout.setLayoutParams(lParams);
				layout.setOrientation(LinearLayout.HORIZONTAL);
			
				addItemView(inflater, layout, layoutParams, str);
				container.addView(layout);
    		}
    		// The remaining width drops by the tag width, rounded to the nearest integer, plus the
    		// 15 px margin. For example, with width 600 and a tag of 100 px text plus 20 px
    		// padding, 600 - 120 = 480, leaving 465 for the next tag.
    		lineWidth=(int) (lineWidth-strWidth+0.5f)-margin;
    	}
    	// The final row never goes through the else branch, so its trailing margin is cleared
    	// here.
    	resetTextViewMarginsRight(layout);
    }
    
    /** 
     * 清除最后一个子View的右边距为0
     * @param vGroup
     */
    private void resetTextViewMarginsRight(ViewGroup vGroup) {
		// Replacing the params with new WRAP_CONTENT ones gives the last TextView zero margins, so
		// no 15 px gap is left at the row's right edge. An empty row is left as is. The cast
		// relies on every child being a TextView, which holds for rows built by addItemView.
		int childCount = vGroup.getChildCount();
		if (childCount == 0) {
			return;
		}
		TextView tvLastItem = (TextView) vGroup.getChildAt(childCount - 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLastItem.setLayoutParams(params);
	}
    /**
     * 添加单个的TextView到LineView中
     * @param inflater
     * @param layout
     * @param vgparams
     * @param str
     */
    private void addItemView(LayoutInflater inflater,ViewGroup layout,LinearLayout.LayoutParams vgparams,String str){
    	// Each tag is a fresh inflation of item_textview, added with the caller's params, so all
    	// tags from one autoTextView call share one params object.
    	TextView itemChild = (TextView) inflater.inflate(R.layout.item_textview, null);
    	itemChild.setText(str);
		layout.addView(itemChild, vgparams);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK complete the hand-off with the platform and
        // then fire umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 分享第一步
     */
    private void loadOne(int channel){
    	// Opens a share record by posting uid, hx_id as "id", the fixed channel "huxing" and the
    	// numeric shareChannel. The "id" in the response is stored in shareID for loadTwo. A JSON
    	// error leaves shareID unchanged, and a failed request only reaches the handler's dialog
    	// dismissal.
    	Map<String, String> params = new HashMap<String, String>();
		JSONObject dataObject = new JSONObject();
		dataObject.put("uid",SharedPreferencesUtil.getSetting(context, "user_id"));
		dataObject.put("id",hx_id);
		dataObject.put("channel","huxing");
		dataObject.put("shareChannel",channel);
		params.put("data", dataObject.toString());
		okHttp.doPost(Protocol.SHARE_ONE, params, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String str) {
				try {
					org.json.JSONObject obj=new org.json.JSONObject(str);
					  shareID=obj.getString("id");
					  System.out.println("shareId>"+shareID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String str) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
    }
    /**
     * 分享第二步
     */
    private String shareID;
    /**
     * Closes the share record named by shareID, sending the argument as "sharestatus":
     * umShareListener passes 1 on success and 0 on error or cancel. shareID is set asynchronously
     * by loadOne's response, so this post sends whatever value shareID holds at the moment it is
     * called.
     */
    private void loadTwo(int width){
    	Map<String, String> params = new HashMap<String, String>();
		JSONObject dataObject = new JSONObject();
		dataObject.put("uid",SharedPreferencesUtil.getSetting(context, "user_id"));
		dataObject.put("id",shareID);
		dataObject.put("sharestatus",width);
		params.put("data", dataObject.toString());
		okHttp.doPost(Protocol.SHARE_TWO, params, new OkHttpManager.MyCallBack() {
			
			@Override
			public void onSuccess(String str) {
			}
			
			@Override
			public void onFailure(String str) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});
    
    }
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		huxing_grid.setOnItemClickListener(listItemClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
		more_list.setOnClickListener(moreCustomerClickListener);
		call_layout.setOnClickListener(callClickListener);
		share_bt.setOnClickListener(shareClickListener);
		hx_pic_iv.setOnClickListener(imageClickListener);
		fangdai.setOnClickListener(fangdaiClickListener);
	}

	private View.OnClickListener fangdaiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context,CalculatedActivity.class);
			// The price extra is added only when details have loaded and include a total price;
			// otherwise CalculatedActivity opens without a price.
			if(detail_info != null && StringUtils.isNotEmpty(detail_info.getHxInfo().getTotalPrice())){
				intent.putExtra("price",detail_info.getHxInfo().getTotalPrice());
			}
			startActivityLeft(intent);
		}
	};
	
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (detail_info == null) {
				return;
			}
			Intent intent = new Intent(context,DistributionSeeImageActivity.class);
			intent.putExtra("imageUrl",detail_info.getHxInfo().getThumb_url());
			startActivityLeft(intent);
		}
	};
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			back();
		}
	};
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(context,LouPanFangYuanDetailActivity.class);
			// arg2 is the tapped position, which indexes the same getFangyuan() list that
			// setFangYuan gave the grid's adapter.
			intent.putExtra("id",detail_info.getFangyuan().get(arg2).getId());
			intent.putExtra("fid",fid);
			startActivityLeft(intent);
		}
	};
	private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (detail_info == null) {
				return;
			}
			Intent intent = new Intent(context,CustomerAddActivity.class);
			intent.putExtra("loupan",detail_info.getHxInfo().getHx_name());
			// The extras carry the plan name as "loupan", a fixed type of 6, the plan id and fid;
			// the launch uses request code 1.
			intent.putExtra("type", 6);
			intent.putExtra("id",detail_info.getHxInfo().getHx_id());
			intent.putExtra("fid", fid);
			startActivityLeft(intent, 1);
		}
	};
	private View.OnClickListener moreCustomerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (detail_info == null) {
				return;
			}
			Intent intent = new Intent(context,LouPanFangYuanListActivity.class);
			intent.putExtra("fid",fid);
			intent.putExtra("hx_id",detail_info.getHxInfo().getHx_id());
			intent.putExtra("floors_id",detail_info.getHxInfo().getFloors_id());
			startActivityLeft(intent);
		}
	};
	private View.OnClickListener callClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (detail_info == null) {
				return;
			}
			// Dials only when a floor phone number is present; with an empty number the tap does
			// nothing.
			if(StringUtils.isNotEmpty(detail_info.getHxInfo().getFloorTel())){
				CommonUtil.callPhone(detail_info.getHxInfo().getFloorTel(),
						LouPanHuXingDetailActivity.this);
			}
			
		}
	};
	ShareDialog shareDialog;
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A new dialog is built on each tap, and the field points at the latest one, which
			// each callback dismisses before it shares.
			shareDialog = ShareDialog.newInstance();
			shareDialog.setListener(new ShareDialog.ShareDialogListener() {
				@Override
				public void shareWX() {
					shareDialog.dismiss();
					String uid = SharedPreferencesUtil.getSetting(context, "user_id");
					String city = SharedPreferencesUtil.getSetting(context, "city_code");
					// WEIXIN gets a mini-program card: a UMMin with the share URL, the big
					// thumbnail, the title and the content. Its path carries the city code, the
					// user id as brokerId and hx_id. The share SDK reports progress back through
					// umShareListener.
					UMImage image = new UMImage(LouPanHuXingDetailActivity.this, detail_info.getHxInfo().getThumb_big());
					UMMin web = new UMMin(detail_info.getShareUrl());
					web.setThumb(image);
					web.setTitle(detail_info.getShareTitle());
					String shareStr = detail_info.getShareContent();
					web.setDescription(shareStr);
					String path = "pages_adviser/list/hxDetail?city="+city+"&brokerId="+uid+"&id="+hx_id+"&type=经纪";
					web.setPath(path);
					web.setUserName("YOUR_MINI_PROGRAM_ID");
					SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
					new ShareAction(LouPanHuXingDetailActivity.this).withMedia(web)
					.setPlatform(share_media)
					.setCallback(umShareListener)
					.share();
				}
				@Override
				public void sharePYQ() {
					shareDialog.dismiss();
					UMImage image = new UMImage(LouPanHuXingDetailActivity.this, detail_info.getHxInfo().getThumb_big());
					// WEIXIN_CIRCLE gets an ordinary web link card with the same URL, title,
					// description and thumbnail, and no mini-program path.
					UMWeb web = new UMWeb(detail_info.getShareUrl());
					web.setTitle(detail_info.getShareTitle());
					web.setThumb(image);
					String shareStr = detail_info.getShareContent();
					web.setDescription(shareStr);
					SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
					new ShareAction(LouPanHuXingDetailActivity.this).withMedia(web)
					.setPlatform(share_media)
					.setCallback(umShareListener)
					.share();
				}

				@Override
				public void shareSave() {
					// The save option only closes the dialog.
					shareDialog.dismiss();
				}
			});
			shareDialog.show(getFragmentManager(), "shareDialog");
		}
	};


	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			// Maps the platform to the numeric shareChannel sent by loadOne: QZONE is 1, QQ is 2,
			// WEIXIN_CIRCLE is 3, WEIXIN is 4 and any other platform is 0. The dialog on this
			// screen only starts WEIXIN (4) and WEIXIN_CIRCLE (3).
			int channel;
			if(share_media==SHARE_MEDIA.QZONE){
				channel=1;
			}else if(share_media==SHARE_MEDIA.QQ){
				channel=2;
			}else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
				channel=3;
			}else if(share_media==SHARE_MEDIA.WEIXIN){
				channel=4;
			}else{
				channel=0;
			}
			loadOne(channel);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Success reports status 1 to loadTwo; the error and cancel callbacks below report 0.
			Toast.makeText(LouPanHuXingDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			loadTwo(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(LouPanHuXingDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
			loadTwo(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LouPanHuXingDetailActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
			loadTwo(0);
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_loupan_huxing_detail;
	}

}
