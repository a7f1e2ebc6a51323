/*
 * Collects a property listing for sale (Type 1) or rent (Type 2) and posts it to the server,
 * either as a new entry or, when isRealHouse is set, pre-filled from an existing listing. initData
 * reads the intent extras, adapts the form to the mode, then starts the type, configuration and
 * optional detail requests. Every network callback packs its reply into a Message for handler,
 * which runs the matching doSucess* method on the main thread. Wheel pickers in PopupWindows store
 * chosen ids in int fields and strings such as shi or louceng_di, and addCustomer or editCustomer
 * later copy them into the request JSON. Pictures live in index-aligned lists shared with
 * AddPicItemAdapter.
 */
package com.tordevik.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.AddPicItemAdapter;
import com.tordevik.adapter.PeiTaoAdapter;
import com.tordevik.adapter.SelfTeSeAdapter;
import com.tordevik.adapter.TeSeAdapter;
import com.tordevik.api.OkHttpManager.MyCallBack;
import com.tordevik.api.Protocol;
import com.tordevik.bean.GetBianJiInfo;
import com.tordevik.bean.PeiTaoAndTeSeInfo;
import com.tordevik.bean.PublishHouseConfigInfo;
import com.tordevik.bean.WYLXInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.secondhand.CameraActivity;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;
import com.tordevik.listener.PicListener;
import com.tordevik.ui.secondhand.SeeImageActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.SetPermission;
import com.tordevik.widget.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugs into BaseActivity through initViews, initData, addListeners and getContentLayoutId.
 * initData and setZuFang write to view fields, so initViews must have run before them or those
 * calls fail on null views.
 */
public class AddRealHouseActivity extends BaseActivity {

	private GridView pic_gv;
	private AddPicItemAdapter addPicItemAdapter;
	/**
	 * Decoded pictures shown in the grid, kept at the same index as delList, pic_id and
	 * upload_photo_id for loaded listings. onDestroy sets this to null, and doSucessLoadEdit
	 * checks for that so a late reply changes nothing.
	 */
	private List<Bitmap> bitmapList;
	/**
	 * Per-picture flag at the same index as bitmapList: pictures from a loaded listing take the
	 * server's del value, and pictures returned by the camera or gallery screens get "1".
	 */
	private List<String> delList;
	private Button topbar_left_bt, add_customer;
	private EditText area_edit, price_edit, edit_content, xiaoqu_txt,
			title_edit, fangdong_name, fangdong_phone, edit_use_area, edit_cenggao,
			edit_zixingche_area, edit_zixingche_price, edit_qiche_area,
			edit_qiche_price, edit_tese, edit_fymp_hao, edit_fymp_danyuan,
			edit_fymp_shi;
	/**
	 * check_fangdong is sent as isShow "0" when checked and "1" otherwise; check_zixingche and
	 * check_qiche go out as the booleans isfree_g and isfree_p.
	 */
	private CheckBox check_fangdong, check_zixingche, check_qiche;
	private RelativeLayout top, more_layout, choose_xiaoqu, type_layout,
			huxing_layout, louceng_layout, zhaungxiu_layout, toward_layout,
			xingshi_layout, jiegou_layout, xingzhi_layout, fukuan_layout,
			zuyue_layout, shuifei_layout, niandai_layout,
			chanzhengtime_layout, youxiao_layout, jzjg_txt_layout;
	private TextView type_txt, huxing_txt, louceng_txt, jzjg_txt, xingzhi_txt,
			shuoming_txt, zhuangxiu_txt, price_front, price_after,
			zixing_danwei, qiche_danwei, title_txt, xiaoqu_front,
			user_area_front, toward_txt, xingshi_txt, jiegou_txt, fukuan_txt,
			zuyue_txt, shuifei_txt, niandai_txt, chanzhengtime_txt,
			youxiao_txt;
	private View fangxing_view, louceng_view, toward_view, zhuangxiu_view,
			xingsh_view, qc_view,
			zixingche_view, jiegou_view, jzjg_view, chanzheng_view;
	private ImageView more_txt, add_tese;
	private LinearLayout more_btn, zixingcheku, qicheku, realhouse_layout;
	private HorizontalScrollView tupian;
	/** 是否显示更多 **/
	private boolean isShow = false;
	/** 所有文字类型 **/
	private List<String> type_list;
	/** 类型id **/
	private int type_id, zhuangxiu_id, toward_id, fukuan_id, zuyue_id,
			shuifei_id, chanzhengtime_id, youxiao_id, jzjg_id, niandai_nian_id,
			niandai_yue_id, xingshi_id ,jiegou_id,xingzhi_id;
	/**
	 * Grids whose adapters are replaced on every amenity and feature reply for the chosen type, so
	 * their contents follow the last type picked.
	 */
	private MyGridView grid_peitao, grid_tese;
	/** 类型文字 **/
	private String shi, ting, wei, louceng_di, louceng_gong, shid;
	/** 状态 1出售 2出租 **/
	private int Type;
	/**
	 * bianji equal to "isbj" puts the screen in edit mode; houseid comes from the "id" extra and
	 * identifies the listing in every request that needs one; floorsId is set by the community
	 * picker or by a loaded listing.
	 */
	private String bianji, photo_id, floorsId, houseid;
	/** 文字对象 **/
	private WYLXInfo info_wy;
	/** 实物房源文字对象 **/
	private GetBianJiInfo get_info;
	/** 配套和特色adapter **/
	private PeiTaoAdapter peitao_adapter;
	private TeSeAdapter tese_adapter;
	/** 自定义标签 **/
	private MyGridView self_tese;
	/**
	 * Custom tags joined for the request and rebuilt after each addition: a list printing as "[A,
	 * B]" loses its brackets, then its spaces, then has commas turned into "|", giving "A|B".
	 * Spaces inside a tag are removed as well.
	 */
	private String tese_text;
	private SelfTeSeAdapter self_tese_adapter;
	/**
	 * Tags typed by the user, capped at three by addTeseClickListener and displayed through
	 * self_tese_adapter.
	 */
	private List<String> self_list = new ArrayList<String>();

	/**
	 * When true, the more section is shown, the existing listing is loaded, and addCustomer posts
	 * to PUBLISH_ADD with did and shid included.
	 */
	private boolean isRealHouse = false;
	/**
	 * When true, realhouse_layout is shown and the add button also requires the landlord name and
	 * phone before sending.
	 */
	private boolean isAdd = false;
	/**
	 * Server ids of the pictures, filled from a loaded listing and from upload replies, then
	 * replaced by addPicItemAdapter.getIdList() when the add button is pressed; addCustomer joins
	 * it with "|" as "ids".
	 */
	private List<String> pic_id;
	/**
	 * A second list that receives the same ids as pic_id when a listing loads; it is handed to the
	 * adapter alongside pic_id.
	 */
	private List<String> upload_photo_id;

	/**
	 * Strings "1" to "9" for the room wheels; list_50 holds "1" to "50" for the floor wheels,
	 * which is why popLouCengInit can parse the selections as ints.
	 */
	private List<String> list_9;
	private List<String> list_50;

	/**
	 * Null until the PUBLISH_CONFIG reply is parsed; every picker listener except the zuyue one
	 * dereferences it to build its option list.
	 */
	private PublishHouseConfigInfo config_info;
	private Context context;
	/**
	 * The application object carries bitmap lists between screens: getAdd_photo_list holds
	 * pictures returned by the camera or gallery screens, and setSee_image_list hands the current
	 * list to the viewer.
	 */
	private AppContext myContext;

	/**
	 * The camera screen opens only when AndPermission returns true for the CAMERA permission.
	 */
	private SetPermission setPermission;
	/**
	 * Rebuilt on each takePhone call; itemsOnClick dismisses whichever instance is current.
	 */
	UploadPicDialog uploadPicDialog;
	private CameraPopuWindow cameraPopuWindow;

	/**
	 * Created while the activity is constructed, so messages are delivered on the main thread;
	 * network callbacks post here so views are only touched there. Any message first closes the
	 * progress dialog, and what -1, sent by the onFailure callbacks, matches no case, so closing
	 * the dialog is its only effect.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// Reply text from the bundle; a failure message carries no bundle, so this is null
			// then, but no case reads it for -1.
			String data = msg.getData().getString("data");
			switch (msg.what) {
			case 1:
				// msg.obj holds the bitmaps loadPics decoded on the network thread, in the
				// listing's picture order, so doSucessLoadEdit can pair them with the parsed
				// entries by index.
				doSucessLoadEdit(data, (List<Bitmap>) msg.obj);
				break;
			case 2:
				doSucessLoadConfig(data);
				break;
			case 3:
				doSucessLoad(data);
				break;
			case 4:
				doSucessLoadPeiTao(data);
				break;
			case 5:
				CommonUtil.sendToast(context, "添加成功");
				// addCustomer's reply; doSucessAdd reports result 1 to the caller before leaving.
				// The editCustomer reply below leaves without setting a result.
				doSucessAdd();
				break;
			case 6:
				CommonUtil.sendToast(context, "编辑成功");
				back();
				break;
			}
		}
	};

	/**
	 * Opens the picture-source dialog and routes its buttons to itemsOnClick; a new dialog
	 * instance is built on each call.
	 */
	private PicListener picListener = new PicListener() {
		@Override
		public void takePhone() {
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};

	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
				// When AndPermission returns false the dialog stays open and nothing starts. Both
				// picker screens get the current picture count as photoNum and request code 1, and
				// their reply is handled by resultCode 1 in onActivityResult.
				if (setPermission.AndPermission(Manifest.permission.CAMERA)) {
					Intent intent = new Intent(context, CameraActivity.class);
					intent.putExtra("photoNum", bitmapList.size());
					startActivityLeft(intent,1);
					uploadPicDialog.dismiss();
				}
				break;
			case R.id.tuku:
				Intent intent1 = new Intent(context, ChoosePhotoActivity.class);
				intent1.putExtra("photoNum", bitmapList.size());
				startActivityLeft(intent1, 1);
				uploadPicDialog.dismiss();
				break;
			case R.id.cancel:
				uploadPicDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The whole bitmapList travels through the application object rather than the Intent, and the
	 * tapped position becomes the starting picture.
	 */
	private OnItemClickListener gridItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, SeeImageActivity.class);
			myContext.setSee_image_list(bitmapList);
			intent.putExtra("currentItem", position);
			startActivityLeft(intent);
		}
	};

	@Override
	protected void initViews() {
		shuoming_txt = (TextView) findViewById(R.id.shuoming_txt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		zixingche_view = findViewById(R.id.zixingche_view);
		qc_view = findViewById(R.id.qc_view);
		jiegou_view = findViewById(R.id.jiegou_view);
		jzjg_view = findViewById(R.id.jzjg_view);
		chanzheng_view = findViewById(R.id.chanzheng_view);
		xingshi_txt = (TextView) findViewById(R.id.xingshi_txt);
		jiegou_txt = (TextView) findViewById(R.id.jiegou_txt);
		xingzhi_txt = (TextView) findViewById(R.id.xingzhi_txt);
		fukuan_txt = (TextView) findViewById(R.id.fukuan_txt);
		zuyue_txt = (TextView) findViewById(R.id.zuyue_txt);
		shuifei_txt = (TextView) findViewById(R.id.shuifei_txt);
		niandai_txt = (TextView) findViewById(R.id.niandai_txt);
		chanzhengtime_txt = (TextView) findViewById(R.id.chanzhengtime_txt);
		youxiao_txt = (TextView) findViewById(R.id.youxiao_txt);
		xingshi_layout = (RelativeLayout) findViewById(R.id.xingshi_layout);
		jiegou_layout = (RelativeLayout) findViewById(R.id.jiegou_layout);
		xingzhi_layout = (RelativeLayout) findViewById(R.id.xingzhi_layout);
		fukuan_layout = (RelativeLayout) findViewById(R.id.fukuan_layout);
		zuyue_layout = (RelativeLayout) findViewById(R.id.zuyue_layout);
		shuifei_layout = (RelativeLayout) findViewById(R.id.shuifei_layout);
		niandai_layout = (RelativeLayout) findViewById(R.id.niandai_layout);
		chanzhengtime_layout = (RelativeLayout) findViewById(R.id.chanzhengtime_layout);
		youxiao_layout = (RelativeLayout) findViewById(R.id.youxiao_layout);
		xiaoqu_front = (TextView) findViewById(R.id.xiaoqu_front);
		louceng_view = findViewById(R.id.louceng_view);
		user_area_front = (TextView) findViewById(R.id.user_area_front);
		toward_view = findViewById(R.id.toward_view);
		zhuangxiu_view = findViewById(R.id.zhuangxiu_view);
		xingsh_view = findViewById(R.id.xingsh_view);
		pic_gv = (GridView) findViewById(R.id.pic_gv);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_edit = (EditText) findViewById(R.id.title_edit);
		more_txt = (ImageView) findViewById(R.id.more_txt);
		more_btn = (LinearLayout) findViewById(R.id.more_btn);
		more_layout = (RelativeLayout) findViewById(R.id.more_layout);
		type_layout = (RelativeLayout) findViewById(R.id.type_layout);
		type_txt = (TextView) findViewById(R.id.type_txt);
		top = (RelativeLayout) findViewById(R.id.top);
		zixingcheku = (LinearLayout) findViewById(R.id.zixingcheku);
		qicheku = (LinearLayout) findViewById(R.id.qicheku);
		huxing_layout = (RelativeLayout) findViewById(R.id.huxing_layout);
		huxing_txt = (TextView) findViewById(R.id.huxing_txt);
		louceng_layout = (RelativeLayout) findViewById(R.id.louceng_layout);
		louceng_txt = (TextView) findViewById(R.id.louceng_txt);
		fangxing_view = findViewById(R.id.fangxing_view);
		choose_xiaoqu = (RelativeLayout) findViewById(R.id.choose_xiaoqu);
		xiaoqu_txt = (EditText) findViewById(R.id.xiaoqu_txt);
		grid_peitao = (MyGridView) findViewById(R.id.grid_peitao);
		grid_tese = (MyGridView) findViewById(R.id.grid_tese);
		zhaungxiu_layout = (RelativeLayout) findViewById(R.id.zhaungxiu_layout);
		zhuangxiu_txt = (TextView) findViewById(R.id.zhuangxiu_txt);
		toward_layout = (RelativeLayout) findViewById(R.id.toward_layout);
		toward_txt = (TextView) findViewById(R.id.toward_txt);
		add_customer = (Button) findViewById(R.id.add_customer);
		area_edit = (EditText) findViewById(R.id.area_edit);
		price_edit = (EditText) findViewById(R.id.price_edit);
		jzjg_txt_layout = (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setHintTextColor(Color.parseColor("#e1e1e1"));
		edit_use_area = (EditText) findViewById(R.id.edit_use_area);
		edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
		edit_zixingche_area = (EditText) findViewById(R.id.edit_zixingche_area);
		edit_zixingche_price = (EditText) findViewById(R.id.edit_zixingche_price);
		edit_qiche_area = (EditText) findViewById(R.id.edit_qiche_area);
		edit_qiche_price = (EditText) findViewById(R.id.edit_qiche_price);
		price_front = (TextView) findViewById(R.id.price_front);
		price_after = (TextView) findViewById(R.id.price_after);
		zixing_danwei = (TextView) findViewById(R.id.zixing_danwei);
		qiche_danwei = (TextView) findViewById(R.id.qiche_danwei);
		jzjg_txt = (TextView) findViewById(R.id.jzjg_txt);
		check_zixingche = (CheckBox) findViewById(R.id.check_zixingche);
		check_qiche = (CheckBox) findViewById(R.id.check_qiche);
		edit_fymp_hao = (EditText) findViewById(R.id.edit_fymp_hao);
		edit_fymp_danyuan = (EditText) findViewById(R.id.edit_fymp_danyuan);
		edit_fymp_shi = (EditText) findViewById(R.id.edit_fymp_shi);
		self_tese = (MyGridView) findViewById(R.id.self_tese);
		add_tese = (ImageView) findViewById(R.id.add_tese);
		edit_tese = (EditText) findViewById(R.id.edit_tese);
		fangdong_name = (EditText) findViewById(R.id.fangdong_name);
		fangdong_phone = (EditText) findViewById(R.id.fangdong_phone);
		check_fangdong = (CheckBox) findViewById(R.id.check_fangdong);
		realhouse_layout = (LinearLayout) findViewById(R.id.realhouse_layout);
		tupian = (HorizontalScrollView) findViewById(R.id.tupian);
	}

	@Override
	@SuppressLint("NewApi")
	protected void initData() {
		context = getApplicationContext();
		myContext = (AppContext) getApplication();
		setPermission = new SetPermission(this, context);
		// Type falls back to 1 (sale) when the extra is missing; 2 switches the form to rental in
		// setZuFang and changes labels and payment menus later.
		Type = getIntent().getIntExtra("Type", 1);
		isRealHouse = getIntent().getBooleanExtra("isRealHouse", false);
		houseid = getIntent().getStringExtra("id");
		shid = getIntent().getStringExtra("shid");
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		bianji = getIntent().getStringExtra("bianji");
		// Edit mode relabels the title and hides the more arrow; in real-house mode the block
		// further down shows the arrow again and sets both labels once more.
		if (StringUtils.isNotEmpty(bianji) && bianji.equals("isbj")) {
			title_txt.setText("编辑房源");
			more_txt.setVisibility(View.GONE);
		}
		if (isAdd)
			realhouse_layout.setVisibility(View.VISIBLE);
		// Runs before any request starts, so the rental layout is already in place when replies
		// reach the handler.
		setZuFang();

		bitmapList = new ArrayList<Bitmap>();
		delList = new ArrayList<String>();
		type_list = new ArrayList<String>();
		pic_id = new ArrayList<String>();
		// xz_ids is declared near the end of the class; it starts empty here and collects only ids
		// uploaded during this visit.
		xz_ids = new ArrayList<String>();
		upload_photo_id = new ArrayList<String>();
		list_9 = new ArrayList<String>();
		list_50 = new ArrayList<String>();
		for (int a = 0; a < 9; a++)
			list_9.add((a + 1) + "");
		for (int a = 0; a < 50; a++)
			list_50.add((a + 1) + "");
		title_edit.setHint("如地铁周边精装小户型一居30万(<15字)");
		// With no pictures yet, setGrid lays out a single column.
		setGrid();
		// The adapter receives bitmapList, pic_id, upload_photo_id and delList; later code appends
		// to these same lists and then calls notifyDataSetChanged.
		addPicItemAdapter = new AddPicItemAdapter(bitmapList, context,
				picListener, pic_id, upload_photo_id, delList);
		pic_gv.setAdapter(addPicItemAdapter);
		self_tese_adapter = new SelfTeSeAdapter(context, self_list);
		self_tese.setAdapter(self_tese_adapter);
		// loadType shows the progress dialog while loadConfig and loadRealHouse do not, and the
		// first handler message that arrives closes it.
		loadType();
		loadConfig();
		if (isRealHouse) {
			more_txt.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.VISIBLE);
			title_txt.setText("发布二手房");
			add_customer.setText("发布二手房");
			if (StringUtils.isNotEmpty(bianji) && bianji.equals("isbj")) {
				title_txt.setText("编辑房源");
				add_customer.setText("保存");
			}
			loadRealHouse(houseid);
		}
	}

	/** 设置图片组件 **/
	@SuppressWarnings("deprecation")
	private void setGrid() {
		// Sizes the grid for one column per picture plus an extra column, dropping the extra one
		// once there are 10 or more pictures. If the dimensions resolve to 80 and 10 pixels, 3
		// pictures give 4 columns and a width of 4 × 90 = 360; 12 pictures give 12 columns and
		// 1080.
		int spacing = (int) getResources().getDimension(R.dimen.dimen_10_dip);
		int size = (int) getResources().getDimension(R.dimen.dimen_80_dip);
		LinearLayout.LayoutParams params = null;
		if (bitmapList.size() >= 10)
			params = new LinearLayout.LayoutParams(bitmapList.size()
					* (size + spacing), size);
		else
			params = new LinearLayout.LayoutParams((bitmapList.size() + 1)
					* (size + spacing), size);
		pic_gv.setLayoutParams(params);
		pic_gv.setColumnWidth(size);
		pic_gv.setHorizontalSpacing(spacing);
		pic_gv.setStretchMode(GridView.NO_STRETCH);
		if (bitmapList.size() >= 10)
			pic_gv.setNumColumns(bitmapList.size());
		else
			pic_gv.setNumColumns(bitmapList.size() + 1);
	}

	/** 实物房源编辑接口 **/
	private void loadRealHouse(String id) {
		// Sends uid from stored settings and the listing id as a JSON string under the "data" form
		// key, the shape every request in this screen uses; the reply reaches handler as what 1
		// together with its decoded pictures.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("id", id);
		map.put("data", json.toString());
		okHttp.doPost(Protocol.GET_REAL_HOUSE_DETAIL, map,
				new MyCallBack() {
					@Override
					public void onFailure(String msgString) {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String result) {
						Message msg = new Message();
						msg.what = 1;
						// 图片在子线程下载（主线程不能联网）
						msg.obj = loadPics(result);
						Bundle bundle = new Bundle();
						bundle.putString("data", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/** Downloads the listing's pictures, in order, on the calling (network) thread. **/
	private List<Bitmap> loadPics(String result) {
		// Parses the reply with the same bean as doSucessLoadEdit, so entry a of the returned list
		// belongs to picture a there. One returnBitmap call runs per picture, one after another; a
		// reply with no pictures gives an empty list.
		List<Bitmap> pics = new ArrayList<Bitmap>();
		GetBianJiInfo info = JSON.parseObject(result, GetBianJiInfo.class);
		if (info != null && info.getPic() != null) {
			for (int a = 0; a < info.getPic().size(); a++) {
				pics.add(returnBitmap(info.getPic().get(a).getUrl()));
			}
		}
		return pics;
	}

	/** 实物房源详情加载成功 **/
	private void doSucessLoadEdit(String data, List<Bitmap> pics) {
		// After onDestroy the list is null, so a reply that lands once the screen is gone is
		// dropped here.
		if (bitmapList == null)
			return;
		// Parsed again from the raw reply on the main thread; the parse in loadPics stays on the
		// network thread.
		get_info = JSON.parseObject(data, GetBianJiInfo.class);
		// Landlord fields are filled only in real-house mode. isShow "0" checks the box, any other
		// non-empty value clears it, and an empty value leaves it untouched, matching the "0" for
		// checked that addCustomer sends.
		if (isRealHouse) {
			if (StringUtils.isNotEmpty(get_info.getContacter()))
				fangdong_name.setText(get_info.getContacter());
			if (StringUtils.isNotEmpty(get_info.getMobile_phone()))
				fangdong_phone.setText(get_info.getMobile_phone());
			if (StringUtils.isNotEmpty(get_info.getIsShow())) {
				if (get_info.getIsShow().equals("0"))
					check_fangdong.setChecked(true);
				else
					check_fangdong.setChecked(false);
			}

		}
		if (get_info.getPic() != null) {
			for (int a = 0; a < get_info.getPic().size(); a++) {
				// Downloaded by loadPics. A failed download yields null, which is still added so
				// the lists keep their alignment.
				bitmapList.add(pics.get(a));
				// Every picture adds one entry to each of the four lists, keeping index a aligned
				// across them for the adapter.
				delList.add(get_info.getPic().get(a).getDel());
				pic_id.add(get_info.getPic().get(a).getId());

				upload_photo_id.add(get_info.getPic().get(a).getId());
			}
			// The grid is resized for the new count before the adapter is told to redraw.
			setGrid();
			addPicItemAdapter.notifyDataSetChanged();
		}
		// The type as the type picker sets it, with the rows and amenities it brings.
		if (get_info.getHouseWylx() != null && StringUtils.isNotEmpty(get_info.getHouseWylx().getId())) {
			type_id = Integer.parseInt(get_info.getHouseWylx().getId());
			type_txt.setText(get_info.getHouseWylx().getName());
			setMoreView();
			setPeiTao();
		}
		if (StringUtils.isNotEmpty(get_info.getCommunityName())) {
			xiaoqu_txt.setText(get_info.getCommunityName());
			floorsId = get_info.getFloorsId();
		}
		// All three parts present, say "3", "2", "1", shows "3室2厅1卫" and stores each; without a
		// hall count only "3室" is shown and only shi is kept; with a hall count but no bath count
		// nothing is set.
		if (StringUtils.isNotEmpty(get_info.getShi())) {
			if (StringUtils.isNotEmpty(get_info.getTing())) {
				if (StringUtils.isNotEmpty(get_info.getWei())) {
					huxing_txt.setText(get_info.getShi() + "室"
							+ get_info.getTing() + "厅" + get_info.getWei()
							+ "卫");
					shi = get_info.getShi();
					ting = get_info.getTing();
					wei = get_info.getWei();
				}
			} else {
				huxing_txt.setText(get_info.getShi() + "室");
				shi = get_info.getShi();
			}
		}
		// With both numbers, storey 5 of 18 shows "第5层，共18层" and stores both; with no storey only
		// the total is stored and shown as "18层", the same form popLouCeng2 produces.
		if (StringUtils.isNotEmpty(get_info.getStorey())) {
			if (StringUtils.isNotEmpty(get_info.getStoreyNum())) {
				louceng_txt.setText("第" + get_info.getStorey() + "层，"
						+ "共" + get_info.getStoreyNum() + "层");
				louceng_di = get_info.getStorey();
				louceng_gong = get_info.getStoreyNum();
			}
		} else {
			louceng_txt.setText(get_info.getStoreyNum() + "层");
			louceng_gong = get_info.getStoreyNum();
		}
		if (StringUtils.isNotEmpty(get_info.getAcreage()))
			area_edit.setText(get_info.getAcreage());
		if (StringUtils.isNotEmpty(get_info.getTotalPrice()))
			price_edit.setText(get_info.getTotalPrice());
		if (StringUtils.isNotEmpty(get_info.getTitle()))
			title_edit.setText(get_info.getTitle());
		if (StringUtils.isNotEmpty(get_info.getDiscription()))
			edit_content.setText(get_info.getDiscription());
	}

	/**
	 * Downloads and decodes one image synchronously on the calling thread (loadPics runs it on the
	 * network thread). It returns null when the address is malformed, the read fails or the stream
	 * cannot be decoded.
	 */
	private Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 租房设置 **/
	private void setZuFang() {
		// Acts only for Type 2: price_after becomes 元/月, the parking units become 元, and the
		// zuyue, shuifei, chanzhengtime, xingshi, jzjg, jiegou, zixingcheku and qicheku rows are
		// hidden with their dividers. For Type 1 the layout defaults stay as they are.
		if (Type == 2) {
			price_front.setText("租        金:");
			title_txt.setText("发布租房");
			shuoming_txt.setText("( 仅作站内备案 , 示例平台不对任何第三方提供信息 )");
			add_customer.setText("发布租房");
			price_after.setText("元/月");
			zuyue_layout.setVisibility(View.GONE);
			shuifei_layout.setVisibility(View.GONE);
			qiche_danwei.setText("元");
			zixing_danwei.setText("元");

			chanzhengtime_layout.setVisibility(View.GONE);
			chanzheng_view.setVisibility(View.GONE);
			xingshi_layout.setVisibility(View.GONE);
			xingsh_view.setVisibility(View.GONE);

			jzjg_txt_layout.setVisibility(View.GONE);
			jzjg_view.setVisibility(View.GONE);
			jiegou_layout.setVisibility(View.GONE);
			jiegou_view.setVisibility(View.GONE);
			zixingcheku.setVisibility(View.GONE);
			zixingche_view.setVisibility(View.GONE);
			qicheku.setVisibility(View.GONE);
			qc_view.setVisibility(View.GONE);
		}
	}

	/** 获取二手房配置项 **/
	private void loadConfig() {
		// Posts an empty JSON object; the what 2 reply becomes config_info, which all pickers
		// other than zuyue read, so those pickers depend on this reply having arrived.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		map.put("data", json.toString());
		okHttp.doPost(Protocol.PUBLISH_CONFIG, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Only stores the parsed configuration; nothing is drawn until a picker opens.
	 */
	private void doSucessLoadConfig(String data) {
		config_info = JSON.parseObject(data, PublishHouseConfigInfo.class);
	}

	/** 获取物业类型接口 **/
	private void loadType() {
		// Asks PUBLISH_WYLX for the list under id "110" with the user id as brokerid. setPeiTao
		// posts to the same endpoint with type_id, and the two replies are parsed into different
		// beans, WYLXInfo here and PeiTaoAndTeSeInfo there.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("brokerid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("id", "110");
		map.put("data", json.toString());
		okHttp.doPost(Protocol.PUBLISH_WYLX, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

	}

	private void doFailedLoad(String data) {
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
	}

	/**
	 * Names are appended in server order, so index a of type_list and of info_wy.getWylx() refer
	 * to the same type; popType relies on that to turn a chosen name back into an id. A reply
	 * without a wylx list leaves the type picker empty.
	 */
	private void doSucessLoad(String data) {
		info_wy = JSON.parseObject(data, WYLXInfo.class);

		if (info_wy.getWylx() != null) {
			for (int a = 0; a < info_wy.getWylx().size(); a++) {
				type_list.add(info_wy.getWylx().get(a).getName());
			}
		}
	}

	/** 图片和小区选择回调 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode rather than requestCode: 1 comes back from the camera and
		// gallery screens, 2 from the community picker.
		switch (resultCode) {
		case 1:
			// The size difference counts the new pictures: with 2 shown and 3 returned, ss is 2,
			// the list grows to 5 and b is 3, so three "1" flags are appended to delList.
			int ss = bitmapList.size();
			bitmapList.addAll(myContext.getAdd_photo_list());
			int b = bitmapList.size() - ss;
			for (int a = 0; a < b; a++) {
				delList.add("1");
			}
			setGrid();
			addPicItemAdapter.notifyDataSetChanged();
			// The same returned pictures are uploaded next, and their server ids arrive later in
			// publishPhoto's reply.
			publishPhoto();
			break;
		case 2:
			// A missing Intent or extras throws before floorsId changes, and the catch keeps the
			// earlier community; an empty name updates floorsId but leaves the text as it was.
			try {
				String name = data.getExtras().getString("name");
				floorsId = data.getExtras().getString("id");
				if (StringUtils.isNotEmpty(name)) {
					xiaoqu_txt.setText(name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/***** 上传图片 ******/
	private void publishPhoto() {
		// Encodes each newly returned picture with Bitmap2StrByBase64 and joins them with "|" and
		// no trailing separator, so three pictures give "p1|p2|p3"; when there are none the "pic"
		// key is left out.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		if (myContext.getAdd_photo_list().size() > 0) {
			// This local list shadows the field: it is the application's newly returned pictures,
			// not everything shown in the grid.
			List<Bitmap> bitmapList = myContext.getAdd_photo_list();
			StringBuffer sb = new StringBuffer();
			int a = 0;
			for (Bitmap bitmap : bitmapList) {
				String str = CommonUtil.Bitmap2StrByBase64(bitmap);
				if (a != bitmapList.size() - 1)
					str += "|";
				sb.append(str);
				a++;
			}
			json.put("pic", sb.toString());
		}
		map.put("data", json.toString());
		okHttp.doPost(Protocol.REAL_HOUSE_PUBLISH_PHOTO, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				// The reply is a JSON array of ids, appended in order to pic_id and to xz_ids,
				// which editCustomer later sends; a reply that is not an array is only logged.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				try {
					JSONArray array = new JSONArray(result);
					for (int a = 0; a < array.length(); a++) {
						pic_id.add(array.getString(a));
						xz_ids.add(array.getString(a));
						Log.i("jbp", "pic = "+array.getString(a));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e>"+e);
				}
			}
		});
	}

	/**
	 * Single-wheel picker over the given names. The popup spans three quarters of the screen
	 * width, and the wheel takes a fifth of the width left after five 20 dp gaps, plus 40 pixels:
	 * at 1080 pixels with 20 dp = 60 pixels that is (1080 − 300) / 5 = 156, so the wheel is 196
	 * and the popup 810.
	 */
	public PopupWindow popType(final TextView tv, List<String> datas) {
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sex_item, null);
		// wv_type is a field reassigned by every single-wheel popup, and each OK listener reads
		// the field at click time.
		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String text = wv_type.getSeletedItem();
				// Finds the chosen name in type_list and takes the id at that index from info_wy;
				// with duplicate names the last match wins, and with no match type_id keeps its
				// previous value.
				for (int a = 0; a < type_list.size(); a++) {
					if (text.equals(type_list.get(a))) {
						type_id = info_wy.getWylx().get(a).getId();
					}
				}
				tv.setText(text);
				tv.setTextColor(Color.BLACK);
				pop_time.dismiss();
				// setMoreView reshapes the form for the new type; setPeiTao is skipped while
				// type_id is 0.
				setMoreView();
				if (type_id != 0)
					setPeiTao();
			}
		});

		return pop_time;
	}

	/**
	 * Shows or hides rows by type_id and Type. Types 5 and 7 to 11 hide the garage rows, while
	 * other types hide them for rentals and show them for sales; 7 to 11 relabel the community
	 * field and hide the room row; 9 to 11 hide floors; 10 and 11 relabel the area; 8, 10 and 11
	 * hide orientation.
	 */
	@SuppressLint("NewApi")
	private void setMoreView() {
		if (type_id == 5 || type_id == 7 || type_id == 8 || type_id == 9
				|| type_id == 10 || type_id == 11) {
			zixingcheku.setVisibility(View.GONE);
			qicheku.setVisibility(View.GONE);
		} else {
			if (Type == 2) {
				zixingcheku.setVisibility(View.GONE);
				qicheku.setVisibility(View.GONE);
				zixingche_view.setVisibility(View.GONE);
				qc_view.setVisibility(View.GONE);
			} else {
				zixingcheku.setVisibility(View.VISIBLE);
				qicheku.setVisibility(View.VISIBLE);
			}

		}

		if (type_id == 7 || type_id == 8 || type_id == 9 || type_id == 10
				|| type_id == 11) {
			xiaoqu_front.setText("物业名称:");
			huxing_layout.setVisibility(View.GONE);
			fangxing_view.setVisibility(View.GONE);
			// Only rentals of types 7 to 11 switch the price unit to 元/天/㎡.
			if (Type == 2)
				price_after.setText("元/天/㎡");
		} else {
			xiaoqu_front.setText("小        区:");
			huxing_layout.setVisibility(View.VISIBLE);
			fangxing_view.setVisibility(View.VISIBLE);
		}
		if (type_id == 9 || type_id == 10 || type_id == 11) {
			louceng_layout.setVisibility(View.GONE);
			louceng_view.setVisibility(View.GONE);
		} else {
			louceng_layout.setVisibility(View.VISIBLE);
			louceng_view.setVisibility(View.VISIBLE);
		}
		if (type_id == 10 || type_id == 11) {
			user_area_front.setText("建筑面积:");
		} else {
			user_area_front.setText("使用面积:");
		}
		if (type_id == 8 || type_id == 10 || type_id == 11) {
			toward_layout.setVisibility(View.GONE);
			toward_view.setVisibility(View.GONE);
			if (Type == 2) {
				zhaungxiu_layout.setVisibility(View.GONE);
				zhuangxiu_view.setVisibility(View.GONE);
			} else {
				zhaungxiu_layout.setVisibility(View.VISIBLE);
				zhuangxiu_view.setVisibility(View.VISIBLE);
			}
			// This check overrides the one just above, so type 8 ends with the zhuangxiu row
			// visible for either Type, and 10 or 11 with it hidden.
			if (type_id == 10 || type_id == 11) {
				zhaungxiu_layout.setVisibility(View.GONE);
				zhuangxiu_view.setVisibility(View.GONE);
			} else {
				zhaungxiu_layout.setVisibility(View.VISIBLE);
				zhuangxiu_view.setVisibility(View.VISIBLE);
			}

		} else {
			toward_layout.setVisibility(View.VISIBLE);
			toward_view.setVisibility(View.VISIBLE);
		}

	}

	/** 设置配套 + 特色 **/
	private void setPeiTao() {
		// Requests the amenity and feature lists for type_id; the what 4 reply rebuilds both
		// grids, so choosing another type discards earlier ticks.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("brokerid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("id", type_id);
		map.put("data", json.toString());
		okHttp.doPost(Protocol.PUBLISH_WYLX, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * A new adapter replaces the previous one on each reply; when a list is absent its grid keeps
	 * the old adapter, and addCustomer reads whichever adapter is current.
	 */
	private void doSucessLoadPeiTao(String data) {
		PeiTaoAndTeSeInfo info = JSON.parseObject(data, PeiTaoAndTeSeInfo.class);
		if (info.getProvide() != null) {
			peitao_adapter = new PeiTaoAdapter(context, info.getProvide());
			grid_peitao.setAdapter(peitao_adapter);
		}
		if (info.getFeature() != null) {
			tese_adapter = new TeSeAdapter(context, info.getFeature());
			grid_tese.setAdapter(tese_adapter);
		}
	}

	/**
	 * Wheels kept as fields so the OK listeners can read their selection; wv_di and wv_gong are
	 * shared by the floor and year pickers, wv_type by every single-wheel picker.
	 */
	private WheelView wv_shi, wv_ting, wv_wei;
	private WheelView wv_di, wv_gong;
	private WheelView wv_type;

	/**
	 * Three wheels for shi, ting and wei, each fed list_9 so they range from 1 to 9. OK stores the
	 * three strings and shows selections 3, 2 and 1 as "3室2厅1卫".
	 */
	public PopupWindow popHuxingInit(final TextView tv, List<String> datas) {
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.huxing_item, null);

		wv_shi = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww, LayoutParams.WRAP_CONTENT);
		wv_shi.setLayoutParams(params);
		wv_shi.setOffset(1);
		wv_shi.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_ting = (WheelView) view.findViewById(R.id.wv_ting);
		android.widget.LinearLayout.LayoutParams paramsTing = new android.widget.LinearLayout.LayoutParams(
				ww - 10, LayoutParams.WRAP_CONTENT);
		wv_ting.setLayoutParams(paramsTing);
		wv_ting.setOffset(1);
		wv_ting.setItems(datas);

		wv_wei = (WheelView) view.findViewById(R.id.wv_wei);
		android.widget.LinearLayout.LayoutParams paramsWeing = new android.widget.LinearLayout.LayoutParams(
				ww - 10, LayoutParams.WRAP_CONTENT);
		wv_wei.setLayoutParams(paramsWeing);
		wv_wei.setOffset(1);
		wv_wei.setItems(datas);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String text = wv_shi.getSeletedItem() + "室"
						+ wv_ting.getSeletedItem() + "厅"
						+ wv_wei.getSeletedItem() + "卫";
				shi = wv_shi.getSeletedItem();
				ting = wv_ting.getSeletedItem();
				wei = wv_wei.getSeletedItem();
				tv.setText(text);
				pop_time.dismiss();
			}
		});

		LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(
				dip2px(this, 20), wv_shi.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_year.setLayoutParams(tv_param);
		tv_month.setLayoutParams(tv_param);
		tv_day.setLayoutParams(tv_param);
		return pop_time;

	}

	/**
	 * 楼层
	 */
	public PopupWindow popLouCengInit(final TextView tv, List<String> datas) {
		// Two wheels over list_50 for the current floor and the total. OK parses both and accepts
		// only total ≥ current: floor 5 of 18 is stored and shown, while 20 of 18 raises a toast
		// and leaves the popup open.
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.louceng_item, null);

		wv_di = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww, LayoutParams.WRAP_CONTENT);
		wv_di.setLayoutParams(params);
		wv_di.setOffset(1);
		wv_di.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
		android.widget.LinearLayout.LayoutParams paramsTing = new android.widget.LinearLayout.LayoutParams(
				ww - 10, LayoutParams.WRAP_CONTENT);
		wv_gong.setLayoutParams(paramsTing);
		wv_gong.setOffset(1);
		wv_gong.setItems(datas);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int a = Integer.parseInt(wv_di.getSeletedItem());
				int b = Integer.parseInt(wv_gong.getSeletedItem());
				if (b >= a) {
					String text = "第" + wv_di.getSeletedItem() + "层，" + "共"
							+ wv_gong.getSeletedItem() + "层";
					louceng_di = wv_di.getSeletedItem();
					louceng_gong = wv_gong.getSeletedItem();
					tv.setText(text);
					tv.setTextColor(Color.BLACK);
					pop_time.dismiss();
				} else {
					CommonUtil.sendToast(context, "当前层数不能大于总层数");
				}

			}
		});

		LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(
				dip2px(this, 20), wv_di.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_year.setLayoutParams(tv_param);
		tv_month.setLayoutParams(tv_param);
		return pop_time;
	}

	public PopupWindow popLouCeng2(final TextView tv, List<String> datas) {
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sex_item, null);
		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = wv_type.getSeletedItem();
				louceng_gong = wv_type.getSeletedItem();
				tv.setText(text + "层");
				pop_time.dismiss();
			}
		});

		return pop_time;
	}

	/**
	 * Single wheel used for type 7: only shi is set, shown as for example "2室", and ting and wei
	 * keep whatever they held before.
	 */
	public PopupWindow popHuXing2(final TextView tv, List<String> datas) {
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sex_item, null);
		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = wv_type.getSeletedItem();
				shi = wv_type.getSeletedItem();
				tv.setText(text + "室");
				tv.setTextColor(Color.BLACK);
				pop_time.dismiss();
			}
		});

		return pop_time;
	}

	/**
	 * Shared single-wheel picker; datas and id are parallel lists, and which picks the field that
	 * gets the id at the selected index: 1 zhuangxiu, 2 toward, 3 xingshi, 4 jiegou, 5 xingzhi, 6
	 * fukuan, 8 shuifei, 10 chanzhengtime, 11 youxiao, 12 jzjg.
	 */
	public PopupWindow popZhuangXiu(final TextView tv, List<String> datas,
			final List<Integer> id, final int which) {
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sex_item, null);
		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = wv_type.getSeletedItem();
				if (which == 1) {
					zhuangxiu_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 2) {
					toward_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 3) {
					xingshi_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 4) {
					jiegou_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 5) {
					xingzhi_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 6) {
					fukuan_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 7) {
					// For 7 the id list is empty, so the index itself is stored: 否 gives 0 and 是
					// gives 1, sent by addCustomer as isLease.
					zuyue_id = wv_type.getSeletedIndex();
				} else if (which == 8) {
					shuifei_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 10) {
					chanzhengtime_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 11) {
					youxiao_id = id.get(wv_type.getSeletedIndex());
				} else if (which == 12) {
					jzjg_id = id.get(wv_type.getSeletedIndex());
				}
				tv.setText(text);
				tv.setTextColor(Color.BLACK);
				pop_time.dismiss();
			}
		});

		return pop_time;
	}

	/** 年代 **/
	public PopupWindow popNianDaiInit(final TextView tv, List<String> datas,
			List<String> datas2) {
		// Year wheel from datas and month wheel from datas2. A year of "请选择" is refused with a
		// toast; otherwise both selections are parsed with parseInt, so year entries must be
		// numeric or the parse throws.
		@SuppressWarnings("static-access")
		View view = ((LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.niandai_item, null);
		wv_di = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = this.getWindowManager().getDefaultDisplay();
		int ww = (display.getWidth() - dip2px(this, 20) * 5) / 5;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ww, LayoutParams.WRAP_CONTENT);
		wv_di.setLayoutParams(params);
		wv_di.setOffset(1);
		wv_di.setItems(datas);

		final PopupWindow pop_time = new PopupWindow(view,
				display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
		android.widget.LinearLayout.LayoutParams paramsTing = new android.widget.LinearLayout.LayoutParams(
				ww - 10, LayoutParams.WRAP_CONTENT);
		wv_gong.setLayoutParams(paramsTing);
		wv_gong.setOffset(1);
		wv_gong.setItems(datas2);

		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (wv_di.getSeletedItem().equals("请选择"))
					CommonUtil.sendToast(context, "请选择年份");
				else {
					String text = wv_di.getSeletedItem() + "年"
							+ wv_gong.getSeletedItem() + "月";
					niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
					niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
					tv.setText(text);
					pop_time.dismiss();
				}
			}
		});

		LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(
				dip2px(this, 20), wv_di.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_year.setLayoutParams(tv_param);
		tv_month.setLayoutParams(tv_param);
		return pop_time;

	}

	/** 更多内容 **/
	private OnClickListener moreContentClickListener = new OnClickListener() {
		// Toggles more_btn and the arrow image, with isShow recording the state; addListeners
		// attaches it to both more_txt and more_layout.
		@Override
		public void onClick(View v) {
			if (isShow) {
				more_txt.setBackgroundResource(R.drawable.tipdown);
				more_btn.setVisibility(View.GONE);
				isShow = false;
			} else {
				more_txt.setBackgroundResource(R.drawable.tipup);
				more_btn.setVisibility(View.VISIBLE);
				isShow = true;
			}
		}
	};

	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private OnClickListener typeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click builds a fresh popup, which is not yet showing, so the showAtLocation
			// branch is the one that runs; the listeners below follow the same pattern.
			final PopupWindow popupWindow = popType(type_txt, type_list);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener huxingClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A type has to be picked first; type 7 gets the single room-count picker and every
			// other type the three-wheel one.
			if (type_id == 0) {
				CommonUtil.sendToast(context, "请先选择类型");
			} else {
				if (type_id == 7) {
					final PopupWindow popupWindow = popHuXing2(huxing_txt,
							list_9);
					if (popupWindow.isShowing())
						popupWindow.dismiss();
					else
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				} else {
					final PopupWindow popupWindow = popHuxingInit(huxing_txt,
							list_9);
					if (popupWindow.isShowing())
						popupWindow.dismiss();
					else
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}

		}
	};

	private OnClickListener loucengClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (type_id == 0) {
				CommonUtil.sendToast(context, "请先选择类型");
			} else {
				final PopupWindow popupWindow = popLouCengInit(louceng_txt,
						list_50);
				if (popupWindow.isShowing())
					popupWindow.dismiss();
				else
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}

		}
	};

	private OnClickListener chooseXiaoQuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Extra "type" 2 and request code 2; the picker answers through resultCode 2 with
			// "name" and "id" extras.
			Intent intent = new Intent(context,ChooseXiaoQuActivity.class);
			intent.putExtra("type", 2);
			startActivityLeft(intent, 2);
		}
	};

	private OnClickListener zhuangxiuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds parallel name and id lists from a config menu for popZhuangXiu; config_info
			// is read directly, so this needs loadConfig's reply. The listeners that follow repeat
			// this with other menus and which values.
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getHouseZxzk().getMenu().size(); a++) {
				name.add(config_info.getHouseZxzk().getMenu().get(a).getName());
				id.add(config_info.getHouseZxzk().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(zhuangxiu_txt, name,
					id, 1);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener towardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getToward().getMenu().size(); a++) {
				name.add(config_info.getToward().getMenu().get(a).getName());
				id.add(config_info.getToward().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(toward_txt, name, id, 2);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener xingshiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getHouseJzxs().getMenu().size(); a++) {
				name.add(config_info.getHouseJzxs().getMenu().get(a).getName());
				id.add(config_info.getHouseJzxs().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(xingshi_txt, name, id, 3);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener jiegouClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getHouseLcjg().getMenu().size(); a++) {
				name.add(config_info.getHouseLcjg().getMenu().get(a).getName());
				id.add(config_info.getHouseLcjg().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(jiegou_txt, name, id, 4);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener xingzhiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getOwnership().getMenu().size(); a++) {
				name.add(config_info.getOwnership().getMenu().get(a).getName());
				id.add(config_info.getOwnership().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(xingzhi_txt, name, id, 5);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}

	};
	private OnClickListener fukuanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			// Sales use the sell payment menu and rentals the rent one; both store into fukuan_id,
			// and addCustomer sends it under the key that matches Type.
			if (Type == 1) {
				for (int a = 0; a < config_info.getSellPaymentType().getMenu()
						.size(); a++) {
					name.add(config_info.getSellPaymentType().getMenu().get(a)
							.getName());
					id.add(config_info.getSellPaymentType().getMenu().get(a)
							.getId());
				}
			} else {
				for (int a = 0; a < config_info.getRentPaymentType().getMenu()
						.size(); a++) {
					name.add(config_info.getRentPaymentType().getMenu().get(a)
							.getName());
					id.add(config_info.getRentPaymentType().getMenu().get(a)
							.getId());
				}
			}
			final PopupWindow popupWindow = popZhuangXiu(fukuan_txt, name, id,
					6);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener zuyueClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			// Fixed two-choice list with no ids; popZhuangXiu stores the index for which 7.
			name.add("否");
			name.add("是");
			final PopupWindow popupWindow = popZhuangXiu(zuyue_txt, name, id,
					7);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener shuifeiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getTax().getMenu().size(); a++) {
				name.add(config_info.getTax().getMenu().get(a).getName());
				id.add(config_info.getTax().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(shuifei_txt, name, id,
					8);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener niandaiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<String> name_month = new ArrayList<String>();
			// Year entries are the housepapers menu names; months are "1" to "12". The chosen
			// numbers are sent as houseAgey and houseAgem.
			for (int a = 0; a < config_info.getHousepapers().getMenu().size(); a++) {
				name.add(config_info.getHousepapers().getMenu().get(a)
						.getName());
			}
			for (int a = 1; a <= 12; a++) {
				name_month.add("" + a);
			}
			final PopupWindow popupWindow = popNianDaiInit(niandai_txt, name,
					name_month);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener chanzhengTimeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			// Same housepapers menu as the year picker, but here the menu id is kept as
			// chanzhengtime_id.
			for (int a = 0; a < config_info.getHousepapers().getMenu().size(); a++) {
				name.add(config_info.getHousepapers().getMenu().get(a)
						.getName());
				id.add(config_info.getHousepapers().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(chanzhengtime_txt,
					name, id, 10);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener youxiaoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getValidTime().getMenu().size(); a++) {
				name.add(config_info.getValidTime().getMenu().get(a).getName());
				id.add(config_info.getValidTime().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(youxiao_txt, name, id,
					11);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	private OnClickListener jzjgClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> name = new ArrayList<String>();
			List<Integer> id = new ArrayList<Integer>();
			for (int a = 0; a < config_info.getHouseJzjg().getMenu().size(); a++) {
				name.add(config_info.getHouseJzjg().getMenu().get(a).getName());
				id.add(config_info.getHouseJzjg().getMenu().get(a).getId());
			}
			final PopupWindow popupWindow = popZhuangXiu(jzjg_txt, name, id, 12);
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	/** 添加房源接口 **/
	private OnClickListener addCustomerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// pic_id is refreshed from the adapter before anything else, so the request uses the
			// adapter's current id list.
			pic_id = addPicItemAdapter.getIdList();
			// Checks run in the order type, community, area, price, description, stopping at the
			// first failure with a toast. Type 8 forces shi to "1". With isAdd the landlord name
			// and phone are also required and edit mode calls editCustomer; without isAdd
			// addCustomer runs even in edit mode.
			if (type_id == 0) {
				CommonUtil.sendToast(context, "请选择类型");
			} else {
				if (StringUtils.isEmpty(xiaoqu_txt.getText().toString())) {
					CommonUtil.sendToast(context, "请选择小区");
				} else {
					if (type_id == 8) {
						shi = "1";
					}
					if (StringUtils.isNotEmpty(area_edit.getText().toString())) {
						if (StringUtils.isNotEmpty(price_edit.getText()
								.toString())) {
							if (StringUtils.isNotEmpty(edit_content.getText()
									.toString())) {
								if (isAdd) {
									if (StringUtils.isNotEmpty(fangdong_name
											.getText().toString())) {
										if (StringUtils
												.isNotEmpty(fangdong_phone
														.getText().toString())) {
											if (StringUtils.isNotEmpty(bianji)
													&& bianji.equals("isbj")) {
												editCustomer();
											} else {
												addCustomer();
											}
										} else {
											CommonUtil.sendToast(context,
													"请输入房东电话");
										}
									} else {
										CommonUtil
												.sendToast(context, "请输入房东姓名");
									}
								} else {
									addCustomer();
								}

							} else {
								CommonUtil.sendToast(context, "请输入描述内容");
							}
						} else {
							CommonUtil.sendToast(context, "请输入售价");
						}
					} else {
						CommonUtil.sendToast(context, "请输入面积");
					}
				}
			}
		}
	};

	/*** 添加自定义标签 ***/
	private OnClickListener addTeseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag grid is made visible on every press, even when nothing is added. An empty
			// entry is refused, and a fourth tag is refused once three exist.
			self_tese.setVisibility(View.VISIBLE);
			if (self_list.size() < 3) {
				if (StringUtils.isNotEmpty(edit_tese.getText().toString())) {
					self_list.add(edit_tese.getText().toString());
					self_tese_adapter.notifyDataSetChanged();
					edit_tese.setText("");
					tese_text = self_list.toString().replaceAll("\\[|\\]", "")
							.replaceAll(" ", "").replaceAll(",", "|");
				} else {
					CommonUtil.sendToast(context, "请输入内容");
				}
			} else {
				CommonUtil.sendToast(context, "最多添加3个标签");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bitmapList = null;
		setContentView(R.layout.view_null);
	}

	/**
	 * Copies the whole form into one JSON object. Pickers never opened send the default 0 for
	 * their ids and their unset strings for shi, ting, wei and the floors; optional text fields
	 * such as useAcreage or the garage values are added only when non-empty.
	 */
	private void addCustomer() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		if (isRealHouse) {
			json.put("did", houseid);
			json.put("shid", shid);
		}
		// Joins the picture ids: a list printing as "[12, 15]" becomes "12|15", and an empty list
		// becomes an empty string.
		json.put("ids",
				pic_id.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "")
						.replaceAll(",", "|"));
		json.put("houseWylx", type_id);
		json.put("floorsId", floorsId);
		json.put("communityName", xiaoqu_txt.getText().toString());
		json.put("shi", shi);
		json.put("ting", ting);
		json.put("wei", wei);
		json.put("storeyNum", louceng_gong);
		json.put("storey", louceng_di);
		json.put("totalPrice", price_edit.getText().toString());
		json.put("acreage", area_edit.getText().toString());
		json.put("title", title_edit.getText().toString());
		json.put("discription", edit_content.getText().toString());
		if (StringUtils.isNotEmpty(edit_use_area.getText().toString()))
			json.put("useAcreage", edit_use_area.getText().toString());
		json.put("houseZxzk", zhuangxiu_id);
		json.put("toward", toward_id);
		if (StringUtils.isNotEmpty(edit_cenggao.getText().toString()))
			json.put("cenggao", edit_cenggao.getText().toString());

		json.put("houseJzxs", xingshi_id);
		json.put("houseLcjg", jiegou_id);
		json.put("houseAgey", niandai_nian_id);
		json.put("houseAgem", niandai_yue_id);
		json.put("housepapersDate", chanzhengtime_id);
		json.put("ownership", xingzhi_id);
		json.put("houseJzjg", jzjg_id);

		// The parking checkboxes are sent for every Type, including rentals where their rows are
		// hidden.
		json.put("isfree_g", check_zixingche.isChecked());
		json.put("isfree_p", check_qiche.isChecked());

		json.put("houseFh", edit_fymp_hao.getText().toString());
		json.put("houseUnit", edit_fymp_danyuan.getText().toString());
		json.put("houseShi", edit_fymp_shi.getText().toString());

		json.put("tese_text", self_tese_adapter.getMyFeatureIdId());
		// peitao_adapter and tese_adapter exist only after doSucessLoadPeiTao has run for a chosen
		// type; until then no amenities or features are sent.
		String PeiTaoID = peitao_adapter != null ? peitao_adapter.getMyProvideId() : null;
		if (StringUtils.isNotEmpty(PeiTaoID))
			json.put("provide", PeiTaoID);
		String TeSeID = tese_adapter != null ? tese_adapter.getMyFeatureIdId() : null;
		if (StringUtils.isNotEmpty(TeSeID))
			json.put("feature", TeSeID);
		if (StringUtils.isNotEmpty(edit_zixingche_area.getText().toString()))
			json.put("garageaera", edit_zixingche_area.getText().toString());
		if (StringUtils.isNotEmpty(edit_zixingche_price.getText().toString()))
			json.put("garagemoney", edit_zixingche_price.getText().toString());
		if (StringUtils.isNotEmpty(edit_qiche_area.getText().toString()))
			json.put("parkingaera", edit_qiche_area.getText().toString());
		if (StringUtils.isNotEmpty(edit_qiche_price.getText().toString()))
			json.put("parkingmoney", edit_qiche_price.getText().toString());
		if (Type == 1)
			json.put("sellPaymentType", fukuan_id);
		else
			json.put("rentPaymentType", fukuan_id);
		json.put("isLease", zuyue_id);
		json.put("tax", shuifei_id);
		json.put("validTime", youxiao_id);
		json.put("contacter", fangdong_name.getText().toString());
		json.put("phone", fangdong_phone.getText().toString());
		// "0" when the box is checked and "1" otherwise, the coding doSucessLoadEdit reads back.
		if (check_fangdong.isChecked())
			json.put("isShow", "0");
		else
			json.put("isShow", "1");
		map.put("data", json.toString());

		// Real-house mode posts to PUBLISH_ADD, with did and shid added above; otherwise the
		// request goes to REAL_HOUSE_PUBLISH. The reply is handled as what 5.
		String url = isRealHouse ? Protocol.PUBLISH_ADD
				: Protocol.REAL_HOUSE_PUBLISH;
		okHttp.doPost(url, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	private void doSucessAdd() {
		// Result code 1 tells the calling screen that a listing was added.
		setResult(1);
		back();
	}

	private void editCustomer() {
		// Sends a smaller set than addCustomer: the room and floor rows go as their displayed text
		// rather than as parts, and ids covers only pictures uploaded during this visit, taken
		// from xz_ids. The reply is handled as what 6.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		json.put("id", houseid);
		json.put("wylxchar", type_id);
		json.put("community", xiaoqu_txt.getText().toString());
		json.put("househx", huxing_txt.getText().toString());
		json.put("houselc", louceng_txt.getText().toString());
		json.put("acreage", area_edit.getText().toString());
		json.put("totalprice", price_edit.getText().toString());
		json.put("discription", edit_content.getText().toString());
		json.put("contacter", fangdong_name.getText().toString());
		json.put("phone", fangdong_phone.getText().toString());
		json.put("ids", getIid(xz_ids));
		map.put("data", json.toString());
		okHttp.doPost(Protocol.BROKER_UPDATEHOUSE, map, new MyCallBack() {
			@Override
			public void onFailure(String msgString) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putString("data", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void addListeners() {
		// Wires each clickable row to its listener; the picture grid tap opens the viewer, and the
		// more listener serves two views.
		pic_gv.setOnItemClickListener(gridItemClickListener);
		topbar_left_bt.setOnClickListener(backClickListener);
		more_txt.setOnClickListener(moreContentClickListener);
		more_layout.setOnClickListener(moreContentClickListener);
		type_layout.setOnClickListener(typeClickListener);
		huxing_layout.setOnClickListener(huxingClickListener);
		louceng_layout.setOnClickListener(loucengClickListener);
		choose_xiaoqu.setOnClickListener(chooseXiaoQuClickListener);
		zhaungxiu_layout.setOnClickListener(zhuangxiuClickListener);
		toward_layout.setOnClickListener(towardClickListener);
		xingshi_layout.setOnClickListener(xingshiClickListener);
		jiegou_layout.setOnClickListener(jiegouClickListener);
		xingzhi_layout.setOnClickListener(xingzhiClickListener);
		fukuan_layout.setOnClickListener(fukuanClickListener);
		zuyue_layout.setOnClickListener(zuyueClickListener);
		shuifei_layout.setOnClickListener(shuifeiClickListener);
		niandai_layout.setOnClickListener(niandaiClickListener);
		chanzhengtime_layout.setOnClickListener(chanzhengTimeClickListener);
		youxiao_layout.setOnClickListener(youxiaoClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
		jzjg_txt_layout.setOnClickListener(jzjgClickListener);
		add_tese.setOnClickListener(addTeseClickListener);
	}

	private String getIid(List<String> id) {
		// Joins ids with "|" and no trailing separator: ["7", "9"] gives "7|9", and an empty list
		// gives an empty string.
		String rid = "";
		for (int a = 0; a < id.size(); a++) {
			if (a == id.size() - 1)
				rid += id.get(a);
			else
				rid += id.get(a) + "|";
		}
		return rid;
	}

	/**
	 * Server ids of pictures uploaded during this visit, filled by publishPhoto and sent by
	 * editCustomer; the list is created in initData.
	 */
	private List<String> xz_ids;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_real_house;
	}
}
