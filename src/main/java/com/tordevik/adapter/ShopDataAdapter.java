/*
 * Shows TypeBean names as entries in a RecyclerView where only one is styled as selected at a
 * time. The selection is held in selectBean, matched by id, together with currView and currType,
 * the text and layout of the row last drawn or tapped as selected. A tap restyles the previous row
 * directly, marks the tapped row, stores its bean and passes it to the listener, without calling
 * notifyDataSetChanged. If no selection is passed in, the item at position 0 becomes selected when
 * it is first bound.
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

public class ShopDataAdapter extends RecyclerView.Adapter<ShopDataAdapter.ViewHolder> {

    private List<TypeBean> list;
    /**
     * Current selection. It may start null and is then set by the first bind of position 0 or by a
     * tap.
     */
    private TypeBean selectBean;
    /**
     * Text view currently styled as selected, kept so a tap can unstyle it without rebinding.
     */
    private TextView currView;
    /**
     * Layout paired with currView. It is always assigned together with it.
     */
    private LinearLayout currType;

    private Context context;

    public ShopDataAdapter(List<TypeBean> list, TypeBean selectBean) {
        this.list = list;
        this.selectBean = selectBean;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wz_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TypeBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());

        //判断是否选中了
        if (selectBean == null &&
                position == 0) {
            // With no selection given, the first item becomes the default. The id check below then
            // styles it as selected in this same bind.
            selectBean = bean;
            currView = holder.tv_name;
            currType = holder.ll_type;
        }


        // Items are matched by getId, so a different instance with the same id still counts as
        // selected. Both branches set state because holders are reused.
        if (selectBean != null && selectBean.getId() == bean.getId()) {

            holder.ll_type.setSelected(true);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.type_red));
            // Rebinding the selected row points currView and currType at its current holder, so a
            // later tap unstyles the views that are actually shown.
            currView = holder.tv_name;
            currType = holder.ll_type;

        } else {
            holder.ll_type.setSelected(false);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
        }



        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only currView is checked. currType is assigned wherever currView is, so it is
                // non-null whenever currView is.
                if (currView != null) {
                    currType.setSelected(false);
                    currView.setTextColor(context.getResources().getColor(R.color.black));
                }
                currView = holder.tv_name;
                currType = holder.ll_type;

                currType.setSelected(true);
                currView.setTextColor(context.getResources().getColor(R.color.type_red));
                // Recorded so rows bound later, such as ones scrolled into view, match the new
                // selection by id.
                selectBean = bean;

                // The listener is optional. Without one, a tap only changes the styling and
                // selectBean.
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
        private TextView tv_name;
        private LinearLayout ll_type;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        }
    }


    /**
     * Receives the bean of each tapped item. It is set through setListener.
     */
    private OnClickCallBackListener listener;

    public void setListener(OnClickCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnClickCallBackListener {
        void onClickCallBack(TypeBean bean);
    }
}
