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
 * 上传图片: 拍照 (R.id.paizhao) / 从相册选择 (R.id.tuku) / 取消 (R.id.cancel). All three go to the
 * caller's listener, which opens the camera or album and dismisses; the dimmed area closes it. No
 * layout of its own exists, so the views are built here.
 */
public class UploadPicDialog extends PanelDialog {

    private View.OnClickListener listener;

    /**
     * Arguments are an empty bundle. The fragment carries no state of its own.
     */
    public static UploadPicDialog newInstance() {
        Bundle bundle = new Bundle();
        UploadPicDialog fragment = new UploadPicDialog();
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
        panel.addView(button(R.id.paizhao, "拍照", padding));
        panel.addView(button(R.id.tuku, "从相册选择", padding));
        TextView cancel = button(R.id.cancel, "取消", padding);
        cancel.setBackgroundColor(Color.parseColor("#f5f5f5"));
        panel.addView(cancel);

        ll_dialog.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll_dialog;
    }

    private TextView button(int id, String text, int padding) {
        TextView txt = new TextView(getActivity());
        txt.setId(id);
        txt.setText(text);
        txt.setTextSize(16);
        txt.setTextColor(Color.parseColor("#333333"));
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, padding, 0, padding);
        // The buttons report straight to the caller's listener.
        txt.setOnClickListener(listener);
        txt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return txt;
    }

    /**
     * Set before show(); the buttons get it when the view is built. It is a plain field, so it is
     * lost when the fragment is recreated.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the dimmed area comes here.
        dismiss();
    }

}
