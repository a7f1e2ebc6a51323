/*
 * Serializable holder for one client entry with an id, a name, a phone number and one further text
 * value, each a String with a plain getter and setter.
 */
package com.tordevik.model;

import java.io.Serializable;

/**
 * All fields are Strings, so instances serialize with no custom code, and the fixed
 * serialVersionUID of 1 keeps that form readable while the fields stay compatible.
 */
public class ClientsOfDetailModel implements Serializable {

	/**
	 * 分销实体
	 */
	private static final long serialVersionUID = 1L;
	private String clientid;// 客源编号
	private String cname;// 姓名
	private String mobile;// 手机号
	private String worth;// 置业顾问
	 
	 public void setMobile(String mobile) {
	  this.mobile = mobile;
	 }
	 public String getMobile() {
	  return mobile;
	 }
	 public void setClientid(String clientid) {
	  this.clientid = clientid;
	 }
	 public String getClientid() {
	  return clientid;
	 }
	 public void setCname(String cname) {
	  this.cname = cname;
	 }
	 public String getCname() {
	  return cname;
	 }
	 public void setWorth(String worth) {
	  this.worth = worth;
	 }
	 public String getWorth() {
	  return worth;
	 }

}
