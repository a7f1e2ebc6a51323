/*
 * Shows feature tags in a grid and lets the user pick at most three. Two stores are kept in step:
 * each FeatureBean's type ("1" for picked) drives how its cell is drawn, and aaa holds the picked
 * ids as strings in the order they were picked. After each change aaa is joined into featureId
 * with "|" between the ids, and getMyFeatureIdId returns that string. A tag can be toggled by
 * tapping its cell, which rebinds the grid, or through its CheckBox, whose change listener updates
 * both stores.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.bean.PeiTaoAndTeSeInfo;
import com.tordevik.common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源特色GridAdapter
 */
public class TeSeAdapter extends BaseAdapter {

    private Context context;

    private List<PeiTaoAndTeSeInfo.FeatureBean> ll;

    /**
     * Picked ids, each stored as getId() turned into a string.
     */
    private List<String> aaa = new ArrayList<>();

    /**
     * Joined form of aaa. It stays null until setCheched runs or a tag is toggled.
     */
    private String featureId;

    public TeSeAdapter(Context context, List<PeiTaoAndTeSeInfo.FeatureBean> ll) {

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
     * Only appends ids to aaa. It leaves each bean's type unchanged, and cells are drawn from
     * type.
     */
    public void setCheched(String[] str) {
        for (int i = 0; i < str.length; i++) {
            aaa.add(str[i]);
        }
        // aaa ["3", "7"] prints as "[3, 7]". Removing the brackets and spaces gives "3,7", and the
        // commas then become "|", giving "3|7". An empty aaa gives "".
        featureId = aaa.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
    }

    public String getMyFeatureIdId() {
        return featureId;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoudler houdler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) view.findViewById(R.id.grid_txt);
            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }
        // The CheckBox is not kept in the holder, so it is looked up again on every bind.
        final CheckBox name = (CheckBox) view.findViewById(R.id.name);
        houdler.content.setText(ll.get(i).getName() + "");
        name.setText(ll.get(i).getName() + "");
        // The old listener is cleared before setChecked, so rebinding a recycled cell does not
        // fire the previous row's listener and change aaa.
        name.setOnCheckedChangeListener(null);
        if ("1".equals(ll.get(i).getType())) {
            name.setChecked(true);
            houdler.content.setTextColor(Color.RED);
            houdler.content.setBackgroundResource(R.drawable.grid_biaoqian2);
        } else {
            name.setChecked(false);
            houdler.content.setTextColor(Color.parseColor("#B4B5B6"));
            houdler.content.setBackgroundResource(R.drawable.grid_biaoqian);
        }

        // Row tap: unpicks a picked tag or picks a new one, then rebuilds featureId and redraws
        // every cell from the updated types.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(ll.get(i).getType())) {
                    ll.get(i).setType("0");
                    // Stepping j back after a removal rechecks the element that moved into slot j,
                    // so every copy of the id is removed.
                    for (int j = 0; j < aaa.size(); j++) {
                        if (aaa.get(j).equals(ll.get(i).getId() + "")) {
                            aaa.remove(j);
                            j--;
                        }
                    }
                } else {
                    // The limit is checked before adding: with three already picked, a fourth tap
                    // shows the toast and changes nothing.
                    if (aaa.size() >= 3) {
                        CommonUtil.sendToast(AppContext.getContext(), "最多选择3个！");
                        return;
                    }
                    ll.get(i).setType("1");
                    aaa.add(ll.get(i).getId() + "");
                }
                featureId = aaa.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
                notifyDataSetChanged();
            }
        });
        // CompoundButton toggles, and so runs onCheckedChanged, before it calls this click
        // handler, so aaa already reflects the tap here. A fourth pick makes the size 4, and
        // setChecked(false) reverts it, which fires the listener again to remove the id. In the
        // other branch setChecked is given the current state, which changes nothing.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aaa.size() <= 3) {
                    if (name.isChecked()) {
                        name.setChecked(true);
                    } else {
                        name.setChecked(false);
                    }
                } else {
                    if (name.isChecked()) {
                        name.setChecked(false);
                    } else {
                        name.setChecked(true);
                    }
                    CommonUtil.sendToast(AppContext.getContext(), "最多选择3个！");
                }
            }
        });

        name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Adds the id without checking for a copy already in aaa.
                if (isChecked) {
                    ll.get(i).setType("1");
                    aaa.add(ll.get(i).getId() + "");
                } else {
                    ll.get(i).setType("0");
                    for (int j = 0; j < aaa.size(); j++) {
                        if (aaa.get(j).equals(ll.get(i).getId() + "")) {
                            aaa.remove(j);
                            j--;
                        }
                    }

                }
                featureId = aaa.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
            }
        });
        return view;

    }

    public static class ViewHoudler {
        private TextView content;

    }
}
