/*
 * Holds a name, an avatar string and three int values, each behind a plain getter/setter pair.
 */
package com.tordevik.model;

public class MyStoreModel {
	
	private String realname;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

    private String avatar;
    /**
     * The three check fields are int and read 0 until set, so a caller cannot tell an unset value
     * from an explicit 0.
     */
    private int  checkstore;
    private int checkcert;
    private int checkid;
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setCheckstore(int checkstore) {
		this.checkstore = checkstore;
	}
	public int getCheckstore() {
		return checkstore;
	}
	public void setCheckcert(int checkcert) {
		this.checkcert = checkcert;
	}
	public int getCheckcert() {
		return checkcert;
	}
	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}
	public int getCheckid() {
		return checkid;
	}
    
    
}
