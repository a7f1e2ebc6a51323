package com.tordevik.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevik.R;

/**
 * 资讯分享面板: 微信好友 / 朋友圈 / 生成图片 / 小程序码 / 复制链接 and 取消. A tap closes the panel
 * first and then reports the choice to the listener (the caller keeps no reference to close it).
 */
public class ShareNewDialog extends PanelDialog {

    private ShareNewDialogListener listener;

    /**
     * Arguments are an empty bundle. The fragment carries no state of its own.
     */
    public static ShareNewDialog newInstance() {
        Bundle bundle = new Bundle();
        ShareNewDialog fragment = new ShareNewDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.dialog_share_new, R.id.share_wx, R.id.share_pyq, R.id.line_save_image, R.id.save_xcx, R.id.copy_xcx, R.id.cancel);
    }

    /**
     * The listener is a plain field, not an argument, so it is lost when the fragment is recreated
     * and must be set again.
     */
    public void setListener(ShareNewDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first and then runs the callback.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_wx:
                listener.shareWX();
                break;
            case R.id.share_pyq:
                listener.sharePYQ();
                break;
            case R.id.line_save_image:
                listener.shareSave();
                break;
            case R.id.save_xcx:
                listener.shareXCX();
                break;
            case R.id.copy_xcx:
                listener.shareTxt();
                break;
        }
    }

    public interface ShareNewDialogListener {
        /**
         * 微信好友
         */
        void shareWX();

        /**
         * 朋友圈
         */
        void sharePYQ();

        /**
         * 生成图片
         */
        void shareSave();

        /**
         * 小程序码
         */
        void shareXCX();

        /**
         * 复制链接
         */
        void shareTxt();
    }

}
