/*
 * Feeds a grid of checkboxes, one per string label, and records the checked ones in provideIdMap,
 * keyed by the row's 1-based position as a string. Callers read the selection through
 * getProvideIdMap and can preselect boxes with setChecked, whose keys each check their box once
 * during binding. Views are recycled through a holder in the view's tag.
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

public class CustomerInformationMuDiAdapter  extends BaseAdapter{
	private List<String> list;
	private String [] character;
	private Context context;
	private Map<String, String> provideIdMap;
	private Set<String> appliedKeys = new HashSet<String>();
	public CustomerInformationMuDiAdapter(Context context,List<String> list)
	{
		this.list=list;
		this.context =context;
		provideIdMap = new HashMap<String, String>();
	}
	@Override
	public int getCount()
	{
		return list == null ?0 :list.size();
	}

	@Override
	public Object getItem(int i)
	{

		return list.get(i);
	}

	public Map<String, String> getProvideIdMap() {
		return provideIdMap;
	}

	/**
	 * Replaces the preset keys and clears appliedKeys so that each key can check its box once
	 * more. The selection already in provideIdMap is kept.
	 */
	public void  setChecked(String[] character){
		this.character = character;
		appliedKeys.clear();
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2)
	{
		ViewHoudler vh;
		if(v == null){
			v  = LayoutInflater.from(context).inflate(R.layout.item_grid_huxing,null);
			vh = new ViewHoudler();
			vh.checkbox = (CheckBox) v.findViewById(R.id.name);
			v.setTag(vh);
		}else {
			vh= (ViewHoudler) v.getTag();
		}
		// The listener is replaced before any setChecked call, so the calls below update
		// provideIdMap for this position and not for the one the recycled view showed before. A
		// preset match therefore enters the map through this listener.
		vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Keys are 1-based: position 0 is stored as "1". Only the keys carry meaning,
					// and every value is an empty string.
					provideIdMap.put((position+1)+"","");
				}else {
					provideIdMap.remove((position+1)+"");
				}
			}
		});
		vh.checkbox.setText(list.get(position));
		vh.checkbox.setChecked(provideIdMap.containsKey((position+1)+""));
		if(character != null){
			for(int i=0;i<character.length;i++){
				// A match sets the box to checked the first time its key is bound. Afterwards the
				// box follows provideIdMap.
				if (character[i].equals((position+1)+"") && appliedKeys.add(character[i])) {
					vh.checkbox.setChecked(true);
				}
			}
		}
		return v;
	}
	public static class ViewHoudler{
		private CheckBox checkbox;
	}

}
