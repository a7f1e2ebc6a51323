/*
 * Publishes a property listing from a long form, in sale mode (Type 1, the default) or rent mode
 * (Type 2, read from the launching Intent). Startup fetches the property types and a config of
 * option menus. Choosing a type reshapes the visible rows and fetches that type's facility and
 * feature tags. Each network callback posts a Message to one Handler, which closes the progress
 * dialog and dispatches on what. Popups write labels into TextViews and ids into int fields.
 * Submit checks the required texts and sends everything in one request; after a points prompt it
 * resends the request with a deduction flag.
 */
package com.tordevik.ui.secondhand;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.PeiTaoAndTeSeInfo;
import com.tordevik.bean.PublishHouseConfigInfo;
import com.tordevik.bean.WYLXInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.listener.PicListener;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.SetPermission;
import com.tordevik.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * okHttp, progressDialog, showProgressDialog, startActivityLeft, dip2px and back are not declared
 * here and come from BaseActivity. The base also calls the getContentLayoutId, initViews, initData
 * and addListeners hooks that this class overrides.
 */
public class AddCustomerActivity extends BaseActivity {

    private TextView zuyue_txt, youxiao_txt, type_txt;
    private GridView pic_gv;
    private MyGridView grid_peitao, grid_tese, self_tese;
    private Button topbar_left_bt;
    private EditText title_edit, edit_content;
    private LinearLayout more_btn, zixingcheku, qicheku;
    private RelativeLayout more_layout, type_layout, huxing_layout, louceng_layout, choose_xiaoqu;
    private EditText edit_fymp_hao, edit_fymp_danyuan, edit_fymp_shi, edit_cenggao,edit_tese, xiaoqu_txt;
    private WheelView wv_shi, wv_ting, wv_wei, wv_type, wv_di, wv_gong;
    private TextView huxing_txt, louceng_txt, zhuangxiu_txt, title_txt;
    private RelativeLayout toward_layout, zhaungxiu_layout, xingshi_layout, jiegou_layout;
    private TextView price_front, price_after, toward_txt, xingshi_txt, jiegou_txt;
    private RelativeLayout xingzhi_layout, fukuan_layout, zuyue_layout, shuifei_layout, youxiao_layout;
    private TextView xingzhi_txt, fukuan_txt, shuifei_txt, xiaoqu_front, user_area_front;
    private RelativeLayout niandai_layout, chanzhengtime_layout, jzjg_txt_layout;
    private TextView niandai_txt, chanzhengtime_txt, jzjg_txt,zixing_danwei,qiche_danwei,shuoming_txt;
    private AppContext myContext;
    private List<Bitmap> bitmapList;
    private AddPicItemAdapter addPicItemAdapter;
    private Context context;
    private Button add_customer;
    /**
     * Wheel choices for the pickers: list_9 holds "1" to "9" for room counts and list_50 holds "1"
     * to "50" for floors. Both are filled once in initData and never change afterwards.
     */
    private List<String> list_9, list_50;
    private PublishHouseConfigInfo config_info;
    private EditText area_edit, price_edit, edit_use_area, edit_zixingche_area, edit_zixingche_price,
            edit_qiche_area, edit_qiche_price;
    private CheckBox check_zixingche, check_qiche;
    private List<String> type_list;
    private WYLXInfo info_wy;
    private View fangxing_view,jzjg_view,xingsh_view,chanzheng_view,qc_view,zixingche_view,jiegou_view;
    private ImageView more_txt,add_tese;
    private SelfTeSeAdapter self_tese_adapter;
    /**
     * Custom tags typed by the user, capped at three by addTeseClickListener. The same list
     * instance is given to SelfTeSeAdapter, so after each add notifyDataSetChanged makes the grid
     * show it.
     */
    private List<String> self_list = new ArrayList<>();
    private View louceng_view,toward_view,zhuangxiu_view;
    private String tese_text;
    /**
     * Ids chosen in the popups. Each stays 0, the Java int default, until its popup is confirmed,
     * and addCustomer sends it as is, so an option never touched goes out as 0. Type is 1 unless
     * the launching Intent's "Type" extra says otherwise, and only the value 2 switches labels,
     * rows and endpoints to rent mode.
     */
    private int type_id,niandai_nian_id,niandai_yue_id,jzjg_id,Type,chanzhengtime_id,xingshi_id
            ,jiegou_id,xingzhi_id,fukuan_id,zuyue_id,shuifei_id,youxiao_id,toward_id,zhuangxiu_id;
    /**
     * Room counts and floor numbers, kept as the wheel's label strings. They are null until a
     * popup is confirmed, and popType resets shi, ting and wei to empty strings whenever the type
     * changes.
     */
    private String shi, ting, wei, louceng_di, louceng_gong;
    private PeiTaoAdapter peitao_adapter;
    private TeSeAdapter tese_adapter;
    /**
     * Whether the optional "more" section is expanded. moreContentClickListener flips it together
     * with the arrow icon and the visibility of more_btn.
     */
    private boolean isShow = false;
    private SetPermission setPermission;
    private CameraPopuWindow cameraPopuWindow;
    /**
     * Each upload reply (message 3) appends to this list. On submit the list is replaced by the
     * adapter's own id list, which is what addCustomer actually sends.
     */
    private List<String> pic_id;    // 已上传图片id
    private List<String> upload_photo_id;
    private List<String> delList;   // 删除列表
    private RelativeLayout top;
    /**
     * Id of the community picked in ChooseXiaoQuActivity, set in onActivityResult. The community
     * name is an EditText, so if the name is typed and never picked this stays null and is sent as
     * null.
     */
    private String floorsId,photo_id;
    /**
     * Set once the points-deduction request succeeds. Nothing resets it, so from then on every
     * submit from this screen carries deductCredit 1.
     */
    private boolean isKouChu = false;
    UploadPicDialog uploadPicDialog;

    @Override
    protected void initViews() {
        more_layout = (RelativeLayout) findViewById(R.id.more_layout);
        shuoming_txt= (TextView) findViewById(R.id.shuoming_txt);
        title_txt = (TextView) findViewById(R.id.title_txt);
        qc_view= findViewById(R.id.qc_view);
        zixingche_view= findViewById(R.id.zixingche_view);
        jiegou_view= findViewById(R.id.jiegou_view);
        jzjg_view= findViewById(R.id.jzjg_view);
        xingsh_view= findViewById(R.id.xingsh_view);
        chanzheng_view= findViewById(R.id.chanzheng_view);
        pic_gv = (GridView) findViewById(R.id.pic_gv);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        title_edit = (EditText) findViewById(R.id.title_edit);
        more_txt = (ImageView) findViewById(R.id.more_txt);
        more_btn = (LinearLayout) findViewById(R.id.more_btn);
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
        xingshi_layout = (RelativeLayout) findViewById(R.id.xingshi_layout);
        xingshi_txt = (TextView) findViewById(R.id.xingshi_txt);
        jiegou_layout = (RelativeLayout) findViewById(R.id.jiegou_layout);
        jiegou_txt = (TextView) findViewById(R.id.jiegou_txt);
        xingzhi_layout = (RelativeLayout) findViewById(R.id.xingzhi_layout);
        xingzhi_txt = (TextView) findViewById(R.id.xingzhi_txt);
        fukuan_layout = (RelativeLayout) findViewById(R.id.fukuan_layout);
        fukuan_txt = (TextView) findViewById(R.id.fukuan_txt);
        zuyue_layout = (RelativeLayout) findViewById(R.id.zuyue_layout);
        zuyue_txt = (TextView) findViewById(R.id.zuyue_txt);
        shuifei_layout = (RelativeLayout) findViewById(R.id.shuifei_layout);
        shuifei_txt = (TextView) findViewById(R.id.shuifei_txt);
        niandai_layout = (RelativeLayout) findViewById(R.id.niandai_layout);
        niandai_txt = (TextView) findViewById(R.id.niandai_txt);
        chanzhengtime_layout = (RelativeLayout) findViewById(R.id.chanzhengtime_layout);
        chanzhengtime_txt = (TextView) findViewById(R.id.chanzhengtime_txt);
        youxiao_layout = (RelativeLayout) findViewById(R.id.youxiao_layout);
        youxiao_txt = (TextView) findViewById(R.id.youxiao_txt);
        add_customer = (Button) findViewById(R.id.add_customer);
        area_edit = (EditText) findViewById(R.id.area_edit);
        price_edit = (EditText) findViewById(R.id.price_edit);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_content.setHintTextColor(Color.parseColor("#e1e1e1"));
        edit_use_area = (EditText) findViewById(R.id.edit_use_area);
        edit_cenggao= (EditText) findViewById(R.id.edit_cenggao);
        edit_zixingche_area = (EditText) findViewById(R.id.edit_zixingche_area);
        edit_zixingche_price = (EditText) findViewById(R.id.edit_zixingche_price);
        edit_qiche_area = (EditText) findViewById(R.id.edit_qiche_area);
        edit_qiche_price = (EditText) findViewById(R.id.edit_qiche_price);
        price_front = (TextView) findViewById(R.id.price_front);
        price_after = (TextView) findViewById(R.id.price_after);
        zixing_danwei= (TextView) findViewById(R.id.zixing_danwei);
        qiche_danwei= (TextView) findViewById(R.id.qiche_danwei);
        jzjg_txt_layout = (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
        jzjg_txt = (TextView) findViewById(R.id.jzjg_txt);
        check_zixingche = (CheckBox) findViewById(R.id.check_zixingche);
        check_qiche = (CheckBox) findViewById(R.id.check_qiche);
        edit_fymp_hao = (EditText) findViewById(R.id.edit_fymp_hao);
        edit_fymp_danyuan = (EditText) findViewById(R.id.edit_fymp_danyuan);
        edit_fymp_shi = (EditText) findViewById(R.id.edit_fymp_shi);
        self_tese= (MyGridView) findViewById(R.id.self_tese);
        add_tese= (ImageView) findViewById(R.id.add_tese);
        edit_tese= (EditText) findViewById(R.id.edit_tese);
        xiaoqu_front= (TextView) findViewById(R.id.xiaoqu_front);
        louceng_view= findViewById(R.id.louceng_view);
        user_area_front= (TextView) findViewById(R.id.user_area_front);
        toward_view= findViewById(R.id.toward_view);
        zhuangxiu_view= findViewById(R.id.zhuangxiu_view);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        myContext = (AppContext) getApplication();
        setPermission = new SetPermission(this, context);
        Type = getIntent().getIntExtra("Type", 1);
        setZuFang();
        bitmapList = new ArrayList<>();
        type_list = new ArrayList<>();
        pic_id = new ArrayList<>();
        upload_photo_id = new ArrayList<>();
        list_9 = new ArrayList<>();
        list_50 = new ArrayList<>();
        delList = new ArrayList<>();
        // i + 1 is added before the string concatenation, so i = 0 gives "1" and the last entries
        // are "9" and "50".
        for (int i = 0; i < 9; i++) {
            list_9.add(i + 1 + "");
        }
        for (int i = 0; i < 50; i++) {
            list_50.add(i + 1 + "");
        }
        title_edit.setHint("如地铁周边精装小户型一居30万(<15字)");

        setGrid();
        addPicItemAdapter = new AddPicItemAdapter(bitmapList, context, picListener, pic_id, upload_photo_id, delList);
        pic_gv.setAdapter(addPicItemAdapter);

        self_tese_adapter = new SelfTeSeAdapter(context, self_list);
        self_tese.setAdapter(self_tese_adapter);

        // Only loadType shows the progress dialog, loadConfig does not; whichever reply reaches
        // the handler first dismisses it.
        loadType();
        loadConfig();
    }

    /**
     * Sizes the horizontal photo strip so each thumbnail gets its own column, plus one spare
     * column for the add cell while fewer than ten photos are held. Example: if the dimens resolve
     * to 10 and 80 px and three photos are held, the grid is (3 + 1) * (80 + 10) = 360 px wide
     * with 4 columns. With ten photos it is 10 * 90 = 900 px with 10 columns. Rerun it whenever
     * bitmapList changes.
     */
    private void setGrid() {
        // 重新设置Grid属性
        int dp = (int) getResources().getDimension(R.dimen.dimen_10_dip);    // 间距
        int width = (int) getResources().getDimension(R.dimen.dimen_80_dip); // 图片宽度
        LinearLayout.LayoutParams params;
        if (bitmapList.size() >= 10) {    // 满10张时不再留出添加按钮的位置
            params = new LinearLayout.LayoutParams(bitmapList.size() * (width + dp), width);
        } else {
            params = new LinearLayout.LayoutParams((bitmapList.size() + 1) * (width + dp), width);
        }
        pic_gv.setLayoutParams(params);
        pic_gv.setColumnWidth(width);
        pic_gv.setHorizontalSpacing(dp);
        // NO_STRETCH keeps every column at the fixed width, so the total width computed above
        // matches the cells exactly.
        pic_gv.setStretchMode(GridView.NO_STRETCH);
        if (bitmapList.size() >= 10) {    // 满10张时不再留出添加按钮的位置
            pic_gv.setNumColumns(bitmapList.size());
        } else {
            pic_gv.setNumColumns(bitmapList.size() + 1);
        }
    }

    /**
     * Only Type 2 changes anything here. It relabels the price, title and button for renting and
     * sets both parking units to plain yuan. It also hides the lease, tax, certificate date,
     * building form, building structure, floor structure and both parking sections, each with its
     * divider view. Type 1 keeps the layout as inflated.
     */
    private void setZuFang() {
        if (Type == 2) {
            price_front.setText("租        金:");
            title_txt.setText("发布租房");
            shuoming_txt.setText("( 仅作站内备案 , 安家网不对任何第三方提供信息 )");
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

    /**
     * Requests the option menus, sending an empty JSON object as data. The reply arrives as
     * message 2 and is parsed into config_info, which every config-driven popup reads. A failure
     * posts message -1, which the handler only uses to close the dialog.
     */
    private void loadConfig() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonobj = new JSONObject();
        params.put("data", jsonobj.toString());
        okHttp.doPost(Protocol.PUBLISH_CONFIG, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 2;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    private void doSucessLoadConfig(String json) {
        config_info = JSON.parseObject(json, PublishHouseConfigInfo.class);
    }

    /**
     * Guard used by the config popups. While config_info is still null it fires a new config
     * request and returns true, so the click does nothing; the user has to tap again after message
     * 2 has arrived.
     */
    private boolean configMissing() {
        if (config_info == null) {
            loadConfig();
            return true;
        }
        return false;
    }

    /**
     * Fetches the property types, sending the broker id from preferences and a fixed id; the reply
     * comes back as message 1. setPeiTao reuses the same endpoint with the chosen type id.
     */
    private void loadType() {    // 物业类型
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObj.put("id", "110");
        params.put("data", jsonObj.toString());
        okHttp.doPost(Protocol.PUBLISH_WYLX, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 1;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    private void doFailedLoad(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * Copies each type name into type_list in server order, so index i of type_list matches index
     * i of info_wy.getWylx(). popType relies on that pairing to map a chosen name back to its id.
     * A null list leaves type_list empty, and the type popup then shows no choices.
     */
    private void doSucessLoad(String json) {
        info_wy = JSON.parseObject(json, WYLXInfo.class);
        if (info_wy.getWylx() != null) {
            for (int i = 0; i < info_wy.getWylx().size(); i++) {
                type_list.add(info_wy.getWylx().get(i).getName());
            }
        }
    }

    /**
     * Passed to AddPicItemAdapter. When the adapter calls takePhone, a fresh UploadPicDialog is
     * shown. Its buttons are handled by itemsOnClick, which dismisses the instance stored in
     * uploadPicDialog.
     */
    private PicListener picListener = new PicListener() {    // 选择照片

        @Override
        public void takePhone() {
            uploadPicDialog = UploadPicDialog.newInstance();
            uploadPicDialog.setOnClickListener(itemsOnClick);
            uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    // 选择照片或小区后返回
        switch (resultCode) {
            case 1:
                bitmapList.addAll(myContext.getAdd_photo_list());
                setGrid();
                addPicItemAdapter.notifyDataSetChanged();
                // publishPhoto reads the same AppContext list, so only the newly returned photos
                // are uploaded, not the whole bitmapList.
                publishPhoto();
                break;
            case 2:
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

    /**
     * Uploads the pending photos in one request. Each bitmap is Base64-encoded and the strings are
     * joined with "|", so three photos give "A|B|C" with no trailing separator. An empty list
     * sends no pic key at all. The reply, a JSON array of ids, arrives as message 3 and is
     * appended to pic_id.
     */
    private void publishPhoto() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        if (myContext.getAdd_photo_list().size() > 0) {
            List<Bitmap> photo_list = myContext.getAdd_photo_list();
            String str = "";
            StringBuffer sb = new StringBuffer();
            int i = 0;
            for (Bitmap bitmap : photo_list) {
                str = CommonUtil.Bitmap2StrByBase64(bitmap);
                // i counts the bitmaps already appended, so only the last one skips the separator.
                if (i != photo_list.size() - 1) {
                    str = str + "|";
                }
                sb.append(str);
                i++;
            }
            jsonObj.put("pic", sb.toString());
        }
        // The listing mode goes with the upload, 1 for sale and 2 for rent.
        jsonObj.put("type", Type);
        params.put("data", jsonObj.toString());
        okHttp.doPost(Protocol.PUBLISH_PHOTO, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 3;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Single dispatch point for every request on this screen; the callbacks post here instead of
     * touching views. Every message first closes the progress dialog if it is showing, then what
     * selects the step. Failure messages (-1) carry no bundle, so data is null and no case runs;
     * they only end the wait.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(data);
                    break;
                case 2:
                    doSucessLoadConfig(data);
                    break;
                case 3:
                    // The upload reply is read as a JSON array of id strings, for example
                    // ["12","34"] adds 12 and 34. A reply that fails to parse is logged and adds
                    // nothing.
                    try {
                        JSONArray jsonarray = new JSONArray(data);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            pic_id.add(jsonarray.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    doSucessLoadPeiTao(data);
                    break;
                case 5:
                    doSucessAdd();
                    break;
                // Message -2 comes from addCustomer when the server answers with code 202. The
                // dialog warns that points will be deducted; confirming requests the deduction,
                // and cancelling leaves the form as it is.
                case -2:
                    new BeManageDialog(AddCustomerActivity.this, "本次操作将扣除积分", new BeManageDialog.OnClickListener() {

                        @Override
                        public void onConfirm() {
                            loadkouChu();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    break;
                // Message 6 means the deduction succeeded: the flag is raised and the same form is
                // submitted again, now carrying deductCredit.
                case 6:
                    isKouChu = true;
                    addCustomer();
                    break;
            }
        }
    };

    /**
     * The gallery and camera choices both pass the current photo count as photoNum and start with
     * request code 1, so either one returns through onActivityResult case 1. The camera opens only
     * when SetPermission reports the permission granted. Otherwise the dialog stays open and the
     * user can tap again.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {    // 对话框
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tuku:
                    Intent intent = new Intent(context, ChoosePhotoActivity.class);
                    intent.putExtra("photoNum", bitmapList.size());
                    startActivityLeft(intent, 1);
                    uploadPicDialog.dismiss();
                    break;
                case R.id.paizhao:
                    boolean b = setPermission.AndPermission(Manifest.permission.CAMERA);
                    if(b){
                        Intent intent1 = new Intent(context,CameraActivity.class);
                        intent1.putExtra("photoNum", bitmapList.size());
                        startActivityLeft(intent1, 1);
                        uploadPicDialog.dismiss();
                    }
                    break;
                case R.id.cancel:    // 关闭弹框
                    uploadPicDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Tapping a thumbnail hands the whole bitmapList to SeeImageActivity through AppContext, with
     * the tapped position passed in the Intent as the starting item.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, SeeImageActivity.class);
            myContext.setSee_image_list(bitmapList);
            intent.putExtra("currentItem",position);
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * addListeners wires both the arrow and the section header to this listener, so tapping either
     * one toggles the section.
     */
    private View.OnClickListener moreContentClickListener = new View.OnClickListener() {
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

    /**
     * popType builds a new PopupWindow on every call, so isShowing() is false here and the popup
     * is shown centred on the tapped row. The same pattern repeats in every picker listener below.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupWindow pop = popType(type_txt, type_list);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Room picking needs a type first. type_id 7 gets a single wheel for rooms only; every other
     * type gets room, hall and bath wheels. Changing the type clears the text set here, so rooms
     * must be picked again afterwards.
     */
    private View.OnClickListener huxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else {
                if (type_id == 7) {    // 该类型只选室数
                    PopupWindow pop = popHuXing2(huxing_txt, list_9);
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else {
                    PopupWindow pop = popHuxingInit(huxing_txt, list_9);
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    };

    /**
     * Also needs a type first; the floor popup offers 1 to 50 for both the current floor and the
     * total.
     */
    private View.OnClickListener loucengClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else {
                PopupWindow pop = popLouCengInit(louceng_txt, list_50);
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * Opens the community picker with type 2 and request code 2; its result lands in
     * onActivityResult case 2, matched by resultCode.
     */
    private View.OnClickListener chooseXiaoQuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentXiaoQu = new Intent(context, ChooseXiaoQuActivity.class);
            intentXiaoQu.putExtra("type",2);
            startActivityLeft(intentXiaoQu,2);
        }
    };

    /**
     * Builds parallel name and id lists from the config menu, index for index, so popZhuangXiu can
     * map the selected wheel index to its id; which = 1 stores the result in zhuangxiu_id. The
     * listeners for orientation, building form, floor structure, ownership, payment, tax,
     * certificate date, valid time and building structure follow the same shape, each with its own
     * menu and which code.
     */
    private View.OnClickListener zhuangxiuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHouseZxzk().getMenu().size(); i++) {
                list.add(config_info.getHouseZxzk().getMenu().get(i).getName());
                id.add(config_info.getHouseZxzk().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(zhuangxiu_txt, list, id,1);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener towardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getToward().getMenu().size(); i++) {
                list.add(config_info.getToward().getMenu().get(i).getName());
                id.add(config_info.getToward().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(toward_txt, list, id,2);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener xingshiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHouseJzxs().getMenu().size(); i++) {
                list.add(config_info.getHouseJzxs().getMenu().get(i).getName());
                id.add(config_info.getHouseJzxs().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(xingshi_txt, list, id,3);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener jiegouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHouseLcjg().getMenu().size(); i++) {
                list.add(config_info.getHouseLcjg().getMenu().get(i).getName());
                id.add(config_info.getHouseLcjg().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(jiegou_txt, list, id,4);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener xingzhiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id_xz = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getOwnership().getMenu().size(); i++) {
                list.add(config_info.getOwnership().getMenu().get(i).getName());
                id_xz.add(config_info.getOwnership().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(xingzhi_txt, list, id_xz,5);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * The payment menu depends on the mode: Type 1 reads the sale payment menu and any other value
     * reads the rental one. Both store into fukuan_id, and addCustomer sends it under the key that
     * matches the mode.
     */
    private View.OnClickListener fukuanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            if(Type==1){
                for (int i = 0; i < config_info.getSellPaymentType().getMenu().size(); i++) {
                    list.add(config_info.getSellPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getSellPaymentType().getMenu().get(i).getId());
                }
            }else{
                for (int i = 0; i < config_info.getRentPaymentType().getMenu().size(); i++) {
                    list.add(config_info.getRentPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getRentPaymentType().getMenu().get(i).getId());
                }
            }
            PopupWindow pop = popZhuangXiu(fukuan_txt, list, id,6);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Offers the fixed choices 否 (no) and 是 (yes) with an empty id list. popZhuangXiu's which = 7
     * branch stores the wheel index instead, so no gives 0 and yes gives 1.
     */
    private View.OnClickListener zuyueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            ArrayList<Integer> id = new ArrayList<>();
            list.add("否");
            list.add("是");
            PopupWindow pop = popZhuangXiu(zuyue_txt, list, id,7);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener shuifeiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getTax().getMenu().size(); i++) {
                list.add(config_info.getTax().getMenu().get(i).getName());
                id.add(config_info.getTax().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(shuifei_txt, list, id,8);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * The year wheel reuses the names of the Housepapers menu and the month wheel is 1 to 12.
     * popNianDaiInit parses both selections as integers into niandai_nian_id and niandai_yue_id.
     */
    private View.OnClickListener niandaiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<String> list2 = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHousepapers().getMenu().size(); i++) {
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
            }
            for (int i = 1; i <= 12; i++) {
                list2.add("" + i);
            }
            PopupWindow pop = popNianDaiInit(niandai_txt, list, list2);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Uses the same Housepapers menu as the year picker, but goes through popZhuangXiu with which
     * = 10, so the menu id, not the label, lands in chanzhengtime_id.
     */
    private View.OnClickListener chanzhengTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHousepapers().getMenu().size(); i++) {
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
                id.add(config_info.getHousepapers().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(chanzhengtime_txt, list, id,10);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener youxiaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getValidTime().getMenu().size(); i++) {
                list.add(config_info.getValidTime().getMenu().get(i).getName());
                id.add(config_info.getValidTime().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(youxiao_txt, list, id,11);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener jzjgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            for (int i = 0; i < config_info.getHouseJzjg().getMenu().size(); i++) {
                list.add(config_info.getHouseJzjg().getMenu().get(i).getName());
                id.add(config_info.getHouseJzjg().getMenu().get(i).getId());
            }
            PopupWindow pop = popZhuangXiu(jzjg_txt, list, id,12);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Validates in a fixed order and stops at the first gap with a toast. The order is type,
     * community name, room text, floor text, decoration (only while its row is visible),
     * orientation, ownership, then area, price and description. Photo ids are refreshed from the
     * adapter first, so changes made in the grid are reflected. addCustomer runs only when every
     * check passes.
     */
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pic_id = addPicItemAdapter.getIdList();    // 照片
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请选择类型");
            } else if (StringUtils.isEmpty(xiaoqu_txt.getText().toString())) {
                CommonUtil.sendToast(context, "请选择小区");
            } else {
                // For type_id 8, shi is forced to "1" before the remaining checks, overriding
                // whatever a wheel set.
                if (type_id == 8) {    // 该类型固定为1室
                    shi = "1";
                }
                if (TextUtils.isEmpty(huxing_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择房型");
                    return;
                }
                if (TextUtils.isEmpty(louceng_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择楼层");
                    return;
                }
                if (zhaungxiu_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(zhuangxiu_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择装修情况");
                    return;
                }
                if (TextUtils.isEmpty(toward_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择房屋朝向");
                    return;
                }
                if (TextUtils.isEmpty(xingzhi_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择产权性质");
                    return;
                }
                if (StringUtils.isNotEmpty(area_edit.getText().toString())) {
                    if (StringUtils.isNotEmpty(price_edit.getText().toString())) {
                        if (StringUtils.isNotEmpty(edit_content.getText().toString())) {
                            addCustomer();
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
    };

    /**
     * Adds the typed tag to self_list when fewer than three are held and the box is not empty,
     * then clears the box. tese_text is rebuilt from the list's toString: ["a", "b"] prints "[a,
     * b]", brackets and spaces are stripped to "a,b", and commas become "|" for "a|b". Spaces
     * inside a tag are stripped too. The custom tag grid is made visible on every tap, even when
     * the add is refused.
     */
    private View.OnClickListener addTeseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            self_tese.setVisibility(View.VISIBLE);
            if (self_list.size()<3){
                if(StringUtils.isNotEmpty(edit_tese.getText().toString())){
                    self_list.add(edit_tese.getText().toString());
                    self_tese_adapter.notifyDataSetChanged();
                    edit_tese.setText("");
                    tese_text=self_list.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
                }else{
                    CommonUtil.sendToast(context,"请输入内容");
                }
            }else{
                CommonUtil.sendToast(context,"最多添加3个标签");
            }
        }
    };

    /**
     * Builds the single-wheel popup for property type; it is focusable and touchable outside, so a
     * tap elsewhere closes it. The wheel width is a fifth of the screen left after five 20 dip
     * margins, plus 40 px. On a 1080 px screen where dip2px(this, 20) is 60, that is (1080 - 300)
     * / 5 + 40 = 196 px, and the popup is 1080 * 3 / 4 = 810 px wide.
     */
    public PopupWindow popType(final TextView v, List<String> list) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) outerView.findViewById(R.id.wv_year);
        //beautified the wheelview
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5 + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);

        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // On confirm, the selected name is matched against type_list and the id is taken
                // from info_wy at the same index; with no match, type_id keeps its old value. The
                // visible rows are then reshaped and tags are reloaded for a nonzero id. Room
                // selections are cleared because their meaning depends on the type.
                String type_nm = wv_type.getSeletedItem();
                for (int i = 0; i < type_list.size(); i++) {
                    if (type_nm.equals(type_list.get(i))) {
                        type_id = info_wy.getWylx().get(i).getId();
                    }
                }
                v.setText(type_nm);
                v.setTextColor(Color.BLACK);
                pop_time.dismiss();
                setMoreView();
                if (type_id != 0) {
                    setPeiTao();
                }
                shi = "";
                ting = "";
                wei = "";
                huxing_txt.setText("");
            }
        });

        return pop_time;
    }

    /**
     * Adjusts the visible rows for the chosen type_id, on top of what setZuFang set for rent mode.
     * Parking hides for types 5 and 7 to 11, and in rent mode for every type. Types 7 to 11
     * relabel the community row and, for rent, price per day per ㎡. Floor rows are shown except
     * for 9, 10 and 11, which leave them as they were. For 8, 10 and 11 the inner check runs last,
     * so decoration ends visible for 8 and hidden for 10 and 11 whatever the mode. All other types
     * show orientation.
     */
    private void setMoreView() {
        if (type_id == 5 || type_id == 7 || type_id == 8 || type_id == 9 || type_id == 10 || type_id == 11) {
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
        if (type_id == 7 || type_id == 8 || type_id == 9 || type_id == 10 || type_id == 11) {
            xiaoqu_front.setText("物业名称:");
            huxing_layout.setVisibility(View.VISIBLE);
            fangxing_view.setVisibility(View.VISIBLE);
            if (Type == 2) {
                price_after.setText("元/天/㎡");
            }
        } else {
            xiaoqu_front.setText("小        区:");
            huxing_layout.setVisibility(View.VISIBLE);
            fangxing_view.setVisibility(View.VISIBLE);
            if (Type == 2) {
                price_after.setText("元/月");
            }
        }
        if (type_id != 9 && type_id != 10 && type_id != 11) {
            louceng_layout.setVisibility(View.VISIBLE);
            louceng_view.setVisibility(View.VISIBLE);
        }
        if (type_id == 10 || type_id == 11) {
            user_area_front.setText("建筑面积:");
        } else {
            user_area_front.setText("使用面积:");
        }
        if (type_id == 8 || type_id == 10 || type_id == 11) {
            if (Type == 2) {
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            } else {
                zhaungxiu_layout.setVisibility(View.VISIBLE);
                zhuangxiu_view.setVisibility(View.VISIBLE);
            }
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
        // The room row ends visible for every type, whichever branch ran above.
        huxing_layout.setVisibility(View.VISIBLE);
        fangxing_view.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the type endpoint again, this time with the selected type_id, to get the facility
     * and feature tags. The reply is message 4, which rebuilds the two tag grids.
     */
    private void setPeiTao() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObj.put("id", type_id);
        params.put("data", jsonObj.toString());
        okHttp.doPost(Protocol.PUBLISH_WYLX, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 4;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * An adapter is created only when its list is non-null. addCustomer reads both adapters and
     * leaves out whichever one is missing.
     */
    private void doSucessLoadPeiTao(String json) {
        // If a later type's reply lacks one of the lists, the adapter from the previous type stays
        // attached and is still read on submit.
        final PeiTaoAndTeSeInfo peitaoInfo = JSON.parseObject(json, PeiTaoAndTeSeInfo.class);
        if (peitaoInfo.getProvide() != null) {
            peitao_adapter = new PeiTaoAdapter(context, peitaoInfo.getProvide());
            grid_peitao.setAdapter(peitao_adapter);
        }
        if (peitaoInfo.getFeature() != null) {
            tese_adapter = new TeSeAdapter(context, peitaoInfo.getFeature());
            grid_tese.setAdapter(tese_adapter);
        }
    }

    /**
     * Three wheels for rooms, halls and baths share the same 1 to 9 list. Confirming with 3, 2 and
     * 1 writes "3室2厅1卫" and stores each selection in shi, ting and wei. The hall and bath wheels
     * are 10 px narrower than the room wheel. The unit labels are sized to the room wheel's
     * itemHeight minus 2 so they line up with one row.
     */
    public PopupWindow popHuxingInit(final TextView v, List<String> list) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.huxing_item, null);
        wv_shi = (WheelView) outerView.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_shi.setLayoutParams(params);

        wv_shi.setOffset(1);
        wv_shi.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_ting = (WheelView) outerView.findViewById(R.id.wv_ting);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scrennWidth / 5 - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_ting.setLayoutParams(params1);
        wv_ting.setOffset(1);
        wv_ting.setItems(list);

        wv_wei = (WheelView) outerView.findViewById(R.id.wv_wei);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(scrennWidth / 5 - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_wei.setLayoutParams(params2);
        wv_wei.setOffset(1);
        wv_wei.setItems(list);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String str = wv_shi.getSeletedItem() + "室" + wv_ting.getSeletedItem() + "厅" + wv_wei.getSeletedItem() + "卫";
                shi = wv_shi.getSeletedItem();
                ting = wv_ting.getSeletedItem();
                wei = wv_wei.getSeletedItem();
                v.setText(str);
                pop_time.dismiss();
            }
        });

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dip2px(this, 20), wv_shi.itemHeight - 2);
        TextView tv1 = (TextView) outerView.findViewById(R.id.tv_year);
        TextView tv2 = (TextView) outerView.findViewById(R.id.tv_month);
        TextView tv3 = (TextView) outerView.findViewById(R.id.tv_day);
        tv1.setLayoutParams(params3);
        tv2.setLayoutParams(params3);
        tv3.setLayoutParams(params3);

        return pop_time;
    }

    /**
     * Two wheels pick the current floor and the total floor count from 1 to 50. The labels are
     * parsed as ints, so the check is numeric: 3 of 5 is accepted as "第3层，共5层", while 5 of 3 only
     * toasts and keeps the popup open. Only an accepted pick writes louceng_di and louceng_gong.
     * This layout reuses the wv_shi and wv_ting ids, stored here in wv_di and wv_gong.
     */
    public PopupWindow popLouCengInit(final TextView v, List<String> list) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.louceng_item, null);
        wv_di = (WheelView) outerView.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);

        wv_di.setOffset(1);
        wv_di.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_gong = (WheelView) outerView.findViewById(R.id.wv_ting);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scrennWidth / 5 - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(params1);
        wv_gong.setOffset(1);
        wv_gong.setItems(list);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                int di = Integer.parseInt(wv_di.getSeletedItem());
                int gong = Integer.parseInt(wv_gong.getSeletedItem());
                if (gong >= di) {
                    String str = "第" + wv_di.getSeletedItem() + "层，共" + wv_gong.getSeletedItem() + "层";
                    louceng_di = wv_di.getSeletedItem();
                    louceng_gong = wv_gong.getSeletedItem();
                    v.setText(str);
                    v.setTextColor(Color.BLACK);
                    pop_time.dismiss();
                } else {
                    CommonUtil.sendToast(context, "当前层数不能大于总层数");
                }

            }
        });

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dip2px(this, 20), wv_di.itemHeight - 2);
        TextView tv1 = (TextView) outerView.findViewById(R.id.tv_year);
        TextView tv2 = (TextView) outerView.findViewById(R.id.tv_month);
        tv1.setLayoutParams(params3);
        tv2.setLayoutParams(params3);

        return pop_time;
    }

    /**
     * Single-wheel variant that sets only the total floor count and shows it with a 层 suffix;
     * louceng_di is left untouched.
     */
    public PopupWindow popLouCeng2(final TextView v, List<String> list) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) outerView.findViewById(R.id.wv_year);
        //beautified the wheelview
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5 + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);

        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String str = wv_type.getSeletedItem();
                louceng_gong = wv_type.getSeletedItem();
                v.setText(str + "层");
                pop_time.dismiss();
            }
        });

        return pop_time;
    }

    /**
     * Single-wheel room picker for type_id 7. It sets shi and shows the count with a 室 suffix,
     * leaving ting and wei as popType reset them.
     */
    public PopupWindow popHuXing2(final TextView v, List<String> list) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) outerView.findViewById(R.id.wv_year);
        //beautified the wheelview
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5 + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);

        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String str = wv_type.getSeletedItem();
                shi = wv_type.getSeletedItem();
                v.setText(str + "室");
                v.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });

        return pop_time;
    }

    /**
     * Generic one-wheel picker: list supplies the labels and id the matching ids at the same
     * positions, and which picks the field to write. Codes 1 to 8 and 10 to 12 each map to one
     * field; 7 stores the wheel index itself because its id list is empty, and any other code only
     * updates the text. The wheel is kept in the shared wv_type field, which every single-wheel
     * popup overwrites, and the OK handler reads that field when tapped.
     */
    public PopupWindow popZhuangXiu(final TextView v, List<String> list, final List<Integer> id, final int which) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) outerView.findViewById(R.id.wv_year);
        //beautified the wheelview
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5 + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);

        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String str = wv_type.getSeletedItem();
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

                v.setText(str);
                v.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });

        return pop_time;
    }

    /**
     * Year-and-month picker. A selected year label equal to 请选择 (please choose) is refused with a
     * toast. Any other year and the month are parsed as integers, so year Y with month 6 shows
     * "Y年6月" and stores Y and 6.
     */
    public PopupWindow popNianDaiInit(final TextView v, List<String> list, List<String> list2) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.niandai_item, null);
        wv_di = (WheelView) outerView.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int scrennWidth = display.getWidth() - dip2px(this, 20) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrennWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);

        wv_di.setOffset(1);
        wv_di.setItems(list);

        final PopupWindow pop_time = new PopupWindow(outerView, display.getWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_gong = (WheelView) outerView.findViewById(R.id.wv_ting);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scrennWidth / 5 - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(params1);
        wv_gong.setOffset(1);
        wv_gong.setItems(list2);

        Button btn_yes = (Button) outerView.findViewById(R.id.btn_OK);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                if (wv_di.getSeletedItem().equals("请选择")) {
                    CommonUtil.sendToast(context, "请选择年份");
                } else {
                    String str = wv_di.getSeletedItem() + "年" + wv_gong.getSeletedItem() + "月";
                    niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
                    niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
                    v.setText(str);
                    pop_time.dismiss();
                }
            }
        });

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dip2px(this, 20), wv_di.itemHeight - 2);
        TextView tv1 = (TextView) outerView.findViewById(R.id.tv_year);
        TextView tv2 = (TextView) outerView.findViewById(R.id.tv_month);
        tv1.setLayoutParams(params3);
        tv2.setLayoutParams(params3);

        return pop_time;
    }

    /**
     * Collects every form value into one JSON object and posts it to the sale or rental endpoint,
     * chosen by Type. Text fields go as typed. Use area, storey height, parking areas and prices,
     * provide and feature are added only when non-empty. A fresh OkHttpManager replaces the
     * inherited one before posting. Success arrives as message 5. A failure with code 202 becomes
     * message -2 and the points prompt; other failures only close the dialog.
     */
    private void addCustomer() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        if(isKouChu){
            jsonObj.put("deductCredit", 1);
        }
        // Photo ids are joined the same way as the tags: a list of 12 and 34 prints "[12, 34]" and
        // becomes "12|34".
        jsonObj.put("ids", pic_id.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|"));
        jsonObj.put("houseWylx", type_id);            // 物业类型
        jsonObj.put("floorsId", floorsId);    // 小区id
        jsonObj.put("communityName", xiaoqu_txt.getText().toString());// 小区名
        jsonObj.put("shi", shi);    // 室
        jsonObj.put("ting", ting);    // 厅
        jsonObj.put("wei", wei);    // 卫
        jsonObj.put("storeyNum", louceng_gong);    // 共
        jsonObj.put("storey", louceng_di);    // 第
        jsonObj.put("totalPrice", price_edit.getText().toString());    // 售价
        jsonObj.put("acreage", area_edit.getText().toString());    // 面积
        jsonObj.put("title", title_edit.getText().toString());    // 信息标题
        jsonObj.put("discription", edit_content.getText().toString());    // 信息描述
        if (StringUtils.isNotEmpty(edit_use_area.getText().toString())) {
            jsonObj.put("useAcreage", edit_use_area.getText().toString());    // 使用面积
        }
        jsonObj.put("houseZxzk", zhuangxiu_id);    // 装修情况
        jsonObj.put("toward", toward_id);    // 房屋朝向
        if(StringUtils.isNotEmpty(edit_cenggao.getText().toString())){
            jsonObj.put("cenggao", edit_cenggao.getText().toString());    // 层高
        }
        jsonObj.put("houseJzxs",xingshi_id);     // 建筑形式
        jsonObj.put("houseLcjg", jiegou_id);    // 结构
        jsonObj.put("houseAgey",niandai_nian_id);     // 年代 年
        jsonObj.put("houseAgem",niandai_yue_id);    // 年代 月
        jsonObj.put("housepapersDate",chanzhengtime_id);        // 产证时间
        jsonObj.put("ownership",xingzhi_id);        // 产权性质
        jsonObj.put("houseJzjg",jzjg_id);    // 建筑结构
        // The checkbox states go out as JSON booleans, not as 0 or 1.
        jsonObj.put("isfree_g", check_zixingche.isChecked());
        jsonObj.put("isfree_p", check_qiche.isChecked());
        jsonObj.put("houseFh", edit_fymp_hao.getText().toString());
        jsonObj.put("houseUnit",edit_fymp_danyuan.getText().toString());
        jsonObj.put("houseShi",edit_fymp_shi.getText().toString());
        // This key takes the joined value from the custom tag adapter.
        jsonObj.put("tese_text",self_tese_adapter.getMyFeatureIdId());
        // 配套
        String provide = peitao_adapter == null ? null : peitao_adapter.getMyProvideId();
        if (StringUtils.isNotEmpty(provide)) {
            jsonObj.put("provide", provide);
        }
        // 特色
        String feature = tese_adapter == null ? null : tese_adapter.getMyFeatureIdId();
        if (StringUtils.isNotEmpty(feature)) {
            jsonObj.put("feature", feature);
        }
        if (StringUtils.isNotEmpty(edit_zixingche_area.getText().toString())) {
            jsonObj.put("garageaera", edit_zixingche_area.getText().toString());    // 自行车车位的面积
        }
        if (StringUtils.isNotEmpty(edit_zixingche_price.getText().toString())) {
            jsonObj.put("garagemoney", edit_zixingche_price.getText().toString());    // 自行车车位的价格
        }
        if (StringUtils.isNotEmpty(edit_qiche_area.getText().toString())) {
            jsonObj.put("parkingaera", edit_qiche_area.getText().toString());    // 汽车车位的面积
        }
        if (StringUtils.isNotEmpty(edit_qiche_price.getText().toString())) {
            jsonObj.put("parkingmoney", edit_qiche_price.getText().toString());    // 汽车车位的价格
        }
        if(Type==1){
            jsonObj.put("sellPaymentType", fukuan_id);    // 付款方式
        }else{
            jsonObj.put("rentPaymentType", fukuan_id);    // 付款方式
        }
        // 0 for no and 1 for yes, taken from the wheel index stored by popZhuangXiu.
        jsonObj.put("isLease",zuyue_id);    // 是否带租约
        jsonObj.put("tax",shuifei_id);    // 税费
        jsonObj.put("validTime",youxiao_id);    // 有效日期

        String str;
        if (Type == 1) {
            str = Protocol.PUBLISH_ADD;
        } else {
            str = Protocol.PUBLISH_RENT;
        }
        params.put("data", jsonObj.toString());
        okHttp = new OkHttpManager(AddCustomerActivity.this);
        okHttp.doPost(str, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                // The dialog is closed on the UI thread here because this path does not always
                // reach the handler; only code 202 posts a message.
                AddCustomerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                if (errorCode.equals("202")) {
                    Message message = new Message();
                    message.what = -2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 5;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Reports success, sets result code 1 for the caller, and leaves the screen through the
     * inherited back().
     */
    private void doSucessAdd() {
        CommonUtil.sendToast(context, "添加成功");
        setResult(1);
        back();
    }

    /**
     * Asks the server to deduct points, sending type 1. Success posts message 6, which sets
     * isKouChu and resubmits. Failure posts -1, which only ends the wait.
     */
    private void loadkouChu() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObj.put("type", 1);
        params.put("data", jsonObj.toString());
        okHttp.doPost(Protocol.KOUCHU_JIFEN, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorCode) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = new Message();
                message.what = 6;
                Bundle b = new Bundle();
                b.putString("data", json);
                message.setData(b);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void addListeners() {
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

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_customer;
    }

    /**
     * After the base teardown, the bitmap list reference is dropped and the content view is
     * swapped for view_null, which detaches the form's views from the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmapList = null;
        setContentView(R.layout.view_null);
    }
}
