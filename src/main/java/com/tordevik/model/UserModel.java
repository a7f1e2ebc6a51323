/*
 * Logged-in user data. AppConfig.userModel holds the current instance, and the settings screens
 * send its userid as the uid request parameter. Logout in SetUpActivity sets it to null. Every
 * field is an unchecked string.
 */
package com.tordevik.model;

//类描述：登录用户
public class UserModel {
	private String userid;
	private String username;
	private String avatar;
	private String url;
	private String citycode;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

}
