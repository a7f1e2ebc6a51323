/*
 * Shows a full-screen comment box with a text field and a send button, built as a DialogFragment.
 * onCreateView inflates the layout, and onViewCreated wires the click and text listeners and
 * schedules the keyboard to appear 200 ms later. onActivityCreated removes the title bar and makes
 * the window transparent and full size. Each text change enables or disables the send button and
 * recolors it. Tapping ll_dialog dismisses, which first hides the soft keyboard.
 */
package com.tordevik.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.utils.SystemUIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog extends DialogFragment implements View.OnClickListener, TextWatcher {

    private EditText edit_content;
    private TextView tv_send;
    private String hintText;
    public SendListener sendListener;

    /**
     * Attaches an empty argument bundle, since the fragment takes no parameters.
     */
    public static CommentDialog newInstance() {
        Bundle bundle = new Bundle();
        CommentDialog CommentDialog = new CommentDialog();
        CommentDialog.setArguments(bundle);
        return CommentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must run before super.onActivityCreated, which sets the dialog's content. Window
        // features cannot be requested after content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        // MATCH_PARENT in both directions stretches the window over the whole screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * 布局
     *
     * @param view
     */
    private void initView(View view) {
        // A click on ll_dialog dismisses the dialog through onClick.
        view.findViewById(R.id.ll_dialog).setOnClickListener(this);
        edit_content = (EditText) view.findViewById(R.id.edit_content);
        edit_content.addTextChangedListener(this);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        // The task runs on the Timer's own thread after 200 ms, which gives the view time to
        // attach before showSoftInput is asked to open the keyboard. Each call to initView creates
        // a new Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_content, 0);

            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard through the activity before the fragment is dismissed.
        SystemUIUtils.hideSoftKeyboard(getActivity());
        super.dismiss();
    }


    /**
     * 显示输入法，window内，不用判断visibility
     */
    private void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable and focuses it before setting the window's soft-input mode, so
        // the keyboard that is forced visible has a target.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 清空数据
     */
    public void cleanText() {
        // Setting empty text fires afterTextChanged with length 0, which disables the send button.
        edit_content.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog:
                dismiss();
                break;
            case R.id.tv_send:
                checkContent();
                break;
        }
    }

    private void checkContent() {
        // Trimming turns whitespace-only input such as "   " into an empty string, although
        // afterTextChanged counts those spaces and enables send.
        String content = edit_content.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the raw length, so a single space is enough to enable the button.
        if (s.length() > 0) {
            tv_send.setEnabled(true);
            // Needs getActivity() to be non-null, meaning the fragment must still be attached when
            // text changes.
            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            tv_send.setEnabled(false);
            tv_send.setTextColor(getActivity().getResources().getColor(R.color.font_detail_gray));
        }
    }


    /**
     * Callback type for handing over the comment text, held in the public sendListener field.
     */
    public interface SendListener {
        void sendComment(String content);
    }


}
