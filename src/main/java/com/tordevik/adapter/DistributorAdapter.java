/*
 * Shows FXLPModel entries as distribute_item rows: a remote picture loaded through the shared
 * ImageLoader, plus brokerage, region, name, price and coupon text. The status chosen at
 * construction sets the action button's label. Through showDialog_01 it also decides whether
 * confirming calls FenXiaoInterface.del or add with the entry's id and position. getView binds the
 * row, then colors and wires the button only for ongoing entries. Tapping it opens a confirmation
 * dialog whose OK button fires the callback and closes the dialog.
 */
package com.tordevik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.interfaces.FenXiaoInterface;
import com.tordevik.model.FXLPModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 楼盘分销
 * 
 */
public class DistributorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	public List<FXLPModel> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Receives the confirmed add or delete; nothing in this adapter changes list itself.
	 */
	private FenXiaoInterface fenXiaoInterface;
	public int status;	//楼盘列表分状态值（0：所有楼盘分销列表，1：已参与楼盘分销列表）

	public DistributorAdapter(Context context, List<FXLPModel> list, int status, FenXiaoInterface fenXiaoInterface) {

		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.fenXiaoInterface=fenXiaoInterface;
		this.status=status;

		loader = ImageLoader.getInstance();

		// The moren_fangyuan drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, follow EXIF orientation and decode as RGB_565,
		// two bytes per pixel, to save memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren_fangyuan)
		.showImageForEmptyUri(R.drawable.moren_fangyuan) 
		.showImageOnFail(R.drawable.moren_fangyuan).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public List<FXLPModel> getList() {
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

		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.distribute_item, null);

			viewHolder.tv_canyu = (TextView) convertView
					.findViewById(R.id.tv_canyu);
			viewHolder.image_icon = (ImageView) convertView
					.findViewById(R.id.image_icon);
			viewHolder.tv_brokerage = (TextView) convertView
					.findViewById(R.id.tv_brokerage);
			viewHolder.tv_region = (TextView) convertView
					.findViewById(R.id.tv_region);
			viewHolder.tv_loupan = (TextView) convertView
					.findViewById(R.id.tv_loupan);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_coupon=(TextView) convertView
					.findViewById(R.id.tv_coupon);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		// A null entry skips binding, so a recycled row keeps the picture and texts it showed
		// before, and then falls to the gray branch below.
		if (list.get(position)!=null) {
			
			loader.displayImage(list.get(position).getPic(), viewHolder.image_icon,options);


			viewHolder.tv_brokerage.setText(list.get(position).getBrokerage());
			viewHolder.tv_region.setText(list.get(position).getRegion());
			viewHolder.tv_loupan.setText(list.get(position).getLoupan());
			// Appending an empty string turns the price into text, whatever type getPrice returns.
			viewHolder.tv_price.setText(list.get(position).getPrice()+"");
			viewHolder.tv_coupon.setText(list.get(position).getCoupon());
			
			if (status==1) {//（0：所有楼盘分销列表，1：已参与楼盘分销列表）
				viewHolder.tv_canyu.setText("取消");
			}else {
				viewHolder.tv_canyu.setText("参与");
			}
		}

		// Only ongoing entries get a red background and a click listener here. Ended entries turn
		// gray and have no click listener.
		if (list.get(position)!=null && list.get(position).getIsend()==0) { //楼盘是否结束（0为进行中，1为已结束）
			viewHolder.tv_canyu.setBackgroundColor(context.getResources().getColor(R.color.red));
			viewHolder.tv_canyu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured at bind time, and the listener is replaced on each bind
					// of an ongoing entry, so it refers to the row's current entry.
					showDialog_01(list.get(position).getId(),position);
				}
			});
		}else {
			viewHolder.tv_canyu.setBackgroundColor(context.getResources().getColor(R.color.gray));
			// setOnClickListener marks a view clickable even when given null, so clickable is
			// cleared next; this stops a recycled row that was ongoing from still reacting to
			// taps.
			viewHolder.tv_canyu.setOnClickListener(null);
			viewHolder.tv_canyu.setClickable(false);
		}

		
		return convertView;
	}
	
	private void showDialog_01(final String id,final int position) {
		
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		
		// The custom layout is put on the window only after show(), since an AlertDialog builds
		// its own content when first shown; the four views are then looked up from that window.
		dlg.show();
		
		Window window = dlg.getWindow();
		
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_01);
		
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		
		TextView dialog_msg = (TextView) window.findViewById(R.id.dialog_msg);
		
		TextView dialog_Txtcancel = (TextView) window.findViewById(R.id.text_cancel);
		
		TextView dialog_Txtok = (TextView) window.findViewById(R.id.text_ok);

		if (status==1) {
			dialog_title.setText("取消提醒:");
			dialog_msg.setText("确定取消该楼盘分销？");
		}else {
			dialog_title.setText("参与提醒:");
			dialog_msg.setText("确定参与该楼盘分销？");
		}
		
		dialog_Txtcancel.setText("取消");
		dialog_Txtok.setText("确定");
		
		dialog_Txtcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		dialog_Txtok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// status is read when OK is pressed, not when the dialog opened; both branches
				// pass the same id and position, and the dialog is dismissed afterwards.
				if (status==1) {
					fenXiaoInterface.del(id, position);
				}else {
					fenXiaoInterface.add(id, position);
				}
				
				dlg.dismiss();
			}
		});
	}

	class ViewHolder {
		TextView tv_brokerage;
		TextView tv_region;
		TextView tv_loupan;
		TextView tv_price;
		TextView tv_coupon;
		TextView tv_canyu;
		ImageView image_icon;
	}
}
