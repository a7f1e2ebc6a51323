/*
 * Feeds a list view with comment entries drawn as a vertical timeline, each row showing a time and
 * a comment text beside a dot with connector lines above and below it. Row views are recycled
 * through a holder stored in the view's tag, and which connectors show depends on where the row
 * sits in the list.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.KehuDetailInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CustomerDetailTalkAdapter extends BaseAdapter {
    
	private int count;
	private List<KehuDetailInfo.ComentList> ll;
	private Context context;
	
	public CustomerDetailTalkAdapter(Context context, List<KehuDetailInfo.ComentList> ll, int count) {
		this.ll = ll ;
		this.count = count;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return ll == null ? 0 : ll.size();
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
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHoudler vh;
		if(v == null){
			v  = LayoutInflater.from(context).inflate(R.layout.adapter_customer_detail_talk,null);
			vh = new ViewHoudler();
			vh.time = (TextView) v.findViewById(R.id.time);
			vh.content = (TextView) v.findViewById(R.id.content);
			vh.tvDot = (TextView) v.findViewById(R.id.tvDot);;
			vh.tvLine = v.findViewById(R.id.tvLine);
			vh.tvTopLine = (TextView) v.findViewById(R.id.tvTopLine);
			v.setTag(vh);
		}else{
			vh = (ViewHoudler) v.getTag();
		}
		// Time and content are written only when non-empty, so an empty value leaves the text the
		// row's view already holds.
		if(StringUtils.isNotEmpty(ll.get(i).getBooktime())){
			vh.time.setText(ll.get(i).getBooktime());
		}
		if(StringUtils.isNotEmpty(ll.get(i).getCommentContent())){
			vh.content.setText(ll.get(i).getCommentContent());
		}
		// The first row hides the upper connector and keeps the lower one only if more rows
		// follow, so a single entry shows a lone dot. The last row keeps only the upper connector,
		// and middle rows keep both. With three entries, row 0 has just the lower line, row 1
		// both, and row 2 just the upper.
		if(i == 0){
			vh.tvTopLine.setVisibility(View.INVISIBLE);
			if(ll.size()==1){
				vh.tvLine.setVisibility(View.GONE);
			}else {
				vh.tvLine.setVisibility(View.VISIBLE);
			}
		}else if(i == ll.size()-1){
			vh.tvTopLine.setVisibility(View.VISIBLE);
			vh.tvLine.setVisibility(View.GONE);
		}else{
			vh.tvTopLine.setVisibility(View.VISIBLE);
			vh.tvLine.setVisibility(View.VISIBLE);
		}
		return v;
	}
	public static class ViewHoudler{
		private TextView time;
		private TextView content;
		private TextView tvDot;
		private View tvLine;
		private TextView tvTopLine;
	}

}
