/*
 * Collects a second-hand house listing from a form and posts it as JSON. Picker screens and popups
 * fill the form, and their selections live in static AppConfig fields: onResume copies them into
 * labels, getFromData reads their ids, and huanyuan clears them when the screen finishes.
 * AppConfig.houseType must already be set when the screen opens, because it decides which rows
 * showViews hides. Photos from the camera or gallery pass through the system crop screen into
 * photoUri. A chain of background threads then Base64-encodes them into picList, which stays in
 * step with the path list behind the image grid. Submitting checks four required fields, joins the
 * selections and images with "|", and sends the result through selladd.
 */
package com.tordevik.second;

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
import com.tordevik.utils.MyImageUtils;
import com.tordevik.view.ContainsEmojiEditText;
import com.tordevik.view.MyGridView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房发布房源界面
 */
public class AddHouseActivity extends BaseActivity {
    /**
     * Rows that showViews hides or shows by house type. line_addMore, line_quxiaoMore and
     * addhouse_bottom also toggle the optional section in onClick.
     */
    private LinearLayout line_back, line_chewei, line_shiting, line_xiaoqu,
            line_fangxing, line_fanghao, line_menpaihao, line_wuye, line_louceng,
            line_addMore, line_quxiaoMore, addhouse_bottom, line_searchxiaoqu;
    private TextView topbar_title_tv, tv_housType, tv_lv, tv_fukan, tv_validTime, tv_shuifei;
    private TextView tv_publishHouse, tv_houseJzjg, tv_houseZxzk, tv_toward;
    private TextView tv_houseJzxs, tv_houseLcjg, tv_ownership, tv_lookHousetime, edit_housepapersDate;
    private RelativeLayout rl_zhuangxiu, rl_chaoxiang, rl_jiegou, rl_jzxingshi, rl_shui,
            rl_lcjiegou, rl_cqxingzi, rl_fukuanfangshi, rl_youxiaoshijian, rl_lookHousetime, rl_fangxing,
            rl_housejznd;
    /**
     * Grids for amenities (gv_sheshi) and features (gv_tese). Their adapters stay null when
     * pfModel lacks the matching list, and getFromData then sends an empty string for that field.
     */
    private GridView gv_sheshi, gv_tese;
    private SheShiAdapter sheShiAdapter, teSeAdapter;
    private ProvideAndFeatureModel pfModel;
    private LinearLayout lc_zhuzai, lc_bieshu;
    private ContainsEmojiEditText edit_biaoti, edit_miaoshu;
    private EditText edit_cenggao, edit_fanghao, edit_danyuan, edit_qcmianji, edit_qcqian;
    private EditText edit_fangshi, edit_shiyongmianji, edit_nian, edit_yue, edit_zxcheqian, edit_zxche;
    private AlertDialog dlg;
    private RelativeLayout camera, phone, cancel;
    /**
     * Request codes shared by the startActivityForResult calls and onActivityResult: the camera
     * returns with 1, the gallery with 2 and the crop screen with 3.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private File tempFile;
    private MyGridView gv_images;
    private RadioGroup rg_yesOrNo;
    private RadioButton rb_yes, rb_no;
    private EditText edit_xiaoqu, edit_shi, edit_ting, edit_wei, edit_di, edit_gong, edit_bieshugong, edit_mianji, edit_shoujia;
    /**
     * House type position, set by showViews from the type name. It stays -1 for an unrecognised
     * name, which falls to the default branch and leaves the inflated layout unchanged.
     */
    int index = -1;
    /**
     * Image paths shown in the upload grid, always ending with an empty placeholder entry. A real
     * path at index i matches the encoding at index i of picList, because the placeholder is last
     * and has no encoding.
     */
    private List<String> list;
    private UploadImageAdapter imageAdapter;
    /**
     * Image part of the payload: the picList entries joined by "|".
     */
    private String imageList = "";//上传每张图片的base64字符串
    /**
     * Lease flag sent as isLease. It is "1" until the user checks rb_no, which sets "0"; checking
     * rb_yes sets "1" again.
     */
    private String zuyue = "1";
    /**
     * 是否可以整租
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addhouse_activity);
        // Pans the window rather than resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The amenity and feature lists arrive as a serialized extra. A missing extra leaves
        // pfModel null, and getData then builds neither grid.
        pfModel = (ProvideAndFeatureModel) getIntent().getSerializableExtra("provideAndFeatureModel");
        // list must exist before initView, which appends the placeholder to it. initView must run
        // before getData and showViews, because both use the views it looks up.
        list = new ArrayList<String>();
        initView();
        getData();
        showViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, such as from a picker screen or
        // SearchFloorsActivity started in onClick. A label is updated only when its AppConfig
        // selection is non-null, so it keeps its layout text while nothing is chosen.
        if (AppConfig.communityModel != null)
            edit_xiaoqu.setText(AppConfig.communityModel.getName());
        if (AppConfig.jianzhujiegou != null)
            tv_houseJzjg.setText(AppConfig.jianzhujiegou.getName());
        if (AppConfig.zhuangxiuzhuangtai != null)
            tv_houseZxzk.setText(AppConfig.zhuangxiuzhuangtai.getName());

        if (AppConfig.toward != null)
            tv_toward.setText(AppConfig.toward.getName());
        if (AppConfig.houseJzxs != null)
            tv_houseJzxs.setText(AppConfig.houseJzxs.getName());

        if (AppConfig.houseLcjg != null)
            tv_houseLcjg.setText(AppConfig.houseLcjg.getName());

        if (AppConfig.ownership != null)
            tv_ownership.setText(AppConfig.ownership.getName());
        if (AppConfig.sellPaymentType != null)
            tv_fukan.setText(AppConfig.sellPaymentType.getName());
        if (AppConfig.validTime != null)
            tv_validTime.setText(AppConfig.validTime.getName());
        if (AppConfig.lookHousetime != null)
            tv_lookHousetime.setText(AppConfig.lookHousetime.getName());
        if (AppConfig.tax != null)
            tv_shuifei.setText(AppConfig.tax.getName());
    }

    /**
     * Looks up every form view and registers this activity as the click listener for the rows that
     * onClick handles. AppConfig.houseType is dereferenced here, so it must be set before the
     * screen starts.
     */
    private void initView() {
        rl_fangxing = (RelativeLayout) findViewById(R.id.rl_fangxing);
        rl_housejznd = (RelativeLayout) findViewById(R.id.rl_housejznd);
        rl_housejznd.setOnClickListener(this);
        rl_fangxing.setOnClickListener(this);
        edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
        tv_housType = (TextView) findViewById(R.id.tv_housType);
        tv_housType.setText(AppConfig.houseType.getName());
        line_searchxiaoqu = (LinearLayout) findViewById(R.id.line_searchxiaoqu);
        line_searchxiaoqu.setOnClickListener(this);
        rg_yesOrNo = (RadioGroup) findViewById(R.id.rg_yesOrNo);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        // The listener only reacts to changes, so zuyue keeps its "1" default until the user picks
        // a button; the layout's initial check state is never read.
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
        tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);


        edit_shiyongmianji = (EditText) findViewById(R.id.edit_shiyongmianji);
        edit_housepapersDate = (TextView) findViewById(R.id.edit_housepapersDate);
        line_back = (LinearLayout) findViewById(R.id.line_back);
        line_back.setOnClickListener(this);
        topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
        topbar_title_tv.setText("发布二手房");
        tv_publishHouse = (TextView) findViewById(R.id.tv_publishHouse);
        tv_publishHouse.setOnClickListener(this);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        // 底部增加空白图片
        list.add("");
        // The adapter receives picListener, through which taps on the add cell and delete actions
        // reach takePhone and deletePhoto.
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
        line_louceng.setOnClickListener(this);
        addhouse_bottom = (LinearLayout) findViewById(R.id.addhouse_bottom);
        line_addMore = (LinearLayout) findViewById(R.id.line_addMore);
        line_quxiaoMore = (LinearLayout) findViewById(R.id.line_quxiaoMore);
        line_addMore.setOnClickListener(this);
        addhouse_bottom.setOnClickListener(this);
        line_quxiaoMore.setOnClickListener(this);
        edit_xiaoqu = (EditText) findViewById(R.id.edit_xiaoqu);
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
        rl_shui = (RelativeLayout) findViewById(R.id.rl_shui);
        rl_shui.setOnClickListener(this);
    }

    /**
     * Builds the feature and amenity grids from pfModel, each only when its list is non-null. Both
     * grids use SheShiAdapter, whose getList later reports the checked entries.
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

    private void showViews() {
        // Default cap of 7 characters on the area field. The office, shop, factory and storage
        // types (写字楼, 商铺, 厂房, 仓储) raise it to 13.
        edit_mianji.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        // Maps the house type name to index by exact string comparison: 别墅 gives 5 and 门面房 gives
        // 7. Any other name leaves index at -1.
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
            edit_mianji.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            index = 6;
        } else if (AppConfig.houseType.getName().equals("门面房")) {
            index = 7;
        } else if (AppConfig.houseType.getName().equals("商铺")) {
            edit_mianji.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            index = 8;
        } else if (AppConfig.houseType.getName().equals("厂房")) {
            index = 9;
            edit_mianji.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else if (AppConfig.houseType.getName().equals("仓储")) {
            edit_mianji.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            index = 10;
        }

        // Types 0 to 4 show the residential floor block and the parking row. Type 5 swaps in the
        // villa block, and 6 hides the room layout and parking. Types 7 and 8 replace the
        // community, layout and room-number rows with the door-number and property rows. Types 9
        // and 10 also hide the floor row, so the floor popup cannot be opened for them.
        switch (index) {
            case 0: // 多层住宅
            case 1: // 高层住宅
            case 2: // 小高层
            case 3: // 小公寓
            case 4: // 排屋
                lc_zhuzai.setVisibility(View.VISIBLE);
                lc_bieshu.setVisibility(View.GONE);
                line_chewei.setVisibility(View.VISIBLE);
                break;
            case 5: // 别墅
                lc_zhuzai.setVisibility(View.GONE);
                lc_bieshu.setVisibility(View.VISIBLE);
                line_chewei.setVisibility(View.GONE);
                break;
            case 6: // 写字楼
                line_shiting.setVisibility(View.GONE);
                line_chewei.setVisibility(View.GONE);
                break;
            case 7: // 门面房
                line_chewei.setVisibility(View.GONE);
                line_xiaoqu.setVisibility(View.GONE);
                line_fangxing.setVisibility(View.GONE);
                line_fanghao.setVisibility(View.GONE);
                line_menpaihao.setVisibility(View.VISIBLE);
                line_wuye.setVisibility(View.VISIBLE);
                break;
            case 8: // 商铺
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
            case 10:// 仓储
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The selection rows all open SelectJianZhuJieGouActivity and differ only by Mark: 0
        // structure, 1 decoration, 2 orientation, 3 building form, 4 floor structure, 5 ownership,
        // 6 payment, 7 valid time, 8 viewing time and 9 tax.
        switch (v.getId()) {
            case R.id.line_back: // 返回
                finish();
                break;
            case R.id.rl_zhuangxiu:// 装修状况
                Intent houseZxzk = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                houseZxzk.putExtra("Mark", 1);
                startActivity(houseZxzk);
                break;
            case R.id.rl_chaoxiang:// 朝向
                Intent chaoxiang = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                chaoxiang.putExtra("Mark", 2);
                startActivity(chaoxiang);
                break;
            case R.id.rl_jiegou:// 建筑结构
                Intent jiusu = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                jiusu.putExtra("Mark", 0);
                startActivity(jiusu);
                break;
            case R.id.rl_jzxingshi:// 建筑形式
                Intent jzxs = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                jzxs.putExtra("Mark", 3);
                startActivity(jzxs);
                break;
            case R.id.rl_lcjiegou:// 楼层结构
                Intent lcjg = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                lcjg.putExtra("Mark", 4);
                startActivity(lcjg);
                break;
            case R.id.rl_housejznd:// 建筑年代
                // The popup is handed the year and month fields. The room-type and floor popups
                // below use the same show-or-dismiss toggle.
                PopupWindow pop_niandai = popNianDaiInit(edit_nian, edit_yue);
                if (pop_niandai.isShowing()) {
                    pop_niandai.dismiss();
                } else {
                    pop_niandai.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_cqxingzi:// 产权性质
                Intent cqxz = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                cqxz.putExtra("Mark", 5);
                startActivity(cqxz);
                break;
            case R.id.rl_fukuanfangshi:// 出售付款方式
                Intent cksfkfs = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                cksfkfs.putExtra("Mark", 6);
                startActivity(cksfkfs);
                break;
            case R.id.rl_shui:// 税费
                Intent man2 = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                man2.putExtra("Mark", 9);
                startActivity(man2);
                break;
            case R.id.rl_youxiaoshijian://出售有效时间
                Intent cksyxsj = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                cksyxsj.putExtra("Mark", 7);
                startActivity(cksyxsj);
                break;
            case R.id.rl_lookHousetime:// 访客看房时间
                Intent ftksfkfs = new Intent(AddHouseActivity.this, SelectJianZhuJieGouActivity.class);
                ftksfkfs.putExtra("Mark", 8);
                startActivity(ftksfkfs);
                break;
            // Community search screen. onResume shows AppConfig.communityModel's name in
            // edit_xiaoqu whenever that model is set.
            case R.id.line_searchxiaoqu:// 搜索小区
                startActivity(new Intent(AddHouseActivity.this, SearchFloorsActivity.class));
                break;
            case R.id.rl_fangxing:// 房型
                PopupWindow pop_time = popFangXingInit(edit_shi, edit_ting, edit_wei);
                if (pop_time.isShowing()) {
                    pop_time.dismiss();
                } else {
                    pop_time.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Sends only after every required field passes the checks in getFromData.
            case R.id.tv_publishHouse: // 发布房源
                getFromData();
                break;
            case R.id.line_louceng:// 楼层
                PopupWindow pop_floor = popFloorInit(edit_di, edit_gong);
                if (pop_floor.isShowing()) {
                    pop_floor.dismiss();
                } else {
                    pop_floor.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Collapsing hides both the optional block and this button, and brings back the expand
            // row. Expanding shows the block and hides the expand row but does not itself reveal
            // line_quxiaoMore.
            case R.id.line_quxiaoMore:// 收起更多
                line_addMore.setVisibility(View.VISIBLE);
                addhouse_bottom.setVisibility(View.GONE);
                line_quxiaoMore.setVisibility(View.GONE);
                break;
            case R.id.line_addMore:// 更多
                line_addMore.setVisibility(View.GONE);
                addhouse_bottom.setVisibility(View.VISIBLE);
                break;
            // The camera, gallery and cancel ids belong to the dialog built by showImgDialog, so
            // dlg is set whenever these cases run; each case closes it before acting.
            case R.id.camera:// 照相
                dlg.dismiss();
                takePhoto();
                break;
            case R.id.phone:// 图库
                dlg.dismiss();
                gallery();
                break;
            case R.id.cancel:// 取消
                dlg.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads every field into an AddHouseFromModel, serializes it with Gson and passes the JSON to
     * selladd. It returns with a toast at the first empty required field, in this order: community
     * name, area, price, title. Name, area and price are trimmed before the check, but the title
     * is not, so a title made only of spaces passes.
     */
    private void getFromData() {
        // A null adapter means pfModel had no such list, and it counts as nothing selected.
        List<JiChuTypeModel> sheshi = sheShiAdapter == null ? new ArrayList<JiChuTypeModel>()
                : sheShiAdapter.getList();// 设施
        List<JiChuTypeModel> tese = teSeAdapter == null ? new ArrayList<JiChuTypeModel>()
                : teSeAdapter.getList();// 特色

        String provide = "";
        String feature = "";

        // Joins the ids of checked entries with "|": checked ids 3 and 7 give "3|7", and no
        // checked entries give "".
        for (int i = 0; i < sheshi.size(); i++) {
            if (sheshi.get(i).isStatus()) {
                if (provide.equals("")) {
                    provide += sheshi.get(i).getId();
                } else {
                    provide = provide + "|" + sheshi.get(i).getId();
                }
            }
        }

        for (int i = 0; i < tese.size(); i++) {
            if (tese.get(i).isStatus()) {
                if (feature.equals("")) {
                    feature += tese.get(i).getId();
                } else {
                    feature = feature + "|" + tese.get(i).getId();
                }
            }
        }

        Log.d("选中的配套设施", provide);
        Log.d("选中的房源特色", feature);

        // houseType must be non-null here as well; its id is sent as the property type.
        String houseWylx = AppConfig.houseType.getId();// 房屋类型

        String communityName = edit_xiaoqu.getText().toString().trim();// 小区名字
        if (communityName.equals("")) {
            Toast.makeText(AddHouseActivity.this, "小区名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The area, plate, coordinates and unit price are sent as empty strings. floorsId and
        // address come from AppConfig.communityModel when it is set and otherwise stay empty, so a
        // name typed by hand is sent without them.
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
        String storey = edit_di.getText().toString();// 所在楼层
        String storeyNum = "";

        // Villas read the total-floor field in the villa block; every other type reads the shared
        // one.
        if (AppConfig.houseType.getName().equals("别墅")) {
            storeyNum = edit_bieshugong.getText().toString();
        } else {
            storeyNum = edit_gong.getText().toString();
        }
        String acreage = edit_mianji.getText().toString().trim();
        if (acreage.equals("")) {
            Toast.makeText(AddHouseActivity.this, "面积不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String totalPrice = edit_shoujia.getText().toString().trim();

        if (totalPrice.equals("")) {
            Toast.makeText(AddHouseActivity.this, "售价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String unitPrice = "";
        String title = edit_biaoti.getText().toString();
        if (title.equals("")) {
            Toast.makeText(AddHouseActivity.this, "房源标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // AppConfig.userModel must be non-null here; its id becomes uid.
        String uid = AppConfig.userModel.getUserid();// 用户ID
        String houseFh = edit_fanghao.getText().toString();
        String houseUnit = edit_danyuan.getText().toString();
        String houseShi = edit_fangshi.getText().toString();
        // Always sent as false; no view on this screen changes it.
        boolean isVeiwFh = false;
        String useAcreage = edit_shiyongmianji.getText().toString();
        String housepapersDate = edit_housepapersDate.getText().toString();
        String isLease = zuyue;
        String houseJzjg = "";// 建筑结构
        if (AppConfig.jianzhujiegou != null) {
            houseJzjg = AppConfig.jianzhujiegou.getId();
        }
        String cenggao = edit_cenggao.getText().toString();
        String houseJzxs = "";// 建筑形式
        if (AppConfig.houseJzxs != null) {
            houseJzxs = AppConfig.houseJzxs.getId();
        }
        // Building age is sent as separate year and month strings, taken from the two fields the
        // age popup is handed.
        String houseAgey = edit_nian.getText().toString();
        String houseAgem = edit_yue.getText().toString();
        String ownership = "";// 产权性质
        if (AppConfig.ownership != null) {
            ownership = AppConfig.ownership.getId();
        }
        String houseZxzk = "";// 装修状态
        if (AppConfig.zhuangxiuzhuangtai != null) {
            houseZxzk = AppConfig.zhuangxiuzhuangtai.getId();
        }
        String toward = "";// 朝向
        if (AppConfig.toward != null) {
            toward = AppConfig.toward.getId();
        }
        String houseLcjg = "";// 楼层结构
        if (AppConfig.houseLcjg != null) {
            houseLcjg = AppConfig.houseLcjg.getId();
        }
        String garageaera = edit_zxche.getText().toString();
        String garagemoney = edit_zxcheqian.getText().toString();
        String parkingaera = edit_qcmianji.getText().toString();
        String parkingmoney = edit_qcqian.getText().toString();
        String discription = edit_miaoshu.getText().toString();
        String sellPaymentType = "";// 出售付款方式
        if (AppConfig.sellPaymentType != null) {
            sellPaymentType = AppConfig.sellPaymentType.getId();
        }
        String tax = "";// 个人税负
        if (AppConfig.tax != null) {
            tax = AppConfig.tax.getId();
        }
        String validTime = "";// 出售有效时间
        if (AppConfig.validTime != null) {
            validTime = AppConfig.validTime.getId();
        }
        String lookHousetime = "";// 访客看房时间
        if (AppConfig.lookHousetime != null) {
            lookHousetime = AppConfig.lookHousetime.getId();
        }
        // Cleared first, so a second submit rebuilds the string instead of appending to the old
        // one. awaitEncoding is given the newest encoding thread before picList is read, and that
        // thread's run itself waits on its predecessor.
        this.imageList = "";
        awaitEncoding(lastEncoding);
        // Joins the encodings in pick order: picList [A, B, C] gives "A|B|C", and no photos give
        // "".
        for (int i = 0; i < picList.size(); i++) {
            if (this.imageList.equals("")) {
                this.imageList += picList.get(i);
            } else {
                this.imageList = this.imageList + "|" + picList.get(i);
            }
        }
        String pic = imageList;

        AddHouseFromModel fromModel = new AddHouseFromModel();
        fromModel.setCenggao(cenggao);
        fromModel.setHouseWylx(houseWylx);
        fromModel.setCommunityName(communityName);
        fromModel.setShi(shi);
        fromModel.setTing(ting);
        fromModel.setWei(wei);
        fromModel.setStoreyNum(storeyNum);// 楼层数
        fromModel.setStorey(storey);
        fromModel.setAcreage(acreage);// 面积
        fromModel.setTotalPrice(totalPrice);// 售价
        fromModel.setUnitPrice(unitPrice);
        fromModel.setTitle(title);// 标题
        fromModel.setFloorsId(floorsId);
        fromModel.setCommunityAddress(communityAddress);
        fromModel.setCommunityArea(communityArea);
        fromModel.setCommunityPlate(communityPlate);
        fromModel.setCommunityLng(communityLng);
        fromModel.setCommunityLat(communityLat);
        fromModel.setUid(uid);// 用户ID
        fromModel.setHouseFh(houseFh);
        fromModel.setHouseUnit(houseUnit);
        fromModel.setHouseShi(houseShi);
        fromModel.setVeiwFh(isVeiwFh);
        fromModel.setUseAcreage(useAcreage);
        fromModel.setHousepapersDate(housepapersDate);
        fromModel.setIsLease(isLease);
        fromModel.setHouseJzjg(houseJzjg);
        fromModel.setHouseJzxs(houseJzxs);
        fromModel.setHouseAgey(houseAgey);
        fromModel.setHouseAgem(houseAgem);
        fromModel.setOwnership(ownership);
        fromModel.setHouseZxzk(houseZxzk);// 装修状况
        fromModel.setToward(toward);
        fromModel.setHouseLcjg(houseLcjg);
        fromModel.setProvide(provide);
        fromModel.setFeature(feature);
        fromModel.setGarageaera(garageaera);
        fromModel.setGaragemoney(garagemoney);
        fromModel.setParkingaera(parkingaera);
        fromModel.setParkingmoney(parkingmoney);
        fromModel.setDiscription(discription);
        fromModel.setSellPaymentType(sellPaymentType);
        fromModel.setTax(tax);
        fromModel.setValidTime(validTime);
        fromModel.setLookHousetime(lookHousetime);
        fromModel.setPic(pic);

        Gson gson = new Gson();
        String data = gson.toJson(fromModel);
        Log.d("转换的json==", data);
        selladd(data);
    }

    /**
     * 发布二手房
     */
    private void selladd(String data) {
        // Shows the progress dialog, which both callbacks dismiss, and posts the JSON as the
        // single form parameter "data" to AppConfig.APP_URI plus AppConfig.selladd.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("data", data);
        RequstClient.post(AppConfig.APP_URI + AppConfig.selladd,
                params, new LoadCacheResponseHandler(
                        AddHouseActivity.this, new LoadDatahandler() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        progressDialog.dismiss();
                        try {
                            // A response body that is not a JSON object is only printed. The
                            // screen stays open, with the dialog already dismissed.
                            JSONObject jsons = new JSONObject(data);
                            Log.d("搜索小区(小区列表)数据", jsons.toString());
                            String code = jsons.optString("code");
                            String msg = jsons.optString("msg");
                            // Only code "200" closes the screen. Any other code shows nothing and
                            // leaves the form filled for another try.
                            if (code.equals("200")) {
                                Toast.makeText(AddHouseActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                huanyuan();
                                // The shared flag AppConfig.isOnResume is set only on this success
                                // path, after finish has cleared the selections.
                                AppConfig.isOnResume = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        // On a network or server failure, the handler's message is shown and the
                        // form is kept as entered.
                        super.onFailure(error, message);
                        progressDialog.dismiss();
                        Toast.makeText(AddHouseActivity.this,
                                message, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * A normal close, from the back row or after a successful publish, goes through finish, so the
     * shared selections do not carry over into the next form opened.
     */
    @Override
    public void finish() {
        super.finish();
        huanyuan();
    }

    /**
     * 清空已选择的各项数据
     */
    private void huanyuan() {
        // Resets every AppConfig selection this screen reads. It also resets jiChuListModel and
        // rentPaymentType, which this screen does not read.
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
     * 选择照片
     */
    private PicListener picListener = new PicListener() {
        // Called from the grid's add cell. It opens the camera-or-gallery dialog, whose buttons
        // come back to onClick.
        @Override
        public void takePhone() {
            Toast.makeText(AddHouseActivity.this, "添加", Toast.LENGTH_SHORT).show();
            showImgDialog("添加图片");
        }

        // Removes the same position from list and picList; this works because the placeholder sits
        // last in list and has no encoding. For example, list [a, b, ""] and picList [A, B] become
        // [a, ""] and [A] when position 1 is deleted. awaitEncoding is given the newest thread
        // first, because picList can lag behind list while threads run.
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
     * 添加图片并刷新列表
     *
     * @param imagePath
     */
    private void addImageAndRef(String imagePath) {
        // The Base64 text is appended to picList on a background thread, after the ones picked
        // before it; delete and submit wait for it.
        FileName2Base64 encodeThread = new FileName2Base64(imagePath, lastEncoding);
        // Keeping the newest thread lets the next picked image, deletePhoto and getFromData reach
        // the end of the chain.
        lastEncoding = encodeThread;
        encodeThread.start();
        // Moves the placeholder back to the end: list ["x", ""] with new path y becomes ["x", "y",
        // ""].
        String tem = list.get(list.size() - 1);
        list.remove(list.size() - 1);
        list.add(imagePath);
        list.add(tem);
        imageAdapter.list = list;
        imageAdapter.notifyDataSetChanged();
    }

    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory
                        .decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is handled whatever its resultCode; null data returns early.
        if (requestCode == PHOTO_REQUEST_GALLERY) {// 如果是从相册取的图片
            if (data == null) {
                return;
            } else {
                if (data != null) {
                    Uri picked = data.getData();
                    if (picked != null) {
                        // The picked image is not cropped in place. An empty media-store row is
                        // inserted instead and becomes photoUri, the crop's output target.
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        crop(picked);
                    }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {// 如果是照相取的图片
            // When the camera app returns a uri in data, that uri is cropped. Otherwise the row
            // that takePhoto inserted and passed as EXTRA_OUTPUT holds the photo.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
                if (photoUri != null) {
                    crop(photoUri);
                }
            } else {
                if (photoUri != null) {
                    crop(photoUri);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {// 裁剪后
            // The cropped image is read from photoUri, because crop writes to that uri and asks
            // for no returned bitmap.
            if (photoUri != null) {
                // The resolved path is used both as the grid entry and as the file that the
                // encoding thread reads.
                String urlpath = MyImageUtils.getFileUrl(AddHouseActivity.this, photoUri);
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
     * Base64转码，存入到list中
     */
    private List<String> picList = new ArrayList<String>();
    // The encoding started last; each one waits for the one before it, so picList keeps the order of list.
    private Thread lastEncoding;

    /**
     * Reads one image file and appends its Base64 text to picList. Entries land in the order the
     * threads were started.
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
            // Waiting for the previous thread before reading keeps picList in start order, even
            // when a later file is smaller and would finish first. previous is null for the first
            // image picked.
            awaitEncoding(previous);
            byte[] bytes = MyImageUtils.readFile2Byte(fileName);
            // Base64.DEFAULT wraps its output with line breaks, and the text is joined into the
            // payload as produced.
            picList.add(Base64.encodeToString(
                    bytes, Base64.DEFAULT));
        }
    }

    /**
     * Asks the system crop screen for a square 500 by 500 JPEG written to photoUri. photoUri must
     * already point at a media row, set either by takePhoto or by the gallery branch of
     * onActivityResult.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);// 输出图片大小
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The cropped output goes to photoUri, which onActivityResult then reads for
        // PHOTO_REQUEST_CUT.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 图片弹框
     *
     * @param title
     */
    private void showImgDialog(String title) {
        // The dialog is shown before its window content is replaced, because an AlertDialog builds
        // its own content when first shown and would otherwise cover dialog_02.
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
        // The three buttons use this activity as their listener, so taps land in onClick, which
        // dismisses dlg.
        camera.setOnClickListener(this);
        phone.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog_title.setText(title);
    }

    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);// 通过路径创建保存文件
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 拍照获取相片
     */
    private Uri photoUri;
    /**
     * Title of the media row most recently inserted by takePhoto.
     */
    String imageName = "";

    private void takePhoto() {
        // Needs mounted external storage; otherwise a toast appears and no camera starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The time stamp becomes the media row's title. The row's uri is kept in photoUri for
            // the camera to write into, for the crop afterwards, and for deletion if the shot is
            // cancelled.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            imageName = timeStampFormat.format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, imageName);
            photoUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK with an image type lets a gallery app return one image uri, which
        // onActivityResult handles under PHOTO_REQUEST_GALLERY.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
}
