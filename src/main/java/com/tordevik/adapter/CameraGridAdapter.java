/*
 * Shows the bitmaps in ll as a grid with recycled rows. Each cell's delete control removes its
 * bitmap from the list in place and refreshes the grid.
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

import com.tordevik.R;

import java.util.List;

public class CameraGridAdapter extends BaseAdapter {
	
	private List<Bitmap> ll;
	private Context context;
	
	public CameraGridAdapter(Context context,List<Bitmap> ll)
	{
		this.ll = ll;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cells.
		return ll == null?0:ll.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHoudler houdler;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_camera_grid,null);
			houdler  = new ViewHoudler(); 
			houdler.image = (ImageView)convertView.findViewById(R.id.image);
			houdler.delete_pic_ll = (LinearLayout)convertView.findViewById(R.id.delete_pic_ll);
			convertView.setTag(houdler);
		}
		else{
			houdler = (ViewHoudler)convertView.getTag();  
		}
		houdler.image.setImageBitmap(ll.get(position));
		// The listener is replaced on every bind, so a recycled cell always deletes the position
		// it currently shows.
		houdler.delete_pic_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removing shifts the later bitmaps down one index. The list is the caller's own
				// object, so the caller sees the removal.
				ll.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the image and delete control of one inflated cell.
	 */
	public static class ViewHoudler{
		
		private ImageView image;
		private LinearLayout delete_pic_ll;
		
	}

}
