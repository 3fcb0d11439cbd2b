/*
 * Debug logging under one tag, printed only in debug builds; a null message prints as null.
 */
package com.brivolor.healthcollege.support.utils;

import android.util.Log;

import com.brivolor.healthcollege.BuildConfig;

public class AppLogger {

	private static final String TAG = "healthcollege";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
