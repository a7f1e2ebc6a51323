/*
 * Loads the category menu from the server and shows each category twice: as a tab in a horizontal
 * strip and as a row in a vertical RecyclerView. The two views are kept in step. Tapping a tab
 * highlights it and scrolls the list to that row, and scrolling the list highlights the tab of the
 * first visible row. Shared state carries this between callbacks: nowIndex holds the last
 * first-visible row, mTabScrolling blocks highlight changes during a tab-driven scroll, and
 * mShouldScroll with mToPosition finishes a scroll that needs two passes. Tapping a category title
 * or keyword opens GFListActivity with the title, catid and keyword.
 */
package com.tordevik.uinew.goufang;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.uinew.bean.GFMenuBean;
import com.tordevik.utils.view.CenterShowHorizontalScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GouFangHomeActivity extends BaseActivity {
    private Context mContext;
    private CenterShowHorizontalScrollView mScrollView;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, and entry i also backs tab i built in showHordata, so tab order
     * must match row order.
     */
    private List<GFMenuBean> mData;
    private GouFangHomeAdapter adapter;

    //滑动到指定位置
    private int mToPosition;
    //是否需要调用smoothScrollToPosition使条目滚动到顶部
    private boolean mShouldScroll;
    /**
     * Starts at 0 to match the first tab, which showHordata draws red.
     */
    private int nowIndex = 0;
    /**
     * True from a tab tap until the user next drags the list, so the tapped tab keeps the highlight.
     */
    private boolean mTabScrolling;


    @Override
    protected int getContentLayoutId() {
        return R.layout.act_hone_goufang;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        mContext = this;
        mData = new ArrayList<>();
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScrollView = (CenterShowHorizontalScrollView) findViewById(R.id.scrollView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GouFangHomeAdapter(mContext, mData);
        adapter.setListener(new GouFangHomeAdapter.ChildListener() {
            @Override
            public void onItemTitleClick(String title, String catid) {
                Log.e("tttt", title);
                // A title tap sends an empty keyword, so the request carries only the category.
                Intent intent = new Intent(mContext, GFListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("catid", catid);
                intent.putExtra("keyword", "");
                startActivityLeft(intent);
            }

            @Override
            public void onItemClick(String keyword, String catid) {
                Log.e("tttt", keyword + "===" + catid);
                Intent intent = new Intent(mContext, GFListActivity.class);
                // The keyword serves as both the screen title and the search keyword.
                intent.putExtra("title", keyword);
                intent.putExtra("catid", catid);
                intent.putExtra("keyword", keyword);
                startActivityLeft(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible row picks the highlighted tab, except after a tab tap. The tab
                // is only updated when that row changes, not on every scroll frame.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                Log.e("位置信息", position + "");
                if (position != nowIndex) {
                    nowIndex = position;
                    // nowIndex is still updated while a tab scroll runs, so after the next drag
                    // the comparison uses the latest row.
                    if (mTabScrolling) return;
                    // Tab child i is assumed to belong to row i, which holds because showHordata
                    // adds one tab for each mData entry in order.
                    View childAt = mScrollView.getLinear().getChildAt(position);
                    mScrollView.onClicked(childAt);
                    TextView textView = (TextView) childAt.findViewById(R.id.tv_tuijian);
                    setCheckedTextView(textView);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag by the user ends tab-tap mode, so scrolling drives the highlight again.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) mTabScrolling = false;
                //在这里进行第二次滚动（最后的100米）
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // The flag is cleared first so the second pass runs once; the target is now in
                    // view, so that pass can take the branch that scrolls it to the top.
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getMenu();
    }

    private void showHordata() {
        // Tabs are rebuilt from scratch on each load, so no tabs from an earlier menu remain.
        mScrollView.getLinear().removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_news_top_type, null);
            mScrollView.addItemView(view, i);
            final TextView textView = view.findViewById(R.id.tv_tuijian);
            textView.setText(mData.get(i).getCatname());
            // Only the first tab starts red, matching the list's initial top row.
            if (i == 0) textView.setTextColor(getResources().getColor(R.color.red));
            // A final copy of the index is needed for use inside the click listener.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During the smooth scroll started here, onScrolled leaves the highlight
                    // on this tab until the user drags the list.
                    mTabScrolling = true;
                    mScrollView.onClicked(v);
                    setCheckedTextView(textView);
                    smoothMoveToPosition(recyclerView, finalI);
                }
            });
        }

    }

    /**
     * Turns every tab black and then the given one red, so at most one tab is highlighted.
     */
    private void setCheckedTextView(TextView view) {
        LinearLayout linear = mScrollView.getLinear();
        for (int i = 0; i < linear.getChildCount(); i++) {
            View childAt = linear.getChildAt(i);
            TextView textView = childAt.findViewById(R.id.tv_tuijian);
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        view.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * smoothScrollToPosition only scrolls far enough to make a row visible, so a row below the
     * screen ends up at the bottom. Example with rows 3 to 7 visible: target 1 scrolls in from
     * above, target 5 is child 2 (5 minus 3), and scrolling by that child's top puts it at the
     * top. Target 10 scrolls down and then sets up a second pass for when scrolling stops.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // Saved so onScrollStateChanged can finish the move once this scroll comes to rest.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    private void getMenu() {
        showProgressDialog();
        String uid = SharedPreferencesUtil.getSetting(mContext, "user_id");
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // The menu request sends only the user id, wrapped as JSON under "data".
        jsonObject.put("uid", uid);
        map.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.NEWS_MANUALCAT, map, new OkHttpManager.MyCallBack2() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", data);
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        List<GFMenuBean> list = new Gson().fromJson(data, new TypeToken<List<GFMenuBean>>() {
                        }.getType());
                        if (list == null) list = new ArrayList<>();
                        // The whole menu is replaced and showHordata then rebuilds the tabs, so
                        // tabs and rows match in count and order.
                        mData.clear();
                        mData.addAll(list);
                        adapter.notifyDataSetChanged();
                        showHordata();
                    }
                });
            }

            @Override
            public void onFailure(String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        CommonUtil.sendToast(mContext, msg);
                    }
                });
            }
        });
    }
}
