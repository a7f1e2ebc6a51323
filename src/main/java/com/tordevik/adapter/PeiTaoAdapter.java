/*
 * Shows amenity tags in a grid and tracks which ones are selected. An entry whose type is "1"
 * counts as selected and is drawn in red on the highlighted background. Tapping a tag flips its
 * type, adds or removes its id in the selected-id list, rebuilds the joined id string and redraws
 * the grid. setCheched seeds the selection from earlier ids, and getMyProvideId returns the
 * current string.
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
import com.tordevik.bean.PeiTaoAndTeSeInfo;

import java.util.ArrayList;
import java.util.List;

public class PeiTaoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Selected ids joined with "|". It is null until setCheched or the first tap builds it.
     */
    private String provideId;
    /**
     * Selected ids as strings, in the order they were added.
     */
    private List<String> aaa = new ArrayList<>();

    private List<PeiTaoAndTeSeInfo.ProvideBean> ll;


    public PeiTaoAdapter(Context context, List<PeiTaoAndTeSeInfo.ProvideBean> ll) {
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int i) {
        return ll.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends every given id to the selected list without clearing it first, then rebuilds the
     * string. No entry's type changes here, so how the grid is drawn depends only on the entries
     * themselves.
     */
    public void setCheched(String[] cache) {
        for (int i = 0; i < cache.length; i++) {
            aaa.add(cache[i]);
        }
        // Turns the list's text form into a "|"-separated string. For example, ["3","7"] prints as
        // "[3, 7]"; removing the brackets gives "3, 7", removing the spaces gives "3,7", and
        // replacing the commas gives "3|7". An empty list yields "".
        String s = aaa.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
        provideId = s;
    }
    public String getMyProvideId(){
        return provideId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHoudler hudler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
            hudler = new ViewHoudler();
            hudler.content = (TextView) view.findViewById(R.id.grid_txt);
            view.setTag(hudler);
        } else {
            hudler = (ViewHoudler) view.getTag();
        }
        hudler.content.setText(ll.get(position).getName() + "");
        if ("1".equals(ll.get(position).getType())) {
            hudler.content.setTextColor(Color.RED);
            hudler.content.setBackgroundResource(R.drawable.grid_biaoqian2);
        } else {
            hudler.content.setTextColor(Color.parseColor("#B4B5B6"));
            hudler.content.setBackgroundResource(R.drawable.grid_biaoqian);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(ll.get(position).getType())) {
                    ll.get(position).setType("0");
                    for (int i = 0; i < aaa.size(); i++) {
                        if (aaa.get(i).equals(ll.get(position).getId() + "")) {
                            aaa.remove(i);
                            // Steps back after each removal so that the element shifted into slot
                            // i is also checked; this way every copy of the id is removed.
                            i--;
                        }
                    }
                } else {
                    ll.get(position).setType("1");
                    aaa.add(ll.get(position).getId() + "");

                }
                String s = aaa.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
                provideId = s;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public static class ViewHoudler {
        private TextView content;
    }
}
