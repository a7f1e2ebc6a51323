package com.tordevik.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.ui.mine.AboutUsContentActivity;

/**
 * 首次启动时的用户协议：不同意退出应用，同意后继续（由 WelComeActivity 记下 "xieyi"）。
 * 界面在代码里搭建。
 */
public class XieYiDialog extends DialogFragment implements View.OnClickListener {

    private static final String TEXT_START = "欢迎使用！在使用前，请您仔细阅读";
    private static final String TEXT_LINK = "《用户服务协议》";
    private static final String TEXT_END = "。点击“同意”即表示您已阅读并同意协议内容；点击“不同意”将退出应用。";

    private ConfirmXieYiDialogListener listener;
    private TextView tv_cancel, tv_confirm;

    public static XieYiDialog newInstance() {
        return new XieYiDialog();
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
        tv_title.setText("用户服务协议");
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        layout.addView(tv_title);

        // 协议名可点，打开协议内容页（type 2：用户服务协议）
        SpannableString content = new SpannableString(TEXT_START + TEXT_LINK + TEXT_END);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), AboutUsContentActivity.class).putExtra("type", 2));
            }
        }, TEXT_START.length(), TEXT_START.length() + TEXT_LINK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_content = new TextView(getActivity());
        tv_content.setText(content);
        tv_content.setTextSize(14);
        tv_content.setTextColor(Color.DKGRAY);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        layout.addView(tv_content);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = addButton(buttons, "不同意", Color.GRAY, density);
        tv_confirm = addButton(buttons, "同意", Color.RED, density);
        layout.addView(buttons);
        return layout;
    }

    private TextView addButton(LinearLayout parent, String text, int color, float density) {
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(ConfirmXieYiDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == tv_confirm) {
            listener.confirmXieYiDialogConfirm();
        } else if (v == tv_cancel) {
            listener.confirmXieYiDialogCancel();
        }
    }

    public interface ConfirmXieYiDialogListener {
        /**
         * 不同意
         */
        void confirmXieYiDialogCancel();

        /**
         * 同意
         */
        void confirmXieYiDialogConfirm();
    }
}
