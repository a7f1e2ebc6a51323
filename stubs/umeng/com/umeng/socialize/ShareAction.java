// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Builds a share. No platform app (WeChat, QQ ...) can be reached here, so a share ends as the
 * real SDK ends it when the app is not installed: onStart, then onError, both posted on the
 * main looper. onResult is never called.
 */
public class ShareAction {

    private Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        report(platform);
    }

    /**
     * Opens the share board. The board has no installed app to offer, so it goes on as a share
     * to the first platform of the display list.
     */
    public void open() {
        report(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void report(final SHARE_MEDIA target) {
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(target, new Throwable("没有安装应用"));
            }
        });
    }
}
