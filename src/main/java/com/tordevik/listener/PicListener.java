package com.tordevik.listener;

/**
 * deletePhoto identifies the picture by index only, so pos must match the caller's current
 * ordering.
 */
public interface PicListener {
	void takePhone();
	// ui 下的图片网格只用 takePhone（原 ui.secondhand.PicListener），删除默认不做事
	default void deletePhoto(int pos) {
	}
}
