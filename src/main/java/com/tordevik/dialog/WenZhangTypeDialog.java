package com.tordevik.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.adapter.WZTypeAdapter;
import com.tordevik.bean.TypeBean;
import com.tordevik.common.CommonUtil;

import java.util.List;

/**
 * 文章类型选择. A grid of the types (WZTypeAdapter, the selected one in red); a tap reports the type
 * to the listener and closes the dialog. The dimmed area and 关闭 close it without a pick. No layout
 * of its own exists, so the views are built here.
 */
public class WenZhangTypeDialog extends PanelDialog {

    private List<TypeBean> typeList;
    private TypeBean selectBean;
    private OnClickCallBackListener listener;

    /**
     * TypeBean is not parcelable, so the list and the selection are plain fields, not arguments.
     * selectBean may be null (nothing selected yet).
     */
    public static WenZhangTypeDialog newInstance(List<TypeBean> typeList, TypeBean selectBean) {
        Bundle bundle = new Bundle();
        WenZhangTypeDialog fragment = new WenZhangTypeDialog();
        fragment.setArguments(bundle);
        fragment.typeList = typeList;
        fragment.selectBean = selectBean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = CommonUtil.dip2px(getActivity(), 15);
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        LinearLayout ll_dialog = root();

        LinearLayout panel = panel();
        panel.setPadding(padding, padding, padding, padding);

        TextView tv_title = new TextView(getActivity());
        tv_title.setText("全部分类");
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#333333"));
        panel.addView(tv_title);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        WZTypeAdapter adapter = new WZTypeAdapter(typeList, selectBean);
        adapter.setListener(new WZTypeAdapter.OnClickCallBackListener() {
            @Override
            public void onClickCallBack(TypeBean bean) {
                dismiss();
                if (listener != null) {
                    listener.onClickCallBack(bean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        panel.addView(recyclerView, listParams);

        TextView tv_close = new TextView(getActivity());
        tv_close.setId(R.id.tv_close);
        tv_close.setText("关闭");
        tv_close.setTextSize(15);
        tv_close.setTextColor(Color.parseColor("#888888"));
        tv_close.setGravity(Gravity.CENTER);
        tv_close.setPadding(0, padding, 0, 0);
        tv_close.setOnClickListener(this);
        panel.addView(tv_close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll_dialog.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll_dialog;
    }

    /**
     * The listener is a plain field, so it is lost when the fragment is recreated and must be set
     * again.
     */
    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only 关闭 and the dimmed area come here.
        dismiss();
    }

    public interface OnClickCallBackListener {
        void onClickCallBack(TypeBean typeBean);
    }

}
