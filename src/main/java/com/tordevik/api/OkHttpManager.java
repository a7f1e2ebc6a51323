/*
 * Sends form-encoded POST requests through one shared OkHttpClient and turns each JSON reply into
 * callback calls. Each doPost checks the network first, builds the body from the caller's map and
 * the query string from getAbsoluteUrl (signed method name, city code, optional machine id), then
 * enqueues the call. The reply's code field picks the path: 200 goes to onSuccess, 301 opens
 * HelpContentActivity and finishes the activity, and any other code goes to onFailure. The
 * activity and dialog fields are static, so every instance shares them, while each instance's
 * handler shows toasts on the thread that created it.
 */
package com.tordevik.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tordevik.AppContext;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.mine.HelpContentActivity;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager {

    /**
     * Built lazily by getInstance and then reused by every request, so the timeouts and the
     * no-proxy setting hold for the whole process.
     */
    private static OkHttpClient client;
    /**
     * Static, so constructing a new manager replaces it for all instances; the 301 branch of a
     * reply uses whichever activity was set last, not necessarily the one that started the
     * request.
     */
    private static Activity activity;
    private static BeManageDialog manageDialog;

    /**
     * Must run on a thread with a Looper, usually the main thread, because the handler field is
     * created here with the no-argument Handler constructor and binds to that thread.
     */
    public OkHttpManager(Activity mContext) {
        activity = mContext;
    }

    /**
     * The double check lets later calls skip the lock once client is set, and the second check
     * inside the lock stops two threads that both saw null from each building a client.
     */
    public static OkHttpClient getInstance() {
        if (client == null)
            synchronized (OkHttpManager.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .readTimeout(10000, TimeUnit.MILLISECONDS)
                            .connectTimeout(10000, TimeUnit.MILLISECONDS)
                            .proxy(Proxy.NO_PROXY)
                            .build();

                    // Built once, together with the client, from the activity that was current at
                    // that moment; both of its listeners do nothing.
                    manageDialog = new BeManageDialog(activity, "", new BeManageDialog.OnClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            }
        return client;
    }

    /**
     * Returns at once; the reply arrives later on an OkHttp worker thread, so onSuccess and
     * onFailure are not called on the main thread unless the caller moves them there.
     */
    public void doPost(String method, Map<String, String> params,final MyCallBack callBack) {
        if (CommonUtil.checkNetwork(AppContext.getContext()) == true) {

            // Each map entry becomes one form field, so params must not be null; the routing
            // fields (method, sign, city) travel in the URL instead.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBodyBuilder.add(key, params.get(key));
            }
            RequestBody formBody = formBodyBuilder.build();
            final Request request = new Request.Builder()
                    .url(getAbsoluteUrl(method))
                    .post(formBody)
                    .build();
            Call call = getInstance().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("okhttp:e>>" + e);
                    // The Toast is shown on the main thread. callBack gets no call on a connection
                    // failure.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.sendToast(AppContext.getContext(), "连接服务器失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String res = response.body().string();
                        //去掉BOM，以免影响json解析
                        if (null != res && res.startsWith("\uFEFF")) {
                            res = res.substring(1);
                        }
                        JSONObject jsonObject = new JSONObject(res);
                        // A missing code or msg throws JSONException, which is logged and passed
                        // to callBack as a failure with an empty code.
                        String code = jsonObject.getString("code");
                        final String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {
                            // optString returns an empty string when data is absent, and that case
                            // reaches the caller as onSuccess(""), never as a failure.
                            String data = jsonObject.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                System.out.println("okhttp:data =" + data.toString());
                                callBack.onSuccess(data);
                            } else {
                                callBack.onSuccess("");
                            }
                        } else if (code.equals("301")) {
                            // The Activity calls must run on the UI thread; callBack gets no call
                            // on this path, so a caller waiting for a result hears nothing back.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.sendToast(activity, msg);
                                    activity.startActivity(new Intent(activity, HelpContentActivity.class).putExtra("type", 1));
                                    activity.finish();

                                }
                            });

                        } else {
                            System.out.println("okhttp:msg>" + msg);
                            // The caller gets only the code here, so the server's msg reaches the
                            // user through the handler toast below rather than through the
                            // callback.
                            callBack.onFailure(code);
                            //子线程
                            Message message = new Message();
                            message.what = 1;
                            Bundle data = new Bundle();
                            data.putString("message", msg);
                            message.setData(data);
                            handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure("");
                    }
                }
            });
            // This builds the URL a second time, which recomputes the sign and logs it again
            // through getAbsoluteUrl; the body params appended after "&" are shown only in this
            // log line.
            System.out.println("okhttp:url>" + getAbsoluteUrl(method) + "&" + params.toString());

        } else {
            //没网
            callBack.onFailure("10086");
            // On the no-network path the failure callback runs on the calling thread, before the
            // toast is delivered through the handler.
            Message message = new Message();
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("message", "请检查网络");
            message.setData(data);
            handler.sendMessage(message);
        }

    }

    /**
     * Same flow as the MyCallBack overload, except that on a server error the msg goes to the
     * caller instead of being shown as a toast.
     */
    public void doPost(String method, Map<String, String> params,final MyCallBack2 callBack) {
        if (CommonUtil.checkNetwork(AppContext.getContext()) == true) {

            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBodyBuilder.add(key, params.get(key));
            }
            RequestBody formBody = formBodyBuilder.build();
            final Request request = new Request.Builder()
                    .url(getAbsoluteUrl(method))
                    .post(formBody)
                    .build();
            Call call = getInstance().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("okhttp:e>>" + e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.sendToast(AppContext.getContext(), "连接服务器失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String res = response.body().string();
                        //去掉BOM，以免影响json解析
                        if (null != res && res.startsWith("\uFEFF")) {
                            res = res.substring(1);
                        }
                        JSONObject jsonObject = new JSONObject(res);
                        String code = jsonObject.getString("code");
                        final String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {
                            String data = jsonObject.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                System.out.println("okhttp:data =" + data.toString());
                                callBack.onSuccess(data);
                            } else {
                                callBack.onSuccess("");
                            }
                        } else if (code.equals("301")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.sendToast(activity, msg);
                                    activity.startActivity(new Intent(activity, HelpContentActivity.class).putExtra("type", 1));
                                    activity.finish();
                                }
                            });

                        } else {
                            System.out.println("okhttp:msg>" + msg);
                            // The caller receives msg and no toast is shown here, so displaying
                            // the server text is up to the callback.
                            callBack.onFailure(code, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure("", "");
                    }
                }
            });
            System.out.println("okhttp:url>" + getAbsoluteUrl(method) + "&" + params.toString());

        } else {
            //没网
            callBack.onFailure("10086", "请检查网络");
            Message message = new Message();
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("message", "请检查网络");
            message.setData(data);
            handler.sendMessage(message);
        }

    }

    /**
     * Messages posted from OkHttp worker threads are handled on this handler's Looper thread,
     * where a toast can be shown.
     */
    public Handler handler = new Handler() {
        //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String toastString = msg.getData().getString("message");
            // Only what == 1 shows the message text; any other value is received and ignored.
            switch (msg.what) {
                case 1:
                    CommonUtil.sendToast(AppContext.getContext(), toastString);
                    break;
            }
        }
    };

    public interface MyCallBack {
        void onSuccess(String response);

        /**
         * Gets the server code, 10086 when there is no network, or an empty string when the reply
         * cannot be read.
         */
        void onFailure(String response);
    }

    public interface MyCallBack2 {
        void onSuccess(String response);

        /**
         * Gets the server code with its message, 10086 with the no-network text, or empty strings
         * when the reply cannot be read.
         */
        void onFailure(String response, String msg);
    }

    /**
     * Builds the request URL from the method name, the stored city code and, when present,
     * Protocol.macheID, so the server can route the call and check the sign.
     */
    private static String getAbsoluteUrl(String method) {

        StringBuffer paramsStr = new StringBuffer();
        HashMap<String, String> params = new HashMap<String, String>();

        // When no city code is saved, "0518" is used both in the sign and in the city parameter,
        // so the two always agree.
        String cityLocation =  SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        if(StringUtils.isEmpty(cityLocation)){
            cityLocation = "0518";
        }
        // The sign hashes method, then city, then the fixed key, in that order; for example,
        // method "login" with no saved city hashes "login0518" followed by the key.
        params.put("sign", Md5Encoder.md5(method + cityLocation+ "YOUR_SIGN_KEY"));
        params.put("method", method);

        String machId = Protocol.macheID;
        if (StringUtils.isNotEmpty(machId)) {
            params.put("macheId", machId);
        }
        params.put("city",  cityLocation );

        // HashMap gives no fixed key order, so the parameter order in the URL can vary; s only
        // marks the first pair so that no "&" is put in front of it.
        int s = 0;
        for (String key : params.keySet()) {
            String preStr = "&";

            if (s == 0) {
                preStr = "";
            }

            // Keys and values are joined as key=value exactly as stored, giving a string such as
            // "method=login&city=0518&sign=…" in whatever order the map yields.
            paramsStr.append(preStr).append(key + "=" + params.get(key));
            s++;
        }
        LogUtil.log("https://api.example/?" + paramsStr.toString());
        return "https://api.example/?" + paramsStr.toString();
    }

}
