/*
 * Holds the API base URL and host in one lazily created shared instance. Every getInstance call
 * recomputes both values: a fixed local address when isLocal is true, otherwise the city URL saved
 * under CITY_URL in shared preferences, falling back to DEFAULT_API_URL when none is saved. A
 * newly saved city URL therefore takes effect on the next getInstance call.
 */
package com.tordevik.api;

import com.tordevik.AppContext;
import com.tordevik.SharedPreferencesUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 构建连接类
 */
public class Connect {

    /**
     * Public and mutable, so setting it changes the URL chosen by the next getInstance call.
     */
    public static boolean isLocal = false;
	public static final String DEFAULT_API_URL = "https://api.example/";
	public static final String DEFAULT_CITY_NAME = "连云港";
	public static final String DEFAULT_CITY_CODE = "0518";

	private static Connect connect;

	private String host;

	private String apiUrl;

	public static Connect getInstance() {
		if (connect == null)
			connect = new Connect();
		if (isLocal) {
			connect.setApiUrl("http://192.168.1.222/");
			connect.setHost("app.example");
		} else {
			String s = SharedPreferencesUtil.getSetting(AppContext.getInstance(), Constant.SharedPreferencesKeyDef.CITY_URL);
			if(StringUtils.isNotEmpty(s)) {
				connect.setApiUrl(s);
			}else {
				connect.setApiUrl(DEFAULT_API_URL);
				System.out.println("here>>");
			}
			// In remote mode the host is always reset to empty, even if it was set earlier.
			connect.setHost("");
		}
		return connect;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
}
