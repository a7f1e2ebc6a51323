/*
 * Binds a list of HotComment items to hot_comment_item rows, showing the author, support count,
 * date, Base64-decoded HTML content and avatar. Rows are reused when the list view passes a
 * convertView, but each view is looked up again on every bind because no holder is kept.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.api.DatatypeConverter;
import com.tordevik.bean.HotComment;
import com.tordevik.widget.CircleImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HotCommentItemAdapter extends BaseAdapter {
	/**
	 * Built once from the constructor's context and reused for every inflation.
	 */
	private LayoutInflater inflater;
	private List<HotComment> list;
	private Context mContext;
	private int which = 0;

	public HotCommentItemAdapter(List<HotComment> list, Context context, int which) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.which = which;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the layout is reused; no holder is tagged, so the findViewById calls below run on
		// every bind.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.hot_comment_item, null);
		}

		CircleImageView head_iv = (CircleImageView) convertView.findViewById(R.id.head_iv);
		RelativeLayout zan_bbs_rl = (RelativeLayout) convertView.findViewById(R.id.zan_bbs_rl);
		RelativeLayout pinglun = (RelativeLayout) convertView.findViewById(R.id.pinglun);
		TextView author_name_tv = (TextView) convertView.findViewById(R.id.author_name_tv);
		TextView comment_date_tv = (TextView) convertView.findViewById(R.id.comment_date_tv);
		TextView comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
		TextView comment_content_tv = (TextView) convertView.findViewById(R.id.comment_content_tv);
		TextView publish_time= (TextView) convertView.findViewById(R.id.publish_time);
		// list must be non-null and position within its size, since getCount returns list.size()
		// with no null check.
		HotComment hotComment = list.get(position);
		if (StringUtils.isNotEmpty(hotComment.getUsername())){
			author_name_tv.setText(hotComment.getUsername());
		} else {
			// Clearing here keeps a recycled row from showing the previous author.
			author_name_tv.setText("");
		}
		// Concatenating with "" turns the support value into its string form, so 7 becomes "7".
		comment_count_tv.setText(hotComment.getSupport() + "");
		// An empty date leaves a recycled row's earlier date in place. The same value also fills
		// publish_time below under the same check.
		if (StringUtils.isNotEmpty(hotComment.getCreat_at())){
			comment_date_tv.setText(hotComment.getCreat_at());
		}
		// Decoded bytes become a String in the platform default charset, then render as HTML. An
		// empty content clears the text.
		if (StringUtils.isNotEmpty(hotComment.getContent())) {
			// content arrives Base64-encoded HTML
			byte[] data = null;
			data = DatatypeConverter.parseBase64Binary(hotComment.getContent());
			String content = new String(data);
			comment_content_tv.setText(Html.fromHtml(content));
		} else {
			comment_content_tv.setText("");
		}
		// An empty avatar still calls loadPic, with null, so the head view is updated on every
		// bind.
		if (StringUtils.isNotEmpty(hotComment.getAvatar())) {
			head_iv.loadPic(hotComment.getAvatar());
		} else {
			head_iv.loadPic(null);
		}
		if(StringUtils.isNotEmpty(hotComment.getCreat_at())){
			publish_time.setText(hotComment.getCreat_at());
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HotComment at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
