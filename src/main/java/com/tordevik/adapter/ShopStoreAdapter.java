/*
 * Lists a company's stores with their manager and phone, alongside add-store rows. A row whose
 * store id equals "0" gets view type 1 and the empty layout. Binding tells the two kinds apart by
 * whether a tv_name view was found. Taps go to showShopSotre with the row's bean, or to onAddStore
 * for add rows.
 */
package com.tordevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HomeCompanyStoreBean;

import java.util.List;

public class ShopStoreAdapter extends RecyclerView.Adapter<ShopStoreAdapter.ViewHolder> {

    private List<HomeCompanyStoreBean> list;

    public ShopStoreAdapter(List<HomeCompanyStoreBean> list) {
        this.list = list;
    }


    @Override
    public ShopStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_company2, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_company_empty2, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopStoreAdapter.ViewHolder holder, int position) {
        if (holder.tv_name != null) {
            // Final so the click handler keeps this row's bean; rebinding the holder installs a
            // new handler with the new bean.
            final HomeCompanyStoreBean bean = list.get(position);
            // The title joins the store name and the head count: name "East" with 12 people shows
            // "East(12人)".
            holder.tv_name.setText(bean.getStroesname() + "(" + bean.getAllpeoples() + "人)");
            holder.stroesManager.setText(bean.getStroesManager());
            holder.managerTel.setText(bean.getManagerTel());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.showShopSotre(bean);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddStore();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compared as a string, so only exactly "0" marks an add-store row; any other value, "00"
        // included, is a normal store.
        if (list.get(position).getStoresid().equals("0")) {
            return 1;
        }
        return 0;
    }

    /**
     * Ids missing from the inflated layout leave their fields null, which onBindViewHolder relies
     * on to pick a branch.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView stroesManager;
        TextView managerTel;
        LinearLayout ll_add_store;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            stroesManager = view.findViewById(R.id.stroesManager);
            managerTel = view.findViewById(R.id.managerTel);
            ll_add_store = view.findViewById(R.id.ll_add_store);
        }
    }

    /**
     * Null until setListener is called; taps on either row kind are dropped while it is null.
     */
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void showShopSotre(HomeCompanyStoreBean bean);

        void onAddStore();
    }

}
