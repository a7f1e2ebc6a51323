/*
 * One selectable option made of an id, a name and a selected flag. status starts as false, and the
 * class is Serializable.
 */
package com.tordevik.model;

import java.io.Serializable;

//类描述：基础选项（id、名称、是否选中）
public class JiChuTypeModel implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean status;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
