/*
 * Loads an existing rental listing into the shared house form, lets the user change fields and
 * photos, and posts the edited listing back to the server. onCreate reads the listing and its
 * feature and facility lists from the intent and requests full details, which refreshData writes
 * into the views and into static AppConfig slots. onResume redraws the option labels from those
 * slots through showValues, so whatever they hold on return from another screen is shown. Each
 * photo goes from the camera or gallery through the crop screen and is Base64-encoded on its own
 * thread, chained to the one before. Saving validates required fields, joins multi-selections with
 * "|", posts the Gson-serialized model, and finish clears the shared slots.
 */
package com.tordevik.rental;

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
import com.tordevik.second.SearchFloorsActivity;
import com.tordevik.second.SelectJianZhuJieGouActivity;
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
 * One screen edits one rental listing; much of its state is static in AppConfig rather than in
 * fields, so it is shared with whatever screens it starts.
 */
public class EditRentHouseActivity extends BaseActivity {

	
	private MyGridView gv_images;
	/**
	 * Listing passed in by the caller under "detail"; onCreate reads only its id, type, feature
	 * and provide values, and the full record comes from the server.
	 */
	private SecondDetailModel detail;
	//选择的房屋特色
	private GridView gv_tese, gv_sheshi;
	//享有的配套设施
	private SheShiAdapter teSeAdapter,sheShiAdapter;
	private TextView topbar_title_tv,tv_ds,tv_zxchedanwei;
	private EditText edit_fanghao,edit_danyuan,edit_fangshi;
	private ContainsEmojiEditText edit_biaoti;
	private EditText edit_shoujia, edit_di,
			edit_gong, edit_bieshugong, edit_mianji, edit_shi,
			edit_ting, edit_wei, edit_nian, edit_yue,
			edit_zxche, edit_zxcheqian, edit_qcmianji,
			edit_qcqian,edit_fangmenpai,edit_shuifei,edit_cenggao,edit_shiyongmianji;
	private EditText edit_xiaoqu;
	private TextView tv_housType,edit_housepapersDate,tv_houseJzjg,tv_houseZxzk,tv_toward,tv_houseJzxs,tv_houseLcjg,
	tv_ownership,tv_shoujie,tv_fukan,tv_wuye,tv_validTime,tv_lookHousetime,tv_publishHouse,tv_lv;
	   private View view_shui,view_zuline;
	private ContainsEmojiEditText edit_miaoshu;
	//房型添加入口
	private LinearLayout line_fanghao,line_fangxing,line_louceng,line_xiaoqu,line_addMore,line_quxiaoMore,line_back,
	lc_zhuzai,lc_bieshu,line_chewei,line_menpaihao,line_wuye,line_shiting,line_searchxiaoqu,line_zuyuegone;
	private RelativeLayout rl_jiegou,rl_zhuangxiu,rl_fangxing,rl_lookHousetime,rl_chaoxiang,rl_jzxingshi,
	rl_lcjiegou,rl_cqxingzi,rl_fukuanfangshi,rl_youxiaoshijian,rl_housejznd,rl_shui;
	/**
	 * Feature and facility option lists whose items carry a selected status; the two SheShiAdapter
	 * instances wrap its lists, and getFromData reads the selection back through them.
	 */
	private ProvideAndFeatureModel pfModel;

	private LinearLayout addhouse_bottom;
	private RadioGroup rg_yesOrNo;
	private RadioButton rb_yes,rb_no;
	/**
	 * Photo-source dialog built by showImgDialog; the camera, phone and cancel cases in onClick
	 * dismiss it, so it must exist before those ids can be clicked.
	 */
	private AlertDialog dlg;
	/**
	 * Rows inside the photo-source dialog, bound afresh each time showImgDialog runs.
	 */
	private RelativeLayout phone,camera,cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhouse_activity);
		// Pans the window instead of resizing it and keeps the soft keyboard hidden when the form
		// first opens.
		int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
		getWindow().setSoftInputMode(mode);
		pfModel = (ProvideAndFeatureModel) getIntent().getSerializableExtra("provideAndFeatureModel");
		detail = (SecondDetailModel) getIntent().getSerializableExtra("detail");
		// Only a listing without a ready-made option model takes this branch; when the caller
		// passes provideAndFeatureModel, getrentedit is not requested here and refreshData never
		// runs.
		if (detail != null && pfModel == null) {
			pfModel = new ProvideAndFeatureModel();
			pfModel.setFeature(detail.getFeature());
			pfModel.setProvide(detail.getProvide());
			// A fresh type object is stored statically so showValues and showViews can label the
			// type before the server reply arrives.
			AppConfig.houseType = new JiChuTypeModel();
			AppConfig.houseType.setId(detail.getWylx());
			AppConfig.houseType.setName(detail.getWylxname());
			// The request runs asynchronously; its success handler calls refreshData, which writes
			// into the views that initView binds just below.
			getrentedit(detail.getId());
		}
		// Created before any reply or photo pick, since refreshData and addImageAndRef both write
		// into it.
		list = new ArrayList<String>();
		initView();
	}

	/**
	 * Binds every view once, registers this activity as the click handler, and switches the shared
	 * layout to rental wording by relabelling the price and its unit and hiding the lease and tax
	 * rows.
	 */
	private void initView() {
		view_zuline = findViewById(R.id.view_zuline);
		// The lease row and its divider are hidden; zuyue still defaults to "1" and is sent as
		// isLease.
		view_zuline.setVisibility(View.GONE);
		line_zuyuegone = (LinearLayout) findViewById(R.id.line_zuyuegone);
		line_zuyuegone.setVisibility(View.GONE);
		tv_shoujie = (TextView) findViewById(R.id.tv_shoujie);
		tv_shoujie.setText("租  金：");
		tv_ds = (TextView) findViewById(R.id.tv_ds);
		tv_ds.setText("元");
		tv_zxchedanwei = (TextView) findViewById(R.id.tv_zxchedanwei);
		tv_zxchedanwei.setText("元");
		rl_shui = (RelativeLayout) findViewById(R.id.rl_shui);
		rl_shui.setVisibility(View.GONE);
		view_shui = findViewById(R.id.view_shui);
		view_shui.setVisibility(View.GONE);
		
		edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
		
		tv_housType = (TextView) findViewById(R.id.tv_housType);
		line_searchxiaoqu = (LinearLayout) findViewById(R.id.line_searchxiaoqu);
		line_searchxiaoqu.setOnClickListener(this);
		
		rg_yesOrNo = (RadioGroup) findViewById(R.id.rg_yesOrNo);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		// Keeps zuyue in step with the yes/no radio buttons.
		rg_yesOrNo.setOnCheckedChangeListener(mChangeRadio);
		edit_fanghao = (EditText) findViewById(R.id.edit_fanghao);
		edit_danyuan = (EditText) findViewById(R.id.edit_danyuan);
		edit_fangshi = (EditText) findViewById(R.id.edit_fangshi);
		edit_nian = (EditText) findViewById(R.id.edit_nian);
		edit_yue = (EditText) findViewById(R.id.edit_yue);
		edit_zxche = (EditText) findViewById(R.id.edit_zxche);
		edit_zxcheqian = (EditText) findViewById(R.id.edit_zxcheqian);
		edit_qcmianji = (EditText) findViewById(R.id.edit_qcmianji);
		edit_qcqian = (EditText) findViewById(R.id.edit_qcqian);
		edit_fangmenpai = (EditText) findViewById(R.id.edit_fangmenpai);
		edit_shiyongmianji = (EditText) findViewById(R.id.edit_shiyongmianji);
		edit_housepapersDate = (TextView) findViewById(R.id.edit_housepapersDate);
		
		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);

		// Title and button text mark the screen as an edit; the button still routes to getFromData
		// through the tv_publishHouse case.
		topbar_title_tv.setText("修改房源信息");
		tv_publishHouse = (TextView) findViewById(R.id.tv_publishHouse);
		tv_publishHouse.setOnClickListener(this);
		tv_publishHouse.setText("保存");
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		//楼层按钮点击
		tv_lv = (TextView) findViewById(R.id.tv_lv);
		tv_lv.setOnClickListener(this);
		lc_zhuzai = (LinearLayout) findViewById(R.id.lc_zhuzai);
		lc_bieshu = (LinearLayout) findViewById(R.id.lc_bieshu);
		
		gv_sheshi = (GridView) findViewById(R.id.gv_sheshi);
		gv_tese = (GridView) findViewById(R.id.gv_tese);
		//车位line
		line_chewei = (LinearLayout) findViewById(R.id.line_chewei);
		//室厅line
		line_shiting = (LinearLayout) findViewById(R.id.line_shiting);
		
		
		//小区line
		line_xiaoqu = (LinearLayout) findViewById(R.id.line_xiaoqu);
		//房型line
		line_fangxing = (LinearLayout) findViewById(R.id.line_fangxing);
		//房号line
		line_fanghao = (LinearLayout) findViewById(R.id.line_fanghao);
		//门牌号line
		line_menpaihao = (LinearLayout) findViewById(R.id.line_menpaihao);
		
		
		//物业、楼层layout
		line_wuye = (LinearLayout) findViewById(R.id.line_wuye);
		line_louceng = (LinearLayout) findViewById(R.id.line_louceng);
		line_louceng.setOnClickListener(this);
		rl_fangxing = (RelativeLayout) findViewById(R.id.rl_fangxing);
		rl_housejznd = (RelativeLayout) findViewById(R.id.rl_housejznd);
		rl_housejznd.setOnClickListener(this);
		rl_fangxing.setOnClickListener(this);

		//展开和收起更多信息
		addhouse_bottom = (LinearLayout) findViewById(R.id.addhouse_bottom);
		line_addMore = (LinearLayout) findViewById(R.id.line_addMore);
		line_quxiaoMore = (LinearLayout) findViewById(R.id.line_quxiaoMore);
		line_addMore.setOnClickListener(this);
		addhouse_bottom.setOnClickListener(this);
		line_quxiaoMore.setOnClickListener(this);
		
		edit_xiaoqu = (EditText) findViewById(R.id.edit_xiaoqu);
		tv_wuye = (TextView) findViewById(R.id.tv_wuye);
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
		tv_houseJzjg= (TextView) findViewById(R.id.tv_houseJzjg);
		rl_zhuangxiu = (RelativeLayout) findViewById(R.id.rl_zhuangxiu);
		rl_zhuangxiu.setOnClickListener(this);
		tv_houseZxzk = (TextView) findViewById(R.id.tv_houseZxzk);
		rl_chaoxiang = (RelativeLayout) findViewById(R.id.rl_chaoxiang);
		rl_chaoxiang.setOnClickListener(this);
		tv_toward = (TextView) findViewById(R.id.tv_toward);
		rl_jzxingshi = (RelativeLayout) findViewById(R.id.rl_jzxingshi);
		rl_jzxingshi.setOnClickListener(this);
		tv_houseJzxs= (TextView) findViewById(R.id.tv_houseJzxs);
		rl_lcjiegou = (RelativeLayout) findViewById(R.id.rl_lcjiegou);
		rl_lcjiegou.setOnClickListener(this);
		tv_houseLcjg= (TextView) findViewById(R.id.tv_houseLcjg);
		rl_cqxingzi = (RelativeLayout) findViewById(R.id.rl_cqxingzi);
		rl_cqxingzi.setOnClickListener(this);
		tv_ownership= (TextView) findViewById(R.id.tv_ownership);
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
	 * Adapter entries: server URLs first, then local file paths of newly picked images, with an
	 * empty string as the trailing add slot that addImageAndRef keeps last.
	 */
	private List<String> list;// 已选择的图片集合
	/**
	 * House-type index chosen by showViews; -1 matches no case, so the layout stays as inflated.
	 */
	int index = -1;
	

	/**
	 * 选择是否是租约
	 */
	private String zuyue = "1";
	/**
	 * Only the two known button ids change zuyue; any other checked id leaves the last value.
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
	 * Copies the server record into both the static AppConfig slots (read by showValues and
	 * getFromData) and the text fields, then marks saved options, rebuilds the photo grid and
	 * applies type-specific visibility.
	 */
	private void refreshData(EditSecondModel model){
		// Listing id kept in a field so getFromData can send it back with the edit.
		id=model.getId();
		AppConfig.jianzhujiegou=model.getHouseJzjg();
		AppConfig.zhuangxiuzhuangtai=model.getHouseZxzk();
		AppConfig.toward=model.getToward();
		AppConfig.houseJzxs=model.getHouseJzxs();
		AppConfig.houseLcjg=model.getHouseLcjg();
		AppConfig.ownership=model.getOwnership();
		AppConfig.rentPaymentType=model.getSellPaymentType();
		AppConfig.validTime=model.getValidTime();
		AppConfig.lookHousetime=model.getLookHousetime();
		AppConfig.houseType=model.getHouseWylx();
		// Rebuilds the community selection from the record's flat fields so the same object that
		// the community search path fills is present when nothing new is picked.
		FloorModel model22 = new FloorModel();
		model22.setId(model.getFloorsId());
		model22.setAddress(model.getCommunityAddress());
		model22.setName(model.getCommunityName());
		AppConfig.communityModel=model22;
		edit_xiaoqu.setText(model22.getName());
		// Puts the cursor after the restored community name.
		edit_xiaoqu.setSelection(model22.getName().length());
		edit_shi.setText(model.getShi());
		edit_ting.setText(model.getTing());
		edit_wei.setText(model.getWei());
		edit_di.setText(model.getStorey());
		edit_gong.setText(model.getStoreyNum());
		// Both total-floor fields get the same value; getFromData reads the villa one only when
		// the type label matches the villa name.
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
		// The certificate date is a typed object and only its name is shown.
		edit_housepapersDate.setText(model.getHousepapersDate().getName());
		
		//享有的配套设施
		String[] provideStr = model.getProvide().split("\\|");
		//选择的房屋特色
		String[] featureStr = model.getFeature().split("\\|");
		// Each option whose id appears in the saved list is flagged; for a saved feature string
		// "3|7", only items with id "3" or "7" become checked, others keep their prior status.
		if (pfModel!=null) {
			if (pfModel.getFeature()!=null) {
				for (int i = 0; i < pfModel.getFeature().size(); i++) {
					for (int j = 0; j < featureStr.length; j++) {
						if (pfModel.getFeature().get(i).getId().equals(featureStr[j])) {
							pfModel.getFeature().get(i).setStatus(true);
						}
					}
				}
				teSeAdapter=new SheShiAdapter(EditRentHouseActivity.this, pfModel.getFeature());
				gv_tese.setAdapter(teSeAdapter);
				// Resizes the grid to fit all items, which matters when it sits inside a scrolling
				// form.
				setGridViewHeightBasedOnChildren(gv_tese);
			}
			if (pfModel.getProvide()!=null) {
				for (int i = 0; i < pfModel.getProvide().size(); i++) {
					for (int j = 0; j < provideStr.length; j++) {
						if (pfModel.getProvide().get(i).getId().equals(provideStr[j])) {
							pfModel.getProvide().get(i).setStatus(true);
						}
					}
				}
				sheShiAdapter=new SheShiAdapter(EditRentHouseActivity.this, pfModel.getProvide());
				gv_sheshi.setAdapter(sheShiAdapter);
				setGridViewHeightBasedOnChildren(gv_sheshi);
			}
		}
		edit_zxche.setText(model.getGarageaera());
		edit_zxcheqian.setText(model.getGaragemoney());
		edit_qcmianji.setText(model.getParkingaera());
		edit_qcqian.setText(model.getParkingmoney());
		// Clears any earlier entries so a repeated reply does not duplicate photos.
		list.clear();
		picModel = model.getPic();
		if (picModel != null) {
			// At most the first five URLs are taken: with seven server pictures the loop adds
			// entries 0 to 4, then the empty add slot at i == 4, and stops.
			size = picModel.size();
			for (int i = 0; i < model.getPic().size(); i++) {
				list.add(model.getPic().get(i).getUrl());
				if (i == 4) {
					list.add("");
					break;
				}
			}
		} else {
			// With no server pictures the grid shows just the add slot.
			list.add("");
		}
		imageAdapter = new UploadImageAdapter(EditRentHouseActivity.this, list, picListener);
		gv_images.setAdapter(imageAdapter);
		// Visibility is decided before labels are written, both from the slots filled above.
		showViews();
		showValues();
	}
	/**
	 * Runs on the first start as well, before the details reply, and again after every picker
	 * screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showValues();
	}
	
	/**
	 * Each label is overwritten only when its slot is non-null, so an empty slot leaves the
	 * current text in place.
	 */
	private void showValues(){
		if (AppConfig.houseType!=null) {
			tv_housType.setText(AppConfig.houseType.getName());
		}
		if (AppConfig.communityModel!=null) {
			edit_xiaoqu.setText(AppConfig.communityModel.getName());
		}
		if (AppConfig.jianzhujiegou!=null) {
			tv_houseJzjg.setText(AppConfig.jianzhujiegou.getName());
		}
		if (AppConfig.zhuangxiuzhuangtai!=null) {
			tv_houseZxzk.setText(AppConfig.zhuangxiuzhuangtai.getName());
		}
		if (AppConfig.toward!=null) {
			tv_toward.setText(AppConfig.toward.getName());
		}
		if (AppConfig.houseJzxs!=null) {
			tv_houseJzxs.setText(AppConfig.houseJzxs.getName());
		}
		if (AppConfig.houseLcjg!=null) {
			tv_houseLcjg.setText(AppConfig.houseLcjg.getName());
		}
		if (AppConfig.ownership!=null) {
			tv_ownership.setText(AppConfig.ownership.getName());
		}
		// The payment label is shown from rentPaymentType, which refreshData fills from the
		// saved listing.
		if (AppConfig.rentPaymentType!=null) {
			// The label reads rentPaymentType here, and getFromData reads the same slot when
			// filling sellPaymentType.
			tv_fukan.setText(AppConfig.rentPaymentType.getName());
		}
		if (AppConfig.validTime!=null) {
			tv_validTime.setText(AppConfig.validTime.getName());
		}
		if (AppConfig.lookHousetime!=null) {
			tv_lookHousetime.setText(AppConfig.lookHousetime.getName());
		}
	}
	/**
	 * Matches the type name against eleven fixed labels to get index 0 to 10, then shows or hides
	 * the rows that apply to that kind of property.
	 */
	private void showViews() {
		if (AppConfig.houseType!=null) {
			// A name matching none of the labels leaves index at its previous value, so the
			// earlier layout choice is applied again.
			if (AppConfig.houseType.getName().equals("多层住宅")) {
				index = 0;
			}else if (AppConfig.houseType.getName().equals("高层住宅")){
				index = 1;
			}else if (AppConfig.houseType.getName().equals("小高层")){
				index = 2;
			}else if (AppConfig.houseType.getName().equals("小公寓")){
				index = 3;
			}else if (AppConfig.houseType.getName().equals("排屋")){
				index = 4;
			}else if (AppConfig.houseType.getName().equals("别墅")){
				index = 5;
			}else if (AppConfig.houseType.getName().equals("写字楼")){
				index = 6;
			}else if (AppConfig.houseType.getName().equals("门面房")){
				index = 7;
			}else if (AppConfig.houseType.getName().equals("商铺")){
				index = 8;
			}else if (AppConfig.houseType.getName().equals("厂房")){
				index = 9;
			}else if (AppConfig.houseType.getName().equals("仓储")){
				index = 10;
			}
		}
		
		// Cases 0 to 3 have no statements and fall through into case 4, so all five residential
		// types get the same layout.
		switch (index) {
		case 0:
			//多层住宅
		case 1:
			//高层住宅
			
		case 2:
			//小高层
			
		case 3:
			//小公寓
		case 4:
			//排屋
			lc_zhuzai.setVisibility(View.VISIBLE);
			lc_bieshu.setVisibility(View.GONE);
			line_chewei.setVisibility(View.VISIBLE);
			break;
		case 5:
			//别墅
			lc_zhuzai.setVisibility(View.GONE);
			lc_bieshu.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 6:
			//写字楼
			line_shiting.setVisibility(View.GONE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 7:
			//门面房隐藏小区，房型，房号，车位
			line_chewei.setVisibility(View.GONE);
			line_xiaoqu.setVisibility(View.GONE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_wuye.setVisibility(View.VISIBLE);
			break;
		case 8:
			//商铺，隐藏小区，房号，房型，车位
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 9:
			//厂房
			//隐藏小区，房型，楼层，房号，车位
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_louceng.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 10:
			//仓储
			//隐藏小区，房型，楼层，房号，车位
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
	//获取要修改的房源详情
	private void getrentedit(String houseid){
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id",houseid);
		RequstClient.post(AppConfig.APP_URI+AppConfig.getrentedit, params, new LoadCacheResponseHandler(this,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The progress dialog is closed before parsing so a malformed reply still
						// clears it; a JSONException is only printed.
						progressDialog.dismiss();
						try {
							JSONObject jsons=new JSONObject(data);
							Log.d("获取要修改的数据", jsons.toString());
							String code=jsons.optString("code");
							String msg=jsons.optString("msg");
							if (code.equals("200")) {
								Gson gson=new Gson();
								EditSecondModel detail=gson.fromJson(jsons.optString("data"), EditSecondModel.class);
						        refreshData(detail);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						progressDialog.dismiss();
						// The failure text from the handler is shown as is.
						Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	/**
	 * Fetches the shared option lists, caches them in AppConfig.jiChuListModel and then opens the
	 * selection screen with the Mark it was called with.
	 */
	private void sellrentconfig(final int Mark) {
		showProgressDialog();
		RequstClient.post(AppConfig.APP_URI+AppConfig.sellrentconfig, new LoadCacheResponseHandler(this,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons=new JSONObject(data);
							Log.d("刷新获取数据", jsons.toString());
							String code=jsons.optString("code");
							String msg=jsons.optString("msg");
							if (code.equals("200")) {
								Gson gson=new Gson();
								AppConfig.jiChuListModel=gson.fromJson(jsons.optString("data"), JiChuListModel.class);
								// The picker is opened only when the reply parsed to an object;
								// otherwise the user must click again.
								if (AppConfig.jiChuListModel!=null) {
									Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
									intent.putExtra("Mark", Mark);
									// Matches the direct path for payment type in onClick, which
									// also adds zufang "1" for Mark 6.
									if (Mark==6) {
									intent.putExtra("zufang", "1");
									}
									startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	/**
	 * Routes each click; the option rows open the selection screen with a fixed Mark (structure 0,
	 * decoration 1, orientation 2, building form 3, floor structure 4, ownership 5, payment 6,
	 * validity 7, viewing time 8).
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publishHouse:
			getFromData();
			break;
		case R.id.line_quxiaoMore:
			line_addMore.setVisibility(View.VISIBLE);
			addhouse_bottom.setVisibility(View.GONE);
			line_quxiaoMore.setVisibility(View.GONE);
			break;
		case R.id.rl_zhuangxiu:
			// Once the option lists are cached, later clicks skip the request until huanyuan
			// clears the cache on finish.
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 1);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(1);
			}
			break;
		case R.id.rl_chaoxiang:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 2);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(2);
			}
			break;
		case R.id.rl_jiegou:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 0);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(0);
			}
			break;
		case R.id.rl_jzxingshi:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 3);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(3);
			}
			break;
		case R.id.rl_lcjiegou:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 4);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(4);
			}
			break;
		case R.id.rl_housejznd:
			// Toggles the build-year popup, which writes into the year and month fields.
			PopupWindow pop_niandai=popNianDaiInit(edit_nian, edit_yue);
			if (pop_niandai.isShowing()) {
				pop_niandai.dismiss();
			} else {
				// 以下拉方式修改
				pop_niandai.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.rl_cqxingzi:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 5);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(5);
			}
			break;
			
		case R.id.rl_fukuanfangshi:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 6);
				intent.putExtra("zufang", "1");
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(6);
			}
			break;
		case R.id.rl_youxiaoshijian:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 7);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(7);
			}
			break;
		case R.id.rl_lookHousetime:
			if (AppConfig.jiChuListModel!=null) {
				Intent intent = new Intent(EditRentHouseActivity.this, SelectJianZhuJieGouActivity.class);
				intent.putExtra("Mark", 8);
				startActivity(intent);
			}else{
				//如果没有基础数据，就去请求
				sellrentconfig(8);
			}
			break;
		case R.id.line_searchxiaoqu:
			// Opens the community search; its pick reaches this form through
			// AppConfig.communityModel, which showValues reads on resume.
			Intent intent = new Intent(EditRentHouseActivity.this, SearchFloorsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_fangxing:
			PopupWindow pop_time=popFangXingInit(edit_shi, edit_ting, edit_wei);
			if (pop_time.isShowing()) {
				pop_time.dismiss();
			} else {
				// 以下拉方式修改
				pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.line_louceng:
			PopupWindow pop_floor=popFloorInit(edit_di, edit_gong);
			if (pop_floor.isShowing()) {
				pop_floor.dismiss();
			} else {
				// 以下拉方式修改
				pop_floor.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.line_addMore:
			// Expanding shows the extra fields; collapsing through line_quxiaoMore hides them
			// again and restores this button.
			line_addMore.setVisibility(View.GONE);
			addhouse_bottom.setVisibility(View.VISIBLE);
			break;
		// These three ids exist only in the dialog from showImgDialog, which also sets dlg.
		case R.id.camera:
			dlg.dismiss();
			takePhoto();
			break;
		case R.id.phone:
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
	 * Static slots are cleared on every exit path through finish, including a successful save.
	 */
	@Override
	public void finish() {
		super.finish();
		huanyuan();
	}
	/**
	 * 还原实体类 
	 */
	private void huanyuan(){
		AppConfig.communityModel=null;
   		AppConfig.jiChuListModel=null;
   		AppConfig.jianzhujiegou=null;
   		AppConfig.zhuangxiuzhuangtai=null;
   		AppConfig.toward=null;
   		AppConfig.houseJzxs=null;
   		AppConfig.houseLcjg=null;
   		AppConfig.ownership=null;
   		AppConfig.lookHousetime=null;
   		AppConfig.validTime=null;
   		AppConfig.sellPaymentType=null;
   		AppConfig.rentPaymentType=null;
	}
	
	/**
	 * Collects the form into an AddHouseFromModel, checking community name, area, price and title
	 * in that order; the first empty one shows a toast and nothing is posted.
	 */
	private void getFromData() {
		//获取享有的配套设施
		List<JiChuTypeModel> ss=sheShiAdapter.getList();
		List<JiChuTypeModel> ts=teSeAdapter.getList();
		String sheshi="";
		String tese="";
		// Builds a "|"-joined id list of checked items, for example checked ids 2 and 5 give
		// "2|5"; none checked gives "".
		for (int i = 0; i < ss.size(); i++) {
			if (ss.get(i).isStatus()) {
				if (sheshi.equals("")) {
					sheshi+=ss.get(i).getId();
				}else{
					sheshi+="|"+ss.get(i).getId();
				}
			}
		}
		for (int i = 0; i < ts.size(); i++) {
			if (ts.get(i).isStatus()) {
				if (tese.equals("")) {
					tese+=ts.get(i).getId();
				}else{
					tese+="|"+ts.get(i).getId();
				}
			}
		}
		Log.d("选中的配套设施", sheshi);
		Log.d("选中的房源特色", tese);
		// The type id is read before validation and sent unchanged.
		String houseWylx = AppConfig.houseType.getId();
		// 必填,楼盘名称,小区名
		String communityName = edit_xiaoqu.getText().toString().trim();
		if (communityName.equals("")) {
			Toast.makeText(this, "小区名称不能为空", Toast.LENGTH_SHORT).show();
		}else{
		//小区的地址等信息可以不填
		String floorsId = "";
		String communityAddress = "";
		String communityArea = "";
		String communityPlate = "";
		String communityLng = "";
		String communityLat = "";
		if (AppConfig.communityModel!=null) {
			floorsId = AppConfig.communityModel.getId();
			communityAddress = AppConfig.communityModel.getAddress();
		}
		// 房型
		String shi = edit_shi.getText().toString();
		String ting = edit_ting.getText().toString();
		String wei = edit_wei.getText().toString();
		// 楼层
		String storey = edit_di.getText().toString();
		String storeyNum="";
		//别墅是别楼，其他的是楼栋
		if (AppConfig.houseType.getName().equals("别墅")) {
			storeyNum = edit_bieshugong.getText().toString();
		}else{
			storeyNum = edit_gong.getText().toString();
		}
		// 必填
		String acreage = edit_mianji.getText().toString().trim();
		if (acreage.equals("")) {
			Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
		}else{
		// 必填,售价
		String totalPrice = edit_shoujia.getText().toString().trim();
		if (totalPrice.equals("")) {
			Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();
		}else{
		// 平米售价
		String unitPrice ="";
		// 必填,标题
		String title = edit_biaoti.getText().toString();
		if (!title.equals("")) {
			// Uses the logged-in user's id from the shared user model.
			String uid=AppConfig.userModel.getUserid();
			//房号，单元，室，是否是实景图，实用面积，房管证房产证字
			String houseFh=edit_fanghao.getText().toString();
			String houseUnit=edit_danyuan.getText().toString();
			String houseShi=edit_fangshi.getText().toString();
			boolean isVeiwFh=false;
			String useAcreage=edit_shiyongmianji.getText().toString();
			String housepapersDate=edit_housepapersDate.getText().toString();
			String isLease=zuyue;
			//////下面的字段都可以不填
			//建筑结构
			String houseJzjg="";
			if (AppConfig.jianzhujiegou!=null) {
				houseJzjg=AppConfig.jianzhujiegou.getId();
			}
			//建筑形式
			String houseJzxs="";
			if (AppConfig.houseJzxs!=null) {
				houseJzxs=AppConfig.houseJzxs.getId();
			}
			//建筑年代
			String houseAgey=edit_nian.getText().toString();
			String houseAgem=edit_yue.getText().toString();
			//产权性质
			 String ownership="";
			 if (AppConfig.ownership!=null) {
				 ownership=AppConfig.ownership.getId();
			}
		    //装修状况
			 String houseZxzk="";
			 if (AppConfig.zhuangxiuzhuangtai!=null) {
				 houseZxzk=AppConfig.zhuangxiuzhuangtai.getId();
			}
			 //朝向
			 String	toward="";
			 if (AppConfig.toward!=null) {
				 toward=AppConfig.toward.getId();
			 }
		    //楼层结构
			 String	houseLcjg="";
			 if (AppConfig.houseLcjg!=null) {
				 houseLcjg=AppConfig.houseLcjg.getId();
			}
		    //车位号
			 String	garageaera="";
			 String	garagemoney="";
			 String	parkingaera="";
			 String	parkingmoney="";
		    //车位
			 garageaera=edit_zxche.getText().toString();
			 garagemoney=edit_zxcheqian.getText().toString();
			 parkingaera=edit_qcmianji.getText().toString();
			 parkingmoney=edit_qcqian.getText().toString();
		    //房源描述
			 String discription=edit_miaoshu.getText().toString();
			 //付款方式
			 String	sellPaymentType="";
			 // The rental payment choice is sent under the sellPaymentType field of the model.
			 if (AppConfig.rentPaymentType!=null) {
				 sellPaymentType=AppConfig.rentPaymentType.getId();
			 }
			 
			//有效时间
			 String validTime="";
			 if (AppConfig.validTime!=null) {
				 validTime=AppConfig.validTime.getId();
			}
			//带看房时间
			 String lookHousetime="";
			 if (AppConfig.lookHousetime!=null) {
				 lookHousetime=AppConfig.lookHousetime.getId();
			}
			 // Waits for every started encoding, so all picked images are joined here in pick order.
			 imageList = "";
			 awaitEncoding(lastEncoding);
			 // Only newly picked images are in picList; two encodings A and B become "A|B". Server
			 // pictures are not resent and removals go through delids.
			 for (int i = 0; i < picList.size(); i++) {
				 if (imageList.equals("")) {
					 imageList += picList.get(i);
				 }else{
					 imageList += "|"+picList.get(i);
				 }
			 }
		//房源图片
		String pic=imageList;
		String	 cenggao=edit_cenggao.getText().toString();
			AddHouseFromModel addHouseFromModel=new AddHouseFromModel();
			addHouseFromModel.setCenggao(cenggao);
			// Carries the listing id from refreshData so the server edits that record.
			addHouseFromModel.setId(id);
			addHouseFromModel.setDelids(delids);
			addHouseFromModel.setHouseWylx(houseWylx);
			addHouseFromModel.setCommunityName(communityName);
			addHouseFromModel.setShi(shi);
			addHouseFromModel.setTing(ting);
			addHouseFromModel.setWei(wei);
			addHouseFromModel.setStoreyNum(storeyNum);
			addHouseFromModel.setStorey(storey);
			addHouseFromModel.setAcreage(acreage);
			addHouseFromModel.setTotalPrice(totalPrice);
			addHouseFromModel.setUnitPrice(unitPrice);
			addHouseFromModel.setTitle(title);
			addHouseFromModel.setFloorsId(floorsId);
			addHouseFromModel.setCommunityAddress(communityAddress);
			addHouseFromModel.setCommunityArea(communityArea);
			addHouseFromModel.setCommunityPlate(communityPlate);
			addHouseFromModel.setCommunityLng(communityLng);
			addHouseFromModel.setCommunityLat(communityLat);
			addHouseFromModel.setUid(uid);
			addHouseFromModel.setHouseFh(houseFh);
			addHouseFromModel.setHouseUnit(houseUnit);
			addHouseFromModel.setHouseShi(houseShi);
			addHouseFromModel.setVeiwFh(isVeiwFh);
			addHouseFromModel.setUseAcreage(useAcreage);
			addHouseFromModel.setHousepapersDate(housepapersDate);
			addHouseFromModel.setIsLease(isLease);
			addHouseFromModel.setHouseJzjg(houseJzjg);
			addHouseFromModel.setHouseJzxs(houseJzxs);
			addHouseFromModel.setHouseAgey(houseAgey);
			addHouseFromModel.setHouseAgem(houseAgem);
			addHouseFromModel.setOwnership(ownership);
			addHouseFromModel.setHouseZxzk(houseZxzk);
			addHouseFromModel.setToward(toward);
			addHouseFromModel.setHouseLcjg(houseLcjg);
			addHouseFromModel.setProvide(sheshi);
			addHouseFromModel.setFeature(tese);
			addHouseFromModel.setGarageaera(garageaera);
			addHouseFromModel.setGaragemoney(garagemoney);
			addHouseFromModel.setParkingaera(parkingaera);
			addHouseFromModel.setParkingmoney(parkingmoney);
			addHouseFromModel.setDiscription(discription);
			addHouseFromModel.setSellPaymentType(sellPaymentType);
			// Tax is always sent empty, matching the hidden tax row.
			addHouseFromModel.setTax("");
			addHouseFromModel.setValidTime(validTime);
			addHouseFromModel.setLookHousetime(lookHousetime);
			addHouseFromModel.setPic(pic);
			Gson gson = new Gson();
			String houseJsonStr = gson.toJson(addHouseFromModel);
			Log.d("转换的json==", houseJsonStr);
			// The whole model goes as one JSON string.
			rentedit(houseJsonStr);
		} else {
			Toast.makeText(this, "房源标题不能为空", Toast.LENGTH_SHORT).show();
		}
		}
		}
		}
		
	}

	/**
	 * Posts the JSON under "data"; on code "200" it shows the server message, finishes and sets
	 * AppConfig.isOnResume for whoever checks it next.
	 */
	private void rentedit(String houseJsonStr) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("data", houseJsonStr);
		RequstClient.post(AppConfig.APP_URI+AppConfig.rentedit, params, new LoadCacheResponseHandler(this,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						progressDialog.dismiss();
						try {
							JSONObject jsons=new JSONObject(data);
							Log.d("修改租房后数据", jsons.toString());
							String code=jsons.optString("code");
							String msg=jsons.optString("msg");
							if (code.equals("200")) {
								Toast.makeText(EditRentHouseActivity.this, msg,Toast.LENGTH_SHORT).show();
								// finish also runs huanyuan, so the shared slots are cleared
								// before the flag is set.
								finish();
								AppConfig.isOnResume=true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error, String content) {
						super.onFailure(error, content);
						progressDialog.dismiss();
						Toast.makeText(EditRentHouseActivity.this, content, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Starts the Base64 encoding of the cropped file and inserts its path before the last entry,
	 * so ["u0", ""] with a new path p becomes ["u0", p, ""]; it expects list to be non-empty.
	 */
	private void addImageAndRef(String imgFullPath) {
		// The new thread gets the previous encoding so it can wait for it, and lastEncoding is
		// updated before start so the next pick chains to this one.
		FileName2Base64 thread=new FileName2Base64(imgFullPath, lastEncoding);
		lastEncoding = thread;
		thread.start();
		String tem = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		list.add(imgFullPath);
		list.add(tem);
		imageAdapter.list = list;
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns null for null bytes; null options mean a plain decode of the whole array.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			}else {				
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	/**
	 * Shared by takePhoto, crop and onActivityResult; crop replaces it with the row the cropped
	 * image is written to, which the crop result then reads.
	 */
	private Uri photoUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result ends here; only a cancelled camera capture removes the row that
		// takePhoto made.
		if (resultCode != RESULT_OK) {
			// 取消拍照: the row that takePhoto made for the photo stays empty, so it leaves the gallery again
			if (requestCode == PHOTO_REQUEST_CAREMA && photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
			}
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// A gallery pick goes straight to crop with the picked image's URI.
		if (requestCode == PHOTO_REQUEST_GALLERY) {// 从相册中选择图片进行处理
			if (data == null) {
				return;
			}
			if (data != null) {
				photoUri = data.getData();
				if (photoUri != null) {
					crop(photoUri);// 展示图片
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {// 拍照
			// Some camera apps return a URI in the result; otherwise the row made by takePhoto,
			// already written by the camera, is cropped.
			if (data != null && data.getData() != null) {
				photoUri = data.getData();
				if (photoUri != null) {
					crop(photoUri);// 展示图片
				}

			} else {
				if (photoUri != null) {
					crop(photoUri);// 展示图片
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {// 处理结果
			// Crop writes to the output row made in crop, which photoUri holds.
			if (photoUri != null) {
				// Turns the crop output row into a file path, which is what the adapter and the
				// encoder expect.
				String urlpath = MyImageUtils.getFileUrl(
						EditRentHouseActivity.this, photoUri);
				Log.d("得到图片的全路径", urlpath);
				addImageAndRef(urlpath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 剪切图片
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例,这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, imageName);
		// The new row replaces photoUri, so the crop result reads the cropped image, not the
		// source.
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// With return-data false the bitmap is not put in the result intent, keeping it small; the
		// image is read back from photoUri.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, EditRentHouseActivity.PHOTO_REQUEST_CUT);
	}

	/*
	 * 从输入流中读取二进制数据，转换成byte[]数组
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
	 * 弹出照片选取方式选择框
	 */
	
	private void showImgDialog(String tv_title) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,dialog_02.xml文件中定义view内容
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_02);
		TextView dialog_title = (TextView) window.findViewById(R.id.phone_title);
		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog_title.setText(tv_title);
	}

	/**
	 * Captures a photo to a timestamped JPEG under a broker folder on external storage; mkdir
	 * creates only that one level, and with no mounted card nothing happens.
	 */
	public void camera() {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			imageName = timeStampFormat.format(new Date());
			imageName += ".jpg";
			File path = Environment.getExternalStorageDirectory();
			String imagePath = path.getPath() + "/broker";
			File parentPath = new File(imagePath);
			if (!parentPath.exists()) {
				parentPath.mkdir();
			}
			File file = new File(imagePath, imageName);
			Uri imageUri = Uri.fromFile(file);
			intentCamera.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentCamera,
					EditRentHouseActivity.PHOTO_REQUEST_CAREMA);
		}
	}

	/**
	 * 拍照获取相片
	 */
	private void takePhoto() {
		// 判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			imageName = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, imageName);
			photoUri = EditRentHouseActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent,
					EditRentHouseActivity.PHOTO_REQUEST_CAREMA);
		} else {
			// Without mounted external storage only a toast is shown.
			Toast.makeText(
					EditRentHouseActivity.this.getApplicationContext(),
					"内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True only when external storage is reported as mounted.
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lets the user pick any image; the result arrives under PHOTO_REQUEST_GALLERY.
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent,
				EditRentHouseActivity.PHOTO_REQUEST_GALLERY);
	}
	/**
	 * Server pictures from the details reply, used by deletePhoto to map a removed URL back to its
	 * id.
	 */
	private List<PicInfoModel> picModel;
	private int size = 0;
	private UploadImageAdapter imageAdapter;
	/**
	 * Base64 encodings of newly picked images, appended by the encoding threads in pick order.
	 */
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;
	/**
	 * Adapter callbacks: takePhone opens the source dialog and deletePhoto removes one grid entry.
	 */
	private PicListener picListener = new PicListener() {
		@Override
		public void takePhone() {
			showImgDialog("添加图片");
		}

		@Override
		public void deletePhoto(int position) {
			// Waits for pending encodings so picList holds an entry for every local path before
			// indexes are computed.
			awaitEncoding(lastEncoding);
			// A server URL is not removed from picList; instead every picModel entry with the same
			// URL has its id appended to delids.
			if (list.get(position).substring(0, 4).equals("http")) {
				for (int i = 0; i < picModel.size(); i++) {
					if (picModel.get(i).getUrl().equals(list.get(position))) {
						if (delids.equals("")) {
							delids+=picModel.get(i).getId();
						}else{
							delids+="|"+picModel.get(i).getId();
						}
					}
				}
			}else{
			// Local entries follow all server URLs, so subtracting the server count gives the
			// picList index: with two URLs, local paths p1 and p2, then the add slot, deleting
			// position 3 removes picList entry 1, p2's encoding.
			int serverCount = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).startsWith("http")) {
					serverCount++;
				}
			}
			picList.remove(position-serverCount);
			}
			list.remove(position);
			size = list.size();
			imageAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Title given to the media rows created by takePhoto and crop.
	 */
	String imageName = "";
	private String imageList = "";

	/**
	 * "|"-joined ids of server pictures the user removed, sent with the edit.
	 */
	private String delids="";
	private String id="";
	/**
	 * Encodes one picked image to Base64 off the main thread. Results are appended to picList in
	 * the order the images were picked.
	 */
	class FileName2Base64 extends Thread{
		/**
		 * Local path of the cropped image to encode.
		 */
		private String fileName;
		/**
		 * Encoding started just before this one, awaited before appending so results keep pick
		 * order.
		 */
		private Thread previous;
		public FileName2Base64(String filename, Thread previous){
			this.fileName=filename;
			this.previous=previous;
		}
		@Override
		public void run() {
			// Reads the whole file and encodes it with Base64.DEFAULT, which wraps the output in
			// lines, then appends it to the shared picList.
			awaitEncoding(previous);
			byte[] data = MyImageUtils.readFile2Byte(fileName);
			String result = Base64.encodeToString(data, Base64.DEFAULT);
			picList.add(result);
		}
	}
}
