/*
 * Backs a picture grid with one cell per bitmap in list plus a trailing "add" cell, so the
 * caller's lists act as the shared model. The id_list and del_list entries sit at the same indexes
 * as the bitmaps. The add cell calls picListener.takePhone(), and it is hidden once ten pictures
 * exist. A delete click removes the entry at that index from the parallel lists, appends its id to
 * upload_list and redraws. All four lists are the caller's own objects, so the caller sees every
 * removal and addition.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordevik.R;
import com.tordevik.listener.PicListener;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AddPicItemAdapter extends BaseAdapter {
	private List<Bitmap> list;
	private Context mContext;
	private LayoutInflater inflater;
	private PicListener picListener;
	/**
	 * Parallel to list: the id at index i belongs to the bitmap at index i.
	 */
	private List<String> id_list;
	/**
	 * Receives the id of each deleted picture; this class only appends to it.
	 */
	private List<String> upload_list;
	/**
	 * Per-picture flag at the same index as list; the value "1" shows the delete control for that
	 * picture.
	 */
	private List<String> del_list;
	public AddPicItemAdapter(List<Bitmap> list, Context mContext, PicListener picListener, List<String> id_list,List<String> upload_list,List<String> del_list ) {
		super();
		this.mContext = mContext;
		this.inflater =LayoutInflater.from(this.mContext);
		this.list = list;
		this.id_list = id_list;
		this.upload_list = upload_list;
		this.picListener = picListener;
		this.del_list = del_list;
	}
	
	public List<Bitmap> getList() {
		return list;
	}

	public List<String> getIdList() {
		return id_list;
	}
	
	public void notifyDataSetChanged() { 
		super.notifyDataSetChanged(); 
	} 
	
	public void notifyDataSetInvalidated() { 
		super.notifyDataSetInvalidated();
	} 

	@Override
	public int getCount() {
		// One extra cell for the add button, e.g. 3 bitmaps give 4 cells and position 3 is the add
		// cell.
		return list.size()+1;
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position, not the bitmap.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// A new row is inflated on every call and convertView is ignored, so no visibility or
		// listener carries over from another position.
		view = inflater.inflate(R.layout.upload_pic_item, null);
		final DownloadImageView pic_iv = (DownloadImageView)view.findViewById(R.id.pic_iv);
		final Button add_pic_bt = (Button)view.findViewById(R.id.add_pic_bt);
		final LinearLayout delete_pic_ll = (LinearLayout)view.findViewById(R.id.delete_pic_ll);
		// The position just past the last bitmap is the add cell.
		if(position==list.size()){
			pic_iv.setVisibility(View.GONE);
			delete_pic_ll.setVisibility(View.GONE);
			// With ten bitmaps the add cell is position 10 and its button is hidden, which caps
			// the grid at ten pictures.
			if(position == 10){
				add_pic_bt.setVisibility(View.GONE);
			}else{
				add_pic_bt.setVisibility(View.VISIBLE);
				add_pic_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(picListener!=null){
							picListener.takePhone();
						}
					}
				});
			}
		}else{
			add_pic_bt.setVisibility(View.GONE);
			pic_iv.setVisibility(View.VISIBLE);
			pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// When non-empty, del_list must be at least as long as list, or get(position) throws.
			// When it is null or empty, the delete control keeps its layout default.
			if(del_list != null && del_list.size() > 0){
				if(StringUtils.isNotEmpty(del_list.get(position))){
					if(del_list.get(position).equals("1")){
						delete_pic_ll.setVisibility(View.VISIBLE);
					}else{
						
						delete_pic_ll.setVisibility(View.GONE);
					}
				}else{
					
					delete_pic_ll.setVisibility(View.GONE);
				}
			}
			pic_iv.setImageBitmap(list.get(position));
			// position is captured per row, so after a removal the refresh re-inflates every row
			// with its new index.
			delete_pic_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The id must be read before it is removed at the same index. After that, list
					// and id_list both shrink by one, and so does del_list when it is non-empty.
					list.remove(position);
					upload_list.add(id_list.get(position));
					id_list.remove(position);
					if(del_list != null && del_list.size() > 0){
						del_list.remove(position);
					}
					
					// Redraws so the later pictures shift down and the add cell reappears below
					// the cap.
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}

}
