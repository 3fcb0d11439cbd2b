/*
 * A transparent placeholder drawable that holds a weak reference to its picture worker task. The
 * task can be found from the drawable without the drawable keeping it alive.
 */
package com.brivolor.healthcollege.support.asyncdrawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class PictureBitmapDrawable extends ColorDrawable {
	private final WeakReference<PictureBitmapWorkerTask> bitmapDownloaderTaskReference;

	public PictureBitmapDrawable(PictureBitmapWorkerTask bitmapDownloaderTask) {
		super(Color.TRANSPARENT);
		bitmapDownloaderTaskReference = new WeakReference<PictureBitmapWorkerTask>(
				bitmapDownloaderTask);
	}

	public PictureBitmapWorkerTask getBitmapDownloaderTask() {
		// Returns null once the task has been garbage-collected.
		return bitmapDownloaderTaskReference.get();
	}

}
