/*
 * Full-screen image base page: it keeps all BaseActivity setup and makes the status bar
 * transparent once the content is set.
 */
package com.tordevik.ui;

import android.os.Bundle;

import com.tordevik.utils.StatusBarUtils;

/**
 * 全屏看图页的模板：同 BaseActivity，状态栏透明、内容延伸到状态栏下
 */
public abstract class Base2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparent(this);
	}
}
