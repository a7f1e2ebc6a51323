/*
 * Shows a centered dialog that lists team groups from dataBean, one row per entry with its
 * supervisor name and member count, and lets the user pick one. The constructor stores the list
 * and callbacks and calls initView, which sizes the window, binds the list through an ArrayAdapter
 * in single-choice mode and wires the post button. Tapping a row records that entry's brokerid.
 * The post button passes it to onConfirm and then calls dismiss, which closes the dialog only when
 * mAutoDismiss is true.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.TeamGroupInfo;
import com.tordevik.ui.home.ChoiceView;

import java.util.List;

/**
 * 选择分组dialog
 */

public class SetGroupDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private ListView group_list;
    private Context context;
    private String mTitle;
    private OnClickListener mOnClickListener;
    private boolean mAutoDismiss;//可以设定在点击某个按钮后Dialog不消失
    /**
     * Rows shown in the list; the same list backs the adapter and the click lookup, so position N
     * in both refers to the same entry.
     */
    private List<TeamGroupInfo.DataBean> dataBean;
    /**
     * Broker id of the last tapped row; it stays null until a row is tapped, and in that case
     * onConfirm receives null.
     */
    private String brokerid;

    public SetGroupDialog(Context context, int titleResId, OnClickListener listener, List<TeamGroupInfo.DataBean> dataBean) {
        this(context, context.getString(titleResId), listener, dataBean);
    }

    public SetGroupDialog(Context context, String title, OnClickListener listener, List<TeamGroupInfo.DataBean> dataBean) {
        this(context, title, listener, true, dataBean);
    }

    /**
     * initView runs at the end, so dataBean must be assigned before it; the adapter wraps this
     * list as given.
     */
    public SetGroupDialog(Context context, String mTitle, OnClickListener mOnClickListener, boolean mAutoDismiss, List<TeamGroupInfo.DataBean> dataBean) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.mTitle = mTitle;
        this.mOnClickListener = mOnClickListener;
        this.mAutoDismiss = mAutoDismiss;
        this.dataBean = dataBean;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_setgroup);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Three quarters of the display width, e.g. 1080 px gives 810 px.
        p.width = wm.getDefaultDisplay().getWidth() * 3 / 4;
        dialogWindow.setAttributes(p);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        group_list = (ListView) findViewById(R.id.group_list);

        // Single-choice mode lets the list keep one row checked; the chosen id itself is tracked
        // separately in brokerid by the item click listener.
        group_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<TeamGroupInfo.DataBean> adapter = new ArrayAdapter<TeamGroupInfo.DataBean>(context, R.layout.adapter_team_group, dataBean) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChoiceView choiceView;
                if (convertView == null) {
                    choiceView = new ChoiceView(context);
                } else {
                    choiceView = (ChoiceView) convertView;
                }
                // Row text, e.g. an entry with membercount 5 shows its realname after 主管： and 5人
                // as its number.
                choiceView.setText("主管：" + getItem(position).getRealname());
                choiceView.setNum(getItem(position).getMembercount() + "人");
                return choiceView;
            }
        };
        group_list.setAdapter(adapter);
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads by position from dataBean, the same list the adapter wraps, so the tapped
                // row and the stored id match.
                brokerid = dataBean.get(position).getBrokerid();
            }
        });
        findViewById(R.id.post_btn).setOnClickListener(this);
    }

    public interface OnClickListener {
        void onCancel();

        void onConfirm(String brokerid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm(brokerid);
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
