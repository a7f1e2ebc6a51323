/*
 * Declares add and del callbacks, each taking an id and a list position.
 */
package com.tordevik.interfaces;

public interface FenXiaoInterface {

	void add(String id,int position);
	void del(String id,int position);
}
