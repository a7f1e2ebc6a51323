/*
 * Plain holder of a display name and its sort letter. Both stay null until set, and the setters do
 * not check the letter.
 */
package com.tordevik.sortlistview;

/**
 * 排序列表的一行：名称与其拼音首字母（A-Z，其它为 #）
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
