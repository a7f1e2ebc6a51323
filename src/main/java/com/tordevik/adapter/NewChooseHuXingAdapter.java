/*
 * Lists floor plans. Each row shows a picture, a name joining the floors name with the plan name,
 * a price, and a summary of the plan type and area. Pictures go through DownloadImageView, with
 * R.drawable.pic as the fallback. Child views are cached in a ViewHoudler kept in each row's tag.
 */
package com.tordevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.NewHuXingInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewChooseHuXingAdapter extends BaseAdapter {

    public NewChooseHuXingAdapter(Context mContext, List<NewHuXingInfo.NewHuXingList> list) {
        this.list = list;
        this.context = mContext;
    }

    private List<NewHuXingInfo.NewHuXingList> list;
    private Context context;

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int item) {
        return list.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoudler houdler;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_huxing_list, null);
            houdler = new ViewHoudler();
            houdler.image = (DownloadImageView) view.findViewById(R.id.property_pic_iv);
            // The name cell is bound to the txt_hx id, while hx is bound to the separate hx id.
            houdler.name = (TextView) view.findViewById(R.id.txt_hx);
            houdler.price = (TextView) view.findViewById(R.id.price);
            houdler.hx = (TextView) view.findViewById(R.id.hx);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        if (StringUtils.isNotEmpty(list.get(position).getPic())) {
            // Any exception thrown by loadPic during this call is caught and the placeholder is
            // shown instead, so one bad picture value does not stop the row from rendering.
            try {
                houdler.image.loadPic(list.get(position).getPic());
            } catch (Exception e) {
                houdler.image.setImageResource(R.drawable.pic);
            }
        } else {
            // An empty picture value also shows the placeholder, which replaces any picture left
            // on a recycled row.
            houdler.image.setImageResource(R.drawable.pic);
        }

        if (StringUtils.isNotEmpty(list.get(position).getFloors_name())) {
            // Only the floors name is checked before joining. For example, "3号楼" and "A户型" give
            // "3号楼——A户型".
            houdler.name.setText(list.get(position).getFloors_name() + "——" + list.get(position).getName());
        }

        if (StringUtils.isNotEmpty(list.get(position).getPrice())) {
            houdler.price.setText(list.get(position).getPrice());
        }

        if (StringUtils.isNotEmpty(list.get(position).getHuxing())) {
            // Produces "huxing，area，" with a trailing full-width comma. Only the plan type is
            // checked before joining.
            houdler.hx.setText(list.get(position).getHuxing() + "，" + list.get(position).getArea() + "，");
        }

        return view;
    }

    /**
     * Holds the picture and the three text views of one inflated row.
     */
    public static class ViewHoudler {
        private DownloadImageView image;
        private TextView name;
        private TextView price;
        private TextView hx;
    }
}
