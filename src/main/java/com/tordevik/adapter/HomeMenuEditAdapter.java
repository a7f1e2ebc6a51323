/*
 * Drives the menu editing grid in a RecyclerView, one item_menu_edit item per HomeMeunBean. Two
 * flags select the mode: with isEdit off, item clicks go to onItemClick; with isEdit and isAdd on,
 * each item shows an add icon; with isEdit on and isAdd off, each item shows a delete icon and a
 * touch-down asks the listener to start a drag. setEdit and setAdd change the mode and rebind all
 * items, while move and delData change the shared list and report the change to the RecyclerView.
 * Every callback gets holder.getAdapterPosition() read at event time.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HomeMeunBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class HomeMenuEditAdapter extends RecyclerView.Adapter<HomeMenuEditAdapter.ViewHolder> {
    private List<HomeMeunBean> list;
    private OnItemClickListener listener;

    private boolean isEdit = false; //判断是否可以点击跳转
    /**
     * Only looked at while isEdit is true, since it picks add icons over delete icons.
     */
    private boolean isAdd = false;
    private Context context;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public HomeMenuEditAdapter(List<HomeMeunBean> list) {
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_home_new_logo)
                .showImageOnFail(R.drawable.icon_home_new_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Rebinds every item so icons, touch listeners and click handling follow the new mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * setAdd(true) turns on both edit and add mode, and setAdd(false) turns both off.
     */
    public void setAdd(boolean add) {
        this.isAdd = add;
        setEdit(add);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HomeMeunBean bean = list.get(position);
        holder.tv_menu_name.setText(bean.getName());

        // An open value of 1 uses getImageUrl and any other value uses getImageUrlBak.
        if (bean.getOpen() == 1) { // 开启
            imageLoader.displayImage(bean.getImageUrl(), holder.img_menu, imageOptions);
        } else {
            imageLoader.displayImage(bean.getImageUrlBak(), holder.img_menu, imageOptions);
        }

        // A recycled holder may still carry the drag touch listener from an earlier delete-mode
        // bind, so it is cleared before the mode is checked.
        holder.ll_item.setOnTouchListener(null);
        if (isEdit) {
            if (isAdd) {
                holder.image_add.setVisibility(View.VISIBLE);
                holder.image_del.setVisibility(View.GONE);
            } else {
                holder.image_add.setVisibility(View.GONE);
                holder.image_del.setVisibility(View.VISIBLE);

                holder.ll_item.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN starts a drag, and returning false lets the same touch
                        // still reach the view's click handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (listener != null) {
                                // Passes the holder so the listener can start dragging that exact
                                // view.
                                listener.onDrag(holder, holder.getAdapterPosition());
                            }
                        }
                        return false;
                    }
                });
            }
        } else {
            holder.image_add.setVisibility(View.GONE);
            holder.image_del.setVisibility(View.GONE);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In either edit mode a tap on the item does nothing here.
                if (listener != null && !isEdit) {
                    // getAdapterPosition gives the item's current place after moves or removals,
                    // not the position it was bound at.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAddClick(holder.getAdapterPosition());
                }
            }
        });

        holder.image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDelClick(holder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Swaps the two entries in the list and reports a move, so only those items animate instead of
     * the whole grid rebinding.
     */
    public final void move(int fromPosition, int toPosition) {
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removes from the same list object the caller passed in, so the caller's list shrinks too.
     */
    public final void delData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView img_menu;
        TextView tv_menu_name;
        ImageView image_add, image_del;

        public ViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            img_menu = (ImageView) view.findViewById(R.id.img_menu);
            tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
            image_add = (ImageView) view.findViewById(R.id.image_add);
            image_del = (ImageView) view.findViewById(R.id.image_del);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the adapter for clicks, add and delete taps and drag starts; a null listener turns
     * all of them off.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos); // item点击进入界面

        void onLongItemClick();  //长按事件

        void onDrag(HomeMenuEditAdapter.ViewHolder holder, int pos);

        void onItemAddClick(int pos); // 添加

        void onItemDelClick(int pos); // 删除
    }
}
