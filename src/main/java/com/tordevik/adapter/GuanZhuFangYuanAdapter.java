/*
 * Shows followed house listings as rows of the house_item layout in a list view, taking each row
 * from a MineGuanZhuFangYuanListBean in ll. getCount sizes the list from ll, with null meaning no
 * rows. getView inflates a row once, caches its views in a ViewHoudler tag and hides line_jian,
 * then fills the thumbnail, title, region, building name, area, room count and total price from
 * the bean at the position. The rows have no click handling here.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MineGuanZhuFangYuanBean;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GuanZhuFangYuanAdapter extends BaseAdapter {
    /**
     * Row data owned by the caller; the adapter keeps the reference it was given and never changes
     * it.
     */
    private List<MineGuanZhuFangYuanBean.MineGuanZhuFangYuanListBean> ll;
    private Context context;

    public GuanZhuFangYuanAdapter(Context context, List<MineGuanZhuFangYuanBean.MineGuanZhuFangYuanListBean> list) {
        this.ll=list;
        this.context=context;
    }

    /**
     * A null list counts as zero rows rather than failing.
     */
    @Override
    public int getCount() {
        if(ll==null){
            return 0;
        }
        return ll.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean getView binds at this position.
        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is reused as the id, so ids shift when the list is reordered.
        return position;
    }

    /**
     * Holds each row's child views so the lookups happen only when a row is first inflated.
     */
    public static class ViewHoudler{
        TextView tv_houseTitle,tv_region,tv_loupan,tv_area,tv_shi,tv_price,tv_clients,tv_clicks;
        DownloadImageView image_house;
        ImageView image_isbidding,image_isbest;
        LinearLayout line_jian;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if(convertView==null){
            houdler=new ViewHoudler();
            // Inflated with a null parent, so the XML root's layout params are ignored.
            convertView= LayoutInflater.from(context).inflate(R.layout.house_item,null);
            houdler.tv_houseTitle=(TextView) convertView.findViewById(R.id.tv_houseTitle);
            houdler.tv_region=(TextView)convertView.findViewById(R.id.tv_region);
            houdler.tv_loupan=(TextView)convertView.findViewById(R.id.tv_loupan);
            houdler.tv_area=(TextView)convertView.findViewById(R.id.tv_area);
            houdler.tv_shi=(TextView)convertView.findViewById(R.id.tv_shi);
            houdler.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            houdler.tv_clients=(TextView)convertView.findViewById(R.id.tv_clients);
            houdler.tv_clicks=(TextView)convertView.findViewById(R.id.tv_clicks);
            houdler.image_house=(DownloadImageView)convertView.findViewById(R.id.image_house);
            houdler.image_isbidding=(ImageView)convertView.findViewById(R.id.image_isbidding);
            houdler.image_isbest=(ImageView)convertView.findViewById(R.id.image_isbest);
            houdler.line_jian=(LinearLayout)convertView.findViewById(R.id.line_jian);
            // Hidden only when a row is first inflated; getView never shows it again, so recycled
            // rows keep it hidden too.
            houdler.line_jian.setVisibility(View.GONE);
            convertView.setTag(houdler);
        }else{
            houdler=(ViewHoudler)convertView.getTag();
        }
        // The bean is read once and reused for every field below.
        MineGuanZhuFangYuanBean.MineGuanZhuFangYuanListBean bean=ll.get(position);
        // Each field is set from its value when non-empty; an empty or null value clears a text
        // field and leaves the image as it was.
        if(StringUtils.isNotEmpty(bean.getThumb())){
            houdler.image_house.loadPic(bean.getThumb());
        }
        if(StringUtils.isNotEmpty(bean.getTitle())){
            houdler.tv_houseTitle.setText(bean.getTitle());
        }else{
            houdler.tv_houseTitle.setText("");
        }
        if(StringUtils.isNotEmpty(bean.getRegionName())){
            houdler.tv_region.setText(bean.getRegionName());
        }else{
            houdler.tv_region.setText("");
        }
        if(StringUtils.isNotEmpty(bean.getFloorsName())){
            houdler.tv_loupan.setText(bean.getFloorsName());
        }else{
            houdler.tv_loupan.setText("");
        }
        if(StringUtils.isNotEmpty(bean.getUseAera())){
            houdler.tv_area.setText(bean.getUseAera());
        }else{
            houdler.tv_area.setText("");
        }
        if(StringUtils.isNotEmpty(bean.getShi())){
            houdler.tv_shi.setText(bean.getShi());
        }else{
            houdler.tv_shi.setText("");
        }
        // The price text is shown exactly as it comes from the bean, with no unit or formatting
        // added.
        if(StringUtils.isNotEmpty(bean.getTotalPrice())){
            houdler.tv_price.setText(bean.getTotalPrice());
        }else{
            houdler.tv_price.setText("");
        }
        return convertView;
    }
}
