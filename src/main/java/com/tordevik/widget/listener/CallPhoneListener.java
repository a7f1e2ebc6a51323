/*
 * Callback asking the host to call a phone number from a list.
 */
package com.tordevik.widget.listener;

/**
 * 列表中点击拨打电话
 */
public interface CallPhoneListener {
	void callPhone(String phone);
}
