package com.tordevik.adapter;

import android.content.Context;

import com.tordevik.model.JiChuTypeModel;

import java.util.List;

/**
 * 基础选项列表（建筑结构、装修、朝向等）, one name per row as in HouseTypeAdapter. The screen handles the
 * tap through the list's item click listener.
 */
public class SelectBaseAdapter extends HouseTypeAdapter {

	public SelectBaseAdapter(Context context, List<JiChuTypeModel> list) {
		super(context, list);
	}
}
