package com.brivolor.healthcollege.support.lib;

import android.os.AsyncTask;

/** 列表加载所用的异步任务 */
public abstract class MyAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
}
