/*
 * Loads an existing sale or rental listing, chosen by the intent's "Type" (1 or 2), into an
 * editable form and posts the edited version back. initData issues three POSTs without waiting on
 * each other: property types, form option menus, and the listing itself. Each reply returns
 * through handler, keyed by msg.what, so the doSucess methods fill views on the UI thread. Pickers
 * (popType, popZhuangXiu and the wheel popups) write chosen ids and values into fields.
 * setMoreView hides rows by type_id, and setPeiTao then loads the provide and feature grids.
 * addCustomerClickListener checks the visible rows, and addCustomer builds one JSON payload from
 * all those fields.
 */
package com.tordevik.ui.secondhand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.tordevik.adapter.DeletePicItemAdapter;
import com.tordevik.adapter.PeiTaoAdapter;
import com.tordevik.adapter.SelfTeSeAdapter;
import com.tordevik.adapter.TeSeAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.GetBianJiInfo;
import com.tordevik.bean.PeiTaoAndTeSeInfo;
import com.tordevik.bean.PublishHouseConfigInfo;
import com.tordevik.bean.WYLXInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.listener.PicListener;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.widget.MyGridView;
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
 * houseid and Type come from the launching intent and decide which endpoints are used. Most form
 * fields below are written twice: first from the server copy in doSucessLoadEdit, then by picker
 * clicks. addCustomer sends whatever they hold at save time.
 */
public class EditCustomerActivity extends BaseActivity {

    private Context context;
    private LinearLayout zixingcheku,qicheku;
    /**
     * Bitmaps shown in pic_gv: saved pictures first in server order, then any added from the
     * camera or gallery. onDestroy sets it to null, and handler treats that as the signal to drop
     * replies.
     */
    private List<Bitmap> bitmapList;
    /**
     * Option menus from the config endpoint. The field is null until that reply arrives, which is
     * why every config-backed picker goes through configMissing first.
     */
    private PublishHouseConfigInfo config_info;
    private MyGridView pic_gv;
    private AppContext myContext;
    private CameraPopuWindow cameraPopuWindow;
    private TextView title_txt,shuoming_txt,zixing_danwei,xiaoqu_front,jzjg_txt,user_area_front,qiche_danwei;
    private DeletePicItemAdapter addPicItemAdapter;
    private EditText title_edit,xiaoqu_txt,area_edit,price_edit,edit_content,edit_use_area,
            edit_cenggao,edit_zixingche_area,edit_zixingche_price,edit_qiche_area,edit_qiche_price,edit_tese,edit_fymp_hao,edit_fymp_danyuan,edit_fymp_shi;
    private RelativeLayout type_layout,huxing_layout,choose_xiaoqu,
            zhaungxiu_layout,toward_layout,xingshi_layout,jiegou_layout,xingzhi_layout,
            fukuan_layout,zuyue_layout,shuifei_layout,niandai_layout,chanzhengtime_layout
            ,youxiao_layout,jzjg_txt_layout,louceng_layout,top;
    private TextView type_txt,huxing_txt,louceng_txt,zhuangxiu_txt,toward_txt,
            xingshi_txt,jiegou_txt,xingzhi_txt,fukuan_txt,zuyue_txt,shuifei_txt,niandai_txt,chanzhengtime_txt,
            youxiao_txt,price_front,price_after;
    private Button add_customer,topbar_left_bt;
    private ImageView more_txt,add_tese;
    private LinearLayout more_btn;
    /**
     * Whether the extra block more_btn is expanded. moreContentClickListener flips this flag and
     * the arrow icon together.
     */
    private boolean isShow=false;
    /**
     * Wheel fields shared by several popups. Each pop method reassigns them, and the OK listeners
     * read the field rather than a local, so they act on the wheel of the most recently built
     * popup.
     */
    private WheelView wv_type,wv_shi,wv_ting,wv_wei,wv_di,wv_gong;
    /**
     * list_9 holds "1" to "9" and list_50 holds "1" to "50", the entries of the room and floor
     * wheels. pic_id and upload_photo_id both start as the ids of the saved pictures. Uploads
     * append to pic_id; doDelete removes from upload_photo_id.
     */
    private List<String> type_list,list_9,list_50,pic_id,upload_photo_id;
    /**
     * Ids chosen for each menu-backed row, where 0 means nothing chosen. addCustomer sends them as
     * they are, 0 included. type_id 0 also blocks the room and floor pickers and the save.
     */
    private int type_id,toward_id,zhuangxiu_id,xingshi_id,jiegou_id,xingzhi_id,fukuan_id,zuyue_id,shuifei_id,chanzhengtime_id,youxiao_id,
    jzjg_id;
    /**
     * Build year and month as integers, set either from the edit reply or from popNianDaiInit.
     * They stay 0 until one of those sets them.
     */
    private int niandai_nian_id,niandai_yue_id;
    private WYLXInfo info_wy;
    /**
     * Server copy of the listing, set by doSucessLoadEdit. The room and floor wheels use it to
     * preselect values, doSucessLoadPeiTao uses it to pre-tick items, and addCustomer uses it to
     * tell saved pictures from new ones.
     */
    private GetBianJiInfo get_info;
    /**
     * floorsId comes from the edit reply or the community chooser. shi, ting, wei, louceng_di and
     * louceng_gong hold wheel values as text and are sent unchanged; each is null if never set.
     */
    private String houseid,floorsId,shi,ting,wei,louceng_di,louceng_gong,photo_id,tese_text;
    /**
     * The grid adapters are created only in doSucessLoadPeiTao and stay null until then;
     * addCustomer checks for null before reading them.
     */
    private MyGridView self_tese,grid_peitao,grid_tese;
    private SelfTeSeAdapter self_tese_adapter;
    private TeSeAdapter tese_adapter;
    private PeiTaoAdapter peitao_adapter;
    private PeiTaoAndTeSeInfo peitao_info;
    private View fangxing_view,jzjg_view,louceng_view,xingsh_view,chanzheng_view,qc_view,zixingche_view,jiegou_view,toward_view,zhuangxiu_view;
    private CheckBox check_zixingche,check_qiche;
    /**
     * Custom labels shown in self_tese. At most 3 can be added by hand; loaded labels come from
     * splitting the saved "|"-separated text.
     */
    private List<String> self_list=new ArrayList<String>();
    private int Type;//1--买房，2--租房

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_customer;
    }

    /**
     * Binds every view by id. setZuFang, setMoreView and the load callbacks all touch these views,
     * so this lookup has to happen before initData.
     */
    @Override
    protected void initViews() {
        shuoming_txt = (TextView) findViewById(R.id.shuoming_txt);
        title_txt = (TextView) findViewById(R.id.title_txt);
        zixing_danwei = (TextView) findViewById(R.id.zixing_danwei);
        qc_view = findViewById(R.id.qc_view);
        zixingche_view = findViewById(R.id.zixingche_view);
        jiegou_view = findViewById(R.id.jiegou_view);
        jzjg_view = findViewById(R.id.jzjg_view);
        xingsh_view = findViewById(R.id.xingsh_view);
        chanzheng_view = findViewById(R.id.chanzheng_view);
        jzjg_txt_layout= (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
        qiche_danwei = (TextView) findViewById(R.id.qiche_danwei);
        pic_gv= (MyGridView) findViewById(R.id.pic_gv);
        topbar_left_bt= (Button) findViewById(R.id.topbar_left_bt);
        title_edit= (EditText) findViewById(R.id.title_edit);
        more_txt= (ImageView) findViewById(R.id.more_txt);
        more_btn= (LinearLayout) findViewById(R.id.more_btn);
        type_layout= (RelativeLayout) findViewById(R.id.type_layout);
        type_txt= (TextView) findViewById(R.id.type_txt);
        top= (RelativeLayout) findViewById(R.id.top);
        zixingcheku= (LinearLayout) findViewById(R.id.zixingcheku);
        qicheku= (LinearLayout) findViewById(R.id.qicheku);
        huxing_layout= (RelativeLayout) findViewById(R.id.huxing_layout);
        huxing_txt= (TextView) findViewById(R.id.huxing_txt);
        louceng_layout= (RelativeLayout) findViewById(R.id.louceng_layout);
        louceng_txt= (TextView) findViewById(R.id.louceng_txt);
        fangxing_view=findViewById(R.id.fangxing_view);
        choose_xiaoqu= (RelativeLayout) findViewById(R.id.choose_xiaoqu);
        xiaoqu_txt= (EditText) findViewById(R.id.xiaoqu_txt);
        grid_peitao= (MyGridView) findViewById(R.id.grid_peitao);
        grid_tese= (MyGridView) findViewById(R.id.grid_tese);
        zhaungxiu_layout=(RelativeLayout)findViewById(R.id.zhaungxiu_layout);
        zhuangxiu_txt= (TextView) findViewById(R.id.zhuangxiu_txt);
        toward_layout= (RelativeLayout) findViewById(R.id.toward_layout);
        toward_txt= (TextView) findViewById(R.id.toward_txt);
        xingshi_layout= (RelativeLayout) findViewById(R.id.xingshi_layout);
        xingshi_txt= (TextView) findViewById(R.id.xingshi_txt);
        jiegou_layout= (RelativeLayout) findViewById(R.id.jiegou_layout);
        jiegou_txt= (TextView) findViewById(R.id.jiegou_txt);
        xingzhi_layout= (RelativeLayout) findViewById(R.id.xingzhi_layout);
        xingzhi_txt= (TextView) findViewById(R.id.xingzhi_txt);
        fukuan_layout= (RelativeLayout) findViewById(R.id.fukuan_layout);
        fukuan_txt= (TextView) findViewById(R.id.fukuan_txt);
        zuyue_layout= (RelativeLayout) findViewById(R.id.zuyue_layout);
        zuyue_txt= (TextView) findViewById(R.id.zuyue_txt);
        shuifei_layout= (RelativeLayout) findViewById(R.id.shuifei_layout);
        shuifei_txt= (TextView) findViewById(R.id.shuifei_txt);
        niandai_layout= (RelativeLayout) findViewById(R.id.niandai_layout);
        niandai_txt= (TextView) findViewById(R.id.niandai_txt);
        chanzhengtime_layout= (RelativeLayout) findViewById(R.id.chanzhengtime_layout);
        chanzhengtime_txt= (TextView) findViewById(R.id.chanzhengtime_txt);
        youxiao_layout= (RelativeLayout) findViewById(R.id.youxiao_layout);
        youxiao_txt= (TextView) findViewById(R.id.youxiao_txt);
        add_customer= (Button) findViewById(R.id.add_customer);
        area_edit= (EditText) findViewById(R.id.area_edit);
        price_edit= (EditText) findViewById(R.id.price_edit);
        edit_content= (EditText) findViewById(R.id.edit_content);
        edit_use_area= (EditText) findViewById(R.id.edit_use_area);
        edit_cenggao= (EditText) findViewById(R.id.edit_cenggao);
        edit_zixingche_area= (EditText) findViewById(R.id.edit_zixingche_area);
        edit_zixingche_price= (EditText) findViewById(R.id.edit_zixingche_price);
        edit_qiche_area= (EditText) findViewById(R.id.edit_qiche_area);
        edit_qiche_price= (EditText) findViewById(R.id.edit_qiche_price);
        price_front= (TextView) findViewById(R.id.price_front);
        price_after= (TextView) findViewById(R.id.price_after);
        self_tese= (MyGridView) findViewById(R.id.self_tese);
        add_tese= (ImageView) findViewById(R.id.add_tese);
        edit_tese= (EditText) findViewById(R.id.edit_tese);
        jzjg_txt= (TextView) findViewById(R.id.jzjg_txt);
        check_zixingche= (CheckBox) findViewById(R.id.check_zixingche);
        check_qiche= (CheckBox) findViewById(R.id.check_qiche);
        edit_fymp_hao= (EditText) findViewById(R.id.edit_fymp_hao);
        edit_fymp_danyuan= (EditText) findViewById(R.id.edit_fymp_danyuan);
        edit_fymp_shi= (EditText) findViewById(R.id.edit_fymp_shi);
        xiaoqu_front= (TextView) findViewById(R.id.xiaoqu_front);
        louceng_view=findViewById(R.id.louceng_view);
        user_area_front=(TextView) findViewById(R.id.user_area_front);
        toward_view=findViewById(R.id.toward_view);
        zhuangxiu_view=findViewById(R.id.zhuangxiu_view);
    }

    @Override
    protected void initData() {
        // The application context, not the activity, is what gets passed to the adapters, toasts
        // and intents below.
        context = getApplicationContext();
        houseid = getIntent().getStringExtra("id");
        // A missing extra defaults to 1, the sale form.
        Type=getIntent().getIntExtra("Type",1);//1--买房，2--租房
        // Runs before any reply arrives, so the rental labels and hidden rows are already in place
        // when fields are filled.
        setZuFang();
        myContext = (AppContext)getApplication();
        bitmapList = new ArrayList<Bitmap>();
        type_list=new ArrayList<String>();
        pic_id=new ArrayList<String>();
        upload_photo_id=new ArrayList<String>();
        list_9=new ArrayList<String>();
        list_50=new ArrayList<String>();
        // Wheel entries are text, so a value n sits at index n-1 in either list; the popups rely
        // on this when they preselect.
        for(int i=0;i<9;i++){
            list_9.add((i+1)+"");
        }
        for(int i=0;i<50;i++){
            list_50.add((i+1)+"");
        }
        title_edit.setHint("如地铁周边精装小户型一室30万(<15字)");
        // The adapter gets the same bitmapList and both id lists, plus picListener for its add
        // action and this activity.
        addPicItemAdapter=new DeletePicItemAdapter(bitmapList, context, picListener,pic_id,upload_photo_id,this);
        pic_gv.setAdapter(addPicItemAdapter);
        self_tese_adapter=new SelfTeSeAdapter(context,self_list);
        self_tese.setAdapter(self_tese_adapter);
        // The three requests go out back to back, and their replies can land in any order. Each
        // reply is routed by its msg.what through handler.
        loadType();
        loadConfig();
        loadEdit();
    }

    /**
     * Only Type 2 changes anything here. The price label and unit switch to monthly rent, and the
     * title and button text change. The zuyue, shuifei, chanzhengtime, xingshi, jzjg, jiegou,
     * zixingcheku and qicheku rows are hidden along with their divider views. For Type 1 the
     * layout's defaults stay.
     */
    private void setZuFang() {
        if(Type==2){
            //租房
            price_front.setText("租        金:");
            price_after.setText("元/月");
            title_txt.setText("编辑租房");
            add_customer.setText("编辑租房");
            shuoming_txt.setText("( 仅作站内备案 , 示例平台不对任何第三方提供信息 )");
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
     * 加载编辑房源信息
     */
    private void loadEdit() {
        // handler dismisses this dialog on the first message of any kind. A faster reply from
        // loadType or loadConfig can therefore close it before the listing has loaded.
        showProgressDialog();
        String url;
        Map<String,String> params= new HashMap<String, String>();
        // The listing id is wrapped in JSON and sent under the single form field "data", the same
        // envelope every request here uses.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id",houseid);
        params.put("data",jsonObj.toString());
        // Type 1 reads the sale listing; any other value reads the rental one.
        if(Type == 1){
            url = Protocol.GETSELL_EDTI;
        }else {
            url = Protocol.GETRENT_EDTI;
        }

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                // A failure posts what=-1 with no bundle. handler only closes the progress dialog
                // for it, so the form stays empty.
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                // The saved pictures are downloaded here, on the request's thread, before the
                // form is filled on the UI thread.
                GetBianJiInfo info = JSON.parseObject(response, GetBianJiInfo.class);
                if (info.getPic() != null) {
                    for (int i = 0; i < info.getPic().size(); i++) {
                        // returnBitmap yields null for a malformed URL, a read error or
                        // undecodable bytes. That null is still added, so positions stay aligned
                        // with getPic().
                        savedPictures.add(returnBitmap(info.getPic().get(i).getUrl()));
                    }
                }
                // The raw response is passed along and parsed a second time on the UI thread by
                // doSucessLoadEdit.
                Message msg=new Message();
                msg.what= 1;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /** The saved pictures, in the order of get_info.getPic(). */
    private final List<Bitmap> savedPictures = new ArrayList<Bitmap>();

    /**
     * Each block writes only when the server value is present, so an absent value leaves its row
     * blank and its id at 0. Id strings go through Integer.parseInt, so a non-numeric id throws
     * NumberFormatException here on the UI thread.
     */
    private void doSucessLoadEdit(String response) {
        get_info= JSON.parseObject(response,GetBianJiInfo.class);
        if(get_info.getPic()!=null){
            for(int i=0;i<get_info.getPic().size();i++){
                // savedPictures was filled in the same order on the request thread before this
                // message was sent, so index i holds the picture for getPic().get(i).
                Bitmap bitmap=savedPictures.get(i);
                bitmapList.add(bitmap);
                // The same saved id goes into both lists: pic_id for the save-time filtering in
                // addCustomer, and upload_photo_id for doDelete.
                pic_id.add(get_info.getPic().get(i).getId());
                upload_photo_id.add(get_info.getPic().get(i).getId());
            }
            addPicItemAdapter.notifyDataSetChanged();
        }
        // Restoring the type also has to reapply row visibility. For a non-zero type it fetches
        // the grids that doSucessLoadPeiTao will then pre-tick from get_info.
        if(get_info.getHouseWylx()!=null){
            type_txt.setText(get_info.getHouseWylx().getName());
            type_id=Integer.parseInt(get_info.getHouseWylx().getId());
            setMoreView();
            if(type_id!=0){
                setPeiTao();
            }
        }
        if(StringUtils.isNotEmpty(get_info.getCommunityName())){
            xiaoqu_txt.setText(get_info.getCommunityName());
            floorsId=get_info.getFloorsId();
        }
        // With shi, ting and wei all present, the text reads like "3室2厅1卫". With shi alone and
        // ting empty, only "3室" is shown. With ting present but wei empty, nothing is written and
        // the three fields stay null.
        if(StringUtils.isNotEmpty(get_info.getShi())){
            if(StringUtils.isNotEmpty(get_info.getTing())){
                if (StringUtils.isNotEmpty(get_info.getWei())){
                    huxing_txt.setText(get_info.getShi()+"室"+get_info.getTing()+"厅"+get_info.getWei()+"卫");
                    shi=get_info.getShi();ting=get_info.getTing();wei=get_info.getWei();
                }
            }else{
                huxing_txt.setText(get_info.getShi()+"室");
                shi=get_info.getShi();
            }
        }
        // With both values present the text reads current floor of total floors. With no current
        // floor, only the total is shown; with neither, the floor stays unpicked.
        if(StringUtils.isNotEmpty(get_info.getStorey())){
            if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
                louceng_txt.setText("第"+get_info.getStorey()+"层，共"+get_info.getStoreyNum()+"层");
                louceng_di=get_info.getStorey();
                louceng_gong=get_info.getStoreyNum();
            }
        }else if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
            louceng_txt.setText(get_info.getStoreyNum()+"层");
            louceng_gong=get_info.getStoreyNum();
        }

        if(StringUtils.isNotEmpty(get_info.getAcreage())){
            area_edit.setText(get_info.getAcreage());
        }
        if(StringUtils.isNotEmpty(get_info.getTotalPrice())){
            price_edit.setText(get_info.getTotalPrice());
        }
        if(StringUtils.isNotEmpty(get_info.getTitle())){
            title_edit.setText(get_info.getTitle());
        }
        if(StringUtils.isNotEmpty(get_info.getDiscription())){
            edit_content.setText(get_info.getDiscription());
        }
        if(StringUtils.isNotEmpty(get_info.getUseAcreage())){
            edit_use_area.setText(get_info.getUseAcreage());
        }
        if(get_info.getHouseZxzk()!=null){
            zhuangxiu_txt.setText(get_info.getHouseZxzk().getName());
            zhuangxiu_id=Integer.parseInt(get_info.getHouseZxzk().getId());
        }
        if(get_info.getToward()!=null){
            toward_txt.setText(get_info.getToward().getName());
            toward_id=Integer.parseInt(get_info.getToward().getId());
        }
        if(StringUtils.isNotEmpty(get_info.getCenggao())){
            edit_cenggao.setText(get_info.getCenggao());
        }
        if(get_info.getHouseJzxs()!=null){
            xingshi_txt.setText(get_info.getHouseJzxs().getName());
            xingshi_id=Integer.parseInt(get_info.getHouseJzxs().getId());
        }
        if(get_info.getHouseJzjg() != null){
            jzjg_id = Integer.parseInt(get_info.getHouseJzjg().getId());
            jzjg_txt.setText(get_info.getHouseJzjg().getName());
        }
        if(get_info.getHouseLcjg()!=null){
            jiegou_txt.setText(get_info.getHouseLcjg().getName());
            jiegou_id=Integer.parseInt(get_info.getHouseLcjg().getId());
        }
        // Year and month are shown only as a pair, e.g. "2005年6月", and both are parsed to ints so
        // they are resubmitted unchanged.
        if(StringUtils.isNotEmpty(get_info.getHouseAgey()) && StringUtils.isNotEmpty(get_info.getHouseAgem())){
            niandai_txt.setText(get_info.getHouseAgey()+"年"+get_info.getHouseAgem()+"月");
            niandai_nian_id=Integer.parseInt(get_info.getHouseAgey());
            niandai_yue_id=Integer.parseInt(get_info.getHouseAgem());
        }
        if(get_info.getHousepapersDate()!=null){
            chanzhengtime_txt.setText(get_info.getHousepapersDate().getName());
            chanzhengtime_id=Integer.parseInt(get_info.getHousepapersDate().getId());
        }
        if(get_info.getOwnership()!=null){
            xingzhi_txt.setText(get_info.getOwnership().getName());
            xingzhi_id=Integer.parseInt(get_info.getOwnership().getId());
        }
        if(StringUtils.isNotEmpty(get_info.getGarageaera())){
            edit_zixingche_area.setText(get_info.getGarageaera());
        }
        if(StringUtils.isNotEmpty(get_info.getGaragemoney())){
            edit_zixingche_price.setText(get_info.getGaragemoney());
        }
        if(StringUtils.isNotEmpty(get_info.getParkingaera())){
            edit_qiche_area.setText(get_info.getParkingaera());
        }
        if(StringUtils.isNotEmpty(get_info.getParkingmoney())){
            edit_qiche_price.setText(get_info.getParkingmoney());
        }
        // Sale and rental listings keep the payment method under different keys. The single
        // fukuan_id field holds whichever one applies, and addCustomer sends it back under the
        // matching key.
        if(Type == 1){
            if(get_info.getSellPaymentType()!=null){
                fukuan_txt.setText(get_info.getSellPaymentType().getName());
                fukuan_id=Integer.parseInt(get_info.getSellPaymentType().getId());
            }
        }else {
            if(get_info.getRentPaymentType()!=null){
                fukuan_txt.setText(get_info.getRentPaymentType().getName());
                fukuan_id=Integer.parseInt(get_info.getRentPaymentType().getId());
            }
        }
        // "1" shows 是 and any other value shows 否. The raw value becomes zuyue_id, which matches
        // the zuyueClickListener wheel where index 0 is 否 and 1 is 是.
        if(StringUtils.isNotEmpty(get_info.getIsLease())){
            if(get_info.getIsLease().equals("1")){
                zuyue_txt.setText("是");
            }else{
                zuyue_txt.setText("否");
            }
            zuyue_id=Integer.parseInt(get_info.getIsLease());
        }
        if(get_info.getTax()!=null){
            shuifei_txt.setText(get_info.getTax().getName());
            shuifei_id=Integer.parseInt(get_info.getTax().getId());
        }
        // Saved custom labels are "|"-separated: "a|b" adds two entries to self_list, and the grid
        // is made visible.
        if(StringUtils.isNotEmpty(get_info.getTese_text())){
            tese_text = get_info.getTese_text();
            self_tese.setVisibility(View.VISIBLE);
            String[] arr = get_info.getTese_text().split("\\|");
            for (int i = 0;i < arr.length;i++){
                self_list.add(arr[i]);
            }
            self_tese_adapter.notifyDataSetChanged();
        }

        // Only the exact string "1" ticks these boxes; any other value, or an empty one, leaves
        // them unchecked.
        if(StringUtils.isNotEmpty(get_info.getIsfree_g()) && get_info.getIsfree_g().equals("1")){
            check_zixingche.setChecked(true);
        }

        if(StringUtils.isNotEmpty(get_info.getIsfree_p()) && get_info.getIsfree_p().equals("1")){
            check_qiche.setChecked(true);
        }

        if(StringUtils.isNotEmpty(get_info.getHouseFh())){
            edit_fymp_hao.setText(get_info.getHouseFh());
        }

        if(StringUtils.isNotEmpty(get_info.getHouseUnit())){
            edit_fymp_danyuan.setText(get_info.getHouseUnit());
        }

        if (StringUtils.isNotEmpty(get_info.getHouseShi())){
            edit_fymp_shi.setText(get_info.getHouseShi());
        }
    }

    // 定义一个返回值为Bitmap的方法，方便调用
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
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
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

    /**
     * 加载提交类型所需的初始化信息
     */
    private void loadConfig() {
        Map<String,String> params= new HashMap<String, String>();
        String url;
        JSONObject jsonObj = new JSONObject();
        params.put("data",jsonObj.toString());

        url= Protocol.PUBLISH_CONFIG;

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg=new Message();
                msg.what= 2;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    private void doSucessLoadConfig(String response) {
        config_info=JSON.parseObject(response, PublishHouseConfigInfo.class);
    }

    /**
     * When the config has not arrived yet, this starts another loadConfig and returns true, and
     * the caller drops the click. Example: a tap before the reply opens nothing, and the user must
     * tap again once config_info is set.
     */
    private boolean configMissing(){
        if(config_info==null){
            loadConfig();
            return true;
        }
        return false;
    }

    /**
     * 加载类型
     */
    private void loadType() {
        Map<String,String> params= new HashMap<String, String>();
        String url;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("brokerid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonObj.put("id","110");
        params.put("data",jsonObj.toString());

        url= Protocol.PUBLISH_WYLX;

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg=new Message();
                msg.what= 3;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    private void doFailedLoad(String data) {
        CommonUtil.sendToast(context, data);
        progressDialog.dismiss();
    }

    /**
     * Names are added in server order, so type_list.get(i) lines up with getWylx().get(i). popType
     * relies on this to map a chosen name back to its id. A null list leaves type_list empty, and
     * the type wheel then shows nothing.
     */
    private void doSucessLoad(String response) {
        info_wy= JSON.parseObject(response,WYLXInfo.class);
        if(info_wy.getWylx()!=null){
            for(int i=0;i<info_wy.getWylx().size();i++){
                type_list.add(info_wy.getWylx().get(i).getName());
            }
        }
    }

    /**
     * Handed to DeletePicItemAdapter. takePhone opens a dialog with camera, gallery and cancel
     * choices.
     */
    private PicListener picListener=new PicListener() {
        @Override
        public void takePhone() {
            uploadPicDialog = UploadPicDialog.newInstance();
            uploadPicDialog.setOnClickListener(itemsOnClick);
            uploadPicDialog.show(
                    getFragmentManager(), "uploadPicDialog");
        }
    };

    UploadPicDialog uploadPicDialog;
    /**
     * Both picture sources receive the current picture count as photoNum and are started with
     * request code 1. onActivityResult then reads the new pictures from myContext's add-photo list
     * when the result code is 1.
     */
    private View.OnClickListener itemsOnClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.paizhao:
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("photoNum",bitmapList.size());
                    startActivityLeft(intent,1);
                    uploadPicDialog.dismiss();
                    break;
                case R.id.tuku:
                    Intent i=new Intent(context, ChoosePhotoActivity.class);
                    i.putExtra("photoNum",bitmapList.size());
                    startActivityLeft(i,1);
                    uploadPicDialog.dismiss();
                    break;
                case R.id.cancel:
                    uploadPicDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Removes photo_id from upload_photo_id and asks the server to delete it. This does nothing
     * when the listing had no saved pictures. If the id is not in the list, str stays null and
     * null is sent as picid.
     */
    public void doDelete(String photo_id){
        if(get_info.getPic()!=null){
            String str = null;
            for(int i = 0;i<upload_photo_id.size();i++){
                if(upload_photo_id.get(i).equals(photo_id)){
                    str = upload_photo_id.get(i);
                    upload_photo_id.remove(i);
                }
            }
            deletePhoto(str);
        }
    }

    /**
     * Posts the user id, picture id and Type. The success reply is not read; a failure only closes
     * the progress dialog through handler.
     */
    private void deletePhoto(String s) {
        Map<String,String> params= new HashMap<String, String>();
        String url;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonObj.put("picid", s);
        jsonObj.put("type",Type);
        params.put("data",jsonObj.toString());

        url= Protocol.DELETE_PHOTO;

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    private void doSucessDelete(String response) {
        progressDialog.dismiss();
    }

    /**
     * Branches on resultCode, not requestCode. 1 means new bitmaps are waiting in myContext's
     * add-photo list; 2 means the community chooser returned a name and id. Any exception, such as
     * a null data intent, is printed, and the row is left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                // New bitmaps are shown at once and uploaded right after. Their server ids arrive
                // later, in publishPhoto's callback.
                bitmapList.addAll(myContext.getAdd_photo_list());
                addPicItemAdapter.notifyDataSetChanged();
                publishPhoto();
                break;
            case 2:
                try {
                    String names=data.getExtras().getString("name");
                    floorsId=data.getExtras().getString("id");
                    // An empty name leaves the shown text unchanged, but floorsId is still taken
                    // from the result.
                    if(StringUtils.isNotEmpty(names)){
                        xiaoqu_txt.setText(names);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 上传房源图片
     */
    private void publishPhoto() {
        Map<String,String> params= new HashMap<String, String>();
        String url;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        if(myContext.getAdd_photo_list().size()>0){
            List<Bitmap> list=myContext.getAdd_photo_list();
            StringBuffer stringBuffer=new StringBuffer();
            int k=0;
            for(Bitmap bitmap:list){
                String data= CommonUtil.Bitmap2StrByBase64(bitmap);
                if(k!=list.size()-1){
                    data=data+"|";
                }
                stringBuffer.append(data);
                k++;
            }
            jsonObj.put("pic",stringBuffer.toString());
        }
        jsonObj.put("type",Type);
        params.put("data",jsonObj.toString());

        url= Protocol.PUBLISH_PHOTO;

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                // The reply is expected as a JSON array of new picture ids, which are appended to
                // pic_id in order. A reply that is not an array is printed and ignored. This runs
                // on the request's callback thread, not through handler.
                try{
                    JSONArray jsonArray=new JSONArray(response);
                    for(int i=0;i<jsonArray.length();i++){
                        pic_id.add(jsonArray.getString(i));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so the handler is bound to the
     * main looper. Every doSucess method it calls runs on the UI thread.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // bitmapList is cleared in onDestroy, so replies arriving after that are dropped.
            if(bitmapList == null){
                return;
            }
            // Any message, success or failure, closes the dialog before dispatch.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // A what=-1 message has no "data" entry, so data1 is null and none of the cases match.
            Bundle data = msg.getData();
            String data1 = data.getString("data");
            // Message codes: 1 listing, 2 config, 3 types, 4 provide and feature grids, 5 save
            // done.
            switch (msg.what) {
                case 1:
                    doSucessLoadEdit(data1);
                    break;
                case 2:
                    doSucessLoadConfig(data1);
                    break;
                case 3:
                    doSucessLoad(data1);
                    break;
                case 4:
                    doSucessLoadPeiTao(data1);
                    break;
                case 5:
                    doSucessAdd();
                    break;

            }
        }

    };

    /**
     * 点击小区
     */
    private View.OnClickListener chooseXiaoQuClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the community chooser with type 2 and request code 2. The chosen name and id
            // come back in onActivityResult under result code 2.
            Intent intent=new Intent(context,ChooseXiaoQuActivity.class);
            intent.putExtra("type",2);//用于标识从不同页面进入选小区页面
            startActivityLeft(intent,2);
        }
    };

    /**
     * Builds a one-wheel popup of type names. On OK, the chosen name is matched against type_list
     * to find its id. The loop does not stop at the first match, so with duplicate names the last
     * one wins. With no match, type_id keeps its old value. Then row visibility and the grids are
     * refreshed.
     */
    public PopupWindow popType(final TextView tv, List<String> list){
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView)view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        // Wheel width is (display width − 5 × dip2px(this,20)) / 5, plus 40 here. If dip2px
        // returns 60, a 1080-pixel display gives (1080 − 300) / 5 = 156, so the wheel is 196
        // pixels wide inside an 810-pixel popup (3/4 of 1080).
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth+40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // An empty background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup dismiss it.
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=wv_type.getSeletedItem();
                for(int i=0;i<type_list.size();i++){
                    if(name.equals(type_list.get(i))){
                        type_id=info_wy.getWylx().get(i).getId();
                    }
                }
                tv.setText(name);
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
                setMoreView();
                if(type_id!=0){
                    setPeiTao();
                }
            }
        });
        return pop_time;
    }

    /**
     * 按物业类型显示或隐藏相关选项
     */
    private void setMoreView() {
        if(type_id!=5 && type_id!=7 && type_id!=8 && type_id!=9 && type_id!=10 && type_id!=11){
            if(Type == 2){
                zixingcheku.setVisibility(View.GONE);
                qicheku.setVisibility(View.GONE);
                zixingche_view.setVisibility(View.GONE);
                qc_view.setVisibility(View.GONE);
            }else{
                zixingcheku.setVisibility(View.VISIBLE);
                qicheku.setVisibility(View.VISIBLE);
            }
        }else{
            zixingcheku.setVisibility(View.GONE);
            qicheku.setVisibility(View.GONE);
        }

        // For ids 7 to 11, the community label changes and the room row is hidden. On the rental
        // form, the price unit also becomes "元/天/㎡". Other ids restore the label and the room row
        // but leave the price unit alone.
        if(type_id==7 || type_id==8 || type_id==9 || type_id==10 || type_id==11){
            xiaoqu_front.setText("物业名称:");
            huxing_layout.setVisibility(View.GONE);
            fangxing_view.setVisibility(View.GONE);
            if(Type == 2){
                price_after.setText("元/天/㎡");
            }
        }else{
            xiaoqu_front.setText("小        区:");
            huxing_layout.setVisibility(View.VISIBLE);
            fangxing_view.setVisibility(View.VISIBLE);
        }

        // Ids 9 to 11 hide the floor row. Ids 10 and 11 relabel the use-area field as 建筑面积.
        if(type_id==9 || type_id==10 || type_id == 11){
            louceng_layout.setVisibility(View.GONE);
            louceng_view.setVisibility(View.GONE);
        }else{
            louceng_layout.setVisibility(View.VISIBLE);
            louceng_view.setVisibility(View.VISIBLE);
        }

        if(type_id == 10 || type_id == 11){
            user_area_front.setText("建筑面积:");
        }else{
            user_area_front.setText("使用面积:");
        }

        // The net effect of this block: ids 8, 10 and 11 hide toward_layout. Because the inner
        // check runs last, zhaungxiu_layout ends up shown for 8 and hidden for 10 and 11, whatever
        // Type is. Other ids show toward_layout and leave zhaungxiu_layout as it was.
        if(type_id==8 || type_id==10 || type_id == 11){
            toward_layout.setVisibility(View.GONE);
            toward_view.setVisibility(View.GONE);
            if(Type == 2){
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            }else{
                zhaungxiu_layout.setVisibility(View.VISIBLE);
                zhuangxiu_view.setVisibility(View.VISIBLE);
            }

            if(type_id == 10 || type_id == 11){
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            }else{
                zhaungxiu_layout.setVisibility(View.VISIBLE);
                zhuangxiu_view.setVisibility(View.VISIBLE);
            }
        }else{
            toward_layout.setVisibility(View.VISIBLE);
            toward_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls the same endpoint as loadType, but with type_id. The reply (what=4) carries the
     * provide and feature lists for the chosen type.
     */
    private void setPeiTao() {
        showProgressDialog();
        Map<String,String> params= new HashMap<String, String>();
        String url;
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("brokerid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonObj.put("id",type_id);
        params.put("data",jsonObj.toString());

        url= Protocol.PUBLISH_WYLX;

        okHttp.doPost(url, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg=new Message();
                msg.what= 4;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Rebuilds both grid adapters from the reply, then ticks the saved choices. The listing's
     * provide and feature strings are "|"-separated ids, so "3|7" marks the items with id 3 and 7
     * as type "1" and hands the same array to setCheched. get_info is read here; doSucessLoadEdit
     * sets it before its own call to setPeiTao.
     */
    private void doSucessLoadPeiTao(String response) {
        peitao_info=JSON.parseObject(response,PeiTaoAndTeSeInfo.class);
        if(peitao_info.getProvide()!=null){
            peitao_adapter=new PeiTaoAdapter(context,peitao_info.getProvide());
            grid_peitao.setAdapter(peitao_adapter);
        }
        if(peitao_info.getFeature()!=null){
            tese_adapter=new TeSeAdapter(context,peitao_info.getFeature());
            grid_tese.setAdapter(tese_adapter);
        }

        if(StringUtils.isNotEmpty(get_info.getProvide())){
            String[] arr = get_info.getProvide().split("\\|");
            for (int i = 0;i < arr.length;i++){
                for (int j = 0;j<peitao_info.getProvide().size();j++){
                    if(arr[i].equals(peitao_info.getProvide().get(j).getId()+"")){
                        peitao_info.getProvide().get(j).setType("1");
                    }
                }
            }
            peitao_adapter.setCheched(arr);
            peitao_adapter.notifyDataSetChanged();
        }

        if(StringUtils.isNotEmpty(get_info.getFeature())){
            String[] arr = get_info.getFeature().split("\\|");
            for (int i = 0;i < arr.length;i++){
                for (int j = 0;j<peitao_info.getFeature().size();j++){
                    if(arr[i].equals(peitao_info.getFeature().get(j).getId()+"")){
                        peitao_info.getFeature().get(j).setType("1");
                    }
                }
            }
            tese_adapter.setCheched(arr);
            tese_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shares the whole bitmapList through the application object and opens the viewer at the
     * tapped position.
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

    /**
     * Builds parallel name and id lists from the decoration menu, so popZhuangXiu can map the
     * selected wheel index back to its id.
     */
    private View.OnClickListener zhuangxiuClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHouseZxzk().getMenu().size();i++){
                list.add(config_info.getHouseZxzk().getMenu().get(i).getName());
                id.add(config_info.getHouseZxzk().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(zhuangxiu_txt,list,id,1);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Shared single-wheel picker. `which` selects the field written on OK: 1 zhuangxiu_id, 2
     * toward_id, 3 xingshi_id, 4 jiegou_id, 5 xingzhi_id, 6 fukuan_id, 7 zuyue_id, 8 shuifei_id,
     * 10 chanzhengtime_id, 11 youxiao_id, 12 jzjg_id. Any other value only sets the text. The
     * stored value is id.get(selected index), so the id list has to match the names one to one.
     */
    public PopupWindow popZhuangXiu(final TextView tv, List<String> data, final List<Integer> id, final int which){
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView)view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth+40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(data);
        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=wv_type.getSeletedItem();
                if(which == 1){
                    zhuangxiu_id=id.get(wv_type.getSeletedIndex());
                }else if(which == 2){
                    toward_id=id.get(wv_type.getSeletedIndex());
                }else if(which == 3){
                    xingshi_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 4){
                    jiegou_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 5){
                    xingzhi_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 6){
                    fukuan_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 7){
                    // The lease choice has no id list; the wheel index itself is stored, 0 for 否
                    // and 1 for 是.
                    zuyue_id  =wv_type.getSeletedIndex();
                }else if(which == 8){
                    shuifei_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 10){
                    chanzhengtime_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 11){
                    youxiao_id =id.get(wv_type.getSeletedIndex());
                }else if(which == 12){
                    jzjg_id =id.get(wv_type.getSeletedIndex());
                }
                tv.setText(name);
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    /**
     * Uses the toward menu, with which=2.
     */
    private View.OnClickListener towardClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getToward().getMenu().size();i++){
                list.add(config_info.getToward().getMenu().get(i).getName());
                id.add(config_info.getToward().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(toward_txt,list,id,2);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the HouseJzxs menu, with which=3.
     */
    private View.OnClickListener xingshiClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHouseJzxs().getMenu().size();i++){
                list.add(config_info.getHouseJzxs().getMenu().get(i).getName());
                id.add(config_info.getHouseJzxs().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(xingshi_txt,list,id,3);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the HouseLcjg menu, with which=4.
     */
    private View.OnClickListener jiegouClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHouseLcjg().getMenu().size();i++){
                list.add(config_info.getHouseLcjg().getMenu().get(i).getName());
                id.add(config_info.getHouseLcjg().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(jiegou_txt,list,id,4);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the Ownership menu, with which=5. addCustomerClickListener requires this row on every
     * type.
     */
    private View.OnClickListener xingzhiClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getOwnership().getMenu().size();i++){
                list.add(config_info.getOwnership().getMenu().get(i).getName());
                id.add(config_info.getOwnership().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(xingzhi_txt,list,id,5);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Sale and rental forms take payment options from different menus, matching the key
     * addCustomer sends for each Type.
     */
    private View.OnClickListener fukuanClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            if(Type == 1){
                for(int i=0;i<config_info.getSellPaymentType().getMenu().size();i++){
                    list.add(config_info.getSellPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getSellPaymentType().getMenu().get(i).getId());
                }
            }else {
                for(int i=0;i<config_info.getRentPaymentType().getMenu().size();i++){
                    list.add(config_info.getRentPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getRentPaymentType().getMenu().get(i).getId());
                }
            }

            PopupWindow popupWindow =popZhuangXiu(fukuan_txt,list,id,6);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Needs no config: a fixed 否, 是 list whose indexes are the values sent.
     */
    private View.OnClickListener zuyueClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            list.add("否");
            list.add("是");
            PopupWindow popupWindow =popZhuangXiu(zuyue_txt,list,id,7);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the Tax menu, with which=8.
     */
    private View.OnClickListener shuifeiClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getTax().getMenu().size();i++){
                list.add(config_info.getTax().getMenu().get(i).getName());
                id.add(config_info.getTax().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(shuifei_txt,list,id,8);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * The first wheel takes its names from the Housepapers menu and the second gets "1" to "12".
     * popNianDaiInit rejects 请选择 and parses both selections with Integer.parseInt.
     */
    private View.OnClickListener niandaiClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<String> id=new ArrayList<String>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHousepapers().getMenu().size();i++){
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
            }
            for(int i =1;i<=12;i++){
                id.add(i+"");
            }

            PopupWindow popupWindow =popNianDaiInit(niandai_txt,list,id);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the same Housepapers menu as the year wheel, but with its ids, and which=10.
     */
    private View.OnClickListener chanzhengTimeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHousepapers().getMenu().size();i++){
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
                id.add(config_info.getHousepapers().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(chanzhengtime_txt,list,id,10);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Uses the ValidTime menu, with which=11. doSucessLoadEdit never restores youxiao_id, so it
     * stays 0 unless this picker is used.
     */
    private View.OnClickListener youxiaoClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getValidTime().getMenu().size();i++){
                list.add(config_info.getValidTime().getMenu().get(i).getName());
                id.add(config_info.getValidTime().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(youxiao_txt,list,id,11);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };


    /**
     * Three wheels over list_9, each preset from the saved value: shi "3" selects index 2. Presets
     * come from get_info, so reopening shows the saved values, not the last pick. OK joins the
     * selections as "3室2厅1卫" and stores each part as text.
     */
    public PopupWindow popHuxingInit(final TextView tv, List<String> list){
        View view = LayoutInflater.from(this).inflate(R.layout.huxing_item, null);
        wv_shi = (WheelView)view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_shi.setLayoutParams(params);
        wv_shi.setOffset(1);
        wv_shi.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_ting = (WheelView)view.findViewById(R.id.wv_ting);
        wv_ting.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-10, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv_ting.setOffset(1);
        wv_ting.setItems(list);

        wv_wei = (WheelView)view.findViewById(R.id.wv_wei);
        wv_wei.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-10, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv_wei.setOffset(1);
        wv_wei.setItems(list);

        if(StringUtils.isNotEmpty(get_info.getShi())){
            wv_shi.setSeletion(Integer.parseInt(get_info.getShi())-1);
        }

        if(StringUtils.isNotEmpty(get_info.getWei())){
            wv_wei.setSeletion(Integer.parseInt(get_info.getWei())-1);
        }

        if(StringUtils.isNotEmpty(get_info.getTing())){
            wv_ting.setSeletion(Integer.parseInt(get_info.getTing())-1);
        }

        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=wv_shi.getSeletedItem()+"室"+wv_ting.getSeletedItem()+"厅"+wv_wei.getSeletedItem()+"卫";
                shi=wv_shi.getSeletedItem();
                ting=wv_ting.getSeletedItem();
                wei=wv_wei.getSeletedItem();
                tv.setText(name);
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        // The fixed labels beside the wheels are 20dp wide and two pixels shorter than a wheel
        // item, so they line up with the rows.
        LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(dip2px(this,20),
                wv_shi.itemHeight - 2);
        TextView tv_year = (TextView)view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView)view.findViewById(R.id.tv_month);
        TextView tv_day = (TextView)view.findViewById(R.id.tv_day);
        tv_year.setLayoutParams(item_param);
        tv_month.setLayoutParams(item_param);
        tv_day.setLayoutParams(item_param);
        return pop_time;
    }

    /**
     * Two wheels over list_50, for the current floor and the total floors, preset from the saved
     * storey and storeyNum.
     */
    public PopupWindow popLouCengInit(final TextView tv, List<String> list){
        View view = LayoutInflater.from(this).inflate(R.layout.louceng_item, null);
        wv_di = (WheelView)view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);
        wv_di.setOffset(1);
        wv_di.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_gong = (WheelView)view.findViewById(R.id.wv_ting);
        wv_gong.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-10, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv_gong.setOffset(1);
        wv_gong.setItems(list);

        if(StringUtils.isNotEmpty(get_info.getStorey())){
            wv_di.setSeletion(Integer.parseInt(get_info.getStorey())-1);
        }

        if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
            wv_gong.setSeletion(Integer.parseInt(get_info.getStoreyNum())-1);
        }

        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dinum = Integer.parseInt(wv_di.getSeletedItem());
                int gongnum = Integer.parseInt(wv_gong.getSeletedItem());
                // The total must be at least the current floor. Current 5 with total 3 gives a
                // toast and the popup stays open; 3 of 5 writes "第3层，共5层".
                if(gongnum>=dinum){
                    String name="第"+wv_di.getSeletedItem()+"层，共"+wv_gong.getSeletedItem()+"层";
                    louceng_di=wv_di.getSeletedItem();
                    louceng_gong=wv_gong.getSeletedItem();
                    tv.setText(name);
                    tv.setTextColor(Color.parseColor("#020202"));
                    pop_time.dismiss();
                }else{
                    CommonUtil.sendToast(context,"当前层数不能大于总层数");
                }
            }
        });
        LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(dip2px(this,20),
                wv_di.itemHeight - 2);
        TextView tv_year = (TextView)view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView)view.findViewById(R.id.tv_month);
        tv_year.setLayoutParams(item_param);
        tv_month.setLayoutParams(item_param);
        return pop_time;
    }

    /**
     * Total-floors-only picker preset from the saved storeyNum: "12" selects index 11. OK writes
     * "12层" and sets only louceng_gong.
     */
    public PopupWindow popLouCeng2(final TextView tv, List<String> list){
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView)view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth+40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
            wv_type.setSeletion(Integer.parseInt(get_info.getStoreyNum())-1);
        }

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=wv_type.getSeletedItem();
                louceng_gong=wv_type.getSeletedItem();
                tv.setText(name+"层");
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    /**
     * Rooms-only picker; huxingClickListener uses it for type 7. It presets from the saved shi and
     * sets only shi, so ting and wei keep their earlier values.
     */
    public PopupWindow popHuXing2(final TextView tv, List<String> list){
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView)view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth+40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        if(StringUtils.isNotEmpty(get_info.getShi())){
            wv_type.setSeletion(Integer.parseInt(get_info.getShi())-1);
        }

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=wv_type.getSeletedItem();
                shi=wv_type.getSeletedItem();
                tv.setText(name+"室");
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    /**
     * Year-and-month picker with no preset. OK refuses 请选择 with a toast. Otherwise it writes "年/月"
     * text and both ints.
     */
    public PopupWindow popNianDaiInit(final TextView tv, List<String> list1,List<String> list2){
        View view = LayoutInflater.from(this).inflate(R.layout.niandai_item, null);
        wv_di = (WheelView)view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = (display.getWidth()-dip2px(this,20)*5)/5;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);
        wv_di.setOffset(1);
        wv_di.setItems(list1);
        final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_gong = (WheelView)view.findViewById(R.id.wv_ting);
        wv_gong.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-10, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv_gong.setOffset(1);
        wv_gong.setItems(list2);

        Button btn_ok=(Button) view.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wv_di.getSeletedItem().equals("请选择")){
                    CommonUtil.sendToast(context,"请选择年份");
                }else{
                    String name=wv_di.getSeletedItem()+"年"+wv_gong.getSeletedItem()+"月";
                    niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
                    niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
                    tv.setText(name);
                    tv.setTextColor(Color.parseColor("#020202"));
                    pop_time.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(dip2px(this,20),
                wv_di.itemHeight - 2);
        TextView tv_year = (TextView)view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView)view.findViewById(R.id.tv_month);
        tv_year.setLayoutParams(item_param);
        tv_month.setLayoutParams(item_param);
        return pop_time;
    }


    /**
     * 点击添加自定义特色标签
     */
    private View.OnClickListener addTeseClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            self_tese.setVisibility(View.VISIBLE);
            if (self_list.size() < 3){
                if(StringUtils.isNotEmpty(edit_tese.getText().toString())){
                    self_list.add(edit_tese.getText().toString());
                    self_tese_adapter.notifyDataSetChanged();
                    edit_tese.setText("");
                    tese_text = self_list.toString().replaceAll("\\[|\\]","").replaceAll(" ","").replaceAll(",", "|");
                }else {
                    CommonUtil.sendToast(context,"请输入内容");
                }
            }else {
                CommonUtil.sendToast(context,"最多添加3个标签");
            }

        }
    };

    /**
     * 点击建筑结构
     */
    private View.OnClickListener jzjgClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list=new ArrayList<String>();
            List<Integer> id=new ArrayList<Integer>();
            if(configMissing()) return;
            for(int i=0;i<config_info.getHouseJzjg().getMenu().size();i++){
                list.add(config_info.getHouseJzjg().getMenu().get(i).getName());
                id.add(config_info.getHouseJzjg().getMenu().get(i).getId());
            }
            PopupWindow popupWindow =popZhuangXiu(jzjg_txt,list,id,12);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * 展开更多
     */
    private View.OnClickListener moreContentClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isShow){
                more_txt.setBackgroundResource(R.drawable.tipdown);
                more_btn.setVisibility(View.GONE);
                isShow=false;
            }else {
                more_txt.setBackgroundResource(R.drawable.tipup);
                more_btn.setVisibility(View.VISIBLE);
                isShow=true;
            }
        }
    };

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupWindow popupWindow =popType(type_txt,type_list);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        }
    };

    /**
     * Needs a type first. Type 7 gets the rooms-only wheel; every other type gets the three-wheel
     * picker.
     */
    private View.OnClickListener huxingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(type_id == 0){
                CommonUtil.sendToast(context,"请先选择类型");
            }else{
                if(type_id == 7){
                    PopupWindow popupWindow =popHuXing2(huxing_txt,list_9);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation(v, Gravity.CENTER,
                                0, 0);
                    }
                }else{
                    PopupWindow popupWindow =popHuxingInit(huxing_txt,list_9);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation(v, Gravity.CENTER,
                                0, 0);
                    }
                }
            }
        }
    };

    /**
     * Needs a type first, and always opens the two-wheel floor picker over 1 to 50.
     */
    private View.OnClickListener loucengClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(type_id == 0){
                CommonUtil.sendToast(context,"请先选择类型");
            }else {
                PopupWindow popupWindow =popLouCengInit(louceng_txt,list_50);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(v, Gravity.CENTER,
                            0, 0);
                }
            }
        }
    };


    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // pic_id is replaced by the adapter's current id list before any check runs, so the
            // save uses the grid's ids.
            pic_id=addPicItemAdapter.getIdList();
            if(type_id == 0){
                CommonUtil.sendToast(context,"请选择类型");
            }else if(xiaoqu_txt.getText().toString().equals("点击选择小区")){
                CommonUtil.sendToast(context,"请选择小区");
            }else{
                // Type 8 has no room picker, so shi is forced to "1" before the checks.
                if(type_id == 8){
                    shi = "1";
                }
                // Checks run in this order and the first empty field stops the save with its own
                // toast. Rows hidden for the chosen type are not checked.
                if(huxing_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(huxing_txt.getText().toString())){
                    CommonUtil.sendToast(context,"请选择房型");
                }else if(louceng_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(louceng_txt.getText().toString())){
                    CommonUtil.sendToast(context,"请选择楼层");
                }else if(zhaungxiu_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(zhuangxiu_txt.getText().toString())){
                    CommonUtil.sendToast(context,"请选择装修情况");
                }else if(toward_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(toward_txt.getText().toString())){
                    CommonUtil.sendToast(context,"请选择房屋朝向");
                }else if(TextUtils.isEmpty(xingzhi_txt.getText().toString())){
                    CommonUtil.sendToast(context,"请选择产权性质");
                }else if(StringUtils.isEmpty(area_edit.getText().toString())){
                    CommonUtil.sendToast(context,"请输入面积");
                }else if(StringUtils.isEmpty(price_edit.getText().toString())){
                    CommonUtil.sendToast(context,"请输入售价");
                }else if(StringUtils.isEmpty(edit_content.getText().toString())){
                    CommonUtil.sendToast(context,"请输入描述内容");
                }else{
                    addCustomer();
                }
            }
        }
    };

    /**
     * Builds the whole edit payload, posts it to the sale or rental edit endpoint, and hands the
     * success reply (what=5) to doSucessAdd.
     */
    private void addCustomer() {
        showProgressDialog();
        Map<String,String> params= new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        jsonObj.put("id",houseid);
        // Keeps only ids that are not among the saved pictures. Example: pic_id [a, b, x] with
        // saved a and b. Removing a shifts b into index 0, i-- revisits it, b is removed, and only
        // x stays.
        if(get_info.getPic()!=null){
            for (int i = 0;i<pic_id.size();i++){
                for (int j = 0;j<get_info.getPic().size();j++){
                    if(pic_id.get(i).equals(get_info.getPic().get(j).getId())){
                        pic_id.remove(i);
                        // recheck the element that moved into index i
                        i--;
                        break;
                    }
                }
            }
        }
        // The list's toString is flattened, so "[x, y]" becomes "x|y" and an empty list becomes
        // "".
        jsonObj.put("ids", pic_id.toString().replaceAll("\\[|\\]","").replaceAll(" ","").replaceAll(",", "|"));
        jsonObj.put("houseWylx",type_id);
        jsonObj.put("floorsId",floorsId);
        jsonObj.put("communityName",xiaoqu_txt.getText().toString());
        jsonObj.put("shi",shi);
        jsonObj.put("ting",ting);
        jsonObj.put("wei",wei);
        jsonObj.put("storeyNum",louceng_gong);
        jsonObj.put("storey",louceng_di);
        jsonObj.put("totalPrice",price_edit.getText().toString());
        jsonObj.put("acreage",area_edit.getText().toString());
        jsonObj.put("title",title_edit.getText().toString());
        jsonObj.put("discription",edit_content.getText().toString());
        // Optional text fields are sent only when non-empty. The id fields are always sent, with 0
        // when nothing was picked.
        if(StringUtils.isNotEmpty(edit_use_area.getText().toString())){
            jsonObj.put("useAcreage",edit_use_area.getText().toString());
        }
        jsonObj.put("houseZxzk",zhuangxiu_id);
        jsonObj.put("toward",toward_id);
        if(StringUtils.isNotEmpty(edit_cenggao.getText().toString())){
            jsonObj.put("cenggao",edit_cenggao.getText().toString());
        }
        jsonObj.put("houseJzxs",xingshi_id);
        jsonObj.put("houseLcjg",jiegou_id);
        jsonObj.put("houseAgey",niandai_nian_id);//年代
        jsonObj.put("houseAgem",niandai_yue_id);//年代
        jsonObj.put("housepapersDate",chanzhengtime_id);
        jsonObj.put("ownership",xingzhi_id);
        jsonObj.put("houseJzjg",jzjg_id);

        // Checkbox states are sent as booleans.
        jsonObj.put("isfree_g",check_zixingche.isChecked());
        jsonObj.put("isfree_p",check_qiche.isChecked());

        jsonObj.put("houseFh",edit_fymp_hao.getText().toString());
        jsonObj.put("houseUnit",edit_fymp_danyuan.getText().toString());
        jsonObj.put("houseShi",edit_fymp_shi.getText().toString());

        jsonObj.put("tese_text",self_tese_adapter.getMyFeatureIdId());
        // The grids exist only after a doSucessLoadPeiTao reply; before that, provide and feature
        // are left out.
        String myProvideId=peitao_adapter==null?null:peitao_adapter.getMyProvideId();
        if(StringUtils.isNotEmpty(myProvideId)){
            jsonObj.put("provide",myProvideId);
        }
        String myFeatureIdId = tese_adapter==null?null:tese_adapter.getMyFeatureIdId();
        if(StringUtils.isNotEmpty(myFeatureIdId)){
            jsonObj.put("feature",myFeatureIdId);
        }
        if(StringUtils.isNotEmpty(edit_zixingche_area.getText().toString())){
            jsonObj.put("garageaera",edit_zixingche_area.getText().toString());
        }
        if(StringUtils.isNotEmpty(edit_zixingche_price.getText().toString())){
            jsonObj.put("garagemoney",edit_zixingche_price.getText().toString());
        }
        if(StringUtils.isNotEmpty(edit_qiche_area.getText().toString())){
            jsonObj.put("parkingaera",edit_qiche_area.getText().toString());
        }
        if(StringUtils.isNotEmpty(edit_qiche_price.getText().toString())){
            jsonObj.put("parkingmoney",edit_qiche_price.getText().toString());
        }
        if(Type == 1){
            jsonObj.put("sellPaymentType",fukuan_id);
        }else{
            jsonObj.put("rentPaymentType",fukuan_id);
        }
        jsonObj.put("isLease",zuyue_id);
        jsonObj.put("tax",shuifei_id);
        jsonObj.put("validTime",youxiao_id);
        params.put("data",jsonObj.toString());

        String url1;
        if(Type == 1){
            url1= Protocol.FANGYUAN_EDIT;
        }else{
            url1= Protocol.RENT_EDIT;
        }

        okHttp.doPost(url1, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String e) {
                Message msg=new Message();
                msg.what=-1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String response) {
                Message msg=new Message();
                msg.what= 5;
                Bundle data = new Bundle();
                data.putString("data", response);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Result code 1 tells the caller the edit went through; then the screen closes.
     */
    private void doSucessAdd() {
        CommonUtil.sendToast(context,"成功");
        setResult(1);
        back();
    }

    @Override
    protected void addListeners() {
        // Links each row to its listener. The type, room, floor and picture-grid listeners depend
        // on state that the load callbacks fill in.
        pic_gv.setOnItemClickListener(gridItemClickListener);
        topbar_left_bt.setOnClickListener(backClickListener);
        more_txt.setOnClickListener(moreContentClickListener);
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
        add_tese.setOnClickListener(addTeseClickListener);
        jzjg_txt_layout.setOnClickListener(jzjgClickListener);
    }

    /**
     * The nulled bitmapList is what handler checks to drop late replies. The content is then
     * swapped for view_null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmapList=null;
        setContentView(R.layout.view_null);
    }
}
