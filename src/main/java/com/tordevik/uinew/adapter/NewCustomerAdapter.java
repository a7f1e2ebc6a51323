/*
 * Binds client beans to rows that show contact details, an avatar, a mark icon and a view count,
 * plus a dial button for some clients. getView inflates a row only when no recycled view is given,
 * and it keeps the row's child views in a ViewHoudler stored as the row's tag. Because rows are
 * reused, every bind sets the visibility of both icons again, so nothing from the previous client
 * carries over.
 */
package com.tordevik.uinew.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.uinew.bean.NewCustomerClientBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewCustomerAdapter extends BaseAdapter {
    /**
     * Held by reference, so the owning screen can change the list and then call
     * notifyDataSetChanged.
     */
    private List<NewCustomerClientBean> list;
    private Context context;

    public NewCustomerAdapter(Context context, List<NewCustomerClientBean> list) {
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
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudler houdler;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_cust_client, null);
            houdler = new ViewHoudler();
            houdler.tv_time = (TextView) view.findViewById(R.id.tv_time);
            houdler.phone = (TextView) view.findViewById(R.id.phone);
            houdler.cname = (TextView) view.findViewById(R.id.cname);
            houdler.tv_scan = (TextView) view.findViewById(R.id.tv_scan);
            houdler.cname_nike = (TextView) view.findViewById(R.id.cname_nike);
            houdler.image_avatar = (ImageView) view.findViewById(R.id.image_avatar);
            houdler.image_icon = (ImageView) view.findViewById(R.id.image_icon);
            houdler.image_call = (ImageView) view.findViewById(R.id.image_call);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }
        NewCustomerClientBean bean = list.get(i);
        houdler.phone.setText(bean.getMobilephone());
        houdler.cname.setText(bean.getClientName());
        houdler.cname_nike.setText(bean.getNickname());
        houdler.tv_time.setText(bean.getUpdatetime());
        // The avatar shows the default head while it loads and on error, and it is cropped to a
        // circle.
        RequestOptions options2 = new RequestOptions().placeholder(R.drawable.icon_head_man)
                .error(R.drawable.icon_head_man)
                .circleCrop();
        Glide.with(context).load(bean.getAvatar()).apply(options2).into(houdler.image_avatar);
        houdler.image_icon.setVisibility(View.VISIBLE);
        houdler.image_call.setVisibility(View.GONE);

        // The star flag takes precedence over the belong flag; when neither is 1, the icon is
        // hidden.
        if (bean.getStarflag() == 1) {
            houdler.image_icon.setImageResource(R.drawable.icon_new_xing_biao);
        } else if (bean.getBelongflag() == 1) {
            houdler.image_icon.setImageResource(R.drawable.icon_new_ta);
        } else {
            houdler.image_icon.setVisibility(View.GONE);
        }
        // Example: a scan count of 5 is shown as "5次浏览".
        houdler.tv_scan.setText(bean.getScanNum()+"次浏览");
        // Only flag-3 clients get the dial button, and it dials the show-mobile number rather than
        // the number in the phone field.
        if(bean.getClientFlag()==3){
            houdler.image_call.setVisibility(View.VISIBLE);
            houdler.image_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String phone=bean.getShowMobilePhone();
                    // An empty number makes the tap do nothing.
                    if(StringUtils.isNotEmpty(phone)){
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself; the new-task flag lets it start from a context that is not
                        // an activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
        }else{
            houdler.image_call.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds a row's child views so that findViewById runs only once per inflated row.
     */
    public static class ViewHoudler {
        private TextView tv_time, phone, tv_scan, cname_nike, cname;
        private ImageView image_avatar, image_icon, image_call;
        private LinearLayout line_content;
    }
}
