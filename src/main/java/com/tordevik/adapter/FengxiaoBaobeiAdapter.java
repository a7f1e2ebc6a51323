/*
 * Lists ShouYePropertyList entries as property rows showing a logo, a follow marker, the name, the
 * price, five labelled counters and a start-to-end period. Rows are recycled through the
 * ViewHoudler tag. Every view is rewritten on each bind, either with the item's value or with a
 * fixed fallback, so a reused row keeps nothing from its previous item.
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

public class FengxiaoBaobeiAdapter extends BaseAdapter {
    private List<ShouYePropertyInfo.ShouYePropertyList> list;
    private Context context;

    public FengxiaoBaobeiAdapter(Context context,List<ShouYePropertyInfo.ShouYePropertyList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getItem and getView are then never reached.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        // The layout is inflated and its ten views looked up only for a new row; the holder in the
        // tag serves later binds of the recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_fengxiao_baobei_list, null);
            houdler = new ViewHoudler();
            houdler.fengxiaoimg = (DownloadImageView) convertView
                    .findViewById(R.id.fengxiao_pic_iv);
            houdler.guanzhuimg = (ImageView) convertView.findViewById(R.id.guanzhuimg);
            houdler.txt_title = (TextView) convertView
                    .findViewById(R.id.txt_title);

            houdler.price = (TextView) convertView
                    .findViewById(R.id.price);
            houdler.daikan = (TextView) convertView
                    .findViewById(R.id.daikan);
            houdler.rengou = (TextView) convertView
                    .findViewById(R.id.rengou);
            houdler.qianyue = (TextView) convertView
                    .findViewById(R.id.qianyue);
            houdler.guanzhu = (TextView) convertView
                    .findViewById(R.id.guanzhu);
            houdler.yongjin = (TextView) convertView
                    .findViewById(R.id.yongjin);
            houdler.duotime = (TextView) convertView
                    .findViewById(R.id.duotime);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if(StringUtils.isNotEmpty(list.get(position).getLogo())){
            houdler.fengxiaoimg.setVisibility(View.VISIBLE);
            houdler.fengxiaoimg.loadPic(list.get(position).getLogo());
        }else{
            // INVISIBLE keeps the logo's space so the rest of the row does not shift left.
            houdler.fengxiaoimg.setVisibility(View.INVISIBLE);
        }

        // The marker shows only when is_attention is exactly "1". Any other value, or an empty or
        // null one, hides it with GONE, which also removes its space.
        if(StringUtils.isNotEmpty(list.get(position).getIs_attention())){
            if(list.get(position).getIs_attention().equals("1")) {
                houdler.guanzhuimg.setVisibility(View.VISIBLE);
            }else{
                houdler.guanzhuimg.setVisibility(View.GONE);
            }
        }else{
            houdler.guanzhuimg.setVisibility(View.GONE);
        }

        if(StringUtils.isNotEmpty(list.get(position).getName())){
            houdler.txt_title.setText(list.get(position).getName());
        }else{
            houdler.txt_title.setText("");
        }

        if(StringUtils.isNotEmpty(list.get(position).getPrice())){
            // The price is shown as delivered, with no unit added.
            houdler.price.setText(list.get(position).getPrice());
        }else{
            houdler.price.setText("");
        }

        // Each counter keeps its label even when its value is missing. For example, daikan "5"
        // shows "带看 5" while an empty value shows just "带看". Rengou, qianyue, yongjin and guanzhu
        // below follow the same pattern.
        if(StringUtils.isNotEmpty(list.get(position).getDaikan())){
            houdler.daikan.setText("带看 "+list.get(position).getDaikan());
        }else{
            houdler.daikan.setText("带看");
        }

        if(StringUtils.isNotEmpty(list.get(position).getRengou())){
            houdler.rengou.setText("认购 "+list.get(position).getRengou());
        }else{
            houdler.rengou.setText("认购");
        }

        if(StringUtils.isNotEmpty(list.get(position).getQianyue())){
            houdler.qianyue.setText("签约 "+list.get(position).getQianyue());
        }else{
            houdler.qianyue.setText("签约");
        }

        // The yongjin view is filled from getBrokerage.
        if(StringUtils.isNotEmpty(list.get(position).getBrokerage())){
            houdler.yongjin.setText("佣金 "+list.get(position).getBrokerage());
        }else{
            houdler.yongjin.setText("佣金");
        }
        if(StringUtils.isNotEmpty(list.get(position).getGuanzhu())){
            houdler.guanzhu.setText("关注 "+list.get(position).getGuanzhu());
        }else{
            houdler.guanzhu.setText("关注");
        }

        // The period appears only when both ends are non-empty, joined as start, " 至 ", end; for
        // example, "1/1" and "3/1" give "1/1 至 3/1". If either end is missing, the text is cleared
        // rather than shown half-filled.
        if(StringUtils.isNotEmpty(list.get(position).getStime())&&StringUtils.isNotEmpty(list.get(position).getEtime())){
            houdler.duotime.setText(list.get(position).getStime()+" 至 "+list.get(position).getEtime());
        }else{
            houdler.duotime.setText("");
        }

        return convertView;
    }

    /**
     * One row's cached views, looked up once when the row is inflated and read back from its tag
     * afterwards.
     */
    public static class ViewHoudler {
        private DownloadImageView fengxiaoimg;
        private ImageView guanzhuimg;
        private TextView txt_title;
        private TextView price;
        private TextView daikan;//带看
        private TextView rengou;
        private TextView qianyue;
        private TextView guanzhu;
        private TextView yongjin;
        private TextView duotime;
    }
}
