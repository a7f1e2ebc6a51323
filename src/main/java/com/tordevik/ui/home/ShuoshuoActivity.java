/*
 * Shows the user's own shuoshuo list in a RecyclerView placed inside a PullToRefreshScrollView.
 * Pulling down reloads page 1 and pulling up requests the next page, and getShuoList replaces or
 * extends shuoshuoList before notifying the adapter. Adding goes through AddShuoShuoActivity with
 * request code 100, and a RESULT_OK return reloads the first page. The isAdd intent extra opens
 * that add screen as soon as the list starts loading. Adapter callbacks open a confirm dialog
 * before deleting, or open HaiBaoScanActivity for sharing.
 */
package com.tordevik.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.ShuoShuoAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.ShuoShuoBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ConfirmDialog;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说说
 */
public class ShuoshuoActivity extends BaseActivity implements View.OnClickListener,ShuoShuoAdapter.OnClickCallBackListener {
    private RecyclerView recyclerView;
    private ShuoShuoAdapter adapter;
    private PullToRefreshScrollView scrollView;
    private LinearLayout ll_add_shuoshuo;
    private View no_data_view;
    private List<ShuoShuoBean> shuoshuoList;
    /**
     * Read from the "isAdd" intent extra in initData; when true, the add screen is opened at once.
     */
    private boolean isAdd=false;//是否新增说说


    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        ll_add_shuoshuo= (LinearLayout) findViewById(R.id.ll_add_shuoshuo);
        ll_add_shuoshuo.setOnClickListener(this);
        no_data_view=findViewById(R.id.no_data_view);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        scrollView= (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Mode BOTH enables pull-down refresh and pull-up paging on the outer scroll view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(refreshListener);
        // The RecyclerView never scrolls itself; it lays out every row inside the outer scroll
        // view, which does all the scrolling and pulling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        shuoshuoList=new ArrayList<>();
        // The adapter keeps this list object, so getShuoList and the delete handler change it in
        // place and then notify.
        adapter=new ShuoShuoAdapter(shuoshuoList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getShuoList();
        isAdd=getIntent().getBooleanExtra("isAdd",false);
        if(isAdd){
            // performClick goes through onClick, which starts AddShuoShuoActivity with request
            // code 100, so the list reloads when that screen returns RESULT_OK.
            ll_add_shuoshuo.performClick();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_list_shuoshuo;
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener=new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh","onPullDownToRefresh");
            // The pull indicator is reset right away; the progress dialog shown by getShuoList
            // marks the load instead.
            scrollView.onRefreshComplete();
            page=1;
            getShuoList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh","onPullUpToRefresh");
            // Raised before the request and lowered again on failure, so the next pull up asks
            // for the same page.
            page++;
            getShuoList();
        }
    };


    /**
     * Page 1 makes getShuoList clear the list before adding the reply, and higher pages append.
     */
    private int page=1;
    private int type=1;
    /**
     * 获取说说列表
     */
    private void getShuoList() {
        // Every outcome of the request dismisses this dialog, both on success and on failure.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(),"user_id"));
        jsonObject.put("page", page);
        jsonObject.put("type", type);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_MYPLAYBILLLIST,params,new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("getShuoList",data);
                        JSONObject parseObject = JSONObject.parseObject(data);
                        dissmissProgressDialog();
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        scrollView.onRefreshComplete();
                        Gson gson = new Gson();
                        // Reads the "list" key of the reply. A missing key leads to a null list,
                        // which still clears the list on page 1 but adds nothing.
                        List<ShuoShuoBean> shuolist = gson.fromJson(parseObject.getString("list"),
                                        new TypeToken<List<ShuoShuoBean>>() {
                                        }.getType());
                        if(page==1){
                            shuoshuoList.clear();
                        }
                        if (shuolist != null) {
                            shuoshuoList.addAll(shuolist);

                        }
                        adapter.notifyDataSetChanged();


                    }
                });
            }

            @Override
            public void onFailure(String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page never drops below 1, so a failed first-page load keeps page at
                        // 1.
                        if(page>1){
                            page--;
                        }
                        dissmissProgressDialog();
                        scrollView.onRefreshComplete();
                    }
                });

            }
        });

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the request started from onClick for the add screen, and only RESULT_OK
        // triggers a reload.
        if(requestCode==100&&resultCode==Activity.RESULT_OK){
            page=1;
            getShuoList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_bt:
                finish();
                break;

            case R.id.ll_add_shuoshuo:
                startActivityLeft(new Intent(this,AddShuoShuoActivity.class),100);

                break;
        }
    }

    /**
     * 删除说说
     */
    private void shuoshuoDelNet(final ShuoShuoBean shuoShuoBean){
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(),"user_id"));
        jsonObject.put("id", shuoShuoBean.getId());
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_DELPLAYBILL,params,new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("getShuoList",data);
                        CommonUtil.sendToast(AppContext.getContext(),"删除成功！");

                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // List.remove(Object) matches by equals, and the list changes only after
                        // the server confirms. A failure leaves the entry in place.
                        shuoshuoList.remove(shuoShuoBean);
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onFailure(String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void shuoshuoDetail(ShuoShuoBean shuoshuolist, int position) {

    }
    ShareDialog shareDialog;

    @Override
    public void shuoshuoShare(ShuoShuoBean shuoshuolist) {
        startActivityLeft(new Intent(getApplicationContext(), HaiBaoScanActivity.class).putExtra("haibaoBean",shuoshuolist));
    }

    @Override
    public void shuoshuoDel(final ShuoShuoBean shuoshuoBean) {

        // Nothing is deleted until the user confirms; cancelling does nothing.
        final com.tordevik.dialog.ConfirmDialog dialog = ConfirmDialog.newInstance("提示", "确定要删除吗？");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void confirmDialogConfirm() {
                shuoshuoDelNet(shuoshuoBean);
            }

            @Override
            public void confirmDialogCancel() {

            }
        });
        dialog.show(getFragmentManager(), "confirmDialog");
    }

    private void showShare(ShuoShuoBean shuoshuoBean) {
        startActivityLeft(new Intent(this,HaiBaoScanActivity.class).putExtra("haibaoBean",shuoshuoBean));
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.WEIXIN_CIRCLE
                    || share_media == SHARE_MEDIA.WEIXIN) {

            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShuoshuoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

            if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
                shareDialog.dismiss();
            }

            shareUpload();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShuoshuoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShuoshuoActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };
    private ShuoShuoBean sharShuo;

    /**
     * 分享上传
     */
    private void shareUpload() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
        jsonObject.put("id", sharShuo.getId());
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.BROKER_PLAYBILLUSEDETAIL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(final String data) {
                Log.e("test_data",data);
            }

            @Override
            public void onFailure(String code) {

            }
        });
    }
}
