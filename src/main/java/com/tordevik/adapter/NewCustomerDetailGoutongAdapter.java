/*
 * Shows a vertical timeline of communication records, each row giving a booking time and comment
 * text. The row count comes from the constructor argument. The first-row and last-row decorations
 * are decided from the list's own size, so the two values should agree. Each row's dot and its top
 * and bottom connector lines are set from the row's position, and the view holder is kept in the
 * row's tag for reuse.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.KehuDetailInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewCustomerDetailGoutongAdapter extends BaseAdapter {

    private Context context;
    private int count;
    private List<KehuDetailInfo.ComentList> list;

    public NewCustomerDetailGoutongAdapter(Context context, List<KehuDetailInfo.ComentList> list, int count) {
        this.list = list;
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoudler hudler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_goutong_new, null);
            hudler = new ViewHoudler();
            hudler.time = (TextView) view.findViewById(R.id.time);
            hudler.content = (TextView) view.findViewById(R.id.content);
            hudler.tvDot = (TextView) view.findViewById(R.id.tvDot);
            // tvLine is kept as a plain View because only its visibility is ever changed.
            hudler.tvLine = view.findViewById(R.id.tvLine);
            hudler.tvTopLine = (TextView) view.findViewById(R.id.tvTopLine);
            view.setTag(hudler);
        } else {
            hudler = (ViewHoudler) view.getTag();
        }


        if (StringUtils.isNotEmpty(list.get(i).getBooktime())) {
            hudler.time.setText(list.get(i).getBooktime());
        }

        if (StringUtils.isNotEmpty(list.get(i).getCommentContent())) {
            hudler.content.setText(list.get(i).getCommentContent());
        }

        // The first row gets the highlighted dot and no top connector, and its bottom connector is
        // drawn only when more rows follow. With a single entry, that row has neither connector.
        // With three entries, row 0 shows only the bottom connector, row 1 shows both, and row 2
        // shows only the top one.
        if (i==0){
            hudler.tvDot.setBackgroundResource(R.drawable.time_line_do);
            hudler.tvTopLine.setVisibility(View.INVISIBLE);
            if (list.size() == 1){
                hudler.tvLine.setVisibility(View.GONE);
            }else {
                hudler.tvLine.setVisibility(View.VISIBLE);
            }
        }else if (i == list.size() -1){
            hudler.tvDot.setBackgroundResource(R.drawable.time_line_normal);
            hudler.tvTopLine.setVisibility(View.VISIBLE);
            hudler.tvLine.setVisibility(View.GONE);
        }else {
            hudler.tvDot.setBackgroundResource(R.drawable.time_line_normal);
            hudler.tvTopLine.setVisibility(View.VISIBLE);
            hudler.tvLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public static class ViewHoudler {
        private TextView time,content,tvTopLine;
        private TextView tvDot;
        private View tvLine;
    }
}
