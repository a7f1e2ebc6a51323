/*
 * Acts as a screen with no layout of its own. It starts ChooseXiaoQuActivity at once, and when a
 * pick comes back it stores a FloorModel built from the returned id and name in the shared static
 * AppConfig.communityModel, then closes.
 */
package com.tordevik.second;

import android.content.Intent;
import android.os.Bundle;

import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.model.FloorModel;
import com.tordevik.ui.secondhand.ChooseXiaoQuActivity;

/**
 * 发布、编辑房源时搜索小区：打开选小区页（同一接口 search.community），
 * 选中的小区记到 AppConfig.communityModel，发布页在 onResume 里显示。
 */
public class SearchFloorsActivity extends BaseActivity {

	private static final int CHOOSE_XIAOQU = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling this in onCreate forwards the user straight to the chooser, so this activity is
		// never seen by itself.
		startActivityForResult(new Intent(this, ChooseXiaoQuActivity.class), CHOOSE_XIAOQU);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选小区页选中后返回 2，带 name 和 id
		if (requestCode == CHOOSE_XIAOQU && resultCode == 2 && data != null) {
			FloorModel model = new FloorModel();
			model.setId(data.getStringExtra("id"));
			model.setName(data.getStringExtra("name"));
			AppConfig.communityModel = model;
		}
		// finish runs on every result, including cancel. A cancelled pick closes this screen and
		// leaves AppConfig.communityModel as it was.
		finish();
	}
}
