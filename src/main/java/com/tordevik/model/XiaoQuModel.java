/*
 * Plain bean holding floors_id, floors_name and first_letter as strings, with getters and setters
 * that only read and write those fields. Unlike the other model classes shown, it does not
 * implement Serializable.
 */
package com.tordevik.model;

public class XiaoQuModel {
	private String floors_id;
	private String floors_name;
	private String first_letter;

	public String getFloors_id() {
		return floors_id;
	}

	public void setFloors_id(String floors_id) {
		this.floors_id = floors_id;
	}

	public String getFloors_name() {
		return floors_name;
	}

	public void setFloors_name(String floors_name) {
		this.floors_name = floors_name;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

}
