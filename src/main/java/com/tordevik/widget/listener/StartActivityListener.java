/*
 * Callback asking the host to open the detail screen for the given tid.
 */
package com.tordevik.widget.listener;

/**
 * 跳转帖子详情
 */
public interface StartActivityListener {
	void startToBbsDetail(String tid);
}
