/*
 * Renders forum posts, choosing one of two row layouts by whether the post has pictures. Title,
 * avatar, author, time, reply count and recommend count are filled the same way in both branches,
 * with images loaded through Universal Image Loader. A picture row also gets one thumbnail per
 * picture URL. Clicks on a picture row or its gallery open the post detail through
 * activityListener with the post's tid. Rows are inflated fresh on every call.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.BbsInfo;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.NoDoubleClickListener;
import com.tordevik.widget.TagTextView;
import com.tordevik.widget.listener.StartActivityListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommunityBbsAdapter extends BaseAdapter {
	private List<BbsInfo> list;
	private Context mContext;
	/**
	 * Written from the current post at the top of each getView before it is read, so its value
	 * never carries between rows.
	 */
	private boolean isImgArr = false;
	private LayoutInflater inflater;
	/**
	 * Used to inflate thumbnails and reassigned from the same context in each picture row.
	 */
	private LayoutInflater mInflater;
	/**
	 * Must be set through setActivityListener before a picture row is clicked, because the click
	 * handlers call it without a null check.
	 */
	public StartActivityListener activityListener;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public CommunityBbsAdapter(List<BbsInfo> list, Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		mInflater = LayoutInflater.from(this.mContext);
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// Shared by the avatar and thumbnail loads. The placeholder shows for an empty URI or a
		// failed load, and results are cached in memory and on disk. EXIF orientation is applied,
		// and RGB_565 uses 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	public void setActivityListener(StartActivityListener activityListener) {
		this.activityListener = activityListener;
	}


	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		final BbsInfo bean = list.get(i);
		// hasPic equal to 1 selects the picture layout, and any other value selects the plain one.
		// Because convertView is ignored, the gallery starts empty on each bind and thumbnails do
		// not pile up across rebinds.
		if (bean.getHasPic() == 1) {
			view = inflater.inflate(R.layout.community_bbs_item2, null);
			isImgArr = true;
		} else {
			view = inflater.inflate(R.layout.community_bbs_item, null);
			isImgArr = false;
		}

		if (isImgArr == true) {
			TagTextView title_txt = (TagTextView) view
					.findViewById(R.id.title_txt);
			TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
			TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
			TextView pinglun_num = (TextView) view
					.findViewById(R.id.pinglun_num);
			TextView zan_num = (TextView) view.findViewById(R.id.zan_num);
			CircleImageView head_img = (CircleImageView) view
					.findViewById(R.id.head_img);
			
			LinearLayout id_gallery = (LinearLayout)view.findViewById(R.id.id_gallery);
			if (StringUtils.isNotEmpty(bean.getSubject())) {
				// A digest value of 1 draws the subject with a fixed tag label. Otherwise only the
				// subject is shown.
				if(bean.getDigest() == 1){
					title_txt.setContentAndTag(bean.getSubject(), "精华");
				}else{

					title_txt.setText(bean.getSubject());
				}
			} else {
				// An empty subject is still set as given.
				title_txt.setText(bean.getSubject());
			}

			// The avatar loads only when a URL is present. With no URL the freshly inflated view
			// keeps its layout image.
			if (StringUtils.isNotEmpty(bean.getAvatar())) {
				imageLoader.displayImage(bean.getAvatar(), head_img, imageOptions);
			}

			if (StringUtils.isNotEmpty(bean.getAuthor())) {
				name_txt.setText(bean.getAuthor());
			} else {
				name_txt.setText(bean.getAuthor());
			}

			if (StringUtils.isNotEmpty(bean.getTime())) {
				time_txt.setText(bean.getTime());
			} else {
				time_txt.setText("");
			}

			if (StringUtils.isNotEmpty(bean.getReplies())) {
				pinglun_num.setText(bean.getReplies());
			} else {
				pinglun_num.setText("");
			}

			if (StringUtils.isNotEmpty(bean.getRecommendAdd())) {
				zan_num.setText(bean.getRecommendAdd());
			} else {
				zan_num.setText("");
			}
			
		
			mInflater = LayoutInflater.from(mContext);
			// Prints the picture count to standard output. It requires getPics() to be non-null
			// for any post whose hasPic is 1.
			System.out.println("seize:"+bean.getPics().size());
			for (int j = 0; j < bean.getPics().size(); j++) {
				// Inflating against id_gallery with attachToRoot false gives the thumbnail the
				// gallery's layout params. The addView call then attaches it.
				View g = mInflater.inflate(R.layout.house_news_item3, id_gallery, false);
				ImageView i_img = (ImageView) g.findViewById(R.id.image);
				imageLoader.displayImage(bean.getPics().get(j), i_img, imageOptions);
				id_gallery.addView(g);
				
			}
			// The gallery and the whole row both open the same post. NoDoubleClickListener is used
			// for both instead of a plain click listener.
			id_gallery.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View arg0) {
					activityListener.startToBbsDetail(bean.getTid());
				}
			});
			view.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View arg0) {
					activityListener.startToBbsDetail(bean.getTid());
				}
			});
		} else {
			// The plain branch fills the same text and avatar fields. It builds no gallery and
			// sets no click listener on the row.
			TagTextView title_txt = (TagTextView) view
					.findViewById(R.id.title_txt);
			TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
			TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
			TextView pinglun_num = (TextView) view
					.findViewById(R.id.pinglun_num);
			TextView zan_num = (TextView) view.findViewById(R.id.zan_num);
			CircleImageView head_img = (CircleImageView) view
					.findViewById(R.id.head_img);
			if (StringUtils.isNotEmpty(bean.getSubject())) {
				if(bean.getDigest() == 1){
					title_txt.setContentAndTag(bean.getSubject(), "精华");
				}else{

					title_txt.setText(bean.getSubject());
				}
			} else {
				title_txt.setText(bean.getSubject());
			}

			if (StringUtils.isNotEmpty(bean.getAvatar())) {
				imageLoader.displayImage(bean.getAvatar(), head_img, imageOptions);
			}

			if (StringUtils.isNotEmpty(bean.getAuthor())) {
				name_txt.setText(bean.getAuthor());
			} else {
				name_txt.setText(bean.getAuthor());
			}

			if (StringUtils.isNotEmpty(bean.getTime())) {
				time_txt.setText(bean.getTime());
			} else {
				time_txt.setText("");
			}

			if (StringUtils.isNotEmpty(bean.getReplies())) {
				pinglun_num.setText(bean.getReplies());
			} else {
				pinglun_num.setText("");
			}

			if (StringUtils.isNotEmpty(bean.getRecommendAdd())) {
				zan_num.setText(bean.getRecommendAdd());
			} else {
				zan_num.setText("");
			}

		}

		return view;
	}

}
