/*
 * Shows picked images as tiles: every entry but the last is a photo tile, and the last entry is
 * always turned into an add tile. The constructor keeps the caller's list as given and builds one
 * set of image loader display options for all rows. getView reads that list on each call. Paths
 * that begin with "http" load through the shared ImageLoader, and other paths are decoded from
 * local files. Taps go back to the PicListener: the add tile calls takePhone, and a photo's delete
 * button calls deletePhoto with that tile's position.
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
import com.tordevik.utils.MyImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public and held by reference, so entries the caller adds to or removes from this same list
     * show up the next time getView runs.
     */
    public List<String> list;
    private PicListener picListener;

    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public UploadImageAdapter(Context context, List<String> list,PicListener picListener) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.picListener = picListener;

        loader = ImageLoader.getInstance();

        // The launcher icon stands in while loading, for an empty URI and on failure. RGB_565 uses
        // two bytes per pixel, so a 1000 by 1000 image takes about 2 MB, against about 4 MB with
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置图片在download期间显示的图片
                .showImageOnLoading(R.drawable.ic_launcher)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.ic_launcher)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public List<String> getList() {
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

        // A new row is inflated on every call and convertView is not used, so every visibility and
        // listener below is set on a fresh view.
        View v = inflater.inflate(R.layout.upload_pic_item, null);
        ImageView pic_iv = (ImageView) v.findViewById(R.id.pic_iv);
        LinearLayout line_add_pic = (LinearLayout) v.findViewById(R.id.line_add_pic);
        LinearLayout delete_pic_ll = (LinearLayout) v.findViewById(R.id.delete_pic_ll);

        Log.d("获得的小标：",position+"");

        // The last index is the add slot whatever string it holds. For example, a list of three
        // entries shows photos at 0 and 1 and the add tile at 2.
        if(position == list.size()-1){
            // 如果小标是list的最后一个，加+号添加图片
            pic_iv.setVisibility(View.GONE);
            delete_pic_ll.setVisibility(View.GONE);

            // Index 5 is the last one only when the list holds six entries; that tile then shows
            // neither image, delete nor add.
            if(position == 5){
                // 如果小标是5，说明已有五张图片，把添加图片的按钮隐藏
                line_add_pic.setVisibility(View.GONE);
            }else{
                line_add_pic.setVisibility(View.VISIBLE);
                line_add_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(picListener !=null){
                            picListener.takePhone();
                        }
                    }
                });
            }
        }else{
            // 如果小标不是list的最后一个，直接加载图片到imageView中
            line_add_pic.setVisibility(View.GONE);
            pic_iv.setVisibility(View.VISIBLE);
            pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if(position == 0){
                // 如果小标为0，隐藏delete的按钮
                delete_pic_ll.setVisibility(View.GONE);
            }else{
                // 如果小标不是0，显示delete的按钮
                delete_pic_ll.setVisibility(View.VISIBLE);
            }
            // Each path must be at least four characters long, because substring(0,4) is taken
            // before the comparison.
            if(list.get(position).substring(0,4).equals("http")){
                // 如果是http开头的图片路径，就从网络加载图片
                loader.displayImage(list.get(position), pic_iv, options);
            }else{
                // 如果是手机上的图片路径，就从手机里压缩加载图片
                File file = new File(list.get(position));
                // When the file is missing no bitmap is set, so the freshly inflated ImageView
                // stays empty.
                if (file.exists()) {
                    Bitmap bm = MyImageUtils.getSmallBitmap(list.get(position));
                    // Only a positive angle produces a rotated bitmap; zero keeps the decoded one.
                    int angle = MyImageUtils.getBitmapDegree(list.get(position));
                    if (angle > 0) {
                        bm = MyImageUtils.rotateBitmapByDegree(bm, angle);
                    }
                    pic_iv.setImageBitmap(bm);
                }
            }
            // 删除图片的按钮
            delete_pic_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(picListener != null){
                        // position is final and captured by the listener, so a tap reports the
                        // index this row was built for.
                        picListener.deletePhoto(position);
                    }
                }
            });
        }

        return v;
    }
}
