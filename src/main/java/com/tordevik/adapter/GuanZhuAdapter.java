/*
 * Shows the user's followed entries as rows of the guanzhu_item layout in a list view, reading
 * each row from the MineGuanZhuListBean list held in ll. getCount sizes the list from ll. getView
 * inflates a row once and caches its views in a ViewHoudler tag, then copies logo, name, price,
 * counts, layout types, region and title from the bean at that position. Three click areas start
 * screens through the Activity given to the three-argument constructor: two open
 * MineGuanZhuXiaoQuActivity with the item id and a type of 3 or 4, and the third opens
 * OwnersCircleActivity with the item's fid and name.
 */
package com.tordevik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MineGuanZhuBean;
import com.tordevik.model.GuanZhuModel;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.ui.mine.OwnersCircleActivity;
import com.tordevik.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GuanZhuAdapter extends BaseAdapter {

	/**
	 * Source of every row that is drawn; null counts as an empty list in getCount.
	 */
	private List<MineGuanZhuBean.MineGuanZhuListBean> ll;
	private Context context;
	/**
	 * Used only by the click listeners to start the next screen, and set only by the
	 * three-argument constructor.
	 */
	private Activity activity;
	// 旧版“我的关注”（my.MyGuanZhuActivity）用的列表；旧版行的样式不详，这份列表不画行
	public List<GuanZhuModel> list;

	/**
	 * The caller keeps ownership of the list; the adapter stores the reference, so later changes
	 * to it show up after the adapter is notified.
	 */
	public GuanZhuAdapter(Context context, List<MineGuanZhuBean.MineGuanZhuListBean> list,Activity activity) {
		this.ll = list;
		this.context = context;
		this.activity=activity;
	}

	/**
	 * Fills only the GuanZhuModel list and leaves ll null, so an adapter built this way reports
	 * zero rows.
	 */
	public GuanZhuAdapter(Context context, List<GuanZhuModel> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (ll == null) {
			return 0;
		}
		return ll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the same bean that getView reads for this position.
		return ll.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow the list order rather than the data.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row instead of once per
	 * bind.
	 */
	public static class ViewHoudler{
		private DownloadImageView image_house;
        private TextView tv_loupan,tv_region,tv_secondNum,tv_rentNum,tv_houseType,tv_houseRess,
				tv_contxtinfo,tv_bbsnum;
		private LinearLayout linear_second,linear_rent,linear_yzq;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if(convertView==null){
			// Inflated with no parent, so the root layout params from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.guanzhu_item,null);
			houdler=new ViewHoudler();
			houdler.image_house=(DownloadImageView) convertView.findViewById(R.id.image_house);
			houdler.tv_loupan=(TextView)convertView.findViewById(R.id.tv_loupan);
			houdler.tv_region=(TextView)convertView.findViewById(R.id.tv_region);
			houdler.tv_secondNum=(TextView)convertView.findViewById(R.id.tv_secondNum);
			houdler.tv_rentNum=(TextView)convertView.findViewById(R.id.tv_rentNum);
			houdler.linear_second=(LinearLayout) convertView.findViewById(R.id.linear_second);
			houdler.linear_rent=(LinearLayout) convertView.findViewById(R.id.linear_rent);
			houdler.tv_houseType=(TextView)convertView.findViewById(R.id.tv_houseType);
			houdler.tv_houseRess=(TextView)convertView.findViewById(R.id.tv_houseRess);
			houdler.tv_contxtinfo=(TextView)convertView.findViewById(R.id.tv_contxtinfo);
			houdler.tv_bbsnum=(TextView)convertView.findViewById(R.id.tv_bbsnum);
			houdler.linear_yzq=(LinearLayout)convertView.findViewById(R.id.linear_yzq);
			// The tag is what lets a recycled convertView hand back its ViewHoudler in the else
			// branch.
			convertView.setTag(houdler);
		}else{
			houdler= (ViewHoudler) convertView.getTag();
		}
		// Each field is written when its value is non-empty and cleared otherwise; with no logo
		// the image is hidden.
		if(StringUtils.isNotEmpty(ll.get(position).getLogo())){
			houdler.image_house.setVisibility(View.VISIBLE);
			houdler.image_house.loadPic(ll.get(position).getLogo());
		}else{
			// INVISIBLE keeps the image's space, so rows without a logo keep the same text
			// alignment.
			houdler.image_house.setVisibility(View.INVISIBLE);
		}
		if(StringUtils.isNotEmpty(ll.get(position).getName())){
			houdler.tv_loupan.setText(ll.get(position).getName());
		}else{
			houdler.tv_loupan.setText("");
		}
		if(StringUtils.isNotEmpty(ll.get(position).getSellPrice())){
			houdler.tv_region.setText(ll.get(position).getSellPrice());
		}else{
			houdler.tv_region.setText("");
		}
		if(StringUtils.isNotEmpty(ll.get(position).getSecondNum())){
			houdler.tv_secondNum.setText(ll.get(position).getSecondNum());
		}else{
			houdler.tv_secondNum.setText("");
		}
		if(StringUtils.isNotEmpty(ll.get(position).getRentNum())){
			houdler.tv_rentNum.setText(ll.get(position).getRentNum());
		}else{
			houdler.tv_rentNum.setText("");
		}
		// Both parts must be non-empty; values "A" and "B" give "A | B", and if either is empty
		// the field is blank.
		if(StringUtils.isNotEmpty(ll.get(position).getHxtypes())&&
				StringUtils.isNotEmpty(ll.get(position).getAreaRange())){
			houdler.tv_houseType.setText(ll.get(position).getHxtypes()+" | "+ll.get(position).getAreaRange());
		}else{
			houdler.tv_houseType.setText("");
		}
		// Same rule as above but joined by one space, so "A" and "B" give "A B".
		if(StringUtils.isNotEmpty(ll.get(position).getRegionName())&&
				StringUtils.isNotEmpty(ll.get(position).getPlateName())){
			houdler.tv_houseRess.setText(ll.get(position).getRegionName()+" "+ll.get(position).getPlateName());
		}else{
			houdler.tv_houseRess.setText("");
		}
		if(StringUtils.isNotEmpty(ll.get(position).getShowTitle())){
			houdler.tv_contxtinfo.setText(ll.get(position).getShowTitle());
		}else{
			houdler.tv_contxtinfo.setText("");
		}
		if(StringUtils.isNotEmpty(ll.get(position).getBbsNum())){
			houdler.tv_bbsnum.setText(ll.get(position).getBbsNum());
		}else{
			houdler.tv_bbsnum.setText("");
		}
		// Listeners are set again on every bind, so a recycled row always opens the item at its
		// current position.
		houdler.linear_second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id",ll.get(position).getId());
				// The same activity opened from linear_rent gets type 4 instead; only this extra
				// differs between the two clicks.
				intent.putExtra("type",3);
				activity.startActivity(intent);
			}
		});
		houdler.linear_rent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MineGuanZhuXiaoQuActivity.class);
				intent.putExtra("id",ll.get(position).getId());
				intent.putExtra("type",4);
				activity.startActivity(intent);
			}
		});
		houdler.linear_yzq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,OwnersCircleActivity.class);
				// Passes the item's fid together with its name, which is also the text shown in
				// tv_loupan.
				intent.putExtra("fid",ll.get(position).getFid());
				intent.putExtra("fname",ll.get(position).getName());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
