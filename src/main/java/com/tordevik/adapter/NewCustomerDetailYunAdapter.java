/*
 * Lists cloud records with a time, a type name, a user name and a mobile number. The adapter sizes
 * itself from the list and reports 0 rows when the list is null. A per-record font color tints the
 * type and user name, falling back to a default grey. Every field is either set or cleared to an
 * empty string, so a recycled row never shows text left over from another record.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.KehuGouTongInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewCustomerDetailYunAdapter extends BaseAdapter {

    private Context context;
    private int count;
    private List<KehuGouTongInfo.CloudItem> list;

    public NewCustomerDetailYunAdapter(Context context, List<KehuGouTongInfo.CloudItem> list, int count) {
        this.list = list;
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_yun, null);
            hudler = new ViewHoudler();
            hudler.time = (TextView) view.findViewById(R.id.time);
            hudler.type = (TextView) view.findViewById(R.id.type);
            hudler.username = (TextView) view.findViewById(R.id.username);
            hudler.mobile = (TextView) view.findViewById(R.id.mobile);
            view.setTag(hudler);
        } else {
            hudler = (ViewHoudler) view.getTag();
        }


        if (StringUtils.isNotEmpty(list.get(i).getBooktime())) {
            hudler.time.setText(list.get(i).getBooktime());
        } else {
            hudler.time.setText("");
        }

        // This is the default color when the record gives none. A record's own value replaces it
        // and must be in a format Color.parseColor accepts; otherwise that call throws
        // IllegalArgumentException when the type or user name is drawn.
        String color = "#4C4C4C";
        if (StringUtils.isNotEmpty(list.get(i).getFontColor())) {
            color = list.get(i).getFontColor();
        }
        if (StringUtils.isNotEmpty(list.get(i).getTypename())) {
            // The color is set only in the non-empty branch; the empty branch clears the text and
            // leaves the text color as it was.
            hudler.type.setTextColor(Color.parseColor(color));
            hudler.type.setText(list.get(i).getTypename());
        } else {
            hudler.type.setText("");
        }


        if (StringUtils.isNotEmpty(list.get(i).getUsername())) {
            hudler.username.setTextColor(Color.parseColor(color));
            hudler.username.setText(list.get(i).getUsername());
        } else {
            hudler.username.setText("");
        }


        if (StringUtils.isNotEmpty(list.get(i).getMoblie())){
            hudler.mobile.setText(list.get(i).getMoblie());
        }else {
            hudler.mobile.setText("");
        }
        return view;
    }

    public static class ViewHoudler {
        private TextView time, type, username, mobile;
    }
}
