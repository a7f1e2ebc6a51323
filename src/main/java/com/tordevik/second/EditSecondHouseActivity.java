/*
 * Lets a user edit an existing second-hand house listing and post the changes back to the server.
 * onCreate reads the listing from the intent and, when no facility/feature model was passed,
 * builds one and calls getselledit, whose reply goes to refreshData to fill the form. The chosen
 * options (type, structure, orientation, tax and so on) live in static AppConfig fields, which
 * showValues copies into the form on every resume. Photos go camera or gallery, then crop, then
 * addImageAndRef, which Base64-encodes each file on a chained background thread. Saving runs
 * getFromData, which checks the required fields, collects the encoded pictures into one JSON form
 * and hands it to selledit, while finish clears the shared AppConfig selections through huanyuan.
 */
package com.tordevik.second;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.SheShiAdapter;
import com.tordevik.adapter.UploadImageAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.listener.PicListener;
import com.tordevik.model.AddHouseFromModel;
import com.tordevik.model.EditSecondModel;
import com.tordevik.model.FloorModel;
import com.tordevik.model.JiChuListModel;
import com.tordevik.model.JiChuTypeModel;
import com.tordevik.model.PicInfoModel;
import com.tordevik.model.ProvideAndFeatureModel;
import com.tordevik.model.SecondDetailModel;
import com.tordevik.utils.MyImageUtils;
import com.tordevik.view.ContainsEmojiEditText;
import com.tordevik.view.MyGridView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split between view fields, the lists behind the picture grid, and static
 * AppConfig fields shared with the selection screens it starts.
 */
@SuppressWarnings("deprecation")
public class EditSecondHouseActivity extends BaseActivity {

	private LinearLayout addhouse_bottom, line_back;
	private LinearLayout lc_zhuzai, lc_bieshu;
	private LinearLayout line_addMore, line_quxiaoMore, line_searchxiaoqu,
			line_xiaoqu, line_fangxing, line_fanghao, line_menpaihao,
			line_louceng, line_wuye, line_chewei, line_shiting;
	private ContainsEmojiEditText edit_biaoti , edit_miaoshu;
	private EditText edit_fanghao, edit_danyuan, edit_fangshi, edit_shiyongmianji,
			edit_bieshugong, edit_fangmenpai, edit_nian, edit_yue,
			edit_zxche, edit_zxcheqian, edit_qcmianji, edit_qcqian, edit_cenggao;

	private MyGridView gv_images;
	private EditText edit_shi, edit_ting, edit_wei, edit_gong, edit_mianji,
			edit_shoujia, edit_di, edit_xiaoqu;

	private RelativeLayout rl_fangxing, rl_jiegou, rl_zhuangxiu, rl_chaoxiang,
			rl_jzxingshi, rl_lcjiegou, rl_housejznd, rl_cqxingzi,
			rl_fukuanfangshi, rl_youxiaoshijian, rl_lookHousetime, rl_shui;
	private TextView tv_housType, edit_housepapersDate, tv_wuye, tv_houseJzjg,
			tv_houseZxzk, tv_toward, tv_houseJzxs, tv_houseLcjg, tv_ownership,
			tv_fukan, tv_validTime, tv_lookHousetime, tv_shuifei, tv_lv;

	private RadioGroup rg_yesOrNo;
	private RadioButton rb_yes, rb_no;
	private TextView tv_publishHouse;
	private GridView gv_sheshi, gv_tese;
	private ProvideAndFeatureModel pfModel;
	private SheShiAdapter sheShiAdapter, teSeAdapter;

	private RelativeLayout camera, phone, cancel;
	private AlertDialog dlg;

	private UploadImageAdapter imageAdapter;

	/**
	 * Request codes passed to startActivityForResult and told apart again in onActivityResult; the
	 * cut code marks the crop step that follows either source.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Target of the camera capture and of the crop output, set in takePhoto or in the gallery
	 * branch of onActivityResult, and read back once the crop returns.
	 */
	private Uri photoUri;
	private TextView topbar_title_tv;

	/**
	 * Pictures already stored for the listing, as loaded in refreshData, used by deletePhoto to
	 * turn a removed URL back into its id.
	 */
	private List<PicInfoModel> picModel;

	/**
	 * House-type position chosen by showViews from the type name; it stays -1 when the name
	 * matches none, so no layout case applies.
	 */
	int index = -1;
	/**
	 * Entries shown by the picture grid: loaded URLs first, then local file paths, then one empty
	 * entry kept at the end while room remains.
	 */
	private List<String> list;

	/**
	 * Pipe-joined Base64 pictures, rebuilt from picList on every save.
	 */
	private String imageList = "";
	/**
	 * Pipe-joined ids of loaded pictures the user removed, sent as delids with the save so the
	 * server can drop them.
	 */
	private String delids = "";

	/**
	 * Keeps zuyue in step with the lease radio group: "1" for the yes button, "0" for the no
	 * button.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == rb_yes.getId()) {
				zuyue = "1";
			} else if (checkedId == rb_no.getId()) {
				zuyue = "0";
			}
		}
	};
	/**
	 * Lease flag sent as isLease; it starts at "1" and changes only through mChangeRadio.
	 */
	private String zuyue = "1";
	/**
	 * Listing id from the loaded edit data; it is sent with the save, so a save made before the
	 * load answers carries an empty id.
	 */
	private String id = "";
	/**
	 * Listing passed in by the caller; its id is what getselledit asks the server for.
	 */
	private SecondDetailModel detail;

	/**
	 * Count of loaded (URL) pictures still in list; they come first, so a local picture at list
	 * position p sits at picList position p - size.
	 */
	private int size = 0;
	/**
	 * Base64 text of each locally added picture, in the order the pictures were added.
	 */
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhouse_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		pfModel = (ProvideAndFeatureModel) getIntent().getSerializableExtra(
				"provideAndFeatureModel");
		detail = (SecondDetailModel) getIntent().getSerializableExtra("detail");
		// Loading starts only when a detail arrives without a prepared facility/feature model; the
		// model is then built from the detail's own lists and the house type is seeded into
		// AppConfig before the request.
		if (detail != null&&pfModel == null) {
			pfModel = new ProvideAndFeatureModel();
			pfModel.setFeature(detail.getFeature());
			pfModel.setProvide(detail.getProvide());
			AppConfig.houseType = new JiChuTypeModel();
			AppConfig.houseType.setId(detail.getWylx());
			AppConfig.houseType.setName(detail.getWylxname());
			getselledit(detail.getId());
		}
		// list is created after getselledit starts, which is safe only because the reply arrives
		// later on the main thread, where refreshData clears and fills it.
		list = new ArrayList<String>();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showValues();
	}

	/**
	 * Each label is set only when its AppConfig value is non-null, so a missing choice leaves
	 * whatever text the view already had.
	 */
	private void showValues() {
		if (AppConfig.houseType != null) {
			tv_housType.setText(AppConfig.houseType.getName());
		}
		if (AppConfig.communityModel != null) {
			edit_xiaoqu.setText(AppConfig.communityModel.getName());
		}
		if (AppConfig.jianzhujiegou != null) {
			tv_houseJzjg.setText(AppConfig.jianzhujiegou.getName());
		}
		if (AppConfig.zhuangxiuzhuangtai != null) {
			tv_houseZxzk.setText(AppConfig.zhuangxiuzhuangtai.getName());
		}
		if (AppConfig.toward != null) {
			tv_toward.setText(AppConfig.toward.getName());
		}
		if (AppConfig.houseJzxs != null) {
			tv_houseJzxs.setText(AppConfig.houseJzxs.getName());
		}
		if (AppConfig.houseLcjg != null) {
			tv_houseLcjg.setText(AppConfig.houseLcjg.getName());
		}
		if (AppConfig.ownership != null) {
			tv_ownership.setText(AppConfig.ownership.getName());
		}
		if (AppConfig.sellPaymentType != null) {
			tv_fukan.setText(AppConfig.sellPaymentType.getName());
		}
		if (AppConfig.validTime != null) {
			tv_validTime.setText(AppConfig.validTime.getName());
		}
		if (AppConfig.lookHousetime != null) {
			tv_lookHousetime.setText(AppConfig.lookHousetime.getName());
		}
		if (AppConfig.tax != null) {
			tv_shuifei.setText(AppConfig.tax.getName());
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		rl_fangxing = (RelativeLayout) findViewById(R.id.rl_fangxing);
		rl_housejznd = (RelativeLayout) findViewById(R.id.rl_housejznd);
		rl_housejznd.setOnClickListener(this);
		rl_fangxing.setOnClickListener(this);
		edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);// 层高
		tv_housType = (TextView) findViewById(R.id.tv_housType);
		line_searchxiaoqu = (LinearLayout) findViewById(R.id.line_searchxiaoqu);
		line_searchxiaoqu.setOnClickListener(this);
		rg_yesOrNo = (RadioGroup) findViewById(R.id.rg_yesOrNo);// 是否租约
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);// 是
		rb_no = (RadioButton) findViewById(R.id.rb_no);// 否
		rg_yesOrNo.setOnCheckedChangeListener(mChangeRadio);
		edit_fanghao = (EditText) findViewById(R.id.edit_fanghao);// 房号
		edit_danyuan = (EditText) findViewById(R.id.edit_danyuan);// 单元
		edit_fangshi = (EditText) findViewById(R.id.edit_fangshi);// 房室
		edit_nian = (EditText) findViewById(R.id.edit_nian);// 年
		edit_yue = (EditText) findViewById(R.id.edit_yue);// 月
		edit_zxche = (EditText) findViewById(R.id.edit_zxche);// 车库面积
		edit_zxcheqian = (EditText) findViewById(R.id.edit_zxcheqian);// 车库价格
		edit_qcmianji = (EditText) findViewById(R.id.edit_qcmianji);// 车位面积
		edit_qcqian = (EditText) findViewById(R.id.edit_qcqian);// 车位价格
		tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);// 税费
		rl_shui = (RelativeLayout) findViewById(R.id.rl_shui);
		rl_shui.setOnClickListener(this);
		edit_fangmenpai = (EditText) findViewById(R.id.edit_fangmenpai);// 房门牌
		edit_shiyongmianji = (EditText) findViewById(R.id.edit_shiyongmianji);// 使用面积
		edit_housepapersDate = (TextView) findViewById(R.id.edit_housepapersDate);// 房产证时间
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		// Same layout as adding a house, so the title and the publish button label are replaced
		// with edit and save wording here.
		topbar_title_tv.setText("编辑二手房源");
		tv_publishHouse = (TextView) findViewById(R.id.tv_publishHouse);
		tv_publishHouse.setOnClickListener(this);
		tv_publishHouse.setText("保存");

		gv_images = (MyGridView) findViewById(R.id.gv_images);

		tv_lv = (TextView) findViewById(R.id.tv_lv);
		tv_lv.setOnClickListener(this);

		lc_zhuzai = (LinearLayout) findViewById(R.id.lc_zhuzai);
		lc_bieshu = (LinearLayout) findViewById(R.id.lc_bieshu);

		gv_sheshi = (GridView) findViewById(R.id.gv_sheshi);
		gv_tese = (GridView) findViewById(R.id.gv_tese);

		line_chewei = (LinearLayout) findViewById(R.id.line_chewei);
		line_shiting = (LinearLayout) findViewById(R.id.line_shiting);

		line_xiaoqu = (LinearLayout) findViewById(R.id.line_xiaoqu);
		line_fangxing = (LinearLayout) findViewById(R.id.line_fangxing);
		line_fanghao = (LinearLayout) findViewById(R.id.line_fanghao);
		line_menpaihao = (LinearLayout) findViewById(R.id.line_menpaihao);
		line_wuye = (LinearLayout) findViewById(R.id.line_wuye);
		line_louceng = (LinearLayout) findViewById(R.id.line_louceng);
		line_louceng.setOnClickListener(this);

		addhouse_bottom = (LinearLayout) findViewById(R.id.addhouse_bottom);
		line_addMore = (LinearLayout) findViewById(R.id.line_addMore);
		line_quxiaoMore = (LinearLayout) findViewById(R.id.line_quxiaoMore);
		line_addMore.setOnClickListener(this);
		addhouse_bottom.setOnClickListener(this);
		line_quxiaoMore.setOnClickListener(this);
		edit_xiaoqu = (EditText) findViewById(R.id.edit_xiaoqu);
		tv_wuye = (TextView) findViewById(R.id.tv_wuye);// 物业
		edit_shi = (EditText) findViewById(R.id.edit_shi);
		edit_ting = (EditText) findViewById(R.id.edit_ting);
		edit_wei = (EditText) findViewById(R.id.edit_wei);
		edit_di = (EditText) findViewById(R.id.edit_di);
		edit_gong = (EditText) findViewById(R.id.edit_gong);
		edit_bieshugong = (EditText) findViewById(R.id.edit_bieshugong);
		edit_mianji = (EditText) findViewById(R.id.edit_mianji);
		edit_shoujia = (EditText) findViewById(R.id.edit_shoujia);

		edit_biaoti = (ContainsEmojiEditText) findViewById(R.id.edit_biaoti);
		edit_miaoshu = (ContainsEmojiEditText) findViewById(R.id.edit_miaoshu);
		rl_jiegou = (RelativeLayout) findViewById(R.id.rl_jiegou);
		rl_jiegou.setOnClickListener(this);
		tv_houseJzjg = (TextView) findViewById(R.id.tv_houseJzjg);
		rl_zhuangxiu = (RelativeLayout) findViewById(R.id.rl_zhuangxiu);
		rl_zhuangxiu.setOnClickListener(this);
		tv_houseZxzk = (TextView) findViewById(R.id.tv_houseZxzk);
		rl_chaoxiang = (RelativeLayout) findViewById(R.id.rl_chaoxiang);
		rl_chaoxiang.setOnClickListener(this);
		tv_toward = (TextView) findViewById(R.id.tv_toward);
		rl_jzxingshi = (RelativeLayout) findViewById(R.id.rl_jzxingshi);
		rl_jzxingshi.setOnClickListener(this);
		tv_houseJzxs = (TextView) findViewById(R.id.tv_houseJzxs);
		rl_lcjiegou = (RelativeLayout) findViewById(R.id.rl_lcjiegou);
		rl_lcjiegou.setOnClickListener(this);
		tv_houseLcjg = (TextView) findViewById(R.id.tv_houseLcjg);
		rl_cqxingzi = (RelativeLayout) findViewById(R.id.rl_cqxingzi);
		rl_cqxingzi.setOnClickListener(this);
		tv_ownership = (TextView) findViewById(R.id.tv_ownership);
		rl_fukuanfangshi = (RelativeLayout) findViewById(R.id.rl_fukuanfangshi);
		rl_fukuanfangshi.setOnClickListener(this);
		tv_fukan = (TextView) findViewById(R.id.tv_fukan);
		rl_youxiaoshijian = (RelativeLayout) findViewById(R.id.rl_youxiaoshijian);
		rl_youxiaoshijian.setOnClickListener(this);
		tv_validTime = (TextView) findViewById(R.id.tv_validTime);
		rl_lookHousetime = (RelativeLayout) findViewById(R.id.rl_lookHousetime);
		rl_lookHousetime.setOnClickListener(this);
		tv_lookHousetime = (TextView) findViewById(R.id.tv_lookHousetime);
	}

	/**
	 * Copies the server's edit data into the form and into AppConfig, marks the listing's
	 * facilities and features, rebuilds the picture grid and then adjusts visible rows for the
	 * house type.
	 */
	private void refreshData(EditSecondModel model) {
		id = model.getId();
		// These AppConfig fields are what getFromData later reads back as ids, so a choice the
		// user never changes is still sent with its loaded value.
		AppConfig.jianzhujiegou = model.getHouseJzjg();
		AppConfig.zhuangxiuzhuangtai = model.getHouseZxzk();
		AppConfig.toward = model.getToward();
		AppConfig.houseJzxs = model.getHouseJzxs();
		AppConfig.houseLcjg = model.getHouseLcjg();
		AppConfig.ownership = model.getOwnership();
		AppConfig.sellPaymentType = model.getSellPaymentType();
		AppConfig.validTime = model.getValidTime();
		AppConfig.lookHousetime = model.getLookHousetime();
		AppConfig.houseType = model.getHouseWylx();
		AppConfig.tax = model.getTax();

		// Rebuilds the community choice from the flat fields of the reply so the save sends the
		// same floorsId and address.
		FloorModel communityModel = new FloorModel();
		communityModel.setId(model.getFloorsId());
		communityModel.setAddress(model.getCommunityAddress());
		communityModel.setName(model.getCommunityName());
		AppConfig.communityModel = communityModel;
		edit_xiaoqu.setText(communityModel.getName());
		// Puts the cursor after the community name, e.g. at 6 for a six-character name.
		edit_xiaoqu.setSelection(communityModel.getName().length());

		edit_shi.setText(model.getShi());
		edit_ting.setText(model.getTing());
		edit_wei.setText(model.getWei());
		edit_di.setText(model.getStorey());
		edit_gong.setText(model.getStoreyNum());
		// Floor total goes to both total-floor boxes; getFromData later reads the villa box only
		// when the type is the villa type.
		edit_bieshugong.setText(model.getStoreyNum());
		edit_mianji.setText(model.getAcreage());
		edit_shoujia.setText(model.getTotalPrice());
		edit_biaoti.setText(model.getTitle());
		edit_miaoshu.setText(model.getDiscription());
		edit_fanghao.setText(model.getHouseFh());
		edit_danyuan.setText(model.getHouseUnit());
		edit_fangshi.setText(model.getHouseShi());
		edit_shiyongmianji.setText(model.getUseAcreage());
		edit_cenggao.setText(model.getCenggao());
		edit_nian.setText(model.getHouseAgey());
		edit_yue.setText(model.getHouseAgem());
		edit_housepapersDate.setText(model.getHousepapersDate().getName());
		// Any isLease other than "1" checks the no button; checking a button also fires
		// mChangeRadio, so zuyue follows the loaded value.
		if (model.getIsLease().equals("1")) {
			rb_yes.setChecked(true);
			rb_no.setChecked(false);
		} else {
			rb_yes.setChecked(false);
			rb_no.setChecked(true);
		}

		// provide and feature are pipe-separated ids, e.g. "2|5" splits into ["2", "5"]; each
		// model entry whose id matches any part gets status true.
		String[] provideStr = model.getProvide().split("\\|");
		String[] featureStr = model.getFeature().split("\\|");
		int i, j;
		// Adapters are created only when pfModel and the matching list exist, and each grid's
		// height is set from its children after the adapter is attached.
		if (pfModel != null) {
			if (pfModel.getFeature() != null) {
				for (i = 0; i < pfModel.getFeature().size(); i++) {
					for (j = 0; j < featureStr.length; j++) {
						if (pfModel.getFeature().get(i).getId()
								.equals(featureStr[j])) {
							pfModel.getFeature().get(i).setStatus(true);
						}
					}
				}
				teSeAdapter = new SheShiAdapter(this, pfModel.getFeature());
				gv_tese.setAdapter(teSeAdapter);
				setGridViewHeightBasedOnChildren(gv_tese);
			}
			if (pfModel.getProvide() != null) {
				for (i = 0; i < pfModel.getProvide().size(); i++) {
					for (j = 0; j < provideStr.length; j++) {
						if (pfModel.getProvide().get(i).getId()
								.equals(provideStr[j])) {
							pfModel.getProvide().get(i).setStatus(true);
						}
					}
				}
				sheShiAdapter = new SheShiAdapter(this, pfModel.getProvide());
				gv_sheshi.setAdapter(sheShiAdapter);
				setGridViewHeightBasedOnChildren(gv_sheshi);
			}
		}
		edit_zxche.setText(model.getGarageaera());
		edit_zxcheqian.setText(model.getGaragemoney());
		edit_qcmianji.setText(model.getParkingaera());
		edit_qcqian.setText(model.getParkingmoney());
		tv_shuifei.setText(model.getTax().getName());

		// Example: three loaded pictures give size 3 and list [url1, url2, url3, ""]; five give
		// five URLs and no empty entry.
		list.clear();
		picModel = model.getPic();
		if (picModel != null) {
			size = picModel.size();
			for (i = 0; i < model.getPic().size(); i++) {
				list.add(model.getPic().get(i).getUrl());
			}
			if (model.getPic().size() < 5) {
				list.add("");
			}
		} else {
			list.add("");
		}

		// A new adapter shares list, so later changes to list show after notifyDataSetChanged.
		imageAdapter = new UploadImageAdapter(this, list, picListener);
		gv_images.setAdapter(imageAdapter);
		showViews();
		showValues();// 显示值
	}

	/**
	 * Maps the house-type name to index and then shows or hides rows for it; an unmatched name
	 * leaves index unchanged.
	 */
	private void showViews() {
		if (AppConfig.houseType != null) {
			if (AppConfig.houseType.getName().equals("多层住宅")) {
				index = 0;
			} else if (AppConfig.houseType.getName().equals("高层住宅")) {
				index = 1;
			} else if (AppConfig.houseType.getName().equals("小高层")) {
				index = 2;
			} else if (AppConfig.houseType.getName().equals("小公寓")) {
				index = 3;
			} else if (AppConfig.houseType.getName().equals("排屋")) {
				index = 4;
			} else if (AppConfig.houseType.getName().equals("别墅")) {
				index = 5;
			} else if (AppConfig.houseType.getName().equals("写字楼")) {
				index = 6;
			} else if (AppConfig.houseType.getName().equals("门面房")) {
				index = 7;
			} else if (AppConfig.houseType.getName().equals("商铺")) {
				index = 8;
			} else if (AppConfig.houseType.getName().equals("厂房")) {
				index = 9;
			} else if (AppConfig.houseType.getName().equals("仓储")) {
				index = 10;
			}
		}

		// Only setVisibility calls run here, so rows hidden by one type stay hidden until another
		// case shows them again.
		switch (index) {
		case 0:// 多层住宅
		case 1:// 高层
		case 2:// 小高层
		case 3:// 小公寓
		case 4:// 排屋
			lc_zhuzai.setVisibility(View.VISIBLE);
			lc_bieshu.setVisibility(View.GONE);
			line_chewei.setVisibility(View.VISIBLE);
			break;
		case 5:// 别墅
			lc_zhuzai.setVisibility(View.GONE);
			lc_bieshu.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		// This type hides only the room-layout and parking rows and leaves the others as they are.
		case 6:// 写字楼
			line_shiting.setVisibility(View.GONE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 7:// 门面房
			line_chewei.setVisibility(View.GONE);
			line_xiaoqu.setVisibility(View.GONE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_wuye.setVisibility(View.VISIBLE);
			break;
		case 8:// 商铺
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 9:// 厂房
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_louceng.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		// Same row set as case 9: no community, layout, floor, room number or parking rows, with
		// the door number and property rows shown.
		case 10:
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_louceng.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取要修改的数据
	 */
	private void getselledit(String houseid) {
		// Fetches the listing by id; on code "200" the data object is parsed into EditSecondModel
		// and handed to refreshData, and any other code only dismisses the dialog.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id", houseid);
		RequstClient.post(AppConfig.APP_URI + AppConfig.getselledit, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("获取要修改的数据", jsons.toString());
							String code = jsons.optString("code");
							jsons.optString("msg");
							// Parsing errors are only printed, which leaves the form empty but the
							// screen open.
							if (code.equals("200")) {
								Gson gson = new Gson();
								EditSecondModel editSecondModel = gson
										.fromJson(jsons.optString("data"),
												EditSecondModel.class);
								refreshData(editSecondModel);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 从服务器获取基础配置，成功后打开选择页
	 * 
	 * @param Mark
	 *            选择页的标识
	 */
	private void sellrentconfig(final int Mark) {
		// Loads the shared option lists into AppConfig.jiChuListModel and opens the selection
		// screen with Mark only when that parse gives a non-null model.
		showProgressDialog();
		RequstClient.post(AppConfig.APP_URI + AppConfig.sellrentconfig,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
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
								AppConfig.jiChuListModel = gson.fromJson(
										jsons.optString("data"),
										JiChuListModel.class);
								if (AppConfig.jiChuListModel != null) {
									Intent intent = new Intent(
											EditSecondHouseActivity.this,
											SelectJianZhuJieGouActivity.class);
									intent.putExtra("Mark", Mark);
									startActivity(intent);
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
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publishHouse:// 保存房源
			getFromData();
			break;
		case R.id.line_quxiaoMore:
			line_addMore.setVisibility(View.VISIBLE);
			addhouse_bottom.setVisibility(View.GONE);
			line_quxiaoMore.setVisibility(View.GONE);
			break;
		case R.id.rl_zhuangxiu:// 装修
			// Each picker row follows one pattern: with option lists already cached, open the
			// selection screen with its Mark at once; otherwise sellrentconfig loads them first
			// and opens it with the same Mark.
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 1);
				startActivity(intent);
			} else {
				sellrentconfig(1);
			}
			break;
		case R.id.rl_chaoxiang:// 朝向
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 2);
				startActivity(intent);
			} else {
				sellrentconfig(2);
			}
			break;
		case R.id.rl_jiegou:// 建筑结构
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 0);
				startActivity(intent);
			} else {
				sellrentconfig(0);
			}
			break;
		case R.id.rl_jzxingshi:
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 3);
				startActivity(intent);
			} else {
				sellrentconfig(3);
			}
			break;
		case R.id.rl_lcjiegou:// 楼层结构houseLcjg
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 4);
				startActivity(intent);
			} else {
				sellrentconfig(4);
			}
			break;
		case R.id.rl_housejznd:// 房屋建造年代
			// A new popup is built on every click, so the isShowing branch runs only if the
			// builder hands back one already showing.
			PopupWindow pop_niandai = popNianDaiInit(edit_nian, edit_yue);
			if (pop_niandai.isShowing()) {
				pop_niandai.dismiss();
			} else {
				pop_niandai.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.rl_cqxingzi:// 产权性质
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 5);
				startActivity(intent);
			} else {
				sellrentconfig(5);
			}
			break;
		case R.id.rl_fukuanfangshi:// 付款方式
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 6);
				startActivity(intent);
			} else {
				sellrentconfig(6);
			}
			break;
		case R.id.rl_shui:// 税费
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 9);
				startActivity(intent);
			} else {
				sellrentconfig(9);
			}
			 break;
		case R.id.rl_youxiaoshijian:// 放盘的有效时间
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 7);
				startActivity(intent);
			} else {
				sellrentconfig(7);
			}
			break;
		case R.id.rl_lookHousetime:// 看房时间
			if (AppConfig.jiChuListModel != null) {
				Intent intent = new Intent(this,
						SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 8);
				startActivity(intent);
			} else {
				sellrentconfig(8);
			}
			break;
		case R.id.line_searchxiaoqu:
			startActivity(new Intent(this, SearchFloorsActivity.class));
			break;
		case R.id.rl_fangxing:// 户型
			PopupWindow pop_time = popFangXingInit(edit_shi, edit_ting, edit_wei);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.line_louceng:// 楼层
			PopupWindow pop_floor = popFloorInit(edit_di, edit_gong);
			if (pop_floor.isShowing()) {
				pop_floor.dismiss();
			} else {
				pop_floor.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.line_addMore:
			line_addMore.setVisibility(View.GONE);
			addhouse_bottom.setVisibility(View.VISIBLE);
			break;
		// These three ids belong to the picture dialog from showImgDialog, which sets this
		// activity as their click handler; dlg is the dialog last created there.
		case R.id.camera:// 拍照
			dlg.dismiss();
			takePhoto();
			break;
		case R.id.phone:// 相册
			dlg.dismiss();
			gallery();
			break;
		case R.id.cancel:
			dlg.dismiss();
			break;
		case R.id.line_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the shared AppConfig selections so the next add or edit screen does not start with
	 * this listing's values; houseType and userModel are left as they are.
	 */
	private void huanyuan() {
		AppConfig.communityModel = null;
		AppConfig.jiChuListModel = null;
		AppConfig.jianzhujiegou = null;
		AppConfig.zhuangxiuzhuangtai = null;
		AppConfig.toward = null;
		AppConfig.houseJzxs = null;
		AppConfig.houseLcjg = null;
		AppConfig.ownership = null;
		AppConfig.lookHousetime = null;
		AppConfig.validTime = null;
		AppConfig.sellPaymentType = null;
		AppConfig.rentPaymentType = null;
		AppConfig.tax = null;
	}

	/**
	 * Builds and sends the save request; it stops at the first empty required field (community
	 * name, area, price, title) with a toast and sends nothing.
	 */
	private void getFromData() {
		List<JiChuTypeModel> sheshi = sheShiAdapter.getList();
		List<JiChuTypeModel> tese = teSeAdapter.getList();
		String provide = "";
		String feature = "";
		int i;
		// Checked entries are joined with "|", e.g. checked ids 3 and 7 give "3|7"; with none
		// checked the string stays empty.
		for (i = 0; i < sheshi.size(); i++) {
			if (sheshi.get(i).isStatus()) {
				if (provide.equals("")) {
					provide += sheshi.get(i).getId();
				} else {
					provide += "|" + sheshi.get(i).getId();
				}
			}
		}
		for (i = 0; i < tese.size(); i++) {
			if (tese.get(i).isStatus()) {
				if (feature.equals("")) {
					feature += tese.get(i).getId();
				} else {
					feature += "|" + tese.get(i).getId();
				}
			}
		}
		Log.d("选中的配套设施", provide);
		Log.d("选中的房源特色", feature);

		// houseType and userModel are read without a null check, so both must be set before a
		// save.
		String houseWylx = AppConfig.houseType.getId();
		String communityName = edit_xiaoqu.getText().toString().trim();// 小区名称
		// Name, area and price are trimmed before the empty check, the title is not, so a title of
		// spaces passes.
		if (communityName.equals("")) {
			Toast.makeText(this, "小区名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String floorsId = "";
		String communityAddress = "";
		String communityArea = "";
		String communityPlate = "";
		String communityLng = "";
		String communityLat = "";
		if (AppConfig.communityModel != null) {
			floorsId = AppConfig.communityModel.getId();
			communityAddress = AppConfig.communityModel.getAddress();
		}
		String shi = edit_shi.getText().toString();
		String ting = edit_ting.getText().toString();
		String wei = edit_wei.getText().toString();
		String storey = edit_di.getText().toString();
		String storeyNum;
		// The villa type takes its total from the villa box, all other types from the ordinary
		// total box.
		if (AppConfig.houseType.getName().equals("别墅")) {
			storeyNum = edit_bieshugong.getText().toString();
		} else {
			storeyNum = edit_gong.getText().toString();
		}
		String acreage = edit_mianji.getText().toString().trim();// 面积
		if (acreage.equals("")) {
			Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String totalPrice = edit_shoujia.getText().toString().trim();// 总价
		if (totalPrice.equals("")) {
			Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// These values are always sent empty or false; the form has no input for them.
		String unitPrice = "";// 单价
		String title = edit_biaoti.getText().toString();
		if (title.equals("")) {
			Toast.makeText(this, "房源标题不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String uid = AppConfig.userModel.getUserid();
		String houseFh = edit_fanghao.getText().toString();// 房号
		String houseUnit = edit_danyuan.getText().toString();// 单元
		String houseShi = edit_fangshi.getText().toString();// 房室
		boolean isVeiwFh = false;// 是否显示房号
		String useAcreage = edit_shiyongmianji.getText().toString();// 实用面积
		String housepapersDate = edit_housepapersDate.getText().toString();// 房产证时间
		String isLease = zuyue;// 是否租约

		String houseJzjg = "";
		if (AppConfig.jianzhujiegou != null) {
			houseJzjg = AppConfig.jianzhujiegou.getId();
		}

		String houseJzxs = "";
		if (AppConfig.houseJzxs != null) {
			houseJzxs = AppConfig.houseJzxs.getId();
		}

		String houseAgey = edit_nian.getText().toString();// 建筑年
		String houseAgem = edit_yue.getText().toString();// 建筑月

		String ownership = "";
		if (AppConfig.ownership != null) {
			ownership = AppConfig.ownership.getId();
		}

		String houseZxzk = "";
		if (AppConfig.zhuangxiuzhuangtai != null) {
			houseZxzk = AppConfig.zhuangxiuzhuangtai.getId();
		}

		String toward = "";
		if (AppConfig.toward != null) {
			toward = AppConfig.toward.getId();
		}

		String houseLcjg = "";
		if (AppConfig.houseLcjg != null) {
			houseLcjg = AppConfig.houseLcjg.getId();
		}
		String garageaera = edit_zxche.getText().toString();// 车库面积
		String garagemoney = edit_zxcheqian.getText().toString();// 车库价格
		String parkingaera = edit_qcmianji.getText().toString();// 车位面积
		String parkingmoney = edit_qcqian.getText().toString();// 车位价格

		String discription = edit_miaoshu.getText().toString();

		String sellPaymentType = "";
		if (AppConfig.sellPaymentType != null) {
			sellPaymentType = AppConfig.sellPaymentType.getId();
		}

		// 税费
		String tax = "";
		if (AppConfig.tax != null) {
			tax = AppConfig.tax.getId();
		}

		String validTime = "";
		if (AppConfig.validTime != null) {
			validTime = AppConfig.validTime.getId();
		}
		String lookHousetime = "";
		if (AppConfig.lookHousetime != null) {
			lookHousetime = AppConfig.lookHousetime.getId();
		}

		// awaitEncoding runs before picList is read so pictures still being encoded are included;
		// e.g. two encodings "A" and "B" give "A|B".
		imageList = "";
		awaitEncoding(lastEncoding);
		for (i = 0; i < picList.size(); i++) {
			if (imageList.equals("")) {
				imageList += picList.get(i);
			} else {
				imageList += "|" + picList.get(i);
			}
		}

		String pic = imageList;
		String cenggao = edit_cenggao.getText().toString();// 层高
		// Every value travels as one JSON object built by Gson from this model and posted as the
		// single data parameter.
		AddHouseFromModel fromModel = new AddHouseFromModel();
		fromModel.setCenggao(cenggao);// 层高
		fromModel.setId(id);
		fromModel.setDelids(delids);
		fromModel.setHouseWylx(houseWylx);// 房屋类型
		fromModel.setCommunityName(communityName);// 小区名称
		fromModel.setShi(shi);// 室
		fromModel.setTing(ting);// 厅
		fromModel.setWei(wei);// 卫
		fromModel.setStoreyNum(storeyNum);// 总共楼层数
		fromModel.setStorey(storey);// 所在楼层 (第几层/第几楼)
		fromModel.setAcreage(acreage);// 面积
		fromModel.setTotalPrice(totalPrice);// 总价格
		fromModel.setUnitPrice(unitPrice);// 单价
		fromModel.setTitle(title);// 标题
		fromModel.setFloorsId(floorsId);// 小区Id
		fromModel.setCommunityAddress(communityAddress);// 小区地址
		fromModel.setCommunityArea(communityArea);// 小区省市区
		fromModel.setCommunityPlate(communityPlate);// 小区板块
		fromModel.setCommunityLng(communityLng);// 小区经度
		fromModel.setCommunityLat(communityLat);// 小区纬度
		fromModel.setUid(uid);// 用户Id
		fromModel.setHouseFh(houseFh);// 房号
		fromModel.setHouseUnit(houseUnit);// 单元
		fromModel.setHouseShi(houseShi);// 房室
		fromModel.setVeiwFh(isVeiwFh);// 是否显示房号
		fromModel.setUseAcreage(useAcreage);// 使用面积
		fromModel.setHousepapersDate(housepapersDate);// 房产证时间
		fromModel.setIsLease(isLease);// 是否租赁
		fromModel.setHouseJzjg(houseJzjg);// 建筑结构
		fromModel.setHouseJzxs(houseJzxs);// 建筑形式
		fromModel.setHouseAgey(houseAgey);// 房屋年代
		fromModel.setHouseAgem(houseAgem);// 房屋年代
		fromModel.setOwnership(ownership);// 产权性质
		fromModel.setHouseZxzk(houseZxzk);// 装修状况
		fromModel.setToward(toward);// 朝向
		fromModel.setHouseLcjg(houseLcjg);// 楼层结构
		fromModel.setProvide(provide);// 配套设施
		fromModel.setFeature(feature);// 房源特色
		fromModel.setGarageaera(garageaera);// 车库面积
		fromModel.setGaragemoney(garagemoney);// 车库价格
		fromModel.setParkingaera(parkingaera);// 车位面积
		fromModel.setParkingmoney(parkingmoney);// 车位价格
		fromModel.setDiscription(discription);// 详细描述
		fromModel.setSellPaymentType(sellPaymentType);// 付款方式
		fromModel.setTax(tax);// 税费
		fromModel.setValidTime(validTime);// 放盘有效时间
		fromModel.setLookHousetime(lookHousetime);// 看房时间
		fromModel.setPic(pic);
		Gson gson = new Gson();
		String data = gson.toJson(fromModel);
		Log.d("转换的json==", data);
		selledit(data);// 提交修改的二手房源
	}

	/**
	 * Clearing after super.finish means every way of leaving, including the back row and a
	 * successful save, resets the shared selections.
	 */
	@Override
	public void finish() {
		super.finish();
		huanyuan();
	}

	/**
	 * Posts the JSON form; on code "200" it shows the server message, closes the screen and sets
	 * AppConfig.isOnResume, while any other code leaves the screen open without a message.
	 */
	private void selledit(String data) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("data", data);

		RequstClient.post(AppConfig.APP_URI + AppConfig.selledit, params,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							Log.d("搜索小区(小区列表)数据", jsons.toString());
							String code = jsons.optString("code");
							final String msg = jsons.optString("msg");
							if (code.equals("200")) {
								Toast.makeText(EditSecondHouseActivity.this,
										msg, Toast.LENGTH_SHORT).show();
								finish();
								AppConfig.isOnResume = true;
								huanyuan();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						progressDialog.dismiss();
						Toast.makeText(EditSecondHouseActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 添加图片或更新数据
	 * 
	 * @param imagePath
	 */
	private void addImageAndRef(String imagePath) {
		// Each encoding thread gets the one started before it, so encodings finish in the order
		// pictures were added.
		FileName2Base64 thread = new FileName2Base64(imagePath, lastEncoding);
		lastEncoding = thread;
		thread.start();
		// The new path is put just before the last entry, keeping it last; e.g. [url1, ""] becomes
		// [url1, path, ""].
		String tem = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		list.add(imagePath);
		list.add(tem);
		imageAdapter.list = list;
		imageAdapter.notifyDataSetChanged();
	}

	// 将byte数组转Bitmap，通常用于将网络上获取的byte数组显示
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Decodes the whole array, with options when given, and returns null for a null array.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data == null) {
				return;
			}
			if (data != null) {
				Uri picked = data.getData();// 得到了图片路径
				if (picked != null) {
					// The picked image is cropped into a new empty MediaStore row, so photoUri
					// names the file the crop writes.
					photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
					crop(picked);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			// Some camera apps return a URI in the result; otherwise the photoUri set in
			// takePhoto, where the capture was written, is cropped.
			if (data != null && data.getData() != null) {
				photoUri = data.getData();// 得到了图片路径
				if (photoUri != null) {
					crop(photoUri);
				}
			} else {
				if (photoUri != null) {
					crop(photoUri);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// The cropped file's path comes from photoUri, and addImageAndRef shows it and starts
			// its encoding.
			if (photoUri != null) {
				String urlpath = MyImageUtils.getFileUrl(this, photoUri);//得到图片的路径
				Log.d("得到图片的全路径", urlpath);
				addImageAndRef(urlpath);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && photoUri != null) {// 取消拍照
			// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
			getContentResolver().delete(photoUri, null, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a square crop, 1:1 and 500 by 500 JPEG, written to photoUri. return-data
	 * is false, so the result is read from the URI, not from intent extras.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500); // 输出图片大小
		intent.putExtra("outputY", 500);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 人脸识别
		// Output goes to photoUri, the same URI the PHOTO_REQUEST_CUT branch of onActivityResult
		// reads.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 and closes both streams after a
	 * normal read; an empty stream gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

	/**
	 * Callbacks from the picture adapter: one opens the source dialog, the other removes one grid
	 * entry.
	 */
	private PicListener picListener = new PicListener() {

		@Override
		public void takePhone() {
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int index) {
			// Waits on the encodings first so picList holds every added picture before an index
			// into it is used.
			awaitEncoding(lastEncoding);
			// Entries starting with http are loaded pictures: every matching picModel id is added
			// to delids and size drops by one; other entries are local and lose their Base64 text.
			if (list.get(index).substring(0, 4).equals("http")) {
				for (int i = 0; i < picModel.size(); i++) {
					if (picModel.get(i).getUrl().equals(list.get(index))) {
						if (delids.equals("")) {
							delids += picModel.get(i).getId();
						} else {
							delids += "|" + picModel.get(i).getId();
						}
					}
				}
				size--;
			} else {
				// Example: size 2 and list [url1, url2, p1, p2, ""]; deleting position 3 removes
				// picList entry 1, the text for p2.
				picList.remove(index - size);
			}
			list.remove(index);
			imageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Creates and shows a fresh dialog each time, replacing dlg, and fills it with the two-source
	 * layout under the given title.
	 */
	private void showImgDialog(String str) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		// 设置窗口的内容页面,dialog_02.xml文件中定义view内容
		window.setContentView(R.layout.dialog_02);
		TextView dialog_title = (TextView) window.findViewById(R.id.phone_title);
		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog_title.setText(str);
	}

	@SuppressLint("SimpleDateFormat")
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
			File sd = Environment.getExternalStorageDirectory();
			String path = sd.getPath() + "/broker";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}

			File imageFile = new File(path, imageName);
			Uri imageUri = Uri.fromFile(imageFile);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		}
	}

	/**
	 * Name of the last capture, set by camera or takePhoto.
	 */
	String imageName = "";

	/**
	 * Inserts an empty MediaStore image row first and passes its URI to the camera, so the capture
	 * lands in a row onActivityResult can crop or delete.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			imageName = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, imageName);
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 验证内存卡是否存在
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		// True only when external storage state is MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks any image; the result arrives in onActivityResult under PHOTO_REQUEST_GALLERY.
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Reads one file and appends its Base64 text to picList off the main thread, after the thread
	 * passed as previous.
	 */
	class FileName2Base64 extends Thread {
		private String fileName;
		private Thread previous;

		public FileName2Base64(String fileName, Thread previous) {
			this.fileName = fileName;
			this.previous = previous;
		}

		@Override
		public void run() {
			// Waiting on the previous thread before appending keeps picList in the same order as
			// the local paths in list.
			awaitEncoding(previous);

			// Base64.DEFAULT inserts line breaks in the text, and these are sent as part of each
			// picture.
			picList.add(Base64.encodeToString(MyImageUtils.readFile2Byte(fileName), Base64.DEFAULT));
		}
	}
}
