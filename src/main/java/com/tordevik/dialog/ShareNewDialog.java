package com.tordevik.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

/**
 * 资讯分享面板: 微信好友 / 朋友圈 / 生成图片 / 小程序码 / 复制链接 and 取消. A tap closes the panel
 * first and then reports the choice to the listener (the caller keeps no reference to close it).
 * No layout of its own exists, so the views are built here.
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
        int padding = CommonUtil.dip2px(getActivity(), 15);
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        LinearLayout ll_dialog = root();
        ll_dialog.setGravity(Gravity.BOTTOM);

        LinearLayout panel = panel();

        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, padding, 0, padding);
        row.addView(item(R.id.share_wx, "微信好友", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.share_pyq, "朋友圈", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.line_save_image, "生成图片", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.save_xcx, "小程序码", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.copy_xcx, "复制链接", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(row);

        TextView cancel = item(R.id.cancel, "取消", padding);
        cancel.setBackgroundColor(Color.parseColor("#f5f5f5"));
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll_dialog.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll_dialog;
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
