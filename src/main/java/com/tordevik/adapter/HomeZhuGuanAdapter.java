/*
 * Drives a two-level expandable list in which each group is a HomeIndexInfo.MembersBeanX row drawn
 * from adapter_home_zhuguan. A group with a non-null member list has exactly one child: an
 * adapter_home_zhuguan2 cell holding a MyGridView. getGroupView binds avatar, name, head count,
 * ban icon and expand arrow, and attaches a click handler to the name area. getChildView fills the
 * grid with a new HomeTuanDuiAdapter over that group's members. Both click paths apply one rule:
 * status "1" opens SeeMemberActivity with the uid, any other non-empty status shows a
 * BeManageDialog whose confirm opens BuyPlacesActivity, and a null or empty status does nothing.
 */
package com.tordevik.adapter;

import android.app.Activity;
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
import com.tordevik.dialog.BeManageDialog;
import com.tordevik.ui.home.BuyPlacesActivity;
import com.tordevik.ui.home.SeeMemberActivity;
import com.tordevik.widget.CircleImageView;
import com.tordevik.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeZhuGuanAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<HomeIndexInfo.MembersBeanX> group_list;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	/**
	 * Used only as the owner of each BeManageDialog. Activities are started through context with
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private Activity activity;

	public HomeZhuGuanAdapter(Context context,
			List<HomeIndexInfo.MembersBeanX> group_list, Activity activity) {
		this.group_list = group_list;
		this.context = context;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_img)
				.showImageOnFail(R.drawable.person_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getGroupCount() {
		return group_list == null ? 0 : group_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The member grid counts as one child, so the count is 1 when members exist and 0
		// otherwise. An empty but non-null list still yields one child, holding an empty grid.
		return group_list.get(groupPosition).getMembers() == null ? 0: 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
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

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_zhuguan, null);
			houdler = new ViewHoudler();
			houdler.show_tuandui= (ImageView) convertView.findViewById(R.id.show_tuandui);
			houdler.line_view = convertView.findViewById(R.id.line_view);
			houdler.zhuguan_head = (CircleImageView) convertView
					.findViewById(R.id.zhuguan_head);
			houdler.zhuguan_name = (TextView) convertView.findViewById(R.id.zhuguan_name);
			houdler.tuandui_num = (TextView) convertView.findViewById(R.id.tuandui_num);
			houdler.name_layout= (LinearLayout) convertView.findViewById(R.id.name_layout);
			houdler.jinzhidianji= (ImageView) convertView.findViewById(R.id.jinzhidianji);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}

		// Expanded groups show the down drawable and hide line_view, while collapsed groups show
		// up and line_view. Both branches set both views, so a recycled header never keeps a stale
		// arrow.
		if(isExpanded){
			houdler.show_tuandui.setBackgroundResource(R.drawable.down);
			houdler.line_view.setVisibility(View.GONE);
		}else{
			houdler.show_tuandui.setBackgroundResource(R.drawable.up);
			houdler.line_view.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isNotEmpty(group_list.get(groupPosition).getAvatar())) {
			imageLoader.displayImage(group_list.get(groupPosition).getAvatar(),
					houdler.zhuguan_head, imageOptions);
		} else {
			// An empty URL cancels any pending load for this view and shows person_img.
			imageLoader.displayImage(null, houdler.zhuguan_head, imageOptions);
		}

		if(StringUtils.isNotEmpty(group_list.get(groupPosition).getBanStatus())){
			if(group_list.get(groupPosition).getBanStatus().equals("1")){
				houdler.jinzhidianji.setVisibility(View.GONE);
			}else{
				houdler.jinzhidianji.setVisibility(View.VISIBLE);
			}
		}

		if (StringUtils.isNotEmpty(group_list.get(groupPosition).getRealname())) {
			houdler.zhuguan_name.setText(group_list.get(groupPosition).getRealname());
		}

		// The head count is wrapped as "(N人)", so 5 becomes (5人).
		houdler.tuandui_num.setText("("+group_list.get(groupPosition).getCounts()+"人)");

		// A new listener replaces the old one on every bind, so a recycled header always refers to
		// the groupPosition it currently shows.
		houdler.name_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtils.isNotEmpty(group_list.get(groupPosition).getBanStatus())){
					if(group_list.get(groupPosition).getBanStatus().equals("1")){
						Intent intent=new Intent(context, SeeMemberActivity.class);
						intent.putExtra("uid",group_list.get(groupPosition).getUid());
						// NEW_TASK lets startActivity succeed when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						// The dialog takes the Activity because a dialog window needs an Activity
						// token; onCancel is empty.
						new BeManageDialog(activity, "由于门店名额已到期，当前经纪人处于冻结状态，您无法查看其信息，该经纪" +
								"人也无法查看公盘房源，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {
							@Override
							public void onConfirm() {
								Intent intent = new Intent(context, BuyPlacesActivity.class);
								intent.putExtra("type",1);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}

							@Override
							public void onCancel() {
							}
						}).show();
					}
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHoudler2 houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_zhuguan2, null);
			houdler = new ViewHoudler2();
			houdler.tuandui_grid = (MyGridView) convertView.findViewById(R.id.tuandui_grid);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler2) convertView.getTag();
		}

		// getChildrenCount already reports no child for a null member list, so this check normally
		// holds.
		if(group_list.get(groupPosition).getMembers()!=null) {
			// A fresh adapter is built on every bind, so the grid always reflects the group this
			// recycled cell now shows.
			HomeTuanDuiAdapter adapter = new HomeTuanDuiAdapter(context,group_list.get(groupPosition).getMembers());
			houdler.tuandui_grid.setAdapter(adapter);
			houdler.tuandui_grid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// The grid position indexes the same members list the adapter was
							// built from, so clicking cell 2 reads member 2.
							if(StringUtils.isNotEmpty(group_list.get(groupPosition).getMembers().get(position).getBanStatus())){
								if(group_list.get(groupPosition).getMembers().get(position).getBanStatus().equals("1")){
									Intent intent=new Intent(context, SeeMemberActivity.class);
									intent.putExtra("uid",group_list.get(groupPosition).getMembers().get(position).getUid());
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}else{
									new BeManageDialog(activity, "由于门店名额已到期，当前经纪人处于冻结状态，您无法查看其信息，该经纪" +
											"人也无法查看公盘房源，为不影响使用，请及时充值名额", new BeManageDialog.OnClickListener() {
										@Override
										public void onConfirm() {
											Intent intent = new Intent(context, BuyPlacesActivity.class);
											intent.putExtra("type",1);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}

										@Override
										public void onCancel() {
										}
									}).show();
								}
							}
						}
					});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the expandable list treat the child row as clickable; member clicks
		// themselves come from the grid's item listener.
		return true;
	}

	/**
	 * Caches the group-row views: name_layout is the click target, and show_tuandui shows the
	 * expand state.
	 */
	public static class ViewHoudler {
		private ImageView jinzhidianji;
		private TextView tuandui_num;
		private LinearLayout name_layout;
		private View line_view;
		private CircleImageView zhuguan_head;
		private TextView zhuguan_name;
		private ImageView show_tuandui;

	}

	/**
	 * Holds only the grid, whose adapter and item listener are replaced on each bind.
	 */
	public static class ViewHoudler2 {
		private MyGridView tuandui_grid;
	}
}
