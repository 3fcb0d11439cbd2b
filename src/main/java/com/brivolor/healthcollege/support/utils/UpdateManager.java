/*
 * Fetches the version record on a worker thread and posts it to a Handler that shows the result.
 */
package com.brivolor.healthcollege.support.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.URLS;
import com.brivolor.healthcollege.bean.Update;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

/**
 * 版本更新：读取服务端版本信息，有新版本时显示更新说明与下载地址。
 */
public class UpdateManager {

	private static UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getUpdateManager() {
		return updateManager;
	}

	/**
	 * @param showLatest 已是最新版本时是否提示（手动检查时为 true）
	 */
	public void checkAppUpdate(final Context context, final boolean showLatest) {
		// Created without a Looper argument, so it binds to the calling thread; call
		// checkAppUpdate from the main thread, since the dialog and toast need it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Update update = (Update) msg.obj;
				// A dialog appears only when the server versionCode is strictly greater, e.g. 12
				// against 11; an equal code or a failed fetch is reported only if showLatest is
				// set.
				if (update != null && update.getVersionCode() > getVersionCode(context)) {
					new AlertDialog.Builder(context)
							.setTitle("发现新版本 " + update.getVersionName())
							.setMessage(update.getUpdateLog() + "\n\n下载地址：" + update.getDownloadUrl())
							.setPositiveButton("确定", null).show();
				} else if (showLatest) {
					Utility.ToastMessage(context, update == null ? "检查更新失败" : "已经是最新版本");
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = JSON.parseObject(HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, URLS.GET_VERSION, null), Update.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure gives 0, so any positive server code then counts as newer.
			return 0;
		}
	}
}
