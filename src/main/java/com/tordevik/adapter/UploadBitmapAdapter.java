/*
 * Drives a picture grid for uploads. Each Bitmap in list gets an image cell, except the last
 * element, whose slot becomes the add-picture cell. Taps go to the PicListener: the add cell calls
 * takePhone, and a delete button calls deletePhoto with the cell's position. A fresh
 * upload_pic_item view is inflated on every call, so no state carries over between positions.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordevik.R;
import com.tordevik.listener.PicListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadBitmapAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	public  List<Bitmap> list;

	private PicListener picListener;
	private Context mContext;
	
	private ImageLoader loader;
	private DisplayImageOptions options;

   public UploadBitmapAdapter(Context mContext,List<Bitmap> list,PicListener picListener){
        
        this.mContext=mContext;
		inflater = LayoutInflater.from(mContext);
		this.list=list;
		this.picListener=picListener;
		
		loader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheOnDisk(true)
		.cacheInMemory(true)		//是否完全缓存
		.considerExifParams(true)	//是否旋转
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

    public List<Bitmap> getList() {
		return list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused; each bind inflates a new view, which is why there is no
		// ViewHolder and no reset of listeners or visibility.
		View view=inflater.inflate(R.layout.upload_pic_item, null);
		
		ImageView pic_iv=(ImageView) view.findViewById(R.id.pic_iv);
		LinearLayout line_add_pic=(LinearLayout) view.findViewById(R.id.line_add_pic);
		LinearLayout delete_pic_ll=(LinearLayout) view.findViewById(R.id.delete_pic_ll);
		
		Log.d("获得的小标：", position+"");
		
		// The last entry is never drawn, and its slot shows the add cell instead. E.g. with 3
		// entries, positions 0 and 1 show pictures and position 2 is the add cell.
		if (position==list.size()-1) {
			
			pic_iv.setVisibility(View.GONE);
			delete_pic_ll.setVisibility(View.GONE);
			// When the add cell falls at position 5, that is when list holds six entries, it is
			// hidden too, so the grid stops offering more pictures.
			if (position==5) {
				
				line_add_pic.setVisibility(View.GONE);
				
			}else {
				line_add_pic.setVisibility(View.VISIBLE);
				
				line_add_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (picListener!=null) {
							picListener.takePhone();
						}
					}
				});
			}
			
		}else {
			
			line_add_pic.setVisibility(View.GONE);
			pic_iv.setVisibility(View.VISIBLE);
			pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// The cell at position 0 gets no delete button; every later picture cell gets one.
			if (position==0) {
				
				delete_pic_ll.setVisibility(View.GONE);
			}else {
				delete_pic_ll.setVisibility(View.VISIBLE);
			}
			
			pic_iv.setImageBitmap(list.get(position));
			
			delete_pic_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (picListener!=null) {
						picListener.deletePhoto(position);
					}
				}
			});
		}
		
	    return view;
	}
}
