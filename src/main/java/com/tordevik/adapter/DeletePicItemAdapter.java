/*
 * Backs a picture grid where each bitmap cell shows a delete control and one extra trailing cell
 * offers an add button. Bitmaps and their ids sit in two parallel lists indexed alike. Deleting a
 * cell removes the entry from both lists, passes the id to the editing activity's doDelete, and
 * redraws the grid. The add cell forwards its click to the PicListener's takePhone.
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
import com.tordevik.ui.secondhand.EditCustomerActivity;
import com.tordevik.listener.PicListener;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

public class DeletePicItemAdapter extends BaseAdapter{
	private Context mContext;
	private List<Bitmap> list;
	private List<String> id_list;
	private List<String> upload_list;
	private LayoutInflater inflater;
	private PicListener picListener;
	private EditCustomerActivity activity;
	public DeletePicItemAdapter(List<Bitmap> list,Context context,PicListener listener,List<String> id_list,List<String> upload_list,EditCustomerActivity _activity){
		this.mContext=context;
		this.inflater=LayoutInflater.from(mContext);
		this.list=list;
		this.id_list=id_list;
		this.upload_list=upload_list;
		this.picListener=listener;
		this.activity=_activity;
	}
	
	public List<Bitmap> getList(){
		return list;
	}
	public List<String> getIdList(){
		return id_list;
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
	public int getCount() {		
		// One more than the bitmap count, because the last position is the add cell; an empty list
		// still shows that single cell.
		return list.size()+1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so nothing from a
		// recycled cell carries over.
		convertView=inflater.inflate(R.layout.upload_pic_item, null);
		DownloadImageView image=(DownloadImageView)convertView.findViewById(R.id.pic_iv);
		Button add_bt=(Button)convertView.findViewById(R.id.add_pic_bt);
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.delete_pic_ll);
		// The position equal to list.size() is the trailing add cell.
		if(position==list.size()){
			image.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			// With eight bitmaps listed, the add cell stays in place but its button is hidden. For
			// example, a list.size() of 8 puts the add cell at position 8, so nothing more can be
			// added from here.
			if(position==8){
				add_bt.setVisibility(View.GONE);
			}else{
				add_bt.setVisibility(View.VISIBLE);
				add_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(picListener!=null){
							picListener.takePhone();
						}
					}
				});
			}
		}else{
			add_bt.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        image.setImageBitmap(list.get(position));
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is read before either removal because both lists shift down
					// afterwards. Both lists must hold matching entries at each index, or the
					// wrong id reaches doDelete.
					String id=id_list.get(position);
					list.remove(position);
					id_list.remove(position);
					activity.doDelete(id);
					// Redraws so the count drops by one and the later cells take their new
					// positions.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

}
