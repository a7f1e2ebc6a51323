/*
 * Backs a grid of checkboxes with one box per list item, and keeps the checked item keys in
 * provideIdMap, which outlives the recycled row views. Subclasses supply each item's key and
 * label. getView binds the label and restores the box from the map. It then checks the box once
 * for each key passed to setChecked. Every checkbox change writes through the listener into the
 * map, and callers read the selection back with getProvideIdMap.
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checkbox grid of customer preferences (item_grid_huxing). A selection is keyed by the item's
 * getKey(), so two items with the same key share one entry in provideIdMap.
 */
abstract class CustomerLikeGridAdapter extends BaseAdapter {
    private List<?> list;
    private Context context;
    private String[] character;
    /**
     * Only the key set matters here, because the listener always stores an empty string as the
     * value.
     */
    private Map<String, String> provideIdMap;
    /**
     * Keys from character that have already forced their box on. setChecked empties this set, so a
     * new array is applied afresh.
     */
    private Set<String> appliedKeys = new HashSet<String>();

    CustomerLikeGridAdapter(Context context, List<?> list) {
        this.list = list;
        this.context = context;
        provideIdMap = new HashMap<String, String>();
    }

    /**
     * The item's getKey().
     */
    abstract String getKey(int position);

    /**
     * The item's getContent(), the box's text.
     */
    abstract String getContent(int position);

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    public Map<String, String> getProvideIdMap() {
        return provideIdMap;
    }

    public void setChecked(String[] temp) {
        this.character = temp;
        // Clearing lets each key in the new array check its box once more on its next bind.
        appliedKeys.clear();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        CheckBox checkbox;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_grid_huxing, null);
            checkbox = (CheckBox) v.findViewById(R.id.name);
            v.setTag(checkbox);
        } else {
            checkbox = (CheckBox) v.getTag();
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    provideIdMap.put(getKey(position), "");
                } else {
                    provideIdMap.remove(getKey(position));
                }
            }
        });
        checkbox.setText(getContent(position));
        checkbox.setChecked(provideIdMap.containsKey(getKey(position)));
        if (character != null) {
            for (int i = 0; i < character.length; i++) {
                // A match sets the box to checked the first time its key is bound. Afterwards the
                // box follows provideIdMap.
                if (character[i].equals(getKey(position)) && appliedKeys.add(character[i])) {
                    // This passes through the listener, so the key also enters provideIdMap. For
                    // example, after setChecked(new String[]{"3"}), the first bind of key "3"
                    // checks the box and puts "3". If the user then unchecks it, later binds leave
                    // it unchecked because appliedKeys already holds "3".
                    checkbox.setChecked(true);
                }
            }
        }
        return v;
    }
}
