/*
 * Formats the current local time for order numbers; both patterns use 24-hour HH, so 3 pm gives
 * 15.
 */
package com.brivolor.healthcollege.support.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** 时分秒毫秒，接在日期后作订单时间，如 102500440 */
	public static String getOrderNumTime() {
		return new SimpleDateFormat("HHmmssSSS").format(new Date());
	}

	/** 时分，接在日期后作 12 位订单号 */
	public static String getOrderNo() {
		return new SimpleDateFormat("HHmm").format(new Date());
	}
}
