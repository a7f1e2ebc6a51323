/*
 * Builds the rows of a second-hand listing. Each row shows a picture, a title, a price, an
 * address, room and area details, a client field and a views counter, plus recommended and bidding
 * badges. getView recycles rows through a ViewHoudler tag and then binds one SecondHandList entry.
 * Each text field is written with either its value or "" and each badge is set to shown or hidden,
 * so a reused row never keeps the previous entry's content. Pictures load through
 * DownloadImageView.loadPic.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SecondHandListInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecondHandListAdapter extends BaseAdapter {

    private List<SecondHandListInfo.SecondHandList> list;
    private Context context;
    private int type;

    public SecondHandListAdapter(Context context, List<SecondHandListInfo.SecondHandList> list,int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean so a click listener can read the listing at that position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_hand_list, null);
            houdler = new ViewHoudler();
            houdler.image = (DownloadImageView) convertView.findViewById(R.id.property_pic_iv);
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.price = (TextView) convertView.findViewById(R.id.price);
            houdler.loupan = (TextView) convertView.findViewById(R.id.loupan);
            houdler.area = (TextView) convertView.findViewById(R.id.area);
            houdler.user = (TextView) convertView.findViewById(R.id.user);
            houdler.see = (TextView) convertView.findViewById(R.id.see);
            houdler.tuijian_img = (ImageView) convertView.findViewById(R.id.tuijian_img);
            houdler.jingjia_img = (ImageView) convertView.findViewById(R.id.jingjia_img);
            houdler.xiaoqu_tv = (TextView) convertView.findViewById(R.id.xiaoqu_txt);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // Badge rule, also used for isbidding below: an empty value or "0" hides the badge with
        // GONE, so it takes no space. Any other value, for example "1", shows it.
        if (StringUtils.isNotEmpty(list.get(position).getIsbest())) {
            if(list.get(position).getIsbest().equals("0")) {
                houdler.tuijian_img.setVisibility(View.GONE);
            }else {
                houdler.tuijian_img.setVisibility(View.VISIBLE);
            }
        }
        else {
            houdler.tuijian_img.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(list.get(position).getIsbidding())) {
            if(list.get(position).getIsbidding().equals("0")) {
                houdler.jingjia_img.setVisibility(View.GONE);
            }else {
                houdler.jingjia_img.setVisibility(View.VISIBLE);
            }
        }
        else {
            houdler.jingjia_img.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, keeps the picture's space, so rows without a picture keep the
        // same layout as rows with one.
        if (StringUtils.isNotEmpty(list.get(position).getPic())) {
                houdler.image.setVisibility(View.VISIBLE);
                houdler.image.loadPic(list.get(position).getPic());
            } else {
                houdler.image.setVisibility(View.INVISIBLE);
            }
        if (StringUtils.isNotEmpty(list.get(position).getTitle())) {
            houdler.title.setText(list.get(position).getTitle());
        } else {
            houdler.title.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getPrice())) {
            if(type==1) {
                houdler.price.setText(list.get(position).getPrice());
            }
            else {
                houdler.price.setText(list.get(position).getPrice());
            }
        } else {
            houdler.price.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getAddress())) {
            houdler.xiaoqu_tv.setText(list.get(position).getAddress());
        } else {
            houdler.xiaoqu_tv.setText("");
        }
        // Only the area value is checked here. With shi "3" and area "89", the text reads "3  |
        // 89", with two spaces on each side of the bar.
        if (StringUtils.isNotEmpty(list.get(position).getArea())) {
            houdler.area.setText(list.get(position).getShi() + "  |  " + list.get(position).getArea());
        } else {
            houdler.area.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getClients())) {
            houdler.user.setText(list.get(position).getClients());
        } else {
            houdler.user.setText("");
        }
        // Both counters must be non-empty. With hitsToday "5" and clicks "120", the text is
        // "5/120"; if either is missing, the text is cleared.
        if (StringUtils.isNotEmpty(list.get(position).getClicks())&&StringUtils.isNotEmpty(list.get(position).getHitsToday())) {
            houdler.see.setText(list.get(position).getHitsToday()+"/"+list.get(position).getClicks());
        } else {
            houdler.see.setText("");
        }

        return convertView;
    }


    /**
     * Holds the child views found when a row is inflated; the tag lets recycled rows reuse them
     * without another lookup.
     */
    public static class ViewHoudler {

        private DownloadImageView image;
        private TextView title;
        private TextView price;
        private TextView loupan;
        private TextView area;
        private TextView user;
        private TextView see;
        private TextView region;
        private TextView xiaoqu_tv;
        private ImageView tuijian_img;
        private ImageView jingjia_img;
    }

}
