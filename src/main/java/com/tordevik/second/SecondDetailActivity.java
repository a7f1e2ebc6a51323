/*
 * Shows the detail of one second-hand house listing for the logged-in user and lets them act on
 * it. onCreate reads the houseid extra and binds the views, then selldetail posts uid and houseid;
 * on a "200" code it stores the parsed model in the detail field and setData fills the header, the
 * client list and the action buttons. Taps go through onClick or listeners set by setData, often
 * via one of the two showImgDialog confirm dialogs, which call refresh, best, close or open. The
 * fields dlg, detail, isbest and isRefresh are shared between these callbacks. isRefresh makes
 * onResume reload the detail after the edit, bidding or add-client screen.
 */
package com.tordevik.second;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.adapter.SecondDetailAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.tordevik.model.ClientsOfDetailModel;
import com.tordevik.model.ProvideAndFeatureModel;
import com.tordevik.model.SecondDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房 详情
 */
public class SecondDetailActivity extends BaseActivity {
    private LinearLayout line_back;
    private TextView topbar_title_tv;
    private ListView lv_customers;
    private SecondDetailAdapter detailAdapter;
    private List<ClientsOfDetailModel> list;
    private TextView tv_shuaxin;
    private TextView tv_tuijian;
    private TextView tv_bianji;
    private TextView tv_colse;
    private TextView tv_jingjia;
    private ImageView image_addC;
    private TextView tv_detail;
    private ImageView image_houseIcon;
    private TextView tv_houseTitle;
    private TextView tv_region;
    private TextView tv_loupan;
    private TextView tv_area;
    private TextView tv_shi;
    private TextView tv_price;
    private TextView tv_clients;
    private TextView tv_clicks;
    private TextView tv_addtime;
    private TextView tv_lastupdate;
    /**
     * The dialog shown most recently; both showImgDialog overloads overwrite it, and the request
     * callbacks dismiss whatever it holds at that moment.
     */
    private AlertDialog dlg;
    /**
     * Taken from the "houseid" intent extra; sent with every house request and forwarded to the
     * detail, bidding and add-client screens.
     */
    private String houseid;


    /**
     * Built once in initView and reused by every setData call for the header image.
     */
    private DisplayImageOptions options;
    private ImageLoader loader;

    /**
     * Null until the first selldetail success; close and open change its isclose flag and redraw
     * from it, and the edit button passes it on as a Serializable.
     */
    private SecondDetailModel detail;

    /**
     * Set before leaving for the edit, bidding or add-client screen so onResume reloads the detail
     * exactly once on return.
     */
    private boolean isRefresh = false;
    /**
     * "1" marks the listing as recommended (red button). Its current value is sent as del to best,
     * which flips it on success: "0" becomes "1", "1" becomes "0".
     */
    private String isbest = "0";
    /**
     * Copied from the model's bidding flag in setData, where it only picks the bidding button's
     * colour.
     */
    private String isbidded = "0";

    /**
     * The detail request is made only when a user model exists and houseid is non-empty; otherwise
     * the layout stays on its placeholders and no request runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seconddetail_activity);
        houseid = getIntent().getStringExtra("houseid");
        initView();
        if (AppConfig.userModel != null && houseid != null && !houseid.equals("")) {
            selldetail(AppConfig.userModel.getUserid(), houseid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so a later resume without another navigation does
        // not request again.
        if (isRefresh) {
            isRefresh = false;
            selldetail(AppConfig.userModel.getUserid(), houseid);
        }
    }

    private void initView() {
        loader = ImageLoader.getInstance();
        // A missing or failed image URL shows the same default house drawable as the loading
        // state.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren_fangyuan)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren_fangyuan)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren_fangyuan)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();

        line_back = (LinearLayout) findViewById(R.id.line_back);
        // The back row is routed to this activity's onClick, which finishes the activity.
        line_back.setOnClickListener(this);
        topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
        topbar_title_tv.setText("房源管理");
        lv_customers = (ListView) findViewById(R.id.lv_customers);
        // The adapter starts on an empty list; setData later swaps in the server's client list and
        // notifies the adapter.
        list = new ArrayList<ClientsOfDetailModel>();
        detailAdapter = new SecondDetailAdapter(this, list);
        lv_customers.setAdapter(detailAdapter);

        // Each action button is first routed to onClick; setData later replaces or clears some of
        // these listeners depending on the open or closed state.
        tv_shuaxin = (TextView) findViewById(R.id.tv_shuaxin);
        tv_shuaxin.setOnClickListener(this);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tv_tuijian.setOnClickListener(this);
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        tv_bianji.setOnClickListener(this);
        tv_colse = (TextView) findViewById(R.id.tv_colse);
        tv_colse.setOnClickListener(this);
        tv_jingjia = (TextView) findViewById(R.id.tv_jingjia);
        tv_jingjia.setOnClickListener(this);
        image_addC = (ImageView) findViewById(R.id.image_addC);
        image_addC.setOnClickListener(this);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        image_houseIcon = (ImageView) findViewById(R.id.image_houseIcon);
        tv_houseTitle = (TextView) findViewById(R.id.tv_houseTitle);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_loupan = (TextView) findViewById(R.id.tv_loupan);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_shi = (TextView) findViewById(R.id.tv_shi);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_clients = (TextView) findViewById(R.id.tv_clients);
        tv_clicks = (TextView) findViewById(R.id.tv_clicks);
        tv_addtime = (TextView) findViewById(R.id.tv_addtime);
        tv_lastupdate = (TextView) findViewById(R.id.tv_lastupdate);
    }

    /**
     * Copies the model into the header views, then sets the action buttons for the closed or open
     * state. It can run several times: after selldetail, and again after close or open change the
     * cached model. For that reason each branch re-sets every listener it depends on.
     */
    private void setData(SecondDetailModel detail) {
        loader.displayImage(detail.getPic(), image_houseIcon, options);
        tv_houseTitle.setText(detail.getTitle());
        tv_region.setText(detail.getRegion());
        tv_loupan.setText(detail.getLoupan());
        tv_area.setText(detail.getArea());
        tv_shi.setText(detail.getShi());
        // The price is shown with the ten-thousand unit appended, so a price of "85" is displayed
        // as "85万".
        tv_price.setText(detail.getPrice() + "万");
        tv_clients.setText(detail.getClients());
        tv_clicks.setText(detail.getClicks());
        tv_addtime.setText(detail.getAddtime());
        tv_lastupdate.setText(detail.getLastupdate());

        // Closed listing (isclose "1"): the close button becomes reopen and calls open directly
        // with no confirm dialog. Refresh, recommend and bidding are greyed out and their
        // listeners removed, so taps on them do nothing. Edit and detail remain active.
        if (detail.getIsclose() != null && detail.getIsclose().equals("1")) {
            tv_colse.setText("重启");
            tv_colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(AppConfig.userModel.getUserid(), "3", houseid);
                }
            });
            tv_shuaxin.setTextColor(getResources().getColor(R.color.gray));
            tv_tuijian.setTextColor(getResources().getColor(R.color.gray));
            tv_jingjia.setTextColor(getResources().getColor(R.color.gray));
            tv_shuaxin.setOnClickListener(null);
            tv_tuijian.setOnClickListener(null);
            tv_jingjia.setOnClickListener(null);

        } else {
            // Open listing: the close button's listener is replaced with one that shows the close
            // confirm dialog (status 3). It is re-set here because the closed branch may have
            // swapped in the reopen listener earlier.
            tv_colse.setText("关闭");
            tv_colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImgDialog("关闭房源", "确定要关闭该套房源？", 3);
                }
            });
            // isbest is overwritten only when the server sends a non-empty value. Otherwise the
            // previous value, initially "0", is kept and the button colour is left unchanged.
            if (detail.getIsbest() != null && !detail.getIsbest().equals("")) {
                isbest = detail.getIsbest();
                if (isbest.equals("1")) {
                    tv_tuijian.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tv_tuijian.setTextColor(getResources().getColor(R.color.black));
                }
            }
            if (detail.getIsbidding() != null && !detail.getIsbidding().equals("")) {
                isbidded = detail.getIsbidding();
                if (isbidded.equals("1")) {
                    tv_jingjia.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tv_jingjia.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // These listeners are restored because a previous render in the closed state set them
            // to null.
            tv_shuaxin.setTextColor(getResources().getColor(R.color.black));
            tv_shuaxin.setOnClickListener(this);
            tv_tuijian.setOnClickListener(this);
            tv_jingjia.setOnClickListener(this);
        }
        // The adapter's list field is replaced directly; a null client list keeps the rows already
        // shown.
        if (detail.getClientlist() != null) {
            detailAdapter.list = detail.getClientlist();
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Credit confirm dialog for refreshing: score fills the credit-needed view and myScore the
     * user's current credit. Only index 0 has an action, which calls refresh. The OK button does
     * not dismiss for index 0; refresh closes the dialog on success, so after a failure it stays
     * open for another try.
     */
    private void showImgDialog(String title, String score, String myScore, final int index) {
        dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the findViewById lookups
        // below resolve against the dialog_shuaxin layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_shuaxin);
        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView dialog_jifen_need = (TextView) window.findViewById(R.id.dialog_jifen_need);
        TextView dialog_jifen_my = (TextView) window.findViewById(R.id.dialog_jifen_my);
        TextView text_cancel = (TextView) window.findViewById(R.id.text_cancel);
        TextView text_ok = (TextView) window.findViewById(R.id.text_ok);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 0:
                        refresh(AppConfig.userModel.getUserid(), "3", houseid);
                        break;
                    default:
                        dlg.dismiss();
                        break;
                }
            }
        });
        dialog_title.setText(title);
        dialog_jifen_need.setText(score);
        dialog_jifen_my.setText(myScore);
    }

    /**
     * 刷新
     */
    private void refresh(String uid, String type, String houseid) {
        // Second step of the refresh flow, called from the credit dialog's OK button with the
        // house id. On code "200" it sets AppConfig.isOnResume and closes the dialog. The server
        // message is shown as a toast whatever the code.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("houseid", houseid);
        RequstClient.post(AppConfig.APP_URI + AppConfig.refresh, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The progress dialog is dismissed before parsing, so a body that fails to parse
                // still clears the spinner; the JSONException is only printed.
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("刷新获取数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        AppConfig.isOnResume = true;
                        dlg.dismiss();
                    }
                    Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 刷新展示
     */
    private void refreshshow(String uid, String type) {
        // First step of the refresh flow: it sends only uid and type, without a house id, to fetch
        // credit figures. On "200" it reads credit and deductcredit from the nested data object
        // and opens the credit dialog with index 0, whose OK button calls refresh. On any other
        // code only the message is toasted.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        RequstClient.post(AppConfig.APP_URI + AppConfig.refreshshow, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("刷新获取数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        // The data value is read as text and parsed again into its own JSONObject;
                        // a parse failure falls into the catch below and no dialog opens.
                        JSONObject dataJson = new JSONObject(jsons.optString("data"));
                        String credit = dataJson.optString("credit");
                        String deductcredit = dataJson.optString("deductcredit");
                        showImgDialog("刷新房源", deductcredit, credit, 0);
                    } else {
                        Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 推荐
     */
    private void best(String uid, String type, String houseid, final String del) {
        // Called from the confirm dialog with the isbest value at the moment OK was tapped. On
        // "200" the switch on del updates isbest and the button colour. For example, del "0" leads
        // to isbest "1" and a red button, and del "1" leads to isbest "0" and a black one. Other
        // del values change nothing locally.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("houseid", houseid);
        params.put("del", del);
        RequstClient.post(AppConfig.APP_URI + AppConfig.best, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("二手房列表数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        AppConfig.isOnResume = true;
                        switch (Integer.parseInt(del)) {
                            case 0:
                                isbest = "1";
                                tv_tuijian.setTextColor(getResources().getColor(R.color.red));
                                break;
                            case 1:
                                isbest = "0";
                                tv_tuijian.setTextColor(getResources().getColor(R.color.black));
                                break;
                            default:
                                break;
                        }
                        // The confirm dialog closes only on success; after a failure code it stays
                        // open while the message is toasted.
                        dlg.dismiss();
                    }
                    Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 重启
     */
    private void open(String uid, String type, String houseid) {
        // Reached only through the reopen listener installed by setData's closed branch. That
        // branch runs only after detail has been assigned, so detail is set here. On "200" the
        // cached model is marked open ("0") and redrawn, which re-enables the actions. A toast
        // appears only on success; other codes show nothing.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("houseid", houseid);
        RequstClient.post(AppConfig.APP_URI + AppConfig.open, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("关闭数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        AppConfig.isOnResume = true;
                        detail.setIsclose("0");
                        setData(detail);
                        // No dialog is opened on the reopen path, so dlg may still be null if no
                        // dialog was shown before. It may also hold an earlier dialog, for which
                        // dismiss has no visible effect.
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                        Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 关闭
     */
    private void close(String uid, String type, String houseid) {
        // Called from the close confirm dialog (status 3). On "200" it sets AppConfig.isOnResume,
        // marks the cached model closed and redraws it, then dismisses the dialog. The message is
        // toasted on any parsed code.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("houseid", houseid);
        RequstClient.post(AppConfig.APP_URI + AppConfig.close, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("关闭数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        AppConfig.isOnResume = true;
                        // When a model is cached, marks it closed and redraws it, which greys out
                        // the actions and turns the button into reopen.
                        if (detail != null) {
                            detail.setIsclose("1");
                            setData(detail);
                        }
                        // The confirm dialog that triggered close is dismissed only after the
                        // server accepts; a failure code leaves it open.
                        dlg.dismiss();
                    }
                    Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Generic confirm dialog using the dialog_confirm layout. Status 1 triggers best, status 3
     * triggers close, and any other status only dismisses. As with the credit dialog, OK does not
     * dismiss for the handled statuses; the request callbacks do that on success.
     */
    private void showImgDialog(String title, String content, final int status) {
        dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_confirm);
        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView text_cancel = (TextView) window.findViewById(R.id.text_cancel);
        TextView text_ok = (TextView) window.findViewById(R.id.text_ok);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 1:
                        // isbest is read when OK is tapped, not when the dialog was built, so it
                        // sends the state at the moment of confirmation.
                        best(AppConfig.userModel.getUserid(), "3", houseid, isbest);
                        break;
                    case 3:
                        close(AppConfig.userModel.getUserid(), "3", houseid);
                        break;
                    default:
                        dlg.dismiss();
                        break;
                }
            }
        });
        dialog_title.setText(title);
        tv_content.setText(content);
    }

    /**
     * 获取二手房详情
     */
    private void selldetail(String uid, String houseid) {
        // Loads the listing for uid and houseid. On "200" the data object is deserialized with
        // Gson into the detail field, replacing any earlier model, and rendered via setData. Other
        // codes only toast the message and keep the previous model on screen. It runs from
        // onCreate and again from onResume after a child screen.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("houseid", houseid);
        RequstClient.post(AppConfig.APP_URI + AppConfig.selldetail, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("二手房详情数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        detail = gson.fromJson(jsons.optString("data"), SecondDetailModel.class);
                        setData(detail);
                    } else {
                        Toast.makeText(SecondDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 获取编辑数据并跳转到编辑页
     */
    private void changewylx(String id) {
        // Posts the given id, and on "200" deserializes the data into a ProvideAndFeatureModel. It
        // passes that model under the "provideAndFeatureModel" key to EditSecondHouseActivity and
        // finishes this activity. Non-200 codes produce no toast, and the failure toast uses the
        // application context.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("id", id);
        RequstClient.post(AppConfig.APP_URI + AppConfig.changewylx, params, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("二手房详情数据", jsons.toString());
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        ProvideAndFeatureModel provideAndFeatureModel = gson.fromJson(jsons.optString("data"), ProvideAndFeatureModel.class);
                        Intent intent = new Intent(SecondDetailActivity.this, EditSecondHouseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("provideAndFeatureModel", provideAndFeatureModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        SecondDetailActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                progressDialog.dismiss();
                Toast.makeText(SecondDetailActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first, then the view id selects the action; ids not listed
        // here fall through with no effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_detail:
                Intent detailIntent = new Intent(this, HouseDetailActivity.class);
                detailIntent.putExtra("houseid", houseid);
                startActivity(detailIntent);
                break;
            case R.id.line_back:
                this.finish();
                break;
            case R.id.tv_shuaxin:
                // Starts the two-step refresh flow; the house id is added only later, in refresh,
                // after the user confirms the credit cost.
                refreshshow(AppConfig.userModel.getUserid(), "3");
                break;
            case R.id.tv_tuijian:
                // The prompt depends on the current isbest: "1" asks whether to cancel the
                // recommendation, anything else asks to add it. Both use status 1, so OK calls
                // best.
                if (isbest.equals("1")) {
                    showImgDialog("推荐房源", "是否取消该房源推荐？", 1);
                } else {
                    showImgDialog("推荐房源", "将在房源列表显示推荐字样？", 1);
                }
                break;
            case R.id.tv_bianji:
                // The current model is handed to the edit screen, and isRefresh makes onResume
                // reload the detail after editing.
                isRefresh = true;
                Intent editIntent = new Intent(this, EditSecondHouseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail", detail);
                editIntent.putExtras(bundle);
                startActivity(editIntent);
                break;
            case R.id.tv_colse:
                // This case handles taps on the close button only until setData runs, because
                // setData replaces that button's listener with its own anonymous one.
                showImgDialog("关闭房源", "确定要关闭该套房源？", 3);
                break;
            case R.id.tv_jingjia:
                // The bidding screen gets the house id, and the reload flag makes the bidding
                // colour refresh on return.
                isRefresh = true;
                Intent intent = new Intent(this, JingJiaActivity.class);
                intent.putExtra("houseid", houseid);
                startActivity(intent);
                break;
            case R.id.image_addC:
                // The add-client screen receives the house id plus a "zufang" extra of "3", and
                // the detail (including the client list) is reloaded on return.
                isRefresh = true;
                Intent addCIntent = new Intent(this, AddCDetailActivity.class);
                addCIntent.putExtra("zufang", "3");
                addCIntent.putExtra("houseid", houseid);
                startActivity(addCIntent);
                break;
        }
    }
}
