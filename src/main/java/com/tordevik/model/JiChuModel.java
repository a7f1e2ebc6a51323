/*
 * Wraps the list of JiChuTypeModel options in menu. The list is stored as given and may be null.
 */
package com.tordevik.model;

import java.util.List;

//类描述：一组基础选项
public class JiChuModel {
	private List<JiChuTypeModel> menu;

	public List<JiChuTypeModel> getMenu() {
		return menu;
	}

	public void setMenu(List<JiChuTypeModel> menu) {
		this.menu = menu;
	}

}
