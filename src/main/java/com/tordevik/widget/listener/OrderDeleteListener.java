/*
 * Callback asking the host to delete the record with this id.
 */
package com.tordevik.widget.listener;

/**
 * 删除一条记录
 */
public interface OrderDeleteListener {
	void delete(String id);
}
