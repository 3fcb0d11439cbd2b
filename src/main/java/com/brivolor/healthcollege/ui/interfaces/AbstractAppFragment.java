/*
 * Base fragment that gives each fragment instance its own BitmapDownloader, created along with the
 * fragment and handed out by the getter.
 */
package com.brivolor.healthcollege.ui.interfaces;

import android.support.v4.app.Fragment;

import com.brivolor.healthcollege.support.asyncdrawable.BitmapDownloader;

/** 所有 Fragment 的基类 */
public class AbstractAppFragment extends Fragment {

	private BitmapDownloader bitmapDownloader = new BitmapDownloader();

	public BitmapDownloader getBitmapDownloader() {
		return bitmapDownloader;
	}
}
