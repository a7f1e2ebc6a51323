/*
 * Feeds a grid of checkboxes for layout entries, labelled with each entry's content, and keeps the
 * keys of checked entries in provideIdMap, which callers read through getProvideIdMap. setChecked
 * supplies preset keys, and each key checks its matching box the first time that box is bound.
 * After that, the box follows the map. Row views are recycled through a holder kept in the view's
 * tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tordevik.R;
import com.tordevik.bean.CustomerLikeHuXing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomerLikeHuXingAdapter extends BaseAdapter {
    private List<CustomerLikeHuXing> list;
    private Context context;
    private String[] character;
    private Map<String, String> provideIdMap;
    private Set<String> appliedKeys = new HashSet<String>();

    public CustomerLikeHuXingAdapter(Context context, List<CustomerLikeHuXing> list) {
        this.list = list;
        this.context = context;
        provideIdMap = new HashMap<String, String>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    public Map<String, String> getProvideIdMap() {
        return provideIdMap;
    }

    /**
     * Clears appliedKeys so the new keys apply once each. provideIdMap keeps earlier choices, so a
     * preset only adds to the selection.
     */
    public void setChecked(String[] temp) {
        this.character = temp;
        appliedKeys.clear();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        ViewHoudler vh;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_grid_huxing, null);
            vh = new ViewHoudler();
            vh.checkbox = (CheckBox) v.findViewById(R.id.name);
            v.setTag(vh);
        } else {
            vh = (ViewHoudler) v.getTag();
        }
        // Replacing the listener first ties the setChecked calls below to this item's key. For
        // example, with preset {"a"}, the first bind of key "a" checks the box, the listener puts
        // "a" in the map, and appliedKeys records it. If the user then unchecks the box, "a"
        // leaves the map, and a later bind shows it unchecked.
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Values are empty strings, so only the key set carries the selection.
                    provideIdMap.put(list.get(position).getKey(), "");
                } else {
                    provideIdMap.remove(list.get(position).getKey());
                }
            }
        });
        vh.checkbox.setText(list.get(position).getContent());
        // The listener fires only when the state changes, so restoring a box to the state it
        // already has writes nothing to the map.
        vh.checkbox.setChecked(provideIdMap.containsKey(list.get(position).getKey()));
        if (character != null) {
            for (int i = 0; i < character.length; i++) {
                // A match sets the box to checked the first time its key is bound. Afterwards the
                // box follows provideIdMap.
                if (character[i].equals(list.get(position).getKey()) && appliedKeys.add(character[i])) {
                    vh.checkbox.setChecked(true);
                }
            }
        }
        return v;
    }

    public static class ViewHoudler {
        private CheckBox checkbox;
    }
}
