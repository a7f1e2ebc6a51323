/*
 * Callback asking the host to expand the lower action bar for the row at this position.
 */
package com.tordevik.widget.listener;

/**
 * 房源管理列表：展开下方操作栏
 */
public interface ShowDownviewListener {
	void shouDown(int position);
}
