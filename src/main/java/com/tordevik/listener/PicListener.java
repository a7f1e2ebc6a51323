package com.tordevik.listener;

/**
 * deletePhoto identifies the picture by index only, so pos must match the caller's current
 * ordering.
 */
public interface PicListener {
	void takePhone();
	void deletePhoto(int pos);
}
