/*
 * Shows one housing news article fetched by its id and lets the user share it to WeChat, either as
 * a mini program card or as a generated mini program code image. initData reads the stored user
 * and city and the intent's news id, then posts a detail request. The network callback passes the
 * raw JSON to the main-thread handler, which parses it into detail and the related-read list and
 * fills the title, the source line, the HTML body and both lists. Sharing works only after detail
 * has loaded. umShareListener's start callback registers each share with the server, and its end
 * callbacks report the outcome under the id that registration returned.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HotCommentItemAdapter;
import com.tordevik.adapter.RelativeReadItemAdapter;
import com.tordevik.api.DatatypeConverter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HotComment;
import com.tordevik.bean.HouseNewsDetail;
import com.tordevik.bean.RelateRead;
import com.tordevik.dialog.CommentDialog;
import com.tordevik.dialog.ShareDialog;
import com.tordevik.dialog.ShareImageDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class HouseNewsDetailActivity extends BaseActivity {
    public static String commentId;
    private String id;
    private Context context;
    /**
     * Read once in initData and used only to build the mini program scene and path, so a login
     * change after the screen opens does not reach them.
     */
    String user_id, city_code;

    private ImageView backBt;
    private TextView newsTitleTv;
    private TextView newsDateTv;
    private WebView newsHtmlWb;
    private LinearLayout aboutReadLl;
    private MyListView relativeReadLv;
    private LinearLayout hotCommentLl;
    private MyListView hotCommentLv;
    private ScrollView bodySv;
    private List<RelateRead> relatedReadList;
    private List<HotComment> hotCommentList;
    private HotCommentItemAdapter hotCommentAdapter;
    /**
     * Set from the size of the hot comment list when the detail carries one, otherwise left at 0.
     */
    private int commentCount;

    private ImageView topbar_right_bt;
    private ShareDialog shareDialog;
    private ShareImageDialog shareImageDialog;
    /**
     * Null until the first detail response is handled; the share button checks for that, and the
     * share helpers read it without checking.
     */
    private HouseNewsDetail detail;
    private String ImageUrl;
    /**
     * Refreshed from preferences on every resume, unlike user_id, which is read only once.
     */
    private String userId;
    private String userName;
    private String comment;
    private boolean changeCommentFlag;
    /**
     * Written asynchronously by the loadOne response and sent by loadTwo, so loadTwo reports
     * whichever id was stored last, or null if no response has arrived yet.
     */
    private String shareID;

    /**
     * Opens the share dialog only when the article has loaded and has non-empty share content;
     * otherwise the tap does nothing.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (detail != null && StringUtils.isNotEmpty(detail.getShareContent())) {
                shareDialog = ShareDialog.newInstance();
                shareDialog.setListener(new ShareDialog.ShareDialogListener() {

                    @Override
                    public void shareWX() {
                        shareWXOpen();
                    }

                    @Override
                    public void shareSave() {
                    }

                    @Override
                    public void sharePYQ() {
                        // The friends-circle option does not share directly: it closes this dialog
                        // and requests a mini program code, and the handler then shows that code
                        // in a ShareImageDialog.
                        shareDialog.dismiss();
                        xcxpro_getcxcode();
                    }
                });
                shareDialog.show(getFragmentManager(), "shareDialog");
            }
        }
    };
    /**
     * Brackets every share started through ShareAction here: onStart registers the share, and
     * exactly one of onResult, onError or onCancel reports its status.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享之前
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Platforms other than the four matched below are registered with channel 0; for
            // example, WEIXIN becomes 4 and WEIXIN_CIRCLE becomes 3.
            int shareChannel = 0;

            if (share_media == SHARE_MEDIA.QZONE) {
                //1为QQ空间
                shareChannel = 1;
            } else if (share_media == SHARE_MEDIA.QQ) {
                //2为QQ
                shareChannel = 2;
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //3为微信朋友圈
                shareChannel = 3;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                //4为微信好友
                shareChannel = 4;
            }

            loadOne(shareChannel);
        }


        /**
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(HouseNewsDetailActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            // Both dialogs may be open, since the image dialog is reached from the share dialog,
            // so each one is closed only if it exists and is still showing.
            if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
                shareDialog.dismiss();
            }
            if (shareImageDialog != null && shareImageDialog.getDialog() != null && shareImageDialog.getDialog().isShowing()) {
                shareImageDialog.dismiss();
            }

            // Status 1 marks success; onError and onCancel both send 0.
            loadTwo(1);
        }


        /**
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(HouseNewsDetailActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + throwable.toString());
            loadTwo(0);
        }


        /**
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(HouseNewsDetailActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };
    /**
     * Receives every network result on the main thread and always closes the progress dialog
     * first. Failure messages use what = -1, match no case and only close the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            // what 1 carries the article JSON and what 3 carries the mini program code string
            // returned by xcxpro_getcxcode.
            switch (msg.what) {
                case 1:
                    doSucessHouseNewsDetail(data);
                    break;
                case 3:
                    // The code string from the server goes straight to the dialog together with
                    // the mode value 1.
                    shareImageDialog = ShareImageDialog.newInstance(data, 1);
                    shareImageDialog.setListener(new ShareImageDialog.ShareDialogListener() {
                        @Override
                        public void shareWX() {
                            shareWXOpen();
                        }
                    });
                    shareImageDialog.show(getFragmentManager(), "shareImageDialog");
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        setTopBarTextColor();

        // The comment entry opens a fresh CommentDialog on every tap.
        findViewById(R.id.tv_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog.newInstance().show(getFragmentManager(), "commentDialog");
            }
        });

        backBt = (ImageView) findViewById(R.id.topbar_left_bt);

        topbar_right_bt = (ImageView) findViewById(R.id.topbar_right_bt);

        newsTitleTv = (TextView) findViewById(R.id.news_title_tv);
        newsDateTv = (TextView) findViewById(R.id.news_date_tv);
        newsHtmlWb = (WebView) findViewById(R.id.news_html_wb);
        aboutReadLl = (LinearLayout) findViewById(R.id.about_read_ll);
        hotCommentLl = (LinearLayout) findViewById(R.id.hot_comment_ll);
        relativeReadLv = (MyListView) findViewById(R.id.relative_read_lv);
        hotCommentLv = (MyListView) findViewById(R.id.hot_comment_lv);
        bodySv = (ScrollView) findViewById(R.id.body_sv);
        // JavaScript is turned on so that article HTML relying on scripts renders; overview mode
        // fits wide content to the screen width.
        newsHtmlWb.getSettings().setJavaScriptEnabled(true);
        newsHtmlWb.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.house_news_detail;
    }

    @Override
    protected void onResume() {
        // Read before super.onResume so these values are current when base-class resume logic
        // runs.
        userId = SharedPreferencesUtil.getSetting(context, "user_id");
        userName = SharedPreferencesUtil.getSetting(context, "user_name");
        super.onResume();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            back();
        }
    };

    private AdapterView.OnItemClickListener relatedReadListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            // Related articles open a new instance of this same screen, keyed by the tapped item's
            // id under the same "newsId" extra that initData reads.
            Intent intent = new Intent(context, HouseNewsDetailActivity.class);
            intent.putExtra("newsId", relatedReadList.get(position).getId());
            startActivity(intent);
        }
    };

    /**
     * Requests the mini program code that is shown in the share image dialog.
     **/
    private void xcxpro_getcxcode() {
        // The progress dialog is closed by the handler when either the what 3 or the failure
        // message arrives.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject requestObject = new JSONObject();
        requestObject.put("brokerId", user_id);
        requestObject.put("path", "pagesA/zxdetails/zxdetails");
        // The scene packs the city, the user and the article id into slash-separated fields; for
        // example, city "c", user "u" and id "7" give "n/c/u/7".
        requestObject.put("scene", "n/" + city_code + "/" + user_id + "/" + id);
        params.put("data", requestObject.toString());
        okHttp.doPost(Protocol.XCXPRO_GETCXCODE, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String result) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String info) {
                Log.e("test_data", info);
                JSONObject responseObject = JSONObject
                        .parseObject(info);
                // The xcxcode field is forwarded as-is; if it is absent, the handler receives null
                // as the data.
                String xcxcode = responseObject.getString("xcxcode");
                Log.e("xcxcode", String.valueOf(xcxcode));
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("data", xcxcode);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Shares the article to WeChat friends as a mini program card, using the share picture as its
     * thumbnail and the share URL as the web fallback.
     */
    private void shareWXOpen() {
        UMImage umImage = new UMImage(HouseNewsDetailActivity.this, detail.getSharePic());

        UMMin umMin = new UMMin(detail.getShareUrl());
        umMin.setThumb(umImage);
        umMin.setTitle(detail.getShareTitle());
        umMin.setDescription(detail.getShareContent());
        // The query mirrors the code-scene fields; for example, city "c", user "u" and id "7" give
        // "pagesA/zxdetails/zxdetails?city=c&brokerId=u&id=7".
        umMin.setPath("pagesA/zxdetails/zxdetails?city=" + city_code + "&brokerId=" + user_id + "&id=" + id);
        // original id of the mini program
        umMin.setUserName("gh_placeholder");

        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        new ShareAction(HouseNewsDetailActivity.this)
                .withMedia(umMin)
                .setPlatform(share_media)
                .setCallback(umShareListener).share();
    }

    @Override
    protected void addListeners() {
        // Only the share button, the back button and the related-read list get listeners here.
        topbar_right_bt.setOnClickListener(shareListener);
        backBt.setOnClickListener(backListener);
        relativeReadLv.setOnItemClickListener(relatedReadListener);
    }

    /**
     * Builds a web-page share for WeChat friends, using the article's share picture as the
     * thumbnail or the launcher icon when that picture is empty.
     */
    private View.OnClickListener shareWeiXinClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            UMImage image = null;
            if (StringUtils.isNotEmpty(detail.getSharePic())) {
                image = new UMImage(HouseNewsDetailActivity.this, detail.getSharePic());
            } else {
                image = new UMImage(HouseNewsDetailActivity.this, R.drawable.ic_launcher);
            }
            UMWeb web = new UMWeb(detail.getShareUrl());

            web.setTitle(detail.getShareTitle());
            web.setThumb(image);
            web.setDescription(detail.getShareContent());

            // Passes the text, the image and the web page together to one ShareAction, reporting
            // through umShareListener like every other share.
            new ShareAction(HouseNewsDetailActivity.this)
                    .withText(detail.getShareContent())
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }
    };

    /**
     * Same construction as the WeChat friends share, sent to WeChat friends circle.
     */
    private View.OnClickListener shareWeiXinCircleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            UMImage image = null;
            if (StringUtils.isNotEmpty(detail.getSharePic())) {
                image = new UMImage(HouseNewsDetailActivity.this, detail.getSharePic());
            } else {
                image = new UMImage(HouseNewsDetailActivity.this, R.drawable.ic_launcher);
            }
            UMWeb web = new UMWeb(detail.getShareUrl());

            web.setTitle(detail.getShareTitle());
            web.setThumb(image);
            web.setDescription(detail.getShareContent());

            new ShareAction(HouseNewsDetailActivity.this)
                    .withText(detail.getShareContent())
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(image)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }
    };

    /**
     * Same construction again, aimed at QQ.
     */
    private View.OnClickListener shareQQClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            UMImage image = null;
            if (StringUtils.isNotEmpty(detail.getSharePic())) {
                image = new UMImage(HouseNewsDetailActivity.this, detail.getSharePic());
            } else {
                image = new UMImage(HouseNewsDetailActivity.this, R.drawable.ic_launcher);
            }
            UMWeb web = new UMWeb(detail.getShareUrl());

            web.setTitle(detail.getShareTitle());
            web.setThumb(image);
            web.setDescription(detail.getShareContent());

            new ShareAction(HouseNewsDetailActivity.this)
                    .withText(detail.getShareContent())
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(image)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }
    };

    /**
     * Same construction, aimed at QZone.
     */
    private View.OnClickListener shareQZoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            UMImage image = null;
            if (StringUtils.isNotEmpty(detail.getSharePic())) {
                image = new UMImage(HouseNewsDetailActivity.this, detail.getSharePic());
            } else {
                image = new UMImage(HouseNewsDetailActivity.this, R.drawable.ic_launcher);
            }
            UMWeb web = new UMWeb(detail.getShareUrl());

            web.setTitle(detail.getShareTitle());
            web.setThumb(image);
            web.setDescription(detail.getShareContent());

            new ShareAction(HouseNewsDetailActivity.this)
                    .withText(detail.getShareContent())
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(image)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }
    };

    @Override
    protected void initData() {
        // context must be set here before any preference read, because onResume and the share
        // callbacks use it as well.
        context = this;
        user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        city_code = SharedPreferencesUtil.getSetting(context, "city_code");
        ImageUrl = getIntent().getStringExtra("ImageUrl");
        id = getIntent().getStringExtra("newsId");
        changeCommentFlag = true;
        comment = "";
        // Starts the only detail request; the views stay empty until the handler receives the what
        // 1 message.
        loadHouseNewsDetail();
    }

    /**
     * Registers the start of a share and keeps the returned share id.
     */
    private void loadOne(int shareChannel) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject requestObject = new JSONObject();
        // The user id is read fresh from preferences at share time instead of using the user_id
        // field.
        String memberId = SharedPreferencesUtil.getSetting(context, "user_id");
        if (StringUtils.isNotEmpty(memberId)) {
            requestObject.put("uid", memberId);
        } else {
            // An absent or empty stored user id is sent as "0".
            requestObject.put("uid", "0");
        }
        requestObject.put("id", id);
        // The channel field is always the fixed value "huodong"; only shareChannel varies with the
        // platform.
        requestObject.put("channel", "huodong");
        requestObject.put("shareChannel", shareChannel);
        params.put("data", requestObject.toString());
        okHttp.doPost(Protocol.SHARE_ONE, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String result) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String info) {
                try {
                    org.json.JSONObject result = new org.json.JSONObject(info);
                    // A response that is not JSON, or that has no id field, leaves shareID
                    // unchanged and only prints the stack trace.
                    shareID = result.getString("id");
                    System.out.println("shareId>" + shareID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the share result: 1 for success, 0 for failure or cancel.
     */
    private void loadTwo(int shareStatus) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject requestObject = new JSONObject();
        String memberId = SharedPreferencesUtil.getSetting(context, "user_id");
        if (StringUtils.isNotEmpty(memberId)) {
            requestObject.put("uid", memberId);
        } else {
            requestObject.put("uid", "0");
        }
        // The id sent here is the one returned for the share start, not the article id.
        requestObject.put("id", shareID);
        requestObject.put("sharestatus", shareStatus);
        params.put("data", requestObject.toString());
        okHttp.doPost(Protocol.SHARE_TWO, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String result) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String info) {
            }
        });
    }

    /**
     * Requires detail to be non-null and, when related reads exist, relatedReadList to be parsed
     * first, which doSucessHouseNewsDetail ensures.
     */
    private void setHouseNewsDetailInfo() {
        if (StringUtils.isNotEmpty(detail.getTitle())) {
            newsTitleTv.setText(detail.getTitle());
        }
        String str = "";
        if (StringUtils.isNotEmpty(detail.getSource())) {
            str += detail.getSource();
        }
        if (StringUtils.isNotEmpty(detail.getInputTime())) {
            // Two tabs separate the source from the time, so source "A" and time "B" show
            // "A\t\tB"; with no source the line starts with the tabs.
            str += "\t\t" + detail.getInputTime();
        }
        newsDateTv.setText(str);
        if (StringUtils.isNotEmpty(detail.getContent())) {
            // content is Base64 encoded HTML
            byte[] resultByte = DatatypeConverter.parseBase64Binary(detail.getContent());
            // The bytes are decoded with the platform default charset, while the WebView is told
            // the content is utf-8.
            String result = new String(resultByte);
            // Adds an inline style to each img tag so images shrink to the view width and keep
            // their aspect ratio.
            result = result.replace("<img", "<img style=\"max-width:100%;height:auto\"");
            // A null base URL means relative links and images in the article have no origin to
            // resolve against.
            newsHtmlWb.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
        }
        if (detail.getRelatedRead() == null) {
            aboutReadLl.setVisibility(View.GONE);
        } else {
            // The adapter takes the list parsed separately from the raw JSON, not
            // detail.getRelatedRead().
            relativeReadLv.setAdapter(new RelativeReadItemAdapter(relatedReadList, context));
        }

        if (detail.getHotComment() == null) {
            hotCommentLl.setVisibility(View.GONE);
        } else {
            hotCommentList = detail.getHotComment();
            // The value 1 selects the adapter's mode for this screen.
            hotCommentAdapter = new HotCommentItemAdapter(hotCommentList, context, 1);
            hotCommentLv.setAdapter(hotCommentAdapter);
            commentCount = hotCommentList.size();
        }


        // The server's share picture replaces any ImageUrl passed in the intent, but only when it
        // is non-null.
        if (detail.getSharePic() != null) {
            ImageUrl = detail.getSharePic();
        }
    }

    private void doSucessHouseNewsDetail(String info) {
        // The raw response is stored under "last_sharejson" before parsing, so it is kept even if
        // parsing then fails.
        SharedPreferencesUtil.setSetting(context, "last_sharejson", info);
        detail = JSON.parseObject(info, HouseNewsDetail.class);
        // relatedRead is parsed a second time from the raw JSON into RelateRead objects for the
        // list adapter.
        relatedReadList = JSON.parseArray(JSON.parseObject(info).getString("relatedRead"), RelateRead.class);
        setHouseNewsDetailInfo();
    }

    private void loadHouseNewsDetail() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject requestObject = new JSONObject();
        requestObject.put("id", id);
        params.put("data", requestObject.toString());
        okHttp.doPost(Protocol.HOUSE_NEWS_DETAIL, params, new OkHttpManager.MyCallBack() {

            @Override
            public void onFailure(String result) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String info) {
                // The JSON is passed on as a string in the message bundle so that parsing and view
                // updates happen on the handler's thread.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("data", info);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }
}
