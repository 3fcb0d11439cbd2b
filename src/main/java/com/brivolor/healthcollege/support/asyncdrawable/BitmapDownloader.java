package com.brivolor.healthcollege.support.asyncdrawable;

/**
 * 列表图片下载器，由界面交给各适配器；当前列表都不显示网络图片。
 */
public class BitmapDownloader {
}
