/*
 * Builds the screen for publishing a house listing, either for sale (`Type` 1) or for rent (`Type`
 * 2), and sends the finished form to the server. `initData` starts three parallel requests for the
 * property types, the picker menus and the user's own listings. Their replies reach a main-thread
 * `Handler` as numbered messages and fill the lists that the popups read. Each popup writes both a
 * label and an id field, and the submit listener checks those fields before `addCustomer` posts
 * them. A pasted listing link takes another path: `getSite`, then `getHouseInfo`, `loadPictures`
 * and `showCaiJiData`, which fills the same fields and uploads the pictures through
 * `publishPhoto`. `bitmapList` and the id lists are shared with the grid adapter and the
 * application's photo list, so they are changed in place.
 */
package com.tordevik.ui.secondhand;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.tordevik.adapter.SecondHandListAdapter;
import com.tordevik.adapter.SelfTeSeAdapter;
import com.tordevik.adapter.TeSeAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.PeiTaoAndTeSeInfo;
import com.tordevik.bean.PublishHouseConfigInfo;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.bean.WYLXInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.listener.PicListener;
import com.tordevik.popu.CameraPopuWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.utils.GetPostUtil;
import com.tordevik.utils.LogUtilX;
import com.tordevik.widget.MyGridView;
import com.tordevik.widget.SetPermission;
import com.tordevik.widget.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * `initData` reads views and lists that `initViews` binds, so `initViews` must run first. The list
 * fields below are not ready until `initData` has created them.
 */
public class CreateSecondHouseActivity extends BaseActivity {

    private LinearLayout ll_tag;
    private CheckBox check_qiche, check_zixingche;
    private EditText edit_qiche_price, edit_qiche_area, edit_zixingche_price, edit_zixingche_area, edit_cenggao, edit_use_area, edit_fymp_hao, edit_fymp_danyuan, edit_fymp_shi, edit_tese;
    private Button add_customer;
    private WheelView wv_shi, wv_type, wv_di, wv_gong, wv_ting, wv_wei;
    /**
     * Zero means no type has been chosen yet. The room, floor and submit listeners test for zero,
     * and `setPeiTao` is requested only when the id is nonzero.
     */
    private int type_id;//房源类型
    /**
     * Both stay 0 until the age picker or a parsed listing sets them, and `addCustomer` sends them
     * as 0 in that case.
     */
    private int niandai_nian_id, niandai_yue_id;//房屋年代
    private GridView pic_gv;
    /**
     * Holds the pictures shown in the photo grid. The same object is handed to `AddPicItemAdapter`
     * and to the application's photo lists, so it is changed with `clear` and `addAll` and not
     * reassigned, and each change is followed by `setGrid` and `notifyDataSetChanged`. `onDestroy`
     * sets it to null.
     */
    private List<Bitmap> bitmapList;
    /**
     * Picked layout and floor values, kept as the strings shown on the wheels. `addCustomer` sends
     * them unchanged, or as null when they were never picked.
     */
    private String shi, ting, wei, louceng_di, louceng_gong;//户型,楼层
    private MyGridView grid_peitao, grid_tese, self_tese;
    /**
     * `list_9` holds "1" to "9" for room counts and `list_50` holds "1" to "50" for floors.
     * `type_list` is filled in the same order as `info_wy`'s type entries, and `popType` relies on
     * that order to turn a picked name back into an id.
     */
    private List<String> type_list, list_9, list_50, self_list;//房屋类型,
    /**
     * `pic_id` collects the server ids of uploaded pictures, appended by handler case 3. The
     * submit listener replaces it with the adapter's id list just before sending.
     */
    private List<String> pic_id, upload_photo_id, delList;
    private Context context;
    private AppContext myContext;
    private CameraPopuWindow cameraPopuWindow;
    private AddPicItemAdapter addPicItemAdapter;
    /**
     * The parsed property-type reply. `popType` indexes into its type list with positions found in
     * `type_list`.
     */
    private WYLXInfo info_wy;
    private RelativeLayout choose_xiaoqu, type_layout, huxing_layout, louceng_layout, zhaungxiu_layout,
            toward_layout, more_layout, xingshi_layout, jiegou_layout, xingzhi_layout, fukuan_layout,
            zuyue_layout, shuifei_layout, youxiao_layout, chanzhengtime_layout, jzjg_txt_layout, niandai_layout;
    private EditText title_edit, area_edit, price_edit, edit_content, xiaoqu_txt;
    private LinearLayout more_btn;
    private SetPermission setPermission;
    private TextView type_txt, huxing_txt, louceng_txt, xiaoqu_front, jzjg_txt, zhuangxiu_txt, toward_txt, price_after,
            xingshi_txt, shuifei_txt, zuyue_txt, pate_content, user_area_front,
            jiegou_txt, price_front, xingzhi_txt, fukuan_txt, zixing_danwei, qiche_danwei, niandai_txt,youxiao_txt,chanzhengtime_txt;
    private PeiTaoAdapter peitao_adapter;
    private TeSeAdapter tese_adapter;
    private SelfTeSeAdapter self_tese_adapter;
    /**
     * Menus for the single-choice pickers. The field is null until the config reply is parsed; see
     * `configMissing`.
     */
    private PublishHouseConfigInfo config_info;
    private ListView listView;
    private SecondHandListAdapter adapter;
    private List<SecondHandListInfo.SecondHandList> list_info;
    private WebView webView;
    /**
     * Community id, set either by the community picker (result code 2) or by a parsed listing. It
     * is sent with the listing as it stands and may be null.
     */
    private String floorsId, tese_text;
    private Button topbar_left_bt;
    /**
     * True while the optional "more" section is expanded; `moreContentClickListener` flips it.
     */
    private boolean isShow = false;
    /**
     * Read from the "Type" extra, with 1 as the default. It selects the labels, the hidden rows,
     * the payment menu and the publish endpoint.
     */
    private int Type;//1.2手房  ；2.租房
    private ImageView more_txt, add_tese;
    private RelativeLayout top;
    private View qc_view, zixingche_view, jiegou_view, jzjg_view, xingsh_view, fangxing_view, louceng_view, chanzheng_view, toward_view, zhuangxiu_view;
    private LinearLayout line_left, line_right;
    private TextView tv_left, tv_right, title_txt;
    private TextView shuoming_txt;
    private LinearLayout zixingcheku, qicheku;
    /**
     * Menu ids picked in the single-choice popups. Each stays 0 until chosen and is sent as 0 when
     * left unset; `zuyue_id` holds a wheel index rather than a menu id.
     */
    private int zhuangxiu_id, toward_id, xingshi_id, jiegou_id, xingzhi_id, fukuan_id, zuyue_id, shuifei_id, youxiao_id,chanzhengtime_id;
    UploadPicDialog uploadPicDialog;
    private int jzjg_id;

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(listItemClickListener);
        list_info = new ArrayList<>();
        more_layout = (RelativeLayout) findViewById(R.id.more_layout);
        shuoming_txt = (TextView) findViewById(R.id.shuoming_txt);//备注说明
        pate_content = (TextView) findViewById(R.id.pate_content);

        // Long-pressing the paste box replaces its text with the text of the first clipboard item.
        // Returning true consumes the press.
        pate_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null && cm.getPrimaryClip() != null && cm.getPrimaryClip().getItemCount() > 0) {
                    pate_content.setText(cm.getPrimaryClip().getItemAt(0).getText().toString());
                }

                return true;
            }
        });
        // Both buttons share `tipOnClick`, which tells them apart by view id.
        findViewById(R.id.tv_submit_url).setOnClickListener(tipOnClick);
        findViewById(R.id.tv_xx_tips).setOnClickListener(tipOnClick);


        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_right = (LinearLayout) findViewById(R.id.line_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_right = (LinearLayout) findViewById(R.id.line_right);

        // The two tab labels also go through `tipOnClick`: the left one selects paste-link import
        // and the right one loads the tag row.
        tv_left.setOnClickListener(tipOnClick);
        tv_right.setOnClickListener(tipOnClick);
        title_txt = (TextView) findViewById(R.id.title_txt);
        qc_view = findViewById(R.id.qc_view);
        zixingche_view = findViewById(R.id.zixingche_view);
        jiegou_view = findViewById(R.id.jiegou_view);
        jzjg_view = findViewById(R.id.jzjg_view);
        xingsh_view = findViewById(R.id.xingsh_view);
        chanzheng_view = findViewById(R.id.chanzheng_view);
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
        // Only the hint colour of the description box is set here; the other hints come from the
        // layout or from `initData`.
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
        jzjg_txt_layout = (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
        jzjg_txt = (TextView) findViewById(R.id.jzjg_txt);
        check_zixingche = (CheckBox) findViewById(R.id.check_zixingche);
        check_qiche = (CheckBox) findViewById(R.id.check_qiche);
        edit_fymp_hao = (EditText) findViewById(R.id.edit_fymp_hao);
        edit_fymp_danyuan = (EditText) findViewById(R.id.edit_fymp_danyuan);
        edit_fymp_shi = (EditText) findViewById(R.id.edit_fymp_shi);
        self_tese = (MyGridView) findViewById(R.id.self_tese);
        add_tese = (ImageView) findViewById(R.id.add_tese);
        edit_tese = (EditText) findViewById(R.id.edit_tese);
        xiaoqu_front = (TextView) findViewById(R.id.xiaoqu_front);
        louceng_view = findViewById(R.id.louceng_view);
        user_area_front = (TextView) findViewById(R.id.user_area_front);
        toward_view = findViewById(R.id.toward_view);
        zhuangxiu_view = findViewById(R.id.zhuangxiu_view);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        webView = (WebView) findViewById(R.id.webView);

        // `initWebview` uses `webView`, so it has to come after that view is bound.
        initWebview();
    }

    /**
     * 初始化WebView
     */
    public void initWebview() {
        WebSettings settings = webView.getSettings();
        // JavaScript and automatic window opening are enabled so that the page shown for the
        // marker check can run.
        settings.setJavaScriptEnabled(true);// 开启JavaScript支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode lets the loaded page fit the screen width,
        // in a single column.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each navigation inside the WebView hides it and sends the new URL back through
        // `getSite`. The page's own navigation after the user deals with it therefore restarts the
        // import.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtilX.e("web=" + url);
                webView.setVisibility(View.GONE);
                getSite("", url);
                // Returning true for URLs containing "/mproduct-" stops the WebView from loading
                // them itself. Other URLs still load in the now hidden view.
                if (url.contains("/mproduct-")) {
                    return true;
                }

                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // These overloads carry no `@Override`. They handle the single-callback file-chooser
            // form and open an image-only picker under `FILECHOOSER_RESULTCODE`; the two longer
            // forms pass on to this one.
            public void openFileChooser(ValueCallback uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            // For Android >= 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @SuppressWarnings("all")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still waiting from an earlier request first receives null, so that
                // request completes before the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // The chooser intent is built from the page's own parameters, such as the accept
                // types, rather than fixed to images.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Callback and request code used by the one-argument `openFileChooser` path.
     */
    private ValueCallback mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Callback and request code used by `onShowFileChooser`. The field is cleared when the chooser
     * cannot start.
     */
    public ValueCallback uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Selects the paste-link tab: the left label turns red, its underline shows and the right
     * underline hides. It also dismisses the progress dialog, which is why `showCaiJiData` ends by
     * calling it.
     */
    private void toLeftView() {
        dissmissProgressDialogUsed();
        tv_left.setTextColor(getResources().getColor(R.color.red));
        tv_right.setTextColor(getResources().getColor(R.color.black));
        line_left.setVisibility(View.VISIBLE);
        line_right.setVisibility(View.GONE);
    }

    /**
     * Works in two modes. With a non-empty `URLStr` it imports that listing; with an empty one it
     * fetches the user's tag list and lays it out in `ll_tag`. Both modes post to the same
     * endpoint first.
     */
    private void getSite(String uid, String URLStr) {
        // Only URL mode shows the progress dialog. Tag mode relies on the tab switch and shows no
        // spinner.
        if (!URLStr.equals("")) {
            showProgressDialog();
        }
        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("uid", uid);
        j1.put("URLStr", URLStr);
        map.put("data", j1.toString());
        okHttp.doPost(Protocol.SELL_GETSITE, map, new OkHttpManager.MyCallBack2() {
            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        CommonUtil.sendToast(context, msg);
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                // In URL mode the reply body `data` is not used. The callback fetches the listing
                // page itself with a blocking GET.
                if (!URLStr.equals("")) {
                    final String website = GetPostUtil.sendGet(URLStr, "");
                    // When the fetched page contains the marker text checked here, the page is
                    // shown in the WebView instead. The return stops the import until a navigation
                    // in that view calls `getSite` again.
                    if (website.contains("验证")) {
                        dissmissProgressDialogUsed();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(URLStr);
                                webView.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }
                    LogUtilX.e(website);
                    // The raw page is sent Base64 encoded. `Base64.DEFAULT` wraps the output with
                    // line breaks every 76 characters.
                    String web = Base64.encodeToString(website.getBytes(), Base64.DEFAULT);
                    getHouseInfo(URLStr, web);
                } else {
                    Gson gson = new Gson();
                    // In tag mode the reply is a JSON array of strings, for example `["a","b"]`.
                    // Gson yields null for an empty reply, and then the tag row is left as it was.
                    final List<String> tags = gson.fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                    if (tags != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                autoTextView(ll_tag, tags);
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Lays out `list` as a wrapping row of tags. Each tag's width is measured with a `Paint`
     * before the tag is inflated. A tag goes on the current row if the remaining width is strictly
     * greater than that width; otherwise the row is closed and a new one started. If the container
     * has not been measured yet, its width reads as zero, so each tag starts its own row and the
     * first row stays empty.
     */
    private void autoTextView(LinearLayout ll, List<String> list) {
        ll_tag.removeAllViews();
        int widthLinearLayout = ll.getMeasuredWidth() - ll.getPaddingRight() - ll.getPaddingLeft();//父LinearLayout的可用宽带
        float widthText;//每个TextView的长度
        int widthRemain = widthLinearLayout;//每行剩余的TextView宽度
        LayoutInflater layoutInflater = getLayoutInflater();
        Paint paint = new Paint();
        // This throwaway inflated view only supplies the padding and text size shared by every
        // tag, since all tags use the same layout.
        TextView tempTextView = (TextView) layoutInflater.inflate(R.layout.my_textview_1, null);
        int padding = tempTextView.getCompoundPaddingLeft() + tempTextView.getCompoundPaddingRight();//每个TextView都使用同一个布局,他们的padding一样

        // 定义这个TextView属性
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These params are shared by every tag. Their right margin is the gap between neighbours,
        // and `resetTextViewMarginsRight` replaces, not edits, them for a row's last tag.
        textViewLp.setMargins(0, 0, itemMargins, 0);
        // 用于测量文字宽度
        paint.setTextSize(tempTextView.getTextSize());


        // The first row is added with no top margin; only rows started later use `llLp` and its
        // `lineMargins` gap.
        LinearLayout lineLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lineLinearLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineLinearLayout.setLayoutParams(lineLinearLayoutLp);
        lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置线性水平布局
        ll.addView(lineLinearLayout);


        // 定义新的行布局
        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLp.setMargins(0, lineMargins, 0, 0);// 每行的顶部空白间隔

        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            widthText = paint.measureText(text) + padding;
            // Example with a usable width of 600, padding of 20 and measured texts of 200, 250 and
            // 180. The first tag needs 220 and fits, leaving 350. The second needs 270 and fits,
            // leaving 50. The third needs 200 and does not fit, so it starts a new row.
            if (widthRemain > widthText) {
                addItemView(layoutInflater, lineLinearLayout, textViewLp, text);
            } else {
                // 剩余宽度放不下新的item时去掉前一个的右边距
                resetTextViewMarginsRight(lineLinearLayout);
                // 换行
                widthRemain = widthLinearLayout;
                lineLinearLayout = new LinearLayout(this);
                lineLinearLayout.setLayoutParams(llLp);
                lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(layoutInflater, lineLinearLayout, textViewLp, text);
                ll.addView(lineLinearLayout);
            }
            // The remaining width drops by the tag width, rounded to the nearest pixel, and by the
            // gap. With 600 left and a tag of 220, this gives (int)(380.5) - 30 = 350.
            widthRemain = (int) (widthRemain - widthText + 0.5f) - itemMargins;
            // The last tag overall loses its right margin as well, like the last tag of each full
            // row.
            if (i == list.size() - 1) {
                // 去掉最后一个的右边距
                resetTextViewMarginsRight(lineLinearLayout);
            }
        }
    }

    private final int itemMargins = 30;// 每行左右间隔px,单位尽量使用px
    private final int lineMargins = 20;// 上下间隔

    /**
     * 去掉当前行最后一个TextView的右边距
     *
     * @param lineLinearLayout 当前线性布局
     */
    private void resetTextViewMarginsRight(ViewGroup lineLinearLayout) {
        // An empty row has no last tag to adjust, which happens when a row was never filled.
        if (lineLinearLayout.getChildCount() == 0) {
            return;
        } else {
            TextView textView = (TextView) lineLinearLayout
                    .getChildAt(lineLinearLayout.getChildCount() - 1);

            // Fresh WRAP_CONTENT params have zero margins. Assigning them to one view removes its
            // right gap without touching the params shared by the other tags.
            LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(textViewLp);
        }
    }

    /**
     * 将文字通过布局装载进chinLinearLayout
     *
     * @param layoutInflater    布局加载器
     * @param chinLinearLayout  当前行布局
     * @param textViewLayoutLp  TextView布局参数
     * @param text              文字
     */
    private void addItemView(LayoutInflater layoutInflater, ViewGroup chinLinearLayout,
                             LinearLayout.LayoutParams textViewLayoutLp, String text) {
        // Each tag is inflated from the same layout. The empty click listener only makes the view
        // clickable.
        TextView textView = (TextView) layoutInflater.inflate(R.layout.my_textview_1, null);
        textView.setText(text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        chinLinearLayout.addView(textView, textViewLayoutLp);
    }


    private void getHouseInfo(String URLStr, String web) {
        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        // Unlike URL-mode `getSite`, which sends an empty uid, this call sends the user id stored
        // in preferences.
        j1.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        j1.put("URLStr", URLStr);
        // `web` is the Base64 page from `getSite`, so the server parses the page that was fetched
        // rather than fetching it again.
        j1.put("web", web);
        map.put("data", j1.toString());
        okHttp.doPost(Protocol.SELL_GETHOUSEINFO, map, new OkHttpManager.MyCallBack2() {
            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        CommonUtil.sendToast(CreateSecondHouseActivity.this, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                Log.e("房子信息", data);
                Gson gson = new Gson();
                // A null parse result leads to an empty picture list from `loadPictures` and an
                // immediate return in `showCaiJiData`.
                final CaiJiInfo info = gson.fromJson(data, CaiJiInfo.class);
                // The pictures are downloaded here, on the request's thread; the UI thread only
                // shows them.
                final List<Bitmap> pictures = loadPictures(info);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCaiJiData(info, pictures);
                    }
                });
            }
        });
    }

    /**
     * Downloads the parsed listing's pictures, one after another, off the UI thread. A picture
     * that cannot be read becomes a null entry.
     */
    private List<Bitmap> loadPictures(CaiJiInfo info) {
        List<Bitmap> pictures = new ArrayList<>();
        if (info != null && info.getPic() != null) {
            int size = info.getPic().size();
            // At most 10 pictures are downloaded, the same count at which `setGrid` stops adding a
            // column. For example, 14 picture URLs produce 10 bitmaps.
            if (size > 10) {
                size = 10;
            }
            for (int i = 0; i < size; i++) {
                LogUtilX.e(info.getPic().get(i));
                pictures.add(returnBitmap(info.getPic().get(i)));
            }
        }
        return pictures;
    }

    /**
     * Fills the form from a parsed listing and its downloaded pictures. Each field is filled only
     * when the parsed value is present, so fields missing from the parse keep what the user
     * already entered.
     */
    private void showCaiJiData(CaiJiInfo info, List<Bitmap> pictures) {
        // `bitmapList` is null after `onDestroy`, so a reply that arrives after the screen is gone
        // changes nothing.
        if (info == null || bitmapList == null) {
            return;
        }
        // Both lists are cleared so that the grid and the uploaded ids start again from the parsed
        // pictures only.
        bitmapList.clear();
        pic_id.clear();

        // When pictures exist, the application's photo list is pointed at `bitmapList` before
        // `publishPhoto`, which uploads that list. All parsed pictures are uploaded again, and
        // their ids reach `pic_id` through handler case 3.
        if (pictures.size() > 0) {
            bitmapList.addAll(pictures);
            setGrid();
            addPicItemAdapter.notifyDataSetChanged();
            myContext.setAdd_photo_list(bitmapList);
            publishPhoto();
        } else {
            setGrid();
            addPicItemAdapter.notifyDataSetChanged();
        }
        // Title and content are joined with a newline. For example, title "A" and content "B" give
        // "A\nB"; with only one of them, that one is used alone.
        String desc = "";
        if (!TextUtils.isEmpty(info.getTitle())) {
            desc = info.getTitle();
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            if (desc.equals("")) {
                desc = info.getContent();
            } else {
                desc += "\n" + info.getContent();
            }

        }
        if (StringUtils.isNotEmpty(desc)) {
            edit_content.setText(desc);
        }
        if (info.getHouseWylx() != null) {
            type_txt.setText(info.getHouseWylx().getName());
            // Here the id arrives as a string and is parsed as a decimal integer, whereas
            // `popType` reads an int directly. `setMoreView` then adjusts the rows for that type
            // before the facilities are requested.
            type_id = Integer.parseInt(info.getHouseWylx().getId());
            setMoreView();
            if (type_id != 0) {
                setPeiTao();
            }
        }
        if (StringUtils.isNotEmpty(info.getCommunityName())) {
            xiaoqu_txt.setText(info.getCommunityName());
            floorsId = info.getFloorsId();
        }
        // A full layout needs rooms, halls and bathrooms. Rooms alone show as rooms only. Rooms
        // and halls without bathrooms leave the layout unchanged.
        if (StringUtils.isNotEmpty(info.getShi())) {
            if (StringUtils.isNotEmpty(info.getTing())) {
                if (StringUtils.isNotEmpty(info.getWei())) {
                    huxing_txt.setText(info.getShi() + "室" + info.getTing() + "厅" + info.getWei() + "卫");
                    shi = info.getShi();
                    ting = info.getTing();
                    wei = info.getWei();
                }
            } else {
                huxing_txt.setText(info.getShi() + "室");
                shi = info.getShi();
            }
        }
        // A floor number without a total is ignored. With no floor number, only the total is shown
        // and stored; with neither, the floor stays unpicked.
        if (StringUtils.isNotEmpty(info.getStorey())) {
            if (StringUtils.isNotEmpty(info.getStoreyNum())) {
                louceng_txt.setText("第" + info.getStorey() + "层，共" + info.getStoreyNum() + "层");
                louceng_di = info.getStorey();
                louceng_gong = info.getStoreyNum();
            }
        } else if (StringUtils.isNotEmpty(info.getStoreyNum())) {
            louceng_txt.setText(info.getStoreyNum() + "层");
            louceng_gong = info.getStoreyNum();
        }
        if (StringUtils.isNotEmpty(info.getAcreage())) {
            area_edit.setText(info.getAcreage());
        }
        if (StringUtils.isNotEmpty(info.getTotalPrice())) {
            price_edit.setText(info.getTotalPrice());
        }
        if (StringUtils.isNotEmpty(info.getTitle())) {
            title_edit.setText(info.getTitle());
        }
        if (StringUtils.isNotEmpty(info.getUseAcreage())) {
            edit_use_area.setText(info.getUseAcreage());
        }
        if (info.getHouseZxzk() != null) {
            zhuangxiu_txt.setText(info.getHouseZxzk().getName());
            zhuangxiu_id = Integer.parseInt(info.getHouseZxzk().getId());
        }
        if (info.getToward() != null) {
            toward_txt.setText(info.getToward().getName());
            toward_id = Integer.parseInt(info.getToward().getId());
        }
        if (StringUtils.isNotEmpty(info.getCenggao())) {
            edit_cenggao.setText(info.getCenggao());
        }
        if (info.getHouseJzxs() != null) {
            xingshi_txt.setText(info.getHouseJzxs().getName());
            xingshi_id = Integer.parseInt(info.getHouseJzxs().getId());
        }
        if (info.getHouseJzjg() != null) {
            jzjg_id = Integer.parseInt(info.getHouseJzjg().getId());
            jzjg_txt.setText(info.getHouseJzjg().getName());
        }
        if (info.getHouseLcjg() != null) {
            jiegou_txt.setText(info.getHouseLcjg().getName());
            jiegou_id = Integer.parseInt(info.getHouseLcjg().getId());
        }
        // The build age is used only when both year and month are present. Both are stored as ints
        // for `addCustomer`.
        if (StringUtils.isNotEmpty(info.getHouseAgey()) && StringUtils.isNotEmpty(info.getHouseAgem())) {
            niandai_txt.setText(info.getHouseAgey() + "年" + info.getHouseAgem() + "月");
            niandai_nian_id = Integer.parseInt(info.getHouseAgey());
            niandai_yue_id = Integer.parseInt(info.getHouseAgem());
        }
        if (info.getHousepapersDate() != null) {
            chanzhengtime_txt.setText(info.getHousepapersDate().getName());
            chanzhengtime_id = Integer.parseInt(info.getHousepapersDate().getId());
        }
        if (info.getOwnership() != null) {
            xingzhi_txt.setText(info.getOwnership().getName());
            xingzhi_id = Integer.parseInt(info.getOwnership().getId());
        }
        if (StringUtils.isNotEmpty(info.getGarageaera())) {
            edit_zixingche_area.setText(info.getGarageaera());
        }
        if (StringUtils.isNotEmpty(info.getGaragemoney())) {
            edit_zixingche_price.setText(info.getGaragemoney());
        }
        if (StringUtils.isNotEmpty(info.getParkingaera())) {
            edit_qiche_area.setText(info.getParkingaera());
        }
        if (StringUtils.isNotEmpty(info.getParkingmoney())) {
            edit_qiche_price.setText(info.getParkingmoney());
        }
        // The payment field is read from the sale or the rent entry according to `Type`, matching
        // the menu `fukuanClickListener` offers.
        if (Type == 1) {
            if (info.getSellPaymentType() != null) {
                fukuan_txt.setText(info.getSellPaymentType().getName());
                fukuan_id = Integer.parseInt(info.getSellPaymentType().getId());
            }
        } else {
            if (info.getRentPaymentType() != null) {
                fukuan_txt.setText(info.getRentPaymentType().getName());
                fukuan_id = Integer.parseInt(info.getRentPaymentType().getId());
            }
        }

        // "1" shows the yes label and anything else shows the no label. The id keeps the parsed
        // number, matching the lease picker, where index 1 is yes and index 0 is no.
        if (StringUtils.isNotEmpty(info.getIsLease())) {
            if (info.getIsLease().equals("1")) {
                zuyue_txt.setText("是");
            } else {
                zuyue_txt.setText("否");
            }
            zuyue_id = Integer.parseInt(info.getIsLease());
        }
        if (info.getTax() != null) {
            shuifei_txt.setText(info.getTax().getName());
            shuifei_id = Integer.parseInt(info.getTax().getId());
        }
        // The tags are split on "|", so "a|b" adds "a" and "b". They are appended to whatever
        // `self_list` already holds, and the limit of three from `addTeseClickListener` is not
        // applied here.
        if (StringUtils.isNotEmpty(info.getTese_text())) {
            tese_text = info.getTese_text();
            self_tese.setVisibility(View.VISIBLE);
            String[] tempStrings = info.getTese_text().split("\\|");
            for (int i = 0; i < tempStrings.length; i++) {
                self_list.add(tempStrings[i]);
            }
            self_tese_adapter.notifyDataSetChanged();
        }
        // Only "1" ticks the garage and parking boxes. Any other value leaves the box as it was,
        // and it is not unticked.
        if (StringUtils.isNotEmpty(info.getIsfree_g()) && info.getIsfree_g().equals("1")) {
            check_zixingche.setChecked(true);
        }
        if (StringUtils.isNotEmpty(info.getIsfree_p()) && info.getIsfree_p().equals("1")) {
            check_qiche.setChecked(true);
        }
        if (StringUtils.isNotEmpty(info.getHouseFh())) {
            edit_fymp_hao.setText(info.getHouseFh());
        }
        if (StringUtils.isNotEmpty(info.getHouseUnit())) {
            edit_fymp_danyuan.setText(info.getHouseUnit());
        }
        if (StringUtils.isNotEmpty(info.getHouseShi())) {
            edit_fymp_shi.setText(info.getHouseShi());
        }
        // Ends on the paste-link tab, which also dismisses the progress dialog left open by
        // `getSite`.
        toLeftView();
    }

    /**
     * Blocking download of one image. It returns null when the address is malformed, when an
     * `IOException` occurs or when the stream cannot be decoded.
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
            // `BitmapFactory.decodeStream` returns null for data it cannot decode; that null
            // becomes the entry for this picture.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private String photo_id;

    /**
     * Requests only page 1 of the user's own listings. Each reply replaces the list contents and
     * sets a new adapter.
     */
    private void loadList() {
        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        j1.put("page", 1);
        map.put("data", j1.toString());
        okHttp.doPost(Protocol.SECONDHAND_LIST, map, new OkHttpManager.MyCallBack2() {
            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.sendToast(CreateSecondHouseActivity.this, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is parsed on the UI thread, inside the posted runnable. A
                        // missing list leaves `list_info` empty, so the list shows nothing.
                        SecondHandListInfo info = JSON.parseObject(data, SecondHandListInfo.class);
                        list_info.clear();
                        if (info != null) {
                            if (info.getList() != null) {
                                list_info.addAll(info.getList());
                            }
                        }
                        adapter = new SecondHandListAdapter(context, list_info, 1);
                        listView.setAdapter(adapter);
                    }
                });
            }
        });
    }

    /**
     * 综合上边的信息设置GridView
     */
    private void setGrid() {
        // Each column is `dimen_80_dip` wide, with `dimen_10_dip` between columns. With 3
        // pictures, and sizes of 80 and 10 pixels, the grid is (3 + 1) × 90 = 360 pixels wide and
        // has 4 columns.
        int screenWidth = (int) getResources().getDimension(R.dimen.dimen_10_dip);
        int length = (int) getResources().getDimension(R.dimen.dimen_80_dip);
        int gridviewWidth = bitmapList.size() * (length + screenWidth);
        // From 10 pictures on there is exactly one column per picture. Below that, one extra
        // column is laid out.
        if (bitmapList.size() >= 10) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, length);
            pic_gv.setLayoutParams(params); // 重点
            pic_gv.setColumnWidth(length); // 重点
            pic_gv.setHorizontalSpacing(screenWidth); // 间距
            pic_gv.setStretchMode(GridView.NO_STRETCH);
            pic_gv.setNumColumns(bitmapList.size()); // 重点
        } else {
            gridviewWidth = (bitmapList.size() + 1) * (length + screenWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, length);
            pic_gv.setLayoutParams(params); // 重点
            pic_gv.setColumnWidth(length); // 重点
            pic_gv.setHorizontalSpacing(screenWidth); // 间距
            pic_gv.setStretchMode(GridView.NO_STRETCH);
            pic_gv.setNumColumns(bitmapList.size() + 1);
        }
    }

    /**
     * For rentals, the labels switch to rent wording and a monthly unit. The lease, tax,
     * certificate-date, building-form, structure and garage rows are hidden; sales keep the
     * layout's defaults.
     */
    private void setZuFang() {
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

    @Override
    protected void initData() {
        // The application context is used for toasts, preferences and the picker intents;
        // `myContext` carries picture lists between screens.
        context = getApplicationContext();
        myContext = (AppContext) getApplication();
        setPermission = new SetPermission(this, context);
        Type = getIntent().getIntExtra("Type", 1);
        // `setZuFang` needs `Type`, so it must come after the extra is read.
        setZuFang();
        bitmapList = new ArrayList<>();
        type_list = new ArrayList<>();
        pic_id = new ArrayList<>();
        upload_photo_id = new ArrayList<>();
        list_9 = new ArrayList<>();
        list_50 = new ArrayList<>();
        delList = new ArrayList<>();
        // These fill `list_9` with "1" to "9" and `list_50` with "1" to "50", the values the room
        // and floor wheels show.
        for (int i = 0; i < 9; i++) {
            list_9.add((i + 1) + "");
        }
        for (int i = 0; i < 50; i++) {
            list_50.add((i + 1) + "");
        }
        title_edit.setHint("如地铁周边精装小户型一居30万(<15字)");
        // `setGrid` reads `bitmapList.size()`, so the list must exist first. With no pictures the
        // grid gets one column.
        setGrid();
        // The adapter receives the same list objects this activity later changes, so the grid and
        // this class work on shared lists.
        addPicItemAdapter = new AddPicItemAdapter(bitmapList, context, picListener,
                pic_id, upload_photo_id, delList);
        pic_gv.setAdapter(addPicItemAdapter);

        self_list = new ArrayList<>();
        self_tese_adapter = new SelfTeSeAdapter(context, self_list);
        self_tese.setAdapter(self_tese_adapter);
        // These three requests run in parallel. `config_info` stays null until the config reply
        // arrives, and every picker below that reads it asks for it again until then.
        loadType();
        loadConfig();//获取基本配置信息
        loadList();
    }

    /**
     * Posts an empty JSON object. A reply goes to handler case 2; a failure sends -1, which only
     * dismisses the progress dialog.
     */
    private void loadConfig() {
        Map<String, String> map = new HashMap<>();
        JSONObject jo = new JSONObject();
        map.put("data", jo.toString());
        okHttp.doPost(Protocol.PUBLISH_CONFIG, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Parsed with fastjson. Until this runs, `configMissing` keeps asking for the config again.
     */
    private void doSucessLoadConfig(String data) {
        config_info = JSON.parseObject(data, PublishHouseConfigInfo.class);

    }

    /**
     * When the config is missing, it requests it again and returns true, so the calling listener
     * returns without opening a popup. The user has to tap again once the reply has arrived.
     */
    private boolean configMissing() {
        if (config_info == null) {
            loadConfig();
            return true;
        }
        return false;
    }

    private void loadType() {
        // The progress dialog opened here is dismissed by the first message the handler receives,
        // whichever request it comes from.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));

        // `setPeiTao` posts to the same endpoint with the chosen type id; that reply is read as
        // facilities and features (case 4) rather than as the type list (case 1).
        j1.put("id", "110");
        map.put("data", j1.toString());
        okHttp.doPost(Protocol.PUBLISH_WYLX, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created on the main thread during construction, so `handleMessage` runs there. Codes: -2
     * asks to spend credit, 1 is types, 2 is config, 3 is picture ids, 4 is facilities, 5 is
     * publish success and 6 is credit spent. A -1 carries no data and only closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog first, including -1 and unknown codes,
            // before the switch below handles it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String data = msg.getData().getString("data");
            switch (msg.what) {
                case -2:

                    // A publish that failed with code "202" ends here. Confirming deducts credit
                    // through `loadkouChu`; cancelling leaves the form as it is.
                    BeManageDialog pickerDialog = new BeManageDialog(CreateSecondHouseActivity.this, "本次操作将扣除积分", new BeManageDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            loadkouChu();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    pickerDialog.show();

                    break;
                case 1:
                    doSucessLoad(data);
                    break;
                case 2:
                    doSucessLoadConfig(data);
                    break;
                case 3:
                    try {
                        // The reply is a JSON array of ids, and they are appended to `pic_id`. For
                        // example, `["11","12"]` adds "11" and "12"; a parse error adds nothing.
                        JSONArray j1 = new JSONArray(data);
                        for (int i = 0; i < j1.length(); i++) {
                            pic_id.add(j1.getString(i));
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
                case 6:
                    // The flag stays true, so this and any later submit from this screen carries
                    // "deductCredit".
                    isKouChu = true;
                    addCustomer();
                    break;
            }
        }
    };

    private void doFailedLoad(String data) {
        CommonUtil.sendToast(context, data);
        progressDialog.dismiss();
    }

    /**
     * Type names are appended without clearing, in the same order as `getWylx()`. That alignment
     * is what `popType` depends on, and it holds because `loadType` runs once.
     */
    private void doSucessLoad(String data) {
        info_wy = JSON.parseObject(data, WYLXInfo.class);
        if (info_wy.getWylx() != null) {
            for (int i = 0; i < info_wy.getWylx().size(); i++) {
                type_list.add(info_wy.getWylx().get(i).getName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code the child screen returns, not on the request code. Code
        // 1 means new photos are waiting in the application's photo list; code 2 carries the
        // chosen community's "name" and "id" extras.
        switch (resultCode) {
            case 1:
                //接收传过来的图片
                bitmapList.addAll(myContext.getAdd_photo_list());
                setGrid();
                addPicItemAdapter.notifyDataSetChanged();
                // Uploads the application's photo list, the newly chosen pictures, not all of
                // `bitmapList`.
                publishPhoto();
                break;
            case 2:
                // A null intent or missing extras throw here and are caught, leaving the community
                // fields unchanged. An empty name keeps the old text but still replaces
                // `floorsId`.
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
     * Uploads the pictures in the application's photo list as Base64 strings in a single request.
     * The returned ids arrive through handler case 3.
     */
    private void publishPhoto() {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));

        //图片
        if (myContext.getAdd_photo_list().size() > 0) {
            List<Bitmap> photo_list = myContext.getAdd_photo_list();
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            for (Bitmap bm : photo_list) {
                String pic = CommonUtil.Bitmap2StrByBase64(bm);

                //如果没达到最后就加分割符，最后一个将不加
                if (i != photo_list.size() - 1) {
                    // For three bitmaps the value becomes "a|b|c": a separator follows each item
                    // except the one at index size - 1.
                    pic += "|";
                }
                buffer.append(pic);
                i++;
            }
            j1.put("pic", buffer.toString());
        }
        j1.put("type", Type);//1:二手房，2：租房


        map.put("data", j1.toString());
        okHttp.doPost(Protocol.PUBLISH_PHOTO, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    // 点击添加图片时弹出选择对话框
    private PicListener picListener = new PicListener() {

        @Override
        public void takePhone() {
            uploadPicDialog = UploadPicDialog.newInstance();
            uploadPicDialog.setOnClickListener(itemsOnClick);
            uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
        }
    };

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.paizhao:
                    // Without camera permission the dialog stays open and nothing starts.
                    if (setPermission.AndPermission(Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(context, CameraActivity.class);
                        // The current picture count is passed so the camera or gallery screen
                        // knows how many are already chosen. Both screens use request 1 and report
                        // back through result code 1.
                        intent.putExtra("photoNum", bitmapList.size());
                        startActivityLeft(intent, 1);
                        uploadPicDialog.dismiss();
                    }
                    break;

                case R.id.tuku:
                    // 从图库选择照片
                    Intent intent = new Intent(context, ChoosePhotoActivity.class);
                    intent.putExtra("photoNum", bitmapList.size());
                    startActivityLeft(intent, 1);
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

    //网格视图元素点击监听
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The viewer receives the same `bitmapList` object through the application, and the
            // tapped position as the starting item.
            Intent intent = new Intent(context, SeeImageActivity.class);
            myContext.setSee_image_list(bitmapList);

            intent.putExtra("currentItem", position);
            startActivityLeft(intent);
        }
    };

    /**
     * 显示二手房类型弹框
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popType(final TextView tv, final List<String> list) {
        // Builds a one-wheel popup for the property type. Each wheel is (screen width - 5 ×
        // dip2px(20)) / 5 wide, plus 40 here. With a 1080-pixel screen and dip2px(20) = 60 that is
        // 156 + 40 = 196 pixels, and the popup is 810 pixels wide.
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width_time = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width_time + 40, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = wv_type.getSeletedItem();
                // The picked name is looked up in `type_list`, and its index picks the id from
                // `info_wy`. If no name matches, `type_id` keeps its old value.
                for (int i = 0; i < type_list.size(); i++) {
                    if (text.equals(type_list.get(i))) {
                        type_id = info_wy.getWylx().get(i).getId();
                    }
                }
                tv.setText(text);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
                // The rows are shown or hidden for the new type before its facilities and features
                // are fetched.
                setMoreView();
                if (type_id != 0) {
                    setPeiTao();
                }
                // Changing type clears the layout, since type 7 uses a rooms-only picker while
                // other types use three wheels.
                shi = "";
                ting = "";
                wei = "";
                huxing_txt.setText("");
            }
        });

        return pop_time;
    }

    private void setMoreView() {
        //自行车库、汽车库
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

        // Types 7 to 11 relabel the community row as a property name, and rentals of these types
        // are priced per day per square metre.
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
        //带层的编辑框
        if (type_id != 9 && type_id != 10 && type_id != 11) {
            louceng_layout.setVisibility(View.VISIBLE);
            louceng_view.setVisibility(View.VISIBLE);
        }
        //使用面积
        if (type_id == 10 || type_id == 11) {
            user_area_front.setText("建筑面积:");
        } else {
            user_area_front.setText("使用面积:");
        }
        // For types 8, 10 and 11, the second test decides the final state of the decoration row.
        // Type 8 ends visible for sales and rentals alike, while 10 and 11 end hidden. The
        // orientation row is shown only in the else branch, for other types.
        if (type_id == 8 || type_id == 10 || type_id == 11) {
            if (Type == 2) {
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            } else {
                //装修情况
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
            //朝向
            toward_layout.setVisibility(View.VISIBLE);
            toward_view.setVisibility(View.VISIBLE);
        }
        huxing_layout.setVisibility(View.VISIBLE);
        fangxing_view.setVisibility(View.VISIBLE);
    }

    /**
     * 获取配套和特色信息
     */
    private void setPeiTao() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
        j1.put("id", type_id);
        map.put("data", j1.toString());
        okHttp.doPost(Protocol.PUBLISH_WYLX, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Each grid gets a new adapter only when its list is present. If the reply lacks one, the grid
     * and the adapter field keep the previous type's values.
     */
    private void doSucessLoadPeiTao(String data3) {
        PeiTaoAndTeSeInfo info = JSON.parseObject(data3, PeiTaoAndTeSeInfo.class);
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
     * 设置户型弹窗
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popHuxingInit(final TextView tv, final List<String> list) {
        // Three wheels share `list`, "1" to "9", for rooms, halls and bathrooms. The second and
        // third wheels are 10 pixels narrower than the first; with a first width of 156 they are
        // 146.
        View view = LayoutInflater.from(this).inflate(R.layout.huxing_item, null);
        wv_shi = (WheelView) view.findViewById(R.id.wv_shi);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(width,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_shi.setLayoutParams(linearParams);
        wv_shi.setOffset(1);
        wv_shi.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_ting = (WheelView) view.findViewById(R.id.wv_ting);
        int width_ting = width - 10;
        android.widget.LinearLayout.LayoutParams linearParams_ting = new android.widget.LinearLayout.LayoutParams(width_ting,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_ting.setLayoutParams(linearParams_ting);
        wv_ting.setOffset(1);
        wv_ting.setItems(list);

        wv_wei = (WheelView) view.findViewById(R.id.wv_wei);
        android.widget.LinearLayout.LayoutParams linearParams_wei = new android.widget.LinearLayout.LayoutParams(width_ting,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_wei.setLayoutParams(linearParams_wei);
        wv_wei.setOffset(1);
        wv_wei.setItems(list);


        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: picks 3, 2 and 1 give "3室2厅1卫", and the three fields store "3", "2" and
                // "1".
                String shi = wv_shi.getSeletedItem();
                String ting = wv_ting.getSeletedItem();
                String wei = wv_wei.getSeletedItem();
                String text = shi + "室" + ting + "厅" + wei + "卫";
                CreateSecondHouseActivity.this.shi = wv_shi.getSeletedItem();
                CreateSecondHouseActivity.this.ting = wv_ting.getSeletedItem();
                CreateSecondHouseActivity.this.wei = wv_wei.getSeletedItem();
                tv.setText(text);
                pop_time.dismiss();
            }
        });
        // The unit labels between the wheels are dip2px(20) wide and two pixels shorter than a
        // wheel item, so they line up with the selected row.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(dip2px(this, 20),
                wv_shi.itemHeight - 2);
        TextView shi = (TextView) view.findViewById(R.id.tv_year);
        TextView ting = (TextView) view.findViewById(R.id.tv_month);
        TextView wei = (TextView) view.findViewById(R.id.tv_day);
        shi.setLayoutParams(lp);
        ting.setLayoutParams(lp);
        wei.setLayoutParams(lp);

        return pop_time;
    }

    /**
     * 设置楼层弹窗
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popLouCengInit(final TextView tv, final List<String> list) {
        // Two wheels over `list_50`: the current floor and the total. Picks are kept only when
        // they form a valid pair.
        final View view = LayoutInflater.from(this).inflate(R.layout.louceng_item, null);
        wv_di = (WheelView) view.findViewById(R.id.wv_shi);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(width,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(linearParams);
        wv_di.setOffset(1);
        wv_di.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
        int width_ting = width - 10;
        android.widget.LinearLayout.LayoutParams linearParams_ting = new android.widget.LinearLayout.LayoutParams(width_ting,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(linearParams_ting);
        wv_gong.setOffset(1);
        wv_gong.setItems(list);


        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The wheel values are "1" to "50", so parsing succeeds. Picking floor 5 of 3
                // shows a toast and leaves the popup open, while 3 of 5 gives "第3层，共5层".
                int di = Integer.parseInt(wv_di.getSeletedItem());
                int gong = Integer.parseInt(wv_gong.getSeletedItem());
                if (gong >= di) {
                    String text = "第" + wv_di.getSeletedItem() + "层，共" + wv_gong.getSeletedItem() + "层";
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
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(dip2px(this, 20),
                wv_di.itemHeight - 2);
        TextView shi = (TextView) view.findViewById(R.id.tv_year);
        TextView ting = (TextView) view.findViewById(R.id.tv_month);
        shi.setLayoutParams(lp);
        ting.setLayoutParams(lp);

        return pop_time;
    }

    /**
     * 设置楼层弹窗（单选）
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popLouCeng2(final TextView tv, final List<String> list) {
        // A single wheel that sets only the total floor count, shown with the floor unit, for
        // example "12层"; `louceng_di` is left unchanged.
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width_time = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width_time + 40, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = wv_type.getSeletedItem();
                louceng_gong = wv_type.getSeletedItem();
                tv.setText(text + "层");
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    /**
     * 设置户型弹窗(单选)
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popHuXing2(final TextView tv, final List<String> list) {
        // The rooms-only layout picker used for type 7. It sets `shi` alone, and `ting` and `wei`
        // keep the empty strings set by `popType`.
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width_time = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_time + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
     * 设置单选项弹窗（装修情况、朝向等）
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     * @param id     各选项对应的id
     * @param which  要设置的是哪一项
     */
    public PopupWindow popZhuangXiu(final TextView tv, final List<String> list, final List<Integer> id, final int which) {
        // A shared single-choice popup. `which` decides which id field receives the picked menu
        // id: 1 decoration, 2 orientation, 3 building form, 4 floor structure, 5 ownership, 6
        // payment, 7 lease, 8 tax, 10 certificate date, 11 validity, 12 building structure.
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width_time = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_time + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = wv_type.getSeletedItem();
                if (which == 1) {//装修情况
                    // `id` is filled in the same order as `list`, so the selected wheel index
                    // finds the matching menu id.
                    zhuangxiu_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 2) {//朝向
                    toward_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 3) {//建筑形式
                    xingshi_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 4) {//楼层结构
                    jiegou_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 5) {//产权性质
                    xingzhi_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 6) {//付款方式
                    fukuan_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 7) {//租约
                    // The lease popup passes an empty id list, so the index itself is stored: 0
                    // for the first item, "否", and 1 for "是".
                    zuyue_id = wv_type.getSeletedIndex();
                } else if (which == 8) {//税费信息
                    shuifei_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 10) {//完善信息 - 产证时间
                    chanzhengtime_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 11) {//完善信息 - 有效时长
                    youxiao_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 12) {//完善信息 - 建筑结构
                    jzjg_id = id.get(wv_type.getSeletedIndex());
                }
                tv.setText(text);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });

        return pop_time;
    }

    /**
     * 设置年份弹窗
     *
     * @param tv     需要设置的文本框
     * @param list   文本框所对应的list
     */
    public PopupWindow popNianDaiInit(final TextView tv, final List<String> list, final List<String> month_list) {
        // Years come from `list` and months from `month_list`, "1" to "12". Both wheels must hold
        // numbers except for the guarded placeholder.
        View view = LayoutInflater.from(this).inflate(R.layout.niandai_item, null);
        wv_di = (WheelView) view.findViewById(R.id.wv_shi);
        //得到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        int width = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(width,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(linearParams);
        wv_di.setOffset(1);
        wv_di.setItems(list);

        final PopupWindow pop_time = new PopupWindow(view, display.getWidth() * 3 / 4, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);

        wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
        int width_ting = width - 10;
        android.widget.LinearLayout.LayoutParams linearParams_ting = new android.widget.LinearLayout.LayoutParams(width_ting,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(linearParams_ting);
        wv_gong.setOffset(1);
        wv_gong.setItems(month_list);


        Button cancel = (Button) view.findViewById(R.id.btn_OK);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The placeholder item in the year list blocks confirmation with a toast and keeps
                // the popup open.
                if (wv_di.getSeletedItem().equals("请选择")) {

                    CommonUtil.sendToast(context, "请选择年份");
                } else {
                    String text = wv_di.getSeletedItem() + "年" + wv_gong.getSeletedItem() + "月";
                    // Example: year "2010" and month "6" show "2010年6月" and store 2010 and 6.
                    niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
                    niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
                    tv.setText(text);
                    pop_time.dismiss();
                }
            }
        });
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(dip2px(this, 20),
                wv_di.itemHeight - 2);
        TextView shi = (TextView) view.findViewById(R.id.tv_year);
        TextView ting = (TextView) view.findViewById(R.id.tv_month);
        shi.setLayoutParams(lp);
        ting.setLayoutParams(lp);

        return pop_time;
    }


    /**
     * Set by handler case 6 after credit has been deducted, and not reset anywhere in this class.
     */
    private boolean isKouChu;

    /**
     * 发布二手房/租房
     */
    private void addCustomer() {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        if (isKouChu) {
            j1.put("deductCredit", 1);
        }
        // The list's text form is flattened into a pipe list. `["1","2","3"]` prints as "[1, 2,
        // 3]", then brackets and spaces are removed and commas become pipes, giving "1|2|3". An
        // empty list gives "".
        j1.put("ids", pic_id.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|"));
        j1.put("houseWylx", type_id);//物业类型
        j1.put("floorsId", floorsId);
        j1.put("communityName", xiaoqu_txt.getText().toString());
        j1.put("shi", shi);
        j1.put("ting", ting);
        j1.put("wei", wei);
        j1.put("storeyNum", louceng_gong);
        j1.put("storey", louceng_di);
        j1.put("totalPrice", price_edit.getText().toString());
        j1.put("acreage", area_edit.getText().toString());
        j1.put("title", title_edit.getText().toString());
        j1.put("discription", edit_content.getText().toString());
        if (StringUtils.isNotEmpty(edit_use_area.getText().toString())) {
            j1.put("useAcreage", edit_use_area.getText().toString());
        }
        j1.put("houseZxzk", zhuangxiu_id);
        j1.put("toward", toward_id);
        if (StringUtils.isNotEmpty(edit_cenggao.getText().toString())) {
            j1.put("cenggao", edit_cenggao.getText().toString());
        }
        j1.put("houseJzxs", xingshi_id);
        j1.put("houseLcjg", jiegou_id);
        j1.put("houseAgey", niandai_nian_id);
        j1.put("houseAgem", niandai_yue_id);
        j1.put("housepapersDate", chanzhengtime_id);
        j1.put("ownership", xingzhi_id);
        j1.put("houseJzjg", jzjg_id);
        // The garage and parking flags are sent as booleans, while `showCaiJiData` reads them back
        // as "1" strings.
        j1.put("isfree_g", check_zixingche.isChecked());
        j1.put("isfree_p", check_qiche.isChecked());

        j1.put("houseFh", edit_fymp_hao.getText().toString());
        j1.put("houseUnit", edit_fymp_danyuan.getText().toString());
        j1.put("houseShi", edit_fymp_shi.getText().toString());
        // The custom tags sent are those the adapter reports, not the `tese_text` field built in
        // `addTeseClickListener`.
        j1.put("tese_text", self_tese_adapter.getMyFeatureIdId());


        // `peitao_adapter` and `tese_adapter` are assigned only in `doSucessLoadPeiTao`. Without
        // the facilities and features reply for the chosen type both are left out.
        String peitao_id = peitao_adapter == null ? null : peitao_adapter.getMyProvideId();
        if (StringUtils.isNotEmpty(peitao_id)) {
            j1.put("provide", peitao_id);
        }
        //特色
        String features_id = tese_adapter == null ? null : tese_adapter.getMyFeatureIdId();
        if (StringUtils.isNotEmpty(features_id)) {
            j1.put("feature", features_id);
        }
        // The optional text boxes are sent only when non-empty, so an empty one leaves its key out
        // rather than sending "".
        if (StringUtils.isNotEmpty(edit_zixingche_area.getText().toString())) {
            j1.put("garageaera", edit_zixingche_area.getText().toString());
        }
        if (StringUtils.isNotEmpty(edit_zixingche_price.getText().toString())) {
            j1.put("garagemoney", edit_zixingche_price.getText().toString());
        }
        if (StringUtils.isNotEmpty(edit_qiche_area.getText().toString())) {
            j1.put("parkingaera", edit_qiche_area.getText().toString());
        }
        if (StringUtils.isNotEmpty(edit_qiche_price.getText().toString())) {
            j1.put("parkingmoney", edit_qiche_price.getText().toString());
        }

        // The payment id goes under the sale or the rent key, matching the menu offered for
        // `Type`.
        if (Type == 1) {
            j1.put("sellPaymentType", fukuan_id);
        } else {
            j1.put("rentPaymentType", fukuan_id);
        }
        j1.put("isLease", zuyue_id);
        j1.put("tax", shuifei_id);
        j1.put("validTime", youxiao_id);
        map.put("data", j1.toString());

        String url;
        if (Type == 1) {
            url = Protocol.PUBLISH_ADD;
        } else {
            url = Protocol.PUBLISH_RENT;
        }
        // A new `OkHttpManager` replaces the shared `okHttp` field before posting, and later
        // requests from this screen use it.
        okHttp = new OkHttpManager(this);
        okHttp.doPost(url, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

                // Only code "202" leads to the credit prompt. Any other failure just closes the
                // progress dialog, without a message.
                if (code.equals("202")) {
                    Message message = new Message();
                    message.what = -2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 5;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Result 1 tells the caller a listing was added before the screen closes.
     */
    private void doSucessAdd() {
        CommonUtil.sendToast(context, "添加成功");
        setResult(1);
        back();
    }

    /**
     * Deducts credit with a fixed "type" of 1. Success goes to handler case 6, which resubmits the
     * listing.
     */
    private void loadkouChu() {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        JSONObject j1 = new JSONObject();
        j1.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        j1.put("type", 1);
        map.put("data", j1.toString());

        okHttp.doPost(Protocol.KOUCHU_JIFEN, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String data) {
                Message message = new Message();
                message.what = 6;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void addListeners() {
        // Tapping a grid picture opens the image viewer at that position.
        pic_gv.setOnItemClickListener(gridItemClickListener);
        topbar_left_bt.setOnClickListener(backClickListener);

        /* --------------------监听---------------*/
        more_txt.setOnClickListener(moreContentClickListener);
        more_layout.setOnClickListener(moreContentClickListener);
        type_layout.setOnClickListener(typeClickListener);  //点击类型
        huxing_layout.setOnClickListener(huxingClickListener);  //点击户型
        louceng_layout.setOnClickListener(loucengClickListener);  //点击楼层
        choose_xiaoqu.setOnClickListener(chooseXiaoQuClickListener);  //点击选择小区
        zhaungxiu_layout.setOnClickListener(zhuangxiuClickListener);  //点击装修
        toward_layout.setOnClickListener(towardClickListener);  //点击朝向
        xingshi_layout.setOnClickListener(xingshiClickListener);  //点击建筑形式
        jiegou_layout.setOnClickListener(jiegouClickListener);  //点击楼层结构
        xingzhi_layout.setOnClickListener(xingzhiClickListener);  //点击产权性质
        fukuan_layout.setOnClickListener(fukuanClickListener);  //点击付款方式
        zuyue_layout.setOnClickListener(zuyueClickListener);  //点击租约情况
        shuifei_layout.setOnClickListener(shuifeiClickListener);  //点击税费选择
        niandai_layout.setOnClickListener(niandaiClickListener);  //点击年代
        chanzhengtime_layout.setOnClickListener(chanzhengTimeClickListener);  //点击完善产证选择时间
        youxiao_layout.setOnClickListener(youxiaoClickListener);  //点击完善信息-有效时长选择
        add_customer.setOnClickListener(addCustomerClickListener);  //点击发布
        jzjg_txt_layout.setOnClickListener(jzjgClickListener);  //点击建筑结构
        add_tese.setOnClickListener(addTeseClickListener);  //点击添加特色标签
    }

    private View.OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Toggles the optional section and swaps the arrow image to match.
     */
    private View.OnClickListener moreContentClickListener = new OnClickListener() {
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

    private View.OnClickListener typeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap builds a new popup, which is not yet showing, so the tap opens it. The same
            // holds for the other picker listeners below.
            PopupWindow popupWindow = popType(type_txt, type_list);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener huxingClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout cannot be picked before a type. Type 7 gets the rooms-only wheel, and the
            // other types get the three-wheel picker.
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else if (type_id == 7) {
                PopupWindow popHuxing2 = popHuXing2(huxing_txt, list_9);
                if (popHuxing2.isShowing()) {
                    popHuxing2.dismiss();
                } else {
                    popHuxing2.showAtLocation(v, Gravity.CENTER, 0, 0);
                }

            } else {
                PopupWindow popupWindow = popHuxingInit(huxing_txt, list_9);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    private View.OnClickListener loucengClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The floor picker is blocked until a type is chosen.
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else {
                PopupWindow popupWindow = popLouCengInit(louceng_txt, list_50);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    private View.OnClickListener chooseXiaoQuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the community picker with "type" 2 under request 2. Its result arrives with
            // result code 2 in `onActivityResult`.
            Intent intent = new Intent(context, ChooseXiaoQuActivity.class);
            intent.putExtra("type", 2);
            startActivityLeft(intent, 2);
        }
    };

    private View.OnClickListener zhuangxiuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            // Each config-based listener returns here while the config is missing, after asking
            // for it again.
            if (configMissing()) return;
            // The menu names become the wheel items and their ids go into `id` in the same order,
            // which `popZhuangXiu` depends on.
            for (int i = 0; i < config_info.getHouseZxzk().getMenu().size(); i++) {
                list.add(config_info.getHouseZxzk().getMenu().get(i).getName());
                id.add(config_info.getHouseZxzk().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(zhuangxiu_txt, list, id, 1);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener towardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Orientation menu, stored through `which` 2 into `toward_id`.
            for (int i = 0; i < config_info.getToward().getMenu().size(); i++) {
                list.add(config_info.getToward().getMenu().get(i).getName());
                id.add(config_info.getToward().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(toward_txt, list, id, 2);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener xingshiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Building-form menu, stored through `which` 3 into `xingshi_id`.
            for (int i = 0; i < config_info.getHouseJzxs().getMenu().size(); i++) {
                list.add(config_info.getHouseJzxs().getMenu().get(i).getName());
                id.add(config_info.getHouseJzxs().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(xingshi_txt, list, id, 3);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };


    private View.OnClickListener jiegouClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Floor-structure menu, stored through `which` 4 into `jiegou_id`.
            for (int i = 0; i < config_info.getHouseLcjg().getMenu().size(); i++) {
                list.add(config_info.getHouseLcjg().getMenu().get(i).getName());
                id.add(config_info.getHouseLcjg().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(jiegou_txt, list, id, 4);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener xingzhiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Ownership menu, stored through `which` 5 into `xingzhi_id`.
            for (int i = 0; i < config_info.getOwnership().getMenu().size(); i++) {
                list.add(config_info.getOwnership().getMenu().get(i).getName());
                id.add(config_info.getOwnership().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(xingzhi_txt, list, id, 5);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };


    private View.OnClickListener fukuanClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Sales use the sale payment menu and rentals the rent one, both stored into
            // `fukuan_id` through `which` 6.
            if (Type == 1) {
                for (int i = 0; i < config_info.getSellPaymentType().getMenu().size(); i++) {
                    list.add(config_info.getSellPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getSellPaymentType().getMenu().get(i).getId());
                }
            } else {
                for (int i = 0; i < config_info.getRentPaymentType().getMenu().size(); i++) {
                    list.add(config_info.getRentPaymentType().getMenu().get(i).getName());
                    id.add(config_info.getRentPaymentType().getMenu().get(i).getId());
                }
            }
            PopupWindow popLouCeng2 = popZhuangXiu(fukuan_txt, list, id, 6);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener zuyueClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            // The lease choice needs no config: two fixed items whose wheel index becomes
            // `zuyue_id`.
            list.add("否");
            list.add("是");
            PopupWindow popLouCeng2 = popZhuangXiu(zuyue_txt, list, id, 7);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener shuifeiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Tax menu, stored through `which` 8 into `shuifei_id`.
            for (int i = 0; i < config_info.getTax().getMenu().size(); i++) {
                list.add(config_info.getTax().getMenu().get(i).getName());
                id.add(config_info.getTax().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(shuifei_txt, list, id, 8);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener niandaiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<String> month = new ArrayList<>();
            if (configMissing()) return;
            // The year wheel is filled with the names of the same config menu the certificate-date
            // picker uses, and months are 1 to 12. `popNianDaiInit` parses both, so the names must
            // be numbers or the placeholder.
            for (int i = 0; i < config_info.getHousepapers().getMenu().size(); i++) {
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
            }
            for (int i = 1; i <= 12; i++) {
                month.add(i + "");
            }
            PopupWindow popupWindow = popNianDaiInit(niandai_txt, list, month);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener chanzhengTimeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Certificate-date menu, stored through `which` 10 into `chanzhengtime_id`.
            for (int i = 0; i < config_info.getHousepapers().getMenu().size(); i++) {
                list.add(config_info.getHousepapers().getMenu().get(i).getName());
                id.add(config_info.getHousepapers().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(chanzhengtime_txt, list, id, 10);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener youxiaoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Validity menu, stored through `which` 11 into `youxiao_id`.
            for (int i = 0; i < config_info.getValidTime().getMenu().size(); i++) {
                list.add(config_info.getValidTime().getMenu().get(i).getName());
                id.add(config_info.getValidTime().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(youxiao_txt, list, id, 11);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener jzjgClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            if (configMissing()) return;
            // Building-structure menu, stored through `which` 12 into `jzjg_id`.
            for (int i = 0; i < config_info.getHouseJzjg().getMenu().size(); i++) {
                list.add(config_info.getHouseJzjg().getMenu().get(i).getName());
                id.add(config_info.getHouseJzjg().getMenu().get(i).getId());
            }
            PopupWindow popLouCeng2 = popZhuangXiu(jzjg_txt, list, id, 12);
            if (popLouCeng2.isShowing()) {
                popLouCeng2.dismiss();
            } else {
                popLouCeng2.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener addCustomerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter's id list replaces `pic_id` before any check, so ids the adapter dropped
            // are not sent.
            pic_id = addPicItemAdapter.getIdList();
            // Checks run in this order and stop at the first failure, each with its own toast:
            // type, community, layout, floor, decoration (only while that row is visible),
            // orientation, ownership, area, price, description.
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请选择类型");
            } else if (StringUtils.isEmpty(xiaoqu_txt.getText().toString())) {
                CommonUtil.sendToast(context, "请选择小区");
            } else {
                // Type 8 submits one room, overwriting any picked value, though the layout label
                // must still be non-empty to pass.
                if (type_id == 8) {
                    shi = "1";
                }
                if (TextUtils.isEmpty(huxing_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择房型");
                } else if (TextUtils.isEmpty(louceng_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择楼层");
                } else if (zhaungxiu_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(zhuangxiu_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择装修情况");
                } else if (TextUtils.isEmpty(toward_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择房屋朝向");
                } else if (TextUtils.isEmpty(xingzhi_txt.getText().toString())) {
                    CommonUtil.sendToast(context, "请选择产权性质");
                } else if (StringUtils.isNotEmpty(area_edit.getText().toString())) {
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

    private View.OnClickListener addTeseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            self_tese.setVisibility(View.VISIBLE);
            // At most three custom tags. An empty box shows a toast and adds nothing.
            if (self_list.size() < 3) {
                if (StringUtils.isNotEmpty(edit_tese.getText().toString())) {
                    self_list.add(edit_tese.getText().toString());
                    self_tese_adapter.notifyDataSetChanged();
                    edit_tese.setText("");
                    // For example, tags "a" and "b" print as "[a, b]", which becomes "a|b". Spaces
                    // inside a tag are removed as well.
                    tese_text = self_list.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
                } else {
                    CommonUtil.sendToast(context, "请输入内容");
                }
            } else {
                CommonUtil.sendToast(context, "最多添加3个标签");
            }

        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the management screen for the tapped listing, passing its id and "Type" 3
            // under request 1.
            Intent intent = new Intent(context, SecondHandManagerActivity.class);
            intent.putExtra("id", list_info.get(position).getId());
            intent.putExtra("Type", 3);
            startActivityLeft(intent, 1);
        }
    };

    View.OnClickListener tipOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
                case R.id.tv_left:

                    // Returns to the paste-link tab and dismisses any progress dialog.
                    toLeftView();

                    break;
                case R.id.tv_right:
                    tv_left.setTextColor(getResources().getColor(R.color.black));
                    tv_right.setTextColor(getResources().getColor(R.color.red));
                    line_left.setVisibility(View.GONE);
                    line_right.setVisibility(View.VISIBLE);
                    // The right tab highlights itself and loads the user's tags; an empty URL
                    // selects the tag mode of `getSite`.
                    String uid = SharedPreferencesUtil.getSetting(context, "user_id");
                    getSite(uid, "");
                    break;
                case R.id.tv_submit_url:
                    String url = pate_content.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        CommonUtil.sendToast(context, "请粘贴房源链接");
                    } else {
                        // A fixed bracketed prefix is removed from the pasted text before the link
                        // is extracted.
                        url = url.replace("【安居客】", "");
                        // Matches http, https or ftp links, or links starting with "www", with a
                        // host whose last label has 2 to 4 letters, an optional port and an
                        // optional path.
                        String regex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
                        Pattern patt = Pattern.compile(regex);
                        Matcher matcher = patt.matcher(url);
                        // 去掉链接以外的文字
                        url = url.replace(matcher.replaceAll(""), "");
                        Log.e("解析后台的", url);
                        getSite("", url);
                    }
                    break;
                case R.id.tv_xx_tips:
                    SecondHouseTipsDialog secondHouseTipsDialog = SecondHouseTipsDialog.newInstance();
                    secondHouseTipsDialog.show(getFragmentManager(), "tipsDialog");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing `bitmapList` makes a late `showCaiJiData` call return at its null check.
        bitmapList = null;
        setContentView(R.layout.view_null);
    }

    @Override
    protected int getContentLayoutId() {
        // The form's layout; `initViews` looks up every view in it by id.
        return R.layout.activity_create_second_house;
    }
}
