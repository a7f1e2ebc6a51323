package com.tordevik.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tordevik.R;

/**
 * What the panels of this package share: a layout whose dimmed root (R.id.ll_dialog) fills a window
 * without title or background, with a white panel on it that takes its own taps.
 */
abstract class PanelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Inflates the layout. A tap on the root (outside the panel) or on a view with one of the ids
     * comes to onClick.
     */
    View inflate(LayoutInflater inflater, ViewGroup container, int layout, int... ids) {
        View view = inflater.inflate(layout, container, false);
        view.findViewById(R.id.ll_dialog).setOnClickListener(this);
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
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
