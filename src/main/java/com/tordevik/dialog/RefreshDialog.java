/*
 * Shows a centered dialog for picking one of six refresh options, each backed by an entry of
 * refreshList, and reports the choice to an OnClickListener. The full constructor stores the list,
 * per-unit credit and title, then calls initView, which inflates the layout, sizes the window and
 * wires the radio group and the two buttons. Checking a radio button updates checkNum, needCredit
 * and the summary text. The post and cancel buttons call onConfirm or onCancel and then dismiss,
 * which closes the window only when mAutoDismiss is true.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.widget.MyRadioGroup;

import java.util.List;

/**
 * 刷新费dialog
 */

public class RefreshDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private MyRadioGroup radio_group;
    private TextView refresh_txt;
    private RadioButton check_one, check_two, check_three, check_four, check_five, check_six;
    private Context context;
    private String mTitle;
    private OnClickListener mOnClickListener;
    private boolean mAutoDismiss;//可以设定在点击某个按钮后Dialog不消失
    /**
     * Selected option number, 1 to 6, in radio button order; it starts at 1, so onConfirm has a
     * value even if the checked button never changes.
     */
    private int checkNum = 1;
    /**
     * Credit cost of the selected option, copied from its list entry; it stays 0 until the radio
     * group reports a change after its listener is attached.
     */
    private int needCredit;
    private int percredit;
    /**
     * Option data read by position: initView and the listener access indices 0 through 5, so the
     * list must hold at least six entries or get throws IndexOutOfBoundsException.
     */
    private List<SecondHandListInfo.RefreshList> refreshList;

    /**
     * Resolves the title resource to a string and delegates to the String constructor.
     */
    public RefreshDialog(Context context, int titleResId, List<SecondHandListInfo.RefreshList> refreshList, int percredit, OnClickListener listener) {
        this(context, context.getString(titleResId), refreshList, percredit, listener);
    }

    /**
     * Delegates with mAutoDismiss set to true, so both buttons close the dialog.
     */
    public RefreshDialog(Context context, String title, List<SecondHandListInfo.RefreshList> refreshList, int percredit, OnClickListener listener) {
        this(context, title, refreshList, percredit, listener, true);
    }

    /**
     * initView runs inside this constructor, so every field it reads (context, refreshList,
     * percredit, mTitle) must be assigned before the call.
     */
    public RefreshDialog(Context context, String mTitle, List<SecondHandListInfo.RefreshList> refreshList, int percredit, OnClickListener mOnClickListener, boolean mAutoDismiss) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.refreshList = refreshList;
        this.percredit = percredit;
        this.mTitle = mTitle;
        this.mOnClickListener = mOnClickListener;
        this.mAutoDismiss = mAutoDismiss;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_refresh);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Integer arithmetic gives three quarters of the display width, e.g. a 1080 px display
        // gives 1080 * 3 / 4 = 810 px, and a 1001 px display gives 750 px because the fraction is
        // dropped.
        p.width = wm.getDefaultDisplay().getWidth() * 3 / 4;
        dialogWindow.setAttributes(p);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        radio_group = (MyRadioGroup) findViewById(R.id.radio_group);
        check_one = (RadioButton) findViewById(R.id.check_one);
        check_two = (RadioButton) findViewById(R.id.check_two);
        check_three = (RadioButton) findViewById(R.id.check_three);
        check_four = (RadioButton) findViewById(R.id.check_four);
        check_five = (RadioButton) findViewById(R.id.check_five);
        check_six = (RadioButton) findViewById(R.id.check_six);
        refresh_txt = (TextView) findViewById(R.id.refresh_txt);
        // The first summary shows the count of the sixth entry next to the per-unit credit rather
        // than a total; once a radio button changes, the listener replaces it with that option's
        // total cost.
        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(5).getCount() + "</font> 套， <font color='#e60012'>" + percredit + "</font> 积分/套"));
        radio_group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Each case maps button N to checkNum N and list index N - 1. For example,
                // check_three sets checkNum to 3 and reads count and needCredit from
                // refreshList.get(2). An unmatched id leaves both fields and the text unchanged.
                switch (checkedId) {
                    case R.id.check_one:
                        checkNum = 1;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(0).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(0).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(0).getNeedCredit();
                        break;
                    case R.id.check_two:
                        checkNum = 2;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(1).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(1).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(1).getNeedCredit();
                        break;
                    case R.id.check_three:
                        checkNum = 3;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(2).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(2).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(2).getNeedCredit();
                        break;
                    case R.id.check_four:
                        checkNum = 4;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(3).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(3).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(3).getNeedCredit();
                        break;
                    case R.id.check_five:
                        checkNum = 5;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(4).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(4).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(4).getNeedCredit();
                        break;
                    case R.id.check_six:
                        checkNum = 6;
                        refresh_txt.setText(Html.fromHtml("共 <font color='#e60012'>" + refreshList.get(5).getCount() + "</font> 套，将消耗 <font color='#e60012'>" + refreshList.get(5).getNeedCredit() + "</font> 积分"));
                        needCredit = refreshList.get(5).getNeedCredit();
                        break;
                }
            }
        });
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    /**
     * Button callbacks; onConfirm receives the 1-based option number and that option's credit
     * cost.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(int checkNum, int needCredit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm(checkNum, needCredit);
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        if (this.mAutoDismiss) {
            super.dismiss();
        }
    }
}
