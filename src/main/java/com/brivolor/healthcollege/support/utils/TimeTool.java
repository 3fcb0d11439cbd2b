/*
 * Returns one field of the current local date as an unpadded string; any type other than 0 or 1
 * gives the day.
 */
package com.brivolor.healthcollege.support.utils;

import java.util.Calendar;

public class TimeTool {

	/** type 0 年、1 月、2 日，取当前时间的该部分 */
	public static String getCurrentTimeType(int type) {
		Calendar calendar = Calendar.getInstance();
		switch (type) {
		case 0:
			return String.valueOf(calendar.get(Calendar.YEAR));
		case 1:
			// Calendar.MONTH counts from 0, so March gives 2 + 1 = "3".
			return String.valueOf(calendar.get(Calendar.MONTH) + 1);
		default:
			return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
	}
}
