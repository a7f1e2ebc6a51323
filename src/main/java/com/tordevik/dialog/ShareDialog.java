package com.tordevik.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevik.R;

/**
 * 分享面板: 微信好友 / 朋友圈 / 保存图片 and 取消. A tap only reports the platform to the listener,
 * which does the share (Umeng ShareAction) and closes the panel when it wants; 取消 and the dimmed
 * area close it.
 */
public class ShareDialog extends PanelDialog {

    private ShareDialogListener listener;

    /**
     * Arguments are an empty bundle. The fragment carries no state of its own.
     */
    public static ShareDialog newInstance() {
        Bundle bundle = new Bundle();
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.dialog_share, R.id.share_wx, R.id.share_pyq, R.id.line_save_image, R.id.cancel);
    }

    /**
     * The listener is a plain field, not an argument, so it is lost when the fragment is recreated
     * and must be set again.
     */
    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx:
                if (listener != null) {
                    listener.shareWX();
                }
                break;
            case R.id.share_pyq:
                if (listener != null) {
                    listener.sharePYQ();
                }
                break;
            case R.id.line_save_image:
                if (listener != null) {
                    listener.shareSave();
                }
                break;
            case R.id.cancel:
            case R.id.ll_dialog:
                dismiss();
                break;
        }
    }

    public interface ShareDialogListener {
        /**
         * 微信好友
         */
        void shareWX();

        /**
         * 朋友圈
         */
        void sharePYQ();

        /**
         * 保存图片
         */
        void shareSave();
    }

}
