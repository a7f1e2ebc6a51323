/*
 * Feeds an expandable list with at most one group and one child, both built from a single
 * HomeIndexInfo.AllMember record. The group row shows that record's avatar, name, member count, a
 * ban indicator and an expand arrow. The child row hosts a grid of getMembers() through
 * HomeTuanDuiAdapter2. Tapping the name area or a grid cell opens SeeMemberActivity with the
 * tapped member's uid. Every bind reads the group_list reference passed to the constructor, so new
 * data needs a new adapter.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.HomeIndexInfo;
import com.tordevik.ui.home.SeeMemberActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

public class HomeZhuGuanAdapter2 extends BaseExpandableListAdapter {
    /**
     * The one record behind both the group row and the child row; null makes the list empty.
     */
    private HomeIndexInfo.AllMember group_list;
    private Context context;
    public DisplayImageOptions imageOptions;// 图片展示配置
    public ImageLoader imageLoader;// 异步加载图片

    /**
     * The image options are built once here and shared by every group row bind. person_img stands
     * in for a missing or failed avatar, and RGB_565 uses two bytes per pixel instead of four.
     */
    public HomeZhuGuanAdapter2(Context context, HomeIndexInfo.AllMember group_list) {
        this.group_list = group_list;
        this.context = context;

        imageLoader = ImageLoader.getInstance();// 获取到异步加载图片的类的对象
        // 创建出一个配置类的对象,并且配置相关的属性
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.person_img) // 当图片路径为空时显示的图片
                .showImageOnFail(R.drawable.person_img) // 当图片加载失败时显示的图片
                .cacheInMemory(true)// 设置在内存中进行缓存功能
                .cacheOnDisk(true)// 设置在sdcard中缓存功能
                .considerExifParams(true)// 设置加载的图片的属性
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的编码格式
                .build();
    }

    /**
     * Returns 1 when a record is present and 0 when it is null, so there is never more than one
     * group.
     */
    @Override
    public int getGroupCount() {
        return group_list == null ? 0 : 1;
    }

    /**
     * All members share a single child row that holds the grid. This is 1 whenever a member list
     * exists, whatever its size, and 0 when it is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return group_list.getMembers()==null?0:1;
    }



    /**
     * Returns the boxed position rather than a data object, so callers cannot reach the record
     * through this.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * false tells the list view that an id may not identify the same item after a data change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        ViewHoudler houdler;
        if (convertView == null) {
            // Inflating with a null parent drops the root layout params from the XML; the
            // expandable list view supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_zhuguan, null);
            houdler = new ViewHoudler();
            houdler.show_tuandui =  (ImageView) convertView.findViewById(R.id.show_tuandui);
            houdler.line_view =  convertView.findViewById(R.id.line_view);
            houdler.zhuguan_head =  (CircleImageView) convertView.findViewById(R.id.zhuguan_head);
            houdler.zhuguan_name =  (TextView) convertView.findViewById(R.id.zhuguan_name);
            houdler.tuandui_num =  (TextView) convertView.findViewById(R.id.tuandui_num);
            houdler.name_layout =  (LinearLayout) convertView.findViewById(R.id.name_layout);
            houdler.jinzhidianji =  (ImageView) convertView.findViewById(R.id.jinzhidianji);
            // The holder is stored in the tag so later binds of a recycled row skip the
            // findViewById lookups.
            convertView.setTag(houdler);//初始化ViewHoudler
        } else {
            houdler = (ViewHoudler) convertView.getTag();//重用ViewHoudler
        }

        // Expanded shows the down arrow and hides line_view; collapsed shows the up arrow and
        // shows the line.
        if(isExpanded){
            houdler.show_tuandui.setBackgroundResource(R.drawable.down);
            houdler.line_view.setVisibility(View.GONE);
        }else{
            houdler.show_tuandui.setBackgroundResource(R.drawable.up);
            houdler.line_view.setVisibility(View.VISIBLE);
        }

        // An empty avatar loads an empty URL, which cancels any pending load for this view and
        // shows person_img.
        if(StringUtils.isNotEmpty(group_list.getAvatar())){
            imageLoader.displayImage(group_list.getAvatar(), houdler.zhuguan_head, imageOptions);
        }else{
            imageLoader.displayImage(null, houdler.zhuguan_head, imageOptions);
        }

        // A banStatus of "1" hides jinzhidianji and any other non-empty value shows it. An empty
        // status leaves whatever visibility a recycled row already had.
        if(StringUtils.isNotEmpty(group_list.getBanStatus())){
            if(group_list.getBanStatus().equals("1")){
                houdler.jinzhidianji.setVisibility(View.GONE);
            }else{
                houdler.jinzhidianji.setVisibility(View.VISIBLE);
            }
        }
        // An empty name leaves the previous text in place on a recycled row.
        if(StringUtils.isNotEmpty(group_list.getRealname())){
            houdler.zhuguan_name.setText(group_list.getRealname());
        }
        // The count is wrapped in parentheses with a fixed suffix before the closing one, so a
        // count of 12 gives "(12", the suffix, then ")".
        houdler.tuandui_num.setText("(" + group_list.getCounts() + "人)");

        // A new listener is attached on every bind and replaces the old one, so a tap always opens
        // the current record's uid.
        houdler.name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SeeMemberActivity.class);
                intent.putExtra("uid",group_list.getUid());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHoudler2 houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_zhuguan2, null);
            houdler = new ViewHoudler2();
            houdler.tuandui_grid =  (MyGridView) convertView.findViewById(R.id.tuandui_grid);
            convertView.setTag(houdler);//初始化ViewHoudler
        } else {
            houdler = (ViewHoudler2) convertView.getTag();//重用ViewHoudler
        }

        // A fresh HomeTuanDuiAdapter2 is built on every bind of the child row, over the same
        // members list.
        if(group_list.getMembers()!=null){
            HomeTuanDuiAdapter2 homeTuanDuiAdapter=new HomeTuanDuiAdapter2(context,
                    group_list.getMembers());
            houdler.tuandui_grid.setAdapter(homeTuanDuiAdapter);
            houdler.tuandui_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent=new Intent(context,SeeMemberActivity.class);
                    // The clicked grid position is used directly as the index into getMembers();
                    // an index past its end would throw IndexOutOfBoundsException.
                    intent.putExtra("uid",group_list.getMembers().get(position).getUid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Returning true lets the expandable list deliver clicks and selection to the child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's seven views; only getGroupView reads or fills them.
     */
    public static class ViewHoudler {
        private ImageView show_tuandui;
        private View line_view;
        private CircleImageView zhuguan_head;
        private TextView zhuguan_name;
        private TextView tuandui_num;
        private LinearLayout name_layout;
        private ImageView jinzhidianji;
    }

    /**
     * Caches the child row's grid so a recycled child row skips its lookup.
     */
    public static class ViewHoudler2 {
        private MyGridView tuandui_grid;

    }
}
