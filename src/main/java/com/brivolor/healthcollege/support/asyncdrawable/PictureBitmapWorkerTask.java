package com.brivolor.healthcollege.support.asyncdrawable;

/** 图片加载任务，由 PictureBitmapDrawable 引用 */
public class PictureBitmapWorkerTask {
}
