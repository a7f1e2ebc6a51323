/*
 * Binds ShopCenterDataBean items into item_center_shop cells, showing each bean's title and
 * number. The divider view view_left is hidden on positions 0 and 3 and shown everywhere else. The
 * context field is captured from the parent each time a holder is created.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.ShopCenterDataBean;

import java.util.List;

public class ShopCenterDataAdapter extends RecyclerView.Adapter<ShopCenterDataAdapter.ViewHolder> {
    List<ShopCenterDataBean> list;
    private Context context;

    public ShopCenterDataAdapter(List<ShopCenterDataBean> list) {
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the holder's view itself. The parent is
        // still passed so the view gets the parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_center_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both states are set because holders are reused. For example, a holder first bound at
        // position 3 and later at 4 must have view_left shown again.
        if (position == 0 || position == 3) {
            holder.view_left.setVisibility(View.GONE);
        } else {
            holder.view_left.setVisibility(View.VISIBLE);
        }

        // The position must be below getItemCount; list.get throws for anything outside the list.
        ShopCenterDataBean bean = list.get(position);
        holder.tv_value.setText(bean.getTitle());
        holder.tv_num.setText(bean.getNum());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never reached.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the divider and the two text views once per holder, not once per bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_num, tv_value;
        View view_left;

        public ViewHolder(View view) {
            super(view);
            view_left = view.findViewById(R.id.view_left);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
