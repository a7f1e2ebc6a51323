package com.tordevik.ui.secondhand;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发布二手房：粘贴房源链接导入的使用提示（CreateSecondHouseActivity 的 tv_xx_tips）。
 * 界面在代码里搭建。
 */
public class SecondHouseTipsDialog extends DialogFragment {

    private static final String TEXT_TIPS = "1. 在其他平台的房源页面点击分享，复制房源链接；\n"
            + "2. 长按输入框粘贴链接，点击“提交”；\n"
            + "3. 系统识别后自动填写房源信息和图片，请核对后再发布。";

    public static SecondHouseTipsDialog newInstance() {
        return new SecondHouseTipsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        TextView tv_title = new TextView(getActivity());
        tv_title.setText("提示");
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        layout.addView(tv_title);

        TextView tv_content = new TextView(getActivity());
        tv_content.setText(TEXT_TIPS);
        tv_content.setTextSize(14);
        tv_content.setTextColor(Color.DKGRAY);
        tv_content.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        layout.addView(tv_content);

        // 知道了：关闭
        TextView tv_confirm = new TextView(getActivity());
        tv_confirm.setText("知道了");
        tv_confirm.setTextSize(16);
        tv_confirm.setTextColor(Color.RED);
        tv_confirm.setGravity(Gravity.CENTER);
        tv_confirm.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(tv_confirm);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
