/*
 * Binds a list of customer records to expandable rows, each showing name, worth, phone and the
 * first follow-up comment with its time. Row views are built once and then reused through the
 * ViewHoudler tag. The row whose position equals the shared static
 * SecondHandManagerActivity.mExpandedMenuPos is drawn expanded, revealing up to five more comment
 * slots. Clicks are passed back to the two callback interfaces by row position.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.SecondHandDetailInfo;
import com.tordevik.ui.secondhand.SecondHandManagerActivity;
import com.tordevik.widget.listener.SecondManagerDialogshou;
import com.tordevik.widget.listener.ShowDownviewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecondHandManagerCustomerAdapter extends BaseAdapter {
	private Context context;
	private List<SecondHandDetailInfo.SecondHandDetailClientList> ll;
	private int type;
	private SecondManagerDialogshou secondManagerDialogshou;
	private ShowDownviewListener showDownviewListener;

	public SecondHandManagerCustomerAdapter(Context context, List<SecondHandDetailInfo.SecondHandDetailClientList> ll, int type) {
		this.ll = ll;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int arg0) {
		return ll.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public void setSecondManagerDialogshouListener(SecondManagerDialogshou secondManagerDialogshou) {
		this.secondManagerDialogshou = secondManagerDialogshou;
	}
	
	public void setShowDownviewListener(ShowDownviewListener showDownviewListener) {
		this.showDownviewListener = showDownviewListener;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Android hands back a recycled row in view when it can, so findViewById runs only once
		// per created row and later calls read the cached holder from the tag.
		ViewHoudler houdler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_manage_customer, null);
			houdler = new ViewHoudler();
			houdler.name = (TextView) view.findViewById(R.id.name);
			houdler.worth = (TextView) view.findViewById(R.id.worth);
			houdler.phone = (TextView) view.findViewById(R.id.phone);
			houdler.img = (ImageView) view.findViewById(R.id.img);
			houdler.comment = (TextView) view.findViewById(R.id.commentone);
			houdler.addtime = (TextView) view.findViewById(R.id.addtimeone);
			houdler.shoudialog = (TextView) view.findViewById(R.id.shoudialog);
			houdler.downview = (ImageView) view.findViewById(R.id.downview);
			houdler.menu = (LinearLayout) view.findViewById(R.id.menu);
			houdler.one_ly = (LinearLayout) view.findViewById(R.id.one_ly);
			houdler.addtimetwo = (TextView) view.findViewById(R.id.addtimetwo);
			houdler.commenttwo = (TextView) view.findViewById(R.id.commenttwo);
			houdler.two_ly = (LinearLayout) view.findViewById(R.id.two_ly);
			houdler.addtimethree = (TextView) view.findViewById(R.id.addtimethree);
			houdler.commentthree = (TextView) view.findViewById(R.id.commentthree);
			houdler.three_ly = (LinearLayout) view.findViewById(R.id.three_ly);
			houdler.four_ly = (LinearLayout) view.findViewById(R.id.four_ly);
			houdler.addtimefour = (TextView) view.findViewById(R.id.addtimefour);
			houdler.commentfour = (TextView) view.findViewById(R.id.commentfour);
			houdler.five_ly = (LinearLayout) view.findViewById(R.id.five_ly);
			houdler.addtimefive = (TextView) view.findViewById(R.id.addtimefive);
			houdler.commentfive = (TextView) view.findViewById(R.id.commentfive);
			houdler.six_ly = (LinearLayout) view.findViewById(R.id.six_ly);
			houdler.addtimesix = (TextView) view.findViewById(R.id.addtimesix);
			houdler.commentsix = (TextView) view.findViewById(R.id.commentsix);
			view.setTag(houdler);
		} else {
			houdler = (ViewHoudler) view.getTag();
		}
		// Each field is written only when its value is non-empty; otherwise the TextView keeps
		// whatever text it already holds.
		if(StringUtils.isNotEmpty(ll.get(position).getCname())){
			houdler.name.setText(ll.get(position).getCname());
		}
		if(StringUtils.isNotEmpty(ll.get(position).getWorth())){
			houdler.worth.setText(ll.get(position).getWorth());
		}
		if(StringUtils.isNotEmpty(ll.get(position).getMobile())){
			houdler.phone.setText(ll.get(position).getMobile());
		}
		// The always-visible row shows entry 0 of the comment list. The list must be non-null
		// here, because size() is called on it without a check.
		if(ll.get(position).getCommcontentList().size()>0){
			if(StringUtils.isNotEmpty(ll.get(position).getAddtime())){
				houdler.addtime.setText(ll.get(position).getCommcontentList().get(0).getAddtime());
			}
		}
		if(ll.get(position).getCommcontentList().size()>0){
			if(StringUtils.isNotEmpty(ll.get(position).getCommcontent())){
				houdler.comment.setText(ll.get(position).getCommcontentList().get(0).getContent());
			}
		}
		
		// Only one row can match the shared static index, so at most one row is expanded. All five
		// extra slots are first made visible, and each check below hides its slot and every later
		// one when that entry is missing. For example, with 3 comments, slots two and three are
		// filled, and the size>3 check hides four, five and six.
		if (position == SecondHandManagerActivity.mExpandedMenuPos) {
			houdler.menu.setVisibility(View.VISIBLE);
			houdler.downview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_downimg));
			houdler.two_ly.setVisibility(View.VISIBLE);
			houdler.three_ly.setVisibility(View.VISIBLE);
			houdler.four_ly.setVisibility(View.VISIBLE);
			houdler.five_ly.setVisibility(View.VISIBLE);
			houdler.six_ly.setVisibility(View.VISIBLE);
			// Entry 1 fills slot two. If there is no entry 1, slots two through six are all
			// hidden, because later comments cannot exist without it.
			if(ll.get(position).getCommcontentList().size()>1 && ll.get(position).getCommcontentList().get(1)!=null){
				houdler.commenttwo.setText(ll.get(position).getCommcontentList().get(1).getContent());
				houdler.addtimetwo.setText(ll.get(position).getCommcontentList().get(1).getAddtime());
			}else{
				houdler.two_ly.setVisibility(View.GONE);
				houdler.three_ly.setVisibility(View.GONE);
				houdler.four_ly.setVisibility(View.GONE);
				houdler.five_ly.setVisibility(View.GONE);
				houdler.six_ly.setVisibility(View.GONE);
			}
			
			if(ll.get(position).getCommcontentList().size()>2 && ll.get(position).getCommcontentList().get(2)!=null){
				houdler.commentthree.setText(ll.get(position).getCommcontentList().get(2).getContent());
				houdler.addtimethree.setText(ll.get(position).getCommcontentList().get(2).getAddtime());
			}else{
				houdler.three_ly.setVisibility(View.GONE);
				houdler.four_ly.setVisibility(View.GONE);
				houdler.five_ly.setVisibility(View.GONE);
				houdler.six_ly.setVisibility(View.GONE);
			}
			
			if(ll.get(position).getCommcontentList().size()>3 && ll.get(position).getCommcontentList().get(3)!=null){
				houdler.commentfour.setText(ll.get(position).getCommcontentList().get(3).getContent());
				houdler.addtimefour.setText(ll.get(position).getCommcontentList().get(3).getAddtime());
			}else{
				houdler.four_ly.setVisibility(View.GONE);
				houdler.five_ly.setVisibility(View.GONE);
				houdler.six_ly.setVisibility(View.GONE);
			}
			
			if(ll.get(position).getCommcontentList().size()>4 && ll.get(position).getCommcontentList().get(4)!=null){
				houdler.commentfive.setText(ll.get(position).getCommcontentList().get(4).getContent());
				houdler.addtimefive.setText(ll.get(position).getCommcontentList().get(4).getAddtime());
			}else{
				houdler.five_ly.setVisibility(View.GONE);
				houdler.six_ly.setVisibility(View.GONE);
			}
			
			// Slot six holds entry 5 at most, so any comments past the sixth are never shown.
			if(ll.get(position).getCommcontentList().size()>5 && ll.get(position).getCommcontentList().get(5)!=null){
				houdler.commentsix.setText(ll.get(position).getCommcontentList().get(5).getContent());
				houdler.addtimesix.setText(ll.get(position).getCommcontentList().get(5).getAddtime());
			}else{
				houdler.six_ly.setVisibility(View.GONE);
			}
		}else{
			// Collapsed rows hide the whole menu and show the up icon. The child slots are left as
			// they are, because the hidden menu contains them.
			houdler.downview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_upimg));
			houdler.menu.setVisibility(View.GONE);
		}
		
		// Listeners are attached only if they were set before the row is bound. A setter called
		// later has no effect until the rows are bound again.
		if(secondManagerDialogshou != null){
			houdler.shoudialog.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is final and captured by the click handler, so a reused row always
					// reports the index it was last bound to.
					secondManagerDialogshou.shouDialog(position);
				}
			});
		}
		if(showDownviewListener != null){
			houdler.one_ly.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDownviewListener.shouDown(position);
				}
			});
		}
		return view;
	}

	/**
	 * Caches every child view of one row so that rebinding does not search the view tree again.
	 */
	public static class ViewHoudler {
		private LinearLayout menu, one_ly, two_ly, three_ly, four_ly, five_ly, six_ly;
		private TextView name, worth, phone, shoudialog;
		private ImageView img, downview;
		private TextView comment, commenttwo, commentthree, commentfour, commentfive, commentsix;
		private TextView addtimetwo, addtimethree, addtimefour, addtimefive, addtimesix, addtime;
	}

	/**
	 * Formats a millisecond epoch timestamp in the device's default time zone with a new formatter
	 * on each call. For example, 0 in a UTC zone gives "1970-01-01 00:00:00".
	 */
	public String stampToDate(long s) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(s);
		res = simpleDateFormat.format(date);
		return res;
	}
}
