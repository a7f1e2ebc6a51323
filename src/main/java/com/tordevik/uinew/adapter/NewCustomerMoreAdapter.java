/*
 * Binds beans to rows that each show a title and a number, reusing recycled rows and the child
 * views cached in each row's tag.
 */
package com.tordevik.uinew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.uinew.bean.NewCustomerMoreBean;

import java.util.List;

public class NewCustomerMoreAdapter extends BaseAdapter {
    private List<NewCustomerMoreBean> list;
    private Context context;

    public NewCustomerMoreAdapter(Context context, List<NewCustomerMoreBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudler houdler;
        if (view == null) {
            // A new row is inflated only when the list supplies no recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_log_more, null);
            houdler = new ViewHoudler();
            houdler.tv_nail = (TextView) view.findViewById(R.id.tv_nail);
            houdler.tv_num = (TextView) view.findViewById(R.id.tv_num);

            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }
        NewCustomerMoreBean bean=list.get(i);
        houdler.tv_nail.setText(bean.getTitle());
        // Appending an empty string turns the number into text, so setText uses its CharSequence
        // overload rather than the one that takes a resource id.
        houdler.tv_num.setText(bean.getNum()+"");
        return view;
    }

    public static class ViewHoudler {
        private TextView tv_nail,tv_num;
    }

}
