/*
 * Binds ShouYePropertyInfo.ShouYePropertyList items to rows of item_shouye_property_list. Each row
 * shows a logo, name, price, layout types, area range, a location line, a show title and a
 * followed marker. getItemViewType splits rows into types 0 and 1 by is_attention, while getView
 * inflates one layout for both and toggles the guanzhuimg icon from that same field. Child views
 * are looked up once per inflated row and cached in a ViewHoudler tag, and most text fields are
 * cleared when the item has no value.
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
import com.tordevik.bean.ShouYePropertyInfo;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PropertyShouyeListAdapter extends BaseAdapter
{
    private List<ShouYePropertyInfo.ShouYePropertyList> list;
    private Context context;

    /**
     * Keeps the list by reference; null is accepted and yields zero rows.
     */
    public PropertyShouyeListAdapter(Context context, List<ShouYePropertyInfo.ShouYePropertyList> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Rows whose is_attention is "1" are type 1 and all others are type 0. A null
     * getIs_attention() gives type 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        ShouYePropertyInfo.ShouYePropertyList  houseList = list.get(position);
        if ("1".equals(list.get(position).getIs_attention()))
        {
            return 1;
        }else
        {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHoudler houdler;
        if (convertView == null)
        {
            // Both view types inflate this same layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shouye_property_list, null);
            houdler = new ViewHoudler();

            houdler.property_pic_iv = (DownloadImageView) convertView.findViewById(R.id.property_pic_iv);
            houdler.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            houdler.price = (TextView) convertView.findViewById(R.id.price);
            houdler.type = (TextView) convertView.findViewById(R.id.type);
            houdler.area = (TextView) convertView.findViewById(R.id.area);
            houdler.address = (TextView) convertView.findViewById(R.id.address);
            houdler.coupon= (TextView) convertView.findViewById(R.id.coupon);
            houdler.guanzhuimg = (ImageView) convertView.findViewById(R.id.guanzhuimg);
            convertView.setTag(houdler);
        } else
        {
            houdler = (ViewHoudler) convertView.getTag();
        }

        // The logo is passed to DownloadImageView.loadPic only when non-empty; with no logo no
        // call is made and the image view is not touched.
        if (StringUtils.isNotEmpty(list.get(position).getLogo()))
        {
            houdler.property_pic_iv.loadPic(list.get(position).getLogo());
        }

        if (StringUtils.isNotEmpty(list.get(position).getName()))
        {
            houdler.txt_title.setText(list.get(position).getName());
        } else
        {
            houdler.txt_title.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getPrice()))
        {
            houdler.price.setText(list.get(position).getPrice());
        } else
        {
            houdler.price.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getHxtypes()))
        {
            houdler.type.setText(list.get(position).getHxtypes());
        } else
        {
            houdler.type.setText("");
        }

        if (StringUtils.isNotEmpty(list.get(position).getAreaRange()))
        {
            houdler.area.setText(list.get(position).getAreaRange());
        } else
        {
            houdler.area.setText("");
        }
        // The line is guarded by getAddress but shows getRegionName and getPlateName joined by two
        // spaces, so region "A" and plate "B" give "A  B"; getAddress itself is never displayed.
        if (StringUtils.isNotEmpty(list.get(position).getAddress()))
        {
            houdler.address.setText(list.get(position).getRegionName()+"  "+list.get(position).getPlateName());
        } else
        {
            houdler.address.setText("");
        }
        if (StringUtils.isNotEmpty(list.get(position).getShowTitle()))
        {
            houdler.coupon.setText(list.get(position).getShowTitle());
        } else
        {
            houdler.coupon.setText("");
        }
        // isNotEmpty is checked first so a null is_attention cannot throw on equals. Only the
        // exact string "1" shows the icon, and every other value hides it with GONE so it takes no
        // space.
        if (StringUtils.isNotEmpty(list.get(position).getIs_attention())&&list.get(position).getIs_attention().equals("1"))
        {
            houdler.guanzhuimg.setVisibility(View.VISIBLE);
        } else
        {
            houdler.guanzhuimg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the eight child views of one row, set once at inflation and read back through getTag.
     */
    public static class ViewHoudler
    {
        private DownloadImageView property_pic_iv;
        private TextView txt_title;
        private TextView address;
        private TextView price;
        private TextView coupon;
        private TextView area;
        private TextView type;
        private ImageView guanzhuimg;
    }
}
