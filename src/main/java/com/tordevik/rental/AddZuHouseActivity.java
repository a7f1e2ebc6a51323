/*
 * Collects a rental listing on one form, checks a few required fields and posts the listing to the
 * server as one JSON string. onCreate reads the facility and feature lists from the launching
 * Intent, binds the views, and then hides or shows rows based on the property type already held in
 * AppConfig.houseType. Most choice fields are picked on other screens started from onClick. Their
 * results travel through static AppConfig fields: onResume copies them into the labels,
 * getFromData reads their ids, and finish clears them. Photos come from the camera or the gallery,
 * go through a crop step, and are Base64-encoded on a chain of background threads into picList,
 * which getFromData joins into the pic field.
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
import android.text.InputFilter;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.tordevik.model.JiChuTypeModel;
import com.tordevik.model.ProvideAndFeatureModel;
import com.tordevik.second.SearchFloorsActivity;
import com.tordevik.second.SelectJianZhuJieGouActivity;
import com.tordevik.utils.MyImageUtils;
import com.tordevik.view.ContainsEmojiEditText;
import com.tordevik.view.MyGridView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for a rental listing. Views are bound once in initView, and all clicks on this
 * screen and on the photo dialog are routed to the single onClick switch.
 */
public class AddZuHouseActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them: camera and
	 * gallery results both lead to a crop request, and only a successful crop adds a picture.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	private TextView topbar_title_tv;
	private LinearLayout line_back;
	private TextView tv_publishHouse;// 发布

	/**
	 * The two grids show checkable items from pfModel. Their adapters stay null when pfModel or
	 * the matching list is missing.
	 */
	private GridView gv_tese;// 房源特色
	private GridView gv_sheshi;// 配套设施
	private SheShiAdapter sheShiAdapter;
	private SheShiAdapter teSeAdapter;

	/**
	 * Backing list of the image grid. It holds one file path per picture plus a trailing "" entry
	 * added in initView, so it always has one more element than the number of pictures.
	 */
	private List<String> list;
	private UploadImageAdapter imageAdapter;
	private MyGridView gv_images;
	/**
	 * Facility and feature lists passed in as a Serializable Intent extra. It may be null, and
	 * getData then builds no adapters.
	 */
	private ProvideAndFeatureModel pfModel;
	private TextView tv_lv;// 绿化
	private LinearLayout lc_zhuzai;// 楼层（住宅）
	private LinearLayout lc_bieshu;// 楼层（别墅）
	private LinearLayout line_shiting;// 室厅
	private LinearLayout line_chewei;// 车位
	private LinearLayout line_xiaoqu;// 小区
	private LinearLayout line_fangxing;// 房型
	private LinearLayout line_fanghao;// 房号
	private LinearLayout line_louceng;// 楼层
	private LinearLayout line_wuye;// 物业
	private LinearLayout line_menpaihao;// 门牌号
	private LinearLayout addhouse_bottom;// 更多内容布局
	private LinearLayout line_addMore;// 添加更多
	private LinearLayout line_quxiaoMore;// 取消更多
	private RelativeLayout rl_fangxing;// 房型
	private RelativeLayout rl_housejznd;// 建筑年代
	private RelativeLayout rl_zhuangxiu;// 装修状况
	private RelativeLayout rl_chaoxiang;// 朝向
	private RelativeLayout rl_jzxingshi;// 建筑类型（建筑形式）
	private RelativeLayout rl_lcjiegou;// 楼层结构
	private RelativeLayout rl_cqxingzi;// 产权性质
	private RelativeLayout rl_jiegou;// 建筑结构
	private RelativeLayout rl_fukuanfangshi;// 付款方式
	private RelativeLayout rl_youxiaoshijian;// 有效时间
	private RelativeLayout rl_lookHousetime;// 看房时间
	private LinearLayout line_searchxiaoqu;// 小区搜索
	private TextView tv_ds;
	private View view_zuline;
	private LinearLayout line_zuyuegone;

	private EditText edit_cenggao;// 层高
	
	private TextView tv_shoujie;// 售价一栏
	private TextView tv_zxchedanwei;// 车库价格单位

	private RelativeLayout rl_shui;
	private View view_shui;
	private TextView tv_housType;
	private EditText edit_xiaoqu;// 小区
	private TextView tv_wuye;// 物业
	private EditText edit_shi;// 室
	private EditText edit_ting;// 厅
	private EditText edit_wei;// 卫
	private EditText edit_di;// 第几层（楼层）
	private EditText edit_gong;// 共几层
	private EditText edit_shoujia;// 售价
	private ContainsEmojiEditText edit_biaoti;// 标题
	private ContainsEmojiEditText edit_miaoshu;// 描述

	private RadioGroup rg_yesOrNo;
	private RadioButton rb_yes;
	private RadioButton rb_no;

	/**
	 * Lease flag sent as isLease: "1" for rb_yes and "0" for rb_no. It keeps its initial "1" until
	 * the radio group reports a change.
	 */
	private String zuyue = "1";

	private TextView tv_houseJzjg;// 建筑结构
	private TextView tv_houseJzxs;// 建筑形式
	private TextView tv_houseZxzk;// 装修状况
	private TextView tv_toward;// 朝向
	private TextView tv_houseLcjg;// 楼层结构
	private TextView tv_ownership;// 产权性质
	private TextView tv_fukan;// 付款方式
	private TextView tv_validTime;// 有效时间
	private TextView tv_lookHousetime;// 看房时间

	// 添加更多的输入内容
	private EditText edit_fanghao;// 房号
	private EditText edit_danyuan;// 单元
	private EditText edit_fangshi;// 门牌号
	private EditText edit_nian;// 年代（年）
	private EditText edit_yue;// 月
	private EditText edit_zxche;// 车库面积
	private EditText edit_mianji;// 面积
	private EditText edit_zxcheqian;// 车库价格
	private EditText edit_qcmianji;// 车位面积
	private EditText edit_qcqian;// 车位租价
	private EditText edit_shiyongmianji;// 实用面积
	private EditText edit_bieshugong;// 共（别墅）
	private TextView edit_housepapersDate;// 房产证日期
	/**
	 * Never looked up in initView, so it stays null and getFromData sends an empty tax value.
	 */
	private EditText edit_shuifei;// 税费

	/**
	 * Property type as a number from 0 to 10, set by showViews from the type name. It stays -1 for
	 * an unknown name, and then no visibility case runs.
	 */
	int index = -1;
	private AlertDialog dlg;
	/**
	 * Shared between the steps of the photo flow. takePhoto and the gallery branch insert a new
	 * MediaStore row here, crop writes its output to it, and the crop result reads the file path
	 * from it.
	 */
	private Uri photoUri;
	/**
	 * Pipe-joined Base64 pictures. getFromData resets it to "" on each publish attempt, so
	 * pressing publish twice does not repeat pictures.
	 */
	private String imageList = "";
	private RelativeLayout camera, phone, cancel;// 弹出框的属性

	/**
	 * Maps the checked radio button to zuyue. Any other id leaves the previous value in place.
	 */
	private OnCheckedChangeListener mChangeRadio = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == rb_yes.getId()) {
				zuyue = "1";
			} else if (checkedId == rb_no.getId()) {
				zuyue = "0";
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhouse_activity);
		// Keeps the keyboard closed when the form opens and pans the window instead of resizing it
		// while a field is edited.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		pfModel = (ProvideAndFeatureModel) getIntent().getSerializableExtra(
				"provideAndFeatureModel");

		// The list must exist before initView, which adds the placeholder entry and hands the list
		// to the image adapter.
		list = new ArrayList<String>();
		// Order matters here: getData and showViews use the views and grids that initView binds.
		initView();
		getData();
		showViews();

	}

	/**
	 * Runs on every return to this screen, for example after a selection screen started from
	 * onClick closes. Any value placed in AppConfig while another screen was in front then appears
	 * in its label. Null fields leave the label as it is.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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
		if (AppConfig.rentPaymentType != null) {
			tv_fukan.setText(AppConfig.rentPaymentType.getName());
		}
		if (AppConfig.validTime != null) {
			tv_validTime.setText(AppConfig.validTime.getName());
		}
		if (AppConfig.lookHousetime != null) {
			tv_lookHousetime.setText(AppConfig.lookHousetime.getName());
		}
	}

	private void initView() {
		edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
		view_zuline = findViewById(R.id.view_zuline);
		// Hides the views that are not used for rentals (a lease row and a tax row) and relabels
		// the price row as rent with the unit shown as 元.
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

		tv_housType = (TextView) findViewById(R.id.tv_housType);
		// AppConfig.houseType must already be set before this screen starts. Its name is read here
		// and in showViews without a null check.
		tv_housType.setText(AppConfig.houseType.getName());
		line_searchxiaoqu = (LinearLayout) findViewById(R.id.line_searchxiaoqu);
		line_searchxiaoqu.setOnClickListener(this);
		// 租约
		rg_yesOrNo = (RadioGroup) findViewById(R.id.rg_yesOrNo);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		rg_yesOrNo.setOnCheckedChangeListener(mChangeRadio);

		// 添加更多
		edit_fanghao = (EditText) findViewById(R.id.edit_fanghao);
		edit_danyuan = (EditText) findViewById(R.id.edit_danyuan);
		edit_fangshi = (EditText) findViewById(R.id.edit_fangshi);
		edit_nian = (EditText) findViewById(R.id.edit_nian);
		edit_yue = (EditText) findViewById(R.id.edit_yue);
		edit_zxche = (EditText) findViewById(R.id.edit_zxche);
		edit_zxcheqian = (EditText) findViewById(R.id.edit_zxcheqian);
		edit_qcmianji = (EditText) findViewById(R.id.edit_qcmianji);
		edit_qcqian = (EditText) findViewById(R.id.edit_qcqian);
		edit_shiyongmianji = (EditText) findViewById(R.id.edit_shiyongmianji);
		edit_housepapersDate = (TextView) findViewById(R.id.edit_housepapersDate);

		line_back = (LinearLayout) findViewById(R.id.line_back);
		line_back.setOnClickListener(this);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("发布租房");
		tv_publishHouse = (TextView) findViewById(R.id.tv_publishHouse);
		tv_publishHouse.setOnClickListener(this);

		gv_images = (MyGridView) findViewById(R.id.gv_images);
		BitmapFactory.decodeResource(getResources(), R.drawable.xx1);
		// Empty placeholder entry, kept last in list. addImageAndRef inserts new paths in front of
		// it, and picListener is the adapter's callback for taking and deleting photos.
		list.add("");
		imageAdapter = new UploadImageAdapter(this, list, picListener);
		gv_images.setAdapter(imageAdapter);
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
		// The floor row opens a picker popup for edit_di and edit_gong (see the line_louceng case
		// in onClick).
		line_louceng.setOnClickListener(this);
		rl_fangxing = (RelativeLayout) findViewById(R.id.rl_fangxing);
		rl_housejznd = (RelativeLayout) findViewById(R.id.rl_housejznd);
		rl_housejznd.setOnClickListener(this);
		rl_fangxing.setOnClickListener(this);

		addhouse_bottom = (LinearLayout) findViewById(R.id.addhouse_bottom);
		line_addMore = (LinearLayout) findViewById(R.id.line_addMore);
		line_quxiaoMore = (LinearLayout) findViewById(R.id.line_quxiaoMore);
		line_addMore.setOnClickListener(this);
		// addhouse_bottom is the optional section. line_addMore and line_quxiaoMore toggle its
		// visibility in onClick.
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
	 * Fills the feature and facility grids from pfModel and then fixes each grid's height to fit
	 * all its rows. Each adapter is created only when its list is non-null, which is why
	 * getFromData checks the adapters for null.
	 */
	private void getData() {
		if (pfModel != null) {
			if (pfModel.getFeature() != null) {
				teSeAdapter = new SheShiAdapter(this, pfModel.getFeature());
				gv_tese.setAdapter(teSeAdapter);
				setGridViewHeightBasedOnChildren(gv_tese);
			}
			if (pfModel.getProvide() != null) {
				sheShiAdapter = new SheShiAdapter(this, pfModel.getProvide());
				gv_sheshi.setAdapter(sheShiAdapter);
				setGridViewHeightBasedOnChildren(gv_sheshi);
			}
		}

	}

	/**
	 * Adapts the form to the property type by comparing AppConfig.houseType's name against fixed
	 * Chinese labels. Area input is capped at 7 characters by default and at 13 for the office,
	 * shop, factory and storage types; the later setFilters call replaces the earlier one. For
	 * example, "厂房" gives index 9, a 13-character cap, and hides the community, layout, floor,
	 * room number and parking rows.
	 */
	private void showViews() {
		edit_mianji.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				7) });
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
			edit_mianji.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					13) });
			index = 6;
		} else if (AppConfig.houseType.getName().equals("门面房")) {
			index = 7;
		} else if (AppConfig.houseType.getName().equals("商铺")) {
			edit_mianji.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					13) });
			index = 8;
		} else if (AppConfig.houseType.getName().equals("厂房")) {
			index = 9;
			edit_mianji.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					13) });
		}else if(AppConfig.houseType.getName().equals("仓储")){
			edit_mianji.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					13) });
			index = 10;
		}
		// Rows not touched by a case keep their layout default. Cases 0 to 4 and case 5 only
		// switch between the two floor layouts and the parking row.
		switch (index) {
		// 0:多层住宅；1:高层住宅；2:小高层；3:小公寓；4:排屋；5:别墅；6:写字楼；7:门面房;8:商铺；9:厂房;10:仓储
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			lc_zhuzai.setVisibility(View.VISIBLE);
			lc_bieshu.setVisibility(View.GONE);
			line_chewei.setVisibility(View.VISIBLE);
			break;
		case 5:
			lc_zhuzai.setVisibility(View.GONE);
			lc_bieshu.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 6:
			line_shiting.setVisibility(View.GONE);
			line_chewei.setVisibility(View.GONE);

			break;
		case 7:
			line_chewei.setVisibility(View.GONE);
			line_xiaoqu.setVisibility(View.GONE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_wuye.setVisibility(View.VISIBLE);

			break;
		case 8:
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);

			break;
		case 9:
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_louceng.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		case 10:
			line_xiaoqu.setVisibility(View.GONE);
			line_wuye.setVisibility(View.VISIBLE);
			line_fangxing.setVisibility(View.GONE);
			line_louceng.setVisibility(View.GONE);
			line_fanghao.setVisibility(View.GONE);
			line_menpaihao.setVisibility(View.VISIBLE);
			line_chewei.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Calls BaseActivity's handler first and then dispatches by view id. The "Mark" extra tells
	 * SelectJianZhuJieGouActivity which list to show: 0 structure, 1 decoration, 2 orientation, 3
	 * building form, 4 floor structure, 5 ownership, 6 payment, 7 valid time, 8 viewing time.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_publishHouse:
			getFromData();
			break;
		case R.id.line_quxiaoMore:// 取消更多
			// Restores the collapsed state: the add-more row shows again, and both the extra
			// section and the cancel row are hidden.
			line_addMore.setVisibility(View.VISIBLE);
			addhouse_bottom.setVisibility(View.GONE);
			line_quxiaoMore.setVisibility(View.GONE);
			break;
		case R.id.rl_zhuangxiu:// 装修状况
			Intent zxIntent = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			zxIntent.putExtra("Mark", 1);
			startActivity(zxIntent);
			break;
		case R.id.rl_chaoxiang:// 朝向
			Intent score = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			score.putExtra("Mark", 2);
			startActivity(score);
			break;
		case R.id.rl_jiegou:// 建筑结构
			Intent jiegouIntent = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			jiegouIntent.putExtra("Mark", 0);
			startActivity(jiegouIntent);
			break;
		case R.id.rl_jzxingshi:// 建筑形式
			Intent jzxsInteng = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			jzxsInteng.putExtra("Mark", 3);
			startActivity(jzxsInteng);
			break;
		case R.id.rl_lcjiegou:// 楼层结构
			Intent lcjgInteng = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			lcjgInteng.putExtra("Mark", 4);
			startActivity(lcjgInteng);
			break;
		case R.id.rl_housejznd:// 建筑年代
			// The popup writes the chosen year and month into edit_nian and edit_yue. A second
			// click while it is showing closes it.
			PopupWindow pop_niandai = popNianDaiInit(edit_nian, edit_yue);
			if (pop_niandai.isShowing()) {
				pop_niandai.dismiss();
			} else {
				pop_niandai.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.rl_cqxingzi:// 产权性质
			Intent cqxzInteng = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			cqxzInteng.putExtra("Mark", 5);
			startActivity(cqxzInteng);
			break;
		case R.id.rl_fukuanfangshi:// 付款方式
			Intent fkfsIntent = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			fkfsIntent.putExtra("Mark", 6);
			// Only the payment picker gets this extra, which marks the request as a rental, unlike
			// the other pickers.
			fkfsIntent.putExtra("zufang", "1");		
			startActivity(fkfsIntent);
			break;
		case R.id.rl_youxiaoshijian:// 有效时间
			Intent lkIntent = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			lkIntent.putExtra("Mark", 7);
			startActivity(lkIntent);
			break;
		case R.id.rl_lookHousetime:// 看房时间
			Intent lkhsIntent = new Intent(AddZuHouseActivity.this,
					SelectJianZhuJieGouActivity.class);
			lkhsIntent.putExtra("Mark", 8);
			startActivity(lkhsIntent);
			break;
		case R.id.line_searchxiaoqu:// 搜索小区
			startActivity(new Intent(AddZuHouseActivity.this,
					SearchFloorsActivity.class));
			break;
		case R.id.rl_fangxing:// 房型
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
		case R.id.line_addMore:// 添加更多
			line_addMore.setVisibility(View.GONE);
			// The cancel row is not made visible here, so its state comes from the layout inside
			// addhouse_bottom.
			addhouse_bottom.setVisibility(View.VISIBLE);
			break;
		// These three ids belong to the dialog built by showImgDialog. Each case closes that
		// dialog first, so dlg is non-null whenever they arrive.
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
		}
	}

	// 发布
	private void getFromData() {
		// A missing adapter counts as no selection, which gives an empty provide or feature
		// string.
		List<JiChuTypeModel> sheshi = sheShiAdapter == null ? new ArrayList<JiChuTypeModel>()
				: sheShiAdapter.getList();
		List<JiChuTypeModel> tese = teSeAdapter == null ? new ArrayList<JiChuTypeModel>()
				: teSeAdapter.getList();
		String provide = "";
		String feature = "";
		// Joins the ids of checked items with "|" and adds the separator only after the first id.
		// For example, checked ids 3 and 7 give "3|7", and no checked item gives "".
		for (int i = 0; i < sheshi.size(); i++) {
			if (sheshi.get(i).isStatus()) {
				if (provide.equals("")) {
					provide += sheshi.get(i).getId();
				} else {
					provide += "|" + sheshi.get(i).getId();
				}

			}
		}

		for (int i = 0; i < tese.size(); i++) {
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
		// 物业类型
		String houseWylx = AppConfig.houseType.getId();
		// 小区名称
		String communityName = edit_xiaoqu.getText().toString().trim();
		if (communityName.equals("")) {
			Toast.makeText(this, "小区名称不能为空", Toast.LENGTH_SHORT).show();
		} else {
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
			// 室厅卫
			String shi = edit_shi.getText().toString();
			String ting = edit_ting.getText().toString();
			String wei = edit_wei.getText().toString();
			// 楼层
			String storey = edit_di.getText().toString();
			String storeyNum = "";
			// Villas keep the total floor count in their own field (edit_bieshugong, shown only
			// for type 5). All other types use edit_gong.
			if (AppConfig.houseType.getName().equals("别墅")) {
				storeyNum = edit_bieshugong.getText().toString();
			} else {
				storeyNum = edit_gong.getText().toString();
			}
			// 面积
			String acreage = edit_mianji.getText().toString().trim();
			if (acreage.equals("")) {
				Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 售价
				String totalPrice = edit_shoujia.getText().toString().trim();
				if (totalPrice.equals("")) {
					Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();

				} else {

					// 单价
					String unitPrice = "";
					// 标题
					String title = edit_biaoti.getText().toString();
					if (title.equals("")) {
						Toast.makeText(this, "房源标题不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// 用户id
						String uid = AppConfig.userModel.getUserid();

						// 添加更多
						// 房号
						String houseFh = edit_fanghao.getText().toString();
						// 单元
						String houseUnit = edit_danyuan.getText().toString();
						// 门牌号
						String houseShi = edit_fangshi.getText().toString();
						// 房号是否可看
						boolean isVeiwFh = false;
						// 实用面积
						String useAcreage = edit_shiyongmianji.getText().toString();
						// 房产证日期
						String housepapersDate = edit_housepapersDate.getText().toString();
						// 是否有租约
						String isLease = zuyue;
						// 建筑结构
						String houseJzjg = "";
						// Selections made on other screens are sent as ids, not names. An unset
						// selection is sent as "".
						if (AppConfig.jianzhujiegou != null) {
							houseJzjg = AppConfig.jianzhujiegou.getId();
						}
						// 建筑形式
						String houseJzxs = "";
						if (AppConfig.houseJzxs != null) {
							houseJzxs = AppConfig.houseJzxs.getId();
						}
						// 年代
						String houseAgey = edit_nian.getText().toString();
						String houseAgem = edit_yue.getText().toString();
						// 产权性质
						String ownership = "";
						if (AppConfig.ownership != null) {
							ownership = AppConfig.ownership.getId();
						}
						// 装修状况
						String houseZxzk = "";
						if (AppConfig.zhuangxiuzhuangtai != null) {
							houseZxzk = AppConfig.zhuangxiuzhuangtai.getId();
						}

						// 朝向
						String toward = "";
						if (AppConfig.toward != null) {
							toward = AppConfig.toward.getId();
						}
						// 楼层结构
						String houseLcjg = "";
						if (AppConfig.houseLcjg != null) {
							houseLcjg = AppConfig.houseLcjg.getId();
						}
						// 车库面积
						String garageaera = edit_zxche.getText().toString();
						// 车库价格
						String garagemoney = edit_zxcheqian.getText()
								.toString();
						// 车位面积
						String parkingaera = edit_qcmianji.getText().toString();
						// 车位租价
						String parkingmoney = edit_qcqian.getText().toString();
						// 描述
						String discription = edit_miaoshu.getText().toString();

						// 付款方式
						String rentPaymentType = "";
						if (AppConfig.rentPaymentType != null) {
							rentPaymentType = AppConfig.rentPaymentType.getId();
						}
						// 税费（租房不显示税费一栏）
						String tax = edit_shuifei == null ? "" : edit_shuifei.getText().toString();
						// 有效时间
						String validTime = "";
						if (AppConfig.validTime != null) {
							validTime = AppConfig.validTime.getId();
						}
						// 看房时间
						String lookHousetime = "";
						if (AppConfig.lookHousetime != null) {
							lookHousetime = AppConfig.lookHousetime.getId();
						}

						// 图片拼接
						this.imageList = "";
						// lastEncoding is passed to awaitEncoding before picList is read, because
						// the pictures are encoded on background threads that append to picList.
						awaitEncoding(lastEncoding);
						// Same joining rule as provide. Two encoded pictures A and B give "A|B",
						// and no pictures give "".
						for(int i=0;i<picList.size();i++){
							if(imageList.equals("")){
								imageList+=picList.get(i);
							}else{
								imageList+="|"+picList.get(i);
							}
						}
						String pic = imageList;
						String cenggao = edit_cenggao.getText().toString();

						AddHouseFromModel addHouseFromModel = new AddHouseFromModel();
						addHouseFromModel.setCenggao(cenggao);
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
						addHouseFromModel.setProvide(provide);
						addHouseFromModel.setFeature(feature);
						addHouseFromModel.setGarageaera(garageaera);
						addHouseFromModel.setGaragemoney(garagemoney);
						addHouseFromModel.setParkingaera(parkingaera);
						addHouseFromModel.setParkingmoney(parkingmoney);
						addHouseFromModel.setDiscription(discription);
						// The rental payment choice goes into the model's sell-payment field. No
						// separate rent payment setter is called.
						addHouseFromModel.setSellPaymentType(rentPaymentType);
						addHouseFromModel.setTax(tax);
						addHouseFromModel.setValidTime(validTime);
						addHouseFromModel.setLookHousetime(lookHousetime);
						addHouseFromModel.setPic(pic);
						// Gson serialises the model's fields into one JSON object, and rentadd
						// sends that string as a single request parameter.
						Gson gson = new Gson();
						String data = gson.toJson(addHouseFromModel);
						Log.d("转换的json==", data);
						rentadd(data);
					}
				}
			}
		}
	}

	// 添加
	private void rentadd(String data) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("data", data);
		RequstClient.post(AppConfig.APP_URI + AppConfig.rentadd, params,
				new LoadCacheResponseHandler(
						AddZuHouseActivity.this,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								progressDialog.dismiss();
								try {
									JSONObject jsons = new JSONObject(data);
									Log.d("搜索小区(小区列表)数据", jsons.toString());
									String code = jsons.optString("code");
									String msg = jsons.optString("msg");

									if (code.equals("200")) {
										Toast.makeText(
												AddZuHouseActivity.this, msg, Toast.LENGTH_SHORT)
												.show();
										AddZuHouseActivity.this.finish();
										AppConfig.isOnResume = true;

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String msg) {
								super.onFailure(error, msg);
								progressDialog.dismiss();
								Toast.makeText(AddZuHouseActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
							}
						}));
	}

	// 还原数据及内存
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
	}

	// -------------------------------------------相关的事件处理-------------------------------------
	private List<String> picList = new ArrayList<String>();
	// The encoding started last; each one waits for the one before it, so picList keeps the order of list.
	private Thread lastEncoding;
	private PicListener picListener = new PicListener() {

		@Override
		public void takePhone() {
			Toast.makeText(AddZuHouseActivity.this, "添加", Toast.LENGTH_SHORT).show();
			showImgDialog("添加图片");
		}

		// Calls awaitEncoding before removing anything. An encoding still running could otherwise
		// append after the removal and put picList out of step with list.
		@Override
		public void deletePhoto(int position) {
			awaitEncoding(lastEncoding);
			list.remove(position);
			picList.remove(position);
			imageAdapter.list = list;
			imageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Starts the encoding thread, chained to the previous one, and then inserts the path in front
	 * of the placeholder. For example, ["a.jpg", ""] becomes ["a.jpg", "b.jpg", ""]. The grid is
	 * refreshed at once, while the Base64 text arrives later.
	 */
	private void addImageAndRef(String fileName) {
		FileName2Base64 thread = new FileName2Base64(fileName, lastEncoding);
		lastEncoding = thread;
		thread.start();
		String tem = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		list.add(fileName);
		list.add(tem);
		imageAdapter.list = list;
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Background encoder for one picture. It waits on the previous encoder so that appends to
	 * picList keep the order in which pictures were added. Base64.DEFAULT breaks the output into
	 * lines.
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
			awaitEncoding(previous);
			picList.add(Base64.encodeToString(
					MyImageUtils.readFile2Byte(fileName), Base64.DEFAULT));
		}
	}

	/**
	 * Timestamp title given to the MediaStore row that takePhoto creates, in the pattern
	 * year_month_day_hour_minute_second.
	 */
	String imageName = ""; // 照片的名字

	/**
	 * Decodes a bitmap from bytes, with or without decode options. Null bytes give null instead of
	 * an exception.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	/**
	 * 实现方法的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null gallery Intent returns before super.onActivityResult is called. The gallery
		// branch does not check resultCode, but it needs a picked URI before it creates the crop
		// output row.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:// 相册
			if (data == null)
				return;
			// The picked image is passed to crop, which writes its output to a new MediaStore entry.
			if (data != null) {
				Uri pickedUri = data.getData();
				if (pickedUri != null) {
					photoUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
					crop(pickedUri);
				}
			}
			break;
		case PHOTO_REQUEST_CAREMA:// 拍照
			if (resultCode != RESULT_OK) {
				// the row that takePhoto made for the photo stays empty, so it leaves the gallery again
				if (photoUri != null)
					getContentResolver().delete(photoUri, null, null);
				break;
			}
			// Some camera apps return the saved image's URI in the result, and that URI is then
			// used for both crop input and output. Otherwise the row inserted by takePhoto, which
			// the camera wrote to, is cropped in place.
			if (data != null && data.getData() != null) {
				photoUri = data.getData();
				if (photoUri != null) {
					crop(photoUri);
				}
			} else if (photoUri != null) {
				crop(photoUri);
			}
			break;
		case PHOTO_REQUEST_CUT:
			// A cancelled crop adds nothing. On success the cropped file's path is resolved from
			// photoUri and added to the grid and the encoding chain.
			if (resultCode == RESULT_OK && photoUri != null) {
				String urlpath = MyImageUtils.getFileUrl(this, photoUri);
				Log.d("得到图片的全路径", urlpath);
				addImageAndRef(urlpath);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 */
	private void crop(Uri uri) {
		// Square 500x500 JPEG crop written to photoUri. return-data false makes the
		// cropper write to EXTRA_OUTPUT instead of putting a bitmap in the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// photoUri must already point to the output row: the gallery branch inserts a fresh one,
		// and the camera branch reuses the photo's own row.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * Builds and shows the camera, gallery and cancel dialog, and keeps it in dlg so that onClick
	 * can close it. Its three rows send their clicks to this activity's onClick.
	 */
	private void showImgDialog(String title) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_02);
		TextView dialog_title = (TextView) window
				.findViewById(R.id.phone_title);
		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog_title.setText(title);
	}

	@Override
	public void finish() {
		super.finish();
		huanyuan();
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			imageName = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, imageName);
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when the external storage state is MEDIA_MOUNTED.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gallery获取图片
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}
}
