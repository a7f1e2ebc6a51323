/*
 * Performs a blocking HTTP GET and returns the body as text, with "\n" added after each line read.
 */
package com.tordevik.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 直接发 GET 请求取网页内容（须在子线程调用）
 */
public class GetPostUtil {

	/**
	 * 向 url 发 GET 请求，params 为 "a=1&b=2" 形式，可为空；失败时返回 ""
	 */
	public static String sendGet(String url, String params) {
		StringBuilder result = new StringBuilder();
		BufferedReader in = null;
		try {
			// Null or empty params send the bare url; otherwise "?" joins them, e.g. a url ending
			// in "/list" and params "a=1" become ".../list?a=1".
			String urlName = (params == null || params.length() == 0) ? url : url + "?" + params;
			HttpURLConnection conn = (HttpURLConnection) new URL(urlName).openConnection();
			// Both the connect step and each read time out after 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("accept", "*/*");
			conn.connect();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result.append(line).append("\n");
			}
		} catch (Exception e) {
			// Any failure is swallowed: the caller gets whatever lines were read before it, or an
			// empty string if none were.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}
}
