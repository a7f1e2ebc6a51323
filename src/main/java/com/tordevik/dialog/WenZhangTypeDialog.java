package com.tordevik.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevik.R;
import com.tordevik.adapter.WZTypeAdapter;
import com.tordevik.bean.TypeBean;

import java.util.List;

/**
 * 文章类型选择. A grid of the types (WZTypeAdapter, the selected one in red); a tap reports the type
 * to the listener and closes the dialog. The dimmed area and 关闭 close it without a pick.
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
        // The root fills the window; a tap on it (outside the panel) closes the dialog.
        View view = inflate(inflater, container, R.layout.dialog_wenzhang_type, R.id.tv_close);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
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
        return view;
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
