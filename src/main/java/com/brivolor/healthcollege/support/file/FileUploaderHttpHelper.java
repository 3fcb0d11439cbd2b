/*
 * Holds a nested listener that reports transferred counts and then completion.
 */
package com.brivolor.healthcollege.support.file;

/**
 * @description: 文件上传相关的回调接口。
 */
public class FileUploaderHttpHelper {

	// callback 回调接口
	public interface ProgressListener {
		void transferred(long num);

		void completed();
	}

}
