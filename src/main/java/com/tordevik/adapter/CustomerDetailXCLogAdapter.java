/*
 * Feeds a list view with scan log entries drawn as a timeline, showing at most three entries until
 * setShowAll asks for the whole list. Each row shows the scan time and a bottom title, plus a
 * content block with a title and an image loaded through Glide when both the image address and the
 * bottom title are present. Rows are recycled through a holder kept in the view's tag. The dot
 * drawable and the connector lines depend on the row's position in the full list.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.XcxLogBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CustomerDetailXCLogAdapter extends BaseAdapter {

    //是否显示所有扫码记录*
    private boolean isShowAll = false;

	private List<XcxLogBean> ll;
	private Context context;

	public CustomerDetailXCLogAdapter(Context context, List<XcxLogBean> ll) {
		this.ll = ll ;
		this.context = context;
	}

    /**
     * Changing the flag calls notifyDataSetChanged, so the list view asks getCount again and grows
     * or shrinks at once.
     */
    public void setShowAll(boolean isShowAll){
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    public boolean isShowAll(){
        return this.isShowAll;
    }

	/**
	 * Collapsed, the count is the list size capped at three: five entries give 3 rows, two entries
	 * give 2. Expanded, every entry gets a row. A null list gives none.
	 */
	@Override
	public int getCount() {
		if(ll==null){
			return 0;
		}
		if(isShowAll==true){
		    return ll.size();
        }else{
		    if(ll.size()>3){
                return 3;
            }else{
                return ll.size();
            }
        }
	}

	@Override
	public Object getItem(int i) {
		return ll.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler vh;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customer_detail_log,null);
            vh = new ViewHoudler();
            vh.scanTime = (TextView) convertView.findViewById(R.id.scanTime);
            vh.line_content = (LinearLayout) convertView.findViewById(R.id.line_content);
            vh.scanImg = (ImageView) convertView.findViewById(R.id.scanImg);
            vh.scanTitle = (TextView) convertView.findViewById(R.id.scanTitle);
            vh.scanBottomTitle = (TextView) convertView.findViewById(R.id.scanBottomTitle);
            vh.tvDot = (TextView) convertView.findViewById(R.id.tvDot);;
            vh.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
            vh.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
            vh.tvTopLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            convertView.setTag(vh);
        }else{
            vh = (ViewHoudler) convertView.getTag();
        }
        XcxLogBean info= ll.get(position);
        vh.scanTime.setText(info.getScanTime());
        vh.scanBottomTitle.setText(info.getScanBottomTitle());
        // The content block is hidden when either the image address or the bottom title is empty,
        // and its title and image are bound only when it is shown.
        if(TextUtils.isEmpty(info.getScanImg())||TextUtils.isEmpty(info.getScanBottomTitle())){
            vh.line_content.setVisibility(View.GONE);
        }else{
            vh.line_content.setVisibility(View.VISIBLE);
            vh.scanTitle.setText(info.getScanTitle());
            // The same drawable shows while the image loads and stays when loading fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.moren_fangyuan)
                    .error(R.drawable.moren_fangyuan);
            Glide.with(context).load(info.getScanImg()).apply(options).into(vh.scanImg);
        }

        // The first row gets the time_line_do dot and no upper connector, and keeps a lower
        // connector only when the list has more than one entry. The row at ll.size()-1 gets the
        // normal dot and only the upper connector, and any other row gets the normal dot and both
        // connectors.
        if(position == 0){
            vh.tvDot.setBackgroundResource(R.drawable.time_line_do);
            vh.tvTopLine.setVisibility(View.INVISIBLE);
            if(ll.size()==1){
                vh.tvLine.setVisibility(View.GONE);
            }else {
                vh.tvLine.setVisibility(View.VISIBLE);
            }
        }else if(position == ll.size()-1){
            vh.tvDot.setBackgroundResource(R.drawable.time_line_normal);
            vh.tvTopLine.setVisibility(View.VISIBLE);
            vh.tvLine.setVisibility(View.GONE);
        }else{
            vh.tvDot.setBackgroundResource(R.drawable.time_line_normal);
            vh.tvTopLine.setVisibility(View.VISIBLE);
            vh.tvLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

	public static class ViewHoudler{
		private LinearLayout line_content;
		private TextView scanTitle;
		private TextView scanTime;
		private ImageView scanImg;
		private TextView scanBottomTitle;

        private TextView tvDot;
        private TextView tvLine;
        private TextView tvTopLine;
	}

}
