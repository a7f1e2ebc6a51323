/*
 * Shows the signed-in user's message list and sends each message to the screen it concerns.
 * initData builds an OkHttp client and calls loadMessage, which posts the user id to the
 * message-list endpoint. The reply arrives on a worker thread and goes to the main-thread handler,
 * which parses it into listInfo and installs the adapter. Taps reported by the adapter's
 * MessageListener either open a target activity or, for which values 2 and 3, call doBinding; a
 * successful doBinding reloads the list and sets isChange. Leaving by the back button or the back
 * key returns result code 1, with isChange attached when it is true.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MessageListAdapter;
import com.tordevik.api.Md5Encoder;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.MessageListInfo;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.customer.NewCustomerDetailAcitivity;
import com.tordevik.ui.customer.SecondCustomerDetailAcitivity;
import com.tordevik.ui.home.BuyPlacesActivity;
import com.tordevik.ui.home.BuyShareActivity;
import com.tordevik.ui.home.StoreSettingActivity;
import com.tordevik.widget.listener.MessageListener;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class MessageListActivity extends BaseActivity {

    /**
     * Holds the application context, not the activity. It is used for toasts, preferences, the
     * adapter and every navigation Intent.
     */
    private Context context;
    private Button head_back_bt;
    private ListView message_list;
    private MessageListAdapter adapter;
    /**
     * Holds the last parsed list response. The listener indexes listInfo.getData() by adapter
     * position, so list and adapter must come from the same parse; doSucessLoad keeps them
     * together by building the adapter from this object.
     */
    private MessageListInfo listInfo;
    /**
     * Used only by loadMessage. doBinding sends its request through okHttp instead.
     */
    private OkHttpClient client;
    /**
     * Becomes true after the first successful binding and is never reset while the activity lives.
     */
    private boolean isChange = false;   //绑定状态是否改变

    @Override
    protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        message_list = (ListView) findViewById(R.id.message_list);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // Both timeouts are 10,000 ms, i.e. ten seconds. Proxy.NO_PROXY makes these requests
        // ignore any system proxy.
        client = new OkHttpClient.Builder()
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        // context and client are assigned above, and loadMessage reads both, so this call has to
        // stay after them.
        loadMessage();
    }

    @Override
    protected void addListeners() {
        head_back_bt.setOnClickListener(backClickListener);

    }

    /**
     * Uses the same result logic as onKeyDown, so both ways of leaving report the binding state in
     * the same way.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The extra is added only when true, so a caller that reads it with default false sees
            // the same value either way.
            if (isChange) {
                intent.putExtra("isChange", isChange);
            }
            MessageListActivity.this.setResult(1, intent);
            back();
        }
    };
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views. Every message closes the progress dialog
     * first. That includes what 3 (load failure or bad JSON) and -1 (binding failure), which have
     * no case below and so do nothing else.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only case 1 uses this string. Messages sent without a bundle give null here.
            String datas = msg.getData().getString("data");
            switch (msg.what) {
                case 1:
                    doSucessLoad(datas);
                    break;
                case 2:
                    CommonUtil.sendToast(context, "操作成功");
                    // Reloading rebuilds the list from the server, so rows show their new binding
                    // state. loadMessage shows the progress dialog again.
                    loadMessage();
                    isChange = true;
                    break;
            }

        }
    };

    /**
     * Uses one form field, data, whose value is a JSON object holding the uid. For example, a
     * stored user_id of 42 gives data={"uid":"42"}.
     */
    private void loadMessage() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        params.put("data", json.toString()); // 参数
        // Without a network the request is never built, and only the notice dialog below is shown.
        if (CommonUtil.checkNetwork(context)) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
            Request request = new Request.Builder()
                    .url(getAbsoluteUrl(Protocol.MESSAGE_LIST))
                    .post(builder.build())
                    .build();
            // enqueue returns at once and runs the callbacks on an OkHttp thread. For that reason,
            // results reach the UI only through handler or runOnUiThread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("e>>" + e);
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read once, and the whole raw string is forwarded, not just
                        // one field, because doSucessLoad maps the full response onto
                        // MessageListInfo.
                        String json = response.body().string();
                        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // The code is compared as a string. Any value other than "200" shows the
                        // server's msg in a dialog and does not touch the current list.
                        if (code.equals("200")) {
                            Message message = new Message();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("data", json + "");
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            System.out.println("msg>" + msg);
                            // This callback runs on an OkHttp worker thread, so the dialog is
                            // shown on the main thread, which also closes the progress dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    new BeManageDialog(MessageListActivity.this, msg, new BeManageDialog.OnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed body counts as a failed request: the handler closes the
                        // progress dialog.
                        e.printStackTrace();
                        handler.sendEmptyMessage(3);
                    }
                }
            });
            System.out.println("url>" + getAbsoluteUrl(Protocol.LOAD_GROUP) + "&" + params.toString());
        } else {
            // already on the main thread, which has its own looper
            new BeManageDialog(this, "请检查网络", new BeManageDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    /**
     * Builds the query string that selects the server method. sign is the MD5 of method + cityCode
     * + the secret string, so it changes whenever the city changes. macheId is added only when
     * non-empty. The parameters follow HashMap iteration order, so their order in the URL is not
     * fixed. i keeps the first pair from getting a leading "&", which gives
     * sign=...&method=...&city=... with three or four pairs.
     */
    private static String getAbsoluteUrl(String method) {
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> params = new HashMap<String, String>();
        String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        // An empty or missing stored city falls back to a fixed default. The same value feeds both
        // the sign and the city parameter, so the two always match.
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = "0518";
        }
        String sign = Md5Encoder.md5(method + cityCode + "YOUR_SIGN_SECRET");
        params.put("sign", sign);
        params.put("method", method);
        String macheId = Protocol.macheID;
        if (StringUtils.isNotEmpty(macheId)) {
            params.put("macheId", macheId);
        }
        params.put("city", cityCode);
        int i = 0;
        for (String key : params.keySet()) {
            stringBuffer.append(i == 0 ? "" : "&");
            stringBuffer.append(key + "=" + params.get(key));
            i++;
        }
        return "https://api.example/?" + stringBuffer.toString();
    }

    /**
     * fastjson maps the whole response. When data is null, no adapter is set and the one already
     * shown stays. Each successful load creates a new adapter with the listener attached before it
     * is set.
     */
    private void doSucessLoad(String datas) {
        listInfo = JSON.parseObject(datas, MessageListInfo.class);
        if (listInfo.getData() != null) {
            adapter = new MessageListAdapter(context, listInfo.getData());
            adapter.setMessageListener(messageListener);
            message_list.setAdapter(adapter);
        }
    }

    /**
     * Receives taps from the adapter. which 1 is a row tap that may navigate, while 2 and 3
     * trigger doBinding with type 1 and 2. All branches read the row through listInfo at the given
     * position.
     */
    private MessageListener messageListener = new MessageListener() {
        @Override
        public void ToMessage(int position, int which) {
            System.out.println("position>>" + position + ">>which>>" + which);
            if (which == 1) {
                // Only messages whose status is "1" navigate. Rows with any other status ignore
                // the tap.
                if (listInfo.getData().get(position).getStatus().equals("1")) {
                    if (listInfo.getData().get(position).getType().equals("idcard")) {
                        Intent intent = new Intent(context, ShenFenRenZhengActivity.class);
                        // A laststatus of "1" passes canReset=false. Any other value passes
                        // isReset=true instead, so the target receives exactly one of the two
                        // extras.
                        if (listInfo.getData().get(position).getLaststatus().equals("1")) {
                            intent.putExtra("canReset", false);
                        } else {
                            intent.putExtra("isReset", true);
                        }
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("certificate")) {
                        Intent intent = new Intent(context, ZhiYeActivity.class);
                        if (listInfo.getData().get(position).getLaststatus().equals("1")) {
                            intent.putExtra("canReset", false);
                        } else {
                            intent.putExtra("isReset", true);
                        }
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("stores")) {
                        Intent intent = new Intent(context, NewMenDianActivity.class);
                        // Integer.parseInt throws NumberFormatException if storestatus is not
                        // numeric. The store id is read and passed only when the status is non-zero.
                        int storestatus = Integer.parseInt(listInfo.getData().get(position).getStorestatus());
                        intent.putExtra("storestatus", storestatus);
                        if (storestatus != 0) {
                            intent.putExtra("storesid", Integer.parseInt(listInfo.getData().get(position).getStoreid()));
                        }
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("company")) {
                        Intent intent = new Intent(context, CompanyActivity.class);
                        // Company messages read companystatus and companyid but pass them under
                        // the same storestatus and storesid keys as store messages, and storesid
                        // is again added only when the status is non-zero.
                        int storestatus = Integer.parseInt(listInfo.getData().get(position).getCompanystatus());
                        intent.putExtra("storestatus", storestatus);
                        if (storestatus != 0) {
                            intent.putExtra("storesid", Integer.parseInt(listInfo.getData().get(position).getCompanyid()));
                        }
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("storesbind")) {
                        Intent intent = new Intent(context, MenDianActivity.class);
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("informed")) {
                        Intent intent = new Intent(context, StoreSettingActivity.class);
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("remove")) {
                        Intent intent = new Intent(context, MenDianActivity.class);
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("checknamecard")) {
                        Intent intent = new Intent(context, MingPianRenZhengActivity.class);
                        if (listInfo.getData().get(position).getLaststatus().equals("1")) {
                            intent.putExtra("canReset", false);
                        } else {
                            intent.putExtra("isReset", true);
                        }
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("appointment")) {
                        //跳转客户详情
                        String jpushtype = listInfo.getData().get(position).getJpushtype();
                        // jpushtype "3" opens the new-customer detail with the client id. "1"
                        // opens the second detail with type "3", and any other value uses type
                        // "4". For example, jpushtype "2" gives type "4".
                        if (jpushtype.equals("3")) {
                            Intent intent = new Intent(context, NewCustomerDetailAcitivity.class);
                            intent.putExtra("clientid", listInfo.getData().get(position).getClientid());
                            startActivityLeft(intent);
                        } else {
                            Intent intentTo = new Intent(context, SecondCustomerDetailAcitivity.class);
                            if (jpushtype.equals("1")) {
                                intentTo.putExtra("type", "3");
                            } else {
                                intentTo.putExtra("type", "4");
                            }
                            intentTo.putExtra("clientid", listInfo.getData().get(position).getClientid());  //客户id
                            startActivityLeft(intentTo);
                        }
                    } else if (listInfo.getData().get(position).getType().equals("order")) {
                        //订单相关
                        String title = listInfo.getData().get(position).getTitle();
                        // Order messages are routed by exact title text. A title that matches none
                        // of these pairs opens nothing. BuyPlacesActivity gets type 1 for broker
                        // slots and 2 for store slots.
                        if (title.equals("等级即将过期") || title.equals("等级过期通知")) {
                            Intent intent = new Intent(context, ShengJiActivity.class);
                            startActivityLeft(intent);
                        } else if (title.equals("经纪人名额即将到期") || title.equals("经纪人名额到期")) {
                            Intent intent = new Intent(context, BuyPlacesActivity.class);
                            intent.putExtra("type", 1);
                            startActivityLeft(intent);
                        } else if (title.equals("门店名额即将到期") || title.equals("门店名额到期")) {
                            Intent intent = new Intent(context, BuyPlacesActivity.class);
                            intent.putExtra("type", 2);
                            startActivityLeft(intent);
                        } else if (title.equals("共享房源不限次服务即将到期") || title.equals("共享房源不限次服务到期")) {
                            Intent intent = new Intent(context, BuyShareActivity.class);
                            startActivityLeft(intent);
                        }
                    } else if (listInfo.getData().get(position).getType().equals("sendcredit")) {
                        //跳转到我的积分界面
                        Intent intent = new Intent(context, MineJiFenActivity.class);
                        startActivityLeft(intent);

                    } else if (listInfo.getData().get(position).getType().equals("sendrank")) {
                        //跳转到我的等级界面
                        Intent intent = new Intent(context, MyLevelActivity.class);
                        startActivityLeft(intent);
                    } else if (listInfo.getData().get(position).getType().equals("distriblook")
                            || listInfo.getData().get(position).getType().equals("distribbuy")
                            || listInfo.getData().get(position).getType().equals("distribinvalid")
                            || listInfo.getData().get(position).getType().equals("distribsign")
                            || listInfo.getData().get(position).getType().equals("distribreported")) {
                        //跳转到投放活动  客户详情
                        String distribclientid = listInfo.getData().get(position).getDistribclientid();
                        String distribhouseid = listInfo.getData().get(position).getDistribhouseid();
                        Intent intentTo = new Intent(context, NewCustomerDetailAcitivity.class);
                        intentTo.putExtra("clientid", distribclientid);
                        intentTo.putExtra("fid", distribhouseid);
                        // This branch starts the activity directly and sets the push_left enter
                        // and exit animations itself, instead of calling startActivityLeft.
                        startActivity(intentTo);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            } else if (which == 2) {
                // The message's own id is sent as bbsid. Only the type value tells the two buttons
                // apart.
                doBinding(listInfo.getData().get(position).getId(), 1);
            } else if (which == 3) {
                doBinding(listInfo.getData().get(position).getId(), 2);
            }
        }
    };


    /**
     * Posts uid, bbsid and type as one JSON data field to the invitation endpoint. On success,
     * handler case 2 shows a toast, reloads and sets isChange; the result string in the bundle is
     * not read there.
     */
    private void doBinding(String id, int type) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
        jsonObject.put("bbsid", id);
        jsonObject.put("type", type);
        params.put("data", jsonObject.toString());
        okHttp.doPost(Protocol.DO_INVITATION, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                // There is no case for what -1, so a failed binding only closes the progress
                // dialog and leaves the list unchanged.
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("data", result + "");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same result path as the header back button. The method returns
        // false for every key, including after it has handled back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                if (isChange) {
                    intent.putExtra("isChange", isChange);
                }
                MessageListActivity.this.setResult(1, intent);
                back();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must contain head_back_bt and message_list, because initViews looks both up
        // and casts them to Button and ListView.
        return R.layout.activity_mine_message_list;
    }


}
