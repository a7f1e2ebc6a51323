/*
 * Lists room-type menu entries (SellmoreBean.MenuBean) as rows of the shared adapter_second_type
 * layout and shows each entry's name. When isErshou is true, the row whose index equals the static
 * MineGuanZhuXiaoQuActivity.fangxingCheckPosition gets a visible check image, a light-grey
 * background and red text. Every other row is drawn plain. The selection lives in a static field
 * that is read only inside getView, so after changing it the owner must call notifyDataSetChanged
 * to move the highlight.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SellmoreBean;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 房型
 */
public class MineFangxingAdapter extends BaseAdapter {
    private Context context;
    private List<SellmoreBean.MenuBean> ll;
    /**
     * Turns the selection highlight on. When false, getView leaves image visibility and colours as
     * the layout or a recycled row had them.
     */
    private boolean isErshou;

    public MineFangxingAdapter(Context context, List<SellmoreBean.MenuBean> ll,boolean isErshou) {
        this.ll = ll;
        this.context = context;
        this.isErshou=isErshou;
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {
        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_second_type, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.city);
            houdler.image = (ImageView) convertView.findViewById(R.id.image);
            houdler.cityname=(RelativeLayout)convertView.findViewById(R.id.cityname);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if(isErshou) {//二手房
            // Both branches set all three properties, so a recycled row that was highlighted is
            // restored when it rebinds to an unselected position.
            if(MineGuanZhuXiaoQuActivity.fangxingCheckPosition==position){

                houdler.image.setVisibility(View.VISIBLE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#EEEEEE"));
                houdler.content.setTextColor(Color.RED);
            }else{

                // GONE also removes the image's space from the layout, unlike the INVISIBLE used
                // by the total-price and rent adapters.
                houdler.image.setVisibility(View.GONE);
                houdler.cityname.setBackgroundColor(Color.parseColor("#FFFFFF"));
                houdler.content.setTextColor(Color.BLACK);
            }
        }
        // The name is written only when it is non-empty.
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {

            houdler.content.setText(ll.get(position).getName());

        }
        return convertView;
    }

    /**
     * Caches the name text, check image and row container found at inflation.
     */
    public static class ViewHoudler {

        private TextView content;
        private ImageView image;
        private RelativeLayout cityname;
    }

}
