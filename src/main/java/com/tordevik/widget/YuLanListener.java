/*
 * Callback that hands a tapped view and a URL over for preview.
 */
package com.tordevik.widget;

import android.view.View;

/**
 * 预览
 */
public interface YuLanListener {
	void ToYuLan(View view, String url);
}
