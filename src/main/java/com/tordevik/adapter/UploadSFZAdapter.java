/*
 * Shows picked photo tiles with a trailing add tile, like a standard image upload grid, but the
 * add tile hides at a caller-chosen index. The constructor stores the caller's list by reference,
 * the PicListener and the weizhi index, and builds shared display options. getView turns the last
 * list entry into the add tile unless its index equals weizhi. Every other entry becomes a photo
 * with a delete button. URLs starting with "http" go through ImageLoader, and local paths are
 * decoded with MyImageUtils.getimage and rotated by their read angle. Taps call takePhone or
 * deletePhoto(position) on the listener.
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

public class UploadSFZAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    public List<String> list;
    private PicListener picListener;

    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private int weizhi;

    /**
     * weizhi is compared with the last index in getView. For example, weizhi 2 hides the add tile
     * once the list holds three entries, since the last index is then 2.
     */
    public UploadSFZAdapter(Context context, List<String> list, PicListener picListener,int weizhi) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.picListener = picListener;
        this.weizhi = weizhi;

        loader = ImageLoader.getInstance();

        // The same placeholder and caching setup as the other upload adapter: the launcher icon
        // while loading, for an empty URI and on failure, with memory and disk caching.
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
                .cacheOnDisk(true) .considerExifParams(true)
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
        // Returns the boxed index, not the path; the path itself comes from getList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and ignores convertView, so listeners and visibilities are
        // never carried over from another position.
        View v = inflater.inflate(R.layout.upload_pic_item, null);
        ImageView pic_iv = (ImageView) v.findViewById(R.id.pic_iv);
        LinearLayout line_add_pic = (LinearLayout) v.findViewById(R.id.line_add_pic);
        LinearLayout delete_pic_ll = (LinearLayout) v.findViewById(R.id.delete_pic_ll);

        Log.d("获得的小标：",position+"");

        // The last entry is treated as the add slot regardless of its content; with four entries,
        // indexes 0 to 2 are photos and 3 is the add tile.
        if(position == list.size()-1){
            // 如果小标是list的最后一个，加+号添加图片
            pic_iv.setVisibility(View.GONE);
            delete_pic_ll.setVisibility(View.GONE);

            if(position == weizhi){
                // weizhi个，说明照片已经拍够，隐藏添加按钮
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

            // The visibility chosen here is overwritten by the next step, so delete ends up
            // visible on every photo tile, index 0 included.
            if(position == 0){
                // 如果小标为0，隐藏delete的按钮
                delete_pic_ll.setVisibility(View.GONE);
            }else{
                // 如果小标不是0，显示delete的按钮
                delete_pic_ll.setVisibility(View.VISIBLE);
            }
            // 总是加上删除按钮
            delete_pic_ll.setVisibility(View.VISIBLE);

            // Each path needs at least four characters, because substring(0,4) runs before the
            // comparison.
            if(list.get(position).substring(0,4).equals("http")){
                // 如果是http开头的图片路径，就从网络加载图片
                loader.displayImage(list.get(position), pic_iv, options);
            }else{
                // 如果是手机上的图片路径，就从手机里加载图片
                File file = new File(list.get(position));
                if (file.exists()) {
                    // The angle is read from the path before decoding; a positive value leads to a
                    // rotated bitmap, zero keeps the decoded one.
                    int angle = MyImageUtils.getBitmapDegree(list.get(position));
                    Bitmap bm = MyImageUtils.getimage(list.get(position));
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
                        // position is the final parameter captured when the row was built, so
                        // deletePhoto receives that tile's index.
                        picListener.deletePhoto(position);
                    }
                }
            });
        }

        return v;
    }
}
