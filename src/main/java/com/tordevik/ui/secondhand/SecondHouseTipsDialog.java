/*
 * Shows a tips panel as a dialog with no title bar, sized to 85% of the screen width and closed by
 * its confirm button.
 */
package com.tordevik.ui.secondhand;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tordevik.R;

/**
 * 发布二手房：粘贴房源链接导入的使用提示（CreateSecondHouseActivity 的 tv_xx_tips）。
 */
public class SecondHouseTipsDialog extends DialogFragment {

    public static SecondHouseTipsDialog newInstance() {
        return new SecondHouseTipsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run while onCreateView builds the content, because a window feature can no
        // longer be added once content has been set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_second_house_tips, container, false);
        // 知道了：关闭
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart after super.onStart, when the dialog window is shown. For
        // example, a 1080 px wide screen gives a 918 px wide panel, whose height follows its
        // content.
        Window window = getDialog().getWindow();
        // Transparent, so only the layout's own background shows and not the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
