/*
 * Lets the user pick one entry from a three-level tree in loudongList using three linked WheelView
 * columns, and returns that entry's houseid. The levels are the buildings, each building's content
 * list, and each of those entries' content lists. initView fills the three string lists from the
 * first element at each level, then wheelInit sizes the wheels and attaches their listeners.
 * Picking on the first wheel rebuilds the second and third lists, and picking on the second
 * rebuilds the third. Every selection updates the shared loudongIndex, danyuanIndex and
 * fanghaoIndex fields, which onClick later uses to look up the houseid passed to onConfirm.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.DanYuanInfo;
import com.tordevik.bean.FangHaoInfo;
import com.tordevik.bean.LouDongInfo;
import com.tordevik.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddFangYuanDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String mTitle;
    private boolean mAutoDismiss;
    private TextView tv_title;
    private OnClickListener mOnClickListener;
    private WheelView wv_loudong, wv_danyuan, wv_xuhao;
    /**
     * list_1 holds the keys of loudongList, list_2 the keys of the selected entry's content, and
     * list_3 the names one level deeper; the listeners clear and refill list_2 and list_3 in
     * place.
     */
    private List<String> list_1, list_2, list_3;
    /**
     * Zero-based positions into the three levels; because they start at 0, confirming without
     * moving any wheel picks the first item at every level.
     */
    private int loudongIndex = 0, danyuanIndex = 0, fanghaoIndex = 0;
    private Button post_btn;
    private String houseId;
    private List<LouDongInfo> loudongList;

    public AddFangYuanDialog(Context context, int title,
                             OnClickListener onClickListener, List<LouDongInfo> loudongList) {
        this(context, context.getString(title), onClickListener,loudongList);
    }

    public AddFangYuanDialog(Context context, String title,
                             OnClickListener onClickListener, List<LouDongInfo> loudongList) {
        this(context, title, onClickListener, true,loudongList);
    }

    /**
     * loudongList must hold at least one entry whose content has a first element, because initView
     * reads get(0) at both levels; an empty list throws IndexOutOfBoundsException.
     */
    public AddFangYuanDialog(Context context, String title,
                             OnClickListener onClickListener, boolean autoDismiss, List<LouDongInfo> loudongList) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.loudongList = loudongList;
        this.mTitle = title;
        this.mOnClickListener = onClickListener;
        this.mAutoDismiss = autoDismiss;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_add_dinggou);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.danru_anim_style);
        lp.width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 4 / 5; // 宽度设置为屏幕的4/5
        dialogWindow.setAttributes(lp);
        wv_loudong = (WheelView) findViewById(R.id.wv_loudong);
        wv_danyuan = (WheelView) findViewById(R.id.wv_danyuan);
        wv_xuhao = (WheelView) findViewById(R.id.wv_xuhao);
        post_btn = (Button) findViewById(R.id.post_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        // Only when the title equals this exact literal does the confirm button get a different
        // label.
        if (mTitle.equals("提交订购")) {
            post_btn.setText("提交");
        }

        list_1 = new ArrayList<>();
        list_2 = new ArrayList<>();
        list_3 = new ArrayList<>();
        for (int i = 0; i < loudongList.size(); i++) {
            list_1.add(loudongList.get(i).getKey());
        }
        // Only the first entry's children seed the second and third wheels, matching the zero
        // starting indices.
        for (int i = 0; i < loudongList.get(0).getContent().size(); i++) {
            list_2.add(loudongList.get(0).getContent().get(i).getKey());
        }
        for (int i = 0; i < loudongList.get(0).getContent().get(0).getContent().size(); i++) {
            list_3.add(loudongList.get(0).getContent().get(0).getContent().get(i).getName());
        }
        wheelInit();
        post_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    private void wheelInit() {
        // w is the display width in pixels; each wheel gets a fifth of what remains after five
        // 20dp margins. For a 1080-pixel display at density 3, dip2px gives 60, so (1080 - 300) /
        // 5 = 156 pixels here and 146 for the other two wheels.
        int w = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        //添加栋选择控件
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams((w - dip2px(context, 20) * 5) / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wv_loudong.setLayoutParams(param1);
        wv_loudong.setOffset(1);
        wv_loudong.setItems(list_1);
        wv_loudong.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The code treats selectedIndex as one above the list position, alongside the
                // setOffset(1) call, so a selectedIndex of 1 maps to loudongList.get(0).
                loudongIndex = selectedIndex - 1;
                // The lower levels reset to 0 because their lists are rebuilt from the first child
                // of the new selection.
                danyuanIndex = 0;
                fanghaoIndex = 0;
                //添加单元选择控件
                list_2.clear();
                for (int i = 0; i < loudongList.get(loudongIndex).getContent().size(); i++) {
                    list_2.add(loudongList.get(loudongIndex).getContent().get(i).getKey());
                }
                // Each dependent wheel has its child views removed and is scrolled back to the top
                // before it gets the refilled list, in step with its index reset to 0.
                wv_danyuan.views.removeAllViews();
                wv_danyuan.setOffset(1);
                wv_danyuan.scrollTo(0, 0);
                wv_danyuan.setItems(list_2);
                //添加序号选择控件
                list_3.clear();
                // Reads content index 0, consistent with danyuanIndex having just been reset.
                for (int i = 0; i < loudongList.get(loudongIndex).getContent().get(0).getContent().size(); i++) {
                    list_3.add(loudongList.get(loudongIndex).getContent().get(0).getContent().get(i).getName());
                }
                wv_xuhao.views.removeAllViews();
                wv_xuhao.setOffset(1);
                wv_xuhao.scrollTo(0, 0);
                wv_xuhao.setItems(list_3);
            }
        });
        //添加单元选择控件
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((w - dip2px(context, 20) * 5) / 5 - 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wv_danyuan.setLayoutParams(param2);
        wv_danyuan.setOffset(1);
        wv_danyuan.setItems(list_2);
        wv_danyuan.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // Uses the same one-position shift as the first wheel; loudongIndex is kept and
                // only the third level is rebuilt.
                danyuanIndex = selectedIndex - 1;
                fanghaoIndex = 0;
                //添加序号选择控件
                list_3.clear();
                for (int i = 0; i < loudongList.get(loudongIndex).getContent().get(danyuanIndex).getContent().size(); i++) {
                    list_3.add(loudongList.get(loudongIndex).getContent().get(danyuanIndex).getContent().get(i).getName());
                }
                wv_xuhao.views.removeAllViews();
                wv_xuhao.setOffset(1);
                wv_xuhao.scrollTo(0, 0);
                wv_xuhao.setItems(list_3);
            }
        });
        //添加序号选择控件
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams((w - dip2px(context, 20) * 5) / 5 - 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wv_xuhao.setLayoutParams(param3);
        wv_xuhao.setOffset(1);
        wv_xuhao.setItems(list_3);
        wv_xuhao.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // Only the position is recorded, since no list depends on the third wheel.
                fanghaoIndex = selectedIndex - 1;
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the cast truncates: 15dp at
     * density 1.5 is 22.5, plus 0.5 gives 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.post_btn:
                if (mOnClickListener != null) {

                    // Walks the tree with the three stored indices. With no listener set, nothing
                    // is looked up and the dialog stays open.
                    houseId = loudongList.get(loudongIndex).getContent().get(danyuanIndex).getContent().get(fanghaoIndex).getHouseid();

                    mOnClickListener.onConfirm(houseId);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When mAutoDismiss is false, dismiss leaves the dialog showing for every caller.
     */
    @Override
    public void dismiss() {
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    /**
     * onConfirm receives the houseid of the selected third-level entry.
     */
    public interface OnClickListener {
        void onConfirm(String houseId);

        void onCancel();
    }
}
