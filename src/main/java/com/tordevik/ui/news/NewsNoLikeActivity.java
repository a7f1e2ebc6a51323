/*
 * Lets the user report or dislike a news item whose id arrives as the "id" extra. On start, the
 * complaint endpoint is called with step 1 to load selectable reason tags into menuList, which the
 * adapter and grid span lookup share. On submit, a non-empty description and at least one tag are
 * required; the same endpoint is then called with step 2, and the screen closes on success.
 */
package com.tordevik.ui.news;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.NoLikeAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.TypeBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 不喜欢新闻
 */
public class NewsNoLikeActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private EditText edit_content;
    private RecyclerView recyclerView;
    private NoLikeAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        edit_content = findViewById(R.id.edit_content);
        recyclerView = findViewById(R.id.recyclerView);
        // Two-column grid. The span lookup reads menuList by position.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Tag names longer than 9 characters take a whole row. Example: a 4-character name
                // takes one column, a 10-character name takes both.
                if (menuList.get(position).getName().length() > 9)
                    return 2;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // The adapter receives menuList itself, so later in-place changes to the list show after
        // notifyDataSetChanged.
        adapter = new NoLikeAdapter(menuList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        // Loads the tag menu as soon as the article id is known.
        shop_complaintsub();
    }

    /**
     * Initialized at construction, before any lifecycle method, so the adapter and span lookup in
     * initViews already see this list. It must be changed in place with clear and add, not
     * reassigned.
     */
    List<TypeBean> menuList = new ArrayList<>();

    /**
     * Step 1 of the complaint endpoint: fetches the selectable reason tags.
     */
    private void shop_complaintsub() {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("uid", SharedPreferencesUtil.getSetting(this, "user_id"));
        object.put("step", 1);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHOP_COMPLAINTSUB, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(final String code) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();

                        JSONObject json = JSONObject.parseObject(data);

                        // "menu" is a JSON object mapping tag id strings to names, for example
                        // {"3":"Spam"}. Each key becomes a TypeBean id through Integer.parseInt,
                        // so a non-numeric key throws here.
                        JSONObject menu = JSONObject.parseObject(json.getString("menu"));
                        // Clearing before refilling keeps a repeated load from duplicating tags.
                        // Display order follows the key set of the parsed object.
                        menuList.clear();

                        Set<String> keys = menu.keySet();
                        for (String key : keys) {
                            String value = menu.getString(key);

                            TypeBean bean = new TypeBean();
                            bean.setId(Integer.parseInt(key));
                            bean.setName(value);

                            menuList.add(bean);
                        }

                        Log.e("menuList", new Gson().toJson(menuList));

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }




    /**
     * Step 2 of the same endpoint: submits the chosen tags and description.
     */
    private void shop_complaintsub(final String content, List<Integer> reasonIds) {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("uid", SharedPreferencesUtil.getSetting(this, "user_id"));//uid:用户ID
        object.put("reasonNote", content);//reasonNote:描述
        // reasonIds is put as a List, so fastjson serializes it as a JSON array, for example
        // [3,5].
        object.put("reasonStr", reasonIds);//reasonStr:投诉标签id组合，json数组的格式
        object.put("step", 2);//step 1查询可选标签  2确认投诉
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHOP_COMPLAINTSUB, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(final String code) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        // Code "201" means a complaint was already filed. Other failures only
                        // close the progress dialog.
                        if (code.equals("201")) {
                            CommonUtil.sendToast(NewsNoLikeActivity.this, "提交过投诉，请勿重复提交，我们会尽快处理~！");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        CommonUtil.sendToast(NewsNoLikeActivity.this, "提交成功");
                        // Closes the screen only after a successful submit. On failure the user
                        // can edit and retry.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (adapter == null)
                    return;
                // The list from the adapter is treated as the chosen tags. Only their ids are
                // sent.
                List<TypeBean> list = adapter.getList();
                String content=edit_content.getText().toString();
                // The description is checked before the tags, so an empty description is reported
                // first even when no tag is chosen.
                if (TextUtils.isEmpty(content)){
                    CommonUtil.sendToast(this,"请描述问题或建议，抄袭请附链接或截图");
                    return;
                }

                if (list.size() > 0){
                    List<Integer> ids=new ArrayList<>();
                    for (TypeBean bean:list) {
                        ids.add(bean.getId());
                    }

                    shop_complaintsub(content,ids);
                }else {
                    CommonUtil.sendToast(this,"请选择举报反馈问题");
                }

                break;//提交
            case R.id.topbar_left_bt:
                finish();
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_no_like_news;
    }
}
