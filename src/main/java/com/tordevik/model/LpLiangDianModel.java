/*
 * Holds eleven text values through plain accessors, with no logic; the snake_case field names pass
 * into the accessor names, such as getFloors_id and getThumb_url, so renaming a field without its
 * accessors changes nothing a caller sees.
 */
package com.tordevik.model;

public class LpLiangDianModel {

	private String id;
	private String floors_id;
	private String title;
	private String check_id;
	private String thumb_url;
	private String states;
	private String add_time;
	/**
	 * sort_order is text, so ordering these records by it compares characters: "10" comes before
	 * "9" unless the caller parses the value first.
	 */
	private String sort_order;
	private String introduction;
	private String admin_id;

	/**
	 * is_check and check_id are separate Strings; setting one leaves the other unchanged, and both
	 * read null until set.
	 */
	private String is_check;


	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setFloors_id(String floors_id) {
		this.floors_id = floors_id;
	}

	public String getFloors_id() {
		return floors_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCheck_id(String check_id) {
		this.check_id = check_id;
	}

	public String getCheck_id() {
		return check_id;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getStates() {
		return states;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return introduction;
	}

}
