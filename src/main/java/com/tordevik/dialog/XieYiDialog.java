/*
 * Shows the user agreement as a dialog whose agreement title can be tapped to open its content
 * page. The dialog has agree and disagree buttons, and the window is sized in onStart. Either
 * button dismisses the dialog first and then tells the listener which one was chosen.
 */
package com.tordevik.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ui.mine.AboutUsContentActivity;

/**
 * 首次启动时的用户协议：不同意退出应用，同意后继续（由 WelComeActivity 记下 "xieyi"）。
 */
public class XieYiDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The three texts are joined, and the span offsets come from the lengths of TEXT_START and
     * TEXT_LINK, so editing either text moves the clickable range with it.
     */
    private static final String TEXT_START = "欢迎使用！在使用前，请您仔细阅读";
    private static final String TEXT_LINK = "《用户服务协议》";
    private static final String TEXT_END = "。点击“同意”即表示您已阅读并同意协议内容；点击“不同意”将退出应用。";

    /**
     * A plain field, not an argument, so it is lost when the fragment is recreated and must be set
     * again.
     */
    private ConfirmXieYiDialogListener listener;
    private TextView tv_cancel, tv_confirm;

    public static XieYiDialog newInstance() {
        return new XieYiDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the content is inflated and shown, because window features cannot be
        // requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_xieyi, container, false);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // 协议名可点，打开协议内容页（type 2：用户服务协议）
        SpannableString content = new SpannableString(TEXT_START + TEXT_LINK + TEXT_END);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), AboutUsContentActivity.class).putExtra("type", 2));
            }
        }, TEXT_START.length(), TEXT_START.length() + TEXT_LINK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after super.onStart, once the dialog window exists. Width is 85% of the screen width
        // in pixels, for example 1080 gives 918; height wraps the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(ConfirmXieYiDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses even when no listener is set; a view other than the two buttons only closes
        // the dialog.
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
