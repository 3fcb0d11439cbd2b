/*
 * The instance and its preference helper are set in onCreate, so getInstance returns null before
 * the application object is created.
 */
package com.brivolor.healthcollege.support.utils;

import android.app.Application;

/**
 * 应用入口：保存全局实例与本地存储工具。
 */
public class GlobalContext extends Application {

	private static GlobalContext globalContext;

	private SharePreferenceUtil spUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		globalContext = this;
		spUtil = new SharePreferenceUtil(this);
	}

	public static GlobalContext getInstance() {
		return globalContext;
	}

	public SharePreferenceUtil getSpUtil() {
		return spUtil;
	}
}
