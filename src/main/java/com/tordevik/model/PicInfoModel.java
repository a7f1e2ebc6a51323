/*
 * An image id and its url, both stored as plain strings.
 */
package com.tordevik.model;

//类描述：房源图片
public class PicInfoModel {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
