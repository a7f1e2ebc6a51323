/*
 * Lists WeiFang items, each with an icon loaded through DownloadImageView, a name, a check mark
 * and a preview button. which holds the index of the one chosen row, or -1 for none. getView draws
 * the mark from it on every bind, while updataView changes it and repaints only the affected
 * visible rows. The preview button passes the item's URL to the YuLanListener.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.WeiFangBean;
import com.tordevik.widget.DownloadImageView;
import com.tordevik.widget.YuLanListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WeiFangAdapter extends BaseAdapter {
    private Context mContext;
    private List<WeiFangBean.WeiFangList> list;
    /**
     * -1 matches no row index, so no row is marked until updataView is called.
     */
    private int which = -1;
    private YuLanListener yulanListener;

    public WeiFangAdapter(List<WeiFangBean.WeiFangList> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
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
        // Unlike the other adapters, this one does not check for null, so the list must be
        // non-null.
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

    public void setYulanListener(YuLanListener yulanListener) {
        this.yulanListener = yulanListener;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_weifang, null);
            holder = new ViewHolder();
            holder.pic = (DownloadImageView) view.findViewById(R.id.pic);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.btn = (Button) view.findViewById(R.id.btn);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final WeiFangBean.WeiFangList item = list.get(position);
        // The mark is set in both branches, so a recycled view that was checked is cleared when
        // bound to another row.
        if (which == position) {
            holder.img.setBackgroundResource(R.drawable.check_true);
        } else {
            holder.img.setBackgroundResource(R.drawable.check_false);
        }
        if (StringUtils.isNotEmpty(item.getIcon())) {
            holder.pic.loadPic(item.getIcon());
        }
        if (StringUtils.isNotEmpty(item.getName())) {
            holder.name.setText(item.getName());
        }
        // Rows bound before setYulanListener is called get no click handler until they are bound
        // again.
        if (yulanListener != null) {
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yulanListener.ToYuLan(convertView, item.getUrl());
                }
            });
        }
        return view;
    }

    private static class ViewHolder {
        private ImageView img;
        private DownloadImageView pic;
        private TextView name;
        private Button btn;
    }

    /**
     * Records the chosen row, then repaints in place the marks of that row and of the previously
     * chosen row, where visible. Other rows change only when they are next bound.
     */
    public void updataView(int position, ListView listView) {
        // Example: first visible 10, last 20, previous 12 and position 15. Child 2 gets
        // check_false and child 5 gets check_true.
        int previous = this.which;
        this.which = position;
        int first_position = listView.getFirstVisiblePosition();
        int last_position = listView.getLastVisiblePosition();
        // getChildAt takes an index counted from the first visible row, so the range check keeps
        // it to on-screen children. A previous value of -1 always fails the check, because the
        // first visible position is never negative. Skipping previous == position avoids clearing
        // the row that is just being checked.
        if (previous != position && previous >= first_position && previous <= last_position) {
            ViewHolder oldHolder = (ViewHolder) listView.getChildAt(previous - first_position).getTag();
            oldHolder.img.setBackgroundResource(R.drawable.check_false);
        }
        // A chosen row that is off screen gets its mark from getView when it scrolls into view,
        // since which already holds it.
        if (position >= first_position && position <= last_position) {
            ViewHolder holder = (ViewHolder) listView.getChildAt(position - first_position).getTag();
            holder.img.setBackgroundResource(R.drawable.check_true);
        }
    }
}
