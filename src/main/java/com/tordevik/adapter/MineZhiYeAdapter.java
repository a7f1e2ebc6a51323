/*
 * Drives a single-photo upload grid backed by a caller-owned List<Bitmap>, followed by one
 * trailing add-photo cell. Each getView call inflates upload_pic_item anew. Stored bitmaps get a
 * delete area that removes the entry and re-notifies. The trailing cell shows a button that calls
 * PicListener.takePhone(), until one bitmap is present, at which point the button is hidden.
 * Adding a photo is left to the caller, which appends to the list obtained from getList and then
 * notifies.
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

public class MineZhiYeAdapter extends BaseAdapter {

    private Context mContext;
    private PicListener picListener;
    private LayoutInflater inflater;
    /**
     * The caller's list is used directly. getList returns this same reference, so edits on either
     * side are shared.
     */
    private List<Bitmap> list;

    public MineZhiYeAdapter(List<Bitmap> list, Context mContext, PicListener picListener) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.picListener = picListener;
    }

    public List<Bitmap> getList() {
        return list;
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
        // No recycling: a new view is inflated on every call.
        convertView = inflater.inflate(R.layout.upload_pic_item, null);
        DownloadImageView mImageView = (DownloadImageView) convertView.findViewById(R.id.pic_iv);
        Button mButton = (Button) convertView.findViewById(R.id.add_pic_bt);
        LinearLayout delete_ll = (LinearLayout) convertView.findViewById(R.id.delete_pic_ll);
        // The index equal to the list size is the extra cell added by getCount. An empty list
        // gives only position 0, which shows the add button.
        if (position == list.size()) {
            mImageView.setVisibility(View.GONE);
            delete_ll.setVisibility(View.GONE);
            // With one bitmap stored, the slot is at index 1 and stays blank, limiting this grid
            // to one photo.
            if (position == 1) {
                mButton.setVisibility(View.GONE);
            } else {
                mButton.setVisibility(View.VISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {  //拍照按钮的实现
                    @Override
                    public void onClick(View v) {
                        if (picListener != null) {
                            // If no listener was supplied, tapping the button has no effect.
                            picListener.takePhone();
                        }
                    }
                });
            }
        } else {
            mButton.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setImageBitmap(list.get(position));
            // The captured position is the index at bind time. Removing it and notifying makes
            // every cell rebind with fresh indices.
            delete_ll.setOnClickListener(new View.OnClickListener() {    //删除照片
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One more than the bitmap count, reserving the add-photo cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed index rather than the stored bitmap.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
