/*
 * Shows one news article fetched by id, with engagement and share actions. initData reads the
 * stored user and city and requests the detail. The response is parsed into newsDetail, which
 * showViewData renders: title, author, decoded HTML body, related reads and like count. The like,
 * share and clipboard actions all read newsDetail and return or do nothing useful until it is
 * loaded. Each share run through the Umeng ShareAction reports its start channel and its outcome
 * to the server through umShareListener.
 */
package com.tordevik.ui.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.NewsAdapter;
import com.tordevik.api.DatatypeConverter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.bean.HouseNewsDetail;
import com.tordevik.bean.NewsListBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.ShareNewDialog;
import com.tordevik.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, ShareNewDialog.ShareNewDialogListener, NewsAdapter.OnClickCallBackListener {

    /**
     * tv_author2 and image_avatar2 sit in rel_top, the compact header shown after scrolling.
     * tv_author and image_avatar sit in the in-page author row.
     */
    private TextView news_title_tv, tv_author, tv_publishTime, top_title, tv_pinglun, tv_author2;
    private WebView newsHtmlWb;
    private String id, user_id, city_code;
    private RecyclerView relative_read_lv;
    private ImageView image_avatar, image_avatar2;
    /**
     * Null until getNewsDetail gets a parseable response. Share methods guard on this to skip work
     * before loading.
     */
    private HouseNewsDetail newsDetail;
    /**
     * Related-read items. Adapter positions passed to onClickCallBack index into this list.
     */
    private List<NewsListBean> news;
    private LinearLayout aboutReadLl;
    /**
     * Shown in place of top_title once the article title and author row have scrolled out of view.
     */
    private RelativeLayout rel_top, rel_author;//滚动置顶的ll
    private NestedScrollView scrollView;
    private TextView tv_zanNum;
    private TextView tv_zanNum2;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTextColor();
        top_title = findViewById(R.id.top_title);
        rel_top = findViewById(R.id.rel_top);
        rel_author = findViewById(R.id.rel_author);
        scrollView = findViewById(R.id.scrollView);
        aboutReadLl = findViewById(R.id.about_read_ll);
        news_title_tv = findViewById(R.id.news_title_tv);
        image_avatar = findViewById(R.id.image_avatar);
        tv_author = findViewById(R.id.tv_author);

        image_avatar2 = findViewById(R.id.image_avatar2);
        tv_author2 = findViewById(R.id.tv_author2);

        tv_publishTime = findViewById(R.id.tv_publishTime);
        tv_pinglun = findViewById(R.id.tv_pinglun);
        newsHtmlWb = (WebView) findViewById(R.id.news_html_wb);
        relative_read_lv = (RecyclerView) findViewById(R.id.relative_read_lv);
        relative_read_lv.setLayoutManager(new LinearLayoutManager(this));
        newsHtmlWb.getSettings().setJavaScriptEnabled(true);//设置支持js
        newsHtmlWb.getSettings().setLoadWithOverviewMode(true);//以概览模式加载页面

        tv_pinglun.setOnClickListener(this);

        findViewById(R.id.line_zan).setOnClickListener(this);
        findViewById(R.id.img_zan).setOnClickListener(this);
        findViewById(R.id.line_no).setOnClickListener(this);
        findViewById(R.id.line_wx).setOnClickListener(this);
        findViewById(R.id.line_pyq).setOnClickListener(this);
        findViewById(R.id.line_pyq).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.topbar_right_bt).setOnClickListener(this);
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);

        tv_zanNum = findViewById(R.id.tv_zanNum);
        tv_zanNum2 = findViewById(R.id.tv_zanNum2);

        // The threshold is re-measured on every scroll event. Example: a title 120px high plus an
        // author row 80px high gives 200, so scrollY 201 shows rel_top and hides top_title, and
        // scrollY 200 does the reverse.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > (getHeight(news_title_tv) + getHeight(rel_author))) {
                    rel_top.setVisibility(View.VISIBLE);
                    top_title.setVisibility(View.GONE);
                } else {
                    rel_top.setVisibility(View.GONE);
                    top_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0 for both axes, so the result is the
     * view's desired height whether or not it has been laid out.
     */
    public int getHeight(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    protected void initData() {
        super.initData();
        user_id = SharedPreferencesUtil.getSetting(this, "user_id");
        city_code = SharedPreferencesUtil.getSetting(this, "city_code");
        // Without a non-empty newsId no request is made and newsDetail stays null, so the screen
        // keeps its layout defaults.
        id = getIntent().getStringExtra("newsId");
        if (!TextUtils.isEmpty(id))
            getNewsDetail();
    }

    /**
     * Must run on the UI thread after newsDetail is set; getNewsDetail calls it from
     * runOnUiThread.
     */
    private void showViewData() {
        news_title_tv.setText(newsDetail.getTitle());
        tv_author.setText(newsDetail.getAuthor());
        tv_publishTime.setText(newsDetail.getInputTime());

        // One options object serves both avatars: circular crop, with the logo drawable shown
        // while loading and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_home_new_logo)
                .error(R.drawable.icon_home_new_logo)
                .circleCrop();
        Glide.with(this).load(newsDetail.getAuthor_avator()).apply(options).into(image_avatar);

        tv_author2.setText(newsDetail.getAuthor());
        Glide.with(this).load(newsDetail.getAuthor_avator()).apply(options).into(image_avatar2);

        if (!TextUtils.isEmpty(newsDetail.getContent())) {
            // The content field carries the article HTML as Base64. It is decoded to bytes, then
            // to a String with the platform default charset.
            byte[] bytes = DatatypeConverter.parseBase64Binary(newsDetail.getContent());
            String detail = new String(bytes);
            // Adds an inline style to every img tag so images shrink to the WebView width.
            // Example: <img src="a.png"> becomes <img style="max-width:100%;height:auto"
            // src="a.png">.
            String htmlData = detail.replace("<img", "<img style=\"max-width:100%;height:auto\"");
            newsHtmlWb.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);//webview加载body(html)
        }
        news = newsDetail.getRelatedRead();
        // The "about read" section appears only when there is at least one related item. Otherwise
        // it is hidden and no adapter is attached.
        if (news != null && news.size() > 0) {
            aboutReadLl.setVisibility(View.VISIBLE);
            NewsAdapter adapter = new NewsAdapter(news);
            adapter.setListener(this);
            relative_read_lv.setAdapter(adapter);
        } else {
            aboutReadLl.setVisibility(View.GONE);
        }

        tv_zanNum.setText(newsDetail.getComplaintNum());
        tv_zanNum2.setText(newsDetail.getComplaintNum());
        // A count of "0" hides both badges, so a zero count is never displayed. Any other string,
        // including non-numeric text, is shown as is.
        if (newsDetail.getComplaintNum().equals("0")) {
            tv_zanNum.setVisibility(View.GONE);
            tv_zanNum2.setVisibility(View.GONE);
        } else {
            tv_zanNum.setVisibility(View.VISIBLE);
            tv_zanNum2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog opened here is dismissed on both success and failure. On failure nothing
     * else happens, so the page stays empty.
     */
    private void getNewsDetail() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("id", id);
        // brokerid is read from preferences again under the same "user_id" key stored in the
        // user_id field.
        object.put("brokerid", SharedPreferencesUtil.getSetting(this, "user_id"));
        params.put("data", object.toString());
        okHttp.doPost(Protocol.HOUSE_NEWS_DETAIL, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                    }
                });
            }

            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        // Parsing runs on the UI thread. A null parse result leaves the screen
                        // unchanged.
                        newsDetail = JSON.parseObject(data, HouseNewsDetail.class);
                        if (newsDetail == null) {
                            return;
                        }
                        showViewData();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pinglun:
                CommonUtil.sendToast(this, "敬请期待!");
                break;
            // The like row and the like icon trigger the same request.
            case R.id.line_zan:
            case R.id.img_zan:
                shop_complaintsub();
                break;
            case R.id.line_no:
                // Opens the dislike/report screen for this article, passing its id as "id".
                startActivity(new Intent(this, NewsNoLikeActivity.class).putExtra("id", id));
                break;//不喜欢
            case R.id.line_pyq:
                sharePYQ();
                break;
            case R.id.line_wx:
                shareWX();
                break;
            // Both the share icon and the top-bar right button open the share dialog. Its choices
            // call back into the ShareNewDialogListener methods below.
            case R.id.img_share:
            case R.id.topbar_right_bt:
                ShareNewDialog dialog = ShareNewDialog.newInstance();
                dialog.setListener(this);
                dialog.show(getFragmentManager(), "shareNewDialog");
                break;
            case R.id.topbar_left_bt:
                back();//返回
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_detail_news;
    }

    /*
    分享开始时上报分享渠道
     */
    private void loadOne(final int id) {
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            object.put("uid", user_id);
        } else {
            object.put("uid", "0");
        }
        object.put("id", this.id);
        object.put("channel", "huodong");
        object.put("shareChannel", id);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHARE_ONE, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
            }

            @Override
            public void onSuccess(final String data) {
            }
        });
    }


    //    1分享成功  0分享失败或取消
    private void loadTwo(int status) {
        // Sends the share outcome for this article with the same uid fallback as loadOne. Response
        // and failure are ignored.
        Map<String, String> params = new HashMap<>();
        JSONObject object = new JSONObject();
        if (StringUtils.isNotEmpty(user_id)) {
            object.put("uid", user_id);
        } else {
            object.put("uid", "0");
        }
        object.put("id", id);
        object.put("sharestatus", status);
        params.put("data", object.toString());

        okHttp.doPost(Protocol.SHARE_TWO, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(String code) {
            }

            @Override
            public void onSuccess(final String data) {
            }
        });
    }


    /**
     * Drives the two share reports. onStart sends the channel through loadOne; onResult, onError
     * and onCancel send the outcome through loadTwo.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Channel codes sent to the server: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4. Any
            // other platform is sent as 0.
            int id = 0;
            if (platform == SHARE_MEDIA.QZONE)
                id = 1;
            else if (platform == SHARE_MEDIA.QQ)
                id = 2;
            else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                id = 3;
            else if (platform == SHARE_MEDIA.WEIXIN)
                id = 4;
            loadOne(id);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            loadTwo(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            System.out.println("uemng error>>" + t.toString());
            loadTwo(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            loadTwo(0);
        }
    };

    @Override
    public void shareWX() {
        if (newsDetail == null)
            return;
        // The share text is placed on the clipboard first, so it can be pasted alongside the
        // shared card.
        copyClipData();
        UMImage thumb = new UMImage(this, newsDetail.getSharePic());
        // Shared as a mini-program card (UMMin) rather than a web link. The share URL is the
        // fallback page, and setPath opens the article inside the mini program.
        UMMin web = new UMMin(newsDetail.getShareUrl());
        web.setThumb(thumb);
        web.setTitle(newsDetail.getShareTitle());//标题
        web.setDescription(newsDetail.getShareContent());//描述
        // Example: city_code "110100", user_id "42", id "7" give
        // pagesA/zxdetails/zxdetails?city=110100&brokerId=42&id=7.
        web.setPath("pagesA/zxdetails/zxdetails?city=" + city_code + "&brokerId=" + user_id + "&id=" + id);
        web.setUserName("gh_xxxxxxxxxxxx");
        SHARE_MEDIA share = SHARE_MEDIA.WEIXIN;
        new ShareAction(this).withMedia(web).setPlatform(share).setCallback(umShareListener).share();
    }

    @Override
    public void sharePYQ() {
        if (newsDetail == null)
            return;
        copyClipData();
        UMImage imagelocal;
        // An empty share picture falls back to the launcher icon, so the card always has a
        // thumbnail.
        if (StringUtils.isNotEmpty(newsDetail.getSharePic())) {
            imagelocal = new UMImage(this, newsDetail.getSharePic());//网络图片
        } else {
            imagelocal = new UMImage(this, R.drawable.ic_launcher);//本地图片
        }

        UMWeb web = new UMWeb(newsDetail.getShareUrl());
        web.setTitle(newsDetail.getShareTitle());//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription(newsDetail.getShareContent());

        // Posts to WEIXIN_CIRCLE with the share text, the thumbnail image and the web link all
        // attached to one ShareAction.
        new ShareAction(this).withText(newsDetail.getShareContent()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(imagelocal).withMedia(web).setCallback(umShareListener).share();
    }

    @Override
    public void shareSave() {
        copyClipData();
        // newsDetail is passed whole as an Intent extra, so HouseNewsDetail must be Serializable
        // or Parcelable.
        startActivity(new Intent(this, NewsCreateImageActivity2.class).putExtra("newsDetail", newsDetail).putExtra("id", id));
    }

    @Override
    public void shareXCX() {
        copyClipData();
        // Same hand-off as shareSave but opens NewsCreateImageActivity instead of
        // NewsCreateImageActivity2.
        startActivity(new Intent(this, NewsCreateImageActivity.class).putExtra("newsDetail", newsDetail).putExtra("id", id));
    }

    @Override
    public void shareTxt() {
        if (newsDetail == null)
            return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the mini-program URL, not the share text that copyClipData uses, and replaces
        // whatever was on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText("Label", newsDetail.getShareXcxUrl()));
        CommonUtil.sendToast(NewsDetailActivity.this, "已复制到剪切板");
    }

    /**
     * Replaces the clipboard with the share text. It is a no-op before the detail has loaded.
     */
    private void copyClipData() {
        if (newsDetail == null)
            return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", newsDetail.getShareContent()));
    }


    /**
     * Submits a like (active 1) for this article. The server rejects repeats from the same user.
     */
    private void shop_complaintsub() {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("uid", SharedPreferencesUtil.getSetting(this, "user_id"));
        object.put("active", 1);
        params.put("data", object.toString());
        okHttp.doPost(Protocol.SHOP_COMPLAINTSUB, params, new OkHttpManager.MyCallBack() {
            @Override
            public void onFailure(final String code) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgressDialogUsed();
                        // Failure code "201" is shown as "already liked". Any other failure code
                        // only closes the progress dialog.
                        if (code.equals("201")) {
                            CommonUtil.sendToast(NewsDetailActivity.this, "您已经提交过赞，不可以重复点赞~！");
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
                        // The count is bumped locally from the displayed text instead of
                        // re-fetching the detail. Example: "5" becomes "6". Empty or non-numeric
                        // text throws NumberFormatException and falls into the catch, which shows
                        // "1".
                        String num = tv_zanNum.getText().toString();

                        // Both badges are made visible, since a count of "0" had hidden them in
                        // showViewData.
                        tv_zanNum.setVisibility(View.VISIBLE);
                        tv_zanNum2.setVisibility(View.VISIBLE);

                        try {
                            int a = Integer.parseInt(num) + 1;
                            tv_zanNum.setText(a + "");
                            tv_zanNum2.setText(a + "");
                        } catch (Exception e) {
                            tv_zanNum.setText("1");
                            tv_zanNum2.setText("1");
                        }

                        CommonUtil.sendToast(NewsDetailActivity.this, "点赞成功！");
                    }
                });
            }
        });
    }

    @Override
    public void onClickCallBack(int position) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("newsId", news.get(position).getId());
        startActivityLeft(intent);
    }
}
