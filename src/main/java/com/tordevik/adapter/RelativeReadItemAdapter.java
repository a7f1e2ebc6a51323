/*
 * Shows related-reading rows with a title, description, thumbnail, publish time and comment
 * counter, drawn from a list of RelateRead beans. The constructor takes the shared Universal Image
 * Loader singleton and builds one DisplayImageOptions that every row uses. getView recycles rows
 * through a ViewHolder tag, then binds one RelateRead. Text fields are set only for non-empty
 * values. The comment counter is hidden when the count is empty or "0".
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.RelateRead;
import com.tordevik.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RelativeReadItemAdapter extends BaseAdapter{
	private List<RelateRead> list;
	private Context mContext;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public RelativeReadItemAdapter(List<RelateRead> list, Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// One options object shared by all rows: a placeholder drawable stands in for an empty
		// address and for a failed load. Bitmaps are cached in memory and on disk, EXIF
		// orientation is honoured, and RGB_565 uses two bytes per pixel instead of four for
		// ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Both notify overrides only delegate to BaseAdapter, so observers are told of changes exactly
	 * as in the base class.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// list must be non-null, since size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer; getView reads the RelateRead straight
		// from list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.relateread_item, null);

            viewHolder.relatereadTitleTv = (TextView) convertView
                    .findViewById(R.id.relateread_title_tv);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);
            viewHolder.propertyPicIv = (RoundImageView) convertView
                    .findViewById(R.id.property_pic_iv);
            viewHolder.time_tv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            viewHolder.tv_num = (TextView) convertView
                    .findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RelateRead read = list.get(postion);
        if(StringUtils.isNotEmpty(read.getTitle())) {
            viewHolder.relatereadTitleTv.setText(read.getTitle());
        }
        if(StringUtils.isNotEmpty(read.getDescription())) {
            viewHolder.content.setText(read.getDescription());
        }
        // An empty thumbnail still loads a fixed fallback picture through the same options, so
        // every row ends up with an image.
        if (StringUtils.isNotEmpty(read.getThumb())) {
            imageLoader.displayImage(read.getThumb(),
                    viewHolder.propertyPicIv, imageOptions);
        } else {
            imageLoader.displayImage(
                    "http://img.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
                    viewHolder.propertyPicIv, imageOptions);
        }
        // Counter rules: an empty value or "0" hides the view with GONE, so it takes no space. Any
        // other value, for example "12", is shown as 12 followed by a fixed suffix.
        if(StringUtils.isNotEmpty(read.getCommentCount())) {
            if(read.getCommentCount().equals("0")){
                viewHolder.tv_num.setVisibility(View.GONE);
            }else {
                // a recycled row may have hidden the counter
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setText(read.getCommentCount() + "贴");
            }
        }
        else {

            viewHolder.tv_num.setVisibility(View.GONE);
        }
        if(StringUtils.isNotEmpty(read.getInputtime())) {
            viewHolder.time_tv.setText(read.getInputtime());
        }
		return convertView;
	}
    /**
     * Inner holder with package-private fields, filled once per inflated row and read back from
     * the tag on reuse.
     */
    class ViewHolder {
        TextView relatereadTitleTv;
        TextView content;
        RoundImageView propertyPicIv;
        TextView time_tv;
        TextView tv_num;
    }
}
