/*
 * Login user record. SharePreferenceUtil stores the whole object as one JSON string and parses it
 * back, so any field added here is persisted and restored without extra code.
 */
package com.brivolor.healthcollege.bean;

//用户信息实体；登录被拒时由 Entity 的 isError、message 带回服务端说明
public class UserInfo extends Entity {
	private String usercode;
	private String username;
	private String photo;
	private String sid;
	private String csrq;
	private String xsdqzt;
	/**
	 * The three money fields are strings exactly as sent by the server; parse them before doing
	 * arithmetic, since a missing value stays null.
	 */
	private String aviableMoney;
	private String currdbmoney;
	private String offlinemoney;

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCsrq() {
		return csrq;
	}

	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}

	public String getXsdqzt() {
		return xsdqzt;
	}

	public void setXsdqzt(String xsdqzt) {
		this.xsdqzt = xsdqzt;
	}

	public String getAviableMoney() {
		return aviableMoney;
	}

	public void setAviableMoney(String aviableMoney) {
		this.aviableMoney = aviableMoney;
	}

	public String getCurrdbmoney() {
		return currdbmoney;
	}

	public void setCurrdbmoney(String currdbmoney) {
		this.currdbmoney = currdbmoney;
	}

	public String getOfflinemoney() {
		return offlinemoney;
	}

	public void setOfflinemoney(String offlinemoney) {
		this.offlinemoney = offlinemoney;
	}
}
