/*
 * Version reply parsed by Gson in SetUpActivity. force stays 0 when the reply has no such key.
 */
package com.tordevik.model;

//类描述：版本信息
public class VersionModel {
	private int force;//1 强制更新

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

}
