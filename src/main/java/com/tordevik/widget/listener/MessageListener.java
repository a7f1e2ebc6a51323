/*
 * Callback for a message list tap, with the row position and the tapped area.
 */
package com.tordevik.widget.listener;

/**
 * 消息列表点击，which 为点击的区域
 */
public interface MessageListener {
	void ToMessage(int position, int which);
}
