/*
 * Maps school card payment result codes to user messages; null or any unlisted code falls through
 * to the generic failure text.
 */
package com.brivolor.healthcollege.support.utils;

public class AppConstants {

	/** 校园卡支付返回码对应的提示，10000 为成功 */
	public static String getSchoolCardPayMessageByCode(String code) {
		if ("10000".equals(code)) {
			return "支付成功";
		} else if ("10001".equals(code)) {
			return "消费密码错误";
		} else if ("10002".equals(code)) {
			return "校园卡余额不足";
		} else if ("10003".equals(code)) {
			return "订单已支付";
		}
		return "支付失败";
	}
}
