/*
 * Shows the detail page of one property listing. It posts the ids it was started with to the
 * detail endpoint, and the response comes back through handler, is parsed into detail_info, and is
 * rendered by SetDetail, setDiscountInfo and autoTextView. detail_info stays null until that
 * response is parsed, so click listeners that read it return early or leave out extras before
 * then. Sharing goes through ShareDialog and the share SDK, and its callbacks post two requests in
 * order: loadOne stores the returned shareID, and loadTwo sends it back with the share outcome.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.FYDetailInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.CustomerAddActivity;
import com.tordevik.widget.DownloadImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 楼盘--房源详情
 */
public class LouPanFangYuanDetailActivity extends BaseActivity {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 类型
     */
    private int type;
    /**
     * 顶部左侧按钮
     */
    private Button topbar_left_bt;
    /**
     * 楼盘或房源图片
     */
    private DownloadImageView property_pic_iv;
    /**
     * 优惠券背景图
     */
    private ImageView image_background;
    /**
     * 标题名称
     */
    private TextView hx_name;
    /*
     * 单价
     */
    private TextView price_value_tv;
    /*
     * 折扣内容
     */
    private TextView tv_name;
    /**
     * Coupon card labels filled by setDiscountInfo; together with tv_name they are recoloured as a
     * group when the coupon carries a usable bgcolor.
     */
    private TextView tv_allprice;
    private TextView tv_coupon_type;
    private TextView tv_payment;
    /**
     * 参数意义
     */
    private TextView leixing, zhuangxiu, cenggao, jiaofangshijian;
    /**
     * 讲解页
     */
    private WebView cankao_web;
    /*
     * 户型特色
     */
    private LinearLayout container;
    /**
     * Section that wraps container; SetDetail hides it when the feature string hxTs is empty.
     */
    private LinearLayout layout_huxing;
    /**
     * Clickable block that opens CalculatedActivity, passing the total price when there is one.
     */
    private LinearLayout fangdai;
    /*
     * 总价
     */
    private TextView zujin;
    /**
     * Area is shown as returned; huxing shows shi, ting and wei joined by "/".
     */
    private TextView area;
    private TextView huxing;
    /**
     * 楼层
     */
    private TextView floorsceng;
    /*
     * 契税
     */
    private TextView qishui;
    /*
     * 合计费用
     */
    private TextView zongji;
    /**
     * Opens CustomerAddActivity for this listing once the detail has loaded.
     */
    private RelativeLayout add_customer;
    /**
     * Built in initViews and used only for the coupon background image.
     */
    private DisplayImageOptions options;
    private ImageLoader loader;
    /*
     * 显示更多的图片
     */
    private ImageView show_other_property_detail_iv;
    /*
     * 更多信息布局
     */
    private LinearLayout no_show_view;
    /**
     * 开盘时间
     */
    private TextView kaipanshijian;
    /*
     * 朝向
     */
    private TextView toward;
    /*
     * 建筑形式
     */
    private TextView jianzhuxingshi;
    /**
     * 建筑结构
     */
    private TextView jianzhujiegou;
    /**
     * 楼层结构
     */
    private TextView loucengjiegou;
    /*
     * 户型介绍
     */
    private TextView introduction_txt;
    /*
     * 契税说明
     */
    private TextView qishui_shuoming;
    /*
     * 拨打电话
     */
    private RelativeLayout call_layout;

    /**
     * Coupon block; doSucessLoad hides it when couponId is empty or "0".
     */
    private LinearLayout youhuiquan;
    private TextView youhui_title;
    /**
     * Both come from the launching intent's extras and are sent with the detail request; id is
     * also sent with the first share request and added to the mini-program path.
     */
    private String fid;
    private String id;
    /**
     * 是否展示房源详情其他信息 控制图标
     */
    private boolean isShow = false;
    /**
     * 分享
     */
    private RelativeLayout share_bt;
    /*
     * 参考
     */
    private LinearLayout fangdai_cankao;
    /*
     * 参考
     */
    private LinearLayout cankao_layout;

    /**
     * 房源详情数据
     */
    private FYDetailInfo detail_info;
    /**
     * Outer scroll container that the WebView touch listener asks to stop or resume intercepting
     * touches.
     */
    private ScrollView scrollView;
    /**
     * Id returned by the SHARE_ONE request in loadOne and sent back by loadTwo; it holds null
     * until the first loadOne response has been parsed.
     */
    private String shareID;

    /**
     * Receives every network result posted by the callbacks below: what 1 carries the detail JSON
     * under the key "data", -1 marks any failed request, and 0 is the end of loadOne. Only what 1
     * renders anything; every message closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, so a failed request or the end of loadOne also ends the
            // spinner.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Messages sent without a bundle still return an empty Bundle here, so json is null
            // for codes -1 and 0, but it is only read for code 1.
            Bundle data = msg.getData();
            String json = data.getString("data");
            switch (msg.what) {
                case 1:  //success
                    doSucessLoad(json);
                    break;
                case -1: //failed
                    break;
            }
        }

    };
    /**
     * item之间的横向距离(以px为单位)
     */
    final int itemMargins = 15;
    /**
     * 行间距(以px为单位)
     */
    final int lineMargins = 15;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fangyuan_detail;
    }


    @Override
    protected void initViews() {
        // The same loading, empty and failure placeholder is used for every case, images are
        // cached in memory and on disk, and RGB_565 halves bitmap memory compared with ARGB_8888.
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.youhuijuan_moren)
                .showImageForEmptyUri(R.drawable.youhuijuan_moren)
                .showImageOnFail(R.drawable.youhuijuan_moren).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        hx_name = (TextView) findViewById(R.id.hx_name);
        price_value_tv = (TextView) findViewById(R.id.price_value_tv);
        leixing = (TextView) findViewById(R.id.leixing);
        zhuangxiu = (TextView) findViewById(R.id.zhuangxiu);
        cenggao = (TextView) findViewById(R.id.cenggao);
        jiaofangshijian = (TextView) findViewById(R.id.jiaofangshijian);
        // 优惠卷
        image_background = (ImageView) findViewById(R.id.image_background);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        youhuiquan = (LinearLayout) findViewById(R.id.layout_youhui);
        qishui = (TextView) findViewById(R.id.qishui);
        zongji = (TextView) findViewById(R.id.zongji);
        // 底部
        topbar_left_bt = (Button) findViewById(R.id.head_back_bt);
        fangdai = (LinearLayout) findViewById(R.id.fangdai);
        container = (LinearLayout) findViewById(R.id.container);
        layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);

        zujin = (TextView) findViewById(R.id.zujin);
        area = (TextView) findViewById(R.id.area);
        huxing = (TextView) findViewById(R.id.huxing);
        floorsceng = (TextView) findViewById(R.id.floorsceng);
        show_other_property_detail_iv = (ImageView) findViewById(R.id.show_other_property_detail_iv);
        no_show_view = (LinearLayout) findViewById(R.id.no_show_view);
        kaipanshijian = (TextView) findViewById(R.id.kaipanshijian);
        toward = (TextView) findViewById(R.id.toward);
        jianzhuxingshi = (TextView) findViewById(R.id.jianzhuxingshi);
        jianzhujiegou = (TextView) findViewById(R.id.jianzhujiegou);
        loucengjiegou = (TextView) findViewById(R.id.loucengjiegou);
        introduction_txt = (TextView) findViewById(R.id.introduction_txt);
        qishui_shuoming = (TextView) findViewById(R.id.qishui_shuoming);
        youhui_title = (TextView) findViewById(R.id.youhui_title);

        add_customer = (RelativeLayout) findViewById(R.id.add_customer);
        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        share_bt = (RelativeLayout) findViewById(R.id.share_bt);
        cankao_web = (WebView) findViewById(R.id.cankao_web);
        fangdai_cankao = (LinearLayout) findViewById(R.id.fangdai_cankao);
        cankao_layout = (LinearLayout) findViewById(R.id.cankao_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void initData() {
        // The application context is used for preferences, toasts and intents; anything that needs
        // the activity passes this instead.
        context = getApplicationContext();

        // Falls back to 5 when the launcher sets no "type" extra.
        type = getIntent().getIntExtra("type", 5);
        id = getIntent().getStringExtra("id");
        fid = getIntent().getStringExtra("fid");
        loadDetail();
    }

    /**
     * 加载房源详情数据
     */
    private void loadDetail() {
        // The dialog stays up until handler gets the success or failure message.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("id", id);
        object.put("fid", fid);
        // The server gets a single form field "data" holding a JSON string with uid (the stored
        // "user_id" setting), id and fid.
        map.put("data", object.toString());

        // The callbacks only build messages for handler and never touch views, so all rendering
        // happens in handleMessage.
        okHttp.doPost(Protocol.FY_DETAIL, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message message = Message.obtain();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle data = new Bundle();
                data.putString("data", json);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 没有获取详情数据
     */
    private void doFailedLoad(String promptVal) {
        CommonUtil.sendToast(context, promptVal);
        progressDialog.dismiss(); // 关闭进度条
    }

    /**
     * 获取详情数据
     *
     */
    private void doSucessLoad(String json) {
        try {
            // fastjson maps the response onto FYDetailInfo; couponArr may be null when the
            // response has none, and it is only used when couponId passes the checks below.
            detail_info = JSON.parseObject(json, FYDetailInfo.class);
            FYDetailInfo.FangYuanCoupon coupon = detail_info.getCouponArr();
            // SetDetail runs before the coupon section, so if it throws, the coupon block is left
            // in its layout state.
            SetDetail(detail_info);
            /*
             * 折扣信息
			 */
            if (StringUtils.isNotEmpty(detail_info.getCouponId())) {
                // A couponId of "0" is treated the same as a missing one.
                if (detail_info.getCouponId().equals("0")) {
                    youhuiquan.setVisibility(View.GONE);
                } else {
                    setDiscountInfo(coupon);
                }
            } else {
                youhuiquan.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Any exception from parsing, a number conversion or a colour parse stops rendering at
            // that point; the fields already set stay set and nothing is shown to the user.
            System.out.println("e>>" + e);
        }
    }

    /**
     * 折扣信息
     */
    private void setDiscountInfo(FYDetailInfo.FangYuanCoupon couponArr) {
        // With no background URL, image_background keeps whatever the layout gives it.
        if (StringUtils.isNotEmpty(couponArr
                .getBackground())) {
            loader.displayImage(couponArr
                            .getBackground(), image_background,
                    options);
        }
        if (StringUtils.isNotEmpty(couponArr.getFloorsName())) {
            tv_name.setText(couponArr.getFloorsName());
        }
        tv_allprice.setText(couponArr
                .getAllPrice());
        tv_coupon_type.setText(couponArr
                .getCouponType());

        youhui_title.setText(couponArr
                .getCouponType());
        // The payment gets the suffix "元购", so a payment of "99" shows "99元购".
        tv_payment
                .setText(couponArr
                                .getPayment() + "元购");
        // The colour is applied only when it is exactly 7 characters, such as "#FF6600".
        // Color.parseColor throws IllegalArgumentException on a malformed string, and doSucessLoad
        // catches it.
        if (couponArr.getBgcolor() == null
                || couponArr.getBgcolor()
                .equals("")
                || couponArr.getBgcolor()
                .length() != 7) {

        } else {
            String co = couponArr.getBgcolor();
            tv_name.setTextColor(Color.parseColor(co));
            tv_allprice.setTextColor(Color
                    .parseColor(co));
            tv_coupon_type.setTextColor(Color.parseColor(co));
            tv_payment.setTextColor(Color.parseColor(co));
        }
    }

    /**
     * 设置详情显示
     */
    private void SetDetail(FYDetailInfo detail_info) {
        // DownloadImageView fetches the logo itself; without a logo the view keeps its layout
        // image.
        if (StringUtils.isNotEmpty(detail_info.getLogo())) {
            property_pic_iv.loadPic(detail_info.getLogo());
        }
        // Set only when buildingName is present. For example, floor name "X", building "3", unit
        // "2" and room "1201" give "X 3-2-1201"; any other part that is null prints as "null".
        if (StringUtils.isNotEmpty(detail_info.getBuildingName())) {
            hx_name.setText(detail_info.getFloorName() + " "
                    + detail_info.getBuildingName() + "-"
                    + detail_info.getUnit() + "-"
                    + detail_info.getRoomNumber());
        }
        // totalPrice is in units of 万, which is why the tax lines below multiply it by 10000 to
        // get 元.
        if (StringUtils.isNotEmpty(detail_info.getTotalPrice())) {
            zujin.setText(detail_info.getTotalPrice() + "万");
        } else {
            zujin.setText("--");
        }
        if (StringUtils.isNotEmpty(detail_info.getTotalPrice())) {
            // The total price is appended as a query parameter, so the embedded calculator page
            // opens already filled with this listing's price.
            String cankao_url = "https://calculator.example/?method=tool.jsq&city=007&total="
                    + detail_info.getTotalPrice();
            WebSettings webSettings = cankao_web.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            cankao_web.loadUrl(cankao_url);

            // Setting a WebViewClient keeps link navigation inside cankao_web instead of handing
            // it to an external browser.
            WebViewClient client = new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

            };
            cankao_web.setWebViewClient(client);
        } else {
            // Without a total price the reference calculator has nothing to show, so its whole
            // section is hidden.
            cankao_layout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(detail_info.getArea())) {
            area.setText(detail_info.getArea());
        }

        // Only shi is checked, so a missing ting or wei prints as "null" inside the joined string.
        if (StringUtils.isNotEmpty(detail_info.getShi())) {
            huxing.setText(detail_info.getShi() + "/"
                    + detail_info.getTing() + "/"
                    + detail_info.getWei());
        }

        if (StringUtils.isNotEmpty(detail_info.getStoreynum())) {
            floorsceng.setText(detail_info
                    .getStoreynum());
        }
        if (StringUtils.isNotEmpty(detail_info.getUnitPrice())) {
            price_value_tv.setText(detail_info.getUnitPrice());
        }
        if (StringUtils.isNotEmpty(detail_info.getPropertyType())) {
            leixing.setText(detail_info.getPropertyType());
        }
        if (StringUtils.isNotEmpty(detail_info.getOpenTime())) {
            kaipanshijian.setText(detail_info.getOpenTime());
        }
        if (StringUtils.isNotEmpty(detail_info.getHx_toward())) {
            toward.setText(detail_info
                    .getHx_toward());
        }
        if (StringUtils.isNotEmpty(detail_info.getBuildingForm())) {
            jianzhuxingshi.setText(detail_info
                    .getBuildingForm());
        }

        if (StringUtils.isNotEmpty(detail_info.getBuildStructure())) {
            jianzhujiegou.setText(detail_info
                    .getBuildStructure());
        }

        if (StringUtils.isNotEmpty(detail_info.getFloorStructure())) {
            loucengjiegou.setText(detail_info
                    .getFloorStructure());
        }
        if (StringUtils.isNotEmpty(detail_info.getZhuangxiu())) {
            zhuangxiu.setText(detail_info.getZhuangxiu());
        }
        if (StringUtils.isNotEmpty(detail_info.getCenggao())) {
            cenggao.setText(detail_info.getCenggao());
        }
        if (StringUtils.isNotEmpty(detail_info.getDeliverTime())) {
            jiaofangshijian
                    .setText(detail_info.getDeliverTime());
        }

        // hxTs is a space-separated list of feature tags that autoTextView lays out as wrapping
        // chips; the introduction text is hidden when it is empty.
        if (StringUtils.isNotEmpty(detail_info.getHxTs())) {
            if (StringUtils.isNotEmpty(detail_info
                    .getHx_introduction())) {
                introduction_txt.setText(detail_info
                        .getHx_introduction());
            } else {
                introduction_txt.setVisibility(View.GONE);
            }
            String hxNames = detail_info.getHxTs();
            // The split is on a single space, so two spaces in a row produce an empty tag.
            String[] names = hxNames.split(" ");
            autoTextView(names);
        } else {
            layout_huxing.setVisibility(View.GONE);
        }

        // The rate is a fraction; for example, "0.05" shows as "按5.0%计算". "--" means no rate, and
        // any other non-numeric value throws NumberFormatException.
        if (StringUtils.isNotEmpty(detail_info.getQishuilv())
                && !detail_info.getQishuilv().equals("--")) {
            qishui_shuoming
                    .setText("按"
                            + Double.parseDouble(detail_info
                            .getQishuilv()) * 100 + "%计算");
        }

        // Tax is total (万) × 10000 × rate. For example, total "200" and rate "0.05" give 200 ×
        // 10000 × 0.05 = 100000.0, shown as "100000.0元".
        if (StringUtils.isNotEmpty(detail_info.getQishuilv())
                && StringUtils.isNotEmpty(detail_info.getTotalPrice())
                && !detail_info.getQishuilv().equals("--")
                && !detail_info.getTotalPrice().equals("--")) {
            double qishuilv = 0;
            double temp = Double.parseDouble(detail_info
                    .getTotalPrice())
                    * 10000
                    * Double.parseDouble(detail_info
                    .getQishuilv());
            // BigDecimal rounds half up to two decimals before converting back to double for
            // display.
            BigDecimal b = new BigDecimal(temp);
            qishuilv = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            qishui.setText(qishuilv + "元");
        }

        // Uses the same tax amount plus a fixed 585.00 (5 + 80 + 500). With total "200" and rate
        // "0.05" this is 100000 + 585 = 100585.0, shown as "100585.0元".
        if (StringUtils.isNotEmpty(detail_info.getTotalPrice())
                && !detail_info.getTotalPrice().equals("--")
                && StringUtils.isNotEmpty(detail_info.getQishuilv())
                && !(detail_info.getQishuilv()).equals("--")) {
            double zongjiOne = 0;
            zongjiOne = Double.parseDouble(detail_info
                    .getTotalPrice())
                    * 10000
                    * Double.parseDouble(detail_info
                    .getQishuilv())
                    + (5.00 + 80.00 + 500.00);
            BigDecimal b = new BigDecimal(zongjiOne);
            zongjiOne = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            zongji.setText(zongjiOne + "元");

        }
    }

    private void autoTextView(String[] nameList) {
        // The usable row width is the container's measured width minus its horizontal padding;
        // every row starts with this budget.
        int width = container.getMeasuredWidth()
                - container.getPaddingRight()
                - container.getPaddingLeft();
        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        // This TextView is inflated only to read the chip layout's compound padding and text size
        // and is never added, so paint measures text exactly as each real chip renders it.
        TextView textView = (TextView) inflater.inflate(
                R.layout.item_textview, null);

        // Each chip's width is its text width plus this padding, so the row-fitting test below
        // accounts for both.
        int paddingWidths = textView.getCompoundPaddingLeft()
                + textView.getCompoundPaddingRight();

		/* 这个参数是添加在各个文本框之间的样式 */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

		/* item之间的横向距离 */
        params.setMargins(0, 0, itemMargins, 0);

        paint.setTextSize(textView.getTextSize());

		/* 线性布局 */
        LinearLayout line = new LinearLayout(this);

		/* 线性布局中加子项的样式 */
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The first row has no top margin; only rows created on a wrap use lineparams, which adds
        // lineMargins above them.
        line.setLayoutParams(paramsLayout);
        line.setOrientation(LinearLayout.HORIZONTAL);

		/* 将线性布局加入到容器 */
        container.addView(line);

        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		/* 行与行之间的纵向距离 */
        lineparams.setMargins(0, lineMargins, 0, 0); // 一行之间的高度

		/* 初始剩余空间为总空间 */
        int restWidth = width;

        // Greedy row filling. With width 300, padding 20 and 80 px of text, each chip is 100: the
        // first fits and leaves (int)(300-100+0.5)-15 = 185, the second leaves 70, and the third
        // does not fit in 70, so it starts a new row with 185 left. A chip wider than the whole
        // width still goes on its own new row, and the remaining width then goes negative.
        for (int i = 0; i < nameList.length; i++) {
            String text = nameList[i];

			/* 计算文本大小 */
            float textWidth = paddingWidths + paint.measureText(text);

			/* 如果当前剩余空间足够放下此文本,则放在当前行.否则换行 */
            if (restWidth > textWidth) {
                // The fit test is strict, so a chip exactly as wide as the remaining space wraps
                // to the next row.
                addItemView(inflater, line, params, text);
            } else {
				/* 当前剩余空间不足以放下此文本,将最后一个子项的右边距设为0 */
                resetTextViewMarginsRight(line);

				/* 换行 */
                line = new LinearLayout(this);
                line.setLayoutParams(lineparams);

                line.setOrientation(LinearLayout.HORIZONTAL);
				/* 将行布局加入容器 */
                container.addView(line);

                /* 换行后. 重置剩余空间为总空间 */
                restWidth = width;

				/* 将当前文本框加入到新行布局中 */
                addItemView(inflater, line, params, text);
            }
            /* 减去文本占据的大小,剩余的空间需要再减去一个边距 */
            restWidth = (int) (restWidth - textWidth + 0.5F) - itemMargins;
        }
        /* 最后一个子项的右边距设为0, */
        resetTextViewMarginsRight(line);
    }

    /** 重置文本的margin为0 */
    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        // Count of chips in the row; the last one is the chip whose trailing margin gets removed.
        int datebg = viewGroup.getChildCount();
        // An empty row has no last item to reset.
        if (datebg == 0) {
            return;
        }

        // Every chip shares the single params object from autoTextView, so mutating it would
        // change all chips' margins. Giving only the last chip a fresh WRAP_CONTENT params object
        // drops its right margin alone.
        TextView tv = (TextView) viewGroup.getChildAt(datebg - 1);
        LinearLayout.LayoutParams linela = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(linela);
    }

    private void addItemView(LayoutInflater inflater, ViewGroup line,
                             android.widget.LinearLayout.LayoutParams params, String text) {

        // Inflated with no parent, so the params passed to addView fully decide the chip's size
        // and margins.
        TextView textView = (TextView) inflater.inflate(R.layout.item_textview,
                null);
        textView.setText(text);
        line.addView(textView, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets its results from the share platforms through this callback, so it has
        // to be forwarded here for umShareListener to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };


    /**
     * 添加客户
     */
    private View.OnClickListener addCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores the tap until the detail has loaded, because the listing name comes from
            // detail_info.
            if (detail_info == null) {
                return;
            }
            Intent customer_add_intent = new Intent(context,
                    CustomerAddActivity.class);
            customer_add_intent.putExtra("loupan", detail_info.getHx_name());
            // Type 7, together with id and fid, tells CustomerAddActivity which listing the new
            // customer belongs to.
            customer_add_intent.putExtra("type", 7);
            customer_add_intent.putExtra("id", id);
            customer_add_intent.putExtra("fid", fid);
            startActivityLeft(customer_add_intent);
        }
    };

    /**
     * First share-tracking request, started from umShareListener.onStart with the platform code.
     * It shows the progress dialog, and either the success path's empty message 0 or the failure
     * message -1 closes it.
     */
    private void loadOne(int status) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        object.put("id", id);
        object.put("channel", "fangyuan");
        // shareChannel is the 0–4 code chosen in onStart, and channel is fixed to "fangyuan" for
        // this screen.
        object.put("shareChannel", status);
        map.put("data", object.toString());

        okHttp.doPost(Protocol.SHARE_ONE, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                Message message = Message.obtain();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    org.json.JSONObject object1 = new org.json.JSONObject(json);
                    // If the response is not JSON or has no "id", the exception is printed and
                    // shareID keeps its previous value.
                    shareID = object1.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // closes the dialog opened above
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Second share-tracking request, reporting the outcome: 1 after a successful share and 0 after
     * an error or a cancel. It shows no dialog of its own.
     */
    private void loadTwo(int status) {
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        // Sends whatever shareID holds when the share outcome arrives; it only carries this
        // share's id if loadOne's response was parsed first.
        object.put("id", shareID);
        object.put("sharestatus", status);
        map.put("data", object.toString());

        okHttp.doPost(Protocol.SHARE_TWO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                // Failure goes through the same -1 message as the detail request; dismissing a
                // dialog that is not showing is skipped by the isShowing check.
                Message message = Message.obtain();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String json) {
            }
        });
    }

    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);
        add_customer.setOnClickListener(addCustomerClickListener);
        // 更多内容打开与关闭
        show_other_property_detail_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow tracks whether the extra detail rows are open; each tap flips it and
                // swaps the arrow between tipdown and tipup.
                if (isShow) {
                    no_show_view.setVisibility(View.GONE);
                    show_other_property_detail_iv.setBackgroundResource(R.drawable.tipdown);
                    isShow = false;
                } else {
                    no_show_view.setVisibility(View.VISIBLE);
                    show_other_property_detail_iv.setBackgroundResource(R.drawable.tipup);
                    isShow = true;
                }
            }
        });
        call_layout.setOnClickListener(callClickListener);
        share_bt.setOnClickListener(shareClickListener);
        property_pic_iv.setOnClickListener(imageClickListener);
        fangdai.setOnClickListener(fangdaiClickListener);
        // A WebChromeClient lets the page's JavaScript dialogs and progress events be handled
        // inside the WebView.
        cankao_web.setWebChromeClient(new WebChromeClient());
        fangdai_cankao.setOnClickListener(fangdaicankaoClickListener);
        // 解决WebView嵌套ScollView滑动冲突问题
        cankao_web.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a gesture on the WebView is in progress, the ScrollView is told not to
                // intercept, so the page can scroll itself; lifting the finger gives control back
                // to the ScrollView.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still receives and
                // handles it.
                return false;
            }
        });
    }

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until the detail has loaded and a phone number is present.
            if (detail_info != null && StringUtils.isNotEmpty(detail_info.getFloorTel())) {
                CommonUtil.callPhone(detail_info.getFloorTel(), LouPanFangYuanDetailActivity.this);
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sharing needs the logo, share URL, title and content from the loaded detail.
            if (detail_info == null) {
                return;
            }
            final ShareDialog newInstance = ShareDialog.newInstance();
            newInstance.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void shareWX() {
                    newInstance.dismiss();
                    String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
                    String city_code = SharedPreferencesUtil.getSetting(context, "city_code");
                    // The listing logo URL becomes the thumbnail for both share targets.
                    UMImage image = new UMImage(LouPanFangYuanDetailActivity.this, detail_info.getLogo());
                    UMMin umMin = new UMMin(detail_info.getShareUrl());
                    //缩略图
                    umMin.setThumb(image);
                    //标题
                    umMin.setTitle(detail_info.getShareTitle());
                    //描述
                    umMin.setDescription(detail_info.getShareContent());
                    //小程序页面路径
                    umMin.setPath("pages_adviser/list/hxDetail_c?city=" + city_code + "&brokerId=" + user_id + "&id=" + id + "&type=经纪");

                    //小程序原始id,在微信平台查询
                    umMin.setUserName("MINI_PROGRAM_ID_PLACEHOLDER");
                    // SHARE_MEDIA.WEIXIN sends a mini-program card whose path carries the city
                    // code, the broker id (the stored user_id) and this listing's id.
                    SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
                    new ShareAction(LouPanFangYuanDetailActivity.this)
                            .withMedia(umMin)
                            .setPlatform(shareMedia).setCallback(umShareListener)//回调监听器
                            .share();
                }

                @Override
                public void sharePYQ() {
                    newInstance.dismiss();
                    //网络图片
                    UMImage image = new UMImage(LouPanFangYuanDetailActivity.this, detail_info.getLogo());
                    //网页
                    UMWeb umWeb = new UMWeb(detail_info.getShareUrl());
                    umWeb.setTitle(detail_info.getShareTitle());//标题
                    umWeb.setThumb(image);  //缩略图
                    umWeb.setDescription(detail_info.getShareContent());//描述

                    // SHARE_MEDIA.WEIXIN_CIRCLE cannot carry the mini-program card, so this target
                    // shares a plain web link built from shareUrl.
                    SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    new ShareAction(LouPanFangYuanDetailActivity.this)
                            .withMedia(umWeb)//网页
                            .setPlatform(shareMedia).setCallback(umShareListener)//回调监听器
                            .share();
                }

                @Override
                public void shareSave() {
                    // The save option only closes the dialog.
                    newInstance.dismiss();
                }
            });
            // Shown with the tag "shareDialog" through the platform fragment manager.
            newInstance.show(getFragmentManager(), "shareDialog");
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            //分享开始的回调
            int status = 0;
            // Maps the platform to the shareChannel code sent by loadOne: QZONE 1, QQ 2,
            // WEIXIN_CIRCLE 3, WEIXIN 4, and any other platform 0.
            if (shareMedia == SHARE_MEDIA.QZONE) {
                status = 1;
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                status = 2;
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                status = 3;
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                status = 4;
            }
            loadOne(status);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LouPanFangYuanDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Reports success as status 1 against the id loadOne stored.
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LouPanFangYuanDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // Errors and cancels (below) both report status 0, so the server cannot tell them
            // apart.
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LouPanFangYuanDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    //楼盘图片点击
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detail_info == null) {
                return;
            }
            Intent intent = new Intent(context, DistributionSeeImageActivity.class);
            // The viewer receives only the logo URL, not the detail object.
            intent.putExtra("imageUrl", detail_info.getLogo());
            startActivityLeft(intent);
        }
    };

    //房贷计算
    private View.OnClickListener fangdaiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CalculatedActivity.class);
            // The price extra is added only when known, so CalculatedActivity also opens with no
            // price.
            if (detail_info != null && StringUtils.isNotEmpty(detail_info.getTotalPrice())) {
                intent.putExtra("price", detail_info.getTotalPrice());
            }
            startActivity(intent);
        }
    };

    //房贷计算
    private View.OnClickListener fangdaicankaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CalculatedActivity.class);
            if (detail_info != null && StringUtils.isNotEmpty(detail_info.getTotalPrice())) {
                intent.putExtra("price", detail_info.getTotalPrice());
            }
            // Unlike fangdaiClickListener, this flag tells CalculatedActivity it was opened from
            // the reference section.
            intent.putExtra("isCankao", true);
            startActivity(intent);
        }
    };


}
