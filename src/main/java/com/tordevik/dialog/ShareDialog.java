package com.tordevik.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

/**
 * 分享面板: 微信好友 / 朋友圈 / 保存图片 and 取消. A tap only reports the platform to the listener,
 * which does the share (Umeng ShareAction) and closes the panel when it wants; 取消 and the dimmed
 * area close it. No layout of its own exists, so the views are built here.
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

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
        int padding = CommonUtil.dip2px(getActivity(), 15);
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        LinearLayout ll_dialog = new LinearLayout(getActivity());
        ll_dialog.setId(R.id.ll_dialog);
        ll_dialog.setOrientation(LinearLayout.VERTICAL);
        ll_dialog.setGravity(Gravity.BOTTOM);
        ll_dialog.setBackgroundColor(0x80000000);
        ll_dialog.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, padding, 0, padding);
        row.addView(item(R.id.share_wx, "微信好友", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.share_pyq, "朋友圈", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item(R.id.line_save_image, "保存图片", padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(row);

        TextView cancel = item(R.id.cancel, "取消", padding);
        cancel.setBackgroundColor(Color.parseColor("#f5f5f5"));
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll_dialog.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll_dialog;
    }

    private TextView item(int id, String text, int padding) {
        TextView txt = new TextView(getActivity());
        txt.setId(id);
        txt.setText(text);
        txt.setTextSize(15);
        txt.setTextColor(Color.parseColor("#333333"));
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, padding, 0, padding);
        txt.setOnClickListener(this);
        return txt;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must precede super.onActivityCreated; window features cannot be requested once content
        // is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
