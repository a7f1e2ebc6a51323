/*
 * Shows a paged news list that the user can filter by category. loadDetail posts the user id,
 * page, page size and an optional category id, and the HTTP callbacks pass the reply to a
 * main-thread handler, which calls doSuccessLoadDetail. The fields cutPage, pageSize, totalPage
 * and loadActivityFlag are shared state: initDefaultData puts paging back to page 1 before each
 * fresh load, and loadActivityFlag must be set before loadDetail so the reply is either appended
 * or replaces the list. The categories come from each reply, and both a popup window and a dialog
 * let the user pick one, which resets paging and reloads. Tapping an item opens its detail screen.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MoreNewsAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MoreNewsInfo;
import com.tordevik.bean.TypeBean;
import com.tordevik.dialog.WenZhangTypeDialog;
import com.tordevik.popu.FloorTypeWindow;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.distribution.HouseNewsDetailActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Description: 媒体中心
 */
public class MediaActivity extends BaseActivity {

    private Context context;
    private PullToRefreshScrollView scrollView;
    private MoreNewsInfo newsInfo;
    private View no_data_view;
    private MyListView news_list;
    private MoreNewsAdapter adapter;
    /**
     * The adapter reads this list, so it is changed in place and then notifyDataSetChanged is
     * called rather than swapping in a new list.
     */
    private List<MoreNewsInfo.ListBean> list_info;
    private LinearLayout type_layout;
    private ImageView type_iv;
    private TextView type_txt;
    private FloorTypeWindow typeWindow;
    /**
     * Holds the categories from the latest reply that carried any, with the prepended "全部" entry
     * (id 0) at index 0; positions in the popup and in the dialog index into this list.
     */
    private List<TypeBean> catList;
    /**
     * Stays unset until a category is picked, and is then sent as catid on every load; picking the
     * "全部" entry sends "0".
     */
    private String catId;
    /**
     * Because this field is static, the last position picked in the popup is shared by every
     * instance of this activity in the process.
     */
    public static int typeCheckPosition;
    WenZhangTypeDialog typeDialog;
    TypeBean selectTypeBean;
    /**
     * 1 marks the first load, 2 a reload that replaces the list, and 3 a next page that is
     * appended; doSuccessLoadDetail reads it when the reply arrives.
     */
    private int loadActivityFlag;
    /**
     * The next page to request; it starts at 1 and is advanced after each reply that has a list.
     */
    private int cutPage;
    private int pageSize;
    private int totalPage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_media;
    }

    @Override
    protected void initViews() {
        setTopBarTextColor();
        no_data_view= findViewById(R.id.no_data_view);
        news_list = (MyListView) findViewById(R.id.news_list);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        type_layout = (LinearLayout) findViewById(R.id.type_layout);
        type_iv = (ImageView) findViewById(R.id.type_iv);
        type_txt = (TextView) findViewById(R.id.type_txt);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        catList = new ArrayList<>();
        list_info = new ArrayList<>();
        adapter= new MoreNewsAdapter(list_info, context);
        news_list.setAdapter(adapter);
        loadActivityFlag = 1;
        initDefaultData();
        loadDetail();
    }

    /**
     * Created along with the activity on the main thread, so the HTTP callbacks post here before
     * touching views; what 1 carries the reply text under "data".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(progressDialog!=null){
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            // A failure message carries no bundle, and getData then returns an empty Bundle, so
            // content is null; it is not used on that path.
            String content = msg.getData().getString("data");
            if (msg.what == 1) {
                doSuccessLoadDetail(content);
            } else {
                // On failure only the pull indicator stops, while the list, paging and pull mode
                // stay as they were, so the user can simply pull again.
                scrollView.onRefreshComplete();
            }
        }
    };

    private void loadDetail() {
        showProgressDialog();    //显示正在加载的对话框
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
        object.put("page", cutPage);
        object.put("pagesize", pageSize);
        // catid is left out of the request until a category has been picked.
        if(StringUtils.isNotEmpty(catId)){
            object.put("catid",catId);
        }
        // The whole request goes as a single form field "data" that holds the JSON text.
        params.put("data", object.toString());
        okHttp.doPost(Protocol.BROKER_NEWS, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onSuccess(String content) {
                Message msg = new Message();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("data", content);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String errorMsg) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    private void doSuccessLoadDetail(String content) {
        newsInfo = JSON.parseObject(content, MoreNewsInfo.class);
        // Categories are replaced only when the reply carries them, and the synthetic "全部" entry
        // with id 0 goes first, so index 0 then means all categories.
        if(newsInfo.getSecCat()!=null){
            TypeBean typeBean=new TypeBean();
            typeBean.setId(0);
            typeBean.setName("全部");
            newsInfo.getSecCat().add(0,typeBean);
            catList.clear();
            catList.addAll(newsInfo.getSecCat());
        }

        if(newsInfo.getList()!=null) {
            news_list.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
            // Flags 1 and 3 append the page and flag 2 replaces the list; any other value leaves
            // the list as it is.
            switch (loadActivityFlag){
                case 1:
                    list_info.addAll(newsInfo.getList());
                    break;
                case 2:
                    list_info.clear();
                    list_info.addAll(newsInfo.getList());
                    break;
                case 3:
                    list_info.addAll(newsInfo.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            scrollView.onRefreshComplete();
            //刷新结束
            int count=newsInfo.getCount();
            // cutPage is advanced before totalPage is compared, so from here on it names the page
            // to request next.
            cutPage++;
            // Rounds count / pageSize up: a count of 25 with pageSize 10 gives 25 % 10 = 5, so
            // totalPage = 2 + 1 = 3; a count of 20 gives exactly 2.
            if(count %pageSize==0){
                totalPage=count / pageSize;
            }else {
                totalPage=(count/pageSize)+1;
            }
            // With totalPage 3, loading page 3 makes cutPage 4, which is greater than 3, so
            // pull-up is switched off; a count of 0 gives totalPage 0, which also turns pull-up
            // off right after page 1.
            if(cutPage > totalPage){
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else {
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }else {
            //没有数据显示该界面
            news_list.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
            // Only pull-down stays enabled, so the user can retry from page 1.
            scrollView.onRefreshComplete();
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    //设置下拉刷新和上拉加载
    PullToRefreshBase.OnRefreshListener2 refreshListener=new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down starts again from page 1 and the reply replaces the list.
            loadActivityFlag=2;
            initDefaultData();
            loadDetail();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // cutPage was already advanced by the last successful reply, so this requests the page
            // after it, and the reply is appended.
            loadActivityFlag=3;
            loadDetail();
        }
    };

    /**
     * pageSize is fixed at 10 here, and it is both sent to the server and used to work out
     * totalPage.
     */
    private void initDefaultData() {
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    /**
     * 图片动画效果
     */
    public void rotateAnim(ImageView im, float startAngle, float toAngle) {
        // Rotates the image around its own center, since both pivots are 0.5 of the view's size.
        RotateAnimation rotate = new RotateAnimation(startAngle, toAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // A new animation starts with fill-after off, so this turns it on and the image keeps its
        // end angle once the 200 ms rotation ends.
        rotate.setFillAfter(!rotate.getFillAfter());
        rotate.setDuration(200);
        rotate.setRepeatMode(Animation.REVERSE);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        im.startAnimation(rotate);
    }

    @Override
    protected void addListeners() {
        scrollView.setOnRefreshListener(refreshListener);
        type_layout.setOnClickListener(typeClickListener);
        news_list.setOnItemClickListener(listItemClickListener);
        findViewById(R.id.topbar_left_bt).setOnClickListener(backClickListener);
        findViewById(R.id.image_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current catList and the last choice so that choice can be
                // marked; a pick then reloads from page 1 with the list replaced.
                typeDialog=  WenZhangTypeDialog.newInstance(catList,selectTypeBean);
                typeDialog.setListener(new WenZhangTypeDialog.OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(TypeBean typeBean) {
                        //筛选类型选择
                        catId=""+typeBean.getId();
                        type_txt.setText(typeBean.getName());
                        selectTypeBean=typeBean;
                        //刷新数据
                        loadActivityFlag=2;
                        initDefaultData();
                        loadDetail();
                    }
                });
                typeDialog.show(getFragmentManager(),"WenZhangTypeDialog");
            }
        });
    }

    /**
     * 筛选类型选择
     */
    private AdapterView.OnItemClickListener quyuItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //筛选类型选择
            catId=""+catList.get(position).getId();
            type_txt.setText(catList.get(position).getName());
            typeCheckPosition=position;
            typeWindow.dismiss();
            //刷新数据
            loadActivityFlag=2;
            initDefaultData();
            loadDetail();
        }
    };

    private View.OnClickListener typeClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // There are no categories to show until the first reply has arrived.
            if (newsInfo == null)
                return;
            type_iv.setBackgroundResource(R.drawable.icon_shang);
            type_txt.setTextColor(getResources().getColor(R.color.blue));
            rotateAnim(type_iv, 0f, 180f);
            // the window lists the categories of the last answer
            List<MoreNewsInfo.CateBean> cates = new ArrayList<>();
            for (TypeBean type : catList) {
                MoreNewsInfo.CateBean cate = new MoreNewsInfo.CateBean();
                cate.setName(type.getName());
                cates.add(cate);
            }
            // A new window is built each time it opens, so it always shows the current catList.
            typeWindow = new FloorTypeWindow(MediaActivity.this, quyuItemClickListener, cates);
            typeWindow.showAsDropDown(type_layout, 0, 1);
            typeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // When the window closes, the arrow icon, the text color and the rotation go
                    // back to their closed state.
                    type_iv.setBackgroundResource(R.drawable.icon_xia);
                    type_txt.setTextColor(getResources().getColor(R.color.gray_txt));
                    rotateAnim(type_iv, 180f, 0f);
                }
            });
        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list_info == null)
                return;
            Intent intent = new Intent(context, HouseNewsDetailActivity.class);
            // The clicked position indexes list_info, the same list the adapter shows.
            intent.putExtra("newsId", list_info.get(position).getId());
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
        }
    };

}
