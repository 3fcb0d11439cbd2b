package com.brivolor.healthcollege.support.file;

/**
 * @description: 文件下载相关的回调接口。
 */
public class FileDownloaderHttpHelper {
	// callback 回调接口
	public interface DownloadListener {
		/**
		 * @brief 下载进度
		 * 
		 * @param position
		 * @param total
		 */
		public void pushProgress(int position, int total);
	}

}
