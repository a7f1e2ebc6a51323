/*
 * Shows the signed-in user's customer list in pages, with pull-down to reload, pull-up to load
 * more and a keyboard search. Every load goes through getClientList, which posts the user id, page
 * and keyword, then on the UI thread either replaces or extends clientList. The adapter holds that
 * same list object, so changes reach the screen only after notifyDataSetChanged. The page counter
 * and the saved keyword are shared by the refresh listener, the search listener and the reply
 * handlers. The showflag from the last reply is handed to whichever detail screen a tap opens.
 */
package com.tordevik.uinew;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.uinew.adapter.NewCustomerAdapter;
import com.tordevik.uinew.bean.NewCustomerClientBean;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewCustomerListActivity extends BaseActivity {
    private Context context;
    private MyListView listView;
    private PullToRefreshScrollView scrollView;
    /**
     * One-based page of the current request; pull-down and search set it back to 1.
     */
    private int page = 1;
    private NewCustomerAdapter adapter;
    /**
     * Same list object the adapter reads; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing current rows.
     */
    private List<NewCustomerClientBean> clientList = new ArrayList<>();
    /**
     * Copied from each successful reply and forwarded unchanged with every tapped item; it stays 0
     * until a reply arrives.
     */
    int showflag=0;
    private View no_data_view;
    private EditText search_edit;//搜索
    /**
     * Keyword that was sent with page 1, kept so later pages stay within the same search.
     */
    private String searchKey;
    protected void initData() {
        super.initData();
        // The first load runs with page 1 and whatever the search box holds at that moment.
        getClientList();

    }

    protected void initViews() {
        super.initViews();
        context = this;
        findViewById(R.id.topbar_left_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(editorActionListener);

        no_data_view = findViewById(R.id.no_data_view);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(refreshListener);
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new NewCustomerAdapter(context, clientList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position is used directly as an index into clientList, the list the
                // adapter draws rows from.
                NewCustomerClientBean bean = clientList.get(i);
                Intent intent;
                // Flag 3 passes only the id and type; any other flag passes the whole bean as an
                // extra.
                if (bean.getClientFlag() == 3) {
                    //以下用来做跳转 跳到客户详情
                    intent = new Intent(context, NewCustomerDetailActivity.class);
                    intent.putExtra("clientid", bean.getClientUid());
                    intent.putExtra("type", bean.getType());
                } else {
                    //以下用来做跳转 跳到AI获客详情
                    intent = new Intent(context, AIHuoKeActivity.class);
                    intent.putExtra("clientBean", bean);
                }
                intent.putExtra("showflag", showflag);
                startActivityLeft(intent, 1);
            }
        });
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullDownToRefresh", "onPullDownToRefresh");
            // The pull header is released at once, before the request is sent; the progress dialog
            // stands in as the loading sign.
            scrollView.onRefreshComplete();
            page = 1;
            getClientList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.e("onPullUpToRefresh", "onPullUpToRefresh");
            // Page is raised before the request and lowered again on failure, but not on an empty
            // reply, after which the next pull-up asks for the page after that.
            page++;
            getClientList();
        }
    };

    /**
     * Sends uid, the current page and a keyword: page 1 takes whatever the search box holds at
     * call time, later pages reuse that keyword. A successful reply clears the box, so a later
     * refresh goes out with an empty keyword.
     */
    private void getClientList() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id"));
        obj.put("page", page);
        // Example: searching "li" sends page 1 with "li"; after the box is cleared, a pull-up
        // still sends page 2 with "li" taken from searchKey.
        String keyword = page > 1 ? searchKey : search_edit.getText().toString();
        obj.put("keyword", keyword);
        searchKey = keyword;
        // All request parameters travel as one JSON string in the form field named data.
        map.put("data", obj.toString());
        okHttp.doPost(Protocol.SAAS_XCXCLIENTLIST, map, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // On failure the list stays as it was and the page goes back; the dialog and
                        // the refresh header are released.
                        if (page > 1) {
                            page--;
                        }
                        scrollView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_edit.setText("");
                        Log.e("getShuoList", data);
                        JSONObject object = JSONObject.parseObject(data);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        scrollView.onRefreshComplete();
                        // showflag is read before the list is checked, so it is updated even when
                        // the reply has no rows.
                        showflag=object.getIntValue("showflag");
                        // A missing clientList field yields a null string, which Gson turns into a
                        // null list; the check below treats that like an empty one.
                        List<NewCustomerClientBean> list = new Gson().fromJson(object.getString("clientList"), new TypeToken<List<NewCustomerClientBean>>() {
                        }.getType());
                        if (list != null && list.size() != 0) {
                            no_data_view.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // Page 1 replaces the rows and later pages append: 10 rows on page 1
                            // and then 10 on page 2 leave 20 rows.
                            if (page == 1) {
                                clientList.clear();
                            }
                            clientList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page swaps the list for the no-data view; an empty
                            // later page only shows a no-more-data toast and leaves the rows
                            // already shown.
                            if (page == 1) {
                                no_data_view.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                CommonUtil.sendToast(context, "没有更多数据了");
                            }
                        }
                    }
                });
            }
        });
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“搜索”键
                // A blank box is refused with a toast asking for a name or phone number, so this
                // path never starts a search with an empty keyword.
                if (StringUtils.isNotEmpty(search_edit.getText().toString())) {
                    hideKeyboard();
                    page = 1;
                    getClientList();
                } else {
                    CommonUtil.sendToast(context, "请输入客户姓名或手机号");
                }

                // A search action is consumed whether or not a request goes out; other actions
                // return false so the editor keeps its default handling.
                return true;
            }
            return false;
        }

    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_new_customer_list;
    }
}
