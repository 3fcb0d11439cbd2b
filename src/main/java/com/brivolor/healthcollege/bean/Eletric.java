/*
 * Electricity query result using the same is_success and data wrapper as the list responses; sydl
 * arrives as a string, so callers parse any number themselves.
 */
package com.brivolor.healthcollege.bean;

//电量查询结果，sydl 为剩余电量(度)
public class Eletric {
	private String is_success;
	private Object data;
	private String sydl;

	public String getIs_success() {
		return is_success;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getSydl() {
		return sydl;
	}

	public void setSydl(String sydl) {
		this.sydl = sydl;
	}
}
