/*
 * Shows a checkable list of type entries, each with a name and a check icon. The selection is
 * stored in each entry's choose flag. Tapping either the name or the icon flips the flag and swaps
 * the icon in place, and getList later collects the entries whose flag is set.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class NoLikeAdapter extends RecyclerView.Adapter<NoLikeAdapter.ViewHolder> {
    private List<TypeBean> list;
    private Context context;

    public NoLikeAdapter(List<TypeBean> list) {
        this.list = list;
    }

    /**
     * Builds a new list on each call, holding only the chosen entries in their original order; the
     * list is empty when nothing is chosen.
     */
    public List<TypeBean> getList() {
        List<TypeBean> typeBeans = new ArrayList<>();
        for (TypeBean typeBean : list) {
            if (typeBean.isChoose()) {
                typeBeans.add(typeBean);
            }
        }
        return typeBeans;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_checked;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            image_checked = itemView.findViewById(R.id.image_checked);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public NoLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoLikeAdapter.ViewHolder holder, int position) {
        final TypeBean typeBean = list.get(position);
        holder.tv_name.setText(typeBean.getName());
        // The icon is taken from the stored flag on every bind, so a recycled row shows the state
        // of its own entry rather than that of the previous one.
        if (typeBean.isChoose()) {
            holder.image_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
        } else {
            holder.image_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselect));
        }
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSelect(holder.image_checked, typeBean);
            }
        });
        holder.image_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSelect(holder.image_checked, typeBean);
            }
        });
    }

    /**
     * Flips the flag first, then reads it back to choose the icon. Only this row's icon is
     * redrawn, and the adapter is not notified.
     */
    private void onClickSelect(ImageView image_checked, TypeBean typeBean) {
        typeBean.setChoose(!typeBean.isChoose());
        if (typeBean.isChoose()) {
            image_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
        } else {
            image_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselect));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
