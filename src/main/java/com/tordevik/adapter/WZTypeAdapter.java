/*
 * Shows TypeBean names in a RecyclerView and marks as selected, in type_red, the entry whose id
 * equals selectBean's id. selectBean is fixed at construction, so a tap does not move that mark.
 * Instead the tap hands the tapped bean to the listener given through setListener.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.TypeBean;

import java.util.List;

/**
 * 类型选择列表，选中项以红色显示
 */
public class WZTypeAdapter extends RecyclerView.Adapter<WZTypeAdapter.ViewHolder> {

    private Context context;
    private List<TypeBean> list;
    private TypeBean selectBean;
    private OnClickCallBackListener listener;
    private TextView currView;

    public WZTypeAdapter(List<TypeBean> list, TypeBean selectBean) {
        this.list = list;
        this.selectBean = selectBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here. onBindViewHolder needs it for colours, and
        // RecyclerView always creates a holder before binding it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wz_type, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TypeBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // With a null selectBean no entry is marked, and every name is drawn in black.
        if (selectBean != null && selectBean.getId() == bean.getId()){
            holder.ll_type.setSelected(true);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.type_red));
        } else {
            holder.ll_type.setSelected(false);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currView keeps the last tapped name view. Without a listener, a tap only sets
                // that view's selected flag.
                currView = holder.tv_name;
                currView.setSelected(true);
                if (listener != null) {
                    listener.onClickCallBack(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_type = (LinearLayout) itemView.findViewById(R.id.ll_type);
        }
    }

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnClickCallBackListener {
        void onClickCallBack(TypeBean bean);
    }
}
