package com.tordevik.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.common.CommonUtil;

/**
 * What the panels of this package that build their views in code share: a dimmed root filling a
 * window without title or background, a white panel on it, and centred text buttons.
 */
abstract class PanelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The root (R.id.ll_dialog) fills the window; a tap on it (outside the panel) comes to onClick.
     */
    LinearLayout root() {
        LinearLayout ll_dialog = new LinearLayout(getActivity());
        ll_dialog.setId(R.id.ll_dialog);
        ll_dialog.setOrientation(LinearLayout.VERTICAL);
        ll_dialog.setBackgroundColor(0x80000000);
        ll_dialog.setOnClickListener(this);
        return ll_dialog;
    }

    /**
     * The white panel. It takes its own taps, so they do not reach the root.
     */
    LinearLayout panel() {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        return panel;
    }

    /**
     * A text button whose tap comes to onClick.
     */
    TextView item(int id, String text, int padding) {
        TextView txt = new TextView(getActivity());
        txt.setId(id);
        txt.setText(text);
        txt.setTextSize(15);
        txt.setTextColor(Color.parseColor("#333333"));
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, padding, 0, padding);
        txt.setOnClickListener(this);
        return txt;
    }

    /**
     * A bottom panel on the dimmed root: one row of these buttons, then 取消 (R.id.cancel).
     */
    LinearLayout sharePanel(int[] ids, String[] texts) {
        int padding = CommonUtil.dip2px(getActivity(), 15);
        LinearLayout ll_dialog = root();
        ll_dialog.setGravity(Gravity.BOTTOM);
        LinearLayout panel = panel();

        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, padding, 0, padding);
        for (int i = 0; i < ids.length; i++) {
            row.addView(item(ids[i], texts[i], padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);

        TextView cancel = item(R.id.cancel, "取消", padding);
        cancel.setBackgroundColor(Color.parseColor("#f5f5f5"));
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll_dialog.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
}
