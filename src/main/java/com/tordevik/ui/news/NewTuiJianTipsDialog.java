package com.tordevik.ui.news;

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
 * 推荐文章--如何获取文章链接. Tips only: 我知道了 and the dimmed area close it. No layout of its own
 * exists, so the views are built here.
 */
public class NewTuiJianTipsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Arguments are an empty bundle. The fragment carries no state of its own.
     */
    public static NewTuiJianTipsDialog newInstance() {
        Bundle bundle = new Bundle();
        NewTuiJianTipsDialog fragment = new NewTuiJianTipsDialog();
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
        ll_dialog.setGravity(Gravity.CENTER);
        ll_dialog.setBackgroundColor(0x80000000);
        ll_dialog.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(padding, padding, padding, 0);
        panel.setClickable(true);

        TextView tv_title = new TextView(getActivity());
        tv_title.setText("如何获取文章链接");
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setGravity(Gravity.CENTER);
        panel.addView(tv_title);

        TextView tv_content = new TextView(getActivity());
        tv_content.setId(R.id.tv_content);
        tv_content.setText("1. 在微信中打开要推荐的公众号文章\n2. 点击右上角“···”，选择“复制链接”\n3. 把链接（https://mp.weixin.qq.com 开头）粘贴到输入框，点击推荐");
        tv_content.setTextSize(14);
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setLineSpacing(0, 1.3f);
        tv_content.setPadding(0, padding, 0, padding);
        panel.addView(tv_content);

        TextView tv_close = new TextView(getActivity());
        tv_close.setId(R.id.tv_close);
        tv_close.setText("我知道了");
        tv_close.setTextSize(16);
        tv_close.setTextColor(Color.parseColor("#e60012"));
        tv_close.setGravity(Gravity.CENTER);
        tv_close.setPadding(0, padding, 0, padding);
        tv_close.setOnClickListener(this);
        panel.addView(tv_close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int margin = CommonUtil.dip2px(getActivity(), 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        ll_dialog.addView(panel, params);
        return ll_dialog;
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

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
