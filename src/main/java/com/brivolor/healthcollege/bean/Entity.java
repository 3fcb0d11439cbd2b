/*
 * Base response fields, all kept as strings; FeedBack and UserInfo extend it, so one JSON parse
 * fills the status fields and the payload together.
 */
package com.brivolor.healthcollege.bean;

//接口通用返回：代码、消息与出错标志
public class Entity {
	private String code;
	private String message;
	private String isError;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIsError() {
		return isError;
	}

	public void setIsError(String isError) {
		this.isError = isError;
	}
}
