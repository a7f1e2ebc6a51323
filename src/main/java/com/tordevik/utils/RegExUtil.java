/*
 * Blank check: null, empty and whitespace-only strings all count as empty.
 */
package com.tordevik.utils;

/**
 * 字符串校验
 */
public class RegExUtil {

	/**
	 * 是否为空（null、空串或只有空白）
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
