/*
 * Base activity that gives each screen instance its own BitmapDownloader, created along with the
 * activity and handed out by the getter.
 */
package com.brivolor.healthcollege.ui.interfaces;

import android.support.v4.app.FragmentActivity;

import com.brivolor.healthcollege.support.asyncdrawable.BitmapDownloader;

/** 所有界面的基类 */
public class AbstractAppActivity extends FragmentActivity {

	private BitmapDownloader bitmapDownloader = new BitmapDownloader();

	public BitmapDownloader getBitmapDownloader() {
		return bitmapDownloader;
	}
}
