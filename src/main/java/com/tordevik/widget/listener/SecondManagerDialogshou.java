/*
 * Callback asking the host to show the action dialog for the row at this position.
 */
package com.tordevik.widget.listener;

/**
 * 房源管理列表：弹出操作框
 */
public interface SecondManagerDialogshou {
	void shouDialog(int position);
}
